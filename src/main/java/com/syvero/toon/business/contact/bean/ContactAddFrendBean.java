package com.syvero.toon.business.contact.bean;

/**
 * One entry of the add-friend list: its label, its icon (a drawable id, which also tells the
 * entries apart on click) and whether a gap separates it from the entry above, as at the start of
 * each group of entries.
 */
public class ContactAddFrendBean {

    private String name;
    private int icon;
    private boolean showTopGap;

    public ContactAddFrendBean(String name, int icon, boolean showTopGap) {
        this.name = name;
        this.icon = icon;
        this.showTopGap = showTopGap;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean isShowTopGap() {
        return showTopGap;
    }
}
