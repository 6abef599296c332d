package com.syvero.beacon.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.beacon.R;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;

/**
 * Cells of the beacon card picker: each card's title, marked when it is chosen. When the picker
 * is opened to create something (isCreated) no card shows as chosen.
 */
public class BeaconChooseCardAdapter extends BaseAdapter {

    private final Context mContext;
    private final boolean mIsCreated;
    private List<TNPFeed> mFeeds;
    private List<Boolean> mChosen;

    public BeaconChooseCardAdapter(Context context, List<TNPFeed> feeds, List<Boolean> chosen, boolean isCreated) {
        mContext = context;
        mFeeds = feeds;
        mChosen = chosen;
        mIsCreated = isCreated;
    }

    /**
     * Shows the cards and their chosen marks anew.
     */
    public void setNotifyDatas(List<TNPFeed> feeds, List<Boolean> chosen) {
        mFeeds = feeds;
        mChosen = chosen;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFeeds.size();
    }

    @Override
    public TNPFeed getItem(int position) {
        return mFeeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_beacon_choose_card, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_beacon_card_title)).setText(getItem(position).getTitle());
        boolean chosen = !mIsCreated && mChosen.get(position);
        convertView.findViewById(R.id.iv_beacon_card_check).setVisibility(chosen ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
