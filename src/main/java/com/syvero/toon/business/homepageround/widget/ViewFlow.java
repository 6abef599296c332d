/*
 * Holds at most one child, the adapter's view for mPosition, which fill() rebuilds whenever the
 * position or the data changes; the previous child is passed back to getView as convertView. A
 * horizontal drag past the touch slop is taken over, the child follows the finger, and a release
 * beyond a quarter of the width moves one page. The automatic flow is a self-reposting Runnable.
 * It is stopped on drag and detach and restarted on release and attach. The indicator gets the
 * position modulo the side buffer.
 */
package com.syvero.toon.business.homepageround.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows its adapter's views one at a time, full size, like a banner: a swipe to the left shows
 * the next one, to the right the one before, and once startAutoFlowTimer has run it moves on by
 * itself every time span. The adapter may be endless (a huge count over a short list); the side
 * buffer is the real number of pages, which the flow indicator shows.
 */
public class ViewFlow extends AdapterView<Adapter> {

    private Adapter mAdapter;
    private int mPosition;
    private int mSideBuffer;
    /**
     * Three seconds per page unless setTimeSpan changes it.
     */
    private long mTimeSpan = 3000;
    /**
     * Set by startAutoFlowTimer; nothing in this class sets it back to false, so release and
     * reattach restart the flow.
     */
    private boolean mAutoFlow;
    private CircleFlowIndicator mIndicator;
    /**
     * The last child shown, kept to be passed as convertView on the next fill.
     */
    private View mRecycled;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    private final Runnable mFlow = new Runnable() {
        @Override
        public void run() {
            // At the last page the flow stays put but keeps reposting; it does not wrap to page 0.
            if (mAdapter != null && mPosition + 1 < mAdapter.getCount()) {
                show(mPosition + 1);
            }
            postDelayed(this, mTimeSpan);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the observer so that changes in the old adapter no longer refill this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // A view from the old adapter is not offered to the new one.
        mRecycled = null;
        removeAllViewsInLayout();
        mPosition = 0;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fill();
    }

    @Override
    public View getSelectedView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public void setSelection(int position) {
        show(position);
    }

    /**
     * @param sideBuffer the real number of pages, the number of dots of the flow indicator
     */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        updateIndicator();
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        mIndicator = indicator;
        updateIndicator();
    }

    /**
     * @param timeSpan how long each page stays, in milliseconds, while the flow runs by itself
     */
    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    /**
     * Starts moving on to the next page every time span.
     */
    public void startAutoFlowTimer() {
        mAutoFlow = true;
        removeCallbacks(mFlow);
        postDelayed(mFlow, mTimeSpan);
    }

    private void show(int position) {
        // Out-of-range positions are ignored, so swiping right on page 0 asks for -1 and nothing
        // changes.
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        mPosition = position;
        fill();
    }

    private void fill() {
        View old = getSelectedView();
        if (old != null) {
            // Saved before removal so that getView can reuse it.
            mRecycled = old;
        }
        removeAllViewsInLayout();
        if (mAdapter != null && mAdapter.getCount() > 0) {
            // After the data shrinks, a stale position starts over at page 0: position 7 with a
            // count of 5 becomes 0.
            if (mPosition >= mAdapter.getCount()) {
                mPosition = 0;
            }
            View child = mAdapter.getView(mPosition, mRecycled, this);
            // Cleared so that the same view is never offered for reuse twice.
            mRecycled = null;
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Clears any drag offset that a reused view still carries from a swipe.
            child.setTranslationX(0);
            addViewInLayout(child, 0, params, true);
        }
        updateIndicator();
        requestLayout();
        invalidate();
    }

    private void updateIndicator() {
        if (mIndicator != null) {
            // Maps an endless position to a real page: with a side buffer of 4, position 9 lights
            // dot 1; with a buffer of 0 there are no dots and the index is 0.
            mIndicator.onSwitched(mSideBuffer > 0 ? mPosition % mSideBuffer : 0, mSideBuffer);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The spec size is taken whatever its mode, and the child is then forced to exactly that
        // size.
        setMeasuredDimension(width, height);
        View child = getSelectedView();
        if (child != null) {
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getSelectedView();
        if (child != null) {
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a move that is mostly horizontal and past the slop is taken over; vertical
                // scrolls stay with the parent and the children.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag();
                }
                // Once dragging, the rest of the gesture goes to onTouchEvent.
                return mDragging;
            default:
                return mDragging;
        }
    }

    private void startDrag() {
        mDragging = true;
        // Stops the flow so the page cannot change under the finger, and keeps the parent from
        // stealing the gesture.
        removeCallbacks(mFlow);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getSelectedView();
        // Measured from the down point, whether that point was recorded here or in
        // onInterceptTouchEvent.
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Reached when no child took the down event, so the gesture came straight here and
                // the slop test applies to horizontal distance only.
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    startDrag();
                }
                if (mDragging && child != null) {
                    child.setTranslationX(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (child != null) {
                    // The child snaps back with no animation; a page change then happens by
                    // refilling.
                    child.setTranslationX(0);
                }
                if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A quarter of the width is the threshold: with a width of 1000, a drag more
                    // than 250px to the left shows the next page.
                    if (dx < -getWidth() / 4f) {
                        show(mPosition + 1);
                    } else if (dx > getWidth() / 4f) {
                        show(mPosition - 1);
                    }
                }
                mDragging = false;
                // Restarted after the release, so the next page comes a full span later.
                if (mAutoFlow) {
                    startAutoFlowTimer();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops reposting while detached; mAutoFlow is kept, so onAttachedToWindow starts the flow
        // again.
        removeCallbacks(mFlow);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }
}
