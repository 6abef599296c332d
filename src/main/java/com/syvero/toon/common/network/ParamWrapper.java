package com.syvero.toon.common.network;

/**
 * The body of an old-style request: the data and the caller's auth key, sent as JSON in the form
 * field "toonKey".
 */
public class ParamWrapper {

    private final Object data;

    private String authKey;

    public ParamWrapper(Object data) {
        this.data = data;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }
}
