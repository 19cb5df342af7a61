package com.norribex.leyulib;

/**
 * 仪表实时数据，单位°C。
 */
public class LeYuRealData {
    public float Temp;//体温
    public float Temp2;//表面温度（额温）
}
