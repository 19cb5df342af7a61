/*
 * Hosts a three-tab screen whose tabs are fragments shown one at a time in the content frame: 0 is
 * ShowBabyFragment, 1 is CommunityFragment and 2 is ProjectFragment. A tab click sets position and
 * passes it to setTabSelection. That method hides every created fragment, adds the chosen one on
 * first use or shows it otherwise, restyles the tab bar and commits. position is the only tab
 * state, and it is saved and restored when the activity is recreated. The title bar opens
 * MainActivity or the message center, comment events go to the show-baby fragment, and onStop
 * saves each created fragment's data on a worker thread and then calls its checkLayout.
 */
package com.norribex.babyfish.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.ScreenUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.community.message.MessageCenterActivity;
import com.norribex.babyfish.main.MainActivity;
import com.norribex.babyfish.volley.data.RequestManager;
import com.norribex.leyubaby.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 宝贝秀首页
 */
public class CommunityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Frame that holds the tab fragments; onWindowFocusChanged reduces its height once.
     */
    private FrameLayout contentLayout;

    /**
     * 宝贝秀Fragment
     */
    private ShowBabyFragment showBabyFragment;

    /**
     * 乐育圈Fragment
     */
    private CommunityFragment communityFragment;

    /**
     * 项目活动Fragment
     */
    private ProjectFragment projectFragment;

    /**
     * 宝贝秀
     */
    private View showbaby_View;

    /**
     * 乐育圈
     */
    private View comm_View;

    /**
     * 项目活动
     */
    private View project_View;

    /**
     * 乐育圈按钮
     */
    private ImageView comm_btn;

    /**
     * 宝贝秀按钮
     */
    private ImageView showbaby_btn;

    /**
     * 项目活动按钮
     */
    private ImageView project_btn;

    /**
     * 宝贝秀
     */
    private TextView showbaby_tv;

    /**
     * 乐育圈
     */
    private TextView comm_tv;

    /**
     * 项目活动
     */
    private TextView project_tv;

    private LinearLayout bottomLayout;

    /**
     * Selected tab: 0 is show baby, 1 is community, 2 is project. It starts at 0, so onCreate
     * always builds ShowBabyFragment first.
     */
    private int position = 0;

    /**
     * Stays true until the first window focus change, so the tab widths and content height are
     * adjusted only once.
     */
    private boolean windowFlag = true;

    /**
     * Cleared while the save thread started in onStop runs, and set back when that thread ends. It
     * is volatile because the worker thread writes it and the main thread reads it. An onStop that
     * arrives while a save is still running skips saving.
     */
    public volatile boolean curSaveFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.community_center_layout);
        initView();
        initListener();
        // Must come after initView, because the tab styling methods use the views it looks up.
        setTabSelection(position);
    }

    /**
     * 初始化控件
     */
    public void initView() {
        hidebtn_left();
        setLeftTitle(R.string.back);
        setView_centerLis(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The center title acts only on the show-baby tab, where it opens MainActivity
                // with type "showbaby" and finishes this screen.
                if (position == 0) {
                    MobclickAgent.onEvent(CommunityActivity.this, "I_want_show");
                    intent = new Intent(CommunityActivity.this, MainActivity.class);
                    intent.setType("showbaby");
                    startActivity(intent);
                    finish();
                }
            }
        });
        setbtn_rightRes(getResources().getDrawable(R.drawable.btn_bg_message));

        showbaby_View = contentView.findViewById(R.id.showbaby_layout);
        comm_View = contentView.findViewById(R.id.community_layout);
        showbaby_btn = (ImageView) contentView.findViewById(R.id.showbaby_btn);
        comm_btn = (ImageView) contentView.findViewById(R.id.community_btn);
        showbaby_tv = (TextView) contentView.findViewById(R.id.showbaby_tv);
        comm_tv = (TextView) contentView.findViewById(R.id.community_tv);

        project_View = contentView.findViewById(R.id.projectActivity_layout);
        project_btn = (ImageView) contentView.findViewById(R.id.projectActivity_btn);
        project_tv = (TextView) contentView.findViewById(R.id.projectActivity_tv);

        contentLayout = (FrameLayout) contentView.findViewById(R.id.community_center_content);
    }

    /**
     * 初始化事件
     */
    public void initListener() {

        showbaby_View.setOnClickListener(this);
        comm_View.setOnClickListener(this);
        project_View.setOnClickListener(this);
        setView_leftLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed(); // 返回健的处理和实体的返回健处理一样
            }
        });
        setbtn_rightLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(CommunityActivity.this, "View_messages");
                intent = new Intent(CommunityActivity.this, MessageCenterActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 评论消息事件的处理
     * 
     * @param msg
     */
    public void onEventMainThread(CommentMsgEvent msg) {

        // Only type 1 events are forwarded. showBabyFragment exists by then because onCreate
        // selects tab 0.
        if (msg != null) {
            if (msg.getType() == 1) {
                LogUtil.e("" + CommunityActivity.class.getSimpleName(), "commentMsgEvent111111111111111111");
                LogUtil.e("" + CommunityActivity.class.getSimpleName(), "结果为：" + msg.toString());
                showBabyFragment.updateListView(msg);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The project and community tabs log the same analytics event. Any other view id keeps the
        // current position and just reselects it.
        switch (v.getId()) {
        case R.id.showbaby_layout:
            position = 0;
            break;
        case R.id.projectActivity_layout:
            MobclickAgent.onEvent(this, "Thematic_activity");
            position = 2;
            break;
        case R.id.community_layout:
            MobclickAgent.onEvent(this, "Thematic_activity");
            position = 1;
            break;
        default:
            break;
        }

        setTabSelection(position);
    }

    private void setTabSelection(int index) {
        // Hiding every created fragment before adding or showing one leaves only the chosen tab
        // visible. Example: with tabs 0 and 1 already created, choosing 2 hides both, adds a new
        // ProjectFragment and highlights the project tab.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
        case 0:
            setCenterTitle(R.string.community_want_shine, true);
            // Each fragment is created on its first selection and then kept; later selections only
            // show it again, so switching tabs does not rebuild it.
            if (showBabyFragment == null) {
                showBabyFragment = new ShowBabyFragment();
                transaction.add(R.id.community_center_content, showBabyFragment);
            } else {
                transaction.show(showBabyFragment);
            }
            setLeftView();
            break;
        case 1:
            setCenterTitle(R.string.community_zone);
            if (communityFragment == null) {
                communityFragment = new CommunityFragment();
                transaction.add(R.id.community_center_content, communityFragment);
            } else {
                transaction.show(communityFragment);
            }
            setRightView();
            break;
        case 2:
            setCenterTitle(R.string.community_project_activity);
            if (projectFragment == null) {
                projectFragment = new ProjectFragment();
                transaction.add(R.id.community_center_content, projectFragment);
            } else {
                transaction.show(projectFragment);
            }
            setCenterView();
            break;
        default:
            break;
        }

        transaction.commit();
    }

    /**
     * 重置
     */
    private void setLeftView() {

        // Highlights the show-baby tab and gives the project and community tabs the normal
        // background, icon and text color.
        showbaby_View.setBackgroundResource(R.drawable.tabbar_selected_background);
        showbaby_btn.setBackgroundResource(R.drawable.first_selected);
        showbaby_tv.setTextColor(getResources().getColor(R.color.white));

        project_View.setBackgroundResource(R.drawable.tabbar_normal_background);
        project_btn.setBackgroundResource(R.drawable.project_select);
        project_tv.setTextColor(getResources().getColor(R.color.community_text_color));

        comm_View.setBackgroundResource(R.drawable.tabbar_normal_background);
        comm_btn.setBackgroundResource(R.drawable.second_normal);
        comm_tv.setTextColor(getResources().getColor(R.color.community_text_color));
    }

    /**
     * 重置
     */
    private void setCenterView() {

        // Highlights the project tab (index 2) and resets the show-baby and community tabs to
        // normal.
        showbaby_View.setBackgroundResource(R.drawable.tabbar_normal_background);
        showbaby_btn.setBackgroundResource(R.drawable.first_normal);
        showbaby_tv.setTextColor(getResources().getColor(R.color.community_text_color));

        project_View.setBackgroundResource(R.drawable.tabbar_selected_background);
        project_btn.setBackgroundResource(R.drawable.project_background);
        project_tv.setTextColor(getResources().getColor(R.color.white));

        comm_View.setBackgroundResource(R.drawable.tabbar_normal_background);
        comm_btn.setBackgroundResource(R.drawable.second_normal);
        comm_tv.setTextColor(getResources().getColor(R.color.community_text_color));
    }

    /**
     * 重置
     */
    private void setRightView() {
        // Highlights the community tab (index 1) and resets the show-baby and project tabs to
        // normal.
        showbaby_View.setBackgroundResource(R.drawable.tabbar_normal_background);
        showbaby_btn.setBackgroundResource(R.drawable.first_normal);
        showbaby_tv.setTextColor(getResources().getColor(R.color.community_text_color));

        project_View.setBackgroundResource(R.drawable.tabbar_normal_background);
        project_btn.setBackgroundResource(R.drawable.project_select);
        project_tv.setTextColor(getResources().getColor(R.color.community_text_color));

        comm_View.setBackgroundResource(R.drawable.tabbar_selected_background);
        comm_btn.setBackgroundResource(R.drawable.second_selected);
        comm_tv.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 隐藏所有的Fragment
     * 
     * @param transaction
     *            用于对Fragment进行操作
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already created are hidden; a tab never selected still has a null field
        // and is skipped.
        if (showBabyFragment != null) {
            transaction.hide(showBabyFragment);
        }
        if (communityFragment != null) {
            transaction.hide(communityFragment);
        }
        if (projectFragment != null) {
            transaction.hide(projectFragment);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared image loader's memory cache before the activity is torn down.
        ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }

    /** 数据恢复 **/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the tab index is stored, under the key that onRestoreInstanceState reads back.
        outState.putInt("position", position);
    }

    /** 数据恢复 **/
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // onCreate has already shown tab 0 by now; the restored index then selects the saved tab
        // instead.
        position = savedInstanceState.getInt("position");
        setTabSelection(position);
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (windowFlag) {
            windowFlag = false;
            // Each of the three tabs gets a third of the screen width. For example, 1080 px gives
            // 360 px each, and integer division drops any remainder.
            int perWidth = ScreenUtil.SCREENWIDTH / 3;

            RelativeLayout.LayoutParams sLp = (RelativeLayout.LayoutParams) showbaby_View.getLayoutParams();
            sLp.width = perWidth;
            showbaby_View.setLayoutParams(sLp);

            RelativeLayout.LayoutParams pLp = (RelativeLayout.LayoutParams) project_View.getLayoutParams();
            pLp.width = perWidth;
            project_View.setLayoutParams(pLp);

            RelativeLayout.LayoutParams cLp = (RelativeLayout.LayoutParams) comm_View.getLayoutParams();
            cLp.width = perWidth;
            comm_View.setLayoutParams(cLp);

            // Both heights are read as measured at this moment, before the new tab widths have
            // been laid out.
            int contentHeight = contentLayout.getMeasuredHeight();

            int msgboxHeight = project_View.getMeasuredHeight();
            // The content frame shrinks by the project tab's height minus 15 dp, and is left alone
            // if either height is not yet measured. Example: content 1000 px, tab 150 px and 15 dp
            // = 45 px at density 3 give 1000 - (150 - 45) = 895 px.
            if (contentHeight > 0 && msgboxHeight > 0) {
                RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                contentLp.height = contentHeight - (msgboxHeight - ToolUtil.dpTopx(this, 15));
                contentLayout.setLayoutParams(contentLp);
            }
        }
    }

    @Override
    protected void onStop() {
        // The flag stops saves from overlapping, and the saveInfo calls run off the main thread so
        // stopping does not wait for them.
        if (curSaveFlag) {
            curSaveFlag = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (showBabyFragment != null) {
                        showBabyFragment.saveInfo();
                    }
                    if (communityFragment != null) {
                        communityFragment.saveInfo();
                    }
                    if (projectFragment != null) {
                        projectFragment.saveInfo();
                    }
                    curSaveFlag = true;
                }
            }).start();
        }
        super.onStop();

        // After the save starts, checkLayout is called on each created fragment (for
        // CommunityFragment this ends a running refresh or load-more). Then
        // RequestManager.cancelAll is given this activity.
        if (showBabyFragment != null) {
            showBabyFragment.checkLayout();
        }

        if (projectFragment != null) {
            projectFragment.checkLayout();
        }

        if (communityFragment != null) {
            communityFragment.checkLayout();
        }
        RequestManager.cancelAll(this);
    }
}
