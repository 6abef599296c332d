/*
 * Groups the home page activity entries with a separate more object; Gson fills both fields from
 * the activity part of the parsed home page response.
 */
package com.syvero.toon.business.homepageround.bean;

import java.util.List;

public class JYHomePageActivityListBean {

    private JYHomePageMoreBean more;
    private List<JYHomePageActivityBean> list;

    public JYHomePageMoreBean getMore() {
        return more;
    }

    public void setMore(JYHomePageMoreBean more) {
        this.more = more;
    }

    public List<JYHomePageActivityBean> getList() {
        return list;
    }

    public void setList(List<JYHomePageActivityBean> list) {
        this.list = list;
    }

}
