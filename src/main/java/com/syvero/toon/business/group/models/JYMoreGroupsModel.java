/*
 * Sends a signed group-search request and turns the reply into a list of DiscoveryListBean. It
 * also offers a staff-card check by mobile phone. Each request goes through ToonServiceRxWrapper,
 * which yields a pair of response metadata and a raw payload. The private toObservable helper then
 * turns that pair into either the payload or an RxError, so callers only ever see data or an
 * error.
 */
package com.syvero.toon.business.group.models;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.common.utils.SignatureUtils;
import com.syvero.toon.common.toontnp.common.ToonNetUtils;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.network.common.bean.TNPSearchInput;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.business.group.contract.JYMoreGroupsContract;
import com.syvero.toon.business.homepageround.bean.JYUserCardBean;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class JYMoreGroupsModel implements JYMoreGroupsContract.Model {

    private static final String url = "/user/getToonSelfCategory";
    private static final String URL_NICINITY_HOME_DOMAIN = "search.example";
    private static final String URL_NICINITY_HOME_PATH = "/bigSearch/search";
    public static final String JY_GROUPSTYPE="http://203.0.113.17:8081";



    @Override
    public Observable<List<DiscoveryListBean>> getMoreGroupsData(TNPSearchInput input) {
        // Only blank fields are filled in, so a caller that already set appId, timestamp or
        // signature keeps its own value.
        if (TextUtils.isEmpty(input.getAppId())) {
            input.setAppId(SignatureUtils.getAppId());
        }
        if (TextUtils.isEmpty(input.getTimestamp())) {
            input.setTimestamp(String.valueOf(System.currentTimeMillis()));
        }
        // The signature is computed last, from the input as filled in above, and only when none
        // was given.
        if (TextUtils.isEmpty(input.getSignature())) {
            String signature = ToonNetUtils.doHmacMD5(SignatureUtils.getSignature(), ToonNetUtils.getSortParams(input));
            input.setSignature(signature);
        }

        // The call has two steps: map parses the payload with Gson while keeping the metadata,
        // then flatMap lets toObservable decide between success and error.
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(URL_NICINITY_HOME_DOMAIN, URL_NICINITY_HOME_PATH, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, List<DiscoveryListBean>>>() {
                    @Override
                    public Pair<MetaBean, List<DiscoveryListBean>> call(Pair<MetaBean, Object> data) {
                        // The payload is turned back into text and parsed as a JSON array, so it
                        // must have the shape of a DiscoveryListBean list.
                        List<DiscoveryListBean> result = new Gson().fromJson(data.second.toString(), new TypeToken<List<DiscoveryListBean>>() {
                        }.getType());
                        return new Pair<>(data.first, result);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, List<DiscoveryListBean>>, Observable<List<DiscoveryListBean>>>() {
                    @Override
                    public Observable<List<DiscoveryListBean>> call(Pair<MetaBean, List<DiscoveryListBean>> metaBeanListPair) {
                        return toObservable(metaBeanListPair);
                    }
                });
    }

    /**
     * Emits the payload of checkPreStaffCardByMobilePhones, which is always an empty string.
     * Success or failure is therefore carried only by the metadata code.
     */
    public  Observable<String> checkPreStaffCardByMobilePhone(JYUserCardBean input) {
        return checkPreStaffCardByMobilePhones(input).flatMap(new Func1<Pair<MetaBean, String>, Observable<String>>() {
            @Override
            public Observable<String> call(Pair<MetaBean, String> pair) {
                return toObservable(pair);
            }
        });
    }

    private static String checkPreStaffCardByMobilePhoneURL = "/user/checkPreStaffCardByMobilePhone";
    public static Observable<Pair<MetaBean, String>> checkPreStaffCardByMobilePhones(JYUserCardBean input) {
        return ToonServiceRxWrapper.getInstance().addGetStringRequest("org-service.example", checkPreStaffCardByMobilePhoneURL, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
                    @Override
                    public Pair<MetaBean, String> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        // The response body is dropped and an empty string is paired with the
                        // metadata, so only the status matters to callers.
                        return new Pair<>(metaBeanObjectPair.first, "");
                    }
                });

    }

    /**
     * A missing metadata object gives RxError.create(-1, -1). A code of 0 emits the payload as the
     * single item, and any other code becomes an RxError carrying that code and the server
     * message. For example, code 0 with a list of five beans emits that list once.
     */
    private <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        if (pair.first == null) {
            return Observable.error(RxError.create(-1, -1));
        }
        return pair.first.getCode() == 0 ? Observable.just(pair.second) : Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
    }

}
