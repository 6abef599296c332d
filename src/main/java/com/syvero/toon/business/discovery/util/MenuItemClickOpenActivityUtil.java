package com.syvero.toon.business.discovery.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.discovery.bean.DiscoveryMenuLayoutBean;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;

import java.util.List;

/**
 * Opens the page of a dynamic menu entry of the discovery page: the entry's app at its address,
 * with the user's location (latitude, longitude, adcode) added to the address's query, as the
 * user's first card.
 */
public class MenuItemClickOpenActivityUtil {

    public void openActivity(Activity activity, DiscoveryMenuLayoutBean menuBean, String latitude,
                             String longitude, String adCode) {
        OpenAppInfo info = new OpenAppInfo();
        if (!TextUtils.isEmpty(menuBean.getRedirectTarget())) {
            info.url = Uri.parse(menuBean.getRedirectTarget()).buildUpon()
                    .appendQueryParameter("latitude", latitude)
                    .appendQueryParameter("longitude", longitude)
                    .appendQueryParameter("adcode", adCode)
                    .build().toString();
        }
        info.appId = menuBean.getAppId();
        List<TNPFeed> myCards = FeedCardProvider.getInstance().getMyCardsByType(FeedCardProvider.TYPE_PERSONAL);
        if (myCards != null && myCards.size() > 0 && myCards.get(0) != null) {
            info.feedId = myCards.get(0).getFeedId();
        }
        info.visitType = 1;
        IAppProvider appProvider = PublicProviderUtils.getProvider(IAppProvider.class);
        if (appProvider != null) {
            appProvider.openAppDisplay(activity, info);
        }
    }
}
