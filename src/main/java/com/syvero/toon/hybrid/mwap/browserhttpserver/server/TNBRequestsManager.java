package com.syvero.toon.hybrid.mwap.browserhttpserver.server;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The answers to a web page's native requests, kept by the request's flag id until the page asks
 * for them.
 */
public final class TNBRequestsManager {

    private static final Map<String, JSONObject> ANSWERS = new ConcurrentHashMap<>();

    private TNBRequestsManager() {
    }

    public static void saveData(String flagId, JSONObject data) {
        ANSWERS.put(flagId, data);
    }

    /**
     * @return the answer kept for the flag id, or null; it is handed out once
     */
    public static JSONObject getData(String flagId) {
        return ANSWERS.remove(flagId);
    }
}
