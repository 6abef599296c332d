package com.syvero.toon.business.contact.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of found or listed cards and groups (TNPFeed items; other items show as plain text),
 * under an optional title line, with the search key coloured in the titles. A tap reports the
 * item's position in the list to the item click listener (no parent is passed).
 */
public class ContactSearchAdapter_new extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ITEM = 2;

    private final Context mContext;
    private List<Object> mList;
    private String mSearchKey;
    private String mTitle;
    private boolean mChangeBackground;
    private AdapterView.OnItemClickListener mListener;

    /**
     * @param data      the items, or null for none
     * @param searchKey the text to colour in the titles, or null
     * @param title     the line shown above the items, or null for none
     */
    public ContactSearchAdapter_new(Context context, List<Object> data, String searchKey, String title) {
        mContext = context;
        mList = data != null ? data : new ArrayList<Object>();
        mSearchKey = searchKey;
        mTitle = title;
    }

    public void setData(List<Object> data, String searchKey, String title) {
        mList = data != null ? data : new ArrayList<Object>();
        mSearchKey = searchKey;
        mTitle = title;
        notifyDataSetChanged();
    }

    public void setChangeBackground(boolean changeBackground) {
        mChangeBackground = changeBackground;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * @return the item at the position of the list (the title line not counted), or null
     */
    public Object getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    private int titleCount() {
        return TextUtils.isEmpty(mTitle) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return titleCount() + mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < titleCount() ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_search_title, parent, false));
        }
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).title.setText(mTitle);
            return;
        }
        final int index = position - titleCount();
        Object item = mList.get(index);
        TNPFeed feed;
        if (item instanceof TNPFeed) {
            feed = (TNPFeed) item;
        } else {
            feed = new TNPFeed();
            feed.setTitle(String.valueOf(item));
        }
        ContactFeedHolder row = ((Holder) holder).feed;
        row.bind(feed, null, false, mSearchKey, mChangeBackground);
        row.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(null, v, holder.getLayoutPosition() - titleCount(), holder.getItemId());
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ContactFeedHolder feed;

        Holder(View itemView) {
            super(itemView);
            feed = new ContactFeedHolder(itemView);
        }
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_contact_search_title);
        }
    }
}
