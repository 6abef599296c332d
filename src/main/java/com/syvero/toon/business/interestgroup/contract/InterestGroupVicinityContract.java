package com.syvero.toon.business.interestgroup.contract;

import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.tak.social.around.activities.bean.SocialVicinityRequestBean;

import java.util.List;

/**
 * The groups around the user, from the social-around service.
 */
public interface InterestGroupVicinityContract {

    interface Model {

        /**
         * Loads the groups around (or, with a filter type, the activities around) and hands them
         * to the listener.
         */
        void obtainSocialVicinity(SocialVicinityRequestBean requestBean, ModelListener<List<DiscoveryListBean>> modelListener);
    }
}
