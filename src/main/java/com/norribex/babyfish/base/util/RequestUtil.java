/*
 * Sends the app's HTTP requests through Volley and turns local image files into upload bytes. Each
 * add*Request method first checks connectivity on the application context. When offline it calls
 * the error listener with "net_error" and sends nothing. Otherwise it builds a MultiRequest (one
 * method uses a StringRequest), attaches the "Cookie" value saved in SharedPreferencesUtil, adds
 * form fields and optional image parts, sets a retry policy and hands the request to
 * RequestManager. Replies come back through MyResponseListenr with a success flag, and failures
 * through MyErrorResponseListener. addLoginRequest is the one path that writes the saved "Cookie"
 * value that the other methods read.
 */
package com.norribex.babyfish.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MultiRequest;
import com.android.volley.toolbox.MultipartEntity;
import com.android.volley.toolbox.StringRequest;
import com.welnora.babyfish.app.BabyApplication;
import com.norribex.babyfish.main.content.Content;
import com.norribex.babyfish.volley.data.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtil
{
    /**
     * Log tag used by the listeners below; it holds the runtime class's simple name, so a subclass
     * would log under its own name.
     */
    private String tag = getClass().getSimpleName();
    private com.android.volley.RequestQueue mQueue;

    public volatile static String cookies;
    public static String JSESSIONID = "JSESSIONID";
    public static String BIGipServerotn = "BIGipServerotn";
    // 判断请求是否成功
    public static boolean RespSucc = false;
    /**
     * Shared instance returned by getRequestUtil. It is created on the first call and reused after
     * that, and it carries no queue because it is built with the no-argument constructor.
     */
    private static RequestUtil instance;

    public RequestUtil()
    {
        
    }

    public RequestUtil(RequestQueue mQueue)
    {
        this.mQueue = mQueue;
        
    }

    /**
     * Lazily creates the shared instance on first use and returns the same object on every later
     * call.
     */
    public static RequestUtil getRequestUtil()
    {
        if(instance==null)
        {
            instance=new RequestUtil() ;
        }
        return instance;
    }

    /**
     * Clears the static RespSucc flag. The flag is static, so this affects every RequestUtil, not
     * just this instance.
     */
    public void reset()
    {
        RespSucc = false;
    }

    /**
     * Returns the text between the end of fromString and the next toString after it. A null or
     * empty fromString starts at index 0. Example: src "k=v; Path=/", fromString "", toString ";"
     * gives fromPos 0 and toPos 3, so the result is "k=v".
     */
    public static String substring(String src, String fromString, String toString)
    {
        // fromString为空时从头开始截取
        int fromPos = 0;
        if (fromString != null && fromString.length() > 0)
        {
            fromPos = src.indexOf(fromString);
            fromPos += fromString.length();
        }
        // The search starts at fromPos, so a toString that appears earlier in src is ignored. If
        // toString is absent, toPos is -1 and String.substring throws, which addLoginRequest
        // catches.
        int toPos = src.indexOf(toString, fromPos);
        return src.substring(fromPos, toPos);
    }

    /**
     * Picks the BitmapFactory sample factor for an image of opts.outWidth by opts.outHeight so
     * that it fits roughly within w by h. It returns 1 when both sides already fit. Otherwise it
     * rounds each side's ratio and keeps the smaller one. Example: 4000x3000 against 270x480 gives
     * round(14.81)=15 and round(6.25)=6, so the result is 6.
     */
    public int calculateInSampleSize(BitmapFactory.Options opts, int w, int h)
    {
        int width = opts.outWidth;
        int height = opts.outHeight;
        int inSampleSize = 1;
        if (width > w || height > h)
        {
            // 最终我们期待的图片不能小于指定大小,所以要改变较大的值
            int widthRadio = Math.round((float) width / (float) w);
            int heightRadio = Math.round((float) height / (float) h);
            // Taking the smaller ratio shrinks less, so the side with the smaller ratio stays near
            // or above its target instead of falling well below it.
            if (widthRadio > heightRadio)
            {
                inSampleSize = heightRadio;
            } else
            {
                inSampleSize = widthRadio;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes a file at reduced resolution in two passes. Bitmap pixels are allocated only on the
     * second pass. It returns null when BitmapFactory cannot decode the path.
     */
    public Bitmap compressBitmap(String file)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decodeFile only fills outWidth and outHeight and
        // returns no bitmap, so its return value is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        // The target box is a quarter of ScreenUtil's stored screen width and height, for example
        // 270x480 on a 1080x1920 screen.
        options.inSampleSize = calculateInSampleSize(options, (ScreenUtil.SCREENWIDTH / 4), (ScreenUtil.SCREENHEIGHT / 4));
        // The flag must be cleared before the second decode, or that call would again return only
        // bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, options);

    }

    /**
     * 将bitmap转换成字符流传到服务器
     */
    public byte[] getSrcToBitmaps(ArrayList<String> bitmapSrc, Context context)
    {
        // Builds one JSON object keyed by position among the decoded images ("0", "1", ...) with
        // the Base64 text of each compressed image. It returns that JSON as bytes in the platform
        // charset, which is UTF-8 on Android. An empty list gives "{}". A path that fails to
        // decode is skipped.
        JSONObject mJson = new JSONObject();
        // Counts only images that decoded, so the JSON keys stay contiguous even when some paths
        // are skipped.
        int i = 0;
        try
        {
            for (String src : bitmapSrc)
            {
                Bitmap b = compressBitmap(src);
                if (b == null)
                {
                    continue;
                }
                String str = Base64.encodeToString(BitmapUtil.bitmapToBytes(b), Base64.DEFAULT);
                mJson.put(String.valueOf(i), str);
                i++;
                // Recycled only after the bytes have been taken, because the Base64 text no longer
                // needs the bitmap's pixels.
                b.recycle();
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        LogUtil.e("图片添加完成", "图片添加完成了。。。。。。。！");
        return mJson.toString().getBytes();
    }

    /**
     * Compresses one image file through compressBitmap and returns BitmapUtil's bytes for it.
     * Unlike getSrcToBitmaps, the bytes are not Base64-encoded or wrapped in JSON. The two LogUtil
     * calls only report whether the decode and the conversion produced values.
     */
    public byte[] getSrcToByte(String path, Context mContext)
    {
        byte[] curByte = null;
        LogUtil.e("分享图片路径", "路径为：" + path);
        // 将路径图片转换成Bitmap并压缩
        Bitmap bmp = compressBitmap(path);
        if (bmp != null)
        {
            LogUtil.e("2222222", "22222222222222");
        }
        // 将缩略图转换成字节流
        curByte = BitmapUtil.bitmapToBytes(bmp);
        if (curByte == null)
        {
            LogUtil.e("11111", "1111111111111");
        }
        return curByte;
    }

    /**
     * 向服务器中添加参数的多任务请求
     */
    synchronized public void addRequest(final Context context, int method, final String url, final Map<String, String> parmMap,
            final ArrayList<String> bitmaps, Map<String, String> headMap, final MyResponseListenr myResponse,
            final MyErrorResponseListener errorResponse)
    {
        // Connectivity is checked with the application context, not the caller's context. That
        // context is used only for the Cookie preference and for RequestManager.
        if (NetWorkUtil.isNetworkAvailable(BabyApplication.getMyApplicationContext()))
        {
            LogUtil.e("网络请求", "进入到了网络请求中！！");
            // The request is built, filled and queued inside this synchronized method. Volley
            // sends it later, off this call, so the lock only serializes building requests and
            // does not serialize network traffic. Image compression in getSrcToBitmaps also runs
            // here on the caller's thread.
            MultiRequest request = new MultiRequest(url, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    boolean flag = false;
                    // The success flag is true only when JsonUtil.getResCode returns exactly
                    // "E_0000". Any other code, or none, still reaches myResponse, but with false.
                    if (JsonUtil.getResCode(response) != null && JsonUtil.getResCode(response).equals("E_0000"))
                    {

                        flag = true;

                    } else
                    {
                        LogUtil.e("ValleyRequestUtil", "传入参数不对，请求失败");
                    }
                    if (myResponse != null)
                    {
                        myResponse.responseData(response, flag);
                    }

                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    LogUtil.e(tag, "error.getMessage()==" + error.getMessage());
                    if (errorResponse != null)
                    {
                        // The message is forwarded as Volley reports it, so it can be null here.
                        // The later addRequest overloads replace a null message with "".
                        errorResponse.errorResponse(error.getMessage());
                    }
                }

            })
            {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response)
                {
                    super.parseNetworkResponse(response);
                    String s = response.headers.get("Set-Cookie");
                    return super.parseNetworkResponse(response);

                }
            };

            // Sends the cookie string that addLoginRequest saved under "Cookie". Before any login
            // has stored one, the header value is the literal default "JSESSIONID".
            request.addHeader("Cookie", SharedPreferencesUtil.getInstance(context).getString("Cookie", "JSESSIONID"));
            MultipartEntity mEntity = request.getMultipartEntity();
            mEntity.addMap(parmMap);

            // All images go in one multipart part holding the JSON from getSrcToBitmaps. The part
            // name is "pic" when parmMap has a "title" key, otherwise "pic_url". parmMap must be
            // non-null when bitmaps is non-empty.
            if (bitmaps != null && bitmaps.size() > 0)
            {
                if (!parmMap.containsKey("title"))
                {
                    mEntity.addBitmapPart("pic_url", getSrcToBitmaps(bitmaps, context));
                } else
                {
                    mEntity.addBitmapPart("pic", getSrcToBitmaps(bitmaps, context));
                }
            }

            // In Volley's DefaultRetryPolicy, each retry grows the timeout by timeout times the
            // multiplier. So 10000 ms with two retries at 1.0 gives attempts of 10 s, 20 s and 40
            // s.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
            RequestManager.addRequest(request, context);

        } else
        {
            LogUtil.e("网络请求", "网络异常没有进行请求！！");
            // The return sits inside the null check; in both cases nothing else runs after this
            // branch.
            if (errorResponse != null)
            {
                errorResponse.errorResponse("net_error");
                return;
            }
        }

    }

    /**
     * 以表单参数发送的字符串请求
     */
    synchronized public void addPraiseRequest(final Context context, int method, final String url, final Map<String, String> parmMap,
            Map<String, String> headMap, final MyResponseListenr myResponse, final MyErrorResponseListener errorResponse)
    {
        // The only method here that builds a StringRequest, so it is also the only one that passes
        // the method argument to Volley. parmMap is sent as ordinary form fields through
        // getParams, not as multipart parts.
        if (NetWorkUtil.isNetworkAvailable(BabyApplication.getMyApplicationContext()))
        {
            LogUtil.e("网络请求", "进入到了网络请求中！！");
            StringRequest request = new StringRequest(method, url, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    boolean flag = false;
                    LogUtil.e(tag, "VolleyRequestUtil======" + response.toString());
                    if (JsonUtil.getResCode(response) != null && JsonUtil.getResCode(response).equals("E_0000"))
                    {

                        flag = true;

                    } else
                    {
                        LogUtil.e("ValleyRequestUtil", "传入参数不对，请求失败");
                    }
                    if (myResponse != null)
                    {
                        myResponse.responseData(response, flag);
                    }

                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    LogUtil.e(tag, "error.getMessage()==" + error.getMessage());
                    if (errorResponse != null)
                    {
                        errorResponse.errorResponse(error.getMessage());
                    }
                }

            })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    // Volley reads this for the request body, which for a POST or PUT is
                    // URL-encoded form data. parmMap is returned as given.
                    return parmMap;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    // A new map is built on each call, so every attempt, retries included, reads
                    // the latest saved cookie. headMap is not consulted.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Cookie", SharedPreferencesUtil.getInstance(context).getString("Cookie", "JSESSIONID"));
                    return map;
                }

            };

            // 5000 ms with two retries at 1.5 gives attempts of 5 s, 12.5 s and 31.25 s.
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.5f));
            RequestManager.addRequest(request, context);

        } else
        {
            LogUtil.e("网络请求", "网络异常没有进行请求！！");
            if (errorResponse != null)
            {
                errorResponse.errorResponse("net_error");
                return;
            }
        }

    }

    /**
     * 向服务器端发送新添加的图片信息
     */
    synchronized public void addShareRequest(final Context context, int method, final String url, final Map<String, String> parmMap,
            final String bitmapPath, Map<String, String> headMap, final MyResponseListenr myResponse,
            final MyErrorResponseListener errorResponse)
    {
        // Uploads one image file together with form fields. The raw compressed bytes from
        // getSrcToByte go in the "pic_url" part. It is a plain MultiRequest with no
        // parseNetworkResponse override.
        if (NetWorkUtil.isNetworkAvailable(BabyApplication.getMyApplicationContext()))
        {
            LogUtil.e("网络请求", "进入到了网络请求中！！");
            MultiRequest request = new MultiRequest(url, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    boolean flag = false;
                    LogUtil.e(tag, "VolleyRequestUtil======" + response.toString());
                    if (JsonUtil.getResCode(response) != null && JsonUtil.getResCode(response).equals("E_0000"))
                    {

                        flag = true;

                    } else
                    {
                        LogUtil.e("ValleyRequestUtil", "请求返回参数失败，请求失败");
                    }
                    if (myResponse != null)
                    {
                        myResponse.responseData(response, flag);
                    }

                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    LogUtil.e(tag, "error.getMessage()==" + error.getMessage());
                    if (errorResponse != null)
                    {
                        errorResponse.errorResponse(error.getMessage());
                    }
                }

            });
            request.addHeader("Cookie", SharedPreferencesUtil.getInstance(context).getString("Cookie", "JSESSIONID"));
            MultipartEntity mEntity = request.getMultipartEntity();
            mEntity.addMap(parmMap);

            // Only null is checked; an empty path is still handed to getSrcToByte.
            if (bitmapPath != null)
            {
                mEntity.addBitmapPart("pic_url", getSrcToByte(bitmapPath, context));
            }

            // 5000 ms with two retries at 2.0 gives attempts of 5 s, 15 s and 45 s.
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 2.0f));
            RequestManager.addRequest(request, context);

        } else
        {
            LogUtil.e("网络请求", "网络异常没有进行请求！！");
            if (errorResponse != null)
            {
                errorResponse.errorResponse("net_error");
                return;
            }
        }

    }

    /**
     * 向服务器中添加参数的请求
     */
    synchronized public void addRequest(Context context, int method, final String url, final Map<String, String> parmMap,
            final MyResponseListenr myResponse, final MyErrorResponseListener errorResponse)
    {
    	// Sends form fields only, with no image parts, and logs the URL before the connectivity
    	// check.
    	LogUtil.e(tag, "url===" + url);
        // 网络请求之前进行连接的判断
        if (NetWorkUtil.isNetworkAvailable(BabyApplication.getMyApplicationContext()))
        {
            LogUtil.e("网络请求", "进入到了网络请求中！！");
            MultiRequest request = new MultiRequest(url, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    boolean flag = false;
                    LogUtil.e(tag, "VolleyRequestUtil===" + response);
                    if (JsonUtil.getResCode(response) != null && JsonUtil.getResCode(response).equals("E_0000"))
                    {
                        flag = true;
                    } else
                    {
                        LogUtil.e("ValleyRequestUtil", "请求返回参数失败，请求失败");
                    }
                    if (myResponse != null)
                    {
                        myResponse.responseData(response, flag);
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // The error listener is skipped when either it or the error is null, and a
                    // null message is passed on as "", so callers never get null from this path.
                    if (errorResponse != null && error != null)
                    {
                        LogUtil.e(tag, "error.getMessage()==" + error.getMessage());
                        if (error.getMessage() != null)
                        {
                            errorResponse.errorResponse(error.getMessage());
                        } else
                        {
                            errorResponse.errorResponse("");
                        }
                    }
                }

            })
            {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response)
                {
                    super.parseNetworkResponse(response);
                    String s = response.headers.get("Set-Cookie");
                    return super.parseNetworkResponse(response);

                }
            };
            request.addHeader("Cookie", SharedPreferencesUtil.getInstance(context).getString("Cookie", "JSESSIONID"));
            MultipartEntity mEntity = request.getMultipartEntity();
            mEntity.addMap(parmMap);
            // Same policy as the list-upload addRequest: attempts of 10 s, 20 s and 40 s.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
            LogUtil.e("添加到请求队列", "开始进行网络请求了");
            RequestManager.addRequest(request, context);

        } else
        {
            LogUtil.e("网络请求", "网络异常没有进行请求！！");
            if (errorResponse != null)
            {
                errorResponse.errorResponse("net_error");
                return;
            }
        }

    }

    /**
     * 普通请求加临时图片上传
     */
    synchronized public void addSimpleTempRequest(Context context, int method, final String url, final String bitmapPath,
            final Map<String, String> parmMap, final MyResponseListenr myResponse, final MyErrorResponseListener errorResponse)
    {
    	// Form fields plus at most one image in the "image" part. A missing image does not stop
    	// the request, which is still sent with the fields alone.
    	LogUtil.e(tag, "url===" + url);
        // 网络请求之前进行连接的判断
        if (NetWorkUtil.isNetworkAvailable(BabyApplication.getMyApplicationContext()))
        {
            LogUtil.e("网络请求", "进入到了网络请求中！！");
            MultiRequest request = new MultiRequest(url, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    boolean flag = false;
                    LogUtil.e(tag, "VolleyRequestUtil===" + response);

                    if (JsonUtil.getResCode(response) != null && JsonUtil.getResCode(response).equals("E_0000"))
                    {
                        flag = true;

                    } 
                    else
                    {
                        LogUtil.e("ValleyRequestUtil", "请求返回参数失败，请求失败");
                    }
                    if (myResponse != null)
                    {
                        myResponse.responseData(response, flag);
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    if (errorResponse != null && error != null)
                    {
                        LogUtil.e(tag, "error.getMessage()==" + error.getMessage());
                        if (error.getMessage() != null)
                        {
                            errorResponse.errorResponse(error.getMessage());
                        } else
                        {
                            errorResponse.errorResponse("");
                        }
                    }
                }

            })
            {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response)
                {
                    super.parseNetworkResponse(response);
                    String s = response.headers.get("Set-Cookie");
                    return super.parseNetworkResponse(response);

                }

            };
            request.addHeader("Cookie", SharedPreferencesUtil.getInstance(context).getString("Cookie", "JSESSIONID"));
            MultipartEntity mEntity = request.getMultipartEntity();
            mEntity.addMap(parmMap);
            // Both null and "" count as no image, and the part is also left out when getSrcToByte
            // yields null.
            if (bitmapPath != null && !bitmapPath.equals(""))
            {
                byte[] pathBit = getSrcToByte(bitmapPath, context);
                if (pathBit != null)
                {
                    mEntity.addBitmapPart("image", pathBit);
                }
            }
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
            LogUtil.e("添加到请求队列", "开始进行网络请求了");
            RequestManager.addRequest(request, context);

        } else
        {
            LogUtil.e("网络请求", "网络异常没有进行请求！！");
            if (errorResponse != null)
            {
                errorResponse.errorResponse("net_error");
                return;
            }
        }

    }

    /**
     * 临时文件上传，二进制数据放在data字段中
     */
    synchronized public void addRequestTempUpdate(Context context, int method, final String url, final Map<String, String> parmMap,
        final byte[] binary,
        final MyResponseListenr myResponse, final MyErrorResponseListener errorResponse)
    {
        // 网络请求之前进行连接的判断
        if (NetWorkUtil.isNetworkAvailable(BabyApplication.getMyApplicationContext()))
        {
            LogUtil.e("网络请求", "进入到了网络请求中！！");
            // Uploads caller-supplied bytes unchanged as the "data" part, followed by parmMap's
            // fields. No image decoding happens on this path.
            MultiRequest request = new MultiRequest(url, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    boolean flag = false;

                    if (JsonUtil.getResCode(response) != null && JsonUtil.getResCode(response).equals("E_0000"))
                    {
                        flag = true;

                    } else
                    {
                        LogUtil.e("ValleyRequestUtil", "请求返回参数失败，请求失败");
                    }
                    if (myResponse != null)
                    {
                        myResponse.responseData(response, flag);
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    if (errorResponse != null && error != null)
                    {
                        LogUtil.e(tag, "error.getMessage()==" + error.getMessage());
                        if (error.getMessage() != null)
                        {
                            errorResponse.errorResponse(error.getMessage());
                        } else
                        {
                            errorResponse.errorResponse("");
                        }
                    }
                }

            })
            {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response)
                {
                    super.parseNetworkResponse(response);
                    String s = response.headers.get("Set-Cookie");
                    return super.parseNetworkResponse(response);

                }

            };
            request.addHeader("Cookie", SharedPreferencesUtil.getInstance(context).getString("Cookie", "JSESSIONID"));
            MultipartEntity mEntity = request.getMultipartEntity();
            // A null or zero-length array adds no "data" part, so only the fields are sent.
            if (binary != null && binary.length > 0)
            {
                mEntity.addBitmapPart("data", binary);
            }
            mEntity.addMap(parmMap);

          
            // Attempts of 5 s, 15 s and 45 s, as in addShareRequest.
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 2.0f));
            RequestManager.addRequest(request, context);

        } else
        {
            if (errorResponse != null)
            {
                errorResponse.errorResponse("net_error");
                return;
            }
        }

    }

    /**
     * 其他地方的图片分享请求 字节流的请求方式
     */
    public synchronized void addShareTempRequest(final Context context, int method, final String url, final byte[] bit,
            final MyResponseListenr myResponse, final MyErrorResponseListener errorResponse)
    {
        // 网络请求之前进行连接的判断
        if (NetWorkUtil.isNetworkAvailable(BabyApplication.getMyApplicationContext()))
        {
            // Uploads caller-supplied bytes as "pic_url" with no form fields at all. The method
            // argument is accepted but, as with the other MultiRequest builders, not passed on.
            MultiRequest request = new MultiRequest(url, new Response.Listener<String>()
            {

                @Override
                public void onResponse(String response)
                {
                    boolean flag = false;
                    LogUtil.e(tag, "VolleyRequestUtil======" + response.toString());
                    // A code other than "E_0000" is not logged here; the caller learns of it only
                    // through the false flag.
                    if (JsonUtil.getResCode(response) != null && JsonUtil.getResCode(response).equals("E_0000"))
                    {

                        flag = true;

                    }
                    if (myResponse != null)
                    {
                        myResponse.responseData(response, flag);
                    }
                }
            }, new Response.ErrorListener()
            {

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    LogUtil.e(tag, "error.getMessage()==" + error.getMessage());
                    if (errorResponse != null)
                    {
                        errorResponse.errorResponse(error.getMessage());
                    }
                }

            })
            {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response)
                {
                    super.parseNetworkResponse(response);
                    String s = response.headers.get("Set-Cookie");
                    return super.parseNetworkResponse(response);

                }
            };

            request.addHeader("Cookie", SharedPreferencesUtil.getInstance(context).getString("Cookie", "JSESSIONID"));
            MultipartEntity mEntity = request.getMultipartEntity();

            // Only null is checked, so an empty array still adds an empty "pic_url" part.
            if (bit != null)
            {
                mEntity.addBitmapPart("pic_url", bit);
            }

            request.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 2.0f));
            RequestManager.addRequest(request, context);

        } else
        {
            if (errorResponse != null)
            {
                errorResponse.errorResponse("net_error");
                return;
            }
        }

    }

    /**
     * Single-file variant of the list upload. The compressed image's bytes are Base64-encoded and
     * the Base64 text is returned as bytes, without a JSON wrapper.
     */
    public byte[] getSrcToBitmaps(String path, Context context)
    {
        byte[] bmpToByte = null;
        try
        {
            Bitmap b = compressBitmap(path);
            bmpToByte = BitmapUtil.bitmapToBytes(b);
            // The Base64 text is re-encoded with the platform charset. The text is ASCII, so its
            // length in bytes equals its length in characters.
            bmpToByte = Base64.encodeToString(bmpToByte, Base64.DEFAULT).getBytes();
            b.recycle();
        } catch (Exception e)
        {
            // Any failure, such as a file that does not decode, is only printed. The method then
            // returns whatever bmpToByte held at that point, which is null if the failure came
            // before the first assignment.
            e.printStackTrace();
        }
        LogUtil.e("图片添加完成", "图片添加完成了。。。。。。。！");
        return bmpToByte;
    }

    /**
     * 登录请求不依赖cookie值，但需要存储cookie值
     */
    synchronized public void addLoginRequest(Context context, int method, final String url, final Map<String, String> parmMap,
            final SharedPreferencesUtil sharedPreferencesUtil, final boolean findAccount,
            final MyResponseListenr myResponse, final MyErrorResponseListener errorResponse)
    {
        // 网络请求之前进行连接的判断
        if (NetWorkUtil.isNetworkAvailable(BabyApplication.getMyApplicationContext()))
        {

            // Unlike the other requests, no stored cookie is sent by default; the header is
            // attached only for the account-recovery case. The reply's Set-Cookie is saved and
            // later sent by the other methods.
            MultiRequest request = new MultiRequest(url, new Response.Listener<String>()
            {

                @Override
                public void onResponse(String response)
                {
                    boolean flag = false;
                    LogUtil.e(tag, "VolleyRequestUtil======" + response.toString());
                    // On login the flag is the only success signal; a non-"E_0000" reply is
                    // neither logged nor treated as an error.
                    if (JsonUtil.getResCode(response) != null && JsonUtil.getResCode(response).equals("E_0000"))
                    {
                        flag = true;
                    }
                    if (myResponse != null)
                    {
                        myResponse.responseData(response, flag);
                    }

                }
            }, new Response.ErrorListener()
            {

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    if (errorResponse != null && error != null)
                    {
                        LogUtil.e(tag, "error.getMessage()==" + error.getMessage());
                        if (error.getMessage() != null)
                        {
                            errorResponse.errorResponse(error.getMessage());
                        } else
                        {
                            errorResponse.errorResponse("");
                        }
                    }
                }

            })
            {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response)
                {
                    // The parent parse result is kept and returned unchanged, so cookie handling
                    // cannot alter what the listeners receive.
                    Response<String> superResponse = super.parseNetworkResponse(response);
                    String rawCookies = response.headers.get("Set-Cookie");
                    if (rawCookies != null)
                    {
                        try
                        {
                            // 只保存第一个分号之前的cookie值
                            String part1 = RequestUtil.substring(rawCookies, "", ";");
                            RequestUtil.substring(rawCookies, "\n", ";");
                            // Overwrites the shared "Cookie" preference. Example: a header "k=v;
                            // Path=/" stores "k=v". A header without ";" throws inside substring
                            // and is dropped by the empty catch, leaving the old value.
                            sharedPreferencesUtil.putString("Cookie", part1);
                        } catch (Exception e)
                        {
                        }
                    }
                    return superResponse;
                }
            };
            // 找回密码时携带之前保存的cookie
            if (findAccount)
            {
                // Account recovery reuses the cookie saved under Content.FindPassWordCookie, not
                // the "Cookie" key. It defaults to the literal "JSESSIONID" when nothing is
                // stored.
                request.addHeader("Cookie", sharedPreferencesUtil.getString(Content.FindPassWordCookie, "JSESSIONID"));
            }
            MultipartEntity mEntity = request.getMultipartEntity();
            mEntity.addMap(parmMap);
            // Login allows the longest retrying wait: 15000 ms with two retries at 1.5 gives
            // attempts of 15 s, 37.5 s and 93.75 s.
            request.setRetryPolicy(new DefaultRetryPolicy(15000, 2, 1.5f));
            RequestManager.addRequest(request, context);

        } else
        {
            if (errorResponse != null)
            {
                errorResponse.errorResponse("net_error");
                return;
            }
        }

    }

    /**
     * 用户信息请求
     */
    synchronized public void addUserRequest(final Context context, int method, final String url, final Map<String, String> parmMap,
            final ArrayList<String> bitmaps, Map<String, String> headMap, final MyResponseListenr myResponse,
            final MyErrorResponseListener errorResponse)
    {
        // Same request shape as the list-upload addRequest, including the "pic" or "pic_url"
        // choice, but it waits once and never retries.
        if (NetWorkUtil.isNetworkAvailable(BabyApplication.getMyApplicationContext()))
        {
            LogUtil.e("网络请求", "进入到了网络请求中！！");
            MultiRequest request = new MultiRequest(url, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    boolean flag = false;
                    LogUtil.e(tag, "VolleyRequestUtil======" + response);
                    if (JsonUtil.getResCode(response) != null && JsonUtil.getResCode(response).equals("E_0000"))
                    {

                        flag = true;

                    } else
                    {
                        LogUtil.e("ValleyRequestUtil", "传入参数不对，请求失败");
                    }
                    if (myResponse != null)
                    {
                        myResponse.responseData(response, flag);
                    }

                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    LogUtil.e(tag, "error.getMessage()==" + error.getMessage());
                    if (errorResponse != null)
                    {
                        errorResponse.errorResponse(error.getMessage());
                    }
                }

            })
            {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response)
                {
                    super.parseNetworkResponse(response);
                    String s = response.headers.get("Set-Cookie");
                    return super.parseNetworkResponse(response);

                }
            };

            request.addHeader("Cookie", SharedPreferencesUtil.getInstance(context).getString("Cookie", "JSESSIONID"));
            MultipartEntity mEntity = request.getMultipartEntity();
            mEntity.addMap(parmMap);

            if (bitmaps != null && bitmaps.size() > 0)
            {
                if (!parmMap.containsKey("title"))
                {
                    mEntity.addBitmapPart("pic_url", getSrcToBitmaps(bitmaps, context));
                } else
                {
                    mEntity.addBitmapPart("pic", getSrcToBitmaps(bitmaps, context));
                }
            }

            // Zero retries means a single 30-second attempt, so the 0 multiplier is never applied.
            request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
            RequestManager.addRequest(request, context);

        } else
        {
            LogUtil.e("网络请求", "网络异常没有进行请求！！");
            if (errorResponse != null)
            {
                errorResponse.errorResponse("net_error");
                return;
            }
        }

    }

    /**
     * 向服务器端发送新添加的图片信息
     */
    synchronized public void addUserShareRequest(final Context context, int method, final String url, final Map<String, String> parmMap,
            final String bitmapPath, Map<String, String> headMap, final MyResponseListenr myResponse,
            final MyErrorResponseListener errorResponse)
    {
        // Same shape as addShareRequest, with the raw compressed bytes in "pic_url", but it uses a
        // single 30-second attempt with no retries.
        if (NetWorkUtil.isNetworkAvailable(BabyApplication.getMyApplicationContext()))
        {
            LogUtil.e("网络请求", "进入到了网络请求中！！");
            MultiRequest request = new MultiRequest(url, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    boolean flag = false;
                    LogUtil.e(tag, "VolleyRequestUtil======" + response.toString());
                    if (JsonUtil.getResCode(response) != null && JsonUtil.getResCode(response).equals("E_0000"))
                    {

                        flag = true;

                    } else
                    {
                        LogUtil.e("ValleyRequestUtil", "请求返回参数失败，请求失败");
                    }
                    if (myResponse != null)
                    {
                        myResponse.responseData(response, flag);
                    }

                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    LogUtil.e(tag, "error.getMessage()==" + error.getMessage());
                    if (errorResponse != null)
                    {
                        errorResponse.errorResponse(error.getMessage());
                    }
                }

            });
            request.addHeader("Cookie", SharedPreferencesUtil.getInstance(context).getString("Cookie", "JSESSIONID"));
            MultipartEntity mEntity = request.getMultipartEntity();
            mEntity.addMap(parmMap);

            if (bitmapPath != null)
            {
                mEntity.addBitmapPart("pic_url", getSrcToByte(bitmapPath, context));
            }
            // With maxRetries 0, a timeout goes straight to the error listener after 30 s.
            request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));
            RequestManager.addRequest(request, context);

        } else
        {
            LogUtil.e("网络请求", "网络异常没有进行请求！！");
            if (errorResponse != null)
            {
                errorResponse.errorResponse("net_error");
                return;
            }
        }

    }

    /**
     * 请求完后回调
     */
    public interface MyResponseListenr
    {
        /**
         * Called after every HTTP reply that Volley parsed, successful or not. flag is true only
         * when the reply's result code equals "E_0000", so callers must check it before trusting
         * the payload.
         */
        public void responseData(String response, boolean flag);
    }

    /**
     * 异常回调
     */
    public interface MyErrorResponseListener
    {
        /**
         * Receives "net_error" when no request was sent because the network was unavailable.
         * Otherwise it receives Volley's error message, which some methods pass as null and others
         * turn into "".
         */
        public void errorResponse(String response);
    }

}
