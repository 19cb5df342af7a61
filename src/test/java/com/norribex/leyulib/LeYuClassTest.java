/*
 * Feeds hand-built meter byte frames into LeYuClass and checks the objects it hands to the
 * registered callback, in arrival order. Each frame here is 0xD5, a type byte, a two-byte
 * big-endian payload length, the payload and a closing 0x0D; temperatures are tenths of a degree.
 */
package com.norribex.leyulib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * 仪表的字节流经 LeYuClass 拼帧、解析后交给回调的对象。
 */
public class LeYuClassTest {
	private LeYuClass leyuclass;
	private List<Object> data;

	/**
	 * A fresh parser per test keeps bytes buffered by one test from joining another test's frames.
	 */
	@Before
	public void setUp() {
		leyuclass = new LeYuClass();
		data = new ArrayList<Object>();
		leyuclass.setMultimeterDataCallback(new LeYuDataCallback() {
			@Override
			public void onData(Object obj) {
				data.add(obj);
			}
		});
	}

	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	@Test
	public void temperatureFrameSplitOverTwoChunksGivesBodyAndSurfaceInDegrees() {
		leyuclass.AddMeterBuffer(bytes(0x33, 0xD5, 0xF5, 0x00, 0x04, 0x01));
		assertEquals(0, data.size());
		// Only this chunk completes the frame, whose payload values 0x014C and 0x016D give 33.2
		// and 36.5.
		leyuclass.AddMeterBuffer(bytes(0x4C, 0x01, 0x6D, 0x0D));
		assertEquals(1, data.size());
		LeYuRealData real = (LeYuRealData) data.get(0);
		assertEquals(36.5f, real.Temp, 0.001f);
		assertEquals(33.2f, real.Temp2, 0.001f);
	}

	@Test
	public void batteryLevelsAndSerialNumber() {
		leyuclass.AddMeterBuffer(bytes(0xD5, 0xFE, 0x00, 0x01, 0x03, 0x0D));
		assertEquals(25, ((LeYuBattery) data.get(0)).Battery);
		byte[] serial = "LEYU12345678901".getBytes();
		byte[] frame = new byte[20];
		System.arraycopy(bytes(0xD5, 0xA0, 0x00, 0x0F), 0, frame, 0, 4);
		System.arraycopy(serial, 0, frame, 4, 15);
		frame[19] = 0x0D;
		leyuclass.AddMeterBuffer(frame);
		assertEquals("LEYU12345678901", data.get(1));
	}

	@Test
	public void storedRecordsAreDatedBackFromNowAndTheLastEndsTheLog() {
		// Log header: the expected count of 2 matches the two records in the next frame.
		leyuclass.AddMeterBuffer(bytes(0xD5, 0xF3, 0x00, 0x05, 0x00, 0x00, 0x10, 0x02, 0x00, 0x0D));
		assertEquals(2, ((LeYuDataLogInfo) data.get(0)).DataCount);
		long now = System.currentTimeMillis();
		// 36.5°C 一小时前（0x000E10 秒），36.8°C 一分钟前（0x00003C 秒）
		leyuclass.AddMeterBuffer(bytes(0xD5, 0xF2, 0x00, 0x0D, 0x00, 0x00, 0x10,
				0x01, 0x6D, 0x00, 0x0E, 0x10, 0x01, 0x70, 0x00, 0x00, 0x3C, 0x0D));
		assertEquals(3, data.size());
		LeYuDataLog first = (LeYuDataLog) data.get(1);
		LeYuDataLog last = (LeYuDataLog) data.get(2);
		assertEquals(36.5f, first.Temp, 0.001f);
		assertEquals(0, first.Type);
		// Each record carries seconds before now, so 0x000E10 = 3600 s gives now minus 3600000 ms;
		// the 2 s margin absorbs time spent between reading the clock and parsing.
		assertTrue(Math.abs(now - 3600000L - first.Time) < 2000);
		assertEquals(36.8f, last.Temp, 0.001f);
		assertEquals(-1, last.Type);
		assertTrue(Math.abs(now - 60000L - last.Time) < 2000);
	}
}
