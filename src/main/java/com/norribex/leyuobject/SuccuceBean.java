package com.norribex.leyuobject;

/**
 * Envelope of every server reply: res_code ("E_0000" on success) and res_msg.
 */
public class SuccuceBean {

	private String res_code;
	private String res_msg;

	public SuccuceBean() {
	}

	public SuccuceBean(String res_code, String res_msg) {
		this.res_code = res_code;
		this.res_msg = res_msg;
	}

	public String getRes_code() {
		return res_code;
	}

	public String getRes_msg() {
		return res_msg;
	}

	public void setRes_code(String res_code) {
		this.res_code = res_code;
	}

	public void setRes_msg(String res_msg) {
		this.res_msg = res_msg;
	}
}
