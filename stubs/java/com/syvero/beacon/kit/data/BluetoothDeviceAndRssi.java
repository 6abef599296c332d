package com.syvero.beacon.kit.data;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Plain stand-in for the beacon kit's scan entry (outside code): one iBeacon seen nearby, by its
 * Bluetooth address, name, the UUID it advertises and its signal strength.
 */
public class BluetoothDeviceAndRssi {

    private final String mac;
    private final String name;
    private final String uuid;
    private final int rssi;

    public BluetoothDeviceAndRssi(String mac, String name, String uuid, int rssi) {
        this.mac = mac;
        this.name = name;
        this.uuid = uuid;
        this.rssi = rssi;
    }

    /**
     * @return the device at this entry's address ("AA:BB:CC:DD:EE:FF")
     */
    public BluetoothDevice getBluetoothdevice() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public int getRssi() {
        return rssi;
    }
}
