/*
 * Sends a Volley POST whose body and content type come from the request's own MultipartEntity, and
 * hands the server's reply to the listener as a string. Callers fill the entity through
 * getMultipartEntity and add headers before the request is queued. Volley then reads getHeaders,
 * getBodyContentType and getBody, and after the call passes the raw reply to parseNetworkResponse
 * and the parsed text to deliverResponse.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 本应用自己的类，放在 Volley 的包里（Volley 没有这个类）。
 * POST multipart/form-data 请求，正文由 getMultipartEntity() 填写，返回字符串。
 */
public class MultiRequest extends Request<String> {

	/**
	 * May be null; deliverResponse then drops the result.
	 */
	private final Response.Listener<String> mListener;
	private final Map<String, String> mHeaders = new HashMap<String, String>();
	private final MultipartEntity mMultipartEntity = new MultipartEntity();

	public MultiRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		// 同一地址的 POST 请求正文不同，不能共用缓存
		setShouldCache(false);
	}

	public MultipartEntity getMultipartEntity() {
		return mMultipartEntity;
	}

	public void addHeader(String name, String value) {
		mHeaders.put(name, value);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeaders;
	}

	@Override
	public String getBodyContentType() {
		return mMultipartEntity.getContentType();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		return mMultipartEntity.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Decodes with the charset named in the reply's Content-Type, and falls back to the
			// platform default charset if that name is not supported.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}
