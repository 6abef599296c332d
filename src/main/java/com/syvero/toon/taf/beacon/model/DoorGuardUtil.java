package com.syvero.toon.taf.beacon.model;

import com.dh.bluelock.imp.BlueLockPub;
import com.dh.bluelock.object.LEDevice;
import com.syvero.toon.core.utils.AppContextUtils;

/**
 * The door-lock SDK as the app uses it: one instance, set up by init(); results go to the
 * callback set last.
 */
public final class DoorGuardUtil {

    private static final DoorGuardUtil INSTANCE = new DoorGuardUtil();

    private BlueLockPub blueLockPub;

    private DoorGuardUtil() {
    }

    public static DoorGuardUtil getInstance() {
        return INSTANCE;
    }

    /**
     * @return value in upper-case hex, padded with leading zeros to length digits
     */
    public static String IntToHexStr(int value, int length) {
        StringBuilder hex = new StringBuilder(Integer.toHexString(value).toUpperCase());
        while (hex.length() < length) {
            hex.insert(0, '0');
        }
        return hex.toString();
    }

    public void init() {
        blueLockPub = BlueLockPub.bleLockInit(AppContextUtils.getAppContext());
    }

    /**
     * @param callBack where results go from now on; null drops them
     */
    public void setResultCallBack(DoorGuardCallBack callBack) {
        blueLockPub.setResultCallBack(callBack);
    }

    /**
     * Scans for locks; each found is reported, then the end after scanTime ms.
     */
    public void scanDevice(int scanTime) {
        blueLockPub.scanDevice(scanTime);
    }

    public void setLockMode(int lockMode) {
        blueLockPub.setLockMode(lockMode);
    }

    /**
     * @param password the admin password, 8 hex digits
     */
    public void oneKeyOpenDevice(LEDevice device, String deviceId, String password) {
        blueLockPub.oneKeyOpenDevice(device, deviceId, password);
    }

    /**
     * Opens the lock as the user with the attendance number userId (6 hex digits).
     */
    public void oneKeyOpenDeviceUserId(LEDevice device, String deviceId, String password, String userId, String extra) {
        blueLockPub.oneKeyOpenDeviceUserId(device, deviceId, password, userId, extra);
    }

    public void readDeviceConfig(LEDevice device, String deviceId, String password) {
        blueLockPub.readDeviceConfig(device, deviceId, password);
    }

    public void setDeviceConfig(LEDevice device, String deviceId, String password, int advTime,
                                int disconnectTime, int txPower, int activeTime) {
        blueLockPub.setDeviceConfig(device, deviceId, password, advTime, disconnectTime, txPower, activeTime);
    }

    public void disconnectDevice(LEDevice device) {
        blueLockPub.disconnectDevice(device);
    }
}
