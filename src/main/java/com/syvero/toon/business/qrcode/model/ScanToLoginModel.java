package com.syvero.toon.business.qrcode.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.toon.business.qrcode.bean.TNPQRCodeAppRequestResult;
import com.syvero.toon.business.qrcode.bean.TNPQRCodeUpdateInput;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Logging in on a PC by scanning its code: tells the QR code service the code's new state.
 */
public class ScanToLoginModel {

    private static final String DOMAIN = "qrcode.app.example";

    private static final String URL_UPDATE_QRCODE_STATUS = "/qrcode/updateQRCodeStatus";

    /**
     * @return the service's answer; a refusal ends the Observable with an RxError of its code
     */
    public Observable<TNPQRCodeAppRequestResult> updateQRCodeStatus(TNPQRCodeUpdateInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, URL_UPDATE_QRCODE_STATUS, input)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<TNPQRCodeAppRequestResult>>() {
                    @Override
                    public Observable<TNPQRCodeAppRequestResult> call(Pair<MetaBean, Object> pair) {
                        if (pair.first.getCode() != 0) {
                            return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
                        }
                        return Observable.just(new Gson().fromJson(pair.second.toString(), TNPQRCodeAppRequestResult.class));
                    }
                });
    }
}
