package com.syvero.toon.common.toontnp.user;

/**
 * One row of a settings list (common settings, about): the id the screen acts on when the row is
 * tapped, the text shown and the row's show flag (true: the row begins a group, with a gap above).
 */
public class TNPUserCommonSettingItem {
    private int id;

    private String name;

    private boolean show;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
