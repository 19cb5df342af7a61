/*
 * Shares a title, text, link and image to QQ, QZone, WeChat, WeChat Moments, Sina Weibo or email
 * through the Umeng social SDK. initSocialSDK registers the platform handlers. startShare then
 * turns an integer type into a call to one per-platform method. That method builds the platform's
 * content object, sets it on the controller and posts it with the caller's listener. Every method
 * works through the one mController held by the instance from getInstance, so each post replaces
 * the media left by the one before.
 */
package com.norribex.babyfish.base.util;

import android.app.Activity;
import android.content.Context;

import com.norribex.leyubaby.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ThirdShareUtil {

    /**
     * Codes for the type argument of startShare. The switch there tests the literals 0 to 5, not
     * these fields, so changing a value here does not change which platform is used.
     */
    public int       leyu_share_qq     = 0;
    public int       leyu_share_qzon   = 1;
    public int       leyu_share_wexin  = 2;
    public int       leyu_share_friend = 3;
    public int       leyu_share_sina   = 4;
    public int       leyu_share_emain  = 5;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ThirdShareUtil mShareUtil = null;

    private ThirdShareUtil() {
    };

    /**
     * The outer null check skips the lock once the instance exists. The inner check, run under the
     * class lock, stops two threads that both saw null from each building an instance.
     */
    public static ThirdShareUtil getInstance() {
        if (mShareUtil == null) {
            synchronized (ThirdShareUtil.class) {
                if (mShareUtil == null) {
                    mShareUtil = new ThirdShareUtil();
                }
            }
        }

        return mShareUtil;
    }

    /**
     * Created once per instance with the descriptor "com.umeng.share". Every share method sets its
     * media on this object and posts through it.
     */
    public UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * QQ and QZone get the same app id and key. WeChat gets two handlers built with the same id
     * and secret. Sina is set on the controller's config, and email gets its own handler.
     */
    public void initSocialSDK(Activity mActivity) {
        // 添加QQ平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(mActivity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxFriendlHandler = new UMWXHandler(mActivity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // This flag makes the second WeChat handler the Moments target, separate from the chat
        // handler above.
        wxFriendlHandler.setToCircle(true);
        wxFriendlHandler.addToSocialSDK();

        // Sina is configured through the controller's config rather than with addToSocialSDK like
        // the other platforms.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        // 添加邮件
        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
    }

    /**
     * type： 0 : qq 1：qzon 2：wexin 3：friend 4：sina 5：email
     */
    public void startShare(String title, String content, String targettUrl, Context mContext, SnsPostListener mListener,
            int type, String path) {

        // A type outside 0 to 5 matches no case, so nothing is posted and the listener is never
        // called.
        switch (type) {
        case 0:
            startShareQQ(title, content, targettUrl, mContext, mListener, path);
            break;
        case 1:
            startShareQzone(title, content, targettUrl, mContext, mListener, path);
            break;
        case 2:
            startShareWeixin(title, content, targettUrl, mContext, mListener, path);
            break;
        case 3:
            startShareWeixinCircle(title, content, targettUrl, mContext, mListener, path);
            break;
        case 4:
            startShareSina(title, content, targettUrl, mContext, mListener, path);
            break;
        case 5:
            startShareEmail(title, content, targettUrl, mContext, mListener, path);
            break;

        }

    }

    /**
     * A null filePath falls back to the app launcher icon. Any non-null path is handed to UMImage
     * as is.
     */
    public void startShareQQ(String shareTitle, String shareContent, String shareUrl, Context mContext,
            SnsPostListener mListener, String filePath) {

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(shareTitle);
        qqShareContent.setShareContent(shareContent);
        qqShareContent.setTargetUrl(shareUrl);

        if (filePath != null) {
            qqShareContent.setShareImage(new UMImage(mContext, filePath));
        } else {
            qqShareContent.setShareImage(new UMImage(mContext, R.drawable.ic_launcher));
        }
        // The media must be set on the shared controller before postShare, so that this post
        // carries qqShareContent and not the content of an earlier share.
        mController.setShareMedia(qqShareContent);
        mController.postShare(mContext, SHARE_MEDIA.QQ, mListener);
    }

    /**
     * Same steps as startShareQQ, but with QZone content and SHARE_MEDIA.QZONE.
     */
    public void startShareQzone(String shareTitle, String shareContent, String shareUrl, Context mContext,
            SnsPostListener mListener, String filePath) {

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTitle(shareTitle);
        qzone.setShareContent(shareContent);
        qzone.setTargetUrl(shareUrl);
        if (filePath != null) {
            qzone.setShareImage(new UMImage(mContext, filePath));
        } else {
            qzone.setShareImage(new UMImage(mContext, R.drawable.ic_launcher));
        }
        mController.setShareMedia(qzone);
        mController.postShare(mContext, SHARE_MEDIA.QZONE, mListener);
    }

    /**
     * Same steps as startShareQQ, posted to the WeChat chat handler as SHARE_MEDIA.WEIXIN.
     */
    public void startShareWeixin(String shareTitle, String shareContent, String shareUrl, Context mContext,
            SnsPostListener mListener, String filePath) {

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(shareTitle);
        weixinContent.setShareContent(shareContent);
        weixinContent.setTargetUrl(shareUrl);

        if (filePath != null) {
            weixinContent.setShareImage(new UMImage(mContext, filePath));
        } else {
            weixinContent.setShareImage(new UMImage(mContext, R.drawable.ic_launcher));
        }
        mController.setShareMedia(weixinContent);
        mController.postShare(mContext, SHARE_MEDIA.WEIXIN, mListener);
    }

    /**
     * Posts to SHARE_MEDIA.WEIXIN_CIRCLE, the platform registered by the handler with
     * setToCircle(true).
     */
    public void startShareWeixinCircle(String shareTitle, String shareContent, String shareUrl, Context mContext,
            SnsPostListener mListener, String filePath) {

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(shareTitle);
        circleMedia.setShareContent(shareContent);
        circleMedia.setTargetUrl(shareUrl);

        if (filePath != null) {
            circleMedia.setShareImage(new UMImage(mContext, filePath));
        } else {
            circleMedia.setShareImage(new UMImage(mContext, R.drawable.ic_launcher));
        }
        mController.setShareMedia(circleMedia);
        mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, mListener);
    }

    /**
     * Same title, text, link and image steps as the other platforms, posted as SHARE_MEDIA.SINA.
     */
    public void startShareSina(String shareTitle, String shareContent, String shareUrl, Context mContext,
            SnsPostListener mListener, String filePath) {

        SinaShareContent sina = new SinaShareContent();
        sina.setTitle(shareTitle);
        sina.setShareContent(shareContent);
        sina.setTargetUrl(shareUrl);

        if (filePath != null) {
            sina.setShareImage(new UMImage(mContext, filePath));
        } else {
            sina.setShareImage(new UMImage(mContext, R.drawable.ic_launcher));
        }
        mController.setShareMedia(sina);
        mController.postShare(mContext, SHARE_MEDIA.SINA, mListener);
    }

    /**
     * Ignores shareTitle, shareContent, shareUrl and filePath. It always sends the
     * share_email_content string with the launcher icon as the image.
     */
    public void startShareEmail(String shareTitle, String shareContent, String shareUrl, Context mContext,
            SnsPostListener mListener, String filePath) {

        mController.setShareContent(mContext.getResources().getString(R.string.share_email_content));
        mController.setShareMedia(new UMImage(mContext, R.drawable.ic_launcher));
        mController.postShare(mContext, SHARE_MEDIA.EMAIL, mListener);
    }

}
