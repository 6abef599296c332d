/*
 * Checks how NetCallBackWrapper treats response codes. The wrapper's onSuccess is overridden to
 * pass raw JSON to onDataFailed, and codes outside the exit set reach the inner TNPCallback, which
 * records them in handedOn. When a screen is showing, an exit code clears the user id and login
 * flag and starts PhoneNumActivity with the code's user message as "prompt". With no screen
 * showing, the exit code is handed on like any other code.
 */
package com.syvero.toon.common.network;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.user.login.view.PhoneNumActivity;
import com.syvero.toon.user.login.view.UserProtocolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetCallBackWrapperTest {

    /**
     * Codes that reached the inner callback, in the order they arrived.
     */
    private final List<Integer> handedOn = new ArrayList<>();
    private NetCallBackWrapper<String> wrapper;
    private SharedPreferencesUtil sp;

    @Before
    public void setUp() {
        wrapper = new NetCallBackWrapper<String>(new TNPCallback<String>() {
            @Override
            public void onSuccess(NetBean<String> netBean) {
                handedOn.add(netBean.getCode());
            }

            @Override
            public void onFail(int code) {
            }
        }) {
            // Sends every payload through onDataFailed, so each test drives the code checks
            // directly with JSON strings.
            @Override
            public void onSuccess(String data) {
                onDataFailed(data);
            }
        };
        sp = SharedPreferencesUtil.getInstance();
        // Signed-in state that the exit path is expected to clear.
        sp.putUserId("10001");
        sp.putIsLoginSuccess(true);
    }

    /** 800-809, 820, 821 and 100001-100012 log the user out to the phone screen, with the code's message. */
    @Test
    public void theExitCodesLogTheUserOutWhileAScreenIsShown() {
        Activity current = Robolectric.buildActivity(UserProtocolActivity.class).setup().get();
        // The values just outside each range: 799 and 810 around 800-809, 819 and 822 around
        // 820-821, 100000 and 100013 around 100001-100012.
        for (int code : new int[]{799, 810, 819, 822, 100000, 100013}) {
            wrapper.onSuccess("{\"code\":" + code + ",\"result\":\"\"}");
        }
        assertEquals(Arrays.asList(799, 810, 819, 822, 100000, 100013), handedOn);
        assertTrue(sp.getIsLoginSuccess());

        // Both ends of each exit range.
        for (int code : new int[]{800, 809, 820, 821, 100001, 100012}) {
            // The previous exit cleared the user id, so it is set again here to make the empty-id
            // check meaningful for each code.
            sp.putUserId("10001");
            wrapper.onSuccess("{\"code\":" + code + "}");
            Intent intent = shadowOf(current).getNextStartedActivity();
            assertEquals(PhoneNumActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(ErrorCodeUtil.getMessage(code).userMessage, intent.getStringExtra("prompt"));
            assertEquals("", sp.getUserId());
            assertFalse(sp.getIsLoginSuccess());
        }
        // Still six, the non-exit codes only, so none of the exit codes were handed on.
        assertEquals(6, handedOn.size());
    }

    @Test
    public void withNoScreenShownAnExitCodeIsHandedOn() {
        // Built and then destroyed, so no activity is current when the code arrives.
        Robolectric.buildActivity(UserProtocolActivity.class).setup().destroy();
        wrapper.onSuccess("{\"code\":801}");

        assertEquals(Arrays.asList(801), handedOn);
        assertEquals("10001", sp.getUserId());
    }
}
