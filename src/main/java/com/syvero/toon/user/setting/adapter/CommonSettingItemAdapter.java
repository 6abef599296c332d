package com.syvero.toon.user.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.user.TNPUserCommonSettingItem;

import java.util.List;

/**
 * The rows of a settings list (common settings, about): each row's name, with a gap above a row
 * whose show flag is set; a tap goes to the listener with the row's position.
 */
public class CommonSettingItemAdapter extends RecyclerView.Adapter<CommonSettingItemAdapter.ItemHolder> {

    /**
     * Told of a tap on a row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context mContext;
    private final List<TNPUserCommonSettingItem> mItems;
    private final OnItemClickListener mListener;

    public CommonSettingItemAdapter(Context context, List<TNPUserCommonSettingItem> items, OnItemClickListener listener) {
        mContext = context;
        mItems = items;
        mListener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_common_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        TNPUserCommonSettingItem item = mItems.get(position);
        holder.name.setText(item.getName());
        holder.gap.setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * The views of one row.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final View gap;
        final View row;
        final TextView name;

        ItemHolder(View itemView) {
            super(itemView);
            gap = itemView.findViewById(R.id.v_setting_item_gap);
            row = itemView.findViewById(R.id.rl_setting_item);
            name = (TextView) itemView.findViewById(R.id.tv_setting_item_name);
        }
    }
}
