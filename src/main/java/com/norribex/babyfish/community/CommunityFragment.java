/*
 * Shows a list of circles, fed first from rows cached in the local database and then from the
 * network, with a header row that opens AskDoctorActivity. initData fills the adapter from the
 * cache and asks for the newest page. Pull-down refresh asks for the newest page again, and
 * pull-up load passes the last row's create date. Every response goes through handleCircleList,
 * which parses on a worker thread, posts the list change to mHandler, then sends a message there
 * that ends the refresh or load and redraws the list. nextPage and firstLoading decide whether a
 * load-more request is sent, and saveFlag marks fresh data for saveInfo to write to the database.
 */
package com.norribex.babyfish.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.welnora.babyfish.gsonutil.GsonUtils;
import com.welnora.babyfish.gsonutil.LeyuCircleBean;
import com.norribex.babyfish.base.BaseV4Fragment;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.SharedPreferencesUtil;
import com.norribex.babyfish.database.beanTest.CircleListInfo;
import com.norribex.babyfish.database.manager.LeyuDB;
import com.norribex.babyfish.dataview.PullToRefreshLayout;
import com.norribex.leyubaby.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class CommunityFragment extends BaseV4Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshLayout.OnRefreshListener {
    private RefreshListview lv;
    private Context mContext;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * The list handed to the adapter; saveInfo writes it to the database.
     */
    private List<LeyuCircleBean> beans;
    private CircleAdapter adapter;
    private String userId;

    private long time;

    /**
     * Set in initData and used only by saveInfo.
     */
    LeyuDB mLeyuDB;

    /** 网络加载标记，最新版本加载下一页标记 */
    private int nextPage = 0;
    /** 首次不需要加载下一页标记 */
    private boolean firstLoading = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contactsLayout = inflater.inflate(R.layout.community_layout, container, false);
        // mContext must be set before initView, which inflates the header with it. initView must
        // run before initData, which uses adapter and mRefreshLayout.
        mContext = getActivity();
        initView();
        initData();
        return contactsLayout;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without a stored user id, nothing is loaded from the cache or the network and the
        // refresh layout is left as it is.
        userId = SharedPreferencesUtil.getInstance(mContext).getString("leyu_user_id", null);
        mLeyuDB = LeyuDB.getInstance();
        if (userId != null) {
            // Reads this user's cached rows with save_type 1, newest create_date first, and copies
            // them field by field into beans for the adapter.
            List<CircleListInfo> infos = DataSupport.where("user_id=? and save_type=?", userId,
                    String.valueOf(1)).order("create_date desc").find(CircleListInfo.class);
            if (infos != null && infos.size() > 0) {
                List<LeyuCircleBean> tmpBeans = new ArrayList<LeyuCircleBean>();
                for (int i = 0; i < infos.size(); i++) {
                    LeyuCircleBean bean = new LeyuCircleBean();
                    CircleListInfo info = infos.get(i);
                    bean.setCircle_id(info.getCircle_id());
                    bean.setCreate_date(info.getCreate_date());
                    bean.setLevel(info.getLevel());
                    bean.setPic_url(info.getPic_url());
                    bean.setTitle(info.getTitle());
                    bean.setDescription(info.getDescription());
                    tmpBeans.add(bean);
                }
                adapter.addListData(tmpBeans);
            }

            // Time 0 asks for the newest page, and the answer is handled as result 0. Without a
            // network, or on a null response, the refresh is ended with refreshFinished(1).
            if (NetWorkUtil.isNetworkAvailable(mContext)) {
                // 设置类型为服务器最新数据
                PublishMessageUtil.getLeyuCircleList(mContext, 0, 0, new PublishMessageUtil.OnNetWorkListener() {
                    @Override
                    public void handleResult(String str) {
                        if (str != null) {
                            handleCircleList(str, 0);
                        } else {
                            mRefreshLayout.refreshFinished(1);
                        }
                    }
                });
            } else {
                mRefreshLayout.refreshFinished(1);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        beans = new ArrayList<LeyuCircleBean>();
        lv = (RefreshListview) contactsLayout.findViewById(R.id.id_Circle_lv);
        View v = LayoutInflater.from(mContext).inflate(R.layout.article_listview_header, null);
        // The header view v has its own click listener, which ends any running refresh through
        // checkLayout before opening the doctor screen.
        lv.addHeaderView(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Doctor");
                checkLayout();
                intent = new Intent(mContext, AskDoctorActivity.class);
                startActivity(intent);
            }
        });

        mRefreshLayout = (PullToRefreshLayout) contactsLayout.findViewById(R.id.pulltorefresh);
        // 设置上拉监听事件
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setType(2);

        adapter = new CircleAdapter(mContext, beans, lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any running refresh or load is ended before the article screen opens.
        checkLayout();
        // position counts the header row, so the item is read through the list's adapter rather
        // than through adapter. A null bean or a null title starts nothing.
        LeyuCircleBean bean = (LeyuCircleBean) lv.getAdapter().getItem(position);
        if (bean != null && bean.getTitle() != null) {
            // Only these three titles log a specific analytics event, but every bean that has a
            // title opens ArticleActivity with its circle_id and title.
            if (bean.getTitle().equals("快乐育儿")) {
                MobclickAgent.onEvent(mContext, "Happy_child_rearing");
            } else if (bean.getTitle().equals("新生儿护理")) {
                MobclickAgent.onEvent(mContext, "Neonatal_nursing");
            } else if (bean.getTitle().equals("母乳喂养")) {
                MobclickAgent.onEvent(mContext, "Breast_feeding");
            }

            intent = new Intent(getActivity(), ArticleActivity.class);
            intent.putExtra("circle_id", bean.getCircle_id());
            intent.putExtra("title", bean.getTitle());
            LogUtil.e("传递的值", "circle_id=" + bean.getCircle_id() + "  ;title=" + bean.getTitle());
            startActivity(intent);
        }
    }

    /**
     * 检查页面中是否有刷新控件在使用
     */
    public void checkLayout() {
        // Only states 2 and 4 are acted on: state 2 is closed with refreshFinished(1) and state 4
        // with loadFinihsed(1, false). Any other state is left alone.
        if (mRefreshLayout.mCurrentState == 2) {
            mRefreshLayout.refreshFinished(1);
        } else if (mRefreshLayout.mCurrentState == 4) {
            mRefreshLayout.loadFinihsed(1, false);
        }
    }

    /** 处理网络返回的圈子列表数据的标记，是否需要保存数据 */
    private boolean saveFlag = false;

    /**
     * 处理网络返回的圈子列表数据
     * 
     * @param result
     *            处理结果类型， 0，加载最新数据；1，加载下一页数据；2，下拉刷新
     */
    protected void handleCircleList(final String str, final int result) {
        // Parsing runs on a new thread; every change to the adapter or the refresh layout goes
        // through mHandler.
        new Thread() {
            public void run() {
                Message msg = Message.obtain();
                try {
                    LogUtil.e("返回结果", "结果为：" + str);
                    // Cleared before parsing, so even a response that fails to parse ends the
                    // first-load phase. After that, onLoading skips the request while nextPage is
                    // 0 or less.
                    firstLoading = false;
                    JSONObject jObj = new JSONObject(str);

                    // nextpage is updated only when present; otherwise the previous value stays.
                    if (jObj.has("nextpage")) {
                        nextPage = jObj.getInt("nextpage");
                    }

                    if (jObj.has("circles")) {
                        // An empty circles string leaves arg2 at 0, so the list is not redrawn.
                        if (!jObj.getString("circles").isEmpty()) {
                            final List<LeyuCircleBean> netBeans = GsonUtils.gsonToList(jObj.getString("circles"),
                                    LeyuCircleBean.class);
                            LogUtil.e("beans", String.valueOf(netBeans));

                            if (netBeans != null) {
                                // result 0 goes to addListData11, 2 to addListData22 and 1 to
                                // addListData33. Only 0 and 2 mark the list for saving. The list
                                // changes on the main thread, before the message below redraws it.
                                mHandler.post(new Runnable() {
                                    public void run() {
                                        if (result != 1) {
                                            saveFlag = true;
                                            if (result == 0) {
                                                adapter.addListData11(netBeans);
                                            } else {
                                                adapter.addListData22(netBeans);
                                            }
                                        } else {
                                            adapter.addListData33(netBeans);
                                        }
                                    }
                                });
                            }
                            // Set whenever circles is non-empty, even when parsing gave null, so
                            // the handler redraws the list.
                            msg.arg2 = 1;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Also runs after a JSONException, so the refresh or load is still ended.
                    // Example: result 2 with nextpage 3 sends what 15 and arg1 1, and result 1
                    // with nextpage 0 sends what 16 and arg1 2. Any other result leaves what at 0,
                    // which matches no case.
                    if (result == 0 || result == 2) {
                        msg.what = 15;
                        LogUtil.e("nextpage", "nextpage=" + nextPage);
                        if (nextPage <= 0) {
                            msg.arg1 = 2;
                        } else {
                            msg.arg1 = 1;
                        }
                    } else if (result == 1) {
                        msg.what = 16;
                        if (nextPage > 0) {
                            msg.arg1 = 1;
                        } else {
                            msg.arg1 = 2;
                        }
                    }
                    mHandler.sendMessage(msg);
                }
            };
        }.start();
    }

    /**
     * 处理页面与更新的Handler
     */
    Handler mHandler = new Handler() {
        // what 15 follows results 0 and 2 and also ends the pull-down refresh, while 16 follows
        // result 1 and ends only the load. In both, arg1 1 hides the load footer and arg1 2 shows
        // the no-more-data state.
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                case 15: // 刷新界面
                    if (msg.arg1 == 1) {
                        mRefreshLayout.loadFinihsed(0, false); // 隐藏加载下一页
                    } else if (msg.arg1 == 2) {
                        mRefreshLayout.loadFinihsed(0, true); // 显示没有更多数据
                    }
                    mRefreshLayout.refreshFinished(0);// 刷新完成
                    break;
                case 16: // 加载下一页
                    if (msg.arg1 == 1) {
                        mRefreshLayout.loadFinihsed(0, false); // 隐藏加载下一页
                    } else if (msg.arg1 == 2) {
                        mRefreshLayout.loadFinihsed(0, true); // 显示没有更多数据
                    }
                    break;
                case 3: // 刷新数据失败
                    mRefreshLayout.refreshFinished(1);
                    break;
                case 4: // 加载下一页失败
                    mRefreshLayout.loadFinihsed(1, false);
                    break;
                }
                // The redraw does not depend on what; it happens only when a non-empty circles
                // value arrived.
                if (msg.arg2 == 1) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
    };

    /**
     * 下拉刷新
     */
    @Override
    public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {

        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            // Same newest-page request as in initData, but handled as result 2, which also marks
            // the data for saving.
            PublishMessageUtil.getLeyuCircleList(mContext, 0, 0, new PublishMessageUtil.OnNetWorkListener() {
                @Override
                public void handleResult(String str) {
                    if (str != null) {
                        handleCircleList(str, 2);
                    } else {
                        mRefreshLayout.refreshFinished(1);
                    }
                }
            });
        } else {
            mRefreshLayout.refreshFinished(1);
        }
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onLoading(PullToRefreshLayout pullToRefreshLayout) {

        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            // Before the first response firstLoading is still true, so a load request is sent even
            // though nextPage starts at 0.
            if (nextPage <= 0 && !firstLoading) {// 没有下一页并且不在首次加载时，不需要请求服务器
                mRefreshLayout.loadFinihsed(0, true);
            } else {
                // The last row's create_date is sent as the paging point. An empty list sends 0,
                // the same value the newest-page request uses.
                long time = 0;
                if (adapter != null && adapter.getCount() > 0) { // 列表中有数据
                    time = adapter.getItem(adapter.getCount() - 1).getCreate_date();
                }
                // 设置类型为加载下一页
                PublishMessageUtil.getLeyuCircleList(mContext, time, 0, new PublishMessageUtil.OnNetWorkListener() {
                    @Override
                    public void handleResult(String str) {
                        if (str != null) {
                            handleCircleList(str, 1);
                        } else {
                            mRefreshLayout.loadFinihsed(1, false);
                        }
                    }
                });
            }
        } else {
            mRefreshLayout.loadFinihsed(1, false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called from the activity's worker thread in onStop. It writes beans for userId with type 5
     * only after a result 0 or 2 has set saveFlag, and it clears the flag so a later stop without
     * new data writes nothing.
     */
    public void saveInfo() {
        if (saveFlag) {
            saveFlag = false;
            mLeyuDB.updateAndSaveList(beans, userId, 5);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
