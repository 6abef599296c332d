package com.syvero.toon.business.trends.util.sycloud;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.toon.business.trends.util.TrendsModelUtil;
import com.syvero.toon.business.trends.util.sycloud.bean.SCloudTokenOutput;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Asks the own cloud for an upload token of the signed-in user: the upload address and the token
 * that goes with each file. A refusal ends in RxError(1, code, message).
 */
public class GetStoken {

    static final String DOMAIN = "scloud.app.example";

    static final String PATH_TOKEN = "/scloud/getToken";

    private static final Gson GSON = new Gson();

    public Observable<SCloudTokenOutput> getSCloudToken() {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, PATH_TOKEN, null)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<SCloudTokenOutput>>() {
                    @Override
                    public Observable<SCloudTokenOutput> call(Pair<MetaBean, Object> pair) {
                        SCloudTokenOutput token = pair.first.getCode() == 0
                                ? GSON.fromJson(pair.second.toString(), SCloudTokenOutput.class) : null;
                        return TrendsModelUtil.toObservable(new Pair<>(pair.first, token));
                    }
                });
    }
}
