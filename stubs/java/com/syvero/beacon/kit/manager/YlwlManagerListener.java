package com.syvero.beacon.kit.manager;

import com.syvero.beacon.kit.data.BluetoothDeviceAndRssi;

import java.util.ArrayList;

/**
 * Plain stand-in for the beacon kit's scan listener (outside code): the beacons a scan sees, and
 * the connection state of one of them.
 */
public interface YlwlManagerListener {

    void onServiceDiscovery(int status);

    /**
     * @param list every beacon the scan sees now
     */
    void onUpdateBeacon(ArrayList<BluetoothDeviceAndRssi> list);

    void onNewBeacon(BluetoothDeviceAndRssi iBeacon);

    void onNewBeaconDataChang(BluetoothDeviceAndRssi iBeacon);

    void onConnect(BluetoothDeviceAndRssi iBeacon);

    void onDisconnect(BluetoothDeviceAndRssi iBeacon);
}
