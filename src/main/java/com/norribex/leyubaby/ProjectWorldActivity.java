/*
 * Shows the articles of one project, named by the project_id extra. initData first fills the list
 * from the database cache (type 4, this project) and rebuilds each cached item's pictures and user
 * from their stored JSON. It then requests page one from the network and replaces the list if the
 * reply has items. Pull-to-refresh fetches page one again and loading appends the page after the
 * last item, keyed by its create date. Any reply with items sets saveFlag, and onPause or
 * onSaveInstanceState then writes a copy of the list back to the cache on a background thread,
 * turning the objects back into JSON first.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.adapter.ProjectWorldAdapter;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.LogUtil;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.ListImage_object;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProjectWorldActivity extends Base_Bar_Activity implements AdapterView.OnItemClickListener,
        PullToRefreshLayout.OnRefreshListener {

    /**
     * 主界面控件
     */
    private RefreshListview lv;
    private PullToRefreshLayout mLayout;

    /**
     * 世界界面基本信息
     */
    private List<MomentBean> beans;
    private ProjectWorldAdapter mAdapter;
    /**
     * Project key sent with every request and used, with type 4, as the cache key.
     */
    private String project_id;
    /**
     * Next-page flag from the last successful reply; it stays false until one arrives.
     */
    private boolean nextpageFlag;
    private int network_delay;
    /**
     * True until the first successful load. It lets onLoading send a request while nextpageFlag is
     * still false, for example when page one came from the cache and no network reply has set the
     * flag yet.
     */
    private boolean firstLoading = true;
    /**
     * Set whenever a reply puts items into beans. The next onPause or onSaveInstanceState clears
     * it and saves once, so an unchanged list is not written again.
     */
    private boolean saveFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_world_layout);
        // initView must run first, because initData hands lv to the adapter and may call mLayout.
        initView();
        initData();
        setActionBarTitle(R.string.recommend_info);
        setShowActionBarLeft(true, R.drawable.jiantou_left);
    }

    /**
     * The back arrow set in onCreate acts like the system back button.
     */
    @Override
    protected void ActionbarLeftClick(View view) {
        super.ActionbarLeftClick(view);
        onBackPressed();
    }

    private void initData() {
        Intent intent = getIntent();
        // If the project_id extra is missing, the field is null; network_delay defaults to 0.
        project_id = intent.getStringExtra("project_id");
        network_delay = intent.getIntExtra("network_delay", 0);
        beans = new ArrayList<MomentBean>();
        mAdapter = new ProjectWorldAdapter(beans, this, lv);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(this);

        /**
         * 获取数据库内容
         *
         * */
        List<MomentBean> dbBeans = LeyuDB.getInstance().getCacheMoment(4, project_id);
        // Cached rows keep pictures and user as JSON strings. Each row is decoded back into
        // objects and passed through handleBabyInfo before the rows are shown.
        if (ToolUtil.checkList(dbBeans)) {
            for (MomentBean momentBean : dbBeans) {
                // Rows with no picture JSON keep photoPic unset.
                if (ToolUtil.checkString(momentBean.getPic_url_content())) {
                    String pics = momentBean.getPic_url_content();
                    List<ListImage_object> maps = GsonUtils.gsonToList(pics, ListImage_object.class);
                    momentBean.setPhotoPic(maps);
                }
                momentBean.setUser(GsonUtils.gsonToBean(momentBean.getUser_content(), UserBean.class));
                NetInfoHandle.getInstance().handleBabyInfo(momentBean);
            }
            beans.addAll(dbBeans);
            mAdapter.notifyDataSetChanged();
        }

        // When the network page has items, it replaces the cached rows. An empty reply leaves the
        // cache on screen but still ends the refresh as succeeded.
        if (NetWorkUtil.isNetworkAvailable(this)) {
            NetInfoHandle.getInstance().selectOneProjectArticles(this, 0,
                    0, project_id, new NetInfoHandle.OnMultiNetWorkListener() {
                        @Override
                        public <T> void handleResult(T isSuccess, T results, T flag) {
                            if ((boolean) isSuccess) {
                                nextpageFlag = (boolean) flag;
                                List<MomentBean> resultBeans = (List<MomentBean>) results;
                                if (ToolUtil.checkList(resultBeans)) {
                                    saveFlag = true;
                                    beans.clear();
                                    beans.addAll(resultBeans);
                                    mAdapter.notifyDataSetChanged();
                                }
                                mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                            } else {
                                mLayout.refreshFinished(PullToRefreshLayout.FAIL);
                            }
                        }
                    });
        } else {
            mLayout.refreshFinished(PullToRefreshLayout.FAIL);
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        checkLayout();
    }

    /**
     * 检查自定义刷新控件
     */
    private void checkLayout() {
        // Only the two busy states are closed; any other state is left alone.
        if (mLayout.mCurrentState == PullToRefreshLayout.REFRESHING) {
            mLayout.refreshFinished(PullToRefreshLayout.FAIL);
        } else if (mLayout.mCurrentState == PullToRefreshLayout.LOADING) {
            mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("projectWorldActvity_pause", "11111111111111111111");
        // The save runs on a separate thread, on a copy of the list, so replies that change the list
        // meanwhile leave it alone. The flag is cleared before the thread starts, so a second
        // callback does not start another save.
        if (saveFlag) {
            saveFlag = false;
            final List<MomentBean> saved = new ArrayList<MomentBean>(beans);
            new Thread() {
                @Override
                public void run() {
                    saveProjectWorldInfo(saved);
                }
            }.start();
        }
    }

    /**
     * Turns pictures and user back into their JSON fields, the reverse of initData's decoding,
     * then stores the list under cache type 4 and this project. Items without pictures keep their
     * current pic_url_content, while the user is re-encoded for every item. An empty list skips
     * the save.
     */
    private void saveProjectWorldInfo(List<MomentBean> beans) {
        if (ToolUtil.checkList(beans)) {
            for (MomentBean bean : beans) {
                if (bean.getPhotoPic() != null && bean.getPhotoPic().size() > 0) {
                    List<ListImage_object> objs = bean.getPhotoPic();
                    String str = GsonUtils.gsonString(objs);
                    bean.setPic_url_content(str);
                }
                bean.setUser_content(GsonUtils.gsonString(bean.getUser()));
            }
            LeyuDB.getInstance().saveCacheMoment(beans, 4, project_id);
        }
    }

    /**
     * The same one-time save as onPause. Whichever of the two runs first after a change does the
     * save, and the other finds saveFlag already false.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e("projectWorldActvity_pause", "22222222222222222222222222");
        if (saveFlag) {
            saveFlag = false;
            final List<MomentBean> saved = new ArrayList<MomentBean>(beans);
            new Thread() {
                @Override
                public void run() {
                    saveProjectWorldInfo(saved);
                }
            }.start();
        }
    }

    private void initView() {
        lv = (RefreshListview) findViewById(R.id.id_world_lv);
        lv.setOnItemClickListener(this);
        mLayout = (PullToRefreshLayout) findViewById(R.id.world_pulltorefresh);
        mLayout.setOnRefreshListener(this);
    }


    /**
     * Sends the same page-one request as initData and replaces beans only when the reply has
     * items, so an empty reply leaves the current list in place.
     */
    @Override
    public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtil.isNetworkAvailable(this)) {
            NetInfoHandle.getInstance().selectOneProjectArticles(this, 0,
                    0, project_id, new NetInfoHandle.OnMultiNetWorkListener() {
                        @Override
                        public <T> void handleResult(T isSuccess, T results, T flag) {
                            if ((boolean) isSuccess) {

                                nextpageFlag = (boolean) flag;
                                List<MomentBean> resultBeans = (List<MomentBean>) results;
                                if (ToolUtil.checkList(resultBeans)) {
                                    saveFlag = true;
                                    beans.clear();
                                    beans.addAll(resultBeans);
                                    mAdapter.notifyDataSetChanged();
                                }
                                mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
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
     * Fetches the page after the last item, passing its create date as the time argument (0 with
     * an empty list). A request is made while more pages were reported or before the first
     * successful load; otherwise loading ends with true at once.
     */
    @Override
    public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtil.isNetworkAvailable(this)) {
            if (nextpageFlag || firstLoading) {
                long time = 0;
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    time = mAdapter.getItem(mAdapter.getCount() - 1).getCreate_date();
                }
                NetInfoHandle.getInstance().selectOneProjectArticles(this, time,
                        0, project_id, new NetInfoHandle.OnMultiNetWorkListener() {
                            @Override
                            public <T> void handleResult(T isSuccess, T results, T flag) {
                                if ((boolean) isSuccess) {
                                    nextpageFlag = (boolean) flag;
                                    List<MomentBean> resultBeans = (List<MomentBean>) results;
                                    if (ToolUtil.checkList(resultBeans)) {
                                        saveFlag = true;
                                        beans.addAll(resultBeans);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    // Cleared on any successful reply, even an empty one, so from
                                    // now on only nextpageFlag allows more requests.
                                    firstLoading = false;
                                    // Ends with false even when the new flag says no more pages;
                                    // the next pull then takes the else branch and ends with true.
                                    mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
                                } else {
                                    mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
                                }
                            }
                        });
            } else {
                mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
            }
        } else {
            // Offline, the end marker true is used only after a reply has shown that no pages
            // remain. Before the first load it stays false, so loading can be tried again.
            if (!nextpageFlag && !firstLoading) {
                mLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
            } else {
                mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes any running indicator, then passes the tapped MomentBean as a Serializable extra,
        // together with its position and the type detail_project.
        checkLayout();
        MomentBean bean = beans.get(position);
        Intent intent = new Intent(this, DetailActivity.class);
        Bundle b = new Bundle();
        b.putString("type", "detail_project");
        b.putSerializable("item", bean);
        b.putInt("position", position);
        intent.putExtras(b);
        startActivity(intent);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping also closes any indicator still running, as onRestart and item clicks do.
        checkLayout();
    }

    @Override
    protected void onDestroy() {
        // Frees the image loader's memory cache before the activity goes away.
        ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }
}
