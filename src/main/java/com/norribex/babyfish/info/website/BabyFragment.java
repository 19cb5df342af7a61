/*
 * Shows up to two child GrowTimeFragment pages in a ViewPager, one for each of the first two baby
 * ids in the TmpInfo passed through the fragment arguments. newInstance packs the title, type and
 * info into arguments, onCreate reads them back, and onCreateView inflates the layout and builds
 * the pager. Selecting a page posts a StateMsgEvent on EventBus and hands that child's view to the
 * activity's static sticky layout. updateListView sends comment events on to the child chosen by
 * grow type.
 */
package com.norribex.babyfish.info.website;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.community.CommentMsgEvent;
import com.norribex.babyfish.community.TmpInfo;
import com.norribex.leyubaby.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass
 */
public class BabyFragment extends Fragment {

    /**
     * baby1 is built from the first id with flag true and grow type 4, baby2 from the second id
     * with flag false and grow type 5; baby2 stays null when only one id exists.
     */
    public GrowTimeFragment baby1;
    public GrowTimeFragment baby2;
    private FragmentPagerAdapter adapter;
    private List<GrowTimeFragment> mFragments;

    private ViewPager vp;

    private long mFragmentType;
    private String mTitle;
    /**
     * Set only in onPageSelected, so getMyView returns null until a page has been selected.
     */
    private View mView = null;
    private TextView tv;
    private TmpInfo info;

    public BabyFragment() {
    }

    /**
     * The argument keys "title", "type" and "info" must match those read back in onCreate.
     */
    public static BabyFragment newInstance(String param1, TmpInfo info, long type) {
        BabyFragment fragment = new BabyFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.babyfragment, container, false);

        LogUtil.e("GrowTimeActivity生命周期", "333333333333333333333333");

        initGrowTimeView(view);

        return view;
    }

    public View getMyView() {
        return mView;
    }

    /**
     * Grow type 4 goes to baby1 and 5 goes to baby2; any other value is ignored.
     */
    public void updateListView(CommentMsgEvent msg) {
        if (msg.getGrowType() == 4) {
            baby1.updateListView(msg);
        } else if (msg.getGrowType() == 5) {
            baby2.updateListView(msg);
        }
    }

    private void initGrowTimeView(View view) {
        vp = (ViewPager) view.findViewById(R.id.id_stickynavlayout_innerscrollview);

        mFragments = new ArrayList<>();

        // With no baby ids the list stays empty and the pager shows no pages; ids past the second
        // are never used.
        if (info.getBaby_ids() != null) {


            baby1 = GrowTimeFragment.newInstance(info.getBaby_ids()[0], info, mFragmentType, true, 4);
            mFragments.add(baby1);


            if (info.getBaby_ids().length > 1) {
                baby2 = GrowTimeFragment.newInstance(info.getBaby_ids()[1], info, mFragmentType, false, 5);
                mFragments.add(baby2);
            }

        }

        // The adapter reads mFragments live, and the child fragment manager keeps these pages
        // nested under this fragment.
        adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

        };
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("vp当前位置", "位置为：" + position);
                View tmpView = null;
                switch (position) {
                    case 0:

                        tmpView = baby1.getMyView();
                        // Page 0 posts StateMsgEvent(0) only when more than one baby name exists,
                        // while page 1 always posts StateMsgEvent(1).
                        if (info.getBaby_names() != null) {
                            if (info.getBaby_names().length > 1) {
                                EventBus.getDefault().post(new StateMsgEvent(0));
                            }
                        }

                        break;
                    case 1:
                        tmpView = baby2.getMyView();
                        EventBus.getDefault().post(new StateMsgEvent(1));
                        break;
                }

                mView = tmpView;
                // Keeps mView and the activity's static sticky layout pointed at the view of the
                // page just selected.
                GrowingTimeActivity.mStickyNavLayout.setView(tmpView);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vp.setAdapter(adapter);
    }


}
