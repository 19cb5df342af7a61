/*
 * Shows the image at the path passed in the "path" extra inside a ClipImageView, then returns to
 * the caller with result code 130. The redo button deletes that file and returns repeat=true. The
 * use button writes the clipped bitmap back over the same path as PNG and returns repeat=false, or
 * repeat=true if writing fails. Either way the caller reads any image from the path it supplied.
 */
package com.norribex.babyfish.main.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;

import com.norribex.babyfish.base.util.BitmapUtil;
import com.norribex.babyfish.base.util.ScreenUtil;
import com.norribex.babyfish.info.setting.view.ClipImageView;
import com.norribex.leyubaby.R;
import com.master.slidingmenu.lib.app.CalculateBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照或者图片裁剪的Activity
 */
public class PhotoCropActivity extends CalculateBaseActivity implements View.OnClickListener {

	/**显示控件*/
	private ClipImageView clipImageView;
	
	
	/**取消控件*/
	private Button leftButton;
	/**完成控件*/
	private Button rightButton;
	private Animation anim;
	
	/**图片路径*/
	String path;
	/**位图*/
	private Bitmap bitmap;
	/**
	 * Intent 数据
	 */
	private Intent intent;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.circle_head_layout);
        // The path must be read before initView, which loads the bitmap from it.
        path = getIntent().getStringExtra("path");
        Log.e("helloworld", "PhotocropActivity");
        initView();
        // Listeners are attached only after initView has looked up the buttons.
        initListner();
    }
    
    private void initListner(){
    	leftButton.setOnClickListener(this);
    	rightButton.setOnClickListener(this);
    }
    
    private void initView() {
    	leftButton = (Button) findViewById(R.id.btn_left);
    	rightButton = (Button) findViewById(R.id.btn_right);
    	clipImageView = (ClipImageView) findViewById(R.id.src_pic);

    	leftButton.setText(getResources().getString(R.string.settting_update_head_redo));
    	rightButton.setText(getResources().getString(R.string.settting_update_head_use));
    	
    	// The screen width is passed to BitmapUtil as the size argument for loading the image.
    	bitmap = BitmapUtil.getBitpMap(this, path, ScreenUtil.SCREENWIDTH);
    	clipImageView.setImageDrawable(BitmapUtil.bitmapToDrawable(bitmap));
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**重新选择*/
		case R.id.btn_left:
			intent = new Intent();
			intent.putExtra("repeat", true);
			// Deleting the file lets the caller start over without a stale image. A failed delete
			// is only printed.
			File file = new File(path);
			try {
				if (file.exists()) {
					file.delete();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			setResult(130, intent);
			finish();
			
			break;
			/**确认*/
		case R.id.btn_right:
			intent = new Intent();
			intent.putExtra("repeat", false);
			
			Bitmap bmp = clipImageView.clip();
			
			File file1 = new File(path);
			try {
				// An existing file is replaced. If the file is missing, FileOutputStream creates
				// it.
				if(file1.exists()){
					file1.delete();
					file1.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(file1);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				// The clipped bitmap is recycled once it is written and must not be used
				// afterward.
				bmp.recycle();
			} catch (IOException e) {
				e.printStackTrace();
				// The cropped image was not written, so ask the caller to take another.
				intent.putExtra("repeat", true);
			}
			
			setResult(130, intent);
			finish();
			break;

		default:
			break;
		}
	}
	
}
