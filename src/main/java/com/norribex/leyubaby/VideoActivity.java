/*
 * Composes a video post: it shows either a thumbnail of the attached video or an add-video
 * placeholder, and lets the user pick a privacy level and type text. Tapping the thumbnail plays
 * the attached video in VideoPlayActivity, or opens a popup to record or select one. The Complete
 * action forwards the video path, thumbnail path, text and privacy to CommunityActivity or
 * UserGrowTimeActivity, depending on the intent type. A newly delivered intent updates the shared
 * state hasVideo, videoPath and bmpPath. Type 1 attaches a video; type 2, sent by
 * VideoPlayActivity's delete, removes the video and deletes its files.
 */
package com.norribex.leyubaby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norribex.smallvideo.PhotoPopupWindow;
import com.norribex.smallvideo.VideoRecordActivity;
import com.norribex.smallvideo.VideoSelectActivity;
import com.norribex.smallvideo.videohandle.PictureUtils;
import com.norribex.tool.LogUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.PrivacyDialog;
import com.norribex.ui.dialog.TextDialog;

public class VideoActivity extends Base_Bar_Activity implements
        PrivacyDialog.OnPrivacyListener {

    /**
     * imv shows the thumbnail or the placeholder, and icon is the overlay that is visible only
     * while a video is attached.
     */
    private ImageView imv, icon;
    private PhotoPopupWindow mPhotoPopupWindow;
    /**
     * Both paths are owned here and are deleted from disk when a type 2 intent arrives.
     */
    private String videoPath;
    private RelativeLayout privacy;
    private TextView privacyContent;
    private int privacyPosition = 0;// 0公开，1 private 2 只有朋友
    private PrivacyDialog mDialog;
    private TextDialog mTextDialog;
    private EditText content;
    private Context context;
    /**
     * Decides whether a tap on imv plays the video or opens the record/select popup.
     */
    private boolean hasVideo;
    private String bmpPath;
    /**
     * Carried as the Intent MIME type, not as an extra, and passed on to every screen opened from
     * here.
     */
    private String intentType;

    // 跳转Activity
    public static void goVideoActivity(Context mContext, String vPath,
            String bPath, int type, String intentType) {
        // type 1 means a video was attached and 2 means it was removed; intentType is sent with
        // setType, so the receiver must read it with getType.
        Intent intent = new Intent(mContext, VideoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("vpath", vPath);
        intent.putExtra("bpath", bPath);
        intent.setType(intentType);
        mContext.startActivity(intent);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without "type", or with a value other than 1 or 2, leaves the screen
        // unchanged.
        int type = 0;
        if (intent != null && intent.hasExtra("type")) {
            type = intent.getIntExtra("type", 0);
            if (type == 1) {
                hasVideo = true;
                setActionBarRigthtextColor(R.color.statusbar_titleColor);
                videoPath = intent.getStringExtra("vpath");
                bmpPath = intent.getStringExtra("bpath");
                icon.setVisibility(View.VISIBLE);
                // Here the video path itself is loaded as a bitmap, whereas initData loads the
                // separate thumbnail path.
                Glide.with(this).load(videoPath).asBitmap().centerCrop()
                        .into(imv);
            } else if (type == 2) {
                hasVideo = false;
                setActionBarRigthtextColor(R.color.statusbar_titleColor_un);
                icon.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.add_photo).asBitmap()
                        .centerCrop().into(imv);
                // The files are deleted before the fields are nulled; reversing the order would
                // lose the paths and leave the files on disk.
                PictureUtils.deleteFileUrl(videoPath);
                PictureUtils.deleteFileUrl(bmpPath);
                videoPath = null;
                bmpPath = null;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_layout);
        // Without these extras both paths stay null, and initData shows the placeholder.
        if (getIntent() != null) {
            videoPath = getIntent().getStringExtra("vpath");
            bmpPath = getIntent().getStringExtra("bpath");
            intentType = getIntent().getType();
        }
        context = this;
        // initView must run first, because the listeners and initData use the views and mDialog
        // that it assigns.
        initView();
        initListener();
        initData();
    }

    @SuppressLint("ResourceAsColor")
    private void initData() {
        // At creation the thumbnail path, not the video path, decides whether a video counts as
        // attached.
        if (ToolUtil.checkString(bmpPath)) {
            setActionBarRigthtextColor(R.color.statusbar_titleColor);
            hasVideo = true;
            Glide.with(this).load(bmpPath).asBitmap().centerCrop().into(imv);
            icon.setVisibility(View.VISIBLE);
        } else {
            hasVideo = false;
            icon.setVisibility(View.GONE);
            Glide.with(this).load(R.drawable.add_photo).asBitmap().centerCrop()
                    .into(imv);
        }
    }

    private void initListener() {
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.show();
            }
        });

        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (hasVideo == true) {
                    VideoPlayActivity.goVideoPlayActivity(VideoActivity.this,
                            videoPath, null, null, 1, intentType);
                } else {
                    // The popup is built on the first tap and reused afterwards, so its listener
                    // is registered only once.
                    if (mPhotoPopupWindow == null) {
                        mPhotoPopupWindow = new PhotoPopupWindow(context);
                        mPhotoPopupWindow
                                .setOnCameraClickListener(new PhotoPopupWindow.OnCameraClickListener() {

                                    @Override
                                    public void onItemClick(int positon) {
                                        // Position 0 opens recording and 1 opens selection; any
                                        // other position is ignored.
                                        switch (positon) {
                                            case 0:
                                                VideoRecordActivity
                                                        .goVideoRecordActivity(
                                                                context,
                                                                intentType);
                                                break;
                                            case 1:
                                                VideoSelectActivity
                                                        .goVideoSelectActivity(
                                                                context,
                                                                intentType);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                });
                    }
                    // Shown anchored below the privacy row.
                    mPhotoPopupWindow.showAsDropDown(privacy);
                }
            }
        });
    }

    private void initView() {
        setActionBarLefttext(R.string.cancel, R.color.statusbar_titleColor);
        setActionBarTitle(R.string.video);
        setActionBarRigthtext(R.string.complete,
                R.color.statusbar_titleColor_un);
        setShowActionBarLeft(false);
        setShowActionBarRigth(false);
        content = (EditText) findViewById(R.id.id_video_tv);
        imv = (ImageView) findViewById(R.id.video_pic);
        icon = (ImageView) findViewById(R.id.video_icon);
        privacy = (RelativeLayout) findViewById(R.id.id_privacy);
        privacyContent = (TextView) findViewById(R.id.id_privacy_content);
        mDialog = new PrivacyDialog(this);
        mDialog.setOnPrivacyListener(this);
    }

    @Override
    public void handlePrivacy(final int position) {
        // The stored value is sent as the "privacy" extra; any position other than 0 or 2 is shown
        // as private.
        privacyPosition = position;
        if (position == 0) {
            privacyContent.setText("公开");
        } else if (position == 2) {
            privacyContent.setText("好友");
        } else {
            // 1是为私密
            privacyContent.setText("私密");
        }
    }

    @Override
    protected void ActionbarLeftClick(View view) {
        // The left action goes through onBackPressed, so it gets the same confirm dialog and file
        // cleanup.
        onBackPressed();
    }

    @Override
    protected void ActionbarRightClick(View view) {
        super.ActionbarRightClick(view);
        // Complete does nothing until a video path is set.
        if (ToolUtil.checkString(videoPath)) {
            Intent intent = new Intent();
            // Only an exact "communityactivity" type goes to CommunityActivity; any other type
            // goes to UserGrowTimeActivity.
            if (intentType.equals("communityactivity")) {
                intent.setClass(this, CommunityActivity.class);
            } else {
                intent.setClass(this, UserGrowTimeActivity.class);
            }
            Bundle b = new Bundle();
            // The text is added only when checkString accepts it, so the receiver may find no
            // "text" key.
            if (ToolUtil.checkString(content.getText().toString())) {
                b.putString("text", content.getText().toString());
            }
            b.putInt("privacy", privacyPosition);
            b.putString("videoPath", videoPath);
            b.putString("path", bmpPath);
            intent.putExtras(b);
            intent.setType("video");
            startActivity(intent);
            // Finishing removes this composer from the back stack after the post is handed on.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.e("videoActivity", "back1111111111111111111");
        // With a video attached, back shows TextDialog, and the activity finishes only when its
        // handle callback fires; the video files are not deleted on that path.
        if (ToolUtil.checkString(videoPath)) {
            if (mTextDialog == null) {
                mTextDialog = new TextDialog(this);
                mTextDialog
                        .setTextFinishListener(new TextDialog.TextFinishListener() {

                            @Override
                            public void handle() {
                                finish();
                            }
                        });
            }
            mTextDialog.show();
        } else {
            LogUtil.e("videoActivity", "back2222222222222222222222222");
            if (ToolUtil.checkString(videoPath)) {
                PictureUtils.deleteFileUrl(videoPath);
            }
            if (ToolUtil.checkString(bmpPath)) {
                PictureUtils.deleteFileUrl(bmpPath);
            }
            super.onBackPressed();
        }
    }
}
