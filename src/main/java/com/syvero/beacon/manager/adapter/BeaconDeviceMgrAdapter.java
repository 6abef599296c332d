/*
 * Feeds the device management list with bound beacons: it keeps the caller's list by reference and
 * fills each row with the device name and its Bluetooth address, using the same item_beacon_device
 * layout and view ids as the nearby-beacon rows.
 */
package com.syvero.beacon.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.beacon.R;
import com.syvero.beacon.manager.bean.TNPBeaconBoundDeviceListResult;

import java.util.List;

/**
 * Rows of the beacon device management list: each bound beacon's name and Bluetooth address.
 */
public class BeaconDeviceMgrAdapter extends BaseAdapter {

    private final Context mContext;
    private List<TNPBeaconBoundDeviceListResult> mData;

    public BeaconDeviceMgrAdapter(Context context, List<TNPBeaconBoundDeviceListResult> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Replaces the list without notifyDataSetChanged; the caller notifies for the rows to change.
     */
    public void setData(List<TNPBeaconBoundDeviceListResult> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TNPBeaconBoundDeviceListResult getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is given.
            convertView = View.inflate(mContext, R.layout.item_beacon_device, null);
        }
        TNPBeaconBoundDeviceListResult device = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_beacon_device_name)).setText(device.getDeviceName());
        ((TextView) convertView.findViewById(R.id.tv_beacon_device_info)).setText(device.getMac());
        return convertView;
    }
}
