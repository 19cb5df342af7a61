/*
 * Shows a doctor-consultation intro built from a DoctorBean passed in the Intent, then forwards to
 * DoctorActivity. A delayed task fires after 1.5 seconds and performs the forward automatically.
 * The ask button runs the same steps when clicked. Both paths upload data through NetInfoHandle,
 * open DoctorActivity with the bean's html5_url, and finish. They act only when the URL is
 * non-empty and isData_success() is false.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.leyuobject.DoctorBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.ui.dialog.ActionSheetDialog;

public class AskDoctorActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView back;
	private TextView content;
	private Button askButton;
	private TextView note;
	
	
private DoctorBean mBean;
	
	private String html5_url;
	
	private String user_id;
	private String baby_id;
	
	private ImageView refreshing;
	
	private android.view.animation.RotateAnimation mAnim;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, which is why this call comes
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_doc_layout);
		
		initView();
		initData();
		initListener();
		
	}

	private void initView() {
		back=(ImageView) findViewById(R.id.id_ask_back);
		content=(TextView) findViewById(R.id.id_ask_content);
		note=(TextView) findViewById(R.id.id_ask_note);
		askButton=(Button) findViewById(R.id.id_ask_bt);
		// INVISIBLE keeps the button's layout space while hiding it.
		askButton.setVisibility(View.INVISIBLE);
		refreshing = (ImageView) findViewById(R.id.id_doctor_refreshing);
		mAnim = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotating);
		// setAnimation only attaches the rotation to the view. The animation is defined in the
		// rotating anim resource.
		refreshing.setAnimation(mAnim);
	}

	private void initData() {
		// The "content" extra must be present. The two setText calls below dereference mBean
		// without a null check.
		mBean=(DoctorBean) getIntent().getSerializableExtra("content");
		user_id=GlobalUserInfo.getInstance().getUserInfo().getUser_id();
		baby_id=GlobalUserInfo.getInstance().getCurrentBabyId();
		content.setText(mBean.getInformation());
		note.setText(mBean.getNote());
		html5_url=mBean.getHtml5_url();
		
		// 延时后自动上传数据并跳转到医生页面
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// isFinishing() stops the forward if the user already closed the page during the
				// delay. This prevents DoctorActivity from being launched over a screen that is
				// gone.
				if (!isFinishing()&&mBean!=null&&html5_url!=null&&!html5_url.isEmpty()) {
					if (!mBean.isData_success()) {
						NetInfoHandle.getInstance().uploadDataToDoctor(AskDoctorActivity.this);
						Intent intent=new Intent(AskDoctorActivity.this,DoctorActivity.class);
						intent.putExtra("url", html5_url);
						startActivity(intent);
						finish();
					}
				}
			}
		}, 1500);
		
	
	}

	private void initListener() {
		back.setOnClickListener(this);
		askButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_ask_back:
			finish();
			break;
		case R.id.id_ask_bt:
			// Same condition and steps as the delayed task. Whichever runs first finishes this
			// activity, and the delayed task's isFinishing() check then makes it do nothing.
			if (mBean!=null&&html5_url!=null&&!html5_url.isEmpty()) {
				if (!mBean.isData_success()) {
					NetInfoHandle.getInstance().uploadDataToDoctor(AskDoctorActivity.this);
					Intent intent=new Intent(AskDoctorActivity.this,DoctorActivity.class);
					intent.putExtra("url", html5_url);
					startActivity(intent);
					finish();
				}
			}
			break;

		default:
			break;
		}
		
	}
	private void initDialog() {
		ActionSheetDialog actionSheetDialog=  new ActionSheetDialog(this).builder() 
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("请先到左边栏->设置->帐号管理中绑定手机号",ActionSheetDialog.SheetItemColor.GRAY, null)
				.addSheetItem("现在就去",ActionSheetDialog.SheetItemColor.Blue,
			new ActionSheetDialog.OnSheetItemClickListener() {
				
				@Override
				public void onClick(final int which) {
					
				}
			});

			actionSheetDialog.show();
	}

}
