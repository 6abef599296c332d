package com.syvero.beacon.kit.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syvero.beacon.kit.data.BluetoothDeviceAndRssi;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the beacon kit's scanner (outside code; this JVM has no Bluetooth radio). It
 * finds no beacon unless told to: addDevice puts a beacon "in range". startScan reports each
 * beacon in range as new, then the whole list, on the main thread; stopScan ends the scan.
 */
public final class YlwlManager {

    private static final List<BluetoothDeviceAndRssi> IN_RANGE = new ArrayList<>();

    private static YlwlManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private YlwlManagerListener listener;

    private boolean scanning;

    private YlwlManager() {
    }

    public static synchronized YlwlManager getInstance(Context context) {
        if (instance == null) {
            instance = new YlwlManager();
        }
        return instance;
    }

    /** Puts a beacon in range of the stand-in. */
    public static synchronized void addDevice(BluetoothDeviceAndRssi device) {
        IN_RANGE.add(device);
    }

    /** Takes every beacon out of range. */
    public static synchronized void removeAllDevices() {
        IN_RANGE.clear();
    }

    public void setYlwlManagerListener(YlwlManagerListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        scanning = true;
        final ArrayList<BluetoothDeviceAndRssi> seen;
        synchronized (YlwlManager.class) {
            seen = new ArrayList<>(IN_RANGE);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!scanning || listener == null) {
                    return;
                }
                for (BluetoothDeviceAndRssi device : seen) {
                    listener.onNewBeacon(device);
                }
                listener.onUpdateBeacon(seen);
            }
        });
    }

    public void stopScan() {
        scanning = false;
        handler.removeCallbacksAndMessages(null);
    }
}
