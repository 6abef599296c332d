package com.syvero.toon.common.disposal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical list of plain rows, each an icon and a title, as on the personal centre screen;
 * ComListItem describes one row.
 */
public class ComListItemView extends LinearLayout {

    public ComListItemView(Context context) {
        this(context, null);
    }

    public ComListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * One row: its title, its icon, and whether a gap sets it apart from the row above (the first
     * row of a group).
     */
    public static class ComListItem {

        public final String title;

        public final int iconResId;

        public final boolean groupStart;

        public ComListItem(String title, int iconResId, boolean groupStart) {
            this.title = title;
            this.iconResId = iconResId;
            this.groupStart = groupStart;
        }
    }
}
