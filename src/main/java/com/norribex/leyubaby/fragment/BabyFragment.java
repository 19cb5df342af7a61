/*
 * Hosts a ViewPager with one GrowTimeFragment page per baby of the UserBean given to newInstance,
 * up to two. newInstance packs title, type and user into the arguments, onCreate reads them back,
 * and onCreateView builds the pages from them. When the user switches page, the listener may post
 * a StateMsgEvent with the page index and hands that page's view to
 * GrowingTimeActivity.mStickyNavLayout, which also becomes mView. updateListView forwards a
 * comment event to whichever page is current.
 */
package com.norribex.leyubaby.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norribex.leyubaby.GrowingTimeActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.StateMsgEvent;
import com.norribex.leyuobject.UserBean;
import com.norribex.tool.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *包含宝宝成长页面的Fragment
 */
public class BabyFragment extends Fragment {

    //两个baby的界面GrowTimeFragment
    public GrowTimeFragment baby1,baby2;

    //装fragment的包含关系的list
    private List<GrowTimeFragment> mFragments;

    private ViewPager vp;

    private TextView tv;

    private FragmentPagerAdapter adapter;

    //创建了一个现在显示view的字段，这个是用来进行左右滑动和头布局的同步联动的一个字段
    private View mView = null;

    private String mTitle;
    private long mFragmentType;
    /**
     * Required by initGrowTimeView, which reads info.getBabies() without checking info itself.
     */
    private UserBean info;

    /**
     * Values travel in the fragment arguments, which the platform keeps when it recreates the
     * fragment; onCreate reads them back by the same keys.
     */
    public static BabyFragment newInstance(String title, UserBean info, long type) {
        BabyFragment fragment = new BabyFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putLong("type", type);
        args.putSerializable("info", info);

        fragment.setArguments(args);
        return fragment;
    }
    public BabyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            mFragmentType = getArguments().getLong("type");
           info = (UserBean) getArguments().getSerializable("info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.babyfragment, container, false);
        LogUtil.e("GrowTimeActivity生命周期", "333333333333333333333333");

        initGrowTimeView(v);

        return v;
    }

    /**
     * mView is set only in onPageSelected, so this returns null until that listener has run.
     */
    public View getMyView(){
        return mView;
    }

    public void updateListView(CommentMsgEvent msg) {
        // Page 0 is baby1 and page 1 is baby2; any other index is ignored.
        if(vp.getCurrentItem() == 0){
            baby1.updateListView(msg);
        }else if(vp.getCurrentItem() == 1){
            baby2.updateListView(msg);
        }
    }


    private void initGrowTimeView(View view) {

        vp = (ViewPager) view
                .findViewById(R.id.id_stickynavlayout_innerscrollview);

        // 将Fragment填充到ViewPager
        mFragments = new ArrayList<GrowTimeFragment>();
        // The first page exists only when the babies array is present and its first entry has an
        // id; a non-null array must hold at least one entry, since index 0 is read directly.
        if (info.getBabies()!=null&&info.getBabies()[0].getBaby_id() != null) {
            baby1 = GrowTimeFragment.newInstance(info.getBabies()[0].getBaby_id(), info, mFragmentType, true, 4,info.getBabies()[0].getBirth());
            mFragments.add(baby1);
            // The second page is added only after the first, so baby2 is never set without baby1.
            if(info.getBabies().length > 1 && info.getBabies()[1].getBaby_id() != null){
                baby2 = GrowTimeFragment.newInstance(info.getBabies()[1].getBaby_id(), info, mFragmentType, false, 5,info.getBabies()[1].getBirth());
                mFragments.add(baby2);
            }
        }

        // The page count follows mFragments, so the pager has 0, 1 or 2 pages.
        adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                LogUtil.e("vp当前位置", "位置为：" + i);
                View aview = null;
                switch (i) {
                    case 0:
                        aview = baby1.getMyView();
                        // Returning to page 0 posts StateMsgEvent(0) only when there is more than
                        // one baby, while page 1 always posts StateMsgEvent(1).
                        if(info.getBabies() != null && info.getBabies().length > 1){
                            EventBus.getDefault().post(new StateMsgEvent(0));
                        }

                        break;
                    case 1:
                        aview = baby2.getMyView();
                        EventBus.getDefault().post(new StateMsgEvent(1));
                        break;
                }

                mView = aview;
                // The static sticky layout in GrowingTimeActivity must already exist here; it is
                // told which page view now scrolls.
                GrowingTimeActivity.mStickyNavLayout.setView(mView);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vp.setAdapter(adapter);
    }
}
