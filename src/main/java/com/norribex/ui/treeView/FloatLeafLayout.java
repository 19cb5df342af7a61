/*
 * Spawns leaf images that fade and grow in, then drift along a random cubic curve toward the
 * bottom of a given rectangle while fading out, and removes each leaf when its animation ends.
 * setViewRect must be called before playLeaf, because addLeaf takes positions from that
 * rectangle's size and offset. playLeaf starts a background thread that posts 50 addLeaf calls to
 * the UI thread, 50 ms apart, through the Activity hosting the view. A new playLeaf call flags any
 * running thread to stop. Running animator sets are kept in mAnimatorSets so onDestroy can cancel
 * them, and the flag it sets also stops the spawning thread.
 */
package com.norribex.ui.treeView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norribex.leyubaby.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * 自定义飘落的树叶randomView
 */
public class FloatLeafLayout extends RelativeLayout {
    private static final String TAG = FloatLeafLayout.class.getSimpleName();
    private int mWidthSize;
    private int mHeightSize;
    /**
     * Offset added to every leaf position, so coordinates are relative to this rectangle inside
     * the layout.
     */
    private RectF Viewrect;
    /**
     * Sets still running; entries are removed as they end, except after onDestroy.
     */
    private ArrayList<AnimatorSet> mAnimatorSets;  // 动画集

    private Drawable[] mLeafs;  // 树叶drawable集合
    private Interpolator[] mInterpolator;  // 属性动画插值器集合
    private myThread palyThread;
    /**
     * Set by onDestroy; checked by the spawning thread and by the end listener.
     */
    private boolean mIsDestoryed;

    public FloatLeafLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * 初始化树叶Drawable集合以及属性动画插值器集合
     */
    private void init() {
        mLeafs = new Drawable[]{ getResources().getDrawable(R.drawable.img_leaf1),
                getResources().getDrawable(R.drawable.img_leaf2), getResources().getDrawable(R.drawable.img_leaf3) };

        mInterpolator = new Interpolator[] { new AccelerateDecelerateInterpolator(), new AccelerateInterpolator(),
                new DecelerateInterpolator(),new LinearInterpolator() };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Width and height are truncated to int; addLeaf passes them to Random.nextInt, which needs
     * them to be positive.
     */
    public void setViewRect(RectF rect){
        mWidthSize = (int) rect.width();
        mHeightSize = (int) rect.height();
        Viewrect = rect;
    }

    /**
     * measure方法重新测量view的宽高尺寸
     */
    private int measure(int measureSpec) {
        int ret = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            ret = size;
        } else {
            // Without an exact size the result is 300 dp, capped by the parent's limit under
            // AT_MOST; at density 2 with an AT_MOST size of 500 px, 600 px is capped to 500.
            ret = dip2px(getContext(), 300);
            if (mode == MeasureSpec.AT_MOST) {
                ret = Math.min(ret, size);
            }
        }
        return ret;
    }

    // dp转px
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 定时添加飘落树叶
     */
    public void playLeaf() {
        // The old thread is only flagged, not interrupted; it stops at its next check, and a post
        // it has already queued still runs.
        if (palyThread!=null&&palyThread.isAlive()){
            palyThread.exit=true;
        }
        palyThread = new myThread();
        palyThread.start();

    }

    public void addLeaf() {
        final ImageView mLeaf = new ImageView(getContext());

        Random random = new Random();
        // 随机树叶drawable
        mLeaf.setImageDrawable(mLeafs[random.nextInt(mLeafs.length)]);

        // 随机树叶在x,y轴的位置
        final float leafX = random.nextInt(mWidthSize);
        final float leafY;
        if (leafX>mWidthSize/2){
          leafY = -mHeightSize*1.0f/mWidthSize*leafX - mHeightSize/2;
        }else {
          leafY = mHeightSize*1.0f/mWidthSize*leafX + mHeightSize/2;
        }
        // Start height is random between 0 and minus two thirds of the height, so each leaf begins
        // at or above the rectangle's top; for a height of 300 it lies in -199 to 0.
        final float leafYY = -random.nextInt((int)(mHeightSize/1.5f));

        // 开始位置
        ViewCompat.setX(mLeaf, leafX+Viewrect.left);
        ViewCompat.setY(mLeaf, leafYY+Viewrect.top);

        addView(mLeaf);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(mLeaf, "alpha", 0.1f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mLeaf, "scaleX", 0.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mLeaf, "scaleY", 0.1f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, scaleX, scaleY);
        set.setDuration(300);
        // Each control point lies to the right of the start, x from leafX to the width, and y from
        // leafYY down to the bottom edge, both offset by the rectangle.
        PointF pointF1 = new PointF(leafX +Viewrect.left+random.nextInt((int)(mWidthSize-leafX)), leafYY +Viewrect.top+ random.nextInt((int)(mHeightSize-leafYY)));
        PointF pointF2 = new PointF(leafX +Viewrect.left+ random.nextInt((int)(mWidthSize-leafX)), leafYY +Viewrect.top+ random.nextInt((int)(mHeightSize-leafYY)));

        // Reads back the position set above, so the curve starts where the leaf was placed.
        PointF pointF0 =new PointF(ViewCompat.getX(mLeaf), ViewCompat.getY(mLeaf));
        // The end point is on the rectangle's bottom edge, with x random from 0 up to left plus
        // width.
        PointF pointF3 = new PointF(random.nextInt((int)Viewrect.left+mWidthSize), (int)Viewrect.top+mHeightSize);

        BazierTypeEvaluator bazierTypeEvaluator = new BazierTypeEvaluator(pointF1, pointF2);
        ValueAnimator bazierAnimator = ValueAnimator.ofObject(bazierTypeEvaluator, pointF0,  pointF3);
        bazierAnimator.setTarget(mLeaf);
        bazierAnimator.addUpdateListener(new BazierUpdateListener(mLeaf));
        bazierAnimator.setDuration(2000);

        AnimatorSet allSet = new AnimatorSet();
        // The 300 ms fade-in finishes before the 2 s curve starts, and the randomly picked
        // interpolator is applied to both.
        allSet.play(set).before(bazierAnimator);
        allSet.setInterpolator(mInterpolator[random.nextInt(4)]);
        // The listener removes the leaf view once the whole sequence ends or is cancelled.
        allSet.addListener(new AnimatorEndListener(mLeaf));
        allSet.start();
        if(mAnimatorSets == null) {
            mAnimatorSets = new ArrayList<>();
        }
        mAnimatorSets.add(allSet);

    }
    /**
     * Posts addLeaf to the UI thread 50 times, 50 ms apart, checking both stop flags before each;
     * the cast requires the view's context to be an Activity.
     */
    class myThread extends Thread{
         /**
          * Volatile so a flag set on the UI thread is seen by this loop.
          */
         public volatile boolean exit;
        @Override
        public void run() {
            if (exit){
                return;
            }
            if (mIsDestoryed) {
                return;
            }
            for (int i=0;i<50;i++){

                if (exit){
                    return;
                }

                if (mIsDestoryed) {
                    return;
                }
                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addLeaf();
                    }
                });
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            super.run();
        }
    }

    /**
     * 贝赛尔曲线动画更新监听对象
     */
    private class BazierUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        View target;

        public BazierUpdateListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            ViewCompat.setX(target, pointF.x);
            ViewCompat.setY(target, pointF.y);
            // Alpha falls from 1 to 0 with the curve's interpolated progress, so the leaf fades
            // while it drifts.
            ViewCompat.setAlpha(target, 1-animation.getAnimatedFraction());
        }
    }

    /**
     * 动画监听对象
     */
    private class AnimatorEndListener extends AnimatorListenerAdapter {
        View target;

        public AnimatorEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(target);
            // Skipped after onDestroy, because there cancel triggers this callback while the list
            // is being looped over and then cleared.
            if (mAnimatorSets != null && !mIsDestoryed) {
                mAnimatorSets.remove(animation);
            }
        }
    }

    /**
     * 在页面onDestroy执行
     */
    public void onDestroy() {
        // Set before cancelling, so the end listener fired by each cancel leaves the list alone.
        mIsDestoryed = true;
        if(mAnimatorSets != null) {
            for(int i = 0; i < mAnimatorSets.size(); i++) {
                mAnimatorSets.get(i).cancel();
            }
            mAnimatorSets.clear();
        }
    }
}
