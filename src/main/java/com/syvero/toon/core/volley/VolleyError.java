package com.syvero.toon.core.volley;

/**
 * A request that failed: networkResponse is the HTTP answer, or null when there was none.
 */
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError(NetworkResponse networkResponse, Throwable cause) {
        super(cause);
        this.networkResponse = networkResponse;
    }
}
