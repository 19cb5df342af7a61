/*
 * Shows a user's profile screen with an avatar, nickname, city, baby names and ages, friend and
 * follower counts, and up to three tabs (growth time, posts, collection), each tab being a
 * fragment in one FrameLayout. onCreate binds the views, makes this activity the click listener,
 * then initUserData reads the UserBean passed as the "info" extra, hides buttons and tabs by
 * ownership and counts, and opens tab 0. selectTabSelection hides every existing fragment in one
 * transaction, adds or shows the chosen one, and hands its view to the static StickyNavLayout. The
 * two onEventMainThread overloads refresh fragment lists or switch the displayed baby, and counts
 * fetched asynchronously decide whether the friend and follower labels open a list.
 */
package com.norribex.leyubaby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyubaby.fragment.BabyFragment;
import com.norribex.leyubaby.fragment.CardFragment;
import com.norribex.leyubaby.fragment.CollectFragment;
import com.norribex.leyuobject.BabyBean;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.StateMsgEvent;
import com.norribex.leyuobject.UserBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.RequestManager;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.DataView_showImage;
import com.norribex.ui.pullview.ListImage_object;
import com.norribex.ui.pullview.StickyNavLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *  成长时光
 *
 */
public class GrowingTimeActivity extends BaseNoActionBarActivity implements View.OnClickListener{
	private TextView position;
	/*成长时光点击*/
	private RelativeLayout growView;
	private TextView growTimeText;
	/*新帖点击*/
	private RelativeLayout tieView;
	private TextView tiebaText;
	private TextView grow_name;
	/*收藏点击*/
	private RelativeLayout colleView;
	private TextView collectText;
	/*返回按钮*/
	private ImageView back_btn;
	private ImageView grow_head;
	private FrameLayout mFrameLayout;
	/**
	 * Not assigned in this class, so every fragment created here receives its default value 0.
	 */
	private long mType;
	
	/*底部选项组件*/
	private View growTimeIndicator;
	private View tieIndicator;
	private View collectIndicator;
	
	/*宝宝信息组件*/
	private ImageView indicator1;
	private ImageView indicator2;
	private TextView babyName;
	private TextView babyAge;
	private LinearLayout growIndicator;
	
	private TextView friendNum;
	private TextView followerNum;
	private TextView addCare_tv;
	private TextView sendMsg;
	private LinearLayout careAndSendLL;
	private LinearLayout babyInfoLl;
	private LinearLayout top;
	private ImageView topImv;
	
	/**
	 * 自定义StickyNavLayout，完成最顶部布局的搭建
	 */
	public static StickyNavLayout mStickyNavLayout;
	private DataView_showImage imagedialog;

	/*fragment*/
	private BabyFragment babyFragment ;
	private CardFragment cardFragment;
	private CollectFragment collectFragment;
	/*成长时光的布局是否显示*/
	boolean hasCollection = true;
	boolean  hasNewTie = true;
	
	/**
	 * Filled only by the getNumFromNet callback; they stay 0 until that succeeds, and while 0 the
	 * friend and follower clicks open nothing.
	 */
	protected int followerCount;
	protected int friendCount;
	
	/**
	 * Taken from info; the baby-switch handler indexes [0] and [1], so state 1 relies on the
	 * two-baby case.
	 */
	private BabyBean[] babies;
	private String babyNickname1;
	private String babyNickName2;
	/**
	 * 个人信息
	 */
	public UserBean info;
	/**
	 * 登录用户id
	 */
	private String login_user_id;
	/**
	 * Set to 1 when either avatar URL was displayed; the avatar click opens the image viewer only
	 * then.
	 */
	private int headFlag = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.growtime_layout);
		initView();
		initListener();
		initUserData();
	}

	public void initView(){
		position = (TextView)findViewById(R.id.grow_positon);
		growView = (RelativeLayout)findViewById(R.id.growtime_rl);
		growTimeText = (TextView)findViewById(R.id.growtime_text);
		tieView = (RelativeLayout)findViewById(R.id.newtie_rl);
		tiebaText = (TextView)findViewById(R.id.newtie_text);
		grow_name = (TextView)findViewById(R.id.grow_name);
		colleView = (RelativeLayout)findViewById(R.id.collection_rl);
		collectText = (TextView)findViewById(R.id.collection_text);
		back_btn = (ImageView)findViewById(R.id.back_btn);
		grow_head = (ImageView)findViewById(R.id.grow_head);
		mFrameLayout = (FrameLayout)findViewById(R.id.id_stickynavlayout_viewpager);
		mStickyNavLayout = (StickyNavLayout)findViewById(R.id.growtime_layout);
		growIndicator = (LinearLayout)findViewById(R.id.id_growtime_inidcater);
		indicator1 = (ImageView)findViewById(R.id.growtime_point1);
		indicator2 = (ImageView)findViewById(R.id.growtime_point2);
		
		growTimeIndicator = (View)findViewById(R.id.id_growtime_indicator);
		tieIndicator = (View)findViewById(R.id.id_newtie_indicator);
		collectIndicator = (View)findViewById(R.id.id_collection_indicator);
		
		babyName = (TextView)findViewById(R.id.grow__baby_name);
		babyAge = (TextView)findViewById(R.id.grow__baby_age);
		
		friendNum = (TextView)findViewById(R.id.grow_friend);
		followerNum = (TextView)findViewById(R.id.grow_follower);
		addCare_tv = (TextView)findViewById(R.id.grow_care_tv);
		sendMsg = (TextView)findViewById(R.id.grow_send_message);
		careAndSendLL = (LinearLayout)findViewById(R.id.id_growtime_care_ll);
		babyInfoLl = (LinearLayout)findViewById(R.id.id_growtime_baby_info);
		top = (LinearLayout)findViewById(R.id.growtime_top_rl);
		topImv = (ImageView)findViewById(R.id.top_imv);
	}

	public void initListener(){
		growView.setOnClickListener(this);
		tieView.setOnClickListener(this);
		colleView.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		addCare_tv.setOnClickListener(this);
		sendMsg.setOnClickListener(this);
		friendNum.setOnClickListener(this);
		followerNum.setOnClickListener(this);
	}

	/**
	 * 初始化成长时光中个人信息
	 */
	private void initUserData(){
		// The logged-in user's id is compared with info's id below to tell the user's own profile
		// from someone else's.
		login_user_id = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
		
		// Every later step dereferences info, so the launching intent must supply it.
		info = (UserBean)getIntent().getSerializableExtra("info");
		// Must come after info is read because the request uses info's user id.
		getNumFromNet();
		if( info.getUser_id().equals(login_user_id)){
			careAndSendLL.setVisibility(View.GONE);
			// On the user's own profile the follow/message row is gone, so after the first layout
			// pass the header is set to 220dp; the listener removes itself so this happens once.
			top.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) top.getLayoutParams();
					lp.height = ToolUtil.dpTopx(GrowingTimeActivity.this, 220);
					top.setLayoutParams(lp);
					top.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
			
			// Also run once: pins the baby info block to the parent's bottom with a 55dp margin.
			babyInfoLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) babyInfoLl.getLayoutParams();
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					lp.bottomMargin = ToolUtil.dpTopx(GrowingTimeActivity.this, 55);
					babyInfoLl.setLayoutParams(lp);
					babyInfoLl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
			
			topImv.setBackgroundResource(R.drawable.user_background_small);
		}
		if( info.getIsfollow() == 1){
			addCare_tv.setText(getResources().getString(R.string.growtime_care_complete));
		}
		if( info.getCity() !=null && (!info.getCity().isEmpty()) ){
			// Long city names keep the first and last two characters, e.g. "ABCDEFGH" (8 > 6)
			// becomes "AB..GH".
			if( info.getCity().length() > 6 ){
				String address = info.getCity().substring(0, 2) + ".."
						+info.getCity().substring(info.getCity().length()-2, info.getCity().length());
				position.setText(address);
			}else{
				position.setText(info.getCity());
			}
		}
		// The collection tab is kept only on the user's own profile with a favorites count above
		// 0; on any other profile it is always hidden.
		if( info.getUser_id().equals(login_user_id) ){
			if( info.getFavorites_count() <= 0 ){
				colleView.setVisibility(View.GONE);
			}
		}else{
			colleView.setVisibility(View.GONE);
		}
		
		if( info.getArticles_count() <= 0 ){
			tieView.setVisibility(View.GONE);
		}
		String userName = info.getNickname();
		// Nicknames over 15 characters keep the first 8 and last 7, e.g. a 20-character name shows
		// as 17 characters: 8 + ".." + 7.
		if( userName.length() > 15){
			userName = userName.substring(0, 8) + ".." 
					+ userName.substring(userName.length() -  7, userName.length());
		}
		grow_name.setText(userName);
		
		babies = info.getBabies();
		if( babies != null ){
			// With exactly two babies the page indicator appears with the first dot selected, and
			// the second nickname is shortened when over 8 characters to first 4 + ".." + last 4,
			// e.g. 10 characters to 10 characters.
			if( babies.length == 2 ){
				growTimeText.setPadding(0, 0, 0, ToolUtil.dpTopx(this, 8));
				growIndicator.setVisibility(View.VISIBLE);
				indicator1.setImageResource(R.drawable.select_page);
				indicator2.setImageResource(R.drawable.select_page_d);
				
				babyNickName2 = babies[1].getNickname();
				if( babyNickName2.length() > 8 ){
					babyNickName2 = babyNickName2.substring(0, 4) 
							+ ".." 
							+ babyNickName2.substring(babyNickName2.length() -  4, babyNickName2.length());
				}
			}
			// If the first baby has no usable nickname, babyNickname1 stays null and the header
			// texts keep their layout values; the baby-switch handler checks for that null.
			if( ToolUtil.checkString(babies[0].getNickname())){
				babyNickname1 = babies[0].getNickname();
				if( babyNickname1.length() > 8 ){
					babyNickname1 = babyNickname1.substring(0, 4) 
							+ ".." 
							+ babyNickname1.substring(babyNickname1.length() -  4, babyNickname1.length());
				}
				growTimeText.setText(babyNickname1 + "的成长时光");
				babyName.setText(babyNickname1);
				babyAge.setText(ToolUtil.calculateAge(babies[0].getBirth()));
			}
		}
		
		// The full-size icon is preferred over the small one; without either the default head is
		// shown and headFlag stays 0.
		if( ToolUtil.checkString(info.getIcon()) ){
			headFlag = 1;
			ImageLoader.getInstance().displayImage(info.getIcon(), grow_head, ToolUtil.getCircleImageOptions());
		}else if( ToolUtil.checkString(info.getIcon_small()) ){
			headFlag = 1;
			ImageLoader.getInstance().displayImage(info.getIcon_small(), grow_head, ToolUtil.getCircleImageOptions());
		}else{
			grow_head.setImageResource(R.drawable.addbaby_default_head);
		}
		grow_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(headFlag > 0){
					List<ListImage_object> strLists = new ArrayList<ListImage_object>();
					ListImage_object obj = new ListImage_object();
					obj.setSmallImagePath(1, info.getIcon_small());
					obj.setBigimagePath(1, info.getIcon());
					strLists.add(obj);
					
					// The viewer is created on the first tap and reused; strLists always holds one
					// entry here, so only the null check matters.
					if(imagedialog ==null && strLists.size() > 0){
						imagedialog = DataView_showImage.getInstance(2l, GrowingTimeActivity.this);
					}
					imagedialog.Show(strLists, 0);
				}
				
			}
		});
	
		// Tab 0 is opened last so BabyFragment receives the fully read info.
		selectTabSelection(0);
	}
	/**
	 * 获取关注数、粉丝数
	 */
	private void getNumFromNet() {
		// Without a network no request is made and both counts remain 0.
		if (NetWorkUtil.isNetworkAvailable(this)) {
			NetInfoHandle.getInstance().getFollowCount(this, info.getUser_id(),
					new NetInfoHandle.OnMultiNetWorkListener() {
						@SuppressWarnings("unchecked")
						@Override
						public <T> void handleResult(T status,
								T tFollowingCount, T tFollowerCount) {
							// The generic results are cast to Boolean and Integer; the labels
							// change only on a true status.
							if ((Boolean) status) {
								friendCount = (Integer) tFollowingCount;
								followerCount = (Integer) tFollowerCount;
								friendNum.setText("好友 " + friendCount);
								followerNum.setText("粉丝 " + followerCount);
							}
						}
					});
		}
	}
	public void hideAllIndicator() {
		growTimeIndicator.setVisibility(View.GONE);
		tieIndicator.setVisibility(View.GONE);
		collectIndicator.setVisibility(View.GONE);
	}
    /**
     * 底部选项卡
     * @param index
     */
	 private void selectTabSelection(int index) {
		 	FragmentManager mFm = getSupportFragmentManager();
	        FragmentTransaction mTransaction =mFm.beginTransaction();
	        // Hiding every created fragment first leaves only the one shown below visible in the
	        // frame.
	        hideFragments(mTransaction);
	        
		 
		 	View tmpView = null;
			hideAllIndicator();
			switch (index) {
			case 0:
				if(babyFragment == null){
					babyFragment = BabyFragment.newInstance("成长时光", info , mType);
					mTransaction.add(R.id.id_stickynavlayout_viewpager, babyFragment);
				}else{
					mTransaction.show(babyFragment);
				}
				// For a fragment just added, the transaction has not run yet, so its view may be
				// null; the null check after commit then leaves the sticky layout's current view
				// in place.
				tmpView = babyFragment.getMyView();
				
				growTimeIndicator.setVisibility(View.VISIBLE);
				break;
			case 1:
				if(cardFragment == null){
					cardFragment = CardFragment.newInstance("我的帖子", info, mType);
					mTransaction.add(R.id.id_stickynavlayout_viewpager, cardFragment);
				}else{
					mTransaction.show(cardFragment);
				}
				tmpView = cardFragment.getMyView();
				
				tieIndicator.setVisibility(View.VISIBLE);
				break;
			case 2:
				if(collectFragment == null){
					collectFragment = CollectFragment.newInstance("收藏", info, mType);
					mTransaction.add(R.id.id_stickynavlayout_viewpager, collectFragment);
				}else{
					mTransaction.show(collectFragment);
				}
				tmpView = collectFragment.getMyView();
				
				collectIndicator.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			// Commit schedules the transaction rather than running it immediately.
			mTransaction.commit();
			
			if (tmpView != null) {
				mStickyNavLayout.setView(tmpView);
			}
		}
	 
	    private void hideFragments(FragmentTransaction mTransaction) {
	    	if(babyFragment !=null)
	    		mTransaction.hide(babyFragment);
	    	if(cardFragment !=null)
	    		mTransaction.hide(cardFragment);
	    	if(collectFragment !=null)
	    		mTransaction.hide(collectFragment);
	    }

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.growtime_rl:
			selectTabSelection(0);
			break;
		case R.id.newtie_rl:
			selectTabSelection(1);
			break;
		case R.id.collection_rl:
			selectTabSelection(2);
			break;
		case R.id.grow_care_tv:			
			// A follow request is sent only when online and not already following; on success both
			// the label and info are updated, which also unlocks sending a message.
			if( NetWorkUtil.isNetworkAvailable(GrowingTimeActivity.this) && info.getIsfollow() == 0)
				NetInfoHandle.getInstance().addOrCancleFollow(GrowingTimeActivity.this, info.getUser_id(), 0, 
						new NetInfoHandle.OnUserNetWorkListener() {
					@Override
					public <T> void handleResult(boolean status , T object) {
						if(status){
							addCare_tv.setText(getResources().getString(R.string.growtime_care_complete));
							info.setIsfollow(1);
						}else{
							Toast.makeText(GrowingTimeActivity.this, "添加关注失败，请重试！", Toast.LENGTH_SHORT).show();
						}
					}
				});
			break;	
		case R.id.grow_send_message:
			// Messaging requires the follow state to be non-zero; otherwise only a toast is shown.
			if( info.getIsfollow() == 0 ){
				Toast.makeText(this, "请先关注，在发送私信！", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(this, PersonMessageContentActivity.class);
				// The small icon is preferred for the message screen, then the full one, else an
				// empty string is passed.
				if( ToolUtil.checkString(info.getIcon_small()) ){
					intent.putExtra("icon", info.getIcon_small());
				}else if( ToolUtil.checkString(info.getIcon()) ){
					intent.putExtra("icon", info.getIcon());
				}else{
					intent.putExtra("icon", "");
				}
				intent.putExtra("nickname", info.getNickname());
				intent.putExtra("receiver_id", info.getUser_id());
				startActivity(intent);
			}
			break;
		case R.id.grow_friend:
			// Both lists open FreindOrFollowerActivity, told apart by the "type" extra: 1 from the
			// friend label, 2 from the follower label.
			if (friendCount > 0) {
				Intent fIntent = new Intent(this, FreindOrFollowerActivity.class);
				fIntent.putExtra("type", 1);
				fIntent.putExtra("user_id", info.getUser_id());
				startActivity(fIntent);			
			}
			break;
		case R.id.grow_follower :
			if( followerCount > 0 ){
				Intent intent = new Intent(this, FreindOrFollowerActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("user_id", info.getUser_id());
				startActivity(intent);
			}		
			break;
		default:
			break;
		}
	}
	  
	@Override
	protected void onResume() {
		super.onResume();
		// A later profile screen may have replaced or, on its destroy, cleared the shared layout.
		mStickyNavLayout = (StickyNavLayout)findViewById(R.id.growtime_layout);
	}

	@Override
	protected void onDestroy() {
		// Compares identity with this instance's own layout, so a reference held by another live
		// instance is left alone.
		if (mStickyNavLayout == findViewById(R.id.growtime_layout)) {
			mStickyNavLayout = null;
		}
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}
	/**
	 * 关注、粉丝数量、发布、收藏刷新事件
	 * @param msg
	 */
	public void onEventMainThread(CommentMsgEvent msg){
		// Runs before the null check below.
		Log.e("growtime返回信息","信息为："+msg.toString());
		if(msg != null ){
			// Growth-time and post updates apply only when the event's user id matches this
			// profile; a collect update reaches the else branch and applies whatever its user id
			// is, provided the collection fragment exists.
			if((msg.getUserId().equals(info.getUser_id())) && 
					(msg.getType().equals("detail_growtime_user") || msg.getType().equals("detail_growtime_card"))){
				if(msg.getType().equals("detail_growtime_user") && babyFragment!=null){
					babyFragment.updateListView(msg);
				}else if (msg.getType().equals("detail_growtime_card") && cardFragment != null) {
					cardFragment.updateListView(msg);
				}
			}else if( (msg.getType().equals("detail_growtime_collect")) && collectFragment != null ){
				collectFragment.updateListView(msg);
			}
		}
	}
	/**
	 * 切换宝宝
	 * @param msg
	 */
	public void onEventMainThread(StateMsgEvent msg){
		// State 0 shows the first baby and state 1 the second; any other state changes nothing.
		switch (msg.getState()) {
		case 0:
			babyAge.setText(ToolUtil.calculateAge(babies[0].getBirth()));
			if (babyNickname1 != null) {
				babyName.setText(babyNickname1);
				growTimeText.setText(babyNickname1 + "的成长时光");
			} else {
				babyName.setText("");
				growTimeText.setText(R.string.cm_growtime);
			}
			indicator1.setImageResource(R.drawable.select_page);
			indicator2.setImageResource(R.drawable.select_page_d);
			break;
		case 1:
			babyName.setText(babyNickName2);
			babyAge.setText(ToolUtil.calculateAge(babies[1].getBirth()));
			growTimeText.setText(babyNickName2 + "的成长时光");
			indicator1.setImageResource(R.drawable.select_page_d);
			indicator2.setImageResource(R.drawable.select_page);
			break;
		default:
			break;
		}
		
	}
	 @Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_stay_back, R.anim.login_down_close);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels pending requests tagged with this activity, then asks every fragment already
		// created, including both baby views inside BabyFragment, to check its layout.
		RequestManager.cancelAll(GrowingTimeActivity.this);
		
		if (cardFragment != null) {
			cardFragment.checkLayout();
		}
		
		if (collectFragment != null) {
			collectFragment.checkLayout();
		}
		
		if (babyFragment != null) {
			if (babyFragment.baby1 != null) {
				babyFragment.baby1.checkLayout();
			}
			if (babyFragment.baby2 != null) {
				babyFragment.baby2.checkLayout();
			}
		
		}
		
	}

	

}
