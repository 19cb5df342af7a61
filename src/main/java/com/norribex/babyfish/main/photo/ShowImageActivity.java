/*
 * Lets the user pick images from a grid and returns them to the caller. The grid shows the paths
 * passed in the Content.BitMapFile extra through a ChildAdapter, which holds the selection.
 * Preview opens PreviewActivity with the adapter's source list. Send returns that list under
 * Content.BitMapSrc, plus the typed text under "content", with result code 1200. Selection counts
 * arrive through getSelectItemsSize and update the counter views.
 */
package com.norribex.babyfish.main.photo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.main.content.Content;
import com.norribex.babyfish.main.photo.preview.PreviewActivity;
import com.norribex.leyubaby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面显示图片的集合
 *
 */
public class ShowImageActivity extends BaseActivity implements
		View.OnClickListener, SelectItemsListener {
	private List<String> list;
	private GridView mGridView;
	private EditText photo_dia_more_et;
	private View check_number_ll;

	private TextView select_number;
	private Button preview_btn, send_btn;
	private ChildAdapter adapter;
	private List<String> srcList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.show_image_layout);
		initView();
		// initListener attaches to buttons found in initView, so initView must run first.
		initListener();
		mGridView = (GridView) findViewById(R.id.child_grid);
		list = getIntent().getStringArrayListExtra(Content.BitMapFile);
		// The activity is passed in too, since it implements SelectItemsListener.
		adapter = new ChildAdapter(this, list, mGridView);
		mGridView.setAdapter(adapter);

	}

	public void initView() {

		hidebtn_center();
		hidebtn_right();

		setLeftTitle(R.string.photo_dia_album);
		setCenterTitle(R.string.photo_dia_camera_file);
		setRightTitle(R.string.photo_dia_cancel);

		preview_btn = (Button) findViewById(R.id.preview_btn);
		send_btn = (Button) findViewById(R.id.send_btn);
		photo_dia_more_et = (EditText) findViewById(R.id.photo_dia_more_et);

		select_number = (TextView) findViewById(R.id.select_number_tv);

		check_number_ll = findViewById(R.id.check_number_ll);

		setView_leftLis(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		setView_rightLis(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The right title button finishes without setting a result.
				ShowImageActivity.this.finish();
			}
		});

	}

	public void initListener() {
		preview_btn.setOnClickListener(this);
		send_btn.setOnClickListener(this);
		photo_dia_more_et.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence paramCharSequence,
					int paramInt1, int paramInt2, int paramInt3) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence paramCharSequence,
					int paramInt1, int paramInt2, int paramInt3) {
				
			}

			@Override
			public void afterTextChanged(Editable paramEditable) {
				
			}
			
		});
	}

	@Override
	public void onBackPressed() {
		// Leaving by back shows how many items are selected, then defers to the parent's back
		// handling.
		Toast.makeText(ShowImageActivity.this,
				"选中 " + adapter.getSelectItems().size() + " item",
				Toast.LENGTH_LONG).show();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preview_btn:
			intent = new Intent();
			intent.setClass(ShowImageActivity.this, PreviewActivity.class);
			srcList = adapter.getSrcList();
			// This cast needs getSrcList to return an ArrayList at run time. Any other List type
			// throws ClassCastException.
			intent.putStringArrayListExtra(Content.BitMapSrc, (ArrayList<String>) srcList);
			startActivity(intent);
			break;
		case R.id.send_btn:
			srcList = adapter.getSrcList();
			for(String str: srcList){
				Log.e("PICTURE", str);
			}
			// The typed text is read only at send time and is sent as is, even when empty.
			String content = photo_dia_more_et.getText().toString();
			intent = new Intent();
			intent.putStringArrayListExtra(Content.BitMapSrc, (ArrayList<String>) srcList);
			intent.putExtra("content", content);
			setResult(1200, intent);
			finish();
			break;
		}

	}

	@Override
	public void getSelectItemsSize(int size) {
		Log.e("onResume", "Size is ===" + size);
		// A size of 0 leaves the counter views unchanged.
		if (size > 0) {
			check_number_ll.setVisibility(View.VISIBLE);
			// The count shown is read from the adapter's selection, not from the size argument.
			select_number.setText(String.valueOf(adapter.getSelectItems().size()));
		}
	}

}
