/*
 * Calls the web container's mwapProvider routes through AndroidRouter.open with a parameter map
 * and checks their effects on Robolectric shadows. The routes cover network type from
 * ConnectivityManager, clipboard write and read, and openUri, which sends a toon link to its
 * provider and an http address to the web fragment. They also cover isToonProtocal, which tells
 * toon links from others. getValue returns a route's result, and call() runs a route only for its
 * side effects.
 */
package com.syvero.toon.jump.provider;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.common.ui.activity.MapLocationActivity;
import com.syvero.toon.common.ui.activity.SingleFragmentActivity;
import com.syvero.toon.business.main.view.CommonWebFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web container's routes (toon://mwapProvider) through the first commit's mirror: arguments
 * taken from the caller's map by name, the handler's answer as the route's value.
 */
@RunWith(RobolectricTestRunner.class)
public class MwapRoutesTest {

    /**
     * Passed as "activity" in every map. It is also the activity whose started intents are
     * inspected.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A fresh map per call, holding the activity and flagId "f1"; each test adds its own keys.
     */
    private HashMap<String, Object> params() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("flagId", "f1");
        return params;
    }

    @Test
    public void handleNetworkAnswersTheConnection() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected WiFi network is reported as "wifi".
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Object answer = AndroidRouter.open("toon", "mwapProvider", "/handleNetwork", params()).getValue();
        assertEquals("wifi", new JSONObject((String) answer).getString("network"));

        // With no active network at all, the route answers "none".
        shadowOf(manager).setActiveNetworkInfo(null);
        answer = AndroidRouter.open("toon", "mwapProvider", "/handleNetwork", params()).getValue();
        assertEquals("none", new JSONObject((String) answer).getString("network"));
    }

    @Test
    public void handleClipboardWritesAndReads() throws Exception {
        // With a "content" key, the route writes that text to the clipboard.
        HashMap<String, Object> params = params();
        params.put("content", "hello");
        AndroidRouter.open("toon", "mwapProvider", "/handleClipboard", params).call();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A fresh map without "content" makes the same route read, and it answers with the
        // clipboard text.
        Object answer = AndroidRouter.open("toon", "mwapProvider", "/handleClipboard", params()).getValue();
        assertEquals("hello", new JSONObject((String) answer).getString("content"));
    }

    @Test
    public void openUriHandsAToonLinkToItsProviderWithItsParameters() {
        HashMap<String, Object> params = params();
        // A toon link to the user module's map path with code 2. The latitude and longitude must
        // come through as doubles.
        params.put("url", "toon://user/map?code=2&latitude=30.5&longitude=114.25");
        AndroidRouter.open("toon", "mwapProvider", "/openUri", params).call();
        // The provider call reaches the activity only after queued main-thread work runs, so the
        // looper is drained before inspecting the intent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapLocationActivity.class.getName(), map.getComponent().getClassName());
        // Doubles are compared within 0.0001.
        assertEquals(30.5, map.getDoubleExtra(MapLocationActivity.EXTRA_LATITUDE, 0), 0.0001);
        assertEquals(114.25, map.getDoubleExtra(MapLocationActivity.EXTRA_LONGITUDE, 0), 0.0001);
    }

    @Test
    public void openUriOpensAWebAddressInTheWebContainer() {
        HashMap<String, Object> params = params();
        // A non-toon address opens SingleFragmentActivity hosting CommonWebFragment, with the URL
        // in the arguments bundle under LOAD_URL.
        params.put("url", "http://edu.portal.example/news.html");
        AndroidRouter.open("toon", "mwapProvider", "/openUri", params).call();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleFragmentActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(CommonWebFragment.class.getName(), web.getStringExtra(SingleFragmentActivity.EXTRA_FRAGMENT));
        assertEquals("http://edu.portal.example/news.html",
                web.getBundleExtra(SingleFragmentActivity.EXTRA_ARGUMENTS).getString(CommonWebFragment.LOAD_URL));
    }

    @Test
    public void isToonProtocalTellsToonLinks() {
        HashMap<String, Object> params = params();
        params.put("url", "toon://user/agreement");
        // The route's value is a Boolean object.
        assertEquals(Boolean.TRUE, AndroidRouter.open("toon", "mwapProvider", "/isToonProtocal", params).getValue());
        // Reuses the same map; put replaces the previous url.
        params.put("url", "https://example.com");
        assertEquals(Boolean.FALSE, AndroidRouter.open("toon", "mwapProvider", "/isToonProtocal", params).getValue());
    }
}
