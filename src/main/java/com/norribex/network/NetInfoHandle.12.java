package com.norribex.network;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.LeYuApplication;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.ActivityBean;
import com.norribex.leyuobject.ActivityContentBean;
import com.norribex.leyuobject.ActivityContentHeadBean;
import com.norribex.leyuobject.ActivityItemShareBean;
import com.norribex.leyuobject.ActivityShareBean;
import com.norribex.leyuobject.AdvertiseBean;
import com.norribex.leyuobject.MyActivityBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.LogUtil;
import com.norribex.tool.PermissionUtil;
import com.norribex.tool.ToolUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the social and activity requests. Each method builds a form map, queues it through
 * RequestUtil and turns the reply into one listener callback. A reply counts as success only when
 * both the raw string and the parsed SuccuceBean exist and res_code equals "E_0000", ignoring
 * case.
 */
public class NetInfoHandle {

    /**
     * Callback shape: a success flag plus one payload. On failure the payload is the SuccuceBean
     * from the server, the request layer, or the locally built "E_60000" bean.
     */
    public interface OnUserNetWorkListener {
        <T> void handleResult(boolean success, T obj);
    }

    /**
     * Used by getActivityItemList. The arguments arrive as (success flag, head bean, content list,
     * has-next-page flag). On failure they are (false, SuccuceBean, false, null), so the second
     * argument changes type with the outcome.
     */
    public interface onBabyMomentListener {
        <T> void handleResult(T success, T head, T list, T obj);
    }

    /**
     * Arguments arrive as (success flag, list or SuccuceBean, has-next-page flag). Every failure
     * path passes false as the third argument.
     */
    public interface OnMultiNetWorkListener {
        <T> void handleResult(T type, T list, T page);
    }
    /**
     * 删除私聊会话
     */
    public void getPrivateMessageDelete(Context mContext, String conversation_id, final OnUserNetWorkListener mListener) {
        // The user id is read when the request is built, not when the reply comes back, so a
        // current user must exist at call time.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("conversation_id", conversation_id);
        // mListener must be non-null: responseData calls it without a check, and only
        // errorResponse guards against null.
        RequestUtil.getRequestUtil().addRequest(mContext,
                1,
                "https://api.babycloud.example/mCloud_Social/v1/moments/private_message/conversation_delete", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                mListener.handleResult(true, null);
                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            // A missing response or bean is reported as "E_60000" with the
                            // localized network-failure text, so callers get the same bean type as
                            // for a server error.
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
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
     * 得到活动广场列表
     */
    public void getActivityList(Context mContext, final int page, final int pageSize,
                                final OnMultiNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        // page and pageSize are sent only when positive. For example, page 0 leaves the key out,
        // and the server decides which page that means.
        if (page > 0) {
            map.put("page", String.valueOf(page));
        }
        if (pageSize > 0) {
            map.put("pagesize", String.valueOf(pageSize));
        }
        LogUtil.e("测试", "结果为：" + map.toString());
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/get_activity_list", map, null,
                0,
                new RequestUtil.MyResponseListener() {

                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            LogUtil.e("详情返回结果", response);
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // Both keys are required. A missing key makes getInt throw
                                    // JSONException, which is caught below without calling the
                                    // listener.
                                    int mPageSize = object.getInt("pagesize");
                                    int mPage = object.getInt("page");
                                    boolean nextPage = mPageSize > mPage ? true : false;
                                    List<ActivityBean> beans=new ArrayList<>();
                                    // A missing or empty "list" keeps the empty ArrayList, so the
                                    // callback never receives a null list.
                                    if(object.has("list")&& ToolUtil.checkString(object.getString("list"))){
                                        beans = GsonUtils.gsonToList(object.getString("list"),ActivityBean.class);
                                    }
                                    mListener.handleResult(true, beans, nextPage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean, false);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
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
     * 得到活动内容列表
     */
    public void getActivityItemList(Context mContext,  String activity_id,int orderway, final int page, final int pageSize,
                                    final onBabyMomentListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("activity_id", activity_id);
        // orderway is always sent, including 0. page and pageSize follow the same positive-only
        // rule as getActivityList.
        map.put("orderway", String.valueOf(orderway));
        if (page > 0) {
            map.put("page", String.valueOf(page));
        }
        if (pageSize > 0) {
            map.put("pagesize", String.valueOf(pageSize));
        }
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/get_activity_itemlist", map, null,
                0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        // 网络加载成功
                        try {
                            JSONObject object = new JSONObject(response);
                            // These values are discarded, but each read still requires its key to
                            // be present and numeric. Otherwise the JSONException aborts the
                            // callback.
                            object.getInt("pagesize");
                            object.getInt("page");
                            boolean nextPage = false;
                            // Here "nextpage" is an integer and any value above 0 means more data.
                            // getMyActivity reads the same key as a boolean instead.
                            if (object.has("nextpage") && object.getInt("nextpage") > 0) {
                                nextPage = true;
                            }
                            ActivityContentHeadBean headBean = null;
                            // "activity" and "list" are read with getString and no has() check, so
                            // a reply without either key throws instead of yielding null.
                            if (ToolUtil.checkString(object.getString("activity"))) {
                                headBean = GsonUtils.gsonToBean(object.getString("activity"),
                                        ActivityContentHeadBean.class);
                            }
                            List<ActivityContentBean> beans = new ArrayList<>();
                            if (ToolUtil.checkString(object.getString("list"))) {
                                beans = GsonUtils.gsonToList(object.getString("list"), ActivityContentBean.class);
                            }
                            // An empty page forces nextPage to false even if the server reported
                            // more, so a caller paging on this flag stops at an empty page.
                            if (beans.size() == 0) {
                                nextPage = false;
                            }
                            // The head bean goes in the second slot and the list in the third,
                            // matching the interface's parameter order (success, head, list, obj).
                            mListener.handleResult(true, headBean, beans, nextPage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // 网络加载失败
                        mListener.handleResult(false, sBean, false, null);
                    }
                } else {
                    SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                            .getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, errorBean, false, null);

                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean error) {
                if (mListener != null) {
                    mListener.handleResult(false, error, false, null);
                }
            }
        });

    }

    /**
     * 获取我的活动列表
     */
    public void getMyActivity(Context mContext, final long create_date,
                              final OnMultiNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        // Paging here is keyed by create_date rather than a page number. The long is sent as its
        // plain decimal string.
        map.put("create_date", String.valueOf(create_date));
        LogUtil.e("测试", "结果为：" + map.toString());
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/get_MyJoinactivity", map, null,
                0,
                new RequestUtil.MyResponseListener() {

                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                try {
                                    JSONObject object = new JSONObject(response);
                                    boolean nextPage = false;
                                    List<MyActivityBean> beans = new ArrayList<>();
                                    // org.json getBoolean accepts a Boolean or the strings
                                    // "true"/"false". A numeric "nextpage" such as 1 throws
                                    // JSONException here, which skips the callback.
                                    if (object.has("nextpage")) {
                                        nextPage = object.getBoolean("nextpage");
                                    }
                                    if (object.has("list") && ToolUtil.checkString(object.getString("list"))) {
                                        beans = GsonUtils.gsonToList(object.getString("list"), MyActivityBean.class);
                                    }
                                    mListener.handleResult(true, beans, nextPage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean, false);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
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
     * 参加活动
     */
    public void joinActivity(Context mContext,  String activity_id,  Bundle b,
                             final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        // "text" is optional and becomes "description" only when checkString accepts it. Otherwise
        // the key is left out of the form.
        if (b.containsKey("text") && ToolUtil.checkString(b.getString("text"))) {
            map.put("description", b.getString("text"));
        }
        map.put("activity_id", activity_id);
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        // The bundle must carry a "path" string list. It is dereferenced here for logging and then
        // passed to the encoder.
        LogUtil.e("测试", "结果为：" + map.toString() + "  ;" + b.getStringArrayList("path").toString());
        // The images are encoded before the request is queued, so this runs on the caller's
        // thread.
        byte[] mByte = BitmapUtil.newGetSrcToBitmaps(b.getStringArrayList("path"));
        // This is the only request in this class that sends a byte payload and passes 3 instead of
        // 0 as the sixth argument.
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/add_activityitem", map, mByte,
                3,
                new RequestUtil.MyResponseListener() {

                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                ActivityContentBean bean = GsonUtils.gsonToBean(response, ActivityContentBean.class);
                                // Unlike the delete calls, success here hands back the created
                                // item.
                                mListener.handleResult(true, bean);

                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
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
     * 取消或删除 活动 activity_id
     */
    public void cancelActivity(Context mContext,  String activity_id,
                               final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("activity_id", activity_id);
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        LogUtil.e("测试", "结果为：" + map.toString());
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/delete_activityitem", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                mListener.handleResult(true, null);
                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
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
     * 点赞活动
     */
    public void praiseActivity(Context mContext,  String activity_item_id,
                               final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("activity_item_id", activity_item_id);
        // This endpoint takes the acting user as "fromuser_id", not "user_id" as the other
        // activity calls do.
        map.put("fromuser_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        LogUtil.e("测试", "结果为：" + map.toString());
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/add_activitycare", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                mListener.handleResult(true, null);
                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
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
     * 分享活动内容
     */
    public void cardActivity(Context mContext, String activity_item_id,
                             final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("activity_item_id", activity_item_id);
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        LogUtil.e("测试", "结果为：" + map.toString());
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/share_activityitem", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // The listener is called on success only when "activityItem"
                                    // is present and accepted by checkString.
                                    if (object.has("activityItem") && ToolUtil.checkString(object.getString("activityItem"))) {
                                        ActivityItemShareBean bean = GsonUtils.gsonToBean(object.getString("activityItem"), ActivityItemShareBean.class);
                                        mListener.handleResult(true, bean);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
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
     * 分享活动
     */
    public void shareActivity(Context mContext, String activity_id,
                              final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("activity_id", activity_id);
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        Log.e("测试", "结果为：" + map.toString());
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/activity/share_activity", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        Log.e("测试", "返回结果为："+response);
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // As in cardActivity, the success callback depends on a
                                    // present, non-empty "activity" object.
                                    if (object.has("activity") && ToolUtil.checkString(object.getString("activity"))) {
                                        ActivityShareBean bean = GsonUtils.gsonToBean(object.getString("activity"), ActivityShareBean.class);
                                        mListener.handleResult(true, bean);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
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
     * 查询未读消息
     */
    public void getUnReadMessage(Context mContext, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        LogUtil.e("测试", "结果为：" + map.toString());
        RequestUtil.getRequestUtil().addRequest(mContext,
                1,
                "https://api.babycloud.example/mCloud_Social/v1/square/message_list", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                mListener.handleResult(true, response);
                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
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

    public void getAdvertise(final Context mContext,  final OnUserNetWorkListener mListener) {
        // This request sends an empty form and does not depend on the current user.
        Map<String, String> map = new HashMap<String, String>();
        RequestUtil.getRequestUtil().addRequest(mContext,
                1,
                "https://api.babycloud.example/mcloud_configure/v1/explain/page", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                final AdvertiseBean dBean=LeyuDB.getInstance().getAdvertise();
                                final AdvertiseBean bean = GsonUtils.gsonToBean(response, AdvertiseBean.class);
                                //判断用户版本和本地版本是否是一致的，不一致下载保存 替换本地图片
                                ImageLoader.getInstance()
                                        .loadImage(bean.getPage_url(), new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                super.onLoadingComplete(imageUri, view, loadedImage);
                                                // The picture is written only when decoding produced
                                                // a bitmap and external write permission is granted.
                                                // Without either, neither the file nor the database
                                                // changes.
                                                if (loadedImage != null && PermissionUtil.selfPermissionGranted(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                                    //保存图片
                                                    BitmapUtil.saveOrClearPhoto(loadedImage, "Leyu/.advertise",
                                                            bean.getVersion() + ".jpg");
                                                    // The database is replaced only when nothing is
                                                    // stored or the stored version is lower. For
                                                    // example, stored 5 and new 5 leaves the record
                                                    // unchanged.
                                                    if(dBean==null||dBean.getVersion()<bean.getVersion()){
                                                        //版本不一致更新数据库
                                                        LeyuDB.getInstance().saveAdvertise(bean);
                                                    }
                                                }
                                            }
                                        });
                                if(mListener!=null){
                                    mListener.handleResult(true, bean);
                                }
                            } else {
                                // 网络加载失败
                                if(mListener!=null){
                                    mListener.handleResult(true, sBean);
                                }
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
                            if(mListener!=null){
                                mListener.handleResult(true, errorBean);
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
     * 获取兑吧自动登录地址
     */
    public void getDuibaUrl(Context mContext, final int credits, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        // credits is sent as its decimal string, for example 120 becomes "120". Zero and negative
        // values are sent unchanged.
        map.put("credits", Integer.toString(credits));
        RequestUtil.getRequestUtil().addRequest(mContext, 1,
                "https://api.babycloud.example/mCloud_Social/v1/duiba/autologin_url", map, null,
                0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                                // 网络加载成功
                                mListener.handleResult(true, response);
                            } else {
                                // 网络加载失败
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000", LeYuApplication.getContext()
                                    .getResources().getString(R.string.code_netwrok_fail));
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
