/*
 * Shows the current user's favorite moments in a pull-to-refresh list that pages from the server,
 * and opens a detail screen when an item is tapped. onCreate reads the user id and calls initView,
 * which wires the refresh layout, list and adapter and then calls loadDatas for the first page.
 * onLoading fetches later pages while nextPageFlag is true. Both paths append into mBeans, the
 * list the adapter also holds. Most item callbacks go through startComment, which starts
 * DetailActivity with type "detail_my_collect"; onEventMainThread applies events carrying that
 * type back to the adapter.
 */
package com.norribex.leyubaby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norribex.leyubaby.adapter.CollectAdapter;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentBean;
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

/**
 * 我的收藏
 * 
 */
public class MyCollectActivity extends Base_Bar_Activity implements
		PullToRefreshLayout.OnRefreshListener, CollectAdapter.OnBabyDataAdapterCallback,
		AdapterView.OnItemClickListener {

	/**
	 * Wraps mBeans itself, so every append into mBeans must be followed by notifyDataSetChanged
	 * before the list shows it.
	 */
	private CollectAdapter mAdapter;
	private RefreshListview lv;
	/**
	 * Same instance the adapter was built with; the click callbacks use their index as a position
	 * in this list.
	 */
	private List<MomentBean> mBeans = null;
	private String user_id;
	private MomentDialog dialog;
	/**
	 * Stays false until a successful page response sets it from the server's next-page value, so
	 * pull-up loading requests nothing before the first page arrives.
	 */
	private boolean nextPageFlag;
	private PullToRefreshLayout mPullToRefreshLayout;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_card_layout);
		mContext = this;
		// Requires GlobalUserInfo to already hold a user here, since getUserInfo() is dereferenced
		// directly.
		user_id = GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id();
		initView();
	}

	/**
	 * Only events typed "detail_my_collect" (the tag startComment puts in the bundle) update the
	 * item at the event's index with its event type and count; other events are ignored.
	 */
	public void onEventMainThread(CommentMsgEvent msg) {

		Log.e("growtime返回信息", "信息为：" + msg.toString());

		if (msg != null && msg.getType().equals("detail_my_collect")) {
			mAdapter.updateItem(msg.getIndex(), msg.getEventType(),
					msg.getNum());
		}
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		setActionBarTitle("我的收藏");
		setShowActionBarRigth(false);
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.id_stickynavlayout_viewpager);
		mPullToRefreshLayout.setOnRefreshListener(this);

		lv = (RefreshListview) findViewById(R.id.id_stickynavlayout_innerscrollview);
		// onRefreshing is empty, so pulling down never reloads; new data arrives only through the
		// first load and pull-up paging.
		lv.setPullDown(false);
		mBeans = new ArrayList<MomentBean>();

		mAdapter = new CollectAdapter(mContext, mBeans, lv);
		mAdapter.setOnBabyDataAdapterCallback(this);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);

		// The dialog is created after the request starts, but it is first used in startComment,
		// which only user taps trigger.
		loadDatas();
		dialog = new MomentDialog(mContext);

	}

	/**
	 * 加载第一页数据
	 */
	private void loadDatas() {

		// When offline, no request is made and the layout is closed as SUCCEED, which leaves the
		// list empty.
		if (NetWorkUtil.isNetworkAvailable(mContext)) {

			// A cursor of 0 asks for the first page; onLoading passes the last item's
			// getHeadType() instead.
			NetInfoHandle.getInstance().selectUserFavoriteInfo(mContext,
					0L, new NetInfoHandle.OnMultiNetWorkListener() {
						@Override
						public <T> void handleResult(T flag, T resultBeans,
								T nextFlag) {
							// All three callback values share the type parameter T, so each is
							// cast at runtime to the type this listener expects.
							if ((Boolean) flag) {
								nextPageFlag = (Boolean) nextFlag;

								@SuppressWarnings("unchecked")
								List<MomentBean> tempBeans = (List<MomentBean>) resultBeans;
								// If ToolUtil.checkList rejects the page, nothing is appended, but
								// the refresh still ends as SUCCEED.
								if (ToolUtil.checkList(tempBeans)) {
									mBeans.addAll(tempBeans);
									mAdapter.notifyDataSetChanged();

								} 
								mPullToRefreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);

							} else {
								mPullToRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
							}

						}
					});
		} else {

			mPullToRefreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);

		}

	}

	/**
	 * isShow travels to the detail screen unchanged, and index comes back in the event that
	 * onEventMainThread uses to update the row.
	 */
	public void startComment(final MomentBean itemObj,final int index,final boolean isShow) {
		
		// Closes any pull-up or refresh that is still in progress before leaving this screen.
		checkLayout();
		dialog.show();
	
		final MomentBean obj = itemObj;
		Bundle bundle = new Bundle();
		// Temperature arrays longer than 400 entries are serialized to a file named after the
		// moment id. Once the file is in place they are dropped from the bean before it is put in the bundle.
		if(obj.getTemperatures()!=null&&obj.getTemperatures().length>400)
		{
			boolean saved = true;
			// For example, a moment id of 42 gives "<dir>/42.txt" under the Leyu/tempBean
			// directory.
			String path=BitmapUtil.getRealDirPath("Leyu/tempBean")+File.separator+itemObj.getMoment_id()+".txt";
			Log.e("温度存取路径", "path = "+path);
			File file = new File(path);
			// An existing file is reused without being rewritten, and saved stays true, so the
			// array is still removed from the bean.
			if (!file.exists()) { 
				Log.e("温度存取路径", "1111111111111111");
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(path);
					ObjectOutputStream oos=new ObjectOutputStream(fos);
					oos.writeObject(obj.getTemperatures());
					oos.close();
				} catch (Exception e) {
					e.printStackTrace();
					// After a failed write, the partial file is deleted so the next call writes it
					// again, and the bean keeps its array.
					saved = false;
					try {
						if (fos != null) fos.close();
					} catch (Exception e1) {
					}
					file.delete();
				}
				
			}
			if (saved) {
				// obj is the same object held in mBeans, so the list item itself loses its
				// temperatures here.
				obj.setTemperatures(null);
				obj.setInSuccessNum(-5);
			}
		}
		// The "type" value here is the tag onEventMainThread matches on when changes come back.
		bundle.putSerializable("item", obj);
		bundle.putInt("position", index);
		bundle.putString("type", "detail_my_collect");
		bundle.putBoolean("isShow", isShow);
		Intent intent = new Intent(mContext, DetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		dialog.dismiss();
	
		
		
	}
	
	/**
	 * 检查下拉layout的状态
	 */
	public void checkLayout() {
		// A refreshing layout is closed as a refresh and a loading one as a load, both with
		// result 1. Any other state is left untouched.
		if (mPullToRefreshLayout.mCurrentState == PullToRefreshLayout.REFRESHING) {
			mPullToRefreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
		} else if (mPullToRefreshLayout.mCurrentState == PullToRefreshLayout.LOADING) {
			mPullToRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
		}

	}



	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
	}
	/**
	 *  上拉加载方法
	 */
	@Override
	public void onLoading(final PullToRefreshLayout pullToRefreshLayout) {
		// Once the server reports no next page, loading just ends with loadFinihsed(SUCCEED, true) and
		// no request is made.
		if (nextPageFlag) {
			if (NetWorkUtil.isNetworkAvailable(mContext)) {
				// An empty list falls back to cursor 0, the same as the first page.
				long time = 0;
				if (mAdapter != null && mAdapter.getCount() > 0) {
					time = mAdapter.getItem(mAdapter.getCount() - 1).getHeadType();
				}
				NetInfoHandle.getInstance().selectUserFavoriteInfo(mContext,time,
						new NetInfoHandle.OnMultiNetWorkListener() {

							@Override
							public <T> void handleResult(T flag,
									T resultBeans, T nextFlag) {
								if ((Boolean) flag) {
									nextPageFlag = (Boolean) nextFlag;

									@SuppressWarnings("unchecked")
									List<MomentBean> tempBeans = (List<MomentBean>) resultBeans;
									if (ToolUtil.checkList(tempBeans)) {
										mBeans.addAll(tempBeans);
										mAdapter.notifyDataSetChanged();

									} 
									// The second argument is true when the server reports no
									// further page.
									mPullToRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, !nextPageFlag);

								}  else {

									mPullToRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
								}
							}							
						});			

			} else {
				mPullToRefreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);

			}

		} else {

			mPullToRefreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);

		}

	}
	/**
	 * listView的item点击回调事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as an index into mBeans.
		startComment(mBeans.get(position),position,false);
	}

	/**
	 * bean头像和名字的点击事件
	 */
	@Override
	public void onHeadCallback(MomentBean dataobj, int index) {
		
	}
	/**
	 * bean点赞的点击事件
	 */
	@Override
	public void onPraiseCallback(MomentBean bean, final int position) {
		// An item that is not yet liked sends a like request; an item that is already liked opens
		// the detail screen instead.
		if (!bean.isCared()) {
			NetInfoHandle.getInstance().sendCareComment(mContext,
					bean.getMoment_id(), bean.getInner_type(), true,
					new NetInfoHandle.OnUserNetWorkListener() {
						@Override
						public <T> void handleResult(boolean flag, T result) {

							if (flag) {
								// Adds one to the item's CARE count in the adapter and shows the
								// like toast.
								mAdapter.updateItem(position, ToolUtil.CARE, 1);
								ToastUtil.showPriseToast(mContext);

							} else {
								// On failure the adapter's praise state for that row is reverted
								// and an error toast is shown.
								mAdapter.updateFailItemPraise(position);
								Toast.makeText(mContext, "点赞失败，请重试！",
										Toast.LENGTH_SHORT).show();
							}
						}
					});

		} else {
			startComment(bean,position,false);
		}
	}
	/**
	 * bean的留言点击事件
	 */
	@Override
	public void onMessageCallback(MomentBean dataobj, int index) {

		// Only the message callback opens the detail screen with isShow true.
		startComment(mBeans.get(index),index,true);
	}
	/**
	 * bean文字内容的点击事件
	 */
	@Override
	public void onContentCallback(MomentBean dataobj, int index) {
		startComment(mBeans.get(index),index,false);

	}
	/**
	 * bean的text空白处点击事件
	 */
	@Override
	public void onItemCallback(MomentBean dataobj, int index) {

		startComment(mBeans.get(index),index,false);

	}
	/**
	 * bean的左右点击回调事件
	 */
	@Override
	public void onItemBlankCallback(MomentBean dataObj, int index) {
		startComment(mBeans.get(index),index,false);

	}

}
