/*
 * Drives the whole app in one Robolectric test, acting as the device and the user. start()
 * prepares the host and device content, starts the first activity, then takes each step and calls
 * settle() after it; settle() turns the main looper and starts, answers or closes the activities
 * the app asks for. State shared across steps: the stack of built activities with their request
 * codes, top (the activity steps act on), the last permission request answered, the toast count
 * and the last window printed. Views are looked up through windows() and find(), so dialogs and
 * popups over the activity are searched first, and report() prints the end state.
 */
package com.syvero.toon;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dh.bluelock.imp.BlueLockPub;
import com.dh.bluelock.object.LEDevice;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.syvero.beacon.kit.data.BluetoothDeviceAndRssi;
import com.syvero.beacon.kit.manager.YlwlManager;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.StringsUtils;
import com.syvero.toon.stub.server.BeaconEndpoints;
import com.syvero.toon.stub.server.UserEndpoints;
import com.syvero.toon.taf.beacon.model.DoorGuardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would and shows what is on screen; the README's start command runs it.
 * It does the host's part only (AppHost): it starts the backend and IM replacements (stubs/server,
 * stubs/im) and points the app's settings at them, builds the Application from the manifest,
 * starts the services the app asks for, puts in what -Dseed gives, starts the launcher
 * activity (or -Dactivity=class), grants the permissions the app asks for, answers a picture asked
 * of another app, lets the main looper run, follows the activities the app starts, prints each
 * toast and dialog, takes the steps in -Dclicks (the README lists them), then prints the top
 * activity, the texts on its screen, any dialog and the warnings logged, and writes a screenshot
 * to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Launcher.RealSleep.class)
public class Launcher {

    /** SystemClock.sleep as on a device: the thread waits in real time, where Robolectric's only moves its clock on. */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so that code checking for interruption after the
                // sleep still sees it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Milliseconds from the "settle" system property, 2500 by default; settle() runs at least this
     * long and restarts the wait after each activity it starts or closes.
     */
    private static final long SETTLE_MS = Long.getLong("settle", 2500);

    /**
     * Replaced by startActivity() and closeTop(); every step, window lookup and result delivery
     * goes through it.
     */
    private Activity top;

    /**
     * Compared by identity: getLastRequestedPermission() keeps returning the same request on every
     * settle turn, and without this check it would be granted again each turn.
     */
    private Object answeredRequest;

    /** the activities started, bottom first */
    private final List<Started> stack = new ArrayList<>();

    /**
     * Pairs a built activity with the request code it was started with; -1 means it was not
     * started for a result, so closeTop() delivers no result for it.
     */
    private static final class Started {
        final org.robolectric.android.controller.ActivityController<? extends Activity> controller;
        final int requestCode;

        Started(org.robolectric.android.controller.ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Set first in start(), before any step, seed or settle uses the backend, the IM server or the
     * services.
     */
    private AppHost host;

    /** the toasts printed */
    private int toasts;

    /** the window on top after the last step */
    private View shownWindow;

    @Test
    public void start() throws Exception {
        // the native graphics runtime aborts when its nio classes are first looked up off the main thread
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        host = AppHost.start();
        deviceApps();
        System.out.println("== backend replacement on " + host.backend.address() + ", IM replacement on " + host.im.address());
        // -Dseed names a UTF-8 JSON file whose top level must be an object; an empty or missing
        // property skips seeding.
        if (!System.getProperty("seed", "").isEmpty()) {
            seed(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("seed"))), "UTF-8")).getAsJsonObject());
        }
        String name = System.getProperty("activity");
        Intent intent;
        // With no -Dactivity the manifest's launcher intent is used; -Dactivity must be a fully
        // qualified activity class.
        if (name == null || name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        }
        // -1: the first activity has no caller, so no result is delivered when it closes.
        startActivity(intent, -1);
        settle();
        // The pattern splits at commas not preceded by a backslash; e.g. "@=a\,b,OK" gives the
        // steps "@=a\,b" and "OK", and the next line turns the first into "@=a,b".
        for (String step : System.getProperty("clicks", "").split("(?<!\\\\),")) {
            step = step.trim().replace("\\,", ",");
            if (step.equals("!restart")) {
                restart(intent);
            } else if (!step.isEmpty()) {
                // A step without '=' gets indexOf -1, so arg is the whole step split at ':'; e.g.
                // "!im=7:f1:f2:hi" gives arg ["7","f1","f2","hi"].
                step(step, step.substring(step.indexOf('=') + 1).split(":"));
                settle();
            }
        }
        report();
    }

    /**
     * What the device holds beside the app: picked.png among its pictures (the media store), and a
     * camera app, answered like the other pictures asked for.
     */
    private static void deviceApps() throws Exception {
        ProviderInfo mediaStore = new ProviderInfo();
        mediaStore.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(FakeMediaProvider.class).create(mediaStore);
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        picture.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (InputStream png = Launcher.class.getResourceAsStream("/picked.png");
             OutputStream out = resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture))) {
            png.transferTo(out);
        }
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Takes one step that is not a restart; arg holds the parts of what follows its "=", split at ":". */
    private void step(String step, String[] arg) throws Exception {
        String rest = step.substring(step.indexOf('=') + 1);
        // Only commands starting with '!' are echoed here; presses and typing print their own
        // line.
        if (step.startsWith("!")) {
            System.out.println("== " + step);
        }
        if (step.equals(">")) {
            swipe(currentRoot());
        } else if (step.startsWith("@")) {
            type(step.substring(1));
        } else if (step.equals("!back")) {
            // A back press is sent as a down and an up event to the top window, so a dialog takes
            // it before the activity.
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                currentRoot().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            }
        } else if (step.startsWith("!open=")) {
            // Format "!open=<class>?k=v&k2=v2"; the values are URL-decoded and added as string
            // extras, and each pair must contain '='.
            String[] parts = rest.split("\\?", 2);
            Intent intent = new Intent(top, Class.forName(parts[0]));
            for (String pair : parts.length > 1 ? parts[1].split("&") : new String[0]) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), Uri.decode(pair.substring(pair.indexOf('=') + 1)));
            }
            // Started from top, so settle() picks the intent up and builds the activity like any
            // other the app starts.
            top.startActivity(intent);
        } else if (step.startsWith("!im=")) {
            JsonObject message = new JsonObject();
            message.addProperty("contentType", 1);
            // Format "!im=<n>:<from>:<to>:<text>"; the limit of 4 keeps colons inside the text,
            // e.g. "…:hi: there" sends "hi: there". JsonPrimitive escapes quotes in the text.
            message.addProperty("content", "{\"text\":" + new JsonPrimitive(rest.split(":", 4)[3]) + "}");
            JsonObject from = host.backend.cards.card(arg[1]);
            // The sender shown is the title of the backend's card with that feed id, or the id
            // itself when the backend has no such card.
            message.addProperty("senderName", from == null ? arg[1] : from.get("title").getAsString());
            host.im.push(Integer.parseInt(arg[0]), arg[1], arg[2], message.toString());
        } else if (step.startsWith("!notice=")) {
            JsonObject notice = new JsonObject();
            // nanoTime makes each notice's bizNo differ from the last, so two notices with the
            // same text stay distinct.
            notice.addProperty("bizNo", "n" + System.nanoTime());
            notice.addProperty("catalogId", 89);
            notice.addProperty("summary", arg[1]);
            notice.addProperty("showFlag", 2);
            notice.addProperty("actionType", Integer.parseInt(arg[0]));
            // Format "!notice=<n>:<summary>:<content>"; the content is everything after the second
            // colon and may itself hold colons.
            notice.addProperty("content", rest.split(":", 3)[2]);
            host.im.push(51, "o_1001", SharedPreferencesUtil.getInstance().getUserId(), notice.toString());
        } else if (step.startsWith("!beacon=")) {
            int n = arg.length;
            // Format "!beacon=<address>:<x>:<y>" where the address may itself hold colons; it is
            // everything before the second-to-last colon, e.g. "AA:BB:CC:DD:EE:FF:Door:-60" gives
            // "AA:BB:CC:DD:EE:FF", "Door" and -60.
            YlwlManager.addDevice(new BluetoothDeviceAndRssi(rest.substring(0, rest.lastIndexOf(':', rest.lastIndexOf(':') - 1)),
                    arg[n - 2], "00000000-0000-0000-0000-000000000000", Integer.parseInt(arg[n - 1])));
        } else if (step.startsWith("!lock=")) {
            // Format "!lock=<number>:<x>:<right or other>"; the key is stored on the backend for
            // the signed-in user before the device appears nearby.
            host.backend.beacon.addKey(SharedPreferencesUtil.getInstance().getUserId(),
                    new BeaconEndpoints.Key("L" + arg[0], arg[1], arg[0], "12345678", "0", null));
            // The device is named by the number in upper-case hex, e.g. 255 gives "FF"; "right"
            // chooses the first of the two eight-digit values, any other word the second.
            BlueLockPub.addDevice(new LEDevice(Integer.toHexString(Integer.parseInt(arg[0])).toUpperCase(Locale.ROOT), "05"),
                    DoorGuardUtil.IntToHexStr(arg[2].equals("right") ? 12345678 : 87654321, 8), -50);
        } else {
            // Any other step is a press; a leading '~' makes it a long press on the text after it.
            press(step.startsWith("~") ? step.substring(1) : step, step.startsWith("~"));
        }
    }

    /**
     * Puts into the backend replacement what only other parties create: accounts (a phone, its
     * password, email, loginProtect, birthday yyyy-MM-dd, security questions [question, answer]
     * and collections) and the
     * portal's banners, notices, topics, activities and apps (of the catalog), shown to every identity.
     */
    private void seed(JsonObject seed) throws Exception {
        // A missing list gives an empty array, so every section of the seed is optional.
        for (JsonElement item : list(seed, "accounts")) {
            JsonObject given = item.getAsJsonObject();
            UserEndpoints.Account account = host.backend.users.createAccount(text(given, "mobile"),
                    StringsUtils.getMD5Str(text(given, "password")));
            account.email = text(given, "email");
            account.loginProtect = given.has("loginProtect") && given.get("loginProtect").getAsBoolean();
            if (given.has("birthday")) {
                // Stored as epoch milliseconds in a string, parsed in the JVM's default time zone;
                // e.g. "1990-01-01" becomes the millisecond count of local midnight that day.
                account.birthday = String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(text(given, "birthday")).getTime());
            }
            for (JsonElement question : list(given, "questions")) {
                // Questions are keyed "1", "2", … in the seed's order, each a [question, answer]
                // pair.
                account.questions.put(String.valueOf(account.questions.size() + 1), new String[]{
                        question.getAsJsonArray().get(0).getAsString(), question.getAsJsonArray().get(1).getAsString()});
            }
            for (JsonElement collection : list(given, "collections")) {
                host.backend.settings.addCollection(account.userId, collection.getAsJsonObject());
            }
        }
        for (JsonElement i : list(seed, "banners")) {
            host.backend.home.addBanner(null, text(i, "img"), text(i, "url"), text(i, "appId"));
        }
        for (JsonElement i : list(seed, "notices")) {
            host.backend.home.addNotice(null, text(i, "title"), text(i, "tag"), text(i, "url"), text(i, "appId"));
        }
        for (JsonElement i : list(seed, "topics")) {
            host.backend.home.addTopic(null, text(i, "title"), text(i, "url"), text(i, "appId"));
        }
        for (JsonElement i : list(seed, "activities")) {
            host.backend.home.addActivity(null, text(i, "title"), text(i, "img"), text(i, "url"), text(i, "appId"));
        }
        for (JsonElement i : list(seed, "apps")) {
            host.backend.apps.register(null, i.getAsJsonObject().get("appId").getAsLong(), text(i, "useScope"));
        }
    }

    private static JsonArray list(JsonElement object, String name) {
        // Gives an empty array when the key is absent, so callers can loop without checking.
        return object.getAsJsonObject().has(name) ? object.getAsJsonObject().getAsJsonArray(name) : new JsonArray();
    }

    /** @return the id of that name, the app's or else android's */
    private int id(String name) {
        // getIdentifier returns 0 when nothing matches; the app's own ids win over android's, and
        // 0 comes back when neither has the name.
        int own = top.getResources().getIdentifier(name, "id", top.getPackageName());
        return own != 0 ? own : top.getResources().getIdentifier(name, "id", "android");
    }

    private static String text(JsonElement object, String name) {
        // Null when the key is absent, so optional fields such as email reach the backend as null.
        return object.getAsJsonObject().has(name) ? object.getAsJsonObject().get(name).getAsString() : null;
    }

    /**
     * Presses (or long-presses) the view showing that text, or with "#" the view of that id name
     * or the image showing the drawable of that name,
     * as a finger does: a row of a list takes it by its own click listener, else as an item click,
     * else the nearest view that takes clicks; one below the visible part of a scrolling parent is
     * scrolled into view first.
     */
    private void press(String what, boolean longPress) throws Exception {
        // With "#name" both an id and a drawable of that name are looked up; either may be 0
        // (absent), and a view matches by the id or by showing that drawable.
        int id = what.startsWith("#") ? id(what.substring(1)) : 0;
        int image = what.startsWith("#") ? top.getResources().getIdentifier(what.substring(1), "drawable", top.getPackageName()) : 0;
        // The drawable is compared through its constant state, which an ImageView's drawable
        // shares when it was loaded from the same resource.
        Drawable.ConstantState icon = image != 0 ? top.getDrawable(image).getConstantState() : null;
        View view = find(v -> what.startsWith("#") ? id != 0 && v.getId() == id || icon != null && v instanceof ImageView
                && ((ImageView) v).getDrawable() != null && icon.equals(((ImageView) v).getDrawable().getConstantState())
                : v instanceof TextView && what.contentEquals(((TextView) v).getText()));
        System.out.println("== " + (longPress ? "long-press" : "press") + " \"" + what + "\"" + (view == null ? ": not on screen" : ""));
        // When no view matched, view is null and nothing is pressed; otherwise this walks up from
        // the match to its ancestors.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // The list row is checked before clickability so a row of an AdapterView goes through
            // the list: its own listener if it has one, else an item click.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                if (!longPress && v.hasOnClickListeners()) {
                    v.performClick();
                } else if (!longPress) {
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                } else if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                }
                // Returns even for a long press on a list without a long-click listener, so no
                // ancestor outside the list is pressed instead.
                return;
            }
            // The ternary binds last: a long press needs isLongClickable, a press needs
            // isClickable or a direct RecyclerView parent, so a row of such a list is pressed even
            // when not marked clickable.
            if (longPress ? v.isLongClickable() : v.isClickable() || v.getParent() instanceof RecyclerView) {
                if (!v.isEnabled()) {
                    System.out.println("== \"" + what + "\" is disabled: not pressed");
                } else if (longPress) {
                    v.performLongClick();
                } else {
                    v.performClick();
                }
                return;
            }
        }
    }

    /**
     * Types into the field whose id (the app's or android's) is before "=", with none the first field on screen: the text after it,
     * where $code:<phone or email> is the backend's last code sent there; a date picker takes yyyy-MM-dd.
     */
    private void type(String entry) throws Exception {
        // The entry is "<id>=<text>"; an entry without '=' makes substring(0, -1) throw.
        int eq = entry.indexOf('=');
        String id = entry.substring(0, eq);
        String value = entry.substring(eq + 1);
        if (value.startsWith("$code:")) {
            String to = value.substring("$code:".length());
            UserEndpoints.Account account = host.backend.users.account(to);
            // A code the wallet sent to that account's user is preferred; otherwise the backend's
            // last code sent to that phone or email is typed.
            value = account != null && host.backend.wallet.lastCode(account.userId) != null
                    ? host.backend.wallet.lastCode(account.userId) : host.backend.users.lastCode(to);
        }
        // An empty id means the first EditText found on screen.
        int fieldId = id.isEmpty() ? 0 : id(id);
        View field = find(v -> id.isEmpty() ? v instanceof android.widget.EditText : v.getId() == fieldId);
        System.out.println("== type \"" + value + "\" into " + id + (field == null ? ": not on screen" : ""));
        // EditText is a TextView, so typed text lands here; a DatePicker is not one and falls to
        // the next branch.
        if (field instanceof TextView) {
            ((TextView) field).setText(value);
        } else if (field instanceof DatePicker) {
            String[] date = value.split("-");
            ((DatePicker) field).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        }
    }

    /** Closes every activity, as when the app is swiped away, and starts it again in the same process. */
    private void restart(Intent launch) throws Exception {
        System.out.println("== restart");
        // Top first, as activities go when a task is cleared; ones already destroyed are skipped.
        // The host's services and backend are left running.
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
        // Needs an explicit component; implicit intents go to answer() instead.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Started started = stack.get(i);
            Activity activity = started.controller.get();
            // FLAG_ACTIVITY_CLEAR_TASK destroys every activity below; without it only finishing
            // ones are destroyed and removed.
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
        // setup() creates, starts and resumes the new activity, so it is resumed before the next
        // step.
        controller.setup();
        top = controller.get();
    }

    /**
     * Runs the main looper for a while, as the device would: answers permission requests, starts
     * the activities the app starts, and closes finished ones, handing their result back.
     */
    private void settle() throws Exception {
        long end = System.currentTimeMillis() + SETTLE_MS;
        // Each turn advances the looper's clock 20 ms and sleeps 20 ms of real time, so timers and
        // background threads both move on.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            host.runStartedServices();
            grantRequestedPermissions();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            int requestCode = -1;
            // An activity started for a result is also recorded as a plain start; the two are
            // matched by filterEquals to carry the request code over.
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(top).peekNextStartedActivityForResult();
            if (started != null && forResult != null && forResult.intent.filterEquals(started)) {
                requestCode = shadowOf(top).getNextStartedActivityForResult().requestCode;
            }
            // An explicit component is an app screen and is built; an implicit intent is a request
            // to another app and is answered.
            if (started != null && started.getComponent() != null) {
                System.out.println("== started " + started.getComponent().getClassName());
                startActivity(started, requestCode);
                // The wait restarts after each start or close, so settling ends SETTLE_MS after
                // the last change.
                end = System.currentTimeMillis() + SETTLE_MS;
            } else if (started != null) {
                answer(started, requestCode);
            } else if (top.isFinishing() && stack.size() > 1) {
                closeTop();
                end = System.currentTimeMillis() + SETTLE_MS;
            }
            // Only the latest toast is printed, so two toasts shown in one 20 ms turn print once.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                Toast toast = ShadowToast.getLatestToast();
                List<String> texts = new ArrayList<>();
                // A toast without a view gives an empty text list, shown when getTextOfLatestToast
                // has nothing either.
                collectTexts(toast.getView() == null ? new TextView(top) : toast.getView(), texts);
                System.out.println("== toast: " + (ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : texts));
            }
            Thread.sleep(20);
        }
        View root = currentRoot();
        // A window printed after an earlier step is not printed again while it stays on top; the
        // activity's own window is left to report().
        if (root != shownWindow && root != top.getWindow().getDecorView()) {
            printWindow(root);
        }
        shownWindow = root;
    }

    /**
     * Answers what the app asks of another app: a picture asked for (a picker, a crop or a camera
     * started for a result) is the PNG the launcher holds, copied to the app's cache, and written
     * where the request names an output.
     */
    private void answer(Intent asked, int requestCode) throws Exception {
        // Permission requests arrive here as implicit starts too; they are granted by
        // grantRequestedPermissions, so they are not printed. String.valueOf turns a null action
        // into "null".
        if (!String.valueOf(asked.getAction()).endsWith("REQUEST_PERMISSIONS")) {
            System.out.println("== asked another app: " + asked);
        }
        // Only the four picture actions started for a result are answered; every other request
        // gets no reply.
        if (requestCode < 0 || !java.util.Arrays.asList(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK,
                "com.android.camera.action.CROP", MediaStore.ACTION_IMAGE_CAPTURE).contains(asked.getAction())) {
            return;
        }
        File picked = new File(top.getCacheDir(), "picked.png");
        try (InputStream png = getClass().getResourceAsStream("/picked.png")) {
            Files.copy(png, picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A file: output needs its folders made before the resolver can write it; content: outputs
        // go straight through the resolver.
        if (output != null && "file".equals(output.getScheme())) {
            new File(output.getPath()).getParentFile().mkdirs();
        }
        if (output != null) {
            try (OutputStream out = top.getContentResolver().openOutputStream(output)) {
                Files.copy(picked.toPath(), out);
            }
        }
        System.out.println("== answered with " + picked);
        // The result data points at the cache copy; when the request named an output, the picture
        // is also written there.
        shadowOf(top).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    private static void printWindow(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        // Prints the visible texts of a dialog or popup window, in tree order.
        System.out.println("== dialog: " + texts);
    }

    private void closeTop() {
        // The caller guarantees at least two entries, so a parent remains after the removal.
        Started finished = stack.remove(stack.size() - 1);
        Activity child = finished.controller.get();
        finished.controller.pause().stop().destroy();
        Started parent = stack.get(stack.size() - 1);
        top = parent.controller.get();
        System.out.println("== closed " + child.getClass().getName());
        if (finished.requestCode >= 0) {
            // The child's result code and data come from what it set via setResult, delivered to
            // the parent before it is restarted and resumed.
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
        // The grant is recorded on the application, so later permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        System.out.println("== granted " + String.join(", ", request.requestedPermissions));
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // This key is the one Activity uses for permission requests, so the result reaches
        // onRequestPermissionsResult with every permission granted.
        shadowOf(top).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    }

    /** @return the windows shown, top first: the dialogs and popups over the top activity, then its own */
    @SuppressWarnings("unchecked")
    private List<View> windows() throws Exception {
        View decor = top.getWindow().getDecorView();
        // WindowManagerGlobal's view list is read by reflection; it holds the window roots in the
        // order they were added.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global);
        List<View> shown = new ArrayList<>();
        // Only roots added after the top activity's decor count, newest first; invisible or
        // detached ones are skipped.
        for (int i = roots.size() - 1; i >= 0 && roots.get(i) != decor; i--) {
            if (roots.get(i).getVisibility() == View.VISIBLE && roots.get(i).isAttachedToWindow()) {
                shown.add(roots.get(i));
            }
        }
        // The decor is always last, so the list is never empty and currentRoot() always has a
        // window.
        shown.add(decor);
        return shown;
    }

    private View currentRoot() throws Exception {
        return windows().get(0);
    }

    /**
     * @return the first view shown that matches, in the top window or, past a popup, in the one
     * under it; one outside the visible part of a scrolling parent is scrolled into view
     */
    private View find(Predicate<View> match) throws Exception {
        for (View root : windows()) {
            // A strict pass over the views on screen runs first, and the loose pass only when it
            // finds nothing.
            View found = find(root, match, false, false);
            if (found == null && (found = find(root, match, true, false)) != null) {
                System.out.println("== scroll into view");
                // The loose match is scrolled to, and the looper idled, so the view is on screen
                // before it is pressed or typed into.
                found.requestRectangleOnScreen(new Rect(0, 0, found.getWidth(), found.getHeight()), true);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The search goes on to the window below only past a popup; a dialog stops it and null
            // is returned even if a match lies under it.
            if (found != null || !root.getClass().getName().startsWith(PopupWindow.class.getName())) {
                return found;
            }
        }
        return null;
    }

    private void report() throws Exception {
        String userId = SharedPreferencesUtil.getInstance().getUserId();
        // Cards and the IM link are printed only when a user id is stored.
        if (!userId.isEmpty()) {
            System.out.println("== signed in as user " + userId + (host.im.isLoggedIn(userId) ? ", connected to IM" : ", not connected to IM"));
            for (String feedId : host.backend.cards.feedIds(userId)) {
                System.out.println("== card " + feedId + ": " + host.backend.cards.card(feedId).get("title").getAsString());
            }
        }
        System.out.println("== top activity: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        List<String> texts = new ArrayList<>();
        collectTexts(top.getWindow().getDecorView(), texts);
        System.out.println("== texts on screen: " + texts);
        if (currentRoot() != top.getWindow().getDecorView()) {
            printWindow(currentRoot());
        }
        View root = top.getWindow().getDecorView();
        // Each side is at least 1 because creating a zero-sized bitmap throws when nothing was
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // -Dscreenshot changes the path; the folder must already exist.
        File out = new File(System.getProperty("screenshot", "target/screen.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            // Warnings and errors always print; with -Dlogs=<regex>, lower levels print when the
            // tag plus message contains a match, across lines because of (?s), e.g.
            // -Dlogs=Beacon|IM.
            if (item.type >= android.util.Log.WARN || System.getProperty("logs") != null && (item.tag + item.msg).matches("(?s).*(" + System.getProperty("logs") + ").*")) {
                System.out.println("== log " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // An off-screen view's whole subtree is skipped, so texts scrolled out of sight are not
        // listed.
        if (!onScreen(view)) {
            return;
        }
        // Empty texts are left out; the rest are listed depth first, parent before children.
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
        // Only this view's own visibility is checked; the recursions in collectTexts and find
        // already stop at a hidden parent.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        View root = view.getRootView();
        // The view counts when its rectangle overlaps the window; e.g. x = -100 with width 100
        // gives -100 + 100 = 0, not above 0, so it is off screen.
        return location[0] < root.getWidth() && location[0] + view.getWidth() > 0
                && location[1] < root.getHeight() && location[1] + view.getHeight() > 0;
    }

    /** Swipes the first pager on screen to its next page. */
    private static boolean swipe(View view) {
        if (view instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view;
            // Pages are printed counting from 1: current item 0 prints "page 2".
            System.out.println("== swipe to page " + (pager.getCurrentItem() + 2));
            // Without smooth scrolling the page changes at once, with no animation left for the
            // looper to run.
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth first, so only the first pager found is moved.
                if (swipe(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return the first view shown that matches; loose, also one outside the visible part of a
     * scrolling parent (a scroll view or a list) that is itself shown
     */
    private static View find(View view, Predicate<View> match, boolean loose, boolean inScroller) {
        // Hidden views are always skipped; the on-screen test is dropped only under a scroller in
        // the loose pass.
        if (view.getVisibility() != View.VISIBLE || !inScroller && !onScreen(view)) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        // A scroller counts only in the loose pass and only once it has passed the on-screen test
        // itself, so content of a hidden list is never found.
        boolean scroller = loose && (view instanceof ScrollView || view instanceof NestedScrollView
                || view instanceof AbsListView || view instanceof RecyclerView);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // A parent is tested before its children, and the first match in tree order wins.
            View found = find(((ViewGroup) view).getChildAt(i), match, loose, inScroller || scroller);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
