/*
 * Lets a Bitmap pass through Java serialization by replacing default field writing with custom
 * writeObject and readObject hooks. writeObject compresses the bitmap to PNG and writes the raw
 * bytes. readObject reads bytes until the stream reports the end of that data and decodes them
 * back into a Bitmap.
 */
package com.norribex.babyfish.dataview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 解决不能传递bitmap的问题
 *
 */
public class SerializableBitmap implements Serializable{

    private static final long serialVersionUID = -5228835919664263905L;
    /**
     * Not written by default serialization; the custom hooks carry its pixels as PNG bytes
     * instead.
     */
    private Bitmap bitmap;   
    public SerializableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }   
    private void readObject(ObjectInputStream inputStream) throws IOException,   
            ClassNotFoundException {   
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();   
        int buffer;   
        // No length is written, so reading stops at -1, the end of the data this object's
        // writeObject produced.
        while ((buffer = inputStream.read()) != -1) {   
            outputStream.write(buffer);   
        }   
        byte[] data = outputStream.toByteArray();   
        // If nothing was written or the bytes cannot be decoded, BitmapFactory yields null here.
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);   
     
    }   
     
    private void writeObject(java.io.ObjectOutputStream out) throws IOException { 
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();   
        // PNG is lossless, so the quality value 100 has no effect; if compression fails, no bytes
        // are written.
        boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);   
        byte[] data = outputStream.toByteArray();   
        if (success) {   
            out.write(data, 0, data.length);   
        }   
     
    }   
       
    public Bitmap getBitmap() {   
        return bitmap;   
    }   
}
