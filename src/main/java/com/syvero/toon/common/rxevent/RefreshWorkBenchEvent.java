/*
 * Mutable event object asking the work bench to refresh. refreshType holds one of the five
 * constants, alongside feed ids, a sync center type and a refresh flag; no value is checked here.
 */
package com.syvero.toon.common.rxevent;

public class RefreshWorkBenchEvent {

    /**
     * Values meant for refreshType; nothing in this class restricts the field to them.
     */
    public static final int ONLY_UPDATE_DATA = 0;   //只更新数据
    public static final int ONLY_UPDATE_PAGE = 1;   //只更新界面
    public static final int CREATE_CARD_UPDATE_DATA = 2;  //创建用户名片后更新数据
    public static final int FIRST_UPDATE_DATA = 3;  //刚进入工作台时第一次更新数据
    public static final int CREATE_COMPANY_UPDATE_DATA=4; //创建公司或群后更新数据

    private String synCenterType;

    private String visitFeedId;

    private boolean isRefresh;

    private String beVisitFeedId;

    /**
     * Defaults to 0, i.e. ONLY_UPDATE_DATA, when the setter is never called.
     */
    private int refreshType;

    public String getSynCenterType() {
        return synCenterType;
    }

    public void setSynCenterType(String synCenterType) {
        this.synCenterType = synCenterType;
    }

    public String getVisitFeedId() {
        return visitFeedId;
    }

    public void setVisitFeedId(String visitFeedId) {
        this.visitFeedId = visitFeedId;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public String getBeVisitFeedId() {
        return beVisitFeedId;
    }

    public void setBeVisitFeedId(String beVisitFeedId) {
        this.beVisitFeedId = beVisitFeedId;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
