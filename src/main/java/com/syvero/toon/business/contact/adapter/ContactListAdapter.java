/*
 * Backs a ListView of cards of any TNPFeed subtype, drawing each through the shared
 * ContactFeedHolder without sections or pressed background. Besides the usual adapter calls it
 * offers setScrollSection, which maps a section letter to the first matching row by checking the
 * cards in order.
 */
package com.syvero.toon.business.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvero.toon.R;
import com.syvero.toon.business.contact.util.ContactToolUtil;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of cards for a ListView: avatar, title and subtitle, with the search key coloured in the
 * titles when highlighting is on.
 */
public class ContactListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The wildcard type lets a list of any card subtype be passed in. Items are read as TNPFeed,
     * and the adapter never adds to the list.
     */
    private List<? extends TNPFeed> mList;
    private boolean mSearchHighLight;
    private String mSearchKey;

    public ContactListAdapter(Context context, List<? extends TNPFeed> list) {
        mContext = context;
        // A null list becomes an empty one, so count and scan return nothing instead of failing.
        mList = list != null ? list : new ArrayList<TNPFeed>();
    }

    public void setData(List<? extends TNPFeed> list) {
        mList = list != null ? list : new ArrayList<TNPFeed>();
        notifyDataSetChanged();
    }

    public void setSearchHighLight(boolean searchHighLight) {
        mSearchHighLight = searchHighLight;
        notifyDataSetChanged();
    }

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
        notifyDataSetChanged();
    }

    /**
     * @return the position of the first card in the letter section, or -1 when none is in it
     */
    public int setScrollSection(String section) {
        // Scans from the top, so the first match wins: sections A, A, B, B with "B" give 2. It
        // makes one getSection call per card up to the match.
        for (int i = 0; i < mList.size(); i++) {
            if (ContactToolUtil.getSection(mList.get(i)).equals(section)) {
                return i;
            }
        }
        return -1;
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
        // The position serves as the id, so ids shift when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactFeedHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_feed, parent, false);
            holder = new ContactFeedHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactFeedHolder) convertView.getTag();
        }
        // The key is passed only while highlighting is on. A null or empty key leaves the title
        // unchanged.
        holder.bind(mList.get(position), null, false, mSearchHighLight ? mSearchKey : null, false);
        return convertView;
    }
}
