/*
 * Growable list of boxed bytes used as a receive buffer. The AddRange overloads append bytes at
 * the tail and CopyTo takes a prefix off the head as a primitive array, so appending and consuming
 * can alternate on one instance.
 */
package com.norribex.leyulib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ByteArrayList extends ArrayList<Byte> {

    public ByteArrayList(int size) {
        super(size);
    }

    public ByteArrayList() {
        super();
    }
    public void AddRange(Byte[] bytes)
    {
        List<Byte> list= Arrays.asList(bytes);
        super.addAll(list);
    }
    public void AddRange(byte[] bytes)
    {
        for (int i = 0; i < bytes.length; i++) {
            Byte b = bytes[i];
            super.add(b);
        }
    }
    /**
     * Appends only the first length bytes; a length past the array end throws
     * ArrayIndexOutOfBoundsException partway, after the earlier bytes were added.
     */
    public void AddRange(byte[] bytes,int length)
    {
            for (int i = 0; i <length ; i++) {
                Byte b = bytes[i];
                super.add(b);
        }
    }
    /**
     * Appends from startindex inclusive to endindex exclusive; for example, 2 and 5 append the
     * three bytes at indices 2, 3 and 4.
     */
    public void AddRange(byte[] bytes,int startindex,int endindex)
    {
        for (int i = startindex; i < endindex; i++) {
            Byte b = bytes[i];
            super.add(b);
        }
    }
    /**
     * Copies the first lenght bytes, unboxed, and then removes them, so the next read starts after
     * them; a lenght above size() throws in the copy loop before anything is removed.
     */
    public byte[] CopyTo(int lenght)
    {
        byte[] bytes=new byte[lenght];
        for (int i = 0; i < lenght; i++) {
            bytes[i]=super.get(i);
        }
        RemoveRange(0,lenght);
        return bytes;
    }
    /**
     * Makes ArrayList's protected removeRange callable; removes fromindex inclusive to toindex
     * exclusive.
     */
    public void RemoveRange(int fromindex,int toindex)
    {
        super.removeRange(fromindex,toindex);
    }

}
