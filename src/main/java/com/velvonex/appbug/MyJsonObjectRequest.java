/*
 * Volley request that POSTs a pre-encoded string body as a form and parses the reply into a
 * JSONObject. The body is handed to JsonRequest, which sends it, and stringRequest keeps the same
 * string.
 */
package com.velvonex.appbug;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonObjectRequest extends JsonRequest<JSONObject> {
	String stringRequest;

	public MyJsonObjectRequest(String url, String requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, requestBody, listener, errorListener);
		stringRequest = requestBody;
	}

	@Override
	public String getBodyContentType() {
		// Overrides JsonRequest's JSON content type so the server reads the body as form fields.
		return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> resp;
		try {
			// The charset comes from the Content-Type header, and HttpHeaderParser falls back to a
			// default when the header names none.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			resp = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Decoding and JSON errors both become a ParseError sent to the error listener.
			resp = Response.error(new ParseError(e));
		} catch (JSONException je) {
			resp = Response.error(new ParseError(je));
		}
		return resp;
	}
}
