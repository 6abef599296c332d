package com.syvero.toon.message.moudle.bean;

/**
 * One entry of the notices tab's right menu: its title, icon name and action type.
 */
public class ExtensibleNoticeRightMenuBean {

    private String title;
    private String icon;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
