/*
 * Shows a feed of moments in three tabs (all, selected, friends) plus a header carousel of ranked
 * moments. All three tabs share one list, showBeans, and one adapter. When the view is built, the
 * list and the carousel are first filled from the local database cache, and then fresh data is
 * requested. Network callbacks write into showBeans when their tab is showing, or into that tab's
 * backing list otherwise, and message 5 on the handler ends the pull refresh once the needed
 * requests have reported. Switching tabs saves the visible list into the old tab's backing list
 * and restores the new tab's list. saveInfo writes changed lists back to the cache.
 */
package com.norribex.leyubaby.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.DetailActivity;
import com.norribex.leyubaby.GrowingTimeActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.UserGrowTimeActivity;
import com.norribex.leyubaby.adapter.ShowBabyAdapter;
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.RefreshDateBean;
import com.norribex.leyuobject.TempBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.LogUtil;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.TempUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.popwindow.SelectionPopWindow;
import com.norribex.ui.pullview.HeaderViewPager;
import com.norribex.ui.pullview.ListImage_object;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RankTransformer;
import com.norribex.ui.pullview.RefreshListview;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the pull layout's refresh and load listener, the adapter's row callback, the click
 * listener for the three tab titles and the listener for touch state on the header pager.
 */
public class ShowBabyFragment extends MyBaseFragment implements PullToRefreshLayout.OnRefreshListener,
        ShowBabyAdapter.OnBabyDataAdapterCallback, View.OnClickListener, HeaderViewPager.OnHeaderViewpagerListener {
    /**
     * Page count that MyPageAdapter reports once there are two or more images, so the carousel can
     * be swiped for many pages; each page shows image position % imgPaths.size(). For example,
     * with 3 images page 7 shows image 1.
     */
    private static final int FAKE_SIZE = 100;
    private RefreshListview lv;
    private ShowBabyAdapter adapter;
    private View contactsLayout;
    private ImageView topLeftBack;
    private TextView topRight, tv;
    private LinearLayout showbaby;
    private String titleName;

    private PullToRefreshLayout pullRefreshLayout;

    private RelativeLayout header;
    /**
     * Selected tab: 0 is all, 1 is selected and 2 is friends, as set by showMoment from onClick
     * and from the popup choice.
     */
    private int currentPosition = 0;
    private MyPageAdapter mPageAdapter;
    private HeaderViewPager vp;
    /**
     * Backing lists that hold each tab's content while another tab is shown in showBeans; saveInfo
     * and showMoment copy showBeans into the current tab's list before it is replaced.
     */
    private List<MomentBean> items, hotItems, friendItems;
    /**
     * The first-loading flags make the first visit to the selected or friends tab load the cache
     * and then the network; the cache flags mark a tab whose network data changed since the last
     * save.
     */
    private boolean hotFirstLoading = true, friendFirstLoading = true, mHotCacheFlag = false, mFriendCacheFlag = false;
    /**
     * Page number for the selected tab; hotNetRequest resets it to 1 and each load-more increments
     * it before requesting.
     */
    private int mHotPage = 1;
    /**
     * Whether the selected and friends tabs have further pages; when false, load-more finishes
     * straight away in the no-more state.
     */
    private boolean mHotNext = true, mFriendNext = true;
    private SelectionPopWindow selecPop;// 秀宝宝选择
    private TextView allTv, selectTv, frientTv;
    private View titleLine;
    /**
     * lp and perWidth position the tab indicator line; perWidth is one third of the screen width,
     * and the margin centres a 60dp line inside the chosen third.
     */
    private LinearLayout.LayoutParams lp;
    private int perWidth;
    private LinearLayout point_ll;

    /**
     * One image path per ranked moment that has an image or photo, so its indexes can differ from
     * headBeans; beanIndexOfImage maps them back.
     */
    private List<String> imgPaths;
    private List<MomentBean> headBeans;
    /**
     * The list the adapter shows; the adapter holds this same instance, so a change here followed
     * by notifyDataSetChanged updates the rows.
     */
    private List<MomentBean> showBeans;
    /**
     * Whether the all tab has an older page, taken from the third result of the moment request.
     */
    private boolean nextPageFlag = true;
    /**
     * Guards onCreateView so views and listeners are set up once per created view; onDestroyView
     * clears it so a recreated view is set up again.
     */
    boolean flag = false;
    /**
     * Stays true until the first rank result returns; while it is true, refresh and load also
     * request the rank list, and message 5 waits for both the rank and the moment results.
     */
    private boolean firstLoading = true;
    /**
     * Set when the all tab received network data; saveInfo then persists the all-tab list and the
     * rank list.
     */
    private boolean mRefreshFlag = false;
    /**
     * Stamp read from the stored refresh record and sent with the rank request; it is replaced by
     * the value returned with a non-empty rank list and saved by saveBabyFragamentInfo.
     */
    private String last_modified = null;

    /**
     * Timer and task that advance the carousel; handleHeadBeans recreates them and onDestroyView
     * cancels them.
     */
    private Timer mTimer;
    private MyTimerTask mTimerTask;
    private int prePosition = 0;
    /**
     * Per ranked moment, the baby nickname and the photo count, rebuilt on every handleHeadBeans
     * call.
     */
    private String[] rNicknames = null;
    private int[] rCounts = null;

    private MomentDialog momentDialog;
    private LeyuDB mLeyuDB;
    private String user_id;
    /**
     * rFlag marks a rank list that should be cached; rNetFlag and bNetFlag record that the rank
     * request and the moment request have answered since the last refresh finished.
     */
    private boolean rFlag = false;
    private boolean rNetFlag = false;
    private boolean bFlag = false;
    private boolean bNetFlag = false;
    /**
     * Time of the last refresh result per tab, which ToolUtil.isRefresh checks; when it says no,
     * the pull refresh is finished as failed without a request.
     */
    private long allRefreshLastTime = 0, selectRefreshLastTime = 0, friendRefreshLastTime = 0;

    /**
     * Stores the title in the arguments bundle under "titleName", which onCreate reads back;
     * arguments are kept by the platform when the fragment is recreated.
     */
    public static ShowBabyFragment newInstance(String name) {
        ShowBabyFragment f = new ShowBabyFragment();
        Bundle b = new Bundle();
        b.putString("titleName", name);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleName stays null when the fragment was created without arguments or without that
        // key.
        if (getArguments() != null && getArguments().containsKey("titleName")) {
            titleName = getArguments().getString("titleName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new layout is inflated on every call, but the fields are only set up from it while
        // flag is false.
        contactsLayout = inflater.inflate(R.layout.showbaby_layout, container, false);
        if (!flag) {
            initdataview();
            initListener();
            flag = true;
        }
        return contactsLayout;
    }

    /**
     * Must run after initdataview, because it uses vp, showbaby, topRight and the tab title views
     * that initdataview assigns.
     */
    private void initListener() {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Clears every dot, then highlights the dot of the real image, position %
                // imgPaths.size(). For example, with 3 images fake page 4 lights dot 1.
                for (int i = 0; i < imgPaths.size(); i++) {
                    point_ll.getChildAt(i).setBackgroundResource(R.drawable.other_select_nomal);

                }
                point_ll.getChildAt(position % imgPaths.size()).setBackgroundResource(R.drawable.circle_select);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        showbaby.setOnClickListener(new View.OnClickListener() {// 跳转到秀宝宝添加页面

            @Override
            public void onClick(View v) {
                // Records an analytics event, then opens UserGrowTimeActivity with the intent type
                // "showbaby".
                MobclickAgent.onEvent(mContext, "tab_growtime_show");
                Intent akintent = new Intent(mContext, UserGrowTimeActivity.class);
                akintent.setType("showbaby");
                startActivity(akintent);
            }
        });
        topLeftBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


        topRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Drops the tab popup below topRight, shifted 114dp to the left and 20px down.
                selecPop.showAsDropDown(topRight, -ToolUtil.dpTopx(mContext, 114), 20);
            }
        });
        // The three title tabs are handled by this fragment's onClick.
        allTv.setOnClickListener(this);
        selectTv.setOnClickListener(this);
        frientTv.setOnClickListener(this);
    }

    /**
     * Builds the views, reads the cached rank list and the cached all-tab moments, and then starts
     * the first network requests. The adapter and pager adapter must exist before the caches are
     * read, because handleHeadBeans and getCacheMoment notify them.
     */
    private void initdataview() {
        // 设置顶部内容
        LinearLayout topRl = (LinearLayout) contactsLayout.findViewById(R.id.id_show_baby_rl);
        // Pads the top bar down by the status bar height.
        topRl.setPadding(0, ToolUtil.getStatusBarHeight(mContext), 0, 0);
        mLeyuDB = LeyuDB.getInstance();
        GlobalUserInfo info = GlobalUserInfo.getInstance();
        user_id = info.getUserInfo().getUser_id();
        items = new ArrayList<>();
        hotItems = new ArrayList<>();
        friendItems = new ArrayList<>();
        showBeans = new ArrayList<>();

        selecPop = new SelectionPopWindow(mContext);
        // Popup choice 0 is all, 1 is selected and any other value is friends; the label on
        // topRight is updated before showMoment switches the list.
        selecPop.setOnItemSelectListner(new SelectionPopWindow.OnItemSelectListner() {

            @Override
            public void returnItem(int item) {
                if (item == 0) {
                    MobclickAgent.onEvent(mContext, "tab_growtime_total");
                    topRight.setText(mContext.getResources().getString(R.string.community_select_all));
                } else if (item == 1) {
                    MobclickAgent.onEvent(mContext, "tab_growtime_selected");
                    topRight.setText(mContext.getResources().getString(R.string.community_selection));
                } else {
                    MobclickAgent.onEvent(mContext, "tab_growtime_friend");
                    topRight.setText(mContext.getResources().getString(R.string.community_select_friend));
                }
                showMoment(item);
                selecPop.dismiss();
            }
        });
        topLeftBack = (ImageView) contactsLayout.findViewById(R.id.id_left);
        topRight = (TextView) contactsLayout.findViewById(R.id.id_right);
        showbaby = (LinearLayout) contactsLayout.findViewById(R.id.id_show_baby);
        lv = (RefreshListview) contactsLayout.findViewById(R.id.pinnedListView);

        // The adapter receives showBeans itself and lv, so every tab's content flows through this
        // one list instance.
        adapter = new ShowBabyAdapter(mContext, showBeans, lv);
        adapter.setOnBabyDataAdapterCallback(this);
        pullRefreshLayout = (PullToRefreshLayout) contactsLayout.findViewById(R.id.pulltorefresh);
        pullRefreshLayout.setType(2);
        pullRefreshLayout.setOnRefreshListener(this);


        allTv = (TextView) contactsLayout.findViewById(R.id.id_show_baby_title_all);
        selectTv = (TextView) contactsLayout.findViewById(R.id.id_show_baby_title_select);
        frientTv = (TextView) contactsLayout.findViewById(R.id.id_show_baby_title_friend);
        titleLine = contactsLayout.findViewById(R.id.id_show_baby_title_line);
        // Example: a 1080px screen at density 3 gives a perWidth of 360 and a 60dp line of 180px,
        // so the left margin is (360 - 180) / 2 = 90.
        lp = (android.widget.LinearLayout.LayoutParams) titleLine.getLayoutParams();
        perWidth = ToolUtil.SCREENWIDTH / 3;
        lp.leftMargin = (perWidth - ToolUtil.dpTopx(mContext, 60)) / 2;
        titleLine.setLayoutParams(lp);

        // The carousel is a list header inflated into lv; an offscreen limit of 3 keeps
        // neighbouring pages built for RankTransformer.
        pullRefreshLayout.setIsHasHeader(true);
        header = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.community_project_header, lv, false);
        vp = (HeaderViewPager) header.findViewById(R.id.id_project_vp);
        vp.setOnHeaderViewpagerListener(this);
        vp.setPageMargin(dpToPx(5));
        vp.setOffscreenPageLimit(3);
        vp.setPageTransformer(true, new RankTransformer());

        point_ll = (LinearLayout) header.findViewById(R.id.id_ll_point_group);
        headBeans = new ArrayList<>();
        imgPaths = new ArrayList<>();

        // The header is added before setAdapter, which older ListView versions require.
        lv.addHeaderView(header, null, true);
        lv.setHeaderDividersEnabled(false);
        lv.setAdapter(adapter);
        mPageAdapter = new MyPageAdapter();

        vp.setAdapter(mPageAdapter);
        // Passes touches on the whole header to the pager, so a swipe outside the pager area still
        // moves the carousel.
        header.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return vp.dispatchTouchEvent(event);
            }
        });
        momentDialog = new MomentDialog(mContext);
        // 读取缓存的顶部排行榜内容
        List<MomentBean> dbMomentBeans = LeyuDB.getInstance().getCacheMoment(2, null);
        // Cache type 2 holds the rank list written by saveBabyFragamentInfo; the photo list and
        // user are rebuilt from the JSON strings stored with each bean.
        if (ToolUtil.checkList(dbMomentBeans)) {
            for (int i = 0; i < dbMomentBeans.size(); i++) {
                MomentBean bean = dbMomentBeans.get(i);
                String pics = bean.getPic_url_content();
                List<ListImage_object> maps = GsonUtils.gsonToList(pics, ListImage_object.class);
                bean.setPhotoPic(maps);
                bean.setUser(GsonUtils.gsonToBean(bean.getUser_content(), UserBean.class));
                NetInfoHandle.getInstance().handleBabyInfo(bean);
                headBeans.add(bean);

                // The carousel is rebuilt after each added bean; once the loop ends it reflects
                // all cached beans.
                handleHeadBeans();
            }
        }
        // The stored refresh record supplies the stamp sent with the first rank request.
        RefreshDateBean rDateBean = LeyuDB.getInstance().getRefreshDateBean();
        if (rDateBean != null) {
            last_modified = rDateBean.getLast_modified();
        }
        // Cache type 1 holds the all-tab moments saved by saveMoment, so the list shows content
        // before the network answers.
        getCacheMoment(1);

        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            // Create time 0 asks for the newest page. The result replaces showBeans if the all tab
            // is still showing, and items otherwise, because the user may have switched tabs
            // before the reply arrived.
            NetInfoHandle.getInstance().getAllBabyMoment(mContext, 0, new NetInfoHandle.OnMultiNetWorkListener() {

                @Override
                public <T> void handleResult(T t, T results, T flag) {
                    bNetFlag = true;
                    if ((Boolean) t) {
                        @SuppressWarnings("unchecked")
                        List<MomentBean> beans = (List<MomentBean>) results;
                        nextPageFlag = (Boolean) flag;
                        if (ToolUtil.checkList(beans)) {
                            mRefreshFlag = true;
                            List<MomentBean> target = currentPosition == 0 ? showBeans : items;
                            target.clear();
                            target.addAll(beans);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    Message msg = Message.obtain();
                    msg.what = 5;
                    handler.sendMessage(msg);
                }
            });
            // Passing true makes the rank result also send message 5, so the refresh ends only
            // after both requests have reported.
            rankNetHandle(true);
        } else {
            // Without a network the refresh indicator is stopped as failed, and only the cached
            // content stays shown.
            pullRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
        }
    }


    /**
     * Decodes the cached moments of one cache type (1 all, 5 selected, 6 friends, matching the
     * saveMoment calls) and appends them to showBeans, so callers call it while showBeans is empty
     * or just cleared.
     */
    private void getCacheMoment(int type) {
        List<MomentBean> sBeans = LeyuDB.getInstance().getCacheMoment(type, null);
        if (ToolUtil.checkList(sBeans)) {
            for (int i = 0; i < sBeans.size(); i++) {
                MomentBean bean = sBeans.get(i);
                // The photo list is parsed from its JSON string, and the string is then set to
                // null so the bean keeps only the parsed form.
                if (bean.getType() == 1 || bean.getType() == 5 ||
                        bean.getType() == 5 &&
                                ToolUtil.checkString(bean.getPic_url_content())) {

                    String pics = bean.getPic_url_content();
                    if (pics != null) {
                        List<ListImage_object> maps = GsonUtils.gsonToList(pics, ListImage_object.class);
                        bean.setPhotoPic(maps);
                        bean.setPic_url_content(null);
                    }
                }
                // Temperatures are parsed and sorted with the TempUtil comparator. A type 4 moment
                // also gets a chart image at Leyu/.tmp/<moment_id>.png, generated by tempToPic
                // when missing, which becomes its single photo.
                if (ToolUtil.checkString(bean.getTemperatures_content())) {
                    String temp = bean.getTemperatures_content();
                    TempBean[] tBeans = GsonUtils.gsonToBean(temp, TempBean[].class);
                    Arrays.sort(tBeans, new TempUtil());
                    bean.setTemperatures(tBeans);
                    bean.setTemperatures_content(null);
                    if (bean.getType() == 4) {
                        String realPath = BitmapUtil.getRealFilePath("Leyu/.tmp", bean.getMoment_id() + ".png");
                        File realFile = new File(realPath);
                        if (!realFile.exists()) {
                            NetInfoHandle.getInstance().tempToPic(mContext, realPath, tBeans);
                        }
                        List<ListImage_object> pics = new ArrayList<ListImage_object>();
                        ListImage_object obj = new ListImage_object(2, realPath, 2, realPath);
                        pics.add(obj);
                        bean.setPhotoPic(pics);
                    }
                }
                // The user is restored from user_content and passed to handleBabyInfo, just as the
                // cached rank beans are.
                bean.setUser(GsonUtils.gsonToBean(bean.getUser_content(), UserBean.class));
                NetInfoHandle.getInstance().handleBabyInfo(bean);
                showBeans.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests the rank list with last_modified. A non-empty result replaces headBeans, stores the
     * returned stamp and rebuilds the carousel. Any answer clears firstLoading, so later refreshes
     * stop asking for the rank list. onLoading passes false, because load-more finishes its own
     * footer and must not end a refresh.
     */
    private void rankNetHandle(final boolean isHandle) {
        NetInfoHandle.getInstance().selectBabyRank(mContext, last_modified,
                new NetInfoHandle.OnMultiNetWorkListener() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public <T> void handleResult(T t, T results, T flag) {
                        firstLoading = false;
                        rNetFlag = true;
                        if ((Boolean) t) {
                            List<MomentBean> resultBeans = (List<MomentBean>) results;
                            if (ToolUtil.checkList(resultBeans)) {
                                LogUtil.e("测试", "111萌娃上榜size=" + resultBeans.size());
                                rFlag = true;
                                headBeans.clear();
                                headBeans.addAll(resultBeans);
                                last_modified = (String) flag;
                                handleHeadBeans();
                            }
                        }
                        if (isHandle) {
                            Message msg = Message.obtain();
                            msg.what = 5;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Forwards a row update event (index, event type and number) to the adapter; a null event is
     * ignored.
     */
    public void updateListView(CommentMsgEvent msg) {
        if (msg != null) {
            adapter.updateItem(msg.getIndex(), msg.getEventType(), msg.getNum());
        }
    }

    /**
     * Called before opening another screen, so that a refresh or load in progress is finished as
     * failed instead of staying in the REFRESHING or LOADING state.
     */
    public void checkLayout() {
        if (pullRefreshLayout.mCurrentState == PullToRefreshLayout.REFRESHING) {
            pullRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
        } else if (pullRefreshLayout.mCurrentState == PullToRefreshLayout.LOADING) {
            pullRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
        }
    }

    /**
     * Merges the newest page into showBeans. It takes the create date of the page's last element,
     * finds the first shown item older than that, drops the items before it and adds the page,
     * then sorts with MomentBean's own ordering. Example: shown dates [100, 90, 80, 70] and page
     * [105, 95, 85] give index 2, leaving [80, 70] before the page is added. An index of 0 or -1
     * clears the list, so only the page remains.
     */
    public void handleResultMoment(List<MomentBean> tmpObjs) {
        long tmpCreateTime = tmpObjs.get(tmpObjs.size() - 1).getCreate_date();
        int index = -1;
        for (int i = 0; i < showBeans.size(); i++) {
            if (showBeans.get(i).getCreate_date() < tmpCreateTime) {
                index = i;
                break;
            }
        }
        if (index > 0) {
            for (int i = 0; i < index; i++) {
                showBeans.remove(0);
            }
        } else {
            showBeans.clear();
        }
        showBeans.addAll(tmpObjs);
        Collections.sort(showBeans);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs the pull refresh of the current tab. It needs a network and a last refresh time that
     * ToolUtil.isRefresh accepts; otherwise the refresh is finished as failed.
     */
    @Override
    public void onRefreshing(
            final PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            if (currentPosition == 0) {
                if (!ToolUtil.isRefresh(allRefreshLastTime)) {
                    pullRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
                } else {
                    // The rank list is requested again only while the first rank result is still
                    // missing.
                    if (firstLoading) {
                        rankNetHandle(true);
                    }
                    NetInfoHandle.getInstance().getAllBabyMoment(mContext, 0, new NetInfoHandle.OnMultiNetWorkListener() {
                        @Override
                        public <T> void handleResult(T t, T beans, T flag) {
                            // The time is stamped on any answer, so the throttle also applies
                            // after a failed request.
                            allRefreshLastTime = System.currentTimeMillis();
                            bNetFlag = true;
                            if ((Boolean) t) {
                                nextPageFlag = (Boolean) flag;
                                @SuppressWarnings("unchecked")
                                List<MomentBean> resultBeans = (List<MomentBean>) beans;
                                if (ToolUtil.checkList(resultBeans)) {
                                    mRefreshFlag = true;
                                    // The merge happens only if the all tab is still showing;
                                    // otherwise the page replaces items, and showMoment picks it
                                    // up later.
                                    if (currentPosition == 0) {
                                        handleResultMoment(resultBeans);
                                    } else {
                                        items.clear();
                                        items.addAll(resultBeans);
                                    }
                                }
                            }
                            Message msg = Message.obtain();
                            msg.what = 5;
                            handler.sendMessage(msg);
                        }
                    });
                }
            } else if (currentPosition == 1) {
                if (!ToolUtil.isRefresh(selectRefreshLastTime)) {
                    pullRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
                } else {
                    hotNetRequest();
                }
            } else {
                if (!ToolUtil.isRefresh(friendRefreshLastTime)) {
                    pullRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
                } else {
                    friendNetRequest();
                }
            }

        } else {
            // Without a network a toast is shown and the refresh is finished as failed.
            Toast.makeText(mContext, R.string.load_finish, 1000).show();
            pullToRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
        }
    }

    /**
     * Loads the next older page of the current tab, or finishes at once in the no-more state when
     * that tab has no further page.
     */
    @Override
    public void onLoading(
            final PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            if (currentPosition == 0) {
                // The no-more finish applies only after the first rank result, because until then
                // a load also has to fetch the rank list.
                if (!nextPageFlag && !firstLoading) {
                    pullToRefreshLayout
                            .loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                } else {
                    // The cursor is the create date of the last shown row; with no rows it is 0,
                    // which asks for the newest page.
                    long createTime = 0;
                    if (adapter != null && adapter.getCount() > 0) {
                        MomentBean obj = adapter.getItem(adapter
                                .getCount() - 1);
                        createTime = obj.getCreate_date();
                    }
                    LogUtil.e("当前的刷新时间", "时间为：" + createTime);
                    final long curTime = createTime;
                    if (firstLoading) {
                        rankNetHandle(false);
                    }
                    NetInfoHandle.getInstance().getAllBabyMoment(mContext, curTime, new NetInfoHandle.OnMultiNetWorkListener() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public <T> void handleResult(T t, T beans, T flag) {
                            // The page is appended and the list resorted. The second argument of
                            // loadFinihsed is true exactly when the server reports no further
                            // page.
                            if ((Boolean) t) {
                                bNetFlag = true;
                                nextPageFlag = (Boolean) flag;
                                List<MomentBean> resultBeans = (List<MomentBean>) beans;
                                if (ToolUtil.checkList(resultBeans)) {
                                    showBeans.addAll(resultBeans);
                                    Collections.sort(showBeans);
                                    adapter.notifyDataSetChanged();
                                }
                                if (nextPageFlag) {
                                    pullRefreshLayout
                                            .loadFinihsed(PullToRefreshLayout.FAIL, false);
                                } else {
                                    pullRefreshLayout
                                            .loadFinihsed(PullToRefreshLayout.FAIL, true);
                                }
                            } else {
                                pullRefreshLayout
                                        .loadFinihsed(PullToRefreshLayout.FAIL, false);
                            }
                        }
                    });
                }
            } else if (currentPosition == 1) {
                if (mHotNext) {
                    // The page number is incremented before the request with a page size of 10. A
                    // page of fewer than 10 items, for example 4, sets mHotNext to false, and
                    // later loads finish at once.
                    NetInfoHandle.getInstance().getSelectArticleOrMoment(mContext, ++mHotPage, 10, 1, new NetInfoHandle.OnMultiNetWorkListener() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public <T> void handleResult(T t, T results, T count) {
                            if ((Boolean) t) {
                                List<MomentBean> beans = (List<MomentBean>) results;
                                if (ToolUtil.checkList(beans)) {
                                    showBeans.addAll(beans);
                                    adapter.notifyDataSetChanged();
                                }
                                if ((Integer) count < 10) {
                                    mHotNext = false;
                                    pullRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                                } else {
                                    pullToRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
                                }
                            } else {
                                pullToRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
                            }
                        }
                    });
                } else {
                    pullToRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                }
            } else {
                if (mFriendNext) {
                    // The friends tab pages by create date like the all tab; the third result
                    // tells whether a further page exists.
                    long createTime = 0;
                    if (adapter != null && adapter.getCount() > 0) {
                        MomentBean obj = adapter.getItem(adapter
                                .getCount() - 1);
                        createTime = obj.getCreate_date();
                    }
                    NetInfoHandle.getInstance().getFriendMoment(mContext, createTime, new NetInfoHandle.OnMultiNetWorkListener() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public <T> void handleResult(T t, T results, T count) {
                            if ((Boolean) t) {
                                List<MomentBean> beans = (List<MomentBean>) results;
                                if (ToolUtil.checkList(beans)) {
                                    // Marks friends data for saveInfo to cache.
                                    mFriendCacheFlag = true;
                                    showBeans.addAll(beans);
                                    adapter.notifyDataSetChanged();
                                }
                                mFriendNext = (Boolean) count;
                                if (!mFriendNext) {
                                    pullRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                                } else {
                                    pullToRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
                                }
                            } else {
                                pullToRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
                            }
                        }
                    });
                } else {
                    pullToRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                }
            }

        } else {
            pullToRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
        }

    }

    /**
     * Opens DetailActivity for a row, showing momentDialog while the extras are built. isShow is
     * true only when the message button was tapped.
     */
    public void startComment(MomentBean itemObj, int index, boolean isShow) {
        checkLayout();
        momentDialog.show();
        MomentBean obj = itemObj;
        Bundle bundle = new Bundle();
        //目前只有温度相关存在此问题，数据量比较大，需要存本地，传地址过去，但是转字符串不用存了，本来转过来也要转数组的
        if (obj.getTemperatures() != null && obj.getTemperatures().length > 400) {
            String dir = BitmapUtil.getRealDirPath("Leyu/tempBean");
            String path = dir + File.separator + itemObj.getMoment_id() + ".txt";
            LogUtil.e("温度存取路径", "path = " + path);
            File file = new File(path);
            // The array is written only once per moment; a failed write deletes the partial file,
            // so the check below falls back to sending the full bean.
            if (!file.exists()) {
                LogUtil.e("温度存取路径", "1111111111111111");
                try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path))) {//构造一个序列化器
                    oos.writeObject(obj.getTemperatures());//输出可被序列化的对象
                } catch (Exception e) {
                    e.printStackTrace();
                    new File(path).delete();
                }
            }
            // A deep copy without temperatures is sent, with inSuccessNum set to -5, so the row's
            // own bean keeps its data. If the copy fails, obj is still the original bean and is
            // sent whole.
            if (new File(path).exists()) {
                try {
                    obj = copyBean(itemObj);
                    obj.setTemperatures(null);
                    obj.setInSuccessNum(-5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // "position" is the row index; the header carousel uses the type "detail_rank" instead.
        bundle.putSerializable("item", obj);
        bundle.putInt("position", index);
        //判断该事件是从趣分享内容列表中的，排行列表的，还是社区活动详情列表中的
        bundle.putString("type", "detail_communicaty");
        bundle.putBoolean("isShow", isShow);
        Intent intent = new Intent(mContext, DetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        momentDialog.dismiss();

    }

    /**
     * Deep copy by Java serialization into a byte buffer and back. It requires MomentBean and
     * everything it references to be Serializable; otherwise writeObject throws, and startComment
     * catches it.
     */
    private MomentBean copyBean(MomentBean bean) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(bean);
        oos.close();
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
        return (MomentBean) ois.readObject();
    }

    /**
     * Opens GrowingTimeActivity for the row's author, passing the user bean under "info".
     */
    @Override
    public void onHeadCallback(MomentBean dataobj, int index) {
        checkLayout();
        UserBean uBean = dataobj.getUser();
        Bundle b = new Bundle();
        b.putSerializable("info", uBean);
        Intent intent = new Intent(mContext, GrowingTimeActivity.class);
        intent.putExtras(b);
        startActivity(intent);

    }

    /**
     * For a moment the user has not cared for yet, this sends a care request: success adds 1 to
     * the row's count and shows a toast, and failure calls updateFailItemPraise for the row. An
     * already cared moment opens the detail screen instead.
     */
    @Override
    public void onPraiseCallback(MomentBean dataobj, final int index) {
        if (!dataobj.isCared()) {
            NetInfoHandle.getInstance().sendCareComment(mContext, dataobj.getMoment_id(), dataobj.getInner_type(), true, new NetInfoHandle.OnUserNetWorkListener() {

                @Override
                public <T> void handleResult(boolean flag, T str) {
                    if (flag) {
                        adapter.updateItem(index, ToolUtil.CARE, 1);
                        ToastUtil.showPriseToast(mContext);
                    } else {
                        adapter.updateFailItemPraise(index);
                        Toast.makeText(mContext, "点赞失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            startComment(dataobj, index, false);
        }

    }

    /**
     * Only the message button opens the detail screen with isShow true; the other row areas pass
     * false.
     */
    @Override
    public void onMessageCallback(MomentBean dataobj, int index) {
        startComment(dataobj, index, true);
    }

    @Override
    public void onItemBlankCallback(MomentBean dataObj, int index) {
        startComment(dataObj, index, false);
    }

    @Override
    public void onContentCallback(MomentBean dataobj, int index) {
        startComment(dataobj, index, false);
    }

    @Override
    public void onItemCallback(MomentBean dataobj, int index) {
        startComment(dataobj, index, false);
    }

    /**
     * 处理点击关注事件
     */
    @Override
    public void onCareCallback(MomentBean dataObj, final int index) {
        // Requests a follow only when a network is available and the author's isfollow is 0.
        // Otherwise nothing happens, and the user gets no message.
        if (NetWorkUtil.isNetworkAvailable(mContext) && dataObj.getUser().getIsfollow() == 0) {
            NetInfoHandle.getInstance().addOrCancleFollow(mContext, dataObj.getUser()
                    .getUser_id(), 0, new NetInfoHandle.OnUserNetWorkListener() {

                @Override
                public <T> void handleResult(boolean flag, T str) {
                    if (flag) {
                        // On success the adapter updates the row with ADD_CARE.
                        adapter.updateItem(index, ToolUtil.ADD_CARE, 1);
                    } else {
                        Toast.makeText(mContext, "添加关注失败，请重试！", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("111111111111", "111111111111111111");
    }


    /**
     * First copies showBeans into the current tab's backing list, so all three lists are current,
     * then persists what changed. Each flag is cleared before its save, so one change is saved
     * once.
     */
    public void saveInfo() {
        if (currentPosition == 0) {
            items.clear();
            items.addAll(showBeans);
        } else if (currentPosition == 1) {
            hotItems.clear();
            hotItems.addAll(showBeans);
        } else {
            friendItems.clear();
            friendItems.addAll(showBeans);
        }
        if (mRefreshFlag) {
            mRefreshFlag = false;
            saveBabyFragamentInfo();
        }
        if (mHotCacheFlag) {
            mHotCacheFlag = false;
            // The first 5 selected moments go to cache 5, and the first 5 friend moments go to
            // cache 6.
            saveMoment(5, 5, hotItems);
        }
        if (mFriendCacheFlag) {
            mFriendCacheFlag = false;
            saveMoment(5, 6, friendItems);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves the first 6 all-tab moments as cache 1. If the rank list changed, it also saves
     * last_modified and the rank beans with their photo list and user turned back into JSON
     * strings, as cache 2, which is the form initdataview decodes.
     */
    private void saveBabyFragamentInfo() {
        if (ToolUtil.checkList(items)) {
            saveMoment(6, 1, items);
            mRefreshFlag = false;
        }
        if (rFlag) {
            rFlag = false;
            LeyuDB.getInstance().saveRefreshProject(last_modified, 0L);
            if (ToolUtil.checkList(headBeans)) {
                for (MomentBean bean : headBeans) {
                    List<ListImage_object> objs = bean.getPhotoPic();
                    String str = GsonUtils.gsonString(objs);
                    bean.setPic_url_content(str);
                    bean.setUser_content(GsonUtils.gsonString(bean.getUser()));
                }
                LeyuDB.getInstance().saveCacheMoment(headBeans, 2, null);
            }
        }

    }

    /**
     * Saves at most size beans from the front of the list under cacheType and replaces that cache;
     * with size 5 and 3 beans, 3 are saved, and an empty list saves an empty list. The JSON fields
     * are set on the bean objects themselves.
     */
    private void saveMoment(int size, int cacheType, List<MomentBean> mBeans) {
        List<MomentBean> saveBeans = new ArrayList<>();
        if (mBeans.size() > 0) {
            for (int i = 0; i < size && i < mBeans.size(); i++) {
                MomentBean bean = mBeans.get(i);
                // && binds tighter than ||, so a type 1 bean is always encoded, and a type 5 bean
                // only when it has photos.
                if (bean.getType() == 1 || bean.getType() == 5 &&
                        bean.getPhotoPic() != null && bean.getPhotoPic().size() > 0) {
                    List<ListImage_object> objs = bean.getPhotoPic();
                    String str = GsonUtils.gsonString(objs);
                    bean.setPic_url_content(str);
                }
                if ((bean.getType() == 4 || bean.getType() == 5) && bean.getTemperatures() != null) {
                    bean.setTemperatures_content(GsonUtils.gsonString(bean.getTemperatures()));
                }
                bean.setUser_content(GsonUtils.gsonString(bean.getUser()));
                saveBeans.add(bean);
            }
        }
        LeyuDB.getInstance().saveCacheMoment(saveBeans, cacheType, "");
    }

    /**
     * Rebuilds the carousel from headBeans: a nickname and photo count per bean, one image path
     * per bean that has an image or photos, one dot per bean, a reset to page 0 and a restarted
     * timer. Every bean needs a user and a non-null photo list, since both are read without
     * checks.
     */
    private void handleHeadBeans() {
        imgPaths.clear();
        point_ll.removeAllViews();
        rNicknames = new String[headBeans.size()];
        rCounts = new int[headBeans.size()];
        if (headBeans.size() > 0) {
            // Any non-empty rank list is marked for caching.
            rFlag = true;
        }
        for (int i = 0; i < headBeans.size(); i++) {
            MomentBean bean = headBeans.get(i);
            String currentBabyId = bean.getBaby_id();
            UserBean uBean = bean.getUser();
            // With one baby, that baby's nickname is used; with more, the first baby if its id
            // matches the moment's baby_id, else the second.
            if (uBean.getBabies() != null) {
                if (uBean.getBabies().length == 1) {
                    BabyBean oneBean = uBean.getBabies()[0];
                    rNicknames[i] = oneBean.getNickname();
                } else {
                    if (uBean.getBabies()[0].getBaby_id().equals(currentBabyId)) {
                        rNicknames[i] = uBean.getBabies()[0].getNickname();
                    } else {
                        rNicknames[i] = uBean.getBabies()[1].getNickname();
                    }

                }
            }
            List<ListImage_object> pics = bean.getPhotoPic();
            rCounts[i] = pics.size();
            // The bean's image is preferred over its first photo, and a bean with neither adds no
            // path.
            if (ToolUtil.checkString(bean.getImage())) {
                imgPaths.add(bean.getImage());
            } else if (pics.size() > 0) {
                imgPaths.add(pics.get(0).getBigimagePath());
            }

        }
        // Dots are 6dp; all except the first get an 8dp left gap, and the first starts
        // highlighted.
        for (int j = 0; j < headBeans.size(); j++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(6), dpToPx(6));
            View dot = new View(mContext);
            dot.setBackgroundResource(R.drawable.other_select_nomal);
            dot.setLayoutParams(params);
            if (j == 0) {
                dot.setBackgroundResource(R.drawable.circle_select);
            } else {
                params.leftMargin = dpToPx(8);
            }
            point_ll.addView(dot);
        }
        // Removing the pages and returning POSITION_NONE from getItemPosition makes the pager
        // rebuild every page from the new paths.
        vp.removeAllViews();
        mPageAdapter.notifyDataSetChanged();
        // With two or more images, finishUpdate then moves page 0 to page imgPaths.size(), the
        // same image; with 3 images that is page 3.
        vp.setCurrentItem(0, false);
        // A cancelled Timer cannot be scheduled again, so a new one is created each time.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        if (mTimerTask != null) {
            mTimerTask = null;
        }
        // Auto-advance runs only with two or more images, first after 5 seconds and then every 5
        // seconds; isUserTouch is cleared so it starts.
        if (imgPaths.size() >= 2) {
            mTimerTask = new MyTimerTask();
            mTimer.schedule(mTimerTask, 5000L, 5000L);
            isUserTouch = false;
        }
    }


    /**
     * Maps an image index back to its bean by counting only beans that add an image, the same test
     * as handleHeadBeans. Example: beans [image, none, image] map image 1 to bean 2. If no bean
     * matches, the index is returned unchanged.
     */
    private int beanIndexOfImage(int imgIndex) {
        int count = -1;
        for (int i = 0; i < headBeans.size(); i++) {
            MomentBean bean = headBeans.get(i);
            if (ToolUtil.checkString(bean.getImage()) || bean.getPhotoPic().size() > 0) {
                if (++count == imgIndex) {
                    return i;
                }
            }
        }
        return imgIndex;
    }

    /**
     * Pages the image paths as an endless carousel over FAKE_SIZE fake positions.
     */
    class MyPageAdapter extends PagerAdapter {

        @Override
        public void finishUpdate(ViewGroup container) {
            // 到达首尾时跳回中间位置，实现循环滚动
            if (imgPaths.size() >= 2) {
                // The jumps are made without animation. Page FAKE_SIZE - 1 moves to the page with
                // the same remainder: with 3 images, 99 % 3 = 0, so page 99 jumps to page 0.
                int position = vp.getCurrentItem();
                if (position == 0) {
                    position = imgPaths.size();
                    vp.setCurrentItem(position, false);
                } else if (position == FAKE_SIZE - 1) {
                    int curPosition = position % imgPaths.size();
                    vp.setCurrentItem(curPosition, false);
                }
            }


        }

        /**
         * Inflates a page for image position % size, loads it with the round image options and, on
         * tap, opens DetailActivity for the mapped rank bean.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (imgPaths.size() > 0) {
                final int i = position % imgPaths.size();
                String path = imgPaths.get(i);
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.commnity_project_header_item, container, false);
                ImageView imv = (ImageView) view.findViewById(R.id.id_project_head);
                ImageLoader.getInstance().displayImage(path, imv, ToolUtil.getRoundImageOptions());
                // The bean index is worked out once per page, because the image index and the bean
                // index can differ.
                final int pos = beanIndexOfImage(i);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        checkLayout();
                        MomentBean bean = headBeans.get(pos);
                        Intent intent = new Intent(mContext, DetailActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("item", bean);
                        b.putInt("position", pos);
                        b.putString("type", "detail_rank");
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                });
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * A single image reports 1 page, so it does not scroll; no images reports 0, so
         * instantiateItem is never asked for a page.
         */
        @Override
        public int getCount() {
            return imgPaths.size() > 1 ? FAKE_SIZE : imgPaths.size();
        }

        /**
         * Every page counts as changed on each notify, which forces a full rebuild.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * Runs on the Timer's thread and posts the page change to handler, so the pager is only
     * touched on the handler's thread. Ticks are skipped while isUserTouch is true.
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            if (!isUserTouch && vp != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int position = vp.getCurrentItem() + 1;
                        vp.setCurrentItem(position);
                    }
                });

            }
        }
    }


    /**
     * Pauses auto-advance; it is set by headerPageEvent and setUserTouch, and to true by
     * onDestroyView.
     */
    private boolean isUserTouch = false;

    public void setUserTouch(boolean isUserTouch) {
        this.isUserTouch = isUserTouch;
    }

    /**
     * Rounds density times dp half up; for example, 6dp at density 2.75 is 16.5 + 0.5, giving 17.
     */
    public int dpToPx(int dp) {
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * First visible row per tab, restored with setSelection when the user returns to that tab;
     * header rows count in both calls.
     */
    private int allPosition = 0, selectPosition = 0, friendPosition = 0;

    /**
     * Switches the list to another tab; asking for the current tab does nothing. The old tab's
     * content and scroll position are saved first, then the new tab's list is restored, or, on the
     * first visit to the selected or friends tab, loaded from the cache and the network.
     */
    public void showMoment(int position) {
        if (position != currentPosition) {
            // Clears the load footer state; it is set back to no-more below when the new tab has
            // no further page.
            pullRefreshLayout.resetLoad(false);
            if (currentPosition == 0) {
                allPosition = lv.getFirstVisiblePosition();
                items.clear();
                items.addAll(showBeans);
            } else if (currentPosition == 1) {
                selectPosition = lv.getFirstVisiblePosition();
                hotItems.clear();
                hotItems.addAll(showBeans);
            } else {
                friendPosition = lv.getFirstVisiblePosition();
                friendItems.clear();
                friendItems.addAll(showBeans);
            }
            currentPosition = position;
            showBeans.clear();
            if (currentPosition == 0) {
                if (!nextPageFlag) {
                    pullRefreshLayout.resetLoad(true);
                }
                showBeans.addAll(items);
                adapter.notifyDataSetChanged();
                if (showBeans.size() > 0) {
                    lv.setSelection(allPosition);
                }
            } else if (currentPosition == 1) {
                if (!mHotNext) {
                    pullRefreshLayout.resetLoad(true);
                }
                if (hotFirstLoading) {
                    hotFirstLoading = false;
                    pullRefreshLayout.showRefreshing();
                    // The cache fills the freshly cleared showBeans until hotNetRequest replaces
                    // it.
                    getCacheMoment(5);
                    hotNetRequest();
                } else {
                    showBeans.addAll(hotItems);
                    adapter.notifyDataSetChanged();
                    if (showBeans.size() > 0) {
                        lv.setSelection(selectPosition);
                    }
                }

            } else {
                if (!mFriendNext) {
                    pullRefreshLayout.resetLoad(true);
                }
                if (friendFirstLoading) {
                    friendFirstLoading = false;
                    pullRefreshLayout.showRefreshing();
                    getCacheMoment(6);
                    friendNetRequest();
                } else {
                    showBeans.addAll(friendItems);
                    adapter.notifyDataSetChanged();
                    if (showBeans.size() > 0) {
                        lv.setSelection(friendPosition);
                    }
                }

            }
        }
    }

    /**
     * Requests the newest friends page (cursor 0). A non-empty result replaces showBeans if the
     * friends tab is showing, and friendItems otherwise, and marks it for caching. The refresh is
     * finished in every case.
     */
    private void friendNetRequest() {
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            NetInfoHandle.getInstance().getFriendMoment(mContext, 0, new NetInfoHandle.OnMultiNetWorkListener() {

                @SuppressWarnings("unchecked")
                @Override
                public <T> void handleResult(T t, T results, T count) {
                    friendRefreshLastTime = System.currentTimeMillis();
                    if ((Boolean) t) {
                        List<MomentBean> beans = (List<MomentBean>) results;
                        if (ToolUtil.checkList(beans)) {
                            mFriendCacheFlag = true;
                            List<MomentBean> target = currentPosition == 2 ? showBeans : friendItems;
                            target.clear();
                            target.addAll(beans);
                            adapter.notifyDataSetChanged();
                        }
                        mFriendNext = (Boolean) count;
                        if (!mFriendNext) {
                            pullRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                        }
                        pullRefreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                    } else {
                        pullRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
                    }
                }
            });
        } else {
            pullRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
        }

    }

    /**
     * Requests page 1 of the selected tab with 10 items and resets the page number. A full page of
     * 10 means more may follow, while 7 items set the footer to no-more.
     */
    private void hotNetRequest() {
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            NetInfoHandle.getInstance().getSelectArticleOrMoment(mContext, 1, 10, 1, new NetInfoHandle.OnMultiNetWorkListener() {

                @SuppressWarnings("unchecked")
                @Override
                public <T> void handleResult(T t, T results, T count) {
                    selectRefreshLastTime = System.currentTimeMillis();
                    if ((Boolean) t) {
                        List<MomentBean> beans = (List<MomentBean>) results;
                        if (ToolUtil.checkList(beans)) {
                            mHotCacheFlag = true;
                            mHotPage = 1;
                            List<MomentBean> target = currentPosition == 1 ? showBeans : hotItems;
                            target.clear();
                            target.addAll(beans);
                            adapter.notifyDataSetChanged();
                        }
                        mHotNext = (Integer) count >= 10;
                        // The footer follows mHotNext even when the result was empty.
                        pullRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, !mHotNext);
                        pullRefreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                    } else {
                        pullRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
                    }
                }
            });
        } else {
            pullRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
        }

    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep it alive; a message that
     * arrives after the fragment is gone is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<ShowBabyFragment> mReference;

        public MyHandler(ShowBabyFragment mFragment) {
            mReference = new WeakReference<ShowBabyFragment>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShowBabyFragment fragment = mReference.get();
            if (fragment != null) {
            switch (msg.what) {
                // Message 1 finishes the refresh successfully; arg1 1 or 2 sets the footer to
                // no-more or more, and arg2 1 refreshes the rows.
                case 1:

                    fragment.pullRefreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                    if (msg.arg1 == 1) {
                        fragment.pullRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                    } else if (msg.arg1 == 2) {
                        fragment.pullRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
                    }
                    if (msg.arg2 == 1) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    break;
                // Message 2 sets only the footer, with arg1 1 meaning more and 2 meaning no-more,
                // the reverse of message 1.
                case 2:

                    if (msg.arg1 == 1) {
                        fragment.pullRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
                    } else if (msg.arg1 == 2) {
                        fragment.pullRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                    }
                    if (msg.arg2 == 1) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    break;

                case 3:
                    fragment.pullRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
                    break;
                case 4:
                    fragment.pullRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
                    break;

                // Until the first rank result, the refresh ends only once both the rank and the
                // moment requests have reported; after that, the moment result alone ends it. For
                // example, if moments arrive first nothing happens, and the rank reply then ends
                // the refresh. The flags are reset for the next refresh.
                case 5:
                    if (fragment.firstLoading) {
                        if (fragment.rNetFlag && fragment.bNetFlag) {
                            fragment.pullRefreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                            fragment.rNetFlag = false;
                            fragment.bNetFlag = false;
                        }
                    } else {
                        if (fragment.bNetFlag) {
                            fragment.pullRefreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                            fragment.rNetFlag = false;
                            fragment.bNetFlag = false;
                        }
                    }

                    break;
                default:
                    break;
            }

        }
    }

    }

    /**
     * Moves the indicator line into the chosen third (see the margin example in initdataview),
     * records an analytics event and switches the tab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_show_baby_title_all:
                lp.leftMargin = (perWidth - ToolUtil.dpTopx(mContext, 60)) / 2;
                titleLine.setLayoutParams(lp);
                MobclickAgent.onEvent(mContext, "tab_growtime_total");
                showMoment(0);
                break;
            case R.id.id_show_baby_title_select:
                lp.leftMargin = (perWidth - ToolUtil.dpTopx(mContext, 60)) / 2 + perWidth;
                titleLine.setLayoutParams(lp);
                MobclickAgent.onEvent(mContext, "tab_growtime_selected");
                showMoment(1);
                break;
            case R.id.id_show_baby_title_friend:
                lp.leftMargin = (perWidth - ToolUtil.dpTopx(mContext, 60)) / 2 + perWidth * 2;
                titleLine.setLayoutParams(lp);
                MobclickAgent.onEvent(mContext, "tab_growtime_friend");
                showMoment(2);
                break;
            default:
                break;
        }
    }


    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment.
     */
    MyHandler handler = new MyHandler(this);

    /**
     * Clears flag so the next onCreateView sets up the new views. Stops the timer and sets
     * isUserTouch, so a tick already queued does not move the pager.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        flag = false;
        isUserTouch = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask = null;
        }

    }

    /**
     * Called by the header pager with its touch state; true pauses the carousel timer, and false
     * resumes it.
     */
    @Override
    public void headerPageEvent(boolean event) {
        isUserTouch = event;
    }
}
