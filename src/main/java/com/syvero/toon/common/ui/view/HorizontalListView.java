/*
 * Lays out every row of a ListAdapter left to right in one strip and scrolls it sideways by drag
 * and fling. fillRows rebuilds the children from the adapter on setAdapter and on each data
 * change, onMeasure sizes them, and onLayout places them and records mContentWidth, which
 * maxScroll and clamp use to bound every scroll position. Touches reach the GestureDetector:
 * onInterceptTouchEvent hands it the down and takes the gesture from a row once the finger has
 * moved sideways past the touch slop. The detector then scrolls directly, starts the OverScroller
 * for flings (advanced frame by frame in computeScroll) or turns a tap into an item click.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list whose rows stand side by side and scroll sideways, for short strips such as the people
 * chosen so far. All rows of the adapter are laid out (no recycling); a tap on a row goes to the
 * OnItemClickListener as with any AdapterView.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;

    /**
     * Total width of the laid-out rows plus both horizontal paddings, set by onLayout; zero until
     * the first layout.
     */
    private int mContentWidth;

    /**
     * X of the last down seen in onInterceptTouchEvent, the start point for the slop test.
     */
    private float mDownX;

    private final int mTouchSlop;

    private final OverScroller mScroller;

    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any change rebuilds all rows from scratch, since no rows are kept for reuse.
            fillRows();
        }

        @Override
        public void onInvalidated() {
            fillRows();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new OverScroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling where it is.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging left gives a
                // positive value and moves the content left by raising scrollX.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a finger moving right (positive velocity) must lower
                // scrollX; the fling is bounded to 0..maxScroll().
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Turns the view-space tap into content space, e.g. a tap at 50 with scrollX 300
                // hits the row spanning 300 to 420.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position because fillRows adds rows
                        // in adapter order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering keeps the old adapter's changes from rebuilding this list.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillRows();
    }

    @Override
    public View getSelectedView() {
        // No row is ever selected.
        return null;
    }

    /**
     * Scrolls so that the row at this position starts at the left edge (as far as the list goes).
     */
    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // A child's left edge already includes the left padding; clamp keeps the last rows
            // from scrolling past the end.
            scrollTo(clamp(getChildAt(position).getLeft()), 0);
        }
    }

    private void fillRows() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // A null convertView makes the adapter inflate a new view for every row.
                View child = mAdapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = generateDefaultLayoutParams();
                }
                // addViewInLayout skips a layout request per row; the single requestLayout below
                // covers them all.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // An UNSPECIFIED width lets each row take its own natural width, while its height is
            // limited by this view's height spec less the vertical padding.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
                    getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height));
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // The strip's width comes from the parent's spec, and its height wraps the tallest row.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(tallest + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Rows sit edge to edge at the top padding, each as wide as it measured.
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        mContentWidth = x + getPaddingRight();
        // The rows may have shrunk, so the current scroll is pulled back into the new range.
        scrollTo(clamp(getScrollX()), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                // The detector must see the down here, since once the gesture is intercepted
                // onTouchEvent only gets the moves that follow.
                mGesture.onTouchEvent(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the gesture away from the touched row, which then gets a
                // cancel.
                return Math.abs(event.getX() - mDownX) > mTouchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onDown returns true, so this view keeps receiving the rest of any gesture it starts.
        return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while the fling lasts, each frame moves to the scroller's position
        // and asks for another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(clamp(mScroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    private int maxScroll() {
        // Example: content 900 and width 400 give 500; content narrower than the view gives 0.
        return Math.max(0, mContentWidth - getWidth());
    }

    private int clamp(int scrollX) {
        // With max 500, a scroll of 600 becomes 500 and -20 becomes 0.
        return Math.max(0, Math.min(maxScroll(), scrollX));
    }
}
