package com.syvero.toon.business.qrcode.bean;

/**
 * One rule of the scan configuration file: a scan result containing name is handled by type, "1"
 * through the router (scheme, host, routerPath, the result passed under parameterName), "3" in the
 * system browser, and otherwise in the web view, with the user id appended when addUserId is set.
 */
public class ScanResultConfig {

    private String name;
    private String type;
    private String routerPath;
    private String host;
    private String scheme;
    private String parameterName;
    private boolean addUserId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRouterPath() {
        return routerPath;
    }

    public void setRouterPath(String routerPath) {
        this.routerPath = routerPath;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public boolean isAddUserId() {
        return addUserId;
    }

    public void setAddUserId(boolean addUserId) {
        this.addUserId = addUserId;
    }
}
