package com.syvero.toon.business.discovery.bean;

import java.util.List;

/**
 * The discovery page's content, read section by section from the DiscoveryResultBean set last:
 * banners "fxgg", recommended "fxtj", column menu "fxlm", section settings "fxmk", activities
 * "fxhd", services "fxfw", teachers "fxms", masters "fxdr" and news flashes "fxky". setData must
 * be called before any getter.
 */
public class DiscoveryHomeBean {

    private DiscoveryResultBean data;

    public void setData(DiscoveryResultBean data) {
        this.data = data;
    }

    public List<DiscoveryHomeBannerBean> getBannerBeans() {
        return data.getFxgg();
    }

    public List<DiscoveryHomeHotBeans> getHotBeans() {
        return data.getFxtj();
    }

    public List<DiscoveryColumnBean> getColumnBeans() {
        return data.getFxlm();
    }

    public List<DiscoveryHomeConfigsBean> getConfigBeans() {
        return data.getFxmk();
    }

    public List<DiscoveryHotActivityBean> getActivityBeans() {
        return data.getFxhd();
    }

    public List<DiscoveryServiceBean> getServiceBeans() {
        return data.getFxfw();
    }

    public List<DiscoveryTeacherBean> getTeacherBeans() {
        return data.getFxms();
    }

    public List<DiscoveryMasterBean> getMasterBean() {
        return data.getFxdr();
    }

    public List<DiscoveryHomeAboutFastBeans> getAboutFastBeans() {
        return data.getFxky();
    }
}
