/*
 * Binds TNPUserCollection entries into RecyclerView rows. Each bind fills four labels and installs
 * fresh click and long-click handlers for that holder. The list is held by reference, and setData
 * swaps it and redraws every row. kindName turns the raw objectType into display text, and day
 * does the same for the timestamp string.
 */
package com.syvero.toon.user.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.user.TNPUserCollection;
import com.syvero.toon.user.setting.config.SettingConfigs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of the collection list (old collection types): the kind, the title, the subtitle and
 * the day it was collected. Taps and long presses go to the AdapterView listeners with a null
 * parent and the row's position.
 */
public class MyCollectionAdapter extends RecyclerView.Adapter<MyCollectionAdapter.CollectionHolder> {

    private final Context mContext;
    /**
     * Shared with whoever passed it in, so changes made to that list appear in a row only when the
     * row is bound again.
     */
    private List<TNPUserCollection> mList;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;

    public MyCollectionAdapter(Context context, List<TNPUserCollection> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /**
     * There is no bounds check, so a position outside the list fails inside List.get.
     */
    public TNPUserCollection getItem(int position) {
        return mList.get(position);
    }

    /**
     * Shows list instead.
     */
    public void setData(List<TNPUserCollection> list) {
        // Replaces the reference rather than the contents, and redraws every row because no finer
        // change is known.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public CollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectionHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(final CollectionHolder holder, int position) {
        TNPUserCollection collection = mList.get(position);
        holder.type.setText(kindName(mContext, collection.getObjectType()));
        holder.title.setText(collection.getTitle());
        holder.subtitle.setText(collection.getSubtitle());
        holder.time.setText(day(collection.getCreateTime()));
        // Handlers are set on every bind so they capture this holder. The position is read at tap
        // time, so it reflects inserts and removals made since the bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The parent argument is always null, and the id is RecyclerView.NO_ID because
                    // this adapter declares no stable ids, so listeners can rely only on the view
                    // and the position.
                    onItemClickListener.onItemClick(null, v, holder.getAdapterPosition(), holder.getItemId());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener the long press returns false, so it is not consumed.
                return onItemLongClickListener != null
                        && onItemLongClickListener.onItemLongClick(null, v, holder.getAdapterPosition(), holder.getItemId());
            }
        });
    }

    /**
     * @return the name of a kind of collected object
     */
    public static String kindName(Context context, String objectType) {
        // Calling equals on the constant means a null objectType falls through to the "other"
        // label instead of failing.
        if (SettingConfigs.TYPE_MY_COLLECTION_CARD.equals(objectType)) {
            return context.getString(R.string.card);
        } else if (SettingConfigs.TYPE_MY_COLLECTION_GROUP.equals(objectType)) {
            return context.getString(R.string.contact_group);
        }
        return context.getString(R.string.setting_collection_other);
    }

    private static String day(String createTime) {
        // Blank or non-numeric times show as an empty string.
        if (TextUtils.isEmpty(createTime) || !TextUtils.isDigitsOnly(createTime)) {
            return "";
        }
        // The digits are read as milliseconds since the epoch and shown as a day in the device's
        // time zone: "86400000" shows as 1970-01-02 where the zone is UTC.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(Long.parseLong(createTime)));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The views of one row.
     */
    static class CollectionHolder extends RecyclerView.ViewHolder {
        final TextView type;
        final TextView title;
        final TextView subtitle;
        final TextView time;

        CollectionHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.tv_collection_type);
            title = (TextView) itemView.findViewById(R.id.tv_collection_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_collection_subtitle);
            time = (TextView) itemView.findViewById(R.id.tv_collection_time);
        }
    }
}
