package com.syvero.toon.business.frame.bean;

import com.syvero.toon.common.toontnp.plugin.TNPGetListRegisterAppOutput;

import java.util.List;

/**
 * The apps of a staff card split in two: the staff's own apps and the apps of the organization.
 */
public class WorkBenchStaffAppBean {

    private List<TNPGetListRegisterAppOutput> staffAppPlugin;
    private List<TNPGetListRegisterAppOutput> orgForStaffAppPlugin;

    public WorkBenchStaffAppBean(List<TNPGetListRegisterAppOutput> staffAppPlugin,
                                 List<TNPGetListRegisterAppOutput> orgForStaffAppPlugin) {
        this.staffAppPlugin = staffAppPlugin;
        this.orgForStaffAppPlugin = orgForStaffAppPlugin;
    }

    public List<TNPGetListRegisterAppOutput> getStaffAppPlugin() {
        return staffAppPlugin;
    }

    public List<TNPGetListRegisterAppOutput> getOrgForStaffAppPlugin() {
        return orgForStaffAppPlugin;
    }
}
