/*
 * Feeds a RecyclerView with cards grouped by letter and binds each row through the shared
 * ContactFeedHolder. A row shows its section letter only when the letter differs from the row
 * above, so each letter appears once only if the list arrives grouped by section. Display flags
 * and the search key are held here and applied on the next bind. Each setter triggers a full
 * redraw.
 */
package com.syvero.toon.business.contact.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact list in letter sections (the cards come ordered by ContactToolUtil.formatTNPFeed).
 * Taps and long presses report the row's position to the listeners (no parent is passed).
 */
public class ContactLetterAdapter extends RecyclerView.Adapter<ContactLetterAdapter.Holder> {

    private final Context mContext;
    private List<TNPFeed> mList;
    /**
     * Off by default, so rows get no pressed background until setChangeBackground(true) is called.
     */
    private boolean mChangeBackground;
    /**
     * The search key is coloured only while this is on. With highlighting off, the key is kept but
     * ignored.
     */
    private boolean mSearchHighLight;
    private String mSearchKey;
    private AdapterView.OnItemClickListener mClickListener;
    private AdapterView.OnItemLongClickListener mLongClickListener;

    public ContactLetterAdapter(Context context, List<TNPFeed> list) {
        mContext = context;
        // A null list becomes an empty one, so counting and binding never see null.
        mList = list != null ? list : new ArrayList<TNPFeed>();
    }

    /**
     * Whether rows show the pressed-state background.
     */
    public void setChangeBackground(boolean changeBackground) {
        mChangeBackground = changeBackground;
        notifyDataSetChanged();
    }

    /**
     * Whether the search key is coloured in the titles.
     */
    public void setSearchHighLight(boolean searchHighLight) {
        mSearchHighLight = searchHighLight;
        notifyDataSetChanged();
    }

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
        notifyDataSetChanged();
    }

    public void replaceList(List<TNPFeed> list) {
        mList = list != null ? list : new ArrayList<TNPFeed>();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy. Changing it without a notify call leaves the
     * shown rows out of step with the data.
     */
    public List<TNPFeed> getList() {
        return mList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Passing the previous card lets the holder decide the section header. Position 0 gets
        // null and so always shows its letter. For example, cards in sections A, B, B show a
        // header on the first and second rows only.
        holder.feed.bind(mList.get(position), position > 0 ? mList.get(position - 1) : null, true,
                mSearchHighLight ? mSearchKey : null, mChangeBackground);
        // Clicks are taken on the holder's row view. The position is read when the tap happens, so
        // a row that has moved since binding reports where it is now.
        holder.feed.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(null, v, holder.getLayoutPosition(), holder.getItemId());
                }
            }
        });
        holder.feed.row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when no listener is set, so the long press is not consumed and the
                // view's default handling continues.
                return mLongClickListener != null
                        && mLongClickListener.onItemLongClick(null, v, holder.getLayoutPosition(), holder.getItemId());
            }
        });
    }

    /**
     * Wraps the shared holder so the same view lookups serve this RecyclerView and the ListView
     * adapters.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ContactFeedHolder feed;

        Holder(View itemView) {
            super(itemView);
            feed = new ContactFeedHolder(itemView);
        }
    }
}
