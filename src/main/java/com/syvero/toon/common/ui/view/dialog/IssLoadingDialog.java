package com.syvero.toon.common.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.syvero.toon.R;

/**
 * The small waiting box shown while a page loads or sends: a spinner over a line of text
 * ("loading" unless show is given another).
 */
public class IssLoadingDialog extends Dialog {

    private final TextView mText;

    public IssLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_loading);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setCanceledOnTouchOutside(false);
        mText = (TextView) findViewById(R.id.widget_loading_text);
    }

    @Override
    public void show() {
        show(getContext().getString(R.string.loading));
    }

    public void show(String content) {
        mText.setText(content);
        super.show();
    }
}
