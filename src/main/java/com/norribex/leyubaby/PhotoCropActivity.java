/*
 * Shows the image at the intent's "path", scaled to screen width, in a ClipImageView with a redo
 * button and a use button. Both buttons finish with result code 130 and a boolean "repeat" extra.
 * Redo deletes the file and sets repeat to true. Use writes the clipped bitmap as a PNG over the
 * same path and sets repeat to false, or to true if the write throws.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;

import com.norribex.tool.BitmapUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.circleimage.ClipImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人信息界面图片截图
 *
 */
public class PhotoCropActivity extends BaseActivity implements View.OnClickListener {

    private Bitmap bitmap;
    private Intent intent;
    /**
     * Read in onCreate before initView, which loads the bitmap from it; both buttons then act on
     * this same file.
     */
    String path;
    /**重做*/
    private Button leftButton;
    /**使用*/
    private Button rightButton;
    private ClipImageView clipImageView;
    private Animation anim;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.circle_head_layout);
        this.path=getIntent().getStringExtra("path");
        Log.e("helloworld", "PhotocropActivity");

        initView();
        initListner();
    }

    private void initListner() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    private void initView() {
        leftButton=(Button)findViewById(R.id.btn_left);
        rightButton=(Button)findViewById(R.id.btn_right);
        clipImageView=(ClipImageView)findViewById(R.id.src_pic);
        leftButton.setText(getResources().getString(R.string.settting_update_head_redo));
        rightButton.setText(getResources().getString(R.string.settting_update_head_use));
        // Decoded at roughly screen width so the clip view starts filled across.
        bitmap=BitmapUtil.getBitpMap(this, path, ToolUtil.SCREENWIDTH);
        clipImageView.setImageDrawable(BitmapUtil.bitmapToDrawable(bitmap));
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                //重做

                intent=new Intent();
                intent.putExtra("repeat", true);
                // The captured file is deleted so the caller can take a new one.
                File file = new File(path);

                try {
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both buttons use code 130, so the caller tells redo from use by the "repeat"
                // extra.
                this.setResult(130, intent);
                finish();
                break;
            case R.id.btn_right:

                intent=new Intent();
                intent.putExtra("repeat", false);

                // The bitmap of the region selected in the clip view; it replaces the original
                // file's contents below.
                Bitmap bmp=clipImageView.clip();
                File _file = new File(path);

                try {
                    if (_file.exists()) {
                        // 此处要删除该文件
                        _file.delete();
                        // 创建该文件
                        _file.createNewFile();
                    }

                    FileOutputStream fos = new FileOutputStream(_file);
                    // PNG is lossless, so the quality argument of 100 has no effect here.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    // Freed only after the bytes are written and the stream is closed.
                    bmp.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The cropped image was not written, so ask the caller to take another.
                    intent.putExtra("repeat", true);
                }

                this.setResult(130, intent);
                finish();

                break;
            default:
                break;
        }
    }
}
