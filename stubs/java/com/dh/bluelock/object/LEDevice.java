package com.dh.bluelock.object;

/**
 * Plain stand-in for the Bluetooth lock SDK's device (outside code): one lock found by a scan, by
 * its id (upper-case hex) and its type ("05" is a door lock).
 */
public class LEDevice {

    private final String deviceId;
    private final String deviceType;

    public LEDevice(String deviceId, String deviceType) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
