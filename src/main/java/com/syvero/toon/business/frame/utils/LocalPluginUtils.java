package com.syvero.toon.business.frame.utils;

import com.syvero.toon.R;
import com.syvero.toon.business.frame.bean.LocalPluginOrAppBean;
import com.syvero.toon.core.utils.AppContextUtils;

/**
 * The plugins a card page shows without asking the backend: the card's contacts, its groups,
 * a company's staff and a group's notices. Each carries a reserved (negative) app id, which
 * PluginClickListener answers with the screen of that plugin.
 */
public class LocalPluginUtils {

    /** the card's contacts */
    public static final int CARD_PLUGIN_ID = -10;

    /** the card's groups */
    public static final int GROUP_PLUGIN_ID = -11;

    /** a group's notices; opened through its link, when it has one */
    public static final int ACTIVITY_PLUGIN_ID = -12;

    /** the staff of a company */
    public static final int STAFF_PLUGIN_ID = -13;

    public static LocalPluginOrAppBean getCardPlugin() {
        return plugin(CARD_PLUGIN_ID, AppContextUtils.getAppContext().getString(R.string.frame_plugin_card));
    }

    public static LocalPluginOrAppBean getGroupPlugin() {
        return plugin(GROUP_PLUGIN_ID, AppContextUtils.getAppContext().getString(R.string.frame_plugin_group));
    }

    public static LocalPluginOrAppBean getActivityPlugin(String title) {
        return plugin(ACTIVITY_PLUGIN_ID, title);
    }

    public static LocalPluginOrAppBean getActivityStaffForCompany(String title) {
        return plugin(STAFF_PLUGIN_ID, title);
    }

    private static LocalPluginOrAppBean plugin(int appId, String title) {
        LocalPluginOrAppBean bean = new LocalPluginOrAppBean();
        bean.setAppId(appId);
        bean.setTitle(title);
        return bean;
    }
}
