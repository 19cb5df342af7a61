/*
 * Lays out three children as a vertical stack: a refresh header, a content view implementing
 * IPullable, and a load-more footer. All three are shifted by mPullY, so dragging the content
 * reveals the header above it or the footer below it. dispatchTouchEvent turns vertical finger
 * motion into mPullY, scaled down by a resistance factor, and moves mCurrentState between the
 * INIT, RELEASE_TO_*, REFRESHING, LOADING and LOAD_OVER constants. On release it snaps to the
 * header or footer height and calls OnRefreshListener. The owner ends a cycle with refreshFinished
 * or loadFinihsed, which reset the pull through mHandler after a one-second delay. setType should
 * be called before the first layout, since the pull limits and the initial refresh are decided
 * then.
 */
package com.norribex.babyfish.dataview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.babyfish.base.util.SharedPreferencesUtil;
import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.community.RefreshListview;
import com.norribex.babyfish.main.grow.MessageInputToolBox;
import com.norribex.leyubaby.R;

/**
 * 可下拉刷新、上拉加载的组合控件
 * 
 * 用法： 1.将此控件作为父布局 2.第一个子控件为下拉刷新布局
 * 3.第二个子控件为内容显示控件，控件须实现IPullable接口 4.第三个子控件为上拉加载布局
 * 
 */

public class PullToRefreshLayout extends ViewGroup
{
	private static final String TAG = PullToRefreshLayout.class.getSimpleName();
	// 初始状态
	public final static int INIT = 0;
	// 释放刷新
	public final static int RELEASE_TO_REFRESH = 1;
	// 正在刷新
	public final static int REFRESHING = 2;
	// 释放加载
	public final static int RELEASE_TO_LOAD = 3;
	// 正在加载
	public final static int LOADING = 4;
	// 刷新完成
	public final static int DONE = 5;
	// 加载到边界，底边
	public final static int LOAD_OVER = 6;
	// 当前状态
	public int mCurrentState = INIT;
	// 刷新回调接口
	private OnRefreshListener mOnRefreshListener;
	// 刷新成功
	public static final int SUCCEED = 0;
	// 刷新失败
	public static final int FAIL = 1;

	// 上一个事件点的Y、X坐标
	private float mLastY, mLastX;
	// 旋转动画
	private RotateAnimation animation;

	// 拉动的距离，下拉为正，上拉为负
	private float mPullY;
	// 手指滑动距离与拉动距离的比例
	private float mRadio = 2;

	// 实现了Pullable接口的View
	private View mPullableView;
	// 过滤多点触碰
	private int mEvents;
	// 手指是否按下
	private boolean isTouch;

	/** 首次布局标志位 */
	private boolean isFirstOnLayout = true;

	// 下拉刷新、加载更多头部布局
	private View mRefreshView, mLoadmoreView;
	// 下拉刷新、加载更多头部距离
	private int mRefreshDist, mLoadmoreDist;

	// 刷新图标、加载图标、刷新文字视图、加载文字视图
	private ImageView refreshIcon, loadIcon;
	private TextView refreshTime, loadState;

	/**
	 * Minimum vertical movement in pixels before a move counts as a pull; init replaces it with
	 * the device's scaled touch slop.
	 */
	private int enableDistance = 4;

	/**
	 * Set once a move passes the slop, so later small moves in the same gesture keep pulling;
	 * cleared on ACTION_UP or ACTION_CANCEL.
	 */
	private boolean flag = false;
	public boolean isDialogShow = false;

	private MessageInputToolBox mBox = null;
	private Context mContext;
	private SharedPreferencesUtil mPreferencesUtil;
	/**
	 * When true, a move pulls only if its vertical distance is at least twice the horizontal one,
	 * leaving sideways swipes to the list.
	 */
	private boolean isHasHeader=false;
	/**
	 * Set through the handler from loadFinihsed; while true, an upward pull shows LOAD_OVER
	 * instead of arming a load.
	 */
	private boolean isLoadOver = false;
	/**
	 * Type 1 uses the taller mSecondRefreshDist as the refreshing height and shows the saved
	 * refresh time. Type 2 adds extraHeight to the loading offset. Any type other than 1 starts a
	 * refresh on the first layout.
	 */
	private int type = 0;
	/**
	 * 15 dp in pixels, added to the footer offset while loading when type is 2.
	 */
	private int extraHeight = 0;
	/**
	 * Sum of both header children's heights plus 10 dp; computed at first layout, and only for
	 * type 1.
	 */
	private int mSecondRefreshDist;

	/**
	 * Runs on the thread that created the layout, one second after refreshFinished or
	 * loadFinihsed. It returns the state to INIT and collapses any pull. When the message carries
	 * a Boolean, which only loadFinihsed sends, it switches to LOAD_OVER for true or back to INIT
	 * for false.
	 */
	protected Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			changeState(0);
			if (mPullY != 0) {
				mPullY = 0;
				requestLayout();
			}
			
			 if (msg.obj != null) {
				if ((Boolean) msg.obj) {
					changeState(6);
					isLoadOver = true;
				} else {
					isLoadOver = false;
					changeState(0);
				}
			}
			
			
		};
	};

	/**
	 * Delay before the handler snaps back, so the finished header or footer stays visible for one
	 * second.
	 */
	private long delayMillis = 1000;

	public PullToRefreshLayout(Context context)
	{
		super(context);
		mContext = context;
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}
	
	/**
	 * Without a list set, horizontal moves are never filtered and no open item is closed.
	 */
	public void setRefreshListview(RefreshListview lv){
		this.lv=lv;
	}
	
	

	public void setBox(MessageInputToolBox mBox) {
		this.mBox = mBox;
	}

	
	/**判断view是否含有Header
	 * @param isHasHeader
	 */
	public void setIsHasHeader(boolean isHasHeader){
		this.isHasHeader=isHasHeader;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setOnRefreshListener(
			OnRefreshListener onRefreshListener) {
		this.mOnRefreshListener = onRefreshListener;
	}

	/***
	 * 初始化动画 拿到动画
	 * 
	 * @param context
	 */
	private void init(Context context)
	{
		// The same rotation animation object is started on both the refresh icon and the load
		// icon.
		animation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
		mPreferencesUtil=SharedPreferencesUtil.getInstance(mContext);
		// 取设备的最小阀值
		enableDistance = ViewConfiguration.get(context).getScaledTouchSlop();
		extraHeight = ToolUtil.dpTopx(context, 15);
	}
	
	
	private RefreshListview lv;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			
			// A down while the toolbox dialog is open only closes it; returning true without
			// calling super means no child sees this gesture's down.
			if (mBox != null&& mBox.isDialogShow()) {
				mBox.hideGrowDialog();
				return true;
			} 
			
			// A fresh gesture clears the multi-touch marker and starts measuring from the down
			// point.
			mEvents = 0;
			isTouch = true;
			// 记录按下时的Y坐标
			mLastY = event.getY();
			mLastX = event.getX();
			break;
		// Setting mEvents to -1 makes the next move skip its pull step and only resync the
		// coordinates, so the jump between fingers is not added to mPullY.
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// 多点触控时，为了让滑动流畅，我们需要让多点触控失效
			mEvents = -1;
			break;

		case MotionEvent.ACTION_MOVE:
			
			// 横向滑动明显时交给listview处理
			if(lv != null && Math.abs(event.getX()- mLastX)>Math.abs(event.getY()-mLastY)*3){
				// Example: dx 30 and dy 8 gives 30 > 24, so the move goes to the children without
				// changing the pull or the saved coordinates.
				break;
			}
			// Pulling starts only after the finger has moved more than the touch slop vertically
			// since the last recorded point; flag then keeps it going for the rest of the gesture.
			if ((Math.abs(event.getY() - mLastY) > enableDistance || flag))
			{
				/**
				 * 滚动的时候 之前记录的X Y 正在变
				 * 1.listview有自己的滚动 2.如果有header 则它会响应滑动事件
				 */

				if (lv != null)
				{
					// 如果header打开 则关闭
					if (lv.mOpenView != null)
					{
						// Closing an open item consumes this whole move. A copy of the event,
						// turned into a cancel that carries the pointer index, goes to this
						// layout's onTouchEvent, and returning false keeps the move from the
						// children.
						lv.mOpenView.scrollTo(0, 0);
						lv.mOpenView = null;
						MotionEvent ev = MotionEvent.obtain(event);
						int index = event.getActionIndex();
						// ACTION_CANCEL = 3
						int action = MotionEvent.ACTION_CANCEL | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
						ev.setAction(action);
						onTouchEvent(ev);
						return false;
					}
				}
				// Without a header, a move in any direction pulls; the else branch first demands a
				// mostly vertical move.
				if(!isHasHeader){
					flag = true;
					if (mEvents == 0)
					{
						// 第一次mPullY=0
						mPullY += (event.getY() - mLastY) / mRadio;
						// Dividing by mRadio makes the content trail the finger: with mRadio 4, a
						// 40 px finger move adds 10 px of pull. Pull-down wins when the content
						// reports it can pull down and no load is running.
						if (((IPullable) mPullableView).canPullDown()//
								&& mPullY > 0 //
								&& mCurrentState != LOADING)
						{
							// Beyond the header's height a release would refresh, and below it the
							// state falls back to INIT; neither case overrides an active
							// REFRESHING.
							if (mPullY > mRefreshDist)
							{
								if (mCurrentState != REFRESHING)
								{
									changeState(RELEASE_TO_REFRESH);
								}
							} else
							{
								if (mCurrentState != REFRESHING)
									changeState(INIT);
							}
						}
						// 上拉
						else if (((IPullable) mPullableView).canPullUp()//
								&& mPullY < 0 && mCurrentState != REFRESHING)
						{
							// Once all data is loaded, the footer shows its finished text and the
							// pull is not armed for loading, though the content still moves.
							if (isLoadOver)
							{
								changeState(LOAD_OVER);
							}
							if (mCurrentState != LOAD_OVER)
							{
								// 下面是判断上拉加载的，同上，注意mPullY是负值
								if (Math.abs(mPullY) > mLoadmoreDist)
								{
									if (mCurrentState != LOADING)
									{
										changeState(RELEASE_TO_LOAD);
									}
								} else
								{
									if (mCurrentState != LOADING)
										changeState(INIT);
								}
							}
						}
						else
						{
							// A move that neither direction allows discards the pull, so content
							// that cannot be pulled is never displaced.
							mPullY = 0;
						}

					} else
					{
						// The move after a pointer change only resyncs the coordinates; mLastY is
						// updated below as well.
						mEvents = 0;
						mLastX = event.getX();
					}
				}else{
					// Here a move pulls only when |dy| is at least twice |dx|: dy 20 with dx 10
					// pulls, while dx 11 does not.
					if ((Math.abs(event.getX() - mLastX)*2.0) <= Math.abs(event.getY() - mLastY)) {
						flag = true;
						if (mEvents == 0)
						{
							// 第一次mPullY=0
							mPullY += (event.getY() - mLastY) / mRadio;
							if (((IPullable) mPullableView).canPullDown()//
									&& mPullY > 0 //
									&& mCurrentState != LOADING)
							{
								if (mPullY > mRefreshDist)
								{
									if (mCurrentState != REFRESHING)
									{
										changeState(RELEASE_TO_REFRESH);
									}
								} else
								{
									if (mCurrentState != REFRESHING)
										changeState(INIT);
								}
							}
							// 上拉
							else if (((IPullable) mPullableView).canPullUp()//
									&& mPullY < 0 && mCurrentState != REFRESHING)
							{
								if (isLoadOver)
								{
									changeState(LOAD_OVER);
								}
								if (mCurrentState != LOAD_OVER)
								{
									// 下面是判断上拉加载的，同上，注意mPullY是负值
									if (Math.abs(mPullY) > mLoadmoreDist)
									{
										if (mCurrentState != LOADING)
										{
											changeState(RELEASE_TO_LOAD);
										}
									} else
									{
										if (mCurrentState != LOADING)
											changeState(INIT);
									}
								}
							}
							else
							{
								mPullY = 0;
							}

						} else
						{
							mEvents = 0;
							mLastX = event.getX();
						}
					}
				}
				// 当父VIew要捕获 它的子View event的时候 让父控件不会捕获,把这个事件搞丢
				if (Math.abs(mPullY) > 0)
				{
					// While the content is displaced, children get a cancel instead of the move,
					// so they do not scroll or press at the same time.
					event.setAction(MotionEvent.ACTION_CANCEL);
					// A horizontal step larger than the whole pull drops the pull back to zero.
					if (Math.abs(event.getX() - mLastX) > Math.abs(mPullY)) {
						mPullY = 0;
					}
					requestLayout();
				}
				mLastY = event.getY();
				mLastX = event.getX();
			}
         
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			// Clearing flag means the next gesture must again pass the touch slop before it pulls.
			isTouch = false;
			flag = false;
			// 如果之前出现了滚动 就应该取消我们的手势操作 否则子VIew还能接着滚动
			if (Math.abs(mPullY) > enableDistance)
			{
				// A release after a real pull reaches the children as a cancel, so it is not taken
				// as a click.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}

			if (mPullY > 0)
			{
				// 下拉
				if (mPullY > mRefreshDist)
				{
					// Releasing past the header height parks the header fully open, at
					// mSecondRefreshDist for type 1 or mRefreshDist otherwise. onRefreshing fires
					// only on the transition into REFRESHING.
					if (type == 1){
						mPullY =  mSecondRefreshDist;
					} else {
						mPullY = mRefreshDist;
					}
				

					if (mCurrentState != REFRESHING)
					{
						changeState(REFRESHING);
						if (mOnRefreshListener != null)
							mOnRefreshListener.onRefreshing(this);
					}
				} else
				{
					// A short pull springs back without refreshing.
					mPullY = 0;
					if (mCurrentState != REFRESHING)
						changeState(INIT);
				}
				requestLayout();

			} else if (mPullY < 0)
			{
				// With all data loaded, an upward pull always springs back and never starts
				// loading.
				if (mCurrentState != LOAD_OVER)
				{
					if (Math.abs(mPullY) > mLoadmoreDist)
					{
						// Type 2 parks the footer extraHeight further than its measured distance:
						// a 50 px footer with 15 dp at density 2 sits at -80.
						if (type == 2) {
							mPullY = -mLoadmoreDist - extraHeight;
						} else {
							mPullY = -mLoadmoreDist;
						}
						if (mCurrentState != LOADING)
						{
							changeState(LOADING);
							if (mOnRefreshListener != null)
							{
								mOnRefreshListener.onLoading(this);
							}
						}
					} else
					{
						mPullY = 0;
						if (mCurrentState != LOADING)
							changeState(INIT);
					}
					requestLayout();

				} else
				{
					mPullY = 0;
					requestLayout();
				}

			}
			break;
		}
		// Resistance grows with the pull. mRadio is 4 at rest, 4 + 2·tan(π/4) = 6 when the pull is
		// half the layout height, and it rises without bound as the pull nears the full height. It
		// is recomputed after every event that reaches this line.
		mRadio = (float) (4 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (Math.abs(mPullY))));
		return super.dispatchTouchEvent(event);
	}
	
	
	/**
	 * Opens the header to its refreshing height and enters REFRESHING with the icon spinning. Only
	 * type 1 also calls onRefreshing and requests a layout here; other types reach this from the
	 * first onLayout, whose own pass then lays out with the new mPullY.
	 */
	public void firstEntranceLoaing(){
		if (type == 1) {
			mPullY = mSecondRefreshDist;
			// refreshTime is found at the first layout; before it, INIT sets the text later.
			if (refreshTime != null)
				refreshTime
						.setText("上次刷新时间："+mPreferencesUtil.getString(mPreferencesUtil.getString("currentBaby", null),"0"));
		} else {
			mPullY = mRefreshDist;
		}
		changeState(REFRESHING);
		if (refreshIcon != null && animation != null)
			refreshIcon.startAnimation(animation);
		if (type == 1) {
			// 刷新操作回调
			if (mOnRefreshListener != null)
				mOnRefreshListener.onRefreshing(this);
			requestLayout();
		}
	}

	/**
	 * 改变当前状态
	 * 
	 * @param to
	 */
	private void changeState(int to)
	{
		// The state is stored before any view is touched, so views not yet found (null before the
		// first layout) only skip their visual update.
		mCurrentState = to;
		switch (to)
		{
		case RELEASE_TO_REFRESH:

			if (refreshIcon != null)
			{
				refreshIcon.startAnimation(animation);
			}

			break;

		case REFRESHING: // 正在刷新

			break;
		case RELEASE_TO_LOAD: // 释放加载

			if (loadIcon != null)
				loadIcon.startAnimation(animation);
			break;
		case LOADING: // 从松开加载到回弹时的当前状态

			break;
		// INIT shows the footer icon again and hides the finished text, undoing LOAD_OVER; for
		// type 1 it also refreshes the saved refresh time.
		case INIT:
			if (refreshIcon != null)
				refreshIcon.clearAnimation();
			if (type == 1) {
				if (refreshTime != null)
					refreshTime
							.setText("上次刷新时间："+mPreferencesUtil.getString(mPreferencesUtil.getString("currentBaby", null),"0"));
			}
		

			if (loadIcon != null)
			{
				loadIcon.setVisibility(View.VISIBLE);
				if (loadIcon.getVisibility() == View.VISIBLE)
					loadIcon.clearAnimation();
			}
			if (loadState != null)
				loadState.setVisibility(View.GONE);
			break;
		case LOAD_OVER:

			if (loadIcon != null && loadIcon.getVisibility() == View.VISIBLE)
			{
				loadIcon.clearAnimation();
				loadIcon.setVisibility(View.GONE);
			}
			if (loadState != null)
			{
				loadState.setVisibility(View.VISIBLE);
			}

		default:
			break;
		}

	}

	/**
	 * 回弹刷新状态
	 * 
	 */
	public void refreshFinished(int refreashResult)
	{
		// Success and failure are handled alike: both schedule the delayed reset with no payload,
		// so the load-over flag is left as it was.
		switch (refreashResult)
		{
		case SUCCEED:
		case FAIL:
		default:
			mHandler.sendMessageDelayed(mHandler.obtainMessage(0, null), delayMillis);
		}
	}

	/**
	 * 加载完毕
	 * 
	 */
	public void loadFinihsed(int loadReslut, boolean isLoadOver)
	{
		switch (loadReslut)
		{
		case SUCCEED:
		case FAIL:
		default:
			// The Boolean is boxed into the message, so the handler can set LOAD_OVER or clear it.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(0, isLoadOver), delayMillis);
		}
	}

	/**
	 * 布局子控件
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Child views and pull limits are captured only on the first layout. Every layout then
		// stacks the children around mPullY: with mPullY -60 and content height 1000, the content
		// spans -60 to 940 and the footer starts at 940.
		if (isFirstOnLayout)
		{
			isFirstOnLayout = false;
			// 刷新
			mRefreshView = getChildAt(0);
			// 内容显示控件
			mPullableView = getChildAt(1);
			// 加载更多
			mLoadmoreView = getChildAt(2);
			// 获取刷新控件的高度（拉动界限）
			mRefreshDist = ((ViewGroup) mRefreshView).getChildAt(1).getMeasuredHeight();
			if (type == 1) {
				int tempI = ((ViewGroup) mRefreshView).getChildAt(0).getMeasuredHeight();
				int tempII = ((ViewGroup) mRefreshView).getChildAt(1).getMeasuredHeight();
				mSecondRefreshDist = tempI + tempII + ToolUtil.dpTopx(mContext, 10);
			}
			// 更多加载控件高度
			mLoadmoreDist = ((ViewGroup) mLoadmoreView).getChildAt(1).getMeasuredHeight();
			// initChildView runs before firstEntranceLoaing, so the refresh icon and time views
			// exist when the initial refresh starts.
			initChildView();
			if (type != 1) {
				firstEntranceLoaing();
			}
		}
		// 刷新控件布局 (0, mPullY - mRefreshView.getMeasuredHeight()) -->
		// (getMeasuredWidth(), mPullY)
		mRefreshView.layout(0, (int) (mPullY - mRefreshView.getMeasuredHeight()), mRefreshView.getMeasuredWidth(),
		        (int) (mPullY));
		// 内容控件布局 (0, mPullY) --> (getMeasuredWidth(), mPullY +
		// mPullableView.getMeasuredHeight())
		mPullableView.layout(0, (int) mPullY, mPullableView.getMeasuredWidth(), (int) (mPullY + mPullableView.getMeasuredHeight()));
		// 更多加载控件布局 (0, mPullY + mPullableView.getMeasuredHeight()) -->
		// (getMeasuredWidth(), mPullY + mPullableView.getMeasuredHeight() +
		// mLoadmoreView.getMeasuredHeight())
		mLoadmoreView.layout(0, (int) (mPullY + mPullableView.getMeasuredHeight()), mLoadmoreView.getMeasuredWidth(), (int) (mPullY
		        + mPullableView.getMeasuredHeight() + mLoadmoreView.getMeasuredHeight()));
	}

	private void initChildView()
	{
		// The header and footer must contain these ids; loadState is used without a null check on
		// the next lines.
		refreshIcon = (ImageView) mRefreshView.findViewById(R.id.id_refresh_icon);
		refreshTime = (TextView) mRefreshView.findViewById(R.id.id_refresh_time);
		loadIcon = (ImageView) mLoadmoreView.findViewById(R.id.id_load_icon);
		loadState = (TextView) mLoadmoreView.findViewById(R.id.id_load_text);
		loadState.setText(R.string.load_finish);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Children are measured with this layout's own specs, so the header and footer have sizes
		// before onLayout reads them.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 刷新加载回调接口
	 * 
	 * 
	 */
	public interface OnRefreshListener
	{
		/**
		 * 刷新操作
		 */
		void onRefreshing(PullToRefreshLayout layout);

		/**
		 * 加载操作
		 */
		void onLoading(PullToRefreshLayout layout);
	}
}
