package com.syvero.toon.common.toontnp.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signing of requests: the request's parameters in a fixed order, and their HMAC-MD5 under a key.
 */
public final class ToonNetUtils {

    private static final Gson GSON = new Gson();

    private ToonNetUtils() {
    }

    /**
     * @param input a request bean
     * @return its non-null fields other than "signature", sorted by name and joined as
     * name=value&amp;name=value (values as they are, not URL-encoded)
     */
    public static String getSortParams(Object input) {
        Map<String, String> sorted = new TreeMap<>();
        JsonElement tree = GSON.toJsonTree(input);
        if (tree != null && tree.isJsonObject()) {
            JsonObject object = tree.getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : object.entrySet()) {
                if ("signature".equals(field.getKey()) || field.getValue().isJsonNull()) {
                    continue;
                }
                JsonElement value = field.getValue();
                sorted.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> field : sorted.entrySet()) {
            if (params.length() > 0) {
                params.append('&');
            }
            params.append(field.getKey()).append('=').append(field.getValue());
        }
        return params.toString();
    }

    /**
     * @return the HMAC-MD5 of data under key, as 32 lower-case hex digits
     */
    public static String doHmacMD5(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
