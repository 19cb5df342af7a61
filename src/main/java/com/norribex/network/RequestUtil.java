/*
 * Sends the app's HTTP requests and hands results to two callback interfaces. Form and image
 * uploads are built as Volley MultiRequest objects and queued through RequestManager after a
 * connectivity check, with the stored apitoken attached as a header. Video upload and download use
 * an OkHttp client that is created on first use and kept in a field. Replies are parsed into
 * SuccuceBean with GsonUtils and passed to MyResponseListener together with the raw text; failures
 * are wrapped in a SuccuceBean with an error code and passed to MyErrorResponseListener.
 * specialRequest also saves an apitoken header from the reply into LeYuPrefsClass, and the other
 * requests read it back from there.
 */
package com.norribex.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MultiRequest;
import com.android.volley.toolbox.MultipartEntity;
import com.norribex.leyubaby.LeYuApplication;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.LogUtil;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 请求管理类
 */
public class RequestUtil {
    public static final String tag = RequestUtil.class.getSimpleName();
    /**
     * Shared instance returned by getRequestUtil; it is created on the first call and kept for the
     * life of the process.
     */
    private static RequestUtil instance = null;

    private RequestUtil() {
    }

    public static synchronized RequestUtil getRequestUtil() {
        if (instance == null) {
            synchronized (RequestUtil.class) {
                if (instance == null) {
                    instance = new RequestUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The bean's res_code is E_500000 for Volley failures and for the no-network case, or E_60000
     * for videoRequest failures; res_msg carries the error message or the no-network text.
     */
    public interface MyErrorResponseListener {
        void errorResponse(SuccuceBean mErrorResponse);
    }

    /**
     * response is the raw body and mSucceBean is that body parsed; both are null when the body is
     * null. getVideo instead passes a status string such as "true" or an error message, with a
     * null bean.
     */
    public interface MyResponseListener {
        void responseData(String response, SuccuceBean mSucceBean);
    }

    /**
     * Shared by videoRequest and getVideo, and built by whichever of them runs first, so its
     * timeouts come from that first caller. Only videoRequest's setup sets a write timeout.
     */
    private OkHttpClient mOkHttpClient;

    /**
     * @param 上下文
     * @param 请求类型
     * @param 请求接口地址
     * @param 参数
     * @param 图片文件
     * @param 图片类型
     * @param myResponse
     * @param errorResponse
     */
    public synchronized void addRequest(final Context context, int methond, String url,
                                        Map<String, String> parmMap, final byte[] bitmaps, int bmpType, final MyResponseListener myResponse,
                                        final MyErrorResponseListener errorResponse) {

        // Builds a multipart request from parmMap and an optional image and queues it. With no
        // network nothing is sent; errorResponse gets E_500000 and the code_no_netwrok string
        // instead.
        if (NetWorkUtil.isNetworkAvailable(LeYuApplication.getContext())) {
            MultiRequest request = new MultiRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Any exception from parsing or from the listener lands here and is reported
                    // through errorResponse with E_500000.
                    try {
                        if (response != null) {

                            if (myResponse != null) {
                                // The full body is handed on next to the parsed bean, so listeners
                                // can read fields that SuccuceBean does not map.
                                SuccuceBean bean = GsonUtils.gsonToBean(response, SuccuceBean.class);
                                myResponse.responseData(response, bean);
                            }
                        } else {
                            if (myResponse != null) {
                                myResponse.responseData(null, null);
                            }
                        }
                    } catch (Exception e) {
                        if (errorResponse != null) {
                            SuccuceBean bean = new SuccuceBean();
                            bean.setRes_code("E_500000");
                            bean.setRes_msg(e.getMessage());
                            errorResponse.errorResponse(bean);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A VolleyError here covers timeouts after all retries, connection failures
                    // and error status codes; all of them reach the caller as E_500000 with the
                    // error's message.
                    LogUtil.e(tag, "error.getMessage()==" + error.getMessage());
                    if (errorResponse != null) {
                        SuccuceBean bean = new SuccuceBean();
                        bean.setRes_code("E_500000");
                        bean.setRes_msg(error.getMessage());
                        errorResponse.errorResponse(bean);
                    }
                }
            });

            // The header is added only when checkString accepts the stored cookie, so a request
            // made before any token has been saved goes out without apitoken.
            if (ToolUtil.checkString(LeYuPrefsClass.getInstance().getCookie())) {
                request.addHeader("apitoken", LeYuPrefsClass.getInstance().getCookie());
            }

            MultipartEntity mEntity = request.getMultipartEntity();
            if (parmMap != null) {
                mEntity.addMap(parmMap);
            }

            // bmpType picks the form field name for the image, e.g. 3 sends it as "pic" and 5 as
            // "file". Any value outside 1 to 6 sends no image part, even when bitmaps is non-null.
            if (bitmaps != null) {
                if (bmpType == 1) {
                    mEntity.addBitmapPart("icon", bitmaps);
                } else if (bmpType == 2) {
                    mEntity.addBitmapPart("pic_url", bitmaps);
                } else if (bmpType == 3) {
                    mEntity.addBitmapPart("pic", bitmaps);
                } else if (bmpType == 4) {
                    mEntity.addBitmapPart("image", bitmaps);
                } else if (bmpType == 5) {
                    mEntity.addBitmapPart("file", bitmaps);
                }
                else if (bmpType == 6) {
                    mEntity.addBitmapPart("data", bitmaps);
                }
            }

            // Volley's DefaultRetryPolicy grows the timeout by timeout × multiplier on each retry,
            // so with 10000 ms, 2 retries and 1.0 the attempts wait 10 s, 20 s and 40 s.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
            RequestManager.addRequest(request, context);
        } else {
            LogUtil.e(tag, "网络异常没有进行请求！！");
            if (errorResponse != null) {
                SuccuceBean bean = new SuccuceBean();
                bean.setRes_code("E_500000");
                bean.setRes_msg(LeYuApplication.getContext().getResources()
                        .getString(R.string.code_no_netwrok));
                errorResponse.errorResponse(bean);
            }

        }

    }

    /**
     * @param 上下文
     * @param 请求类型
     * @param 请求接口地址
     * @param 参数
     * @param 图片文件
     * @param 图片类型
     * @param myResponse
     * @param errorResponse
     */
    public synchronized void addMomentRequest(final Context context, int methond, String url,
                                              Map<String, String> parmMap, final List<byte[]> bytes, int bmpType, final MyResponseListener myResponse,
                                              final MyErrorResponseListener errorResponse) {

        // Type 7 goes to videoRequest, which skips both the connectivity check and Volley. bytes
        // must then hold the cover image at index 0 and the video at index 1.
        if (bmpType == 7) {
            videoRequest(url, parmMap, bytes, myResponse, errorResponse);
        } else {

            if (NetWorkUtil.isNetworkAvailable(LeYuApplication.getContext())) {
                MultiRequest request = new MultiRequest(url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e(tag, "VolleyRequestUtil======" + response);
                        // There is no try block here, so an exception from gsonToBean or from the
                        // listener leaves onResponse instead of reaching errorResponse.
                        if (response != null) {
                            if (myResponse != null) {
                                SuccuceBean bean = GsonUtils.gsonToBean(response, SuccuceBean.class);
                                myResponse.responseData(response, bean);
                            }
                        } else {
                            if (myResponse != null) {
                                myResponse.responseData(null, null);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e(tag, "error.getMessage()==" + error.getMessage());
                        if (errorResponse != null) {
                            SuccuceBean bean = new SuccuceBean();
                            bean.setRes_code("E_500000");
                            bean.setRes_msg(error.getMessage());
                            errorResponse.errorResponse(bean);
                        }
                    }
                });

                if (ToolUtil.checkString(LeYuPrefsClass.getInstance().getCookie())) {
                    request.addHeader("apitoken", LeYuPrefsClass.getInstance().getCookie());
                }
                MultipartEntity mEntity = request.getMultipartEntity();
                mEntity.addMap(parmMap);
                // Only the first array in bytes is sent. Type 2 names it "pic_url" and type 6
                // "newpic_url"; other types send the form fields alone.
                if (bytes != null && bytes.size() > 0) {
                    if (bmpType == 2) {
                        mEntity.addBitmapPart("pic_url", bytes.get(0));
                    }
                    else if (bmpType == 6) {
                        mEntity.addBitmapPart("newpic_url", bytes.get(0));
                    }
                }
                // A longer first timeout for larger uploads: 40 s, then 80 s on the single retry.
                request.setRetryPolicy(new DefaultRetryPolicy(40000, 1, 1.0f));
                RequestManager.addRequest(request, context);
            } else {
                LogUtil.e(tag, "网络异常没有进行请求！！");
                if (errorResponse != null) {
                    SuccuceBean bean = new SuccuceBean();
                    bean.setRes_code("E_500000");
                    bean.setRes_msg(LeYuApplication.getContext().getResources()
                            .getString(R.string.code_no_netwrok));
                    errorResponse.errorResponse(bean);
                }

            }
        }


    }

    public void videoRequest(String url, Map<String, String> parmMap, final List<byte[]> bytes, final MyResponseListener myResponse,
                             final MyErrorResponseListener errorResponse) {
        url = OkHttpStack.serverUrl(url);
        // Timeouts of 180 s in each direction allow for slow video uploads. Retry on connection
        // failure lets OkHttp try another route once a connection fails.
        if (mOkHttpClient == null){
            mOkHttpClient = new OkHttpClient();
            mOkHttpClient.setConnectTimeout(180l, TimeUnit.SECONDS);
            mOkHttpClient.setReadTimeout(180l, TimeUnit.SECONDS);
            mOkHttpClient.setWriteTimeout(180l, TimeUnit.SECONDS);
            mOkHttpClient.setRetryOnConnectionFailure(true);
        }

        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);
        // Entries with a null key or a null value are skipped, because addFormDataPart takes only
        // non-null text.
        Iterator<String> iter = parmMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if(key!=null){
                if(parmMap.get(key)!=null){
                    builder.addFormDataPart(key, parmMap.get(key));
                }
            }
        }
        // The two parts get fixed file names and wildcard media types; bytes.get(1) needs at least
        // two entries, or the call throws IndexOutOfBoundsException before any request is made.
        builder.addFormDataPart("picture", "image.jpg", RequestBody.create(MediaType.parse("image/*"), bytes.get(0)));
        builder.addFormDataPart("video", "video.mp4", RequestBody.create(MediaType.parse("video/*"), bytes.get(1)));
        RequestBody requestBody = builder.build();

        // Unlike the Volley paths, the apitoken header is always added here, without a checkString
        // test on the stored cookie.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("apitoken", LeYuPrefsClass.getInstance().getCookie())
                .post(requestBody)
                .build();

        Call call = mOkHttpClient.newCall(request);
        // OkHttp runs both callbacks on its own background thread, so listeners that touch views
        // must switch to the main thread themselves.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                // The whole body is read into memory as one string before parsing.
                String result = response.body().string();
                LogUtil.e("测试返回成功",result);
                if (result != null) {
                    if (myResponse != null) {
                        SuccuceBean bean = GsonUtils.gsonToBean(result, SuccuceBean.class);
                        myResponse.responseData(result, bean);
                    }
                } else {
                    if (myResponse != null) {
                        myResponse.responseData(null, null);
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                if (errorResponse != null) {
                    SuccuceBean bean = new SuccuceBean();
                    // E_60000 lets callers tell an OkHttp transport failure apart from the
                    // E_500000 Volley errors.
                    bean.setRes_code("E_60000");
                    bean.setRes_msg(e.getMessage());
                    errorResponse.errorResponse(bean);
                }
            }
        });

    }

    /**
     * Downloads url and streams the body into os. The outcome goes to myResponse only: "true" on
     * success, the HTTP status message on a non-2xx reply, or the exception message on failure,
     * each with a null bean.
     */
    public void getVideo(final Context context,String url,final OutputStream os,final MyResponseListener
                         myResponse){
        url = OkHttpStack.serverUrl(url);
        // If this runs before videoRequest, the shared client is built here with no write timeout
        // set.
        if (mOkHttpClient == null){
            mOkHttpClient = new OkHttpClient();
            mOkHttpClient.setConnectTimeout(180l, TimeUnit.SECONDS);
            mOkHttpClient.setReadTimeout(180l, TimeUnit.SECONDS);
            mOkHttpClient.setRetryOnConnectionFailure(true);
        }



        final Request mRequest = new Request.Builder()
                .addHeader("apitoken", LeYuPrefsClass.getInstance().getCookie())
                .url(url).build();
        final Call mCall = mOkHttpClient.newCall(mRequest);
        mCall.enqueue(new Callback() {
            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                // Data moves in 2 KB chunks through 10 KB buffers on both sides, so os receives
                // fewer, larger writes.
                byte []buffer = new byte[2048];
                int length;
                InputStream is = response.body().byteStream();
                BufferedOutputStream bos = new BufferedOutputStream(os,10*1024);
                BufferedInputStream bis = new BufferedInputStream(is,10*1024);
                try {
                    // A non-2xx status reports response.message() and copies nothing. The finally
                    // block still closes the body and os.
                    if (!response.isSuccessful()) {
                        if (myResponse != null) {
                            myResponse.responseData(response.message(), null);
                        }
                        return;
                    }
                    if(is!=null){
                        // read returns -1 at end of stream; each pass writes exactly the length
                        // bytes that were read.
                        while ((length = bis.read(buffer)) != -1) {
                            bos.write(buffer,0,length);
                        }
                        // Closing bos flushes its buffer into os, so all the data has been written
                        // before "true" is reported.
                        bis.close();
                        bos.close();
                        if(myResponse != null){
                            myResponse.responseData("true", null);
                        }
                    }else{
                        myResponse.responseData(null, null);
                    }
                } finally {
                    // This runs on every path, including the early return, so the caller must not
                    // use os once the request has finished.
                    response.body().close();
                    os.close();
                }


            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures also go to myResponse, not to an error listener, with the
                // exception message as the response string.
                myResponse.responseData(e.getMessage(), null);
            }
        });

    }

    /**
     * @param 上下文
     * @param 请求类型
     * @param 请求接口地址
     * @param 参数
     * @param myResponse
     * @param errorResponse
     */
    public synchronized void specialRequest(final Context context, int methond, String url,
                                            Map<String, String> parmMap, final  MyResponseListener
                                                    myResponse, final MyErrorResponseListener errorResponse) {

        // Sends plain form fields with no file part. This is the request whose reply supplies the
        // apitoken that the other requests send back.
        if (NetWorkUtil.isNetworkAvailable(LeYuApplication.getContext())) {
            MultiRequest request = new MultiRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtil.e(tag, "VolleyRequestUtil======" + response);
                    if (response != null) {
                        if (myResponse != null) {
                            SuccuceBean bean = GsonUtils.gsonToBean(response, SuccuceBean.class);
                            myResponse.responseData(response, bean);
                        }
                    } else {
                        if (myResponse != null) {
                            myResponse.responseData(null, null);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e(tag, "error.getMessage()==" + error.getMessage());
                    if (errorResponse != null) {
                        SuccuceBean bean = new SuccuceBean();
                        bean.setRes_code("E_500000");
                        bean.setRes_msg(error.getMessage());
                        errorResponse.errorResponse(bean);
                    }
                }
            }){
                // Volley calls parseNetworkResponse on its worker thread before delivering the
                // result, so the token is saved before onResponse runs.
                @Override
                protected com.android.volley.Response<String> parseNetworkResponse(
                        NetworkResponse response) {
                    com.android.volley.Response<String> superResponse = super.parseNetworkResponse(response);
                    // 保存服务器返回的 apitoken
                    String cookie = response.headers.get("apitoken");
                    if (ToolUtil.checkString(cookie)) {
                        LeYuPrefsClass.getInstance().saveCookie(cookie);
                    }


                    return superResponse;
                }
            };
            MultipartEntity mEntity = request.getMultipartEntity();
            mEntity.addMap(parmMap);
            // 15 s for the first attempt, then 30 s on the single retry.
            request.setRetryPolicy(new DefaultRetryPolicy(15000 ,1 ,1.0f ));
            RequestManager.addRequest(request, context);
        } else {
            LogUtil.e(tag, "网络异常没有进行请求！！");
            if (errorResponse != null) {
                SuccuceBean bean = new SuccuceBean();
                bean.setRes_code("E_500000");
                bean.setRes_msg(LeYuApplication.getContext().getResources()
                        .getString(R.string.code_no_netwrok));
                errorResponse.errorResponse(bean);
            }

        }

    }

    /**
     * Returns the text between strStart and strEnd. For example, substring("a=1&b=2", "a=", "&")
     * gives iStart 0 + 2 = 2 and iEnd 3, so it returns "1". A null or empty strStart starts the
     * search at index 0.
     */
    public String substring(String strSource,String strStart,String strEnd){
        int iStart=0;
        int iEnd;


        if (strStart!=null && strStart.length()>0){

            iStart=strSource.indexOf(strStart);
            // When strStart is absent, indexOf gives -1 and null is returned.
            if (iStart < 0) {
                return null;
            }
            iStart=iStart+strStart.length();
        }

        // The search for strEnd starts after strStart, so an earlier copy of strEnd is not
        // matched.
        iEnd=strSource.indexOf(strEnd,iStart);

        return strSource.substring(iStart,iEnd);
    }



}
