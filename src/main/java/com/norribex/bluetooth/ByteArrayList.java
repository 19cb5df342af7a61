/*
 * Growable list of boxed bytes used as a first-in, first-out buffer: the AddRange overloads append
 * whole arrays or slices at the end, and CopyTo takes bytes off the front.
 */
package com.norribex.bluetooth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ByteArrayList extends ArrayList<Byte>
{
	public ByteArrayList(int capacity) {
		super(capacity);
	}
	public ByteArrayList() {
		super();
	}
	
	public void AddRange(Byte[] bToAdd)
	{
		List<Byte> list = Arrays.asList(bToAdd);
		super.addAll(list);
	}
	
	public void AddRange(byte[] bToAdd)
	{
		for(int i = 0; i < bToAdd.length; i++) {
			Byte b = bToAdd[i];
			super.add(b);
		}
	}
	
	/**
	 * Appends bToAdd[0..len); a len past the array throws after the earlier bytes were already
	 * added.
	 */
	public void AddRange(byte[] bToAdd, int len)
	{
		for(int i = 0; i < len; i++) {
			Byte b = bToAdd[i];
			super.add(b);
		}
	}
	
	/**
	 * Appends len bytes from startIndex; for example startIndex 2 and len 3 add indexes 2, 3 and
	 * 4.
	 */
	public void AddRange(byte[] bToAdd, int startIndex, int len)
	{
		for(int i = startIndex; i < startIndex + len; i++) {
			Byte b = bToAdd[i];
			super.add(b);
		}
	}
	
	/**
	 * Returns the first len bytes and removes them, so repeated calls read the buffer in order; a
	 * len above size() throws from get() before anything is removed.
	 */
	public byte[] CopyTo(int len)
	{
		byte[] retArr = new byte[len];
		for(int i = 0; i < len; i++)
			retArr[i] = get(i);
		RemoveRange(0, len);
		return retArr;
	}
	
	/**
	 * Exposes ArrayList's protected removeRange, whose end index is exclusive, so index 1 with len
	 * 2 removes elements 1 and 2.
	 */
	public void RemoveRange(int index, int len)
	{
		super.removeRange(index, index + len);
	}

}
