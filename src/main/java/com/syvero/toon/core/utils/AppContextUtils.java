/*
 * Holds static state that init fills: the application context, a weak reference to the newest
 * created or resumed activity, and a count of started activities that tells whether the app is in
 * the foreground. init must run before the getters are used; until then getAppContext and
 * getCurrentActivity return null and isAppOnForeground returns false. The service queries scan the
 * running services for a class name, and getPackageInfo reads this app's package info.
 */
package com.syvero.toon.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The application context, the activity on top, and a few questions about the running app.
 */
public final class AppContextUtils {

    /**
     * The application context rather than an activity, so holding it statically keeps no screen
     * alive.
     */
    private static Context appContext;

    /**
     * Weak so that a finished activity can still be garbage collected; get() may then return null.
     */
    private static WeakReference<Activity> currentActivity;

    /**
     * Started minus stopped activities. During a switch between activities it stays above 0, since
     * the next activity starts before the previous one stops.
     */
    private static int startedActivities;

    private AppContextUtils() {
    }

    public static void init(Application application) {
        appContext = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on create as well as on resume, so an activity is current even before its
                // first resume.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the current one; it becomes current
                // again only when another activity is created or resumed.
                if (currentActivity != null && currentActivity.get() == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    public static boolean isAppOnForeground() {
        return startedActivities > 0;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for the basic package info only; a package that cannot be found gives
            // null, which callers must check.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        return isServiceRunningInContext(context, serviceClassName, null);
    }

    /**
     * @param packageName the package the service must run in, or null for any
     */
    public static boolean isServiceRunningInContext(Context context, String serviceClassName, String packageName) {
        ActivityManager.RunningServiceInfo info = findService(context, serviceClassName);
        return info != null && (packageName == null || packageName.equals(info.service.getPackageName()));
    }

    /**
     * @return the package of the running service of that class, or null when it does not run
     */
    public static String getBindPackageName(Context context, String serviceClassName) {
        ActivityManager.RunningServiceInfo info = findService(context, serviceClassName);
        return info != null ? info.service.getPackageName() : null;
    }

    private static ActivityManager.RunningServiceInfo findService(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        // Integer.MAX_VALUE asks for every running service; on newer Android versions the list
        // holds only the app's own services.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // The full class name must match exactly; the first match in the list is returned,
                // so when the class runs in two packages only that first one is seen.
                if (info.service.getClassName().equals(serviceClassName)) {
                    return info;
                }
            }
        }
        return null;
    }
}
