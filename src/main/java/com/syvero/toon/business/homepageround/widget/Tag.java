package com.syvero.toon.business.homepageround.widget;

import com.syvero.toon.business.homepageround.bean.OpenSearchResponse;

/**
 * One tag of a TagListViewBase: its title and look (background and text colour resources), the
 * page it opens (url in app appId) for a home page topic, or the place (db) it stands for in the
 * nearby search history.
 */
public class Tag {

    private String title;
    private int position;
    private String url;
    private String appId;
    private int backgroundResId;
    private int textColorResId;
    private OpenSearchResponse.DocsBean db;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public int getTextColorResId() {
        return textColorResId;
    }

    public void setTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
    }

    public OpenSearchResponse.DocsBean getDb() {
        return db;
    }

    public void setDb(OpenSearchResponse.DocsBean db) {
        this.db = db;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
