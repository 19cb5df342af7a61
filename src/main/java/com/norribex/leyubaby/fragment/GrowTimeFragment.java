/*
 * Shows one baby's moments for a given user as a paged timeline, and loads the first page lazily
 * only once the fragment is both built and visible. lazyLoad is called from initGrowTimeView after
 * isPrepare is set and from setUserVisibleHint after isVisble is set, so whichever of the two
 * comes second sends the request, and mHasLoad stops it from being sent again. The first page
 * replaces the adapter's data through clearAndAddData. Later pages from onLoading are appended
 * with addData, using the last entry's create_date as the cursor. Row taps arrive through
 * UserMomentAdapter's callback and mostly open DetailActivity via startComment, while video rows
 * of type 6 go to VideoPlayActivity.
 */
package com.norribex.leyubaby.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norribex.leyubaby.DetailActivity;
import com.norribex.leyubaby.GrowingTimeActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.VideoPlayActivity;
import com.norribex.leyubaby.adapter.UserMomentAdapter;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.LogUtil;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.pullview.PinnedHeaderListView;
import com.norribex.ui.pullview.PullToRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GrowTimeFragment extends Fragment implements UserMomentAdapter.OnDataAdapterCallback, PullToRefreshLayout.OnRefreshListener {

    public static final String TITLE = "title";
    private String mTitle = "Defaut Value";
    private String login_user_id;
    private String baby_id;
    private PullToRefreshLayout mRefreshLayout;
    private UserMomentAdapter adapter;
    private List<MomentBean> mBeans;
    public PinnedHeaderListView lv;
    private Context mContext;
    private MomentDialog momentDialog;
    private UserBean info;
    /**
     * Set from each successful reply; while it is false, onLoading finishes at once without a
     * request.
     */
    private Boolean nextPageFlag = false;
    private long mFragmentType;
    /**
     * Read from the arguments; decides whether onCreateView hands this fragment's list to
     * GrowingTimeActivity's sticky layout.
     */
    private boolean init = false;
    private int babyType = -1;
    private String babyBirth;

    private boolean isPrepare;//标记是否准备完全
    private boolean isVisble;//标记是否可见
    private boolean mHasLoad;//标记是否加载数据


    //懒加载是否执行第一次加载
    private void lazyLoad() {
        //执行第一次加载，必须在视图可见和准备完毕的情况下
        if (!mHasLoad && isVisble && isPrepare) {
            // Without network, mHasLoad stays false and the layout is finished as FAIL, so the
            // next call, for example on the next visibility change, tries again.
            if (NetWorkUtil.isNetworkAvailable(mContext)) {
                // The request needs at least one baby on the user; with none, nothing is sent and
                // the refresh layout is not finished here.
                if (info.getBabies() != null && info.getBabies().length >= 1) {
                    NetInfoHandle.getInstance().selectUserMomentInfo(mContext, info.getUser_id(), baby_id, 0, new NetInfoHandle.OnMultiNetWorkListener() {
                        @Override
                        public <T> void handleResult(T flag, T beans, T nextPage) {
                            boolean result = (Boolean) flag;
                            if (result) {
                                List<MomentBean> tBeans = (List<MomentBean>) beans;
                                if (ToolUtil.checkList(tBeans)) {
                                    for (MomentBean momentBean : tBeans) {
                                        // Each bean's head time is computed from its create_date
                                        // before the beans reach the adapter.
                                        momentBean.setHeadTime(ToolUtil.getHeadTime(momentBean.getCreate_date()));
                                    }
                                    // clearAndAddData replaces whatever the adapter holds, unlike
                                    // the addData used for later pages.
                                    adapter.clearAndAddData(tBeans);
                                }
                                nextPageFlag = (Boolean) nextPage;
                                mRefreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                            } else {
                                mRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
                            }
                        }
                    });
                }
                // Set after the network check, whether or not a request went out and before any
                // reply arrives. A failed first reply is therefore not retried by lazyLoad, and a
                // user with no babies is never queried again.
                mHasLoad = true;
            } else {
                mRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
            }
        }
    }

    /**
     * The first parameter is stored as baby_id, not as a title; all six values go into the
     * arguments Bundle so onCreate can read them back after recreation.
     */
    public static GrowTimeFragment newInstance(String str, UserBean tmpInfo, long mType, boolean init, int babyType, String birth) {

        GrowTimeFragment f = new GrowTimeFragment();
        Bundle args = new Bundle();
        args.putString("baby_id", str);
        args.putLong("type", mType);
        args.putSerializable("info", tmpInfo);
        args.putBoolean("init", init);
        args.putInt("babyType", babyType);
        args.putString("babyBirth", birth);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, baby_id and info stay null, init stays false and babyType stays -1.
        if (getArguments() != null) {
            baby_id = getArguments().getString("baby_id");
            mFragmentType = getArguments().getLong("type");
            info = (UserBean) getArguments().getSerializable("info");
            init = getArguments().getBoolean("init");
            babyType = getArguments().getInt("babyType");
            babyBirth = getArguments().getString("babyBirth");
        }
    }

    public View getMyView() {
        return lv;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        login_user_id = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
        View v = inflater.inflate(com.norribex.leyubaby.R.layout.fragment_userinfo_listview_growtime, container, false);
        LogUtil.e("GrowTimeActivity生命周期", "444444444444444444444444444");
        initGrowTimeView(v);
        // Only a fragment created with init true hands its list to the static sticky layout, and
        // only when that layout exists.
        if (init) {
            if (GrowingTimeActivity.mStickyNavLayout != null) {
                GrowingTimeActivity.mStickyNavLayout.setView(lv);
            }
        }
        return v;
    }

    private void initGrowTimeView(View view) {
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.id_stickynavlayout_viewpager);
        mRefreshLayout.setOnRefreshListener(this);
        lv = (PinnedHeaderListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // Pull-down is switched off on the list and onRefreshing is empty, so new data comes only
        // from lazyLoad and onLoading.
        lv.setmCanPullDown(false);
        mBeans = new ArrayList<MomentBean>();
        adapter = new UserMomentAdapter(mContext, mBeans, lv, babyBirth);

        adapter.setOnDataAdapterCallback(this);
        lv.setAdapter(adapter);
        lv.setOnScrollListener(adapter);
        // isPrepare must be set before this lazyLoad call so that the first request goes out here
        // if the fragment is already visible.
        isPrepare = true;
        lazyLoad();
        momentDialog = new MomentDialog(mContext);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisble is only ever set to true, and hiding the fragment does not clear it. Before the
        // view exists isPrepare is false, so lazyLoad returns without loading and the call in
        // initGrowTimeView picks it up later.
        if (getUserVisibleHint()) {
            isVisble = true;
            lazyLoad();
        }
    }

    public void updateListView(CommentMsgEvent msg) {
        // Forwards the event's index, type and count unchanged to UserMomentAdapter.updateItem, as
        // onPraiseCallback does with ToolUtil.CARE and 1.
        adapter.updateItem(msg.getIndex(), msg.getEventType(), msg.getNum());
    }

    /**
     * Opens DetailActivity for one moment, tagged "detail_growtime_user". A temperature array of
     * more than 400 entries is written once to a file named after the moment id, and once that
     * file exists it is removed from the passed-in bean itself before the bean goes into the
     * Intent. A 401-entry array is moved to the file, while a 400-entry one travels in the extras.
     * If writing fails, the partial file is deleted, the check below finds no file and the bean
     * keeps its array.
     */
    public void startComment(MomentBean itemObj, int index, boolean isShow) {
        checkLayout();
        momentDialog.show();
        MomentBean obj = itemObj;
        Bundle bundle = new Bundle();
        if (obj.getTemperatures() != null && obj.getTemperatures().length > 400) {
            String dir = BitmapUtil.getRealDirPath("Leyu/tempBean");
            String path = dir + File.separator + itemObj.getMoment_id() + ".txt";
            Log.e("温度存取路径", "path = " + path);
            if (!new File(path).exists()) {
                Log.e("温度存取路径", "1111111111111111");
                // try-with-resources closes the stream before the catch block runs, so the delete
                // acts on a file that is already closed.
                try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path))) {
                    oos.writeObject(obj.getTemperatures());
                } catch (Exception e) {
                    e.printStackTrace();
                    new File(path).delete();
                }
            }
            // Checked again instead of relying on the write, so a file kept from an earlier call
            // also leads to the temperatures being dropped.
            if (new File(path).exists()) {
                obj.setTemperatures(null);
                obj.setInSuccessNum(-5);
            }
        }
        bundle.putSerializable("item", obj);
        bundle.putInt("position", index);
        bundle.putString("type", "detail_growtime_user");
        bundle.putBoolean("isShow", isShow);
        Intent intent = new Intent(mContext, DetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        momentDialog.dismiss();
    }

    @Override
    public void onHeadCallback(final MomentBean dataobj, final int dataPosition) {

    }

    /**
     * A moment that is not yet cared gets a care request; an already cared one opens the detail
     * screen with isShow false.
     */
    @Override
    public void onPraiseCallback(MomentBean dataobj, final int dataPosition) {
        if (!dataobj.isCared()) {
            NetInfoHandle.getInstance().sendCareComment(mContext, dataobj.getMoment_id(), dataobj.getInner_type(), true, new NetInfoHandle.OnUserNetWorkListener() {
                @Override
                public <T> void handleResult(boolean flag, T str) {
                    if (flag) {
                        // On success the row is updated with ToolUtil.CARE and 1 and a praise
                        // toast appears; on failure updateFailItemPraise resets the row and a
                        // retry toast is shown.
                        adapter.updateItem(dataPosition, ToolUtil.CARE, 1);
                        ToastUtil.showPriseToast(mContext);
                    } else {
                        adapter.updateFailItemPraise(dataPosition);
                        Toast.makeText(mContext, "点赞失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            startComment(dataobj, dataPosition, false);
        }
    }

    /**
     * This is the only callback here that opens the detail screen with isShow true.
     */
    @Override
    public void onMessageCallback(MomentBean dataobj, int index) {
        startComment(dataobj, index, true);
    }

    @Override
    public void onContentCallback(MomentBean dataobj, int index) {
        startComment(dataobj, index, false);
    }

    @Override
    public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * When nextPageFlag is false no request is made and the load is finished as SUCCEED with true,
     * the only case in this method where the second argument is true.
     */
    @Override
    public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
        if (nextPageFlag) {
            if (NetWorkUtil.isNetworkAvailable(mContext)) {
                long time = 0;
                // The cursor is the create_date of the last entry in mBeans, or 0 for an empty
                // list, which is the same cursor lazyLoad uses for the first page.
                if (mBeans.size() > 0) {
                    time = mBeans.get(mBeans.size() - 1).getCreate_date();
                }
                NetInfoHandle.getInstance().selectUserMomentInfo(mContext, info.getUser_id(), baby_id, time, new NetInfoHandle.OnMultiNetWorkListener() {
                    @Override
                    public <T> void handleResult(T flag, T beans, T nextPage) {
                        boolean result = (Boolean) flag;
                        if (result) {
                            List<MomentBean> tBeans = (List<MomentBean>) beans;
                            if (ToolUtil.checkList(tBeans)) {
                                for (MomentBean momentBean : tBeans) {
                                    // Paged beans get head type 0 as well as a head time, while
                                    // first-page beans in lazyLoad keep the head type they arrived
                                    // with.
                                    momentBean.setHeadType(0);
                                    momentBean.setHeadTime(ToolUtil.getHeadTime(momentBean.getCreate_date()));
                                }
                                adapter.addData(tBeans);
                            }
                            // Updated only on a successful reply, so after a failure the next
                            // pull-up sends the same cursor again.
                            nextPageFlag = (Boolean) nextPage;
                            mRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
                        } else {
                            mRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
                        }
                    }
                });
            } else {
                mRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
                // Without network a "no network" toast is shown as well, which the first-page path
                // does not do.
                Toast.makeText(mContext, "没有网络！！！", Toast.LENGTH_SHORT).show();
            }
        } else {
            mRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
        }
    }

    /**
     * Re-upload and delete taps are ignored in this list.
     */
    @Override
    public void onReUploadCallback(MomentBean dataObj, int index) {

    }

    @Override
    public void onDeleteCallback(MomentBean dataObj, int index) {

    }

    @Override
    public void onVideoCallback(MomentBean dataObj, int index) {
        // Moments of type 6 go straight to VideoPlayActivity with the local and remote video URLs
        // and the big image path of the first photo, or null when there are no photos. Every other
        // type opens the detail screen.
        if (dataObj.getType() == 6) {
            VideoPlayActivity.goVideoPlayActivity(mContext, dataObj.getLocalVideoUrl(), dataObj.getVideo_url(),
                    dataObj.getPhotoPic() != null && dataObj.getPhotoPic().size() > 0 ? dataObj.getPhotoPic().get(0).getBigimagePath() : null, 2, "");
        } else {
            startComment(dataObj, index, false);
        }
    }

    /**
     * Ends a refresh or load still in progress as FAIL before the detail screen opens; a reply
     * that arrives later still calls refreshFinished or loadFinihsed on the layout.
     */
    public void checkLayout() {
        if (mRefreshLayout.mCurrentState == PullToRefreshLayout.REFRESHING) {
            mRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
        } else if (mRefreshLayout.mCurrentState == PullToRefreshLayout.LOADING) {
            mRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
        }
    }

    @Override
    public void onItemCallback(MomentBean dataobj, int index) {
        startComment(dataobj, index, false);
    }

    @Override
    public void onItemBlankCallback(MomentBean dataObj, int index) {
        startComment(dataObj, index, false);
    }
}
