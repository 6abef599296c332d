package com.syvero.toon.common.toontnp.common;

/**
 * The "meta" part of every backend answer: code 0 means success, any other code an error with
 * its message.
 */
public class MetaBean {

    private int code;

    private String message;

    public MetaBean() {
    }

    public MetaBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
