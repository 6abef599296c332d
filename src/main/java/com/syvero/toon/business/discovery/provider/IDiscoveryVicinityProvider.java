package com.syvero.toon.business.discovery.provider;

import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.common.toontnp.common.ModelListener;

import java.util.List;

/**
 * Searches what is near the user, by keyword and one page at a time (offset and page size in
 * items): cards, groups and gateways.
 */
public interface IDiscoveryVicinityProvider {

    void getVicinityDataByCard(String keyword, int offset, int pageSize,
            ModelListener<List<DiscoveryListBean>> listener);

    void getVicinityDataByGroup(String keyword, int offset, int pageSize,
            ModelListener<List<DiscoveryListBean>> listener);

    void getVicinityDataByGateway(String keyword, int offset, int pageSize,
            ModelListener<List<DiscoveryListBean>> listener);
}
