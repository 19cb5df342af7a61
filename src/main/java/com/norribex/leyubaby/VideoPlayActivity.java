/*
 * Plays a video full screen in one of two ways. A local file plays through a MediaPlayer drawn on
 * a SurfaceView, whose holder callbacks attach the display. A network path plays from a cached
 * copy when one exists; otherwise it is streamed through an HttpProxyCacheServer URL into a
 * VideoView, with a preview image and a loading dialog until it is ready. Either path sizes the
 * views to the video's aspect ratio, loops, sets isPrepare, and pauses and resumes with the
 * activity lifecycle. Type 1 shows a top bar with back and delete, and delete sends type 2 back to
 * VideoActivity.
 */
package com.norribex.leyubaby;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.norribex.smallvideo.videohandle.PictureUtils;
import com.norribex.tool.ToolUtil;
import com.jakewharton.disklrucache.DiskLruCache;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.ui.dialog.MomentDialog;
import com.danikula.videocache.HttpProxyCacheServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

public class VideoPlayActivity extends Activity implements View.OnClickListener,
        SurfaceHolder.Callback {

    private SurfaceView sv;
    private VideoView mVideoView;
    private ImageView priviewImv;
    private RelativeLayout mTotalRl;
    private ImageView back;
    private TextView mDelete;
    /**
     * Built on the first delete tap and reused on later taps.
     */
    ActionSheetDialog actionSheetDialog;
    private RelativeLayout mTopRl;
    private SurfaceHolder sh;
    private MediaPlayer mp;
    /**
     * Set by either prepared listener; onResume restarts playback only after it is true.
     */
    private boolean isPrepare;
    private String localVideoPath, netVideoPath, bmpPath;
    /**
     * Tracks whether the top bar is visible, so type 1 taps can toggle it.
     */
    private boolean isShow;
    HttpProxyCacheServer mProxyCacheServer;
    private String intentType;
    /**
     * 1 means a local preview with the top bar; any other value streams or plays a network video
     * and closes on tap.
     */
    private int type;
    private MomentDialog mDialog;
    DiskLruCache mDiskLruCache = null;

    public static void goVideoPlayActivity(Context context, String localPath,
            String netPath, String bmpPath, int type, String intentType) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("localPath", localPath);
        intent.putExtra("netPath", netPath);
        intent.putExtra("bmpPath", bmpPath);
        intent.putExtra("type", type);
        // The MIME type carries the caller's intentType, which is handed back to VideoActivity on
        // delete.
        intent.setType(intentType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_play);
        if (getIntent() != null) {
            intentType = getIntent().getType();
        }
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // Created before the try block, so the catch can dismiss it.
        mDialog = new MomentDialog(this);
        mDialog.setCancelable(true);
        try {
            if (getIntent() != null && getIntent().hasExtra("type")) {
                type = getIntent().getIntExtra("type", 1);
                if (type == 1) {
                    // 本地视频路径 文件夹视频路径
                    localVideoPath = getIntent().getStringExtra("localPath");
                    startMediaPlayer(localVideoPath);
                    mTopRl.setVisibility(View.VISIBLE);
                    isShow = true;
                } else {
                    localVideoPath = getIntent().getStringExtra("localPath");
                    // 网络路径
                    netVideoPath = getIntent().getStringExtra("netPath");
                    bmpPath = getIntent().getStringExtra("bmpPath");
                    if (ToolUtil.checkString(localVideoPath)) {
                        startMediaPlayer(localVideoPath);
                    } else {
                        // A non-empty result is a copy already on disk, which is played through
                        // MediaPlayer instead of being streamed.
                        String filePath = PictureUtils.isCheckPathExist(this,
                                netVideoPath);
                        if (ToolUtil.checkString(filePath)) {
                            startMediaPlayer(filePath);
                        } else {
                            mDialog.show();
                            // The proxy URL serves the remote video while caching it locally.
                            mProxyCacheServer = LeYuApplication.getProxy(this);
                            String proxyUrl = mProxyCacheServer
                                    .getProxyUrl(netVideoPath);
                            // Streaming renders in the VideoView, so the SurfaceView is hidden.
                            sv.setVisibility(View.GONE);
                            mVideoView.setVisibility(View.VISIBLE);
                            // The preview image covers the VideoView until the prepared listener
                            // hides it.
                            if (ToolUtil.checkString(bmpPath)) {
                                priviewImv.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(bmpPath,
                                        priviewImv, ToolUtil.getImageOptions());
                            }
                            startVideo(proxyUrl);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as an IOException from setDataSource or prepare, lands here: the
            // loading dialog closes, a type 1 screen still shows its top bar so the user can leave
            // or delete, and a toast reports that playback failed.
            e.printStackTrace();
            mDialog.dismiss();
            if (type == 1) {
                mTopRl.setVisibility(View.VISIBLE);
                isShow = true;
            }
            Toast.makeText(this, "视频播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void startMediaPlayer(String path) throws IOException {
        mp = new MediaPlayer();
        mp.setDataSource(path);
        sh = sv.getHolder();
        // The holder callbacks call mp.setDisplay, so mp is created before this registration.
        sh.addCallback(this);
        // prepare blocks the UI thread until the file can be played.
        mp.prepare();
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mPlayer) {
                onVideoPrepared(mPlayer.getVideoWidth(),
                        mPlayer.getVideoHeight());
                isPrepare = true;
                // Playback starts and looping is enabled only once the player reports it is ready.
                mp.start();
                mp.setLooping(true);
            }
        });
    }

    private void startVideo(String path) {
        mVideoView.setVideoPath(path);
        // VideoView records the start request and begins playing when preparation finishes.
        mVideoView.start();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Hides the preview, marks the player prepared, closes the loading dialog, fits
                // the views and enables looping on the player handed in.
                if (priviewImv.getVisibility() == View.VISIBLE) {
                    priviewImv.setVisibility(View.GONE);
                }
                isPrepare = true;
                mDialog.dismiss();
                onVideoPrepared(mp.getVideoWidth(), mp.getVideoHeight());
                mp.setLooping(true);
            }
        });
    }

    private void onVideoPrepared(int videoWidth, int videoHeight) {
        // One LayoutParams object is applied to all three views, so they always share a size.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sv
                .getLayoutParams();
        // 获取视频的宽高比
        float videoProportion = (float) videoWidth / (float) videoHeight;
        int screenWidth = ToolUtil.SCREENWIDTH;
        int screenHeight = ToolUtil.SCREENHEIGHT;
        // 获取屏幕的宽高比
        float screenProportion = (float) screenWidth / (float) screenHeight;

        // Fits the video inside the screen. For a 1280x720 video (1.778) on a 1080x1920 screen
        // (0.5625), the video is wider, so the size is 1080 by 1080/1.778 = 607. A 720x1280 video
        // has a ratio equal to the screen's, so it takes the else branch: 0.5625*1920 = 1080 wide
        // by 1920 high.
        if (videoProportion > screenProportion) {
            lp.width = screenWidth;
            lp.height = (int) ((float) screenWidth / videoProportion);
        } else {
            lp.width = (int) (videoProportion * (float) screenHeight);
            lp.height = screenHeight;
        }
        mVideoView.setLayoutParams(lp);
        sv.setLayoutParams(lp);
        priviewImv.setLayoutParams(lp);
    }

    private void initListener() {
        back.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        mTotalRl.setOnClickListener(this);
    }

    private void initView() {
        mTotalRl = (RelativeLayout) findViewById(R.id.play_rl);
        sv = (SurfaceView) findViewById(R.id.play_sv);
        mVideoView = (VideoView) findViewById(R.id.play_vv);
        mTopRl = (RelativeLayout) findViewById(R.id.priview_top);
        back = (ImageView) findViewById(R.id.play_back);
        mDelete = (TextView) findViewById(R.id.play_delete);
        priviewImv = (ImageView) findViewById(R.id.play_imv);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        mp.setDisplay(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mp.setDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // For type 1, a tap toggles the top bar; for any other type it closes the player.
            case R.id.play_rl:
            case R.id.play_sv:
            case R.id.play_vv:
                if (type == 1) {
                    if (isShow) {
                        isShow = false;
                        mTopRl.setVisibility(View.GONE);
                    } else {
                        isShow = true;
                        mTopRl.setVisibility(View.VISIBLE);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.play_back:
                finish();
                break;
            case R.id.play_delete:
                if (actionSheetDialog == null) {
                    actionSheetDialog = new ActionSheetDialog(this)
                            .builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("要删除此视频么",
                                    ActionSheetDialog.SheetItemColor.GRAY, null);
                    // "删除" opens VideoActivity with empty paths and type 2, which clears the
                    // attachment and deletes its files; then this player closes.
                    actionSheetDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {

                                        @Override
                                        public void onClick(int which) {
                                            VideoActivity.goVideoActivity(
                                                    VideoPlayActivity.this, "",
                                                    "", 2, intentType);
                                            finish();
                                        }
                                    });
                    actionSheetDialog.show();
                } else {
                    // Later taps reshow the dialog built on the first tap.
                    actionSheetDialog.showComment(2);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mp is null when streaming, so it is checked before use; the VideoView is paused
        // independently.
        if (mp != null && mp.isPlaying()) {
            mp.pause();
        }
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only a prepared player, so a resume during loading does not start playback
        // early.
        if (mp != null && isPrepare == true && mp.isPlaying() == false) {
            mp.start();
        }
        if (isPrepare == true && mVideoView.isPlaying() == false) {
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            // Releasing frees the native player, and nulling it stops later lifecycle calls from
            // touching the released object.
            mp.release();
            mp = null;
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.suspend();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // AUDIO_SERVICE is served from the application context, so the AudioManager obtained by
        // the players references the application rather than this activity; other services resolve
        // normally.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }
}
