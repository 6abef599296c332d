/*
 * Feeds a ListView with nearby beacons: it keeps the caller's list by reference and fills each
 * row, reused when the list recycles one, with the device's name and a line built from its UUID
 * and RSSI through the beacon_device_uuid_rssi string.
 */
package com.syvero.beacon.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.beacon.R;
import com.syvero.beacon.kit.data.BluetoothDeviceAndRssi;

import java.util.ArrayList;

/**
 * Rows of the nearby-beacon list: each beacon's name, and its UUID with its signal strength.
 */
public class BeaconAroundDeviceAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<BluetoothDeviceAndRssi> mData;

    public BeaconAroundDeviceAdapter(Context context, ArrayList<BluetoothDeviceAndRssi> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Swaps in a new list without notifyDataSetChanged, so the rows change only once the caller
     * notifies or the list redraws.
     */
    public void setData(ArrayList<BluetoothDeviceAndRssi> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BluetoothDeviceAndRssi getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a missing one is inflated.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_beacon_device, null);
        }
        BluetoothDeviceAndRssi device = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_beacon_device_name)).setText(device.getName());
        ((TextView) convertView.findViewById(R.id.tv_beacon_device_info)).setText(
                mContext.getString(R.string.beacon_device_uuid_rssi, device.getUuid(), device.getRssi()));
        return convertView;
    }
}
