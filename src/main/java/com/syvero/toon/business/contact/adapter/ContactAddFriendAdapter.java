/*
 * Feeds a RecyclerView with add-friend entries from a list that notifyData replaces whole. Binding
 * a row shows or hides its top gap from the entry's flag and sets the icon resource and the label.
 * It then attaches a click handler that forwards the row's current position to an
 * AdapterView.OnItemClickListener. getItem lets that listener turn the position back into an
 * entry.
 */
package com.syvero.toon.business.contact.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.contact.bean.ContactAddFrendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the add-friend screen: icon and label, with a gap above the first entry of each
 * group. A tap reports the entry's position to the item click listener (no parent is passed).
 */
public class ContactAddFriendAdapter extends RecyclerView.Adapter<ContactAddFriendAdapter.Holder> {

    private final Context mContext;
    private List<ContactAddFrendBean> mList;
    /**
     * Optional; while it is null, taps do nothing.
     */
    private AdapterView.OnItemClickListener mListener;

    public ContactAddFriendAdapter(Context context, List<ContactAddFrendBean> list) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        mList = list != null ? list : new ArrayList<ContactAddFrendBean>();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    public void notifyData(List<ContactAddFrendBean> list) {
        mList = list != null ? list : new ArrayList<ContactAddFrendBean>();
        notifyDataSetChanged();
    }

    /**
     * @return the entry at the position, or null outside the list
     */
    public ContactAddFrendBean getItem(int position) {
        // The range check lets a click handler look up a position that may no longer exist without
        // an IndexOutOfBoundsException.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_add_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ContactAddFrendBean bean = mList.get(position);
        // Set on every bind, in both directions, because a recycled holder may still show the gap
        // of the entry it held before.
        holder.gap.setVisibility(bean.isShowTopGap() ? View.VISIBLE : View.GONE);
        holder.icon.setImageResource(bean.getIcon());
        holder.name.setText(bean.getName());
        // A new listener is attached on each bind. It reads the holder's position at tap time, so
        // a row that has moved reports its current place. The id passed is RecyclerView.NO_ID,
        // since this adapter does not override getItemId.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(null, v, holder.getLayoutPosition(), holder.getItemId());
                }
            }
        });
    }

    /**
     * Looks up the three child views once for each created row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final View gap;
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            gap = itemView.findViewById(R.id.v_contact_add_friend_gap);
            icon = (ImageView) itemView.findViewById(R.id.iv_contact_add_friend_icon);
            name = (TextView) itemView.findViewById(R.id.tv_contact_add_friend_name);
        }
    }
}
