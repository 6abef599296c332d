package com.syvero.toon.user.skin.bean;

/**
 * One desktop skin: its id, name and main colour ("#RRGGBB", the title bar's), isCurrent "0"
 * when it is not the skin in use ("1" when it is), and status its download state as an integer
 * string ("0" not on the device, "1" on it).
 */
public class DesktopResBean {

    private String resId;
    private String name;
    private String color;
    private String isCurrent;
    private String status;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(String isCurrent) {
        this.isCurrent = isCurrent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
