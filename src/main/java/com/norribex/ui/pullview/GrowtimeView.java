/*
 * Shows a user's timeline of baby moments as a pull-to-refresh list with pinned headers, a
 * per-baby cache, a type filter and a baby switcher in the title bar. Each baby id keys its own
 * cached list, its filter choice and two flags that record whether the local database and the
 * server have run out of older pages. refreshMoment, loadData and onLoading read and set these
 * flags to choose between database paging and server paging. Pull-down refresh fetches changes
 * since a stored cursor, parses them on a worker thread and merges them into the cache through the
 * handler, which also drives the refresh and load footer states. Published moments are inserted at
 * once with a local counter, and updateMoment swaps in the server copy when the upload result
 * arrives.
 */
package com.norribex.ui.pullview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.DetailActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.VideoPlayActivity;
import com.norribex.leyubaby.adapter.UserMomentAdapter;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.MomentEvent;
import com.norribex.leyuobject.TempBean;
import com.norribex.leyuobject.UpdateMomentEvent;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.UploadService;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.FastBlurUtil;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.PermissionUtil;
import com.norribex.tool.TempUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.dialog.ShowMomentDialog;
import com.norribex.ui.popwindow.MainPopWindow;
import com.norribex.ui.popwindow.MomentPopWindow;
import com.norribex.ui.sys.view.MyImageSpan;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrowtimeView extends RelativeLayout implements PullToRefreshLayout.OnRefreshListener,
		UserMomentAdapter.OnDataAdapterCallback, ActivityCompat.OnRequestPermissionsResultCallback {

	private Context mContext;
	private ImageView topLeft;
	private TextView topCenter, mTopRight;
	private Button publishMoment;
	private View view;
	public PullToRefreshLayout refreshLayout;
	private UserMomentAdapter adapter;
	private MomentPopWindow mPopWindow;
	private List<MomentBean> beans;
	/**
	 * Moments cached per baby id, merged from database pages, server pages and sync results;
	 * showMoment filters this list into the adapter.
	 */
	private Map<String, List<MomentBean>> itemArrays = new HashMap<String, List<MomentBean>>();
	/**
	 * Filter per baby id: 0 to 5 keep one moment type and 6 keeps all types; it defaults to 6 and
	 * is changed through setItemTypeChange.
	 */
	private Map<String, Integer> showItemType = new HashMap<String, Integer>();
	/**
	 * Per baby id, becomes true once a database page comes back short or empty; onLoading then
	 * turns to the server for older moments.
	 */
	private Map<String, Boolean> loadingDbComplete = new HashMap<String, Boolean>();
	/**
	 * Per baby id, becomes true once the server answers with no next page; the load-more footer
	 * then reports that nothing older exists.
	 */
	private Map<String, Boolean> loadingNetComplete = new HashMap<String, Boolean>();
	/**
	 * Only the presence of a key is checked: it marks a baby whose first refreshMoment pass has
	 * already run.
	 */
	private Map<String, Boolean> firstLoading = new HashMap<String, Boolean>();
	/**
	 * A key is present once loadData has run for that baby, so a later switch back can redraw from
	 * the cache instead of reading the database again.
	 */
	private Map<String, Boolean> firstDBLoading = new HashMap<String, Boolean>();
	/**
	 * Counter stamped on each moment published here; it starts at 1 and grows by one per publish,
	 * so each pending row can be matched to its upload result in updateMoment.
	 */
	private int inSuccessNum = 1;
	private PinnedHeaderListView lv;
	private String curBabyId = null;
	protected FrameLayout photoFramLayout;
	private String BmpSourcePath = null;// 保存图片的照片路径
	private Intent mIntent;
	private boolean isShowDialog = false;
	private MainPopWindow mTitleWindow;
	private RelativeLayout item3_content;
	private ImageView coverImv;
	private ShowMomentDialog showMomentDialog;
	private ArrayList<String> titleNames;
	/**
	 * Index of the shown baby in titleNames; the switcher compares against it so that picking the
	 * current baby again does nothing.
	 */
	private int currentTitlePosition = 0;
	private long refreshLastTime = 0;
	private MomentDialog momentDialog;

	/**
	 * Both constructors keep the context; other methods cast it to Activity and FragmentActivity,
	 * so it must be one.
	 */
	public GrowtimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public GrowtimeView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	/**
	 * type 1 首次进入这个界面刷新，2 其他
	 */
	public void refreshMoment(int type) {
		// A blank current baby id, as judged by ToolUtil.checkString, leaves the view untouched.
		String tmpCurBabyId = GlobalUserInfo.getInstance().getCurrentBabyId();
		if (ToolUtil.checkString(tmpCurBabyId)) {
			// First pass for any baby: clear the rows, set the footer from the two exhaustion
			// flags, and load the newest database page with cursor 0. The flag lookups unbox
			// values that loadView seeded for every known baby.
			if (!firstLoading.containsKey(tmpCurBabyId)) {
				curBabyId = tmpCurBabyId;
				adapter.clearAllData();
				// The footer gets true only when both the database and the server are exhausted
				// for this baby.
				if (loadingDbComplete.get(curBabyId)
						&& loadingNetComplete.get(curBabyId)) {
					refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
				} else {
					refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
				}
				firstLoading.put(curBabyId, true);
				loadData(0);
				if (type == 1) {
					refreshLayout.firstEntranceLoaing();
				}
			} else {
				// Later passes act only when the current baby differs from the one shown; the same
				// baby keeps its rows as they are.
				if (!curBabyId.equals(tmpCurBabyId)) {
					curBabyId = tmpCurBabyId;
					// A baby that loadView did not seed gets false flags here, so both sources are
					// treated as having more pages.
					if (!loadingDbComplete.containsKey(curBabyId)
							|| !loadingNetComplete.containsKey(curBabyId)) {
						if (!loadingDbComplete.containsKey(curBabyId)) {
							loadingDbComplete.put(curBabyId, false);
						}
						if (!loadingNetComplete.containsKey(curBabyId)) {
							loadingNetComplete.put(curBabyId, false);
						}
						refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
					} else {
						if (loadingDbComplete.get(curBabyId)
								&& loadingNetComplete.get(curBabyId)) {
							refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
						} else {
							refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
						}
					}
					adapter.clearAllData();
					if (!showItemType.containsKey(curBabyId)) {
						showItemType.put(curBabyId, 6);
					}
					// With no database read yet for this baby, its first page is loaded; otherwise
					// the cached list is redrawn with the baby's stored filter.
					if (!firstDBLoading.containsKey(curBabyId)) {
						loadData(0);
					} else {
						handlePos(showItemType.get(curBabyId));
					}
				}
			}
		}
	}

	private void initView() {
		// Order matters: loadView looks up children in the inflated layout, and initListener uses
		// the views and popups that loadView creates.
		view = LayoutInflater.from(mContext).inflate(R.layout.main_growtime,
				null);
		loadView();

		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		initListener();

		curBabyId = GlobalUserInfo.getInstance().getCurrentBabyId();

		momentDialog = new MomentDialog(mContext);
		showMomentDialog = new ShowMomentDialog(mContext);
	}

	/**
	 * Reads one page of 10 requested moments from the database with time as cursor (0 for the
	 * newest page), appends it to the current baby's cache and redraws with that baby's filter.
	 * Returns true when rows came back, and false when the baby id is blank or the page was empty.
	 * It also marks in firstDBLoading that the database was read.
	 */
	private boolean loadData(long time) {
		if (ToolUtil.checkString(curBabyId)) {
			firstDBLoading.put(curBabyId, true);
			List<MomentBean> dBeans = LeyuDB.getInstance().getMoments(10, time,
					0);
			if (ToolUtil.checkList(dBeans)) {
				// A short page means the database has nothing further: 7 rows back out of 10 sets
				// the done flag, so the next load-more goes to the server.
				if (dBeans.size() < 10) {
					loadingDbComplete.put(curBabyId, true);
				}
				for (int i = 0; i < dBeans.size(); i++) {
					MomentBean bean = dBeans.get(i);
					// The condition groups as type 1, or type 5 with stored picture JSON. Such
					// rows get the JSON turned into the photo list and the raw string cleared,
					// which reverses what saveInfo stores.
					if (bean.getType() == 1
							|| bean.getType() == 5
							&& ToolUtil.checkString(bean
									.getPic_url_content())) {
						String pics = bean.getPic_url_content();
						if (ToolUtil.checkString(pics)) {
							List<ListImage_object> maps = GsonUtils
									.gsonToList(pics, ListImage_object.class);
							bean.setPhotoPic(maps);
							bean.setPic_url_content(null);
						}
					}
					// Temperature readings stored as JSON become a TempBean array sorted by
					// TempUtil. For type 4 the chart image under Leyu/.tmp, named after the moment
					// id, is drawn only when the file is missing, and it then serves as the row's
					// single photo.
					if (ToolUtil.checkString(bean.getTemperatures_content())) {
						String temp = bean.getTemperatures_content();
						TempBean[] tBeans = GsonUtils.gsonToBean(temp,
								TempBean[].class);
						Arrays.sort(tBeans, new TempUtil());
						bean.setTemperatures(tBeans);
						bean.setTemperatures_content(null);
						if (bean.getType() == 4) {
							String realPath = BitmapUtil.getRealFilePath(
									"Leyu/.tmp", bean.getMoment_id()
											+ ".png");
							if (!new File(realPath).exists()) {
								NetInfoHandle.getInstance().tempToPic(mContext,
										realPath, tBeans);
							}
							List<ListImage_object> pics = new ArrayList<ListImage_object>();
							ListImage_object obj = new ListImage_object(2,
									realPath, 2, realPath);
							pics.add(obj);
							bean.setPhotoPic(pics);
						}
					}
					// Database rows are given the session user and a header label derived from
					// their creation date.
					bean.setUser(GlobalUserInfo.getInstance().getUserInfo());
					bean.setHeadTime(ToolUtil.getHeadTime(bean
							.getCreate_date()));
				}
				if (itemArrays.get(curBabyId) == null) {
					itemArrays.put(curBabyId, new ArrayList<MomentBean>());
				}
				itemArrays.get(curBabyId).addAll(dBeans);
				if (!showItemType.containsKey(curBabyId)) {
					showItemType.put(curBabyId, 6);
				}
				handlePos(showItemType.get(curBabyId));
				return true;
			} else {
				// Empty page: the placeholder shows only if nothing is already listed, and the
				// database is marked done for this baby.
				if (adapter.getCount() == 0) {
					photoFramLayout.setVisibility(View.VISIBLE);
				}
				loadingDbComplete.put(curBabyId, true);
				return false;
			}
		}
		return false;
	}

	private void initListener() {
		// The back arrow finishes the hosting activity.
		topLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) mContext).finish();
			}
		});
		mTopRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dim cover goes up before the filter popup opens below the right title at a
				// -93dp, 16dp offset; the popup's dismiss listener takes the cover down.
				showCover();
				mPopWindow.showAsDropDown(mTopRight,
						ToolUtil.dpTopx(mContext, -93),
						ToolUtil.dpTopx(mContext, 16));
			}
		});
		topCenter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The baby switcher opens only when there is more than one baby.
				if (GlobalUserInfo.getInstance().getBabiesInfo().size() > 1) {
					showCover();
					mTitleWindow.showPopupWindow(topCenter);
				}
			}
		});

	}

	private void loadView() {

		initTopView();
		// The publish button logs an analytics event and opens the publish dialog over a blurred
		// snapshot of the screen.
		publishMoment = (Button) view.findViewById(R.id.id_publish_moment);
		publishMoment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "mybabytime_show");
				showCurrentMomentDialog();
			}
		});
		photoFramLayout = (FrameLayout) view.findViewById(R.id.id_item3);
		item3_content = (RelativeLayout) view.findViewById(R.id.item3_content);
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.pulltorefresh);
		refreshLayout.setType(1);
		refreshLayout.setOnRefreshListener(this);
		lv = (PinnedHeaderListView) view.findViewById(R.id.pinnedListView);
		beans = new ArrayList<MomentBean>();
		// The adapter is both the list's data source and its scroll listener, and it reports row
		// taps back through the callback methods of this class.
		adapter = new UserMomentAdapter(mContext, beans, lv, null);
		adapter.setOnDataAdapterCallback(this);
		lv.setAdapter(adapter);
		lv.setPinnedHeaderView(LayoutInflater.from(mContext).inflate(
				R.layout.showdata_separation_item, lv, false));
		lv.setOnScrollListener(adapter);

		// Every known baby is seeded with an empty cache, both exhaustion flags false and filter
		// 6, so later lookups by baby id find values.
		if (GlobalUserInfo.getInstance().getBabiesInfo().size() > 0) {
			for (int i = 0; i < GlobalUserInfo.getInstance().getBabiesInfo()
					.size(); i++) {
				List<MomentBean> bBeans = new ArrayList<MomentBean>();
				itemArrays.put(GlobalUserInfo.getInstance().getBabiesInfo()
						.get(i).getBaby_id(), bBeans);
				loadingDbComplete.put(GlobalUserInfo.getInstance()
						.getBabiesInfo().get(i).getBaby_id(), false);
				loadingNetComplete.put(GlobalUserInfo.getInstance()
						.getBabiesInfo().get(i).getBaby_id(), false);
				showItemType.put(GlobalUserInfo.getInstance().getBabiesInfo()
						.get(i).getBaby_id(), 6);
			}
		}

	}

	/**
	 * 初始化顶部视图控件
	 */
	private void initTopView() {
		topLeft = (ImageView) view.findViewById(R.id.id_left);
		topCenter = (TextView) view.findViewById(R.id.id_title);
		mTopRight = (TextView) view.findViewById(R.id.id_right);

		// The popup's picked index sets the right-hand label and the filter, 6 meaning all types;
		// an index outside 0 to 6 keeps the all label but is still passed to setItemTypeChange.
		mPopWindow = new MomentPopWindow(mContext);
		mPopWindow
				.setOnMomentSelectListner(new MomentPopWindow.OnMomentSelectListner() {

					@Override
					public void returnItem(int item) {
						String text = "全部";
						switch (item) {
						case 0:
							text = "文本";
							break;
						case 1:
							text = "图片";
							break;
						case 2:
							text = "身高";
							break;
						case 3:
							text = "疫苗";
							break;
						case 4:
							text = "体温";
							break;
						case 5:
							text = "生病记录";
							break;
						case 6:
							text = "全部";
							break;
						default:
							break;
						}
						mTopRight.setText(text);
						setItemTypeChange(item);

					}
				});
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dismissCover();
			}
		});

		// The title and the switcher are set up only when the user has babies; with none,
		// mTitleWindow stays null and the title keeps its layout text.
		if (GlobalUserInfo.getInstance().getBabiesInfo().size() > 0) {
			if (GlobalUserInfo.getInstance().getBabiesInfo().size() > 1) {
				String name1 = GlobalUserInfo.getInstance().getBabiesInfo()
						.get(0).getNickname();
				String name2 = GlobalUserInfo.getInstance().getBabiesInfo()
						.get(1).getNickname();

				// Names over 7 characters are cut to the first two, "..", and the last two: a
				// 9-character name ABCDEFGHI becomes AB..HI.
				if (name1.length() > 7) {
					name1 = name1.substring(0, 2)
							+ ".."
							+ name1.substring(name1.length() - 2,
									name1.length());
				}
				if (name2.length() > 7) {
					name2 = name2.substring(0, 2)
							+ ".."
							+ name2.substring(name2.length() - 2,
									name2.length());
				}

				// The baby that matches the global current id picks the title and the switcher's
				// highlighted row; titles in this branch carry the down-arrow image.
				if (GlobalUserInfo.getInstance().getBabiesInfo().get(0)
						.getBaby_id()
						.equals(GlobalUserInfo.getInstance().getCurrentBabyId())) {
					setActionBarTitle(name1 + "的成长时光", R.drawable.jiantou_xia);
					currentTitlePosition = 0;
				} else {
					setActionBarTitle(name2 + "的成长时光", R.drawable.jiantou_xia);
					currentTitlePosition = 1;
				}
				titleNames = new ArrayList<String>();
				titleNames.add(name1);
				titleNames.add(name2);

			} else {
				currentTitlePosition = 0;
				String name = GlobalUserInfo.getInstance().getBabiesInfo()
						.get(0).getNickname();
				// With one baby the limit is 4 characters, and the title is plain text with no
				// arrow.
				if (name.length() > 4) {
					name = name.substring(0, 2) + ".."
							+ name.substring(name.length() - 2, name.length());
				}
				topCenter.setText(name + "的成长时光");
				titleNames = new ArrayList<String>();
				titleNames.add(name);
			}

			mTitleWindow = new MainPopWindow(mContext, titleNames);
			mTitleWindow.setDefault(currentTitlePosition);
			mTitleWindow
					.setOnIntemSelectListner(new MainPopWindow.OnIntemSelectListner() {

						@Override
						public void returnItem(int item) {
							// Picking the shown baby, or having only one name, does nothing.
							// Otherwise the filter popup moves to the new baby's stored filter,
							// the global current baby changes and refreshMoment(1) shows that
							// baby's timeline, and only then is currentTitlePosition updated.
							if (currentTitlePosition != item
									&& titleNames.size() > 1) {
								setActionBarTitle(titleNames.get(item) + "的成长时光",
										R.drawable.jiantou_xia);
								String curBabyId = GlobalUserInfo.getInstance()
										.getBabiesInfo().get(item).getBaby_id();
								mPopWindow
										.setPosition(showItemType.get(curBabyId));
								GlobalUserInfo.getInstance().setCurrentBabyId(
										curBabyId);
								refreshMoment(1);

								currentTitlePosition = item;
							}
						}
					});

		}
		// Guarded because the switcher exists only when babies were present.
		if (mTitleWindow != null) {
			mTitleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					dismissCover();
				}
			});
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题字符串
	 * @param rightImageID
	 *            标题右边的图标
	 */
	private void setActionBarTitle(String title, int rightImageID) {
		// Builds the title followed by a space. When the icon id is positive, one more space is
		// added and covered by an image span, so the icon renders right after the text.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append(title + " ");

		if (rightImageID > 0) {
			MyImageSpan imageSpan1 = new MyImageSpan(mContext, rightImageID);
			SpannableString spannableString1 = new SpannableString(" ");
			spannableString1.setSpan(imageSpan1,
					spannableString1.length() - 1, spannableString1.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.append(spannableString1);
		}
		topCenter.setText(spannableStringBuilder);
	}

	/**
	 * Pull-down refresh asks the server for changes since a cursor. The cursor starts from the
	 * time that handleModifyMoment stored for this baby and is raised to the creation date of the
	 * second adapter row when that is later: stored 1000 and row 1 at 1500 give 1500. Without a
	 * network the refresh ends as failed at once.
	 */
	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
		long time = 0;
		curBabyId = GlobalUserInfo.getInstance().getCurrentBabyId();
		String str = LeYuPrefsClass.getInstance().get(curBabyId);
		if (ToolUtil.checkString(str)) {
			time = ToolUtil.getLongHeadTime(str);
		}
		if (adapter.getCount() > 1) {
			if (time <= adapter.getItem(1).getCreate_date()) {
				time = adapter.getItem(1).getCreate_date();
			}
		}
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			NetInfoHandle
					.getInstance()
					.getBabyMoment(
							mContext,
							"https://api.babyapp.example/mCloud_Social/v1/moments/mybaby_moment_modifies",
							time,
							new NetInfoHandle.onBabyMomentListener() {

								@Override
								public <T> void handleResult(T flag,
										T createBeans, T updateBeans,
										T deleteBeans) {
									// Only the first and second result arguments are used; on
									// success the second is the response string.
									if ((Boolean) flag) {
										final String str = (String) createBeans;
										// handleModifyMoment parses on a new thread and reaches
										// the UI and the cached lists only through hanler.
										new Thread(new Runnable() {

											@Override
											public void run() {
												handleModifyMoment(str);
											}
										}).start();

									} else {
										refreshLayout
												.refreshFinished(PullToRefreshLayout.FAIL);
									}
								}
							});
		} else {
			refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
		}
	}

	/**
	 * Created with the view, so the no-argument Handler binds to that thread's Looper, and posted
	 * runnables and messages run there.
	 */
	MyHanler hanler = new MyHanler(this);

	/**
	 * Holds the view only weakly, so queued messages do not keep a detached view alive; messages
	 * that arrive after collection do nothing.
	 */
	static class MyHanler extends Handler {
		private WeakReference<GrowtimeView> mWeakReference;

		public MyHanler(GrowtimeView view) {
			mWeakReference = new WeakReference<GrowtimeView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			GrowtimeView mGrowtimeView = mWeakReference.get();
			if (mGrowtimeView != null) {
				// Codes: 1 redraws with the filter and ends the refresh as succeeded; 2 only ends
				// the refresh; 3 sets the load-more footer from the server flag and redraws; 4
				// sets the footer only.
				switch (msg.what) {
				case 1:
					mGrowtimeView.handlePos(mGrowtimeView.showItemType
							.get(mGrowtimeView.curBabyId));
					mGrowtimeView.refreshLayout
							.refreshFinished(PullToRefreshLayout.SUCCEED);
					break;
				case 2:
					mGrowtimeView.refreshLayout
							.refreshFinished(PullToRefreshLayout.SUCCEED);
					break;

				case 3:
					if (mGrowtimeView.loadingNetComplete.get(mGrowtimeView.curBabyId)) {
						mGrowtimeView.refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
					} else {
						mGrowtimeView.refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
					}
					mGrowtimeView.handlePos(mGrowtimeView.showItemType
							.get(mGrowtimeView.curBabyId));
					break;
				case 4:
					if (mGrowtimeView.loadingNetComplete.get(mGrowtimeView.curBabyId)) {
						mGrowtimeView.refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
					} else {
						mGrowtimeView.refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
		// Load-more at the bottom of the list: database pages come first, then server pages, with
		// the last cached creation date as cursor.
		long loadingtime = 0;
		curBabyId = GlobalUserInfo.getInstance().getCurrentBabyId();
		// Once the server is exhausted for this baby, the footer ends at once reporting nothing
		// more.
		if (!loadingNetComplete.containsKey(curBabyId)) {
			loadingNetComplete.put(curBabyId, false);
		} else {
			if (loadingNetComplete.get(curBabyId)) {
				refreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
				return;
			}
		}

		// The cursor is the creation date of the last cached item; an empty cache leaves it 0,
		// which skips the database step and asks the server from the start.
		if (itemArrays.get(curBabyId).size() > 0) {
			long time = itemArrays.get(curBabyId)
					.get(itemArrays.get(curBabyId).size() - 1).getCreate_date();
			if (loadingtime <= time) {
				loadingtime = time;
			}
		}
		boolean success = false;
		if (loadingtime != 0) {
			// A database page that returns rows ends the load with false, which keeps the footer
			// ready for more.
			if (!loadingDbComplete.get(curBabyId)) {
				success = loadData(loadingtime);
				if (success) {
					refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
				}
			}
		}

		// The server step runs when the cache is empty, or when the database read found nothing
		// and the database is marked done.
		if (loadingtime == 0 || (!success && loadingDbComplete.get(curBabyId))) {
			if (!loadingNetComplete.get(curBabyId)) {
				if (NetWorkUtil.isNetworkAvailable(mContext)) {
					NetInfoHandle
							.getInstance()
							.getBabyMoment(
									mContext,
									"https://api.babyapp.example/mCloud_Social/v1/moments/my_earlier_moments",
									loadingtime, new NetInfoHandle.onBabyMomentListener() {

										@Override
										public <T> void handleResult(T flag,
												T resultBeans, T nextPage,
												T more) {
											if ((Boolean) flag) {

												final String str = (String) resultBeans;
												handleEarlyMoment(str);
											} else {
												refreshLayout
														.loadFinihsed(PullToRefreshLayout.FAIL,
																false);
											}
										}
									});
				} else {
					refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
				}
			} else {
				// Server already exhausted: the footer reports that there is nothing more.
				refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
			}
		}

	}

	/**
	 * Ends any running refresh or load as failed, so the pull layout does not keep spinning while
	 * another screen opens.
	 */
	public void checkLayout() {
		if (refreshLayout.mCurrentState == PullToRefreshLayout.REFRESHING) {
			refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
		} else if (refreshLayout.mCurrentState == PullToRefreshLayout.LOADING) {
			refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
		}
	}

	public void startComment(final MomentBean itemObj, final int index,
			boolean isShow) {
		// Opens the detail screen with the bean, its index and the isShow flag, but only for beans
		// whose inSuccessNum is zero or less; rows published here carry a positive counter and do
		// not open. obj is the same instance as itemObj, so changes made before sending also apply
		// to the listed bean.
		if (itemObj.getInSuccessNum() <= 0) {
			checkLayout();
			momentDialog.show();
			MomentBean obj = itemObj;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// More than 400 readings are serialized to Leyu/tempBean/<moment_id>.txt instead of
			// travelling in the Bundle. An existing file is reused; after a failed write the
			// readings stay in the bean.
			if (obj.getTemperatures() != null
					&& obj.getTemperatures().length > 400) {
				String dir = BitmapUtil.getRealDirPath("Leyu/tempBean");
				String path = dir + File.separator + itemObj.getMoment_id()
						+ ".txt";
				if (!new File(path).exists()) {
					try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path))) {
						oos.writeObject(obj.getTemperatures());
					} catch (Exception e) {
						e.printStackTrace();
						new File(path).delete();
					}
				}
				if (new File(path).exists()) {
					obj.setTemperatures(null);
					obj.setInSuccessNum(-5);
				}
			}
			bundle.putSerializable("item", obj);
			bundle.putInt("position", index);
			bundle.putString("type", "detail_main");
			bundle.putBoolean("isShow", isShow);
			intent.putExtras(bundle);
			intent.setClass(mContext, DetailActivity.class);
			mContext.startActivity(intent);
			momentDialog.dismiss();
		}
	}

	@Override
	public void onHeadCallback(MomentBean dataobj, int index) {

	}

	@Override
	public void onPraiseCallback(final MomentBean dataobj, final int index) {
		// A row not yet cared sends a like: success raises the care count by 1 and shows a toast,
		// and failure lets the adapter reset the row's like state. A row already cared opens the
		// detail screen instead.
		if (!dataobj.isCared()) {
			NetInfoHandle.getInstance().sendCareComment(mContext,
					dataobj.getMoment_id(), dataobj.getInner_type(), false,
					new NetInfoHandle.OnUserNetWorkListener() {

						@Override
						public <T> void handleResult(boolean flag, T str) {
							if (flag) {
								adapter.updateItem(index, ToolUtil.CARE, 1);
								ToastUtil.showPriseToast(mContext);
							} else {
								adapter.updateFailItemPraise(index);
								Toast.makeText(mContext, "点赞失败，请重试！",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		} else {
			startComment(dataobj, index, false);
		}
	}

	@Override
	public void onMessageCallback(MomentBean dataobj, int index) {
		startComment(dataobj, index, true);
	}

	@Override
	public void onContentCallback(MomentBean dataobj, int index) {
		startComment(dataobj, index, false);

	}

	@Override
	public void onItemCallback(MomentBean dataobj, int index) {
		startComment(dataobj, index, false);
	}

	@Override
	public void onItemBlankCallback(MomentBean dataObj, int index) {
		startComment(dataObj, index, false);

	}

	@Override
	public void onVideoCallback(MomentBean dataObj, int index) {
		// Type 6 plays the video with the first photo's large image as the cover; without photos it
		// plays with no cover.
		if (dataObj.getType() == 6) {
			VideoPlayActivity.goVideoPlayActivity(mContext,
					dataObj.getLocalVideoUrl(), dataObj.getVideo_url(),
					dataObj.getPhotoPic() != null && dataObj.getPhotoPic().size() > 0
							? dataObj.getPhotoPic().get(0).getBigimagePath() : null, 2, "");
		} else {
			startComment(dataObj, index, false);
		}

	}

	@Override
	public void onReUploadCallback(MomentBean dataObj, int index) {
		// Marks the row as uploading and redraws it, then rebuilds the Bundle with the keys that
		// publishMoment reads for each type. The bean's own inSuccessNum goes to UploadService so
		// that updateMoment can match the result to this row.
		dataObj.setUploadingState(true);
		adapter.updateItemState(index);
		Bundle b = new Bundle();
		ArrayList<String> paths = new ArrayList<String>();
		if (dataObj.getPhotoPic() != null && dataObj.getPhotoPic().size() > 0) {
			for (int i = 0; i < dataObj.getPhotoPic().size(); i++) {
				paths.add(dataObj.getPhotoPic().get(i).getBigimagePath());
			}
			// Types 4 and 5 carry one image as a single path string; the other types carry the
			// whole path list.
			if (dataObj.getType() == 4
					|| dataObj.getType() == 5) {
				b.putString("path", paths.get(0));
			} else {
				b.putStringArrayList("path", paths);
			}
		}
		if (dataObj.getType() == 2) {
			b.putString("height", dataObj.getHeight());
			b.putString("weight", dataObj.getWeight());
			b.putString("text", dataObj.getText());
		} else if (dataObj.getType() == 3) {
			b.putString("vaccine", dataObj.getVaccine());
			b.putString("adverse_reaction", dataObj.getAdverse_reaction());
			b.putString("text", dataObj.getText());
		} else if (dataObj.getType() == 4) {

			b.putString("text", dataObj.getText());
			b.putString("startStamp", String.valueOf(dataObj
					.getStart_timestamp()));
			b.putString("endStamp", String.valueOf(dataObj.getEnd_timestamp()));
		} else if (dataObj.getType() == 5) {
			b.putString("sick", dataObj.getIllness());
			b.putString("syptom", dataObj.getSymptom());
			b.putString("medicine", dataObj.getMedication());
			b.putString("needle", String.valueOf(dataObj.getMuscle_needle()));
			b.putString("influsion", String.valueOf(dataObj.getInfusion()));
			b.putString("hospital", dataObj.getHospital());
			b.putString("startStamp", String.valueOf(dataObj
					.getStart_timestamp()));
			b.putString("endStamp", String.valueOf(dataObj.getEnd_timestamp()));
			b.putString("text", dataObj.getText());
		}

		UploadService.startUploading(mContext, paths, dataObj.getText(), b,
				GlobalUserInfo.getInstance().getUserInfo().getUser_id(),
				GlobalUserInfo.getInstance().getCurrentBabyId(),
				dataObj.getPrivacy(), dataObj.getInSuccessNum(),
				dataObj.getType());
	}

	@Override
	public void onDeleteCallback(MomentBean dataObj, int index) {
		adapter.deleteData(index);
	}

	private void saveInfo(List<MomentBean> dBeans) {
		List<MomentBean> saveBeans = new ArrayList<MomentBean>();
		// Sorts the given list in place by MomentBean's ordering, then flattens photos and
		// temperature readings into their JSON fields, the reverse of loadData's parsing, and
		// saves all rows in one call. The photo check groups as type 1, or type 5 with photos.
		Collections.sort(dBeans);
		if (dBeans.size() > 0) {
			for (int i = 0; i < dBeans.size(); i++) {
				MomentBean bean = dBeans.get(i);
				if (bean.getType() == 1
						|| bean.getType() == 5
						&& bean.getPhotoPic() != null
						&& bean.getPhotoPic().size() > 0) {
					List<ListImage_object> objs = bean.getPhotoPic();
					String str = GsonUtils.gsonString(objs);
					bean.setPic_url_content(str);
				}
				if ((bean.getType() == 4 || bean
						.getType() == 5)
						&& bean.getTemperatures() != null) {
					bean.setTemperatures_content(GsonUtils.gsonString(bean
							.getTemperatures()));
				}
				saveBeans.add(bean);
			}
		}
		LeyuDB.getInstance().saveOrUpdateMoment(saveBeans);
	}

	private void saveInfo(MomentBean bean) {
		// The same flattening as the list form, applied to one bean before it is saved.
		if (bean.getType() == 1
				|| bean.getType() == 5
				&& bean.getPhotoPic() != null
				&& bean.getPhotoPic().size() > 0) {
			List<ListImage_object> objs = bean.getPhotoPic();
			String str = GsonUtils.gsonString(objs);
			bean.setPic_url_content(str);
		}
		if ((bean.getType() == 4 || bean.getType() == 5)
				&& bean.getTemperatures() != null) {
			bean.setTemperatures_content(GsonUtils.gsonString(bean
					.getTemperatures()));
		}
		LeyuDB.getInstance().saveOrUpdateMoment(bean);
	}

	public void updateMoment(MomentEvent event) {
		// Applies an upload result to the pending row whose inSuccessNum matches the event,
		// searching the list handed to the adapter at construction. Success swaps in the server
		// bean with the pending row's user and header label, stores it and the user info, and
		// posts UpdateMomentEvent; failure only clears the uploading flag.
		boolean flag = false;
		for (int i = 0; i < beans.size(); i++) {
			if (beans.get(i).getInSuccessNum() == event.getInSuccessNum()) {
				flag = true;
				MomentBean tmpBean = beans.get(i);
				if (event.isFlag()) {
					MomentBean resultBean = event.getBean();
					beans.remove(i);
					resultBean.setUser(tmpBean.getUser());
					resultBean.setHeadTime(tmpBean.getHeadTime());
					beans.add(i, resultBean);
					saveInfo(resultBean);
					LeyuDB.getInstance().saveOrUpdateUserInfo(
							GlobalUserInfo.getInstance().getUserInfo());
					EventBus.getDefault().post(new UpdateMomentEvent());

				} else {
					beans.get(i).setUploadingState(false);
				}
				break;
			} else {
				continue;
			}
		}
		// With a match, the same change is repeated in the baby's cache list, stopping at the
		// first match; with no match the cache is left alone.
		if (flag) {
			List<MomentBean> tmpBeans = itemArrays.get(curBabyId);
			adapter.notifyDataSetChanged();
			for (int i = 0; i < tmpBeans.size(); i++) {
				if (tmpBeans.get(i).getInSuccessNum() == event
						.getInSuccessNum()) {
					if (event.isFlag()) {
						tmpBeans.remove(i);
						tmpBeans.add(i, event.getBean());
						return;
					} else {
						tmpBeans.get(i).setUploadingState(false);
						return;
					}
				}
			}
		} else {
			return;
		}

	}

	public void updateList(CommentMsgEvent event) {
		// Passes a comment or like count change to the adapter together with the current baby's
		// cache list.
		adapter.updateItem(event.getIndex(), event.getEventType(),
				event.getNum(),
				itemArrays.get(GlobalUserInfo.getInstance().getCurrentBabyId()));
	}

	public void updateLoopInfo(Bundle b) {
		// Finds the first listed row with the bundle's moment_id, applies the type and count
		// change against that baby's cache, and scrolls to it; a null bundle or no match changes
		// nothing.
		if (b != null) {
			String momentId = b.getString("moment_id");
			String baby_id = b.getString("baby_id");
			int type = b.getInt("type");
			int num = b.getInt("num");
			if (adapter.getCount() > 0) {
				for (int i = 0; i < adapter.getCount(); i++) {
					MomentBean lBean = adapter.getItem(i);
					if (lBean.getMoment_id() != null && momentId != null
							&& lBean.getMoment_id().equals(momentId)) {
						adapter.updateItem(i, type, num,
								itemArrays.get(baby_id));
						lv.setSelection(i);

						return;
					}
				}
			}
		}
	}

	public void publishMoment(Bundle b, int type) {

		// Adds a just-published moment to the top of the current baby's cache before the upload
		// finishes, then starts UploadService with the same Bundle. Keys per type: 1 a path list;
		// 2 height and weight; 3 vaccine fields; 4 path, startStamp and endStamp; 5 path, sick,
		// syptom, medicine, needle, influsion, hospital and the stamps. Numeric values arrive as
		// strings and are parsed here, so types 4 and 5 need them present and numeric.
		MomentBean bean = new MomentBean();
		curBabyId = GlobalUserInfo.getInstance().getCurrentBabyId();
		// The empty placeholder is hidden because a row is about to be listed.
		if (adapter.getCount() == 0) {
			photoFramLayout.setVisibility(View.GONE);
		}
		if (b.containsKey("text") && ToolUtil.checkString(b.getString("text"))) {
			bean.setText(b.getString("text"));
		}
		switch (type) {
		case 1:
			ArrayList<String> paths = b.getStringArrayList("path");
			if (paths != null && paths.size() > 0) {
				List<ListImage_object> photos = new ArrayList<ListImage_object>();
				for (int i = 0; i < paths.size(); i++) {
					ListImage_object photo = new ListImage_object(2, paths.get(i), 2,
							paths.get(i));
					photos.add(photo);
				}
				bean.setPhotoPic(photos);
			}
			break;
		case 2:
			bean.setHeight(b.getString("height"));
			bean.setWeight(b.getString("weight"));
			bean.setBmi("");
			bean.setWeight_rank("");
			bean.setHeight_rank("");
			break;
		case 3:
			bean.setVaccine(b.getString("vaccine"));
			bean.setAdverse_reaction(b.getString("adverse_reaction"));
			break;
		case 4:
			String tempPath = b.getString("path");
			if (ToolUtil.checkString(tempPath)) {
				List<ListImage_object> photos = new ArrayList<ListImage_object>();
				ListImage_object photo = new ListImage_object(2, tempPath, 2,
						tempPath);
				photos.add(photo);
				bean.setPhotoPic(photos);
			}

			bean.setStart_timestamp(Long.valueOf(b.getString("startStamp")));
			bean.setEnd_timestamp(Long.valueOf(b.getString("endStamp")));
			Log.e("体温数据",
					"path=" + tempPath + "  ;start="
							+ Long.valueOf(b.getString("startStamp"))
							+ "  ;end="
							+ Long.valueOf(b.getString("endStamp")));
			break;
		case 5:
			String sickPath = b.getString("path");
			if (ToolUtil.checkString(sickPath)) {
				List<ListImage_object> photos = new ArrayList<ListImage_object>();
				ListImage_object photo = new ListImage_object(2, sickPath, 2,
						sickPath);
				photos.add(photo);
				bean.setPhotoPic(photos);
			}
			if (ToolUtil.checkString(b.getString("sick"))) {
				bean.setIllness(b.getString("sick"));
			}
			bean.setSymptom(b.getString("syptom"));
			if (ToolUtil.checkString(b.getString("medicine"))) {
				bean.setMedication(b.getString("medicine"));
			}
			// Needle and infusion counts of 0 leave the bean's fields unset.
			if (Integer.valueOf(b.getString("needle")) != 0) {
				bean.setMuscle_needle(Integer.valueOf(b.getString("needle")));
			}
			if (Integer.valueOf(b.getString("influsion")) != 0) {
				bean.setInfusion(Integer.valueOf(b.getString("influsion")));
			}
			if (ToolUtil.checkString(b.getString("hospital"))) {
				bean.setHospital(b.getString("hospital"));
			}
			bean.setStart_timestamp(Long.valueOf(b.getString("startStamp")));
			bean.setEnd_timestamp(Long.valueOf(b.getString("endStamp")));
			break;
		default:
			break;
		}

		int privacy = b.getInt("privacy", 0);
		bean.setType(type);
		bean.setRunPraise(false);
		bean.setCared(false);
		bean.setCares_count(0);
		bean.setComments_count(0);
		bean.setPrivacy(privacy);
		// Creation date in seconds, set 5000 past now: at 2,000,000 ms the value is 2,000 + 5,000
		// = 7,000.
		bean.setCreate_date((System.currentTimeMillis() / 1000 + 5000));
		// The counter ties this row to its later upload result; it is incremented only after the
		// upload starts, so the next publish gets a new value.
		bean.setInSuccessNum(inSuccessNum);
		bean.setUploadingState(true);
		bean.setHeadTime(ToolUtil.getHeadTime(bean.getCreate_date()));
		bean.setUser(GlobalUserInfo.getInstance().getUserInfo());
		itemArrays.get(curBabyId).add(0, bean);
		// With a type filter active, the list is redrawn filtered to the new moment's type while
		// the stored filter stays unchanged; with all types it is redrawn as all.
		if (showItemType.get(curBabyId) != 6) {
			handlePos(type);
		} else {
			handlePos(6);
		}

		lv.setSelection(0);
		UploadService.startUploading(mContext, null, null, b,
				GlobalUserInfo.getInstance().getUserInfo().getUser_id(),
				curBabyId, privacy, inSuccessNum, type);
		inSuccessNum++;

	}

	public String getPhotoPath() {
		return BmpSourcePath;
	}

	public void setPhotoPath(String path) {
		BmpSourcePath = path;
	}

	public void setItemTypeChange(int position) {
		// Stores the picked filter for the current baby and redraws.
		showItemType.put(GlobalUserInfo.getInstance().getCurrentBabyId(),
				position);
		handlePos(position);
	}

	private void handlePos(int pos) {
		showMoment(pos);
	}

	// pos 小于 6 时只显示该类型的动态，6 显示全部
	private void showMoment(int pos) {

		// Ensures the baby has a list. Filtering copies the matching beans into a new list, so the
		// cache itself is not changed: pos 4 keeps only type 4. An empty result clears the adapter
		// and shows the placeholder frame.
		if (!itemArrays.containsKey(curBabyId)) {
			itemArrays.put(curBabyId, new ArrayList<MomentBean>());
		}
		List<MomentBean> tmpBeans = itemArrays.get(curBabyId);
		if (ToolUtil.checkList(tmpBeans)) {
			List<MomentBean> resultBeans = new ArrayList<MomentBean>();
			if (pos < 6) {
				for (MomentBean momentBean : tmpBeans) {
					if (momentBean.getType() == pos) {
						resultBeans.add(momentBean);
					}
				}
			} else {
				resultBeans.addAll(tmpBeans);
			}
			if (ToolUtil.checkList(resultBeans)) {
				photoFramLayout.setVisibility(View.GONE);
				adapter.clearAndAddData(resultBeans);
			} else {
				adapter.clearAllData();
				photoFramLayout.setVisibility(View.VISIBLE);
			}
		} else {
			adapter.clearAllData();
			photoFramLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Applies an incremental sync. Created moments are added, updated ones replace the cached copy
	 * with the same moment_id, and deleted ones are removed from the database and the list. Parsing
	 * runs on the thread started in onRefreshing; the cached lists are changed on the UI thread
	 * through the handler, which then gets message 1 when something changed, 2 otherwise. A parse
	 * error posts message 2.
	 */
	private void handleModifyMoment(String str) {
		try {
			JSONObject jObj = new JSONObject(str);
			// The server's update time is stored as a display string keyed by the current baby;
			// onRefreshing reads it back as its next cursor.
			if (jObj.has("update_date")) {
				LeYuPrefsClass
						.getInstance()
						.save(GlobalUserInfo.getInstance().getCurrentBabyId(),
								ToolUtil.getShowTime(jObj.getLong("update_date")));
			}

			final List<MomentBean> cBeans = new ArrayList<MomentBean>();
			final List<MomentBean> uBeans = new ArrayList<MomentBean>();
			List<MomentBean> dBeans = new ArrayList<MomentBean>();

			JSONObject object = null;
			JSONArray jArray;
			MomentBean mBean;
			if (jObj.has("created")
					&& ToolUtil.checkString(jObj.getString("created"))) {
				jArray = jObj.getJSONArray("created");
				for (int i = 0; i < jArray.length(); i++) {
					object = jArray.getJSONObject(i);
					// Types above 6 are skipped, here and for updated entries.
					if (object.getInt("type") > 6) {
						continue;
					}
					mBean = NetInfoHandle.getInstance().momentToBean(
							object.toString(), object.getInt("type"), false,
							mContext);
					if (mBean != null) {
						mBean.setUser(GlobalUserInfo.getInstance()
								.getUserInfo());
						mBean.setHeadTime(ToolUtil.getHeadTime(mBean
								.getCreate_date()));
						mBean.setUser_id(GlobalUserInfo.getInstance()
								.getUserInfo().getUser_id());
						mBean.setBaby_id(GlobalUserInfo.getInstance()
								.getCurrentBabyId());
						cBeans.add(mBean);
					}
				}
			}

			if (jObj.has("updated")
					&& ToolUtil.checkString(jObj.getString("updated"))) {
				jArray = jObj.getJSONArray("updated");
				for (int i = 0; i < jArray.length(); i++) {
					object = jArray.getJSONObject(i);
					if (object.getInt("type") > 6) {
						continue;
					}
					mBean = NetInfoHandle.getInstance().momentToBean(
							object.toString(), object.getInt("type"), false,
							mContext);
					if (mBean != null) {
						mBean.setUser(GlobalUserInfo.getInstance()
								.getUserInfo());
						mBean.setHeadTime(ToolUtil.getHeadTime(mBean
								.getCreate_date()));
						mBean.setUser_id(GlobalUserInfo.getInstance()
								.getUserInfo().getUser_id());
						mBean.setBaby_id(GlobalUserInfo.getInstance()
								.getCurrentBabyId());
						uBeans.add(mBean);
					}
				}
			}

			// Deleted entries are parsed by Gson and removed from the database at once on this
			// thread; the posted runnable removes them from the cache.
			if (jObj.has("deleted")
					&& ToolUtil.checkString(jObj.getString("deleted"))) {
				dBeans = GsonUtils.gsonToList(jObj.getString("deleted"),
						MomentBean.class);
				LeyuDB.getInstance().deleteMoment(dBeans);
			}

			final List<MomentBean> fdBeans = dBeans;
			// The cached lists are shared with the UI thread, so they are changed there.
			hanler.post(new Runnable() {

				@Override
				public void run() {
					try {
						boolean isRefresh = false;
						List<MomentBean> tmpBeans = new ArrayList<MomentBean>();
						// currentBeans is the cached list itself, so the merges below change it in
						// place.
						List<MomentBean> currentBeans = itemArrays.get(curBabyId);
						if (ToolUtil.checkList(cBeans)) {
							isRefresh = true;
							currentBeans.addAll(cBeans);
							tmpBeans.addAll(cBeans);
						}
						if (ToolUtil.checkList(uBeans)) {
							isRefresh = true;
							for (MomentBean momentBean : uBeans) {
								// Each updated bean removes the first cached copy with the same
								// moment_id, and then all updated beans are appended; a bean with
								// no cached copy is simply added.
								for (int i = 0; i < currentBeans.size(); i++) {
									if (momentBean.getMoment_id().equals(
											currentBeans.get(i).getMoment_id())) {
										currentBeans.remove(i);
										break;
									}
								}
							}
							tmpBeans.addAll(uBeans);
							currentBeans.addAll(uBeans);
						}
						if (ToolUtil.checkList(fdBeans)) {
							isRefresh = true;
							for (MomentBean momentBean : fdBeans) {
								for (int i = 0; i < currentBeans.size(); i++) {
									if (momentBean.getMoment_id().equals(
											currentBeans.get(i).getMoment_id())) {
										currentBeans.remove(i);
										break;
									}
								}
							}
						}
						// The merged list is re-sorted by MomentBean's ordering. Message 1 is
						// queued on this same thread, so it runs after this runnable has also
						// saved the created and updated beans.
						if (isRefresh) {
							Collections.sort(currentBeans);
							itemArrays.put(curBabyId, currentBeans);
							Message msg = Message.obtain();
							msg.what = 1;
							hanler.sendMessage(msg);
							if (ToolUtil.checkList(tmpBeans)) {
								saveInfo(tmpBeans);
							}
						} else {
							Message msg = Message.obtain();
							msg.what = 2;
							hanler.sendMessage(msg);
						}
					} catch (Exception e) {
						// A failure while merging still ends the refresh, reported as succeeded.
						refreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
					}
				}
			});
		} catch (Exception e1) {
			Message msg = Message.obtain();
			msg.what = 2;
			hanler.sendMessage(msg);
		}
	}

	/**
	 * Appends server moments older than the cached ones and passes UI work to the handler: 3 when
	 * rows arrived, 4 when none did. Moments with type above 6 are skipped, and a parse error
	 * posts 4.
	 */
	private void handleEarlyMoment(String str) {
		try {
			JSONObject jObj = new JSONObject(str);
			boolean nextPage = false;
			if (jObj.has("nextpage")) {
				nextPage = jObj.getBoolean("nextpage");
			}
			List<MomentBean> cBeans = new ArrayList<MomentBean>();
			JSONObject object = null;
			JSONArray jArray;
			MomentBean mBean;
			if (jObj.has("moments")
					&& ToolUtil.checkString(jObj.getString("moments"))) {
				jArray = jObj.getJSONArray("moments");
				for (int i = 0; i < jArray.length(); i++) {
					object = jArray.getJSONObject(i);
					if (object.getInt("type") > 6) {
						continue;
					}
					mBean = NetInfoHandle.getInstance().momentToBean(
							object.toString(), object.getInt("type"), false,
							mContext);
					if (mBean != null) {
						mBean.setUser(GlobalUserInfo.getInstance()
								.getUserInfo());
						mBean.setHeadTime(ToolUtil.getHeadTime(mBean
								.getCreate_date()));
						mBean.setUser_id(GlobalUserInfo.getInstance()
								.getUserInfo().getUser_id());
						mBean.setBaby_id(GlobalUserInfo.getInstance()
								.getCurrentBabyId());
						cBeans.add(mBean);
					}
				}
			}

			// A missing nextpage counts as false, which marks the server exhausted for this baby.
			loadingNetComplete.put(curBabyId, !nextPage);
			Message message = Message.obtain();
			// Rows are appended to the cache before message 3 redraws them, and are then saved to
			// the database.
			if (ToolUtil.checkList(cBeans)) {
				itemArrays.get(curBabyId).addAll(cBeans);
				message.what = 3;
				hanler.sendMessage(message);
				saveInfo(cBeans);
			} else {
				message.what = 4;
				hanler.sendMessage(message);
			}
		} catch (Exception e1) {
			Message message = Message.obtain();
			message.what = 4;
			hanler.sendMessage(message);
		}
	}

	public void showCurrentMomentDialog() {
		// Snapshots the content area, copying the bitmap before the drawing cache is turned off.
		// The blur of radius 9 runs on a copy shrunk by 20 with integer division: 1080x1920
		// becomes 54x96.
		item3_content.setDrawingCacheEnabled(true);
		Bitmap bmp = Bitmap.createBitmap(item3_content.getDrawingCache());
		item3_content.setDrawingCacheEnabled(false);
		int sRatio = 20;
		int blurRadius = 9;
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth()
				/ sRatio, bmp.getHeight() / sRatio, false);
		Bitmap blurBitmap = FastBlurUtil.doBlur(scaledBitmap, blurRadius, false);
		BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(),
				blurBitmap);
		showMomentDialog.setBackground(drawable);
		showMomentDialog.show();
	}

	public void setIsShow(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	public void showCover() {
		// The overlay is created once, laid out below the top bar with a translucent black fill,
		// and after that only shown or hidden; dismissCover hides it.
		if (coverImv == null) {
			coverImv = new ImageView(mContext);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.BELOW, R.id.id_item3_top);
			coverImv.setLayoutParams(lp);
			coverImv.setBackgroundColor(Color.parseColor("#50000000"));
			item3_content.addView(coverImv);

		}
		coverImv.setVisibility(View.VISIBLE);
	}

	public void dismissCover() {
		if (coverImv != null) {
			coverImv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Request code 4 covers reading external storage. On denial, when the system says no
		// rationale should be shown, an alert explains the permission; otherwise the permission is
		// requested again with the same code.
		case 4:// 存储卡相关
			if (grantResults.length > 0
					&& grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				if (!PermissionUtil.shouldShowRequestPermissionRationale(
						(FragmentActivity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
					PermissionUtil.shouldShowRequestAlert(mContext,
							R.string.permission_read_external,
							R.string.permission_ok, R.string.permission_cancel);
				} else {
					// 申请权限
					PermissionUtil.requestActivityPermission(
							(FragmentActivity) mContext,
							new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
							4);
				}
			}
			break;
		default:
			break;
		}
	}

}
