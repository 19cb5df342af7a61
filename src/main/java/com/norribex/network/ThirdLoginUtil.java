/*
 * Runs third-party login or account binding through the Umeng share SDK and reports progress and
 * the user's data to an OnThirdInfoListener. thirdLoginOrBind stores the listener, platform and
 * bind flag in the singleton's fields, then asks the SDK for platform info, which calls back the
 * single shared authListener. onComplete turns the SDK data into a map with the app's own key
 * names. Each final callback takes the listener and clears the field before calling it, so one
 * request is reported once. A second call made before the first one ends replaces the stored
 * fields.
 */
package com.norribex.network;

import android.app.Activity;
import android.util.Log;

import com.norribex.tool.LogText;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class ThirdLoginUtil {
    private static ThirdLoginUtil mLoginUtil = null;

    private ThirdLoginUtil() {

    }

    public static ThirdLoginUtil getInstance() {
        if (mLoginUtil == null) {
            synchronized (ThirdLoginUtil.class) {
                if (mLoginUtil == null) {
                    mLoginUtil = new ThirdLoginUtil();
                }
            }

        }
        return mLoginUtil;
    }

    public interface OnThirdInfoListener {
        void returnType(Enum_ReturnType type);// 返回状态

        void result(final Map<String, String> returnInfos);// 返回数据
    }

    /**
     * Of these values, authListener sends START, ERROR, CANCEL and GET_INFO_COMEPLETE; a
     * successful lookup is reported as GET_INFO_COMEPLETE, not COMPLETE.
     */
    public enum Enum_ReturnType {
        START,// 执行第三方登录开始
        COMPLETE, // 执行第三方登录成功
        ERROR,// 执行第三方登录失败
        CANCEL,// 要求执行第三方登录,取消登录
        GET_INFO_START, // 批量取用户信息开始
        GET_INFO_COMEPLETE, //批量取用户信息完成
        GET_INFO_ERROR,// 批量取用户信息失败
    }
    /**
     * While true, onComplete leaves out nickname and path and sends only the ID, token, expiry and
     * icon.
     */
    private boolean isBind;
    private OnThirdInfoListener mListener;
    private SHARE_MEDIA media;
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            if (mListener != null) {
                mListener.returnType(Enum_ReturnType.START);
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Error details are not passed on: the listener gets ERROR and a null map.
            LogText.saveFile("onError==========", "leyulogError");

            OnThirdInfoListener listener = mListener;
            mListener = null;
            if (listener != null) {
                listener.returnType(Enum_ReturnType.ERROR);
                listener.result(null);
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Map<String, String> loginMap = new HashMap<>();
			 /* 获得返回的用户ID、昵称等相关信息*/
            if((media==SHARE_MEDIA.SINA)||(media==SHARE_MEDIA.QQ)){
                if(data.containsKey("uid")){
                    loginMap.put("thirdpart_id", data.get("uid"));
                }

            }else{
                loginMap.put("thirdpart_id", data.get("openid"));
            }
            if(data.containsKey("expires_in")){
                // Long.valueOf throws NumberFormatException if the value is not an integer. The
                // stored value is expires_in / 1000 minus the current time in seconds.
                Long expiresIn= Long.valueOf(data.get("expires_in"));

                expiresIn=expiresIn/1000;
                loginMap.put("thirdpart_expired_date",
                        String.valueOf(expiresIn-System.currentTimeMillis()/1000));

            }
            if(data.containsKey("accessToken")){
                loginMap.put("thirdpart_token", data.get("accessToken"));
            }

            if(data.containsKey("icon")){
                loginMap.put("icon", data.get("icon"));
            }
            if(!isBind){
                if(data.containsKey("name")){
                    loginMap.put("nickname", data.get("name"));
                }
                if(data.containsKey("iconurl")){
                    loginMap.put("path", data.get("iconurl"));
                }
            }
            Log.e("第三方登录", loginMap.keySet().toString());


            // Clearing the field before calling the listener means a late or repeated SDK callback
            // finds null and reports nothing.
            OnThirdInfoListener listener = mListener;
            mListener = null;
            if (listener != null) {
                listener.returnType(Enum_ReturnType.GET_INFO_COMEPLETE);
                listener.result(loginMap);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {


            OnThirdInfoListener listener = mListener;
            mListener = null;
            if (listener != null) {
                listener.returnType(Enum_ReturnType.CANCEL);
                listener.result(null);
            }
        }

    };

    /**
     * Returns whether the SDK already holds authorization for mediaType in this app.
     */
    public boolean isThirdOut(Activity context, SHARE_MEDIA mediaType) {
        UMShareAPI shareAPI = UMShareAPI.get(context);
        return shareAPI.isAuthorize(context, mediaType);
    }


    /**
     * Asks the SDK to drop the stored authorization; the result is not reported, since every
     * callback is empty.
     */
    public void deleteThirdAuthory(Activity context, SHARE_MEDIA mediaType) {
        UMShareAPI shareAPI = UMShareAPI.get(context);
        shareAPI.deleteOauth(context, mediaType, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
    }

    /**
     * Must be called with a non-null Activity. The callbacks come later through authListener, and
     * they read media and isBind from the fields set here.
     */
    public void thirdLoginOrBind(Activity context, SHARE_MEDIA media, boolean isBind, OnThirdInfoListener mListener) {
        this.mListener = mListener;
        this.media = media;
        this.isBind = isBind;
        UMShareAPI mShareAPI = UMShareAPI.get(context);
        mShareAPI.getPlatformInfo(context, media, authListener);

    }

}
