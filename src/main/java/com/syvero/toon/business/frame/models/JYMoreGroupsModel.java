/*
 * Fetches a group search list and runs a staff card check by mobile phone, both as RxJava streams.
 * getMoreGroupsData fills any missing appId, timestamp and signature on the search input and posts
 * it as JSON to the discovery endpoint. It parses the payload with Gson into DiscoveryListBean
 * items, then passes the meta through toObservable, which turns an absent or non-zero code into an
 * error. checkPreStaffCardByMobilePhone applies the same meta check to a GET request whose payload
 * is replaced by an empty string, so success emits only "".
 */
package com.syvero.toon.business.frame.models;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.business.discovery.config.DiscoveryConfig;
import com.syvero.toon.business.frame.contract.JYMoreGroupsContract;
import com.syvero.toon.business.homepageround.bean.JYUserCardBean;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonNetUtils;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.network.common.bean.TNPSearchInput;
import com.syvero.toon.common.utils.SignatureUtils;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class JYMoreGroupsModel implements JYMoreGroupsContract.Model {
    private static final String domain = "http://172.28.17.173:8081";
    private static final String url = "/user/getToonSelfCategory";
    private static String checkPreStaffCardByMobilePhoneURL = "/user/checkPreStaffCardByMobilePhone";

    @Override
    public Observable<List<DiscoveryListBean>> getMoreGroupsData(TNPSearchInput searchInput) {
        if (TextUtils.isEmpty(searchInput.getAppId())) {
            searchInput.setAppId(SignatureUtils.getAppId());
        }
        if (TextUtils.isEmpty(searchInput.getTimestamp())) {
            searchInput.setTimestamp(String.valueOf(System.currentTimeMillis()));
        }
        // The signature is computed last, after appId and timestamp may have been filled, so
        // getSortParams sees their final values; it is an HMAC-MD5 over the sorted parameters via
        // ToonNetUtils.doHmacMD5.
        if (TextUtils.isEmpty(searchInput.getSignature())) {
            searchInput.setSignature(ToonNetUtils.doHmacMD5(SignatureUtils.getSignature(), ToonNetUtils.getSortParams(searchInput)));
        }

        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DiscoveryConfig.URL_NICINITY_HOME_DOMAIN, DiscoveryConfig.URL_NICINITY_HOME_PATH, searchInput)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, List<DiscoveryListBean>>>() {

                    @Override
                    public Pair<MetaBean, List<DiscoveryListBean>> call(Pair<MetaBean, Object> objectPair) {
                        // The TypeToken keeps the List element type for Gson, so each item becomes
                        // a DiscoveryListBean rather than a generic map.
                        Type type = new TypeToken<List<DiscoveryListBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        String s = objectPair.second.toString();
                        List<DiscoveryListBean> list = NBSGsonInstrumentation.fromJson(gson, s, type);

                        return new Pair<>(objectPair.first, list);
                    }
                }).flatMap(new Func1<Pair<MetaBean, List<DiscoveryListBean>>, Observable<List<DiscoveryListBean>>>() {
                    @Override
                    public Observable<List<DiscoveryListBean>> call(Pair<MetaBean, List<DiscoveryListBean>> resbean) {
                        return toObservable(resbean);
                    }
                });

    }

    /**
     * Emits a single empty string when the server code is 0 and an RxError otherwise; the response
     * body itself is not passed on.
     */
    public Observable<String> checkPreStaffCardByMobilePhone(JYUserCardBean usercard) {

        return checkPreStaffCardByMobilePhones(usercard)
                .flatMap(new Func1<Pair<MetaBean, String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Pair<MetaBean, String> booleanPair) {
                        return toObservable(booleanPair);
                    }
                });
    }

    /**
     * Static, so it can be used without an instance; it keeps the meta for the caller and replaces
     * whatever payload came back with an empty string.
     */
    public static Observable<Pair<MetaBean, String>> checkPreStaffCardByMobilePhones(JYUserCardBean usercard) {
        return ToonServiceRxWrapper.getInstance().addGetStringRequest("staff-service.example", checkPreStaffCardByMobilePhoneURL, usercard)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {

                    @Override
                    public Pair<MetaBean, String> call(Pair<MetaBean, Object> objectPair) {
                        return new Pair<>(objectPair.first, "");
                    }
                });
    }

    /**
     * A null meta gives RxError.create(-1, -1), code 0 emits the payload, and any other code gives
     * an error with that code and the server message.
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
