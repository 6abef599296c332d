/*
 * Holds one answer of the find-page request: a list for each section under the same codes that
 * DiscoveryHomeFragmentView.updateListView switches on ("fxhd", "fxfw", "fxms", "fxdr", "fxky"),
 * with "fxqz" and the others beside them, plus the time of the data. The class has getters only,
 * so a section that was never set reads as null and callers check each list before use.
 */
package com.syvero.toon.business.discovery.bean;

import java.util.List;

/**
 * The discovery page as the server sends it: one list per section, keyed by section code, and the
 * time of this data.
 */
public class DiscoveryResultBean {

    /**
     * Each getter hands out its field itself, without copying or wrapping it, so a caller that
     * changes a returned list changes this bean too.
     */
    private List<DiscoveryHomeBannerBean> fxgg;
    private List<DiscoveryHomeHotBeans> fxtj;
    private List<DiscoveryColumnBean> fxlm;
    private List<DiscoveryHomeConfigsBean> fxmk;
    private List<DiscoveryHotActivityBean> fxhd;
    private List<DiscoveryServiceBean> fxfw;
    private List<DiscoveryTeacherBean> fxms;
    private List<DiscoveryMasterBean> fxdr;
    private List<DiscoveryHomeAboutFastBeans> fxky;
    private List<DiscoveryRecommendedGroupBean> fxqz;
    /**
     * Kept as the server's text; nothing here parses or checks it.
     */
    private String updateTime;

    public List<DiscoveryHomeBannerBean> getFxgg() {
        return fxgg;
    }

    public List<DiscoveryHomeHotBeans> getFxtj() {
        return fxtj;
    }

    public List<DiscoveryColumnBean> getFxlm() {
        return fxlm;
    }

    public List<DiscoveryHomeConfigsBean> getFxmk() {
        return fxmk;
    }

    public List<DiscoveryHotActivityBean> getFxhd() {
        return fxhd;
    }

    public List<DiscoveryServiceBean> getFxfw() {
        return fxfw;
    }

    public List<DiscoveryTeacherBean> getFxms() {
        return fxms;
    }

    public List<DiscoveryMasterBean> getFxdr() {
        return fxdr;
    }

    public List<DiscoveryHomeAboutFastBeans> getFxky() {
        return fxky;
    }

    public List<DiscoveryRecommendedGroupBean> getFxqz() {
        return fxqz;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
