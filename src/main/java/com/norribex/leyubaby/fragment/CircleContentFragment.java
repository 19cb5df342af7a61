/*
 * Shows one circle's moments in a pull-to-refresh list and, when the circle id equals the
 * signed-in user's id, runs as the hot feed with a swipeable banner header. Loading is lazy:
 * lazyLoad proceeds only once the activity is created and the fragment is visible, and it proceeds
 * at most once per instance. It first fills the list from the LeyuDB cache and then replaces it
 * from the network. The hot feed pages by page number, while a plain circle pages by the create
 * date of its last row. When the view is destroyed or state is saved, the loaded lists go into the
 * fragment's own arguments, so a recreated view reuses them instead of reloading. The host
 * forwards comment, publish and upload events through updataItem, publishCard and handleMoment,
 * and calls saveInfo to write flagged data back to LeyuDB.
 */
package com.norribex.leyubaby.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.DetailActivity;
import com.norribex.leyubaby.GrowingTimeActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.RankActivity;
import com.norribex.leyubaby.TopicActivity;
import com.norribex.leyubaby.adapter.ArticleContentAdapter;
import com.norribex.leyuobject.BannerBean;
import com.norribex.leyuobject.CardMsgEvent;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.MomentEvent;
import com.norribex.leyuobject.UserBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.UploadService;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.LogUtil;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.pullview.HeaderViewPager;
import com.norribex.ui.pullview.ListImage_object;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the refresh/load listener for its own PullToRefreshLayout and as the row listener for
 * its own ArticleContentAdapter, so every pull, load-more and row tap lands in the methods below.
 */
public class CircleContentFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, ArticleContentAdapter.LeyuCircleItemListener {
    private PullToRefreshLayout mLayout;
    private RefreshListview lv;
    private List<MomentBean> beans;
    private ArticleContentAdapter adapter;
    private Context mContext;
    /**
     * isvisible, isPrepare and mHasLoad are the three gates of lazyLoad: visible to the user, view
     * ready, and not yet loaded.
     */
    private boolean isvisible = false;
    private boolean isPrepare = false;
    private boolean mHasLoad = false;
    private String circleId;
    private String user_id;
    /**
     * Cleared after the first successful hot request or the first plain-circle load-more. Until
     * then, onLoading keeps requesting even when nextPageFlag is false.
     */
    private boolean firstLoading = true;
    /**
     * Set when new network data lands in beans, and consumed by saveInfo so the cache is rewritten
     * only after a change.
     */
    private boolean saveFlag = false;
    /**
     * False when the arguments already hold saved lists. That turns off pull-down refresh and
     * leaves beans and bannerBeans as the restored lists.
     */
    private boolean isNeedRefresh = true;
    /**
     * Tag given to each locally published card, starting at 1. Rows whose tag is 0 or less count
     * as uploaded in praiseCallback and startComment.
     */
    private int inSuccessNum = 1;
    private HeaderViewPager vp;
    private RelativeLayout header;
    private LinearLayout point_ll;
    private List<BannerBean> bannerBeans;
    private MomentDialog mDialog;
    /**
     * Moments fetched for "circle_article" banners, keyed by the banner url, so a second tap opens
     * the detail without a request.
     */
    private Map<String, MomentBean> headBeans;
    /**
     * True in hot mode (circleId equals user_id). Only then are header, views, headBeans and the
     * pager created.
     */
    private boolean isHot = false;
    /**
     * Whether more rows can be loaded. Set from the server's flag for a plain circle, and from
     * page*pageSize versus totalSize for hot.
     */
    private boolean nextPageFlag;
    private List<View> views;
    private MyPageAdapter mPageAdapter;
    /**
     * Hot paging state: page is the last page asked for, and totalSize is the server's total
     * count.
     */
    private int page = 1;
    private int pageSize = 10;
    private int totalSize = 0;
    /**
     * Set when the network returned a non-empty banner list, which saveInfo then writes to LeyuDB.
     */
    private boolean rFlag = false;
    /**
     * Index of the dot currently highlighted. handleHeadBeans resets it to 0 together with the
     * first dot.
     */
    private int prePosition = 0;
    /**
     * True while the banner header is in the list. The adapter's hot* update methods are chosen
     * only when isHot and isHead are both true.
     */
    private boolean isHead = false;
    /**
     * Set after a successful banner request, after which onRefreshing no longer asks for banners.
     */
    private boolean isBannerFlag = false;
    private boolean isBannerLoading = false;
    /**
     * Time of the last hot response or of a successful circle refresh. ToolUtil.isRefresh checks
     * it to throttle pull-down refreshes.
     */
    private long refreshLastTime=0;

    /**
     * Puts circleId in the arguments bundle. The same bundle later carries the saved "data" and
     * "head" lists written by saveBundle.
     */
    public static CircleContentFragment newInstance(String circleId) {
        CircleContentFragment fragment = new CircleContentFragment();
        Bundle b=new Bundle();
        b.putString("circleId",circleId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only if the fragment was built without newInstance. In that case
        // circleId stays null.
        if (getArguments() != null) {
            circleId=getArguments().getString("circleId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // user_id is read again on every view creation and decides hot mode in initView.
        user_id= GlobalUserInfo.getInstance().getUserInfo().getUser_id();
        if(getArguments()!=null){
            // "data" or "head" are present only after saveBundle ran on an earlier view of this
            // same fragment instance. Either key switches to restore mode, and the missing one
            // becomes an empty list so later size checks work.
            if(getArguments().containsKey("data")||getArguments().containsKey("head")){
                this.isNeedRefresh=false;
                if(getArguments().containsKey("data")){
                    beans=(List<MomentBean>)getArguments().getSerializable("data");
                }else{
                    beans=new ArrayList<>();
                }
                if(getArguments().containsKey("head")){
                    bannerBeans=(List<BannerBean>)getArguments().getSerializable("head");
                }else{
                    bannerBeans=new ArrayList<>();
                }
            }
        }
        // initView relies on beans, bannerBeans and isNeedRefresh already being settled above.
        View v = inflater.inflate(R.layout.new_circle_content_layout, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepare = true;
        // A restored fragment with anything to show counts as loaded, which stops lazyLoad. With
        // both restored lists empty, it falls back to a normal lazy load.
        if(!isNeedRefresh&&(beans.size()!=0||bannerBeans.size()!=0)){
            mHasLoad=true;
        }else{
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isvisible = true;
            lazyLoad();
        } else {
            isvisible = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here lets the next onCreateView of this instance pick the lists out of its
        // arguments when a pager recreates the view.
        saveBundle();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveBundle();
    }

    private void saveBundle(){
       // Only after a load started and while the view still exists. Moments are saved only if
       // non-empty. Banners are saved only in hot mode with the header showing (headBeans is
       // non-null only in hot mode).
       if(mHasLoad&&getView()!=null){
           if(beans!=null&&beans.size()>0){
               getArguments().putSerializable("data",(Serializable) beans);
           }
           if(isHot&&isHead&&headBeans!=null){
               getArguments().putSerializable("head",(Serializable) bannerBeans);
           }
       }
    }

    private void initView(View v) {
        // The dialog is shown while a banner's moment is fetched in MyPageAdapter.
        mDialog=new MomentDialog(mContext);
        mLayout = (PullToRefreshLayout) v.findViewById(R.id.id_new_circle_ll);
        lv = (RefreshListview) v.findViewById(R.id.id_new_circle_lv);
        // Fresh views start with empty lists, which lazyLoad fills. Restored views keep the lists
        // from onCreateView.
        if(!isNeedRefresh){
            mLayout.setType(-1);//不下拉刷新
        }else{
            beans=new ArrayList<>();
            bannerBeans=new ArrayList<>();
        }
        mLayout.setOnRefreshListener(this);
        // beans is handed to the adapter here. Later code edits beans directly and then calls
        // notifyDataSetChanged.
        adapter = new ArticleContentAdapter(mContext, beans, lv, 0);
        adapter.setLeyuListener(this);
        // Hot mode: the list gets a header holding the banner pager and its dot row.
        if(circleId.equals(user_id)){
            isHot=true;
            mLayout.setIsHasHeader(true);
            // 添加头部广告条
            header = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.community_circle_hot_header,lv,false);
            vp = (HeaderViewPager) header.findViewById(R.id.id_project_vp);
            point_ll= (LinearLayout) header.findViewById(R.id.id_ll_point_group);
            views = new ArrayList<View>();
            headBeans = new HashMap<>();
            // The header is added before setAdapter below, and is removed later whenever there are
            // no banners.
            lv.addHeaderView(header, null, true);
            mPageAdapter=new MyPageAdapter();
            vp.setAdapter(mPageAdapter);
            // Forwards touches on the header to the pager so swipes reach it inside the list.
            header.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return vp.dispatchTouchEvent(event);
                }
            });
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Swaps the highlight from the old dot to the new one. This needs point_ll to hold
                // one dot per page, which handleHeadBeans builds in matching counts.
                @Override
                public void onPageSelected(int position) {
                    point_ll.getChildAt(prePosition).setBackgroundResource(R.drawable.circle_select_nomal);
                    point_ll.getChildAt(position).setBackgroundResource(R.drawable.other_select);
                    prePosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Restore mode: rebuild pages from the saved banners, or drop the header if none were
            // saved.
            if(!isNeedRefresh){
                if(bannerBeans.size()>0){
                    handleHeadBeans();
                }else{
                    isHead=false;
                    lv.removeHeaderView(header);
                }
            }
        }
        lv.setAdapter(adapter);
    }

    /**
     * mHasLoad is set before any work, so repeated visibility changes cannot start a second load.
     */
    private void lazyLoad() {
        if (isPrepare && isvisible && !mHasLoad) {
            mHasLoad=true;
            if(isHot){//热门
                // Cached banners are shown first. If there are none, the header is taken out until
                // rankNetHandle finds some.
                List<BannerBean> dbBannerBeans=LeyuDB.getInstance().getBanner(3);
                if(dbBannerBeans!=null&&dbBannerBeans.size()>0){
                    bannerBeans.addAll(dbBannerBeans);
                    handleHeadBeans();
                    isHead=true;
                }else{
                    isHead=false;
                    lv.removeHeaderView(header);
                }
            }
            // Cached moments store their photo list and user as JSON strings, written by
            // saveArticleInfo. They are parsed back here before display.
            List<MomentBean> dbBeans=LeyuDB.getInstance().getCacheMoment(3,circleId);
            if(ToolUtil.checkList(dbBeans)){
                for(MomentBean momentBean:dbBeans) {
                    if(ToolUtil.checkString(momentBean.getPic_url_content())){
                        String pics = momentBean.getPic_url_content();
                        List<ListImage_object> maps = GsonUtils.gsonToList(pics, ListImage_object.class);
                        momentBean.setPhotoPic(maps);
                    }
                    UserBean user = GsonUtils.gsonToBean(momentBean.getUser_content(), UserBean.class);
                    momentBean.setUser(user);
                    // Each cached bean also passes through NetInfoHandle.handleBabyInfo before it
                    // is added to the list.
                    NetInfoHandle.getInstance().handleBabyInfo(momentBean);
                }
                beans.addAll(dbBeans);
                adapter.notifyDataSetChanged();
            }
            // Offline, the layout is told the refresh failed and the cached rows stay as they are.
            if(NetWorkUtil.isNetworkAvailable(mContext)){
                if(isHot){
                    rankNetHandle();
                    hotArticleRequest(0);
                }else{
                    // Time 0 asks for the newest rows. A non-empty result replaces whatever came
                    // from the cache.
                    NetInfoHandle.getInstance().selectLeyuCircleContent(mContext, circleId, 0, new NetInfoHandle.onBabyMomentListener() {
                        @Override
                        public <T> void handleResult(T success, T results, T flag, T num) {
                            if ((Boolean) success) {
                                nextPageFlag = (Boolean) flag;
                                List<MomentBean> resultBeans=(List<MomentBean>) results;
                                if (ToolUtil.checkList(resultBeans)) {
                                    saveFlag = true;
                                    beans.clear();
                                    beans.addAll(resultBeans);
                                    adapter.notifyDataSetChanged();
                                }
                                mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                            } else {
                                mLayout.refreshFinished(PullToRefreshLayout.FAIL);
                            }
                        }

                    });
                }
            }else{
                mLayout.refreshFinished(PullToRefreshLayout.FAIL);
            }
        }
    }

    private void hotArticleRequest(final int type){
        // Hot feed is paged by page number. type 0 asks for page 1 and replaces the list, and any
        // other value appends the current page.
        NetInfoHandle.getInstance().getSelectArticleOrMoment(mContext, type==0?1:page, pageSize, 0, new NetInfoHandle.OnMultiNetWorkListener() { // 热门列表
            @Override
            public <T> void handleResult(T success, T results, T total) {
                // Updated on failure too, so a failed hot request still starts the refresh
                // throttle.
                refreshLastTime=System.currentTimeMillis();
                if ((Boolean) success) {
                    if(type==0){
                        // A page-1 reload resets the counter, so the next load-more asks for page
                        // 2.
                        page=1;
                    }
                    firstLoading=false;
                    // Set optimistically here, then cleared below when the pages fetched so far
                    // reach totalSize.
                    nextPageFlag = true;
                    List<MomentBean> resultBeans=(List<MomentBean>) results;
                    totalSize=(Integer) total;
                    if (ToolUtil.checkList(resultBeans)) {
                        saveFlag=true;
                        if(type==0){
                            beans.clear();
                        }
                        beans.addAll(resultBeans);
                        adapter.notifyDataSetChanged();
                    }
                    mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                    // Once the pages requested so far cover the total, there is nothing more to
                    // load. For example, a total of 7 with pageSize 10 ends paging at once.
                    if(page*pageSize>=totalSize){
                        nextPageFlag = false;
                        mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED,true);
                    }
                } else {
                    // onLoading raised page before asking, so a failed load-more undoes it. For
                    // example, a failed request for page 3 leaves page at 2 for the retry.
                    if(type!=0){
                        page--;
                    }
                    mLayout.refreshFinished(PullToRefreshLayout.FAIL);
                }
            }
        });
    }


    /**
     * Opens the author's GrowingTimeActivity with the row's UserBean under "info". Any refresh or
     * load in progress is ended first.
     */
    @Override
    public void headCallback(final int position, final MomentBean bean) {
        checkLayout();
        UserBean uBean = bean.getUser();
        Bundle b = new Bundle();
        b.putSerializable("info", uBean);
        Intent intent = new Intent(mContext,
                GrowingTimeActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void praiseCallback(final int position, final MomentBean bean) {
        // Only uploaded rows (tag 0 or less) can be liked. Pending rows only get a toast based on
        // their uploading state.
        if (bean.getInSuccessNum() <= 0) {
            if(!bean.isCared()){
                // The like is sent only when the row is not yet liked. A liked row opens its
                // detail instead.
                NetInfoHandle.getInstance().sendCareComment(mContext, bean.getMoment_id(), bean.getInner_type(), true, new NetInfoHandle.OnUserNetWorkListener() {
                    @Override
                    public <T> void handleResult(boolean flag, T str) {
                        if (flag) {
                            // With the banner header present, the hot* adapter variants are used
                            // for both the success and failure updates.
                            if(isHot&&isHead){
                                adapter.hotUpdateItem(position, ToolUtil.CARE, 1);
                            }else{
                                adapter.updateItem(position, ToolUtil.CARE, 1);
                            }
                        } else {//点赞失败
                            if(isHot&&isHead){
                                adapter.hotUpdateFailItemPraise(position+1);
                            }else{
                                adapter.updateFailItemPraise(position);
                            }
                            Toast.makeText(mContext, "点赞失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else{//已点赞时进入详情
                startComment(bean, position, false);
            }
        } else {
            if (bean.isUploadingState()) {
                Toast.makeText(mContext, "数据正在上传，请稍候！", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(mContext, "数据上传失败，请重新上传！",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void careCallback(final int position, final MomentBean bean) {
        // Offline, or when the author is already followed (isfollow not 0), the tap does nothing.
        if(NetWorkUtil.isNetworkAvailable(mContext)){
            if(bean.getUser().getIsfollow()==0){
                NetInfoHandle.getInstance().addOrCancleFollow(mContext, bean.getUser().getUser_id(), 0, new NetInfoHandle.OnUserNetWorkListener() {
                    @Override
                    public <T> void handleResult(boolean flag, T str) {
                        if(flag){
                            if(isHead&&isHot){
                                adapter.hotUpdateItem(position, ToolUtil.ADD_CARE, 1);
                            }else{
                                adapter.updateItem(position, ToolUtil.ADD_CARE, 1);
                            }
                        }else{
                            Toast.makeText(mContext, "添加关注失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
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
        // Removes by the adapter's position and refreshes. An empty list is left alone.
        if(beans!=null&&beans.size()>0){
            beans.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReUploadCallback(int position, MomentBean bean) {
        // Marks the row as uploading again and restarts the upload with its original tag, so
        // handleMoment can match the result to this row.
        bean.setUploadingState(true);
        adapter.updateItemState(position);
        ArrayList<String> paths=new ArrayList<>();
        if(bean.getPhotoPic()!=null&&bean.getPhotoPic().size()>0){
            for(int i=0;i<bean.getPhotoPic().size();i++){
                // Only the big-image path of each photo is uploaded.
                paths.add(bean.getPhotoPic().get(i).getBigimagePath());
            }
            LogUtil.e("paths","paths="+paths.toString());
        }
        UploadService.startCardUpLoading(mContext, bean.getTitle(), bean.getText(), paths, user_id, circleId, bean.getInSuccessNum(), null);
    }

    /**
     * Opens the detail with the bean, its row index and whether to show the comment box. Rows
     * still pending upload (tag above 0) are ignored.
     */
    public void startComment(MomentBean bean, int index,boolean isShow) {
        if (bean.getInSuccessNum() <= 0) {//上传成功
            checkLayout();
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", bean);// 对象
            bundle.putInt("position", index);
            bundle.putString("type", "detail_artical");
            bundle.putBoolean("isShow",isShow);
            Intent intent = new Intent(mContext, DetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Lets the host check whether this page is the one on screen.
     */
    public boolean visible() {
        return isvisible;
    }

    /**
     * Applies a count change from a CommentMsgEvent to the row at the event's index. The hot
     * variant is used while the banner header is shown.
     */
    public void updataItem(CommentMsgEvent msg){
        if(isHot&&isHead){
            adapter.hotUpdateItem(msg.getIndex(), msg.getEventType(), msg.getNum());
        }else{
            adapter.updateItem(msg.getIndex(), msg.getEventType(), msg.getNum());
        }
    }

    /**
     * Adds a local placeholder row for a new card straight away and starts its upload in the
     * background.
     */
    public void publishCard(CardMsgEvent msg){
        MomentBean bean=new MomentBean();
        bean.setCared(false);
        bean.setCares_count(0);
        bean.setComments_count(0);
        if(ToolUtil.checkString(msg.getTitle())){
            bean.setTitle(msg.getTitle());
        }
        if(ToolUtil.checkString(msg.getText())){
            bean.setText(msg.getText());
        }
        bean.setUser(GlobalUserInfo.getInstance().getUserInfo());
        if(msg.getPics()!=null&&msg.getPics().size()>0){
            List<ListImage_object> paths=new ArrayList<>();
            for(int i=0;i<msg.getPics().size();i++){
                String path=msg.getPics().get(i);
                // Each picked path is used both as the big and the small image of the placeholder.
                ListImage_object obj=new ListImage_object(2,path,2,path);
                paths.add(obj);
            }
            bean.setPhotoPic(paths);
        }
        // The date is in seconds, offset ahead of now.
        bean.setCreate_date(System.currentTimeMillis()/1000+5000);
        // The row and its upload share one tag, and the counter moves on afterwards. Successive
        // cards get 1, 2, 3 and so on, which handleMoment matches against.
        bean.setInSuccessNum(inSuccessNum);
        bean.setUploadingState(true);
        adapter.addData(bean);
        UploadService.startCardUpLoading(mContext, msg.getTitle(), msg.getText(), msg.getPics(), user_id, circleId, inSuccessNum, null);
        inSuccessNum++;
    }

    public String getCircleId(){
        return circleId;
    }

    /**
     * Finds the pending row by inSuccessNum. On success the row is replaced in place by the
     * server's bean, and the user's article count is raised by one and stored. On failure the row
     * stays and only stops showing as uploading. If no row matches, a successful bean is appended
     * at the end.
     */
    public void handleMoment(MomentEvent msg){
        boolean flag = false;//是否找到对应的上传中条目
        if (msg != null) {
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getInSuccessNum() == msg.getInSuccessNum()) {
                    flag = true;
                    if (msg.isFlag()) {//上传成功，替换为返回的内容
                        beans.remove(i);
                        // Replacing at the same index keeps the row in place in the list.
                        beans.add(i, msg.getBean());
                        GlobalUserInfo.getInstance().getUserInfo().setArticles_count(GlobalUserInfo.getInstance().getUserInfo().getArticles_count()+1);
                        LeyuDB.getInstance().saveOrUpdateUserInfo(GlobalUserInfo.getInstance().getUserInfo());
                        saveFlag = true;
                    } else {
                        beans.get(i).setUploadingState(false);
                    }
                    break;
                }
            }
            // Only a matched row or an appended success changes the list, so only then is the
            // adapter notified.
            if (flag) {
                adapter.notifyDataSetChanged();
            } else if (msg.isFlag()) {//没有找到相应数据，添加到列表中（上传失败时没有内容可加）
                beans.add(msg.getBean());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
        if(NetWorkUtil.isNetworkAvailable(mContext)){
            // When ToolUtil.isRefresh rejects refreshLastTime, the pull ends as failed without any
            // request.
            if(!ToolUtil.isRefresh(refreshLastTime)){
                mLayout.refreshFinished(PullToRefreshLayout.FAIL);
            }else{
                if(circleId.equals(user_id)){//热门
                    // The hot refresh reloads page 1. Banners are asked for only while the header
                    // is shown, no banner request is marked as loading, and none has succeeded
                    // yet.
                    hotArticleRequest(0);
                    if(isHead&&!isBannerLoading&&!isBannerFlag){
                        rankNetHandle();
                    }
                }else{//圈子请求
                    NetInfoHandle.getInstance().selectLeyuCircleContent(mContext, circleId, 0, new NetInfoHandle.onBabyMomentListener() {

                        @Override
                        public <T> void handleResult(T success, T results, T flag, T num) {
                            if ((Boolean) success) {
                                refreshLastTime=System.currentTimeMillis();
                                nextPageFlag = (Boolean) flag;
                                List<MomentBean> resultBeans=(List<MomentBean>) results;
                                if (ToolUtil.checkList(resultBeans)) {
                                    saveFlag = true;
                                    // Here the list is replaced through the adapter's
                                    // newClearAndAddData, not by editing beans directly.
                                    adapter.newClearAndAddData(resultBeans);
                                    adapter.notifyDataSetChanged();
                                }
                                mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                            } else {
                                mLayout.refreshFinished(PullToRefreshLayout.FAIL);
                            }
                        }
                    });
                }
            }

        }else{
            mLayout.refreshFinished(PullToRefreshLayout.FAIL);
        }
    }

    @Override
    public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
        // Stops at once when the server said there is no next page, unless the first load has not
        // happened yet.
        if (!nextPageFlag && !firstLoading) {
            mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED,true);
        } else {
            if (NetWorkUtil.isNetworkAvailable(mContext)) {
                if(circleId.equals(user_id)){//热门
                    // Hot: the first load-more fetches page 1. Later ones raise page before
                    // asking, and hotArticleRequest undoes that on failure.
                    if(firstLoading){
                        hotArticleRequest(0);
                    }else{
                        page++;
                        hotArticleRequest(1);
                    }

                }else{
                    // Plain circle: the cursor is the create date of the last row, or 0 for an
                    // empty list, which asks for the newest rows.
                    long time = 0;
                    if (adapter != null && adapter.getCount() > 0) {
                        time = adapter.getItem(adapter.getCount() - 1).getCreate_date();
                    }
                    NetInfoHandle.getInstance().selectLeyuCircleContent(mContext, circleId, time, new NetInfoHandle.onBabyMomentListener() {

                        @Override
                        public <T> void handleResult(T success, T results, T flag, T num) {
                            if ((Boolean) success) {
                                nextPageFlag = (Boolean) flag;
                                List<MomentBean> resultBeans = (List<MomentBean>) results;
                                if (ToolUtil.checkList(resultBeans)) {
                                    // Only a first load into an empty list marks the cache for
                                    // saving. Later pages are appended without it.
                                    if (firstLoading && beans.size() == 0) {
                                        saveFlag = true;
                                    }
                                    beans.addAll(resultBeans);
                                    adapter.notifyDataSetChanged();
                                }
                                firstLoading = false;
                                // The second argument becomes true when the server reports no
                                // further page.
                                if (nextPageFlag) {
                                    mLayout.loadFinihsed(PullToRefreshLayout.FAIL,false);
                                } else {
                                    mLayout.loadFinihsed(PullToRefreshLayout.FAIL,true);
                                }
                            } else {
                                mLayout.loadFinihsed(PullToRefreshLayout.FAIL,false);
                            }
                        }

                    });
                }

            } else {
                mLayout.loadFinihsed(PullToRefreshLayout.FAIL,false);
            }
        }
    }

    /**
     * Meant to be called by the host. Each flag is cleared before writing, so repeated calls do
     * not write the same data twice.
     */
    public void saveInfo(){
        if(beans!=null){
            if(saveFlag){
                saveFlag=false;
                saveArticleInfo();
            }
        }
        if(rFlag){
            rFlag=false;
            LeyuDB.getInstance().saveBanner(bannerBeans,3);
        }
    }

    /**
     * Caches at most the first six rows (indices 0 to 5). For example, 20 rows save 6 and 3 rows
     * save 3.
     */
    private void saveArticleInfo(){
        List<MomentBean> tmpBeans=new ArrayList<>();
        for (int i=0;i<beans.size()&&i<=5;i++) {
            MomentBean bean=beans.get(i);
            if(bean.getPhotoPic()!=null&& bean.getPhotoPic().size()>0){
                List<ListImage_object> objs=bean.getPhotoPic();
                // Writes the photo list and the user into the bean's JSON fields, which lazyLoad
                // parses back. This changes the beans in the list themselves.
                String str= GsonUtils.gsonString(objs);
                bean.setPic_url_content(str);
            }
            bean.setUser_content(GsonUtils.gsonString(bean.getUser()));
            tmpBeans.add(bean);
        }
        LeyuDB.getInstance().saveCacheMoment(tmpBeans, 3, circleId);
    }

    /**
     * Called before leaving for another screen. It ends a running refresh or load-more as failed
     * so the layout does not stay in that state. It does nothing before the first load.
     */
    public void checkLayout(){
        if(mHasLoad){
            if (mLayout.mCurrentState == PullToRefreshLayout.REFRESHING) {//刷新中
                mLayout.refreshFinished(PullToRefreshLayout.FAIL);
            } else if (mLayout.mCurrentState == PullToRefreshLayout.LOADING) {//加载中
                mLayout.loadFinihsed(PullToRefreshLayout.FAIL,false);
            }
        }
    }

    /**
     * Fetches the banners and rebuilds or removes the header to match the result.
     */
    private void rankNetHandle(){
        NetInfoHandle.getInstance().getBannerAdvertise(mContext, ToolUtil.CIRCLE, new NetInfoHandle.OnUserNetWorkListener() {
            @Override
            public <T> void handleResult(boolean flag, T str) {
                isBannerLoading=false;
                // The list is cleared on every response, so a failed request also leaves no
                // banners and takes the header out.
                bannerBeans.clear();
                if(flag){
                    isBannerFlag=true;
                    List<BannerBean> tmpBeans=(List<BannerBean> )str;
                    if(tmpBeans!=null&&tmpBeans.size()>0){
                        rFlag=true;
                        bannerBeans.addAll(tmpBeans);
                    }else{
                        // A successful but empty answer also clears the cached banners.
                        LeyuDB.getInstance().deleteBanner(3);
                    }
                }
                if(bannerBeans.size()>0){
                    isHead=true;
                    // The header may have been removed earlier, so it is added back only if the
                    // list has no header.
                    if (lv.getHeaderViewsCount() == 0) {
                        lv.addHeaderView(header);
                    }
                    handleHeadBeans();
                }else{
                    isHead=false;
                    if (lv.getHeaderViewsCount() > 0) {
                        lv.removeHeaderView(header);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds one image page and one dot per banner, so the pager and point_ll stay the same
     * length. The first dot starts highlighted.
     */
    private void handleHeadBeans(){
        views.clear();
        point_ll.removeAllViews();
        prePosition = 0;
        for (int i = 0; i < bannerBeans.size(); i++) {
            BannerBean bean = bannerBeans.get(i);
            View v = LayoutInflater.from(mContext).inflate(R.layout.commnity_project_header_item, null);
            ImageView imv = (ImageView) v.findViewById(R.id.id_project_head);
            ImageLoader.getInstance().displayImage(bean.getPicture(), imv, ToolUtil.getImageOptions());
            views.add(v);
        }
        for (int j = 0; j < bannerBeans.size(); j++) {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(dpToPx(6), dpToPx(6));
            View dot = new View(mContext);
            dot.setBackgroundResource(R.drawable.circle_select_nomal);
            dot.setLayoutParams(params);
            if (j == 0) {//默认选中第一个点
                dot.setBackgroundResource(R.drawable.other_select);
            } else {
                params.leftMargin = dpToPx(8);//两个点之间的距离
            }

            point_ll.addView(dot);
        }
        // With POSITION_NONE in getItemPosition, this makes the pager drop old pages and show the
        // new views.
        mPageAdapter.notifyDataSetChanged();
    }

    /**
     * Pages the views built by handleHeadBeans. A tap acts on the banner type: "url" opens
     * RankActivity, "circle_article" opens a moment's detail, and "topic" opens TopicActivity.
     */
    class MyPageAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getCount equals views.size, so the modulo keeps the index inside the list and the
            // same index picks the matching banner.
            final int i = position % views.size();
            View tmpV = views.get(i);
            container.addView(tmpV);
            final int pos = i;
            tmpV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkLayout();
                    final BannerBean bannerBean = bannerBeans.get(pos);
                    if (bannerBean.getType().equals("url")) {
                        Intent intent = new Intent(mContext, RankActivity.class);
                        intent.putExtra("url", bannerBean.getUrl());
                        startActivity(intent);
                    } else if (bannerBean.getType().equals("circle_article")) {
                        // The first tap fetches the moment behind the dialog. Later taps reuse the
                        // bean stored in headBeans. Offline, a first tap does nothing.
                        if(headBeans.get(bannerBean.getUrl())==null){
                            if(NetWorkUtil.isNetworkAvailable(mContext)){
                                mDialog.show();
                                NetInfoHandle.getInstance().getMomentInfo(mContext, bannerBean.getUrl(), new NetInfoHandle.OnUserNetWorkListener() {
                                    @Override
                                    public <T> void handleResult(boolean flag, T str) {
                                        // On failure or an empty answer, the dialog is closed and
                                        // nothing opens.
                                        if (!flag || str == null) {
                                            mDialog.dismiss();
                                            return;
                                        }
                                        MomentBean bean = (MomentBean)str;
                                        headBeans.put(bannerBean.getUrl(), bean);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("item", bean);// 对象
                                        bundle.putString("type", "detail_message");
                                        Intent intent = new Intent(mContext, DetailActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        mDialog.dismiss();
                                    }
                                });
                            }
                        }else{
                           MomentBean bean = headBeans.get(bannerBean.getUrl());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("item", bean);// 对象
                            bundle.putString("type", "detail_message");
                            Intent intent = new Intent(mContext, DetailActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else if (bannerBean.getType().equals("topic")) {
                        Intent intent = new Intent(mContext, TopicActivity.class);
                        intent.putExtra("title", bannerBean.getTopic());
                        intent.putExtra("circle_id", bannerBean.getUrl());
                        // The topic screen gets the newer picture when one is set, and otherwise
                        // the banner's picture.
                        if(ToolUtil.checkString(bannerBean.getNewPicture())){
                            intent.putExtra("pic", bannerBean.getNewPicture());
                        }else{
                            intent.putExtra("pic", bannerBean.getPicture());
                        }

                        startActivity(intent);
                    }
                }
            });
            return tmpV;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager that every page may be gone, so it recreates them on each
            // notifyDataSetChanged after handleHeadBeans replaces the views.
            return POSITION_NONE;
        }
    }


    /**
     * 将dp单位转换为像素
     */
    public int dpToPx(int dp) {
        // Rounds to the nearest pixel. For example, 6 dp at density 3 gives 18.5 and becomes 18,
        // and 8 dp at density 1.5 gives 12.5 and becomes 12.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
