/*
 * Extends LeYuRealData with time fields; toString prints only Time and the inherited Temp.
 */
package com.norribex.leyulib;

public class LeYuDataLog extends LeYuRealData {
    public long Time;
    public int Type;
    public int L;
    public int H;
    public int M;

    @Override
    public String toString() {
       String s="Time:"+Time+" Temp:"+Temp+ "°C ";
        return  s;
    }
}
