/*
 * A ViewGroup that stacks three children: a refresh header, a pullable content view and a
 * load-more footer. It shifts all three by mPullY, so dragging the content down reveals the header
 * and dragging it up reveals the footer. dispatchTouchEvent turns finger travel into mPullY,
 * divided by a resistance that grows with distance, and moves the state machine through
 * changeState. On release it either snaps to a held refresh or load position and calls
 * OnRefreshListener, or springs back to zero. Callers end a refresh or load with refreshFinished
 * or loadFinihsed, which reset the layout through mHandler after delayMillis, while onLayout
 * places the children from mPullY on every pass.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.ToolUtil;

/**
 * 自定义的布局，用来管理三个子控件，其中一个是下拉头，一个是上拉头，还有一个是实现了IPullable接口的可拉动View
 */
public class PullToRefreshLayout extends ViewGroup {
	private static final String TAG = PullToRefreshLayout.class.getSimpleName();
	// 刷新成功
	public static final int SUCCEED = 0;
	// 刷新失败
	public static final int FAIL = 1;

	// 默认状态
	public static final int INIT = 0;
	// 释放刷新
	public static final int RELEASE_TO_REFRESH = 1;
	// 正在刷新
	public static final int REFRESHING = 2;
	// 释放加载
	public static final int RELEASE_TO_LOAD = 3;
	// 正在加载
	public static final int LOADING = 4;
	// 操作完毕 ，刷新/加载完成
	public static final int DONE = 5;

	// 全部加载完毕
	public static final int LOAD_OVER = 6;

	// 当前状态
	public int mCurrentState = INIT;

	// 下拉下来距离屏幕顶部的距离
	private float mPullY;
	// 根据距离顶部的距离计算的阻力系数，值越大阻力越大
	private float mRadio = 2;

	// 下拉头的View
	private View mRefreshView;
	// 上拉头的View
	private View mLoadmoreView;
	/**
	 * Optional list whose open swiped row is closed when a vertical pull starts; when it is set,
	 * mostly horizontal moves are left to the children.
	 */
	private RefreshListview lv;
	// 实现了IPullable接口的View
	private View mPullableView;

	// 下拉头刷新图片
	private ImageView refreshIcon;
	// 上拉头刷新图片
	private ImageView loadIcon;
	// 旋转动画
	private RotateAnimation animation;
	/**
	 * Frame animation of the refresh icon, taken from its drawable in initChildView; it is started
	 * on REFRESHING and stopped on INIT.
	 */
	private AnimationDrawable animationDrawable;
	// 下拉刷新的提示时间
	private TextView refreshTime;
	// 上拉刷新的提示状态
	private TextView loadState;
	/**
	 * Preferences store; the type 1 header shows the value stored under the current baby id, or
	 * "0" when there is none.
	 */
	private LeYuPrefsClass mInstance;
	// 是否手势按下的标志
	private boolean isTouch;

	// 实现刷新或加载的Listener
	private OnRefreshListener mOnRefreshListener;
	// 刷新/加载完成后重置界面的延迟
	private long delayMillis = 1000;

	// 可下拉刷新的距离
	private int mRefreshDist;
	/**
	 * Held pull for type 1: the header's first two children plus 10 dp, so the whole header shows
	 * while refreshing.
	 */
	private int mSecondRefreshDist;

	// 可上拉加载的距离
	private int mLoadmoreDist;

	// 多点触控时为-1，忽略本次移动事件
	private int mEvents;

	// 上一次触摸的位置
	private float mLastY;
	private float mLastX;

	// 是否是第一次调用onLayout方法
	private boolean isFirstOnLayout = true;
	private Context mContext;

	// 判定为滑动的最小距离
	private int enableDistance = 4;

	/**
	 * Set once a move passes the vertical threshold, so later small moves in the same gesture keep
	 * pulling; cleared on release.
	 */
	private boolean flag = false;
	public boolean isDialogShow = false;
	
	/**
	 * When true, a move must also be at least twice as vertical as it is horizontal before it
	 * pulls.
	 */
	private boolean isHasHeader=false;//是否有头
	// 下拉刷新监听
	public interface OnRefreshListener {
		/**
		 * 刷新操作
		 */
		void onRefreshing(PullToRefreshLayout pullToRefreshLayout);

		/**
		 * 加载操作
		 */
		void onLoading(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * Set from loadFinihsed's isOver through mHandler, or by resetLoad; while true, pulling up
	 * switches to LOAD_OVER instead of loading.
	 */
	private boolean isLoadOver = false;
	// 页面类型，影响刷新距离、加载距离和首次自动刷新
	private int type = 0;
	// 类型为2或3时上拉加载额外停留的高度
	private int extraHeight = 0;

	public PullToRefreshLayout(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}

	/**
	 * 对view所做的内容进行初始化
	 * 
	 * @param context
	 */
	private void init(Context context) {
		// 初始化更新动画
		animation = (RotateAnimation) AnimationUtils.loadAnimation(context,
				R.anim.rotating);

		// Vertical travel beyond the system touch slop counts as a drag.
		enableDistance = ViewConfiguration.get(context)
				.getScaledTouchSlop();
		extraHeight=ToolUtil.dpTopx(context, 15);
		mInstance = LeYuPrefsClass.getInstance();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 判断是哪种事件
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:

			// A new gesture clears any multi-touch skip and records the start point for the move
			// deltas.
			mEvents = 0;
			isTouch = true;

			mLastY = ev.getY();
			mLastX = ev.getX();

			break;
		// 抬起手或者事件取消
		case MotionEvent.ACTION_UP:
			// There is no break here: ACTION_UP falls through and shares the release handling with
			// ACTION_CANCEL.
			isTouch = false;
		case MotionEvent.ACTION_CANCEL:
			isTouch = false;
			flag = false;
			
			if (Math.abs(mPullY) > enableDistance) {
				// The children get a cancel rather than an up, so a release after a pull is not
				// taken as a click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			// 下拉大于一定距离或是在下拉刷新中
			if (mPullY > 0) {
				// Past the refresh distance the content is held at mRefreshDist
				// (mSecondRefreshDist for type 1) and the listener is told once; a release during
				// a running refresh keeps the held offset without calling it again.
				if (mPullY > mRefreshDist) {
					if (type==1) {
						mPullY = mSecondRefreshDist;
					}else{
						mPullY = mRefreshDist;
					}
					
					if (mCurrentState != REFRESHING) {
						changeState(REFRESHING);
						if (mOnRefreshListener != null) {
							mOnRefreshListener.onRefreshing(this);
						}
					}
				} else {// 下拉距离小于刷新距离则初始化
					mPullY = 0;
					if (mCurrentState != REFRESHING) {
						changeState(INIT);
					}
				}
				requestLayout();
			} else if (mPullY < 0) {// 上拉超过一定距离则显示正在加载动画
				
				// Once everything is loaded, a pull up always springs back to zero with no load
				// call.
				if(mCurrentState != LOAD_OVER){
					if (Math.abs(mPullY) > mLoadmoreDist) {
						if (type ==2||type==3) {
							// For example, mLoadmoreDist 120 and extraHeight 45 hold the content
							// at -165 for type 2 or 3, and at -120 otherwise.
							mPullY = -mLoadmoreDist-extraHeight;
							
						} else {
							mPullY = -mLoadmoreDist;
						}
						if (mCurrentState != LOADING) {
							changeState(LOADING);
							if (mOnRefreshListener != null) {
								mOnRefreshListener.onLoading(this);
							}
						}
					} else {// 上拉距离小于刷新距离则初始化
						mPullY = 0;
						if (mCurrentState != LOADING) {
							changeState(INIT);
						}
					}
					requestLayout();
				}else{
					 mPullY = 0;
					 requestLayout();
				}
				

			}

			break;

		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// The next move after a finger is added or lifted is skipped, so the jump in the
			// tracked point is not read as a pull.
			mEvents = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向滑动明显大于纵向滑动时不处理
			if (lv != null
					&& Math.abs(ev.getX() - mLastX) > Math.abs(ev.getY()
							- mLastY) * 3) {
				// The method leaves without updating mLastX or mLastY, so the horizontal gesture
				// goes on to the children untouched.
				break;
			} else if (Math.abs(ev.getY() - mLastY) > enableDistance || flag) {
				// 先关闭列表中已滑开的项
				if (lv!=null&&lv.mOpenView!=null) {
					lv.mOpenView.scrollTo(0, 0);
					lv.mOpenView = null;
					// The move is recast as a cancel through onTouchEvent and is not passed to the
					// children, so the closing row's gesture ends without a pull starting on this
					// event.
					MotionEvent ev2 = MotionEvent.obtain(ev);
					ev2.setAction((ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
							| MotionEvent.ACTION_CANCEL);
					onTouchEvent(ev2);
					ev2.recycle();
					return false;
				}
				
				// The two branches differ only in the extra vertical test used when there is a
				// header; both divide the move by mRadio before adding it to mPullY.
				if (!isHasHeader) {
					flag=true;
					if (mEvents == 0) {
						// For example, a 60 px move with mRadio 4 adds 15 px of pull.
						mPullY += (ev.getY() - mLastY) / mRadio;

						// A downward pull counts only while the content reports canPullDown and no
						// load is running; past mRefreshDist the state becomes RELEASE_TO_REFRESH
						// and below it INIT, while a running refresh is left as it is.
						if (((IPullable) mPullableView).canPullDown()
								&& mPullY > 0 && mCurrentState != LOADING) {// 可以下拉，正在加载时不能下拉
							// 对实际滑动距离做缩小
							// 阻力越来越大

							if (mPullY > mRefreshDist) {
								if (mCurrentState != REFRESHING) {
									changeState(RELEASE_TO_REFRESH);
								}
							} else {
								if (mCurrentState != REFRESHING) {
									changeState(INIT);
								}
							}
						} else if (((IPullable) mPullableView).canPullUp()
								&& mPullY < 0 && mCurrentState != REFRESHING) {// 可以上拉，正在刷新时不能上拉

							// When loading is over, the footer shows LOAD_OVER and the load
							// distance is not checked.
							if(isLoadOver){
								changeState(LOAD_OVER);
							}
							if (mCurrentState != LOAD_OVER) {
								if (Math.abs(mPullY) > mLoadmoreDist) {
									if (mCurrentState != LOADING) {
										changeState(RELEASE_TO_LOAD);
									}
								} else {
									if (mCurrentState != LOADING) {
										changeState(INIT);
									}
								}
							}

						} else {
							// When neither direction applies, the pull is dropped to zero.
							mPullY = 0;
						}

					} else {
						// This is the skipped move after a pointer change; only the counter and
						// mLastX are reset here, and mLastY is updated further down.
						mEvents = 0;
						mLastX = ev.getX();
					}

				}else{

					if (Math.abs(ev.getX() - mLastX) * 2 <= Math.abs(ev.getY()
							- mLastY)) {
						flag=true;
						if (mEvents == 0) {
							mPullY += (ev.getY() - mLastY) / mRadio;

							if (((IPullable) mPullableView).canPullDown()
									&& mPullY > 0 && mCurrentState != LOADING) {// 可以下拉，正在加载时不能下拉
								// 对实际滑动距离做缩小
								// 阻力越来越大

								if (mPullY > mRefreshDist) {
									if (mCurrentState != REFRESHING) {
										changeState(RELEASE_TO_REFRESH);
									}
								} else {
									if (mCurrentState != REFRESHING) {
										changeState(INIT);
									}
								}
							} else if (((IPullable) mPullableView).canPullUp()
									&& mPullY < 0 && mCurrentState != REFRESHING) {// 可以上拉，正在刷新时不能上拉

								Log.e("测试", "可以上拉加载了！");
								if(isLoadOver){
									changeState(LOAD_OVER);
								}
								if (mCurrentState != LOAD_OVER) {
									if (Math.abs(mPullY) > mLoadmoreDist) {
										if (mCurrentState != LOADING) {
											changeState(RELEASE_TO_LOAD);
										}
									} else {
										if (mCurrentState != LOADING) {
											changeState(INIT);
										}
									}
								}

							} else {
								mPullY = 0;
							}

						} else {
							mEvents = 0;
							mLastX = ev.getX();
						}

					}


				}

			} else {
				break;
			}

			// 有拉动距离时，取消子控件的触摸
			if (Math.abs(mPullY) > 0) {
				// 取消孩子节点相应触摸操作
				ev.setAction(MotionEvent.ACTION_CANCEL);
				// Sideways travel larger than the whole pull cancels it, for example a 30 px
				// sideways step against a 10 px pull.
				if (Math.abs(ev.getX() - mLastX) > Math.abs(mPullY)) {
					mPullY = 0;
				}
				requestLayout();
			}

			mLastY = ev.getY();
			mLastX = ev.getX();
			break;
		}

		// Resistance is 4 + 2·tan(π/2 · |mPullY| / height): 4 at rest and 6 at half the height,
		// rising steeply near the full height, so pulling gets harder the further it goes.
		mRadio = (float) (4 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight()
				* (Math.abs(mPullY))));

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Shows the header held open in REFRESHING without calling the listener, so the caller has to
	 * start the refresh work itself.
	 */
	public void showRefreshing() {
		mPullY = mRefreshDist;
		changeState(REFRESHING);

		if (refreshIcon != null && animationDrawable != null) {
			animationDrawable.start();
		}

		requestLayout();
	}

	public void setIsHasHeader(boolean isHasHeader){
		this.isHasHeader=isHasHeader;
	}
	
	
	/**
	 * Opens the header as if refreshing on entry. onLayout calls it on its first pass for types
	 * other than 1, -1 and 3, where only the state and offset change; the listener branch below
	 * runs only for type 1 or 3, so it serves callers who invoke this method themselves.
	 */
	public void firstEntranceLoaing() {
		if (type==1) {
			mPullY = mSecondRefreshDist;
			if (refreshTime!=null) {
				refreshTime.setText(mContext.getResources().getString(R.string.updataTime)+mInstance.get(
						GlobalUserInfo.getInstance().getCurrentBabyId(), "0"));
			}
		
		}else{
			mPullY = mRefreshDist;
		}
		changeState(REFRESHING);
		if (refreshIcon != null && animationDrawable != null) {
			animationDrawable.start();
		}
		if (type==1 || type==3) {
			requestLayout();
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefreshing(this);
			}
		}
	}

	// 重置界面的Handler
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Delayed end of a refresh or load, returning to INIT with zero pull. obj is null
			// after refreshFinished, which leaves isLoadOver untouched, and a Boolean after
			// loadFinihsed, which sets or clears the all-loaded state.
			changeState(INIT);

			if (mPullY != 0) {
				mPullY = 0;
				requestLayout();
			}
			
			if(msg.obj!=null){
				if ( (Boolean) (msg.obj)) {
					changeState(LOAD_OVER);
					isLoadOver=true;
				}else{
					isLoadOver=false;
					changeState(INIT);
				}
			}
		}
	};

	/**
	 * Records the new state and updates only the icons and texts that state needs; the widgets
	 * found in initChildView are null-checked, so calls before the first layout change little
	 * beyond mCurrentState.
	 */
	private void changeState(int to) {
		mCurrentState = to;
		switch (to) {
		case INIT:
			if (refreshIcon != null) {
				animationDrawable.stop();
			}
			if (type ==1&&refreshTime!=null) {
				refreshTime.setText(mContext.getResources().getString(R.string.updataTime)+mInstance.get(
						GlobalUserInfo.getInstance().getCurrentBabyId(), "0"));
			}
			if (loadIcon != null) {
				loadIcon.setVisibility(View.VISIBLE);
				if (loadIcon.getVisibility() == View.VISIBLE) {
					loadIcon.clearAnimation();
				}
			}
			if (loadState != null) {
				loadState.setVisibility(View.GONE);
			}
			break;
		case REFRESHING:
			if (refreshIcon != null) {
				animationDrawable.start();
			}
			break;
		case LOADING:
			if (loadIcon != null) {
				loadIcon.startAnimation(animation);
			}
			break;

		case LOAD_OVER:
			if (loadIcon != null) {
				if (loadIcon.getVisibility() == View.VISIBLE) {
					loadIcon.clearAnimation();
					loadIcon.setVisibility(View.GONE);
				}
			}
			if (loadState != null) {
				loadState.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * @param refreshResult
	 *            PullToRefreshLayout.SUCCEED代表成功，PullToRefreshLayout.FAIL代表失败
	 */
	public void refreshFinished(int refreshResult) {
		switch (refreshResult) {
		case SUCCEED:

			break;
		case FAIL:

		default:
			break;
		}
		// SUCCEED and FAIL lead to the same reset message, sent after delayMillis with no
		// load-over flag.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(0, null), delayMillis);
	}

	/**
	 * @param loadResult
	 *            PullToRefreshLayout.SUCCEED代表成功，PullToRefreshLayout.FAIL代表失败
	 */
	public void loadFinihsed(int loadResult, boolean isOver) {
		switch (loadResult) {
		case SUCCEED:
			break;
		case FAIL:

		default:
			break;
		}
		// isOver is carried in the message so the handler can switch to LOAD_OVER after the delay.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(0, isOver), delayMillis);
	}
	
	/**
	 * 重置界面状态
	 * @param isLoadOver  true 已全部加载完毕  false  回到初始
	 */
	public void resetLoad(boolean isLoadOver){
		// There is no requestLayout here, so mPullY = 0 shows at the next layout.
		changeState(INIT);
		mPullY = 0;
		this.isLoadOver=isLoadOver;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (isFirstOnLayout) {
			isFirstOnLayout = false;
			// Children must come in this order: header, pullable content implementing IPullable,
			// footer. The header and the footer each need a second child, whose height sets the
			// pull distance.
			mRefreshView = getChildAt(0);
			mPullableView = getChildAt(1);
			mLoadmoreView = getChildAt(2);

			initChildView();
			mRefreshDist = ((ViewGroup) mRefreshView).getChildAt(1)
					.getMeasuredHeight();
			if (type==1) {
				
				int measuredHeight = ((ViewGroup) mRefreshView).getChildAt(0)
						.getMeasuredHeight();
				mSecondRefreshDist = measuredHeight + ((ViewGroup) mRefreshView).getChildAt(1)
						.getMeasuredHeight()+ToolUtil.dpTopx(mContext, 10);
			}
			
			mLoadmoreDist = ((ViewGroup) mLoadmoreView).getChildAt(1)
					.getMeasuredHeight();
			if (!(type==1||type==-1||type==3)) {
				
				firstEntranceLoaing();
			}
			
		}

		// All three children are stacked from mPullY; for example, mPullY -60 moves the content up
		// 60 px and exposes the top 60 px of the footer beneath it.
		mRefreshView.layout(0, (int) (mPullY - mRefreshView.getMeasuredHeight()),
				mRefreshView.getMeasuredWidth(), (int) (mPullY));
		mPullableView.layout(0, (int) mPullY,
				mPullableView.getMeasuredWidth(), (int) (mPullY + mPullableView
						.getMeasuredHeight()));
		mLoadmoreView.layout(
				0,
				(int) (mPullY + mPullableView.getMeasuredHeight()),
				mLoadmoreView.getMeasuredWidth(),
				(int) (mPullY + mPullableView.getMeasuredHeight() + mLoadmoreView
						.getMeasuredHeight()));
	}

	private void initChildView() {
		refreshIcon = (ImageView) mRefreshView
				.findViewById(R.id.id_refresh_icon);
		animationDrawable = (AnimationDrawable) refreshIcon.getDrawable();
		refreshTime = (TextView) mRefreshView.findViewById(R.id.id_refresh_time);
		
		loadIcon = (ImageView) mLoadmoreView.findViewById(R.id.id_load_icon);
		loadState = (TextView) mLoadmoreView.findViewById(R.id.id_load_text);
		// The footer text is set once here and only made visible by LOAD_OVER.
		loadState.setText(R.string.load_finish);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children are measured with the layout's own specs so the header and footer heights are
		// known in onLayout.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	
	public void setRefreshListview(RefreshListview lv) {
		this.lv = lv;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.mOnRefreshListener = onRefreshListener;
	}
}
