package com.syvero.toon.business.contact.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvero.toon.R;

/**
 * The menu under the group list's title bar: create a group or search groups.
 */
public class ContactGroupRightMenuPopWindow {

    private PopupWindow mPopupWindow;
    private View mAnchor;

    /**
     * What the user chose in the menu.
     */
    public interface ChooseOperationListener {
        void onCreateGroup();

        void onSearchGroup();
    }

    /**
     * @param anchor the title bar the menu drops from
     */
    public void init(Activity activity, View anchor, final ChooseOperationListener listener) {
        mAnchor = anchor;
        View content = View.inflate(activity, R.layout.view_contact_group_right_menu, null);
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        mPopupWindow.setOutsideTouchable(true);
        content.findViewById(R.id.tv_contact_group_menu_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                listener.onCreateGroup();
            }
        });
        content.findViewById(R.id.tv_contact_group_menu_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                listener.onSearchGroup();
            }
        });
    }

    /**
     * Shows the menu at the right end under the anchor.
     */
    public void showAsDown() {
        mPopupWindow.showAsDropDown(mAnchor, 0, 0, Gravity.END);
    }
}
