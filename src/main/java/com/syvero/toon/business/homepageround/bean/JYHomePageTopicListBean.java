/*
 * Pairs the home page topic entries with a more object; Gson fills it from the topic part of the
 * response, and showTopic receives it whole.
 */
package com.syvero.toon.business.homepageround.bean;

import java.util.List;

public class JYHomePageTopicListBean {

    private JYHomePageMoreBean more;
    private List<JYHomePageTopicBean> list;

    public JYHomePageMoreBean getMore() {
        return more;
    }

    public void setMore(JYHomePageMoreBean more) {
        this.more = more;
    }

    public List<JYHomePageTopicBean> getList() {
        return list;
    }

    public void setList(List<JYHomePageTopicBean> list) {
        this.list = list;
    }

}
