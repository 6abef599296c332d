package com.syvero.beacon.manager.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.beacon.common.BCConstants;
import com.syvero.beacon.manager.bean.TNPBeaconBoundDeviceListResult;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The beacon service of the backend as the device management screens use it: the beacons bound
 * to the user's cards, and binding a beacon that was set up.
 */
public class BeaconManagerModel {

    public static final String DOMAIN = "beacon.app.example";

    private static final Gson GSON = new Gson();

    /**
     * @return whether the UUID is the one a beacon advertises once set up for the app's business
     */
    public static boolean isSupportedBeaconBusiness(String uuid) {
        return BCConstants.BUSINESS_UUID.equalsIgnoreCase(uuid);
    }

    public void getBoundDeviceList(ToonModelListener<List<TNPBeaconBoundDeviceListResult>> listener) {
        Type type = new TypeToken<List<TNPBeaconBoundDeviceListResult>>() {
        }.getType();
        BeaconManagerModel.<List<TNPBeaconBoundDeviceListResult>>post(DOMAIN, "/beacon/getBoundDeviceList", null, type, listener);
    }

    /**
     * Binds the beacon at the Bluetooth address to the card, under the name given.
     */
    public void bindDevice(String feedId, String mac, String deviceName, ToonModelListener<Object> listener) {
        Map<String, String> input = new HashMap<>();
        input.put("feedId", feedId);
        input.put("mac", mac);
        input.put("deviceName", deviceName);
        input.put("uuid", BCConstants.BUSINESS_UUID);
        post(DOMAIN, "/beacon/bindDevice", input, Object.class, listener);
    }

    /**
     * Posts the input to the path of the domain's service and hands the answer to the listener on
     * the main thread: the meta and data when its code is 0, else the code (-1 when there was no
     * usable answer).
     */
    public static <T> void post(String domain, String path, Object input, final Type type, final ToonModelListener<T> listener) {
        ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain, path, input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFail(e instanceof RxError ? ((RxError) e).errorCode : -1);
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onNext(Pair<MetaBean, Object> pair) {
                        if (pair.first == null || pair.first.getCode() != 0) {
                            listener.onFail(pair.first == null ? -1 : pair.first.getCode());
                            return;
                        }
                        T data = type == Object.class ? (T) pair.second : GSON.<T>fromJson(pair.second.toString(), type);
                        listener.onSuccess(pair.first, data);
                    }
                });
    }
}
