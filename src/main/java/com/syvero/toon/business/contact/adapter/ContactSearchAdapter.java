/*
 * Backs a ListView of search results that may hold objects of any type. Only TNPFeed entries are
 * filled in: the title's first match of the key is coloured and the avatar is loaded through
 * AvatarUtils. Results are copied into a list the adapter owns, so setData can be called again for
 * each new search.
 */
package com.syvero.toon.business.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.AvatarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a contact search: each contact's avatar, and its name with the keyword marked.
 */
public class ContactSearchAdapter extends BaseAdapter {

    private final Context mContext;

    /**
     * The adapter's own copy. Clearing and refilling it does not touch the caller's list, and
     * later changes to that list do not show here.
     */
    private final List<Object> mData = new ArrayList<>();

    /**
     * A null or empty key leaves the titles uncoloured.
     */
    private String mSearchKey;

    public ContactSearchAdapter(Context context, List<Object> data, String searchKey, List<ContactFeed> allContactList) {
        mContext = context;
        // The constructor goes through setData, so a null list starts the adapter empty.
        setData(data, searchKey, allContactList);
    }

    /**
     * Shows the results of another search.
     */
    public void setData(List<Object> data, String searchKey, List<ContactFeed> allContactList) {
        // Clearing first means the new results replace the old ones rather than being appended.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mSearchKey = searchKey;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_contact_search, null);
        }
        // The child views are found again on each call, since no holder is kept in the view's tag.
        Object item = mData.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_contact_search_name);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_contact_search_avatar);
        if (item instanceof TNPFeed) {
            TNPFeed feed = (TNPFeed) item;
            // The highlight colour comes from the app's resources rather than the fixed colour
            // used in the card lists.
            name.setText(ContactFeedHolder.highlight(feed.getTitle(), mSearchKey,
                    mContext.getResources().getColor(R.color.chat_search_key)));
            AvatarUtils.showAvatar(mContext, feed.getFeedId(), null, feed.getAvatarId(), avatar);
        }
        return convertView;
    }
}
