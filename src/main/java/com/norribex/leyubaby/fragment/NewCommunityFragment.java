/*
 * Builds a tabbed pager of CircleContentFragment pages: a first page created from the current
 * user's id, then one page per circle. Circles cached in LeyuDB are shown at once, and when the
 * network is available the fetched list replaces them, sorted, and is marked for writing back in
 * saveInfo. The lists mFragments, titles and beans are shared by initData, the network callback,
 * setFragments and the forwarding methods. initView must run before initData because initData uses
 * mIndicator, mViewPager, mDialog and publishCard. Comment and card events go to the first page
 * whose visible() is true, and moment events go to the page whose circle id matches.
 */
package com.norribex.leyubaby.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.NewEditCardActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.SearchProjectActivity;
import com.norribex.leyuobject.CardMsgEvent;
import com.norribex.leyuobject.CircleBean;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentEvent;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.pullview.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewCommunityFragment extends MyBaseFragment {
	private List<Fragment> mFragments;
	private List<String> titles;
	private ViewPagerIndicator mIndicator;
	private ViewPager mViewPager;
	private FragmentPagerAdapter adapter;
	private MomentDialog mDialog;
	private ImageView topLeft, topRightSearch;
	private TextView topRight;
	private List<CircleBean> beans;
	private FragmentManager fm;
	private Button publishCard;
	/**
	 * Set only when the network returns a non-empty list and cleared by saveInfo, so the fetched
	 * circles are written to the database once per successful load.
	 */
	private boolean saveFlag = false;

	public static NewCommunityFragment newInstance() {
		NewCommunityFragment fragment = new NewCommunityFragment();
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view;
		// Only a fresh creation inflates the layout and builds the pages; on restored state the
		// base class view is returned and none of these fields are assigned.
		if (savedInstanceState == null) {
			view = inflater.inflate(R.layout.new_circle_layout, container, false);
			initView(view);
			initData();
		} else {
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		return view;
	}

	private void initData() {
		mFragments = new ArrayList<Fragment>();
		titles = new ArrayList<String>();
		beans = new ArrayList<CircleBean>();
		// The indicator is bound to the pager with tab 0 selected before any adapter or titles
		// exist; titles are pushed later through setTabItemTitles.
		mIndicator.setViewPager(mViewPager, 0);
		fm = getChildFragmentManager();
		adapter = new FragmentPagerAdapter(fm) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int positon) {
				return mFragments.get(positon);
			}

			@Override
			public int getItemPosition(Object object) {
				// Reporting POSITION_NONE for every page makes the pager drop and re-request all
				// pages on notifyDataSetChanged, so the list swapped in by setFragments is shown
				// instead of pages cached by position.
				return POSITION_NONE;
			}

		};
		mViewPager.setAdapter(adapter);
		List<CircleBean> dbBeans = LeyuDB.getInstance().getCircle();
		// Cached circles give tabs at once; titles and mFragments stay parallel, with the fixed
		// first title matching the user-id page and then one entry per bean.
		if (dbBeans != null && dbBeans.size() > 0) {
			titles.add("精选");
			CircleContentFragment mFragment = CircleContentFragment
					.newInstance(GlobalUserInfo.getInstance().getUserInfo().getUser_id());
			mFragments.add(mFragment);
			beans.addAll(dbBeans);
			for (int i = 0; i < beans.size(); i++) {
				CircleBean bean = beans.get(i);
				// A tag accepted by checkString is the tab title; otherwise the first two
				// characters of the title are used, so a title "ABCD" with no tag gives "AB".
				if (ToolUtil.checkString(bean.getTag())) {
					titles.add(bean.getTag());
				} else {
					// Titles shorter than two characters are used whole.
					titles.add(bean.getTitle().substring(0, Math.min(2, bean.getTitle().length())));
				}
				CircleContentFragment fragment = CircleContentFragment.newInstance(bean.getCircle_id());
				mFragments.add(fragment);
			}
			adapter.notifyDataSetChanged();
			mIndicator.setTabItemTitles(titles);
		}
		// The dialog is dismissed either in the network callback or in the offline branch below.
		mDialog.show();
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			NetInfoHandle.getInstance().getLeyuCircleList(mContext, 0, new NetInfoHandle.OnMultiNetWorkListener() {
				@SuppressWarnings("unchecked")
				@Override
				public <T> void handleResult(T isSuccess, T results, T flag) {
					mDialog.dismiss();
					// On failure or an empty result the cached tabs, if any, are left as they are.
					if ((boolean) isSuccess) {
						List<CircleBean> resultBeans = (List<CircleBean>) results;
						if (resultBeans != null && resultBeans.size() > 0) {
							saveFlag = true;
							beans.clear();
							titles.clear();
							beans.addAll(resultBeans);
							// Only fetched circles are sorted, by CircleBean's own ordering;
							// cached ones are shown in database order.
							Collections.sort(beans);
							// A new list is built so setFragments can still remove the old child
							// fragments held in mFragments before swapping.
							List<Fragment> currentFragments = new ArrayList<Fragment>();
							titles.add("精选");
							CircleContentFragment mFragment = CircleContentFragment
									.newInstance(GlobalUserInfo.getInstance().getUserInfo().getUser_id());
							currentFragments.add(mFragment);
							for (int i = 0; i < beans.size(); i++) {
								CircleBean bean = beans.get(i);
								if (ToolUtil.checkString(bean.getTag())) {
									titles.add(bean.getTag());
								} else {
									titles.add(bean.getTitle().substring(0, Math.min(2, bean.getTitle().length())));
								}
								CircleContentFragment fragment = CircleContentFragment
										.newInstance(bean.getCircle_id());
								currentFragments.add(fragment);
							}
							setFragments(currentFragments);
							mIndicator.setTabItemTitles(titles);
						}
					}
				}
			});
		} else {
			mDialog.dismiss();
			Toast.makeText(mContext, R.string.code_no_netwrok, Toast.LENGTH_SHORT).show();
		}
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The publish button is hidden on the first page and shown on every circle page.
				if (position == 0) {
					publishCard.setVisibility(View.GONE);
				} else {
					if (publishCard.getVisibility() != View.VISIBLE) {
						publishCard.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Removes every current page from the child manager and runs the transaction at once, so the
	 * adapter finds no stale fragments when notified. mFragments is refilled in place because the
	 * adapter reads that same list. Does nothing before initData has created the list.
	 */
	public void setFragments(List<Fragment> fragments) {
		if (mFragments != null) {
			FragmentTransaction transaction = fm.beginTransaction();
			for (Fragment fragment : mFragments) {
				transaction.remove(fragment);
			}
			transaction.commit();
			fm.executePendingTransactions();
			mFragments.clear();
			mFragments.addAll(fragments);
			adapter.notifyDataSetChanged();
		}
	}

	private void initView(View v) {
		LinearLayout topRl = (LinearLayout) v.findViewById(R.id.id_show_circle_rl);
		topRl.setPadding(0, ToolUtil.getStatusBarHeight(mContext), 0, 0);
		topLeft = (ImageView) v.findViewById(R.id.id_left);
		topRight = (TextView) v.findViewById(R.id.id_right);
		topRightSearch = (ImageView) v.findViewById(R.id.id_right_search);
		publishCard = (Button) v.findViewById(R.id.id_publish_card);
		topLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		publishCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < mFragments.size(); i++) {
					// Casts assume every page is a CircleContentFragment.
					Log.e("onclick" + i, String.valueOf(((CircleContentFragment) mFragments.get(i)).visible()));
				}
				Intent intent = new Intent(mContext, NewEditCardActivity.class);
				intent.putExtra("circleType", 1);
				startActivity(intent);
			}
		});
		topRightSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SearchProjectActivity.class);
				intent.putExtra("searchType", 1);
				startActivity(intent);
			}
		});
		// Created here because initData shows it straight away.
		mDialog = new MomentDialog(mContext);
		mIndicator = (ViewPagerIndicator) v.findViewById(R.id.id_new_circle_title);
		mViewPager = (ViewPager) v.findViewById(R.id.id_new_circle_content);
	}

	/**
	 * Writes the circle list only after a fresh network load, then asks every page to save its own
	 * state.
	 */
	public void saveInfo() {
		if (saveFlag) {
			saveFlag = false;
			if (beans != null && beans.size() > 0) {
				LeyuDB.getInstance().saveCircleBean(beans);
			}
		}
		for (int i = 0; i < mFragments.size(); i++) {
			((CircleContentFragment) mFragments.get(i)).saveInfo();
		}
	}

	public void checkLayout() {
		for (int i = 0; i < mFragments.size(); i++) {
			((CircleContentFragment) mFragments.get(i)).checkLayout();
		}
	}

	/**
	 * Delivers the comment event to the first page whose visible() is true, and to no page if none
	 * is.
	 */
	public void updateListView(CommentMsgEvent msg) {
		for (int i = 0; i < mFragments.size(); i++) {
			if (((CircleContentFragment) mFragments.get(i)).visible()) {
				((CircleContentFragment) mFragments.get(i)).updataItem(msg);
				break;
			}
		}
	}

	public void publishCard(CardMsgEvent msg) {
		for (int i = 0; i < mFragments.size(); i++) {
			if (((CircleContentFragment) mFragments.get(i)).visible()) {
				((CircleContentFragment) mFragments.get(i)).publishCard(msg);
				break;
			}
		}
	}
    /**
     * Pages whose circle id fails checkString are skipped; the event goes to the first page whose
     * id equals the event's circle id.
     */
    public void handleMoment(MomentEvent msg) {
    	for (int i = 0; i < mFragments.size(); i++) {
    		if(!ToolUtil.checkString(((CircleContentFragment) mFragments.get(i)).getCircleId())){
    			continue;
    		}
			if (((CircleContentFragment) mFragments.get(i)).getCircleId().equals(msg.getCircleId())) {
				((CircleContentFragment) mFragments.get(i)).handleMoment(msg);
				break;
			}
		}
    }
}
