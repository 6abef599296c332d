package com.syvero.toon.business.homepageround.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.bean.OpenSearchResponse;
import com.syvero.toon.common.utils.ViewHolder;

import java.util.List;

/**
 * Rows of the nearby place search, over the presenter's own list: a place (viewType 0) shows its
 * name, address and distance (none when unknown, below 0); a placeholder row (no network, nothing
 * found, no location) only its text.
 */
public class RoundSearchAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<OpenSearchResponse.DocsBean> mData;

    public RoundSearchAdapter(Context context, List<OpenSearchResponse.DocsBean> data) {
        mContext = context;
        mData = data;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_round_search, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.tv_round_name);
        TextView address = ViewHolder.get(convertView, R.id.tv_round_address);
        TextView distance = ViewHolder.get(convertView, R.id.tv_round_distance);
        OpenSearchResponse.DocsBean place = mData.get(position);
        if (place.getViewType() == 0) {
            address.setText(place.getAddress());
            name.setVisibility(View.VISIBLE);
            name.setText(place.getName());
            distance.setVisibility(place.getDistance() < 0 ? View.GONE : View.VISIBLE);
            distance.setText(distanceText(place.getDistance()));
        } else {
            address.setText(place.getInfo() != null ? place.getInfo() : place.getAddress());
            name.setVisibility(View.GONE);
            distance.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * @return the distance in metres as "120m", or from a kilometre on as "1.5km"
     */
    private String distanceText(double metres) {
        if (metres < 1000) {
            return mContext.getString(R.string.round_distance_m, (int) metres);
        }
        return mContext.getString(R.string.round_distance_km, metres / 1000);
    }
}
