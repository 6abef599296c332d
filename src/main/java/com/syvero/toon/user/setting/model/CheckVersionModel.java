/*
 * Posts the version form to the relation service once per call to check, and turns the reply into
 * a single listener callback: onSuccess with the parsed TNPOnlineVersion, or onFail with a code
 * and a message. Callbacks run on the Android main thread, so the listener can update views
 * directly.
 */
package com.syvero.toon.user.setting.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.relation.TNPOnlineVersion;
import com.syvero.toon.common.toontnp.relation.TNPOnlineVersionInputForm;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Asks the relation service whether a newer build than the installed one is offered. The answer
 * comes to the listener on the main thread.
 */
public class CheckVersionModel {

    static final String DOMAIN = "relation.app.example";

    /**
     * One Gson instance serves every call, since Gson can be reused across threads.
     */
    private static final Gson GSON = new Gson();

    public void check(TNPOnlineVersionInputForm form, final ModelListener<TNPOnlineVersion> listener) {
        ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, "/relation/getOnlineVersion", form)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors that are not RxError, such as a failed connection, are reported
                        // as NETWORK_ERROR, and the text comes from the code table rather than
                        // from the exception.
                        int code = e instanceof RxError ? ((RxError) e).errorCode : ErrorCodeUtil.NETWORK_ERROR;
                        listener.onFail(code, ErrorCodeUtil.getMessage(code).userMessage);
                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> pair) {
                        // A meta code other than 0 goes to onFail with the service's own code and
                        // message.
                        if (pair.first.getCode() != 0) {
                            listener.onFail(pair.first.getCode(), pair.first.getMessage());
                        } else {
                            // The data part is turned back into a string and parsed again as
                            // TNPOnlineVersion.
                            listener.onSuccess(GSON.fromJson(pair.second.toString(), TNPOnlineVersion.class));
                        }
                    }
                });
    }
}
