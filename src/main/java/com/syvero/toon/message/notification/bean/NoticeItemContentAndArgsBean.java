package com.syvero.toon.message.notification.bean;

/**
 * The content of a notice that opens an app: the app's name space, link, arguments (JSON), store
 * id and version.
 */
public class NoticeItemContentAndArgsBean {

    private String nameSpace;
    private String url;
    private String args;
    private String storeId;
    private String version;

    public String getNameSpace() {
        return nameSpace;
    }

    public String getUrl() {
        return url;
    }

    public String getArgs() {
        return args;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getVersion() {
        return version;
    }
}
