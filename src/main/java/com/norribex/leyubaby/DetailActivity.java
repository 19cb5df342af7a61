/*
 * Shows one moment in full inside a single list: a header built from the moment (web page, image
 * grid, video frame, vaccine, height, temperature chart or sickness record), a row of avatars of
 * users who cared, the comment rows and a paging footer, with a send box below. onCreate takes the
 * moment from the intent extras or, for a push id, fetches it from the server, and only then runs
 * normalInit, which calls initView (filling the header through initHeaderInfo), initCommentData
 * and initListener in that order. Cares and comments arrive asynchronously into myCareBeans and
 * myCommentBeans, which the adapter and handleCareInfo read in place. Care, comment, follow,
 * privacy and delete results are posted on the EventBus as CommentMsgEvent with the list position,
 * when one was given, so the opening list can update its row. The action bar's right button opens
 * a share dialog whose extra buttons change privacy, delete or report, depending on type and
 * ownership.
 */
package com.norribex.leyubaby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.chart.ChartListview;
import com.norribex.chart.ChartTempObj;
import com.norribex.chart.EnumTimeType;
import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.adapter.DetailContentAdapter;
import com.norribex.leyubaby.adapter.DetailContentAdapter.OnDetailListener;
import com.norribex.leyubaby.adapter.GridImageAdapter;
import com.norribex.leyuobject.CareAndCommentDetailBean;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.ShareBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.TempBean;
import com.norribex.leyuobject.UpdateMomentEvent;
import com.norribex.leyuobject.UserBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.NetInfoHandle.OnMultiNetWorkListener;
import com.norribex.network.NetInfoHandle.OnUserNetWorkListener;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.smallvideo.videohandle.PictureUtils;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.SaveList;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.ui.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.dialog.PrivacyDialog;
import com.norribex.ui.dialog.PrivacyDialog.OnPrivacyListener;
import com.norribex.ui.dialog.ShareDialog;
import com.norribex.ui.dialog.ShareDialog.OnButtonClickListener;
import com.norribex.ui.pullview.DataView_showImage;
import com.norribex.ui.pullview.GridViewNoScroll;
import com.norribex.ui.pullview.ListImage_object;
import com.norribex.ui.pullview.LoadLocalImageUtil;
import com.norribex.ui.pullview.MySlideCutListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for the comment list and the chart: item clicks start an
 * @-reply, scroll state drives comment paging, onTouch shares touch events between the outer list
 * and the chart's inner list, handle deletes or reports a comment for the adapter, and
 * handlePrivacy applies the privacy dialog's choice.
 */
public class DetailActivity extends BaseShareActivity implements OnItemClickListener, OnClickListener, OnScrollListener, OnDetailListener, OnTouchListener, OnPrivacyListener {
	/**
	 * Parses time_created of server temperature readings; a string in another pattern throws
	 * inside the try, so the chart gets no points. It is used only on the main thread.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private EditText comment;// 评论框
	private MySlideCutListView  mListView;// 评论列表
	private View footer, header;// listview的头和尾布局
	private LinearLayout headCommentLayout, commentCare;
	private LinearLayout commentLl;// 底部编辑区域
	private TextView hTime;
	/**
	 * Text fields of the height, sickness and vaccine sections; they stay null until
	 * initHeaderInfo inflates the matching ViewStub for the moment's type.
	 */
	private TextView height_value1, height_value2, height_value3, height_value4, height_value5, sick_value1,
			sick_value2, sick_value3, sick_value4, sick_value5, sick_value6_1, sick_value6_2, sick_value7,
			vaccine_value1, vaccine_value2;
	private TextView content_world;
	private TextView footer_tv, commentCount, commentCare_tv;// footer的文本
	private ImageView commentCare_imv, privacyView;
	private ImageView loadRefreshing;// 底部的加载
	private ImageView user_picture, heart;// 头像，点赞
	private TextView userName, babyAge, heartNum;// 文字部分
	private LinearLayout ll_image;// 点赞点赞图片人像的容器
	private Bitmap defaultPraiseBitmap;// 未加载的点赞人默认图片
	private Bitmap defaultHeadPic;// 未加载的头像默认图片
	private GridViewNoScroll gridViewNoScroll;
	/**
	 * Created in initView only on the branches that offer deleting, with a first item that has no
	 * listener and a delete item added by initDeleteDialog; on the other branches it stays null.
	 */
	ActionSheetDialog actionSheetDialog;
	private MomentDialog momentDialog;// 加载dialog
	private List<Bitmap> mBmps;// 按序存储的bitmap
	private ImageView videoImv;// 视频第一帧
	private String user_id;
	protected String bmpPath = null;
	/**
	 * The moment on show, from the intent extras or the push fetch; every init step reads it, so
	 * normalInit runs only after it is set.
	 */
	private MomentBean dataObj;// 接受的参数，填充数据
	private View messageLine;
	private ChartListview mChartListview;
	private WebView mWebView;
	private FrameLayout videoFl;
	private DataView_showImage imagedialog;
	private RelativeLayout praise_more;// 查看更多的父布局
	private Context mContext;

	/**
	 * Filled by the first successful shareTemp and reused by every later share tap for as long as
	 * the screen lives.
	 */
	private String shareTitle = null, shareContent = null, shareUrl = null, src = null;
	/**
	 * Position in myCommentBeans of the comment being answered, set by onItemClick; -1 means no
	 * reply target. It stays set after a send, and the target is used only while the typed text
	 * still names that comment's author.
	 */
	private int atIndex = -1;// 评论信息
	private PrivacyDialog mPrivacyDialog;
	/**
	 * Privacy value of the moment: 0 hides privacyView, 1 shows img_privacy and 2 shows
	 * img_friend.
	 */
	int currentPrivacy;
	/**
	 * Readings from the cached file, written by a worker thread and read on the main thread by
	 * mHandler once message 1 arrives.
	 */
	private TempBean[] mSickBeans = null;

	private long src_position;
	String headStr;

	/**
	 * userPhotoSize 6 caps the avatar row and photoSize 7 makes that row 6/7 of screenWidth;
	 * initCommentData turns these into width and perWidth.
	 */
	int inner_type, width, height, photoSize = 7, userPhotoSize = 6, perWidth, screenWidth, screenHeight;

	private String type = null;

	/**
	 * Paging cursors for the care and comment requests. careStamp is never changed from 0;
	 * commentStamp becomes the create date of the last loaded comment before each next page.
	 */
	long commentStamp, careStamp;// 是点赞和评论的最晚时间点
	// 网络访问延迟
	int network_delay = 0;
	/** 列表中的位置 */
	private int index = -1;
	// 0 未收藏 1 已收藏
	int readed = -1;

	/**
	 * Both lists are shared by reference (comments also with the adapter and
	 * mListView.setComment), so they are cleared and refilled or edited in place and never
	 * reassigned.
	 */
	List<CareAndCommentDetailBean> myCareBeans = new ArrayList<CareAndCommentDetailBean>();// 点赞的数据
	List<CareAndCommentDetailBean> myCommentBeans = new ArrayList<CareAndCommentDetailBean>();// 评论的数据

	private boolean praiseMore = false;// 是否还有更多点赞
	private boolean commentMore = false;// 是否可以继续加载评论
	List<ListImage_object> strLists = null;// 图片集合的对象

	/**
	 * True once the current user is known to have cared: set from dataObj, from the loaded care
	 * list, or before the care request on a tap, which keeps a second tap from sending again; a
	 * failed request sets it back.
	 */
	boolean heartFlag = false;
	private boolean isShow = false;
	/**
	 * True when the moment belongs to the logged-in user; it decides the collect button, the share
	 * dialog variant and what share buttons 6 and 7 do.
	 */
	private boolean isUser = false;

	private DetailContentAdapter adapter;
	/**
	 * praiseFlag and commentFlag turn true when the care and comment requests have answered, with
	 * or without results.
	 */
	private boolean praiseFlag = false, commentFlag = false, contentFlag = false;
	String moment_id;
	private String html_url, userNickName;
	private long currentCommentTime = 0;
	/**
	 * Counts calls to actionSheetDialog.showComment, starting at 1; the current count is passed in
	 * each time.
	 */
	private int showDialogFirst = 1;
	/**
	 * Lets onWindowFocusChanged resize the list only on the first focus gain.
	 */
	private boolean windowFlag = true;

	private RotateAnimation mAnimation;// 底部加载中的动画
	private ImageView sickImage;
	private Button bt;
	private UserBean pUserBean;
	/**
	 * isScroll lets onTouch take part in nested scrolling; the chart's scroll listeners latch it
	 * to false once the inner list shows all its rows.
	 */
	private boolean isScroll = true;
	/**
	 * Whether the chart's inner list shows its first row (isTop) or its last row (isBottom), kept
	 * current by its scroll listener.
	 */
	private boolean isTop = false, isBottom = false;
	/**
	 * Y of the last touch on the chart's inner list, compared with each move to tell its
	 * direction.
	 */
	private int lastY;

	/**
	 * Builds the screen only with a network connection. A pushMomentId extra is fetched from the
	 * server first, with ToolUtil.moment_id taking over when it is set and differs, and normalInit
	 * runs in the callback; a failed fetch closes the screen. Otherwise the moment comes
	 * serialized under "item" with "type", "position" and "isShow", and only a bundle that has
	 * "type" gets initialized.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_listview_layout);
		setShowActionBarRigth(true, R.drawable.detail_more);
		setShowActionBarLeft(true, R.drawable.jiantou_left);
		ToolUtil.setScreen(this);
		// Without network, the content is hidden and no views or data are set up. The focus
		// handler below touches the list only once it has been set up here.
		if (!NetWorkUtil.isNetworkAvailable(this)) {
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.detail_rl);
			rl.setVisibility(View.GONE);
			Toast.makeText(this, "当前没有网络，请联网获取信息!", Toast.LENGTH_LONG).show();
			return;
		}
		// The list and bottom bar are looked up before either branch, since onWindowFocusChanged
		// measures them even while a pushed moment is still being fetched.
		mListView = (MySlideCutListView) findViewById(R.id.comment_lv);
		comment = (EditText) findViewById(R.id.id_comment_et);
		bt = (Button) findViewById(R.id.id_comment_send);
		commentLl = (LinearLayout) findViewById(R.id.id_comment_ltv);
		// set layout params 设置图片展示
		screenWidth = ToolUtil.SCREENWIDTH - ToolUtil.dpTopx(this, 20);
		// screenWidth is the width left after 20dp of side margins and screenHeight three fifths
		// of the screen; initCommentData derives the avatar sizes from screenWidth.
		screenHeight = ToolUtil.SCREENHEIGHT * 3 / 5;
		momentDialog = new MomentDialog(this);
		// Id of the logged-in user, compared with the moment's and commenters' ids for ownership,
		// the heart state and delete choices.
		user_id = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
		mContext = this;
		Intent resultIntent = getIntent();
		Bundle b = resultIntent.getExtras();
		if (b != null && b.containsKey("pushMomentId") && ToolUtil.checkString(b.getString("pushMomentId"))) {
			String curMoment = b.getString("pushMomentId");
			// When a global moment id is set and differs from the extra, the global one is loaded
			// instead.
			if (ToolUtil.checkString(ToolUtil.moment_id)) {
				if (!curMoment.equalsIgnoreCase(ToolUtil.moment_id)) {
					curMoment = ToolUtil.moment_id;
				}
			}
			// The loading dialog is dismissed in the callback on both outcomes.
			momentDialog.show();
			NetInfoHandle.getInstance().getMomentInfo(this, curMoment, new OnUserNetWorkListener() {

				@Override
				public <T> void handleResult(boolean flag, T result) {
					momentDialog.dismiss();
					if (flag) {
						dataObj = (MomentBean) result;
						normalInit();
					}else{
						Toast.makeText(DetailActivity.this, "时刻不存在", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			});
		} else {
			if (b.containsKey("type")) {
				type = b.getString("type");
				// The title is set for every type except detail_project and detail_message.
				if (!type.equals("detail_project") && !type.equals("detail_message")) {
					setActionBarTitle(R.string.detail_title);
				}
				// Position of the moment in the opening list, -1 when absent, which suppresses
				// every CommentMsgEvent from this screen.
				index = b.getInt("position", -1);
				dataObj = (MomentBean) b.getSerializable("item");
				isShow = b.getBoolean("isShow", false);
				normalInit();
			}

		}

	}

	private void normalInit() {
		// isUser holds when either the moment's own user_id or its embedded user's id equals the
		// logged-in id; only moments of other users get the collect button.
		if ((dataObj.getUser_id() != null && dataObj.getUser_id().equals(user_id))
				|| (dataObj.getUser() != null && dataObj.getUser().getUser_id() != null && dataObj.getUser()
						.getUser_id().equals(user_id))) {
			isUser = true;
		} else {
			setShowCollectView();
		}
		// The order matters: initView creates the header views, adapter and footer that
		// initCommentData's requests fill, and initListener then attaches paging to the finished
		// list.
		initView();
		initCommentData();
		initListener();
	}

	/**
	 * Inflates footer and header, fills the header through initHeaderInfo, attaches both to the
	 * list with the adapter, and picks the share dialog variant. The follow row is hidden when the
	 * author is the current user or is already followed.
	 */
	private void initView() {
		// headListView头部布局
		footer = LayoutInflater.from(this).inflate(R.layout.comment_listview_footer_layout, null);
		loadRefreshing = (ImageView) footer.findViewById(R.id.footer_imv);
		footer_tv = (TextView) footer.findViewById(R.id.footer_txt);
		header = LayoutInflater.from(this).inflate(R.layout.comment_listview_header_layout, null);
		user_picture = (ImageView) header.findViewById(R.id.id_comment_userIcon);
		userName = (TextView) header.findViewById(R.id.id_comment_fName);
		babyAge = (TextView) header.findViewById(R.id.id_comment_baby);
		hTime = (TextView) header.findViewById(R.id.id_comment_date);
		heartNum = (TextView) header.findViewById(R.id.id_comment_heart_num);
		heart = (ImageView) header.findViewById(R.id.id_imv_praise);
		praise_more = (RelativeLayout) header.findViewById(R.id.id_praise_more);
		ll_image = (LinearLayout) header.findViewById(R.id.id_circle_ll_content);
		headCommentLayout = (LinearLayout) header.findViewById(R.id.header_coment_ll);
		commentCount = (TextView) header.findViewById(R.id.id_comment_number);
		commentCare = (LinearLayout) header.findViewById(R.id.moment_care);
		commentCare_tv = (TextView) header.findViewById(R.id.moment_care_tv);
		commentCare_imv = (ImageView) header.findViewById(R.id.moment_care_imv);
		messageLine = header.findViewById(R.id.id_message_line);

		// 处理发布人是否关注
		if ((ToolUtil.checkString(dataObj.getUser().getUser_id()) && dataObj.getUser().getUser_id().equals(user_id))
				|| dataObj.getUser().getIsfollow() == 1) {
			commentCare.setVisibility(View.GONE);
		} else {
			commentCare.setVisibility(View.VISIBLE);
			// A tap sends a follow request only while isfollow is 0 and the network is up; success
			// hides the icon, switches the text and sets isfollow to 1, so a later tap only shows
			// a toast.
			commentCare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (NetWorkUtil.isNetworkAvailable(mContext)) {
						if (dataObj.getUser().getIsfollow() == 0) {
							NetInfoHandle.getInstance().addOrCancleFollow(mContext, dataObj.getUser().getUser_id(), 0,
									new OnUserNetWorkListener() {

										@Override
										public <T> void handleResult(boolean flag, T result) {
											if (flag) {
												commentCare.setVisibility(View.VISIBLE);
												commentCare_imv.setVisibility(View.GONE);
												dataObj.getUser().setIsfollow(1);
												commentCare_tv.setText(mContext.getResources().getString(
														R.string.growtime_care_complete));
												// Only a screen opened with a list position posts
												// ADD_CARE, carrying the author's id.
												if (index >= 0) {
													EventBus.getDefault().post(
															new CommentMsgEvent(index, type, ToolUtil.ADD_CARE, 1,
																	dataObj.getUser().getUser_id()));
												}
											} else {
												// On failure the result is a SuccuceBean whose
												// res_msg is shown.
												SuccuceBean mSuccuceBean = (SuccuceBean) result;
												Toast.makeText(mContext, mSuccuceBean.getRes_msg(), Toast.LENGTH_SHORT)
														.show();
											}
										}
									});
						} else {
							Toast.makeText(DetailActivity.this, "已经关注了！", Toast.LENGTH_SHORT).show();
						}
					}

				}
			});
		}

		initHeaderInfo();

		defaultPraiseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.empty_photo);
		defaultHeadPic = BitmapFactory.decodeResource(getResources(), R.drawable.addbaby_default_head);
		// The adapter reads myCommentBeans directly, so each change to that list is followed by
		// notifyDataSetChanged.
		adapter = new DetailContentAdapter(this, mListView, user_id, myCommentBeans);
		adapter.setOnDetailListener(this);
		// Header and footer are added before setAdapter, as older platform versions require. The
		// header takes list position 0, so comment i sits at position i + 1, which onItemClick and
		// setSelection rely on.
		mListView.addHeaderView(header, null, true);
		mListView.addFooterView(footer, null, true);
		mListView.setFooterDividersEnabled(false);
		mListView.setHeaderDividersEnabled(false);
		mListView.setAdapter(adapter);
		user_picture.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		bt.setOnClickListener(this);
		praise_more.setOnClickListener(this);
		heart.setOnClickListener(this);
		// 删除图标
		if ((type != null && ("detail_main".equals(type)))
				|| ("detail_communicaty".equals(type) && isUser)
				|| ("detail_growtime_user".equals(type) && isUser)
				|| ("detail_message".equals(type) && isUser)) {
			// The share dialog variant follows where the screen was opened and who owns the
			// moment: 3 with a delete sheet for the home list or the owner in community, growth
			// time or messages; 5 with the collect icon filled for collection lists; 6 with a
			// delete sheet for the owner's grid moment, article, topic or card; 2 with an empty
			// collect icon otherwise. initHeaderInfo has already set inner_type here.
			shareDialog = new ShareDialog(this, 3).builder();
			actionSheetDialog = new ActionSheetDialog(mContext).builder().setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("确定要删除么", ActionSheetDialog.SheetItemColor.GRAY, null);
			initDeleteDialog();
		} else if ((type != null) && ("detail_growtime_collect".equals(type) || "detail_my_collect".equals(type))) {
			setCollectImage(1);
			shareDialog = new ShareDialog(this, 5).builder();
		}  else if( (inner_type == 2 || type != null && ("detail_artical".equals(type) 
				|| "detail_topic".equals(type)
				|| "detail_growtime_card".equals(type)
				|| "detail_my_card".equals(type))) && isUser){
			shareDialog = new ShareDialog(this, 6).builder();
			actionSheetDialog = new ActionSheetDialog(mContext).builder().setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("确定要删除么", ActionSheetDialog.SheetItemColor.GRAY, null);
			initDeleteDialog();
		}else {
			setCollectImage(0);
			shareDialog = new ShareDialog(this, 2).builder();
		}
	}

	/**
	 * Fills the header by inner_type: 1 a web page, 2 an image grid, and 0 a record whose type
	 * picks the section: 6 video, 3 vaccine, 2 height, 4 temperature chart, 5 sickness with
	 * optional chart and images, 1 images. privacyView and the privacy dialog exist only for
	 * inner_type 0, so the privacy code sits inside that branch. It then fills topic and text,
	 * author, avatar, baby age, date and counts, and copies moment_id and inner_type into fields
	 * the rest of the screen uses.
	 */
	private void initHeaderInfo() {
		// headerview datas
		pUserBean = dataObj.getUser();
		if (dataObj.getInner_type() == 1) {
			mWebView = (WebView) header.findViewById(R.id.id_comment_webview);
			mWebView.setVisibility(View.VISIBLE);
			html_url = dataObj.getHtml_url();
		} else if (dataObj.getInner_type() == 2) {
			strLists = dataObj.getPhotoPic();
			// 网格图片显示
			if (strLists != null && strLists.size() > 0) {
				gridViewNoScroll = (GridViewNoScroll) header.findViewById(R.id.id_comment_gridview);
				gridViewNoScroll.setVisibility(View.VISIBLE);
				imagedialog = DataView_showImage.getInstance(1, mContext);
				gridViewNoScroll.setImageDiag(imagedialog);

				// The static grid margins in ToolUtil are set before updateGridViewLayoutParams
				// lays the grid out.
				ToolUtil.marginLeft = 20;
				ToolUtil.marginRight = 20;
				int size = strLists.size();
				gridViewNoScroll.setAdapter(new GridImageAdapter(mContext, strLists));
				ToolUtil.updateGridViewLayoutParams(mContext, gridViewNoScroll);
				// setNum is called only from 5 images up; 1 to 4 images keep the grid's default.
				// For 4 images it is skipped, for 5 it gets setNum(5).
				if (size > 3 && size != 4) {
					gridViewNoScroll.setNum(size);
				}
			}

		} else if (dataObj.getInner_type() == 0) {
			privacyView = (ImageView) header.findViewById(R.id.id_comment_privacy);
			privacyView.setVisibility(View.VISIBLE);
			mPrivacyDialog = new PrivacyDialog(this);
			mPrivacyDialog.setOnPrivacyListener(this);
			switch (dataObj.getType()) {
			case 6:
				videoFl = (FrameLayout) header.findViewById(R.id.id_dataView_fl);
				videoImv = (ImageView) header.findViewById(R.id.id_comment_imv);
				videoFl.setVisibility(View.VISIBLE);
				strLists = dataObj.getPhotoPic();
				if (strLists != null && strLists.size() > 0) {
					// The first image stands in for the video's frame.
					LoadLocalImageUtil.getInstance().displayImage(strLists.get(0).getBigImageType(),
							strLists.get(0).getBigimagePath(), videoImv, 2);
				}
				videoFl.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The player gets the local and remote video urls and the first image
						// path, or null when there are no images.
						VideoPlayActivity.goVideoPlayActivity(mContext, dataObj.getLocalVideoUrl(),
								dataObj.getVideo_url(), dataObj.getPhotoPic() != null && dataObj.getPhotoPic().size() > 0
										? dataObj.getPhotoPic().get(0).getBigimagePath() : null,
								2, "");
					}
				});
				break;
			case 3:// 疫苗
				ViewStub vaccineStub = (ViewStub) header.findViewById(R.id.id_comment_vaccine);
				// ViewStub.inflate replaces the stub in the hierarchy, so the stub is found only
				// the first time; after that the fields from that inflation are reused.
				if (vaccineStub != null) {
					View vaccineView = vaccineStub.inflate();
					vaccine_value1 = (TextView) vaccineView.findViewById(R.id.id_vaccine_value1);
					vaccine_value2 = (TextView) vaccineView.findViewById(R.id.id_vaccine_value2);
				}
				vaccine_value1.setText(dataObj.getVaccine());
				vaccine_value2.setText(dataObj.getAdverse_reaction());
				break;
			case 2:// 身高
				ViewStub viewStub = (ViewStub) header.findViewById(R.id.id_comment_height);
				if (viewStub != null) {

					View inflateView = viewStub.inflate();
					height_value1 = (TextView) inflateView.findViewById(R.id.id_height_value1);
					height_value2 = (TextView) inflateView.findViewById(R.id.id_height_value2);
					height_value3 = (TextView) inflateView.findViewById(R.id.id_height_value3);
					height_value4 = (TextView) inflateView.findViewById(R.id.id_height_value4);
					height_value5 = (TextView) inflateView.findViewById(R.id.id_height_value5);
				}
				height_value1.setText(dataObj.getHeight());
				height_value2.setText(dataObj.getWeight());
				height_value3.setText(dataObj.getBmi());
				height_value4.setText(dataObj.getHeight_rank());
				height_value5.setText(dataObj.getWeight_rank());
				break;
			case 4: {// 体温
				mChartListview = (ChartListview) header.findViewById(R.id.id_comment_chartView);
				mChartListview.setVisibility(View.VISIBLE);
				mChartListview.setAvgTemp(true);
				mChartListview.setShowType(EnumTimeType.None);
				// This touch listener and the scroll listener below feed onTouch, which lets the
				// chart's inner list scroll inside the outer comment list.
				mChartListview.getListView().setOnTouchListener(this);
				mChartListview.getListView().setOnScrollListener(new OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// Once all rows fit on screen the inner list cannot scroll, so isScroll
						// latches to false and onTouch stops claiming events.
						if (isScroll) {
							if (visibleItemCount == totalItemCount) {
								isScroll = false;
							}
						}
						if (firstVisibleItem == 0) {
							isTop = true;
						} else {
							isTop = false;
						}
						// isBottom holds when the last row is visible, e.g. first row 3 plus 5
						// visible rows equals a total of 8.
						if (firstVisibleItem + visibleItemCount == totalItemCount) {
							isBottom = true;
						} else {
							isBottom = false;
						}
					}
				});
				if (dataObj.getTemperatures() != null) {
					try {
						List<ChartTempObj> objBeans = new ArrayList<ChartTempObj>();
						TempBean[] tBeans = dataObj.getTemperatures();
						ArrayList<TempBean> beans = new ArrayList<TempBean>();
						for (int i = 0; i < tBeans.length; i++) {
							beans.add(tBeans[i]);
						}
						// Only the first and last times are parsed; middle points are spaced
						// evenly between them, while setTime keeps each reading's real time.
						long startTime = format.parse(beans.get(0).getTime_created()).getTime();
						long endTime = format.parse(beans.get(beans.size() - 1).getTime_created()).getTime();
						// Spacing divides the span by count minus one. Example: 4 readings from
						// 10:00 to 11:00 give avg = 3,600,000 / 3 = 1,200,000 ms. Points 1 and 2
						// are drawn at 10:20 and 10:40, and the last point is pinned to 11:00.
						long avg = (endTime - startTime) / Math.max(1, beans.size() - 1);
						for (int i = 0; i < beans.size(); i++) {
							TempBean tBean = beans.get(i);
							ChartTempObj obj = new ChartTempObj();
							// Readings are stored in tenths of a degree: 372 becomes 37.2.
							obj.setTemp(Float.valueOf(tBean.getTemperature()) / 10.0f);
							obj.setTime(ToolUtil.getTempDate(tBean.getTime_created()));
							if (i == 0) {
								obj.setDrawTime(new Date(startTime));
							} else if (i == beans.size() - 1) {
								obj.setDrawTime(new Date(endTime));
							} else {
								obj.setDrawTime(new Date(i * avg + startTime));
							}
							objBeans.add(obj);
						}
						mChartListview.AddTemp(objBeans);
					} catch (Exception e) {
					}
				} else if (dataObj.getInSuccessNum() == -5) {
					// Without server readings, a moment with inSuccessNum of -5 may have its
					// readings saved locally as a serialized TempBean array in a file named after
					// the moment id. The file is read on a worker thread, and message 1 hands the
					// result to mHandler, which draws on the main thread.
					String dir = BitmapUtil.getRealDirPath("Kidcare/tempBean");
					final String path = dir + File.separator + dataObj.getMoment_id() + ".txt";
					if (new File(path).exists()) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									FileInputStream in = new FileInputStream(path);
									try {
										mSickBeans = (TempBean[]) openTempBeanStream(in).readObject();
									} finally {
										in.close();
									}
									Message msg = Message.obtain();
									msg.what = 1;
									mHandler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				}
				break;
			}
			// Empty illness keeps the layout's own text, empty medication or hospital shows
			// no_content, and muscle_needle or infusion above 0 shows 有 while zero leaves the
			// layout text.
			case 5:// 生病
				ViewStub sickStub = (ViewStub) header.findViewById(R.id.id_comment_sick);
				if (sickStub != null) {
					View sickView = sickStub.inflate();
					sick_value1 = (TextView) sickView.findViewById(R.id.id_sick_value1);
					sick_value2 = (TextView) sickView.findViewById(R.id.id_sick_value2);
					sick_value3 = (TextView) sickView.findViewById(R.id.id_sick_value3);
					sick_value4 = (TextView) sickView.findViewById(R.id.id_sick_value4);
					sick_value5 = (TextView) sickView.findViewById(R.id.id_sick_value5);
					sick_value6_1 = (TextView) sickView.findViewById(R.id.id_sick_value6_1);
					sick_value6_2 = (TextView) sickView.findViewById(R.id.id_sick_value6_2);
					sick_value7 = (TextView) sickView.findViewById(R.id.id_sick_value7);
				}
				if (dataObj.getIllness() != null && !TextUtils.isEmpty(dataObj.getIllness())) {
					sick_value1.setText(dataObj.getIllness());
				}
				sick_value2.setText(dataObj.getSymptom());
				if (dataObj.getMedication() != null && !TextUtils.isEmpty(dataObj.getMedication())) {
					sick_value3.setText(dataObj.getMedication());
				} else {
					sick_value3.setText(R.string.no_content);
				}
				if (dataObj.getMuscle_needle() > 0) {
					sick_value4.setText("有");
				}
				if (dataObj.getInfusion() > 0) {
					sick_value5.setText("有");
				}
				sick_value6_1.setText(ToolUtil.getSickTime(dataObj.getStart_timestamp()));
				sick_value6_2.setText(ToolUtil.getSickTime(dataObj.getEnd_timestamp()));
				if (dataObj.getHospital() != null && !TextUtils.isEmpty(dataObj.getHospital())) {
					sick_value7.setText(dataObj.getHospital());
				} else {
					sick_value7.setText(R.string.no_content);
				}

				// 有体温数据或本地缓存时，显示图表
				if (dataObj.getTemperatures() != null || dataObj.getInSuccessNum() == -5) {
					// The chart shows when server readings exist or a local cache may exist
					// (inSuccessNum of -5).
					mChartListview = (ChartListview) header.findViewById(R.id.id_comment_chartView);
					mChartListview.setVisibility(View.VISIBLE);
					mChartListview.setAvgTemp(true);
					mChartListview.setSick(true);
					mChartListview.getListView().setOnTouchListener(this);
					mChartListview.getListView().setOnScrollListener(new OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {

						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							if (isScroll) {
								if (visibleItemCount == totalItemCount) {
									isScroll = false;
								}
							}
							if (firstVisibleItem == 0) {
								isTop = true;
							} else {
								isTop = false;
							}
							if (firstVisibleItem + visibleItemCount == totalItemCount) {
								isBottom = true;
							} else {
								isBottom = false;
							}
						}
					});
					mChartListview.setShowType(EnumTimeType.None);

					/**
					 * 如果体温数据不为空，就直接插入数组，显示
					 * <p>
					 * 如果为空，查看本地文件中是否存在该条时刻的数据 存在（显示该条数据）， 不存在（数据空）
					 */

					if (dataObj.getTemperatures() != null) {
						try {
							List<ChartTempObj> objBeans = new ArrayList<ChartTempObj>();
							TempBean[] tBeans = dataObj.getTemperatures();
							// Unlike the temperature section, the two end points here take their
							// draw time from ToolUtil.getTempDate of their own string rather than
							// from the parsed values.
							long startTime = format.parse(tBeans[0].getTime_created()).getTime();
							long endTime = format.parse(tBeans[tBeans.length - 1].getTime_created()).getTime();
							// With a single reading, length - 1 is 0, so Math.max keeps the
							// divisor at 1; that one reading is both first and last and gets its
							// own time.
							long avg = (endTime - startTime) / Math.max(1, tBeans.length - 1);
							for (int i = 0; i < tBeans.length; i++) {
								TempBean tBean = tBeans[i];
								ChartTempObj obj = new ChartTempObj();
								obj.setTemp(Float.valueOf(tBean.getTemperature()) / 10.0f);
								obj.setTime(ToolUtil.getTempDate(tBean.getTime_created()));
								if (i == 0 || i == tBeans.length - 1) {
									obj.setDrawTime(ToolUtil.getTempDate(tBeans[i].getTime_created()));
								} else {
									obj.setDrawTime(new Date(i * avg + startTime));
								}
								objBeans.add(obj);
							}
							mChartListview.AddTemp(objBeans);
						} catch (Exception e) {
						}
					} else {
						if (dataObj.getInSuccessNum() == -5) {
							// Same local cache fallback as the temperature section.
							String dir = BitmapUtil.getRealDirPath("Kidcare/tempBean");
							final String path = dir + File.separator + dataObj.getMoment_id() + ".txt";
							if (new File(path).exists()) {
								new Thread(new Runnable() {

									@Override
									public void run() {
										try {
											FileInputStream in = new FileInputStream(path);
											try {
												mSickBeans = (TempBean[]) openTempBeanStream(in).readObject();
											} finally {
												in.close();
											}
											Message msg = Message.obtain();
											msg.what = 1;
											mHandler.sendMessage(msg);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).start();

							}
						}
					}
				}

				// 图片显示
				strLists = dataObj.getPhotoPic();
				// 网格图片显示
				if (strLists != null && strLists.size() > 0) {
					gridViewNoScroll = (GridViewNoScroll) header.findViewById(R.id.id_comment_gridview);
					gridViewNoScroll.setVisibility(View.VISIBLE);
					imagedialog = DataView_showImage.getInstance(1, mContext);
					gridViewNoScroll.setImageDiag(imagedialog);
					ToolUtil.marginLeft = 20;
					ToolUtil.marginRight = 20;
					int size = strLists.size();
					gridViewNoScroll.setAdapter(new GridImageAdapter(mContext, strLists));
					ToolUtil.updateGridViewLayoutParams(mContext, gridViewNoScroll);
					if (size > 3 && size != 4) {
						gridViewNoScroll.setNum(size);
					}
				}
				break;
			case 1:
				// Photo moments show the same image grid as inner_type 2.
				strLists = dataObj.getPhotoPic();
				// 网格图片显示
				if (strLists != null && strLists.size() > 0) {
					gridViewNoScroll = (GridViewNoScroll) header.findViewById(R.id.id_comment_gridview);
					gridViewNoScroll.setVisibility(View.VISIBLE);
					imagedialog = DataView_showImage.getInstance(1, mContext);
					gridViewNoScroll.setImageDiag(imagedialog);
					ToolUtil.marginLeft = 20;
					ToolUtil.marginRight = 20;
					int size = strLists.size();
					gridViewNoScroll.setAdapter(new GridImageAdapter(mContext, strLists));
					ToolUtil.updateGridViewLayoutParams(mContext, gridViewNoScroll);
					if (size > 3 && size != 4) {
						gridViewNoScroll.setNum(size);
					}
				}
				break;
		}
		// currentPrivacy also feeds handlePrivacy, which only sends a request when a new choice
		// differs from it.
		currentPrivacy = dataObj.getPrivacy();
		if (currentPrivacy == 0) {
			privacyView.setVisibility(View.GONE);
		} else {
			privacyView.setVisibility(View.VISIBLE);
			if (currentPrivacy == 1) {
				privacyView.setImageResource(R.drawable.img_privacy);
			} else if (currentPrivacy == 2) {
				privacyView.setImageResource(R.drawable.img_friend);
			}
		}
			// The dialog is told the current value before it is first shown.
			mPrivacyDialog.setPosition(currentPrivacy);
			
		}
		// A topic is shown as "#topic#" followed by the text, and the span covers topic length + 2
		// characters: for topic "abc" it colors "#abc#", the first 5 characters.
		if (ToolUtil.checkString(dataObj.getTopic())) {
			content_world = (TextView) header.findViewById(R.id.id_comment_content);
			content_world.setVisibility(View.VISIBLE);
			StringBuilder builder = new StringBuilder();
			builder.append("#");
			builder.append(dataObj.getTopic());
			builder.append("#");
			if (ToolUtil.checkString(dataObj.getText())) {
				builder.append(dataObj.getText());
			}
			SpannableString spannableString = new SpannableString(builder.toString());
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4da657"));
			spannableString.setSpan(span, 0, dataObj.getTopic().length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			content_world.setText(spannableString);
		} else {
			// Without a topic, text shows only for non-web moments, and typed moments get a 10dp
			// bottom margin.
			if (ToolUtil.checkString(dataObj.getText()) && dataObj.getInner_type() != 1) {
				content_world = (TextView) header.findViewById(R.id.id_comment_content);
				content_world.setVisibility(View.VISIBLE);
				content_world.setText(dataObj.getText());
				if (dataObj.getType() != 0) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content_world.getLayoutParams();
					lp.bottomMargin = ToolUtil.dpTopx(this, 10);
					content_world.setLayoutParams(lp);
				}
			}
		}

		// These fields are set here, so initView's dialog choice and every later request read them
		// only after initHeaderInfo has run.
		moment_id = dataObj.getMoment_id();
		inner_type = dataObj.getInner_type();
		/* 设置头像 */
		String name = pUserBean.getNickname();
		// Nicknames over 9 characters keep the first and last 4 around "..": "abcdefghij" becomes
		// "abcd..ghij".
		if (name.length() > 9) {
			name = name.substring(0, 4) + ".." + name.substring(name.length() - 4, name.length());
		}
		userName.setText(name);
		// The small icon is preferred, then the full icon; with neither the view keeps its
		// default.
		if (pUserBean.getIcon_small() != null && !TextUtils.isEmpty(pUserBean.getIcon_small())) {
			LoadLocalImageUtil.getInstance().displayImage(1, pUserBean.getIcon_small(),
					user_picture, 1);
		} else if (pUserBean.getIcon() != null && !TextUtils.isEmpty(pUserBean.getIcon())) {
			LoadLocalImageUtil.getInstance().displayImage(1, pUserBean.getIcon(),
					user_picture, 1);
		}
		// The age shown is that of the author's first baby.
		if (pUserBean.getBabies() != null && pUserBean.getBabies().length > 0) {
			babyAge.setText(ToolUtil.calculateAge(pUserBean.getBabies()[0].getBirth()));
		}
		hTime.setText(ToolUtil.getDetailTime1(dataObj.getCreate_date()));
		heartNum.setText("" + dataObj.getCares_count());
		// The comment count row hides at zero; handleCommentInfo and a successful send show it
		// again.
		if (dataObj.getComments_count() > 0) {
			commentCount.setText("" + dataObj.getComments_count());
		} else {
			headCommentLayout.setVisibility(View.GONE);
		}

		// The heart starts filled only when the moment is cared and its author is the current
		// user; other cases are found in handleCareInfo from the care list.
		if (dataObj.isCared() && pUserBean.getUser_id() != null && pUserBean.getUser_id().equals(user_id)) {
			heart.setBackgroundResource(R.drawable.detail_praise2);
			heartFlag = true;
		}
	}

	@Override
	protected void ActionbarLeftClick(View view) {
		super.ActionbarLeftClick(view);
		onBackPressed();
	}

	/**
	 * Shows the share dialog and sets its listener again on each tap. Buttons 1 to 5 share with
	 * types 2, 3, 0, 1 and 4; the first such tap fetches title, text and url through shareTemp,
	 * later ones reuse shareUrl. Button 6 opens the privacy dialog for the owner's inner_type 0
	 * moment, the delete sheet for the owner's grid, article, topic or card, and reports the
	 * moment otherwise; button 7 opens the delete sheet for the owner's inner_type 0 moment. The
	 * dialog closes after any button.
	 */
	@Override
	protected void ActionbarRightClick(View view) {
		super.ActionbarRightClick(view);
		try {
			shareDialog.show();
			shareDialog.setOnButtonClickListener(new OnButtonClickListener() {

				@Override
				public void onButtonClick(View v, int id) {
					switch (v.getId()) {
					case R.id.share_btn1:
						if (shareUrl == null) {
							shareTemp(mContext, moment_id, inner_type, 2);
						} else {
							mShareUtil.startShare(shareTitle, shareContent, shareUrl, DetailActivity.this, mListener,
									2);
						}
						break;
					case R.id.share_btn2:
						if (shareUrl == null) {
							shareTemp(mContext, moment_id, inner_type, 3);
						} else {
							mShareUtil.startShare(shareTitle, shareContent, shareUrl, DetailActivity.this, mListener,
									3);
						}
						break;
					case R.id.share_btn3:
						if (shareUrl == null) {
							shareTemp(mContext, moment_id, inner_type, 0);
						} else {
							mShareUtil.startShare(shareTitle, shareContent, shareUrl, DetailActivity.this, mListener,
									0);
						}
						break;
					case R.id.share_btn4:
						if (shareUrl == null) {
							shareTemp(mContext, moment_id, inner_type, 1);
						} else {
							mShareUtil.startShare(shareTitle, shareContent, shareUrl, DetailActivity.this, mListener,
									1);
						}
						break;
					case R.id.share_btn5:
						if (shareUrl == null) {
							shareTemp(mContext, moment_id, inner_type, 4);
						} else {
							mShareUtil.startShare(shareTitle, shareContent, shareUrl, DetailActivity.this, mListener,
									4);
						}
						break;
					case R.id.share_btn6:
						if (isUser && inner_type == 0) {
							mPrivacyDialog.show();
						} else if (isUser
								&& (inner_type == 2
										|| (type != null && ("detail_artical".equals(type) 
												|| "detail_topic".equals(type)
												|| "detail_growtime_card".equals(type)
												|| "detail_my_card".equals(type))))) {
							actionSheetDialog.showComment(showDialogFirst);
							showDialogFirst++;
						} else {
							NetInfoHandle.getInstance().reportMoment(mContext, moment_id,
									new OnUserNetWorkListener() {

										@Override
										public <T> void handleResult(boolean flag, T result) {
											if (flag) {
												Toast.makeText(mContext, R.string.report_success, Toast.LENGTH_SHORT)
														.show();
											} else {
												SuccuceBean bean = (SuccuceBean) result;
												Toast.makeText(mContext, bean.getRes_msg(), Toast.LENGTH_SHORT).show();
											}
										}
									});
						}
						break;
					case R.id.share_btn7:
						if (user_id.equals(dataObj.getUser().getUser_id()) && inner_type == 0) {
							actionSheetDialog.showComment(showDialogFirst);
							showDialogFirst++;
						}
						break;
					default:
						break;
					}
					shareDialog.dismiss();
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * readed comes from the comment request and stays -1 until it answers, so earlier taps do
	 * nothing. At 0 a collect request is sent, at 1 the favorite is deleted; success flips readed
	 * and the icon, failure shows the server message.
	 */
	@Override
	protected void ActionbarRightCollectClick(View view) {
		// 0 未收藏 1 已收藏
		if (readed >= 0) {
			if (readed == 0) {
				NetInfoHandle.getInstance().collectMoment(mContext, moment_id, inner_type, new OnUserNetWorkListener() {

					@Override
					public <T> void handleResult(boolean flag, T result) {
						if (flag) {
							readed = 1;
							setCollectImage(readed);
							Toast.makeText(mContext, R.string.collect_success, Toast.LENGTH_SHORT).show();
						} else {
							SuccuceBean bean = (SuccuceBean) result;
							Toast.makeText(mContext, bean.getRes_msg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else {
				NetInfoHandle.getInstance().deleteBabyMoment(mContext, moment_id, null, inner_type,
						"https://api.socialhub.example/mCloud_Social/v1/moments/delete_favorite", 0,
						new OnUserNetWorkListener() {

							@Override
							public <T> void handleResult(boolean flag, T result) {
								if (flag) {
									readed = 0;
									setCollectImage(readed);
									Toast.makeText(mContext, R.string.cancel_collect_success, Toast.LENGTH_SHORT)
											.show();
								} else {
									SuccuceBean bean = (SuccuceBean) result;
									Toast.makeText(mContext, bean.getRes_msg(), Toast.LENGTH_SHORT).show();
								}
							}
						});
			}

		}

	}

	/**
	 * Asks the server for share title, description and url, caches them in the fields so later
	 * taps skip the request, and starts sharing with the chosen type; a null url shows a toast
	 * instead. The context argument is used only for the toasts.
	 */
	public void shareTemp(final Context context, String share_id, int inner_type, final int shareType) {
		NetInfoHandle.getInstance().thirdShare(mContext, share_id, inner_type, shareType, null, mListener,
				new OnUserNetWorkListener() {

					@Override
					public <T> void handleResult(boolean flag, T result) {
						if (flag) {
							ShareBean bean = (ShareBean) result;
							shareTitle = bean.getTitle();
							shareContent = bean.getDescription();
							shareUrl = bean.getUrl();
							if (shareUrl != null) {
								mShareUtil.startShare(shareTitle, shareContent, shareUrl, DetailActivity.this,
										mListener, shareType);
							} else {
								Toast.makeText(context, "21314933151111", Toast.LENGTH_SHORT).show();
							}
						} else {
							SuccuceBean bean = (SuccuceBean) result;
							Toast.makeText(context, bean.getRes_msg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Builds the share_id and inner_type request parameters, with inner_type as a decimal string.
	 */
	protected static Map<String, String> getParmShare(String share_id, int inner_type) {
		Map<String, String> map = new HashMap<String, String>();// 参数个数

		map.put("share_id", share_id);
		map.put("inner_type", Integer.toString(inner_type));
		return map;
	}

	public void hideShareDialog() {
		shareDialog.dismiss();
	}

	/**
	 * Converts dp to px with the display density and truncates: 5dp at density 2.75 is 13.75,
	 * giving 13.
	 */
	private int dpToPx(int num) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num, getResources().getDisplayMetrics());
	}

	/**
	 * Reads the cached temperature file with a filter on which classes may be deserialized. Any
	 * class outside the allowed set throws InvalidClassException. The reader threads catch that
	 * and print it, and mHandler is never sent message 1, so the chart stays empty. The caller
	 * closes the file.
	 */
	private static ObjectInputStream openTempBeanStream(FileInputStream in) throws IOException {
		return new ObjectInputStream(in) {
			// Allowed are the TempBean array class, whose name has the "[L...;" form and so needs
			// its own check, classes under TempBean's package, and java.lang classes such as
			// String and the boxed numbers. The package prefix keeps its trailing dot, so a
			// package whose name merely begins the same way does not match.
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				String beanName = TempBean.class.getName();
				String beanPackage = beanName.substring(0, beanName.lastIndexOf('.') + 1);
				if (name.equals(TempBean[].class.getName()) || name.startsWith(beanPackage)
						|| name.startsWith("java.lang.")) {
					return super.resolveClass(desc);
				}
				throw new InvalidClassException(name, "Unexpected class in temperature data");
			}
		};
	}

	/**
	 * Formats a date as 24-hour hours and minutes, e.g. 14:05.
	 */
	private String getHTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(date);
	}

	/**
	 * 初始化评论时的数据
	 */
	private void initCommentData() {
		mBmps = new ArrayList<Bitmap>();
		// Avatar row sizes: width is 6/7 of screenWidth, and perWidth leaves 5dp per avatar and
		// 20dp for the lead margin. With screenWidth 1020 at density 3, width = 6120 / 7 = 874 and
		// perWidth = (874 - 90 - 60) / 6 = 120 px.
		width = userPhotoSize * screenWidth / photoSize;
		// 计算目标宽 就是计算百分比
		height = screenHeight;
		perWidth = (width - userPhotoSize * dpToPx(5) - dpToPx(20)) / userPhotoSize;
		// The list gets the same comment list the adapter reads.
		mListView.setComment(myCommentBeans);
		mAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotating);
		showPraisePictureAndCommentList();
	}

	/**
	 * With network it requests cares and the first comment page in parallel and spins the footer
	 * icon until comments answer; offline it only shows the footer text. Web moments load with
	 * default or cache-first mode accordingly, run JavaScript, open links in the same view, and
	 * hide on a load error.
	 */
	private void showPraisePictureAndCommentList() {
		// 第一次进入先加载头像
		if (NetWorkUtil.isNetworkAvailable(this)) {
			// 请求点赞的人的头像
			if (dataObj.getInner_type() == 1) {
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			}
			NetInfoHandle.getInstance().getMomentCareOrComment(this, moment_id, careStamp,
					"https://api.socialhub.example/mCloud_Social/v1/moments/get_cares", new OnMultiNetWorkListener() {

						@Override
						public <T> void handleResult(T results, T flag, T read) {
							// Cares replace the list and are sorted before handleCareInfo builds
							// the avatars; an empty result leaves the row untouched.
							if (results != null) {
								List<CareAndCommentDetailBean> resultBeans = (List<CareAndCommentDetailBean>) results;
								praiseMore = (Boolean) flag;
								if (resultBeans != null && resultBeans.size() > 0) {
									myCareBeans.clear();
									myCareBeans.addAll(resultBeans);
									Collections.sort(myCareBeans);
									handleCareInfo();
								}
							}
							praiseFlag = true;
						}
					});
			// 请求更多评论数据集合
			loadRefreshing.startAnimation(mAnimation);
			NetInfoHandle.getInstance().getMomentCareOrComment(this, moment_id, commentStamp,
					"https://api.socialhub.example/mCloud_Social/v1/moments/get_more_comments", new OnMultiNetWorkListener() {

						@Override
						public <T> void handleResult(T results, T flag, T read) {
							if (results != null) {
								List<CareAndCommentDetailBean> resultBeans = (List<CareAndCommentDetailBean>) results;
								// Besides the comments, the answer carries whether more pages
								// exist and the collected state, which sets readed and the collect
								// icon.
								commentMore = (Boolean) flag;
								if (resultBeans != null) {
									readed = (Integer) read;
									if (readed == 0) {
										setCollectImage(0);
									} else {
										setCollectImage(1);
									}
									if ((Boolean) flag) {
										footer_tv.setText(R.string.load_more);
									} else {
										footer_tv.setText(R.string.load_finish);
									}
									if (resultBeans.size() > 0) {
										// The first page replaces the list; later pages are
										// appended in onScrollStateChanged.
										myCommentBeans.clear();
										myCommentBeans.addAll(resultBeans);
										handleCommentInfo();
										messageLine.setVisibility(View.VISIBLE);
									}
								}
							}
							// The footer spinner stops on every answer, with or without results.
							loadRefreshing.clearAnimation();
							loadRefreshing.setVisibility(View.GONE);
							footer_tv.setVisibility(View.VISIBLE);
							commentFlag = true;
						}
					});

		} else {
			if (dataObj.getInner_type() == 1) {
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			loadRefreshing.setVisibility(View.GONE);
			footer_tv.setVisibility(View.VISIBLE);
		}

		if (dataObj.getInner_type() == 1) {
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Links load inside this view; returning true keeps the system from handling
					// them.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					mWebView.setVisibility(View.GONE);
				};
			});
			mWebView.loadUrl(html_url);
		}
	}

	// 处理评论信息
	protected void handleCommentInfo() {

		// Refreshes rows and header count after comments change, then posts the difference between
		// the loaded count and dataObj's comments_count as a COMMENT event: 7 loaded against 5
		// posts +2. dataObj's count itself is left unchanged.
		adapter.notifyDataSetChanged();
		if (headCommentLayout.getVisibility() == View.GONE) {
			headCommentLayout.setVisibility(View.VISIBLE);
		}
		commentCount.setText("" + myCommentBeans.size());
		if (dataObj != null && myCommentBeans.size() != dataObj.getComments_count()) {
			int tmpComment = myCommentBeans.size() - dataObj.getComments_count();
			if (index >= 0) {
				EventBus.getDefault().post(
						new CommentMsgEvent(index, type, ToolUtil.COMMENT, tmpComment, dataObj.getUser().getUser_id()));
			}

		}

		footer_tv.setVisibility(View.VISIBLE);
	}

	/**
	 * 处理点赞信息
	 */
	protected void handleCareInfo() {
		// The "more" row appears above six cares. Avatars are made only for the first six sorted
		// entries, each opening that user's GrowingTimeActivity, yet the loop visits every entry
		// so any of them can mark the heart as cared. The count difference against cares_count is
		// posted as a CARE event, the same way comments are.
		if (myCareBeans.size() > userPhotoSize) {
			praise_more.setVisibility(View.VISIBLE);
		}

		Collections.sort(myCareBeans);
		for (int i = 0; i < myCareBeans.size(); i++) {
			final LayoutParams layoutParams = new LayoutParams(perWidth, perWidth);
			CareAndCommentDetailBean tmpBean = myCareBeans.get(i);
			final UserBean uBean = tmpBean.getUser();
			uBean.getBabies();

			if (!heartFlag && uBean.getUser_id().equals(user_id)) {
				heart.setBackgroundResource(R.drawable.detail_praise2);
				heartFlag = true;
			}

			if (i <= userPhotoSize - 1) {
				FrameLayout frameLayout = new FrameLayout(this);
				final ImageView roundImageView = new ImageView(this);

				if (i == 0) {
					// The first avatar gets a 20dp left margin, the rest none; all get 3dp on the
					// right and 8dp above and below.
					layoutParams.setMargins(dpToPx(20), dpToPx(8), dpToPx(3), dpToPx(8));
				} else {
					layoutParams.setMargins(0, dpToPx(8), dpToPx(3), dpToPx(8));
				}

				frameLayout.setLayoutParams(layoutParams);
				frameLayout.setBackgroundResource(R.drawable.user_circle_border);
				roundImageView.setLayoutParams(new FrameLayout.LayoutParams(perWidth, perWidth));
				frameLayout.addView(roundImageView);

				roundImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						Bundle b = new Bundle();
						b.putSerializable("info", uBean);
						Intent intent = new Intent(mContext, GrowingTimeActivity.class);
						intent.putExtras(b);
						startActivity(intent);
					}
				});
				ll_image.addView(frameLayout);
				String headUrl = null;
				if (uBean.getIcon_small() != null && !uBean.getIcon_small().isEmpty()) {
					headUrl = uBean.getIcon_small();
				} else if (uBean.getIcon() != null && !uBean.getIcon().isEmpty()) {
					headUrl = uBean.getIcon();
				}
				ImageLoader.getInstance().displayImage(headUrl, roundImageView, ToolUtil.getCircleImageOptions());
			}

		}
		heartNum.setText("" + myCareBeans.size());
		if (dataObj != null && myCareBeans.size() != dataObj.getCares_count()) {
			int tmpCare = myCareBeans.size() - dataObj.getCares_count();
			if (index >= 0) {
				EventBus.getDefault().post(
						new CommentMsgEvent(index, type, ToolUtil.CARE, tmpCare, dataObj.getUser().getUser_id()));
			}

		}
	}

	/**
	 * Handles the author avatar, the "more" row, the heart and the send button; other ids are
	 * ignored.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_comment_userIcon:// 点击头像进入照片墙主页
			Bundle b = new Bundle();
			b.putSerializable("info", dataObj.getUser());
			Intent mIntent = new Intent(mContext, GrowingTimeActivity.class);
			mIntent.putExtras(b);
			startActivity(mIntent);
			break;

		case R.id.id_praise_more:// 判断头像是否大于6个显示点赞更多
			// Opens the full care list with the loaded cares wrapped in SaveList; the first
			// entry's create date, the moment id and network_delay are added only when the server
			// said more exist.
			if (myCareBeans.size() > userPhotoSize) {
				Bundle bundle = new Bundle();
				SaveList mLists = new SaveList();
				mLists.serialBeans = myCareBeans;
				if (praiseMore) {
					bundle.putLong("createTime", myCareBeans.get(0).getCreate_date());
					bundle.putString("moment_id", moment_id);
					bundle.putInt("network_delay", network_delay);
				}
				bundle.putSerializable("praise", mLists);
				Intent intent = new Intent(this, CommentListShowActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.id_imv_praise:
			// heartFlag and the filled heart are set before the request so repeated taps send
			// nothing; failure reverts both. Success appends the care, adds an avatar while fewer
			// than six are shown, updates the count, shows "more" above six and posts CARE +1.
			if (!heartFlag) {
				if (NetWorkUtil.isNetworkAvailable(this)) {
					heartFlag = true;
					ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(this,
							R.anim.detail_praise_animation);
					heart.setBackgroundResource(R.drawable.detail_praise2);
					heart.startAnimation(animation);
					NetInfoHandle.getInstance().sendCareComment(this, moment_id, inner_type, true,
							new OnUserNetWorkListener() {

								@Override
								public <T> void handleResult(boolean flag, T bean) {
									if (flag) {
										ToastUtil.showPriseToast(mContext);
										CareAndCommentDetailBean tmpBean = (CareAndCommentDetailBean) bean;
										myCareBeans.add(tmpBean);
										if (ll_image.getChildCount() < userPhotoSize) {
											final LayoutParams layoutParams = new LayoutParams(perWidth, perWidth);
											if (ll_image.getChildCount() > 0) {
												layoutParams.setMargins(0, dpToPx(8), dpToPx(3), dpToPx(8));
											} else {
												layoutParams.setMargins(dpToPx(20), dpToPx(8), dpToPx(3), dpToPx(8));
											}
											ImageView imv = new ImageView(mContext);
											FrameLayout frameLayout = new FrameLayout(mContext);
											frameLayout.setLayoutParams(layoutParams);
											imv.setLayoutParams(
													new FrameLayout.LayoutParams(perWidth, perWidth));
											frameLayout.setBackgroundResource(R.drawable.user_circle_border);
											frameLayout.addView(imv);
											ll_image.addView(frameLayout);
											if (tmpBean.getUser().getIcon_small() != null) {
												ImageLoader.getInstance().displayImage(
														tmpBean.getUser().getIcon_small(), imv,
														ToolUtil.getCircleImageOptions());
											} else if (tmpBean.getUser().getIcon() != null) {
												ImageLoader.getInstance().displayImage(tmpBean.getUser().getIcon(), imv,
														ToolUtil.getCircleImageOptions());
											} else {
												ImageLoader.getInstance().displayImage(
														"drawable://2130837523", imv,
														ToolUtil.getCircleImageOptions());
											}
											// This avatar is the current user's own, so it opens
											// the logged-in user's page.
											imv.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View view) {
													Bundle b = new Bundle();
													b.putSerializable("info",
															GlobalUserInfo.getInstance().getUserInfo());
													Intent intent = new Intent(mContext,
															GrowingTimeActivity.class);
													intent.putExtras(b);
													startActivity(intent);
												}
											});
										}
										heart.getAnimation().cancel();
										heart.setBackgroundResource(R.drawable.detail_praise2);
										heartNum.setText("" + myCareBeans.size());
										if (myCareBeans.size() > userPhotoSize) {
											praise_more.setVisibility(View.VISIBLE);
										}
										if (index >= 0) {
											EventBus.getDefault().post(
													new CommentMsgEvent(index, type, ToolUtil.CARE, 1, dataObj.getUser()
															.getUser_id()));
										}
									} else {
										heartFlag = false;
										heart.getAnimation().cancel();
										heart.setBackgroundResource(R.drawable.detail_praise1);
									}
								}
							});
				}
			}

			break;
		case R.id.id_comment_send:// 发表评论
			// Blank or whitespace-only text only shows a toast; otherwise the box is cleared and
			// the keyboard hidden before sending.
			String str = comment.getText().toString().trim();
			if (str.isEmpty()) {
				Toast.makeText(this, "请输入内容发表评论!!!", 2 * 1000).show();
			} else {
				comment.setText("");
				comment.clearFocus();
				// 关闭键盘
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mInputMethodManager.hideSoftInputFromWindow(comment.getWindowToken(), 0);
				String at = null;
				// The reply target's user id is sent only when the text still starts with "@name:"
				// and name equals that comment author's nickname. After tapping a comment by "abc"
				// the box holds "@abc: "; "@abc: hi" gives name "abc" from index 1 to the colon at
				// 4, while editing it to "@abd: hi" sends no target.
				if (atIndex >= 0) {

					CareAndCommentDetailBean aBean = myCommentBeans.get(atIndex);
					char begin = str.charAt(0);
					if (begin == '@') {
						int end = str.indexOf(":");
						if (end > 1) {
							String name = str.substring(1, end);
							if (ToolUtil.checkString(name)) {
								if (name.equals(aBean.getUser().getNickname())) {
									at = aBean.getUser().getUser_id();
								}
							}

						}
					}

				}
				// The loading dialog covers the request and closes on both outcomes.
				momentDialog.show();
				NetInfoHandle.getInstance().publishComment(this, moment_id, inner_type, str, at,
						new OnUserNetWorkListener() {

							@Override
							public <T> void handleResult(boolean flag, T bean) {
								momentDialog.dismiss();
								if (flag) {
									CareAndCommentDetailBean tmpBean = (CareAndCommentDetailBean) bean;
									if (tmpBean != null) {
										if (myCommentBeans.size() == 0) {
											messageLine.setVisibility(View.VISIBLE);
										}
										ToastUtil.showMessageToast(mContext);
										// The new comment goes first; setSelection(1) scrolls to
										// it, just below the header.
										myCommentBeans.add(0, tmpBean);
										adapter.notifyDataSetChanged();
										mListView.setSelection(1);
										if (headCommentLayout.getVisibility() == View.GONE) {
											headCommentLayout.setVisibility(View.VISIBLE);
										}
										commentCount.setText("" + myCommentBeans.size());
										if (index >= 0) {
											EventBus.getDefault().post(
													new CommentMsgEvent(index, type, ToolUtil.COMMENT, 1, dataObj
															.getUser().getUser_id()));
										}
									}
								} else {
									Toast.makeText(DetailActivity.this, "评论失败，请重试！", Toast.LENGTH_SHORT).show();
								}
							}
						});

			}
			break;
		default:
			break;
		}
	}

	protected void onStop() {
		super.onStop();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mListView.mOpenView != null) {
			mListView.mOpenView.scrollTo(0, 0);
			mListView.mOpenView = null;
		} else {
			if (myCommentBeans.size() > 0) {
				if (position > 0 && position < myCommentBeans.size() + 1) {
					String str = "@" + myCommentBeans.get(position - 1).getUser().getNickname() + ": ";
					atIndex = position - 1;
					comment.setText(str);
					comment.setSelection(str.length());
					comment.requestFocus();
					comment.setFocusable(true);
					comment.setFocusableInTouchMode(true);
					mListView.setSelection(position);
					InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mInputMethodManager.showSoftInput(comment, 0);
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared image dialog instance drops flag 1 and is released, and the image loader's
		// memory cache is cleared.
		if (imagedialog != null) {
			imagedialog.removeFlag(1);
			imagedialog = null;
		}
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * On the first focus gain, once sizes are measured, the list height shrinks by the bottom
	 * bar's height plus 1dp: a 1800px list with a 150px bar at density 3 becomes 1647px. Opening
	 * with isShow focuses the box and opens the keyboard once. Nothing runs when onCreate stopped
	 * without network, since mListView is then null.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mListView != null && NetWorkUtil.isNetworkAvailable(this)) {
			if (windowFlag) {
				windowFlag = false;
				int contentHeight = mListView.getMeasuredHeight();
				int commentHeight = commentLl.getMeasuredHeight();
				RelativeLayout.LayoutParams cLp = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
				cLp.height = contentHeight - commentHeight - ToolUtil.dpTopx(this, 1);
				mListView.setLayoutParams(cLp);
			}
			if (isShow) {
				comment.requestFocus();
				comment.setFocusable(true);
				comment.setFocusableInTouchMode(true);
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mInputMethodManager.showSoftInput(comment, 0);
				isShow = false;
			}
		}
	}

	/**
	 * Loads the next comment page when scrolling stops with the footer as the last visible item
	 * and the server said more exist; getCount includes header and footer. The cursor is the last
	 * comment's create date, and new comments are appended.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == (view.getCount() - 1) && commentMore) {
			if (NetWorkUtil.isNetworkAvailable(this)) {
				commentStamp = myCommentBeans.get(myCommentBeans.size() - 1).getCreate_date();
				footer_tv.setVisibility(View.GONE);
				loadRefreshing.setVisibility(View.VISIBLE);
				loadRefreshing.startAnimation(mAnimation);
				NetInfoHandle.getInstance().getMomentCareOrComment(this, moment_id, commentStamp,
						"https://api.socialhub.example/mCloud_Social/v1/moments/get_more_comments",
						new OnMultiNetWorkListener() {

							@Override
							public <T> void handleResult(T results, T flag, T read) {
								List<CareAndCommentDetailBean> resultBeans = (List<CareAndCommentDetailBean>) results;
								commentMore = (Boolean) flag;
								// readed is updated here, but the collect icon is only set from
								// the first page.
								if (resultBeans != null) {
									readed = (Integer) read;
									if (readed > 0) {

									}
									if ((Boolean) flag) {
										footer_tv.setText(R.string.load_more);
									} else {
										footer_tv.setText(R.string.load_finish);
									}
									if (resultBeans.size() > 0) {
										myCommentBeans.addAll(resultBeans);
										handleCommentInfo();
									}
								}
								loadRefreshing.clearAnimation();
								loadRefreshing.setVisibility(View.GONE);
								footer_tv.setVisibility(View.VISIBLE);
								commentFlag = true;
							}
						});
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void initListener() {
		mListView.setOnScrollListener(this);
	}

	// 删除时刻的对话框
	private void initDeleteDialog() {
		// Adds the working delete item to the sheet. Collection screens delete the favorite with
		// type 0; otherwise the moment is deleted with type 1 for inner_type 2 and 0 otherwise.
		// Success posts DELETE when a list position exists, removes the moment from the local
		// database, posts UpdateMomentEvent, deletes the video file of a type 6 moment and closes
		// the screen.
		String url;
		int momentType;
		if (type.equals("detail_growtime_collect") || type.equals("detail_my_collect")) {
			url = "https://api.socialhub.example/mCloud_Social/v1/moments/delete_favorite";
			momentType = 0;
		} else {
			if (inner_type == 2) {
				momentType = 1;
			} else {
				momentType = 0;
			}
			url = "https://api.socialhub.example/mCloud_Social/v1/moments/delete_moment";
		}
		final String fUrl = url;
		final int fMomentType = momentType;
		actionSheetDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue, new OnSheetItemClickListener() {

			@Override
			public void onClick(int which) {
				NetInfoHandle.getInstance().deleteBabyMoment(mContext, moment_id, null, inner_type, fUrl, fMomentType,
						new OnUserNetWorkListener() {

							@Override
							public <T> void handleResult(boolean flag, T result) {
								if (flag) {
									if (index >= 0) {
										EventBus.getDefault().post(
												new CommentMsgEvent(index, type, ToolUtil.DELETE, 1, dataObj.getUser()
														.getUser_id()));
									}
									LeyuDB.getInstance().deleteMoment(dataObj.getMoment_id());
									EventBus.getDefault().post(new UpdateMomentEvent());
									if (dataObj.getType() == 6) {
										PictureUtils.deleteVideoFile(DetailActivity.this, dataObj.getVideo_url());
									}
									finish();
								} else {
									SuccuceBean bean = (SuccuceBean) result;
									Toast.makeText(mContext, bean.getRes_msg(), Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		});
	}

	/**
	 * Called by the adapter with a comment's index in myCommentBeans; the opened row is closed
	 * first, so the list must have one open. mType 1 deletes the comment with type 2, removes it
	 * locally and posts COMMENT -1; any other value reports the comment by id. The network check
	 * comes only after the row is closed.
	 */
	@Override
	public void handle(final int position, final int mType) {
		final String commment_id = myCommentBeans.get(position).getComment_id();
		mListView.mOpenView.scrollTo(0, 0);
		mListView.mOpenView = null;

		if (NetWorkUtil.isNetworkAvailable(this)) {
			if (mType == 1) {
				NetInfoHandle.getInstance().deleteBabyMoment(mContext, moment_id, commment_id, inner_type,
						"https://api.socialhub.example/mCloud_Social/v1/moments/delete_comment", 2,
						new OnUserNetWorkListener() {

							@Override
							public <T> void handleResult(boolean flag, T result) {
								if (flag) {
									myCommentBeans.remove(position);
									adapter.notifyDataSetChanged();
									if (index >= 0) {
										EventBus.getDefault().post(
												new CommentMsgEvent(index, type, ToolUtil.COMMENT, -1, dataObj
														.getUser().getUser_id()));
									}
								} else {
									SuccuceBean bean = (SuccuceBean) result;
									if (bean != null) {
										Toast.makeText(mContext, bean.getRes_msg(), 2 * 1000).show();
									}
								}
							}
						});
			} else {
				NetInfoHandle.getInstance().reportMoment(mContext, commment_id, new OnUserNetWorkListener() {

					@Override
					public <T> void handleResult(boolean flag, T result) {
						if (flag) {
							Toast.makeText(mContext, R.string.report_success, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, R.string.report_fail, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		} else {
			Toast.makeText(this, R.string.code_no_netwrok, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Draws cached readings on the main thread once the worker sends message 1; any other message,
	 * or no readings, does nothing. Cached times are millisecond values read with Long.parseLong,
	 * not with the format pattern: 3,600,000 apart over 3 readings gives avg 1,800,000, so the
	 * middle point sits 30 minutes after the first.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg != null && msg.what == 1 && mSickBeans != null) {
				List<ChartTempObj> objBeans = new ArrayList<ChartTempObj>();
				long startTime = Long.parseLong(mSickBeans[0].getTime_created());
				long endTime = Long.parseLong(mSickBeans[mSickBeans.length - 1].getTime_created());
				long avg = (endTime - startTime) / Math.max(1, mSickBeans.length - 1);
				for (int i = 0; i < mSickBeans.length; i++) {
					TempBean tBean = mSickBeans[i];
					ChartTempObj obj = new ChartTempObj();
					obj.setTemp(Float.valueOf(tBean.getTemperature()) / 10.0f);
					obj.setTime(ToolUtil.getTempDate(tBean.getTime_created()));
					if (i == 0 || i == mSickBeans.length - 1) {
						obj.setDrawTime(ToolUtil.StringToDate(mSickBeans[i].getTime_created()));
					} else {
						obj.setDrawTime(new Date(i * avg + startTime));
					}
					objBeans.add(obj);
				}
				mChartListview.AddTemp(objBeans);
			}
		};
	};

	/**
	 * Shares touches on the chart's inner list with the outer comment list while isScroll holds.
	 * Down stops the outer list from intercepting; a move hands control back only at the top with
	 * the finger moving down, or at the bottom with it moving up; up or cancel releases it. Down
	 * returns true, every other path false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (isScroll) {
			switch (v.getId()) {
			case R.id.list_view:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastY = (int) event.getY();
					mListView.requestDisallowInterceptTouchEvent(true);
					return true;
				case MotionEvent.ACTION_MOVE:
					int currentY = (int) event.getY();
					if (currentY > lastY) {
						if (isTop) {
							mListView.requestDisallowInterceptTouchEvent(false);
						}
					} else if (currentY < lastY) {
						if (isBottom) {
							mListView.requestDisallowInterceptTouchEvent(false);
						}
					}
					lastY = currentY;
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					mListView.requestDisallowInterceptTouchEvent(false);
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
		}
		return false;
	}

	/**
	 * 修改时刻的隐私设置
	 */
	@Override
	public void handlePrivacy(int position) {
		// Acts only when the choice differs, and currentPrivacy takes the new value before the
		// request is sent. The icon follows the value the server returns, and a PRIVACY event is
		// posted when a list position exists.
		if (currentPrivacy != position) {
			currentPrivacy = position;
			NetInfoHandle.getInstance().setPublicOrPrivacy(mContext, moment_id, currentPrivacy,
					new OnUserNetWorkListener() {

						@Override
						public <T> void handleResult(boolean flag, T result) {
							if (flag) {
								int privacy = (Integer) result;
								if (privacy == 0) {
									privacyView.setVisibility(View.GONE);
								} else {
									privacyView.setVisibility(View.VISIBLE);
									if (privacy == 1) {
										privacyView.setImageResource(R.drawable.img_privacy);
									} else if (privacy == 2) {
										privacyView.setImageResource(R.drawable.img_friend);
									}
								}
								if (index >= 0) {
									EventBus.getDefault().post(
											new CommentMsgEvent(index, type, ToolUtil.PRIVACY, privacy, dataObj
													.getUser().getUser_id()));
									// 动态列表已删掉这一行，这个位置不再指向本条动态
									if (privacy != 0 && "detail_communicaty".equals(type)) {
										index = -1;
									}
								}
							}
						}
					});
		}

	}
}
