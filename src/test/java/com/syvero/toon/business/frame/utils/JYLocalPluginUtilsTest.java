/*
 * Checks which local plugins a card page gets and how registered apps are split, comparing plugins
 * by app id. getLocalPluginOrAppList is given a numeric first argument and a card type string.
 * FrameUtils.filterDataForPlugin sorts apps by their useScope.
 */
package com.syvero.toon.business.frame.utils;

import com.google.gson.Gson;
import com.syvero.toon.business.frame.bean.LocalPluginOrAppBean;
import com.syvero.toon.business.frame.bean.WorkBenchStaffAppBean;
import com.syvero.toon.common.toontnp.plugin.TNPGetListRegisterAppOutput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Which plugins a card page shows by the kind of card: the local plugins of a personal card, a
 * group and a company, and a staff card's apps split into its company's and its own.
 */
@RunWith(RobolectricTestRunner.class)
public class JYLocalPluginUtilsTest {

    /**
     * Casts each element to LocalPluginOrAppBean, so a list holding another type fails with a
     * ClassCastException.
     */
    private static List<Integer> ids(List<?> plugins) {
        List<Integer> ids = new ArrayList<>();
        for (Object plugin : plugins) {
            ids.add(((LocalPluginOrAppBean) plugin).getAppId());
        }
        return ids;
    }

    /**
     * Built through Gson from JSON that sets only appId and useScope, leaving every other field at
     * its default.
     */
    private static TNPGetListRegisterAppOutput app(long appId, String useScope) {
        return new Gson().fromJson("{\"appId\":" + appId + ",\"useScope\":\"" + useScope + "\"}",
                TNPGetListRegisterAppOutput.class);
    }

    @Test
    public void eachKindOfCardGetsItsPlugins() {
        int card = LocalPluginUtils.CARD_PLUGIN_ID;
        int group = LocalPluginUtils.GROUP_PLUGIN_ID;
        // With a first argument of 3, type "1" gives the card and group plugins in that order.
        // Type "2" gives only the group plugin, and type "3" gives staff then group. A first
        // argument of 2 gives nothing.
        assertEquals(Arrays.asList(card, group), ids(JYLocalPluginUtils.getLocalPluginOrAppList(3, "1", null)));
        assertEquals(Arrays.asList(group), ids(JYLocalPluginUtils.getLocalPluginOrAppList(3, "2", null)));
        assertEquals(Arrays.asList(LocalPluginUtils.STAFF_PLUGIN_ID, group),
                ids(JYLocalPluginUtils.getLocalPluginOrAppList(3, "3", null)));
        assertEquals(0, JYLocalPluginUtils.getLocalPluginOrAppList(2, "1", null).size());

        // Apps 1 and 3 have useScope "1" and both land in the company list. App 2 has "0" and is
        // the only entry in the staff's own list.
        WorkBenchStaffAppBean split = FrameUtils.filterDataForPlugin(Arrays.asList(app(1, "1"), app(2, "0"), app(3, "1")));
        assertEquals(2, split.getOrgForStaffAppPlugin().size());
        assertEquals(2L, split.getStaffAppPlugin().get(0).getAppId());
    }
}
