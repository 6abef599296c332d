package com.syvero.beacon.manager.bean;

/**
 * One beacon device bound to the user, as listed on the device management screen: its name, its
 * Bluetooth address and the card (feedId) it is bound to.
 */
public class TNPBeaconBoundDeviceListResult {

    private String deviceName;
    private String mac;
    private String feedId;

    public String getDeviceName() {
        return deviceName;
    }

    public String getMac() {
        return mac;
    }

    public String getFeedId() {
        return feedId;
    }
}
