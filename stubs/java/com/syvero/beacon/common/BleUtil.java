package com.syvero.beacon.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the beacon kit's Bluetooth check (outside code): a beacon scan needs the
 * location permissions, and those are checked for real; the kit stand-in's radio (YlwlManager) is
 * always on, so nothing else can fail.
 */
public final class BleUtil {

    private static final String[] SCAN_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * The outcome of a check: exactly one of the three is called.
     */
    public interface BleCheckCallback {
        /** the permissions still to ask for */
        void checkPermission(String... permission);

        void checkFail(String failMsg);

        void checkOk();
    }

    private BleUtil() {
    }

    public static void checkBle(Activity activity, BleCheckCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : SCAN_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            callback.checkPermission(missing.toArray(new String[missing.size()]));
        } else {
            callback.checkOk();
        }
    }
}
