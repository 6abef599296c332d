package com.solbeto.router;

import java.util.HashMap;
import java.util.Map;

/**
 * The caller's arguments, by name, going in to a route, and the route's result coming back.
 */
public class ParamsWrapper {

    private final Map<String, Object> params;

    private Object result;

    public ParamsWrapper(Map<String, Object> params) {
        this.params = params != null ? params : new HashMap<String, Object>();
    }

    public Object get(String name) {
        return params.get(name);
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
