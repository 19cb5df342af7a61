package com.norribex.network;
import android.content.Context;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norribex.leyubaby.LeYuApplication;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.FolkBean;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.MomentCardBean;
import com.norribex.leyuobject.MomentPicBean;
import com.norribex.leyuobject.MomentProjectBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.ListImage_object;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访网络工具类管理类
 *
 */
public class NetInfoHandle {

    /**
     * Single-result callback. issucceed is true only for res_code "E_0000". The runtime type of
     * data depends on the method called: a MomentBean, the raw JSON string, the "result" string,
     * null, or a SuccuceBean on failure. Callers must know which one to cast to.
     */
    public interface OnUserNetWorkListener {
        <T> void handleResult(boolean issucceed, T data);
    }

    /**
     * Three-value callback for the paging calls. data1 is the success flag and data2 the
     * MomentBean list, or a SuccuceBean on failure. data3 is the server total (int) in
     * getSelectArticleOrMoment and a has-next-page flag (boolean) in getFriendMoment. T is
     * inferred per call, so nothing checks these types at compile time.
     */
    public interface OnMultiNetWorkListener {
        <T> void handleResult(T data1, T data2, T data3);
    }

    /**
     * Fetches one moment by id and turns it into a MomentBean according to inner_type: 0 is a
     * plain moment, 1 a project, 2 a card. It reads the logged-in user from GlobalUserInfo, so a
     * user must already be loaded.
     */
    public void getMomentInfo(final Context mContext, String moment_id, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("moment_id", moment_id);
        map.put("login_userid", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST,
                "https://api.babycloud.example/mCloud_Social/v1/moments/get_moment", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        // A null data or bean means no usable response. It is reported with the
                        // locally built "E_60000" bean below, not a server code.
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {

                                JSONObject o;
                                try {
                                    o = new JSONObject(data);

                                    MomentBean fBean = null;
                                    // An inner_type other than 0, 1 or 2 leaves fBean null, and
                                    // that null is still delivered with success true.
                                    if (o.getInt("inner_type") == 0) {
                                        // Types above 6 are not handled. With a listener present
                                        // the call ends here with false and null. With no listener
                                        // the moment is still converted.
                                        if (o.getInt("type") > 6 && mListener != null) { // 不是系统支持的type
                                            mListener.handleResult(false, null);
                                            return;
                                        }
                                        fBean = momentToBean(o.toString(), o.getInt("type"), true, mContext);

                                    } else if (o.getInt("inner_type") == 1) {
                                        MomentProjectBean pBean = GsonUtils.gsonToBean(o.toString(),
                                                MomentProjectBean.class);
                                        fBean = new MomentBean();
                                        changeToMomentBean(fBean, pBean);
                                        List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                        // A project carries exactly one picture, so its pic_url
                                        // serves as both the small and the large image.
                                        ListImage_object imgPic = new ListImage_object(
                                                1, pBean.getPic_url(),
                                                1, pBean.getPic_url());

                                        pics.add(imgPic);
                                        fBean.setPhotoPic(pics);
                                        handleBabyInfo(fBean);
                                        // As in the card branch, type 1 goes with a non-empty
                                        // picture list.
                                        fBean.setType(1);
                                    } else if (o.getInt("inner_type") == 2) {
                                        MomentCardBean cBean = GsonUtils.gsonToBean(o.toString(),
                                                MomentCardBean.class);
                                        fBean = new MomentBean();
                                        changeToMomentBean(fBean, cBean);
                                        // The card's pic and pic_small lists take precedence, and
                                        // pic_url is the fallback. With neither, the bean gets
                                        // type 0 and no picture list.
                                        if (cBean.getPic() != null && cBean.getPic().size() > 0) {
                                            List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                            List<String> pic = GsonUtils.handlePicMap(cBean.getPic());
                                            List<String> picSmall = GsonUtils.handlePicMap(cBean.getPic_small());

                                            // The same index j reads both lists, so picSmall must
                                            // have at least as many entries as pic. A shorter
                                            // picSmall throws IndexOutOfBoundsException, which the
                                            // JSONException catch does not handle.
                                            for (int j = 0; j < pic.size(); j++) {
                                                ListImage_object imgPic = new ListImage_object(
                                                        1, picSmall.get(j),
                                                        1, pic.get(j));
                                                pics.add(imgPic);
                                            }
                                            fBean.setPhotoPic(pics);
                                            fBean.setType(1);
                                        } else if (cBean.getPic_url() != null && cBean.getPic_url().size() > 0) {
                                            List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                            List<String> pic = GsonUtils.handlePicMap(cBean.getPic_url());
                                            // Both lists come from pic_url, so each thumbnail and
                                            // full image share one URL.
                                            List<String> picSmall = GsonUtils.handlePicMap(cBean.getPic_url());
                                            for (int j = 0; j < pic.size(); j++) {
                                                ListImage_object imgPic = new ListImage_object(
                                                        1, picSmall.get(j),
                                                        1, pic.get(j));
                                                pics.add(imgPic);
                                            }
                                            fBean.setPhotoPic(pics);
                                            fBean.setType(1);
                                        } else {
                                            fBean.setType(0);
                                        }
                                        handleBabyInfo(fBean);

                                    }

                                    // Reached with success true even when fBean is still null.
                                    if (mListener != null) {
                                        mListener.handleResult(true, fBean);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                if (mListener != null) {
                                    mListener.handleResult(false, bean);
                                }
                            }
                        } else {
                            if (mListener != null) {
                                // Built locally with code E_60000 and the localized
                                // network-failure text, so this path still hands the caller a
                                // SuccuceBean.
                                SuccuceBean sBean = new SuccuceBean("E_60000",
                                        LeYuApplication.getContext().getResources()
                                                .getString(R.string.code_netwrok_fail));
                                mListener.handleResult(false, sBean);
                            }
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

            // The SuccuceBean built by RequestUtil for a transport error is passed through
            // unchanged.
            @Override
            public void errorResponse(SuccuceBean error) {
                if (mListener != null) {
                    mListener.handleResult(false, error);
                }
            }
        });
    }

    /**
     * 上报设备信息
     *
     * @param context
     * @param device
     * @param serial
     * @param mobileId
     * @param mListener
     */
    public void updateDeviceId(Context context, String device, String serial, String mobileId, String place_lon,
                               String place_lat, final OnUserNetWorkListener mListener) {
        // Reports this device to the server. Both success and rejection deliver the server's
        // SuccuceBean.
        Map<String, String> map = new HashMap<>();
        map.put("device", device);
        map.put("serial", serial);
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("system", "android");
        // This is the Android OS release string, not the app version.
        map.put("version", Build.VERSION.RELEASE);
        // Latitude and longitude come from ToolUtil's static fields, not from the place_lat and
        // place_lon parameters.
        map.put("place_lat", String.valueOf(ToolUtil.place_lat));
        map.put("place_lon", String.valueOf(ToolUtil.place_lon));
        map.put("mobile_id", mobileId);

        RequestUtil.getRequestUtil().addRequest(context, Request.Method.POST,
                "https://api.babycloud.example/mCloud_User/v1/device/record", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                if (mListener != null) {
                                    mListener.handleResult(true, bean);
                                }
                            } else {
                                if (mListener != null) {
                                    mListener.handleResult(false, bean);
                                }
                            }
                        } else {
                            if (mListener != null) {
                                SuccuceBean sBean = new SuccuceBean("E_60000",
                                        LeYuApplication.getContext().getResources()
                                                .getString(R.string.code_netwrok_fail));
                                mListener.handleResult(false, sBean);
                            }
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean error) {
                if (mListener != null) {
                    mListener.handleResult(false, error);
                }
            }
        });
    }

    /**
     * 获取首页热门消息
     *
     * @param mListener
     */
    public void getHomePage(final Context mContext, final OnUserNetWorkListener mListener) {
        // This call uses a plain Volley StringRequest through RequestManager instead of
        // RequestUtil, so the response is parsed here. With no method given, it is a GET. Success
        // delivers the raw response string, not a bean.
        StringRequest mRequest = new StringRequest(
                "https://api.babycloud.example/app_managements/v1/message/get_hotmessage_first",
                new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // A null response triggers no callback. mListener is called with no null check, so
                // it must be non-null.
                if (response != null) {
                    SuccuceBean bean = GsonUtils.gsonToBean(response, SuccuceBean.class);
                    // If the response does not parse, bean is null and null is delivered with
                    // false.
                    if (bean != null && bean.getRes_code().equalsIgnoreCase("E_0000")) {
                        mListener.handleResult(true, response);
                    } else {
                        mListener.handleResult(false, bean);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                SuccuceBean bean = new SuccuceBean();
                // Volley errors get the local code "E_500000". The message comes from the
                // exception and may be null.
                bean.setRes_code("E_500000");
                bean.setRes_msg(error.getMessage());
                mListener.handleResult(false, bean);

            }
        });
        // The first attempt times out after 10 s. Volley grows the timeout by timeout × multiplier
        // on each retry, so the single retry waits 20 s, about 30 s in all before the error
        // listener runs.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        RequestManager.addRequest(mRequest, mContext);
    }

    /**
     * Success and server rejection both deliver the raw data string. Only a missing response
     * delivers a SuccuceBean.
     */
    public void getSuggestionInfo(Context mContext, String userId, String text,
                                  final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("text", text);
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST,
                "https://api.babycloud.example/mCloud_Social/v1/square/suggestion", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {

                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // Exceptions thrown by the listener itself are caught and logged
                                // here, so they do not reach the network callback.
                                try {
                                    if (mListener != null) {
                                        mListener.handleResult(true, data);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (mListener != null) {
                                    mListener.handleResult(false, data);
                                }
                            }
                        } else {
                            if (mListener != null) {
                                SuccuceBean sBean = new SuccuceBean("E_60000",
                                        LeYuApplication.getContext().getResources()
                                                .getString(R.string.code_netwrok_fail));
                                mListener.handleResult(false, sBean);
                            }
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     *
     * 获取首页热门文章(type为0)或精选动态
     *
     * @param page
     * @param pageSize
     * @param mListener
     */
    public void getSelectArticleOrMoment(final Context mContext, int page, int pageSize, final int type,
                                         final OnMultiNetWorkListener mListener) {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        if (page > 0) {
            map.put("page", String.valueOf(page));
        }
        if (pageSize > 0) {
            map.put("pagesize", String.valueOf(pageSize));
        }
        String getUrl;
        if (type == 0) {
            getUrl = "https://api.babycloud.example/mCloud_Social/v1/square/get_circlearticlebyhotlist";
        } else {
            getUrl = "https://api.babycloud.example/mCloud_Social/v1/moments/get_momentsbyselect";
        }
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST, getUrl, map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean sBean) {
                        if (data != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                if (type == 0) {// Article
                                    JSONObject object;
                                    try {
                                        object = new JSONObject(data);
                                        List<MomentBean> beans = new ArrayList<>();
                                        // Only a present, non-empty "articles" value is converted.
                                        // Otherwise an empty list is delivered along with the
                                        // total.
                                        if (object.has("articles") && object.getString("articles") != null
                                                && !object.getString("articles").isEmpty()) {
                                            List<MomentPicBean> pBeans = GsonUtils.gsonToList(
                                                    object.getString("articles"),
                                                    MomentPicBean.class);

                                            for (MomentPicBean pBean : pBeans) {
                                                MomentBean bean = new MomentBean();
                                                changeToMomentBean(bean, pBean);

                                                // Pictures are attached only when pic_url is
                                                // present. pic_url_small must then line up with it
                                                // index by index.
                                                if (pBean.getPic_url() != null) {
                                                    List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                                    List<String> pic = GsonUtils.handlePicMap(pBean.getPic_url());
                                                    List<String> picSmall = GsonUtils
                                                            .handlePicMap(pBean.getPic_url_small());
                                                    for (int i = 0; i < pic.size(); i++) {
                                                        ListImage_object obj = new ListImage_object(
                                                                1, picSmall.get(i),
                                                                1, pic.get(i));
                                                        pics.add(obj);
                                                    }
                                                    bean.setPhotoPic(pics);
                                                }

                                                // Each source tags its beans with its own cache
                                                // flag: 3 here, 5 for selected moments, 6 for friend
                                                // moments.
                                                bean.setCacheFlag(3);
                                                bean.setCircle_id(
                                                        GlobalUserInfo.getInstance().getUserInfo().getUser_id());
                                                handleBabyInfo(bean);
                                                beans.add(bean);
                                            }

                                        }

                                        // "total" is required. If it is missing, getInt throws,
                                        // and the parsed list is dropped without a callback.
                                        int totalSize = object.getInt("total");

                                        mListener.handleResult(true, beans, totalSize);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {

                                    try {
                                        List<MomentBean> beans = new ArrayList<>();
                                        JSONObject json = new JSONObject(data);

                                        if (json.has("moments") && json.getString("moments") != null) {

                                            JSONArray jArray = json.getJSONArray("moments");
                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject obj = jArray.getJSONObject(i);
                                                // Moments with type above 6 are skipped, so the
                                                // delivered list can be shorter than the returned
                                                // array.
                                                if (obj.getInt("type") <= 6) { // 只处理系统支持的type
                                                    MomentBean bean = momentToBean(obj.toString(), obj.getInt("type"),
                                                            true, mContext);
                                                    // momentToBean can return null, and those entries
                                                    // are left out rather than delivered.
                                                    if (bean != null) {
                                                        bean.setCacheFlag(5);
                                                        beans.add(bean);
                                                    }
                                                }
                                            }
                                        }
                                        int totalSize = json.getInt("total");
                                        mListener.handleResult(true, beans, totalSize);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                mListener.handleResult(false, sBean, 0);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean, 0);
                        }

                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error, 0);
                        }
                    }
                });

    }

    /**
     * 获取关注状态的相关Moment
     *
     * @param mListener
     */
    public void getFriendMoment(final Context mContext, long create_date, final OnMultiNetWorkListener mListener) {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST,
                "https://api.babycloud.example/mCloud_Social/v1/moments/get_momentsbyfirends", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean sBean) {
                        if (data != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                try {
                                    List<MomentBean> beans = new ArrayList<>();
                                    JSONObject json = new JSONObject(data);

                                    if (json.has("moments") && json.getString("moments") != null) {

                                        JSONArray jArray = json.getJSONArray("moments");
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject obj = jArray.getJSONObject(i);
                                            if (obj.getInt("type") <= 6) { // 只处理系统支持的type
                                                MomentBean bean = momentToBean(obj.toString(), obj.getInt("type"), true,
                                                        mContext);
                                                if (bean != null) {
                                                    bean.setCacheFlag(6);
                                                    beans.add(bean);
                                                }
                                            }
                                        }
                                    }
                                    boolean flag = false;
                                    // If "nextpage" is absent, flag stays false, which tells the
                                    // caller there are no more pages.
                                    if (json.has("nextpage") && json.getInt("nextpage") > 0) { // 还有下一页
                                        flag = true;

                                    }
                                    mListener.handleResult(true, beans, flag);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                mListener.handleResult(false, sBean, false);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean, false);
                        }

                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error, false);
                        }
                    }
                });
    }

    /**
     * 获取自己的邀请码
     *
     * @param mListener
     */
    public void getInvotationCode(Context mContext, int type, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("type", String.valueOf(type));
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST,
                "https://api.babycloud.example/mCloud_User/v1/users/get_invitation_code", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean sBean) {
                        if (data != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                try {
                                    // The parse only checks that data is a JSON object; the raw
                                    // string is what gets delivered. A body that is not JSON gives
                                    // no callback.
                                    new JSONObject(data);
                                    mListener.handleResult(true, data);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);
                        }

                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * 添加亲人
     *
     * @param invitation_code
     * @param mListener
     */
    public void addMember(Context mContext, String invitation_code, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        // The logged-in user is sent as folk_id, and the invitation code selects who gets added.
        map.put("folk_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("invitation_code", invitation_code);
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST,
                "https://api.babycloud.example/mCloud_User/v1/users/add_Member", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean sBean) {
                        if (data != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                JSONObject object;
                                try {
                                    object = new JSONObject(data);
                                    // Only the "result" field is delivered, as a string. If it is
                                    // missing, the JSONException means no callback.
                                    String result = object.getString("result");
                                    mListener.handleResult(true, result);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);
                        }

                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * 删除亲人
     *
     * @param mListener
     */
    public void removeFolk(Context mContext, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        // getFolks() must hold at least one entry, and the first must be a FolkBean. Otherwise
        // this throws before any request is sent. Only that first entry is ever sent.
        map.put("folks_id", ((FolkBean) GlobalUserInfo.getInstance().getFolks().get(0)).getUser_id());
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST,
                "https://api.babycloud.example/mCloud_User/v1/users/remove_folk", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean sBean) {
                        if (data != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // As in getSuggestionInfo, a listener exception is caught and
                                // logged rather than propagated.
                                try {
                                    mListener.handleResult(true, data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });

    }

    /**
     * 加关注(method为0)或取消关注
     */
    public void addOrCancleFollow(Context mContext, String follow_id, int method, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("follow_id", follow_id);
        String url;
        // method 0 follows and any other value unfollows. Success delivers null as data, so
        // callers should check only issucceed.
        if (method == 0) {
            url = "https://api.babycloud.example/mCloud_User/v1/users/add_follow";
        } else {
            url = "https://api.babycloud.example/mCloud_User/v1/users/cancel_follow";
        }
        RequestUtil.getRequestUtil().addRequest(mContext, Request.Method.POST, url, map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean sBean) {
                        if (data != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                mListener.handleResult(true, null);
                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });

    }
}
