package com.syvero.toon.taf.beacon.model;

import android.support.v4.util.Pair;

import com.dh.bluelock.object.LEDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.taf.beacon.bean.TNPBeaconKeyListResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The door-lock service of the backend: the user's door keys, and the record of each door opened.
 */
public final class ToonBeaconModel {

    static final String DOMAIN = "beacon.app.example";

    private static final ToonBeaconModel INSTANCE = new ToonBeaconModel();

    private static final Gson GSON = new Gson();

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
        this.<List<TNPBeaconKeyListResult>>post("/beacon/getAllKeyList", null, type, listener);
    }

    /**
     * Records that the user opened the lock at openTime (epoch ms).
     */
    public void uploadHistory(String lockId, long openTime, ToonModelListener<Object> listener) {
        Map<String, Object> input = new HashMap<>();
        input.put("lockId", lockId);
        input.put("openTime", openTime);
        post("/beacon/uploadHistory", input, Object.class, listener);
    }

    /**
     * Posts the input and hands the answer to the listener on the main thread: the meta and data
     * when its code is 0, else the code (-1 when there was no usable answer).
     */
    private <T> void post(String path, Object input, final Type type, final ToonModelListener<T> listener) {
        ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, path, input)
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
