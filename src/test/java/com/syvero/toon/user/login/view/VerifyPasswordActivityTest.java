/*
 * Drives the password login screen through the app's own screens against the host's stub backend,
 * then checks the stored session and the backend's token. Each test starts a fresh host and
 * creates one account whose password the backend holds as the MD5 digest, with login protection
 * on. passwordScreen enters the phone number and moves on to the password screen. login types a
 * password and presses the login button. shows waits for an alert whose message equals a given
 * string resource. The tests cover a normal login, the answers to wrong passwords and a closed
 * account, and a device change that leads into a code login.
 */
package com.syvero.toon.user.login.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.view.CreateCardActivity;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.StringsUtils;
import com.syvero.toon.stub.server.UserEndpoints;
import com.syvero.toon.user.login.config.LoginConfigs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyPasswordActivityTest {

    private static final String PHONE = "13700000001";
    private static final String PASSWORD = "abc12345";

    private AppHost host;
    private Application app;
    private UserEndpoints.Account account;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        app = RuntimeEnvironment.getApplication();
        // The backend keeps StringsUtils.getMD5Str of the password. The third test sends
        // account.password to the login endpoint as it is, so that digest is the form the endpoint
        // takes.
        account = host.backend.users.createAccount(PHONE, StringsUtils.getMD5Str(PASSWORD));
        // Login protection is switched on for every test here before any screen is built. The
        // changed-device test depends on it.
        account.loginProtect = true;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Starts from PhoneNumActivity, so each call goes through the phone-number step before the
     * password screen is reached.
     */
    private VerifyPasswordActivity passwordScreen() throws Exception {
        PhoneNumActivity phone = Robolectric.buildActivity(PhoneNumActivity.class).setup().get();
        ((TextView) phone.findViewById(R.id.et_phone_num)).setText(PHONE);
        phone.findViewById(R.id.btn_next).performClick();
        // host.next hands back the VerifyPasswordActivity that the click on btn_next started.
        return host.next(VerifyPasswordActivity.class);
    }

    private void login(VerifyPasswordActivity screen, String password) {
        ((TextView) screen.findViewById(R.id.et_verify_password)).setText(password);
        screen.findViewById(R.id.btn_verify_password_login).performClick();
    }

    /**
     * Takes a string resource id and resolves it through the application, so the check compares
     * the shown message with the same localized text.
     */
    private boolean shows(int message) throws InterruptedException {
        String text = app.getString(message);
        // Reads the latest dialog on every check, because each wrong try can show a new one. A
        // dialog that was dismissed or has another message keeps the wait going until the 5000
        // limit.
        return host.runUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && text.equals(shadowOf(dialog).getMessage().toString());
        }, 5000);
    }

    @Test
    public void aRegisteredUserLogsInWithThePasswordAndASecondStartStaysSignedIn() throws Exception {
        login(passwordScreen(), PASSWORD);

        // The started CreateCardActivity is expected to carry enter_type "0".
        assertEquals("0", host.started(CreateCardActivity.class).getStringExtra("enter_type"));
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        assertEquals(account.userId, sp.getUserId());
        assertTrue(host.backend.users.validToken(account.userId, sp.getToken()));

        // The second start goes through WelcomeActivity. The permissions are granted and the guide
        // is marked as finished for version "1" first, the same setup WelcomeActivityCardTest uses
        // before a start.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        sp.setObject("isShowedGuidePage", true);
        sp.setObject("guideLastVersion", "1");
        Robolectric.buildActivity(WelcomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // With the stored user id and token, the welcome start is expected to lead to
        // CreateCardActivity again without asking for a login.
        host.started(CreateCardActivity.class);
        assertEquals(account.userId, sp.getUserId());
    }

    /**
     * Status 2/3 is a wrong password (the tries left pick the message), 4 a closed account, and
     * none of them signs in; 1 logs in (above).
     */
    @Test
    public void theLoginStatusAndTriesLeftPickTheAnswer() throws Exception {
        VerifyPasswordActivity screen = passwordScreen();
        // The first three wrong tries each show verify_password_error. The fourth shows
        // forget_password_error and the fifth password_error_more, so the message depends on how
        // many tries have been counted.
        for (int i = 0; i < 3; i++) {
            login(screen, "wrong123");
            assertTrue(shows(R.string.verify_password_error));
        }
        login(screen, "wrong123");
        assertTrue("one try left offers to find the password", shows(R.string.forget_password_error));
        login(screen, "wrong123");
        assertTrue(shows(R.string.password_error_more));

        // The account is closed after the wrong tries. The right password then gets the
        // closed-account prompt instead of a login.
        account.closed = true;
        login(screen, PASSWORD);
        assertTrue(shows(R.string.account_close_prompt));
        // Nothing was started, and the token stays the empty string, so a closed account leaves no
        // session behind.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals("", SharedPreferencesUtil.getInstance().getToken());
    }

    @Test
    public void onAChangedDeviceThePasswordIsFollowedByACodeLogin() throws Exception {
        // Logs the account in straight at the backend with uuid "another-phone". The response is
        // closed by try-with-resources, and its body is not read.
        try (okhttp3.Response ignored = new OkHttpClient().newCall(new Request.Builder()
                .url("http://" + host.backend.address() + "/user/loginWithPassword")
                .post(new FormBody.Builder().add("mobile", PHONE).add("password", account.password).add("uuid", "another-phone").build())
                .build()).execute()) {
            // the account was last used on another phone
        }
        // The app's own login now comes from a different uuid than the last one the backend saw.
        login(passwordScreen(), PASSWORD);

        assertTrue(shows(R.string.change_phone_title));
        // Confirming the change-phone dialog is what leads on to the code screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VerifyCodeActivity code = host.next(VerifyCodeActivity.class);
        // The code screen has to be opened in login mode, not registration.
        assertEquals(LoginConfigs.ENTER_TYPE_LOGIN, code.getIntent().getStringExtra(LoginConfigs.TYPE_REGISTER_AND_LOGIN));
        // Waits until the backend has produced a code for PHONE, then types it into the code
        // screen.
        assertTrue(host.runUntil(() -> host.backend.users.lastCode(PHONE) != null, 5000));
        ((TextView) code.findViewById(R.id.et_verify_code)).setText(host.backend.users.lastCode(PHONE));
        code.findViewById(R.id.btn_verify_code_next).performClick();

        host.started(CreateCardActivity.class);
        assertTrue(host.backend.users.validToken(account.userId, SharedPreferencesUtil.getInstance().getToken()));
    }
}
