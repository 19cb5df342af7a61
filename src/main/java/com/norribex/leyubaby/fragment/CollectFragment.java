/*
 * Shows the logged-in user's collected moments in a list that pages forward through
 * NetInfoHandle.selectUserFavoriteInfo. It starts from cursor 0 when the view is built and
 * continues from the last item's cursor on each pull-up. mBeans is handed to CollectAdapter at
 * construction; every page is appended to it and followed by notifyDataSetChanged. Taps come back
 * through the adapter's callback interface, and most of them end in startComment, which opens
 * DetailActivity with the tapped bean. The views must exist before any load, because both load
 * paths finish mRefreshLayout.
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
import android.widget.AdapterView;
import android.widget.Toast;

import com.norribex.leyubaby.DetailActivity;
import com.norribex.leyubaby.GrowingTimeActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.adapter.CollectAdapter;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends Fragment implements CollectAdapter.OnBabyDataAdapterCallback, PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    public static final String TITLE = "title";
    private String mTitle = "Defaut Value";
    private String login_user_id;
    private PullToRefreshLayout mRefreshLayout;
    private CollectAdapter adapter;
    private List<MomentBean> mBeans;
    public RefreshListview lv;
    private Context mContext;
    private MomentDialog dialog;
    private UserBean info;
    /**
     * Set from the server's next-page answer after each successful load; while it is false, a
     * pull-up ends at once without a request.
     */
    private Boolean nextPageFlag = false;
    private long mFragmentType;

    /**
     * First-page request with cursor 0. Results are only appended, so on an already filled list
     * the same page would be added again. Without network the layout is finished with 1, the
     * failure code.
     */
    private void loadDatas() {
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            NetInfoHandle.getInstance().selectUserFavoriteInfo(mContext, 0, new NetInfoHandle.OnMultiNetWorkListener() {
                @Override
                public <T> void handleResult(T flag, T resultBeans, T nextFlag) {
                    boolean result = (Boolean) flag;
                    if (result) {
                        nextPageFlag = (Boolean) nextFlag;
                        List<MomentBean> tempBeans = (List<MomentBean>) resultBeans;
                        if (ToolUtil.checkList(tempBeans)) {
                            mBeans.addAll(tempBeans);
                            adapter.notifyDataSetChanged();
                        }
                        mRefreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                    } else {
                        mRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
                    }
                }
            });
        } else {
            mRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
        }
    }

    /**
     * Packs the title, type and user into the arguments Bundle so onCreate can read them back when
     * the system recreates the fragment; putSerializable requires UserBean to be Serializable.
     */
    public static CollectFragment newInstance(String str, UserBean tmpInfo, long mType) {

        CollectFragment f = new CollectFragment();

        Bundle args = new Bundle();
        args.putString(TITLE, str);
        args.putLong("type", mType);
        args.putSerializable("info", tmpInfo);

        f.setArguments(args);

        return f;
    }

    public View getMyView() {
        return lv;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: mTitle stays the placeholder,
        // mFragmentType stays 0 and info stays null.
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
            mFragmentType = getArguments().getLong("type");
            info = (UserBean) getArguments().getSerializable("info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is the hosting activity and is used by the network calls, the adapter and the
        // dialog, so none of them can run before this point.
        mContext = getActivity();
        login_user_id = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
        View v = inflater.inflate(com.norribex.leyubaby.R.layout.fragment_userinfo_listview_collect, container, false);
        initGrowTimeView(v);
        // The sticky layout is a static field of GrowingTimeActivity; when it exists this list is
        // passed to it through setView, and when it is null the fragment works without it.
        if (null != GrowingTimeActivity.mStickyNavLayout) {
            GrowingTimeActivity.mStickyNavLayout.setView(lv);
        }
        return v;
    }

    private void initGrowTimeView(View view) {
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.id_stickynavlayout_viewpager);
        mRefreshLayout.setOnRefreshListener(this);
        lv = (RefreshListview) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // Pull-down is switched off on the list and onRefreshing is empty, so the list is filled
        // only by the first load below and by onLoading.
        lv.setPullDown(false);
        mBeans = new ArrayList<MomentBean>();
        adapter = new CollectAdapter(mContext, mBeans, lv);

        adapter.setOnBabyDataAdapterCallback(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // The first page is requested only after the adapter is attached, because the reply's
        // callback appends to mBeans and notifies that adapter.
        loadDatas();
        dialog = new MomentDialog(mContext);
    }

    public void updateListView(CommentMsgEvent msg) {
        // Passes the event's index, type and count straight to CollectAdapter.updateItem, the same
        // call onPraiseCallback makes with ToolUtil.CARE and 1.
        adapter.updateItem(msg.getIndex(), msg.getEventType(), msg.getNum());

    }

    /**
     * Before opening the detail screen, a temperature array longer than 400 entries is serialized
     * to a file named after the moment id. It is then removed from the bean so the Intent extras
     * stay small. An existing file for that id is reused, not rewritten. A failed write is
     * printed and its file deleted, and the bean then keeps its temperatures. obj is the same
     * object as the list entry, so after a good write the entry itself loses its temperatures,
     * and a later tap skips this branch.
     */
    public void startComment(MomentBean itemObj, int index, boolean isShow) {
        checkLayout();
        // The dialog is shown and dismissed within this one call, covering the file write and the
        // Intent setup.
        dialog.show();
        MomentBean obj = itemObj;

        Bundle bundle = new Bundle();
        if (obj.getTemperatures() != null && obj.getTemperatures().length > 400) {
            String dir = BitmapUtil.getRealDirPath("Leyu/tempBean");
            String path = dir + File.separator + itemObj.getMoment_id() + ".txt";
            Log.e("温度存取路径", "path = " + path);
            if (!new File(path).exists()) {
                Log.e("温度存取路径", "1111111111111111");
                try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path))) {
                    oos.writeObject(obj.getTemperatures());
                } catch (Exception e) {
                    e.printStackTrace();
                    new File(path).delete();
                }
            }
            if (new File(path).exists()) {
                obj.setTemperatures(null);
                obj.setInSuccessNum(-5);
            }
        }
        bundle.putSerializable("item", obj);
        bundle.putInt("position", index);
        bundle.putString("type", "detail_growtime_collect");
        bundle.putBoolean("isShow", isShow);

        Intent intent = new Intent(mContext, DetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        dialog.dismiss();
    }

    /**
     * Taps on a row's head are ignored in this list.
     */
    @Override
    public void onHeadCallback(MomentBean dataobj, int index) {

    }

    @Override
    public void onPraiseCallback(final MomentBean bean, final int position) {
        // Only a moment that is not yet cared sends a care request; one that is already cared
        // opens its detail screen instead of sending a second request.
        if (!bean.isCared()) {
            NetInfoHandle.getInstance().sendCareComment(mContext, bean.getMoment_id(), bean.getInner_type(), true, new NetInfoHandle.OnUserNetWorkListener() {
                @Override
                public <T> void handleResult(boolean flag, T str) {
                    if (flag) {
                        // On success the row is updated with ToolUtil.CARE and 1 and a praise
                        // toast appears; on failure updateFailItemPraise resets the row and a
                        // retry toast is shown.
                        adapter.updateItem(position, ToolUtil.CARE, 1);
                        ToastUtil.showPriseToast(mContext);
                    } else {
                        adapter.updateFailItemPraise(position);
                        Toast.makeText(mContext, "点赞失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            startComment(bean, position, false);
        }
    }

    @Override
    public void onMessageCallback(MomentBean dataobj, int index) {
        // Of all the tap callbacks, only the message one opens the detail screen with isShow true;
        // all others pass false.
        startComment(dataobj, index, true);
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
     * Left empty; a first page comes only from loadDatas when the view is created.
     */
    @Override
    public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
        // With nextPageFlag false, no request is sent and the load ends as SUCCEED with true.
        // Otherwise the cursor is the head type of the adapter's last item, or 0 when the adapter
        // is empty, in which case the same cursor as loadDatas is sent.
        if (nextPageFlag) {
            if (NetWorkUtil.isNetworkAvailable(mContext)) {
                long time = 0;
                if (null != adapter && adapter.getCount() > 0) {
                    // Example: with 20 items, item 19's getHeadType() value is sent as the time
                    // cursor for the next page.
                    time = adapter.getItem(adapter.getCount() - 1).getHeadType();
                }
                NetInfoHandle.getInstance().selectUserFavoriteInfo(mContext, time, new NetInfoHandle.OnMultiNetWorkListener() {
                    @Override
                    public <T> void handleResult(T flag, T resultBeans, T nextFlag) {
                        boolean result = (Boolean) flag;
                        if (result) {
                            // nextPageFlag changes only on a successful reply; after a failure it
                            // and the last item stay the same, so the next pull-up sends the same
                            // cursor again.
                            nextPageFlag = (Boolean) nextFlag;
                            List<MomentBean> tempBeans = (List<MomentBean>) resultBeans;
                            if (ToolUtil.checkList(tempBeans)) {
                                mBeans.addAll(tempBeans);
                                adapter.notifyDataSetChanged();
                            }
                            mRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
                        } else {
                            mRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
                        }
                    }
                });
            } else {
                mRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
            }
        } else {
            mRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView position is used directly as the index into mBeans and as the position
        // passed on to DetailActivity.
        startComment(mBeans.get(position), position, false);
    }

    public void checkLayout() {
        // Any refresh or load still running is ended as FAIL before the detail screen opens; a
        // reply that arrives later still calls refreshFinished or loadFinihsed on the layout.
        if (mRefreshLayout.mCurrentState == PullToRefreshLayout.REFRESHING) {
            mRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
        } else if (mRefreshLayout.mCurrentState == PullToRefreshLayout.LOADING) {
            mRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
        }
    }

    @Override
    public void onItemBlankCallback(MomentBean dataObj, int index) {
        // A tap on a row's blank area opens the detail screen the same way as a row tap.
        startComment(dataObj, index, false);
    }
}
