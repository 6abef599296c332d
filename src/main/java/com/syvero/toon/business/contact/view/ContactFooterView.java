package com.syvero.toon.business.contact.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.R;

/**
 * The footer of a contact list: a line with the number of entries, hidden until the list shows
 * it.
 */
public class ContactFooterView extends LinearLayout {

    private final View mNumberLayout;
    private final TextView mNumberText;

    public ContactFooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_contact_footer, this);
        mNumberLayout = findViewById(R.id.ll_contact_footer_number);
        mNumberText = (TextView) findViewById(R.id.tv_contact_footer_number);
    }

    public View getNumberLayout() {
        return mNumberLayout;
    }

    public TextView getNumberText() {
        return mNumberText;
    }
}
