package com.norribex.leyulib;

/**
 * Plain holder. Nothing here combines the three Time parts into one value.
 */
public class LeYuDataLogInfo {
    public int Time_H;//高8位
    public int Time_M;
    public int Time_L;//低8位
    public int DataCount;//储存数据条数
    public int Battery;//电池电量
}
