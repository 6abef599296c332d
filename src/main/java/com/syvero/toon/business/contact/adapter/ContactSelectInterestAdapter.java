package com.syvero.toon.business.contact.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.dto.card.TNPInterest;

import java.util.ArrayList;
import java.util.List;

/**
 * The interests a card can pick from, in a grid; a checked interest is shown selected. A tap
 * reports the position in the list shown (headers of a wrapper counted) to the item click
 * listener, which decides whether to select it.
 */
public class ContactSelectInterestAdapter extends RecyclerView.Adapter<ContactSelectInterestAdapter.Holder> {

    private final Context mContext;
    private final List<TNPInterest> mList;
    private AdapterView.OnItemClickListener mListener;

    public ContactSelectInterestAdapter(Context context, List<TNPInterest> list) {
        mContext = context;
        mList = list != null ? list : new ArrayList<TNPInterest>();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Checks the interest at the position, or unchecks it when it was checked.
     */
    public void selectInterest(int position) {
        if (position >= 0 && position < mList.size()) {
            TNPInterest interest = mList.get(position);
            interest.setCheck(!interest.isCheck());
            notifyItemChanged(position);
        }
    }

    /**
     * @return the checked interests, in list order
     */
    public List<TNPInterest> getSelectInterest() {
        List<TNPInterest> selected = new ArrayList<>();
        for (TNPInterest interest : mList) {
            if (interest.isCheck()) {
                selected.add(interest);
            }
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_select_interest, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TNPInterest interest = mList.get(position);
        holder.name.setText(interest.getName());
        holder.name.setSelected(interest.isCheck());
        holder.name.setBackgroundResource(interest.isCheck() ? R.drawable.shape_contact_import
                : R.drawable.shape_contact_import_disable);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(null, v, holder.getLayoutPosition(), holder.getItemId());
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_contact_select_interest_name);
        }
    }
}
