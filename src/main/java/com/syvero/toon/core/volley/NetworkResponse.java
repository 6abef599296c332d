package com.syvero.toon.core.volley;

/**
 * The HTTP answer a request got: its status code and body.
 */
public class NetworkResponse {

    public final int statusCode;

    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
