/*
 * Shows a swipeable full-screen preview of local images in one of two modes, chosen by the
 * "delete" boolean extra. In delete mode it pages through a list passed in the intent, and the
 * right action bar button removes the shown image and records its path in the helper's
 * deleteItems. Otherwise it pages through the helper's checked items or a folder named by the
 * "type" extra, and the right button toggles the shown image's checked state, capped at totolSize.
 * The LocalImageHelper singleton holds the selection state shared with other screens. Tapping
 * complete opens one of four activities chosen by the helper's typeActivity.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.tool.AppManager;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.photo.AlbumViewPager;
import com.norribex.ui.pullview.LocalImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * NewPreviewActivity 预览图片Activity类
 *
 */
public class NewPreviewActivity extends Base_Bar_Activity implements View.OnClickListener {

    /**
     * Shared singleton that holds checked items, deleteItems, totolSize, typeActivity and
     * hasPreviewActivityChange.
     */
    private LocalImageHelper mHelper;
    /**
     * The same list object is given to the adapter, so removals here show up after
     * notifyDataSetChanged.
     */
    private List<LocalImageHelper.LocalFile> datas;
    private AlbumViewPager.LocalViewPagerAdapter adapter;

    /**
     * Assigned only outside delete mode; in delete mode it stays null and no code path touches it.
     */
    private TextView complete;
    private AlbumViewPager mViewPager;
    /**
     * Index into datas of the page on screen, updated by onPageSelected.
     */
    private int currentPosition;
    private boolean isDelete = false;
    /**
     * MIME type of the launching intent, passed on unchanged in onClick.
     */
    private String intentType;
    private String type;
    private RelativeLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_preview_layout);
        if (getIntent().hasExtra("delete")) {//判断启动当前Activity对象的意图中是否有delete的字符
            isDelete = getIntent().getBooleanExtra("delete", false);
        }
        if (getIntent() != null) {
            intentType = getIntent().getType();
        }
        // initView must run first, because initData and initListener both use mViewPager and
        // complete.
        initView();//初始化视图
        initData();//初始化数据
        initListener();//初始化监听器

    }

    //初始化数据
    private void initData() {
        mHelper = LocalImageHelper.getInstance(this);//获得本地图片帮助类
        datas = new ArrayList<LocalImageHelper.LocalFile>();

        if (isDelete) {
            currentPosition = getIntent().getIntExtra("position", 0);//获得当前的位置
            List<LocalImageHelper.LocalFile> tempDatas = (List<LocalImageHelper.LocalFile>) getIntent()
                    .getSerializableExtra("data");//获得数据的集合

            // A trailing entry with an empty path is dropped before display, so four entries whose
            // last path is empty give three pages and titles like "1/3".
            String path = tempDatas.get(tempDatas.size() - 1).getPath();
            if (ToolUtil.isEmpty(path)) {//判断最后一项的路径是否为空
                tempDatas.remove(tempDatas.size() - 1);
            }

            datas.addAll(tempDatas);
            // The adapter is an inner class of AlbumViewPager, so it is created through the
            // mViewPager instance.
            adapter = mViewPager.new LocalViewPagerAdapter(datas);
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(currentPosition);//设置当前页面
            // The title is 1-based: position 0 of five images shows "1/5".
            setActionBarTitle((currentPosition + 1) + "/" + datas.size(),
                    0, R.color.top_color);
        } else if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
            currentPosition = getIntent().getIntExtra("position", 0);
            // "cache" previews the checked items themselves; any other value is passed to
            // getFolder as a folder key.
            if (type.equals("cache")) {
                datas.addAll(mHelper.getCheckedItems());
            } else {
                datas.addAll(mHelper.getFolder(type));
            }
            adapter = mViewPager.new LocalViewPagerAdapter(datas);
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(currentPosition);//设置当前页面
            setActionBarTitle((currentPosition + 1) + "/" + datas.size(),
                    0, R.color.top_color);
            // Shows the checked count over the limit, for example "完成(2/9)".
            complete.setText("完成(" + mHelper.getCheckedItems().size() + "/"
                    + mHelper.totolSize + ")");
            if (!datas.get(currentPosition).isChecked()) {//判断当前的图片是否处于选中的状态。
                // 如果当前的图片没有被选中，那么设置当前的ActionBar上的图片为未选中的图片。
                setShowActionBarRigth(true, R.drawable.check_normal);
            } else {//如果被选中则将当前的ActionBar上的图标设为选中的标记。

                setShowActionBarRigth(true, R.drawable.check_complete);
            }

        }

    }

    @Override
    protected void ActionbarLeftClick(View view) {
        super.ActionbarLeftClick(view);
        finish();

    }

    @Override
    protected void ActionbarRightClick(View view) {
        // Fetched before branching so both modes act on the page now shown.
        LocalImageHelper.LocalFile file = datas.get(currentPosition);
        if (isDelete) {
            mHelper.deleteItems.add(file.getPath());//向删除的图片资源中添加要删除的路径
            datas.remove(currentPosition);
            adapter.notifyDataSetChanged();
            // Selecting the same index again moves the view to the image that shifted into that
            // slot after removal.
            mViewPager.setCurrentItem(currentPosition);
            // Removing the last remaining image closes the preview.
            if (datas.size() == 0) {//判断数据源的大小，为0则关闭Activity。
                finish();
            } else {
                setActionBarTitle((currentPosition + 1) + "/" + datas.size(), 0,
                        R.color.top_color);
            }

        } else {
            // Unchecking removes the file by path through removeItem, while checking adds the
            // LocalFile object straight to the checked list.
            if (file.isChecked()) {//判断当前图片是否处于选中状态。
                file.setChecked(false);
                setShowActionBarRigth(true, R.drawable.check_normal);
                mHelper.removeItem(file.getPath());
                complete.setText("完成(" + mHelper.getCheckedItems().size() + "/"
                        + mHelper.totolSize + ")");
            } else {
                // With totolSize 9 and nine images checked, tapping an unchecked image changes
                // nothing.
                if (mHelper.getCheckedItems().size() < mHelper.totolSize) {
                    file.setChecked(true);
                    setShowActionBarRigth(true, R.drawable.check_complete);
                    mHelper.getCheckedItems().add(file);
                    complete.setText("完成(" + mHelper.getCheckedItems().size()
                            + "/" + mHelper.totolSize + ")");
                }

            }
        }

        // Set in every branch, even when the limit blocked a check; onClick clears it when the
        // selection is committed.
        mHelper.hasPreviewActivityChange = true;
    }

    //初始化监听器
    private void initListener() {
        // The complete view exists only outside delete mode.
        if (!isDelete) {
            //完成
            complete.setOnClickListener(this);
        }

        mViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {//设置当前的页面
                        // 初始化当前的参数
                        currentPosition = position;
                        // Refreshed on each page change using datas.size(), so the count follows
                        // deletions.
                        setActionBarTitle(
                                (currentPosition + 1) + "/" + datas.size(), 0,
                                R.color.top_color);
                        // In delete mode the right icon stays the delete icon set in initView.
                        if (!isDelete) {
                            if (!datas.get(currentPosition).isChecked()) {
                                // 如果当前的图片不是被选中的状态
                                // 那么ActionBar右侧的图标设置为未选中
                                setShowActionBarRigth(true, R.drawable.check_normal);
                            } else {
                                // 否则，则显示被选中的图标
                                setShowActionBarRigth(true, R.drawable.check_complete);
                            }
                        }

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {


                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {


                    }
                });

    }


    private void initView() {
        // The left button is hidden and then shown again with its own icon.
        setShowActionBarLeft(false);
        setShowActionBarRighttext(false);
        setShowActionBarLeft(true, R.drawable.chunyufanghui);
        setTopBackGround(R.color.statusbar_titleColor);

        if (isDelete) {
            setShowActionBarRigth(true, R.drawable.delete_icon_normal);
        }
        //判断是否要删除操作
        if (isDelete) {
            // Delete mode hides the bottom bar, so the complete view is never looked up.
            rl = (RelativeLayout) findViewById(R.id.id_album_preview_bottom_rl);
            rl.setVisibility(View.GONE);
        } else {
            // 完成
            complete = (TextView) findViewById(R.id.id_album_preview__compelete);
        }

        // 预览的界面
        mViewPager = (AlbumViewPager) findViewById(R.id.id_album_preview__viewpager);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_album_preview__compelete:// 点击完成
                // Tapping complete with nothing checked does nothing.
                int size = mHelper.getCheckedItems().size();
                if (size > 0) {
                    // Cleared because the selection is now committed and handed on.
                    mHelper.hasPreviewActivityChange = false;
                    Intent mIntent = null;
                    // typeActivity picks the target: 1 PhotoActivity, 2 NewEditCardActivity, 3
                    // ActivityJoinActivity, anything else SickRecordTimeActivity.
                    if (mHelper.typeActivity == 1) {
                        mIntent = new Intent(NewPreviewActivity.this, PhotoActivity.class);
                    } else if (mHelper.typeActivity == 2) {
                        mIntent = new Intent(NewPreviewActivity.this, NewEditCardActivity.class);
                    } else if (mHelper.typeActivity == 3) {
                        mIntent = new Intent(NewPreviewActivity.this, ActivityJoinActivity.class);
                    } else {
                        mIntent = new Intent(NewPreviewActivity.this, SickRecordTimeActivity.class);
                    }
                    // Every target gets the "type" extra "add" plus the MIME type read in
                    // onCreate.
                    mIntent.putExtra("type", "add");
                    mIntent.setType(intentType);
                    startActivity(mIntent);
                    // Only for targets 1 and 2 does AppManager's finishTwoActivity run after the
                    // launch; this activity does not finish itself here.
                    if (mHelper.typeActivity == 1 || mHelper.typeActivity == 2) {
                        AppManager.getInstance().finishTwoActivity();
                    }
                }
                break;

            default:
                break;
        }

    }




}
