package com.syvero.toon.common.utils;

import android.util.SparseArray;
import android.view.View;

import com.syvero.toon.R;

/**
 * Finds the views of an adapter row once: the views found are kept on the row (under a tag key
 * of their own, so the row's plain tag stays free), and a recycled row answers from there.
 */
public final class ViewHolder {

    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> views = (SparseArray<View>) row.getTag(R.id.widget_view_holder_tag);
        if (views == null) {
            views = new SparseArray<>();
            row.setTag(R.id.widget_view_holder_tag, views);
        }
        View child = views.get(id);
        if (child == null) {
            child = row.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
