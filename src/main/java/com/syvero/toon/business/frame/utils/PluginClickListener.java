package com.syvero.toon.business.frame.utils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.business.frame.bean.LocalPluginOrAppBean;
import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.common.toontnp.plugin.TNPGetListRegisterAppOutput;
import com.syvero.toon.common.toontnp.plugin.TNPToonAppOutput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;

import java.util.List;

/**
 * Opens what a tile of a plugin row stands for: a local plugin its screen (the card's contacts,
 * groups or company staff), a registered or recommended app its page through the app provider.
 * The add tile and link tiles are left to subclasses.
 */
public class PluginClickListener implements AdapterView.OnItemClickListener {

    protected List<?> mPluginData;

    private final Activity mActivity;

    private String mAspectType;

    /** the card that opens the tile */
    private String mFromId;

    /** the card whose page shows the tile */
    private String mSupplyId;

    /**
     * @param feedId      the plugin type of the row (the presenters pass it here)
     * @param aspectType  where the row is: "2" dynamics, "3" services
     * @param cardApprove the organization of the card, for company and staff pages
     */
    public PluginClickListener(Activity context, List<?> pluginData, String feedId, String aspectType,
                               String fromId, String supplyId, String cardApprove) {
        mActivity = context;
        mPluginData = pluginData;
        mAspectType = aspectType;
        mFromId = fromId;
        mSupplyId = supplyId;
    }

    public void setPluginData(List<?> pluginData) {
        mPluginData = pluginData;
    }

    public void setPluginData(List<?> pluginData, String feedId, String aspectType, String fromId, String supplyId) {
        mPluginData = pluginData;
        mAspectType = aspectType;
        mFromId = fromId;
        mSupplyId = supplyId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = mPluginData.get(position);
        if (item instanceof LocalPluginOrAppBean) {
            openLocalPlugin((LocalPluginOrAppBean) item);
        } else if (item instanceof TNPGetListRegisterAppOutput) {
            TNPGetListRegisterAppOutput app = (TNPGetListRegisterAppOutput) item;
            if (app.getAppId() != FrameConfig.APP_ADD_ID) {
                openApp(app.getAppId(), app.getUrl());
            }
        } else if (item instanceof TNPToonAppOutput) {
            TNPToonAppOutput app = (TNPToonAppOutput) item;
            openApp(app.getAppId(), app.getUrl());
        }
    }

    private void openLocalPlugin(LocalPluginOrAppBean plugin) {
        IContactProvider contactProvider = PublicProviderUtils.getProvider(IContactProvider.class);
        if (contactProvider == null) {
            return;
        }
        switch (plugin.getAppId()) {
            case LocalPluginUtils.CARD_PLUGIN_ID:
                // source 1: friends
                contactProvider.openContactCatalogWorkBench(mActivity, mFromId, 1, 0, plugin.getTitle(), 0);
                break;
            case LocalPluginUtils.GROUP_PLUGIN_ID:
                // group type 3: groups
                contactProvider.openContactCardHolderGroupWorkBench(mActivity, plugin.getTitle(), 3, 1, mFromId, 0);
                break;
            case LocalPluginUtils.STAFF_PLUGIN_ID:
                // source 4: colleagues
                contactProvider.openContactCatalogWorkBench(mActivity, mFromId, 4, 0, plugin.getTitle(), 0);
                break;
            default:
                break;
        }
    }

    private void openApp(long appId, String url) {
        IAppProvider appProvider = PublicProviderUtils.getProvider(IAppProvider.class);
        if (appProvider == null) {
            return;
        }
        OpenAppInfo info = new OpenAppInfo();
        info.appId = String.valueOf(appId);
        info.url = url;
        info.feedId = mFromId;
        info.beVisitFeedId = mSupplyId;
        info.aspect = mAspectType;
        info.visitType = 1;
        appProvider.openAppDisplay(mActivity, info);
    }
}
