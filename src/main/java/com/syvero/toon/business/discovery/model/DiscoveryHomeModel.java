package com.syvero.toon.business.discovery.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeInput;
import com.syvero.toon.business.discovery.bean.DiscoveryResultBean;
import com.syvero.toon.business.discovery.contract.DiscoveryHomeContract;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the discovery page (the find page) from the backend's discovery service: every section
 * with the time of the data. No answer ends in RxError(-1, -1), a refusal in RxError(1, code).
 */
public class DiscoveryHomeModel implements DiscoveryHomeContract.Model {

    static final String DOMAIN = "discovery.app.example";

    static final String PATH_FIND_PAGE = "/discovery/getFindPage";

    private static final Gson GSON = new Gson();

    @Override
    public Observable<DiscoveryResultBean> getFindPage(DiscoveryHomeInput input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, PATH_FIND_PAGE, input)
                .map(new Func1<Pair<MetaBean, Object>, DiscoveryResultBean>() {
                    @Override
                    public DiscoveryResultBean call(Pair<MetaBean, Object> pair) {
                        if (pair.first.getCode() != 0) {
                            throw RxError.create(1, pair.first.getCode(), pair.first.getMessage());
                        }
                        return GSON.fromJson(pair.second.toString(), DiscoveryResultBean.class);
                    }
                });
    }
}
