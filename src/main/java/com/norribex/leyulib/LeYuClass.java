/*
 * Rebuilds framed messages from bytes that arrive in pieces, and builds fixed four-byte command
 * frames. AddMeterBuffer appends each piece to inputbuffer and calls possdata, which skips bytes
 * up to the start byte and reads the payload length from index 3. Once a whole frame is buffered,
 * possdata checks that its last byte is the terminator. Each frame that passes is cut off the
 * buffer and handed to leyuSDK.LeYuData, and setMultimeterDataCallback passes its callback to that
 * same leyuSDK instance. An incomplete tail stays buffered for the next call, and calls on one
 * instance share inputbuffer, so they must not overlap.
 */
package com.norribex.leyulib;

public class LeYuClass {
    /**
     * Total length of the frame being checked; possdata overwrites it from the header before every
     * use.
     */
    private int datalength = 4;
    private byte dataStartByte = (byte) 0xD5;
    private byte dataEndByte1 = 0x0d;
    /**
     * Holds the bytes not yet consumed, across calls to AddMeterBuffer.
     */
    private ByteArrayList inputbuffer = new ByteArrayList();
    private LeYuSDK leyuSDK = new LeYuSDK();

    /**
     * Null input is ignored; otherwise every complete frame now in the buffer is parsed before
     * this returns.
     */
    public void AddMeterBuffer(byte[] bytes) {
        if (bytes != null) {
            inputbuffer.AddRange(bytes);
            if (inputbuffer.size() > 0) {
                if (inputbuffer.get(0) == null) {
                    inputbuffer.clear();
                    return;
                }
                possdata();
            }
        }
        return;
    }

    private void possdata() {
        // With fewer than five bytes nothing happens, and they stay buffered until more arrive.
        if (inputbuffer.size() >= 5) {
            if (inputbuffer.get(0) == dataStartByte)//判断首位是否是起始字节
            {
                // Example: byte 3 = 0x02 gives 2 + 5 = 7, so the frame spans indices 0 to 6 and
                // the terminator must be at index 6.
                datalength = (inputbuffer.get(3) & 0xFF);//读取数据长度位并将其转化为正整数
                datalength += 5;
                if (datalength > 0)//如果数据长度大于0
                {
                    // Otherwise this returns and waits, and the partial frame stays at the head
                    // for the next AddMeterBuffer call.
                    if (inputbuffer.size() >= datalength)//如果此时的数据不少于所需数据的长度
                    {
                        // Without the terminator, the first datalength-1 bytes are dropped.
                        // Parsing then resumes at the byte after them.
                        if (inputbuffer.get(datalength - 1) != dataEndByte1)//经判断，查看末尾字节不是结束字节
                        {
                            inputbuffer.RemoveRange(0, datalength - 1);//先将前面不符合要求的数据删除
                            possdata();
                        } else {
                            // CopyTo also removes the frame, so the recursive call starts on the
                            // next buffered byte.
                            byte[] bytes = inputbuffer.CopyTo(datalength);//将正确的数据截取出来
                            leyuSDK.LeYuData(bytes);//将数据转交到数据解析类
                            possdata();//递归处理数据
                        }
                    }
                } else {
                    inputbuffer.clear();//如果数据长度无效的话，就直接把缓冲区的数据进行清除
                }
            } else {
                // Drops bytes up to the next start byte. Parsing then resumes at that byte.
                while (inputbuffer.size() > 0 && inputbuffer.get(0) != dataStartByte) {
                    inputbuffer.remove(0);
                }
                possdata();
            }
        }
    }

    /**
     * Each command builder returns a new four-byte frame: the start byte, 0xFC, a command byte and
     * the terminator.
     */
    public byte[] getDataLogInfo() {
        byte a = (byte) 0xFC;
        byte b = (byte) 0xE3;

        return new byte[]{dataStartByte, a, b, dataEndByte1};
    }

    public byte[] getDataLog() {
        byte a = (byte) 0xFC;
        byte b = (byte) 0xE2;

        return new byte[]{dataStartByte, a, b, dataEndByte1};
    }

    public byte[] getDevID() {
        byte a = (byte) 0xFC;
        byte b = (byte) 0xA0;

        return new byte[]{dataStartByte, a, b, dataEndByte1};
    }

    public byte[] getVersion() {
        byte a = (byte) 0xFC;
        byte b = (byte) 0xB0;


        return new byte[]{dataStartByte, a, b, dataEndByte1};
    }

    public byte[] getBaby() {
        byte a = (byte) 0xFC;
        byte b = (byte) 0xE0;


        return new byte[]{dataStartByte, a, b, dataEndByte1};
    }

    public byte[] getSurface() {
        byte a = (byte) 0xFC;
        byte b = (byte) 0xE1;


        return new byte[]{dataStartByte, a, b, dataEndByte1};
    }

    /**
     * A null mode, or any mode other than Surface, gives 0x89; Surface gives 0x98.
     */
    public byte[] getTempMode(TempMode tempMode) {
        byte a = (byte) 0xFC;
        byte b =  (byte) 0x89;


        if (tempMode!=null&&tempMode == TempMode.Surface) {
            b = (byte) 0x98;
        }

        return new byte[]{dataStartByte, a, b, dataEndByte1};

    }
    public void setMultimeterDataCallback(LeYuDataCallback LelyDataCallback) {
        leyuSDK.LeYuDataCallback(LelyDataCallback);
    }
}
