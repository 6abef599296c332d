package com.syvero.toon.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Picks the variant of a class for this app: with the special name "JY", a start of class X in
 * package p starts p.JYX where that class exists, and X otherwise. The same holds for presenters,
 * utilities and views that are asked for through it.
 */
public class SpecialStartActivitiesUtil {

    private static final SpecialStartActivitiesUtil INSTANCE = new SpecialStartActivitiesUtil();

    private static final String[] FLAG_KEYS = {"FLAG_ACTIVITY_CLEAR_TOP", "FLAG_ACTIVITY_CLEAR_TASK",
            "FLAG_ACTIVITY_NEW_TASK"};

    private String specialName = "";

    public static SpecialStartActivitiesUtil getInstance() {
        return INSTANCE;
    }

    public void initSpecialName(String specialName) {
        this.specialName = specialName == null ? "" : specialName;
    }

    @SuppressWarnings("unchecked")
    public <T> Class<? extends T> getCurrentVersionClass(Class<T> cls) {
        if (TextUtils.isEmpty(specialName)) {
            return cls;
        }
        String name = cls.getName();
        int dot = name.lastIndexOf('.');
        String special = name.substring(0, dot + 1) + specialName + name.substring(dot + 1);
        try {
            Class<?> found = Class.forName(special);
            if (cls.isAssignableFrom(found)) {
                return (Class<? extends T>) found;
            }
        } catch (ClassNotFoundException e) {
            // no variant: the class itself
        }
        return cls;
    }

    public <T> T getCurrentVersionObj(Class<T> cls) {
        try {
            return getCurrentVersionClass(cls).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
    }

    public <T> T getCurrentVersionView(Class<T> cls, Context context) {
        try {
            return getCurrentVersionClass(cls).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
    }

    public void startActivity(Activity activity, Bundle bundle, Class<? extends Activity> cls) {
        specialStartActivity(activity, bundle, cls, null, 0, 0, null);
    }

    public void startActivity(Activity activity, Uri uri, Class<? extends Activity> cls) {
        specialStartActivity(activity, null, cls, uri, 0, 0, null);
    }

    /**
     * Starts the variant of cls. Intent flags may also come in the bundle, each as an int under
     * its own name (FLAG_ACTIVITY_CLEAR_TOP, FLAG_ACTIVITY_CLEAR_TASK, FLAG_ACTIVITY_NEW_TASK),
     * and "isFinish" true finishes the starting activity.
     *
     * @param requestCode above 0 starts it for a result
     * @param animID      the enter and exit animations, or null
     */
    public void specialStartActivity(Activity activity, Bundle bundle, Class<? extends Activity> cls, Uri uri,
                                     int requestCode, int flags, int[] animID) {
        Intent intent = new Intent(activity, getCurrentVersionClass(cls));
        intent.addFlags(flags);
        if (uri != null) {
            intent.setData(uri);
        }
        boolean finish = false;
        if (bundle != null) {
            for (String flag : FLAG_KEYS) {
                intent.addFlags(bundle.getInt(flag, 0));
            }
            finish = bundle.getBoolean("isFinish", false);
            intent.putExtras(bundle);
        }
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        if (animID != null && animID.length == 2) {
            activity.overridePendingTransition(animID[0], animID[1]);
        }
        if (finish) {
            activity.finish();
        }
    }
}
