/*
 * Shows a list of projects under a header pager of ranked photo entries, filling both from stored
 * rows first and then from two network requests. Replies are parsed on short-lived worker threads,
 * and the results reach the UI as messages to mHandler, which ends the pull-to-refresh and
 * load-more states and rebuilds the pager. pNetFlag and rNetFlag make a refresh finish only after
 * both the project reply and the rank reply have arrived. pFlag and rFlag mark fresh data, which
 * saveInfo later writes back: up to five projects, the rank time, and the rank entries.
 * onCreateView must run initView before initProjectListener and initData, because both use the
 * views and adapters it creates.
 */
package com.norribex.babyfish.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnora.babyfish.gsonutil.BabyBean;
import com.welnora.babyfish.gsonutil.GsonUtils;
import com.welnora.babyfish.gsonutil.PicInfoBean;
import com.welnora.babyfish.gsonutil.ProjectBean;
import com.welnora.babyfish.gsonutil.UserBean;
import com.norribex.babyfish.base.BaseV4Fragment;
import com.norribex.babyfish.base.util.JsonUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.SharedPreferencesUtil;
import com.norribex.babyfish.database.beanTest.RankInfo;
import com.norribex.babyfish.database.beanTest.RefreshDateBean;
import com.norribex.babyfish.database.manager.LeyuDB;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.LoadLocalImageUtil;
import com.norribex.babyfish.dataview.PullToRefreshLayout;
import com.norribex.leyubaby.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Handles taps on list rows and the pull layout's refresh and load-more callbacks; both kinds of
 * callback end up posting their results through mHandler.
 */
public class ProjectFragment extends BaseV4Fragment implements
        AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Message.what codes for mHandler: 1 after a first load or refresh of projects, 2 after a
     * load-more, 3 after a rank reply. mHandler also takes 4 for a failed refresh reply and 5 for
     * a failed load-more, written as bare numbers.
     */
    public static int PROJECT_REFRESHIGN = 1;
    public static int PROJECT_LOADING = 2;
    public static int RANKING_REFRESHING = 3;
    private RefreshListview lv;
    private RelativeLayout header;
    private LinearLayout point_ll;
    private HeaderViewPager vp;
    private MyPageAdapter mPageAdapter;
    /**
     * Pager pages, one per entry of headBeans, at the same index.
     */
    private List<View> views;
    /**
     * Backing list handed to ProjectAdapter in initView, so it must be changed in place and never
     * reassigned; list view position n maps to index n - 1 because of the header row.
     */
    private List<ProjectBean> pBeans;
    /**
     * Ranked entries shown in the header; index i lines up with views, rNicknames, rCounts and the
     * i-th dot in point_ll.
     */
    private List<PicInfoBean> headBeans;
    private Context mContext;
    private ProjectAdapter adapter;
    private PullToRefreshLayout mLayout;
    private long create_date = 0;
    private int network_delay = 0;
    /**
     * Taken from "nextpage" in each project reply; a value above 0 means another page can be
     * requested.
     */
    private int nextPage = 0;
    /**
     * Stays true until the first project reply is parsed, so onLoading still requests while
     * nextPage is at its starting 0.
     */
    private boolean firstLoading = true;
    private TextView tv;
    /**
     * Version string of the rank list; a rank reply carrying the same value is ignored, and the
     * value is stored with the rank refresh time row.
     */
    private String last_modified = null;
    private LeyuDB mDb;
    /**
     * Row id of the stored refresh-time row; 0 means none was found, so saving inserts a new row.
     */
    private int refresh_id = 0;
    private long circle = 0;
    /**
     * Index of the dot currently enabled, switched off when the pager moves.
     */
    private int prePosition = 0;
    /**
     * Caption data per page: the baby nickname and the photo count of each head entry.
     */
    private String[] rNicknames = null;
    private int[] rCounts = null;
    private String userId;
    private int saveSize = 0;
    /**
     * Number of stored rank rows, used by saveProjectFragment to choose update or insert.
     */
    private int rankSize = 0;
    /**
     * Set when new projects (pFlag) or new rank entries (rFlag) arrive; cleared when
     * saveProjectFragment writes them.
     */
    private boolean pFlag = false;
    private boolean rFlag = false;
    /**
     * Set by the network callbacks so mHandler ends a refresh only when both replies are in, then
     * reset together.
     */
    private boolean pNetFlag = false;
    private boolean rNetFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment machinery adds the returned
        // view.
        contactsLayout = inflater.inflate(R.layout.community_project_layout,
                container, false);
        mContext = getActivity();
        initView();
        initProjectListener();
        initData();
        return contactsLayout;
    }

    /**
     * Ends whatever the pull layout is doing before another screen opens: state 2 gets
     * refreshFinished(1), state 4 gets loadFinihsed(1, false), and any other state is left alone.
     */
    public void checkLayout() {
        if (mLayout.mCurrentState == 2) {
            mLayout.refreshFinished(1);
        } else if (mLayout.mCurrentState == 4)
            mLayout.loadFinihsed(1, false);
    }

    private void initData() {
        // userId may be null if nothing is stored; every query and saved row below is keyed by it.
        userId = SharedPreferencesUtil.getInstance(mContext).getString(
                "leyu_user_id", null);
        mDb = LeyuDB.getInstance();
        List<RefreshDateBean> dateBeans = DataSupport.where("user_id=?", userId)
                .find(RefreshDateBean.class);
        // When any row has a non-empty rank time, the id and time are taken from the first row, so
        // refresh_id and last_modified always describe the first row.
        if (dateBeans != null && dateBeans.size() > 0) {
            for (int i = 0; i < dateBeans.size(); i++) {
                if (dateBeans.get(i).getRank_refresh_time() != null
                        && !dateBeans.get(i).getRank_refresh_time().isEmpty()) {
                    refresh_id = dateBeans.get(0).getId();
                    last_modified = dateBeans.get(0).getRank_refresh_time();
                }
            }
        }

        // 从数据库读取已保存的专题活动数据并更新控件
        List<ProjectBean> dBeans = DataSupport.where("user_id=?", userId)
                .order("create_date desc").find(ProjectBean.class);
        // Stored projects appear at once, newest create_date first, before any network reply
        // arrives.
        if (dBeans != null && dBeans.size() > 0) {
            saveSize = dBeans.size();
            LogUtil.e("数据存取专题活动", "大小为：" + saveSize);
            pBeans.addAll(dBeans);
            adapter.notifyDataSetChanged();
        }

        // 读取已保存的排行榜数据
        List<RankInfo> rInfos = DataSupport
                .where("real_user_id=? and type=?", userId, String.valueOf(1))
                .order("cares_count desc").find(RankInfo.class);
        LogUtil.e("数据存取宝宝排行", "大小为：" + rInfos.size());
        if (rInfos != null && rInfos.size() > 0) {
            rankSize = rInfos.size();
            // Arrays are sized to the stored rows so index i matches headBeans and views built in
            // this loop.
            rCounts = new int[rInfos.size()];
            rNicknames = new String[rInfos.size()];

            for (int i = 0; i < rInfos.size(); i++) {
                RankInfo info = rInfos.get(i);
                PicInfoBean cacheBean = new PicInfoBean();
                UserBean cUBean = new UserBean();
                BabyBean oneBean = new BabyBean();
                BabyBean twoBean = new BabyBean();
                BabyBean[] cBbean;
                cacheBean.setUser_id(info.getUser_id());
                cUBean.setUser_id(info.getUser_id());
                cUBean.setNickname(info.getNickname());
                cUBean.setIcon_small(info.getIcon_small());
                cUBean.setIcon(info.getIcon());
                cUBean.setArticles_count(info.getArticles_count());
                cUBean.setFavorites_count(info.getFavorites_count());
                cUBean.setCity(info.getCity());
                // Only one picture URL is stored per entry, under key "1", so the count shown
                // comes from the stored picSize, not from this map.
                Map<String, String> cachePic = new HashMap<>();
                cachePic.put("1", info.getPicUrl());
                cacheBean.setPic_url(cachePic);
                rCounts[i] = info.getPicSize();

                oneBean.setBaby_id(info.getBaby_id1());
                oneBean.setBirth(info.getBabyBirth1());
                oneBean.setNickname(info.getBabynickname1());
                // A second baby is built only when baby_id2 is non-empty; otherwise the user
                // carries a single baby.
                if (info.getBaby_id2() != null && !info.getBaby_id2().isEmpty()) {
                    twoBean.setBaby_id(info.getBaby_id2());
                    twoBean.setBirth(info.getBabyBirth2());
                    twoBean.setNickname(info.getBabynickname2());
                    cBbean = new BabyBean[]{oneBean, twoBean};
                } else {
                    cBbean = new BabyBean[]{oneBean};
                }
                // currentBaby 1 selects the first baby's id and nickname; any other value selects
                // the second.
                if (info.getCurrentBaby() == 1) {
                    cacheBean.setBaby_id(info.getBaby_id1());
                    rNicknames[i] = info.getBabynickname1();
                } else {
                    cacheBean.setBaby_id(info.getBaby_id2());
                    rNicknames[i] = info.getBabynickname2();
                }
                cUBean.setBabies(cBbean);
                cacheBean.setUser(cUBean);
                cacheBean.setReaded(info.getReaded());
                cacheBean.setInner_type(info.getInner_type());
                cacheBean.setCreate_date(info.getCreate_date());
                cacheBean.setComments_count(info.getComments_count());
                cacheBean.setCares_count(info.getCares_count());
                cacheBean.setCared(info.isCared());
                headBeans.add(cacheBean);

                View v = LayoutInflater.from(mContext).inflate(
                        R.layout.commnity_project_header_item, null);
                ImageView imv = (ImageView) v.findViewById(R.id.id_project_head);
                LoadLocalImageUtil.getInstance().displayImage(
                        DataView_enum.ImageType.URL, info.getPicUrl(), imv, 2);
                views.add(v);
            }
            // One 8dp-square LayoutParams object is shared by every dot; only the first dot starts
            // enabled, marking page 0.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    dpToPx(8), dpToPx(8));
            for (int j = 0; j < headBeans.size(); j++) {
                View dot = new View(mContext);
                dot.setBackgroundResource(R.drawable.point_background);
                dot.setLayoutParams(params);
                if (j == 0) {
                    dot.setEnabled(true);
                } else {
                    params.leftMargin = dpToPx(10);
                    dot.setEnabled(false);
                }
                point_ll.addView(dot);
            }
            // Runs only inside the non-empty branch, so index 0 exists.
            tv.setText(rNicknames[0] + "的家长发布了" + rCounts[0] + "张照片");
            mPageAdapter.notifyDataSetChanged();
        }

        // The two requests run side by side; each callback sets its own flag before handling, and
        // a null reply sends message 4 so the refresh can still end once the other side answers.
        if(NetWorkUtil.isNetworkAvailable(mContext)) {// 从网络上请求数据
            PublishMessageUtil.selectAllProject(0L, network_delay, mContext, new PublishMessageUtil.OnNetWorkListener() {
                @Override
                public void handleResult(String str) {
                    pNetFlag = true;
                    if (str != null){
                        handleProject(str, 0);
                    }else{
                        Message msg = Message.obtain();
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }
                }
            });

            PublishMessageUtil.selectBabyRank(userId, mContext, new PublishMessageUtil.OnNetWorkListener() {
                @Override
                public void handleResult(String str) {
                    rNetFlag = true;
                    if (str != null){
                        handleReturnRankInfo(str);
                    }else{
                        Message msg = Message.obtain();
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }else{
            // Offline, the refresh ends at once with result 1 and only the stored data stays on
            // screen.
            mLayout.refreshFinished(1);
        }
    }

    // result：0 首次加载，1 下拉刷新，2 上拉加载
    protected void handleProject(final String str, final int result) {
        // Parsing runs off the UI thread; list changes are posted back through mHandler, and the
        // finally block always sends one status message, even when parsing fails.
        new Thread() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                try {
                    JSONObject obj = new JSONObject(str);
                    // "nextpage" is read first, so a reply missing it throws, leaves nextPage
                    // unchanged and skips straight to the status message with arg2 still 0.
                    nextPage = obj.getInt("nextpage");
                    firstLoading = false;
                    if (obj.has("projects")) {
                        JSONArray jArray = obj.getJSONArray("projects");
                        final List<ProjectBean> beans = GsonUtils.gsonToList(
                                jArray.toString(), ProjectBean.class);

                        // 0 replaces the list and sorts it, 1 hands replacement to the adapter,
                        // and 2 appends and re-sorts. pFlag is set only for 0 and 1, so a
                        // load-more alone does not trigger a save. The list the adapter shows
                        // changes on the UI thread, where the list view reads it, and is
                        // redrawn at once.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result != 2) {
                                    if (result == 0) {
                                        pBeans.clear();
                                        pBeans.addAll(beans);
                                        Collections.sort(pBeans);
                                        pFlag = true;
                                    } else if (result == 1) {
                                        adapter.newClearAndAddData(beans);
                                        pFlag = true;
                                    }
                                } else {
                                    pBeans.addAll(beans);
                                    Collections.sort(pBeans);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                        // arg2 = 1 tells mHandler that a projects array was present and the list
                        // changed.
                        msg.arg2 = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Example: result 1 with nextpage 3 sends what 1 and arg1 1, and mHandler
                    // calls loadFinihsed(0, false); nextpage 0 sends arg1 2 and loadFinihsed(0,
                    // true). A result outside 0 to 2 leaves what at 0, which mHandler ignores.
                    if (result == 0 || result == 1) {
                        msg.what = PROJECT_REFRESHIGN;
                        if (nextPage > 0) {
                            msg.arg1 = 1;
                        } else {
                            msg.arg1 = 2;
                        }
                    } else if (result == 2) {
                        msg.what = PROJECT_LOADING;
                        if (nextPage > 0) {
                            msg.arg1 = 1;
                        } else {
                            msg.arg1 = 2;
                        }
                    }
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Rebuilds pages, dots and caption from headBeans on the UI thread after a rank reply;
     * prePosition goes back to 0 to match the new first dot.
     */
    private void handleHeadBeans() {
        views.clear();
        point_ll.removeAllViews();
        prePosition = 0;

        rNicknames = new String[headBeans.size()];
        rCounts = new int[headBeans.size()];
        // A non-empty rank list marks the rank data for saving by saveInfo.
        if (headBeans.size() > 0) {
            rFlag = true;
        }
        for (int i = 0; i < headBeans.size(); i++) {
            PicInfoBean bean = headBeans.get(i);
            String currentBabyId = bean.getBaby_id();
            UserBean uBean = bean.getUser();
            // With two or more babies, the first is used when its id equals the entry's baby_id,
            // and the second otherwise; with no babies the nickname stays null.
            if (uBean.getBabies() != null) {
                if (uBean.getBabies().length == 1){
                    BabyBean oneBean = uBean.getBabies()[0];
                    rNicknames[i] = oneBean.getNickname();
                }else{
                    if (uBean.getBabies()[0]
                            .getBaby_id().equals(currentBabyId))
                        rNicknames[i] = uBean.getBabies()[0]
                                .getNickname();
                    else
                        rNicknames[i] = uBean.getBabies()[1]
                                .getNickname();
                }
            }
            // The photo count comes from the full-size picture map; the result of handling the
            // small-picture map is not kept.
            List<String> pics = GsonUtils.handlePicMap(bean.getPic_url());
            GsonUtils.handlePicMap(bean
                    .getPic_url_small());
            rCounts[i] = pics.size();

            View v = LayoutInflater.from(mContext).inflate(
                    R.layout.commnity_project_header_item, null);
            ImageView imv = (ImageView) v.findViewById(R.id.id_project_head);
            // A page with no pictures keeps the layout's empty image view.
            if (pics.size() > 0)
                LoadLocalImageUtil.getInstance().displayImage(
                        DataView_enum.ImageType.URL,
                        pics.get(0),
                        imv,
                        2);
            views.add(v);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                dpToPx(8), dpToPx(8));
        for (int j = 0; j < headBeans.size(); j++) {
            View dot = new View(mContext);
            dot.setBackgroundResource(R.drawable.point_background);
            dot.setLayoutParams(params);
            if (j == 0) {
                dot.setEnabled(true);
            } else {
                params.leftMargin = dpToPx(10);
                dot.setEnabled(false);
            }
            point_ll.addView(dot);
        }
        // Guards the caption, because the arrays are empty when there are no entries.
        if (headBeans.size() > 0) {
            tv.setText(rNicknames[0] + "的家长发布了" + rCounts[0] + "张照片");
        }
        // Works with getItemPosition returning POSITION_NONE, so the pager drops old pages and
        // shows the rebuilt views.
        mPageAdapter.notifyDataSetChanged();
    }

    private void initView() {
        lv = (RefreshListview) contactsLayout.findViewById(R.id.id_project_lv);
        mLayout = (PullToRefreshLayout) contactsLayout
                .findViewById(R.id.pulltorefresh);
        mLayout.setType(2);
        mLayout.setOnRefreshListener(this);
        mLayout.setIsHasHeader(true);
        // Inflated with lv as parent only for layout params, and not attached; addHeaderView below
        // makes it list position 0.
        header = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                R.layout.community_project_header, lv, false);
        vp = (HeaderViewPager) header.findViewById(R.id.id_project_vp);
        point_ll = (LinearLayout) header
                .findViewById(R.id.id_ll_point_group);
        RelativeLayout rankLayout = (RelativeLayout) header
                .findViewById(R.id.id_babyRank_rl);
        tv = (TextView) header.findViewById(R.id.id_babyRank_content);
        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLayout();
                Intent intent = new Intent(mContext,
                        RankActivity.class);
                startActivity(intent);
            }
        });
        // The lists are created before the adapters so both adapters hold these exact objects; the
        // rest of the class only mutates them.
        pBeans = new ArrayList<>();
        headBeans = new ArrayList<>();
        views = new ArrayList<>();
        lv.addHeaderView(header);
        adapter = new ProjectAdapter(mContext, pBeans, lv);

        mPageAdapter = new MyPageAdapter();
        lv.setAdapter(adapter);
        vp.setAdapter(mPageAdapter);
    }

    private void initProjectListener() {
        lv.setOnItemClickListener(this);
        // Moves the enabled dot from prePosition to the new page and updates the caption; this
        // needs point_ll, rNicknames and rCounts to have at least as many entries as there are
        // pages.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                point_ll.getChildAt(prePosition).setEnabled(false);
                point_ll.getChildAt(position).setEnabled(true);
                tv.setText(rNicknames[position] + "的家长发布了" + rCounts[position]
                        + "张照片");
                prePosition = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Pages are the views list itself: each stored view is added to and removed from the pager
     * directly, so one view is one page.
     */
    class MyPageAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public int getCount() {// 返回要滑动的VIew的个数
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {// 销毁对应位置的对象
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {// 表示要创建的对象
            // For positions below views.size() the modulo is the position itself, e.g. position 2
            // with 5 views gives 2.
            final int pos = position%views.size();
            View tmpV = views.get(pos);
            container.addView(tmpV);

            // A tap ends the pull state and opens the detail screen with that head entry and a
            // type extra of -3L.
            tmpV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkLayout();
                    PicInfoBean bean = headBeans.get(pos);
                    intent = new Intent(mContext,
                            DetailActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("content", bean);
                    b.putLong("type", -3L);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
            return tmpV;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be re-created on each notifyDataSetChanged, which the rebuilt
            // views list relies on.
            return POSITION_NONE;
        }

    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 8dp gives 16.5, cut to 16; at density 1.5, 10dp
     * gives 15.5, cut to 15.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long l) {
        checkLayout();
        // Position 0 is the pager header, not a project.
        if (position == 0) {
            return;
        }
        // Example: position 3 opens pBeans index 2.
        ProjectBean bean = pBeans.get(position - 1);// 减去列表头部视图
        intent = new Intent(mContext,
                ProjectWorldActivity.class);
        intent.putExtra("project_id",
                bean.getProject_id());
        intent.putExtra("user_id", userId);
        intent.putExtra("network_delay",
                network_delay);
        startActivity(intent);
    }

    /**
     * Same request pair as initData, but the project reply is handled with result 1, so the
     * adapter replaces its data; the two flags again hold the refresh open until both replies
     * arrive.
     */
    @Override
    public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            PublishMessageUtil.selectAllProject(0L, network_delay,
                    mContext, new PublishMessageUtil.OnNetWorkListener() {
                        @Override
                        public void handleResult(String str) {
                            pNetFlag = true;
                            if (str != null)
                                handleProject(str, 1);
                            else{
                                Message msg = Message.obtain();
                                msg.what = 4;
                                mHandler.sendMessage(msg);
                            }
                        }
                    });

            PublishMessageUtil.selectBabyRank(userId, mContext, new PublishMessageUtil.OnNetWorkListener() {
                @Override
                public void handleResult(String str) {
                    rNetFlag = true;
                    if (str != null)
                        handleReturnRankInfo(str);
                    else{
                        Message msg = Message.obtain();
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        } else {
            // Offline, the refresh ends at once and a network hint is shown.
            mLayout.refreshFinished(1);
            Toast.makeText(mContext, R.string.network_hint, 1000).show();
        }
    }

    @Override
    public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            // Once a reply has reported no further page, load-more ends as "no more data" without
            // a request.
            if (nextPage <= 0 && !firstLoading) {
                mLayout.loadFinihsed(0, true);
            } else {
                // The cursor is the create_date of the last list item; with an empty list it stays
                // 0, the same value a first load sends.
                long time = 0;
                if (adapter.getCount() > 0)
                    time = adapter.getItem(adapter.getCount() - 1).getCreate_date();
                PublishMessageUtil.selectAllProject(time,
                        network_delay, mContext, new PublishMessageUtil.OnNetWorkListener() {
                            @Override
                            public void handleResult(String str) {
                                // Load-more does not touch pNetFlag, and a null reply sends
                                // message 5, which ends loading with result 1.
                                if (str != null)
                                    handleProject(str, 2);
                                else{
                                    Message msg = Message.obtain();
                                    msg.what = 5;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        });
            }
        } else {
            // Offline, the "no more data" form of the end state follows the same nextPage test as
            // above.
            if (nextPage <= 0 && !firstLoading) {
                mLayout.loadFinihsed(1, true);
            } else {
                mLayout.loadFinihsed(1, false);
            }
            Toast.makeText(mContext, R.string.network_hint, 1000).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called from outside this class; writing happens only when new projects or rank entries
     * arrived since the last save.
     */
    public void saveInfo() {
        if (pFlag || rFlag) {
            saveProjectFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Writes the first five projects and the rank list; stored rows are addressed by ids counting
     * up from 1, updated while rows exist and inserted beyond that.
     */
    private void saveProjectFragment() {
        if (pFlag) {
            pFlag = false;
            List<ProjectBean> dBeans = DataSupport.where("user_id=?", userId)
                    .order("create_date desc").find(ProjectBean.class);
            int size = 0;
            // Example: 8 projects in the list gives size 5; 3 in the list gives size 3.
            if (5 > pBeans.size())
                size = pBeans.size();
            else
                size = 5; // 只保存5个专题活动
            int saveIndex = 1;
            // Example: 3 stored rows and 5 projects to save updates ids 1, 2 and 3, then inserts
            // the remaining two.
            for (int j = 0; j < size; j++) {
                ProjectBean sBean = pBeans.get(j);
                // The user id is set so the user_id query in initData finds these rows.
                sBean.setUser_id(userId);
                if (dBeans.size() >= saveIndex) {
                    sBean.update(saveIndex);// 从1开始
                    saveIndex++;
                } else {
                    sBean.save();
                }
            }
        }
        if (rFlag) {
            // 数据库插入时间
            rFlag = false;
            RefreshDateBean mDateBean = new RefreshDateBean();
            mDateBean.setRank_refresh_time(last_modified);
            mDateBean.setUser_id(userId);
            // refresh_id of 0 means no stored time row was found at startup, so a new row is
            // inserted.
            if (refresh_id != 0) {
                mDateBean.update(refresh_id);
            } else {
                mDateBean.save();
            }

            // 数据库插入排行榜
            List<RankInfo> rInfos = DataSupport
                    .where("real_user_id=? and type=?", userId,
                            String.valueOf(1))
                    .order("cares_count desc").find(RankInfo.class);
            // Example: 8 stored rank rows and 5 entries updates ids 6, 7 and 8 with a type of 0 on
            // the update object.
            if (rInfos != null && rInfos.size() > 0) {
                if (rInfos.size() > headBeans.size()) {
                    int distance = rInfos.size() - headBeans.size();
                    for (int j = 1; j <= distance; j++) {
                        RankInfo tmpInfo = new RankInfo();
                        tmpInfo.setType(0);
                        tmpInfo.update(headBeans.size() + j);
                    }

                }
            }
            int rankIndex = 1;
            for (int i = 0; i < headBeans.size(); i++) {
                PicInfoBean bean = headBeans.get(i);
                RankInfo rSaveInfo = new RankInfo();
                String currentBabyId = bean.getBaby_id();
                UserBean uBean = bean.getUser();
                // Stores both babies when there are two, with currentBaby 1 or 2 marking which one
                // the entry shows; this matches what initData reads back.
                if (uBean.getBabies() != null) {
                    if (uBean.getBabies().length == 1){
                        BabyBean oneBean = uBean.getBabies()[0];
                        rSaveInfo.setCurrentBaby(1);
                        rSaveInfo.setBaby_id1(oneBean.getBaby_id());
                        rSaveInfo.setBabyBirth1(oneBean.getBirth());
                        rSaveInfo.setBabynickname1(oneBean.getNickname());
                    }else{
                        if (uBean.getBabies()[0]
                                .getBaby_id().equals(currentBabyId))
                            rSaveInfo.setCurrentBaby(1);
                        else{
                            rSaveInfo.setCurrentBaby(2);
                        }
                        BabyBean oneBean = uBean.getBabies()[0];
                        BabyBean twoBean = uBean.getBabies()[1];
                        rSaveInfo.setBaby_id1(oneBean.getBaby_id());
                        rSaveInfo.setBabyBirth1(oneBean.getBirth());
                        rSaveInfo.setBabynickname1(oneBean.getNickname());
                        rSaveInfo.setBaby_id2(twoBean.getBaby_id());
                        rSaveInfo.setBabyBirth2(twoBean.getBirth());
                        rSaveInfo.setBabynickname2(twoBean.getNickname());
                    }
                }
                // Only the first picture URL and the picture count are stored, mirroring how
                // initData rebuilds an entry.
                List<String> pics = GsonUtils.handlePicMap(bean.getPic_url());
                rSaveInfo.setArticles_count(uBean.getArticles_count());
                rSaveInfo.setFavorites_count(uBean.getFavorites_count());
                rSaveInfo.setType(1);
                rSaveInfo.setReal_user_id(userId);
                rSaveInfo.setUser_id(bean.getUser_id());
                rSaveInfo.setNickname(uBean.getNickname());
                rSaveInfo.setIcon_small(uBean.getIcon_small());
                rSaveInfo.setIcon(uBean.getIcon());
                rSaveInfo.setPicSize(pics.size());
                rSaveInfo.setPicUrl(pics.get(0));
                rSaveInfo.setReaded(bean.getReaded());
                rSaveInfo.setInner_type(bean.getInner_type());
                rSaveInfo.setCreate_date(bean.getCreate_date());
                rSaveInfo.setComments_count(bean.getComments_count());
                rSaveInfo.setCity(uBean.getCity());
                rSaveInfo.setCares_count(bean.getCares_count());
                rSaveInfo.setCared(bean.isCared());
                // rankSize is the row count read at startup, raised by each save. That many rows
                // are overwritten by id from 1, and any further entries are inserted.
                if (rankSize >= rankIndex) {
                    rSaveInfo.update(rankIndex);
                    rankIndex++;
                } else {
                    rSaveInfo.save();
                }
            }
            // Rows inserted in this pass now exist, so the next save updates them instead of
            // adding duplicates.
            rankSize = Math.max(rankSize, headBeans.size());
        }
    }

    private void handleReturnRankInfo(final String str) {
        // Parses the rank reply off the UI thread; the status message always has what 3, and arg2
        // is 1 only when a new "rank" object replaced headBeans.
        new Thread() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = RANKING_REFRESHING;
                try {
                    JSONObject obj = new JSONObject(str);
                    // Example: stored "A" and reply "A" skip all parsing, so arg2 stays 0 and the
                    // pager is not rebuilt, but the message still lets the refresh end.
                    if (last_modified == null
                            || !last_modified.equals(obj.getString("last_modified"))) {
                        last_modified = obj.getString("last_modified");
                        circle = obj.getLong("circle");

                        List<PicInfoBean> beans = new ArrayList<>();
                        if (obj.has("rank")) {
                            JSONObject rObj = obj.getJSONObject("rank");
                            // Each string returned for the rank object is parsed into one
                            // PicInfoBean, in order.
                            ArrayList<String> pics = JsonUtil
                                    .handleJsonPicture(rObj);
                            for (int i = 0; i < pics.size(); i++) {
                                PicInfoBean bean = GsonUtils.gsonToBean(
                                        pics.get(i), PicInfoBean.class);
                                beans.add(bean);
                            }
                            headBeans.clear();
                            headBeans.addAll(beans);
                            msg.arg2 = 1;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Created with the fragment, this Handler binds to that thread's looper, so messages sent from
     * the worker threads are handled there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // A project refresh ends the pull only after the rank reply has also arrived;
                    // arg1 then sets the footer to "more" (1) or "no more" (2).
                    if(rNetFlag && pNetFlag) {
                        mLayout.refreshFinished(0);
                        rNetFlag = false;
                        pNetFlag = false;
                    }
                    if (msg.arg1 == 1) {
                        mLayout.loadFinihsed(0, false);
                    } else if (msg.arg1 == 2) {
                        mLayout.loadFinihsed(0, true);
                    }
                    if (msg.arg2 == 1) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // After a load-more the footer is set the same way, and the dots and caption
                    // are redrawn from the current head entries before the list is refreshed.
                    if (msg.arg1 == 1) {
                        mLayout.loadFinihsed(0, false);
                    } else if (msg.arg1 == 2) {
                        mLayout.loadFinihsed(0, true);
                    }
                    if (msg.arg2 == 1) {
                        point_ll.removeAllViews();
                        prePosition = 0;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                dpToPx(8), dpToPx(8));
                        for (int j = 0; j < headBeans.size(); j++) {
                            View dot = new View(mContext);
                            dot.setBackgroundResource(R.drawable.point_background);
                            dot.setLayoutParams(params);
                            if (j == 0) {
                                dot.setEnabled(true);
                            } else {
                                params.leftMargin = dpToPx(10);
                                dot.setEnabled(false);
                            }
                            point_ll.addView(dot);
                        }
                        if (rNicknames != null && rNicknames.length > 0) {
                            tv.setText(rNicknames[0] + "的家长发布了" + rCounts[0]
                                    + "张照片");
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 3:// rank
                    // The rank reply ends the refresh under the same two-flag rule, and the header
                    // is rebuilt only when arg2 reports new entries.
                    if(rNetFlag && pNetFlag) {
                        rNetFlag = false;
                        pNetFlag = false;
                        mLayout.refreshFinished(0);
                    }
                    if (msg.arg2 == 1) {
                        handleHeadBeans();
                    }
                    break;
                case 4:
                    // A null reply still counts toward the two-flag rule, so a refresh ends even
                    // when one request fails.
                    if(rNetFlag && pNetFlag) {
                        mLayout.refreshFinished(0);
                        rNetFlag = false;
                        pNetFlag = false;
                    }
                    break;
                case 5:
                    // A failed load-more ends loading with result 1 and without the "no more data"
                    // state.
                    mLayout.loadFinihsed(1, false);
                    break;
                default:
                    break;
            }
        }
    };
}
