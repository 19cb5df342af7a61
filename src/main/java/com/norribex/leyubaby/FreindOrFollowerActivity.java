/*
 * Lists the friends (type 1) or followers (type 2) of the user passed in the intent, with
 * pull-to-refresh and paged loading. refreshData fetches page 1 and replaces the shared list, and
 * onLoading fetches the next page and appends to it. The adapter reports follow and avatar taps
 * through handleCare and handleIcon. handleCare leads to careRequest, whose success updates the
 * adapter row and marks isUpdate. The lifecycle methods reload after the screen returns to view
 * and post EventBus events about follow changes and list size.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norribex.leyubaby.adapter.FriendOrFollowerAdapter;
import com.norribex.leyuobject.AddFriendEvent;
import com.norribex.leyuobject.FriendOrFollowerEvent;
import com.norribex.leyuobject.MemberBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FreindOrFollowerActivity extends Base_Bar_Activity implements
        AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener,
        FriendOrFollowerAdapter.OnMyCareListener {

    private RefreshListview lv;
    private FriendOrFollowerAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is always changed in place and then
     * followed by notifyDataSetChanged.
     */
    private List<MemberBean> beans = null;

    private int type = 1;// 1 好友 2 粉丝
    /**
     * Taken from the server's next flag on each successful response; it decides whether more pages
     * are requested.
     */
    private boolean nextPage = true;
    private int currentPage = 1;

    private MomentDialog momentDialog;
    private PullToRefreshLayout pullRefreshLayout;
    /**
     * Stays true until the first successful response; while it is true, onLoading requests a page
     * even if nextPage is false.
     */
    private boolean isFirstLoading = true;
    private ActionSheetDialog actionSheetDialog;
    private String user_id;
    private boolean isMyUser = false;
    /**
     * isRefresh is set in onStop so that the next onResume reloads the list; isUpdate records that
     * a follow state changed while this screen was shown.
     */
    private boolean careFlag, isRefresh = false, isUpdate = false;
    /**
     * Hold the tapped row between handleCare and the asynchronous careRequest, which may run later
     * from the confirmation sheet.
     */
    private int carePosition;
    private MemberBean carebean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_follwer_layout);
        // Defaults to the friends list when no type extra is given.
        type = getIntent().getIntExtra("type", 1);
        user_id = getIntent().getStringExtra("user_id");
        // Marks whether the list belongs to the logged-in user; this decides the add button and
        // whether unfollow is offered.
        if(user_id.equals(GlobalUserInfo.getInstance(). getUserInfo().getUser_id())){
            isMyUser=true;
        }
        initView();
        initListener();
        initData();
        // Built once with a placeholder title; handleCare replaces the title with the chosen
        // member's nickname before showing it.
        actionSheetDialog = new ActionSheetDialog(this).builder()
                .setTitle("对 xx 取消关注?").setCancelable(true)
                .addSheetItem("取消关注", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        careRequest();
                    }
                });
        actionSheetDialog.setLayout();
    }

    @Override
    protected void ActionbarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    protected void ActionbarRightClick(View view) {
        // This button is shown only on the logged-in user's own friends list.
        Intent intent = new Intent(this, AddFriendActivity.class);
        startActivity(intent);
    }

    private void initData() {
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // False on the first resume after onCreate, so initData's load is not repeated; true after
        // any stop.
        if (isRefresh) {
            refreshData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRefresh = true;
        if (isUpdate) {
            // Posts the change once per stop and then clears the flag, so a later stop with no new
            // change posts nothing.
            EventBus.getDefault().post(new AddFriendEvent(Content.InputFriendCode));
            isUpdate = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the number of rows loaded, not a server total, in the slot for the current type;
        // for example, type 2 with 25 rows loaded gives (0, 25).
        FriendOrFollowerEvent event = null;
        if (type == 1) {
            event = new FriendOrFollowerEvent(beans.size(), 0);
        } else if (type == 2) {
            event = new FriendOrFollowerEvent(0, beans.size());
        }
        EventBus.getDefault().post(event);
    }

    private void refreshData() {
        if (NetWorkUtil.isNetworkAvailable(this)) {
            NetInfoHandle.getInstance().getFollowList(this, user_id, type,
                    1, 0, new NetInfoHandle.onBabyMomentListener() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public <T> void handleResult(T result, T mBeans, T next,
                                                     T more) {
                            if ((Boolean) result) {
                                isFirstLoading = false;
                                List<MemberBean> tmpBeans = (List<MemberBean>) mBeans;
                                nextPage = (Boolean) next;
                                // An empty reply leaves the current rows and currentPage
                                // unchanged; a non-empty one resets currentPage to 1 and replaces
                                // every row.
                                if (tmpBeans.size() > 0) {
                                    currentPage = 1;
                                    beans.clear();
                                    beans.addAll(tmpBeans);
                                    adapter.notifyDataSetChanged();
                                }
                                // When the server reports no further page, the load footer is also
                                // marked finished.
                                if (!nextPage) {
                                    pullRefreshLayout.loadFinihsed(
                                            PullToRefreshLayout.SUCCEED, true);
                                }
                                pullRefreshLayout
                                        .refreshFinished(PullToRefreshLayout.SUCCEED);

                            } else {
                                pullRefreshLayout
                                        .refreshFinished(PullToRefreshLayout.FAIL);
                            }
                        }
                    });
        } else {

            pullRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
        }
    }

    private void initListener() {
        pullRefreshLayout.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);
        adapter.setOnCareListener(this);
    }

    private void initView() {
        setShowActionBarLeft(true, R.drawable.jiantou_left);
        if (type == 1) {
            setActionBarTitle("好友", 0, R.color.statusbar_titleColor);
            if(isMyUser){
                setShowActionBarRigth(true, R.drawable.add_friend);
            }else{
                setShowActionBarRigth(false);
            }
        } else if (type == 2) {
            setActionBarTitle("粉丝", 0, R.color.statusbar_titleColor);
            setShowActionBarRigth(false);
        }
        lv = (RefreshListview) findViewById(R.id.pinnedListView);
        lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        pullRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
        pullRefreshLayout.setType(2);
        beans = new ArrayList<MemberBean>();
        // The adapter gets the same list, the owner flag and the type, so rows can show follow
        // controls to match.
        adapter = new FriendOrFollowerAdapter(this, beans, lv,isMyUser,type);
        lv.setAdapter(adapter);
        momentDialog = new MomentDialog(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
        refreshData();
    }

    @Override
    public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
        // Once a response has said there is no next page, further pulls only close the footer and
        // make no request.
        if (!nextPage && !isFirstLoading) {
            pullRefreshLayout
                    .loadFinihsed(PullToRefreshLayout.SUCCEED, true);
        } else {
            if (NetWorkUtil.isNetworkAvailable(this)) {
                NetInfoHandle.getInstance().getFollowList(this, user_id, type,
                        ++currentPage, 0, new NetInfoHandle.onBabyMomentListener() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public <T> void handleResult(T result, T mBeans,
                                                         T next, T more) {
                                if ((Boolean) result) {
                                    isFirstLoading = false;
                                    List<MemberBean> tmpBeans = (List<MemberBean>) mBeans;
                                    nextPage = (Boolean) next;
                                    if (tmpBeans.size() > 0) {
                                        beans.addAll(tmpBeans);
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (!nextPage) {
                                        pullRefreshLayout
                                                .loadFinihsed(
                                                        PullToRefreshLayout.SUCCEED,
                                                        true);
                                    } else {
                                        pullRefreshLayout
                                                .loadFinihsed(
                                                        PullToRefreshLayout.SUCCEED,
                                                        false);
                                    }

                                } else {
                                    currentPage--;
                                    pullRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
                                }
                            }
                        });
            } else {

                // Without a network the page counter is not touched, so the same page is requested
                // on the next pull.
                pullRefreshLayout
                        .loadFinihsed(PullToRefreshLayout.SUCCEED, false);
            }
        }
    }

    @Override
    public void handleCare(int position) {
        carePosition = position;
        carebean = beans.get(carePosition);
        // A member not yet followed (0) is followed at once. Unfollowing needs confirmation and is
        // offered only on the user's own friends list; otherwise the tap does nothing.
        if (carebean.getLogin_isfollow() == 0) {
            /** 添加关注 */
            careFlag = true;
            careRequest();
        } else {
            /** 取消关注 */
            if (isMyUser && type==1) {
                careFlag = false;
                actionSheetDialog.setTitleText("对 " + carebean.getNickname()
                        + " 取消关注?");
                actionSheetDialog.showComment(0);
            }
        }
    }

    private void careRequest() {
        if (NetWorkUtil.isNetworkAvailable(this)) {
            // This local value shadows the list type: it is 0 to follow (careFlag true) and 1 to
            // cancel.
            int type = 0;
            if (!careFlag) {
                type = 1;
            }
            NetInfoHandle.getInstance().addOrCancleFollow(this,
                    carebean.getUser_id(), type,
                    new NetInfoHandle.OnUserNetWorkListener() {
                        @Override
                        public <T> void handleResult(boolean flag, T str) {

                            if (flag) {
                                // The row is updated only after the server confirms: it is set to
                                // 1 after a follow and 0 after an unfollow, so the list matches
                                // without a reload.
                                if (careFlag) {
                                    adapter.updateItem(carePosition,
                                            ToolUtil.ADD_CARE, 1);
                                } else {
                                    adapter.updateItem(carePosition,
                                            ToolUtil.ADD_CARE, 0);
                                }
                                isUpdate = true;
                            } else {
                                if (careFlag) {
                                    Toast.makeText(FreindOrFollowerActivity.this,
                                            "添加关注失败，请重试！", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    Toast.makeText(FreindOrFollowerActivity.this,
                                            "取消关注失败，请重试！", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void handleIcon(int position) {
        final MemberBean bean = beans.get(position);
        // A UserBean already fetched for this row is reused. Otherwise it is fetched once, given
        // the row's follow state and cached on the row, so later taps skip the network.
        if (bean.getUserBean() != null) {
            Bundle b = new Bundle();
            b.putSerializable("info", bean.getUserBean());
            Intent intent = new Intent(FreindOrFollowerActivity.this,
                    GrowingTimeActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        } else {
            // Without a network and with no cached profile, the tap does nothing.
            if (NetWorkUtil.isNetworkAvailable(this)) {
                momentDialog.show();
                NetInfoHandle.getInstance().getUserInfo(this,
                        bean.getUser_id(), new NetInfoHandle.OnUserNetWorkListener() {
                            @Override
                            public <T> void handleResult(boolean flag, T str) {
                                if (flag) {
                                    momentDialog.dismiss();
                                    UserBean userBean = (UserBean) str;
                                    userBean.setIsfollow(bean
                                            .getLogin_isfollow());
                                    bean.setUserBean(userBean);

                                    Bundle b = new Bundle();
                                    b.putSerializable("info", bean.getUserBean());
                                    Intent intent = new Intent(
                                            FreindOrFollowerActivity.this,
                                            GrowingTimeActivity.class);
                                    intent.putExtras(b);
                                    startActivity(intent);
                                } else {
                                    momentDialog.dismiss();
                                }
                            }
                        });
            }
        }
    }

}
