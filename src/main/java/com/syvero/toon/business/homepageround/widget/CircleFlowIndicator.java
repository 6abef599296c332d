/*
 * Draws a centred row of mCount dots and fills the dot at mCurrent in opaque white; the others are
 * half-transparent white. ViewFlow calls onSwitched with the page and count, which triggers a
 * remeasure, because the width depends on the count, and a redraw.
 */
package com.syvero.toon.business.homepageround.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, one per page, the page shown drawn filled.
 */
public class CircleFlowIndicator extends View {

    private final Paint mActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mCount;
    private int mCurrent;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3dp radius converted to pixels; at density 2 it is 6px.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mActive.setColor(Color.WHITE);
        mInactive.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
    }

    /**
     * The ViewFlow shows page position of count.
     */
    void onSwitched(int position, int count) {
        mCurrent = position;
        mCount = count;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a slot four radii wide, its diameter plus an equal gap; 5 dots at a 6px
        // radius need 120px plus padding.
        int width = (int) (mCount * mRadius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = mRadius * 4;
        // This is the centre of the first dot: the row of slots is centred, then moved half a slot
        // in; a width of 200 with five 24px slots gives (200-120)/2+12 = 52.
        float left = (getWidth() - mCount * gap) / 2f + gap / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // A position outside 0..count-1 leaves every dot drawn as inactive.
            canvas.drawCircle(left + i * gap, y, mRadius, i == mCurrent ? mActive : mInactive);
        }
    }
}
