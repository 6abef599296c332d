/*
 * Runs runtime permission requests for activities. requestPermissionsIfNecessaryForResult answers
 * at once when nothing is missing; otherwise it records the missing permissions with their action
 * and posts the system prompt to the main thread. When the activity passes its result to
 * notifyPermissionsChange, each waiting entry whose permissions all appear in that result is
 * removed and told onGranted or onDenied. All entries share one list, guarded by locking on it.
 */
package com.syvero.toon.common.utils.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.syvero.toon.core.utils.ThreadPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions and hands the answer to the action that asked; the activity
 * forwards its onRequestPermissionsResult to notifyPermissionsChange.
 */
public final class PermissionsMgr {

    /**
     * Every request uses this one code, and notifyPermissionsChange never receives it, so entries
     * are matched by permission names only.
     */
    private static final int REQUEST_CODE = 0x7e;

    private static final PermissionsMgr INSTANCE = new PermissionsMgr();

    private final List<Pending> pending = new ArrayList<>();

    private PermissionsMgr() {
    }

    public static PermissionsMgr getInstance() {
        return INSTANCE;
    }

    /**
     * A null or empty list counts as all granted.
     */
    public boolean hasAllPermissions(Context context, String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, or before API 23 where nothing is asked at run time, the action
        // hears onGranted straight away with the full asked list, on the caller's thread.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
            if (action != null) {
                action.onGranted(Arrays.asList(permissions));
            }
            return;
        }
        // The entry is stored before the prompt is posted, so the answer can never arrive ahead of
        // it.
        synchronized (pending) {
            pending.add(new Pending(missing, action));
        }
        final Activity target = activity;
        final String[] asked = missing.toArray(new String[missing.size()]);
        // the request shows a system screen, so it goes out on the main thread
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ActivityCompat.requestPermissions(target, asked, REQUEST_CODE);
            }
        });
    }

    /**
     * Hands a permission answer to every waiting action that asked for one of these permissions.
     */
    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        List<String> answered = new ArrayList<>();
        // Stops at the shorter array, so a permission without a result counts as not answered.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            answered.add(permissions[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        List<Pending> done = new ArrayList<>();
        synchronized (pending) {
            for (Pending p : pending) {
                // An entry finishes only when all its permissions are in this answer: one waiting
                // for [CAMERA, RECORD_AUDIO] stays waiting when the answer covers only CAMERA.
                if (answered.containsAll(p.permissions)) {
                    done.add(p);
                }
            }
            pending.removeAll(done);
        }
        for (Pending p : done) {
            if (p.action == null) {
                continue;
            }
            // Only this entry's own denials are reported: asking [CAMERA, RECORD_AUDIO] with
            // RECORD_AUDIO denied gives onDenied([RECORD_AUDIO]), and the granted CAMERA is not
            // passed on.
            List<String> deniedHere = new ArrayList<>(p.permissions);
            deniedHere.retainAll(denied);
            if (deniedHere.isEmpty()) {
                p.action.onGranted(p.permissions);
            } else {
                p.action.onDenied(deniedHere);
            }
        }
    }

    private static final class Pending {
        final List<String> permissions;
        final PermissionsResultAction action;

        Pending(List<String> permissions, PermissionsResultAction action) {
            this.permissions = permissions;
            this.action = action;
        }
    }
}
