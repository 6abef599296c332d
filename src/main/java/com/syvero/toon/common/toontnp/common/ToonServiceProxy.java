package com.syvero.toon.common.toontnp.common;

import android.support.v4.util.Pair;

import com.syvero.toon.common.exception.RxError;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Plain requests to the backend with a listener instead of an Observable (see
 * ToonServiceRxWrapper): the listener hears the answer's data as JSON text on the main thread, or
 * the meta code (-1 for no answer) on failure.
 */
public class ToonServiceProxy {

    private static final ToonServiceProxy INSTANCE = new ToonServiceProxy();

    public static ToonServiceProxy getInstance() {
        return INSTANCE;
    }

    /**
     * GETs path of the domain (the whole address in path when domain is empty) with params as
     * its query.
     *
     * @param listener told the answer; null for none
     */
    public void addGetStringRequest(String domain, String path, Object params, final HttpResponseListener<String> listener) {
        ToonServiceRxWrapper.getInstance().addGetStringRequest(domain, path, params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<MetaBean, Object>>() {
                    @Override
                    public void call(Pair<MetaBean, Object> answer) {
                        if (listener == null) {
                            return;
                        }
                        if (answer.first.getCode() == 0) {
                            listener.onSuccess(answer.second == null ? null : answer.second.toString());
                        } else {
                            listener.onFail(answer.first.getCode());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (listener != null) {
                            listener.onFail(throwable instanceof RxError ? ((RxError) throwable).errorCode : -1);
                        }
                    }
                });
    }
}
