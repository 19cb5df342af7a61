/*
 * Shows the signed-in user's profile screen: nickname, avatar, social counts, baby record counts,
 * points, posts and favorites, plus rows that open related screens. onCreateView inflates the
 * layout and, once per view, fetches shared singletons, binds widgets, registers result callbacks
 * on the shared login object and then asks it for data. Server responses come back through those
 * callbacks, which write the counts into the text views and end any pull-to-refresh.
 * Pull-to-refresh, onResume and the public update methods ask for the data again. The mall row
 * sends a request whose callback opens the returned URL in a web view.
 */
package com.norribex.leyubaby.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.AllWebViewActivity;
import com.norribex.leyubaby.ContactLeyuActivity;
import com.norribex.leyubaby.FreindOrFollowerActivity;
import com.norribex.leyubaby.IntegralWebViewActivity;
import com.norribex.leyubaby.InviteActivity;
import com.norribex.leyubaby.InviteCodeActivity;
import com.norribex.leyubaby.MainActivity;
import com.norribex.leyubaby.MyCardActivity;
import com.norribex.leyubaby.MyCollectActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.SettingActivity;
import com.norribex.leyubaby.UserGrowTimeActivity;
import com.norribex.leyubaby.UserInfoActivity;
import com.norribex.leyuobject.AddBabyEvent;
import com.norribex.leyuobject.AddFriendEvent;
import com.norribex.leyuobject.FriendOrFollowerEvent;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.login.LeYuLogin;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.Content;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.AsyncUtil;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.popwindow.SetPopWindow;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for every tappable row and icon and as the refresh
 * listener for the pull layout, so onClick and onRefreshing are the only entry points for user
 * actions.
 */
public class SetFragment extends MyBaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

	private View contactsLayout;
	/**
	 * Set once setup has run in onCreateView and cleared in onDestroyView, so each new view gets
	 * its widgets bound and its callbacks registered exactly once.
	 */
	private boolean flag;

	private PullToRefreshLayout pullScrollView;

	private ImageView set_head;

	private TextView set_nickname;
	private TextView set_friend_num;
	private TextView set_fans_num;
	private TextView set_fcous_num;
	private TextView set_shuju_num;
	private TextView set_jilu_num;
	private TextView set_integral_num;
	private TextView set_post_num;
	private TextView set_collection_num;

	private TextView set_friend_tv;
	private TextView set_fans_tv;
	private TextView set_fcous_tv;
	private TextView set_shuju_tv;
	private TextView set_jilu_tv;
	private TextView set_integral_tv;
	private TextView set_post_tv;
	private TextView set_collection_tv;
	private TextView set_call_tv;

	private ImageView set_add;
	private ImageView set_icon;

	private LinearLayout friend_ll;
	private LinearLayout fans_ll;
	private LinearLayout fcous_ll;

	private RelativeLayout shuju_rl;
	private RelativeLayout jilu_rl;
	private RelativeLayout set_integral_rl;
	private RelativeLayout set_post_rl;
	private RelativeLayout set_collection_rl;
	private RelativeLayout set_call_rl;
	private RelativeLayout set_mall_rl;

	private LeYuPrefsClass configClass;
	private LeYuLogin loginClass;
	private AsyncUtil asyncUtil;

	private Intent mIntent;
	private Typeface typeFace;

	private SetPopWindow selecPop;

	private GlobalUserInfo userInfo;

	private LeyuDB mLeyuDB;

	private String user_id;

	private View set_line5;

	/**
	 * Points total taken from the "goldtotal" field of the info response. It stays 0 until the
	 * first successful response and is passed to the points page and to the mall request.
	 */
	private int goldtotal;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fresh layout is built whenever this fragment has no wired-up view, including when
		// restoring; otherwise the base class supplies the view instead.
		if (savedInstanceState == null || !flag) {
			contactsLayout = inflater.inflate(R.layout.set_layout, container,
					false);
			typeFace = Typeface.createFromAsset(mContext.getAssets(),
					"Hiragino.otf");
			handler= new Handler();
			// The order matters. initUserInfo sets userInfo and user_id, which initView and
			// getMyInfo read. initOtherUI sets loginClass. initView must run before initListener
			// because it binds the views and creates selecPop. The callbacks are registered before
			// getMyInfo sends its requests.
			if (!flag) {
				initUserInfo();
				initOtherUI();
				initDB();
				initView();
				initListener();
				getMyInfo();
				flag = true;
			}
			return contactsLayout;
		} else {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
	}

	/**
	 * Gets the shared preferences, login and async helpers and initializes them with this
	 * fragment's context. Everything that calls loginClass depends on this having run first.
	 */
	private void initOtherUI() {
		configClass = LeYuPrefsClass.getInstance();
		loginClass = LeYuLogin.getInstance();
		loginClass.InitLoginClass(mContext);
		asyncUtil = AsyncUtil.getInstance();
		asyncUtil.initAsync(mContext);
	}

	/**
	 * Requests the friend/fan counts and the user's profile info when the network is available.
	 */
	public void getMyInfo() {
		// When there is no network nothing is sent and no callback fires. A refresh started by
		// pulling then stays open until checkLayout ends it.
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			// The friend and fan counts and the profile info are handled by the callbacks
			// registered on loginClass in initListener.
			loginClass.getMyFF(user_id);
			loginClass.getMyInfo();
		}
	}

	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the flag makes the next onCreateView inflate a new layout and rebind
		// everything, because the old widgets belong to the destroyed view.
		flag = false;
	}

	private void initUserInfo() {
		userInfo = GlobalUserInfo.getInstance();
		BitmapUtil.saveAppIconToDisk(mContext);
		// The id is read once here; updateFriends and getMyInfo reuse this cached value until the
		// view is rebuilt.
		user_id = userInfo.getUserInfo().getUser_id();
	}

	private void initDB() {
		mLeyuDB = LeyuDB.getInstance();
	}

	private void initListener() {
		pullScrollView.setOnRefreshListener(this);
		
		set_head.setOnClickListener(this);
		set_add.setOnClickListener(this);
		set_icon.setOnClickListener(this);

		set_integral_rl.setOnClickListener(this);
		set_post_rl.setOnClickListener(this);
		set_collection_rl.setOnClickListener(this);
		set_call_rl.setOnClickListener(this);
		set_mall_rl.setOnClickListener(this);

		shuju_rl.setOnClickListener(this);
		jilu_rl.setOnClickListener(this);

		friend_ll.setOnClickListener(this);
		fans_ll.setOnClickListener(this);
		fcous_ll.setOnClickListener(this);

		// Popup positions: 0 opens the family invite code screen and 1 opens the friend invite
		// code screen. Position 2 opens invite-code entry with "addbaby" false. Any other position
		// only dismisses the popup.
		selecPop.setOnItemSelectListner(new SetPopWindow.OnItemSelectListner() {
			@Override
			public void returnItem(int position) {
				switch (position) {
				case 0:
					mIntent = new Intent(mContext,
							InviteCodeActivity.class);
					mIntent.setType(Content.InviteFamily);
					startActivity(mIntent);
					break;
				case 1:
					mIntent = new Intent(mContext,
							InviteCodeActivity.class);
					mIntent.setType(Content.InviteFriend);
					startActivity(mIntent);
					break;
				case 2:
					mIntent = new Intent(mContext,InviteActivity.class);
					mIntent.setType(Content.InputInviteCode);
					mIntent.putExtra("addbaby", false);
					startActivity(mIntent);
					break;

				default:
					break;
				}
				// Runs for every position, so the popup always closes after a selection.
				selecPop.dismiss();
			}
		});
		
		// The result arrives through generic parameters, so the values are cast here. If a count
		// is not an Integer, the catch swallows the error and the previous text stays.
		loginClass.setMyffCountCallback(new NetInfoHandle.OnMultiNetWorkListener() {
			@Override
			public <T> void handleResult(T isSuccess, T friendCount,
					T fansCount) {
				if ((Boolean) isSuccess) {
					try {
						set_friend_num.setText((Integer) friendCount + "");
						set_fans_num.setText((Integer) fansCount + "");
					} catch (Exception e) {
					}
				}
			}
		});
		
		// Fires after getDuiba is sent from the mall row. Only a successful response with a "url"
		// field opens AllWebViewActivity. Otherwise, or if the JSON cannot be parsed, nothing
		// happens.
		loginClass.setMyduibaUrlCallback(new NetInfoHandle.OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean isSuccess, T result) {
				try {
					String request=(String) result;
					if (isSuccess) {
						JSONObject mJsonObject=new JSONObject(request);
						if (mJsonObject.has("url")) {
							String url=mJsonObject.getString("url");
							mIntent=new Intent(mContext,AllWebViewActivity.class);
							mIntent.setType(Content.WEBVIEW_FIRSTUSE);
							mIntent.putExtra(Content.WEBVIEW_URL, url);
							mContext.startActivity(mIntent);
						}
					}
				} catch (Exception e) {
				}
			}
		});
		
		// Fills the follow, record, points, post and favorite counts from the info JSON, then ends
		// the pull refresh. On failure the result is treated as a SuccuceBean and the refresh is
		// marked FAIL.
		loginClass.setMyInfoCallback(new NetInfoHandle.OnUserNetWorkListener() {
			@Override
			public <T> void handleResult(boolean isSuccess, T result) {
				if (isSuccess) {
					String data = (String) result;
					try {
						JSONObject mJsonObject = new JSONObject(data);
						if (mJsonObject.has("follow_count")) {
							set_fcous_num.setText(mJsonObject.get("follow_count") + "");
						}
						if (mJsonObject.has("tempture_count")) {
							set_shuju_num.setText(mJsonObject.get("tempture_count")+ "");
						}
						if (mJsonObject.has("moment_count")) {
							set_jilu_num.setText(mJsonObject.get("moment_count")+ "");
						}
						// A nonzero local database sum takes precedence over the server count.
						// Example: the server sends tempture_count 5 and getBabyHealthSum returns
						// 8, so 8 is shown; if the sum is 0, 5 is shown. The moment count below
						// follows the same rule.
						if (LeyuDB.getInstance().getBabyHealthSum() == 0) {
							if (mJsonObject.has("tempture_count")) {
								set_shuju_num.setText(mJsonObject.get("tempture_count") + "");
							}
						} else {
							set_shuju_num.setText(LeyuDB.getInstance().getBabyHealthSum() + "");
						}
						if (LeyuDB.getInstance().getBabyMomentSum() == 0) {
							if (mJsonObject.has("moment_count")) {
								set_jilu_num.setText(mJsonObject.get("moment_count") + "");
							}
						} else {
							set_jilu_num.setText(LeyuDB.getInstance().getBabyMomentSum()+ "");
						}
						if (mJsonObject.has("goldtotal")) {
							set_integral_num.setText(mJsonObject.get("goldtotal")+ getString(R.string.set_goldtotal));
							// The value goes through a string before being parsed. For example,
							// goldtotal 120 shows "120" followed by the set_goldtotal text and
							// stores 120.
							goldtotal= Integer.valueOf(mJsonObject.get("goldtotal")+"");
						}
						if (mJsonObject.has("artical_count")) {
							// A count of zero or less hides both the post row and its divider
							// line. Nothing in this class makes them visible again, so they stay
							// hidden even if a later response has posts.
							int artical_count=(int) mJsonObject.get("artical_count");
							if (artical_count>0) {
								set_post_num.setText(mJsonObject.get("artical_count")+ "");
							}else{
								set_post_rl.setVisibility(View.GONE);
								set_line5.setVisibility(View.GONE);
							}
						}
						if (mJsonObject.has("favorites_count")) {
							set_collection_num.setText(mJsonObject.get("favorites_count")+ "");
						}
						// Reached only if every step above succeeds. A JSONException skips it and
						// leaves the refresh state as it was.
						pullScrollView.refreshFinished(PullToRefreshLayout.SUCCEED);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					SuccuceBean bean = (SuccuceBean) result;
					pullScrollView.refreshFinished(PullToRefreshLayout.FAIL);
				}
			}
		});
	}

	/**
	 * Does nothing before the view exists (set_head is null) or when path is null. The circle
	 * options use the default head drawable as their fallback image.
	 */
	public void updateIcon(String path) {
		if (set_head != null && path != null) {
			ImageLoader.getInstance().displayImage(path, set_head,
					ToolUtil.getCircleImageOptions(R.drawable.set_head));
		}
	}

	/**
	 * Asset URL prefix, used by the points row to build the address of the local rule.html page.
	 */
	private String LocalPath = "file:///android_asset/";
	private Handler handler;



	private void initView() {

		pullScrollView = (PullToRefreshLayout) contactsLayout.findViewById(R.id.set_pull);
		pullScrollView.setType(-1);
		set_head = (ImageView) contactsLayout.findViewById(R.id.set_head);
		// The avatar falls back in order: the full icon URL, then the small icon URL, then the
		// bundled head drawable.
		if (ToolUtil.checkString(userInfo.getUserInfo().getIcon())) {

			ImageLoader.getInstance().displayImage(
					userInfo.getUserInfo().getIcon(), set_head,
					ToolUtil.getCircleImageOptions(R.drawable.set_head));
		} else {
			if (ToolUtil.checkString(userInfo.getUserInfo().getIcon_small())) {

				ImageLoader.getInstance().displayImage(
						userInfo.getUserInfo().getIcon_small(), set_head,
						ToolUtil.getCircleImageOptions(R.drawable.set_head));
			} else {
				set_head.setImageResource(R.drawable.set_head);
			}
		}
		set_line5 = (View) contactsLayout.findViewById(R.id.set_line5);
		set_nickname = (TextView) contactsLayout.findViewById(R.id.set_nickname);
		String nick = userInfo.getUserInfo().getNickname();
		// Names longer than 11 characters are passed through ToolUtil.checkName. A 12-character
		// name is processed, while an 11-character name is shown as it is.
		if (nick != null && nick.length() > 11) {
			nick = ToolUtil.checkName(nick);
		}
		set_nickname.setText(nick);
		set_nickname.setVisibility(View.VISIBLE);

		set_friend_num = (TextView) contactsLayout.findViewById(R.id.set_friend_num);
		set_fans_num = (TextView) contactsLayout.findViewById(R.id.set_fans_num);
		set_fcous_num = (TextView) contactsLayout.findViewById(R.id.set_fcous_num);
		set_shuju_num = (TextView) contactsLayout.findViewById(R.id.set_shuju_num);
		set_jilu_num = (TextView) contactsLayout.findViewById(R.id.set_jilu_num);
		set_integral_num = (TextView) contactsLayout.findViewById(R.id.set_integral_num);
		set_post_num = (TextView) contactsLayout.findViewById(R.id.set_post_num);
		set_collection_num = (TextView) contactsLayout.findViewById(R.id.set_collection_num);

		set_nickname.setTypeface(typeFace);
		set_friend_num.setTypeface(typeFace);
		set_fans_num.setTypeface(typeFace);
		set_fcous_num.setTypeface(typeFace);
		set_shuju_num.setTypeface(typeFace);
		set_jilu_num.setTypeface(typeFace);
		set_integral_num.setTypeface(typeFace);
		set_post_num.setTypeface(typeFace);
		set_collection_num.setTypeface(typeFace);

		set_friend_tv = (TextView) contactsLayout.findViewById(R.id.set_friend_tv);
		set_fans_tv = (TextView) contactsLayout.findViewById(R.id.set_fans_tv);
		set_fcous_tv = (TextView) contactsLayout.findViewById(R.id.set_fcous_tv);
		set_shuju_tv = (TextView) contactsLayout.findViewById(R.id.set_shuju_tv);
		set_jilu_tv = (TextView) contactsLayout.findViewById(R.id.set_jilu_tv);
		set_integral_tv = (TextView) contactsLayout.findViewById(R.id.set_integral_tv);
		set_post_tv = (TextView) contactsLayout.findViewById(R.id.set_post_tv);
		set_collection_tv = (TextView) contactsLayout.findViewById(R.id.set_collection_tv);
		set_call_tv = (TextView) contactsLayout.findViewById(R.id.set_call_tv);

		set_friend_tv.setTypeface(typeFace);
		set_fans_tv.setTypeface(typeFace);
		set_fcous_tv.setTypeface(typeFace);
		set_shuju_tv.setTypeface(typeFace);
		set_jilu_tv.setTypeface(typeFace);
		set_integral_tv.setTypeface(typeFace);
		set_post_tv.setTypeface(typeFace);
		set_collection_tv.setTypeface(typeFace);
		set_call_tv.setTypeface(typeFace);

		set_add = (ImageView) contactsLayout.findViewById(R.id.set_add);
		set_icon = (ImageView) contactsLayout.findViewById(R.id.set_icon);
		
		// Adds the status bar height to the top margin of both corner icons. The params come from
		// freshly inflated views, so the offset is added once per view and does not build up
		// across rebuilds.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) set_add.getLayoutParams();
		lp.topMargin += ToolUtil.getStatusBarHeight(mContext);
		set_add.setLayoutParams(lp);
		RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) set_icon.getLayoutParams();
		lps.topMargin += ToolUtil.getStatusBarHeight(mContext);
		set_icon.setLayoutParams(lps);

		friend_ll = (LinearLayout) contactsLayout.findViewById(R.id.friend_ll);
		fans_ll = (LinearLayout) contactsLayout.findViewById(R.id.fans_ll);
		fcous_ll = (LinearLayout) contactsLayout.findViewById(R.id.fcous_ll);

		shuju_rl = (RelativeLayout) contactsLayout.findViewById(R.id.shuju_rl);
		jilu_rl = (RelativeLayout) contactsLayout.findViewById(R.id.jilu_rl);
		set_integral_rl = (RelativeLayout) contactsLayout.findViewById(R.id.set_integral_rl);
		set_post_rl = (RelativeLayout) contactsLayout.findViewById(R.id.set_post_rl);
		set_collection_rl = (RelativeLayout) contactsLayout.findViewById(R.id.set_collection_rl);
		set_call_rl = (RelativeLayout) contactsLayout.findViewById(R.id.set_call_rl);
		set_mall_rl = (RelativeLayout) contactsLayout.findViewById(R.id.set_mall_rl);
		// Created here so that initListener can attach the selection listener to it.
		selecPop = new SetPopWindow(mContext);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_add:
			// Opens the invite popup anchored under the add icon, offset 20 by 20 pixels.
			selecPop.showAsDropDown(v, 20, 20);
			break;
		case R.id.set_icon:
			mIntent = new Intent(mContext, SettingActivity.class);
			startActivity(mIntent);
			break;
		case R.id.set_head:
			MobclickAgent.onEvent(mContext, "clickMyHeadIcon");
			mIntent = new Intent(mContext, UserInfoActivity.class);
			startActivity(mIntent);
			break;
		// The friend and follow rows both send type 1 and only the fans row sends type 2. Each
		// passes the user id currently in GlobalUserInfo rather than the cached user_id.
		case R.id.friend_ll:
			mIntent = new Intent(mContext, FreindOrFollowerActivity.class);
			mIntent.putExtra("type", 1);
			mIntent.putExtra("user_id", GlobalUserInfo.getInstance()
					.getUserInfo().getUser_id());
			startActivity(mIntent);
			((Activity) mContext).overridePendingTransition(
					R.anim.activity_up_open, R.anim.activity_stay_back);
			break;
		case R.id.fans_ll:
			mIntent = new Intent(mContext, FreindOrFollowerActivity.class);
			mIntent.putExtra("type", 2);
			mIntent.putExtra("user_id", GlobalUserInfo.getInstance()
					.getUserInfo().getUser_id());
			startActivity(mIntent);
			((Activity) mContext).overridePendingTransition(
					R.anim.activity_up_open, R.anim.activity_stay_back);
			break;
		case R.id.fcous_ll:
			mIntent = new Intent(mContext, FreindOrFollowerActivity.class);
			mIntent.putExtra("type", 1);
			mIntent.putExtra("user_id", GlobalUserInfo.getInstance()
					.getUserInfo().getUser_id());
			startActivity(mIntent);
			break;
		// Opens MainActivity with index 1 using the slide-up transition.
		case R.id.shuju_rl:
			mIntent = new Intent(mContext, MainActivity.class);
			mIntent.putExtra("index", 1);
			startActivity(mIntent);
			((Activity) mContext).overridePendingTransition(
					R.anim.activity_up_open, R.anim.activity_stay_back);
			break;
		case R.id.jilu_rl:
			mIntent = new Intent(mContext, UserGrowTimeActivity.class);
			startActivity(mIntent);
			((Activity) mContext).overridePendingTransition(
					R.anim.activity_up_open, R.anim.activity_stay_back);
			break;
		// Passes the local rule page and the current goldtotal, which is 0 if no info response has
		// arrived yet.
		case R.id.set_integral_rl:
			MobclickAgent.onEvent(mContext, "myIntegral");
			mIntent = new Intent(mContext, IntegralWebViewActivity.class);
			mIntent.putExtra(Content.WEBVIEW_URL, LocalPath+"rule.html");
			mIntent.putExtra("integral_gold",goldtotal);
			mIntent.setType(Content.WEBVIEW_INTEGRAL);
			mContext.startActivity(mIntent);
			
			break;
		case R.id.set_mall_rl:
			// Sends a request only. The web view is opened later by the callback set with
			// setMyduibaUrlCallback.
			loginClass.getDuiba(goldtotal);
			break;
		case R.id.set_post_rl:
			mIntent=new Intent(mContext,MyCardActivity.class);
			startActivity(mIntent);
			break;
		case R.id.set_collection_rl:
			mIntent=new Intent(mContext,MyCollectActivity.class);
			startActivity(mIntent);
			break;
		case R.id.set_call_rl:
			mIntent=new Intent(mContext,ContactLeyuActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
		// Reuses getMyInfo. The refresh ends in the info callback with SUCCEED or FAIL, or stays
		// open if the device is offline.
		getMyInfo();
	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {}

	/**
	 * Public hook that ends a refresh still in the REFRESHING state by reading the layout's
	 * mCurrentState field. It must not be called before onCreateView has bound pullScrollView.
	 */
	public void checkLayout() {
		// still refreshing, so finish it as failed
		if (pullScrollView.mCurrentState == PullToRefreshLayout.REFRESHING) {
			pullScrollView.refreshFinished(PullToRefreshLayout.FAIL);
		}
	}

	public void changeFriendOrFollower(FriendOrFollowerEvent event) {
	}

	/**
	 * Uses the event only as a null check. It re-reads the nickname from GlobalUserInfo, applies
	 * the same 11-character rule as initView, and skips the update if the view is not bound yet.
	 */
	public void updateUserName(AddBabyEvent event) {
		if (event != null) {
			String nick = GlobalUserInfo.getInstance().getUserInfo().getNickname();
			if (nick != null && nick.length() > 11) {
				nick = ToolUtil.checkName(nick);
			}
			if (set_nickname != null) {
				set_nickname.setText(nick);
			}
		}
	}

	/**
	 * Refreshes only the friend and fan counts, using the user_id cached at setup.
	 */
	public void updateFriends(AddFriendEvent event) {
		if (event != null) {
			if (NetWorkUtil.isNetworkAvailable(mContext)) {
				loginClass.getMyFF(user_id);
			}
		}
	}
	
	/**
	 * Refreshes only the profile info, whose callback also updates the points, posts and
	 * favorites.
	 */
	public void updateInfo(AddFriendEvent event) {
		if (event != null) {
			if (NetWorkUtil.isNetworkAvailable(mContext)) {
				loginClass.getMyInfo();
			}
		}
	}

	/**
	 * Requests the profile info on every resume. On first display this happens in addition to the
	 * request made in onCreateView, which runs earlier in the lifecycle.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			loginClass.getMyInfo();
		}
	}
}
