package com.norribex.network;
import android.content.Context;
import com.norribex.leyubaby.LeYuApplication;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.MemberBean;
import com.norribex.leyuobject.PersonMessageBean;
import com.norribex.leyuobject.PersonMessageContentBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.ToolUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the user and social endpoints. Each method builds a form map, queues one request and turns
 * the reply into a listener callback. A reply is a success only when both data and bean are
 * non-null and the bean's code equals "E_0000", compared ignoring case.
 */
public class NetInfoHandle {
    /**
     * Callback for requests that yield one value. T is inferred separately at each call, so
     * "result" may be a list, an Integer, a raw JSON String, null or a SuccuceBean. When ok is
     * false it is always a SuccuceBean.
     */
    public interface OnUserNetWorkListener {
        public <T> void handleResult(boolean ok, T result);
    }

    /**
     * Callback for three-part results. Every caller passes a Boolean success flag first; the other
     * two slots depend on the method.
     */
    public interface OnMultiNetWorkListener {
        public <T> void handleResult(T one,T two,T three);
    }

    /**
     * Callback for four-part results: success flag, payload or error bean, has-next flag, and
     * total count.
     */
    public interface onBabyMomentListener {
        public <T> void handleResult(T one, T two, T three, T fourth);
    }

    /**
     * Loads one page of the follow list for user_id as seen by the logged-in user. Success gives
     * (true, List<MemberBean>, hasNext, totalfollow); every failure gives (false, SuccuceBean,
     * false, 0).
     */
    public void getFollowList(Context context, String user_id, int type,
                              int page, int pageSize, final onBabyMomentListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        // The logged-in user's id is read here, so a user must already be stored in GlobalUserInfo
        // before this is called.
        map.put("login_user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("type", String.valueOf(type));
        // A page or pageSize of zero or less is left out of the request, so the server's own
        // default applies.
        if (page > 0) {
            map.put("page", String.valueOf(page));
        }
        if (pageSize > 0) {
            map.put("pagesize", String.valueOf(pageSize));
        }
        RequestUtil.getRequestUtil().addRequest(context, 1,
                "https://api.service.example/mCloud_User/v1/users/get_followslist", map, null, 0,
                new RequestUtil.MyResponseListener() {

                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase(
                                    "E_0000")) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    boolean hasNext = false;
                                    // More pages are assumed when the reply reports a "pagesize"
                                    // of at least 20. For example, 20 gives true and 19 gives
                                    // false.
                                    if (object.getInt("pagesize") >= 20) {
                                        hasNext = true;
                                    }
                                    List<MemberBean> list = new ArrayList<MemberBean>();
                                    // A missing or empty "list" leaves the empty ArrayList in
                                    // place, so the listener never receives a null list on
                                    // success.
                                    if (object.has("list")
                                            && !ToolUtil.isEmpty(object
                                            .getString("list"))) {
                                        list = GsonUtils.gsonToList(
                                                object.getString("list"),
                                                MemberBean.class);
                                    }
                                    listener.handleResult(true, list, hasNext,object.getInt("totalfollow"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean, false,0);
                            }
                        } else {
                            // Used when data or bean is null. It builds a local "E_60000" bean
                            // carrying the code_netwrok_fail text, so callers always get a
                            // SuccuceBean on failure.
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, errorBean, false,0);
                        }
                    }
                },
                new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        // Only this error path checks for a null listener. The success path calls
                        // it directly.
                        if (listener != null) {
                            listener.handleResult(false, error, false,0);
                        }
                    }
                });
    }
    
    

    /**
     * Fetches follow and fan counts for user_id. Success gives (true, totalfollow, totalfans) as
     * Integers. Failure gives (false, SuccuceBean, null).
     */
    public void getFollowCount(Context context, String user_id,final OnMultiNetWorkListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user_id);
        RequestUtil.getRequestUtil().addRequest(context, 1,
                "https://api.service.example/mCloud_User/v1/users/get_followscount", map, null, 0,
                new RequestUtil.MyResponseListener() {

                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase(
                                    "E_0000")) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    int friendCount = 0;
                                    int fansCount = 0;
                                    friendCount = object.getInt("totalfollow");
                                    fansCount = object.getInt("totalfans");
                                    listener.handleResult(true, friendCount, fansCount);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean,null);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, errorBean, null);
                        }
                    }
                },
                new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error, null);
                        }
                    }
                });
    }

    /**
     * Asks about the relation between the logged-in user and follow_id. Success delivers the
     * reply's "followtype" as an Integer.
     */
    public void getUsersRelationship(Context context,String follow_id,final OnUserNetWorkListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("follow_id", follow_id);
        RequestUtil.getRequestUtil().addRequest(context, 1,
                "https://api.service.example/mCloud_User/v1/users/get_followscount", map, null, 0,
                new RequestUtil.MyResponseListener() {

                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    int follow_type = 0;
                                    follow_type = object.getInt("followtype");
                                    listener.handleResult(true, follow_type);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, errorBean);
                        }
                    }
                },
                new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * Searches users by nickname for the given page. Success gives (true, List<MemberBean>,
     * hasNext). Failure gives (false, SuccuceBean, false).
     */
    public void selectUserByNickname(Context context, String nick_name,
                                     final int page, int pageSize,
                                     final OnMultiNetWorkListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("nickname", nick_name);
        if (page > 0) {
            map.put("page", String.valueOf(page));
        }
        if (pageSize > 0) {
            map.put("pagesize", String.valueOf(pageSize));
        }
        RequestUtil.getRequestUtil().addRequest(context, 1,
                "https://api.service.example/mCloud_User/v1/users/search_userlistBynickname", map, null, 0,
                new RequestUtil.MyResponseListener() {

                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase(
                                    "E_0000")) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    boolean hasNext = false;
                                    // More pages are assumed while "total" reaches page * 20. For
                                    // example, total 45 on page 2 gives 45 >= 40, so true; on page
                                    // 3 it gives 45 < 60, so false. With page 0 the page is not
                                    // sent and 0 * 20 makes any total count as true.
                                    if (object.getInt("total") >= page * 20) {
                                        hasNext = true;
                                    }
                                    List<MemberBean> list = new ArrayList<MemberBean>();
                                    if (object.has("list")
                                            && !ToolUtil.isEmpty(object
                                            .getString("list"))) {
                                        list = GsonUtils.gsonToList(
                                                object.getString("list"),
                                                MemberBean.class);
                                    } else {
                                        hasNext = false;
                                    }
                                    listener.handleResult(true, list, hasNext);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean, false);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, errorBean, false);
                        }
                    }
                },
                new RequestUtil.MyErrorResponseListener() {

                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error, false);
                        }
                    }
                });
    }
    
    /**
     * Loads recommended users for the logged-in user. Success delivers a List<MemberBean>, which
     * is empty rather than null when "list" is missing or empty.
     */
    public void getRecommandUser(Context context, final OnUserNetWorkListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1,"https://api.service.example/mCloud_User/v1/users/getsamebaby", map, null, 0,
                new RequestUtil.MyResponseListener(){
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    List<MemberBean> list = new ArrayList<MemberBean>();
                                    if (object.has("list") && !ToolUtil.isEmpty(object.getString("list"))) {
                                        list = GsonUtils.gsonToList(object.getString("list"),MemberBean.class);
                                    }
                                    listener.handleResult(true, list);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, errorBean);
                        }
                    }
                },
                new RequestUtil.MyErrorResponseListener(){
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * Success hands the raw reply string to the listener unparsed.
     */
    public void preCheckRecord(Context context,final OnUserNetWorkListener listener) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1,"https://api.service.example/mCloud_Social/v1/checkrecord/pre_checkrecord", map, null,0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase(
                                    "E_0000")) {
                                // This catch wraps only the listener call, so an exception thrown
                                // inside the callback is printed instead of reaching the request
                                // layer.
                                try {
                                    listener.handleResult(true, data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, errorBean);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * Success hands the raw reply string to the listener unparsed.
     */
    public void addCheckRecord(Context context,final OnUserNetWorkListener listener) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1,"https://api.service.example/mCloud_Social/v1/checkrecord/add_checkrecord", map, null,0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase(
                                    "E_0000")) {
                                try {
                                    listener.handleResult(true, data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean);
                            }
                        } else {
                            // When data is null but a bean arrived with code "E_0030_0021", that
                            // bean is passed through as is. Every other null case is reported as
                            // the generic "E_60000" failure.
                            if(bean != null && bean.getRes_code().equalsIgnoreCase("E_0030_0021")){
                                listener.handleResult(false, bean);
                            }else{
                                SuccuceBean bean2 = new SuccuceBean("E_60000",
                                        LeYuApplication.getContext().getResources()
                                                .getString(R.string.code_netwrok_fail));
                                listener.handleResult(false, bean2);
                            }
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * Success delivers the reply's "total" as an Integer.
     */
    public void getAllCheckRecord(Context context,final OnUserNetWorkListener listener){
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1,"https://api.service.example/mCloud_Social/v1/gold/get_totalgold", map, null,0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase(
                                    "E_0000")) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    // A missing "total" throws, and then no callback is made.
                                    listener.handleResult(true, object.getInt("total"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean);
                            }
                        } else {
                            SuccuceBean bean2 = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources()
                                            .getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, bean2);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * Success hands the raw reply JSON string to the listener. Parsing is left to the caller.
     */
    public void getMyInfo(Context context,final OnUserNetWorkListener listener){
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1,"https://api.service.example/mCloud_User/v1/users/get_myinfo", map, null,0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                listener.handleResult(true, data);
                            } else {
                                listener.handleResult(false, bean);
                            }
                        } else {
                            SuccuceBean bean2 = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, bean2);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * sender_id is taken from the caller, not from GlobalUserInfo. Success delivers a null result,
     * so callers should check only the ok flag.
     */
    public void sendPrivateMessage(Context context,String sender_id,String receiver_id, String text, final OnUserNetWorkListener listener){
        Map<String,String> map = new HashMap<String,String>();
        map.put("sender_id",sender_id);
        map.put("receiver_id",receiver_id);
        map.put("text",text);
        RequestUtil.getRequestUtil().addRequest(context, 1,"https://api.service.example/mCloud_Social/v1/moments/private_message/send", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                listener.handleResult(true,null);
                            } else {
                                listener.handleResult(false, bean);
                            }
                        } else {
                            SuccuceBean bean2 = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, bean2);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error);
                        }
                    }
                });
    }

    /**
     * Loads one page of conversations for the logged-in user. create_date is sent as a decimal
     * string to mark where the page starts. Success gives (true, List<PersonMessageBean>,
     * hasNext).
     */
    public void getPrivateMessageList(final Context context, final long create_date,final OnMultiNetWorkListener listener){
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id",GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("create_date",String.valueOf(create_date));
        RequestUtil.getRequestUtil().addRequest(context, 1,"https://api.service.example/mCloud_Social/v1/moments/private_message/conversation_list", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    boolean hasNext = false;
                                    List<PersonMessageBean> list = new ArrayList<PersonMessageBean>();
                                    /**
                                     * 先检测数据是否还有看页
                                     */
                                    if(jsonObject.has("next_page")) {
                                        if(jsonObject.getInt("next_page") > 0) {
                                            hasNext = true;
                                        }
                                    }
                                    // Conversations are read only when the key is present and
                                    // ToolUtil.checkString accepts its string form. Otherwise an
                                    // empty list is delivered.
                                    if(jsonObject.has("conversation_list") && ToolUtil.checkString(jsonObject.getString("conversation_list"))) {
                                        JSONArray items = jsonObject.getJSONArray("conversation_list");
                                        for(int i = 0; i < items.length();i++) {
                                            // Each row needs "conversation_id", "new_messages", a
                                            // nested "user" and a nested "latest_message". Any
                                            // missing key throws, and the whole reply is dropped
                                            // with no callback.
                                            JSONObject object = items.getJSONObject(i);
                                            PersonMessageBean messageBean = new PersonMessageBean();
                                            // Every bean is stamped with the logged-in user's id
                                            // so rows can be linked to the account that loaded
                                            // them.
                                            messageBean.setLogin_user_id(GlobalUserInfo.getInstance().getUserInfo().getUser_id());
                                            messageBean.setConversation_id(object.getString("conversation_id"));
                                            messageBean.setNick_name(object.getJSONObject("user").getString("nick_name"));
                                            messageBean.setIcon(object.getJSONObject("user").getString("icon"));
                                            messageBean.setText(object.getJSONObject("latest_message").getString("text"));
                                            // The message time is read with getInt, so it must fit
                                            // in an int even though the request cursor is a long.
                                            messageBean.setCreate_date(object.getJSONObject("latest_message").getInt("create_date"));
                                            messageBean.setUser_id(object.getJSONObject("user").getString("user_id"));
                                            messageBean.setNew_messages(object.getInt("new_messages"));
                                            list.add(messageBean);
                                        }
                                    }
                                    listener.handleResult(true, list,hasNext);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean, false);
                            }
                        } else {
                            SuccuceBean bean2 = new SuccuceBean("E_60000",
                                    LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, bean2, false);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error, false);
                        }
                    }
                });
    }

    /**
     * Loads one page of messages between the logged-in user and other_id, which is sent as
     * "another_id". Success gives (true, List<PersonMessageContentBean>, hasNext).
     */
    public void getPrivateMessageDetail(Context context, long create_date,String other_id,final OnMultiNetWorkListener listener) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("create_date",String.valueOf(create_date));
        map.put("another_id",other_id);
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.service.example/mCloud_Social/v1/moments/private_message/conversation_info", map, null, 0,
                new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String data, SuccuceBean bean) {
                        if (data != null && bean != null) {
                            if (bean.getRes_code().equalsIgnoreCase("E_0000")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    boolean hasNext = false;
                                    List<PersonMessageContentBean> list = new ArrayList<PersonMessageContentBean>();
                                    /**
                                     * 先检测数据是否还有看页
                                     */
                                    if(jsonObject.has("next_page")) {
                                        if(jsonObject.getInt("next_page") > 0) {
                                            hasNext = true;
                                        }
                                    }
                                    if(jsonObject.has("conversation_info") && ToolUtil.checkString(jsonObject.getString("conversation_info"))) {
                                        JSONObject object = jsonObject.getJSONObject("conversation_info");
                                        // The sender and receiver are read once for the whole
                                        // conversation and copied onto every message bean below.
                                        String send_id = object.getJSONObject("sender").getString("user_id");
                                        String send_name = object.getJSONObject("sender").getString("nick_name");
                                        String receiver_id = object.getJSONObject("receiver").getString("user_id");
                                        String receiver_name = object.getJSONObject("receiver").getString("nick_name");
                                        // Messages in "message_sended" are tagged type 1 and carry
                                        // the sender's id and nickname.
                                        if(object.has("message_sended") && ToolUtil.checkString(object.getString("message_sended"))) {
                                            JSONArray items = object.getJSONArray("message_sended");
                                            for(int i = 0; i < items.length();i++) {
                                                JSONObject object1 = items.getJSONObject(i);
                                                PersonMessageContentBean contentBean = new PersonMessageContentBean();
                                                contentBean.setLogin_user_id(GlobalUserInfo.getInstance().getUserInfo().getUser_id());
                                                contentBean.setText(object1.getString("text"));
                                                contentBean.setCreate_date(object1.getInt("create_date"));
                                                contentBean.setUser_id(send_id);
                                                // Both loops store the conversation's receiver id
                                                // here, whichever side wrote the message.
                                                contentBean.setReceive_id_flag(receiver_id);
                                                contentBean.setNick_name(send_name);
                                                contentBean.setType(1);
                                                list.add(contentBean);
                                            }
                                        }
                                        // Messages in "message_received" are tagged type 2 and
                                        // carry the receiver's id and nickname.
                                        if(object.has("message_received") && ToolUtil.checkString(object.getString("message_received"))) {
                                            JSONArray items = object.getJSONArray("message_received");
                                            for(int i = 0; i < items.length();i++) {
                                                JSONObject object1 = items.getJSONObject(i);
                                                PersonMessageContentBean contentBean = new PersonMessageContentBean();
                                                contentBean.setLogin_user_id(GlobalUserInfo.getInstance().getUserInfo().getUser_id());
                                                contentBean.setText(object1.getString("text"));
                                                contentBean.setCreate_date(object1.getInt("create_date"));
                                                contentBean.setUser_id(receiver_id);
                                                contentBean.setReceive_id_flag(receiver_id);
                                                contentBean.setNick_name(receiver_name);
                                                contentBean.setType(2);
                                                list.add(contentBean);
                                            }
                                        }
                                        // The two arrays are appended one after the other. Sorting
                                        // by the bean's natural order merges them into one
                                        // sequence. It runs only when "conversation_info" was
                                        // present, and an empty list is left as is.
                                        Collections.sort(list);
                                    }
                                    // hasNext comes only from "next_page", so a page can report
                                    // more data even when its message list is empty.
                                    listener.handleResult(true, list,hasNext);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                listener.handleResult(false, bean, false);
                            }
                        } else {
                            SuccuceBean bean2 = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            listener.handleResult(false, bean2, false);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (listener != null) {
                            listener.handleResult(false, error, false);
                        }
                    }
                });
    }
}
