package com.syvero.toon.taf.beacon.model;

import com.dh.bluelock.object.LEDevice;
import com.google.gson.reflect.TypeToken;
import com.syvero.beacon.manager.model.BeaconManagerModel;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.taf.beacon.bean.TNPBeaconKeyListResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The door-lock service of the backend: the user's door keys, and the record of each door opened.
 */
public final class ToonBeaconModel {

    private static final ToonBeaconModel INSTANCE = new ToonBeaconModel();

    private ToonBeaconModel() {
    }

    public static ToonBeaconModel getInstance() {
        return INSTANCE;
    }

    /**
     * Lets go of the lock's connection.
     */
    public static void unConnect(LEDevice device) {
        DoorGuardUtil.getInstance().disconnectDevice(device);
    }

    public void getAllKeyList(ToonModelListener<List<TNPBeaconKeyListResult>> listener) {
        Type type = new TypeToken<List<TNPBeaconKeyListResult>>() {
        }.getType();
        BeaconManagerModel.<List<TNPBeaconKeyListResult>>post(BeaconManagerModel.DOMAIN, "/beacon/getAllKeyList", null, type, listener);
    }

    /**
     * Records that the user opened the lock at openTime (epoch ms).
     */
    public void uploadHistory(String lockId, long openTime, ToonModelListener<Object> listener) {
        Map<String, Object> input = new HashMap<>();
        input.put("lockId", lockId);
        input.put("openTime", openTime);
        BeaconManagerModel.post(BeaconManagerModel.DOMAIN, "/beacon/uploadHistory", input, Object.class, listener);
    }
}
