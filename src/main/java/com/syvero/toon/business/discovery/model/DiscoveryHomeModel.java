package com.syvero.toon.business.discovery.model;

import com.syvero.toon.business.discovery.bean.DiscoveryHomeInput;
import com.syvero.toon.business.discovery.bean.DiscoveryResultBean;
import com.syvero.toon.business.discovery.contract.DiscoveryHomeContract;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;

import rx.Observable;

/**
 * Loads the discovery page (the find page) from the backend's discovery service: every section
 * with the time of the data. No answer ends in RxError(-1, -1), a refusal in RxError(1, code).
 */
public class DiscoveryHomeModel implements DiscoveryHomeContract.Model {

    static final String DOMAIN = "discovery.app.example";

    static final String PATH_FIND_PAGE = "/discovery/getFindPage";

    @Override
    public Observable<DiscoveryResultBean> getFindPage(DiscoveryHomeInput input) {
        return ToonServiceRxWrapper.getInstance().postJson(DOMAIN, PATH_FIND_PAGE, input, DiscoveryResultBean.class);
    }
}
