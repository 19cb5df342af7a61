package com.norribex.leyulib;

/**
 * 仪表数据回调。data 是 LeYuRealData、LeYuBattery、LeYuDataLogInfo、LeYuDataLog 或序列号 String。
 */
public interface LeYuDataCallback {
    void onData(Object data);
}
