/*
 * Adapts Volley's HttpStack to OkHttp. performRequest copies a Volley request's URL, headers,
 * method and body into an OkHttp request and runs it synchronously on a clone of the shared
 * client. It then wraps the reply as an Apache HttpResponse that Volley can read. The URL may
 * first be rewritten by serverUrl, and Volley's timeout is applied only to the clone.
 */
package com.norribex.network;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.HttpStack;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class OkHttpStack implements HttpStack {

    /**
     * Shared base client, never null after construction; requests only touch clones of it.
     */
    private OkHttpClient mClient;

    public OkHttpStack(OkHttpClient client) {
        if (null == client) {
            throw new IllegalArgumentException("okhttpclient can't be null");
        }
        mClient = client;
    }

    /**
     * With the system property leyu.server set (e.g. "http://127.0.0.1:43210"), every request goes
     * to that server: the URL's scheme, host and port are replaced, path and query kept.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("leyu.server");
        return server == null || url == null ? url : server.replaceAll("/+$", "") + url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", "");
    }

    @Override
    public HttpResponse performRequest(com.android.volley.Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        // Timeouts are set on a per-request copy of the client passed in, so they apply only to
        // this request.
        OkHttpClient client = mClient.clone();
        // The same millisecond value is used for connect, read and write.
        int timeOut = request.getTimeoutMs();
        client.setConnectTimeout(timeOut, TimeUnit.MILLISECONDS);
        client.setReadTimeout(timeOut, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(timeOut, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder okBuilder = new com.squareup.okhttp.Request.Builder();
        okBuilder.url(serverUrl(request.getUrl()));

        // Request headers go in first and additionalHeaders after; addHeader appends rather than
        // replaces, so a key present in both maps is sent twice.
        Map<String, String> headers = request.getHeaders();
        Set<String> keys = headers.keySet();
        for (String key : keys) {
            okBuilder.addHeader(key, headers.get(key));
        }

        keys = additionalHeaders.keySet();
        for (String key : keys) {
            okBuilder.addHeader(key, additionalHeaders.get(key));
        }

        // Sets the HTTP method and body after the headers, so the builder is complete before
        // build.
        setConnectionParametersForRequest(okBuilder, request);
        com.squareup.okhttp.Request okRequest = okBuilder.build();
        Call okCall = client.newCall(okRequest);
        // Blocks until the response headers arrive; network errors surface here as IOException to
        // Volley.
        Response okResponse = okCall.execute();

        BasicStatusLine responseStatus = new BasicStatusLine(parseProtocol(okResponse.protocol()),
                okResponse.code(), okResponse.message());
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        response.setEntity(entityFromConnection(okResponse));

        Headers responseHeaders = okResponse.headers();
        // Copies by index so that repeated header names stay as separate entries.
        for (int i = 0, len = responseHeaders.size(); i < len; i++) {
            final String name = responseHeaders.name(i), value = responseHeaders.value(i);
            if (name != null) {
                response.addHeader(new BasicHeader(name, value));
            }
        }
        return response;
    }


    /**
     * The body stream is handed over unread and unclosed, and the caller consumes it later;
     * contentLength is -1 when the length is unknown.
     */
    private HttpEntity entityFromConnection(Response okResponse) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody okBody = okResponse.body();
        entity.setContent(okBody.byteStream());
        entity.setContentLength(okBody.contentLength());
        entity.setContentEncoding(okResponse.header("Content-Encoding"));
        MediaType mediaType = okBody.contentType();
        if (null != mediaType) {
            // type() is only the top-level type, e.g. "text" for "text/html; charset=utf-8".
            entity.setContentType(mediaType.type());
        }

        return entity;
    }

    /**
     * Maps OkHttp's protocol enum to an Apache ProtocolVersion; SPDY_3 becomes SPDY/3.1, and any
     * value not listed throws IllegalAccessError.
     */
    private ProtocolVersion parseProtocol(final Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
        }

        throw new IllegalAccessError("Unkwown protocol");
    }

    @SuppressWarnings("deprecation")
    private void setConnectionParametersForRequest(com.squareup.okhttp.Request.Builder builder, com.android.volley.Request<?> request)
            throws IOException, AuthFailureError {
        switch (request.getMethod()) {
            // With a null post body nothing is set, so the builder keeps its default GET.
            case com.android.volley.Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getPostBody();
                if (null != postBody) {
                    builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()), postBody));
                }

                break;
            case com.android.volley.Request.Method.GET:
                builder.get();
                break;
            case com.android.volley.Request.Method.POST:
                builder.post(createBody(request));
                break;
            case com.android.volley.Request.Method.PUT:
                builder.put(createBody(request));
                break;
            case com.android.volley.Request.Method.DELETE:
                builder.delete();
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private RequestBody createBody(com.android.volley.Request<?> request) throws AuthFailureError {
        // The content type comes from getBodyContentType; a null body yields a null RequestBody.
        return null == request.getBody() ? null : RequestBody.create(MediaType.parse(request.getBodyContentType()), request.getBody());
    }
}
