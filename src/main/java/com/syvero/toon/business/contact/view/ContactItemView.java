/*
 * Inflates the category filter layout and keeps its list and clear views for callers. getListView
 * and getClear return null until createContentView has run, and each later call inflates a new
 * layout and replaces all three references.
 */
package com.syvero.toon.business.contact.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.syvero.toon.R;

/**
 * The content of the contact category drop-down: the list of categories and a clear action
 * (id tv_clear).
 */
public class ContactItemView {

    private final Context mContext;
    private View mContentView;
    private ListView mListView;
    private View mClear;

    public ContactItemView(Context context) {
        mContext = context;
    }

    public View createContentView() {
        mContentView = View.inflate(mContext, R.layout.view_contact_item_filter, null);
        mListView = (ListView) mContentView.findViewById(R.id.lv_contact_item_filter);
        mClear = mContentView.findViewById(R.id.tv_clear);
        return mContentView;
    }

    public ListView getListView() {
        return mListView;
    }

    public View getClear() {
        return mClear;
    }
}
