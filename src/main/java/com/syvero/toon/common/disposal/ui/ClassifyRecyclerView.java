package com.syvero.toon.common.disposal.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The vertical list of the contact screens, whose rows come classified by letter from the adapter
 * it is given; that adapter is a wrapper that adds header and footer rows around the list's own.
 */
public class ClassifyRecyclerView extends RecyclerView {

    public ClassifyRecyclerView(Context context) {
        this(context, null);
    }

    public ClassifyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Shows the rows of the wrapping adapter.
     */
    public void setWrapperAdapter(Adapter wrapperAdapter) {
        setAdapter(wrapperAdapter);
    }
}
