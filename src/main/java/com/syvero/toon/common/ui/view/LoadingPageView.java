/*
 * Draws an open ring, a 270-degree arc in the largest square centred in the view, and turns the
 * whole view about its centre with a repeating RotateAnimation.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.syvero.toon.R;

/**
 * The spinner a page shows while its data loads: an open ring that turns while applyAnimation
 * runs; clearAnimation stops it.
 */
public class LoadingPageView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mOval = new RectF();

    public LoadingPageView(Context context) {
        this(context, null);
    }

    public LoadingPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // A stroke of 3 dp, converted to pixels.
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(context.getResources().getColor(R.color.color_skin));
    }

    /**
     * Starts turning the ring, one turn a second, until clearAnimation.
     */
    public void applyAnimation() {
        // Pivots at half the view's own width and height, so the ring turns in place.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        // A linear interpolator keeps the speed constant, so the turns join with no pause between
        // repeats.
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets by the full stroke width on each side, e.g. a 48 by 60 view with a 6 px stroke
        // gives an oval from (6, 12) to (42, 48).
        float inset = mPaint.getStrokeWidth();
        float side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2 + inset;
        float top = (getHeight() - side) / 2 + inset;
        mOval.set(left, top, left + side - 2 * inset, top + side - 2 * inset);
        // The arc runs 270 degrees clockwise from the right-hand side, leaving a gap of a quarter
        // turn.
        canvas.drawArc(mOval, 0, 270, false, mPaint);
    }
}
