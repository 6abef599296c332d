/*
 * Runs each StringRequest on ThreadPool with one shared OkHttp client. The request's headers, and
 * for POST its params as a form body, go into an OkHttp request. The answer becomes either UTF-8
 * text or a VolleyError, and request.deliver is posted to the main handler with that result.
 */
package com.syvero.toon.core.volley;

import com.syvero.toon.core.utils.ThreadPool;
import com.syvero.toon.core.volley.request.StringRequest;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests off the main thread and hands each answer back on the main thread.
 */
public class RequestQueue {

    /**
     * One client serves every request, so connections are pooled. A connect over 15 s or a read
     * over 30 s makes execute throw an IOException, which is delivered as a VolleyError with no
     * network response.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public void add(final StringRequest request) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                VolleyError error = null;
                try {
                    Request.Builder builder = new Request.Builder().url(request.getUrl());
                    // getHeaders may throw AuthFailureError, which is delivered as it is rather
                    // than wrapped.
                    for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                        builder.header(header.getKey(), header.getValue());
                    }
                    // Any method value other than POST is sent as a GET, and getParams is only
                    // called for POST.
                    if (request.getMethod() == StringRequest.POST) {
                        FormBody.Builder form = new FormBody.Builder();
                        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
                            form.add(param.getKey(), param.getValue());
                        }
                        builder.post(form.build());
                    }
                    try (Response response = client.newCall(builder.build()).execute()) {
                        // The body is read before the status is checked, so an error answer keeps
                        // its bytes in the NetworkResponse. A missing body becomes an empty array.
                        byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
                        if (response.isSuccessful()) {
                            body = new String(bytes, "UTF-8");
                        } else {
                            error = new VolleyError(new NetworkResponse(response.code(), bytes), null);
                        }
                    }
                } catch (AuthFailureError e) {
                    error = e;
                } catch (IOException | IllegalArgumentException e) {
                    // IllegalArgumentException covers a malformed URL or header rejected by
                    // OkHttp's builders; these failures have no network response.
                    error = new VolleyError(null, e);
                }
                final String answer = body;
                final VolleyError failure = error;
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliver(answer, failure);
                    }
                });
            }
        });
    }
}
