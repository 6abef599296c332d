package com.syvero.toon.business.qrcode.model;

import com.syvero.toon.business.qrcode.bean.TNPQRCodeAppRequestResult;
import com.syvero.toon.business.qrcode.bean.TNPQRCodeUpdateInput;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;

import rx.Observable;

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
        return ToonServiceRxWrapper.getInstance().postJson(DOMAIN, URL_UPDATE_QRCODE_STATUS, input,
                TNPQRCodeAppRequestResult.class);
    }
}
