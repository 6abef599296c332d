package com.syvero.toon.taf.beacon.bean;

/**
 * One door key of the user: the lock (its id and name) and its device (device id in decimal), the
 * device admin password, attendance type and number (type "1" opens with the attendance number),
 * and unLockStatus, the unlock state shown (0 idle, 1 unlocking, 2 unlocked).
 */
public class TNPBeaconKeyListResult {

    private String lockName;
    private String deviceId;
    private String deviceAdminPWD;
    private String lockId;
    private String attendType;
    private String attendNo;
    private int unLockStatus;

    public String getLockName() {
        return lockName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceAdminPWD() {
        return deviceAdminPWD;
    }

    public String getLockId() {
        return lockId;
    }

    public String getAttendType() {
        return attendType;
    }

    public String getAttendNo() {
        return attendNo;
    }

    public int getUnLockStatus() {
        return unLockStatus;
    }

    public void setUnLockStatus(int unLockStatus) {
        this.unLockStatus = unLockStatus;
    }
}
