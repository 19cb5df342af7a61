/*
 * Has no screen of its own. onCreate sends the system capture intent with a length limit.
 * onActivityResult turns the returned URI into a file path and a first-frame thumbnail, then
 * launches VideoActivity. Every path through onActivityResult finishes this activity.
 */
package com.norribex.smallvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.norribex.leyubaby.R;
import com.norribex.leyubaby.VideoActivity;
import com.norribex.leyuobject.UserBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.smallvideo.videohandle.ExtractVideoInfoUtil;
import com.norribex.smallvideo.videohandle.PictureUtils;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.ToolUtil;

/**
 * 拍摄小视频：交给系统相机录制（限时 10 秒，超级用户 120 秒，与 VideoPreviewActivity 相同），
 * 录好后把首帧缩略图存入 Leyu/video（与 VideoPreviewActivity 相同），把视频和缩略图路径交给 VideoActivity（type 1），随后关闭。
 * 取消录制或没有相机时直接关闭。intent type 原样传给 VideoActivity。
 */
public class VideoRecordActivity extends Activity {

    private static final int REQUEST_RECORD = 1;

    private String intentType;

    public static void goVideoRecordActivity(Context context, String type) {
        Intent intent = new Intent(context, VideoRecordActivity.class);
        intent.setType(type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentType = getIntent().getType();
        if (savedInstanceState != null) {
            // After a recreation the capture request has already been sent, so it is not sent
            // again. The pending result is still delivered to onActivityResult.
            return;
        }
        UserBean uBean = GlobalUserInfo.getInstance().getUserInfo();
        // EXTRA_DURATION_LIMIT is given in seconds.
        int duration = uBean != null && ToolUtil.checkIsSuperUser(uBean.getAccount()) ? 120 : 10;
        Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        record.putExtra(MediaStore.EXTRA_DURATION_LIMIT, duration);
        // resolveActivity returns null when no app handles ACTION_VIDEO_CAPTURE, and starting the
        // intent in that case would throw.
        if (record.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.scr_video_no_camera, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startActivityForResult(record, REQUEST_RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled, failed or data-less result skips the hand-off and only finishes.
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = BitmapUtil.getRealPathFromURI(this, data.getData());
            if (path == null) {
                finish();
                return;
            }
            ExtractVideoInfoUtil util = new ExtractVideoInfoUtil(path);
            // Uses the frame at 0 ms. If it cannot be read, thumb is null and VideoActivity
            // receives null.
            String thumb = PictureUtils.saveImageToSD(util.extractFrame(0L), PictureUtils.getSaveEditThumbnailDir(this, 1));
            util.release();
            VideoActivity.goVideoActivity(this, path, thumb, 1, intentType);
        }
        finish();
    }
}
