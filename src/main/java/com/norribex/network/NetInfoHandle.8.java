package com.norribex.network;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import com.norribex.leyubaby.LeYuApplication;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.MomentCardBean;
import com.norribex.leyuobject.MomentPicBean;
import com.norribex.leyuobject.MomentProjectBean;
import com.norribex.leyuobject.ShareBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.ListImage_object;
import com.umeng.socialize.UMShareListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Issues network requests and hands each parsed result to a caller-supplied listener. Every
 * response path checks the listener for null, so callers may pass null to fire and forget.
 */
public class NetInfoHandle {
    /**
     * On success the call is (true, List<MomentBean>, Boolean isMore); on failure it is (false,
     * SuccuceBean, null). The parameters are generic, so the receiver must cast by position.
     */
    public interface OnMultiNetWorkListener {
        <T> void handleResult(T t1, T t2, T t3);
    }

    /**
     * The flag tells success from failure. On failure the payload is a SuccuceBean; on success it
     * depends on the request: a bean, a raw response string, or null.
     */
    public interface OnUserNetWorkListener {
        <T> void handleResult(boolean flag, T t);
    }

    /**
     * Fetches one page of a user's moments for a baby. create_date is sent as a string of the
     * given long.
     */
    public void selectUserMomentInfo(Context mContext, String user_id, String baby_id, long create_date, final OnMultiNetWorkListener mListener) {
        String mUrl = "https://api.babycloud.example/mCloud_Social/v1/moments/get_user_moments";
        Map<String, String> map = new HashMap<>();
        // The id of the logged-in user is read at call time, separately from the user being
        // viewed.
        map.put("login_user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("user_id", user_id);
        map.put("baby_id", baby_id);
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(mContext, 1, mUrl, map, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                // A missing body or missing SuccuceBean is reported as a network failure. The code
                // E_60000 and the message come from application resources, so no Activity is
                // needed.
                if (response != null && sBean != null) {
                    // Only E_0000, in any case, counts as success. Any other code is passed back
                    // unchanged as the failure payload.
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean isMore = false;
                            List<MomentBean> mList = new ArrayList<>();
                            // More pages exist only when nextpage is present and positive; a
                            // missing value or 0 leaves isMore false.
                            if (object.has("nextpage") && object.getInt("nextpage") > 0) {
                                isMore = true;
                            }
                            // An absent or empty "moments" value gives an empty list, which is
                            // still reported as success.
                            if (object.has("moments") && object.getString("moments") != null && !object.getString("moments").isEmpty()) {
                                JSONArray jArray = object.getJSONArray("moments");
                                for (int j = 0; j < jArray.length(); j++) {
                                    JSONObject obj = jArray.getJSONObject(j);
                                    // Types above 6 are skipped. Types 0 to 6, and any negative
                                    // type, go through momentToBean.
                                    if (obj.getInt("type") > 6) {
                                        continue;
                                    } else {
                                        // Converted entries that come back null are dropped, so
                                        // the list can be shorter than the JSON array.
                                        MomentBean mBean = NetInfoHandle.this.momentToBean(obj.toString(), obj.getInt("type"), false, mContext);
                                        if (mBean != null) {
                                            mList.add(mBean);
                                        }
                                    }
                                }
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, mList, isMore);
                            }
                        } catch (JSONException e) {
                            // On malformed JSON the exception is only logged and mListener is
                            // never called, so callers waiting on a result get none.
                            e.printStackTrace();
                        }
                    } else if (mListener != null) {
                        mListener.handleResult(false, sBean, null);
                    }
                } else if (mListener != null) {
                    sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, sBean, null);
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {
            @Override
            public void errorResponse(SuccuceBean sBean) {
                if (mListener != null) {
                    mListener.handleResult(false, sBean, null);
                }
            }
        });
    }

    /**
     * Fetches one page of a user's articles. Only inner_type 1 and inner_type 2 entries are kept;
     * all others are silently left out.
     */
    public void selectUserArticleInfo(Context mContext, String user_id, long create_date, final OnMultiNetWorkListener mListener) {
        String mUrl = "https://api.babycloud.example/mCloud_Social/v1/moments/get_user_articles";
        Map<String, String> map = new HashMap<>();
        map.put("login_user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("user_id", user_id);
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(mContext, 1, mUrl, map, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean isMore = false;
                            List<MomentBean> mList = new ArrayList<>();
                            if (object.has("nextpage") && object.getInt("nextpage") > 0) {
                                isMore = true;
                            }
                            if (object.has("articles") && ToolUtil.checkString(object.getString("articles"))) {
                                JSONArray jArray = object.getJSONArray("articles");
                                for (int j = 0; j < jArray.length(); j++) {
                                    JSONObject objMoment = jArray.getJSONObject(j);
                                    int innerType = objMoment.getInt("inner_type");
                                    MomentBean bean;
                                    MomentProjectBean pBean;
                                    ArrayList<ListImage_object> photo;
                                    ListImage_object cPicBean;
                                    // inner_type 1 carries a single picture, used as both the
                                    // thumbnail and the full image.
                                    if (innerType == 1) {
                                        pBean = GsonUtils.gsonToBean(objMoment.toString(), MomentProjectBean.class);
                                        bean = new MomentBean();
                                        NetInfoHandle.this.changeToMomentBean(bean, pBean);
                                        photo = new ArrayList<>();
                                        cPicBean = new ListImage_object(1, pBean.getPic_url(), 1, pBean.getPic_url());
                                        photo.add(cPicBean);
                                        bean.setPhotoPic(photo);
                                        NetInfoHandle.this.handleBabyInfo(bean);
                                        mList.add(bean);
                                    } else if (innerType == 2) {
                                        MomentPicBean pBean_p = GsonUtils.gsonToBean(objMoment.toString(), MomentPicBean.class);
                                        MomentBean bean_p = new MomentBean();
                                        NetInfoHandle.this.changeToMomentBean(bean_p, pBean_p);
                                        // With no pic_url the bean keeps no photo list, but it is
                                        // still added.
                                        if (pBean_p.getPic_url() != null) {
                                            ArrayList<ListImage_object> photo_p = new ArrayList<>();
                                            List<String> pic = GsonUtils.handlePicMap(pBean_p.getPic_url());
                                            List<String> pic_small = GsonUtils.handlePicMap(pBean_p.getPic_url_small());
                                            // pic and pic_small are indexed in parallel, so
                                            // pic_small must hold at least as many entries as pic.
                                            for (int i = 0; i < pic.size(); i++) {
                                                ListImage_object cPicBean_p = new ListImage_object(1, pic_small.get(i), 1, pic.get(i));
                                                photo_p.add(cPicBean_p);
                                            }
                                            bean_p.setPhotoPic(photo_p);
                                        }
                                        NetInfoHandle.this.handleBabyInfo(bean_p);
                                        mList.add(bean_p);
                                    }
                                }
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, mList, isMore);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (mListener != null) {
                        mListener.handleResult(false, sBean, null);
                    }
                } else if (mListener != null) {
                    sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, sBean, null);
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {
            @Override
            public void errorResponse(SuccuceBean sBean) {
                if (mListener != null) {
                    mListener.handleResult(false, sBean, null);
                }
            }
        });
    }

    /**
     * Fetches the current user's favourites. Each entry wraps the favourited item under "moment"
     * next to its own create_date.
     */
    public void selectUserFavoriteInfo(Context mContext, long create_date, final OnMultiNetWorkListener mListener) {
        String mUrl = "https://api.babycloud.example/mCloud_Social/v1/moments/get_user_favorites";
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(mContext, 1, mUrl, map, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean isMore = false;
                            List<MomentBean> mList = new ArrayList<>();
                            if (object.has("nextpage") && object.getInt("nextpage") > 0) {
                                isMore = true;
                            }
                            if (object.has("favorites") && ToolUtil.checkString(object.getString("favorites"))) {
                                JSONArray jArray = object.getJSONArray("favorites");
                                for (int j = 0; j < jArray.length(); j++) {
                                    JSONObject obj = jArray.getJSONObject(j);
                                    if (obj.has("moment")) {
                                        obj.getString("moment");
                                    }
                                    // getJSONObject throws when "moment" is absent. The catch
                                    // below then drops the whole page, not just this entry.
                                    JSONObject objMoment = obj.getJSONObject("moment");
                                    int innerType = objMoment.getInt("inner_type");
                                    MomentBean bean;
                                    MomentProjectBean pBean;
                                    ArrayList<ListImage_object> photo;
                                    ListImage_object cPicBean;
                                    // inner_type 0 is a plain moment: types above 6 are skipped,
                                    // and it is converted as a favourite (true).
                                    if (innerType == 0) {
                                        if (objMoment.getInt("type") <= 6) {
                                            MomentBean mBean = NetInfoHandle.this.momentToBean(obj.getString("moment"), objMoment.getInt("type"), true, mContext);
                                            if (mBean != null) {
                                                // The favourite's own create_date, read from the
                                                // outer entry rather than the moment, is stored
                                                // through setHeadType.
                                                mBean.setHeadType(obj.getLong("create_date"));
                                                mList.add(mBean);
                                            }
                                        } else {
                                            continue;
                                        }
                                    } else if (innerType == 1) {
                                        pBean = GsonUtils.gsonToBean(obj.getString("moment"), MomentProjectBean.class);
                                        bean = new MomentBean();
                                        NetInfoHandle.this.changeToMomentBean(bean, pBean);
                                        bean.setHeadType(obj.getLong("create_date"));
                                        photo = new ArrayList<>();
                                        cPicBean = new ListImage_object(1, pBean.getPic_url(), 1, pBean.getPic_url());
                                        photo.add(cPicBean);
                                        bean.setPhotoPic(photo);
                                        NetInfoHandle.this.handleBabyInfo(bean);
                                        // Project favourites always have one picture, so the type
                                        // is forced to 1.
                                        bean.setType(1);
                                        mList.add(bean);
                                    } else if (innerType == 2) {
                                        MomentCardBean pBean_c = GsonUtils.gsonToBean(obj.getString("moment"), MomentCardBean.class);
                                        MomentBean bean_c = new MomentBean();
                                        NetInfoHandle.this.changeToMomentBean(bean_c, pBean_c);
                                        bean_c.setHeadType(obj.getLong("create_date"));
                                        // A card with no pictures becomes type 0; a card with at
                                        // least one picture becomes type 1.
                                        if (pBean_c.getPic() == null || pBean_c.getPic().size() <= 0) {
                                            bean_c.setType(0);
                                        } else {
                                            ArrayList<ListImage_object> photo_c = new ArrayList<>();
                                            List<String> pic_c = GsonUtils.handlePicMap(pBean_c.getPic());
                                            List<String> pic_c_small = GsonUtils.handlePicMap(pBean_c.getPic_small());
                                            // The thumbnail list is indexed in parallel with
                                            // pic_c, so it must be at least as long.
                                            for (int i = 0; i < pic_c.size(); i++) {
                                                ListImage_object cPicBean_c = new ListImage_object(1, pic_c_small.get(i), 1, pic_c.get(i));
                                                photo_c.add(cPicBean_c);
                                            }
                                            bean_c.setPhotoPic(photo_c);
                                            bean_c.setType(1);
                                        }
                                        NetInfoHandle.this.handleBabyInfo(bean_c);
                                        mList.add(bean_c);
                                    }

                                }
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, mList, isMore);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (mListener != null) {
                        mListener.handleResult(false, sBean, null);
                    }
                } else if (mListener != null) {
                    sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, sBean, null);
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {
            @Override
            public void errorResponse(SuccuceBean sBean) {
                if (mListener != null) {
                    mListener.handleResult(false, sBean, null);
                }
            }
        });
    }

    /**
     * Asks the server for share content, then opens the third-party share with the returned title,
     * description and URL. bmp travels with the request.
     */
    public void thirdShare(Context mContext, String share_id, int inner_type, final int shareType, byte[] bmp, final UMShareListener listener, final OnUserNetWorkListener mListener) {
        String mUrl = "https://api.babycloud.example/mCloud_Social/v1/moments/share";
        Map<String, String> map = new HashMap<>();
        // share_id is sent only when it is non-null and non-empty.
        if (share_id != null && !share_id.isEmpty()) {
            map.put("share_id", share_id);
        }
        map.put("inner_type ", Integer.toString(inner_type));
        map.put("user_id ", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        // Held in a final local so the response callback can use it for the share.
        final Context context = mContext;
        RequestUtil.getRequestUtil().addRequest(context, 1, mUrl, map, bmp, 2, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        ShareBean mBean = GsonUtils.gsonToBean(response, ShareBean.class);
                        if (mBean != null) {
                            // mContext must be an Activity, or this cast throws
                            // ClassCastException. The share sheet is started before the listener
                            // hears of success.
                            ThirdShareUtil.getInstance().startShare(mBean.getTitle(), mBean.getDescription(), mBean.getUrl(), (Activity) context, listener, shareType);
                            if (mListener != null) {
                                mListener.handleResult(true, mBean);
                            }
                        } else if (mListener != null) {
                            // A successful code whose body does not map to ShareBean is still
                            // reported as success, with a null payload and no share opened.
                            mListener.handleResult(true, null);
                        }
                    } else if (mListener != null) {
                        mListener.handleResult(false, sBean);
                    }
                } else if (mListener != null) {
                    sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, sBean);
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {
            @Override
            public void errorResponse(SuccuceBean sBean) {
                if (mListener != null) {
                    mListener.handleResult(false, sBean);
                }
            }
        });
    }

    /**
     * Deletes a message of the given type. message_id is sent only when non-empty; a successful
     * result carries a null payload.
     */
    public void deleteMessage(Context mContext, String message_id, int type, final OnUserNetWorkListener mListener) {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("type", String.valueOf(type));
        if (message_id != null && !message_id.isEmpty()) {
            map.put("message_id", message_id);
        }
        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mcloud_messages/v1/delete", map, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        if (mListener != null) {
                            mListener.handleResult(true, null);
                        }
                    } else if (mListener != null) {
                        mListener.handleResult(false, sBean);
                    }
                } else if (mListener != null) {
                    sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, sBean);
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {
            @Override
            public void errorResponse(SuccuceBean sBean) {
                if (mListener != null) {
                    mListener.handleResult(false, sBean);
                }
            }
        });
    }

    /**
     * Fetches new messages. On success the raw response string is handed over unparsed for the
     * caller to read.
     */
    public void getMessage(Context mContext, final OnUserNetWorkListener mListener)
    {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mcloud_messages/v1/get_new_messages", map, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        if (mListener != null) {
                            mListener.handleResult(true,response);
                        }
                    } else if (mListener != null) {
                        mListener.handleResult(false, sBean);
                    }
                } else if (mListener != null) {
                    sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, sBean);
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {
            @Override
            public void errorResponse(SuccuceBean sBean) {
                if (mListener != null) {
                    mListener.handleResult(false, sBean);
                }
            }
        });
    }

    /**
     * Fetches older messages of a type. create_date and type are sent as decimal strings, and the
     * raw response is passed on as in getMessage.
     */
    public void getEarlierMessage(Context mContext, long create_date, int type, final OnUserNetWorkListener mListener) {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("create_date", String.valueOf(create_date));
        map.put("type", String.valueOf(type));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mcloud_messages/v1/dope", map, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        if (mListener != null) {
                            mListener.handleResult(true,response);
                        }
                    } else if (mListener != null) {
                        mListener.handleResult(false, sBean);
                    }
                } else if (mListener != null) {
                    sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                    mListener.handleResult(false, sBean);
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {
            @Override
            public void errorResponse(SuccuceBean sBean) {
                if (mListener != null) {
                    mListener.handleResult(false, sBean);
                }
            }
        });
    }

    /**
     * Registers the push device token with the platform name and the OS release string, for
     * example "9".
     */
    public void updatePushToken(Context mContext, String device_token,final OnUserNetWorkListener mListener) {
        // Runs only when a user id is stored in LeYuPrefsClass. Otherwise no request is sent and
        // mListener is never called.
        if (ToolUtil.checkString(LeYuPrefsClass.getInstance().getUserId())) {
            Map<String, String> map = new HashMap<>();
            // The id checked above comes from LeYuPrefsClass, but the id sent comes from
            // GlobalUserInfo.
            map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
            map.put("system_type", "android");
            map.put("system_version", Build.VERSION.RELEASE);
            map.put("device_token", device_token);
            RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_User/v1/users/token_update", map, null, 0, new RequestUtil.MyResponseListener() {
                @Override
                public void responseData(String response, SuccuceBean sBean) {
                    if (response != null && sBean != null) {
                        if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {
                            if (mListener != null) {
                                mListener.handleResult(true,response);
                            }
                        } else if (mListener != null) {
                            mListener.handleResult(false, sBean);
                        }
                    } else if (mListener != null) {
                        sBean = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, sBean);
                    }

                }
            }, new RequestUtil.MyErrorResponseListener() {
                @Override
                public void errorResponse(SuccuceBean sBean) {
                    if (mListener != null) {
                        mListener.handleResult(false, sBean);
                    }
                }
            });
        }
    }
}
