package com.syvero.toon.common.ui.view.other.giftrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pull-to-refresh view of the home page: the common pull-to-refresh view, with a listener
 * that is told this view when the user has pulled far enough and let go.
 */
public abstract class PullToRefreshBase<T extends View>
        extends com.syvero.toon.common.ui.view.pulltorefresh.PullToRefreshBase<T> {

    /**
     * Told when the user has pulled far enough and let go.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private OnRefreshListener<T> mRefreshListener;

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    @Override
    protected void onRefreshStarted(boolean fromStart) {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }
}
