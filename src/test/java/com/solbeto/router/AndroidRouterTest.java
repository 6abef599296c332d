/*
 * Checks how the router finds a provider method by host and path, how named parameters fill that
 * method's arguments, and when a Resolve callback fires.
 */
package com.solbeto.router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.syvero.toon.business.qrcode.provider.ScanProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidRouterTest {

    @Test
    public void argumentsAreTakenByNameAndMissingOnesGetDefaults() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("downUrl", "http://down");
        params.put("appQRCodeUrl", "http://qr");
        params.put("appName", "name");
        // appLogoResId is not in the map, so its argument must take a default; ScanProvider's
        // static fields record what the call received.
        AndroidRouter.open("toon", "scanProvider", "/appQRCodeShowContent", params).call();

        assertEquals("http://qr", ScanProvider.appUrl);
        assertEquals("name", ScanProvider.appName);
        assertEquals("http://down", ScanProvider.downUrl);
        // 0 is the value the missing int argument gets.
        assertEquals(0, ScanProvider.appLogoResId);

        // The same map is reused with one more entry. Host and path are now upper case and still
        // reach the same method, so the lookup ignores case.
        params.put("appLogoResId", 7);
        AndroidRouter.open("toon", "SCANPROVIDER", "/APPQRCODESHOWCONTENT", params).call();
        assertEquals(7, ScanProvider.appLogoResId);
    }

    @Test
    public void hostOrPathWithoutMirrorGivesNothing() {
        final List<Object> resolved = new ArrayList<>();
        Resolve<Object> resolve = new Resolve<Object>() {
            @Override
            public void call(Object o) {
                resolved.add(o);
            }
        };
        // An unknown host gives a null value, and call never runs the callback instead of
        // throwing.
        assertNull(AndroidRouter.open("toon", "noSuchProvider", "/anything").getValue());
        AndroidRouter.open("toon", "noSuchProvider", "/anything").call(resolve);
        // A known host with an unknown path behaves the same way.
        AndroidRouter.open("toon", "scanProvider", "/noSuchPath").call(resolve);
        assertTrue(resolved.isEmpty());
    }

    @Test
    public void dialogResolvesWithTheButtonPressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> pressed = new ArrayList<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", activity);
        params.put("message", "question");
        params.put("btnLeftContent", "no");
        params.put("btnRightContent", "yes");
        AndroidRouter.open("toon", "viewProvider", "/dialogUtils", params).call(new Resolve<Integer>() {
            @Override
            public void call(Integer button) {
                pressed.add(button);
            }
        });
        // Runs everything posted to the main thread first, so the empty check proves the callback
        // waits for a button and does not fire when the dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pressed.isEmpty());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing the negative button must resolve exactly once, with 2.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pressed.size());
        assertEquals(2, (int) pressed.get(0));
    }
}
