package com.syvero.toon.business.frame.utils;

import android.text.TextUtils;

import com.syvero.toon.business.frame.bean.WorkBenchStaffAppBean;
import com.syvero.toon.common.toontnp.plugin.TNPGetListRegisterAppOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the plugin rows of frames and workbench pages.
 */
public class FrameUtils {

    /**
     * Splits the apps of a staff card: those its organization registered for all its staff
     * (useScope "1") and the staff card's own.
     *
     * @return the two lists, or null for a null list
     */
    public static WorkBenchStaffAppBean filterDataForPlugin(List<TNPGetListRegisterAppOutput> data) {
        if (data == null) {
            return null;
        }
        List<TNPGetListRegisterAppOutput> staffApps = new ArrayList<>();
        List<TNPGetListRegisterAppOutput> orgApps = new ArrayList<>();
        for (TNPGetListRegisterAppOutput app : data) {
            if (TextUtils.equals("1", app.getUseScope())) {
                orgApps.add(app);
            } else {
                staffApps.add(app);
            }
        }
        return new WorkBenchStaffAppBean(staffApps, orgApps);
    }
}
