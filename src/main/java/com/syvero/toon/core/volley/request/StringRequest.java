/*
 * Holds a request's method, URL and two listeners. RequestQueue reads getMethod, getUrl,
 * getHeaders and getParams on a worker thread, then calls deliver on the main thread. deliver
 * routes to deliverError or deliverResponse, and each of those calls its listener only if one was
 * given.
 */
package com.syvero.toon.core.volley.request;

import com.syvero.toon.core.volley.AuthFailureError;
import com.syvero.toon.core.volley.VolleyError;

import java.util.Collections;
import java.util.Map;

/**
 * A request whose answer is text. Subclasses give the URL, form parameters and headers, and take
 * the answer or the error.
 */
public class StringRequest {

    public interface Listener {
        void onResponse(String response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /**
     * Only POST changes what RequestQueue sends; any other value goes out as a GET.
     */
    public static final int GET = 0;
    public static final int POST = 1;

    private final int method;
    private final String url;
    private final Listener listener;
    private final ErrorListener errorListener;

    public StringRequest(int method, String url, Listener listener, ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Overridden to add form fields. The default is empty, so a POST sends an empty form. Throwing
     * AuthFailureError fails the request through deliverError.
     */
    public Map<String, String> getParams() throws AuthFailureError {
        return Collections.emptyMap();
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /** Hands the answer on; RequestQueue calls it on the main thread. */
    public void deliver(String response, VolleyError error) {
        // When an error is present it is delivered and the response is ignored.
        if (error != null) {
            deliverError(error);
        } else {
            deliverResponse(response);
        }
    }
}
