/*
 * One battery reading, filled by LeYuSDK from the meter's battery frame.
 */
package com.norribex.leyulib;

/**
 * 仪表电量。
 */
public class LeYuBattery {
    public int Battery;//电量百分比：满100，高75，正常50，低25
}
