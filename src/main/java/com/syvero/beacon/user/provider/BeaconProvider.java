package com.syvero.beacon.user.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvero.beacon.manager.view.BeaconDeviceMgrActivity;
import com.syvero.toon.taf.beacon.activity.DoorGuardMainActivity;

/**
 * The beacon screens that other modules open by route (toon://beaconProvider): beacon device
 * management, and the door-lock opener, which both the touch entry (hold the phone to the lock)
 * and the shake entry lead to: it scans at once and opens the one lock in reach by itself.
 */
public class BeaconProvider {

    public void openBeaconTouchTouchActivity(Context context) {
        start(context, DoorGuardMainActivity.class);
    }

    public void openBeaconShakeShakeActivity(Context context) {
        start(context, DoorGuardMainActivity.class);
    }

    public void openBeacon(Context context) {
        start(context, BeaconDeviceMgrActivity.class);
    }

    private static void start(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
