/*
 * Shares either a web link or a bitmap to a social platform through the Umeng ShareAction API.
 * Both overloads turn an int code into a platform: 0 QQ, 1 QZONE, 2 WEIXIN, 3 WEIXIN_CIRCLE, 4
 * SINA, 5 EMAIL. The result is reported to the UMShareListener passed in. Only SINA gets an extra
 * thumbnail set on the image.
 */
package com.norribex.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.norribex.leyubaby.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ThirdShareUtil {
    private static ThirdShareUtil mShareUtil = null;

    private ThirdShareUtil() {

    }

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

    public void startShare(String shareTitle, String shareContent, String shareUrl, Activity mContext,
                           UMShareListener mListener, int type) {
        SHARE_MEDIA shareType;
        // QQ is set before the switch, so any type outside 0 to 5 shares to QQ.
        shareType = SHARE_MEDIA.QQ;
        switch (type) {
            case 0:
                shareType = SHARE_MEDIA.QQ;
                break;
            case 1:
                shareType = SHARE_MEDIA.QZONE;
                break;
            case 2:
                shareType = SHARE_MEDIA.WEIXIN;
                break;
            case 3:
                shareType = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 4:
                shareType = SHARE_MEDIA.SINA;
                break;
            case 5:
                shareType = SHARE_MEDIA.EMAIL;
                break;
        }
        Log.e("分享测试", "shareTitle=" + shareTitle + "  ;shareContent=" + shareContent);
        // The link card always shows the app's launcher icon; no image comes from the caller.
        UMImage image = new UMImage(mContext, R.drawable.ic_launcher);
        if (shareType == SHARE_MEDIA.SINA) {
            UMImage thumb = new UMImage(mContext, R.drawable.ic_launcher);
            image.setThumb(thumb);
        }
        // The shared link carries the title, description and icon as its preview.
        UMWeb url = new UMWeb(shareUrl);
        url.setTitle(shareTitle);
        url.setDescription(shareContent);
        url.setThumb(image);
        new ShareAction(mContext).setPlatform(shareType)//传入平台
                .withMedia(url)
                .setCallback(mListener)//回调监听器
                .share();

    }

    public void startShare(Activity mContext, Bitmap bit, UMShareListener mListener, int type) {
        SHARE_MEDIA shareType;
        shareType = SHARE_MEDIA.QQ;
        switch (type) {
            case 0:
                shareType = SHARE_MEDIA.QQ;
                break;
            case 1:
                shareType = SHARE_MEDIA.QZONE;
                break;
            case 2:
                shareType = SHARE_MEDIA.WEIXIN;
                break;
            case 3:
                shareType = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 4:
                shareType = SHARE_MEDIA.SINA;
                break;
            case 5:
                shareType = SHARE_MEDIA.EMAIL;
                break;
        }
        UMImage image = new UMImage(mContext, bit);
        // SCALE tells the SDK to shrink the bitmap by scaling when it is too large for the
        // platform.
        image.compressStyle = UMImage.CompressStyle.SCALE;
        // For SINA, a second image made from the same bitmap is set as the thumbnail.
        if (shareType == SHARE_MEDIA.SINA) {
            UMImage thumb = new UMImage(mContext, bit);
            image.setThumb(thumb);
        }
        new ShareAction(mContext).setPlatform(shareType)//传入平台
                .withMedia(image)
                .setCallback(mListener)//回调监听器
                .share();

    }
}
