package com.norribex.network;
import android.content.Context;
import android.content.pm.PackageManager;
import com.norribex.leyubaby.LeYuApplication;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.AccountBean;
import com.norribex.leyuobject.BannerBean;
import com.norribex.leyuobject.CarouselPictureBean;
import com.norribex.leyuobject.GuidePictureBean;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.MomentPicBean;
import com.norribex.leyuobject.ProjectBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.ListImage_object;
import com.velvonex.Tools.log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thin wrappers over the server endpoints. Every call goes through
 * RequestUtil.getRequestUtil().addRequest and reports back through one of the listener interfaces
 * below. A call counts as successful only when res_code equals "E_0000", ignoring case. If either
 * the raw response or the parsed status bean is null, the listener gets a local SuccuceBean with
 * code "E_60000" and the network-failure string instead.
 */
public class NetInfoHandle {


    //读取广告
    public void getBannerAdvertise(Context mContext, String location, final OnUserNetWorkListener mListener){

        Map<String, String> map = new HashMap<String, String>();
        map.put("location", location);

        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/get_advertisement", map, null, 0
                , new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    List<BannerBean> beans = new ArrayList<>();
                                    // If "advertisements" is absent or fails checkString, an empty
                                    // list is delivered with success true, not null.
                                    if(obj.has("advertisements")&&ToolUtil.checkString(obj.getString("advertisements"))){
                                        beans= GsonUtils.gsonToList(obj.getString("advertisements"),
                                                BannerBean.class);
                                        // The banner type comes from the requested location: INDEX
                                        // gives 1, DISCOVERY gives 2, CIRCLE gives 3. Any other
                                        // location leaves the parsed type untouched. location must
                                        // be non-null once advertisements are present, since
                                        // equals is called on it.
                                        if(location.equals(ToolUtil.INDEX)){
                                            for (BannerBean bean: beans) {
                                                bean.setBannerType(1);
                                            }
                                        }else if(location.equals(ToolUtil.DISCOVERY)){
                                            for (BannerBean bean: beans) {
                                                bean.setBannerType(2);
                                            }
                                        }else if(location.equals(ToolUtil.CIRCLE)){
                                            for (BannerBean bean: beans) {
                                                bean.setBannerType(3);
                                            }
                                        }
                                    }

                                    mListener.handleResult(true, beans);;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        // The error path tolerates a null listener. The success and failure paths
                        // above call it directly, so callers must pass a non-null listener.
                        if (mListener != null) {
                            mListener.handleResult(false, error);
                        }
                    }
                });



    }

    //获取用户信息
    public void getUserInfo(Context context,String user_id,final OnUserNetWorkListener mListener){
        Map<String, String> parmMap = new HashMap<String, String>();
        parmMap.put("user_id", user_id);
        RequestUtil.getRequestUtil().addRequest(context , 1, "https://api.babycloud.example/mCloud_User/v1/users/get_info", parmMap, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                        // The whole response is mapped to AccountBean, so it must contain a user
                        // object, or getUser() returns nothing to set the id on.
                        AccountBean bean=GsonUtils.gsonToBean(response, AccountBean.class);
                        UserBean uBean=bean.getUser();
                        // The returned user always carries the user_id that was requested.
                        uBean.setUser_id(user_id);
                        // Babies are copied only when the account has them, so a null list never
                        // overwrites what the user bean already holds.
                        if(bean.getBabies()!=null) {
                            uBean.setBabies(bean.getBabies());
                        }
                        if(mListener!=null){
                            mListener.handleResult(true,uBean);
                        }
                    }else {
                        if (mListener != null) {
                            mListener.handleResult(false,sBean);
                        }
                    }
                }else {
                    if(mListener!=null) {
                        SuccuceBean fBean=new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                        mListener.handleResult(false,fBean);
                    }
                }
            }
        }, new RequestUtil.MyErrorResponseListener() {
            @Override
            public void errorResponse(SuccuceBean sBean) {
                if (mListener != null) {
                    mListener.handleResult(false,sBean);
                }
            }
        });
    }

    //推荐活动标签接口
    public void getTopSearch(Context mContext, final OnUserNetWorkListener mListener){

        Map<String, String> map = new HashMap<String, String>();

        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/square/topsearch", map, null, 0
                , new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                                // datas is created before the try, so a parse failure still
                                // delivers success with an empty list.
                                List<String> datas=new ArrayList<>();
                                try {
                                    JSONObject obj = new JSONObject(response);

                                    // Only a present "result" that passes checkString is parsed.
                                    // Otherwise the tag list stays empty.
                                    if(obj.has("result")&&ToolUtil.checkString(obj.getString("result"))){
                                        datas=GsonUtils.gsonToList1(obj.getString("result"),String.class);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                mListener.handleResult(true, datas);
                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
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

    //模糊搜索接口
    public void blurSearch(Context mContext,int type, String content,long createDate,final onBabyMomentListener mListener){

        // Requires GlobalUserInfo to already hold a user, because the user_id is read from it
        // before the request is built. The same holds for every method below that sends user_id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("type", String.valueOf(type));
        map.put("content", content);
        map.put("create_date", String.valueOf(createDate));
        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/square/seek_projects", map, null, 0
                , new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                                List<ProjectBean> projectBeans=new ArrayList<>();
                                List<MomentBean> beans=new ArrayList<>();
                                List<String> contents=new ArrayList<>();
                                boolean nextPage=false;
                                try {
                                    JSONObject object=new JSONObject(response);
                                    // "nextpage" is read with getInt, so the key must be present.
                                    // Without it the JSONException skips "contents" and "result",
                                    // and the listener still gets success with empty lists and
                                    // nextPage false. Any value above zero means another page
                                    // exists, e.g. 1 gives true and 0 gives false.
                                    if(object.getInt("nextpage")>0){
                                        nextPage=true;
                                    }

                                    //获取响应词
                                    if(object.has("contents")&&ToolUtil.checkString(object.getString("contents")))
                                    {
                                        contents=GsonUtils.gsonToList(object.getString("contents"),String.class);
                                    }
                                    // A missing or empty "result" is not an error. The listener
                                    // still receives success with the empty lists created above.
                                    if(!object.has("result")||!ToolUtil.checkString(object.getString("result"))) {
                                        //没有数据
                                    }else {
                                        // type 1 parses "result" as projects. Any other type
                                        // parses it as MomentPicBean entries and converts each one
                                        // into a MomentBean.
                                        if(type == 1) {
                                            projectBeans=GsonUtils.gsonToList(object.getString("result"),ProjectBean.class);
                                        }else {
                                            List<MomentPicBean> pBeans=GsonUtils.gsonToList(object.getString("result"),MomentPicBean.class);
                                            for (MomentPicBean pBean: pBeans) {
                                                MomentBean bean=new MomentBean();
                                                changeToMomentBean(bean,pBean);
                                                // Photos are built only when pic_url is non-null.
                                                // Otherwise the moment goes out without photo data.
                                                if(pBean.getPic_url()!=null){
                                                    List<ListImage_object> pics=new ArrayList<>();
                                                    List<String> pic= GsonUtils.handlePicMap(pBean.getPic_url());
                                                    List<String> picSmall= GsonUtils.handlePicMap(pBean.getPic_url_small());
                                                    // The loop runs over the full-size list and reads
                                                    // the small list at the same index. pic_url_small
                                                    // must therefore yield at least as many entries as
                                                    // pic_url, or get(i) throws. Entry i pairs small URL
                                                    // i with full URL i.
                                                    for (int i = 0; i < pic.size(); i++) {
                                                        ListImage_object obj = new ListImage_object(1,picSmall.get(i),1,pic.get(i));
                                                        pics.add(obj);
                                                    }
                                                    bean.setPhotoPic(pics);
                                                }
                                                // The weight is set after the conversion call, so
                                                // this value is the one the bean keeps.
                                                bean.setArticle_weight(pBean.getArticle_weight());
                                                handleBabyInfo(bean);
                                                beans.add(bean);
                                            }
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The list handed on matches the type that was sent: projects for
                                // 1, moments otherwise. The other list stays empty.
                                if(type == 1) {
                                    mListener.handleResult(true, projectBeans, contents, nextPage);
                                }else {
                                    mListener.handleResult(true, beans, contents, nextPage);
                                }

                            } else {
                                // A non-success code is reported with every other slot null, so
                                // the server's SuccuceBean is not passed to the caller here.
                                mListener.handleResult(false, null,null,null);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            // On network failure the error bean travels in the result slot, with
                            // content and nextPage null.
                            mListener.handleResult(false, errorBean, null,null);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error, null,null);
                        }
                    }
                });
    }


    //获取小提示
    public void getTips(Context mContext,int type,String content,final OnMultiNetWorkListener mListener){

        Map<String, String> map = new HashMap<String, String>();
        // Only user_id and type go to the server. content is not sent and is handed back unchanged
        // in every callback, which lets the caller tie each reply to the text it asked with.
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        map.put("type", String.valueOf(type));

        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_Social/v1/square/get_tipsbyuser_id", map, null, 0
                , new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                                // On success the raw response string is passed on, and the caller
                                // does its own parsing.
                                mListener.handleResult(true, response,content);
                            } else {
                                mListener.handleResult(false, sBean,content);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
                            mListener.handleResult(false, errorBean,content);
                        }
                    }
                }, new RequestUtil.MyErrorResponseListener() {
                    @Override
                    public void errorResponse(SuccuceBean error) {
                        if (mListener != null) {
                            mListener.handleResult(false, error,content);
                        }
                    }
                });

    }

    // 获取轮播图
    public void getCarouselPicture(Context context, final OnUserNetWorkListener mListener) {
        Map<String, String> parmMap = new HashMap<String, String>();
        parmMap.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/get_carouselpicture",parmMap, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                        try {
                            JSONObject obj = new JSONObject(response);
                            List<CarouselPictureBean> beans = new ArrayList<>();
                            // A missing or empty "result" yields an empty carousel list rather
                            // than null.
                            if(obj.has("result")&&ToolUtil.checkString(obj.getString("result"))){
                                beans= GsonUtils.gsonToList(obj.getString("result"),
                                        CarouselPictureBean.class);
                            }

                            mListener.handleResult(true, beans);;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        mListener.handleResult(false, sBean);
                    }
                } else {
                    SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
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

    // 获取引导图
    public void getGuidePicture(Context context, final OnUserNetWorkListener mListener) {
        Map<String, String> parmMap = new HashMap<String, String>();
        parmMap.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/get_guidepicture",parmMap, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                        // The whole response, not a sub-field, is mapped to GuidePictureBean.
                        GuidePictureBean guideBean = GsonUtils.gsonToBean(response, GuidePictureBean.class);
                        mListener.handleResult(true, guideBean);
                    } else {
                        mListener.handleResult(false, sBean);
                    }
                } else {
                    SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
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

    // 关闭轮播图
    public void closePicture(Context context,String picture_id, final OnUserNetWorkListener mListener) {
        Map<String, String> parmMap = new HashMap<String, String>();
        parmMap.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
        parmMap.put("picture_id", picture_id);
        RequestUtil.getRequestUtil().addRequest(context, 1, "https://api.babycloud.example/mCloud_Social/v1/moments/close_carouselpicture",parmMap, null, 0, new RequestUtil.MyResponseListener() {
            @Override
            public void responseData(String response, SuccuceBean sBean) {
                // The raw response is logged before the null check, so a null response is logged
                // too.
                log.e(response);
                if (response != null && sBean != null) {
                    if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                        // The raw response is passed back as the result on success.
                        mListener.handleResult(true,response);
                    } else {
                        mListener.handleResult(false, sBean);
                    }
                } else {
                    SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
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

    //更新用户版本
    public void uploadVersion(Context mContext,final OnUserNetWorkListener mListener){

        Map<String, String> map = new HashMap<String, String>();
        // The keys are filled in order, and appversions comes last. If getPackageInfo throws
        // NameNotFoundException, the first three keys are already in the map, and the request is
        // still sent without appversions.
        try {
            map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());
            map.put("nickname", GlobalUserInfo.getInstance().getUserInfo().getNickname());
            map.put("system_type","android");
            PackageManager pm = mContext.getPackageManager();
            // versionCode is sent as decimal text, e.g. 42 becomes "42".
            map.put("appversions", String.valueOf(pm.getPackageInfo(mContext.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mCloud_User/v1/users/saveorupdateappversions", map, null, 0
                , new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；
                                // The caller gets the raw response on success, since nothing is
                                // parsed from it here.
                                mListener.handleResult(true, response);
                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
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

    //获取家人绑定信息
    public void getFamilyBindMessage(Context mContext,final OnUserNetWorkListener mListener){

        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", GlobalUserInfo.getInstance().getUserInfo().getUser_id());


        RequestUtil.getRequestUtil().addRequest(mContext, 1, "https://api.babycloud.example/mcloud_messages/v1/get_folks", map, null, 0
                , new RequestUtil.MyResponseListener() {
                    @Override
                    public void responseData(String response, SuccuceBean sBean) {
                        if (response != null && sBean != null) {
                            if (sBean.getRes_code().equalsIgnoreCase("E_0000")) {// 成功；


                                // The bind list goes out as the raw response string, and the
                                // caller parses it.
                                mListener.handleResult(true, response);
                            } else {
                                mListener.handleResult(false, sBean);
                            }
                        } else {
                            SuccuceBean errorBean = new SuccuceBean("E_60000",LeYuApplication.getContext().getResources().getString(R.string.code_netwrok_fail));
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
     * result is the parsed data on success and a SuccuceBean on failure. T is inferred per call,
     * so the caller has to check success before casting.
     */
    public interface OnUserNetWorkListener {
        <T> void handleResult(boolean success, T result);
    }

    /**
     * All four parameters share one T. In practice success and nextPage are Boolean, result is a
     * list or a SuccuceBean, and content is a list of strings or null, so the types are only
     * checked when the caller casts.
     */
    public interface onBabyMomentListener {
        <T> void handleResult(T success, T result, T content, T nextPage);
    }

    /**
     * success is a Boolean, result is either the raw response string or a SuccuceBean, and content
     * is the string the caller passed in.
     */
    public interface OnMultiNetWorkListener {
        <T> void handleResult(T success, T result, T content);
    }
}
