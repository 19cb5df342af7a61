/*
 * Screen for composing a new post with a title, body and up to nine pictures. After the first
 * layout pass it measures the picture container and derives an item size, column count, side
 * margin and step, which it hands to the PictureViewGroup. The column count also sets how far each
 * picture from the camera (request 100) or album (request 200) is downscaled. Bitmaps and their
 * paths sit in two parallel lists that grow and shrink together, and the container is refilled
 * from the bitmap list after every change. The right title button checks that title and content
 * are non-empty, posts a CardMsgEvent on EventBus and closes the screen.
 */
package com.norribex.babyfish.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.ScreenUtil;
import com.norribex.babyfish.base.util.StringUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.leyubaby.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表新的帖子
 *
 */
public class EditCardActivity extends BaseActivity implements View.OnClickListener, PictureViewGroup.DeleteClickListener {
	
	private EditText title ;
	private EditText content;
	private PictureViewGroup container;
	
	/**
	 * Second-row divider; shown only while the pictures exceed one row.
	 */
	private View line1 ;
	
	/** 图片之间的间距(dp) */
	int margin = 10;
	
	/** 存储图片的集合*/
	private List<Bitmap> bmps;
	
	/** 存放图片路径的集合 */
	private ArrayList<String> picPaths;
	
	
	/** 用来实现添加图片的点击 */
	private ImageView pic ;
	
	/** 间隙 */
	int oneLeftMargin ;
	
	/** 宽度 */
	int perWidth;
	
	/** 间距 */
	int onePadding ; 
	
	/** 容器的宽度 */
	int containerWidth ;
	/** 容器的高度 */
	int containerHeight ;
	
	/** 一行几列 */
	int columNumber ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.community_editcard_layout);
		
		initView();
		initListener();
	}
	
	private void initView(){
		hideAll_btn();
		setLeftTitle("取消");//设置左侧标题
		setRightTitle("发帖");//设置右侧标题
		setCenterTitle("发表帖子");
		
		bmps = new ArrayList<>();
		picPaths = new ArrayList<>();
		
		title = (EditText) findViewById(R.id.id_editcard_title);
		content = (EditText) findViewById(R.id.id_editcard_content);
		
		container = (PictureViewGroup) findViewById(R.id.id_editcard_container);
		
		 pic = (ImageView) findViewById(R.id.id_editcard_pic);
		 
		 line1 = findViewById(R.id.id_editcard_line1);
		 
		 container.setDeleteClickListener(this);
		 
		 ViewTreeObserver vto2 = container.getViewTreeObserver(); 
		 // Runs on the first layout pass and removes itself, so the sizes are computed once, when
		 // the container has real dimensions.
		 vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
		     public void onGlobalLayout() { 
		          container.getViewTreeObserver().removeOnGlobalLayoutListener(this);  
		           containerWidth = container.getMeasuredWidth(); 
		           containerHeight = container.getMeasuredHeight();
		           
		          LogUtil.e("容器宽高", "宽="+containerWidth+"  ;高="+containerHeight); 
		           
		          // Sizes each picture so two rows fit the container height with three 10dp gaps:
		          // above, between and below.
		          perWidth = (containerHeight - ToolUtil.dpTopx(EditCardActivity.this, 10)*3 ) / 2;
		          
		           //判断应该显示几列
		          
		          int tmpNum  = (containerWidth )/ (perWidth);  // 计算一行能够显示的个数
		          int tmpRemainder = containerWidth - perWidth*tmpNum; // 余数 
		           
		           // If the leftover width cannot hold tmpNum+1 gaps, one column is dropped. E.g.
		           // at 2x density (10dp = 20px), height 400 and width 720: perWidth = (400-60)/2
		           // = 170, tmpNum = 4, remainder 40, 5*20 = 100 > 40, so columNumber = 3.
		           if( (tmpNum+1)*(ToolUtil.dpTopx(EditCardActivity.this, margin)) >   tmpRemainder   ){
		        	   
		        	   columNumber = tmpNum  - 1;
		           }else columNumber = tmpNum;
		           
		           
		           // Centres the row by splitting the spare width over both sides; in the example
		           // above (720-510-40)/2 = 85 and onePadding = 190, the step from one picture's
		           // left edge to the next.
		           oneLeftMargin = (containerWidth - perWidth*columNumber -(columNumber-1)*ToolUtil.dpTopx(EditCardActivity.this, margin) )/2 ;
		           onePadding =  ToolUtil.dpTopx(EditCardActivity.this, margin ) + perWidth ;
		           
		           container.setParams(perWidth, columNumber,oneLeftMargin, onePadding );
		     } 
		    }); 
		 
		 
		 pic.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// resultCode is not checked; a null bitmap from either branch leaves both lists unchanged.
		Bitmap bmp = null;
		// The camera picture is scaled down the same way as the album picture.
		if( requestCode == 100 ){ // 拍照
			 // columNumber must already be set by the layout listener, since compressBitmap
			 // divides by it.
			 bmp = compressBitmap(BmpSourcePath);
			 // The path is stored only when decoding succeeded, keeping picPaths aligned index for
			 // index with bmps.
			 if( bmp != null)
				 picPaths.add(BmpSourcePath);
			
		}else if( requestCode == 200 && data != null){ // 从相册选择
			 Uri originalUri = data.getData();   
			 String path  = StringUtil.getRealPathFromURI(EditCardActivity.this, originalUri) ;
			 Log.e("获取相册路径", "地址为："+path );
			 bmp = compressBitmap(path);
			 if( bmp != null)
				 picPaths.add(path);
		}
		
		if( bmp != null ){
			bmps.add(bmp);
			//判断是否需要显示第二层
			if( bmps.size() > columNumber ){
				line1.setVisibility(View.VISIBLE);
			}else line1.setVisibility(View.GONE);
			 
			container.addDatas(bmps);
			
			//图片达到9张时不能再点击
			if( bmps.size() >= 9 ){
				pic.setPressed(false);
				pic.setOnClickListener(null);
			}
			
		}
	}
	
	
	
	/** 
     * 按屏幕尺寸与列数缩小原图 
     * @param file 原图的路径 
     * @return 压缩后的图片 
     */  
	 public Bitmap compressBitmap(String file) {  
		    // The first decode reads only the dimensions into options; the target box is the
		    // screen size divided by the column count.
		    BitmapFactory.Options options = new BitmapFactory.Options();  
		    options.inJustDecodeBounds = true;  
		    BitmapFactory.decodeFile(file, options); 
			options.inSampleSize = calculateInSampleSize(options, ScreenUtil.SCREENWIDTH/columNumber, ScreenUtil.SCREENHEIGHT/columNumber);  
		    options.inJustDecodeBounds = false;  
		    return BitmapFactory.decodeFile(file, options) ;  
		}  
	
	/**
	 * Takes the smaller of the two rounded ratios so neither side drops below its target. E.g.
	 * 4000x3000 into 360x640: round(11.1) = 11 and round(4.7) = 5, giving 5, which the decoder
	 * rounds down to 4, a power of two.
	 */
	public int calculateInSampleSize(BitmapFactory.Options opts, int w, int h) {

		int width = opts.outWidth;
		int height = opts.outHeight;

		int inSampleSize = 1;

		if (width > w || height > h) {

			int widthRadio = Math.round(width * 1.0f / w);
			int heightRadio = Math.round(height * 1.0f / h);

			if (widthRadio > heightRadio) {
				inSampleSize = heightRadio;
			} else {
				inSampleSize = widthRadio;
			}

		}

		return inSampleSize;
	
	}
	
	
	private void initListener(){
		
		
		setView_leftLis(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		setView_rightLis(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a completely empty title is rejected; whitespace passes.
				if( title.getText().toString().isEmpty()){
					Toast.makeText(EditCardActivity.this, "标题不能为空", 1000).show();
					title.requestFocus();
					title.setFocusable(true);
			        title.setFocusableInTouchMode(true);
					return ;
				} 
				
				if( content.getText().toString().isEmpty()){
					Toast.makeText(EditCardActivity.this, "内容不能为空", 1000).show();
					content.requestFocus();
					content.setFocusable(true);
					content.setFocusableInTouchMode(true);
					return;
				} 
				
				// Posts the title, body and collected paths for whoever listens for CardMsgEvent,
				// then closes.
				EventBus.getDefault().post( new CardMsgEvent(title.getText().toString(),
						content.getText().toString(), picPaths )); 
				EditCardActivity.this.finish();
			}
		});
		
	}
		
	@Override
	public void handle(final int position) {
		//更新集合
		bmps.remove(position);
		picPaths.remove(position);
		
		//判断是否需要显示第二层
		if( bmps.size() > columNumber ){
			line1.setVisibility(View.VISIBLE);
		}else line1.setVisibility(View.GONE);
		
		//更新
		container.addDatas(bmps);
		
		// pic is normally not pressed here, so the add listener is set back, undoing the
		// nine-picture cut-off.
		if( !pic.isPressed() ){
			pic.setPressed(false);
			pic.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the add-picture view is routed here.
		switch (v.getId()) {
		case R.id.id_editcard_pic:
			showPhotoChooseDialog();
			break;
		default:
			break;
		}
	}
	
}
