/*
 * Shows the current baby's timeline of moments in seven filtered tabs, lets the user switch
 * between babies, and lets the user publish new moments. A per-baby in-memory cache is kept in
 * step with the local database and the server. Moments are first read from the database in pages;
 * pull-up then fetches older moments from the server, and pull-down fetches changes since the last
 * sync. handlePos filters the cache into the fragment for the selected tab. Publishing inserts a
 * placeholder at the head of the cache and starts an upload; the placeholder is later replaced
 * when a MomentEvent carrying the same inSuccessNum arrives. Network results reach a
 * weak-referenced handler whose message codes decide how the refresh header and load-more footer
 * finish, while per-baby flag maps record which sources have run out of older moments.
 */
package com.norribex.leyubaby;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.fragment.UserGrowtimeFragment;
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.MomentEvent;
import com.norribex.leyuobject.TempBean;
import com.norribex.leyuobject.UpdateMomentEvent;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.RequestManager;
import com.norribex.network.UploadService;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.smallvideo.PhotoPopupWindow;
import com.norribex.smallvideo.VideoRecordActivity;
import com.norribex.smallvideo.VideoSelectActivity;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.FastBlurUtil;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.PermissionUtil;
import com.norribex.tool.TempUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.ShowMomentDialog;
import com.norribex.ui.popwindow.MainPopWindow;
import com.norribex.ui.pullview.ListImage_object;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.ViewPagerIndicator;
import com.norribex.ui.sys.view.MyImageSpan;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives tab changes from the indicator, and pull-down refresh and pull-up load from the pull
 * view; all of these act on curBabyId.
 */
public class UserGrowTimeActivity extends BaseActivity implements ViewPagerIndicator.PageChangeListener, PullToRefreshLayout.OnRefreshListener {

	private Context mContext;
	private TextView topCenter;
	private ImageView topLeft;
	private List<String> titles;
	private MainPopWindow mTitleWindow;
	private ShowMomentDialog showMomentDialog;
 
	private ViewPagerIndicator mPagerIndicator;
	private ViewPager mViewPager;
	private Button publishMoment;
	private List<Fragment> mFragments;
	private FragmentPagerAdapter adapter;
	private ImageView coverImv;
	private boolean isShowDialog = false;
	private Intent mIntent;

	/**
	 * Local sequence number that ties a published placeholder to its upload result. It starts at 1
	 * and grows by one after each publish, and it also names the chart file handed to the
	 * temperature editor.
	 */
	private int inSuccessNum = 1;
	/**
	 * Index into titleNames of the baby shown in the title; a popup selection equal to it is
	 * ignored.
	 */
	private int currentTitlePosition = 0;

	private PhotoPopupWindow mPhotoPopupWindow;

	private RelativeLayout item3_content;

	/**
	 * Index of the selected tab, 0 to 6; handlePos, the publish dialog and the comment event
	 * handler read it.
	 */
	private int currentPage = 0;
	/** 加载数据库的完成状态 */
	private Map<String, Boolean> loadingDbComplete = new HashMap<String, Boolean>();
	/** 网络加载完成 */
	private Map<String, Boolean> loadingNetComplete = new HashMap<String, Boolean>();
	/** 表示 全部里面第一次加载数据库 */
	private Map<String, Boolean> firstLoading = new HashMap<String, Boolean>();

	/** 第一次加数据库 */
	private Map<String, Boolean> firstDBLoading = new HashMap<String, Boolean>();

	/**
	 * Per-baby cache of every loaded moment, keyed by baby id. Tabs get filtered copies of it,
	 * while new, updated and published moments are changed in it in place.
	 */
	private Map<String, List<MomentBean>> itemArrays = new HashMap<String, List<MomentBean>>();

	/**
	 * Rows read from the database per page; a page with fewer rows than this marks the database as
	 * exhausted for that baby.
	 */
	public static final int DEFAULT_DB_SIZE = 100;
	/**
	 * Pull view whose header ends pull-down refresh and whose footer ends pull-up load, both
	 * through the OnRefreshListener callbacks below.
	 */
	public PullToRefreshLayout refreshLayout;

	/**
	 * Id of the baby whose timeline is shown; when it is null or empty, refreshMoment and loadData
	 * do nothing. It is reread from GlobalUserInfo before each refresh, load and publish.
	 */
	private String curBabyId = null;
	private List<MomentBean> beans = null;
	/**
	 * Tab that was open when a publish option was picked, compared with that option in
	 * handlePublishPosition.
	 */
	private int pulishPage = 0;
	private ArrayList<String> titleNames;
	/**
	 * True when the new moment would be visible on the open tab; false makes publishMoment switch
	 * to the All tab first.
	 */
	private boolean pulishPostion = true;
	private String intentType;
	/**
	 * Set to 1 only by the choose-video path, so that a later grant for request code 4 opens the
	 * video picker.
	 */
	private int videoType;
	// 记录点击的是哪个
	private int photoPosition = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be removed before super.onCreate and setContentView install the
		// window decor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_growtime_layout);
		mContext = this;
		intentType = "usergrowtimeactivity";
		// initView runs first because initData and initListener use the views it looks up.
		initView();
		initData();
		initListener();

		// An intent of type showbaby opens the publish dialog. The call is posted 350 ms later
		// through the handler rather than made here, so it runs after onCreate has finished.
		if (getIntent() != null && ToolUtil.checkString(getIntent().getType()) && "showbaby".equals(getIntent().getType())) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					showCurrentMomentDialog();
				}
			}, 350);
		}
	}

	private void initView() {
		item3_content = (RelativeLayout) findViewById(R.id.item3_content);
		topLeft = (ImageView) findViewById(R.id.id_left);
		topCenter = (TextView) findViewById(R.id.id_title);
		mPagerIndicator = (ViewPagerIndicator) findViewById(R.id.id_growtime_title);
		mViewPager = (ViewPager) findViewById(R.id.id_growtime_content);
		publishMoment = (Button) findViewById(R.id.id_publish_moment);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
		refreshLayout.setType(3);
		refreshLayout.setIsHasHeader(true);
		refreshLayout.setOnRefreshListener(this);
		// 最多预加载六个 总共7页
		mViewPager.setOffscreenPageLimit(6);
	}

	/**
	 * Builds the seven tab fragments and their titles, binds them to the pager and indicator,
	 * seeds the per-baby flags, and then starts the first load on a 100 ms delay.
	 */
	private void initData() {
		curBabyId = GlobalUserInfo.getInstance().getCurrentBabyId();
		initCenterTitle();

		mFragments = new ArrayList<Fragment>();
		titles = new ArrayList<String>();
		initTitleInfo();
		initPublishMoment();

		// Pages come straight from mFragments, which initTitleInfo fills once and nothing
		// replaces, so getCount returns 7.
		adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE reports every page as changed, so notifyDataSetChanged rebuilds
				// the pages instead of keeping them.
				return POSITION_NONE;
			}
		};
		mViewPager.setAdapter(adapter);

		mPagerIndicator.setViewPager(mViewPager, 0);
		mPagerIndicator.setTabItemTitles(titles);
		mPagerIndicator.setOnPageChangeListener(this);

		// Each known baby starts with an empty cache and both exhaustion flags false, so
		// refreshMoment finds an entry for every one of them.
		if (GlobalUserInfo.getInstance().getBabiesInfo().size() > 0) {
			for (int i = 0; i < GlobalUserInfo.getInstance().getBabiesInfo().size(); i++) {

				List<MomentBean> bBeans = new ArrayList<MomentBean>();
				itemArrays.put(GlobalUserInfo.getInstance().getBabiesInfo().get(i).getBaby_id(), bBeans);
				loadingDbComplete.put(GlobalUserInfo.getInstance().getBabiesInfo().get(i).getBaby_id(), false);
				loadingNetComplete.put(GlobalUserInfo.getInstance().getBabiesInfo().get(i).getBaby_id(), false);
			}

		}

		// By the time a sick intent publishes its extras as a type 5 moment, refreshMoment has
		// already read the database page into the cache synchronously.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshMoment(1);
				if ("sick".equals(getIntent().getType())) {
					publishMoment(getIntent().getExtras(), 5);
				}
			}
		}, 100);
	}

	/**
	 * 刷新当前宝宝的动态
	 */
	public void refreshMoment(int type) {
		if (ToolUtil.checkString(curBabyId)) {
			// First visit to this baby in this activity. The footer state is set from the two
			// exhaustion flags, with true passed only when both the database and the server are
			// exhausted. The visit is then marked and the first database page is read with time 0.
			// Type 1 also calls firstEntranceLoaing on the pull view.
			if (!firstLoading.containsKey(curBabyId)) {
				if (loadingDbComplete.get(curBabyId) && loadingNetComplete.get(curBabyId)) {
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
				// On later visits, any missing flag is added as false before the footer state is
				// set from the flags.
				if (loadingDbComplete.containsKey(curBabyId) && loadingNetComplete.containsKey(curBabyId)) {
					if (loadingDbComplete.get(curBabyId) && loadingNetComplete.get(curBabyId)) {
						refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
					} else {
						refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
					}
				} else {
					if (!loadingDbComplete.containsKey(curBabyId)) {
						loadingDbComplete.put(curBabyId, false);
					}
					if (!loadingNetComplete.containsKey(curBabyId)) {
						loadingNetComplete.put(curBabyId, false);
					}
					refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
				}

				// The database is read only if no page has been read for this baby yet; otherwise
				// the cached moments are filtered again for the open tab.
				if (!firstDBLoading.containsKey(curBabyId)) {
					loadData(0);
				} else {
					handlePos(currentPage, false);
				}

			}
		}
	}

	/**
	 * Reads one database page of up to DEFAULT_DB_SIZE moments, using time as the paging point (0
	 * for the first page), appends it to the current baby's cache and redraws the open tab. It
	 * returns true when rows came back; an empty page instead marks the database as exhausted and
	 * returns false.
	 */
	private boolean loadData(long time) {

		if (ToolUtil.checkString(curBabyId)) {
			// Set before the read so that refreshMoment does not request the first page again.
			firstDBLoading.put(curBabyId, true);
			List<MomentBean> dBeans = LeyuDB.getInstance().getMoments(DEFAULT_DB_SIZE, time, 0);
			if (ToolUtil.checkList(dBeans)) {
				// Example: 100 rows leave the flag false, so the next pull-up reads another
				// database page. 37 rows set it, so later pull-ups go to the server.
				if (dBeans.size() < DEFAULT_DB_SIZE) {
					loadingDbComplete.put(curBabyId, true);
				}
				for (int i = 0; i < dBeans.size(); i++) {
					MomentBean bean = dBeans.get(i);
					// Photo, video and sick-with-pictures rows hold their picture list as JSON
					// text. It is parsed into photoPic and the text is cleared, the reverse of
					// what saveInfo writes.
					if (bean.getType() == 1 || bean.getType() == 6 || (bean.getType() == 5 && ToolUtil.checkString(bean.getPic_url_content()))) {
						String pics = bean.getPic_url_content();
						if (ToolUtil.checkString(pics)) {
							List<ListImage_object> maps = GsonUtils.gsonToList(pics, ListImage_object.class);
							bean.setPhotoPic(maps);
							bean.setPic_url_content(null);
						}
					}
					// Temperature readings are parsed from JSON, sorted with the TempUtil
					// comparator and kept as an array; the text field is then cleared.
					if (ToolUtil.checkString(bean.getTemperatures_content())) {
						String temp = bean.getTemperatures_content();
						TempBean[] tBeans = GsonUtils.gsonToBean(temp, TempBean[].class);
						Arrays.sort(tBeans, new TempUtil());
						bean.setTemperatures(tBeans);
						bean.setTemperatures_content(null);
						// A temperature moment is shown as one picture, a PNG named after its
						// moment id. The file is drawn from the readings only when it is not
						// already on disk, and its path fills both path arguments of the image
						// object.
						if (bean.getType() == 4) {
							String realPath = BitmapUtil.getRealFilePath("Leyu/.tmp", bean.getMoment_id() + ".png");
							if (!new File(realPath).exists()) {
								NetInfoHandle.getInstance().tempToPic(mContext, realPath, tBeans);
							}
							List<ListImage_object> pics = new ArrayList<ListImage_object>();
							ListImage_object obj = new ListImage_object(2, realPath, 2, realPath);
							pics.add(obj);
							bean.setPhotoPic(pics);
						}
					}
					// Database rows are given the current user and a header time derived from
					// their creation date before they are displayed.
					bean.setUser(GlobalUserInfo.getInstance().getUserInfo());
					bean.setHeadTime(ToolUtil.getHeadTime(bean.getCreate_date()));
				}
				// A missing cache entry for the baby is created here before appending.
				if (itemArrays.get(curBabyId) == null) {
					itemArrays.put(curBabyId, new ArrayList<MomentBean>());
				}
				// Rows are appended, so the cache keeps the database order of successive pages.
				itemArrays.get(curBabyId).addAll(dBeans);
				handlePos(currentPage, false);
				return true;
			} else {
				handlePos(currentPage, false);
				loadingDbComplete.put(curBabyId, true);
				return false;
			}

		} else {
			return false;
		}

	}

	/**
	 * 判读选择的那个分类 加载数据
	 * 
	 * @param isBack
	 */
	private void handlePos(int pos, boolean isBack) {
		if (!itemArrays.containsKey(curBabyId)) {
			itemArrays.put(curBabyId, new ArrayList<MomentBean>());
		}
		List<MomentBean> tmpBeans = itemArrays.get(curBabyId);
		// Maps tab index to the moment type it shows: 0 All, 1 photo, 2 sick (5), 3 temperature
		// (4), 4 height (2), 5 vaccine (3), 6 text (0). The value 20, or any unmatched index,
		// means no filter.
		int cutType = 20;
		switch (pos) {
		case 0:
			cutType = 20; // 全部
			break;
		case 1:
			cutType = 1; // 照片
			break;
		case 2:
			cutType = 5; // 生病
			break;
		case 3:
			cutType = 4; // 体温
			break;
		case 4:
			cutType = 2; // 身高
			break;
		case 5:
			cutType = 3; // 疫苗
			break;
		case 6:
			cutType = 0; // 文本
			break;
		case 20:
			cutType = 20;
			break;
		default:
			break;
		}

		UserGrowtimeFragment curFragment = (UserGrowtimeFragment) mFragments.get(pos);
		if (curFragment != null) {
			if (ToolUtil.checkList(tmpBeans)) {
				List<MomentBean> resultBeans = new ArrayList<MomentBean>();
				// Moment types are below 7, so only the value 20 skips filtering. Example: tab 3
				// gives cutType 4 and keeps only temperature moments, while tab 0 copies the whole
				// cache.
				if (cutType < 7) {
					for (MomentBean momentBean : tmpBeans) {
						if (cutType == 1) {
							// 照片分类里同时展示视频
							if (momentBean.getType() == 1 || momentBean.getType() == 6) {
								resultBeans.add(momentBean);
							}
						} else {
							if (momentBean.getType() == cutType) {
								resultBeans.add(momentBean);
							}
						}
					}
				} else {
					resultBeans.addAll(tmpBeans);
				}
				// An empty result clears the fragment rather than leaving the previous tab's or
				// previous baby's items in it.
				if (ToolUtil.checkList(resultBeans)) {
					curFragment.addBeans(resultBeans);
				} else {
					curFragment.clearBeans();
				}
			} else {
				curFragment.clearBeans();
			}
			// isBack is true only after a publish. backHead then returns the fragment to its head,
			// where publishMoment put the placeholder.
			if (isBack) {
				curFragment.backHead();
			}
		}
	}

	/**
	 * 初始化 发布心情窗口
	 */
	private void initPublishMoment() {
		// Each dialog option records the open tab and uses handlePublishPosition to decide where
		// the new moment will show. It then logs an analytics event and opens the matching editor;
		// editors started for a result come back through onActivityResult.
		showMomentDialog = new ShowMomentDialog(this);
		showMomentDialog.setOnMomentListener(new ShowMomentDialog.OnMomentListener() {

			@Override
			public void handleMoment(int position) {
				pulishPage = currentPage;
				switch (position) {
				case 0:
					handlePublishPosition(position);
					// 体温
					MobclickAgent.onEvent(mContext, "show_temp");
					mIntent = new Intent(mContext, TempTimeActivity.class);
					mIntent.setType(intentType);
					// The temperature editor gets a file path named after the current
					// inSuccessNum, so each publish writes to a different file.
					String realPath = BitmapUtil.getRealFilePath(mContext, "Leyu/.tmp", inSuccessNum + ".png");
					mIntent.putExtra("curPath", realPath);
					startActivityForResult(mIntent, Content.temp);
					break;
				case 1:
					handlePublishPosition(position);
					// 照片
					MobclickAgent.onEvent(mContext, "show_photo");
					// Without read-storage permission the album is not opened; request code 4 is
					// handled in onRequestPermissionsResult.
					if (!PermissionUtil.selfPermissionGranted(mContext, "android.permission.READ_EXTERNAL_STORAGE")) {
						PermissionUtil.requestActivityPermission((FragmentActivity) mContext, new String[] { "android.permission.READ_EXTERNAL_STORAGE" },
								4);
					} else {
						mIntent = new Intent(mContext, NewAlbumDetailActivity.class);
						mIntent.putExtra("typeActivity", 1);
						mIntent.setType(intentType);
						startActivity(mIntent);
					}
					break;
				case 2:
					handlePublishPosition(position);
					// 文本
					MobclickAgent.onEvent(mContext, "show_text");
					mIntent = new Intent(mContext, TextActivity.class);
					mIntent.setType(intentType);
					startActivityForResult(mIntent, Content.text);
					break;
				case 3:
					handlePublishPosition(position);
					// 身高
					MobclickAgent.onEvent(mContext, "show_height");
					mIntent = new Intent(mContext, HeighTimeActivity.class);
					mIntent.setType(intentType);
					startActivityForResult(mIntent, Content.heigh);
					break;
				case 4:
					handlePublishPosition(position);
					// 生病
					MobclickAgent.onEvent(mContext, "show_illrec");
					// The sick and photo editors are started without a result; onNewIntent
					// publishes intents of type photo, sick or video.
					mIntent = new Intent(mContext, SickRecordTimeActivity.class);
					mIntent.setType(intentType);
					startActivity(mIntent);
					break;
				case 5:
					handlePublishPosition(position);
					// 疫苗
					MobclickAgent.onEvent(mContext, "show_vaccine");
					mIntent = new Intent(mContext, VaccineTimeActivity.class);
					mIntent.setType(intentType);
					startActivityForResult(mIntent, Content.vaccine);
					break;
				case 6:
					handlePublishPosition(position);
					// 视频
					MobclickAgent.onEvent(mContext, "show_video");
					// The video popup is built once and reused. Item 0 records a video and item 1
					// picks one; both first need write-storage permission.
					if (mPhotoPopupWindow == null) {
						mPhotoPopupWindow = new PhotoPopupWindow(mContext);
						mPhotoPopupWindow.setOnCameraClickListener(new PhotoPopupWindow.OnCameraClickListener() {

							@Override
							public void onItemClick(int positon) {
								if (positon == 0 || positon == 1) {
									if (!PermissionUtil.selfPermissionGranted(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
										// Remembered so that the grant callback for code 5 can
										// resume with the same item.
										photoPosition = positon;
										PermissionUtil.requestActivityPermission(UserGrowTimeActivity.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
												5);
									} else {
										hanlePhotoPosition(positon);
									}
								}
							}
						});
					}
					mPhotoPopupWindow.showAsDropDown(item3_content);
					break;
				case 10:
					if (isShowDialog) {
						finish();
					}
					break;
				}
				// Every option, including 10, clears the flag and closes the dialog.
				isShowDialog = false;
				showMomentDialog.dismiss();
			}
		});
	}

	/**
	 * Decides whether a newly published moment can be seen on the tab that was open. Option to tab
	 * mapping: 0 temperature to tab 3, 1 photo and 6 video to tab 1, 2 text to tab 6, 3 height to
	 * tab 4, 4 sick to tab 2, 5 vaccine to tab 5, and the All tab always matches. Example: picking
	 * text (2) while on tab 4 gives false, so publishMoment moves to All.
	 */
	protected void handlePublishPosition(int touchPos) {

		if (pulishPage == 0) {
			pulishPostion = true;
		} else {
			if ((touchPos == 0 && pulishPage == 3) || ((touchPos == 1 || touchPos == 6) && pulishPage == 1) || (touchPos == 2 && pulishPage == 6)
					|| (touchPos == 3 && pulishPage == 4) || (touchPos == 4 && pulishPage == 2) || (touchPos == 5 && pulishPage == 5)) {
				pulishPostion = true;
			} else {
				pulishPostion = false;
			}
		}
	}

	/**
	 * 初始化标题并关联ViewPager的数据
	 */
	private void initTitleInfo() {
		// Titles and fragments are added in pairs, so index i in titles, in mFragments and in the
		// pager all mean the same category, which handlePos relies on.
		titles.add("全部");
		UserGrowtimeFragment allFragment = UserGrowtimeFragment.newInstance(0);
		mFragments.add(allFragment);

		titles.add("照片");
		UserGrowtimeFragment photoFragment = UserGrowtimeFragment.newInstance(1);
		mFragments.add(photoFragment);

		titles.add("生病");
		UserGrowtimeFragment sickFragment = UserGrowtimeFragment.newInstance(2);
		mFragments.add(sickFragment);

		titles.add("体温");
		UserGrowtimeFragment tempFragment = UserGrowtimeFragment.newInstance(3);
		mFragments.add(tempFragment);

		titles.add("身高");
		UserGrowtimeFragment heighFragment = UserGrowtimeFragment.newInstance(4);
		mFragments.add(heighFragment);

		titles.add("疫苗");
		UserGrowtimeFragment vaccineFragment = UserGrowtimeFragment.newInstance(5);
		mFragments.add(vaccineFragment);

		titles.add("文本");
		UserGrowtimeFragment textFragment = UserGrowtimeFragment.newInstance(6);
		mFragments.add(textFragment);
	}

	/**
	 * 初始化中间的titile
	 */
	private void initCenterTitle() {

		if (GlobalUserInfo.getInstance().getBabiesInfo().size() > 0) {

			// With two or more babies, only the first two appear in the popup, and popup index i
			// maps to babiesInfo index i. Names longer than 7 characters become the first two
			// characters, two dots and the last two, so Alexandra becomes Al..ra.
			if (GlobalUserInfo.getInstance().getBabiesInfo().size() > 1) {
				String name1 = GlobalUserInfo.getInstance().getBabiesInfo().get(0).getNickname();
				String name2 = GlobalUserInfo.getInstance().getBabiesInfo().get(1).getNickname();
				if (name1.length() > 7) {
					name1 = name1.substring(0, 2) + ".." + name1.substring(name1.length() - 2, name1.length());
				}

				if (name2.length() > 7) {
					name2 = name2.substring(0, 2) + ".." + name2.substring(name2.length() - 2, name2.length());
				}

				// Only the first two babies are compared: the title and currentTitlePosition point
				// at the first baby when it is current, and at the second otherwise.
				if (GlobalUserInfo.getInstance().getBabiesInfo().get(0).getBaby_id().equals(GlobalUserInfo.getInstance().getCurrentBabyId())) {
					setActionBarTitle(name1 + getResources().getString(R.string.healthtime), R.drawable.jiantou_xia);
					currentTitlePosition = 0;
				} else {
					setActionBarTitle(name2 + getResources().getString(R.string.healthtime), R.drawable.jiantou_xia);
					currentTitlePosition = 1;
				}

				titleNames = new ArrayList<String>();
				titleNames.add(name1);
				titleNames.add(name2);
			} else {
				currentTitlePosition = 0;
				String name = GlobalUserInfo.getInstance().getBabiesInfo().get(0).getNickname();
				// A lone baby uses a limit of 4, so Sophia becomes So..ia. The title gets no
				// arrow, since there is no other baby to switch to.
				if (name.length() > 4) {
					name = name.substring(0, 2) + ".." + name.substring(name.length() - 2, name.length());
				}
				topCenter.setText(name + getResources().getString(R.string.healthtime));
				titleNames = new ArrayList<String>();
				titleNames.add(name);
			}

			// The popup exists only when at least one baby exists; otherwise mTitleWindow stays
			// null, which the check below covers.
			mTitleWindow = new MainPopWindow(this, titleNames);
			mTitleWindow.setDefault(currentTitlePosition);
			mTitleWindow.setOnIntemSelectListner(new MainPopWindow.OnIntemSelectListner() {

				@Override
				public void returnItem(int item) {

					// Selecting the baby already shown does nothing. Otherwise the current baby
					// changes (in memory and in prefs) and its timeline is reloaded.
					if (currentTitlePosition != item && titleNames.size() > 1) {
						setActionBarTitle(titleNames.get(item) + getResources().getString(R.string.healthtime), R.drawable.jiantou_xia);
						curBabyId = GlobalUserInfo.getInstance().getBabiesInfo().get(item).getBaby_id();
						GlobalUserInfo.getInstance().setCurrentBabyId(curBabyId);
						LeYuPrefsClass.getInstance().saveCurrenBabyId(curBabyId);
						refreshMoment(1);
						currentTitlePosition = item;
					}
				}
			});
		}

		if (mTitleWindow != null) {
			// Closing the popup also hides the dim cover that was shown when it opened.
			mTitleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					dismissCover();
				}
			});
		}
	}

	/**
	 * The back arrow closes the screen. Tapping the title dims the content and opens the baby
	 * popup, but only when there is more than one baby. The publish button opens the publish
	 * dialog.
	 */
	private void initListener() {
		topLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		topCenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalUserInfo.getInstance().getBabiesInfo().size() > 1) {
					showCover();
					mTitleWindow.showPopupWindow(topCenter);
				}
			}
		});

		publishMoment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserGrowTimeActivity.this, "mybabytime_show");
				showCurrentMomentDialog();
			}
		});
	}

	/**
	 * Copies the content view's drawing cache into a bitmap, shrinks it by a factor of 20 on each
	 * side and blurs it. It then sets the dialog caption to the current baby's age and shows the
	 * dialog for the open tab.
	 */
	public void showCurrentMomentDialog() {
		// 构建Bitmap
		item3_content.setDrawingCacheEnabled(true);

		Bitmap bmp = Bitmap.createBitmap(item3_content.getDrawingCache());
		item3_content.setDrawingCacheEnabled(false);
		int scaleRatio = 20;
		int blurRadius = 9;

		// Example: a 1080 by 1920 view scales to 54 by 96 before the radius 9 blur.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / scaleRatio, bmp.getHeight() / scaleRatio, false);

		Bitmap blurBitmap = FastBlurUtil.doBlur(scaledBitmap, blurRadius, false);
		new BitmapDrawable(mContext.getResources(), blurBitmap);

		String birth = "";
		// The birth date of the baby whose id equals curBabyId supplies the age shown in the
		// caption.
		List<BabyBean> baby = GlobalUserInfo.getInstance().getBabiesInfo();
		if (baby != null && baby.size() > 0) {
			for (BabyBean bean : baby) {
				if (bean.getBaby_id().equals(curBabyId)) {
					birth = bean.getBirth();
				}
			}
		}
		showMomentDialog.setMomentInfo(getString(R.string.babyson) + ToolUtil.calculateUserAge(birth));
		// 点击加号弹出对话框
		showMomentDialog.show(currentPage);

	}

	/**
	 * Lazily adds one semi-transparent overlay that fills the content area below the top bar.
	 * Later calls only make it visible again, and dismissCover hides it without removing it.
	 */
	public void showCover() {
		if (null == coverImv) {
			coverImv = new ImageView(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.BELOW, R.id.id_item3_top);
			coverImv.setLayoutParams(lp);
			coverImv.setBackgroundColor(Color.parseColor("#50000000"));
			item3_content.addView(coverImv);
		}
		coverImv.setVisibility(View.VISIBLE);
	}

	public void dismissCover() {
		if (null != coverImv) {
			coverImv.setVisibility(View.GONE);
		}
	}

	/**
	 * 给顶部view设置标题和右侧ImageView
	 * 
	 * @param title
	 * @param rightImageID
	 */
	private void setActionBarTitle(String title, int rightImageID) {
		// The title is followed by a space and then a one-character string whose image span
		// replaces that character, so the drawable sits after the text. An id of 0 or less gives
		// plain text.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		// 设置标题
		spannableStringBuilder.append(title + " ");
		if (rightImageID > 0) {
			// 设置右侧箭头
			MyImageSpan imageSpan1 = new MyImageSpan(this, rightImageID);
			SpannableString spannableString1 = new SpannableString(" ");
			spannableString1.setSpan(imageSpan1, spannableString1.length() - 1, spannableString1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.append(spannableString1);
		}

		topCenter.setText(spannableStringBuilder);
	}

	/**
	 * Intents that relaunch this activity deliver editor extras here: types photo, sick and video
	 * publish as moment types 1, 5 and 6, and other types are ignored.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null && ToolUtil.checkString(intent.getType())) {
			// 判读是否是相片、生病或视频跳转
			if (intent.getType().equals("photo")) {
				publishMoment(intent.getExtras(), 1);
			} else if (intent.getType().equals("sick")) {
				publishMoment(intent.getExtras(), 5);
			} else if (intent.getType().equals("video")) {
				publishMoment(intent.getExtras(), 6);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled editors publish nothing.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		// Request codes map to moment types: 300 temperature (4), 400 height (2), 500 vaccine (3),
		// 1100 text (0). Each of these expects data with extras, and any other code is ignored.
		switch (requestCode) {
		case 300:
			// 体温数据
			Bundle b = data.getExtras();
			publishMoment(b, 4);
			break;
		case 400:
			// 身高
			Bundle heigh = data.getExtras();
			publishMoment(heigh, 2);
			break;
		case 500:
			Bundle vaccine = data.getExtras();
			publishMoment(vaccine, 3);
			break;
		case 1100:
			// 文本
			publishMoment(data.getExtras(), 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 给 Fragment 提供更新接口
	 * 
	 * @param msg
	 */
	public void onEventMainThread(CommentMsgEvent msg) {
		// Only events of type detail_main are handled. The open tab's fragment receives the event
		// together with the whole cache of the current baby, not its filtered list.
		if (msg != null) {
			if (msg.getType().equals("detail_main")) {
				UserGrowtimeFragment curFragment = (UserGrowtimeFragment) mFragments.get(currentPage);
				curFragment.updateList(msg, itemArrays.get(curBabyId));
			}
		}
	}

	public void onEventMainThread(MomentEvent msg) {
		// Upload results for any other baby are dropped, compared against the global current baby
		// id.
		if (msg != null && msg.getBabyId() != null && msg.getBabyId().equals(GlobalUserInfo.getInstance().getCurrentBabyId())) {
			// 更新数据到集合中
			updateMoment(msg);
		}

	}

	/**
	 * Created with the activity, so posted runnables and messages run on the main thread that
	 * constructed it.
	 */
	MyHandler handler = new MyHandler(this);

	/**
	 * Static, holding a weak reference, so queued messages do not keep a finished activity alive;
	 * messages that arrive after it is collected are dropped.
	 */
	static class MyHandler extends Handler {
		private WeakReference<UserGrowTimeActivity> mWeakReference;

		public MyHandler(UserGrowTimeActivity activity) {
			mWeakReference = new WeakReference<UserGrowTimeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			UserGrowTimeActivity mGrowTimeActivity = mWeakReference.get();
			if (mGrowTimeActivity != null) {

				// Message codes: 1 means changes were applied, so redraw and end the refresh as
				// succeeded. 2 means no changes, so only end the refresh. 3 means older moments
				// were added, so set the footer from the server flag and redraw. 4 means nothing
				// older, so only set the footer.
				switch (msg.what) {
				case 1:
					// 网络获取到最新数据
					mGrowTimeActivity.handlePos(mGrowTimeActivity.currentPage, false);
					mGrowTimeActivity.refreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
					break;
				case 2:
					// 网络获取到最新信息， 下拉刷新
					mGrowTimeActivity.refreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
					break;
				case 3:
					// 更多加载数据
					if (mGrowTimeActivity.loadingNetComplete.get(mGrowTimeActivity.curBabyId)) {
						mGrowTimeActivity.refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
					} else {
						mGrowTimeActivity.refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
					}
					mGrowTimeActivity.handlePos(mGrowTimeActivity.currentPage, false);
					break;
				case 4:
					// 更多加载数据
					if (mGrowTimeActivity.loadingNetComplete.get(mGrowTimeActivity.curBabyId)) {
						mGrowTimeActivity.refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
					} else {
						mGrowTimeActivity.refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
					}
					break;
				default:
					break;
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the network requests registered under this activity.
		RequestManager.cancelAll(this);
	}

	/**
	 * Request codes: 2 camera, 7 microphone, 4 read storage, 5 write storage. On denial the
	 * rationale check chooses between an alert (false) and asking again (true); on grant the flow
	 * resumes where it stopped.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			if (grantResults.length == 0) {
				break;
			}
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				if (!PermissionUtil.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
					PermissionUtil.shouldShowRequestAlert(UserGrowTimeActivity.this, R.string.permission_camera, R.string.permission_ok, R.string.permission_cancel);
				} else {
					PermissionUtil.requestActivityPermission(UserGrowTimeActivity.this, new String[] { "android.permission.CAMERA" }, requestCode);
				}
			} else {
				// Recording needs both camera and microphone, so a camera grant still checks the
				// microphone before opening the recorder.
				if (!PermissionUtil.selfPermissionGranted(mContext, "android.permission.RECORD_AUDIO")) {
					PermissionUtil.requestActivityPermission(this, new String[] { "android.permission.RECORD_AUDIO" }, 7);
				} else {
					VideoRecordActivity.goVideoRecordActivity(mContext, intentType);
				}
			}
			break;
		case 7:
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				if (!PermissionUtil.shouldShowRequestPermissionRationale(this, "android.permission.RECORD_AUDIO")) {
					PermissionUtil.shouldShowRequestAlert(UserGrowTimeActivity.this, R.string.permission_audio, R.string.permission_ok, R.string.permission_cancel);
				} else {
					PermissionUtil.requestActivityPermission(UserGrowTimeActivity.this, new String[] { "android.permission.RECORD_AUDIO" }, requestCode);
				}
			} else {
				VideoRecordActivity.goVideoRecordActivity(mContext, intentType);
			}
			break;
		case 4:
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				if (!PermissionUtil.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
					PermissionUtil.shouldShowRequestAlert(UserGrowTimeActivity.this, R.string.permission_read_external, R.string.permission_ok,
							R.string.permission_cancel);
				} else {
					PermissionUtil.requestActivityPermission(UserGrowTimeActivity.this, new String[] { "android.permission.READ_EXTERNAL_STORAGE" }, requestCode);
				}

			} else {
				// Only the choose-video path sets videoType to 1, so only that path continues to
				// the video picker here.
				if (videoType == 1) {
					VideoSelectActivity.goVideoSelectActivity(mContext, intentType);
				}
			}
			break;

		case 5:
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				if (!PermissionUtil.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
					PermissionUtil.shouldShowRequestAlert(UserGrowTimeActivity.this, R.string.permission_read_external, R.string.permission_ok,
							R.string.permission_cancel);
				} else {
					PermissionUtil.requestActivityPermission(UserGrowTimeActivity.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, requestCode);
				}

			} else {
				// Resumes with the popup item that asked for storage.
				hanlePhotoPosition(photoPosition);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Filters the cache again for the newly selected tab.
		currentPage = position;
		handlePos(currentPage, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Pull-down refresh asks the server for moments created, updated or deleted since a
	 * since-time, then applies them on the main thread through handleModifyMoment.
	 */
	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {

		curBabyId = GlobalUserInfo.getInstance().getCurrentBabyId();

		// handleModifyMoment saves the sync time per baby id as a display string, which is parsed
		// back to a number here; with no stored value, time starts at 0.
		String str = LeYuPrefsClass.getInstance().get((curBabyId));
		long time=0;
		if(ToolUtil.checkString(str)){
			time=ToolUtil.getLongHeadTime(str)	;
		} 
		 
		beans =itemArrays.get(curBabyId); 
		// The since-time is the later of the stored sync time for this baby and the newest cached
		// moment that has a server id. Example: stored 500 and cache head 800 give 800.
		if(beans!=null){
			// Only the first bean with a server id, in list order, is compared; the loop then
			// stops.
			for(MomentBean b:beans){
				if(b.getMoment_id()!=null){
					if(time<=b.getCreate_date()){
						time=b.getCreate_date();
					}
					break;
				}
			}
		}
		final long curTime = time; 
		 
		// Without a network, the header is finished as failed at once.
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			NetInfoHandle.getInstance().getBabyMoment(mContext, "https://api.babygrowth.example/mCloud_Social/v1/moments/mybaby_moment_modifies", curTime,
					new NetInfoHandle.onBabyMomentListener() {

						@Override
						public <T> void handleResult(T flag, final T createBeans, T updateBeans, T deleteBeans) {
							if ((Boolean) flag) {
								// The created-moments string is parsed on the handler's thread,
								// not in the callback.
								handler.post(new Runnable() {

									@Override
									public void run() {
										handleModifyMoment((String) createBeans);
									}
								});
							} else {
								refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
							}
						}
					});
		} else {
			refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
		}
	}

	/**
	 * Pull-up load reads older moments from the database while it still has rows, and from the
	 * server after that. The paging point is the creation date of the last cached moment.
	 */
	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {

		long loadingtime = 0;
		curBabyId = GlobalUserInfo.getInstance().getCurrentBabyId();
		if (!loadingNetComplete.containsKey(curBabyId)) {
			loadingNetComplete.put(curBabyId, false);
		} else {
			// When the server is already exhausted, the footer is finished at once and nothing is
			// loaded.
			if (loadingNetComplete.get(curBabyId)) {
				refreshLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
				return;
			}
		}

		// Example: a last cached moment created at 1,200,000 gives loadingtime 1,200,000, while an
		// empty cache leaves it at 0.
		if (itemArrays.get(curBabyId).size() > 0) {
			long time = itemArrays.get(curBabyId).get(itemArrays.get(curBabyId).size() - 1).getCreate_date();
			loadingtime = loadingtime > (time) ? loadingtime : time;
		}
		boolean success = false;
		// A database page is tried first, but only when the cache is not empty and the database
		// still has rows.
		if (loadingtime != 0) {
			if (!loadingDbComplete.get(curBabyId)) {
				success = loadData(loadingtime);
				if (success) {
					refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
				}
			}
		}

		// The server is asked when the cache is empty, or when the database has no more rows for
		// this point. If a database page was just read, the server is not asked on this pull.
		if (loadingtime == 0 || (!success && loadingDbComplete.get(curBabyId))) {
			if (!loadingNetComplete.get(curBabyId)) {

				if (NetWorkUtil.isNetworkAvailable(mContext)) {
					NetInfoHandle.getInstance().getBabyMoment(mContext, "https://api.babygrowth.example/mCloud_Social/v1/moments/my_earlier_moments", loadingtime,
							new NetInfoHandle.onBabyMomentListener() {

								@Override
								public <T> void handleResult(T flag, T resultBeans, T nextPage, T more) {
									if ((Boolean) flag) {
										handleEarlyMoment((String) resultBeans);
									} else {
										refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
									}
								}
							});
				} else {
					refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
				}
			} else {
				// Both sources are exhausted, so the footer shows the end.
				refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, true);
			}

		}
	}

	/**
	 * 分类保存实体类，进行刷新
	 * 
	 * @param str
	 */

	private void handleModifyMoment(String str) {
		try {
			// Applies a change set. Created moments are appended. Updated ones replace cached
			// beans with the same moment id. Deleted ones are removed from the database and the
			// cache. The cache is then sorted, the tab redrawn, and the created and updated beans
			// saved.
			JSONObject jObj = new JSONObject(str);
			if (jObj.has("update_date")) {
				// The server's update_date becomes this baby's next since-time, stored as a
				// display string that onRefreshing parses back.
				LeYuPrefsClass.getInstance().save(GlobalUserInfo.getInstance().getCurrentBabyId(), ToolUtil.getShowTime(jObj.getLong("update_date")));
 
			}
			List<MomentBean> cBeans = new ArrayList<MomentBean>();
			List<MomentBean> uBeans = new ArrayList<MomentBean>();
			List<MomentBean> dBeans = new ArrayList<MomentBean>();
			if (jObj.has("created") && ToolUtil.checkString(jObj.getString("created"))) {
				JSONArray jArray = jObj.getJSONArray("created");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject object = jArray.getJSONObject(i);

					// Types above 6 are shown by no tab and are skipped.
					if (object.getInt("type") <= 6) {
						MomentBean mBean = NetInfoHandle.getInstance().momentToBean(object.toString(), object.getInt("type"), false, mContext);
						// A null bean from momentToBean is skipped.
						if (mBean != null) {
							mBean.setUser(GlobalUserInfo.getInstance().getUserInfo());
							mBean.setHeadTime(ToolUtil.getHeadTime(mBean.getCreate_date()));
							mBean.setUser_id(GlobalUserInfo.getInstance().getUserInfo().getUser_id());
							mBean.setBaby_id(GlobalUserInfo.getInstance().getCurrentBabyId());
							cBeans.add(mBean);

						}
					}
				}
			}

			if (jObj.has("updated") && ToolUtil.checkString(jObj.getString("updated"))) {
				JSONArray jArray = jObj.getJSONArray("updated");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject object = jArray.getJSONObject(i);
					if (object.getInt("type") <= 6) {
						MomentBean mBean = NetInfoHandle.getInstance().momentToBean(object.toString(), object.getInt("type"), false, mContext);
						if (mBean != null) {
							mBean.setUser(GlobalUserInfo.getInstance().getUserInfo()); 
							mBean.setHeadTime(ToolUtil.getHeadTime(mBean.getCreate_date()));
							mBean.setUser_id(GlobalUserInfo.getInstance().getUserInfo().getUser_id());
							mBean.setBaby_id(GlobalUserInfo.getInstance().getCurrentBabyId());
							uBeans.add(mBean);

						}
					}
				}
			}

			if (jObj.has("deleted") && ToolUtil.checkString(jObj.getString("deleted"))) {

				// Deleted entries are removed from the database here, and from the cache by moment
				// id further down.
				dBeans = GsonUtils.gsonToList(jObj.getString("deleted"), MomentBean.class);
				LeyuDB.getInstance().deleteMoment(dBeans);
			}

			boolean isRefresh = false;
			List<MomentBean> tmpBeans = new ArrayList<MomentBean>();

			List<MomentBean> currentBeans = itemArrays.get(curBabyId);
			if (ToolUtil.checkList(cBeans)) {
				isRefresh = true;
				currentBeans.addAll(cBeans);
				tmpBeans.addAll(cBeans);
			}

			if (ToolUtil.checkList(uBeans)) {
				isRefresh = true;
				// Each updated bean removes at most one cached bean with the same moment id. The
				// updated beans are then appended, so an update for a moment not in the cache
				// simply adds it.
				for (MomentBean momentBean : uBeans) {
					for (int i = 0; i < currentBeans.size(); i++) {
						if (momentBean.getMoment_id().equals(currentBeans.get(i).getMoment_id())) {
							currentBeans.remove(i);
							break;
						}
					}
				}
				tmpBeans.addAll(uBeans);
				currentBeans.addAll(uBeans);
			}

			if (ToolUtil.checkList(dBeans)) {
				isRefresh = true;
				for (MomentBean momentBean : dBeans) {
					for (int i = 0; i < currentBeans.size(); i++) {
						if (momentBean.getMoment_id().equals(currentBeans.get(i).getMoment_id())) {
							currentBeans.remove(i);
							break;
						}
					}
				}
			}

			if (isRefresh) {
				// Sorting uses MomentBean's own ordering, so appended beans move into place.
				Collections.sort(currentBeans);
				itemArrays.put(curBabyId, currentBeans);
				
				// The redraw and the end of the refresh header go through the handler to the main
				// thread.
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);

				if (ToolUtil.checkList(tmpBeans)) {
					// Only created and updated beans are written to the database; tmpBeans holds
					// just those.
					saveInfo(tmpBeans);
				}
			} else {
				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// A malformed response ends the refresh as failed.
			refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
			 
		}
	}

	/**
	 * Applies one server page of older moments. nextpage false marks the server exhausted for the
	 * baby; new beans are appended to the cache and saved; message 3 or 4 then finishes the footer
	 * on the main thread.
	 */
	private void handleEarlyMoment(String str) {
		try {

			JSONObject jObj = new JSONObject(str);
			boolean nextPage = false;
			if (jObj.has("nextpage")) {
				nextPage = jObj.getBoolean("nextpage");
			}

			List<MomentBean> cBeans = new ArrayList<MomentBean>();
			if (jObj.has("moments") && ToolUtil.checkString(jObj.getString("moments"))) {
				JSONArray jArray = jObj.getJSONArray("moments");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject object = jArray.getJSONObject(i);
					if (object.getInt("type") <= 6) {
						MomentBean mBean = NetInfoHandle.getInstance().momentToBean(object.toString(), object.getInt("type"), false, mContext);
						if (mBean != null) {
							mBean.setUser(GlobalUserInfo.getInstance().getUserInfo());
							mBean.setHeadTime(ToolUtil.getHeadTime(mBean.getCreate_date()));
							mBean.setUser_id(GlobalUserInfo.getInstance().getUserInfo().getUser_id());
							mBean.setBaby_id(GlobalUserInfo.getInstance().getCurrentBabyId());
							cBeans.add(mBean);

						}
					}
				}
			}

			// Example: nextpage true leaves the flag false, so the next pull-up asks the server
			// again. A missing nextpage counts as false and ends loading.
			loadingNetComplete.put(curBabyId, !nextPage ? true : false);
			Message message = Message.obtain();
			if (ToolUtil.checkList(cBeans)) {
				itemArrays.get(curBabyId).addAll(cBeans);
				message.what = 3;
				handler.sendMessage(message);
				// saveInfo sorts cBeans in place, but only after their references were copied into
				// the cache, so the cache order is not affected.
				saveInfo(cBeans);
			} else {
				message.what = 4;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
		}
	}

	/**
	 * Writes beans to the database after turning their picture lists and temperature arrays back
	 * into the JSON text fields that loadData parses. The given list is sorted in place first, and
	 * an empty list saves an empty list.
	 */
	private void saveInfo(List<MomentBean> dBeans) {
		List<MomentBean> saveBeans = new ArrayList<MomentBean>();
		Collections.sort(dBeans);
		if (dBeans.size() > 0) {
			for (int i = 0; i < dBeans.size(); i++) {
				MomentBean bean = dBeans.get(i);
				// Photo, video and sick moments with pictures store photoPic as JSON in
				// pic_url_content.
				if (bean.getType() == 1 || (bean.getType() == 5 && bean.getPhotoPic() != null && bean.getPhotoPic().size() > 0)
						|| bean.getType() == 6) {
					List<ListImage_object> objs = bean.getPhotoPic();
					String str = GsonUtils.gsonString(objs);
					bean.setPic_url_content(str);
				}
				// 体温集合数据有需要保存的数据
				if ((bean.getType() == 4 || bean.getType() == 5) && bean.getTemperatures() != null) {
					bean.setTemperatures_content(GsonUtils.gsonString(bean.getTemperatures()));
				}
				// 需要保存的数据
				saveBeans.add(bean);
			}
		}
		LeyuDB.getInstance().saveOrUpdateMoment(saveBeans);
	}

	/**
	 * Does the same conversion as the list version, for a single bean and without sorting.
	 */
	private void saveInfo(MomentBean bean) {
		if (bean.getType() == 1 || (bean.getType() == 5 && bean.getPhotoPic() != null && bean.getPhotoPic().size() > 0) || bean.getType() == 6) {
			List<ListImage_object> objs = bean.getPhotoPic();
			String str = GsonUtils.gsonString(objs);
			bean.setPic_url_content(str);
		}
		// 体温集合数据有需要保存的数据
		if ((bean.getType() == 4 || bean.getType() == 5) && bean.getTemperatures() != null) {
			bean.setTemperatures_content(GsonUtils.gsonString(bean.getTemperatures()));
		}
		LeyuDB.getInstance().saveOrUpdateMoment(bean);
	}

	// 发布动态，先展示到列表再上传
	public void publishMoment(Bundle extras, int type) {
		// Builds a local placeholder from the editor's extras, inserts it at the head of the cache
		// and shows it. It then passes the same extras to UploadService with inSuccessNum, so that
		// updateMoment can match the result.
		MomentBean bean = new MomentBean();
		curBabyId = GlobalUserInfo.getInstance().getCurrentBabyId();
		// Text is taken for any type when it is present and non-empty.
		if (extras.containsKey("text") && ToolUtil.checkString(extras.getString("text"))) {
			bean.setText(extras.getString("text"));
		}

		switch (type) {
		case 1:
			// 照片本地路径
			ArrayList<String> paths = extras.getStringArrayList("path");
			if (paths != null && paths.size() > 0) {
				List<ListImage_object> photos = new ArrayList<ListImage_object>();
				for (int i = 0; i < paths.size(); i++) {

					ListImage_object photo = new ListImage_object(2, paths.get(i), 2, paths.get(i));
					photos.add(photo);
				}
				bean.setPhotoPic(photos);
			}
			break;
		case 2:
			// 身高
			bean.setHeight(extras.getString("height"));
			bean.setWeight((extras.getString("weight")));
			bean.setBmi("");
			bean.setWeight_rank("");
			bean.setHeight_rank("");
			break;
		case 3:
			// 疫苗
			bean.setVaccine(extras.getString("vaccine"));
			bean.setAdverse_reaction(extras.getString("adverse_reaction"));

			break;
		case 4:
			String tempPath = extras.getString("path");
			if (ToolUtil.checkString(tempPath)) {
				List<ListImage_object> photos = new ArrayList<ListImage_object>();
				ListImage_object photo = new ListImage_object(2, tempPath, 2, tempPath);
				photos.add(photo);
				bean.setPhotoPic(photos);
			}

			// startStamp and endStamp must be numeric strings; Long.valueOf throws on a missing or
			// non-numeric value.
			bean.setStart_timestamp(Long.valueOf((extras.getString("startStamp"))));
			bean.setEnd_timestamp(Long.valueOf((extras.getString("endStamp"))));

			// 体温
			break;
		case 5:
			if (extras.containsKey("path")) {
				ArrayList<String> sickPaths = extras.getStringArrayList("path");
				if (sickPaths != null && sickPaths.size() > 0) {
					List<ListImage_object> photos = new ArrayList<ListImage_object>();
					for (int i = 0; i < sickPaths.size(); i++) {

						ListImage_object photo = new ListImage_object(2, sickPaths.get(i), 2, sickPaths.get(i));
						photos.add(photo);
					}
					bean.setPhotoPic(photos);
				}
			}

			// 生病
			if (ToolUtil.checkString(extras.getString("sick"))) {
				bean.setIllness(extras.getString("sick"));
			}
			bean.setSymptom(extras.getString("syptom"));

			if (ToolUtil.checkString(extras.getString("medicine"))) {
				bean.setMedication(extras.getString("medicine"));
			}
			// 肌肉针 输液
			if (Integer.valueOf(extras.getString("needle")) != 0) {
				// A count of 0 leaves the field unset; needle and influsion must hold numeric
				// strings for Integer.valueOf.
				bean.setMuscle_needle(Integer.valueOf((extras.getString("needle"))));
			}
			if (Integer.valueOf(extras.getString("influsion")) != 0) {
				bean.setInfusion(Integer.valueOf((extras.getString("influsion"))));
			}

			if (ToolUtil.checkString(extras.getString("hospital"))) {
				bean.setHospital(extras.getString("hospital"));
			}
			// As with temperature, both stamps must be numeric strings.
			bean.setStart_timestamp(Long.valueOf(extras.getString("startStamp")));
			bean.setEnd_timestamp(Long.valueOf(extras.getString("endStamp")));

			break;
		case 6:

			String bmpPath = extras.getString("path");
			if (ToolUtil.checkString(bmpPath)) {
				List<ListImage_object> photos = new ArrayList<ListImage_object>();
				ListImage_object photo = new ListImage_object(2, bmpPath, 2, bmpPath);
				photos.add(photo);
				bean.setPhotoPic(photos);
			}

			// The same path serves as the video URL until the upload finishes and as the local
			// URL, which updateMoment copies onto the server bean.
			String videoPath = extras.getString("videoPath");
			bean.setVideo_url(videoPath);
			bean.setLocalVideoUrl(videoPath);
			break;
		}
		// Privacy defaults to 0 when the extras lack it.
		int privacy = extras.getInt("privacy", 0);

		bean.setType(type);
		bean.setRunPraise(false);
		bean.setCared(false);
		bean.setCares_count(0);
		bean.setComments_count(0);
		bean.setPrivacy(privacy);
		// Creation time is in seconds and set 5000 seconds ahead of now: a clock of 1,000,000
		// gives 1,005,000. Having no moment id, this placeholder is skipped by onRefreshing when
		// it picks the lower bound for the change query.
		bean.setCreate_date((System.currentTimeMillis() / 1000) + 5000);
		bean.setInSuccessNum(inSuccessNum);
		// Marks the placeholder as uploading; a failed upload clears this in updateMoment and
		// leaves the bean in the list.
		bean.setUploadingState(true);
		bean.setHeadTime(ToolUtil.getHeadTime(bean.getCreate_date()));
		bean.setUser(GlobalUserInfo.getInstance().getUserInfo());

		// 先加到集合里
		itemArrays.get(curBabyId).add(0, bean);
		// 刷新列表
		if (pulishPostion) {
			// When the open tab shows this type, or is All, it is redrawn in place; otherwise the
			// pager moves to All and that tab is drawn. Both paths return the list to its head.
			handlePos(currentPage, true);
		} else {
			mViewPager.setCurrentItem(0);
			handlePos(0, true);
		}
		// The upload receives the original extras, not the bean.
		UploadService.startUploading(mContext, null, null, extras, GlobalUserInfo.getInstance().getUserInfo().getUser_id(),
				curBabyId, privacy, inSuccessNum, type);
		// Incremented after the upload starts, so the next publish gets a new number.
		inSuccessNum++;
	}

	/*
	 * 个人 成功之后更新到列表，更新数据库
	 */
	public void updateMoment(MomentEvent event) {
		// Finds the placeholder by inSuccessNum. On success, the server bean takes its slot, keeps
		// the placeholder's user, header time and local video URL, is saved along with the user
		// info, and an UpdateMomentEvent is posted. On failure, only the uploading state is
		// cleared.
		beans = itemArrays.get(curBabyId);
		for (int i = 0; i < beans.size(); i++) {
			// Only the first match is handled. With no match the cache stays the same, but the
			// tabs are still redrawn below.
			if (beans.get(i).getInSuccessNum() == event.getInSuccessNum()) {
				
				MomentBean tmpBean=beans.get(i);
				if (event.isFlag()) {
					MomentBean resultBean = event.getBean();
					beans.remove(i);
					resultBean.setUser(tmpBean.getUser());
					resultBean.setHeadTime(tmpBean.getHeadTime());
					resultBean.setLocalVideoUrl(tmpBean.getLocalVideoUrl());
					beans.add(i, resultBean);
					saveInfo(resultBean);
					LeyuDB.getInstance().saveOrUpdateUserInfo(GlobalUserInfo.getInstance().getUserInfo());
					
					// 通知数据改变
					EventBus.getDefault().post(new UpdateMomentEvent());
				} else {
					beans.get(i).setUploadingState(false);
				}
				break;
			}
		}

		// 上传成功
		if (event.isFlag()) {
			int type = event.getBean().getType();

			// This type-to-tab mapping is the reverse of handlePos, with video (6) sharing the
			// photo tab; an unlisted type keeps page 0.
			int curPage = 0;
			switch (type) {
			case 0:
				// 文本
				curPage = 6;
				break;
			case 1:
				// 照片
				curPage = 1;
				break;
			case 2:
				// 身高
				curPage = 4;
				break;
			case 3:
				// 疫苗
				curPage = 5;
				break;
			case 4:
				// 体温
				curPage = 3;

				break;
			case 5:
				// 生病
				curPage = 2;
				break;
			case 6:
				curPage = 1;
				break;
			}

			if (pulishPostion) {
				// Both the type's tab and All are redrawn, since both lists hold the replaced
				// bean.
				handlePos(curPage, false);
				// 全部
				handlePos(0, false);
			} else {
				// 全部
				handlePos(0, false);
				handlePos(curPage, false);
			}
		} else {
			// 失败时只刷新全部
			handlePos(0, false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen ends any refresh or load still running as failed, so the pull view
		// does not stay in a refreshing or loading state.
		checkLayout();
	}

	public void checkLayout() {
		// REFRESHING belongs to the header and LOADING to the footer, and each is finished through
		// its own call.
		if (refreshLayout.mCurrentState == PullToRefreshLayout.REFRESHING) {
			refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
		} else if (refreshLayout.mCurrentState == PullToRefreshLayout.LOADING) {
			refreshLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
		}
	}

	// 跳转录像/选择视频界面
	private void hanlePhotoPosition(int positon) {
		// Item 0 records: it checks the camera (code 2), then the microphone (code 7), then opens
		// the recorder. Item 1 picks a video: it checks read storage (code 4), then opens the
		// picker. Any other item does nothing.
		switch (positon) {
		case 0:
			// 录像
			if (!PermissionUtil.selfPermissionGranted(mContext, "android.permission.CAMERA")) {
				PermissionUtil.requestActivityPermission(UserGrowTimeActivity.this, new String[] { "android.permission.CAMERA" }, 2);
			} else {
				if (!PermissionUtil.selfPermissionGranted(mContext, "android.permission.RECORD_AUDIO")) {
					PermissionUtil.requestActivityPermission(UserGrowTimeActivity.this, new String[] { "android.permission.RECORD_AUDIO" }, 7);
				} else {
					VideoRecordActivity.goVideoRecordActivity(mContext, intentType);
				}
			}
			break;
		case 1:
			// 选择视频
			if (!PermissionUtil.selfPermissionGranted(mContext, "android.permission.READ_EXTERNAL_STORAGE")) {
				videoType = 1;
				PermissionUtil.requestActivityPermission(UserGrowTimeActivity.this, new String[] { "android.permission.READ_EXTERNAL_STORAGE" }, 4);
			} else {
				VideoSelectActivity.goVideoSelectActivity(mContext, intentType);
			}
			break;
		}
	}
}
