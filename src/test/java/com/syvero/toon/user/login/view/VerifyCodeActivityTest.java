/*
 * Reaches the code screen the way a user does, through the phone screen. It checks what the code
 * screen does with a wrong code, a closed account, the user agreement link and the resend
 * countdown. codeScreen returns only once the code has been sent and the resend label shows its
 * countdown, so each test starts with a fresh code on the backend. Codes are read back from the
 * backend, and a wrong code is made by putting 0 in front of the real one.
 */
package com.syvero.toon.user.login.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyCodeActivityTest {

    private static final String NEW_PHONE = "13600000001";
    private static final String USER_PHONE = "13600000002";

    private AppHost host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** @return the code screen the phone number leads to */
    private VerifyCodeActivity codeScreen(String number) throws Exception {
        PhoneNumActivity phone = Robolectric.buildActivity(PhoneNumActivity.class).setup().get();
        ((TextView) phone.findViewById(R.id.et_phone_num)).setText(number);
        phone.findViewById(R.id.btn_next).performClick();
        // The next screen starts only after the number lookup, so the test waits for a started
        // activity; getNextStartedActivity then takes it off the queue.
        assertTrue(host.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The phone screen decides which code screen class opens. The intent's class is built, and
        // asSubclass throws ClassCastException if it is not a VerifyCodeActivity.
        VerifyCodeActivity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(VerifyCodeActivity.class), intent).setup().get();
        // the code is sent and the resend locked
        TextView resend = (TextView) screen.findViewById(R.id.tv_get_code);
        assertTrue(host.runUntil(() -> resend.getText().toString().startsWith("重新获取("), 5000));
        return screen;
    }

    private void submit(Activity screen, String code) {
        ((TextView) screen.findViewById(R.id.et_verify_code)).setText(code);
        screen.findViewById(R.id.btn_verify_code_next).performClick();
    }

    /**
     * Polls through host.runUntil for an alert that is showing with exactly this message.
     */
    private boolean shows(String text) throws InterruptedException {
        return host.runUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && text.equals(shadowOf(dialog).getMessage().toString());
        }, 5000);
    }

    @Test
    public void theUserAgreementOpensFromTheRegisterScreen() throws Exception {
        VerifyCodeActivity screen = codeScreen(NEW_PHONE);
        screen.findViewById(R.id.tv_user_agreement).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(UserProtocolActivity.class, intent).setup();
    }

    @Test
    public void aWrongCodeShowsItsMessage() throws Exception {
        VerifyCodeActivity screen = codeScreen(NEW_PHONE);
        // Putting 0 in front gives a code one digit longer than the one sent, so it differs from
        // it.
        submit(screen, "0" + host.backend.users.lastCode(NEW_PHONE));

        assertTrue(shows("验证码错误"));
        // A refused code is cleared from the field, no screen opens and no account is created for
        // the new number.
        assertEquals("", ((TextView) screen.findViewById(R.id.et_verify_code)).getText().toString());
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertNull(host.backend.users.account(NEW_PHONE));
    }

    /** The code login's status: 2/3 a wrong code, 4 a closed account. */
    @Test
    public void theCodeLoginStatusPicksTheAnswer() throws Exception {
        // Because the account exists before the code screen opens, a wrong code gets a login
        // status message rather than the register message.
        host.backend.users.createAccount(USER_PHONE, null);
        VerifyCodeActivity screen = codeScreen(USER_PHONE);
        submit(screen, "0" + host.backend.users.lastCode(USER_PHONE));
        assertTrue(shows(app.getString(R.string.login_202_003)));
        assertEquals("", ((TextView) screen.findViewById(R.id.et_verify_code)).getText().toString());

        // With the right code but the account now closed, the closed-account prompt shows and no
        // screen opens.
        host.backend.users.account(USER_PHONE).closed = true;
        submit(screen, host.backend.users.lastCode(USER_PHONE));
        assertTrue(shows(app.getString(R.string.account_close_prompt)));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aNewCodeCanBeAskedForOnlyAfter60Seconds() throws Exception {
        VerifyCodeActivity screen = codeScreen(NEW_PHONE);
        TextView resend = (TextView) screen.findViewById(R.id.tv_get_code);
        View voice = screen.findViewById(R.id.tv_voice_code);
        String first = host.backend.users.lastCode(NEW_PHONE);

        // The countdown started inside codeScreen. 58 seconds on, the resend is still locked and
        // counting, and the voice code stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().startsWith("重新获取("));
        assertEquals(View.GONE, voice.getVisibility());
        // Two more seconds end the countdown: resend is enabled with its plain label and the voice
        // code appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(resend.isEnabled());
        assertEquals("重新获取", resend.getText().toString());
        assertEquals(View.VISIBLE, voice.getVisibility());

        resend.performClick();
        // A resend makes the backend send a code different from the first, and the button locks
        // again.
        assertTrue(host.runUntil(() -> !first.equals(host.backend.users.lastCode(NEW_PHONE)), 5000));
        assertTrue(host.runUntil(() -> !resend.isEnabled(), 5000));
    }
}
