package com.solbeto.router;

import com.solbeto.router.operators.CPromise;

import java.util.HashMap;

/**
 * Opens a route scheme://host/path: the mirror class of the host calls the provider method mapped
 * to the path, with the arguments taken from the map by name.
 */
public final class AndroidRouter {

    private AndroidRouter() {
    }

    public static CPromise open(String scheme, String host, String path) {
        return open(scheme, host, path, null);
    }

    public static CPromise open(String scheme, String host, String path, HashMap<String, Object> params) {
        return new CPromise(scheme, host, path, params);
    }
}
