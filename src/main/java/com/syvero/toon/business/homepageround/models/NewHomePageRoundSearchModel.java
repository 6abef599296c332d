package com.syvero.toon.business.homepageround.models;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.toon.business.homepageround.bean.OpenSearchInput;
import com.syvero.toon.business.homepageround.bean.OpenSearchResponse;
import com.syvero.toon.business.homepageround.contract.NewHomePageRoundSearchContract;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;

import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;

/**
 * The nearby place search: posts the search request (OpenSearchInput, its data the JSON of the
 * query, filters, distance field and page) to the place search service and emits the places
 * found; a refusal ends it with an RxError carrying the service's code.
 */
public class NewHomePageRoundSearchModel implements NewHomePageRoundSearchContract.Model {

    static final String DOMAIN = "around.app.example";

    private static final String PATH_SEARCH = "/around/openSearch";

    @Override
    public Observable<OpenSearchResponse> openSearch(OpenSearchInput params) {
        return post(PATH_SEARCH, params, OpenSearchResponse.class);
    }

    /**
     * Posts the form to the place search service and reads the data of a code 0 answer as type.
     */
    <T> Observable<T> post(String path, Object form, final Type type) {
        return ToonServiceRxWrapper.getInstance().addPostStringRequest(DOMAIN, path, form)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<T>>() {
                    @Override
                    public Observable<T> call(Pair<MetaBean, Object> pair) {
                        if (pair.first == null) {
                            return Observable.error(RxError.create(-1, -1));
                        }
                        if (pair.first.getCode() != 0) {
                            return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
                        }
                        T data = new Gson().fromJson(pair.second.toString(), type);
                        return Observable.just(data);
                    }
                });
    }
}
