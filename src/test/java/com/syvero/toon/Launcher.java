package com.syvero.toon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would and shows what is on screen; the README's start command runs it.
 * It does the host's part only (AppHost): it starts the backend and IM replacements (stubs/server,
 * stubs/im) and points the app's settings at them, builds the Application from the manifest,
 * starts the services the app asks for, starts the launcher
 * activity (or -Dactivity=class), grants the permissions the app asks for, lets the main looper
 * run, follows the activities the app starts, takes the steps in -Dclicks (comma separated: a
 * text presses the view showing it, ">" swipes a pager to its next page, "@id=value" types into a
 * field, "!restart" starts the app again), then prints the top activity, the texts on its
 * screen, any dialog and the warnings logged, and writes a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    private static final long SETTLE_MS = Long.getLong("settle", 2500);

    private Activity top;

    private Object answeredRequest;

    /** the activities started, bottom first */
    private final List<Started> stack = new ArrayList<>();

    private static final class Started {
        final org.robolectric.android.controller.ActivityController<? extends Activity> controller;
        final int requestCode;

        Started(org.robolectric.android.controller.ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private AppHost host;

    @Test
    public void start() throws Exception {
        host = AppHost.start();
        System.out.println("== backend replacement on " + host.backend.address() + ", IM replacement on " + host.im.address());
        String name = System.getProperty("activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        }
        startActivity(intent, -1);
        settle();
        String clicks = System.getProperty("clicks", "");
        for (String text : clicks.split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            if (text.trim().equals(">")) {
                swipe(currentRoot());
                settle();
                continue;
            }
            if (text.trim().equals("!restart")) {
                restart(intent);
                continue;
            }
            if (text.trim().startsWith("@")) {
                type(text.trim().substring(1));
                continue;
            }
            View view = findText(currentRoot(), text.trim());
            System.out.println("== press \"" + text.trim() + "\"" + (view == null ? ": not on screen" : ""));
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view != null) {
                view.performClick();
                settle();
            }
        }
        report();
    }

    /** Types into the field whose id is before "=": the text after it, where $code:<phone> is the backend's last code for that phone. */
    private void type(String entry) throws Exception {
        int eq = entry.indexOf('=');
        String id = entry.substring(0, eq);
        String value = entry.substring(eq + 1);
        if (value.startsWith("$code:")) {
            value = host.backend.users.lastCode(value.substring("$code:".length()));
        }
        View field = currentRoot().findViewById(top.getResources().getIdentifier(id, "id", top.getPackageName()));
        System.out.println("== type \"" + value + "\" into " + id + (field == null ? ": not on screen" : ""));
        if (field instanceof TextView) {
            ((TextView) field).setText(value);
            settle();
        }
    }

    /** Closes every activity, as when the app is swiped away, and starts it again in the same process. */
    private void restart(Intent launch) throws Exception {
        System.out.println("== restart");
        for (int i = stack.size() - 1; i >= 0; i--) {
            Started started = stack.get(i);
            if (!started.controller.get().isDestroyed()) {
                started.controller.pause().stop().destroy();
            }
        }
        stack.clear();
        startActivity(launch, -1);
        settle();
    }

    private void startActivity(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Started started = stack.get(i);
            Activity activity = started.controller.get();
            if (clearTask || activity.isFinishing()) {
                if (!activity.isDestroyed()) {
                    started.controller.pause().stop().destroy();
                }
                stack.remove(i);
            } else if (i == stack.size() - 1) {
                started.controller.pause().stop();
            }
        }
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(new Started(controller, requestCode));
        controller.setup();
        top = controller.get();
    }

    /**
     * Runs the main looper for a while, as the device would: answers permission requests, starts
     * the activities the app starts, and closes finished ones, handing their result back.
     */
    private void settle() throws Exception {
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            host.runStartedServices();
            grantRequestedPermissions();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            int requestCode = -1;
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(top).peekNextStartedActivityForResult();
            if (started != null && forResult != null && forResult.intent.filterEquals(started)) {
                requestCode = shadowOf(top).getNextStartedActivityForResult().requestCode;
            }
            if (started != null && started.getComponent() != null) {
                System.out.println("== started " + started.getComponent().getClassName());
                startActivity(started, requestCode);
                end = System.currentTimeMillis() + SETTLE_MS;
            } else if (top.isFinishing() && stack.size() > 1) {
                closeTop();
                end = System.currentTimeMillis() + SETTLE_MS;
            }
            Thread.sleep(20);
        }
    }

    private void closeTop() {
        Started finished = stack.remove(stack.size() - 1);
        Activity child = finished.controller.get();
        finished.controller.pause().stop().destroy();
        Started parent = stack.get(stack.size() - 1);
        top = parent.controller.get();
        System.out.println("== closed " + child.getClass().getName());
        if (finished.requestCode >= 0) {
            shadowOf(top).callOnActivityResult(finished.requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
        parent.controller.restart().resume();
    }

    private void grantRequestedPermissions() {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || request == answeredRequest) {
            return;
        }
        answeredRequest = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        System.out.println("== granted " + String.join(", ", request.requestedPermissions));
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(top).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    }

    private View currentRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top.getWindow().getDecorView();
    }

    private void report() throws Exception {
        String userId = com.syvero.toon.common.utils.SharedPreferencesUtil.getInstance().getUserId();
        if (!userId.isEmpty()) {
            System.out.println("== signed in as user " + userId + (host.im.isLoggedIn(userId) ? ", connected to IM" : ", not connected to IM"));
        }
        System.out.println("== top activity: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        List<String> texts = new ArrayList<>();
        collectTexts(top.getWindow().getDecorView(), texts);
        System.out.println("== texts on screen: " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("== dialog: " + dialogTexts);
        }
        View root = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot", "target/screen.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            if (item.type >= android.util.Log.WARN || System.getProperty("logs") != null && (item.tag + item.msg).matches("(?s).*(" + System.getProperty("logs") + ").*")) {
                System.out.println("== log " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static boolean onScreen(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        View root = view.getRootView();
        return location[0] < root.getWidth() && location[0] + view.getWidth() > 0
                && location[1] < root.getHeight() && location[1] + view.getHeight() > 0;
    }

    /** Swipes the first pager on screen to its next page. */
    private static boolean swipe(View view) {
        if (view instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view;
            System.out.println("== swipe to page " + (pager.getCurrentItem() + 2));
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (swipe(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View findText(View view, String text) {
        if (!onScreen(view)) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
