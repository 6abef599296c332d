package com.dh.bluelock.imp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the Bluetooth lock SDK (outside code; this JVM has no Bluetooth radio). It
 * finds no lock unless told to: addDevice puts a lock "in range" with its admin password (8 hex
 * digits). A scan reports every lock in range, then its end after the scan time. An open
 * succeeds (0) when the password matches the lock's, answers 4 (no permission) when it does
 * not, and a lock out of range fails to connect (1). Results arrive on the main thread, as the
 * SDK posts them.
 */
public final class BlueLockPub {

    /** result of a connection that could not be made */
    public static final int RESULT_CONNECT_FAILED = 1;
    /** result of an open with a wrong password */
    public static final int RESULT_NO_PERMISSION = 4;

    private static final int BATTERY = 100;

    private static final class Lock {
        final LEDevice device;
        final String password;
        final int rssi;
        int[] config = {500, 10, 0, 300};
        final List<String> openedBy = new ArrayList<>();

        Lock(LEDevice device, String password, int rssi) {
            this.device = device;
            this.password = password;
            this.rssi = rssi;
        }
    }

    private static final Map<String, Lock> LOCKS = new LinkedHashMap<>();

    private static BlueLockPub instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private BlueLockPubCallBack callBack;

    private int lockMode;

    private BlueLockPub() {
    }

    public static synchronized BlueLockPub bleLockInit(Context context) {
        if (instance == null) {
            instance = new BlueLockPub();
        }
        return instance;
    }

    /**
     * Puts a lock in range of the stand-in.
     *
     * @param password its admin password, 8 hex digits
     */
    public static synchronized void addDevice(LEDevice device, String password, int rssi) {
        LOCKS.put(device.getDeviceId(), new Lock(device, password, rssi));
    }

    /** Takes every lock out of range. */
    public static synchronized void removeAllDevices() {
        LOCKS.clear();
    }

    /**
     * @return the user numbers (hex, "" for an open without one) the lock was opened with, in order
     */
    public static synchronized List<String> getOpenings(String deviceId) {
        Lock lock = LOCKS.get(deviceId);
        return lock == null ? new ArrayList<String>() : new ArrayList<>(lock.openedBy);
    }

    public void setResultCallBack(BlueLockPubCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockMode(int lockMode) {
        this.lockMode = lockMode;
    }

    public void scanDevice(int scanTime) {
        final List<Lock> inRange;
        synchronized (BlueLockPub.class) {
            inRange = new ArrayList<>(LOCKS.values());
        }
        for (final Lock lock : inRange) {
            post(new Report() {
                @Override
                public void to(BlueLockPubCallBack c) {
                    c.scanDeviceCallBack(lock.device, 0, lock.rssi);
                }
            }, 0);
        }
        post(new Report() {
            @Override
            public void to(BlueLockPubCallBack c) {
                c.scanDeviceEndCallBack(0);
            }
        }, scanTime);
    }

    public void oneKeyOpenDevice(LEDevice device, String deviceId, String password) {
        open(deviceId, password, "");
    }

    public void oneKeyOpenDeviceUserId(LEDevice device, String deviceId, String password, String userId, String extra) {
        open(deviceId, password, userId);
    }

    public void readDeviceConfig(LEDevice device, String deviceId, String password) {
        final Lock lock = find(deviceId);
        post(new Report() {
            @Override
            public void to(BlueLockPubCallBack c) {
                if (lock == null) {
                    c.readDeviceConfigCallBack(RESULT_CONNECT_FAILED, 0, 0, 0, 0);
                } else {
                    c.readDeviceConfigCallBack(0, lock.config[0], lock.config[1], lock.config[2], lock.config[3]);
                }
            }
        }, 0);
    }

    public void setDeviceConfig(LEDevice device, String deviceId, String password, int advTime,
                                int disconnectTime, int txPower, int activeTime) {
        final Lock lock = find(deviceId);
        if (lock != null) {
            lock.config = new int[]{advTime, disconnectTime, txPower, activeTime};
        }
        post(new Report() {
            @Override
            public void to(BlueLockPubCallBack c) {
                c.setDeviceConfigCallBack(lock == null ? RESULT_CONNECT_FAILED : 0);
            }
        }, 0);
    }

    public void disconnectDevice(LEDevice device) {
    }

    private void open(final String deviceId, String password, String userId) {
        final Lock lock = find(deviceId);
        if (lock == null) {
            post(new Report() {
                @Override
                public void to(BlueLockPubCallBack c) {
                    c.connectDeviceCallBack(RESULT_CONNECT_FAILED, 0);
                }
            }, 0);
            return;
        }
        final boolean allowed = lock.password.equalsIgnoreCase(password);
        if (allowed) {
            synchronized (BlueLockPub.class) {
                lock.openedBy.add(userId);
            }
        }
        post(new Report() {
            @Override
            public void to(BlueLockPubCallBack c) {
                c.openCloseDeviceCallBack(allowed ? 0 : RESULT_NO_PERMISSION, BATTERY, deviceId);
            }
        }, 0);
    }

    private static synchronized Lock find(String deviceId) {
        return LOCKS.get(deviceId);
    }

    private interface Report {
        void to(BlueLockPubCallBack callBack);
    }

    private void post(final Report report, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    report.to(callBack);
                }
            }
        }, delay);
    }
}
