package com.syvero.toon.business.contact.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvero.toon.business.contact.adapter.HeaderAndFooterRecyclerViewAdapter;

/**
 * Helpers for lists shown through a HeaderAndFooterRecyclerViewAdapter.
 */
public final class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * Makes the view the footer of the list, in place of the footer it had; null leaves it
     * without one. A list whose adapter is no HeaderAndFooterRecyclerViewAdapter is left as it is.
     */
    public static void setFooterView(RecyclerView recyclerView, View footerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter wrapper = (HeaderAndFooterRecyclerViewAdapter) adapter;
            wrapper.removeFooterView();
            if (footerView != null) {
                wrapper.addFooterView(footerView);
            }
        }
    }
}
