/*
 * Backs the filter drop-down's list of categories. mIndex holds a category id, not a row position,
 * and getView marks a row selected when its bean's id equals it. setNotifyData swaps the list and
 * the selection together in one redraw.
 */
package com.syvero.toon.business.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.contact.bean.ContactItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact categories of the filter drop-down; the category whose id is the index is shown
 * selected.
 */
public class ContactMainDetailFragmentAdapter extends BaseAdapter {

    private final Context mContext;
    private List<ContactItemBean> mList;
    /**
     * For example, with ids 0, 3, 5 and mIndex 3 the second row is selected. An id that no row has
     * selects none.
     */
    private int mIndex;

    public ContactMainDetailFragmentAdapter(Context context, List<ContactItemBean> list, int index) {
        mContext = context;
        mList = list != null ? list : new ArrayList<ContactItemBean>();
        mIndex = index;
    }

    public void setNotifyData(List<ContactItemBean> list, int index) {
        mList = list != null ? list : new ArrayList<ContactItemBean>();
        mIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Shows the category with this id selected.
     */
    public void setIndex(int index) {
        mIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ContactItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the category's own id, the same value mIndex is compared to.
        return mList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_filter, parent, false);
        }
        // Looked up on every call, since no holder is kept in the view's tag.
        TextView name = (TextView) convertView.findViewById(R.id.tv_contact_filter_name);
        ContactItemBean item = mList.get(position);
        name.setText(item.getName());
        // Set for every row, true or false, so a recycled view does not keep the selection of the
        // row it showed before.
        name.setSelected(item.getId() == mIndex);
        return convertView;
    }
}
