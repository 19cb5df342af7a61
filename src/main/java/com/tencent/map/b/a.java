/*
 * Checks a data string against a signature through one shared instance. The check passes only when
 * i accepts both values and the a$1 check accepts the pair. Signature characters 27 and 28 must
 * also match a checksum computed over its first 27 characters.
 */
package com.tencent.map.b;

public final class a {
    private static a instance = null;

    private a() {
    }

    /** Hash of a string, used by the companion checker class. */
    static int access$6700(a owner, String text) {
        int length = text.length();
        int sum = 0;
        for (int index = 0; index < length; index++) {
            sum = i.a(text.charAt(index)) + sum;
        }
        // For a 3-character text the left side is (3<<7)+3 = 387, which is then XORed with the
        // character sum.
        return ((length << 7) + length) ^ sum;
    }

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public final boolean a(String data, String signature) {
        boolean isSuc = false;
        if (i.a(data) && i.b(signature) && new a$1(this, (byte) 0).a(data, signature)) {
            int sum = 0;
            for (int index = 0; index < 27; index++) {
                sum = i.b[(sum ^ i.a(signature.charAt(index))) & 0xff] ^ ((sum >> 8) & 0xff);
            }
            // characters 27 and 28 must encode the checksum of the first 27 characters
            if (signature.charAt(27) == i.a.charAt(sum & 0x1f)
                    && signature.charAt(28) == i.a.charAt((sum >> 5) & 0x1f)) {
                isSuc = true;
            }
        }
        return isSuc;
    }
}
