package com.syvero.toon.business.trends.util.sycloud;

import com.syvero.toon.business.trends.util.sycloud.bean.SCloudTokenOutput;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;

import rx.Observable;

/**
 * Asks the own cloud for an upload token of the signed-in user: the upload address and the token
 * that goes with each file. A refusal ends in RxError(1, code, message).
 */
public class GetStoken {

    static final String DOMAIN = "scloud.app.example";

    static final String PATH_TOKEN = "/scloud/getToken";

    public Observable<SCloudTokenOutput> getSCloudToken() {
        return ToonServiceRxWrapper.getInstance().postJson(DOMAIN, PATH_TOKEN, null, SCloudTokenOutput.class);
    }
}
