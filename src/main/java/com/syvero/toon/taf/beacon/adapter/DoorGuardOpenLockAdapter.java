/*
 * Feeds a list view of lock keys: each row shows the key's lock name and a state line picked from
 * its unlock status. getCount and getItem read the given list directly, so it must be non-null.
 */
package com.syvero.toon.taf.beacon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.taf.beacon.bean.TNPBeaconKeyListResult;

import java.util.List;

/**
 * Rows of the door-lock opener: each lock in reach that the user has a key for, with its unlock
 * state (tap to open, opening, opened).
 */
public class DoorGuardOpenLockAdapter extends BaseAdapter {

    private final Context mContext;
    private List<TNPBeaconKeyListResult> mData;

    public DoorGuardOpenLockAdapter(Context context, List<TNPBeaconKeyListResult> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Swaps the list reference only; the rows show the new data once notifyDataSetChanged is
     * called.
     */
    public void setData(List<TNPBeaconKeyListResult> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TNPBeaconKeyListResult getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and both texts are set again below, so no text of an earlier
        // lock stays on a row.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_door_guard_open_lock, null);
        }
        TNPBeaconKeyListResult key = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_door_guard_lock_name)).setText(key.getLockName());
        int state;
        // Status 1 maps to unlocking and 2 to unlocked; any other value, for example 0, shows tap
        // to unlock.
        if (key.getUnLockStatus() == 1) {
            state = R.string.door_guard_unlocking;
        } else if (key.getUnLockStatus() == 2) {
            state = R.string.door_guard_unlocked;
        } else {
            state = R.string.door_guard_tap_to_unlock;
        }
        ((TextView) convertView.findViewById(R.id.tv_door_guard_lock_state)).setText(state);
        return convertView;
    }
}
