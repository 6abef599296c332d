/*
 * Feeds a RecyclerView with the right-menu entries, one label per row, from a list that
 * setNotifyData replaces whole. Each bind attaches a click handler that forwards the row's current
 * position to an AdapterView.OnItemClickListener. getItem lets that listener turn the position
 * back into an entry.
 */
package com.syvero.toon.business.contact.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.contact.bean.ContactRightMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the contacts' right menu, one label each. A tap reports the entry's position to
 * the item click listener (no parent is passed).
 */
public class ContactRightListViewAdapter extends RecyclerView.Adapter<ContactRightListViewAdapter.Holder> {

    private final Context mContext;
    private List<ContactRightMenuBean> mList;
    /**
     * Optional; while it is null, taps do nothing.
     */
    private AdapterView.OnItemClickListener mListener;

    public ContactRightListViewAdapter(Context context, List<ContactRightMenuBean> list) {
        mContext = context;
        // A null list becomes an empty one, so counting and binding never see null.
        mList = list != null ? list : new ArrayList<ContactRightMenuBean>();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    public void setNotifyData(List<ContactRightMenuBean> list) {
        mList = list != null ? list : new ArrayList<ContactRightMenuBean>();
        notifyDataSetChanged();
    }

    /**
     * @return the entry at the position, or null outside the list
     */
    public ContactRightMenuBean getItem(int position) {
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
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_right_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(mList.get(position).getName());
        // A new listener is attached on each bind. It reads the position at tap time, so a moved
        // row reports its current place. The id passed is RecyclerView.NO_ID, since getItemId is
        // not overridden.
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
     * Looks up the label once for each created row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_contact_right_menu_name);
        }
    }
}
