/*
 * Checks that two routes of the router's "toon"/"beaconProvider" target start the expected
 * screens. Each call builds a plain resumed activity, passes it in the parameter map under
 * "context", and reads the next activity that activity started from its Robolectric shadow.
 */
package com.syvero.beacon.user.provider;

import android.app.Activity;
import android.content.Intent;

import com.solbeto.router.AndroidRouter;
import com.syvero.beacon.manager.view.BeaconDeviceMgrActivity;
import com.syvero.toon.taf.beacon.activity.DoorGuardMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The routes of toon://beaconProvider, through the first commit's mirror: the context is taken
 * from the caller's map by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconRoutesTest {

    private Intent open(String path) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", activity);
        // The route starts its screen from the activity passed in, so the started intent is
        // recorded on that activity's shadow.
        AndroidRouter.open("toon", "beaconProvider", path, params).call();
        // This is null when the route started nothing, and the test then fails on getComponent().
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openBeaconOpensTheDeviceManagement() {
        assertEquals(BeaconDeviceMgrActivity.class.getName(), open("/openBeacon").getComponent().getClassName());
    }

    @Test
    public void theTouchAndShakeEntriesOpenTheDoorLockOpener() {
        // Both entry paths must lead to the same screen; each open() call uses a fresh activity,
        // so the second check cannot read the first intent.
        assertEquals(DoorGuardMainActivity.class.getName(),
                open("/openBeaconTouchTouchActivity").getComponent().getClassName());
        assertEquals(DoorGuardMainActivity.class.getName(),
                open("/openBeaconShakeShakeActivity").getComponent().getClassName());
    }
}
