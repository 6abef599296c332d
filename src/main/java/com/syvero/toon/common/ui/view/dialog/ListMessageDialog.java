package com.syvero.toon.common.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.R;

/**
 * A box listing a few actions (such as "save phone" and "edit" after a long press on a row). A
 * tap on one goes to the ListMessageListener with the tapped row, whose tag is the action's index
 * (an Integer, in the order the labels were given) and whose text is its label; the listener
 * closes the box.
 */
public class ListMessageDialog extends Dialog {

    /**
     * Told which action was tapped.
     */
    public interface ListMessageListener {
        void onItemClickListener(View v);
    }

    public ListMessageDialog(Context context, final ListMessageListener listener, String... labels) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_list_message);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        LinearLayout items = (LinearLayout) findViewById(R.id.widget_list_message_items);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < labels.length; i++) {
            TextView row = (TextView) inflater.inflate(R.layout.widget_dialog_list_message_item, items, false);
            row.setText(labels[i]);
            row.setTag(i);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClickListener(v);
                    }
                }
            });
            items.addView(row);
        }
    }
}
