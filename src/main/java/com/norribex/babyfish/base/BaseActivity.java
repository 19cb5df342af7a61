/*
 * Base screen that the app's activities extend. onCreate installs a shared layout with a top bar,
 * a content area and a bottom area, and the many show, hide and set methods let subclasses fill
 * the content slot and style or wire the three top-bar slots. It also handles taking or picking a
 * photo through action-sheet dialogs, a QQ login flow, a QQ account-binding flow, and QQ and Qzone
 * sharing. In both QQ flows, the SDK listener stores the token, openid and expiry, and a user-info
 * request posts the nickname and a separately downloaded avatar to a Handler. Only when all five
 * values are present is the server request sent. A successful login stores a session cookie and
 * the user id in shared preferences, and the binding request reads them back.
 */
package com.norribex.babyfish.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.welnora.babyfish.app.BabyApplication;
import com.norribex.babyfish.base.dialog.ActionSheetDialog;
import com.norribex.babyfish.base.dialog.LoadingDialog;
import com.norribex.babyfish.base.dialog.ShareDialog;
import com.norribex.babyfish.base.util.ACache;
import com.norribex.babyfish.base.util.BitmapUtil;
import com.norribex.babyfish.base.util.IntentUtil;
import com.norribex.babyfish.base.util.JsonUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.RequestUtil;
import com.norribex.babyfish.base.util.TencentUtil;
import com.norribex.babyfish.base.util.ToastUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.DataView_showImage;
import com.norribex.babyfish.dataview.ListImage_object;
import com.norribex.babyfish.main.MainActivity;
import com.norribex.babyfish.main.content.Content;
import com.norribex.babyfish.splash.register.EntranceActivity;
import com.norribex.leyubaby.R;
import com.master.slidingmenu.lib.app.CalculateBaseActivity;
import com.tencent.connect.UserInfo;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.exceptions.ParseConfigurationFileException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BaseActivity extends CalculateBaseActivity {
	/** for activity contentview **/
	protected View mainView, topView, contentView, bottomView;
	/** for top left title and button **/
	protected View top_leftView, top_centerView, top_rightView;
	/** for top title and button view **/
	protected ImageView top_leftButton, top_centerButton, top_rightButton;
	
	/** for activity left titleview **/
	protected TextView top_leftTextView, top_centerTextView, top_rightTextView;
	
	protected ShareDialog shareDialog;
	
	protected IWXAPI api;
	
	public int icon_type;
	
	/**---------------------------------register data----------------------------------------**/
	protected boolean passwordSizeOk, isOnServer;
	
	protected LoadingDialog loadingDialog;
	
	protected long user_profile_timestamp, temp_timestamp;
	
	protected ActionSheetDialog actionSheetDialog;
	
	protected String res_code, res_msg, type, account, isAdmin, status;
	
	protected String nickname, createdtime, gender, address, city, 
					 friends_count, followers_count, favorites_count, 
					 articles_count, bi_followers_count;

	/**
	 * Records where the last image request came from. takePhotos sets it to Content.Camera and
	 * openPhotos leaves it unchanged, so a gallery pick made after a camera capture still finds
	 * the Camera value here.
	 */
	protected String intentType = "";
	
	protected String outbmppath;
	
	/**
	 * Path that takePhotos hands to the camera as its output file. It is kept in a field because
	 * the captured image exists only at this path when the activity result comes back.
	 */
	protected String BmpSourcePath;
	
	/**-----------------------------------QQ login data------------------------------------**/
	
	protected static Tencent mTencent;
	
	/**
	 * openid, expiry and token come from the SDK login result, and the nickname comes from the
	 * user-info reply. Together with qqIcon they are the five values isQQLoginOk waits for.
	 */
	protected String qq_openid, qq_expires_in, qq_access_token, qqNickname;
	
	protected Bitmap qqIcon;
	
	protected UserInfo mInfo;
	
	/**-----------------------------------share to qq------------------------------------**/	
	
	protected QzoneShare mQzoneShare;
	
	
	/**
	 * Handler for the login flow, bound to the looper of the thread that builds the activity, so
	 * preference writes and the login request run there rather than on the SDK or download
	 * threads. Message what 0 carries the user-info JSON and what 1 carries the avatar Bitmap.
	 */
	Handler qqHandler = new Handler() {
		@Override  
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				JSONObject response = (JSONObject) msg.obj;
				// A reply without a nickname leaves qqNickname unchanged, so the login stays
				// blocked unless an earlier reply already set it.
				if(response.has("nickname")) {    
					try {
						qqNickname = response.getString("nickname");
						sharedPreferencesUtil.putString("qq_username", qqNickname);
					} catch (JSONException e) {
						e.printStackTrace();
					}
 				}
			}else if(msg.what == 1){    
				qqIcon = (Bitmap) msg.obj;
				LogUtil.e(tag, "qqIcon===" + qqIcon);
				// The avatar is stored as a string under user_icon, so other screens can read it
				// from preferences without keeping the Bitmap.
				String qq_icon = BitmapUtil.convertIconToString(qqIcon);

				sharedPreferencesUtil.putString("user_icon", qq_icon);
			}
			// This check runs after each of the two messages. Because the JSON message is sent
			// before the avatar thread starts, the login usually fires once, when the avatar
			// arrives. If the avatar download yields null, qqIcon stays null and loginByQQ is not
			// called.
			if(isQQLoginOk())loginByQQ();
			
		}
	};
	
	/**
	 * 拍照
	 */
	protected void takePhotos() {
		// Assigns the shared intent field rather than a local variable, so any earlier intent kept
		// in that field is replaced.
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		long i = Calendar.getInstance().getTimeInMillis();
		// The file name is the current time in milliseconds, for example 1700000000000.jpg under
		// Leyu/tmp, so each capture gets a new file instead of overwriting the last.
		BmpSourcePath = BitmapUtil.getRealFilePath(context,"Leyu/tmp",i+".jpg"); 
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(BmpSourcePath)));
		intent.putExtra(Content.Camera, "Camrea");
		intentType = Content.Camera;
		// Request code 100 marks a camera capture in onActivityResult. The image is written to
		// BmpSourcePath instead of being returned in the result intent.
		startActivityForResult(intent, 100);
	}

	/**
	 * 选择照片
	 */
	protected void openPhotos() {
		intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// Request code 200 marks a gallery pick. The chosen image comes back as a content URI in
		// the result data.
		startActivityForResult(intent, 200);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initBaseView, because findViewById only searches the
		// installed layout. In the other order every view field stays null, and the null-guarded
		// setters below silently do nothing.
		setContentView(R.layout.base_layout);
		loadingDialog = new LoadingDialog(this);
		initBaseView();
	}
	
	/**
	 * 遍历 litepal.xml 配置文件
	 */
	private void populateMappingClasses() {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(getInputStream(), "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				xmlPullParser.getName();
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			throw new ParseConfigurationFileException(
					"can not parse the litepal.xml, check if it's in correct format");
		} catch (IOException e) {
			throw new ParseConfigurationFileException("IO exception happened");
		}
	}
	
	/**
	 * Lists the root of the assets folder and opens the first name that matches litepal.xml,
	 * ignoring case. If no name matches, it throws ParseConfigurationFileException instead of
	 * returning null.
	 */
	private InputStream getInputStream() throws IOException {
		AssetManager assetManager = BabyApplication.getContext().getAssets();
		String[] fileNames = assetManager.list("");
		if (fileNames != null && fileNames.length > 0) {
			for (String fileName : fileNames) {
				if ("litepal.xml".equalsIgnoreCase(fileName)) {
					return assetManager.open(fileName, AssetManager.ACCESS_BUFFER);
				}
			}
		}
		throw new ParseConfigurationFileException(
				"litepal.xml file is missing. Please ensure it under assets folder.");
	}
	
	/**
	 * Caches every base_layout view in fields once. All the helpers below act on these cached
	 * references, so a subclass that replaces the whole content view must call this again.
	 */
	public  void initBaseView(){
        mainView = this.findViewById(R.id.base_rl);
        topView=this.findViewById(R.id.base_top_layout);
        contentView = this.findViewById(R.id.base_content_layout);
        bottomView=this.findViewById(R.id.base_bottom_layout);
        top_leftView = findViewById(R.id.base_top_left_rl);
        top_centerView = findViewById(R.id.base_top_center_rl);
        top_rightView = findViewById(R.id.base_top_right_rl);
        top_leftButton = (ImageView)findViewById(R.id.base_top_left_bt);
        top_centerButton = (ImageView)findViewById(R.id.base_top_center_bt);
        top_rightButton = (ImageView)findViewById(R.id.base_top_right_bt);
        top_leftTextView = (TextView)findViewById(R.id.base_top_left_tv);
        top_centerTextView = (TextView)findViewById(R.id.base_top_center_tv);
        top_rightTextView = (TextView)findViewById(R.id.base_top_right_tv);
    }

	
    public void hideTopView(){
    	// Hiding uses GONE, so the bar gives up its space in the layout instead of leaving a blank
    	// area.
    	if(topView != null){
    		topView.setVisibility(View.GONE);
    	}
    }
    
    public void showTopView(){
    	if(topView != null){
    		// Only a GONE view is made visible. A view that was set INVISIBLE elsewhere stays
    		// invisible after calling this.
    		if(topView.getVisibility() == View.GONE){
    			topView.setVisibility(View.VISIBLE);
    		}
    	}
    }
    
    public void hideCenterView(){
    	if(contentView != null){
    		contentView.setVisibility(View.GONE);
    	}
    }
    
    public void showCenterView(){
    	if(contentView != null){
    		if(contentView.getVisibility() == View.GONE){
    			contentView.setVisibility(View.VISIBLE);
    		}
    	}
    }
    
    public void hideBottomView(){
    	if(bottomView != null){
    		bottomView.setVisibility(View.GONE);
    	}
    }
    
    public void showBottomView(){
    	if(bottomView != null){
    		if(bottomView.getVisibility() == View.GONE){
    			bottomView.setVisibility(View.VISIBLE);
    		}
    	}
    }
    
    /**
	* 功能说明: 设置内容视图
	*/
	public void setContentLayout(int layoutid) {
		// Inflating with a null root drops the layout parameters declared on the XML root, which
		// is why explicit MATCH_PARENT RelativeLayout params are supplied when adding. The cast
		// requires base_content_layout to be a ViewGroup, and each call adds a child rather than
		// replacing earlier ones.
		View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutid, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		((ViewGroup) contentView).addView(v, params);
	}
	
	/**
	 * 设置输入View
	 */
	public void setContentLayout(View v) {
		((ViewGroup) contentView).addView(v);
	}
	
	public View getLyContentView(){
		return contentView;
	}
	
	public ImageView getbtn_left(){
		return top_leftButton;
	}
	public ImageView getbtn_center(){
		return top_centerButton;
	}
	public ImageView getbtn_right(){
		return top_rightButton;
	}


    public void setLeftTitle(String srtTitle){
    	if(top_leftTextView!=null){
    		top_leftTextView.setText(srtTitle);
    	}
    }
    
    public void setLeftTitle(int srtTitle){
    	if(top_leftTextView!=null){
    		top_leftTextView.setText(this.getString(srtTitle));
    	}
    }
    
	public void setRightTitle(String srtTitle){
		if(top_rightTextView!=null){
			top_rightTextView.setText(srtTitle);
		}
	}
	
	public void setRightTitle(int srtTitle){
		if(top_rightTextView!=null){
			top_rightTextView.setText(this.getString(srtTitle));
		}
	}
	
	

	public void setCenterTitle(String srtTitle){
    	if(top_centerTextView!=null){
    		top_centerTextView.setText(srtTitle);
    	}
    }
    
	public void setCenterTitle(int srtTitle){
		if(top_centerTextView!=null){
			top_centerTextView.setText(this.getString(srtTitle));
		}
		top_centerTextView.setBackground(null);
	}
	
	/**
	 * Unlike the single-argument int overload, this keeps the current background when isBackground
	 * is false, and it changes nothing at all when the text view is absent.
	 */
	public void setCenterTitle(int srtTitle,boolean isBackground){
		if(top_centerTextView!=null){
			top_centerTextView.setText(this.getString(srtTitle));
			if(isBackground){
				top_centerTextView.setBackgroundResource(R.drawable.center_text_shape);
			}
		}
	}
	
	
    /**
     * Sets the button's background rather than its image source, so an image declared in the
     * layout still draws on top of it.
     */
    public void setbtn_leftRes(int paramInt){
    	if(top_leftButton != null){
    	top_leftButton.setBackgroundResource(paramInt);
    	}
    }
    public void setbtn_leftRes(Drawable paramDrawable){
    	if(top_leftButton!=null){
    		top_leftButton.setBackground(paramDrawable);
    	}
    }
    public void setbtn_centerRes(int paramInt){
    	if(top_centerButton!=null){
    		top_centerButton.setBackgroundResource(paramInt);
    	}
    }
    public void setbtn_centerRes(Drawable paramDrawable){
    	if(top_centerButton!=null){
    		top_centerButton.setBackground(paramDrawable);
    	}
    }
    public void setbtn_rightRes(int paramInt){
    	if(top_rightButton!=null){
    		top_rightButton.setBackgroundResource(paramInt);
    	}
    }
    public void setbtn_rightRes(Drawable paramDrawable){
    	if(top_rightButton!=null){
    		top_rightButton.setBackground(paramDrawable);
    	}
    }
    public void hideleftTitleView(){
    	if(top_leftTextView!=null){
    		top_leftTextView.setVisibility(View.GONE);
    	}
    }
    public void hidecenterTitleView(){
    	if(top_centerTextView!=null){
    		top_centerTextView.setVisibility(View.GONE);
    	}
    }
    public void hiderightTitleView(){
    	if(top_rightTextView!=null){
    		top_rightTextView.setVisibility(View.GONE);
    	}
    } 
    /**
     * Hides only the three title texts. Buttons and slot containers keep their visibility.
     */
    public void hideAll_Tv(){
    	hiderightTitleView();
    	hidecenterTitleView();
    	hideleftTitleView();
    }
    public void hidebtn_left(){
    	if(top_leftButton!=null){
    		top_leftButton.setVisibility(View.GONE);
    	}
    }
    public void hidebtn_center(){
    	if(top_centerButton!=null){
    		top_centerButton.setVisibility(View.GONE);
    	}
    }
    public void hidebtn_right(){
    	if(top_rightButton!=null){
    		top_rightButton.setVisibility(View.GONE);
    	}
    }
    public void hideAll_btn(){
    	hidebtn_right();
    	hidebtn_center();
    	hidebtn_left();
    }
    public void setbtn_rightLis(View.OnClickListener paramOnClickListener){
    	if(top_rightButton!=null){
    		top_rightButton.setOnClickListener(paramOnClickListener);
    	}
    }
    public void hideView_right(){
    	if(top_rightView!=null){
    		top_rightView.setVisibility(View.GONE);
    	}
    }
    public void hideView_left(){
    	if(top_leftView!=null){
    		top_leftView.setVisibility(View.GONE);
    	}
    }
    public void hideView_center() {
    	if(top_centerView!=null){
    		top_centerView.setVisibility(View.GONE);
    	}
    }
    /**
     * Hides the three slot containers themselves, unlike hideAll_btn and hideAll_Tv, which hide
     * individual children.
     */
    public void hideAll_view() {
    	hideView_left();
    	hideView_center();
    	hideView_right();
    }
    /**
     * 描述:设置标题栏view的背景
     */
    public void setView_rightRes(Drawable paramDrawable){
    	if(top_rightView!=null){
    		top_rightView.setBackground(paramDrawable);
    	}
    }
    
    public void setView_rightRes(int paramInt){
    	if(top_rightView!=null){
    		top_rightView.setBackgroundResource(paramInt);
    	}
    }
    /**
     * 描述:设置标题栏view的背景
     */
    public void setView_rightRes(int paramInt,View.OnClickListener listener){
    	// The click listener goes on the whole right slot, not on top_rightButton, so the touch
    	// area is the slot's full bounds.
    	if(top_rightView!=null){
    		top_rightView.setBackgroundResource(paramInt);
    		top_rightView.setOnClickListener(listener);
    	}
    }
    /**
     * 描述:设置标题栏view的背景
     */
    public void setView_rightRes(Drawable paramDrawable,View.OnClickListener listener){
    	if(top_rightView!=null){
    		top_rightView.setBackground(paramDrawable);
    		top_rightView.setOnClickListener(listener);
    	}
    }
    
    public void setView_rightLis(View.OnClickListener paramOnClickListener){
    	if(top_rightView!=null){
    		top_rightView.setOnClickListener(paramOnClickListener);
    	}
    }
    
    public void setView_leftRes(Drawable paramDrawable){
    	if(top_leftView!=null){
    		top_leftView.setBackground(paramDrawable);
    	}
    }
    
    public void setView_leftRes(int paramInt){
    	if(top_leftView!=null){
    		top_leftView.setBackgroundResource(paramInt);
    	}
    }
    /**
     * 描述:设置标题栏view的背景
     */
    public void setView_leftRes(int paramInt,View.OnClickListener listener){
    	if(top_leftView!=null){
    		top_leftView.setBackgroundResource(paramInt);
    		top_leftView.setOnClickListener(listener);
    	}
    }
    /**
     * 描述:设置标题栏view的背景
     */
    public void setView_leftRes(Drawable paramDrawable,View.OnClickListener listener){
    	if(top_leftView!=null){
    		top_leftView.setBackground(paramDrawable);
    		top_leftView.setOnClickListener(listener);
    	}
    }
    
    public void setView_leftLis(View.OnClickListener paramOnClickListener){
    	if(top_leftView!=null){
    		top_leftView.setOnClickListener(paramOnClickListener);
    	}
    }
    
    public void setView_centerRes(Drawable paramDrawable){
    	if(top_centerView!=null){
    		top_centerView.setBackground(paramDrawable);
    	}
    }
    
    public void setView_centerRes(int paramInt){
    	if(top_centerView!=null){
    		top_centerView.setBackgroundResource(paramInt);
    	}
    }
    
    /**
     * 描述:设置标题栏view的背景
     */
    public void setView_centerRes(int paramInt,View.OnClickListener listener){
    	if(top_centerView!=null){
    		top_centerView.setBackgroundResource(paramInt);
    		top_centerView.setOnClickListener(listener);
    	}
    }
    /**
     * 描述:设置标题栏view的背景
     */
    public void setView_centerRes(Drawable paramDrawable,View.OnClickListener listener){
    	if(top_centerView!=null){
    		top_centerView.setBackground(paramDrawable);
    		top_centerView.setOnClickListener(listener);
    	}
    }
    
    
    public void setView_centerLis(View.OnClickListener paramOnClickListener){
    	if(top_centerView!=null){
    		top_centerView.setOnClickListener(paramOnClickListener);
    	}
    }
    
    /**
     * Styles the whole top bar, while the setView_left, center and right methods style single
     * slots inside it.
     */
    public void setView_Res(Drawable paramDrawable){
    	if(topView!=null){
    		topView.setBackground(paramDrawable);
    	}
    }
    
    public void setView_Res(int paramInt){
    	if(topView!=null){
    		topView.setBackgroundResource(paramInt);
    	}
    }
    
    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null, 0);
    }

    public void openActivityForResult(Class<?> pClass, int requestCode) {
        openActivity(pClass, null, requestCode);
    }

    
    
    /**
     * Writes the shared intent field. openActivity(Class) passes request code 0 and
     * openActivityForResult passes the caller's code, and IntentUtil.startPreviewActivity receives
     * that value unchanged in both branches.
     */
    public void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
        intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        if (requestCode == 0) {
        	IntentUtil.startPreviewActivity(this, intent, 0);
        }else{
        	IntentUtil.startPreviewActivity(this, intent, requestCode);
        }
    }
    
    public void setCacheStr(String key,String value){
		// ACache.get(this) is resolved on every call, and the value is stored under the given
		// string key.
		ACache.get(this).put(key, value);
	}
    
    public String getCacheStr(String key){
		return ACache.get(this).getAsString(key);
	}
    
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * Acts only when the view is currently INVISIBLE. A VISIBLE or GONE view keeps its old text
	 * and plays no animation. The loaded animation's duration is overridden to 500 ms, and
	 * fillAfter false lets the view return to its normal state when the animation ends.
	 */
	protected void animShowNotice(TextView textView , String inputNull){
		Animation in = AnimationUtils.loadAnimation(this, R.anim.unzoom_in);
		in.setDuration(500);
		in.setFillAfter(false);
		if(textView != null && textView.getVisibility() == View.INVISIBLE){
			textView.setVisibility(View.VISIBLE);
			textView.setText(inputNull);
			textView.startAnimation(in);
		}
	}
	
	protected boolean accountRight(String account){
		// Returns true when the text is neither a valid mobile number nor a valid email, and false
		// when either check passes.
		if(!ToolUtil.isValidMobile(account) && !ToolUtil.isValidEmail(account)){
			return true;
		}else{
			return false;
		}
	}
	
	protected boolean mobileRight(String mobile){
		if(ToolUtil.isValidMobile(mobile)){
			return true;
		}else{
			return false;
		}
	}
	
	protected boolean emailRight(String email){
		if(ToolUtil.isValidEmail(email)){
			return true;
		}else{
			return false;
		}
	}
	
	protected String getStringText(int text){
		return getResources().getString(text);
	}
	
	
	/**-------------------------------QQ Login----------------------------------------*/
	
	public class BaseUiListener implements IUiListener {
	    
		/**
		 * A null response or an empty JSONObject shows the failure dialog and stops there. Any
		 * other response is cast to JSONObject, so a reply of another type would throw a
		 * ClassCastException at the cast.
		 */
		@Override
		public void onComplete(Object response) {
		    if (null == response) {
		        TencentUtil.showResultDialog(BaseActivity.this, "返回为空", "登录失败");
		        return;
		    }
		    JSONObject jsonResponse = (JSONObject) response;
		    if (null != jsonResponse && jsonResponse.length() == 0) {
		        TencentUtil.showResultDialog(BaseActivity.this, "返回为空", "登录失败");
		        return;
		    }
		    doComplete((JSONObject)response);
		    
		}

		/**
		 * The default success action only shows a toast. The login and bind listeners override it
		 * to store the credentials.
		 */
		protected void doComplete(JSONObject values) {
		    TencentUtil.toastMessage(BaseActivity.this,getString(R.string.ok));
		}
		
		@Override
		public void onError(UiError e) {
		    // Both failure paths show a toast and dismiss TencentUtil's dialog, so a dialog opened
		    // for a QQ action does not stay on screen after an error or cancel.
		    TencentUtil.toastMessage(BaseActivity.this, "onError: " + e.errorDetail);
		    TencentUtil.dismissDialog();
		}
		
		@Override
		public void onCancel() {
		    TencentUtil.toastMessage(BaseActivity.this, "onCancel: ");
		    TencentUtil.dismissDialog();
		}
	}
	
	/**
	 * Login listener: pushes the token into mTencent, starts the user-info request, and then
	 * copies openid, expiry and token into fields. A missing key throws JSONException, which is
	 * printed, and any fields after the failing key stay unset, so isQQLoginOk never passes.
	 */
	public IUiListener loginListener = new BaseUiListener() {
	    @Override
	    protected void doComplete(JSONObject values) {
	    	LogUtil.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
	        initOpenidAndToken(values);
	        // updateQQLoginInfo needs the token that initOpenidAndToken just set, because it
	        // checks isSessionValid and builds UserInfo from getQQToken.
	        updateQQLoginInfo();
	        try {
				qq_openid = values.get("openid").toString();
				qq_expires_in = values.get("expires_in").toString();
				qq_access_token = values.get("access_token").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
	};
	
	/**
	 * Same message handling as qqHandler, but once all five values are present it calls bindQQ
	 * instead of loginByQQ, so the two flows share the fields and differ only in which handler
	 * receives the user-info replies.
	 */
	Handler bindHandler = new Handler() {    
        @Override  
        public void handleMessage(Message msg) {
            if(msg.what == 0) {
                JSONObject response = (JSONObject) msg.obj;
                if(response.has("nickname")) {    
                    try {
                        qqNickname = response.getString("nickname");
                        sharedPreferencesUtil.putString("qq_username", qqNickname);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else if(msg.what == 1){    
                qqIcon = (Bitmap) msg.obj;
                LogUtil.e(tag, "qqIcon===" + qqIcon);
                String qq_icon = BitmapUtil.convertIconToString(qqIcon);

                sharedPreferencesUtil.putString("user_icon", qq_icon);
            }
            if(isQQLoginOk())bindQQ();
            
        }
    };
	
	/**
	 * With no valid session this opens the SDK login with the scope all. With a valid session it
	 * logs out and calls updateQQLoginInfo, which does nothing unless the session check still
	 * passes.
	 */
	protected void onClickQQLogin(){
        if (!mTencent.isSessionValid()) {
        	mTencent.login(this, "all", loginListener);
        	LogUtil.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
        } else {
          mTencent.logout(this);
          updateQQLoginInfo();
        }
	}
	
	/**
	 * Bind listener: identical to loginListener except that it calls updateQQBindInfo, which
	 * routes the replies to bindHandler and so ends in bindQQ.
	 */
	public IUiListener bindListener = new BaseUiListener(){
	    @Override
	    protected void doComplete(JSONObject values) {
	    	LogUtil.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
	        initOpenidAndToken(values);
	        updateQQBindInfo();
	        try {
	            qq_openid = values.get("openid").toString();
                qq_expires_in = values.get("expires_in").toString();
                qq_access_token = values.get("access_token").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
	    }
	};
	
	/**
	 * req_type 1 is sent with a title, summary and target URL. The context is cast to Activity, so
	 * passing any other Context throws ClassCastException.
	 */
	public void shareToQQ(Tencent mTencent,Context context,BaseUiListener mQQAuthListener,String title,String descrip,String url){
		Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", descrip);
        params.putString("targetUrl", url);
        mTencent.shareToQQ((Activity)context, params, mQQAuthListener);
	}
	
    /**
     * Same bundle as shareToQQ plus cflag 1, sent through shareToQzone.
     */
    public void shareToZone(Tencent mTencent,Context context,BaseUiListener mQQAuthListener,String title,String descrip,String url){
    	 Bundle params = new Bundle();
         params.putInt("req_type", 1);
         params.putString("title", title);
         params.putString("summary", descrip);
         params.putString("targetUrl", url);
         params.putInt("cflag", 1);
         mTencent.shareToQzone((Activity)context, params, mQQAuthListener);
    }
    
	/**
	 * Builds mQzoneShare from the current QQ token before doShareToQzone reads it. The share
	 * result goes to the logging listener in doShareToQzone, not to the listener passed in.
	 */
	public void shareToZone2(Tencent mTencent,final Context context,BaseUiListener mQQAuthListener,String title,String descrip,String url) {
	    mQzoneShare = new QzoneShare(this, mTencent.getQQToken());
	    final Bundle params = new Bundle();
	    params.putInt("req_type", 1);
	    params.putString("title", title);
	    params.putString("summary",descrip);// 分享描述
	    params.putString("targetUrl",url);
	    params.putInt("cflag", 1);
	    doShareToQzone(params);
	}
	
	/**
	 * The SDK share call runs on a new background thread, and its listener only logs. The
	 * inherited toasts and dialog dismissals are overridden, so the user gets no on-screen
	 * feedback from this path.
	 */
	public void doShareToQzone(final Bundle params) {
	    new Thread(new Runnable() {
	        @Override
	        public void run() {
	        	LogUtil.e("share", "qzone");
	            mQzoneShare.shareToQzone(BaseActivity.this, params, new BaseUiListener(){
	            	
	            	@Override
	                public void onCancel() {
	            		LogUtil.e("qzone share", "cancel");
	                }
	                @Override
	                public void onError(UiError e) {
	                	LogUtil.e("qzone share", "error: " + e.errorDetail);
	                }
	                @Override
	                public void onComplete(Object response) {
	                	LogUtil.e("qzoneshare", "success");
	                }
					@Override
					protected void doComplete(JSONObject values) {
						super.doComplete(values);
					}
	            });
	        }
	    }).start();

	}
	
	/**
	 * Reads all three keys first and applies them only if none is empty. Every exception,
	 * including a missing key or a null mTencent, is swallowed, which leaves the SDK session
	 * unchanged.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
	    try {
	        String token = jsonObject.getString("access_token");
	        String expires = jsonObject.getString("expires_in");
	        String openId = jsonObject.getString("openid");
	        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
	            mTencent.setAccessToken(token, expires);
	            mTencent.setOpenId(openId);
	        }
	    } catch (Exception e) {
	    }
	}
	

	/**
	 * qq用户信息
	 */
	protected void updateQQLoginInfo() {
	    // Skipped entirely without a valid session. In that case no handler message is posted and
	    // isQQLoginOk cannot become true.
	    if (mTencent != null && mTencent.isSessionValid()) {
	        IUiListener listener1 = new IUiListener() {
	            @Override
	            public void onError(UiError e) {
	                
	            }

	            @Override
	            public void onComplete(final Object response) {
	                Message msg = new Message();
	                msg.obj = response;
	                msg.what = 0;
	                // The raw JSON is posted right away as message 0, and the avatar is then
	                // fetched on a separate thread, because the bitmap download is network work
	                // that must stay off the main thread.
	                qqHandler.sendMessage(msg);
	                new Thread(){

	                    @Override
	                    public void run() {
	                        JSONObject json = (JSONObject)response;
	                        // The avatar message is sent only when the reply has figureurl. The
	                        // image itself is downloaded from figureurl_qq_2, and if reading that
	                        // key fails the message still goes out with a null bitmap.
	                        if(json.has("figureurl")){
	                            Bitmap bitmap = null;
	                            try {
	                                bitmap = TencentUtil.getbitmap(json.getString("figureurl_qq_2"));
	                            } catch (JSONException e) {

	                            }
	                            Message msg = new Message();
	                            msg.obj = bitmap;
	                            msg.what = 1;
	                            qqHandler.sendMessage(msg);
	                        }
	                    }
	                    
	                }.start();
	            }

	            @Override
	            public void onCancel() {
	                
	            }
	        };           
	        // mInfo is replaced on every call, so a second call drops the reference to the earlier
	        // request, while that request's listener can still post to qqHandler.
	        mInfo = new UserInfo(this, mTencent.getQQToken());
	        mInfo.getUserInfo(listener1);

	    } 
	}
	
	private boolean isQQLoginOk(){
		// All five values must be non-null. An empty string still passes this check.
		return qqNickname!=null && qqIcon!=null && qq_openid!=null && qq_expires_in!=null && qq_access_token!=null;
	}
	
	
	/**
	 * Shows the loading dialog, then POSTs the QQ credentials. The response listener dismisses the
	 * dialog on every server code it handles, and an exception while building the request is
	 * swallowed.
	 */
	protected void loginByQQ() {
		try {
			loadingDialog.show();

			StringRequest loginQQRequest = new StringRequest(Method.POST,
					"https://api.vendor.example/mCloud_User/v1/users/login_qq",
					loginByQQResponseListener(),
					errorListener()) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// The form fields are taken from the current field values when Volley asks for
					// the body, not when the request is created.
					Map<String, String> map = new HashMap<String, String>();
					map.put("thirdpart_id", qq_openid);
					map.put("thirdpart_token", qq_access_token);
					map.put("thirdpart_expired_date", qq_expires_in);
					map.put("nickname", qqNickname);
					return map;
				}
				
				// Keeps Volley's normal string parsing and, as a side effect, takes the part of
				// Set-Cookie that RequestUtil.substring yields with an empty start marker and
				// stores it under Cookie. bindQQ later sends this value back.
				@Override
				protected Response<String> parseNetworkResponse(
						NetworkResponse response) {
					Response<String> superResponse = super
							.parseNetworkResponse(response);
					String rawCookies = response.headers.get("Set-Cookie");
					String rawcookies1 = RequestUtil.substring(rawCookies, "",";");
					String rawcookies3 = RequestUtil.substring(rawCookies, "\n",";");
					String rawcookies = rawcookies1+"; "+rawcookies3+";";
					sharedPreferencesUtil.putString("Cookie", rawcookies1);
					return superResponse;
				}
			}; 
			// 15000 ms socket timeout with Volley's default retry count and backoff multiplier.
			loginQQRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			executeRequest(loginQQRequest);	
		} catch (Exception e) {
		}
	}
	
	private Response.Listener<String> loginByQQResponseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e(tag, "loginByQQResponseListener==" + response.toString());
				// E_0000 is the success code. The user id is read from the reply before the
				// delayed navigation, because that navigation stores it.
				if (JsonUtil.getResCode(response).equals("E_0000")) {
					loadingDialog.dismiss();
					user_id = JsonUtil.getUserId(response);
					// Navigation waits 1000 ms on mHandler. It then saves the login type, user id
					// and nickname, opens MainActivity with type Content.LoginByQQ, and finishes
					// both this activity and EntranceActivity, so back does not return to the
					// login screens.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							intent = new Intent(BaseActivity.this, MainActivity.class);
							intent.setType(Content.LoginByQQ);
	    					sharedPreferencesUtil.putString(Content.LoginType, "qq");
	    					sharedPreferencesUtil.putString("user_id", user_id);
	    					sharedPreferencesUtil.putString("leyu_user_nickname", qqNickname);
	    					startActivity(intent);
	    					finish();
							mStackManager.finishActivity(EntranceActivity.class);
						}

					}, 1000L);
					
				} else if (JsonUtil.getResCode(response).equals("E_0000_0002")) {
					// The E_0000_0002 branch only logs and closes the dialog, with no toast. Every
					// other code shows the server's message for 2000 ms.
					LogUtil.e(response, "密码错误了啊");
					loadingDialog.dismiss();
				} else {
					loadingDialog.dismiss();
					ToastUtil.show(BaseActivity.this, JsonUtil.getResMsg(response), 2000);
				}
			}
		};
	}
	
	/**
	 * Same session toggle as onClickQQLogin, but it routes through bindListener so the flow ends
	 * in bindQQ.
	 */
	protected void onClickQQBind(){
        if (!mTencent.isSessionValid()) {
        	mTencent.login(this, "all", bindListener);
        	LogUtil.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
        } else {
          mTencent.logout(this);
          updateQQBindInfo();
        }
	}
	
	/**
	 * Mirrors updateQQLoginInfo but posts to bindHandler. It uses Message.obtain for the avatar
	 * message where the login version allocates a new Message.
	 */
	protected void updateQQBindInfo() {
	    if (mTencent != null && mTencent.isSessionValid()) {
	        IUiListener listener2 = new IUiListener() {
	            @Override
	            public void onError(UiError e) {
	                
	            }

	            @Override
	            public void onComplete(final Object response) {
	                Message msg = new Message();
	                msg.obj = response;
	                msg.what = 0;
	                bindHandler.sendMessage(msg);
	                new Thread(){

	                    @Override
	                    public void run() {
	                        JSONObject json = (JSONObject)response;
	                        if(json.has("figureurl")){
	                            Bitmap bitmap = null;
	                            try {
	                                bitmap = TencentUtil.getbitmap(json.getString("figureurl_qq_2"));
	                            } catch (JSONException e) {

	                            }
	                            Message msg = Message.obtain();
	                            msg.obj = bitmap;
	                            msg.what = 1;
	                            bindHandler.sendMessage(msg);
	                        }
	                    }
	                    
	                }.start();
	            }

	            @Override
	            public void onCancel() {
	                
	            }
	        };           
	        mInfo = new UserInfo(this, mTencent.getQQToken());
	        mInfo.getUserInfo(listener2);

	    } 
	}
	
	/**
	 * POSTs user_id together with the QQ credentials, so user_id must already be set, for example
	 * by an earlier login. The server session is carried by the stored Cookie header.
	 */
	private void bindQQ() {
        StringRequest bindQQRequest = new StringRequest(Method.POST, 
                "https://api.vendor.example/mCloud_User/v1/users/binding_qq", 
                bindQQResponseListener(), 
                errorListener()){
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", user_id);
                map.put("thirdpart_id", qq_openid);
                map.put("thirdpart_token", qq_access_token);
                map.put("thirdpart_expired_date", qq_expires_in);
                return map;
            }
            
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                HashMap<String, String> localHashMap = new HashMap<String, String>();
                // When no cookie has been stored, the header value falls back to the literal
                // string JSESSIONID.
                localHashMap.put("Cookie", sharedPreferencesUtil.getString("Cookie", "JSESSIONID"));
                return localHashMap;
            }
        };
        bindQQRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        executeRequest(bindQQRequest);   
    }
	    
    private Response.Listener<String> bindQQResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
               LogUtil.e(tag, "bindQQResponseListener==" + response.toString());
                // On E_0000 the user info is parsed and any exception is printed. E_0000_0018
                // shows the server message, and any other code gives no feedback.
                if (JsonUtil.getResCode(response).equals("E_0000")) {
                    try {
                        JsonUtil.getUserInfo(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (JsonUtil.getResCode(response).equals("E_0000_0018")){
                	ToastUtil.show(BaseActivity.this, JsonUtil.getResMsg(response), 2000);
                }
            }
        };
    }
    

	protected void qqLogout(){
		// Logs out of the SDK session only. The cached QQ fields and preference entries are left
		// in place.
		mTencent.logout(this);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to mTencent first, so the SDK sees every activity result, camera
        // and gallery codes included, before the checks below.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        LogUtil.d(tag, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // Request 10100 with result 10101 passes the data to Tencent.handleResultData with
        // loginListener, which ends in the login flow even when the login was started for binding.
        if (requestCode == 10100) {
            if (resultCode == 10101) {
            	Tencent.handleResultData(data, loginListener);
                LogUtil.d(tag, "-->onActivityResult handle logindata");
            }

        } else if(requestCode == 10102){
            // Request 10102 with result 10101 refreshes the user info and shows the login_info
            // extra in a result dialog.
            if (resultCode == 10101){
                updateQQLoginInfo();
                TencentUtil.showResultDialog(BaseActivity.this, data.getStringExtra("login_info"), "登录成功");
            }
        }
    }
    
    /**
     * A two-item action sheet whose items call takePhotos and openPhotos. The dialog is kept in
     * actionSheetDialog, replacing any earlier one.
     */
    public void showPhotoChooseDialog(){
		actionSheetDialog = new ActionSheetDialog(this)
		.builder()
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						takePhotos();
					}
				})
		.addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						openPhotos();
					}
				});
		actionSheetDialog.show();
	}

    
    /**
     * Same as showPhotoChooseDialog, with a first item that opens the image at path in a
     * full-screen viewer.
     */
    public void showPhotoChooseDialog1(final Context context,final String path){
		actionSheetDialog = new ActionSheetDialog(this)
		.builder()
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem("查看大图", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						showBigImg(context,path);
					}
				})
		.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						takePhotos();
					}
				})
		.addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						openPhotos();
					}
				});
		actionSheetDialog.show();
	}
    
    /**
     * Wraps the single file path as both the small and the large image of one SD-file entry and
     * shows the viewer starting at index 0.
     */
    protected void showBigImg(Context context,String path) {
        DataView_showImage imagedialog = null;
        List<ListImage_object> strLists = new ArrayList<ListImage_object>();
        ListImage_object obj = new ListImage_object();
        obj.setSmallImagePath(DataView_enum.ImageType.SDFile, path);
        obj.setBigimagePath(DataView_enum.ImageType.SDFile, path);
        strLists.add(obj);
        if ((imagedialog == null) && (strLists.size() > 0))
            imagedialog = DataView_showImage.getInstance(2L, context);
        imagedialog.Show(strLists, 0);
    }
    
}
