/*
 * Shows one user's articles in a pull-to-refresh list, fetched in pages through
 * PublishMessageUtil.selectUserArticleInfo. Each network response goes to handleArticleInfo, which
 * parses it on a new thread into ShowListItem_object entries and sends a Message to mHandler. The
 * handler appends the entries to dataObjs, refreshes the adapter and ends the refresh or load. The
 * nextPage value from each response decides whether onLoading fetches more, using the last item's
 * timestamp as the cursor. Adapter callbacks open DetailActivity through startComment, a head
 * click opens GrowingTimeActivity for that user, and updateListView applies praise, comment and
 * delete events raised elsewhere.
 */
package com.norribex.babyfish.info.website;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welnora.babyfish.gsonutil.ArticleBean;
import com.welnora.babyfish.gsonutil.GsonUtils;
import com.welnora.babyfish.gsonutil.ProjectWorldBean;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.MomentUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.SharedPreferencesUtil;
import com.norribex.babyfish.community.CommentMsgEvent;
import com.norribex.babyfish.community.DetailActivity;
import com.norribex.babyfish.community.RefreshListview;
import com.norribex.babyfish.community.TmpInfo;
import com.norribex.babyfish.community.TmpShowBabyAdapter;
import com.norribex.babyfish.dataview.PullToRefreshLayout;
import com.norribex.babyfish.dataview.ShowListItem_object;
import com.norribex.leyubaby.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, TmpShowBabyAdapter.OnBabyDataAdapterCallback, AdapterView.OnItemClickListener {
    /**
     * The adapter is built over dataObjs itself, so appending to dataObjs and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    TmpShowBabyAdapter mAdapter;
    private long mFragmentType;
    private String mTitle;
    private RefreshListview lv;
    private PullToRefreshLayout mPullToRefreshLayout;
    private List<ShowListItem_object> dataObjs;
    /**
     * Written by the parsing thread and read on the main thread; it keeps its previous value when
     * a response has no "nextpage", and 0 or below means no further pages.
     */
    private int nextPage;
    private Context mContext;
    private SharedPreferencesUtil mSharedPreferencesUtil;
    /**
     * Read from the "leyu_user_id" preference in onCreateView; null when that key is unset.
     */
    private String login_user_id;
    private TmpInfo info;


    public CardFragment() {
    }

    public static CardFragment newInstance(String param1, TmpInfo info, long type) {
        CardFragment fragment = new CardFragment();
        Bundle args = new Bundle();
        args.putString("title", param1);
        args.putLong("type", type);
        args.putSerializable("info", info);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            mTitle = getArguments().getString("title");
            mFragmentType = getArguments().getLong("type");
            info = (TmpInfo) getArguments().getSerializable("info");
        }
    }

    public View getMyView() {
        return lv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContext = getActivity();
        // The context and user id are set before initView because loadDatas, called from it, needs
        // both.
        mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
        login_user_id = mSharedPreferencesUtil.getString("leyu_user_id", null);


        View view = inflater.inflate(R.layout.fragment_userinfo_listview_card, container, false);

        initView(view);

        // The static layout can be null, in which case the list is not handed over here.
        if (GrowingTimeActivity.mStickyNavLayout != null) {
            GrowingTimeActivity.mStickyNavLayout.setView(lv);
        }
        return view;
    }

    private void initView(View view) {
        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.id_stickynavlayout_viewpager);
        mPullToRefreshLayout.setOnRefreshListener(this);

        lv = (RefreshListview) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        lv.setPullDown(false);

        dataObjs = new ArrayList<ShowListItem_object>();

        mAdapter = new TmpShowBabyAdapter(mContext, dataObjs, lv);
        mAdapter.setOnBabyDataAdapterCallback(this);
        lv.setAdapter(mAdapter);

        lv.setOnItemClickListener(this);

        loadDatas();
    }

    /**
     * Starts the first page with timestamp 0L and tags it result 0, so the handler ends it as a
     * refresh. A null response ends the refresh with code 1, and no network ends it with code 0
     * and a toast.
     */
    private void loadDatas() {
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            PublishMessageUtil.selectUserArticleInfo(mContext, login_user_id, info.getUser_id(), 0L, 0,
                    new PublishMessageUtil.OnNetWorkListener() {

                        @Override
                        public void handleResult(String response) {
                            if (response != null) {

                                handleArticleInfo(response, 0);

                            } else {

                                mPullToRefreshLayout.refreshFinished(1);
                            }
                        }


                    });
        } else {
            mPullToRefreshLayout.refreshFinished(0);
            Toast.makeText(mContext, R.string.network_hint, 1000).show();
        }
    }

    /**
     * A delete removes the row at the event's index. Otherwise the update is posted to the current
     * looper and picks a mode from the counts: both above 0 gives mode 2, praise only gives 0,
     * comment only gives 1, and neither does nothing. For example, praise 3 and comment 0 calls
     * updateItem(index, 0, 3, 0).
     */
    public void updateListView(final CommentMsgEvent msg) {

        if (msg != null) {
            if (msg.isDelete()) {
                Toast.makeText(mContext, "删除成功", 500).show();

                mAdapter.remove(msg.getIndex());
            } else {

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg.getPraise() > 0 && msg.getComment() > 0) {
                            mAdapter.updateItem(msg.getIndex(), 2, msg.getPraise(), msg.getComment());
                        } else if (msg.getPraise() > 0) {

                            mAdapter.updateItem(msg.getIndex(), 0, msg.getPraise(), 0);

                        } else if (msg.getComment() > 0) {
                            mAdapter.updateItem(msg.getIndex(), 1, 0, msg.getComment());
                        }
                    }
                });
            }
        }
    }

    /**
     * Created during field setup, so it handles messages on the thread that built the fragment,
     * where the adapter and views are touched.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 15:
                        mPullToRefreshLayout.refreshFinished(0);
                        break;
                    case 16:
                        mPullToRefreshLayout.loadFinihsed(0, false);
                        break;
                    default:
                        break;
                }

                // arg1 is 1 only when the "articles" array parsed without error, so partial
                // results are never appended.
                if (msg.arg1 == 1) {
                    if (msg.obj != null) {
                        dataObjs.addAll((List<ShowListItem_object>) msg.obj);
                    }
                    mAdapter.notifyDataSetChanged();
                }

                // Checked after every message, so a response whose nextpage is 0 or below also
                // marks loading as finished.
                if (nextPage <= 0) {
                    mPullToRefreshLayout.loadFinihsed(0, true);
                }

            }
        }
    };

    /**
     * result 0 is the first load and maps to what 15, and result 1 is a load-more and maps to what
     * 16. Any other value leaves what at 0, so the handler only does the arg1 and nextPage steps.
     * Each call starts its own thread.
     */
    protected void handleArticleInfo(final String response, final int result) {
        new Thread() {
            @Override
            public void run() {
                Message msg = Message.obtain();

                try {
                    JSONObject jObject = new JSONObject(response);

                    // When the key is absent, nextPage keeps the value from an earlier response.
                    if (jObject.has("nextpage")) {
                        nextPage = jObject.getInt("nextpage");
                    }

                    LogUtil.e("cardFragme", "nextPage=" + nextPage);
                    if (jObject.has("articles")) {
                        JSONArray mArray = jObject.getJSONArray("articles");
                        LogUtil.e("cardFragme", "解析大小为：" + mArray.length());
                        List<ShowListItem_object> parsed = new ArrayList<ShowListItem_object>();

                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject tmpObj = (JSONObject) mArray.get(i);

                            ShowListItem_object obj = new ShowListItem_object();

                            // inner_type 2 parses as ArticleBean and 1 as ProjectWorldBean. An
                            // item of any other type is still added, but neither branch fills it.
                            if (tmpObj.getInt("inner_type") == 2) {

                                ArticleBean curBean = GsonUtils.gsonToBean(tmpObj.toString(), ArticleBean.class);
                                MomentUtil.handleCircleMoment(curBean, obj);

                                MomentUtil.getUserInfo(curBean, obj);

                            } else if (tmpObj.getInt("inner_type") == 1) {
                                ProjectWorldBean pBean = GsonUtils.gsonToBean(tmpObj.toString(), ProjectWorldBean.class);

                                MomentUtil.handleProjectMoment(pBean, obj);

                                MomentUtil.getUserInfo(pBean, obj);

                            }

                            parsed.add(obj);
                        }

                        LogUtil.e("实体个数", "结果为：" + parsed.size());

                        // The parsed list is handed over in the message rather than added here, so
                        // dataObjs is only changed on the handler's thread.
                        msg.obj = parsed;
                        msg.arg1 = 1;
                    }


                } catch (Exception e) {
                    // a parse failure still reports completion below
                } finally {
                    // This runs in finally, so a parse error still ends the refresh or load. Items
                    // parsed before the error are not added to dataObjs, and arg1 stays 0.
                    if (result == 0) {
                        msg.what = 15;
                    }
                    if (result == 1) {
                        msg.what = 16;
                    }

                    mHandler.sendMessage(msg);
                }
            }
        }.start();

    }

    /**
     * A pull-down refresh sends no request from this fragment.
     */
    @Override
    public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
        // More pages are requested only while nextPage is positive; otherwise the load ends at
        // once with loadFinihsed(0, true).
        if (nextPage > 0) {
            if (NetWorkUtil.isNetworkAvailable(mContext)) {

                long time = 0;
                if (mAdapter != null && mAdapter.getCount() > 0) {

                    // The cursor is the timestamp of the last row. An empty adapter leaves it at
                    // 0, the same value the first load uses.
                    time = mAdapter.getItem(mAdapter.getCount() - 1).getTimeStamp();
                }

                PublishMessageUtil.selectUserArticleInfo(mContext, login_user_id, info.getUser_id(), time, 0,
                        new PublishMessageUtil.OnNetWorkListener() {

                            @Override
                            public void handleResult(String response) {
                                if (response != null) {

                                    handleArticleInfo(response, 1);

                                } else {

                                    mPullToRefreshLayout.loadFinihsed(1, false);
                                }
                            }


                        });

            } else {
                mPullToRefreshLayout.loadFinihsed(1, false);

                Toast.makeText(mContext, "没有网络！！！", 1000).show();
            }
        } else {
            mPullToRefreshLayout.loadFinihsed(0, true);
        }
    }


    /**
     * Extras always include item, position, type and GrowTimeType 2. isShow is added only when
     * requested, and isUser only when the profile shown belongs to the logged-in user.
     */
    public void startComment(ShowListItem_object itemObj, int index, boolean isShow) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", itemObj);
        bundle.putInt("position", index);
        bundle.putLong("type", mFragmentType);
        bundle.putInt("GrowTimeType", 2);

        if (isShow) {
            bundle.putBoolean("isShow", true);
        }

        if (info.getUser_id().equals(login_user_id)) {
            bundle.putBoolean("isUser", true);
        }
        Intent intent = new Intent(mContext, DetailActivity.class);

        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as the index into dataObjs and is passed on as the
        // item index.
        startComment(dataObjs.get(position), position, false);
    }

    @Override
    public void onHeadCallback(ShowListItem_object dataobj, int index) {


        // Copies the clicked item's user fields into a new TmpInfo so GrowingTimeActivity can open
        // that user's page.
        TmpInfo tmpInfo = new TmpInfo();

        LogUtil.e("点击图像的结果", "结果为：name=" + dataobj.getNickName() + "  ;path=" + dataobj.getUserHead_path()
                + "  ;userId=" + dataobj.getUser_id() + "  ;宝宝个数：" + dataobj.getBaby_ids().length);

        // Element 0 is read below, so the clicked item must carry at least one baby id.
        if (dataobj.getBaby_ids().length > 1) {
            LogUtil.e("baby2", "baby2Id=" + dataobj.getBaby_ids()[1]);
        }

        LogUtil.e("baby1", "baby1Id=" + dataobj.getBaby_ids()[0]);


        tmpInfo.setUserName(dataobj.getNickName());
        tmpInfo.setBaby_names(dataobj.getBaby_names());

        // The user head path wins when non-empty, the normal head path is the fallback, and with
        // neither the small icon path stays unset.
        if (dataobj.getUserHead_path() != null && !dataobj.getUserHead_path().isEmpty()) {
            tmpInfo.setSmallIconPath(dataobj.getUserHead_path());
        } else {
            if (dataobj.getUserHead_normalPath() != null
                    && !dataobj.getUserHead_normalPath().isEmpty()) {
                tmpInfo.setSmallIconPath(dataobj.getUserHead_normalPath());
            }
        }

        tmpInfo.setUser_id(dataobj.getUser_id());
        tmpInfo.setBaby_ids(dataobj.getBaby_ids());

        tmpInfo.setFavorites_count(dataobj.getFavorites_count());
        tmpInfo.setArticles_count(dataobj.getArticles_count());
        tmpInfo.setCity(dataobj.getCity());

        Bundle b = new Bundle();

        b.putSerializable("info", tmpInfo);
        Intent intent = new Intent(mContext, GrowingTimeActivity.class);

        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onPraiseCallback(final ShowListItem_object dataobj, int index) {
        // An item not yet cared sends a care request, while an already cared item opens the detail
        // screen instead.
        if (!dataobj.isCared()) {

            PublishMessageUtil.sendArticleCareMoment(dataobj.getMomentId(), dataobj.getInnerType(),
                    mContext, login_user_id, new PublishMessageUtil.OnNetWorkListener() {

                        @Override
                        public void handleResult(String response) {
                            if (response != null) {
                                // On a non-null response the praise count rises by one locally and
                                // the item is marked cared, so a second tap opens the detail
                                // screen.
                                dataobj.setPraiseCount(dataobj.getPraiseCount() + 1);
                                dataobj.setRunPraise(false);
                                dataobj.setCared(true);
                                mAdapter.notifyDataSetChanged();


                                // The event is broadcast only when the profile shown is the
                                // logged-in user's own.
                                if (login_user_id.equals(info.getUser_id())) {
                                    EventBus.getDefault().post(
                                            new CommentMsgEvent(0, 1, dataobj.getMomentId(), -1, -1L,
                                                    2, login_user_id));
                                }
                            }

                        }


                    });
        } else {
            startComment(dataobj, index, false);
        }
    }

    @Override
    public void onMessageCallback(ShowListItem_object dataobj, int index) {

        // Only the message callback passes isShow true; the other callbacks open the detail screen
        // with it false.
        startComment(dataobj, index, true);
    }

    @Override
    public void onContentCallback(ShowListItem_object dataobj, int index) {
        startComment(dataobj, index, false);
    }

    @Override
    public void onItemCallback(ShowListItem_object dataobj, int index) {
        startComment(dataobj, index, false);
    }

    @Override
    public void onItemBlankCallback(ShowListItem_object dataObj, int index) {
        startComment(dataObj, index, false);
    }

    /**
     * State 2 ends the refresh with code 1 and state 4 ends the load with code 1 and false; any
     * other state is left unchanged.
     */
    public void checkLayout() {
        if (mPullToRefreshLayout.mCurrentState == 2) {
            mPullToRefreshLayout.refreshFinished(1);
        } else if (mPullToRefreshLayout.mCurrentState == 4) {
            mPullToRefreshLayout.loadFinihsed(1, false);
        }
    }

}
