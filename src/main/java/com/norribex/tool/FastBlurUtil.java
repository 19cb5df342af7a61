/*
 * Blurs a bitmap by running a sliding-window box average three times in each direction, which
 * approximates a Gaussian blur. doBlur copies the pixels into an int array. Each pass calls
 * boxBlur along the rows into a scratch array, then along the columns back into the first array,
 * so the result always ends where it started.
 */
package com.norribex.tool;

import android.graphics.Bitmap;

/**
 * 模糊：水平、垂直各做三遍盒式模糊（近似高斯）。
 */
public class FastBlurUtil {

	/**
	 * @param radius            模糊半径（像素），小于 1 时原样返回
	 * @param canReuseInBitmap  true 时直接改写传入的可变位图，否则在副本上模糊
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		// Only a mutable bitmap can be blurred in place; otherwise an ARGB_8888 copy is made, so
		// with reuse off even the radius-below-1 return is a copy.
		Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
				: sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			// Row pass: len is the width, neighbouring pixels are 1 apart and row starts are w
			// apart; the column pass below swaps these, reading tmp and writing back into pix.
			boxBlur(pix, tmp, w, h, radius, 1, w);
			boxBlur(tmp, pix, h, w, radius, w, 1);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 沿一个方向的滑动窗口平均：lines 条线，每条 len 个像素，
	 * step 为线内相邻像素的下标差，lineStep 为相邻两条线起点的下标差。
	 */
	private static void boxBlur(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
		// With r = 2, div is 5, and the first window of a line reads indices clamp(-2..2) =
		// 0,0,0,1,2, so edge pixels are repeated instead of reading outside the line.
		int div = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int a = 0, red = 0, g = 0, b = 0;
			for (int i = -r; i <= r; i++) {
				int c = src[base + clamp(i, len) * step];
				// Alpha uses >>> so the top byte comes out as 0..255 rather than negative; the
				// other channels are masked.
				a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
			}
			for (int i = 0; i < len; i++) {
				// Integer division rounds each channel average down, so every channel stays in
				// 0..255 and fits its byte.
				dst[base + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
				// After writing position i, the sum gains pixel i+r+1 and drops pixel i-r, both
				// clamped, so each output costs the same work whatever the radius.
				int in = src[base + clamp(i + r + 1, len) * step];
				int out = src[base + clamp(i - r, len) * step];
				a += (in >>> 24) - (out >>> 24);
				red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : i >= len ? len - 1 : i;
	}
}
