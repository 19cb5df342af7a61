/*
 * Holds a response with an HTML5 link, an information text, two boolean flags, a result code and
 * message kept as Strings, and a note. Accessors are plain getters and setters, and toString
 * prints all seven fields; unlike the moment beans it is neither Serializable nor Comparable.
 */
package com.welnora.babyfish.gsonutil;

public class DoctorBean {

	private String html5_url;
	private String information;
	/**
	 * Booleans default to false when never set, so a missing value reads the same as an explicit
	 * false.
	 */
	private boolean data_success;
	private boolean chunyu_server;
	/**
	 * res_code is a String, so compare it with equals rather than ==.
	 */
	private String res_code;
	private String res_msg;
	private String note;

	public String getHtml5_url() {
		return html5_url;
	}

	public void setHtml5_url(String html5_url) {
		this.html5_url = html5_url;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public boolean isData_success() {
		return data_success;
	}

	public void setData_success(boolean data_success) {
		this.data_success = data_success;
	}

	public boolean isChunyu_server() {
		return chunyu_server;
	}

	public void setChunyu_server(boolean chunyu_server) {
		this.chunyu_server = chunyu_server;
	}

	public String getRes_code() {
		return res_code;
	}

	public void setRes_code(String res_code) {
		this.res_code = res_code;
	}

	public String getRes_msg() {
		return res_msg;
	}

	public void setRes_msg(String res_msg) {
		this.res_msg = res_msg;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public String toString() {
		return "DoctorBean [html5_url=" + html5_url + ", information="
				+ information + ", data_success=" + data_success
				+ ", chunyu_server=" + chunyu_server + ", res_code=" + res_code
				+ ", res_msg=" + res_msg + ", note=" + note + "]";
	}

	
}
