/*
 * Performs the reflective call behind a route. The path's comma-separated names are paired by
 * position with the Method's parameter types, each caller value is coerced by convert, and the
 * return value is stored as the route's result.
 */
package com.solbeto.router.module;

import android.text.TextUtils;
import android.util.Log;

import com.solbeto.router.ParamsWrapper;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Calls the provider method that a mirror maps to a path. Each argument is taken from the caller's
 * map by the parameter's name (path_AGRS); a name the caller left out gets the default of its type
 * (path_TYPES). The method's return value becomes the route's result.
 */
final class ModuleDelegater {

    private ModuleDelegater() {
    }

    static void invoke(String path, ParamsWrapper params, Object original, Map mapping) throws Exception {
        Method method = (Method) mapping.get(path + "_METHOD");
        if (method == null) {
            Log.w("AndroidRouter", "no method for path " + path);
            return;
        }
        String[] names = split((String) mapping.get(path + "_AGRS"));
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Parameters past the end of the name list get null, which convert turns into the
            // type's default.
            Object value = i < names.length ? params.get(names[i]) : null;
            args[i] = convert(value, types[i]);
        }
        // Exceptions thrown by the provider method propagate to CPromise, which logs them; a void
        // method leaves the result null.
        params.setResult(method.invoke(original, args));
    }

    private static String[] split(String names) {
        if (TextUtils.isEmpty(names)) {
            return new String[0];
        }
        String[] parts = names.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    private static Object convert(Object value, Class<?> type) {
        if (!type.isPrimitive()) {
            // A value of another class, such as an Integer for a String parameter, becomes null.
            return type.isInstance(value) ? value : null;
        }
        if (type == boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            // Other values go through their text: "true" in any case gives true, while null or
            // "yes" gives false.
            return value != null && Boolean.parseBoolean(value.toString());
        }
        Number number = null;
        if (value instanceof Number) {
            number = (Number) value;
        } else if (value != null) {
            try {
                // Text is parsed as a double, so "3.9" gives 3 for an int parameter; unparsable
                // text gives 0.
                number = Double.valueOf(value.toString());
            } catch (NumberFormatException e) {
                number = null;
            }
        }
        if (number == null) {
            number = 0;
        }
        if (type == int.class) {
            return number.intValue();
        } else if (type == long.class) {
            return number.longValue();
        } else if (type == float.class) {
            return number.floatValue();
        } else if (type == double.class) {
            return number.doubleValue();
        } else if (type == short.class) {
            return number.shortValue();
        } else if (type == byte.class) {
            return number.byteValue();
        }
        // Only char is left here, taken from the int value, so 65 gives 'A'.
        return (char) number.intValue();
    }
}
