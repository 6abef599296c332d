package com.syvero.toon.business.trends.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.toon.business.trends.util.TrendsModelUtil;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;

import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;

/**
 * The backend's trends service: posts a request as JSON and hands out the answer's data as the
 * given type, or RxError(1, code, message) on a refusal (RxError(-1, -1) when no answer came).
 */
final class TrendsService {

    static final String DOMAIN = "trends.app.example";

    private static final Gson GSON = new Gson();

    private TrendsService() {
    }

    static <T> Observable<T> post(String domain, String path, Object input, final Type type) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain, path, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, T>>() {
                    @Override
                    public Pair<MetaBean, T> call(Pair<MetaBean, Object> pair) {
                        T data = pair.first.getCode() == 0 ? GSON.<T>fromJson(pair.second.toString(), type) : null;
                        return new Pair<>(pair.first, data);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(Pair<MetaBean, T> pair) {
                        return TrendsModelUtil.toObservable(pair);
                    }
                });
    }
}
