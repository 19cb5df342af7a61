/*
 * Parses a complete meter frame by its type code at byte 1 and hands the result to the callback:
 * temperatures, battery, serial number, record-count info or stored records. Info frames set how
 * many records remain, and record frames count that down to mark the last record. Nothing is
 * parsed until a callback is set.
 */
package com.norribex.leyulib;

import com.norribex.bluetooth.obj.Obj_LowPower;
import com.norribex.bluetooth.obj.Obj_SerialId;
import com.norribex.bluetooth.obj.Obj_Temp;

/**
 * 仪表数据解析：LeYuClass 每拼出一帧就交到这里，按类型码解析成对象交给回调。
 * 帧格式：0xD5，类型码，1 字节，数据长度 n，n 字节数据，0x0D。
 */
public class LeYuSDK {
    private LeYuDataCallback dataCallback;
    /** 数据包信息报告的记录条数中还没收到的 */
    private int logLeft;

    public void LeYuDataCallback(LeYuDataCallback callback) {
        dataCallback = callback;
    }

    public void LeYuData(byte[] bytes) {
        if (dataCallback == null) {
            return;
        }
        switch (bytes[1] & 0xFF) {
        case 0xF5:// 实时温度：byte[4-5]=表面温度，byte[6-7]=体温，/10
            Obj_Temp temp = new Obj_Temp(bytes);
            LeYuRealData real = new LeYuRealData();
            real.Temp = temp.getBodyTemp();
            real.Temp2 = temp.getSurfaceTemp();
            dataCallback.onData(real);
            break;
        case 0xFE:// 电量：byte[4]=等级，0满 1高 2正常 3低
            Obj_LowPower power = new Obj_LowPower(bytes);
            if (power.getPowrMode() != null) {
                LeYuBattery battery = new LeYuBattery();
                // The level's ordinal maps to steps of 25, so ordinal 0 gives 100 and ordinal 3
                // gives 25.
                battery.Battery = 100 - power.getPowrMode().ordinal() * 25;
                dataCallback.onData(battery);
            }
            break;
        case 0xA0:// 序列号：byte[4-18]
            dataCallback.onData(new Obj_SerialId(bytes).getSerialId());
            break;
        case 0xF3:// 数据包信息：byte[4-6]=时间（高到低），byte[7]=记录条数，byte[8]=电量等级
            LeYuDataLogInfo info = new LeYuDataLogInfo();
            info.Time_H = bytes[4] & 0xFF;
            info.Time_M = bytes[5] & 0xFF;
            info.Time_L = bytes[6] & 0xFF;
            info.DataCount = bytes[7] & 0xFF;
            info.Battery = bytes[8] & 0xFF;
            // Reset by each info frame.
            logLeft = info.DataCount;
            dataCallback.onData(info);
            break;
        case 0xF2:// 数据包：跳过前7个字节与最后1个字节，其余每5个字节一条：2字节温度（/10），3字节距当前的秒数
            // For example, a 23-byte frame holds (23 - 8) / 5 = 3 records, and any leftover bytes
            // are ignored.
            int size = (bytes.length - 8) / 5;
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < size; i++) {
                int p = 7 + i * 5;
                LeYuDataLog log = new LeYuDataLog();
                // The high byte is not masked, so the value is signed; bytes 0x01 and 0x6D give
                // (256 + 109) / 10 = 36.5.
                log.Temp = (bytes[p] * 256 + (bytes[p + 1] & 0xFF)) / 10f;
                log.H = bytes[p + 2] & 0xFF;
                log.M = bytes[p + 3] & 0xFF;
                log.L = bytes[p + 4] & 0xFF;
                // The three bytes form a big-endian offset in seconds, which is subtracted from
                // the current time and turned into milliseconds.
                log.Time = (now - ((log.H << 16) | (log.M << 8) | log.L)) * 1000;
                logLeft--;
                // 本包最后一条且已收齐报告的条数时，Type 为 -1，表示记录结束
                log.Type = (i == size - 1 && logLeft <= 0) ? -1 : 0;
                dataCallback.onData(log);
            }
            break;
        default:
            break;
        }
    }
}
