package com.norribex.leyulib;

/**
 * 测温模式：体温（Boby）或表面温度（Surface，额温页面使用）。
 */
public enum TempMode {
    Boby,//体温
    Surface,//表面温度
}
