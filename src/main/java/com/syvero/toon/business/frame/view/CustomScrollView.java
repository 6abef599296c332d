package com.syvero.toon.business.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.syvero.toon.business.frame.contract.ScrollViewFlingContract;

/**
 * A ScrollView that tells a listener each time it scrolls; frame and workbench pages fade their
 * title bar by it.
 */
public class CustomScrollView extends ScrollView {

    private ScrollViewFlingContract mScrollViewListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewFlingContract scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
