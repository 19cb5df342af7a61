/*
 * Shows the feed of one topic circle whose id, picture and title arrive in the launching intent. A
 * header row above the list shows the picture, the title as "#title#" and a participant count. The
 * list is backed by the beans list, which is shared with TopicAdapter and must be followed by
 * notifyDataSetChanged after each change. Refresh and the first load request from cursor 0 and
 * replace the list. Load-more uses the oldest loaded create_date as its cursor and appends the
 * results. A new post arriving as a CardMsgEvent goes in at the top as a placeholder tagged with a
 * local inSuccessNum. UploadService then uploads it, and a MomentEvent carrying the same number
 * replaces or releases the placeholder. handleMoment assigns the display type of the first rows.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.adapter.TopicAdapter;
import com.norribex.leyuobject.CardMsgEvent;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.MomentEvent;
import com.norribex.leyuobject.UserBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.UploadService;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.LogUtil;
import com.norribex.tool.MomentBeanUtil;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.ListImage_object;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 话题
 */
public class TopicActivity extends Base_Bar_Activity implements PullToRefreshLayout.OnRefreshListener,
        TopicAdapter.LeyuCircleItemListener {
    private TextView join;
    private PullToRefreshLayout mLayout;
    private RefreshListview lv;
    private TopicAdapter adapter;
    private List<MomentBean> beans;
    /**
     * Updated from each response's haveNextPage; together with firstLoading it lets onLoading end
     * at once without a request.
     */
    private boolean nextPage = true;
    private boolean firstLoading = true;

    private String user_id;
    private String circleId; //当前圈子ID
    private LinearLayout joinLL;
    private View header;
    private TextView headTitle;
    private TextView headCount;
    private ImageView headPic;
    private String topPic;
    private String topTitle;
    /**
     * Local number for posts made on this screen, starting at 1 and raised after each post. Beans
     * with a value above 0 are treated as pending uploads, not server items.
     */
    private int inSuccessNum = 1;
    private boolean saveFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_layout);
        Intent intent = getIntent();
        if (intent != null) {
            circleId = intent.getStringExtra("circle_id");
            topPic = intent.getStringExtra("pic");
            topTitle = intent.getStringExtra("title");
            Log.e(TopicActivity.class.getSimpleName(), "circleId=" + circleId + "  ;topPic=" + topPic + "  ;toptitle=" + topTitle);
        }
        // user_id is read once here and passed to every upload started from this screen.
        user_id = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
        // initView must run before initListener and initData, because both use the layout, adapter
        // and header views it creates.
        initView();
        initListener();
        initData();

    }

    private void initData() {
        headTitle.setText("#" + topTitle + "#");
        ImageLoader.getInstance().displayImage(topPic, headPic, ToolUtil.getImageOptions());
        if (NetWorkUtil.isNetworkAvailable(TopicActivity.this)) {
            NetInfoHandle.getInstance().selectLeyuCircleContent(TopicActivity.this, circleId, 0, new NetInfoHandle.onBabyMomentListener() {

                @Override
                public <T> void handleResult(T success, T ResultData,
                                             T haveNextPage, T CareNum) {
                    // The list is cleared before the success check, so a failed response leaves
                    // the feed empty.
                    beans.clear();
                    firstLoading = false;
                    if ((Boolean) success) {
                        List<MomentBean> tmpBeans = null;
                        nextPage = (Boolean) haveNextPage;
                        tmpBeans = (List<MomentBean>) ResultData;
                        for (int i = 0; i < tmpBeans.size(); i++) {
                            Log.e(i + "", tmpBeans.get(i).getArticle_weight() + "");
                        }
                        headCount.setText(CareNum + "人参与");
                        if (tmpBeans != null && tmpBeans.size() > 0) {
                            // Sorting with MomentBean's natural order must come before
                            // handleMoment, which looks at the first element's article weight.
                            Collections.sort(tmpBeans);
                            handleMoment(tmpBeans);
                            for (MomentBean bean : tmpBeans) {
                                bean.setTopic(topTitle);
                            }
                            beans.addAll(tmpBeans);
                            adapter.notifyDataSetChanged();
                        }
                        // Passing true to loadFinihsed marks the list as having no further page.
                        if (!nextPage) {
                            mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                        }

                    }
                    mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                }
            });
        } else {
            mLayout.refreshFinished(PullToRefreshLayout.FAIL);
        }

    }

    private void initListener() {
        mLayout.setOnRefreshListener(this);
        adapter.setLeyuListener(this);
        joinLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopicActivity.this, NewEditCardActivity.class);
                intent.putExtra("circleType", 2);
                intent.putExtra("topic", topTitle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void ActionbarLeftClick(View v) {
        super.ActionbarLeftClick(v);
        onBackPressed();
    }

    @Override
    protected void ActionbarRightClick(View v) {
        super.ActionbarRightClick(v);
    }

    private void initView() {
        setShowActionBarLeft(true, R.drawable.jiantou_left);
        setActionBarLefttext("话题", R.color.statusbar_titleColor);
        setShowActionBarRigth(false);
        join = (TextView) findViewById(R.id.id_topic_canjia);
        joinLL = (LinearLayout) findViewById(R.id.id_topic_join);
        mLayout = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
        lv = (RefreshListview) findViewById(R.id.id_activity_content_lv);

        // The header is inflated with lv as parent but not attached (false), then added as a list
        // header that is clickable and has no divider below it.
        mLayout.setIsHasHeader(true);
        header = LayoutInflater.from(this).inflate(R.layout.top_head_layout, lv, false);

        headPic = (ImageView) header.findViewById(R.id.id_top_head_imv);
        headTitle = (TextView) header.findViewById(R.id.id_top_head_content);
        headCount = (TextView) header.findViewById(R.id.id_top_head_count);

        lv.addHeaderView(header, null, true);
        lv.setHeaderDividersEnabled(false);

        beans = new ArrayList<MomentBean>();
        // The adapter holds the same beans instance, so later changes to beans show after
        // notifyDataSetChanged.
        adapter = new TopicAdapter(TopicActivity.this, beans, lv, topTitle);
        lv.setAdapter(adapter);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtil.isNetworkAvailable(TopicActivity.this)) {
            NetInfoHandle.getInstance().selectLeyuCircleContent(TopicActivity.this, circleId, 0, new NetInfoHandle.onBabyMomentListener() {

                @Override
                public <T> void handleResult(T success, T ResultData,
                                             T haveNextPage, T CareNum) {
                    // Does the same as initData minus the title, picture and weight logging: it
                    // reloads from cursor 0 and replaces the whole list.
                    beans.clear();
                    firstLoading = false;
                    if ((Boolean) success) {
                        List<MomentBean> tmpBeans = null;
                        nextPage = (Boolean) haveNextPage;
                        tmpBeans = (List<MomentBean>) ResultData;

                        headCount.setText(CareNum + "人参与");
                        if (tmpBeans != null && tmpBeans.size() > 0) {
                            Collections.sort(tmpBeans);
                            handleMoment(tmpBeans);
                            for (MomentBean bean : tmpBeans) {
                                bean.setTopic(topTitle);
                            }

                            beans.addAll(tmpBeans);
                            adapter.notifyDataSetChanged();
                        }
                        if (!nextPage) {
                            mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                        }

                    }
                    mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                }
            });
        } else {
            mLayout.refreshFinished(PullToRefreshLayout.FAIL);
        }


    }

    @Override
    public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
        // Once a response has reported no next page, load-more ends at once without a network
        // call.
        if (!firstLoading && !nextPage) {
            mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
        } else {
            if (NetWorkUtil.isNetworkAvailable(TopicActivity.this)) {
                long createDate = 0;
                if (beans != null && beans.size() > 0) {
                    // Sorting a copy finds the cursor without reordering what is displayed. The
                    // cursor is the create_date of whichever bean MomentBeanUtil places last. With
                    // an empty list the cursor stays 0, the same as a refresh.
                    List<MomentBean> list2 = new ArrayList<MomentBean>();
                    list2.addAll(beans);
                    Collections.sort(list2, new MomentBeanUtil());
                    createDate = list2.get(list2.size() - 1).getCreate_date();
                }
                NetInfoHandle.getInstance().selectLeyuCircleContent(TopicActivity.this, circleId, createDate, new NetInfoHandle.onBabyMomentListener() {
                    @Override
                    public <T> void handleResult(T success, T ResultData,
                                                 T haveNextPage, T CareNum) {
                        firstLoading = false;
                        if ((Boolean) success) {
                            List<MomentBean> tmpBeans = null;
                            nextPage = (Boolean) haveNextPage;
                            tmpBeans = (List<MomentBean>) ResultData;

                            headCount.setText(CareNum + "人参与");
                            // Appended items are sorted among themselves only, and handleMoment is
                            // not run on them, so their topicType is not recomputed.
                            if (tmpBeans != null && tmpBeans.size() > 0) {
                                for (MomentBean bean : tmpBeans) {
                                    bean.setTopic(topTitle);
                                }
                                Collections.sort(tmpBeans);
                                beans.addAll(tmpBeans);
                                adapter.notifyDataSetChanged();
                            }


                        }
                        // The second argument tells the layout whether more pages remain,
                        // following haveNextPage from this response.
                        if (!nextPage) {
                            mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                        } else {
                            mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
                        }

                    }
                });
            } else {
                // Without a network the load ends with the same no-more-data flag as the last-page
                // case.
                mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
            }
        }

    }

    /**
     * 检查分页状态是否是刷新中或加载中
     */
    public void checkLayout() {
        // Ends a pending refresh or load before another screen opens, so the
        // layout is not left stuck in that state.
        if (mLayout.mCurrentState == PullToRefreshLayout.REFRESHING) {

            // Reads the layout's state field directly and reports FAIL so the spinner stops.
            mLayout.refreshFinished(PullToRefreshLayout.FAIL);

        } else if (mLayout.mCurrentState == PullToRefreshLayout.LOADING) {
            mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);

        }
    }

    @Override
    public void headCallback(final int position, MomentBean bean) {
        // Any refresh or load in progress is ended before the profile screen opens.
        checkLayout();
        UserBean uBean = bean.getUser();
        Bundle b = new Bundle();
        b.putSerializable("info", uBean);
        Intent intent = new Intent(TopicActivity.this, GrowingTimeActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void praiseCallback(final int position, final MomentBean bean) {
        // Beans with inSuccessNum above 0 are local posts, which cannot be liked. The toast
        // depends on whether the upload is still running or has failed.
        if (bean.getInSuccessNum() <= 0) {
            if (!bean.isCared()) {
                // 点赞
                NetInfoHandle.getInstance().sendCareComment(TopicActivity.this, bean.getMoment_id(), bean.getInner_type(), true, new NetInfoHandle.OnUserNetWorkListener() {

                    @Override
                    public <T> void handleResult(boolean isSuccess, T response) {
                        if (isSuccess) {
                            // On success the item's like state is updated in place, without
                            // reloading the list.
                            adapter.hotUpdateItem(position, ToolUtil.CARE, 1);
                        } else {
                            adapter.hotUpdateFailItemPraise(position + 1);
                            Toast.makeText(TopicActivity.this, "点赞失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // A bean already liked opens its detail screen instead of sending a second like.
                startComment(bean, position, false);
            }
        } else {
            if (bean.isUploadingState()) {
                Toast.makeText(TopicActivity.this, "数据正在上传，请稍候！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(TopicActivity.this, "数据上传失败，请重新上传！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void commentCallback(int position, MomentBean bean) {
        startComment(bean, position, true);
    }

    @Override
    public void itemCallback(int position, MomentBean bean) {
        startComment(bean, position, false);
    }

    @Override
    public void blankCallback(int position, MomentBean bean) {
        startComment(bean, position, false);
    }

    @Override
    public void onDeleteCallback(int position, MomentBean bean) {
        if (beans != null && beans.size() > 0) {
            // Assumes position indexes beans directly. The empty check only guards against
            // removing from an empty list.
            beans.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReUploadCallback(int position, MomentBean bean) {
        // The placeholder is marked as uploading before the request, so further taps show the
        // waiting toast.
        bean.setUploadingState(true);
        adapter.updateItemState(position);
        // 重新上传
        ArrayList<String> paths = new ArrayList<String>();
        if (bean.getPhotoPic() != null && bean.getPhotoPic().size() > 0) {
            for (int i = 0; i < bean.getPhotoPic().size(); i++) {
                paths.add(bean.getPhotoPic().get(i).getBigimagePath());
            }
            LogUtil.e("paths", "paths=" + paths.toString());
        }
        // Passing the bean's existing inSuccessNum means the later MomentEvent matches this same
        // placeholder instead of adding a new row.
        UploadService.startCardUpLoading(TopicActivity.this, bean.getTitle(), bean.getText(), paths, user_id,
                circleId, bean.getInSuccessNum(), topTitle);
    }

    @Override
    public void careCallback(final int position, MomentBean bean) {
        // A follow request is sent only when the network is up and the author's isfollow is 0;
        // otherwise the tap does nothing.
        if (NetWorkUtil.isNetworkAvailable(TopicActivity.this) && bean.getUser().getIsfollow() == 0) {
            // 关注好友
            NetInfoHandle.getInstance().addOrCancleFollow(TopicActivity.this, bean.getUser().getUser_id(), 0,
                    new NetInfoHandle.OnUserNetWorkListener() {

                        @Override
                        public <T> void handleResult(boolean isSuccess, T response) {
                            if (isSuccess) {
                                adapter.hotUpdateItem(position, ToolUtil.ADD_CARE, 1);
                            } else {
                                Toast.makeText(TopicActivity.this, "添加关注失败，请重试！", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
    }

    public void startComment(MomentBean bean, final int position, boolean isShow) {
        // Pending local posts never open the detail screen.
        if (bean.getInSuccessNum() <= 0) {
            checkLayout();
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", bean);
            bundle.putInt("position", position);
            // "detail_topic" is the same type the CommentMsgEvent handler filters on, so events
            // tagged with it update this list.
            bundle.putString("type", "detail_topic");
            bundle.putBoolean("isShow", isShow);
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public void onEventMainThread(CommentMsgEvent msg) {
        // 接收消息
        if (msg != null && msg.getType().equals("detail_topic")) {
            adapter.hotUpdateItem(msg.getIndex(), msg.getEventType(), msg.getNum());
        }
    }

    // 发布图片文字
    public void onEventMainThread(CardMsgEvent msg) {
        // Only cards of type 2 are published from this screen.
        if (msg != null && msg.getType() == 2) {
            publishCard(msg);
        }
    }

    // 上传结果
    public void onEventMainThread(MomentEvent msg) {
        // Events for other circles are ignored. A pending row is found by inSuccessNum, so each
        // local number must stay unique within this screen.
        if (msg != null && msg.getCircleId().equals(circleId)) {
            boolean flag = false;
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getInSuccessNum() == msg.getInSuccessNum()) {
                    flag = true; //有重复的
                    if (msg.isFlag()) {
                        // On success the server bean replaces the placeholder at the same index
                        // and keeps its display type. The user's article count is then raised by
                        // one and saved to the database.
                        msg.getBean().setTopicType(beans.get(i).getTopicType());
                        msg.getBean().setTopic(topTitle);
                        beans.remove(i);
                        beans.add(i, msg.getBean());
                        GlobalUserInfo.getInstance().getUserInfo()
                                .setArticles_count(GlobalUserInfo.getInstance().getUserInfo().getArticles_count() + 1);
                        LeyuDB.getInstance().saveOrUpdateUserInfo(
                                GlobalUserInfo.getInstance().getUserInfo());
                        saveFlag = true;
                    } else {
                        // On failure the placeholder stays, with uploading cleared, so a tap
                        // reports a failed upload and re-upload can run.
                        beans.get(i).setUploadingState(false);
                    }
                    break;
                }
            }
            if (flag) {
                adapter.notifyDataSetChanged();
            } else if (msg.isFlag()) { // 上传失败的结果没有内容
                msg.getBean().setTopicType(2);
                msg.getBean().setTopic(topTitle);
                beans.add(0, msg.getBean());
                handleMoment(beans);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void publishCard(CardMsgEvent msg) {
        LogUtil.e("CardMsgEvent结果", "结果为：" + msg.toString());
        MomentBean bean = new MomentBean();
        bean.setCared(false);
        bean.setCares_count(0);
        bean.setComments_count(0);
        bean.setTopic(topTitle);
        if (ToolUtil.checkString(msg.getTitle())) {
            bean.setTitle(msg.getTitle());
        }
        if (ToolUtil.checkString(msg.getText())) {
            bean.setText(msg.getText());
        }
        bean.setUser(GlobalUserInfo.getInstance().getUserInfo());
        LogUtil.e("msg.getPics", "msg.getPics=" + msg.getPics());
        if (msg.getPics() != null && msg.getPics().size() > 0) {
            List<ListImage_object> paths = new ArrayList<ListImage_object>();
            for (int i = 0; i < msg.getPics().size(); i++) {
                String path = msg.getPics().get(i);
                // Each picture path is used both as the large path and as the small path of the
                // image entry.
                ListImage_object obj = new ListImage_object(2, path, 2, path);
                paths.add(obj);
            }
            bean.setPhotoPic(paths);
        }
        // create_date is in seconds (milliseconds divided by 1000) plus 5000, written to the
        // placeholder before upload.
        bean.setCreate_date((System.currentTimeMillis() / 1000) + 5000);
        bean.setInSuccessNum(inSuccessNum);
        bean.setUploadingState(true);
        bean.setTopicType(2);
        // The placeholder goes first in the list, and handleMoment then runs on a list that is not
        // empty.
        beans.add(0, bean);
        handleMoment(beans);
        adapter.notifyDataSetChanged();
        UploadService.startCardUpLoading(TopicActivity.this, msg.getTitle(), msg.getText(), msg.getPics(), user_id,
                circleId, inSuccessNum, topTitle);
        // Raised only after the upload has started with the current value, so the first post uses
        // 1, the next 2, and so on.
        inSuccessNum++;
    }

    /**
     * Needs a list that is not empty, since it reads element 0. If the first bean has a weight, it
     * gets type 1. The first later bean with weight 0 gets type 2, and every other bean gets type
     * 0. For example, weights [5,3,0,0] give types [1,0,2,0]. If all beans have a weight, such as
     * [5,3], the loop ends with i equal to size, so the result is [1,0]. If the first weight is 0,
     * such as [0,0,0], the result is [2,0,0].
     */
    private void handleMoment(List<MomentBean> tmpBeans) {
        if (tmpBeans.get(0).getArticle_weight() > 0) {
            tmpBeans.get(0).setTopicType(1);
            int i = 1;
            for (; i < tmpBeans.size(); i++) {
                if (tmpBeans.get(i).getArticle_weight() == 0) {
                    tmpBeans.get(i).setTopicType(2);
                    break;
                }
            }
            for (int j = 1; j < tmpBeans.size(); j++) {
                if (j != i) {
                    tmpBeans.get(j).setTopicType(0);
                }
            }
        } else {
            tmpBeans.get(0).setTopicType(2);
            for (int i = 1; i < tmpBeans.size(); i++) {
                tmpBeans.get(i).setTopicType(0);
            }
        }
    }

}
