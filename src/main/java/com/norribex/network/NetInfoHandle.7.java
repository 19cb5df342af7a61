package com.norribex.network;

import android.content.Context;

import com.norribex.leyubaby.LeYuApplication;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.CircleBean;
import com.norribex.leyuobject.DoctorBean;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.MomentPicBean;
import com.norribex.leyuobject.MomentProjectBean;
import com.norribex.leyuobject.ProjectBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.BitmapUtil;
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
 * 接口信息请求处理
 */
public class NetInfoHandle {

    /**
     * Receives (true, result) on success or (false, SuccuceBean) on failure. T is inferred
     * separately for each call, so the receiver must cast the second argument according to the
     * first.
     */
    public interface OnUserNetWorkListener {
        <T> void handleResult(boolean isSuccuce, T t);
    }

    /**
     * Callers in this class send (true, list, nextPageFlag) on success and (false, SuccuceBean,
     * null) on failure. The receiver decides how to cast the other two arguments by looking at the
     * first.
     */
    public interface OnMultiNetWorkListener {
        <T> void handleResult(T t1, T t2, T t3);
    }

    /**
     * This follows the same pattern as OnMultiNetWorkListener with a fourth slot.
     * selectLeyuCircleContent uses that slot for the circle member count and fills it with null on
     * failure.
     */
    public interface onBabyMomentListener {
        <T> void handleResult(T t1, T t2, T t3, T t4);
    }

    /**
     * Fetches the current user's moments older than create_date. network_delay is always sent as
     * 0, and success reports a list of MomentBean plus a next-page flag.
     */
    public void getAllBabyMoment(Context context, long create_date, final OnMultiNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        // getUserInfo() is dereferenced directly, so user info must be present before any request
        // in this class is made.
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/all_earlier_moments", map, null, 0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    // Only E_0000, compared ignoring case, counts as success. Any other res_code
                    // is passed back unchanged as the failure value.
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            // The list starts empty, so a reply without "moments" still reports
                            // success with an empty list, never null.
                            List<MomentBean> mList = new ArrayList<MomentBean>();
                            boolean isNextPage = false;
                            JSONObject jsonObject = new JSONObject(response);
                            // The nextpage flag is true only when the key is present and its value
                            // is above 0. For example, "nextpage":2 gives true, while a missing
                            // key or "nextpage":0 gives false.
                            if (jsonObject.has("nextpage") && jsonObject.getInt("nextpage") > 0) {
                                isNextPage = true;
                            }
                            if (jsonObject.has("moments") && jsonObject.getString("moments") != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("moments");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject mObject = jsonArray.getJSONObject(i);
                                    // Only moments whose type is 6 or lower are kept. When
                                    // momentToBean returns null for a moment, that moment is
                                    // skipped as well.
                                    if (mObject.getInt("type") <= 6) {
                                        MomentBean bean = momentToBean(mObject.toString(), mObject.getInt("type"), true, context);
                                        if (bean != null) {
                                            // Each request marks its beans with its own cache
                                            // flag. This one uses 1; rank uses 2, circle articles
                                            // and published cards use 3, and project articles use
                                            // 4.
                                            bean.setCacheFlag(1);
                                            mList.add(bean);
                                        }
                                    }
                                }
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, mList, isNextPage);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean, null);
                        }
                    }
                } else {
                    if (mListener != null) {
                        // When either the body or the parsed status is null, the listener gets a
                        // locally built E_60000 status carrying the network-failure string.
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail, null);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                // Transport errors go straight to the listener with the SuccuceBean supplied by
                // RequestUtil.
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean, null);
                }
            }
        });


    }

    /**
     * Fetches the resource-library project list for the current user. Success reports a list of
     * ProjectBean, which may be null, plus a next-page flag.
     */
    public void selectAllProject(Context context, long create_date, final OnMultiNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/get_resourcelibrary", map, null, 0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            List<ProjectBean> mList = null;
                            boolean isNextPage = false;
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("nextpage") && jsonObject.getInt("nextpage") > 0) {
                                isNextPage = true;
                            }
                            if (jsonObject.has("projects") && jsonObject.getString("projects") != null && !jsonObject.getString("projects").isEmpty()) {
                                // mList stays null when "projects" is missing or empty. Success
                                // here can therefore carry a null list, while the moment and
                                // article requests always send an empty one.
                                mList = GsonUtils.gsonToList(jsonObject.getString("projects"), ProjectBean.class);
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, mList, isNextPage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean, null);
                        }
                    }
                } else {
                    if (mListener != null) {
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail, null);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean, null);
                }
            }
        });
    }

    /**
     * Fetches the baby rank for the current user. Success reports the type-1 rank entries as
     * MomentBean with cache flag 2.
     */
    public void selectBabyRank(Context context, String modify_date, final OnMultiNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/square/baby_rank", map, null, 0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        String last_modified = null;
                        try {
                            List<MomentBean> mList = new ArrayList<MomentBean>();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("circle")) {
                                jsonObject.getInt("circle");
                            }
                            if (jsonObject.has("rank")) {
                                // handleJsonPicture turns the rank object into a list of JSON
                                // strings, and each string is parsed as one MomentPicBean.
                                List<String> pBeans = ToolUtil.handleJsonPicture(jsonObject.getJSONObject("rank"));
                                for (int i = 0; i < pBeans.size(); i++) {
                                    String cObject = pBeans.get(i);
                                    MomentPicBean pBean = GsonUtils.gsonToBean(cObject, MomentPicBean.class);
                                    MomentBean bean = new MomentBean();
                                    changeToMomentBean(bean, pBean);
                                    // In the rank path, handleBabyInfo runs only for entries that
                                    // carry pictures. The circle, project and publish paths call
                                    // it whether or not pictures are present.
                                    if (pBean.getPic_url() != null) {
                                        List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                        List<String> pic = GsonUtils.handlePicMap(pBean.getPic_url());
                                        List<String> picSmall = GsonUtils.handlePicMap(pBean.getPic_url_small());
                                        for (int j = 0; j < pic.size(); j++) {
                                            // Small and full pictures are paired by index, so
                                            // pic_url_small must list at least as many entries as
                                            // pic_url.
                                            ListImage_object mObj = new ListImage_object(1, picSmall.get(j), 1, pic.get(j));
                                            pics.add(mObj);
                                        }
                                        bean.setPhotoPic(pics);
                                        handleBabyInfo(bean);
                                    }
                                    // Rank beans are marked with cache flag 2, which keeps them
                                    // apart from the 1, 3 and 4 used by the other requests.
                                    bean.setCacheFlag(2);
                                    // Every rank entry is parsed, but only beans whose type is 1
                                    // are passed to the listener.
                                    if (bean.getType() == 1) {
                                        mList.add(bean);
                                    }
                                }
                            }

                            if (mListener != null) {
                                mListener.handleResult(true, mList, last_modified);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean, null);
                        }
                    }
                } else {
                    if (mListener != null) {
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail, null);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean, null);
                }
            }
        });
    }

    /**
     * Fetches one page of articles in the given project older than create_date, with the caller's
     * network_delay. Success reports MomentBean items with cache flag 4.
     */
    public void selectOneProjectArticles(Context context, long create_date, int network_delay, String project_id, final OnMultiNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(network_delay));
        map.put("project_id", project_id);
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/get_resourcelibrary_articles", map, null, 0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            List<MomentBean> mList = null;
                            boolean isNextPage = false;
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("nextpage") && jsonObject.getInt("nextpage") > 0) {
                                isNextPage = true;
                            }
                            // The list is created before the "articles" check. Success therefore
                            // always carries a non-null list, which is empty when "articles" is
                            // missing or blank.
                            mList = new ArrayList<MomentBean>();
                            if (jsonObject.has("articles") && jsonObject.getString("articles") != null && !jsonObject.getString("articles").isEmpty()) {
                                List<MomentProjectBean> pBeans = GsonUtils.gsonToList(jsonObject.getString("articles"), MomentProjectBean.class);
                                for (MomentProjectBean pBean : pBeans) {
                                    MomentBean bean = new MomentBean();
                                    changeToMomentBean(bean, pBean);
                                    List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                    // Each project article carries a single picture URL, so that
                                    // URL fills both the small and the full slot.
                                    ListImage_object imgPic = new ListImage_object(1, pBean.getPic_url(), 1, pBean.getPic_url());
                                    pics.add(imgPic);
                                    bean.setPhotoPic(pics);
                                    // The project id comes from the request argument, not from the
                                    // response. Every article in the page is tagged with the
                                    // project that was asked for.
                                    bean.setProject_id(project_id);
                                    bean.setCacheFlag(4);
                                    // article_id is stored as the moment id, so project articles
                                    // share that field with ordinary moments.
                                    bean.setMoment_id(pBean.getArticle_id());
                                    bean.setHtml_url(pBean.getHtml_url());
                                    handleBabyInfo(bean);
                                    mList.add(bean);
                                }
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, mList, isNextPage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean, null);
                        }
                    }
                } else {
                    if (mListener != null) {
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail, null);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean, null);
                }
            }
        });
    }

    /**
     * 说明:获取所有育乐圈列表
     *
     * @param context
     * @param create_date
     * @param mListener
     */
    public void getLeyuCircleList(Context context, long create_date, final OnMultiNetWorkListener mListener) {
        // Unlike the other list requests, this one sends no user_id, only the paging date and a
        // network_delay of 0.
        Map<String, String> map = new HashMap<>();
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/square/get_circles", map, null, 0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            List<CircleBean> mList = null;
                            boolean isNextPage = false;
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("nextpage") && jsonObject.getInt("nextpage") > 0) {
                                isNextPage = true;
                            }
                            if (jsonObject.has("circles") && jsonObject.getString("circles") != null && !jsonObject.getString("circles").isEmpty()) {
                                // mList stays null when "circles" is missing or empty, so
                                // receivers must handle a null list on success.
                                mList = GsonUtils.gsonToList(jsonObject.getString("circles"), CircleBean.class);
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, mList, isNextPage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean, null);
                        }
                    }
                } else {
                    if (mListener != null) {
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail, null);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean, null);
                }
            }
        });
    }

    /**
     * 说明:获取育乐圈详细信息
     *
     * @param context
     * @param circle_id
     * @param create_date
     * @param mListener
     */
    public void selectLeyuCircleContent(Context context, String circle_id, long create_date, final onBabyMomentListener mListener) {
        // Fetches one page of articles in the given circle for the current user. Success reports
        // the list, the next-page flag and the member count through the four-slot listener.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("circle_id", circle_id);
        map.put("create_date", String.valueOf(create_date));
        map.put("network_delay", String.valueOf(0));
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/square/get_circle_articles", map, null, 0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            List<MomentBean> mList = null;
                            boolean isNextPage = false;
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("nextpage") && jsonObject.getInt("nextpage") > 0) {
                                isNextPage = true;
                            }
                            // The list is created before the "articles" check, so success always
                            // carries a non-null list, even when the page has no articles.
                            mList = new ArrayList<MomentBean>();
                            if (jsonObject.has("articles") && jsonObject.getString("articles") != null && !jsonObject.getString("articles").isEmpty()) {
                                List<MomentPicBean> pBeans = GsonUtils.gsonToList(jsonObject.getString("articles"), MomentPicBean.class);
                                for (MomentPicBean pBean : pBeans) {
                                    MomentBean bean = new MomentBean();
                                    changeToMomentBean(bean, pBean);
                                    if (pBean.getPic_url() != null) {
                                        List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                        List<String> pic = GsonUtils.handlePicMap(pBean.getPic_url());
                                        List<String> picSmall = GsonUtils.handlePicMap(pBean.getPic_url_small());
                                        for (int i = 0; i < pic.size(); i++) {
                                            ListImage_object obj = new ListImage_object(1, picSmall.get(i), 1, pic.get(i));
                                            pics.add(obj);
                                        }
                                        bean.setPhotoPic(pics);
                                    }
                                    bean.setArticle_weight(pBean.getArticle_weight());
                                    // Circle articles are marked with cache flag 3, the same flag
                                    // publishCard gives a newly published card. Both are also
                                    // tagged with the circle id.
                                    bean.setCacheFlag(3);
                                    bean.setCircle_id(circle_id);
                                    handleBabyInfo(bean);
                                    mList.add(bean);
                                }
                            }
                            // The count stays 0 when the server omits circle_people.
                            int circlePeople = 0;
                            if (jsonObject.has("circle_people")) {
                                circlePeople = jsonObject.getInt("circle_people");
                            }
                            if (mListener != null) {
                                // Success delivers four values: true, the article list, the
                                // next-page flag and the circle member count.
                                mListener.handleResult(true, mList, isNextPage, circlePeople);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On failure the last two slots are null, and the SuccuceBean in the
                        // second slot carries the error code and message.
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean, null, null);
                        }
                    }
                } else {
                    if (mListener != null) {
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail, null, null);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean, null, null);
                }
            }
        });
    }

    /**
     * 说明:发布图文信息
     *
     * @param context
     * @param coverList
     */
    public void publishCard(Context context, final String circle_id, String title, String content, ArrayList<String> coverList, String topic, final OnUserNetWorkListener mListener) {

        // Publishes a card to the given circle as the current user. On success the listener
        // receives a MomentBean built from the reply, tagged with the circle id, the user id and
        // cache flag 3.
        Map<String, String> map = new HashMap<>();
        byte[] bmps = null;
        // The user id is captured once before sending. The bean built from the reply therefore
        // carries the id of the user who published, even if the global user changes while the
        // request is in flight.
        final String user_id = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
        map.put("user_id", user_id);
        map.put("circle_id", circle_id);
        // When checkString rejects an optional field, the field is left out of the form entirely
        // instead of being sent empty.
        if (ToolUtil.checkString(title)) {
            map.put("title", title);
        }
        if (ToolUtil.checkString(content)) {
            map.put("text", content);
        }
        if (ToolUtil.checkString(topic)) {
            map.put("topic", topic);
        }

        // Images are encoded only when at least one cover path is given. Otherwise null is passed
        // and the upload carries no image bytes.
        if (coverList != null && coverList.size() > 0) {
            bmps = BitmapUtil.newGetSrcToBitmaps(coverList);
        }

        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/square/article_publish", map, bmps, 3, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        try {
                            MomentPicBean pBean = GsonUtils.gsonToBean(response, MomentPicBean.class);
                            MomentBean bean = new MomentBean();
                            // If the response does not parse into a MomentPicBean, the listener is
                            // still told success and receives an empty MomentBean.
                            if (pBean != null) {
                                changeToMomentBean(bean, pBean);
                                if (pBean.getPic_url() != null) {
                                    List<ListImage_object> pics = new ArrayList<ListImage_object>();
                                    List<String> pic = GsonUtils.handlePicMap(pBean.getPic_url());
                                    List<String> picSmall = GsonUtils.handlePicMap(pBean.getPic_url_small());
                                    for (int i = 0; i < pic.size(); i++) {
                                        ListImage_object obj = new ListImage_object(1, picSmall.get(i), 1, pic.get(i));
                                        pics.add(obj);
                                    }
                                    bean.setPhotoPic(pics);
                                }
                                handleBabyInfo(bean);
                                bean.setCircle_id(circle_id);
                                JSONObject object = new JSONObject(response);
                                // The moment id is read from the raw response's circleArticle_id
                                // field, not from the parsed bean. getString throws JSONException
                                // when that key is absent.
                                bean.setMoment_id(object.getString("circleArticle_id"));
                                bean.setUser_id(user_id);
                                bean.setCacheFlag(3);
                            }
                            if (mListener != null) {
                                mListener.handleResult(true, bean);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean);
                        }
                    }
                } else {
                    if (mListener != null) {
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean);
                }
            }
        });
    }

    /**
     * Requests the doctor service for the current user and the currently selected baby. On success
     * the whole response is parsed into a DoctorBean and handed to the listener.
     */
    public void requestDoctorService(Context context, final OnUserNetWorkListener mListener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("baby_id", GlobalUserInfo.getInstance().getCurrentBabyId());
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Business/v1/business_bbb/ask_chunyu_service", map, null, 0, new RequestUtil.MyResponseListener() {

            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {
                if (response != null && mSuccuceBean != null) {
                    if (mSuccuceBean.getRes_code().equalsIgnoreCase("E_0000")) {
                        DoctorBean bean = GsonUtils.gsonToBean(response, DoctorBean.class);
                        if (mListener != null) {
                            mListener.handleResult(true, bean);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.handleResult(false, mSuccuceBean);
                        }
                    }
                } else {
                    if (mListener != null) {
                        SuccuceBean mSuccuceBean_fail = new SuccuceBean("E_60000", LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false, mSuccuceBean_fail);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {
                if (mListener != null) {
                    mListener.handleResult(false, mSuccuceBean);
                }
            }
        });
    }

    /**
     * 请求问医生服务，不处理返回结果
     */
    public void uploadDataToDoctor(Context context) {
        // Posts to the same endpoint with the same parameters as requestDoctorService. Both
        // callbacks are empty, so the reply and any error are ignored.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("baby_id", GlobalUserInfo.getInstance().getCurrentBabyId());
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Business/v1/business_bbb/ask_chunyu_service", map, null, 0, new RequestUtil.MyResponseListener() {

            // The response is ignored on purpose, because this call is only meant to send the
            // request.
            @Override
            public void responseData(String response, SuccuceBean mSuccuceBean) {

            }
        }, new RequestUtil.MyErrorResponseListener() {

            @Override
            public void errorResponse(SuccuceBean mSuccuceBean) {

            }
        });
    }

}
