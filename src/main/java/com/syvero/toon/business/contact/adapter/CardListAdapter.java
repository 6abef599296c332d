/*
 * Backs a ListView for picking one of the user's cards. Each row is drawn by the shared
 * ContactFeedHolder with no letter section and no highlight, but with the pressed-state
 * background. A null list is kept as an empty one, so getCount returns 0 instead of failing.
 */
package com.syvero.toon.business.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * My staff and organisation cards in a list, for choosing one of them.
 */
public class CardListAdapter extends BaseAdapter {

    private final Context mContext;
    private List<TNPFeed> mList;

    public CardListAdapter(Context context, List<TNPFeed> list) {
        mContext = context;
        mList = list != null ? list : new ArrayList<TNPFeed>();
    }

    /**
     * Replaces the list reference outright and redraws; a null list empties the adapter.
     */
    public void setNotifyData(List<TNPFeed> list) {
        mList = list != null ? list : new ArrayList<TNPFeed>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TNPFeed getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactFeedHolder holder;
        // A row is inflated only when there is no recycled view. The holder is stored in the
        // view's tag, so a recycled row skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_feed, parent, false);
            holder = new ContactFeedHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactFeedHolder) convertView.getTag();
        }
        holder.bind(mList.get(position), null, false, null, true);
        return convertView;
    }
}
