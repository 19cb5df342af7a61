/*
 * Builds a photo post: keeps a list of up to nine picked images, followed by an empty placeholder
 * entry that the grid shows as the add tile, and resizes the grid to one, two or three rows as the
 * list changes. Images come in from the launching intent, from onNewIntent with type "add" or
 * "camera", and from the LocalImageHelper returned by getInstance, whose checked items,
 * deleteItems, totolSize and hasPreviewActivityChange fields are read and written here. Deletions
 * made in the preview screen are applied in onResume. Publishing sends the text, the non-empty
 * paths and the privacy choice on to one of two activities.
 */
package com.norribex.leyubaby;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.leyubaby.adapter.PhotoAdapter;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.PrivacyDialog;
import com.norribex.ui.dialog.TextDialog;
import com.norribex.ui.pullview.LocalImageHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片之后的页面(最多9张图片)
 */
@SuppressLint("ResourceAsColor")
public class PhotoActivity extends Base_Bar_Activity implements PrivacyDialog.OnPrivacyListener, AdapterView.OnItemClickListener {

    /**
     * Reads the same paths list the activity edits, so every change to paths must be followed by
     * notifyDataSetChanged.
     */
    private PhotoAdapter adapter;
    private GridView gridView;
    //绘图的高度
    private int bmpHeight;
    /**
     * Created at the end of initView, and the privacy row's click listener shows it, so
     * initListener must run after initView.
     */
    private PrivacyDialog mDialog;
    //是否公开
    private int privacyPosition = 0;
    private TextView privacyContent;
    private RelativeLayout privacyRl;
    private EditText content;
    /**
     * Taken from the launching intent's MIME type; ActionbarRightClick calls equals on it, so
     * publishing needs it to be non-null.
     */
    private String intentType;
    //选择图片的list集合
    private List<LocalImageHelper.LocalFile> paths = new ArrayList<LocalImageHelper.LocalFile>();
    /**
     * Created on the first back press that needs confirmation and reused after that.
     */
    private TextDialog mTextDialog;
    private LocalImageHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_layout);
        if (getIntent() != null) {
            intentType = getIntent().getType();
        }
        initView();
        initListener();
    }

    protected void onResume() {
        super.onResume();
        // Runs only when the preview screen has flagged a change; onNewIntent clears this flag, so
        // an onResume that follows a new intent skips this block.
        if (mHelper != null && mHelper.hasPreviewActivityChange) {
            mHelper.hasPreviewActivityChange = false;
            // For each deleted path, removes the first entry with that path and stops there, so a
            // repeated path removes one entry per listing.
            for (int i = 0; i < mHelper.deleteItems.size(); i++) {
                for (int j = 0; j < paths.size(); j++) {
                    if (paths.get(j).getPath()
                            .equals(mHelper.deleteItems.get(i))) {
                        paths.remove(j);
                        break;
                    }
                }
            }
            // Each recorded deletion frees one pick slot, for example a quota of 0 with two
            // deletions becomes 2.
            mHelper.totolSize += mHelper.deleteItems.size();
            mHelper.deleteItems.clear();
            // Puts the add placeholder back when it is missing. At nine images there is no
            // placeholder, so after deleting one the last entry is a real image and a placeholder
            // is appended.
            if (paths.size() == 0
                    || !ToolUtil.isEmpty(paths.get(paths.size() - 1).getPath())) {
                paths.add(new LocalImageHelper.LocalFile());
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView
                    .getLayoutParams();
            // The grid holds four tiles per row: up to 4 entries fit one row, up to 8 need two
            // rows and one 10dp gap, and more need three rows and two gaps. For example, 4 images
            // plus the placeholder is 5 entries, which gives two rows.
            if (paths.size() <= 4) {
                lp.height = bmpHeight;
            } else if (paths.size() <= 8) {
                lp.height = bmpHeight * 2 + ToolUtil.dpTopx(this, 10);
            } else {
                lp.height = bmpHeight * 3 + ToolUtil.dpTopx(this, 20);
            }
            gridView.setLayoutParams(lp);
            adapter.notifyDataSetChanged();
            // A size above one means at least one real image, because a size of one can only be
            // the placeholder alone. The publish text colour shows whether publishing is possible.
            if (paths.size() > 1) {
                setActionBarRigthtextColor(R.color.statusbar_titleColor);
            } else {
                setActionBarRigthtextColor(R.color.statusbar_titleColor_un);
            }
        }
    }

    private void initListener() {
        privacyRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.show();
            }
        });
        gridView.setOnItemClickListener(this);
    }

    /**
     * 添加图片
     *
     * @param mdatas
     */
    protected void addData(List<LocalImageHelper.LocalFile> mdatas) {
        // Drops the trailing placeholder before appending, assuming the last entry is always the
        // placeholder.
        if (paths.size() > 0) {
            paths.remove(paths.size() - 1);
        }
        paths.addAll(mdatas);
        // Remaining pick quota, for example 3 images leaves 6. mHelper must be set before this
        // runs, which initView does before calling addData.
        mHelper.totolSize = 9 - paths.size();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        // At exactly nine images no placeholder is added, so the add tile disappears and the grid
        // is fixed at three rows.
        if (paths.size() == 9) {
            lp.height = bmpHeight * 3 + ToolUtil.dpTopx(this, 20);
        } else {
            paths.add(new LocalImageHelper.LocalFile());
            if (paths.size() <= 4) {
                lp.height = bmpHeight;
            } else if (paths.size() <= 8) {
                lp.height = bmpHeight * 2 + ToolUtil.dpTopx(this, 10);
            } else {
                lp.height = bmpHeight * 3 + ToolUtil.dpTopx(this, 20);
            }
        }
        gridView.setLayoutParams(lp);
        adapter.notifyDataSetChanged();
        if (paths.size() > 1) {
            setActionBarRigthtextColor(R.color.statusbar_titleColor);
        } else {
            setActionBarRigthtextColor(R.color.statusbar_titleColor_un);
        }
    }

    /**
     * 添加图片
     *
     * @param data
     */
    protected void addData(LocalImageHelper.LocalFile data) {
        // Same steps as the list version, but for one file; the camera path uses it.
        if (paths.size() > 0) {
            paths.remove(paths.size() - 1);
        }
        paths.add(data);
        mHelper.totolSize = 9 - paths.size();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        if (paths.size() == 9) {
            lp.height = bmpHeight * 3 + ToolUtil.dpTopx(this, 20);
        } else {
            paths.add(new LocalImageHelper.LocalFile());
            if (paths.size() <= 4) {
                lp.height = bmpHeight;
            } else if (paths.size() <= 8) {
                lp.height = bmpHeight * 2 + ToolUtil.dpTopx(this, 10);
            } else {
                lp.height = bmpHeight * 3 + ToolUtil.dpTopx(this, 20);
            }
        }
        gridView.setLayoutParams(lp);
        adapter.notifyDataSetChanged();
        if (paths.size() > 1) {
            setActionBarRigthtextColor(R.color.statusbar_titleColor);
        } else {
            setActionBarRigthtextColor(R.color.statusbar_titleColor_un);
        }
    }

    private void initView() {
        setActionBarLefttext(R.string.cancel, R.color.statusbar_titleColor);
        setActionBarTitle(R.string.photo);
        setActionBarRigthtext(R.string.publish, R.color.statusbar_titleColor_un);
        setShowActionBarLeft(false);
        setShowActionBarRigth(false);

        // Also used as the tile width when the margins are centred in onGlobalLayout.
        bmpHeight = this.getResources().getDimensionPixelSize(R.dimen.bitmap_height);
        content = (EditText) findViewById(R.id.id_photo_tv);
        privacyRl = (RelativeLayout) findViewById(R.id.id_privacy);
        privacyContent = (TextView) findViewById(R.id.id_privacy_content);
        gridView = (GridView) findViewById(R.id.id_photo_gv);
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Centres the four-column grid: margin = (screen width − 4 tiles − 3 gaps
                        // of 10dp) / 2. For example, 1080px wide with 240px tiles and 30px gaps
                        // gives (1080−960−90)/2 = 15px on each side.
                        int width = ToolUtil.SCREENWIDTH;
                        int margin = (width - bmpHeight * 4 - ToolUtil.dpTopx(
                                PhotoActivity.this, 10) * 3) / 2;
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
                        lp.leftMargin = margin;
                        lp.rightMargin = margin;
                        gridView.setLayoutParams(lp);
                        // Removes itself so the margins are set only after the first layout pass.
                        gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoAdapter(this, paths);
        gridView.setAdapter(adapter);
        // Must come before either addData call below, since addData writes mHelper.totolSize.
        mHelper = LocalImageHelper.getInstance(this);
        /** 如果type为camera，说明是从相机过来的*/
        if (getIntent() != null && getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("camera")) {
            // The camera file uses one path for the path, the thumbnail and the original; a
            // non-empty thumbnail keeps onItemClick from treating it as the add tile.
            LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
            file.setPath(getIntent().getStringExtra("path"));
            file.setThumbnailUri(getIntent().getStringExtra("path"));
            file.setOriginalUri(getIntent().getStringExtra("path"));
            addData(file);
        } else {
            /** 如果已经选择了图片*/
            if (mHelper.getCheckedItems().size() > 0) {
                addData(mHelper.getCheckedItems());
                // Cleared after copying so the same selection is not added again by a later "add"
                // intent.
                mHelper.getCheckedItems().clear();
            }
        }
        /**弹出的dialog窗口*/
        mDialog = new PrivacyDialog(this);
        mDialog.setOnPrivacyListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getStringExtra("type") != null) {
            // "add" pulls in images newly checked in the album screen; "camera" appends the single
            // captured file.
            if (intent.getStringExtra("type").equals("add")) {
                /** 获得选择的图片*/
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
        /** 重置预览页的变化标志*/
        mHelper.hasPreviewActivityChange = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 恢复标志位
        /**
         * 将总的个数变为9，将之前选择的图片数据全部清除掉
         */
        mHelper.totolSize = 9;
        mHelper.clearCachePath();
        // Cleared so a later instance does not apply stale preview deletions in its onResume.
        mHelper.deleteItems.clear();
    }

    @Override
    public void handlePrivacy(int position) {
        // The raw position is what gets published as "privacy": 0 means public, 2 means friends,
        // and any other value means private.
        privacyPosition = position;
        if (position == 0) {
            privacyContent.setText("公开");
        } else if (position == 2) {
            privacyContent.setText("好友");
        } else {
            privacyContent.setText("私密");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        /** thumbnailUri为空的是添加按钮*/
        if (ToolUtil.isEmpty(paths.get(position).getThumbnailUri())) {
            /** 跳转到相册选择图片*/
            Intent intent = new Intent(this, NewAlbumDetailActivity.class);
            intent.putExtra("typeActivity", 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, NewPreviewActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("delete", true);
            // Sends the whole list, placeholder included; paths is an ArrayList, so the
            // Serializable cast holds.
            intent.putExtra("data", (Serializable) paths);
            startActivity(intent);
        }
    }

    @Override
    protected void ActionbarLeftClick(View view) {
        super.ActionbarLeftClick(view);
        onBackPressed();
    }

    @Override
    protected void ActionbarRightClick(View view) {
        super.ActionbarRightClick(view);

        // Publishing does nothing until at least one real image is present.
        if (paths.size() > 1) {
            Intent intent = new Intent();
            // "communityactivity" routes the post to CommunityActivity; any other type goes to
            // UserGrowTimeActivity.
            if (intentType.equals("communityactivity")) {
                intent.setClass(this, CommunityActivity.class);
            } else {
                intent.setClass(this, UserGrowTimeActivity.class);
            }
            Bundle b = new Bundle();
            if (ToolUtil.checkString(content.getText().toString())) {
                b.putString("text", content.getText().toString());
            }
            if (paths.size() > 0) {
                ArrayList<String> bmpPaths = new ArrayList<String>();
                for (int i = 0; i < paths.size(); i++) {
                    // Skips entries with an empty path, which drops the placeholder.
                    if (ToolUtil.checkString(paths.get(i).getPath())) {
                        bmpPaths.add(paths.get(i).getPath());
                    }
                }
                b.putStringArrayList("path", bmpPaths);
            }
            b.putInt("privacy", privacyPosition);
            intent.setType("photo");
            intent.putExtras(b);
            startActivity(intent);

            // Finishes so that going back from the target screen does not return to this composer.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation when there is text or at least one image; the dialog's handle
        // callback finishes the activity.
        if (ToolUtil.checkString(content.getText().toString()) || paths.size() > 1) {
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
