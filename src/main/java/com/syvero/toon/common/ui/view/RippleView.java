/*
 * Grows a translucent circle from the touch point over the children, then tells its listener.
 * onTouchEvent records where the finger went down and leaves click detection to the layout, whose
 * performClick starts a ValueAnimator that grows mRadius from 0 to the distance of the farthest
 * corner. dispatchDraw paints the circle after the children each frame. A non-null mAnimator marks
 * a running ripple, and the animator's end listener clears it, resets the radius and calls
 * complete.
 */
package com.syvero.toon.common.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.syvero.toon.R;

/**
 * A button container that answers a tap with a ripple spreading from the touch point and, once
 * the ripple has run (rippleDuration ms; 0 for none), tells its OnRippleCompleteListener. Taps
 * during a ripple are ignored, and a disabled view takes none. Duration and colour can be set in
 * XML (rv_rippleDuration, rv_rippleColor).
 */
public class RippleView extends RelativeLayout {

    /**
     * Told when a tap's ripple has finished.
     */
    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    /** the ripple is drawn see-through over the button's content */
    private static final int RIPPLE_ALPHA = 0x50;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Ripple length in milliseconds, 400 unless set otherwise.
     */
    private int mDuration;

    private float mTouchX;

    private float mTouchY;

    private float mRadius;

    private ValueAnimator mAnimator;

    private OnRippleCompleteListener mListener;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = context.getResources().getColor(R.color.widget_ripple);
        mDuration = 400;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
            color = a.getColor(R.styleable.RippleView_rv_rippleColor, color);
            mDuration = a.getInt(R.styleable.RippleView_rv_rippleDuration, mDuration);
            a.recycle();
        }
        mPaint.setColor(color);
        // setColor also replaces the alpha, so the alpha must be set after it.
        mPaint.setAlpha(RIPPLE_ALPHA);
        setWillNotDraw(false);
        // Being clickable lets super.onTouchEvent detect the tap and call performClick even with
        // no OnClickListener set.
        setClickable(true);
    }

    /**
     * @param colorResId a colour resource
     */
    public void setRippleColor(int colorResId) {
        mPaint.setColor(getResources().getColor(colorResId));
        // Reapplied because setColor above overwrote the alpha.
        mPaint.setAlpha(RIPPLE_ALPHA);
    }

    public void setRippleDuration(int duration) {
        mDuration = duration;
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the down point is kept, so the ripple starts where the finger went down even if
            // it lifted elsewhere.
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (mAnimator != null) {
            return true;
        }
        // The ordinary OnClickListener fires now, before the ripple; the OnRippleCompleteListener
        // fires when it ends.
        super.performClick();
        // A zero or negative duration skips the animation and completes at once.
        if (mDuration <= 0) {
            complete();
            return true;
        }
        // Reaches the farthest corner, e.g. in a 200 by 100 view touched at (50, 30) the radius is
        // hypot(150, 70), about 165.5.
        float maxRadius = (float) Math.hypot(Math.max(mTouchX, getWidth() - mTouchX), Math.max(mTouchY, getHeight() - mTouchY));
        mAnimator = ValueAnimator.ofFloat(0, maxRadius);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the animator first lets the next tap start a new ripple, even one made
                // from inside the listener.
                mAnimator = null;
                mRadius = 0;
                invalidate();
                complete();
            }
        });
        mAnimator.start();
        return true;
    }

    private void complete() {
        if (mListener != null) {
            mListener.onComplete(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the ripple over them; mRadius is 0 when idle, so nothing
        // is drawn then.
        super.dispatchDraw(canvas);
        if (mRadius > 0) {
            canvas.drawCircle(mTouchX, mTouchY, mRadius, mPaint);
        }
    }
}
