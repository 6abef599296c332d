package com.syvero.toon.common.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syvero.toon.R;

/**
 * A question box: a title, a message and the buttons cancel and confirm. Either button closes
 * the box and tells the DialogViews_ask (doCancel or doOk).
 */
public class DialogViewsTypeAsk extends Dialog {

    /**
     * Told which button of the box was pressed.
     */
    public interface DialogViews_ask {
        void doOk();

        void doCancel();
    }

    /**
     * @param title shown above the message; none when empty
     */
    public DialogViewsTypeAsk(Context context, String title, String message, final DialogViews_ask callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_ask);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        TextView titleView = (TextView) findViewById(R.id.widget_ask_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) findViewById(R.id.widget_ask_message)).setText(message);
        findViewById(R.id.widget_ask_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.doOk();
                }
            }
        });
        findViewById(R.id.widget_ask_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.doCancel();
                }
            }
        });
    }
}
