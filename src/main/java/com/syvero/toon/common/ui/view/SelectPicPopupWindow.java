package com.syvero.toon.common.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvero.toon.R;

/**
 * The bottom menu for getting a picture: take a photo (R.id.btn_takepic), pick one from the album
 * (R.id.btn_picalbum) or cancel. A choice closes the menu and goes to the caller's click listener,
 * which tells them apart by the view's id.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity activity, final View.OnClickListener itemsOnClick) {
        super(LayoutInflater.from(activity).inflate(R.layout.widget_select_pic_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View.OnClickListener choice = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (v.getId() != R.id.widget_select_pic_cancel && itemsOnClick != null) {
                    itemsOnClick.onClick(v);
                }
            }
        };
        getContentView().findViewById(R.id.btn_takepic).setOnClickListener(choice);
        getContentView().findViewById(R.id.btn_picalbum).setOnClickListener(choice);
        getContentView().findViewById(R.id.widget_select_pic_cancel).setOnClickListener(choice);
    }
}
