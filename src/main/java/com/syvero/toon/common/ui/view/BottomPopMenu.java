package com.syvero.toon.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.toon.R;

import java.util.List;

/**
 * A menu that rises from the bottom of the screen: one row per choice, then a cancel row. A tap on
 * a choice goes to the listener with the choice's position (the menu stays open until the
 * listener dismisses it); cancel, or a tap outside, closes it. The rows are made with the context
 * given, so a row's getContext() is the caller's activity.
 */
public class BottomPopMenu {

    private final Context mContext;

    private final PopupWindow mWindow;

    /**
     * @param warn whether the choices are drawn in the warning colour, for a destructive choice
     */
    public BottomPopMenu(Context context, List<String> items, AdapterView.OnItemClickListener listener, final boolean warn) {
        mContext = context;
        View content = LayoutInflater.from(context).inflate(R.layout.widget_bottom_pop_menu, null);
        ListView list = (ListView) content.findViewById(R.id.widget_pop_menu_list);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.widget_bottom_pop_menu_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(mContext.getResources().getColor(warn ? R.color.widget_warn_text : R.color.widget_text));
                return row;
            }
        });
        list.setOnItemClickListener(listener);
        content.findViewById(R.id.widget_pop_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setOutsideTouchable(true);
    }

    public void show() {
        View anchor = ((Activity) mContext).getWindow().getDecorView();
        mWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
