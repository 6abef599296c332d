package com.syvero.toon.common.network;

/**
 * An old-style answer {code, result}: the result code and the result as text.
 */
public class NetBean<T> {

    private int code;

    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
