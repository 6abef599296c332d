package com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A scrolling view that refreshes when pulled down from its top and loads more when pulled up
 * from its bottom, each switched on separately; with scroll loading on, letting go at the bottom
 * loads more without a pull. The listener hears which it was; the matching *RefreshComplete
 * closes the strip again. Built on the common pull-to-refresh view.
 */
public abstract class PullToRefreshBase<T extends View>
        extends com.syvero.toon.common.ui.view.pulltorefresh.PullToRefreshBase<T> {

    /**
     * Told when a refresh (pull down) or a load of more (pull up) starts.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private boolean mPullRefreshEnabled = true;

    private boolean mPullLoadEnabled;

    private boolean mScrollLoadEnabled;

    private OnRefreshListener<T> mRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs, Mode.PULL_FROM_START, AnimationStyle.getDefault());
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        updateMode();
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
        updateMode();
    }

    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    public void onPullDownRefreshComplete() {
        onRefreshComplete();
    }

    public void onPullUpRefreshComplete() {
        onRefreshComplete();
    }

    @Override
    protected void onRefreshStarted(boolean fromStart) {
        if (mRefreshListener == null) {
            return;
        }
        if (fromStart) {
            mRefreshListener.onPullDownToRefresh(this);
        } else {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        if (mScrollLoadEnabled && event.getActionMasked() == MotionEvent.ACTION_UP
                && !isRefreshing() && isReadyForPullEnd() && !isReadyForPullStart()) {
            startRefreshing(false);
        }
        return handled;
    }

    private void updateMode() {
        if (mPullRefreshEnabled && mPullLoadEnabled) {
            setMode(Mode.BOTH);
        } else if (mPullRefreshEnabled) {
            setMode(Mode.PULL_FROM_START);
        } else if (mPullLoadEnabled) {
            setMode(Mode.PULL_FROM_END);
        } else {
            setMode(Mode.DISABLED);
        }
    }
}
