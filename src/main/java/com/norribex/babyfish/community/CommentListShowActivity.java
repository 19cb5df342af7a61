/*
 * Lists the users who liked a moment, starting from a list passed in the intent and fetching older
 * entries from the server when the user pulls up. The intent carries the initial list, the moment
 * id, a delay value and the createTime cursor; a negative cursor turns paging off. While the
 * server reports more, each page reply moves the cursor to the last entry's create_date. Tapping a
 * row opens that user's GrowingTimeActivity.
 */
package com.norribex.babyfish.community;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welnora.babyfish.gsonutil.CareAndCommentBean;
import com.welnora.babyfish.gsonutil.GsonUtils;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.MomentUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.dataview.PullToRefreshLayout;
import com.norribex.babyfish.info.BaseInfoActivity;
import com.norribex.babyfish.info.website.GrowingTimeActivity;
import com.norribex.leyubaby.R;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListShowActivity extends BaseInfoActivity implements
		AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

	private RefreshListview lv;
	Bundle b = null;
	/**
	 * Paging cursor, -1 until it is read from the intent; onLoading queries the server only while
	 * it is positive.
	 */
	private long createTime = -1;
	private List<CareAndCommentBean> mBeans;
	private String moment_id = null;
	private int network_delay = 0;
	private ShowPraiseListAdapter adapter;
	private PullToRefreshLayout mRefreshLayout;
	private int praiseMore = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.comment_list_layout);

		hidebtn_center();
		setCenterTitle("所有用户");
		hidebtn_right();

		// initView must come first, because initPraiseData already calls the refresh layout; the
		// adapter is built only after initPraiseData has filled mBeans.
		initView();
		initListener();
		initPraiseData();

		adapter = new ShowPraiseListAdapter(this, mBeans, lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

	}

	private void initListener() {
		TopViewListener();
	}

	private void initPraiseData() {
		mBeans = ((SaveList) getIntent().getSerializableExtra("praise")).serialBeans;
		// Sorts the list taken from the intent in place, in the reverse of the beans' natural
		// order.
		Collections.sort(mBeans, Collections.reverseOrder());

		b = getIntent().getExtras();
		createTime = b.getLong("createTime", -1);
		// Without a cursor there is nothing more to page, so both refresh and load are closed
		// right away.
		if (createTime < 0) {
			mRefreshLayout.refreshFinished(0);
			mRefreshLayout.loadFinihsed(0, true);
		}
		moment_id = b.getString("moment_id");
		network_delay = b.getInt("network_delay");
	}

	private void initView() {
		mRefreshLayout = (PullToRefreshLayout) this
				.findViewById(R.id.id_comment_pullLayout);
		mRefreshLayout.setOnRefreshListener(this);

		lv = (RefreshListview) findViewById(R.id.id_comment_activity_lv);
		lv.setPullDown(false);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On returning from another screen, any refresh or load indicator left open is closed.
		checkLayout();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		checkLayout();
		Class<?> c = GrowingTimeActivity.class;
		CareAndCommentBean bean = mBeans.get(position);
		Bundle b = MomentUtil.entranceGrowTimeActivity(bean.getUser(), bean
				.getUser().getBabies());
		startActivityAtAnimation(this, c, 0, 0, null, false, 0, null, b);
	}

	protected void handlePraiseResult(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// getInt throws when more_cares is missing; that lands in the catch block and reports
			// a failed load.
			praiseMore = jsonObject.getInt("more_cares");
			if (jsonObject.has("cares")) {// 点赞信息
				List<CareAndCommentBean> careBeans = GsonUtils.gsonToList(
						jsonObject.getJSONArray("cares").toString(),
						CareAndCommentBean.class);
				LogUtil.e("测试错误", "结果为：" + careBeans.toString());
				if (careBeans.size() > 0) {
					adapter.addData(careBeans);
				}
				if (praiseMore > 0) {// 还有更多：下次从最后一条的时间继续加载
					createTime = careBeans.get(careBeans.size() - 1)
							.getCreate_date();
					mRefreshLayout.loadFinihsed(0, false);
				} else {
					mRefreshLayout.loadFinihsed(0, true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mRefreshLayout.loadFinihsed(1, false);
		}
	}

	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
		// There are three outcomes. With a cursor and a network, the next page is requested. With
		// a cursor but no network, a toast is shown and the load fails. Without a cursor, the load
		// is closed with the same true flag used when the server reports no more entries.
		if (createTime > 0 && ToolUtil.isNetworkAvailable(this)) {
			PublishMessageUtil.selectAllCaresAndComment(moment_id, createTime,
					network_delay, this, new PublishMessageUtil.OnNetWorkListener() {
						@Override
						public void handleResult(String result) {
							if (result != null) {
								handlePraiseResult(result);
							}
						}
					}, "https://api.social-service.example/mCloud_Social/v1/moments/get_cares");
		} else if (createTime > 0) {
			Toast.makeText(this, "当前没有网络!", 1000).show();
			mRefreshLayout.loadFinihsed(1, false);
		} else {
			mRefreshLayout.loadFinihsed(1, true);
		}
	}

	private void checkLayout() {
		// 2: refreshing, 4: loading
		if (mRefreshLayout.mCurrentState == 2) {
			mRefreshLayout.refreshFinished(1);
		} else if (mRefreshLayout.mCurrentState == 4) {
			mRefreshLayout.loadFinihsed(1, false);
		}
	}
}
