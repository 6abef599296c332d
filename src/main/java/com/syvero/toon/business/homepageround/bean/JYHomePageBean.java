/*
 * Holds the parsed home page response, which the model builds with Gson, so each field is filled
 * by matching name and stays null when the payload lacks it. Group, topic and activity arrive as
 * list objects with their own more entry, while banner, app and announcement arrive as plain
 * lists; the contract's view has a show method for each of these six sections.
 */
package com.syvero.toon.business.homepageround.bean;

import java.util.List;

public class JYHomePageBean {

    private JYHomePageGroupListBean group;
    private JYHomePageTopicListBean topic;
    private JYHomePageActivityListBean activity;
    private List<JYHomePageBannerBean> banner;
    private List<JYHomePageAppBean> app;
    private List<JYHomePageAnnouncementBean> announcement;

    public JYHomePageGroupListBean getGroup() {
        return group;
    }

    public void setGroup(JYHomePageGroupListBean group) {
        this.group = group;
    }

    public JYHomePageTopicListBean getTopic() {
        return topic;
    }

    public void setTopic(JYHomePageTopicListBean topic) {
        this.topic = topic;
    }

    public JYHomePageActivityListBean getActivity() {
        return activity;
    }

    public void setActivity(JYHomePageActivityListBean activity) {
        this.activity = activity;
    }

    public List<JYHomePageBannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<JYHomePageBannerBean> banner) {
        this.banner = banner;
    }

    public List<JYHomePageAppBean> getApp() {
        return app;
    }

    public void setApp(List<JYHomePageAppBean> app) {
        this.app = app;
    }

    public List<JYHomePageAnnouncementBean> getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(List<JYHomePageAnnouncementBean> announcement) {
        this.announcement = announcement;
    }
}
