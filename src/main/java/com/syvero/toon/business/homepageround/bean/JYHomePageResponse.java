/*
 * Holds the list of JYHomePageBean entries carried by a response, read and replaced through a
 * plain getter and setter.
 */
package com.syvero.toon.business.homepageround.bean;

import java.util.List;

public class JYHomePageResponse {
    private List<JYHomePageBean> data;

    public List<JYHomePageBean> getData() {
        return data;
    }

    public void setData(List<JYHomePageBean> data) {
        this.data = data;
    }
}
