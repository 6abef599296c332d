package com.syvero.toon.common.toontnp.relation;

/**
 * The backend's answer to a version check: newest is "0" when the installed build is current,
 * force is "0" for an optional update, and parameter holds the download URL.
 */
public class TNPOnlineVersion {
    private String newest;

    private String force;

    private String parameter;

    public String getNewest() {
        return newest;
    }

    public String getForce() {
        return force;
    }

    public String getParameter() {
        return parameter;
    }
}
