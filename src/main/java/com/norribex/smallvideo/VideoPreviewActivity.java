/*
 * Previews one chosen local video, lets the user play or pause it, and either opens the editor or
 * compresses the clip before handing the result to VideoActivity. onCreate reads the VideoItem and
 * type from the Intent and binds views and listeners. initData then compares the clip's length
 * with a per-user limit in seconds to pick which bottom actions are shown, and starts preparing
 * the VideoView. Compression runs FFmpegCmd with one command and, if that fails, once more with a
 * second command built with the last flag false. Each success path keeps the smaller of the
 * original and compressed files, saves a first-frame thumbnail and posts a VideoFinishEvent, which
 * closes this screen and every other registered one. isFFmpeg is shared by the click handler, the
 * callbacks and onDestroy, so a second run cannot start and a running one is stopped on teardown.
 */
package com.norribex.smallvideo;

import Jni.FFmpegCmd;
import Jni.OnEditorListener;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.VideoActivity;
import com.norribex.leyuobject.UserBean;
import com.norribex.leyuobject.VideoFinishEvent;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.smallvideo.videohandle.ExtractVideoInfoUtil;
import com.norribex.smallvideo.videohandle.PictureUtils;
import com.norribex.smallvideo.videohandle.VideoItem;
import com.norribex.tool.LogUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.VideoDialog;

import de.greenrobot.event.EventBus;

import java.io.File;

public class VideoPreviewActivity extends Activity implements View.OnClickListener {

    FrameLayout mTotalRl;
    VideoView mVideoView;
    ImageView firstImv;
    RelativeLayout topRl;
    ImageView back;
    ImageView mPlay;
    RelativeLayout bottomRl;
    TextView mPreviewTv1;
    TextView mPreviewTv2;
    TextView mComplete;

    /**
     * Video passed in under the "data" extra; initData reads its duration and path without further
     * checks.
     */
    private VideoItem dataInfo;

    /**
     * Playback position saved in onPause so onResume can seek back to it.
     */
    private int currentPosition;

    /**
     * Whether the video was playing at onPause; onResume resumes only in that case.
     */
    private boolean isPlay;

    /**
     * Set once the MediaPlayer has prepared; play/pause clicks and onResume leave playback alone
     * until then.
     */
    private boolean isPrepare;

    /**
     * True when the clip is longer than duration seconds; decides which of the two preview texts
     * opens the editor.
     */
    private boolean overDuration;

    /**
     * Frame size taken from the prepared player and passed to PictureUtils.getCompressCmd; both
     * are still 0 if compression starts before preparation.
     */
    private int videoHeight;
    private int videoWidth;

    /**
     * True from the start of compressVideo until a final callback; blocks a second start and tells
     * onDestroy to call FFmpegCmd.exit.
     */
    private boolean isFFmpeg = false;

    private VideoDialog mDialog;

    private UserBean uBean;

    private boolean isSuperUser = false;

    /**
     * Length limit in seconds: 10 by default, raised to 120 in initData for super users; also
     * passed into the compression command.
     */
    private int duration = 10;


    private int defaultWidth = 1920;

    private int defaultHeigth = 1280;

    private String intentType;

    /**
     * The type string travels in the Intent's MIME type slot rather than as an extra, and is
     * forwarded unchanged to the edit and result screens.
     */
    public static void goVideoPreviewActivity(Activity activity, VideoItem videoItem, String type) {
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra("data", videoItem);
        intent.setType(type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_preview);
        // Registered so a VideoFinishEvent from any screen closes this one; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            if (getIntent().hasExtra("data")) {
                dataInfo = (VideoItem) getIntent().getSerializableExtra("data");
                intentType = getIntent().getType();
            }
        }
        // initView must run first because initListener and initData use the views it finds.
        initView();
        initListener();
        initData();
        // Progress dialog for compression; touches outside it do not dismiss it.
        mDialog = new VideoDialog(this);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void initData() {
        uBean = GlobalUserInfo.getInstance().getUserInfo();
        isSuperUser = ToolUtil.checkIsSuperUser(uBean.getAccount());
        if (isSuperUser) {
            duration = 120;
        }
        // The duration is in milliseconds and is truncated to whole seconds before the comparison.
        // With the 10 s limit, 10999 ms gives 10 and is allowed, while 11000 ms gives 11 and
        // counts as over.
        if ((dataInfo.getDuration() / 1000L) > duration) {
            overDuration = true;
            mPreviewTv1.setVisibility(View.VISIBLE);
            mPreviewTv2.setVisibility(View.VISIBLE);
            mComplete.setVisibility(View.GONE);
        } else {
            // Within the limit, tv1 turns into a white edit shortcut and the complete button
            // appears, so the clip can be sent as is.
            overDuration = false;
            mPreviewTv1.setVisibility(View.VISIBLE);
            mPreviewTv1.setTextColor(Color.WHITE);
            mPreviewTv1.setText("编辑");
            mPreviewTv2.setVisibility(View.GONE);
            mComplete.setVisibility(View.VISIBLE);
        }
        if (dataInfo != null) {
            Log.e("videoPreviewActivity", dataInfo.toString());
        }
        mVideoView.setVideoPath(dataInfo.getPath());
        // Preparation is asynchronous. The listener records the frame size and fits the views, and
        // only then installs the completion listener that shows the controls again when playback
        // ends.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepare = true;
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                onVideoPrepared(mp.getVideoWidth(), mp.getVideoHeight());
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mPlay.setVisibility(View.VISIBLE);
                        topRl.setVisibility(View.VISIBLE);
                        bottomRl.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * 视频解析完成后
     *
     * @param videoWidth  视频宽度
     * @param videoHeight 视频高度
     */
    private void onVideoPrepared(int videoWidth, int videoHeight) {
        // The cast requires the VideoView's parent to supply RelativeLayout parameters.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        // Fits the video inside the screen while keeping its ratio. On a 1080x1920 screen (ratio
        // 0.5625), a 1920x1080 video (ratio 1.78) gets width 1080 and height 1080/1.78 = 607. A
        // 720x1280 video has ratio 0.5625, which is not greater, so it gets height 1920 and width
        // 1920*0.5625 = 1080.
        float videoProportion = (float) videoWidth / videoHeight;
        int screenWidth = ToolUtil.SCREENWIDTH;
        int screenHeight = ToolUtil.SCREENHEIGHT;
        float screenProportion = (float) screenWidth / screenHeight;
        if (videoProportion > screenProportion) {
            lp.width = screenWidth;
            lp.height = (int) ((float) screenWidth / videoProportion);
        } else {
            lp.width = (int) ((float) screenHeight * videoProportion);
            lp.height = screenHeight;
        }
        mVideoView.setLayoutParams(lp);
        // The cover image gets the same params, so it sits exactly over the video until the first
        // play.
        firstImv.setLayoutParams(lp);
        // Glide decodes a bitmap from the video path at the fitted size to serve as the cover.
        Glide.with(this).load(dataInfo.getPath()).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).override(lp.width, lp.height).centerCrop().into(firstImv);
    }

    private void initView() {
        mTotalRl = (FrameLayout) findViewById(R.id.priview_rl);
        mVideoView = (VideoView) findViewById(R.id.priview_vv);
        firstImv = (ImageView) findViewById(R.id.priview_first);
        topRl = (RelativeLayout) findViewById(R.id.priview_top);
        back = (ImageView) findViewById(R.id.priview_back);
        mPlay = (ImageView) findViewById(R.id.priview_start);
        bottomRl = (RelativeLayout) findViewById(R.id.priview_bottom1);
        mPreviewTv1 = (TextView) findViewById(R.id.priview_tv1);
        mPreviewTv2 = (TextView) findViewById(R.id.priview_tv2);
        mComplete = (TextView) findViewById(R.id.priview_complete);
    }

    private void initListener() {
        mTotalRl.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        back.setOnClickListener(this);
        mPreviewTv1.setOnClickListener(this);
        mPreviewTv2.setOnClickListener(this);
        mComplete.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so AUDIO_SERVICE is taken from the application context. The audio
        // service that VideoView looks up is therefore tied to the application rather than to this
        // activity; every other service resolves normally.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The root layout, the video and the play icon all fall through to one toggle.
            // Starting playback hides the cover and the controls, and pausing shows the controls
            // again.
            case R.id.priview_rl:
                //播放和暂停
            case R.id.priview_vv:
            case R.id.priview_start:
                // Taps are ignored until the player has prepared.
                if (isPrepare) {
                    if (firstImv.getVisibility() == View.VISIBLE)
                        firstImv.setVisibility(View.GONE);
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                        mPlay.setVisibility(View.VISIBLE);
                        topRl.setVisibility(View.VISIBLE);
                        bottomRl.setVisibility(View.VISIBLE);
                    } else {
                        mVideoView.start();
                        mPlay.setVisibility(View.GONE);
                        topRl.setVisibility(View.GONE);
                        bottomRl.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.priview_back:
                finish();
                break;
            case R.id.priview_tv1:
                // tv1 opens the editor only in the within-limit layout, and tv2 only when the clip
                // is too long, so each one is active only where it is the edit entry.
                if (!overDuration) {
                    VideoEditActivity.goVideoEditActivity(this, dataInfo, intentType);
                }
                break;
            //完成按钮事件
            case R.id.priview_complete:
                // Repeated taps while a compression is running do not start another FFmpeg job.
                if (!isFFmpeg)
                    compressVideo();
                break;
            //时长超出限制
            case R.id.priview_tv2:
                if (overDuration) {
                    VideoEditActivity.goVideoEditActivity(this, dataInfo, intentType);
                }
                break;
        }
    }

    //压缩视频和缩略图
    private void compressVideo() {
        isFFmpeg = true;
        mDialog.show();
        // The output name is a millisecond timestamp inside the directory from
        // getSaveEditThumbnailDir; the thumbnail is later saved into the same directory.
        final String pathDir = PictureUtils.getSaveEditThumbnailDir(this, 1);
        final String outputNamePress = pathDir + "/" + System.currentTimeMillis() + "_press.mp4";
        // The last argument true selects the first command variant; onFailure rebuilds the command
        // with false for a single retry.
        String[] compressCammand = PictureUtils.getCompressCmd(dataInfo.getPath(), outputNamePress, videoWidth, videoHeight, isSuperUser, duration, true);
        ExtractVideoInfoUtil mUtil = new ExtractVideoInfoUtil(dataInfo.getPath());
        // The frame at time 0 is extracted synchronously before FFmpeg starts, and the extractor
        // is released right after. The same bitmap is used by both success paths.
        final Bitmap bmp = mUtil.extractFrame(0L);
        mUtil.release();
        FFmpegCmd.exec(compressCammand, 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                isFFmpeg = false;
                // View updates and the start of the next screen go through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(dataInfo.getPath());
                        File fileCompress = new File(outputNamePress);
                        String realPath = outputNamePress;
                        // If compression did not shrink the file, the original path is used and
                        // the compressed copy is deleted. For example, 5,000,000 bytes in and
                        // 5,200,000 out keeps the original. If either file is missing, the
                        // compressed path is kept.
                        if (file.exists() && fileCompress.exists()) {
                            if (file.length() <= fileCompress.length()) {
                                realPath = dataInfo.getPath();
                                PictureUtils.deleteFileUrl(outputNamePress);
                            }
                        }
                        mDialog.dismiss();
                        // 缩略图保存
                        String path = PictureUtils.saveImageToSD(bmp, pathDir);
                        LogUtil.e("Record返回结果", "url = " + realPath + ", Bitmap = " + path);
                        // Hands the chosen video path and the thumbnail path to VideoActivity. The
                        // VideoFinishEvent that follows closes this screen and the select screen.
                        VideoActivity.goVideoActivity(VideoPreviewActivity.this,
                                realPath,
                                path,
                                1,
                                intentType);
                        EventBus.getDefault().post(new VideoFinishEvent());
                        finish();
                    }
                });
            }

            @Override
            public void onFailure() {
                // The first run failed, so the command is rebuilt with the alternative flag into
                // the same output path. isFFmpeg stays true during the retry.
                String[] secondCompressCammand = PictureUtils.getCompressCmd(dataInfo.getPath(), outputNamePress, videoWidth, videoHeight, isSuperUser, duration, false);
                secondCompressVideo(pathDir, outputNamePress, bmp, secondCompressCammand);
            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }

    /**
     * 第二次压缩
     *
     * @param pathDir             缩略图存储目录
     * @param outputNamePress     压缩视频存储路径
     * @param bmp                 缩略图
     * @param secondCompressCammand 压缩命令
     */
    protected void secondCompressVideo(final String pathDir, final String outputNamePress, final Bitmap bmp, String[] secondCompressCammand) {
        // Success is handled the same way as in the first run. On failure the flag is cleared, the
        // dialog closes and a toast asks the user to try again; there is no further retry.
        FFmpegCmd.exec(secondCompressCammand, 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                isFFmpeg = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(dataInfo.getPath());
                        File fileCompress = new File(outputNamePress);
                        String realPath = outputNamePress;
                        if (file.exists() && fileCompress.exists()) {
                            if (file.length() <= fileCompress.length()) {
                                realPath = dataInfo.getPath();
                                PictureUtils.deleteFileUrl(outputNamePress);
                            }
                        }
                        mDialog.dismiss();
                        // 缩略图保存
                        String path = PictureUtils.saveImageToSD(bmp, pathDir);
                        LogUtil.e("Record返回结果", "url = " + realPath + ", Bitmap = " + path);
                        VideoActivity.goVideoActivity(VideoPreviewActivity.this,
                                realPath,
                                path,
                                1,
                                intentType);

                        EventBus.getDefault().post(new VideoFinishEvent());
                        finish();
                    }
                });
            }

            @Override
            public void onFailure() {
                isFFmpeg = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        Toast.makeText(VideoPreviewActivity.this, "压缩失败了，请重试！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Position and play state are read before pausing, because isPlaying is false once paused.
        currentPosition = mVideoView.getCurrentPosition();
        isPlay = false;
        if (mVideoView.isPlaying()) {
            isPlay = true;
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the video was playing, it resumes from the saved spot. Otherwise it rewinds to 0 and
        // the cover and controls are shown again, so a paused clip returns to its start.
        if (isPrepare) {
            if (isPlay) {
                mVideoView.seekTo(currentPosition);
                mVideoView.start();
            } else {
                firstImv.setVisibility(View.VISIBLE);
                mPlay.setVisibility(View.VISIBLE);
                topRl.setVisibility(View.VISIBLE);
                bottomRl.setVisibility(View.VISIBLE);
                currentPosition = 0;
                mVideoView.seekTo(currentPosition);
            }
        }
    }

    /**
     * Any VideoFinishEvent closes this screen, including the one it posts itself; EventBus
     * delivers it on the main thread.
     */
    public void onEventMainThread(VideoFinishEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A compression still marked as running is stopped through FFmpegCmd.exit before teardown.
        if (isFFmpeg)
            FFmpegCmd.exit();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }
}
