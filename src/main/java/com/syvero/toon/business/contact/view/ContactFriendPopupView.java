package com.syvero.toon.business.contact.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.toon.R;

/**
 * A panel at the bottom of the screen offering the given choices and a cancel button. Each
 * choice's button carries its index (0, 1, ...) as its tag and the cancel button -1; all of them
 * go to the given click listener, which dismisses the panel.
 */
public class ContactFriendPopupView extends PopupWindow {

    public ContactFriendPopupView(Activity activity, View.OnClickListener listener, String... choices) {
        super(View.inflate(activity, R.layout.view_contact_friend_popup, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        LinearLayout choiceLayout = (LinearLayout) getContentView().findViewById(R.id.ll_contact_friend_popup_choices);
        for (int i = 0; i < choices.length; i++) {
            TextView choice = (TextView) View.inflate(activity, R.layout.item_contact_friend_popup, null);
            choice.setText(choices[i]);
            choice.setTag(i);
            choice.setOnClickListener(listener);
            choiceLayout.addView(choice, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelSize(R.dimen.contact_item_height)));
        }
        View cancel = getContentView().findViewById(R.id.tv_contact_friend_popup_cancel);
        cancel.setTag(-1);
        cancel.setOnClickListener(listener);
    }
}
