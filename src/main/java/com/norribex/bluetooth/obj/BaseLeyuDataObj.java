/*
 * Base for meter data objects: it records which kind of frame an object came from, None until a
 * subclass sets it. It also offers string helpers that turn bytes into hex, hex into
 * comma-separated decimal codes, and codes into characters.
 */
package com.norribex.bluetooth.obj;

/**
 * 仪表数据对象的基类：对象类型和解析用的字符串转换。
 */
public class BaseLeyuDataObj {
	private DataObjMode dataObjMode = DataObjMode.None;

	public DataObjMode getDataObjMode() {
		return dataObjMode;
	}

	public void setDataObjMode(DataObjMode dataObjMode) {
		this.dataObjMode = dataObjMode;
	}

	/** 每个字节转成两位大写十六进制 */
	public String byteArrayToHexString(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02X", b & 0xFF));
		}
		return hex.toString();
	}

	/** 十六进制字符串每两位拆成一个字节，转成逗号分隔的十进制，如 "4C45" -> "76,69" */
	public String splitString(String hex) {
		StringBuilder codes = new StringBuilder();
		// Stepping by two while i + 1 stays inside the string drops a trailing odd digit, so "414"
		// gives "65".
		for (int i = 0; i + 1 < hex.length(); i += 2) {
			codes.append(i == 0 ? "" : ",").append(Integer.parseInt(hex.substring(i, i + 2), 16));
		}
		return codes.toString();
	}

	/** 逗号分隔的 ASCII 码转成字符串，如 "76,69" -> "LE" */
	public String asciiToString(String codes) {
		StringBuilder text = new StringBuilder();
		for (String code : codes.split(",")) {
			if (code.length() > 0) {
				text.append((char) Integer.parseInt(code));
			}
		}
		return text.toString();
	}
}
