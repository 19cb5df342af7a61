/*
 * Lets the user write up to 400 characters and attach up to three photos to join an activity, then
 * hands the text and photo paths to ActivityContentActivity. The grid list `datas` holds the
 * chosen photos plus, while fewer than three are chosen, one trailing LocalFile created without a
 * path, which acts as the add cell. Tapping that cell opens NewAlbumDetailActivity and tapping a
 * photo opens NewPreviewActivity. Picks return through onNewIntent, and deletions made in the
 * preview are applied in onResume. Both go through the shared LocalImageHelper, whose totolSize
 * counts the free photo slots.
 */
package com.norribex.leyubaby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norribex.leyubaby.adapter.PhotoAdapter;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.TextDialog;
import com.norribex.ui.pullview.LocalImageHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***************************************
 * 功能描述：参加活动
 *****************************************/

public class ActivityJoinActivity extends Base_Bar_Activity implements
		AdapterView.OnItemClickListener {

	private EditText content;
	private TextView contentNum;
	private GridView mGridView;
	private TextView addPhoto;
	/**
	 * Chosen photos, followed by the pathless add-cell entry whenever fewer than three are
	 * present; the adapter renders this same list.
	 */
	private List<LocalImageHelper.LocalFile> datas;
	private PhotoAdapter adapter;
	private LocalImageHelper mHelper;
	private String publish;
	/**
	 * MIME type of the launching intent, passed on unchanged to every screen this one starts.
	 */
	private String intentType;

	private TextView tips;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout);
		context = this;
		if (getIntent() != null) {
			publish = getIntent().getStringExtra("publish");
			// A '#' in the publish extra marks a line break, so the tip text shows it as a
			// newline.
			if (ToolUtil.checkString(publish) && publish.contains("#")) {
				publish = publish.replaceAll("#", "\n");
			}
			intentType = getIntent().getType();
		}
		initView();
		initListener();
	}

	private void initListener() {
		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Once the text exceeds 400 characters, neither the counter nor `text` updates, so
				// both keep their last value at or under the limit.
				if (s.toString().length() <= 400) {
					contentNum.setText(s.toString().length() + "/400");
					text = s.toString();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@SuppressLint("ResourceAsColor")
			@Override
			public void afterTextChanged(Editable s) {
				// The submit label is greyed only when the text fails checkString and `datas`
				// holds at most the add cell.
				if (!ToolUtil.checkString(s.toString())
						&& datas.size() <= 1) {
					setActionBarRigthtextColor(R.color.statusbar_titleColor_un);
				} else {
					setActionBarRigthtextColor(R.color.statusbar_titleColor);
				}
			}
		});

		mGridView.setOnItemClickListener(this);
	}

	private TextDialog mTextDialog;
	String text;

	private void initView() {
		setShowActionBarLeft(false);
		setShowActionBarRigth(false);
		// The cancel label sits in the left action-bar slot, which is hidden here.
		setActionBarLefttext(R.string.cancel, R.color.statusbar_titleColor);

		setActionBarTitle(R.string.activity_join_title);
		setActionBarRigthtext(R.string.activity_submit,
				R.color.statusbar_titleColor_un);

		content = (EditText) findViewById(R.id.id_activity_tv);
		contentNum = (TextView) findViewById(R.id.id_activity_tv_num);
		mGridView = (GridView) findViewById(R.id.id_activity_gv);
		addPhoto = (TextView) findViewById(R.id.id_activity_gv_tv);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		tips = (TextView) findViewById(R.id.id_activity_tip);

		// Starts with only the add cell, so the grid first shows a single add slot.
		datas = new ArrayList<LocalImageHelper.LocalFile>();
		datas.add(new LocalImageHelper.LocalFile());

		adapter = new PhotoAdapter(this, datas);
		mGridView.setAdapter(adapter);
		mHelper = LocalImageHelper.getInstance(this);
		// Three free slots; typeActivity tells the shared helper which screen is picking.
		mHelper.totolSize = 3;
		mHelper.typeActivity = 3;

		if (ToolUtil.checkString(publish)) {
			tips.setText(publish);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onResume() {
		super.onResume();
		// Runs only after the preview screen has flagged a change, and the flag is reset so the
		// same deletions are not applied twice.
		if (mHelper != null && mHelper.hasPreviewActivityChange) {
			mHelper.hasPreviewActivityChange = false;
			for (int i = 0; i < mHelper.deleteItems.size(); i++) {
				for (int j = 0; j < datas.size(); j++) {
					// Removes the first entry whose path matches each deleted path.
					if (datas.get(j).getPath().equals(mHelper.deleteItems.get(i))) {
						datas.remove(j);
						break;
					}
				}
			}
			// Each deleted photo frees a slot again. Example: three photos leave 0 free, and
			// deleting one gives 0 + 1 = 1.
			mHelper.totolSize = mHelper.totolSize + mHelper.deleteItems.size();
			mHelper.deleteItems.clear();

			// When nothing but the add cell is left, the add-photo hint reappears.
			if (datas.size() == 0
					|| (datas.size() == 1 && !ToolUtil.checkString(datas.get(0)
							.getPath()))) {
				if (addPhoto.getVisibility() == View.GONE) {
					addPhoto.setVisibility(View.VISIBLE);
				}
			}

			// A full list has no add cell, so its last entry has a path; after a deletion the add
			// cell is appended again.
			if (datas.size() == 0
					|| ToolUtil.checkString(datas.get(datas.size() - 1)
							.getPath())) {
				datas.add(new LocalImageHelper.LocalFile());
			}

			adapter.notifyDataSetChanged();

			if ((datas.size() <= 1 && !ToolUtil.checkString(content.getText()
					.toString()))) {
				setActionBarRigthtextColor(R.color.statusbar_titleColor_un);
			} else {
				setActionBarRigthtextColor(R.color.statusbar_titleColor);
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	protected void addData(List<LocalImageHelper.LocalFile> mdatas) {
		// Drops the trailing add cell before appending, and re-adds it below only if room remains.
		if (datas.size() > 0) {
			datas.remove(datas.size() - 1);
		}
		datas.addAll(mdatas);
		// Free slots are three minus the entries now held. Example: [add cell] plus two picks
		// gives 2 entries, 3 - 2 = 1 free slot, then the add cell is appended, making 3 entries.
		mHelper.totolSize = 3 - datas.size();
		if (datas.size() < 3) {
			datas.add(new LocalImageHelper.LocalFile());
		}
		adapter.notifyDataSetChanged();
		if ((datas.size() <= 1 && !ToolUtil.checkString(content.getText()
				.toString()))) {
			setActionBarRigthtextColor(R.color.statusbar_titleColor_un);
		} else {
			setActionBarRigthtextColor(R.color.statusbar_titleColor);
		}
	}

	@SuppressLint("ResourceAsColor")
	protected void addData(LocalImageHelper.LocalFile data) {
		if (datas.size() > 0) {
			datas.remove(datas.size() - 1);
		}
		datas.add(data);
		// Same slot arithmetic as the list overload. Adding a third photo gives 3 - 3 = 0 free
		// slots and no add cell.
		mHelper.totolSize = 3 - datas.size();
		if (datas.size() < 3) {
			datas.add(new LocalImageHelper.LocalFile());
		}
		adapter.notifyDataSetChanged();
		if ((datas.size() <= 1 && !ToolUtil.checkString(content.getText()
				.toString()))) {
			setActionBarRigthtextColor(R.color.statusbar_titleColor_un);
		} else {
			setActionBarRigthtextColor(R.color.statusbar_titleColor);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent != null) {
			// "add" means photos were ticked in the album and are read from the helper's checked
			// items, which are then cleared so they are not added again. "camera" brings one file
			// path, used for path, thumbnail and original URI.
			if (intent.getStringExtra("type") != null) {
				if (intent.getStringExtra("type").equals("add")) {
					if (mHelper.getCheckedItems().size() > 0) {
						addData(mHelper.getCheckedItems());
						mHelper.getCheckedItems().clear();
					}
				} else if (intent.getStringExtra("type").equals("camera")) {
					LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
					file.setPath(intent.getStringExtra("path"));
					file.setThumbnailUri(intent.getStringExtra("path"));
					file.setOriginalUri(intent.getStringExtra("path"));
					addData(file);
				}
			}

			if (addPhoto.getVisibility() == View.VISIBLE) {
				addPhoto.setVisibility(View.GONE);
			}
		}
		// Picking does not count as a preview change, so the next onResume will not rerun the
		// deletion logic.
		mHelper.hasPreviewActivityChange = false;
	}

	@Override
	protected void ActionbarLeftClick(View v) {
		super.ActionbarLeftClick(v);
		onBackPressed();
	}

	@Override
	protected void ActionbarRightClick(View v) {
		super.ActionbarRightClick(v);
		ArrayList<String> bmpPaths = new ArrayList<String>();
		for (int i = 0; i < datas.size(); i++) {
			// Only entries with a path are sent, which skips the add cell. With no photos nothing
			// happens, even when text is present.
			if (ToolUtil.checkString(datas.get(i).getPath())) {
				bmpPaths.add(datas.get(i).getPath());

			}
		}
		if (bmpPaths.size() > 0) {
			Intent intent = new Intent(this, ActivityContentActivity.class);
			Bundle b = new Bundle();
			if (ToolUtil.checkString(content.getText().toString())) {
				b.putString("text", content.getText().toString());
			}
			b.putStringArrayList("path", bmpPaths);
			intent.putExtras(b);
			intent.setType(intentType);
			// Marks the target screen's mode as joining, and this screen closes once the target
			// has started.
			intent.putExtra("type", "join");
			startActivity(intent);
		    finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A pathless entry is the add cell and opens the album. Otherwise the preview gets the
		// position and the whole list, add cell included, with deletion enabled.
		if (!ToolUtil.checkString(datas.get(position).getPath())) {
			Intent intent = new Intent(this, NewAlbumDetailActivity.class);
			intent.setType(intentType);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, NewPreviewActivity.class);
			intent.setType(intentType);
			intent.putExtra("position", position);
			intent.putExtra("delete", true);
			intent.putExtra("data", (Serializable) datas);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the shared helper's slot limit to nine and clears its cached paths and pending
		// deletions, so the next screen using it starts fresh.
		mHelper.totolSize = 9;
		mHelper.clearCachePath();
		mHelper.deleteItems.clear();
	}

	@Override
	public void onBackPressed() {
		// Asks for confirmation when text or any photo would be lost. The dialog is built once,
		// and its finish callback closes this screen.
		if (ToolUtil.checkString(content.getText().toString())
				|| datas.size() > 1) {
			if (mTextDialog == null) {
				mTextDialog = new TextDialog(this);
				mTextDialog.setTextFinishListener(new TextDialog.TextFinishListener() {

					@Override
					public void handle() {
						finish();
					}
				});
			}

			mTextDialog.show();
		} else {
			super.onBackPressed();
		}

	}
}
