/*
 * Builds a multipart/form-data body in memory: each add call appends one part framed by the
 * entity's random boundary, and toByteArray returns those parts followed by the closing boundary.
 * The value from getContentType must travel with that body so the server can split it on the same
 * boundary.
 */
package com.android.volley.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

/**
 * 本应用自己的类，放在 Volley 的包里（Volley 没有这个类）。
 * multipart/form-data 请求体：文本字段与二进制文件字段，由 MultiRequest 发送。
 * 值为 null 的字段不写入。
 */
public class MultipartEntity {

	private static final Charset UTF_8 = Charset.forName("UTF-8");
	/**
	 * Each entity gets a new boundary, made from a random UUID with its dashes removed.
	 */
	private final String mBoundary = "----leyu" + UUID.randomUUID().toString().replace("-", "");
	private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();

	public void addStringPart(String name, String value) {
		if (name != null && value != null) {
			write("Content-Disposition: form-data; name=\"" + name + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n", value.getBytes(UTF_8));
		}
	}

	public void addBitmapPart(String name, byte[] data) {
		if (name != null && data != null) {
			write("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n", data);
		}
	}

	public void addMap(Map<String, String> map) {
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				addStringPart(entry.getKey(), entry.getValue());
			}
		}
	}

	private void write(String head, byte[] data) {
		try {
			// Each part is "--", the boundary and CRLF, then its headers ending in a blank line,
			// then the data and a closing CRLF.
			mOut.write(("--" + mBoundary + "\r\n" + head).getBytes(UTF_8));
			mOut.write(data);
			mOut.write("\r\n".getBytes(UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getContentType() {
		return "multipart/form-data; boundary=" + mBoundary;
	}

	public byte[] toByteArray() {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Copies the parts instead of appending to mOut, so parts can still be added afterwards
		// and repeated calls give the same bytes for the same parts.
		body.write(mOut.toByteArray(), 0, mOut.size());
		byte[] end = ("--" + mBoundary + "--\r\n").getBytes(UTF_8);
		body.write(end, 0, end.length);
		return body.toByteArray();
	}
}
