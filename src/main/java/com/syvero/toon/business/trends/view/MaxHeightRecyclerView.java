package com.syvero.toon.business.trends.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The item list of the trend editor: a RecyclerView that keeps a free space under its last item,
 * so that the last item can be scrolled above the tool bar lying over the list's bottom.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the free space under the last item, in pixels.
     */
    public void setBottomSpaceHeight(int height) {
        setClipToPadding(false);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), height);
    }
}
