package com.syvero.toon.common.jump;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a toon:// link (toon://module/path?name=value&...), by name. A value written
 * as JSON (an object or an array) is kept parsed. A parameter that names a card or group is an
 * object {"feedId": id} or {"cardNum": number, "cardType": 1 for a card number, 2 for a group
 * number (1 when left out)}; getTypeValue reads it, and append puts the feedId looked up for it.
 */
public class UriParams {

    private final Map<String, Object> values = new HashMap<>();

    private final Map<String, TypeValue> typeValues = new HashMap<>();

    public UriParams(Uri uri) {
        for (String name : uri.getQueryParameterNames()) {
            values.put(name, parse(uri.getQueryParameter(name)));
        }
    }

    /**
     * @param params values by name, as a route hands them over
     */
    public UriParams(Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            values.put(entry.getKey(), value instanceof String ? parse((String) value) : value);
        }
    }

    private static Object parse(String value) {
        String text = value.trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            try {
                return new JSONTokener(text).nextValue();
            } catch (JSONException e) {
                return value;
            }
        }
        return value;
    }

    /**
     * @return the value: a String, or a JSONObject or JSONArray for one written as JSON; null when
     * the link has none
     */
    public Object getObject(String name) {
        return values.get(name);
    }

    /**
     * @return the value as text (JSON text for an object or array), or null
     */
    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }

    public int getInt(String name, int defaultValue) {
        try {
            return Integer.parseInt(getString(name).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public long getLong(String name, long defaultValue) {
        try {
            return Long.parseLong(getString(name).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public double getDouble(String name, double defaultValue) {
        try {
            return Double.parseDouble(getString(name).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * @return the value as a float, 0 when the link has none or it is no number
     */
    public float getFloat(String name) {
        try {
            return Float.parseFloat(getString(name).trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /**
     * @return true for "true" or "1", false for any other value, defaultValue when the link has none
     */
    public boolean getBoolean(String name, boolean defaultValue) {
        String value = getString(name);
        if (value == null) {
            return defaultValue;
        }
        return "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }

    /**
     * @return the card or group the parameter names (the one appended, if any), a plain value as
     * type -2, or null when the link has none
     */
    public TypeValue getTypeValue(String name) {
        TypeValue appended = typeValues.get(name);
        if (appended != null) {
            return appended;
        }
        Object value = values.get(name);
        if (value == null) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.has(ProtocalToProviderEngine.FEED_ID_PAREMS)) {
                return new TypeValue(-1, object.optString(ProtocalToProviderEngine.FEED_ID_PAREMS));
            }
            if (object.has(ProtocalToProviderEngine.CARD_NUM_PARAMS)) {
                return new TypeValue(object.optInt(ProtocalToProviderEngine.CARD_TYPE_PARAMS, 1),
                        object.optString(ProtocalToProviderEngine.CARD_NUM_PARAMS));
            }
        }
        return new TypeValue(-2, value.toString());
    }

    /**
     * Puts the value of a parameter in place of the one the link gave.
     */
    public void append(String name, TypeValue value) {
        typeValues.put(name, value);
    }
}
