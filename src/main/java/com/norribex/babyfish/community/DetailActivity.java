/*
 * Shows one post in full, with its likes and paged comments, and lets the viewer like, comment,
 * share, change privacy, collect, report or delete. onCreate reads a long `type` from the intent
 * and picks one of three sources: a ProjectWorldBean for -2, a PicInfoBean for -3, or a
 * ShowListItem_object for any other value. initHeaderInfo fills the list header from that source,
 * and initCommentData then requests the likes and the first page of comments. Like replies are
 * parsed on the main thread; comment replies are parsed on a worker thread and reach the UI
 * through `handler`. Every change in counts is posted on EventBus as a CommentMsgEvent carrying
 * the `index` the caller passed in.
 */
package com.norribex.babyfish.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnora.babyfish.gsonutil.BabyBean;
import com.welnora.babyfish.gsonutil.CareAndCommentBean;
import com.welnora.babyfish.gsonutil.GsonUtils;
import com.welnora.babyfish.gsonutil.PicInfoBean;
import com.welnora.babyfish.gsonutil.ProjectWorldBean;
import com.welnora.babyfish.gsonutil.TempBean1;
import com.welnora.babyfish.gsonutil.UserBean;
import com.norribex.babyfish.base.dialog.ActionSheetDialog;
import com.norribex.babyfish.base.dialog.ShareDialog;
import com.norribex.babyfish.base.util.BitmapUtil;
import com.norribex.babyfish.base.util.JsonUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.MomentUtil;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.RequestUtil;
import com.norribex.babyfish.base.util.ScreenUtil;
import com.norribex.babyfish.base.util.ToastUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.DataView_showImage;
import com.norribex.babyfish.dataview.ListImage_object;
import com.norribex.babyfish.dataview.LoadLocalImageUtil;
import com.norribex.babyfish.dataview.ShowListItem_object;
import com.norribex.babyfish.info.BaseInfoActivity;
import com.norribex.babyfish.info.website.GrowingTimeActivity;
import com.norribex.babyfish.main.OnButtonClickListener;
import com.norribex.babyfish.main.draw.DrawItem;
import com.norribex.babyfish.main.draw.DrawViewWeek;
import com.norribex.babyfish.main.draw.SickShareDrawView;
import com.norribex.babyfish.main.draw.WeekShareDrawView;
import com.norribex.babyfish.volley.data.RequestManager;
import com.norribex.leyubaby.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 内容详情页
 * 
 *
 */
public class DetailActivity extends BaseInfoActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener,
		DetailContentAdapter.OnDetailListener {

	/**
	 * Comment list adapter. It receives the full sorted comment list through addAllDatas, and this
	 * activity is its OnDetailListener, so swipe actions on a row come back into handle().
	 */
	private DetailContentAdapter adapter;
	/**
	 * 初始化控件
	 */

	private MySlideCutListView mListView;
	/**
	 * header is list position 0 and holds the post itself; footer holds the loading spinner and
	 * the load-more or finished text. Because of the header, comment i sits at list position i +
	 * 1.
	 */
	private View header, footer;
	/**
	 * Spinner image in the footer. It is animated while a comment page loads and hidden when the
	 * reply is handled or fails.
	 */
	private ImageView loadRefreshing;
	private EditText comment;
	private Button bt;
	private LinearLayout commentLl, ll_image, rLinearLayout,headCommentLayout;
	private WebView mWebView;
	private RelativeLayout rRelativeLayout;
	/**
	 * Image pager in the header, used for type -3 and for dataObj type 1 when the inner type is
	 * not 1.
	 */
	private HeaderViewPager vp;

	private TextView footer_tv, readNum, userName, babyAge, yTime, hTime,
			heartNum, commentCount;
	private ImageView user_picture, heart,sickImage;
	private RelativeLayout praise_more;
	/**
	 * Pages for MyPicAdapter, one inflated view per picture URL. They are added only when the
	 * network is available, so without a network the pager stays empty.
	 */
	private List<View> views;
	/**
	 * Its pages come from `views`; it is created only in the branches that show the image pager.
	 */
	private MyPicAdapter pAdapter;
	private Context mContext;

	/**
	 * 初始化数据
	 */
	private long type = -10L;
	/**
	 * Exactly one of pBean, rBean and dataObj is set in onCreate, depending on `type`; the other
	 * two stay null.
	 */
	private ProjectWorldBean pBean;
	private PicInfoBean rBean;
	/**
	 * Author of a pBean or rBean post, used for the header and for the profile opened from the
	 * avatar.
	 */
	private UserBean pUserBean;
	private RotateAnimation mAnimation;
	private Bitmap defaultPraiseBitmap, defaultHeadPic;
	/**
	 * Index of the page dot that is currently enabled. onPageSelected disables this dot, enables
	 * the new one and then stores the new index.
	 */
	private int prePosition = 0;
	/**
	 * Picture URLs: from GsonUtils.handlePicMap for type -3, or from the big image paths of
	 * dataObj for type 1. It is read by the pager builder and the dot listener.
	 */
	private List<String> picUrls;
	private ShowListItem_object dataObj;
	/**
	 * Id of the shown post, sent with every like, comment, share, privacy, collect, report and
	 * delete request.
	 */
	String moment_id;
	private String circle_id = null;
	/**
	 * network_delay is not assigned again in the code shown, so each care and comment request
	 * sends 0.
	 */
	int inner_type,network_delay = 0;
	/**
	 * Paging cursor for comments. It starts at 0 for the first page and is set by the handler to
	 * the create date of the last comment in the list while the server reports more.
	 */
	long commentStamp;
	/**
	 * Cursor sent with the like request. It is not assigned in the code shown, so it stays 0.
	 */
	long careStamp;
	/**
	 * Copied from the server's "more_cares" and "more_comments" fields; commentMore > 0 is what
	 * lets a scroll to the bottom request another page.
	 */
	private int praiseMore = 0, commentMore = 0;
	/**
	 * Image list handed to the full-screen viewer. Pager pages and the sickness image open it at
	 * their own index.
	 */
	List<ListImage_object> strLists=null;
	/**
	 * Local avatar file path built from user_id. It is used for the type-0 header, the like row
	 * and the profile info.
	 */
	String headStr;
	private String userNickName, html_url;
	/**
	 * True once the viewer has liked the post, whether from the bean flags, the server's like list
	 * or a successful tap; while true, taps on the heart send nothing.
	 */
	boolean heartFlag = false;
	private boolean isUser = false,
			praiseFlag = false, commentFlag = false;

	/**
	 * Stays -1 when the "GrowTimeType" extra is absent. Values of 2 or more, together with isUser,
	 * enable deleting from the share dialog, and 3 selects the favorite delete endpoint.
	 */
	private int growTimeType = -1;
	/**
	 * Likes and comments loaded so far. myCommentBeans is also handed to the list view through
	 * setComment and is kept newest first.
	 */
	List<CareAndCommentBean> myCareBeans, myCommentBeans;
	/**
	 * Badge shown when the post's privacy value is above 0; the privacy toggle shows or hides it.
	 */
	private ImageView privacyView;

	// 评论列表传送的数据
	SaveList mLists;
	// 设置最大宽度
	int width, height, perWidth,screenWidth,screenHeight;
	/**
	 * Text views that are shown only when a title (circle posts) or body text is present.
	 */
	private TextView title, content_world;
	/**
	 * Fields of the height and weight stub; they are found when that ViewStub is inflated for
	 * dataObj type 2.
	 */
	private TextView height_value1, height_value2, height_value3,
			height_value4, height_value5;
	private TextView vaccine_value1, vaccine_value2;
	/**
	 * Fields of the sickness stub for dataObj type 5; a field is left with its layout text when
	 * the matching value is empty or zero.
	 */
	private TextView sick_value1, sick_value2, sick_value3, sick_value4,
			sick_value5, sick_value6_1,sick_value6_2, sick_value7;
	private boolean contentFlag = false;
	private long currentCommentTime = 0;

	/**
	 * 分享bitmap
	 */
	protected String bmpPath = null;
	// 设置分享标题和分享连接
	private String shareTitle = null, shareContent = null, shareUrl = null;

	/**
	 * 验证跳转进入的参数
	 */
	private long src_position;
	/**
	 * When equal to "message", a successful delete posts a CommentMsgEvent with src and
	 * src_position instead of a row index.
	 */
	private String src = null;
	/**
	 * Full-screen image viewer. It is created on first tap and released in onDestroy.
	 */
	private DataView_showImage imagedialog;
	private List<Bitmap> mBmps;
	// 重画控件实体
	private WeekShareDrawView sharedrawview;
	/**
	 * Temperature chart views for dataObj types 4 and 5. They are made visible only when
	 * temperature data exist, and they are filled through setDrawAdapter with nowitems.
	 */
	private SickShareDrawView sicksharedrawview;

	// 设置隐私设置
	int currentPrivacy;
	/**
	 * 服务器返回的阅读数量
	 */
	int readed = -1;

	/**
	 * Reads the intent before any view work, because initView and initHeaderInfo branch on type,
	 * growTimeType and the beans set here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.comment_listview_layout);
		hidebtn_center();
		setCenterTitle("内容详情");
		setbtn_rightRes(R.drawable.img_more);
		// 初始化图形区域的长度和高度
		screenWidth = ScreenUtil.SCREENWIDTH - ToolUtil.dpTopx(this, 20);
		// 获取界面的高度的3/5
		screenHeight = ScreenUtil.SCREENHEIGHT * 3 / 5;

		// Viewer's id from preferences, or null if none is stored. It is compared with bean user
		// ids to decide whether the heart starts lit.
		user_id = sharedPreferencesUtil.getString("leyu_user_id", null);
		Intent resultIntent = getIntent();
		Bundle b = resultIntent.getExtras();
		// Bundle.getLong returns 0 for a missing key, which leads to the ShowListItem_object path
		// with the type-0 header behaviour.
		type = b.getLong("type");
		if (type == -2L) {
			pBean = (ProjectWorldBean) b.getSerializable("content");
		} else if (type == -3L) {
			rBean = (PicInfoBean) b.getSerializable("content");
		} else {
			// src, src_position and the grow-time extras are only read when the content is a
			// ShowListItem_object.
			src = b.getString("src");
			src_position = b.getLong("src_position");
			growTimeType = resultIntent.getIntExtra("GrowTimeType", -1);
			// isUser is read only for growTimeType 2 and above, so for lower values it stays false
			// even if the extra is present.
			if ((growTimeType) >= 2) {
				isUser = resultIntent.getBooleanExtra("isUser", false);
			}
			// 获取动弹的内容
			dataObj = (ShowListItem_object) resultIntent
					.getSerializableExtra("item");
			// -1 when absent. Every EventBus update here except the delete-from-message case
			// checks index >= 0, so without a position no row update is posted.
			index = resultIntent.getIntExtra("position", -1);
			circle_id = resultIntent.getStringExtra("circle_id");
			// When true, onWindowFocusChanged focuses the comment box and opens the keyboard once.
			isShow = resultIntent.getBooleanExtra("isShow", false);
		}

		// Order matters: initView builds the header and sets moment_id, picUrls and views;
		// initCommentData uses them for the first requests; initListener then attaches the scroll
		// and title-bar handlers.
		initView();
		initCommentData();
		initListener();
	}

	/**
	 * mContext is assigned first because the header code and the callbacks below use it as their
	 * context.
	 */
	private void initView() {
		mContext = this;
		mListView = (MySlideCutListView) findViewById(R.id.comment_lv);

		comment = (EditText) findViewById(R.id.id_comment_et);
		bt = (Button) findViewById(R.id.id_comment_send);
		commentLl = (LinearLayout) findViewById(R.id.id_comment_ltv);
		// Footer and header are inflated with no parent, so their root layout params are not
		// applied until the list adds them.
		footer = LayoutInflater.from(this).inflate(
				R.layout.comment_listview_footer_layout, null);
		loadRefreshing = (ImageView) footer.findViewById(R.id.footer_imv);
		footer_tv = (TextView) footer.findViewById(R.id.footer_txt);
		header = LayoutInflater.from(this).inflate(
				R.layout.comment_listview_header_layout, null);

		readNum = (TextView) header.findViewById(R.id.id_comment_readNum);
		user_picture = (ImageView) header.findViewById(R.id.id_comment_userIcon);
		userName = (TextView) header.findViewById(R.id.id_comment_fName);
		babyAge = (TextView) header.findViewById(R.id.id_comment_baby);
		yTime = (TextView) header.findViewById(R.id.id_comment_time);
		hTime = (TextView) header.findViewById(R.id.id_comment_date);
		heartNum = (TextView) header.findViewById(R.id.id_comment_heart_num);
		heart = (ImageView) header.findViewById(R.id.id_imv_praise);
		praise_more = (RelativeLayout) header.findViewById(R.id.id_praise_more);
		ll_image = (LinearLayout) header.findViewById(R.id.id_circle_ll_content);
		headCommentLayout = (LinearLayout) header.findViewById(R.id.header_coment_ll);
		commentCount =  (TextView) header.findViewById(R.id.id_comment_number);
		// Fills the header before it is added to the list, and sets moment_id and inner_type,
		// which every later request needs.
		initHeaderInfo();
		// Default bitmaps: defaultHeadPic is the placeholder for like avatars until their real
		// image loads.
		defaultPraiseBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.empty_photo);
		defaultHeadPic = BitmapFactory.decodeResource(getResources(),
				R.drawable.addbaby_default_head);
		/**
		 * 初始化详情数据
		 */
		adapter = new DetailContentAdapter(this, mListView, user_id);
		// The activity receives the adapter's row callbacks in handle().
		adapter.setOnDetailListener(this);

		/**
		 * 设置监听器和适配器
		 */

		mListView.addHeaderView(header);
		// Header and footer are added before setAdapter, which older platform versions require for
		// header and footer views.
		mListView.addFooterView(footer);
		mListView.setAdapter(adapter);

		user_picture.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		bt.setOnClickListener(this);
		praise_more.setOnClickListener(this);
		heart.setOnClickListener(this);

		// 根据分享类型设置分享窗口
		if (type == 0L) {
			// The ShareDialog argument differs by case: 3 for type 0, 6 when growTimeType >= 2
			// with isUser, and 2 otherwise. Only the first two build actionSheetDialog with the
			// delete confirmation; in the third case it stays null and the share buttons take the
			// collect and report paths.
			shareDialog = new ShareDialog(context,
					3).builder();
			actionSheetDialog = new ActionSheetDialog(mContext).builder()
					.setCancelable(true).setCanceledOnTouchOutside(true)
					.addSheetItem("确定要删除么", ActionSheetDialog.SheetItemColor.GRAY, null);
			initDeleteDialog();
		} else {
			// For type 0 the delete sheet is always built; other types get it only for the
			// grow-time owner case.
			if ((growTimeType) >= 2 && isUser) {
				shareDialog = new ShareDialog(context,
						6).builder();
				actionSheetDialog = new ActionSheetDialog(mContext).builder()
						.setCancelable(true).setCanceledOnTouchOutside(true)
						.addSheetItem("确定要删除么", ActionSheetDialog.SheetItemColor.GRAY, null);
				initDeleteDialog();
			} else {
				shareDialog = new ShareDialog(context,
						2).builder();
			}
		}

	}

	/**
	 * 初始化ListView的头部信息
	 */
	private void initHeaderInfo() {
		// Article content (type -2) is shown in the header WebView, which later loads html_url.
		if (type == -2L) {
			mWebView = (WebView) header.findViewById(R.id.id_comment_webview);
			mWebView.setVisibility(View.VISIBLE);
			pUserBean = pBean.getUser();
			moment_id = pBean.getArticle_id();
			inner_type = pBean.getInner_type();
			html_url = pBean.getHtml_url();
			// The shown read count is the stored count plus one, so this visit is counted; e.g. 41
			// stored shows 42. The handler may later replace it with the server's "readed" value.
			readNum.setText("" + (pBean.getReaded() + 1));
			userName.setText(pUserBean.getNickname());
			// The small icon is preferred; the full icon is used only when the small one is null
			// or empty, and with neither the avatar keeps its layout image.
			if (pUserBean.getIcon_small() != null
					&& !TextUtils.isEmpty(pUserBean.getIcon_small())) {
				LoadLocalImageUtil.getInstance().displayImage(DataView_enum.ImageType.URL,
						pUserBean.getIcon_small(), user_picture, 1);
			} else if (pUserBean.getIcon() != null
					&& !TextUtils.isEmpty(pUserBean.getIcon())) {
				LoadLocalImageUtil.getInstance().displayImage(DataView_enum.ImageType.URL,
						pUserBean.getIcon(), user_picture, 1);
			}
			// Age is computed from the first baby's birth date only.
			if (pUserBean.getBabies() != null) {
				babyAge.setText(ToolUtil.calculateAge(pUserBean.getBabies()[0]
						.getBirth()));
			}
			// create_date is in seconds and Date needs milliseconds, hence * 1000L; e.g.
			// 1,500,000,000 becomes 1,500,000,000,000 ms. yTime shows HH:mm, hTime a date string
			// from ToolUtil.
			yTime.setText(getHTime(new Date(pBean.getCreate_date() * 1000L)));
			hTime.setText(ToolUtil.getCurrentTime(pBean.getCreate_date() * 1000L));
			heartNum.setText("(" + pBean.getCares_count() + ")");
			// With zero comments the header comment row is hidden; the handler shows it again once
			// a comment reply has been handled.
			if(pBean.getComments_count() > 0){
				commentCount.setText("(" + pBean.getComments_count() + ")");
			}else{
				headCommentLayout.setVisibility(View.GONE);
			}

			// The heart starts lit only when the bean is cared and its user_id equals the viewer's
			// id, so a cared flag on someone else's post leaves it unlit.
			if (pBean.isCared()
					&& pBean.getUser_id() != null
					&& pBean.getUser_id().equals(
							user_id)) {
				heart.setBackgroundResource(R.drawable.praise2);
				heartFlag = true;
			}

		} else if (type == -3L) {

			// Picture post (type -3): the header shows an image pager with one dot per picture.
			rRelativeLayout = (RelativeLayout) header
					.findViewById(R.id.id_comment_vp_rl);
			vp = (HeaderViewPager) header.findViewById(R.id.id_comment_vp);
			rLinearLayout = (LinearLayout) header
					.findViewById(R.id.id_comment_point_group);

			rRelativeLayout.setVisibility(View.VISIBLE);
			views = new ArrayList<View>();
			pAdapter = new MyPicAdapter();
			vp.setAdapter(pAdapter);
			pUserBean = rBean.getUser();
			moment_id = rBean.getMoment_id();
			inner_type = rBean.getInner_type();
			// Each URL becomes a ListImage_object with the same URL as both big and small path, so
			// the full-screen viewer can open it.
			picUrls = GsonUtils.handlePicMap(rBean.getPic_url());
			strLists = new ArrayList<ListImage_object>();
			ListImage_object object;
			for (int i=0;i<picUrls.size();i++) {
				object = new ListImage_object();
				object.setBigimagePath(DataView_enum.ImageType.URL, picUrls.get(i));
				object.setSmallImagePath(DataView_enum.ImageType.URL, picUrls.get(i));
				strLists.add(object);
			}
			// Dots are built only for two or more pictures; e.g. 3 pictures give 3 dots, the first
			// enabled and the other two disabled with a 10dp left margin.
			if (picUrls.size() > 1) {
				for (int i = 0; i < picUrls.size(); i++) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							dpToPx(6), dpToPx(6));
					View dot = new View(this);
					dot.setBackgroundResource(R.drawable.point_background);
					dot.setLayoutParams(params);
					if (i == 0) {
						dot.setEnabled(true);
					} else {
						params.leftMargin = dpToPx(10);
						dot.setEnabled(false);
					}
					rLinearLayout.addView(dot);
				}
			}
			readNum.setText("" + (rBean.getReaded() + 1));
			userName.setText(pUserBean.getNickname());
			if (pUserBean.getIcon_small() != null
					&& !TextUtils.isEmpty(pUserBean.getIcon_small())) {
				LoadLocalImageUtil.getInstance().displayImage(DataView_enum.ImageType.URL,
						pUserBean.getIcon_small(), user_picture, 1);
			} else if (pUserBean.getIcon() != null
					&& !TextUtils.isEmpty(pUserBean.getIcon())) {
				LoadLocalImageUtil.getInstance().displayImage(DataView_enum.ImageType.URL,
						pUserBean.getIcon(), user_picture, 1);
			}
			if (pUserBean.getBabies() != null) {
				babyAge.setText(ToolUtil.calculateAge(pUserBean.getBabies()[0]
						.getBirth()));
			}
			yTime.setText(getHTime(new Date(rBean.getCreate_date() * 1000L)));
			hTime.setText(ToolUtil.getCurrentTime(rBean.getCreate_date() * 1000L));
			heartNum.setText("(" + rBean.getCares_count() + ")");
			if(rBean.getComments_count() > 0){
				commentCount.setText("(" + rBean.getComments_count() + ")");
			}else{
				headCommentLayout.setVisibility(View.GONE);
			}
			if (rBean.isCared()
					&& rBean.getUser_id() != null
					&& rBean.getUser_id().equals(
							user_id)) {
				heart.setBackgroundResource(R.drawable.praise2);
				heartFlag = true;
			}

			// The listener moves the enabled dot to the selected page; the scroll callbacks are
			// not used.
			vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int arg0) {
					// Guards against single-picture posts, where no dots exist and getChildAt
					// would return null.
					if (picUrls.size() > 1 && rLinearLayout.getChildCount() > 1) {
						rLinearLayout.getChildAt(prePosition).setEnabled(false);
						rLinearLayout.getChildAt(arg0).setEnabled(true);
						prePosition = arg0;
					}
				}
			});
		} else if (dataObj != null) {
			// ShowListItem_object path: the header layout depends on dataObj.getType(), and type 0
			// adds nothing beyond the common fields set after the switch.
			privacyView = (ImageView) header
					.findViewById(R.id.id_comment_privacy);
			// Case 1 is text with images or web content, 2 is height and weight, 3 vaccines, 4 a
			// weekly temperature chart, and 5 a sickness record with optional chart and image.
			switch (dataObj.getType()) {
			case 0:

				break;
			case 1:
				// 图文和视频
				if (dataObj.getInnerType() == 1) {
					// Inner type 1 shows html_url in the WebView and breaks early, so no pager,
					// picUrls or views are created for it.
					mWebView = (WebView) header
							.findViewById(R.id.id_comment_webview);
					mWebView.setVisibility(View.VISIBLE);
					html_url = dataObj.getHtml_url();
					break;

				}
				// Otherwise the post's images go into the pager, with strLists taken directly from
				// dataObj for the full-screen viewer.
				rRelativeLayout = (RelativeLayout) header
						.findViewById(R.id.id_comment_vp_rl);
				vp = (HeaderViewPager) header.findViewById(R.id.id_comment_vp);
				rLinearLayout = (LinearLayout) header
						.findViewById(R.id.id_comment_point_group);
				rRelativeLayout.setVisibility(View.VISIBLE);
				views = new ArrayList<View>();
				pAdapter = new MyPicAdapter();
				vp.setAdapter(pAdapter);

				picUrls = new ArrayList<String>();
				strLists = dataObj.getImageList();
				// With more than one image, the URLs are collected, dots are added and the page
				// listener is set; with one image (or none), only the URLs are collected.
				if (dataObj.getImageList().size() > 1) {
					for (int i = 0; i < dataObj.getImageList().size(); i++) {
						/**
						 * 设置点以控制滑动效果
						 */
						picUrls.add(dataObj.getImageList().get(i)
								.getBigimagePath());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								dpToPx(6), dpToPx(6));
						View dot = new View(this);
						dot.setBackgroundResource(R.drawable.point_background);
						dot.setLayoutParams(params);
						if (i == 0) {
							dot.setEnabled(true);
						} else {
							params.leftMargin = dpToPx(10);
							dot.setEnabled(false);
						}
						rLinearLayout.addView(dot);
					}

					vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrollStateChanged(int arg0) {

						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {

						}

						@Override
						public void onPageSelected(int arg0) {
							if (picUrls.size() > 1
									&& rLinearLayout.getChildCount() > 1) {
								rLinearLayout.getChildAt(prePosition)
										.setEnabled(false);
								rLinearLayout.getChildAt(arg0).setEnabled(true);
								prePosition = arg0;
							}
						}
					});
					// This break leaves the switch, so the else branch below runs only for zero or
					// one image.
					break;

				} else {
					for (int i = 0; i < dataObj.getImageList().size(); i++) {
						picUrls.add(dataObj.getImageList().get(i)
								.getBigimagePath());
					}
				}

				break;
			case 2:

				// 身高、体重
				ViewStub viewStub = (ViewStub) header
						.findViewById(R.id.id_comment_height);
				// findViewById returns the ViewStub only until it has been inflated; inflate
				// replaces it in the layout and returns the new view whose fields are looked up
				// here.
				if (viewStub != null) {
					View inflateView = viewStub.inflate();
					height_value1 = (TextView) inflateView
							.findViewById(R.id.id_height_value1);
					height_value2 = (TextView) inflateView
							.findViewById(R.id.id_height_value2);
					height_value3 = (TextView) inflateView
							.findViewById(R.id.id_height_value3);
					height_value4 = (TextView) inflateView
							.findViewById(R.id.id_height_value4);
					height_value5 = (TextView) inflateView
							.findViewById(R.id.id_height_value5);
				}
				// Values are copied as given from dataObj into the five stub fields.
				height_value1.setText(dataObj.getHeight());
				height_value2.setText(dataObj.getWeight());
				height_value3.setText(dataObj.getBmi());
				height_value4.setText(dataObj.getHeighRank());
				height_value5.setText(dataObj.getWeightRank());
				break;
			case 3:
				// 疫苗
				ViewStub vaccineStub = (ViewStub) header
						.findViewById(R.id.id_comment_vaccine);
				if (vaccineStub != null) {
					View vaccineView = vaccineStub.inflate();
					vaccine_value1 = (TextView) vaccineView
							.findViewById(R.id.id_vaccine_value1);
					vaccine_value2 = (TextView) vaccineView
							.findViewById(R.id.id_vaccine_value2);
				}
				// The vaccine stub has two fields, filled from getVaccine and getReject.
				vaccine_value1.setText(dataObj.getVaccine());
				vaccine_value2.setText(dataObj.getReject());
				break;
			case 4:
				// The chart is shown only when temperature data exist: either saved to a local
				// file (isSaved) or carried in dataObj as a non-empty TempBean1 array.
				if(dataObj.isSaved()||(dataObj.getTempBeans() != null && dataObj.getTempBeans().length > 0)){
					sharedrawview = (WeekShareDrawView) header.findViewById(R.id.sharedrawview);
					sharedrawview.setVisibility(View.VISIBLE);
					sharedrawview.hideListView();
					// onChange state 0 hides the chart's list and 1 shows it; other states are
					// ignored, and onState is not used.
					sharedrawview.setOnViewChangeListner(new WeekShareDrawView.onViewChangeListener() {
						
						@Override
						public void onState(int state, View view) {
						}
						
						@Override
						public void onChange(int state) {
							switch (state) {
							case 0:
								sharedrawview.hideListView();
								break;
							case 1:
								sharedrawview.showListView();
								break;
							default:
								break;
							}
						}
					});
					// Fills nowitems and binds the chart, synchronously for carried data or later
					// through the handler (what = 4) for saved data.
					loadTempDatas(4);
				}
				break;
			case 5:
				ViewStub sickStub = (ViewStub) header
						.findViewById(R.id.id_comment_sick);
				if (sickStub != null) {
					View sickView = sickStub.inflate();
					sick_value1 = (TextView) sickView
							.findViewById(R.id.id_sick_value1);
					sick_value2 = (TextView) sickView
							.findViewById(R.id.id_sick_value2);
					sick_value3 = (TextView) sickView
							.findViewById(R.id.id_sick_value3);
					sick_value4 = (TextView) sickView
							.findViewById(R.id.id_sick_value4);
					sick_value5 = (TextView) sickView
							.findViewById(R.id.id_sick_value5);
					sick_value6_1 = (TextView) sickView
							.findViewById(R.id.id_sick_value6_1);
					sick_value6_2 = (TextView) sickView
							.findViewById(R.id.id_sick_value6_2);
					sick_value7 = (TextView) sickView
							.findViewById(R.id.id_sick_value7);

				}
				// Optional text fields are set only when non-empty, so the layout text stays
				// otherwise; symptom is always set.
				if(dataObj.getIllness() != null && !TextUtils.isEmpty(dataObj.getIllness())){
					sick_value1.setText(dataObj.getIllness());
				}
				sick_value2.setText(dataObj.getSymptom());
				if(dataObj.getMedication() != null && !TextUtils.isEmpty(dataObj.getMedication())){
					sick_value3.setText(dataObj.getMedication());
				}
				// Intramuscular injection and infusion show a fixed marker when their count is
				// above 0; with 0 the field keeps its layout text.
				if(dataObj.getMuscle_needle() > 0){
					sick_value4.setText("有");
				}
				if(dataObj.getInfusion() > 0){
					sick_value5.setText("有");
				}
				
				// Start and end timestamps are formatted by ToolUtil.getSickTime.
				sick_value6_1.setText(ToolUtil.getSickTime(dataObj.getStart_timestamp()));
				sick_value6_2.setText(ToolUtil.getSickTime(dataObj.getEnd_timestamp()));
				if(dataObj.getHospital() != null && !TextUtils.isEmpty(dataObj.getHospital())){
					sick_value7.setText(dataObj.getHospital());
				}
				//有温度信息
				if(dataObj.isSaved()||(dataObj.getTempBeans() != null && dataObj.getTempBeans().length > 0)){
					// Same chart setup as case 4, plus a 10dp bottom margin on the stub's layout
					// params to separate the stub from the chart.
					sicksharedrawview = (SickShareDrawView) header.findViewById(R.id.sicksharedrawview);
					sicksharedrawview.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams sLp = (android.widget.LinearLayout.LayoutParams) sickStub.getLayoutParams();
					sLp.bottomMargin = ToolUtil.dpTopx(this, 10);					
					sickStub.setLayoutParams(sLp);
					sicksharedrawview.hideListView();
					sicksharedrawview.setOnSickViewChangeListner(new SickShareDrawView.onSickViewChangeListener() {
						
						@Override
						public void onState(int state, View view) {
						}
						
						@Override
						public void onChange(int state) {
							switch (state) {
							case 0:
								sicksharedrawview.hideListView();
								break;
							case 1:
								sicksharedrawview.showListView();
								break;
							default:
								break;
							}
						}
					});
					// Loads temperatures as in case 4, with 5 so the chart filled is
					// sicksharedrawview.
					loadTempDatas(5);
				}
				// Only the first image is shown in the header; a tap opens the full viewer on
				// strLists at index 0.
				if(dataObj.getImageList() != null && dataObj.getImageList().size() > 0){
					strLists = dataObj.getImageList();
					sickImage = (ImageView) header.findViewById(R.id.id_comment_imv);
					sickImage.setVisibility(View.VISIBLE);
					LoadLocalImageUtil.getInstance().displayImage(dataObj.getImageList().get(0).getBigImageType(), dataObj.getImageList().get(0).getBigimagePath(), sickImage, 2);
					sickImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (imagedialog == null) {
								imagedialog = DataView_showImage.getInstance( 1,DetailActivity.this);
							}						
							imagedialog.Show(strLists, 0);
						}
					});
				}
				break;
			default:
				break;
			}

			// 控制文件内容
			if (dataObj.getContent() != null && !dataObj.getContent().isEmpty()) {
				// Inner type 1 content is rendered by the WebView, so the body text view stays
				// hidden.
				if (dataObj.getInnerType() == 1) {

				} else {
					content_world = (TextView) header
							.findViewById(R.id.id_comment_content);
					content_world.setVisibility(View.VISIBLE);
					content_world.setText(dataObj.getContent());
					// Every type except 0 gets a 10dp gap under the text so it does not touch the
					// content below.
					if (dataObj.getType() != 0) {
						android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) content_world
								.getLayoutParams();
						lp.bottomMargin = ToolUtil.dpTopx(this, 10);
						content_world.setLayoutParams(lp);
					}
				}
			}

			// These ids and the privacy value are set after the switch, so they apply to every
			// dataObj type.
			moment_id = dataObj.getMomentId();
			inner_type = dataObj.getInnerType();
			currentPrivacy = dataObj.getPrivacy();
			// Privacy 0 leaves the badge hidden and any higher value shows it; the share dialog
			// toggle keeps it in step later.
			if (currentPrivacy > 0) {
				privacyView.setVisibility(View.VISIBLE);
			}
			// Path of a local avatar named after the viewer's id under "Leyu/userInfo"; it may not
			// exist.
			headStr = BitmapUtil.getRealFilePath(mContext, "Leyu/userInfo",
					user_id + ".png");
			// For type 0 the name, baby age and avatar come from stored preferences and the local
			// file, not from dataObj.
			if (type == 0L) {
				userNickName = sharedPreferencesUtil.getString("leyu_user_nickname",
						null);
				// A missing or empty stored nickname leaves userName with its layout text.
				if (userNickName != null && !userNickName.isEmpty()) {
					userName.setText(userNickName);
				}
				// Chooses "baby1Age" when the stored "currentBaby" equals "baby_id1", otherwise
				// "baby2Age".
				if (sharedPreferencesUtil.getString("currentBaby", null).equals(
						sharedPreferencesUtil.getString("baby_id1", null))) {
					babyAge.setText(ToolUtil.calculateAge(sharedPreferencesUtil
							.getString("baby1Age", null)));
				} else {
					babyAge.setText(ToolUtil.calculateAge(sharedPreferencesUtil
							.getString("baby2Age", null)));
				}
				// Falls back to the bundled default head image when the local avatar file is
				// absent.
				if (new File(headStr).exists()) {
					LoadLocalImageUtil.getInstance().displayImage(
							DataView_enum.ImageType.SDFile, headStr, user_picture, 1);
				} else {
					LoadLocalImageUtil.getInstance().displayFromDrawable(
							R.drawable.addbaby_default_head, user_picture, 1);
				}
			} else {
				// Other types use the author fields carried in dataObj.
				userName.setText(dataObj.getNickName());
				babyAge.setText(dataObj.getBadyInfo());
				if (dataObj.getUserHead_path() != null
						&& !TextUtils.isEmpty(dataObj.getUserHead_path())) {
					LoadLocalImageUtil.getInstance().displayImage(
							DataView_enum.ImageType.URL, dataObj.getUserHead_path(),
							user_picture, 1);
				}

				// Both avatar paths are requested when present, the normal one second.
				if (dataObj.getUserHead_normalPath() != null
						&& !TextUtils.isEmpty(dataObj.getUserHead_normalPath())) {
					LoadLocalImageUtil.getInstance().displayImage(
							DataView_enum.ImageType.URL, dataObj.getUserHead_normalPath(),
							user_picture, 1);
				}

			}
			// For chart posts, a bitmap of the chart is cached under "Leyu/tmp" by moment id and
			// its path kept in bmpPath. nowitems is filled synchronously only for carried
			// temperature data; saved data are added later on the main thread, so in that case it
			// may still be empty here.
			if(dataObj.getType() == 4 || dataObj.getType() == 5){
				if(nowitems.size()>0){
					String realPath = BitmapUtil.getRealFilePath(
							this, "Leyu/tmp", dataObj.getMomentId()+ ".png");
					// The bitmap is drawn only when no cached file exists; an existing file is
					// reused as is.
					if(!new File(realPath).exists()){
						DrawViewWeek mList = new DrawViewWeek(context);
						Bitmap bt = mList.ViewToBitmap(ScreenUtil.CURVEWIDTH,ScreenUtil.CURVEHEIGHT,nowitems,moment_id);
						BitmapUtil.savePhotoDisk(bt,realPath);
					}
					bmpPath = realPath;
				}
			}
			// Unlike the bean paths, dataObj's read count is shown without adding one.
			readNum.setText("" + dataObj.getRead());
			yTime.setText(getHTime(dataObj.getDate()));
			hTime.setText(dataObj.getTimekey());
			heartNum.setText("(" + dataObj.getPraiseCount() + ")");
			// Same zero-comment rule as the bean paths: the comment row is hidden until the
			// handler shows it.
			if(dataObj.getMeeageCount() > 0){
				commentCount.setText("(" + dataObj.getMeeageCount() + ")");
			}else{
				headCommentLayout.setVisibility(View.GONE);
			}

			// 判断是否为圈子
			if (circle_id != null) {
				// Only circle posts (a circle_id was passed) show a title.
				title = (TextView) header.findViewById(R.id.id_comment_title);
				title.setVisibility(View.VISIBLE);
				title.setText(dataObj.getTitel());
			}

			// Same rule as the bean paths: lit only when cared and the post's user_id matches the
			// viewer. This path sets the image resource, whereas the bean paths set the
			// background.
			if (dataObj.isCared()
					&& dataObj.getUser_id() != null
					&& dataObj.getUser_id().equals(
							user_id)) {
				heart.setImageResource(R.drawable.praise2);
				heartFlag = true;
			}
		}
	}
	/**
	 * Converts stored temperature records into DrawItems in nowitems, sorts them and binds the
	 * chart given by tempType (4 weekly, 5 sickness). Data saved to a file are read on a new
	 * thread and handed back through the handler; data carried in dataObj are converted on the
	 * calling thread.
	 */
	private void loadTempDatas(final int tempType) {

		// File reads run off the main thread; the file is "Leyu/tempBean/<momentId>.txt" and holds
		// a serialized TempBean1 array.
		if (dataObj.isSaved()) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					TempBean1[] mSickBeans = null;
					String dir = BitmapUtil.getRealDirPath(mContext, "Leyu/tempBean");
					String path = dir + File.separator + dataObj.getMomentId()+ ".txt";
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(path);
						ObjectInputStream ois = new ObjectInputStream(fis);
						// readObject must yield a TempBean1[], or the cast throws and the catch
						// below only prints the error, leaving the chart unbound.
						mSickBeans = (TempBean1[]) ois.readObject();
						ois.close();
						if (mSickBeans != null) {
							final List<DrawItem> items = new ArrayList<DrawItem>();
							for (int i = 0; i < mSickBeans.length; i++) {
								DrawItem drawItem = new DrawItem();
								TempBean1 info = mSickBeans[i];
								drawItem.setTime1(info.getTime_created());
								// Temperatures are stored in tenths of a degree; e.g. 372 becomes
								// 37.2f.
								drawItem.setTemp(info.getTemperature() * 1.0f / 10); // 温度

								items.add(drawItem);
							}
							// msg.what tells the handler which chart to bind: 4 for the weekly
							// view, 5 for the sickness view.
							final Message msg = Message.obtain();
							if(tempType == 4){
								msg.what = 4;
							}else if(tempType == 5){
								msg.what = 5;
							}
							// nowitems is changed and sorted on the main thread, and the message
							// is sent from there, so the chart binds only after the items have
							// been added.
							handler.post(new Runnable() {
								@Override
								public void run() {
									nowitems.addAll(items);
									Collections.sort(nowitems);
									handler.sendMessage(msg);
								}
							});
						}
					} catch (Exception e) {
						// A missing or unreadable file ends here; no message is sent and the chart
						// stays empty.
						e.printStackTrace();
					} finally {
						// The stream is closed in finally so it is released even when readObject
						// throws.
						if (fis != null) {
							try {
								fis.close();
							} catch (Exception e) {
							}
						}
					}
				}
			}).start();
		} else {
			// Carried data are converted on the calling thread, so the chart binds before
			// initHeaderInfo returns.
			TempBean1[] sickBeans = dataObj.getTempBeans();
			if (sickBeans != null) {
				for (int i = 0; i < sickBeans.length; i++) {
					DrawItem drawItem = new DrawItem();
					TempBean1 info = sickBeans[i];
					drawItem.setTime1(info.getTime_created());
					drawItem.setTemp(info.getTemperature() * 1.0f / 10); // 温度

					nowitems.add(drawItem);
				}
				// Sorting relies on DrawItem's natural order; the chart receives the sorted list.
				Collections.sort(nowitems);
				if(tempType == 4){
					sharedrawview.setDrawAdapter(nowitems, mListView,
							600);
				}else if(tempType == 5){
					sicksharedrawview.setDrawAdapter(nowitems, mListView,
							600);					
				}
			}
		}

	}
	/**
	 * 设置监听器
	 */
	private void initListener() {
		// Scroll events drive paging in onScrollStateChanged.
		mListView.setOnScrollListener(this);
		TopViewListener();

		// The right title button opens the share dialog; each button's action runs and the dialog
		// is dismissed after any button.
		setView_rightLis(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// 显示
					shareDialog.show();
					// 添加相应的监听器
					shareDialog.setOnButtonClickListener(new OnButtonClickListener() {

						@Override
						public void onButtonClick(View v, int id) {
							switch (v.getId()) {
							// Each share button first checks shareUrl. While it is null, shareTemp
							// fetches title, URL and description and shares with a code from 11 to
							// 15; once set by an earlier reply, the cached values are shared
							// directly.
							case R.id.share_btn1:
								// 分享朋友圈
								if (shareUrl == null) {
									shareTemp(context, moment_id, inner_type,
											11);
								} else {
									mShareUtil.startShare(shareTitle,
											shareContent, shareUrl, mContext,
											mListener,
											mShareUtil.leyu_share_wexin, null);
								}
								break;
							case R.id.share_btn2:
								// 分享微信好友
								if (shareUrl == null) {
									shareTemp(
											context,
											moment_id,
											inner_type,
											12);
								} else {
									mShareUtil.startShare(shareTitle,
											shareContent, shareUrl, mContext,
											mListener,
											mShareUtil.leyu_share_friend, null);
								}
								break;
							case R.id.share_btn3:
								// 分享qq好友
								if (shareUrl == null) {
									shareTemp(context, moment_id, inner_type,
											13);
								} else {
									mShareUtil.startShare(shareTitle,
											shareContent, shareUrl, mContext,
											mListener, mShareUtil.leyu_share_qq,
											null);
								}
								break;
							case R.id.share_btn4:
								// 分享qq空间
								if (shareUrl == null) {
									shareTemp(context, moment_id, inner_type,
											14);
								} else {
									mShareUtil.startShare(shareTitle,
											shareContent, shareUrl, mContext,
											mListener,
											mShareUtil.leyu_share_qzon, null);
								}
								break;
							case R.id.share_btn5:
								// 分享新浪微博
								if (shareUrl == null) {
									shareTemp(context, moment_id, inner_type,
											15);
								} else {
									mShareUtil.startShare(shareTitle,
											shareContent, shareUrl, mContext,
											mListener,
											mShareUtil.leyu_share_sina, null);
								}
								break;
							case R.id.share_btn6:
								// 隐私设置 0公开 1私有
								if (type == 0L) {
									// Toggle rule: current privacy 1 sends 0, any other value
									// sends 1.
									int temp = 1;
									if (currentPrivacy == 1) {
										temp = 0;
									}
									PublishMessageUtil.setPublicOrPrivacy(
											moment_id, user_id, temp, context,
											new PublishMessageUtil.GetPirvacyListener() {

												@Override
												public void result(int mPrivacy) {
													if (mPrivacy == 0) {
														privacyView
																.setVisibility(View.GONE);
													} else {
														privacyView
																.setVisibility(View.VISIBLE);
													}
													// The privacy value returned by the server is stored
													// and posted with the row index so the list row can
													// update its badge.
													currentPrivacy = mPrivacy;
													EventBus.getDefault()
													.post(new CommentMsgEvent(
																	mPrivacy,
																	moment_id,
																	index,
																	0L));

												}
											});
								} else if (growTimeType >= 2
										&& isUser) {
									// showDialogFirst is passed to showComment and then
									// incremented, so the dialog can tell a first opening from
									// later ones.
									actionSheetDialog
											.showComment(showDialogFirst);
									showDialogFirst++;
								} else {
									PublishMessageUtil.collectMoment(moment_id,
											user_id, inner_type, context,
											new PublishMessageUtil.OnNetWorkListener() {

												@Override
												public void handleResult(
														String str) {
													// An empty reply is treated as already collected;
													// any other reply shows success and adds 1 to the
													// stored favorite count.
													if (str.isEmpty()) {
														Toast.makeText(
																mContext,
																"已收藏该时刻",
																1500).show();
													} else {
														Toast.makeText(
																mContext,
																"收藏该时刻成功",
																1500).show();
														sharedPreferencesUtil
																.putInt(
																		"leyu_favorite_account",
																		sharedPreferencesUtil
																				.getInt("leyu_favorite_account",
																						0) + 1);
													}
												}
											});
								}
								break;
							case R.id.share_btn7:
								// 举报和删除
								if (type == 0L) {
									// For type 0 the seventh button opens the delete sheet; for
									// others it reports the post.
									actionSheetDialog
											.showComment(showDialogFirst);
									showDialogFirst++;
								} else {
									PublishMessageUtil.reportMoment(moment_id,
											user_id, context,
											new PublishMessageUtil.OnNetWorkListener() {

												@Override
												public void handleResult(
														String str) {
													// An empty reply means the report failed; any other
													// reply is reported as success.
													if (str.isEmpty()) {
														Toast.makeText(
																mContext,
																"举报失败",
																1500).show();
													} else {
														Toast.makeText(
																mContext,
																"举报成功，我们即将处理!",
																1500).show();
													}
												}
											});
								}
								break;
							}
							// 隐藏分享界面
							shareDialog.dismiss();
						}

					});
				} catch (Exception e) {

				}

			}
		});

	}

	/**
	 * 定义actionSheetDialog的删除监听器
	 */
	ActionSheetDialog actionSheetDialog;

	/**
	 * Adds the confirmed delete item to actionSheetDialog, so it must be called after the sheet is
	 * built. growTimeType 3 uses the delete_favorite endpoint; every other value uses
	 * delete_moment.
	 */
	private void initDeleteDialog() {
		String url = null;
		if (growTimeType > 0) {
			if (growTimeType == 3) {
				url = "https://api.moments.example/mCloud_Social/v1/moments/delete_favorite";
			} else {
				url = "https://api.moments.example/mCloud_Social/v1/moments/delete_moment";
			}
		} else {
			url = "https://api.moments.example/mCloud_Social/v1/moments/delete_moment";
		}
		final String realUrl = url;
		// Grow-time posts also send growTimeType and the author id in the event and lower a stored
		// counter; other posts send a shorter event.
		if ((growTimeType) >= 2) {
			actionSheetDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							PublishMessageUtil.deleteBabyMoment(user_id,
									moment_id, null, inner_type, context,
									realUrl, new PublishMessageUtil.OnNetWorkListener() {

										@Override
										public void handleResult(String str) {
											// A non-null reply counts as success: the event is
											// posted when a row index exists, and the screen is
											// closed.
											if (str != null) {
												if (index >= 0) {
													EventBus.getDefault()
													.post(new CommentMsgEvent(
																	true, index,
																	moment_id,
																	type,
																	growTimeType,
																	dataObj.getUser_id()));

												}
												// growTimeType 2 lowers the stored article count and
												// 3 the favorite count, mirroring the increment made
												// when collecting.
												if (growTimeType == 2) {
													sharedPreferencesUtil
															.putInt("leyu_article_account",
																	sharedPreferencesUtil
																			.getInt("leyu_article_account",
																					0) - 1);
												} else if (growTimeType == 3) {
													sharedPreferencesUtil
															.putInt("leyu_favorite_account",
																	sharedPreferencesUtil
																			.getInt("leyu_favorite_account",
																					0) - 1);
												}
												finish();

											} else {
												Toast.makeText(
														DetailActivity.this,
														"删除失败", 500).show();
											}

										}
									});
						}
					});
		} else {
			actionSheetDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							PublishMessageUtil.deleteBabyMoment(user_id,
									moment_id, null, inner_type, context,
									realUrl, new PublishMessageUtil.OnNetWorkListener() {

										@Override
										public void handleResult(String str) {
											// Same success rule as above; when no row index exists
											// but the screen was opened from "message", the event
											// carries src and src_position instead.
											if (str != null) {
												if (index >= 0) {
													EventBus.getDefault()
													.post(new CommentMsgEvent(
																	true, index,
																	moment_id,
																	type));

												} else if (src != null
														&& src.equals("message")) {
													EventBus.getDefault()
													.post(new CommentMsgEvent(
																	src, src_position));								
												}
												finish();

											} else {
												Toast.makeText(
														DetailActivity.this,
														"删除失败", 2000).show();
											}

										}
									});
						}
					});
		}

	}

	/**
	 * 分享操作
	 * 
	 * 
	 * share_id 被分享对象的id inner_type 被分享对象的类型
	 * 
	 * 
	 */
	public void shareTemp(final Context context, final String share_id,
			final int inner_type, final int shareType) {
		// Asks the server for share data for this post. On success it stores title, URL and
		// description in the fields so later taps share directly, then starts the share given by
		// shareType: 11 to 15 match share buttons 1 to 5.
		RequestUtil.getRequestUtil().addShareRequest(context, 1,
				"https://api.moments.example/mCloud_Social/v1/moments/share",
				getParmShare(share_id, inner_type), null, null,
				new RequestUtil.MyResponseListenr() {
					@Override
					public void responseData(String response, boolean isSuccess) {

						if (isSuccess) {
							try {
								LogUtil.e("返回来的消息",
										"response===" + response);
								// 设置从json获取数据
								shareTitle = JsonUtil.getShareTitle(response);
								// shareUrl is null when the reply has no URL; the toast below
								// covers that case.
								shareUrl =JsonUtil.getShareUrl(response);
								shareContent = JsonUtil
										.getShareDescription(response);
								if (shareUrl != null) {
									// A shareType outside 11 to 15 stores the values but starts no
									// share.
									switch (shareType) {
									case 11:
										mShareUtil
												.startShare(
														shareTitle,
														shareContent,
														shareUrl,
														context,
														mListener,
														mShareUtil.leyu_share_wexin,
														null);
										break;
									case 12:
										mShareUtil
												.startShare(
														shareTitle,
														shareContent,
														shareUrl,
														context,
														mListener,
														mShareUtil.leyu_share_friend,
														null);
										break;
									case 13:
										mShareUtil
												.startShare(
														shareTitle,
														shareContent,
														shareUrl,
														context,
														mListener,
														mShareUtil.leyu_share_qq,
														null);
										break;

									case 14:
										mShareUtil
												.startShare(
														shareTitle,
														shareContent,
														shareUrl,
														context,
														mListener,
														mShareUtil.leyu_share_qzon,
														null);
										break;
									case 15:
										mShareUtil
												.startShare(
														shareTitle,
														shareContent,
														shareUrl,
														context,
														mListener,
														mShareUtil.leyu_share_sina,
														null);

										break;
									}

								} else {
									Toast.makeText(context, "分享失败 ", 0).show();
								}

							} catch (Exception e) {
								// Parsing errors are printed and no share starts; the fields keep
								// whatever was assigned before the error.
								e.printStackTrace();
							}

						} else {
							// A failed request only logs; the user sees nothing, and shareUrl
							// stays null so the next tap retries.
							LogUtil.e("网络请求延误", "网络请求延误了");
						}

					}
				}, null);
	}

	/**
	 * 设置分享请求的map
	 * 
	 * @param share_id
	 * @param inner_type
	 * @return
	 */

	protected static Map<String, String> getParmShare(final String share_id,
			final int inner_type) {

		// Builds the share request body; e.g. share_id "a1" with inner_type 2 gives {share_id=a1,
		// inner_type=2}, the type sent as a string.
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_id", share_id);
		map.put("inner_type", Integer.toString(inner_type));
		return map;
	}

	// 隐藏分享窗口
	public void hideShareDialog() {
		// Closes the share dialog; callable from outside, for instance after a share completes.
		shareDialog.dismiss();
	}

	/**
	 * Converts dp to pixels with the display density and truncates; e.g. 6dp at density 2.0 gives
	 * 12px, and at 1.5 gives 9px.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Formats the time as 24-hour HH:mm in the default time zone; e.g. 2:05 pm gives "14:05".
	 */
	private String getHTime(Date date) {
		String format = "HH:mm";
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * Refills the header fields for type -2 or -3 from the beans. Unlike initHeaderInfo it uses
	 * only the small icon, reads the first baby without a null check, lights the heart whenever
	 * the bean is cared, and adds images and dots only when there are two or more pictures.
	 */
	private void settingItemInfo() {
		if (type == -2L) {
			pUserBean = pBean.getUser();
			moment_id = pBean.getArticle_id();
			inner_type = pBean.getInner_type();
			html_url = pBean.getHtml_url();
			readNum.setText("" + (pBean.getReaded() + 1));
			userName.setText(pUserBean.getNickname());
			if (pUserBean.getIcon_small() != null
					&& !TextUtils.isEmpty(pUserBean.getIcon_small())) {
				LoadLocalImageUtil.getInstance().displayImage(DataView_enum.ImageType.URL,
						pUserBean.getIcon_small(), user_picture, 1);
			}
			// Age comes from the first baby's birth date, as in initHeaderInfo.
			babyAge.setText(ToolUtil.calculateAge(pUserBean.getBabies()[0]
					.getBirth()));
			yTime.setText(getHTime(new Date(pBean.getCreate_date() * 1000L)));
			hTime.setText(ToolUtil.getCurrentTime(pBean.getCreate_date() * 1000L));
			heartNum.setText("(" + pBean.getCares_count() + ")");
			if(pBean.getComments_count() > 0){
				commentCount.setText("(" + pBean.getComments_count() + ")");
			}else{
				headCommentLayout.setVisibility(View.GONE);
			}

			if (pBean.isCared()) {
				heart.setBackgroundResource(R.drawable.praise2);
				heartFlag = true;
			}

		} else if (type == -3L) {
			pUserBean = rBean.getUser();
			moment_id = rBean.getMoment_id();
			inner_type = rBean.getInner_type();
			picUrls = GsonUtils.handlePicMap(rBean.getPic_url());
			strLists = new ArrayList<ListImage_object>();
			if (picUrls.size() > 1) {
				for (int i = 0; i < picUrls.size(); i++) {
					ListImage_object object = new ListImage_object();
					object.setBigimagePath(DataView_enum.ImageType.URL, picUrls.get(i));
					object.setSmallImagePath(DataView_enum.ImageType.URL, picUrls.get(i));
					strLists.add(object);
					/**
					 * 设置点以控制滑动效果
					 */
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							dpToPx(6), dpToPx(6));
					View dot = new View(this);
					dot.setBackgroundResource(R.drawable.point_background);
					dot.setLayoutParams(params);
					if (i == 0) {
						dot.setEnabled(true);
					} else {
						params.leftMargin = dpToPx(10);
						dot.setEnabled(false);
					}
					// Dots are appended to rLinearLayout; children already there stay.
					rLinearLayout.addView(dot);
				}
			}
			readNum.setText("" + (rBean.getReaded() + 1));
			userName.setText(pUserBean.getNickname());
			if (pUserBean.getIcon_small() != null
					&& !TextUtils.isEmpty(pUserBean.getIcon_small())) {
				LoadLocalImageUtil.getInstance().displayImage(DataView_enum.ImageType.URL,
						pUserBean.getIcon_small(), user_picture, 1);
			}
			babyAge.setText(ToolUtil.calculateAge(pUserBean.getBabies()[0]
					.getBirth()));
			yTime.setText(getHTime(new Date(rBean.getCreate_date() * 1000L)));
			hTime.setText(ToolUtil.getCurrentTime(rBean.getCreate_date() * 1000L));
			heartNum.setText("(" + rBean.getCares_count() + ")");
			if(rBean.getComments_count() > 0){
				commentCount.setText("(" + rBean.getComments_count() + ")");
			}else{
				headCommentLayout.setVisibility(View.GONE);
			}
			if (rBean.isCared()) {
				heart.setBackgroundResource(R.drawable.praise2);
				heartFlag = true;
			}
		}
	}

	/**
	 * Sets up the like-row sizes, the lists and the spinner animation, then starts the first
	 * requests, so it must run after initView has set moment_id and the pager fields.
	 */
	private void initCommentData() {
		mBmps = new ArrayList<Bitmap>();
		// The like row uses 5/6 of the drawing width, and each of its five avatars gets an equal
		// share after five 5dp gaps and a 20dp margin. e.g. screenWidth 1040 at density 2: width
		// 866, perWidth (866 - 50 - 40) / 5 = 155.
		width = (int) (screenWidth * 5 / 6.0);
		height = screenHeight;
		perWidth = (width - dpToPx(5) * 5 - dpToPx(20)) / 5;

		myCareBeans = new ArrayList<CareAndCommentBean>();
		myCommentBeans = new ArrayList<CareAndCommentBean>();
		// The same list instance is shared with the list view, so comments added or removed here
		// are seen there too.
		mListView.setComment(myCommentBeans);

		mAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context,
				R.anim.rotating);
		// 初始化配置评论和点赞的个数
		showPraisePictureAndCommentList();
	}

	/**
	 * 初始化支持评论和点赞的个数
	 */
	private void showPraisePictureAndCommentList() {

		/**
		 * 判断网络类型 并且根据网络类型设置缓存的类型
		 */
		LogUtil.e("CommentActivity测试", "moment_id = " + moment_id
				+ "  ;careStamp = " + careStamp + "  ;net=" + network_delay);

		// Requests only run with a network; without one the spinner is hidden, the footer text
		// shown and a hint toasted.
		if (NetWorkUtil.isNetworkAvailable(this)) {
			/**
			 * 处理缓存
			 */
			if (type == -2L
					|| (growTimeType) >= 2
					&& dataObj.getInnerType() == 1) {
				// Cache mode -1 is WebSettings.LOAD_DEFAULT; the offline branch below uses 1,
				// LOAD_CACHE_ELSE_NETWORK, so cached pages can still show.
				mWebView.getSettings().setCacheMode(-1);
			} else if (type == -3L
					|| (dataObj != null
							&& dataObj.getType() == 1 && dataObj
							.getInnerType() != 1)) {
				// Builds one pager page per picture URL and loads each image from its URL;
				// notifyDataSetChanged then makes the pager create them.
				for (int i = 0; i < picUrls.size(); i++) {
					View tmpLl = LayoutInflater.from(this).inflate(
							R.layout.project_comment_pic_layout, null);
					ImageView tmpImv = (ImageView) tmpLl
							.findViewById(R.id.id_comment_pic);
					LoadLocalImageUtil.getInstance().displayImage(
							DataView_enum.ImageType.URL, picUrls.get(i), tmpImv, 2);
					views.add(tmpLl);
				}
				pAdapter.notifyDataSetChanged();
			}

			// 处理点赞
			PublishMessageUtil.selectAllCaresAndComment(moment_id, careStamp,
					network_delay, this, new PublishMessageUtil.OnNetWorkListener() {
						// Like list reply: a non-null string is parsed in handlePraiseResult;
						// praiseFlag is set either way.
						@Override
						public void handleResult(String str) {
							if (str != null) {
								handlePraiseResult(str);
							}

							praiseFlag = true;
						}
					}, "https://api.moments.example/mCloud_Social/v1/moments/get_cares");
			// 处理评论
			loadRefreshing.startAnimation(mAnimation);
			// First comment page, requested with commentStamp 0. A null reply stops the spinner
			// and shows the footer text; otherwise handleCommentResult parses it off the main
			// thread.
			PublishMessageUtil.selectAllCaresAndComment(moment_id,
					commentStamp,network_delay, this, new PublishMessageUtil.OnNetWorkListener() {
						public void handleResult(String str) {
							if (str != null) {
								handleCommentResult(str);
							} else {
								loadRefreshing.clearAnimation();
								loadRefreshing.setVisibility(View.GONE);
								footer_tv.setVisibility(View.VISIBLE);
							}
							commentFlag = true;
						}
					}, "https://api.moments.example/mCloud_Social/v1/moments/get_more_comments");
		} else {
			// Offline, only the article (type -2) WebView is switched to cache-first.
			if (type == -2L) {
				mWebView.getSettings().setCacheMode(
						1);
			}
			loadRefreshing.setVisibility(View.GONE);
			footer_tv.setVisibility(View.VISIBLE);
			ToastUtil.show(mContext, R.string.network_hint, 1000);
		}

		// The WebView exists only for articles and inner type 1 posts; it gets JavaScript and a
		// client, then loads html_url whether or not a network is available.
		if (mWebView != null) {
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true after loadUrl keeps link navigation inside this WebView
					// instead of handing it to another app.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// Any load error hides the WebView, so the header shows without the page area.
					mWebView.setVisibility(View.GONE);
				}
			});
			mWebView.loadUrl(html_url);
		}
	}

	/**
	 * Handles the avatar, the more-likes row, the heart and the send button; other ids are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Builds a TmpInfo profile for the author and opens GrowingTimeActivity with it under the
		// key "info".
		case R.id.id_comment_userIcon:
			TmpInfo tmpInfo = new TmpInfo();
			if (type == -3L
					|| type == -2L) {
				tmpInfo.setUserName(pUserBean.getNickname());
				if (pUserBean.getIcon_small() != null
						&& !pUserBean.getIcon_small().isEmpty()) {
					tmpInfo.setSmallIconPath(pUserBean.getIcon_small());
				} else if (pUserBean.getIcon() != null
						&& !pUserBean.getIcon().isEmpty()) {
					tmpInfo.setSmallIconPath(pUserBean.getIcon());
				}
				tmpInfo.setUser_id(pUserBean.getUser_id());
				tmpInfo.setArticles_count(pUserBean.getArticles_count());
				tmpInfo.setFavorites_count(pUserBean.getFavorites_count());
				tmpInfo.setCity(pUserBean.getCity());
				String[] baby_ids = null;
				String[] baby_names = null;
				if (pUserBean.getBabies() != null) {
					// Only one or two babies are copied; any other count, or none, leaves both
					// arrays null.
					if (pUserBean.getBabies().length == 1) {
						baby_ids = new String[1];
						baby_names = new String[1];
						baby_ids[0] = pUserBean.getBabies()[0].getBaby_id();
						baby_names[0] = pUserBean.getBabies()[0].getNickname();
					} else if (pUserBean.getBabies().length == 2) {
						baby_ids = new String[2];
						baby_names = new String[2];
						baby_ids[0] = pUserBean.getBabies()[0].getBaby_id();
						baby_ids[1] = pUserBean.getBabies()[1].getBaby_id();
						baby_names[0] = pUserBean.getBabies()[0].getNickname();
						baby_names[1] = pUserBean.getBabies()[1].getNickname();
					}
				}
				tmpInfo.setBaby_ids(baby_ids);
				tmpInfo.setBaby_names(baby_names);

			} else if (type == 0L) {
				// Type 0 takes the profile from preferences, listing two babies when "baby_id2" is
				// stored and one otherwise.
				if (sharedPreferencesUtil.getString("baby_id2", null) != null) {
					tmpInfo.setBaby_ids(new String[] {
							sharedPreferencesUtil.getString("baby_id1", null),
							sharedPreferencesUtil.getString("baby_id2", null) });
					tmpInfo.setBaby_names(new String[] {
							sharedPreferencesUtil.getString("baby1Name", null),
							sharedPreferencesUtil.getString("baby2Name", null) });
				} else {
					tmpInfo.setBaby_ids(new String[] { sharedPreferencesUtil
							.getString("baby_id1", null) });
					tmpInfo.setBaby_names(new String[] { sharedPreferencesUtil
							.getString("baby1Name", null) });
				}
				tmpInfo.setUser_id(sharedPreferencesUtil.getString("leyu_user_id",
						null));
				tmpInfo.setUserName(userNickName);
				tmpInfo.setSmallIconPath(headStr);
				tmpInfo.setPicType(1); // 点赞与评论专属,1表示圆形,默认长方形
				tmpInfo.setArticles_count(sharedPreferencesUtil.getInt(
						"leyu_article_account", 0));
				tmpInfo.setFavorites_count(sharedPreferencesUtil.getInt(
						"leyu_favorite_account", 0));
				tmpInfo.setCity(sharedPreferencesUtil.getString("leyu_user_city",
						null));
			} else {
				// Other types copy the author fields carried in dataObj, preferring the small
				// avatar path.
				tmpInfo.setUserName(dataObj.getNickName());
				if (dataObj.getUserHead_path() != null
						&& !dataObj.getUserHead_path().isEmpty()) {
					tmpInfo.setSmallIconPath(dataObj.getUserHead_path());
				} else if (dataObj.getUserHead_normalPath() != null
						&& !dataObj.getUserHead_normalPath().isEmpty()) {
					tmpInfo.setSmallIconPath(dataObj.getUserHead_normalPath());
				}
				tmpInfo.setUser_id(dataObj.getUser_id());
				tmpInfo.setBaby_ids(dataObj.getBaby_ids());
				tmpInfo.setBaby_names(dataObj.getBaby_names());
				tmpInfo.setArticles_count(dataObj.getArticles_count());
				tmpInfo.setFavorites_count(dataObj.getFavorites_count());
				tmpInfo.setCity(dataObj.getCity());
			}
			Bundle b = new Bundle();
			b.putSerializable("info", tmpInfo);
			startActivityAtAnimation(this, GrowingTimeActivity.class, 0, 0,
					null, false, 0, null, b);
			break;
		// Opens the full like list. When the server reported more likes, the create date of the
		// first loaded like, the moment id and network_delay are added so that screen can page
		// further.
		case R.id.id_praise_more:
			Bundle bundle = new Bundle();
			mLists = new SaveList();
			mLists.serialBeans = myCareBeans;
			if (praiseMore > 0) {
				bundle.putLong("createTime", myCareBeans.get(0)
						.getCreate_date());
				bundle.putString("moment_id", moment_id);
				bundle.putInt("network_delay", network_delay);
			}
			bundle.putSerializable("praise", mLists);
			startActivityAtAnimation(this, CommentListShowActivity.class, 0, 0,
					null, false, 0, null, bundle);
			break;
		// Heart tap. heartFlag is set before the request so repeated taps send nothing; a null
		// reply clears it and restores the unliked image.
		case R.id.id_imv_praise:
			// 点击后变成点赞的图标
			if (!heartFlag) {
				if (!NetWorkUtil.isNetworkAvailable(this)) {
					Toast.makeText(this, "net_error", 500).show();
				} else {
					heartFlag = true;
					// Plays the like animation while the request runs; it is stopped in both
					// outcomes.
					final AnimationDrawable mDrawable = (AnimationDrawable) getResources()
							.getDrawable(R.drawable.praise_animation);
					heart.setBackground(mDrawable);
					mDrawable.start();
					PublishMessageUtil.sendCareMoment(null, moment_id,
							inner_type, this, sharedPreferencesUtil, null, null,
							null, new PublishMessageUtil.PraiseListenr() {
								@Override
								public void handleResult(
										final CareAndCommentBean bean) {
									if (bean != null) {
										myCareBeans.add(bean);
										LogUtil.e("内部点赞", "点赞数为： "
												+ myCareBeans.size());
										// Adds the viewer's avatar only while the row has fewer
										// than 5 images; the first image gets a 20dp left margin,
										// later ones none.
										if (ll_image.getChildCount() < 5) {
											LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
													perWidth, 200);
											if (ll_image.getChildCount() > 0) {
												layoutParams.setMargins(0,
														dpToPx(8), dpToPx(3),
														dpToPx(8));
											} else {
												layoutParams.setMargins(
														dpToPx(20), dpToPx(8),
														dpToPx(3), dpToPx(8));
											}
											RoundImageView imv = null;
											// Uses the local avatar file when it exists, otherwise
											// the default head bitmap.
											if (new File(headStr).exists()) {
												imv = new RoundImageView(
														mContext,
														1,
														0,
														BitmapFactory.decodeFile(headStr));
											} else {
												imv = new RoundImageView(
														mContext, 1, 0,
														defaultHeadPic);
											}
											imv.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													Bundle b = MomentUtil
															.entranceGrowTimeActivity(
																	bean.getUser(),
																	bean.getUser()
																			.getBabies());
													startActivityAtAnimation(
															mContext,
															GrowingTimeActivity.class,
															0, 0, null, false,
															0, null, b);
												}
											});
											imv.setLayoutParams(layoutParams);
											ll_image.addView(imv);
										}
										mDrawable.stop();
										heart.setBackgroundResource(R.drawable.praise2);
										// The shown count is the size of the local list after
										// adding the new like.
										heartNum.setText("("
												+ myCareBeans.size() + ")");
										// More than 5 likes reveals the more-likes row.
										if (myCareBeans.size() > 5) {
											praise_more
													.setVisibility(View.VISIBLE);
										}
										// Events are posted only with a row index. Circle posts
										// send circle_id, grow-time posts (growTimeType >= 0) send
										// type, growTimeType and the author id, and the rest send
										// type. As in the other posts here, the first number goes
										// with comment changes and the second with like changes,
										// so a like sends (0, 1).
										if (index >= 0) {
											if (circle_id != null) {
												EventBus.getDefault()
												.post(new CommentMsgEvent(
																0,
																1,
																moment_id,
																index,
																circle_id));

											} else if (growTimeType >= 0) {
												EventBus.getDefault()
												.post(new CommentMsgEvent(
																0,
																1,
																moment_id,
																index,
																type,
																growTimeType,
																dataObj.getUser_id()));

											} else {
											   EventBus.getDefault().post(
														new CommentMsgEvent(
																0,
																1,
																moment_id,
																index, type));
											}
										}
									} else {
										heartFlag = false;
										mDrawable.stop();
										heart.setBackgroundResource(R.drawable.praise1);
									}

								}
							}, false);
				}
			}
			break;
		case R.id.id_comment_send:
			// Trimmed input; whitespace-only text counts as empty and only shows a prompt.
			String str = comment.getText().toString().trim();
			if (str.isEmpty()) {
				Toast.makeText(this, "请输入内容发表评论!!!", 2000).show();
			} else {
				// The box is cleared and the keyboard hidden before the request, so the typed text
				// is gone even if publishing fails.
				comment.setText("");
				comment.clearFocus();
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mInputMethodManager.hideSoftInputFromWindow(
						comment.getWindowToken(), 0);
				PublishMessageUtil.publishComment(moment_id, inner_type, str,
						this, sharedPreferencesUtil,
						new PublishMessageUtil.PublicCommentListener() {

							@Override
							public void handleComment(CareAndCommentBean bean) {
								Toast.makeText(mContext, "评论成功", 1000).show();
								// The new comment is added, the list is re-sorted newest first and
								// handed to the adapter whole; selection 1 is the first comment,
								// just below the header.
								myCommentBeans.add(bean);
								Collections.sort(myCommentBeans,
										Collections.reverseOrder());
								adapter.addAllDatas(myCommentBeans);
								adapter.notifyDataSetChanged();
								mListView.setSelection(1);

								// Shows the comment row again if it was hidden for zero comments,
								// then sets the count from the local list.
								if(headCommentLayout.getVisibility() == View.GONE){
									headCommentLayout.setVisibility(View.VISIBLE);
								}
								commentCount.setText("(" + myCommentBeans.size() + ")");
								// Same event routing as for likes, with (1, 0) for one added
								// comment.
								if (index >= 0) {
									if (circle_id != null) {
										EventBus.getDefault().post(
												new CommentMsgEvent(1, 0,
														moment_id, index,
														circle_id));

									} else if (growTimeType >= 0) {
										EventBus.getDefault()
										.post(new CommentMsgEvent(
														1,
														0,
														moment_id,
														index,
														type,
														growTimeType,
														dataObj.getUser_id()));

									} else {
										EventBus.getDefault().post(
												new CommentMsgEvent(1, 0,
														moment_id, index, type));
									}
								}
							}
						});
			}
			break;
		}
	}

	/**
	 * Makes the list-height adjustment in onWindowFocusChanged run only on the first focus change.
	 */
	private boolean windowFlag = true;

	/**
	 * ListView的点击事件
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/**
		 * 测试点击的位置
		 */

		LogUtil.e("测试点击位置", "position=" + position + "  ;myCommentBeans.size()="
				+ myCommentBeans.size());
		// A tap while a row is swiped open only closes that row; the next tap acts as a reply.
		if (mListView.mOpenView != null) {
			mListView.mOpenView.scrollTo(0, 0);
			mListView.mOpenView = null;
		} else {
			// Position 0 is the header and the last is the footer, so only 1 to size are comments;
			// e.g. position 3 replies to myCommentBeans.get(2).
			if (myCommentBeans.size() > 0 && position > 0
					&& position < (myCommentBeans.size() + 1)) {
				// Prefills "@nickname: " and puts the cursor at its end so the reply is typed
				// after it.
				String str = "@" + myCommentBeans.get(position - 1).getUser().getNickname() + ": ";
				comment.setText(str); // 显示名字
				comment.setSelection(str.length());
				comment.requestFocus();
				comment.setFocusable(true); // 获取焦点
				comment.setFocusableInTouchMode(true);
				// Scrolls to the tapped comment and opens the keyboard for the reply.
				mListView.setSelection(position);
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mInputMethodManager.showSoftInput(comment, 0);
			}
		}
	}

	/**
	 * Releases the image viewer so a later screen starts with a new instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imagedialog != null) {
			imagedialog.removeFlag(1);
			imagedialog = null;
		}
	}

	/**
	 * Passed to showComment and incremented after each opening of the delete sheet.
	 */
	private int showDialogFirst = 1;

	/**
	 * 处理点赞列表的返回结果
	 * 
	 * @param str
	 */
	protected void handlePraiseResult(String str) {

		// Parses the like list. A missing "more_cares" or a malformed reply throws JSONException,
		// which is only printed, and the count and row stay unchanged.
		try {
			JSONObject jsonObject = new JSONObject(str);
			praiseMore = jsonObject.getInt("more_cares");
			if (jsonObject.has("cares")) {
				List<CareAndCommentBean> careBeans = GsonUtils.gsonToList(
						jsonObject.getJSONArray("cares").toString(),
						CareAndCommentBean.class);
				// With an empty "cares" array nothing is added, but the count is still set from
				// the list below.
				if (careBeans.size() > 0) {
					LogUtil.e("开始获得点赞个数", "个数为：" + careBeans.size());
					List<CareAndCommentBean> realBeans = new ArrayList<CareAndCommentBean>();
					for (CareAndCommentBean cCBean : careBeans) {
						// Drops nulls and duplicates inside this reply by equals; likes already in
						// myCareBeans are not compared.
						if (cCBean != null && !realBeans.contains(cCBean)) {
							realBeans.add(cCBean);
						}
					}
					LogUtil.e("处理获得点赞个数", "个数为：" + realBeans.size());
					myCareBeans.addAll(realBeans);
					if (myCareBeans.size() > 5) {
						praise_more.setVisibility(View.VISIBLE);
					}
					// Sorted by CareAndCommentBean's natural order before the avatars are built.
					Collections.sort(myCareBeans);
					// Builds avatars from the sorted list and stops after index 4, so at most 5
					// are added, each inserted at its own index.
					for (int i = 0; i < myCareBeans.size(); i++) {
						int tmp = i;
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								perWidth, 200);
						final UserBean uBean = myCareBeans.get(i).getUser();
						final BabyBean[] babies = uBean.getBabies();
						// Lights the heart if the viewer's id appears in the list; later entries
						// skip this check once heartFlag is true.
						if (!heartFlag
								&& uBean.getUser_id().equals(user_id)) {
							heart.setImageResource(R.drawable.praise2);
							heartFlag = true;
						}
						// Each avatar starts with the default head and is swapped for the loaded
						// image when the image loader finishes.
						final RoundImageView roundImageView = new RoundImageView(
								mContext, 1, 0, defaultHeadPic);
						if (tmp == 0) {
							layoutParams.setMargins(dpToPx(20), dpToPx(8),
									dpToPx(3), dpToPx(8));
						} else {
							layoutParams.setMargins(0, dpToPx(8), dpToPx(3),
									dpToPx(8));
						}
						roundImageView.setLayoutParams(layoutParams);
						roundImageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Bundle b = MomentUtil.entranceGrowTimeActivity(
										uBean, babies);
								startActivityAtAnimation(mContext,
										GrowingTimeActivity.class, 0, 0, null,
										false, 0, null, b);
							}
						});
						ll_image.addView(roundImageView, tmp);
						// Small icon preferred, else full icon. Loading is asynchronous, and a
						// null bitmap leaves the default head in place.
						if (uBean.getIcon_small() != null
								&& !uBean.getIcon_small().isEmpty()) {
							ImageLoader
									.getInstance()
									.loadImage(
											uBean.getIcon_small(),
											ToolUtil.getCurrentImageOptions(),
											new SimpleImageLoadingListener() {
												public void onLoadingComplete(
														String imageUri,
														View view,
														Bitmap loadedImage) {
													if (loadedImage != null) {
														roundImageView
																.setBitmap(
																		1,
																		0,
																		loadedImage);
													}
												}
											});
						} else if (uBean.getIcon() != null
								&& !uBean.getIcon().isEmpty()) {
							ImageLoader.getInstance().loadImage(
									uBean.getIcon(),
									ToolUtil.getCurrentImageOptions(),
									new SimpleImageLoadingListener() {
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											if (loadedImage != null) {
												roundImageView.setBitmap(1, 0,
														loadedImage);
											}
										}
									});
						}
						if (i >= 4) {
							break;
						}
					}
				}
				heartNum.setText("(" + myCareBeans.size() + ")");
				// When the server count differs from the one in the opening row, the difference is
				// posted; e.g. row 3, server 5 gives +2, and row 5, server 4 gives -1.
				if(dataObj != null && myCareBeans.size() != dataObj.getPraiseCount()){
					int tmpCare = (myCareBeans.size() - dataObj.getPraiseCount());
					if (circle_id != null) {
						EventBus.getDefault().post(
								new CommentMsgEvent(0, tmpCare, moment_id,
										index, circle_id));

					} else if (growTimeType >= 0) {
						EventBus.getDefault().post(
								new CommentMsgEvent(0, tmpCare, moment_id,
										index, type, growTimeType, dataObj
												.getUser_id()));

					} else {
						EventBus.getDefault().post(
								new CommentMsgEvent(0, tmpCare, moment_id,
										index, type));
					}
				}

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * JSON parsing runs on a worker thread, and the merge into myCommentBeans is posted to the main
	 * thread. notifyDataSetChanged is left to the handler so the list view is only touched on the
	 * main thread. A parse error is printed and the loading spinner is stopped.
	 */
	protected void handleCommentResult(final String str) {
		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				try {
					JSONObject jsonObject = new JSONObject(str);
					// getInt throws when "more_comments" is missing, which sends the thread to the
					// catch and stops the spinner.
					commentMore = jsonObject.getInt("more_comments");
					if (jsonObject.has("readed")) {
						// readed stays -1 without the field, and the handler only shows values
						// above 0.
						readed = jsonObject.getInt("readed");
					}
					if (jsonObject.has("comments")) {
						final List<CareAndCommentBean> careBeans = GsonUtils.gsonToList(
								jsonObject.getJSONArray("comments").toString(),
								CareAndCommentBean.class);
						if (careBeans.size() > 0) {
							// Posting the merge before sendMessage puts both on the main queue in
							// that order, so the list is merged before handleMessage notifies the
							// adapter.
							handler.post(new Runnable() {
								@Override
								public void run() {
									myCommentBeans.addAll(careBeans);
									Collections.sort(myCommentBeans,
											Collections.reverseOrder());

									adapter.addAllDatas(myCommentBeans);
								}
							});
							LogUtil.e("CommentListAdapter--getview",
									"yyyyyyyyyyyyyyyyyyyyyyyyyyyy"
											+ ToolUtil.dpTopx(DetailActivity.this,
													50));
						}
						// arg1 = 1 whenever "comments" is present, even if empty. msg.what keeps
						// its default 0, which routes the message to the comment branch of the
						// handler.
						msg.arg1 = 1;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							loadRefreshing.clearAnimation();
							loadRefreshing.setVisibility(View.GONE);
							footer_tv.setVisibility(View.VISIBLE);
						}
					});
				}
			}
		}.start();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (windowFlag) {
			windowFlag = false;
			// On first focus the list is shortened by the comment bar's measured height so the bar
			// does not cover it; e.g. 1600px list and 120px bar gives 1480px.
			int contentHeight = mListView.getMeasuredHeight();
			int commentHeight = commentLl.getMeasuredHeight();
			android.widget.RelativeLayout.LayoutParams cLp = (android.widget.RelativeLayout.LayoutParams) mListView
					.getLayoutParams();
			cLp.height = contentHeight - commentHeight;
			mListView.setLayoutParams(cLp);
			mListView.setLayoutParams(cLp);
		}

		// Opens the keyboard once when the screen was opened with "isShow" true.
		if (isShow) {
			comment.requestFocus();
			comment.setFocusable(true);
			comment.setFocusableInTouchMode(true);
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			mInputMethodManager.showSoftInput(comment, 0);
			isShow = false;
		}
	}

	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there;
	 * what 4 and 5 bind temperature charts and any other value ends a comment load.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg != null) {
				if(msg.what == 5){
					sicksharedrawview.setDrawAdapter(nowitems, mListView,
							600);
				}else if(msg.what == 4){
					sharedrawview.setDrawAdapter(nowitems, mListView,
							600);
				}else{
					// Comment load finished: the spinner stops, and the adapter is notified only
					// when the reply had a comments array.
					loadRefreshing.clearAnimation();
					loadRefreshing.setVisibility(View.GONE);
					if (msg.arg1 == 1) {
						adapter.notifyDataSetChanged();
					}
					// The server's read count replaces the header value only when above 0.
					if (readed > 0) {
						readNum.setText(readed + "");
					}
					
					if(headCommentLayout.getVisibility() == View.GONE){
						headCommentLayout.setVisibility(View.VISIBLE);
					}
					commentCount.setText("(" + myCommentBeans.size() + ")");
					// Same difference rule as for likes; e.g. row count 2 with 4 comments loaded
					// posts +2 as the comment change.
					if (dataObj != null
							&& myCommentBeans.size() != dataObj
							.getMeeageCount()) {
						int tmpComment = (myCommentBeans.size() - dataObj
								.getMeeageCount());

						if (circle_id != null) {

							EventBus.getDefault().post(
									new CommentMsgEvent(tmpComment, 0, moment_id,
											index, circle_id));

						} else if (growTimeType >= 0) {
							EventBus.getDefault().post(
									new CommentMsgEvent(tmpComment, 0,
											moment_id, index, type, growTimeType,
											dataObj.getUser_id()));

						} else {
							EventBus.getDefault().post(
									new CommentMsgEvent(tmpComment, 0,
											moment_id, index, type));
						}
					}
					// With more pages, the cursor becomes the create date of the last, oldest
					// comment in the newest-first list and the footer says load more; otherwise it
					// says finished.
					if (commentMore > 0) {
						commentStamp = myCommentBeans.get(
								myCommentBeans.size() - 1).getCreate_date();
						footer_tv.setText(R.string.load_more);
					} else {
						footer_tv.setText(R.string.load_finish);
					}			
					footer_tv.setVisibility(View.VISIBLE);
				}
			}

		};
	};
	private boolean isShow = false;

	/**
	 * Pager adapter over `views`; each page opens the full-screen viewer on strLists at its own
	 * index.
	 */
	class MyPicAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// getCount equals views.size(), so position is already in range and the modulo leaves
			// it unchanged.
			position = position % views.size();
			View tmpV = views.get(position);
			container.addView(tmpV);
			final int pos = position;
			tmpV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imagedialog == null) {
						imagedialog = DataView_showImage.getInstance( 1,mContext);
					}
					// pos indexes strLists, whose order matches picUrls and hence the pages.
					imagedialog.Show(strLists, pos);
				}
			});
			return tmpV;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild its pages on every notifyDataSetChanged, so
			// pages added after the pager was set appear.
			return PagerAdapter.POSITION_NONE;
		}

	}

	/**
	 * Row index in the list that opened this screen; -1 when no "position" extra was given.
	 */
	private int index = -1;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging starts only when scrolling stops with the last item (the footer) visible.
		if (scrollState == SCROLL_STATE_IDLE) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// Needs more pages and a network; the next page is requested from commentStamp and
				// handled like the first page.
				if (commentMore > 0
						&& NetWorkUtil.isNetworkAvailable(DetailActivity.this)) {
					// 加载更多
					footer_tv.setVisibility(View.GONE);
					loadRefreshing.setVisibility(View.VISIBLE);
					loadRefreshing.startAnimation(mAnimation);
					PublishMessageUtil.selectAllCaresAndComment(moment_id,
							commentStamp, network_delay, DetailActivity.this, new PublishMessageUtil.OnNetWorkListener() {
								public void handleResult(String str) {
									if (str != null) {
										handleCommentResult(str);
									} else {
										loadRefreshing.clearAnimation();
										loadRefreshing.setVisibility(View.GONE);
										footer_tv.setVisibility(View.VISIBLE);
									}
									commentFlag = true;
								}
							}, "https://api.moments.example/mCloud_Social/v1/moments/get_more_comments");
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels pending requests registered with this activity, so their callbacks do not touch
		// the views after the screen stops.
		RequestManager.cancelAll(this);
	}

	/**
	 * 删除回调
	 */
	@Override
	public void handle(final int position, int mType) {
		// position indexes myCommentBeans directly; mType 1 deletes the comment, and any other
		// value reports it.
		final String commment_id = myCommentBeans.get(position)
				.getComment_id();
		// Closes the swiped row before the request, whatever its outcome.
		mListView.mOpenView.scrollTo(0, 0);
		mListView.mOpenView = null;
		if (NetWorkUtil.isNetworkAvailable(DetailActivity.this)) {
			if (mType == 1) {
				PublishMessageUtil
						.deleteBabyMoment(
								user_id,
								moment_id,
								commment_id,
								inner_type,
								context,
								"https://api.moments.example/mCloud_Social/v1/moments/delete_comment",
								new PublishMessageUtil.OnNetWorkListener() {
									@Override
									public void handleResult(String str) {
										if (str != null) {
											// On success the comment is removed from both the
											// local list and the adapter, and a -1 comment change
											// is posted.
											myCommentBeans.remove(position);
											adapter.deleteData(position);
											if (index >= 0) {
												if (circle_id != null) {
													EventBus.getDefault()
															.post(new CommentMsgEvent(
																	-1, 0,
																	moment_id,
																	index,
																	circle_id));

												} else if (growTimeType >= 0) {
													EventBus.getDefault()
															.post(new CommentMsgEvent(
																	-1,
																	0,
																	moment_id,
																	index,
																	type,
																	growTimeType,
																	dataObj.getUser_id()));

												} else {
													EventBus.getDefault()
															.post(new CommentMsgEvent(
																	-1, 0,
																	moment_id,
																	index, type));
												}
											}
										} else {
											Toast.makeText(DetailActivity.this,
													"删除失败", 2000).show();
										}

									}
								});

			} else {
				PublishMessageUtil.reportMoment(commment_id, user_id, context, new PublishMessageUtil.OnNetWorkListener() {

					@Override
					public void handleResult(String str) {
						// Same rule as the post report: an empty reply is a failure, anything else
						// a success.
						if (str.isEmpty()) {
							Toast.makeText(mContext, "举报失败", 1500).show();
						} else {
							Toast.makeText(mContext, "举报成功，我们即将处理!",1500).show();
						}
					}
				});
			}

		} else {
			// Without a network nothing is sent; the row has already been closed above.
			Toast.makeText(this, R.string.network_hint, 500).show();
		}
	}
	
}
