/*
 * Shows a user's profile page: a header with city, name, avatar and baby name, above up to three
 * tabs of fragments (growth time, posts, favorites) hosted inside a StickyNavLayout. onCreate
 * looks up the views, wires the click listeners, then reads the TmpInfo from the intent; that data
 * decides which tabs are visible, where the avatar is loaded from, and it opens tab 0. Switching
 * tabs hides every fragment and indicator in one transaction, then shows the chosen fragment or
 * adds it on first use, and hands its view to the sticky layout. Two onEventMainThread handlers
 * route comment events to the fragment that matches the event's grow type, and swap the header
 * between two babies on state events. The static mStickyNavLayout is shared with other classes,
 * and onResume and onDestroy keep it pointing at the live instance.
 */
package com.norribex.babyfish.info.website;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.community.CommentMsgEvent;
import com.norribex.babyfish.community.CommunityActivity;
import com.norribex.babyfish.community.RoundImageView;
import com.norribex.babyfish.community.TmpInfo;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.DataView_showImage;
import com.norribex.babyfish.dataview.ListImage_object;
import com.norribex.babyfish.volley.data.RequestManager;
import com.norribex.leyubaby.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GrowingTimeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it always refers to the layout of the most recently resumed instance.
     */
    public static StickyNavLayout mStickyNavLayout;

    /**
     * This instance's own layout, kept apart from the static field. onDestroy uses it to tell
     * whether the static still belongs to this instance, and selectTabSelection always uses it
     * rather than the shared static.
     */
    private StickyNavLayout mOwnStickyNavLayout;

    /**
     * Made visible only when the info lists exactly two baby ids. indicator1 and indicator2 then
     * mark which baby is current, and the StateMsgEvent handler swaps their images.
     */
    private LinearLayout growIndicator;
    private ImageView indicator1;
    private ImageView indicator2;

    private TextView position;
    private Button back_btn;
    private RoundImageView grow_head;

    private DataView_showImage imagedialog;

    /**
     * Avatar source for the tap-to-view handler: 0 means nothing viewable, 1 a local file path, 2
     * a URL. It stays 0 when the default head image is shown from the local or no-path branches.
     */
    private int headFlag = 0;

    private RelativeLayout growView;

    private TextView growTimeText;
    private View growTimeIndicator;

    // 新回帖
    private RelativeLayout tieView;
    private View tieIndicator;

    // 收藏
    private RelativeLayout colleView;
    private View collectIndicator;

    // 此人昵称
    private TextView grow_name;

    boolean hasCollection = true;
    boolean hasNewTie = true;
    private FrameLayout mFrameLayout;
    /**
     * Set once in initUserData from the intent extra "info". It is passed to every fragment and
     * read again by the StateMsgEvent handler.
     */
    public TmpInfo info;

    // Fragment
    private BabyFragment babyFragment;
    private CardFragment cardFragment;
    private CollectFragment collectFragment;

    /**
     * Taken from the shared counter ToolUtil.type, which is then incremented, so each instance
     * gets its own value. For example, if the counter is 5, this instance gets 5 and the counter
     * becomes 6. The value is passed to each fragment and used to drop comment events meant for
     * other instances.
     */
    private long mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growtime_layout);

        LogUtil.e("" + GrowingTimeActivity.class.getSimpleName(),
                "1111111111111111111111");

        // Order matters: the listeners need the views found by initView, and initUserData writes
        // into those views and opens the first tab.
        initView();
        initListener();
        initUserData();
    }

    public void initView() {
        position = (TextView) findViewById(R.id.grow_positon);
        growView = (RelativeLayout) findViewById(R.id.growtime_rl);
        growTimeText = (TextView) findViewById(R.id.growtime_text);
        tieView = (RelativeLayout) findViewById(R.id.newtie_rl);
        grow_name = (TextView) findViewById(R.id.grow_name);
        colleView = (RelativeLayout) findViewById(R.id.collection_rl);
        back_btn = (Button) findViewById(R.id.back_btn);
        grow_head = (RoundImageView) findViewById(R.id.grow_head);

        hideAll_view();

        mFrameLayout = (FrameLayout) findViewById(R.id.id_stickynavlayout_viewpager);
        mOwnStickyNavLayout = (StickyNavLayout) findViewById(R.id.growtime_layout);
        // Publishing the layout here sets the static before initUserData opens the first tab, not
        // only after onResume.
        mStickyNavLayout = mOwnStickyNavLayout;

        growIndicator = (LinearLayout) findViewById(R.id.id_growtime_inidcater);
        indicator1 = (ImageView) findViewById(R.id.growtime_point1);
        indicator2 = (ImageView) findViewById(R.id.growtime_point2);

        growTimeIndicator = findViewById(R.id.id_growtime_indicator);
        tieIndicator = findViewById(R.id.id_newtie_indicator);
        collectIndicator = findViewById(R.id.id_collection_indicator);
    }

    public void initListener() {
        growView.setOnClickListener(this);
        tieView.setOnClickListener(this);
        colleView.setOnClickListener(this);
        back_btn.setOnClickListener(this);
    }

    /**
     * 页面数据初始化
     */
    private void initUserData() {
        // The activity must be started with a TmpInfo under the key "info"; the lines below
        // dereference it without a null check.
        info = (TmpInfo) getIntent().getSerializableExtra("info");

        if (info.getCity() != null && !info.getCity().isEmpty()) {

            position.setText(info.getCity());
        }

        // The favorites tab stays visible only when the viewed user is the logged-in one and has
        // at least one favorite. The stored id defaults to the string "null" when absent, and a
        // different user never sees the tab.
        if (info.getUser_id().equals(
                sharedPreferencesUtil
                        .getString("leyu_user_id", "null"))) {
            // 若是自己，
            if (info.getFavorites_count() <= 0) {// 收藏数为0
                // 隐藏
                colleView.setVisibility(View.GONE);
            }
        } else {
            // 隐藏收藏
            colleView.setVisibility(View.GONE);
        }

        // The posts tab is hidden when the article count is zero or negative.
        if (info.getArticles_count() <= 0) {
            // 新帖子的数值为0
            // 隐藏

            tieView.setVisibility(View.GONE);
        }
        LogUtil.e("" + GrowingTimeActivity.class.getSimpleName(), "结果为："
                + info.toString());
        mType = ToolUtil.type++;
        grow_name.setText(info.getUserName());

        if (info.getBaby_ids() != null) {
            // The dot indicator appears for exactly two babies. With one baby, or three or more,
            // it stays hidden, but the header still uses the first name.
            if (info.getBaby_ids().length == 2) {
                growTimeText.setPadding(0, 0, 0, ToolUtil.dpTopx(this, 8));
                growIndicator.setVisibility(View.VISIBLE);
                loadLocalImageUtil.LoadplayImage(R.drawable.select_page,
                        indicator1);
                loadLocalImageUtil.LoadplayImage(R.drawable.select_page_d,
                        indicator2);
            }
            if (info.getBaby_names() != null && info.getBaby_names().length > 0) {
                growTimeText.setText(info.getBaby_names()[0] + "的成长时光");
            }
        }

        LogUtil.e("" + GrowingTimeActivity.class.getSimpleName(), "图片路径为："
                + info.getSmallIconPath());

        // picType 1 means a local file path: the file is decoded only if it exists, and only then
        // does headFlag become 1. Any other picType treats the path as a URL and loads it
        // asynchronously.
        if (info.getSmallIconPath() != null
                && !info.getSmallIconPath().isEmpty()) {
            if (info.getPicType() == 1) {
                if (new File(info.getSmallIconPath()).exists()) {
                    grow_head.setBitmap(1, 0,
                            BitmapFactory.decodeFile(info.getSmallIconPath()));
                    headFlag = 1;
                } else {
                    grow_head
                            .setBitmap(
                                    1,
                                    0,
                                    BitmapFactory
                                            .decodeResource(
                                                    getResources(),
                                                    R.drawable.addbaby_default_head));
                }

            } else {

                // Only onLoadingComplete is overridden, so a failed or cancelled load leaves
                // headFlag at 0. A completed load with a null bitmap triggers one retry. If that
                // also yields null, the default head is shown, but headFlag is still set to 2.
                ImageLoader.getInstance().loadImage(info.getSmallIconPath(),
                        ToolUtil.getCurrentImageOptions(),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri,
                                    View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    grow_head.setBitmap(1, 0, loadedImage);
                                    headFlag = 2;
                                } else {
                                    // 再次请求
                                    ImageLoader
                                            .getInstance()
                                            .loadImage(
                                                    info.getSmallIconPath(),
                                                    ToolUtil.getCurrentImageOptions(),
                                                    new SimpleImageLoadingListener() {
                                                        @Override
                                                        public void onLoadingComplete(
                                                                String imageUri,
                                                                View view,
                                                                Bitmap loadedImage) {
                                                            if (loadedImage != null) {
                                                                grow_head
                                                                        .setBitmap(
                                                                                1,
                                                                                0,
                                                                                loadedImage);
                                                                headFlag = 2;
                                                            } else {
                                                                // 显示为系统默认
                                                                grow_head
                                                                        .setBitmap(
                                                                                1,
                                                                                0,
                                                                                BitmapFactory
                                                                                        .decodeResource(
                                                                                                getResources(),
                                                                                                R.drawable.addbaby_default_head));
                                                                headFlag = 2;
                                                            }
                                                        }
                                                    });
                                }
                            }
                        });
            }

        } else {
            // With no path at all, the default head is shown and headFlag stays 0, so tapping the
            // avatar does nothing.
            grow_head
                    .setBitmap(
                            1,
                            0,
                            BitmapFactory.decodeResource(getResources(),
                                    R.drawable.addbaby_default_head));
        }

        LogUtil.e("GrowTimeActivity生命周期", "11111111111111111111");

        grow_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // headFlag is 1 or 2 here, so the list always holds one entry, and the same path
                // serves as both the small and the big image.
                if (headFlag > 0) {
                    List<ListImage_object> strLists = new ArrayList<ListImage_object>();
                    ListImage_object obj = new ListImage_object();
                    if (headFlag == 1) {
                        obj.setSmallImagePath(DataView_enum.ImageType.SDFile,
                                info.getSmallIconPath());
                        obj.setBigimagePath(DataView_enum.ImageType.SDFile,
                                info.getSmallIconPath());
                        strLists.add(obj);
                    } else if (headFlag == 2) {
                        obj.setSmallImagePath(DataView_enum.ImageType.URL,
                                info.getSmallIconPath());
                        obj.setBigimagePath(DataView_enum.ImageType.URL,
                                info.getSmallIconPath());
                        strLists.add(obj);
                    }

                    // The viewer dialog is created once with id 2L and reused on later taps.
                    if (imagedialog == null && strLists.size() > 0) {
                        imagedialog = DataView_showImage.getInstance(2L,
                                GrowingTimeActivity.this);
                    }
                    imagedialog.Show(strLists, 0);
                }
            }
        });

        // Tab 0, growth time, is the initial tab whatever the visibility of the other two.
        selectTabSelection(0);
    }

    /**
     * 隐藏提示指示器
     */
    public void hideAllIndicator() {
        growTimeIndicator.setVisibility(View.GONE);
        tieIndicator.setVisibility(View.GONE);
        collectIndicator.setVisibility(View.GONE);
    }

    /**
     * All created fragments are hidden in the same transaction before the target is shown, so only
     * one is visible after commit. For example, the first tap on tab 1 adds CardFragment; tapping
     * tab 0 then hides it; tapping tab 1 again shows the existing instance instead of creating a
     * new one.
     */
    private void selectTabSelection(int tabIndex) {
        FragmentTransaction mTransaction = getSupportFragmentManager()
                .beginTransaction();
        hideFragments(mTransaction);
        hideAllIndicator();

        View tmpView = null;
        switch (tabIndex) {
        case 0:
            if (babyFragment == null) {
                // 生长时光
                babyFragment = BabyFragment.newInstance("成长时光", info, mType);
                mTransaction.add(R.id.id_stickynavlayout_viewpager,
                        babyFragment);
            } else {
                mTransaction.show(babyFragment);
            }
            // commit is asynchronous, so the fragment's view is read before the transaction has
            // run. tmpView can therefore be null, and the sticky layout then keeps its current
            // view.
            tmpView = babyFragment.getMyView();
            growTimeIndicator.setVisibility(View.VISIBLE);
            break;
        case 1:
            if (cardFragment == null) {
                // 我的发帖
                cardFragment = CardFragment.newInstance("我的帖子", info, mType);
                mTransaction.add(R.id.id_stickynavlayout_viewpager,
                        cardFragment);
            } else {
                mTransaction.show(cardFragment);
            }
            tmpView = cardFragment.getMyView();
            tieIndicator.setVisibility(View.VISIBLE);
            break;

        case 2:
            if (collectFragment == null) {
                collectFragment = CollectFragment.newInstance("收藏", info, mType);
                mTransaction.add(R.id.id_stickynavlayout_viewpager,
                        collectFragment);
            } else {
                mTransaction.show(collectFragment);
            }
            tmpView = collectFragment.getMyView();
            collectIndicator.setVisibility(View.VISIBLE);
            break;
        // An out-of-range index hides every fragment and indicator and shows none, but still
        // commits.
        default:
            break;
        }
        mTransaction.commit();

        if (tmpView != null) {
            mOwnStickyNavLayout.setView(tmpView);
        }

    }

    /**
     * Only fragments already created are hidden, since each one is added lazily the first time its
     * tab opens.
     */
    private void hideFragments(FragmentTransaction mTransaction) {
        if (babyFragment != null) {
            mTransaction.hide(babyFragment);
        }
        if (cardFragment != null) {
            mTransaction.hide(cardFragment);
        }
        if (collectFragment != null) {
            mTransaction.hide(collectFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // The three tab rows map to indices 0, 1 and 2. The avatar has its own listener set in
        // initUserData.
        switch (v.getId()) {
        case R.id.back_btn:
            onBackPressed();
            break;
        case R.id.growtime_rl:
            selectTabSelection(0);
            break;
        case R.id.newtie_rl:
            selectTabSelection(1);
            break;
        case R.id.collection_rl:
            selectTabSelection(2);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If another instance overwrote the static while this one was in the background, returning
        // to the foreground points it back at this layout.
        mStickyNavLayout = mOwnStickyNavLayout;
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only if it still points to this instance's layout, so destroying a
        // background instance does not null out the layout of a newer foreground one.
        if (mStickyNavLayout == mOwnStickyNavLayout) {
            mStickyNavLayout = null;
        }
        // ImageLoader is a process-wide singleton, so this empties the memory cache for the whole
        // app, not just this screen.
        ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }

    /**
     * 评论消息通知
     * 
     * @param msg
     */
    public void onEventMainThread(CommentMsgEvent msg) {

        // Events carrying another instance's mType are ignored, so several open profile screens
        // don't update each other's lists.
        if (msg == null || msg.getType() != mType) {
            return;
        }
        LogUtil.e("" + CommunityActivity.class.getSimpleName(),
                "commentMsgEvent111111111111111111");
        LogUtil.e("" + CommunityActivity.class.getSimpleName(), "结果为："
                + msg.toString());

        // growType 2 goes to the posts fragment, 3 to the favorites fragment, and any other value
        // to the growth-time fragment. These fields are set only for tabs that have been opened at
        // least once.
        if (msg.getGrowType() == 2) {
            // 我的帖子
            cardFragment.updateListView(msg);
        } else if (msg.getGrowType() == 3) {
            // 收藏
            collectFragment.updateListView(msg);
        } else {
            babyFragment.updateListView(msg);
        }

    }

    /**
     * 状态改变通知
     * 
     * @param msg
     */
    public void onEventMainThread(StateMsgEvent msg) {
        // State 0 shows the first baby's name and highlights indicator1; state 1 shows the second
        // name and highlights indicator2. State 1 reads index 1 of the baby names array, so it
        // assumes two names. Other states change nothing.
        switch (msg.getState()) {
        case 0:
            growTimeText.setText(info.getBaby_names()[0] + "的成长时光");
            loadLocalImageUtil.LoadplayImage(R.drawable.select_page, indicator1);
            loadLocalImageUtil.LoadplayImage(R.drawable.select_page_d,
                    indicator2);

            break;
        case 1:
            growTimeText.setText(info.getBaby_names()[1] + "的成长时光");
            loadLocalImageUtil.LoadplayImage(R.drawable.select_page, indicator2);
            loadLocalImageUtil.LoadplayImage(R.drawable.select_page_d,
                    indicator1);
            break;

        default:
            break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom exit animation is applied after super.onBackPressed(), which starts finishing
        // the activity, so it replaces the default transition.
        overridePendingTransition(R.anim.activity_stay_back,
                R.anim.login_down_close);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending network requests for this activity are cancelled through RequestManager. Then
        // checkLayout runs on each fragment that exists, including both of babyFragment's baby
        // views when they are set.
        RequestManager.cancelAll(GrowingTimeActivity.this);

        if (cardFragment != null) {
            cardFragment.checkLayout();
        }

        if (collectFragment != null) {
            collectFragment.checkLayout();
        }

        if (babyFragment != null) {
            if (babyFragment.baby1 != null) {
                babyFragment.baby1.checkLayout();
            }
            if (babyFragment.baby2 != null) {
                babyFragment.baby2.checkLayout();
            }
        }
    }

}
