/*
 * Turns raw byte packets into LeyuObj readings through one shared instance. Bytes 4 and 5 hold the
 * forehead value and bytes 6 and 7 the body value, each a big-endian count of tenths of a degree,
 * so a packet needs at least eight bytes. releasePacket and releasePacket1 keep the last decoded
 * values in instance fields, so a packet whose high byte is zero reports the earlier reading, or 0
 * before any. releasePacket2 decodes both values afresh on each call and limits their range.
 */
package com.norribex.babyfish.bluetooth;

import com.norribex.babyfish.base.util.LogUtil;

public class LeyuProtocal {
    private float faceTemp;//额温
    private float temp;    //体温
    private String data = "";
    private static LeyuProtocal mProtocal;
    private int length = -1;

    /**
     * Synchronized, so concurrent first calls all receive one object, and its stored temperatures
     * are shared by every caller.
     */
    public static synchronized LeyuProtocal getInstance() {
        if (mProtocal == null) {
            mProtocal = new LeyuProtocal();

        }
        return mProtocal;
    }

    public LeyuObj releasePacket1(byte[] buf) {
        LeyuObj leyuobj = new LeyuObj();
        data = BleUtil.dec_hex(buf);
        LogUtil.e("data====", data);
        if (buf[6] != 0x00) {
            // Masking with 0xff keeps bytes above 0x7F positive. Example: 0x01 and 0x70 give
            // (1*256 + 112) / 10 = 36.8.
            temp = (float) (((buf[6] & 0xff) * 256 + (buf[7] & 0xff)) / 10.0);
        }

        if (buf[4] != 0x00) {
            faceTemp = (float) (((buf[4] & 0xff) * 256 + (buf[5] & 0xff)) / 10.0);
        }
        LogUtil.e("temp===", "temp===" + temp + "===faceTemp===" + faceTemp);
        leyuobj.setFacetemp(faceTemp);
        leyuobj.setTemp(temp);

        return leyuobj;

    }

    /**
     * Decodes the same way as releasePacket1 but without logging.
     */
    public LeyuObj releasePacket(byte[] buf) {
        LeyuObj leyuobj = new LeyuObj();
        data = BleUtil.dec_hex(buf);
        if (buf[6] != 0x00) {
            temp = (float) (((buf[6] & 0xff) * 256 + (buf[7] & 0xff)) / 10.0);
        }

        if (buf[4] != 0x00) {
            faceTemp = (float) (((buf[4] & 0xff) * 256 + (buf[5] & 0xff)) / 10.0);
        }
        leyuobj.setFacetemp(faceTemp);
        leyuobj.setTemp(temp);
        return leyuobj;
    }

    public LeyuObj releasePacket2(byte[] buf) {
        LeyuObj leyuobj = new LeyuObj();
        int data1  = buf[4];
        int data2 = (buf[5]&0xff);
        double temp0 = (double)(data1*256 + data2)/10;
        data1 = buf[6];
        data2 = (buf[7]&0xff);
        double temp1 = (double)(data1*256 + data2)/10;
        // The high bytes stay signed, so 0xFF, 0xF6 gives -1.0, which is raised to 0. Example:
        // 0x01, 0xF4 gives 50.0 for body, and 0x02, 0x00 gives 51.2, which is cut to 50.
        if (temp0 < 0) {
            temp0 = 0;
        } else if (temp0 > 100) {
            temp0 = 100;
        }
        if (temp1 < 0) {
            temp1 = 0;
        } else if (temp1 > 50) {
            temp1 = 50;
        }
        leyuobj.setFacetemp((float)temp0);
        leyuobj.setTemp((float)temp1);
        return leyuobj;
    }

    /**
     * Takes the two-character substrings at offsets 14 to 16 and 16 to 18 and parses them as
     * decimal ints. A shorter string or a non-digit pair throws.
     */
    public LeyuObj releasePacket(String strbuf) {
        LeyuObj leyuobj = null;
        String tem = strbuf.substring(14, 16);
        String tem2 = strbuf.substring(16, 18);
        int x = Integer.parseInt(tem);
        int y = Integer.parseInt(tem2);


        return leyuobj;
    }

}
