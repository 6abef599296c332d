package com.dh.bluelock.callback;

import com.dh.bluelock.object.LEDevice;

/**
 * Plain stand-in for the Bluetooth lock SDK's result callback (outside code): what a scan, a
 * connection, an open and a configuration step report. A result of 0 is success.
 */
public interface BlueLockPubCallBack {

    void scanDeviceCallBack(LEDevice leDevice, int result, int rssi);

    void scanDeviceEndCallBack(int result);

    void servicefoundCallBack(int result, int status);

    void connectDeviceCallBack(int result, int status);

    /**
     * @param strings the first is the id (hex) of the lock that answered
     */
    void openCloseDeviceCallBack(int result, int battery, String... strings);

    void readVerInfoCallBack(int result, String hwVersion, String swVersion, int configFlag);

    void readDeviceConfigCallBack(int result, int advTime, int disconnectTime, int txPower, int activeTime);

    void modifyDevicePasswordCallBack(int result);

    void setDeviceConfigCallBack(int result);
}
