package com.syvero.toon.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement's beacon and door-lock service. Each signed-in user has the beacons bound to
 * his cards (bindDevice binds one, again for the same address replaces it) and his door keys;
 * keys are handed out by the door guard's administrators, which the app does not do, so here
 * addKey gives them. Opening a door is recorded (uploadHistory) only for a lock the user has a
 * key for.
 */
public class BeaconEndpoints {

    static final int NO_KEY = 130;

    /** One beacon bound to a card. */
    public static class Device {
        public final String deviceName;
        public final String mac;
        public final String feedId;
        public final String uuid;

        Device(String deviceName, String mac, String feedId, String uuid) {
            this.deviceName = deviceName;
            this.mac = mac;
            this.feedId = feedId;
            this.uuid = uuid;
        }
    }

    /** One door key: the lock, its device (id in decimal) and admin password (decimal digits). */
    public static class Key {
        public final String lockId;
        public final String lockName;
        public final String deviceId;
        public final String deviceAdminPWD;
        public final String attendType;
        public final String attendNo;

        /**
         * @param attendType "1" when opening records the attendance number attendNo, else "0"
         */
        public Key(String lockId, String lockName, String deviceId, String deviceAdminPWD, String attendType,
                   String attendNo) {
            this.lockId = lockId;
            this.lockName = lockName;
            this.deviceId = deviceId;
            this.deviceAdminPWD = deviceAdminPWD;
            this.attendType = attendType;
            this.attendNo = attendNo;
        }
    }

    /** One door opened. */
    public static class Opening {
        public final String userId;
        public final String lockId;
        public final long openTime;

        Opening(String userId, String lockId, long openTime) {
            this.userId = userId;
            this.lockId = lockId;
            this.openTime = openTime;
        }
    }

    private final BackendServer server;
    private final Map<String, Map<String, Device>> devices = new LinkedHashMap<>();
    private final Map<String, List<Key>> keys = new LinkedHashMap<>();
    private final List<Opening> openings = new ArrayList<>();

    BeaconEndpoints(BackendServer server) {
        this.server = server;
        server.route("/beacon/getBoundDeviceList", call -> boundDevices(user(call)));
        server.route("/beacon/bindDevice", this::bind);
        server.route("/beacon/getAllKeyList", call -> keys(user(call)));
        server.route("/beacon/uploadHistory", this::uploadHistory);
    }

    /** Gives the user a door key. */
    public synchronized void addKey(String userId, Key key) {
        List<Key> list = keys.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            keys.put(userId, list);
        }
        list.add(key);
    }

    /** @return the doors opened, in the order they were recorded */
    public synchronized List<Opening> openings() {
        return new ArrayList<>(openings);
    }

    private String user(BackendServer.Call call) throws BackendServer.ApiException {
        return server.users.session(call).userId;
    }

    private synchronized List<Device> boundDevices(String userId) {
        Map<String, Device> mine = devices.get(userId);
        return mine == null ? new ArrayList<Device>() : new ArrayList<>(mine.values());
    }

    private synchronized Object bind(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        String mac = call.require("mac");
        String name = call.text("deviceName");
        Map<String, Device> mine = devices.get(userId);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            devices.put(userId, mine);
        }
        mine.put(mac, new Device(name == null || name.isEmpty() ? mac : name, mac, call.require("feedId"),
                call.text("uuid")));
        return null;
    }

    private synchronized List<Key> keys(String userId) {
        List<Key> mine = keys.get(userId);
        return mine == null ? new ArrayList<Key>() : new ArrayList<>(mine);
    }

    private synchronized Object uploadHistory(BackendServer.Call call) throws BackendServer.ApiException {
        String userId = user(call);
        String lockId = call.require("lockId");
        boolean hasKey = false;
        for (Key key : keys(userId)) {
            hasKey |= key.lockId.equals(lockId);
        }
        if (!hasKey) {
            throw new BackendServer.ApiException(NO_KEY, "no key for lock " + lockId);
        }
        openings.add(new Opening(userId, lockId, Long.parseLong(call.require("openTime"))));
        return null;
    }
}
