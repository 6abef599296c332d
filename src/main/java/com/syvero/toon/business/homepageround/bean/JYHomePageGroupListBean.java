package com.syvero.toon.business.homepageround.bean;

import java.util.List;

/**
 * Group section of the home page payload: the hot groups.
 */
public class JYHomePageGroupListBean {

    private List<JYHomePageGroupBean> list;

    public List<JYHomePageGroupBean> getList() {
        return list;
    }
}
