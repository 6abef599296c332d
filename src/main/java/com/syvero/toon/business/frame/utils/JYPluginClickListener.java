package com.syvero.toon.business.frame.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.business.frame.bean.LocalPluginOrAppBean;
import com.syvero.toon.common.utils.JYSharedPreferencesUtil;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;

import java.util.List;

/**
 * Runs the base click handling, then opens the clicked local plugin's uri in the app display.
 */
public class JYPluginClickListener extends PluginClickListener {
    private Activity mActivity;

    public JYPluginClickListener(Activity context, List<?> pluginData, String feedId, String aspectType, String fromId, String supplyId, String cardApprove) {
        super(context, pluginData, feedId, aspectType, fromId, supplyId, cardApprove);
        mActivity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View v, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(v, position, this);
        // Base handling runs for every item, even ones that are not LocalPluginOrAppBean.
        super.onItemClick(view, v, position, id);
        Object obj = mPluginData.get(position);
        if (obj instanceof LocalPluginOrAppBean) {
            LocalPluginOrAppBean tnpPluginInfo = (LocalPluginOrAppBean) obj;
            String uri = tnpPluginInfo.getUri();
            if (TextUtils.isEmpty(uri)) {
                // The early return must close the trace opened above so enter and exit stay
                // paired.
                NBSEventTraceEngine.onItemClickExit();
                return;
            }

            // The flag is set only when there is a uri to open, and before the page opens.
            JYSharedPreferencesUtil.getInstance().setInBind(true);
            String feedId = tnpPluginInfo.getFeedId();
            jumpHtml(uri, tnpPluginInfo.getAppId() + "", feedId);
        }
        NBSEventTraceEngine.onItemClickExit();
    }


    private void jumpHtml(String uri, String appId, String feedId) {
        OpenAppInfo openAppInfo = new OpenAppInfo();
        openAppInfo.url = uri;
        if (!TextUtils.isEmpty(appId)) {
            openAppInfo.appId = appId;
        }
        openAppInfo.feedId = feedId;
        // The same feedId is used both as the visiting feed and the visited feed.
        openAppInfo.beVisitFeedId = feedId;
        openAppInfo.hasExtraParams = true;
        openAppInfo.aspect = "3";
        openAppInfo.visitType = 1;

        IAppProvider appProvider = PublicProviderUtils.getProvider(IAppProvider.class);
        // With no provider registered, the click ends here and nothing opens.
        if (appProvider != null) {
            appProvider.openAppDisplay(mActivity, openAppInfo);
        }
    }
}
