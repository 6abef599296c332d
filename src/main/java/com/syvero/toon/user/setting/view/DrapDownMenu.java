/*
 * A popup holding a vertical column of text items, which showItems rebuilds from scratch whenever
 * the texts, icons, divider or choice change. The field chosen holds the index of the last item
 * picked, starting at 0. That item is drawn in the no-click colour and ignores taps. The colour
 * setters do not redraw, so they must be called before setItemView or setItemDivider to show. The
 * popup takes focus and outside touches.
 */
package com.syvero.toon.user.setting.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A drop-down menu of text items with icons. The item chosen last shows in the colour for no
 * click and does not answer again; the others go to the listener with their position.
 */
public class DrapDownMenu extends PopupWindow {

    /**
     * Told which item was chosen.
     */
    public interface OnDrapDownMenuItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private final LinearLayout itemBox;
    private int itemTextColor = Color.BLACK;
    private int itemTextColorForNoclick = Color.GRAY;
    private int dividerColorRes;
    /**
     * Starting at 0 means the first item is drawn as chosen and ignores taps before anything else
     * has been picked.
     */
    private int chosen = 0;
    /**
     * Empty by default, so a call to setItemDivider before setItemView builds no items.
     */
    private String[] texts = new String[0];
    private int[] icons = new int[0];
    private OnDrapDownMenuItemClickListener listener;

    public DrapDownMenu(Context context, int width, int height) {
        super(width, height);
        mContext = context;
        itemBox = new LinearLayout(context);
        itemBox.setOrientation(LinearLayout.VERTICAL);
        setContentView(itemBox);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Takes effect only at the next rebuild: setItemView, setItemDivider or a tap on another item.
     */
    public void setItemTextColor(int color) {
        itemTextColor = color;
    }

    public void setItemTextColorForNoclick(int color) {
        itemTextColorForNoclick = color;
    }

    /**
     * @param colorRes the colour resource of the lines between the items
     */
    public void setItemDivider(int colorRes) {
        dividerColorRes = colorRes;
        showItems();
    }

    public void setOnDrapDownMenuItemClickListener(OnDrapDownMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * @param contents the items' texts
     * @param iconIds  their icons, in the same order
     */
    public void setItemView(String[] contents, int[] iconIds) {
        texts = contents;
        icons = iconIds;
        showItems();
    }

    private void showItems() {
        itemBox.removeAllViews();
        // 12dp converted to pixels and rounded; for example, a density of 2.0 gives 24 pixels.
        int padding = Math.round(12 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 0; i < texts.length; i++) {
            // Dividers go only between items, never before the first, and a colour resource of 0
            // means no dividers at all.
            if (i > 0 && dividerColorRes != 0) {
                View divider = new View(mContext);
                divider.setBackgroundColor(mContext.getResources().getColor(dividerColorRes));
                // Each divider is one pixel tall and as wide as the menu.
                itemBox.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            TextView item = new TextView(mContext);
            item.setText(texts[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            item.setCompoundDrawablePadding(padding);
            // The icon array may be shorter than the texts; items past its end get no icon.
            if (i < icons.length) {
                item.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
            }
            item.setTextColor(i == chosen ? itemTextColorForNoclick : itemTextColor);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the current choice does nothing, and the listener is not called.
                    if (position == chosen) {
                        return;
                    }
                    chosen = position;
                    // The items are rebuilt before the listener runs, so the new colours are
                    // already set, and the view passed on is the tapped one, already removed from
                    // the box.
                    showItems();
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
            itemBox.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
