/*
 * Shows project search results for a query and lets the user refine it and run it again. onCreate
 * reads the query from the searchContent extra, builds the views, fills the edit box and runs a
 * first search without the progress dialog; the enter key or the button runs it again with the
 * dialog. Each request goes through NetInfoHandle.blurSearch with type 1, and each reply writes
 * into the same beans list the adapter displays, along with the titleInfo strings and the
 * next-page flag. Pull-to-refresh starts again from the first page, loading appends the page after
 * the last shown item, and checkLayout closes a pending refresh or load when the screen is left or
 * an item is opened.
 */
package com.norribex.leyubaby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyubaby.adapter.ProjectSearchAdapter;
import com.norribex.leyuobject.ProjectBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.pullview.ClearEditText;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门针对项目的历史搜索数据
 *
 * */
public class ProjectSearchInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshLayout.OnRefreshListener, View.OnClickListener, ClearEditText.OnClearTextListener {

    private RefreshListview lv;
    private PullToRefreshLayout mLayout;
    /**
     * Backing list shared with the adapter: it is handed to the ProjectSearchAdapter constructor
     * once and afterwards only cleared and refilled, so each change needs notifyDataSetChanged
     * before it shows.
     */
    private List<ProjectBean> beans;
    private ProjectSearchAdapter mAdapter;
    /**
     * Strings from the titleInfo of the last successful reply, passed to the adapter with
     * setSearchContent on every success.
     */
    private List<String> contents;
    /**
     * Next-page flag from the last successful reply; while it is false, onLoading ends at once
     * without a request. It starts false until a reply arrives.
     */
    private boolean nextpageFlag;
    /**
     * Query sent with every request. It is set from the intent extra in onCreate and replaced from
     * the edit box only when a search is submitted, so refresh and load use the last submitted
     * text, not text still being typed.
     */
    private String searchContent;
    private MomentDialog momentDialog;
    private ClearEditText mClearEditText;
    private TextView cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, because Android only accepts window
        // features before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_history_info_layout);

        // The query is optional in the intent; only a present searchContent extra sets the field.
        if (getIntent() != null && getIntent().hasExtra("searchContent")) {
            searchContent = getIntent().getStringExtra("searchContent");
        }

        // Order matters: initData needs lv and mLayout from initView and starts the first search,
        // and the listeners are attached last.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        lv.setOnItemClickListener(this);
        cancel.setOnClickListener(this);
        mClearEditText.setOnClearTextListener(this);

        // Enter submits the search. Only the key-up event is handled, so one press runs one
        // search, and returning true consumes it; key-down and all other keys return false and
        // reach the field as usual.
        mClearEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // Text that ToolUtil.checkString rejects only shows a toast asking for input,
                    // and no request is sent.
                    if (ToolUtil.checkString(mClearEditText.getText().toString())) {
                        hidekeybord();
                        searchContent = mClearEditText.getText().toString();
                        search(true);
                    } else {
                        Toast.makeText(ProjectSearchInfoActivity.this, "请输入内容再搜索！", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Hides the soft keyboard through the window token of the view that has focus; called before a
     * search submitted from the keyboard.
     */
    public void hidekeybord() {

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The dialog, list and adapter are created before search runs, because search clears beans and
     * may use momentDialog. The cursor is put at the end of the prefilled text, and the first
     * search passes false, so no dialog appears during the initial load.
     */
    private void initData() {
        momentDialog = new MomentDialog(this);
        beans = new ArrayList<>();
        mAdapter = new ProjectSearchAdapter(beans, this, lv);
        lv.setAdapter(mAdapter);

        mClearEditText.setText(searchContent);
        mClearEditText.setSelection(searchContent.length());
        search(false);
    }


    /**
     * Runs a fresh first-page search. beans is cleared and the view updated before the request, so
     * the list stays empty if the request fails or there is no network. isShowDialog is final so
     * the callback can read it, and each path that showed the dialog dismisses it.
     */
    private void search(final boolean isShowDialog) {
        if (isShowDialog) {
            momentDialog.show();
        }

        beans.clear();
        mAdapter.notifyDataSetChanged();
        // The 0 argument asks for the first page; onLoading passes a create date in its place.
        if (NetWorkUtil.isNetworkAvailable(this)) {

            /**
             * TYPE:1项目搜索
             *
             * */
            NetInfoHandle.getInstance().blurSearch(this,
                    1, searchContent, 0, new NetInfoHandle.onBabyMomentListener() {
                        @Override
                        public <T> void handleResult(T isSuccess, T netbeans, T titleInfo, T nextpage) {
                            if ((boolean)isSuccess) {
                                // The fourth reply value says whether more pages exist. When it is
                                // false, loading is closed right away with true as the second
                                // argument, the same call onLoading makes when no page is left.
                                nextpageFlag = (boolean) nextpage;
                                List<ProjectBean> tmpBeans = (List<ProjectBean>) netbeans;
                                contents = (List<String>) titleInfo;
                                Log.e("blursearch", "大小为：" + tmpBeans.size());

                                mAdapter.setSearchContent(contents);
                                if (tmpBeans.size() > 0) {
                                    beans.addAll(tmpBeans);
                                }
                                mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                                if (!nextpageFlag) {
                                    mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                                }
                            } else {
                                // On failure beans is still empty from the clear above, and the
                                // notify below updates the view on both paths.
                                mLayout.refreshFinished(PullToRefreshLayout.FAIL);
                            }
                            mAdapter.notifyDataSetChanged();

                            if (isShowDialog) {
                                momentDialog.dismiss();
                            }
                        }
                    });
        } else {
            // Offline, no request is sent; the refresh is closed as failed and the dialog, if
            // shown, is dismissed.
            mLayout.refreshFinished(PullToRefreshLayout.FAIL);
            if (isShowDialog) {
                momentDialog.dismiss();
            }
        }
    }


    /**
     * Coming back to the screen closes any refresh or load indicator that is still running.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        checkLayout();
    }

    /**
     * 检查自定义刷新控件
     */
    private void checkLayout() {
        // A refresh or load still running when the screen is left or an item is opened gets closed
        // with code 1. A refresh goes through refreshFinished and a load through loadFinihsed.
        if (mLayout.mCurrentState == PullToRefreshLayout.REFRESHING) {
            mLayout.refreshFinished(PullToRefreshLayout.FAIL);
        } else if (mLayout.mCurrentState == PullToRefreshLayout.LOADING) {
            mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
        }
    }

    /**
     * Registers this activity as the pull-to-refresh listener, which routes the layout's refresh
     * and load gestures to onRefreshing and onLoading.
     */
    private void initView() {
        lv = (RefreshListview) findViewById(R.id.id_world_lv);
        lv.setOnItemClickListener(this);
        mLayout = (PullToRefreshLayout) findViewById(R.id.world_pulltorefresh);
        mLayout.setOnRefreshListener(this);

        mClearEditText = (ClearEditText) findViewById(R.id.project_search_et);
        cancel = (TextView) findViewById(R.id.project_search_cancel);
    }


    /**
     * Fetches page one again for the current query. Unlike search, beans is cleared only after a
     * successful reply, so the old results stay on screen if it fails, and no dialog is used.
     */
    @Override
    public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtil.isNetworkAvailable(this)) {


            NetInfoHandle.getInstance().
                    blurSearch(this, 1, searchContent, 0, new NetInfoHandle.onBabyMomentListener() {
                        @Override
                        public <T> void handleResult(T isSuccess, T netbeans, T titleInfo, T nextpage) {
                            if ((boolean)isSuccess) {

                                nextpageFlag = (boolean) nextpage;
                                List<ProjectBean> tmpBeans = (List<ProjectBean>) netbeans;
                                contents = (List<String>) titleInfo;

                                beans.clear();
                                if (tmpBeans.size() > 0) {
                                    beans.addAll(tmpBeans);
                                }

                                mAdapter.setSearchContent(contents);
                                mAdapter.notifyDataSetChanged();
                                mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                                if (!nextpageFlag) {
                                    mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                                }
                            } else {
                                mLayout.refreshFinished(PullToRefreshLayout.FAIL);
                            }
                        }
                    });
        } else {
            mLayout.refreshFinished(PullToRefreshLayout.FAIL);
        }
    }

    /**
     * Appends the next page. The cursor is the create date of the last listed item: if the last
     * row's date is 1500, then 1500 is sent and the returned items are added after it. With an
     * empty list 0 is sent, as for the first page. When the last reply said no more pages, no
     * request is made and loading ends with true.
     */
    @Override
    public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtil.isNetworkAvailable(this)) {

            if (nextpageFlag) {
                long time = 0;
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    time = mAdapter.getItem(mAdapter.getCount() - 1).getCreate_date();
                }
                NetInfoHandle.getInstance().
                        blurSearch(this, 1, searchContent, time, new NetInfoHandle.onBabyMomentListener() {
                            @Override
                            public <T> void handleResult(T isSuccess, T netbeans, T titleInfo, T nextpage) {
                                if ((boolean)isSuccess) {
                                    nextpageFlag = (boolean) nextpage;
                                    List<ProjectBean> tempBeans = (List<ProjectBean>) netbeans;
                                    contents = (List<String>) titleInfo;
                                mAdapter.setSearchContent(contents);
                                    if (tempBeans.size() > 0) {
                                        beans.addAll(tempBeans);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    // The second argument follows the new flag: false leaves more
                                    // loading possible, true marks the end.
                                    if (nextpageFlag) {
                                        mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
                                    } else {
                                        mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                                    }
                                } else {
                                    mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
                                }
                            }
                        });
            } else {
                mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
            }
        } else {
            mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
        }
    }

    /**
     * Closes any running indicator before leaving. The article id is stored in the static
     * ToolUtil.moment_id and also sent as the pushMomentId extra to DetailActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        checkLayout();
        ProjectBean bean = beans.get(position);
        Intent intent = new Intent(this, DetailActivity.class);
        Bundle b = new Bundle();
        ToolUtil.moment_id = bean.getArticle_id();
        b.putString("pushMomentId", bean.getArticle_id());
        intent.putExtras(b);
        startActivity(intent);


    }

    @Override
    protected void onStop() {
        super.onStop();
        checkLayout();
    }

    /**
     * Frees the image loader's memory cache before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }

    /**
     * The one button searches when the edit box has any text and otherwise leaves the screen. Here
     * only the length is checked, not ToolUtil.checkString as on the enter key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.project_search_cancel:
                if (mClearEditText.getText().length() > 0) {
                    searchContent = mClearEditText.getText().toString();
                    search(true);
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * Receives the edit text length: a non-empty box labels the button 搜索 (search), and an empty
     * one labels it 取消 (cancel), which matches what onClick does.
     */
    @Override
    public void handleClearText(int length) {
        if (length > 0) {
            cancel.setText("搜索");
        } else {
            cancel.setText("取消");
        }
    }

}
