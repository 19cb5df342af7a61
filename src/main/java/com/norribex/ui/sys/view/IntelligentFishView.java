/*
 * Animates a fish image in two ways and can put it back where it was first laid out. startAnim
 * chains three ViewPropertyAnimator steps, each swapping the background drawable as the previous
 * step ends, the last one calling the AnimEndListener. startParabola runs two ValueAnimators in
 * sequence that move the view with setX and setY, and moves startPoint between them so the second
 * step starts where the first ended. reset and startParabola read startPoint, so they need the
 * first layout to have passed on a view built through the three-argument constructor.
 */
package com.norribex.ui.sys.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.norribex.leyubaby.R;
import com.velvonex.Tools.log;

/**
 * 体温结果智能鱼控件
 *
 */
public class IntelligentFishView extends ImageView {
    /**
     * Recorded once, after the first layout, by the listener registered in the three-argument
     * constructor. The four-argument constructor registers no such listener. The parabola's first
     * segment moves this value to where it ended and its second segment puts it back, so reset()
     * returns to the recorded position.
     */
    PointF startPoint;//智能鱼初始位置坐标

    //抛物线运动的加速度与初速度
    final static float G = 50;//重力加速度
    /**
     * In startParabola each segment's distance works out to the literal in its time formula (80
     * left, 25 up, then 30 down) because V, G and cos 30° cancel; in the private overload the
     * ratio G/V = 2 sets the vertical travel.
     */
    final static float V = 25;//抛物线初速度

    public IntelligentFishView(Context context) {
        this(context, null);
    }

    public IntelligentFishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntelligentFishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Records the laid-out position once: the listener removes itself on its first call, and
        // removeOnGlobalLayoutListener needs API 16, hence the annotation.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(16)
            public void onGlobalLayout() {
                startPoint = new PointF(getX(), getY());
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    @TargetApi(21)
    public IntelligentFishView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Null until set; only the last startAnim step calls it.
     */
    private AnimEndListener animEndListener;

    public void setOnAnimEndListener(AnimEndListener l) {
        this.animEndListener = l;
    }

    /**
     * 打开智能鱼动画
     */
    public void startAnim() {
        // Each step starts the next from its onAnimationEnd. animate() returns the same
        // ViewPropertyAnimator each time, so a duration, interpolator or listener set in one step
        // stays in force until a later step overrides it.
        animate().rotation(-5).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setBackgroundResource(R.drawable.intelligence_fish2);
                // The drawable changes as the tilt ends, then the fish rises to 80 left and 50 up
                // while rotating to 5 degrees, still using the accelerate-decelerate interpolator
                // set in the first step.
                animate().translationX(-80).translationY(-50).rotation(5).setDuration(500).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setBackgroundResource(R.drawable.intelligence_fish3);

                        // Translation targets are offsets from the layout position, not added to
                        // the current offset, so this step ends 120 left and 400 below the
                        // laid-out spot rather than 200 left and 350 below; the accelerate
                        // interpolator speeds the drop toward its end.
                        animate().translationX(-120).translationY(400).setDuration(500).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The final drawable is set before the callback, so the listener
                                // runs with the last frame already in place.
                                setBackgroundResource(R.drawable.intelligence_fish4);
                                if (animEndListener != null) {
                                    animEndListener.animEnd();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * 将智能鱼位置和样式恢复到初始值
     */
    public void reset() {
        // setX and setY set the translation that puts the view at the recorded coordinates, which
        // also undoes startAnim's translations while the layout position is unchanged; if no
        // layout has recorded startPoint yet, reading it throws a NullPointerException.
        setX(startPoint.x);
        setY(startPoint.y);
        setBackgroundResource(R.drawable.intelligence_fish1);
    }

    /**
     * 开启抛物线动画
     */
    public void startParabola() {
        setAlpha(1);
        // initPoint keeps the recorded position so the second segment can restore startPoint after
        // the first one overwrites it.
        final PointF initPoint = startPoint;
        // With V = 25 and cos 30° ≈ 0.866, timeX ≈ 80 / 21.65 ≈ 3.695 and time ≈ 25 / 43.30 ≈
        // 0.577; the evaluator multiplies them back by the same factors, so at fraction 1 x has
        // moved 80 left and, as timeY is negative, y 25 up.
        final double timeX = 80 / (V * Math.cos(Math.toRadians(30)));//水平移动多长时间
        double time = 25 / (G * Math.cos(Math.toRadians(30)));
        final double timeY = -time;//竖直向上移动多长时间
        log.e("time : " + timeX);
        final ValueAnimator animator = new ValueAnimator();
        animator.setDuration(200);
        // The single object value only gives the animator something to hold; the evaluator ignores
        // its start and end arguments and works from the startPoint field.
        animator.setObjectValues(startPoint);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue,
                                   PointF endValue) {
                //fraction是指动画从开始总时间的百分比，并不是fraction时间瞬间的数值
                float currentTimeX = (float) (fraction * timeX);//x轴某固定时间瞬间动画位置
                float currentTimeY = (float) (fraction * timeY);//y轴某固定时间瞬间动画位置

                // Both coordinates are linear in fraction, so the segment traces a straight line
                // and the interpolator shapes only its speed.
                float x = (float) (startPoint.x - V * Math.cos(Math.toRadians(30)) * currentTimeX);//时间瞬间具体的位置坐标
                float y = (float) (startPoint.y + G * Math.cos(Math.toRadians(30)) * currentTimeY);//时间瞬间具体的位置坐标
                return new PointF(x, y);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF pointF = (PointF) valueAnimator.getAnimatedValue();
                setX(pointF.x);
                setY(pointF.y);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {//曲线动画结束后，将背景图：鱼头朝上方向改为：鱼张嘴方向
                setBackgroundResource(R.drawable.intelligence_fish2);
                // The final animated value is the point at fraction 1, which becomes startPoint so
                // the second segment begins where this one stopped.
                startPoint = (PointF) ((ValueAnimator) animation).getAnimatedValue();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // time2 ≈ 30 / 43.30 ≈ 0.693, so at fraction 1 y has moved 30 down with x fixed; from the
        // first segment's end at (x0 − 80, y0 − 25) it finishes at (x0 − 80, y0 + 5).
        double time2 = 30 / (G * Math.cos(Math.toRadians(30)));
        final double timeY2 = time2;//竖直移动多长时间
        final ValueAnimator animator2 = new ValueAnimator();
        animator2.setDuration(200);
        animator2.setObjectValues(startPoint);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue,
                                   PointF endValue) {
                //fraction是指动画从开始总时间的百分比，并不是fraction时间瞬间的数值
                float currentTimeX = fraction * 0;//x轴某固定时间瞬间动画位置
                // This evaluator reads startPoint on every frame, so it relies on the first
                // animator's end listener having already moved that field; the sequential order in
                // the set ensures it.
                float currentTimeY = (float) (fraction * timeY2);//y轴某固定时间瞬间动画位置

                float x = (float) (startPoint.x - V * Math.cos(Math.toRadians(30)) * currentTimeX);//时间瞬间具体的位置坐标
                float y = (float) (startPoint.y + G * Math.cos(Math.toRadians(30)) * currentTimeY);//时间瞬间具体的位置坐标
                return new PointF(x, y);
            }
        });
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF pointF = (PointF) valueAnimator.getAnimatedValue();
                setX(pointF.x);
                setY(pointF.y);
            }
        });
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {//曲线动画结束后，将背景图：鱼头朝上方向改为：鱼张嘴方向
                setBackgroundResource(R.drawable.intelligence_fish3);
                // Restores the recorded position so later reset or startParabola calls work from
                // the original place, while the view itself stays at this segment's end.
                startPoint = initPoint;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // play adds the first animator and playSequentially chains the second to start after it
        // ends, about 400 ms in all.
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.playSequentially(animator, animator2);
        set.start();
    }

    /**
     * 智能鱼抛物线运动
     *
     * @param endPoint 落点
     */
    private void startParabola(final PointF endPoint) {
        setAlpha(1);
        // Example: from startPoint (300, 100) to an endPoint with x 220, moveX is 80 and time ≈
        // 3.695; at fraction 1 x reaches 220 and y reaches 100 + 43.30 · 3.695 ≈ 260, twice moveX
        // below the start.
        float moveX = startPoint.x - endPoint.x;//水平移动的多少
        float moveY = endPoint.y - startPoint.y;//竖直向上移动多少

        final double time = moveX / (V * Math.cos(Math.toRadians(30)));//水平移动多长时间
        log.e("time : " + time);
        final ValueAnimator animator = new ValueAnimator();
        animator.setDuration(1000);
        animator.setObjectValues(startPoint);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue,
                                   PointF endValue) {
                //fraction是指动画从开始总时间的百分比，并不是fraction时间瞬间的数值


                float currentTime = (float) (fraction * time);//某固定时间瞬间动画位置
                log.e("currentTime : " + currentTime);
                float x = (float) (startPoint.x - V * Math.cos(Math.toRadians(30)) * currentTime);//时间瞬间具体的位置坐标


                // y uses the same time as x, so the vertical travel follows from the horizontal
                // one; a negative moveX reverses both directions.
                float y = (float) (startPoint.y + G * Math.cos(Math.toRadians(30)) * currentTime);//时间瞬间具体的位置坐标
                return new PointF(x, y);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF pointF = (PointF) valueAnimator.getAnimatedValue();
                setX(pointF.x);
                setY(pointF.y);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The drawables switch between fish1 and fish2 around the move; unlike the public
                // version, startPoint is left unchanged.
                setBackgroundResource(R.drawable.intelligence_fish1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setBackgroundResource(R.drawable.intelligence_fish2);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.start();
    }

    /**
     * Implemented by the host to learn that startAnim has finished its last step.
     */
    public interface AnimEndListener {
        void animEnd();
    }
}
