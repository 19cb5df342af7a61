/*
 * Lets the user pick a start second on a seek bar, then cuts a clip of fixed length from a local
 * video with an FFmpeg stream copy. The clip is 10 seconds long, or 120 for a super user. On
 * success it saves a thumbnail of the start frame, opens VideoActivity with the clip and thumbnail
 * paths, posts VideoFinishEvent and finishes. On failure it enables the button again and shows a
 * toast.
 */
package com.norribex.smallvideo;

import Jni.FFmpegCmd;
import Jni.OnEditorListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.norribex.leyubaby.R;
import com.norribex.leyubaby.VideoActivity;
import com.norribex.leyuobject.UserBean;
import com.norribex.leyuobject.VideoFinishEvent;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.smallvideo.videohandle.ExtractVideoInfoUtil;
import com.norribex.smallvideo.videohandle.PictureUtils;
import com.norribex.smallvideo.videohandle.VideoItem;
import com.norribex.tool.ToolUtil;

import de.greenrobot.event.EventBus;

/**
 * 剪辑超长视频：拖动选择起点，截取限定时长（10 秒，超级用户 120 秒）后交给 VideoActivity，
 * 和 VideoPreviewActivity 的压缩完成后一样通知选择页关闭。
 */
public class VideoEditActivity extends Activity implements View.OnClickListener {
    private VideoItem dataInfo;
    private String intentType;
    /**
     * Clip length in seconds. onCreate raises it to 120 for a super user before the seek bar range
     * is set from it.
     */
    private int duration = 10;
    /**
     * Start of the clip in whole seconds, kept equal to the seek bar progress.
     */
    private int startSecond = 0;
    private VideoView videoView;
    private TextView rangeTv;

    public static void goVideoEditActivity(Activity activity, VideoItem videoItem, String type) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra("data", videoItem);
        // The caller's type string travels as the intent type and is handed to VideoActivity
        // unchanged.
        intent.setType(type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_edit);
        dataInfo = (VideoItem) getIntent().getSerializableExtra("data");
        intentType = getIntent().getType();
        UserBean uBean = GlobalUserInfo.getInstance().getUserInfo();
        if (uBean != null && ToolUtil.checkIsSuperUser(uBean.getAccount())) {
            duration = 120;
        }
        videoView = (VideoView) findViewById(R.id.video_edit_view);
        rangeTv = (TextView) findViewById(R.id.video_edit_range);
        SeekBar seekBar = (SeekBar) findViewById(R.id.video_edit_start);
        findViewById(R.id.video_edit_back).setOnClickListener(this);
        findViewById(R.id.video_edit_complete).setOnClickListener(this);
        // The millisecond duration is truncated to whole seconds, so 95500 ms gives 95. With a
        // 10-second clip the bar then runs from 0 to 85, which keeps the clip end inside the
        // video. A video shorter than the clip gives a maximum of 0, so the only possible start is
        // 0.
        int total = (int) (dataInfo.getDuration() / 1000);
        seekBar.setMax(Math.max(0, total - duration));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                startSecond = progress;
                showRange();
            }
            public void onStartTrackingTouch(SeekBar bar) {
            }
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeking only when the drag ends avoids a seek for every progress step.
                videoView.seekTo(startSecond * 1000);
            }
        });
        videoView.setVideoPath(dataInfo.getPath());
        showRange();
    }

    private void showRange() {
        rangeTv.setText(getString(R.string.video_edit_range, startSecond, startSecond + duration));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_edit_back) {
            finish();
            return;
        }
        // Disabled so that a second tap cannot start another cut while FFmpeg runs. onFailure
        // enables it again.
        v.setEnabled(false);
        final String pathDir = PictureUtils.getSaveEditThumbnailDir(this, 1);
        // The clip is named with the current millisecond time plus "_edit.mp4" and placed in the
        // video directory returned just above.
        final String output = pathDir + "/" + System.currentTimeMillis() + "_edit.mp4";
        ExtractVideoInfoUtil mUtil = new ExtractVideoInfoUtil(dataInfo.getPath());
        // The thumbnail is read now, on the UI thread, from the key frame nearest the chosen
        // start. If no frame can be read it is null, and saveImageToSD then gives a null thumbnail
        // path.
        final Bitmap bmp = mUtil.extractFrame(startSecond * 1000L);
        mUtil.release();
        // -ss before -i seeks in the input, and -c copy copies the streams without re-encoding.
        // Because of the copy, the cut starts at a key frame and may not fall exactly on
        // startSecond.
        String[] cmd = {"ffmpeg", "-y", "-ss", String.valueOf(startSecond), "-i", dataInfo.getPath(),
                "-t", String.valueOf(duration), "-c", "copy", output};
        final View button = v;
        FFmpegCmd.exec(cmd, 0, new OnEditorListener() {
            public void onSuccess() {
                // Both outcomes go through runOnUiThread so that starting activities, finishing,
                // and view and toast changes happen on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        VideoActivity.goVideoActivity(VideoEditActivity.this, output,
                                PictureUtils.saveImageToSD(bmp, pathDir), 1, intentType);
                        // Posted after VideoActivity is started so that a selection page listening
                        // for VideoFinishEvent can close.
                        EventBus.getDefault().post(new VideoFinishEvent());
                        finish();
                    }
                });
            }
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        button.setEnabled(true);
                        Toast.makeText(VideoEditActivity.this, R.string.video_edit_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            public void onProgress(float progress) {
            }
        });
    }
}
