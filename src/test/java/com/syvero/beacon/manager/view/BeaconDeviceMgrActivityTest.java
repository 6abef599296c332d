/*
 * Walks the beacon setup screens end to end against a started AppHost with a signed-in user, and
 * supplies nearby beacons by adding devices to YlwlManager. The first test follows the add icon to
 * the card picker and reads from its input form which screen comes next. It then opens the nearby
 * list for card c_1, taps the only beacon, confirms setup and checks that the manager list shows
 * the beacon after resuming. The second test checks that a beacon carrying BUSINESS_UUID does not
 * open the setup screen. Each wait for a list or a finish goes through host.runUntil with a 5000
 * ms limit.
 */
package com.syvero.beacon.manager.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvero.beacon.R;
import com.syvero.toon.AppHost;
import com.syvero.beacon.common.BCConstants;
import com.syvero.beacon.kit.data.BluetoothDeviceAndRssi;
import com.syvero.beacon.kit.manager.YlwlManager;
import com.syvero.beacon.manager.bean.TNPBeaconOpenChooseCardInputForm;
import com.syvero.toon.common.dao.entity.Feed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeaconDeviceMgrActivityTest {

    private AppHost host;
    private String userId;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        userId = host.signIn("13800000001", "secret");
        // Granting both location permissions on the application makes permission checks made by
        // the screens report them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // YlwlManager's devices are reached through static calls, so they are cleared before and
        // after each test to keep one test's beacons out of another.
        YlwlManager.removeAllDevices();
    }

    @After
    public void tearDown() {
        YlwlManager.removeAllDevices();
        host.stop();
    }

    @Test
    public void addingABeaconNearbyListsItOnTheCardsBeaconList() throws Exception {
        ActivityController<BeaconDeviceMgrActivity> mgr = Robolectric.buildActivity(BeaconDeviceMgrActivity.class).setup();
        final ListView list = (ListView) mgr.get().findViewById(R.id.lv_beacon_device_list);
        // The list is checked only once its adapter is set; with no beacon bound yet, it has no
        // rows.
        assertTrue(host.runUntil(() -> list.getAdapter() != null, 5000));
        assertEquals(0, list.getAdapter().getCount());

        // "+" with Bluetooth ready: the card picker opens, leading to the nearby beacons
        addIcon(mgr.get()).performClick();
        Intent picker = shadowOf(mgr.get()).getNextStartedActivity();
        assertEquals(BeaconChooseCardActivity.class.getName(), picker.getComponent().getClassName());
        // The picker carries the next screen's class name inside a JSON input form, which is
        // parsed here with Gson to check it.
        TNPBeaconOpenChooseCardInputForm form = new Gson().fromJson(
                picker.getStringExtra(BCConstants.INTENT_KEY_INPUT_FORM), TNPBeaconOpenChooseCardInputForm.class);
        assertEquals(BeaconAroundDeviceActivity.class.getName(), form.getClassName());

        // the nearby beacons, for the card c_1: one beacon in reach, not yet set up
        YlwlManager.addDevice(new BluetoothDeviceAndRssi("11:22:33:44:55:66", "Hall beacon", "0000-1111", -60));
        // The card choice is made by putting a Feed with id c_1 straight into the nearby screen's
        // intent, so the picker screen itself is never run.
        Feed feed = new Feed();
        feed.setFeedId("c_1");
        Intent aroundIntent = new Intent(RuntimeEnvironment.getApplication(), BeaconAroundDeviceActivity.class);
        aroundIntent.putExtra(BCConstants.INTENT_KEY_FEED, feed);
        BeaconAroundDeviceActivity around = Robolectric.buildActivity(BeaconAroundDeviceActivity.class, aroundIntent).setup().get();
        final ListView nearby = (ListView) around.findViewById(R.id.lv_around_device);
        assertTrue(host.runUntil(() -> nearby.getAdapter() != null, 5000));
        assertEquals(1, nearby.getAdapter().getCount());
        // Tapping row 0 must start the init screen with the beacon's MAC address and the card's id
        // as string extras.
        nearby.performItemClick(nearby.getAdapter().getView(0, null, nearby), 0, 0);
        Intent init = shadowOf(around).getNextStartedActivity();
        assertEquals(BeaconInitDeviceActivity.class.getName(), init.getComponent().getClassName());
        assertEquals("11:22:33:44:55:66", init.getStringExtra("mac_addr"));
        assertEquals("c_1", init.getStringExtra("feedId"));

        // set up: it is bound on the backend and the screen answers OK
        BeaconInitDeviceActivity initActivity = Robolectric.buildActivity(BeaconInitDeviceActivity.class, init).setup().get();
        // The screen finishing with RESULT_OK is the only sign of a successful setup that this
        // test checks.
        initActivity.findViewById(R.id.btn_beacon_init_confirm).performClick();
        assertTrue(host.runUntil(initActivity::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(initActivity).getResultCode());

        // back on the list, it shows
        mgr.pause().resume();
        // The row count reaching 1 after the resume shows that the list was loaded again and now
        // includes the bound beacon.
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 1, 5000));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Hall beacon", ((TextView) row.findViewById(R.id.tv_beacon_device_name)).getText().toString());
    }

    @Test
    public void aBeaconAlreadySetUpIsNotSetUpAgain() throws Exception {
        // Unlike the first test's beacon, this one carries BCConstants.BUSINESS_UUID as its third
        // argument.
        YlwlManager.addDevice(new BluetoothDeviceAndRssi("11:22:33:44:55:77", "Set up", BCConstants.BUSINESS_UUID, -60));
        Feed feed = new Feed();
        feed.setFeedId("c_1");
        Intent aroundIntent = new Intent(RuntimeEnvironment.getApplication(), BeaconAroundDeviceActivity.class);
        aroundIntent.putExtra(BCConstants.INTENT_KEY_FEED, feed);
        BeaconAroundDeviceActivity around = Robolectric.buildActivity(BeaconAroundDeviceActivity.class, aroundIntent).setup().get();
        final ListView nearby = (ListView) around.findViewById(R.id.lv_around_device);
        assertTrue(host.runUntil(() -> nearby.getAdapter() != null, 5000));
        nearby.performItemClick(nearby.getAdapter().getView(0, null, nearby), 0, 0);
        // Tapping that row must start no activity, so the next started intent is null.
        assertEquals(null, shadowOf(around).getNextStartedActivity());
    }

    private static ImageView addIcon(BeaconDeviceMgrActivity activity) {
        ViewGroup header = (ViewGroup) activity.getHeader().getView();
        // The first ImageView child of the header is taken as the add icon; any later one is
        // ignored.
        for (int i = 0; i < header.getChildCount(); i++) {
            if (header.getChildAt(i) instanceof ImageView) {
                return (ImageView) header.getChildAt(i);
            }
        }
        // Fails the test with a clear message when the header has no image child, instead of a
        // NullPointerException at the click.
        throw new AssertionError("no add icon");
    }
}
