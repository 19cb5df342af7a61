/*
 * Computes points on a cubic Bézier curve for a ValueAnimator, with the animator's start and end
 * values as endpoints and the two constructor points as fixed control points.
 */
package com.norribex.ui.treeView;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 三阶贝塞尔曲线估值器
 */
public class BazierTypeEvaluator implements TypeEvaluator<PointF> {

    private PointF pointF1;  // 控制点1
    private PointF pointF2;  // 控制点2

    public BazierTypeEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // A new point is returned on each call; at t 0.5 the four weights are 0.125, 0.375, 0.375
        // and 0.125.
        PointF pointF = new PointF();
        // 计算曲线各点的坐标
        pointF.x = (float)(startValue.x * Math.pow((1 - t), 3) + 3 * pointF1.x * t * Math.pow((1 - t), 2) + 3 * pointF2.x * Math.pow(t, 2) * (1-t) + endValue.x * Math.pow(t, 3));
        pointF.y = (float)(startValue.y * Math.pow((1 - t), 3) + 3 * pointF1.y * t * Math.pow((1 - t), 2) + 3 * pointF2.y * Math.pow(t, 2) * (1-t) + endValue.y * Math.pow(t, 3));
        return pointF;
    }
}
