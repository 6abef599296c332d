/*
 * Sends the app's own restart broadcasts under Robolectric and reads which service each one
 * starts. With no stored user id, the center restart starts nothing. Once a user id is stored, it
 * starts the center service, whose action is the start action formatted with the package name.
 * Bringing an activity up first lets the box broadcast start the box service.
 */
package com.syvero.toon.message.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The receiver declared in the manifest restarts the message center for a logged-in user and the
 * box service while the app is in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class RestartReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Limits the broadcast to this package and runs the queued main-looper work so the receiver
     * gets it. It then takes the next started service intent, or null when none was started.
     */
    private Intent broadcast(int action) {
        app.sendBroadcast(new Intent(app.getString(action)).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void restartsTheCenterForAUserAndTheBoxInTheForeground() {
        assertNull(broadcast(R.string.restart_center_service_action));

        SharedPreferencesUtil.getInstance().putUserId("10001");
        assertEquals(String.format(app.getString(R.string.start_center_service_action), app.getPackageName()),
                broadcast(R.string.restart_center_service_action).getAction());

        // setup() drives the activity to the resumed state, which puts the app in the foreground
        // for the box check.
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(app.getString(R.string.start_box_service_action),
                broadcast(R.string.stop_box_service_broadcast_action).getAction());
    }
}
