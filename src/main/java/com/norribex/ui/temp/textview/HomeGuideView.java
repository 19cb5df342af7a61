/*
 * A list of moment cards built from MomentBean items, shown under a greeting image and a name/age
 * header. onFinishInflate inflates the layout into this view and binds a HomeGuideViewAdapter to
 * the PinnedHeaderListView. After that, addBeans replaces the rows and, once the next layout pass
 * has run, sets the list's height to the sum of its measured rows. This view is the adapter's
 * callback target. A praise tap sends a care request, a video tap may play the video, and every
 * other tap goes through startComment, which opens DetailActivity with the tapped bean. addBeans
 * and clearBeans dereference view fields unguarded, so they need onFinishInflate to have run.
 */
package com.norribex.ui.temp.textview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyubaby.DetailActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.VideoPlayActivity;
import com.norribex.leyubaby.adapter.HomeGuideViewAdapter;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.pullview.PinnedHeaderListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.velvonex.Tools.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class HomeGuideView extends RelativeLayout implements
		HomeGuideViewAdapter.OnGuideDataAdapterCallback {
	private ImageView guideview;
	private PinnedHeaderListView lv;
	private int count = 0;
	private HomeGuideViewAdapter adapter;
	/**
	 * Handed to the adapter at construction; no code here changes it afterwards, and new rows go
	 * through the adapter's methods instead.
	 */
	private List<MomentBean> beans;
	
	private Context mContext;
	private TextView babytime, babyage, more_time;
	private LinearLayout hometime_ll;
	private ImageLoader imgLoader = ImageLoader.getInstance();
	/** 发送状态弹框 */
	private MomentDialog momentDialog;

	public HomeGuideView(Context context) {
		super(context);
		mContext = context;

	}
	public HomeGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

	}

	public HomeGuideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

	}
	/**
	 * Inflating with this as root attaches the layout's children to this view. All view fields
	 * stay null until then, which is why the public setters check for null.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.homeguideview_layout, this);
		initView(v);
	}

	private void initView(View v) {
		hometime_ll = (LinearLayout) v.findViewById(R.id.hometime_ll);
		babytime = (TextView) v.findViewById(R.id.babytime);
		babyage = (TextView) v.findViewById(R.id.babyage);
		guideview = (ImageView) v.findViewById(R.id.guide_timeview);
		more_time = (TextView) v.findViewById(R.id.more_time);
		lv = (PinnedHeaderListView) v.findViewById(R.id.pinnedListView);
		beans = new ArrayList<MomentBean>();
		// The same adapter later serves as the list's scroll listener, so it must also implement
		// OnScrollListener.
		adapter = new HomeGuideViewAdapter(mContext,beans,lv,null);
		adapter.setOnGuideDataAdapterCallback(this);
		lv.setAdapter(adapter);

		lv.setOnScrollListener(adapter);
		momentDialog = new MomentDialog(mContext);
		// Both pull gestures are turned off. The list's height is set explicitly from its rows, so
		// it shows every row instead of scrolling inside itself.
		lv.setmCanPullDown(false);
		lv.setmCanPullUp(false);
	}

	public void showPinnedView() {
		lv.setVisibility(View.VISIBLE);
		hometime_ll.setVisibility(View.GONE);
	}

	/**
	 * A null argument leaves that field's current text unchanged.
	 */
	public void setGuideUserName(String name, String birth) {
		if (babytime != null && name != null) {
			babytime.setText(name);
		}
		if (babyage != null && birth != null) {
			babyage.setText(birth);
		}
	};

	/**
	 * 设置问候图片
	 * 
	 * @param url
	 */
	public void setGuideView(String url) {
		// An image load starts only when the view, url and loader are all non-null; otherwise the
		// previous image stays.
		if (guideview != null && url != null)
			if (imgLoader != null) {
				imgLoader.displayImage(url, guideview, getGuideImageOptions());
			}
	}

	/**
	 * Builds fresh options on each call. guide_default appears while loading, for an empty URI and
	 * on failure. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, and IN_SAMPLE_INT
	 * downsamples by an integer factor.
	 */
	public DisplayImageOptions getGuideImageOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.guide_default)
				.showImageForEmptyUri(R.drawable.guide_default)
				.showImageOnFail(R.drawable.guide_default).build();
		return options;
	}

	public void setOnSkipUrlListener(OnClickListener listener) {
		if (guideview != null && listener != null) {
			guideview.setOnClickListener(listener);
		}
	}

	public void setOnMoreTimeListener(OnClickListener listener) {
		if (more_time != null && listener != null) {
			more_time.setOnClickListener(listener);
		}
	}

	/**
	 * todayMoment hides the time header and any other value shows it. The load flag goes unchanged
	 * to clearAndAddData.
	 */
	public void addBeans(List<MomentBean> curBeans, boolean todayMoment,
			boolean load) {
		if (todayMoment) {
			if (hometime_ll.getVisibility() != View.GONE) {
				hometime_ll.setVisibility(View.GONE);
			}
		} else {
			if (hometime_ll.getVisibility() != View.VISIBLE) {
				hometime_ll.setVisibility(View.VISIBLE);
			}
		}
		adapter.clearAndAddData(curBeans, load);
		lv.setFocusable(false);
		// 测量listview高度
		ViewTreeObserver viewTree = lv.getViewTreeObserver();
		// A new listener is registered on each call and removes itself on its first callback. The
		// height is therefore recomputed once, after the new rows are laid out, rather than on
		// every later layout pass.
		viewTree.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				lv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				setListViewHeightBasedOnChildren5(lv);

			}
		});
	}

	/**
	 * Rounds to the nearest pixel, e.g. 40dp at density 3.0 gives 40*3+0.5 = 120.5, which casts to
	 * 120.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Walks the view tree depth-first, recursing into nested ViewGroups, and returns early for a
	 * null group. It returns nothing to the caller.
	 */
	private void getTextViews(ViewGroup viewGroup) {

		if (viewGroup == null)
			return;
		int hei = 0;
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i <= childCount; i++) {
			View childView = viewGroup.getChildAt(i);
			TextView contentTextView;
			if(childView instanceof  TextView && childView.getId()== R.id.dataView_content){

				contentTextView=(TextView)childView;
			}
			if (childView instanceof TextView) {

				TextView newDtv = (TextView) childView;
				hei +=  newDtv.getMeasuredHeight();

			} else if (childView instanceof ViewGroup) {
				getTextViews((ViewGroup)childView);
			}
		}
	}



	/**
	 * Creates a fresh view for every position (convertView null), measures it and adds up the
	 * heights, with no divider term. For example, rows of 200, 150 and 300 px give a list height
	 * of 650. If the adapter is null, nothing is changed.
	 */
	public void setListViewHeightBasedOnChildren5(PinnedHeaderListView listView) {
		HomeGuideViewAdapter listAdapter = (HomeGuideViewAdapter) listView
				.getAdapter();
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		int totalHeight = 0;
		if (listAdapter != null) {
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// The exact screen width makes wrapping text measure at the line count it will
				// have on screen.
				int wSpec = MeasureSpec.makeMeasureSpec(ToolUtil.SCREENWIDTH, MeasureSpec.EXACTLY);
				int hSpec = MeasureSpec.makeMeasureSpec(wSpec,MeasureSpec.UNSPECIFIED);
				listItem.measure(wSpec, hSpec);
				totalHeight += listItem.getMeasuredHeight();
			}
			params.height = totalHeight;
			listView.setLayoutParams(params);
			// addBeans passes lv here, so this relayouts the same list whose params were just set.
			lv.requestLayout();
		}
	}

	/**
	 * Counts beans of types 2, 3, 4 and 5. Per-type allowances of 88, 71 and 168 dp per bean are
	 * computed only when density is exactly 4.0, e.g. two type-2 beans give 88*4*2 = 704 px; at
	 * any other density they stay 0. The list height is the measured rows of head types 0 and 1
	 * minus that allowance.
	 */
	public void setListViewHeightBasedOnChildren4(PinnedHeaderListView listView,List<MomentBean> curBeans) {
		// 获取listview的adapter
		HomeGuideViewAdapter mAdapter = (HomeGuideViewAdapter) listView
				.getAdapter();
		if (mAdapter == null) {
			return;
		}

		int h=0,sh = 0,vh = 0,th= 0;
		dip2px(mContext, 40);
		for(MomentBean m: curBeans){
			if(m.getType() == 2){
				h++;
			}else if(m.getType() == 3){
				vh++;
			}else if(m.getType() == 4){
				th++;
			}else if(m.getType() == 5){
				sh++;
			}
		}

		int hHei = 0, vhHei = 0, shHei = 0, thHei = 0;
		float density = mContext.getResources().getDisplayMetrics().density;
		if (density==3.0){

		}else if(density==4.0){
			hHei = (int) (88 * density * h);
			vhHei = (int) (71 * density * vh);
			shHei = (int) (168 * density * sh);
		}

		int hs = hHei + vhHei + shHei - thHei;
		int hei = 0;
		int hs2=0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// 获取 listview的每一个item
			View mItemView = mAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED with size 0 for both axes, so each row takes its
			// natural size.
			mItemView.measure(0, 0);

			// Reads rows from the adapter field rather than mAdapter; the two are the same object
			// when listView is lv.
			if(adapter.getItem(i).getHeadType() == 0){
				hei += mItemView.getMeasuredHeight();
				if(i == 1){
					getTextViews((ViewGroup)mItemView);
				}
			}else if(adapter.getItem(i).getHeadType() == 1){
				hs2 += mItemView.getMeasuredHeight();
			}
		}

		// 获取listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height =hei+hs2  - (hs) ;
		// 设置高度
		listView.setLayoutParams(params);

	}

	/**
	 * Sets the list height to the sum of every head-type 0 and 1 row measured unconstrained,
	 * logging each row and the total.
	 */
	public void setListViewHeightBasedOnChildren3(PinnedHeaderListView listView) {
		// 获取listview的adapter
		HomeGuideViewAdapter mAdapter = (HomeGuideViewAdapter) listView
				.getAdapter();
		if (mAdapter == null) {
			return;
		}

	int hei=0;
		int hei2= 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// 获取 listview的每一个item
			View mItemView = mAdapter.getView(i, null, listView);
			mItemView.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// A spec value of 0 is the same UNSPECIFIED spec built just above, so this repeats
			// that measurement.
			mItemView.measure(0, 0);
			if(adapter.getItem(i).getHeadType() == 0){
				hei += mItemView.getMeasuredHeight();
			}else if(adapter.getItem(i).getHeadType() == 1){
				hei2 += mItemView.getMeasuredHeight();
			}
			log.e(mItemView.getMeasuredHeight() + "");
		}

		// 获取listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置高度
		params.height = hei +hei2 ;
		log.e("listview总高度=" + params.height);
		listView.setLayoutParams(params);
	}

	// listview 定义为Linearlayout时候动态设置高度
	public void setListViewHeightBasedOnChildren2(List<MomentBean> curBeans) {
		HomeGuideViewAdapter listAdapter = adapter;
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int adpHeight = 0;
		int num = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, lv);
			int measureWidth = MeasureSpec.makeMeasureSpec(lv.getWidth(),
					MeasureSpec.AT_MOST);
			listItem.measure(measureWidth, 0);
			if(adapter.getItem(i).getHeadType() == 0){
				totalHeight += listItem.getMeasuredHeight();
			}else if(adapter.getItem(i).getHeadType() == 1){
				num++;
				adpHeight += listItem.getMeasuredHeight();
			}



		}

		ViewGroup.LayoutParams params = lv.getLayoutParams();
		params.height = totalHeight
				+ (lv.getDividerHeight() * (listAdapter.getCount() - 1));
		lv.setLayoutParams(params);
	}



	// list的高度设置为wrap_content(xml中)时调用这个方法
	private void setListViewHeightBasedOnChildren(List<MomentBean> curBeans) {
		HomeGuideViewAdapter listAdapter = adapter;
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		int adpHeight = 0;
		int dateNum =0;
		int num =0;

		for(MomentBean bean:curBeans){
			if(bean.getText()!=null)
			dateNum++;
		}
		
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, lv);
			int measureWidth = MeasureSpec.makeMeasureSpec(lv.getWidth(),
					MeasureSpec.AT_MOST);
			listItem.measure(0, 0);
			if(adapter.getItem(i).getHeadType() == 0){
				totalHeight += listItem.getMeasuredHeight();
			}else if(adapter.getItem(i).getHeadType() == 1){
				num++;
				adpHeight = listItem.getMeasuredHeight();
			}

		}

		int size=0;

		if(dateNum>1){
			if(num>2){
				size=num+1;
			}else{
				size=num+2;
			}
		}else{
			size=num+dateNum;
		}

		ViewGroup.LayoutParams params = lv.getLayoutParams();
		params.height = totalHeight+adpHeight*(size);
		
		lv.setLayoutParams(params);
	}

	public void clearBeans() {
		adapter.clearAllData();
	}

	/**
	 * An uncared bean gets a care request. Success marks the row with CARE = 1, and failure
	 * reverts the row's praise state and shows a retry toast. An already cared bean opens the
	 * detail page without message focus. index is final so the anonymous listener can use it.
	 */
	@Override
	public void onPraiseCallback(MomentBean dataobj, final int index) {
		if (!dataobj.isCared()) {
			NetInfoHandle.getInstance().sendCareComment(mContext,
					dataobj.getMoment_id(), dataobj.getInner_type(), false,
					new NetInfoHandle.OnUserNetWorkListener() {
						@Override
						public <T> void handleResult(boolean isSuccess, T result) {
							if (isSuccess) {
								adapter.updateItem(index, ToolUtil.CARE, 1);
								ToastUtil.showPriseToast(mContext);
							} else {
								adapter.updateFailItemPraise(index);
								Toast.makeText(mContext,
										"点赞失败，请重试！", Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
		} else {
			startComment(dataobj, index, false);
		}
	}

	/**
	 * Message, content, item and blank-area taps all open the detail page with isShow true.
	 */
	@Override
	public void onMessageCallback(MomentBean dataobj, int index) {
		startComment(dataobj, index, true);
	}

	@Override
	public void onContentCallback(MomentBean dataobj, int index) {
		startComment(dataobj, index, true);
	}

	@Override
	public void onItemCallback(MomentBean dataobj,int index) {
		startComment(dataobj, index, true);
	}

	@Override
	public void onItemBlankCallback(MomentBean dataobj,int index) {
		startComment(dataobj, index, true);
	}

	/**
	 * A type-6 bean plays its video only if it has at least one photo, whose big image path is
	 * passed with it; with no photos the tap does nothing. Every other type opens the detail page.
	 */
	@Override
	public void onVideoCallback(MomentBean dataObj, int index) {
		if (dataObj.getType() == 6) {
			if (dataObj.getPhotoPic() != null && dataObj.getPhotoPic().size() > 0)
				VideoPlayActivity.goVideoPlayActivity(mContext,
						dataObj.getLocalVideoUrl(), dataObj.getVideo_url(),
						dataObj.getPhotoPic().get(0).getBigimagePath(),
						2,"");
		} else {
			startComment(dataObj, index, false);
		}
	}

	/**
	 * 跳转到详情页
	 * 
	 * @param itemObj
	 *            数据对象
	 * @param index
	 * @param isShow
	 *            是否显示消息动态获取焦点
	 */
	public void startComment(MomentBean itemObj, final int index,boolean isShow) {

		// A bean whose getInSuccessNum() is above 0 is ignored entirely.
		if(itemObj.getInSuccessNum() <=0){
			momentDialog.show();
			// obj is the same reference as itemObj, so removing the temperatures below changes the
			// caller's bean too.
			MomentBean obj = itemObj;
			Bundle bundle = new Bundle();
			//温度数据超过400条时写入缓存文件
			if (obj.getTemperatures() != null
					&& obj.getTemperatures().length > 400) {

				String dir = BitmapUtil.getRealDirPath("Leyu/tempBean");
				String path = dir + File.separator + itemObj.getMoment_id() + ".txt";
				// A file that already exists for this moment id is kept as is. A failed write is
				// deleted, and the bean is then not stripped below.
				if (!new File(path).exists()) {
					try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path))) {
						oos.writeObject(obj.getTemperatures());
					} catch (Exception e) {
						e.printStackTrace();
						new File(path).delete();
					}
				}
				// Temperatures are removed only when the file exists. This keeps a large array out
				// of the Intent extras, and -5 keeps getInSuccessNum() at or below 0.
				if (new File(path).exists()) {
					obj.setTemperatures(null);
					obj.setInSuccessNum(-5);
				}
			}
			bundle.putSerializable("item", obj);
			bundle.putInt("position",index);
			bundle.putString("type", "detail_main");
			bundle.putBoolean("isShow", isShow);
			Intent intent = new Intent(mContext, DetailActivity.class);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
			// startActivity returns without waiting for the new screen, so the dialog only covers
			// building the bundle.
			momentDialog.dismiss();
		}
	}

	/**
	 * 更新某一个被改动的item
	 * @param event
	 * @param allBeans
	 */
	public  void updateList(CommentMsgEvent event,List<MomentBean> allBeans)
	{
		// Passes the event's index, type and count, plus the full list and a true flag, to the
		// adapter's five-argument updateItem.
		adapter.updateItem(event.getIndex(), event.getEventType(), event.getNum(), allBeans, true);
	}

	/**
	 * 更新某一个被改动的item
	 * @param position
	 * @param eventType
	 * @param num
	 */
	public  void updateItem(int position, int eventType, int num)
	{
		adapter.updateItem(position, eventType, num);
	}
}
