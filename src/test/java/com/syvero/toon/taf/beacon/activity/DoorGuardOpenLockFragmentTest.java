/*
 * Runs the door guard screen against a stubbed lock SDK, BlueLockPub, whose devices are registered
 * statically, and a backend that holds a user's keys and records openings. A key matches a scanned
 * lock when its decimal lock id equals the lock's hex id and its password, written as 8 hex
 * digits, equals the lock's. Some tests let the scan open a lock by itself; others tap a row and
 * then feed the SDK's callback by hand to steer how the connection ends. The last test checks the
 * hex padding that both sides rely on.
 */
package com.syvero.toon.taf.beacon.activity;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.imp.BlueLockPub;
import com.dh.bluelock.object.LEDevice;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.stub.server.BeaconEndpoints;
import com.syvero.toon.taf.beacon.model.DoorGuardUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoorGuardOpenLockFragmentTest {

    private AppHost host;
    private String userId;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        userId = host.signIn("13800000001", "secret");
        // The SDK's device list is static, so it is emptied before and after each test to keep one
        // test's locks out of the next.
        BlueLockPub.removeAllDevices();
    }

    @After
    public void tearDown() {
        BlueLockPub.removeAllDevices();
        host.stop();
    }

    @Test
    public void theOneLockInReachThatHasAKeyIsOpenedAndTheOpeningRecorded() throws Exception {
        // key ids are decimal, scanned ids hex: 26 is the lock 1A; the key for 27 has no lock in reach
        host.backend.beacon.addKey(userId, new BeaconEndpoints.Key("L26", "Front gate", "26", "12345678", "0", null));
        host.backend.beacon.addKey(userId, new BeaconEndpoints.Key("L27", "Back gate", "27", "12345678", "0", null));
        // The lock's password is the key's 12345678 in hex, 00BC614E, so this key matches.
        BlueLockPub.addDevice(new LEDevice("1A", "05"), DoorGuardUtil.IntToHexStr(12345678, 8), -50);
        // a lock of another type is no door
        BlueLockPub.addDevice(new LEDevice("1B", "03"), DoorGuardUtil.IntToHexStr(12345678, 8), -50);

        // setup() starts the scan and nothing is tapped, so any opening that follows comes from
        // the scan alone.
        DoorGuardMainActivity activity = Robolectric.buildActivity(DoorGuardMainActivity.class).setup().get();

        assertTrue(host.runUntil(() -> !host.backend.beacon.openings().isEmpty(), 8000));
        List<BeaconEndpoints.Opening> openings = host.backend.beacon.openings();
        // There is exactly one opening, for L26 by the signed-in user: L27 has no lock in reach
        // and 1B is not a door.
        assertEquals(1, openings.size());
        assertEquals("L26", openings.get(0).lockId);
        assertEquals(userId, openings.get(0).userId);
        assertEquals(1, BlueLockPub.getOpenings("1A").size());
        ListView locks = (ListView) activity.findViewById(R.id.lv_door_guard_locks);
        // The list holds only 1A, since 1B, of type 03, is left out.
        assertEquals(1, locks.getAdapter().getCount());
        assertEquals(activity.getString(R.string.door_guard_found),
                ((TextView) activity.findViewById(R.id.tv_door_guard_status)).getText().toString());
    }

    @Test
    public void aWrongPasswordOpensNothing() throws Exception {
        host.backend.beacon.addKey(userId, new BeaconEndpoints.Key("L26", "Front gate", "26", "12345678", "0", null));
        // The lock holds 87654321 in hex while the key holds 12345678, so the passwords differ.
        BlueLockPub.addDevice(new LEDevice("1A", "05"), DoorGuardUtil.IntToHexStr(87654321, 8), -50);

        Robolectric.buildActivity(DoorGuardMainActivity.class).setup().get();

        // The refusal is shown as a toast, and neither the backend nor the lock records an
        // opening.
        assertTrue(host.runUntil(() -> "您无此权限".equals(ShadowToast.getTextOfLatestToast()), 6000));
        assertTrue(host.backend.beacon.openings().isEmpty());
        assertTrue(BlueLockPub.getOpenings("1A").isEmpty());
    }

    /** @return the list of the two locks in reach, 1A (row 0) and 1B, once the scan has shown them */
    private ListView twoLocks() throws Exception {
        host.backend.beacon.addKey(userId, new BeaconEndpoints.Key("L26", "Front gate", "26", "12345678", "0", null));
        host.backend.beacon.addKey(userId, new BeaconEndpoints.Key("L27", "Back gate", "27", "12345678", "0", null));
        BlueLockPub.addDevice(new LEDevice("1A", "05"), DoorGuardUtil.IntToHexStr(12345678, 8), -50);
        // Both locks here are of type 05 and both ids have keys, so both rows appear; row 0 is 1A.
        BlueLockPub.addDevice(new LEDevice("1B", "05"), DoorGuardUtil.IntToHexStr(12345678, 8), -50);
        DoorGuardMainActivity activity = Robolectric.buildActivity(DoorGuardMainActivity.class).setup().get();
        ListView locks = (ListView) activity.findViewById(R.id.lv_door_guard_locks);
        assertTrue(host.runUntil(() -> locks.getAdapter() != null && locks.getAdapter().getCount() == 2, 6000));
        return locks;
    }

    /** @return what the lock SDK reports to, as it reports a connection's steps */
    private static BlueLockPubCallBack sdkListener() {
        // Reads the private callBack field of the instance that bleLockInit returns, which is
        // where the SDK sends connection results.
        return ReflectionHelpers.getField(BlueLockPub.bleLockInit(null), "callBack");
    }

    @Test
    public void aTappedLockWhoseServiceIsFoundOpens() throws Exception {
        ListView locks = twoLocks();

        locks.performItemClick(null, 0, 0);
        // Calling servicefoundCallBack with 0 first stands for a found service and lets the
        // opening go on to the backend.
        sdkListener().servicefoundCallBack(0, 0);

        assertTrue(host.runUntil(() -> !host.backend.beacon.openings().isEmpty(), 3000));
        assertEquals("L26", host.backend.beacon.openings().get(0).lockId);
    }

    @Test
    public void aLockWhoseServiceIsNotFoundCanBeTappedAgain() throws Exception {
        ListView locks = twoLocks();
        BlueLockPubCallBack listener = sdkListener();

        // the lock's service is not found, so it answers nothing more
        BlueLockPub.bleLockInit(null).setResultCallBack(null);
        // With the callback detached, row 0 is tapped and the queued work is run, so nothing the
        // SDK answers during the tap reaches the screen.
        locks.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        BlueLockPub.bleLockInit(null).setResultCallBack(listener);
        // Once reattached, the listener receives a not-found result, 1, which shows the connection
        // failure toast.
        listener.servicefoundCallBack(1, 0);
        assertEquals("连接设备失败", ShadowToast.getTextOfLatestToast());

        // The second tap must start a fresh attempt, and with the callback in place it reaches an
        // opening.
        locks.performItemClick(null, 0, 0);
        assertTrue(host.runUntil(() -> !host.backend.beacon.openings().isEmpty(), 3000));
    }

    @Test
    public void aConnectionFailureAfterTheTimeoutIsToldOnly() throws Exception {
        ListView locks = twoLocks();
        BlueLockPubCallBack listener = sdkListener();

        // the lock answers nothing until its connection fails, after the unlock has timed out
        BlueLockPub.bleLockInit(null).setResultCallBack(null);
        locks.performItemClick(null, 0, 0);
        // Advances the main looper clock by 5000 ms while the callback is detached, so the
        // unlock's timeout runs before any result arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        BlueLockPub.bleLockInit(null).setResultCallBack(listener);
        // A late connection failure only shows the timeout toast, and both lock rows stay in the
        // list.
        listener.connectDeviceCallBack(1, 0);

        assertEquals("连接超时,请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(2, locks.getAdapter().getCount());
    }

    @Test
    public void hexOfThePasswordAndUserNumberIsPadded() {
        // 12345678 is 0xBC614E, six hex digits, padded with two zeros to width 8. 26 is 0x1A,
        // padded with four zeros to width 6. Hex letters come out upper case.
        assertEquals("00BC614E", DoorGuardUtil.IntToHexStr(12345678, 8));
        assertEquals("00001A", DoorGuardUtil.IntToHexStr(26, 6));
    }
}
