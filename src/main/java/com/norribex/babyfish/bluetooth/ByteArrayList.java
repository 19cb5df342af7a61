/*
 * A growable list of boxed bytes that takes bytes in from arrays and hands a leading run back out
 * as a primitive byte array.
 */
package com.norribex.babyfish.bluetooth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ByteArrayList extends ArrayList<Byte> {

	public ByteArrayList(int length) {
		super(length);
	};

	public void AddRange(Byte[] buffers) {
		List<Byte> lists = Arrays.asList(buffers);
		super.addAll(lists);
	}

	public void AddRange(byte[] buffers) {
		for (int i = 0; i < buffers.length; i++) {
			super.add(buffers[i]);
		}
	}

	public void AddRange(byte[] buffers, int length) {
		for (int i = 0; i < length; i++) {
			super.add(buffers[i]);
		}
	}

	/**
	 * Copies the first length bytes out and then removes them, so repeated calls consume the list
	 * from the front. A length above size() throws from get.
	 */
	public byte[] CopyTo(int length) {
		byte[] tmpDatas = new byte[length];

		for (int i = 0; i < length; i++) {
			tmpDatas[i] = this.get(i);
		}

		this.RemoveRange(0, length);

		return tmpDatas;
	}

	public void RemoveRange(int start, int end) {
		super.removeRange(start, end);
	}
}
