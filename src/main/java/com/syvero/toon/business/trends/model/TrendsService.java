package com.syvero.toon.business.trends.model;

import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;

import java.lang.reflect.Type;

import rx.Observable;

/**
 * The backend's trends service: posts a request as JSON and hands out the answer's data as the
 * given type, or RxError(1, code, message) on a refusal (RxError(-1, -1) when no answer came).
 */
final class TrendsService {

    static final String DOMAIN = "trends.app.example";

    private TrendsService() {
    }

    static <T> Observable<T> post(String domain, String path, Object input, Type type) {
        return ToonServiceRxWrapper.getInstance().postJson(domain, path, input, type);
    }
}
