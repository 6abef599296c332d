/*
 * Queries the server for the deployment configuration of one feed at one deploy location and
 * exposes it as an RxJava stream. getBoundData posts feedId and deployType as form fields, then
 * parses the response payload with Gson into JYBoundBean items, keeping the response meta next to
 * the list. getBound chains toObservable after that, so callers receive just the list on success,
 * or an RxError when the meta is missing or its code is non-zero.
 */
package com.syvero.toon.business.frame.models;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.syvero.toon.business.frame.bean.JYBoundBean;
import com.syvero.toon.common.base.ToonApplication;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 部署配置model
 */
public class JYBoundModel {

    /**
     * Read once when the class is initialized, so a later change of the application domain does
     * not reach this model.
     */
    private static final String domain = ToonApplication.getDomain();
    private static final String url = "/bound/get";// 查部署配置
    /**
     * 查部署配置
     *
     * @param deployType 部署位置类型
     */
    public Observable<List<JYBoundBean>> getBound(final String feedId, final String deployType) {
        return getBoundData(feedId, deployType)
                .flatMap(new Func1<Pair<MetaBean, List<JYBoundBean>>, Observable<List<JYBoundBean>>>() {
                    @Override
                    public Observable<List<JYBoundBean>> call(Pair<MetaBean, List<JYBoundBean>> listPair) {

                        return toObservable(listPair);
                    }
                });
    }

    public Observable<Pair<MetaBean, List<JYBoundBean>>> getBoundData(String feedId, String deployType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("feedId", feedId);
        map.put("deployType", deployType);


        return ToonServiceRxWrapper.getInstance().addPostStringRequest(domain, url, map)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, List<JYBoundBean>>>() {
                    @Override
                    public Pair<MetaBean, List<JYBoundBean>> call(Pair<MetaBean, Object> objectPair) {
                        // The anonymous TypeToken subclass keeps the generic element type, which
                        // Gson needs to build JYBoundBean objects instead of plain maps.
                        Type type = new TypeToken<List<JYBoundBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        String s = objectPair.second.toString();
                        List<JYBoundBean> list = NBSGsonInstrumentation.fromJson(gson, s, type);
                        return new Pair<>(objectPair.first, list);
                    }
                });
    }

    /**
     * Code 0 is the only success case, and it emits the payload once. A null meta becomes
     * RxError.create(-1, -1). Any other code becomes an error that carries that code and the
     * server message; for example, code 3 yields RxError.create(1, 3, message).
     */
    private <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        if (pair.first == null) {
            return Observable.error(RxError.create(-1, -1));
        } else if (pair.first.getCode() == 0) {
            return Observable.just(pair.second);
        } else {
            return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
        }
    }

}
