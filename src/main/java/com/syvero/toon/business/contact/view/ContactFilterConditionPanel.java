/*
 * Wraps a focusable PopupWindow whose content is a FrameLayout that callers fill through
 * getContainer. It is shown full width under an anchor and as tall as its content. The white
 * background together with the outside-touchable flag lets a tap outside the panel dismiss it.
 */
package com.syvero.toon.business.contact.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A drop-down panel under its anchor whose content is put into its container; a tap outside
 * closes it.
 */
public class ContactFilterConditionPanel {

    private final FrameLayout mContainer;
    private final PopupWindow mPopupWindow;

    public ContactFilterConditionPanel(Context context) {
        mContainer = new FrameLayout(context);
        // The true flag makes the popup focusable, so it takes key and touch input while shown.
        mPopupWindow = new PopupWindow(mContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        mPopupWindow.setOutsideTouchable(true);
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    public void showAsDropDown(android.view.View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
