package com.syvero.toon.business.trends.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvero.toon.R;

/**
 * The tip shown the first time a trend is written: a long tap on an item moves it. A tap on the
 * tip closes it.
 */
public class PublishFirstTipView extends PopupWindow {

    public PublishFirstTipView(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.view_publish_first_tip, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
