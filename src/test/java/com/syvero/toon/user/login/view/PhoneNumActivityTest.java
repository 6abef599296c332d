/*
 * Drives the phone-number screen, where the entered number decides the next step. A new number
 * goes to a register code screen and a number with a password to the password screen. Malformed or
 * refused numbers stay here with a dialog or a toast. One test also picks a country and checks the
 * code it sets, and each test gets its own host and phone screen from setUp.
 */
package com.syvero.toon.user.login.view;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumActivityTest {

    private AppHost host;
    private Application app;
    private PhoneNumActivity phone;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        app = RuntimeEnvironment.getApplication();
        phone = Robolectric.buildActivity(PhoneNumActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Sets the number and clicks next; the caller then checks what the click led to.
     */
    private void enter(String number) {
        ((TextView) phone.findViewById(R.id.et_phone_num)).setText(number);
        phone.findViewById(R.id.btn_next).performClick();
    }

    /**
     * Returns the latest alert dialog's message only while that dialog is showing, and null when
     * there is none or it was dismissed, so a stale dialog doesn't count.
     */
    private String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    @Test
    public void aNewNumberIsRegisteredByItsCodeGetsAPasswordAndGoesOnToCardCreation() throws Exception {
        enter("13900000001");
        VerifyCodeActivity code = host.next(VerifyCodeActivity.class);
        // A number the backend doesn't know opens the code screen in register mode.
        assertEquals(LoginConfigs.ENTER_TYPE_REGISTER, code.getIntent().getStringExtra(LoginConfigs.TYPE_REGISTER_AND_LOGIN));
        assertTrue(host.runUntil(() -> host.backend.users.lastCode("13900000001") != null, 5000));
        ((TextView) code.findViewById(R.id.et_verify_code)).setText(host.backend.users.lastCode("13900000001"));
        code.findViewById(R.id.btn_verify_code_next).performClick();

        SettingPasswordActivity password = host.next(SettingPasswordActivity.class);
        ((TextView) password.findViewById(R.id.et_setting_password)).setText("abc12345");
        password.findViewById(R.id.btn_setting_password_confirm).performClick();

        // Card creation with enter_type 0 ends the registration. By then the backend holds the MD5
        // of the password, and the user id and token stored on the device belong to the new
        // account.
        assertEquals("0", host.started(CreateCardActivity.class).getStringExtra("enter_type"));
        UserEndpoints.Account account = host.backend.users.account("13900000001");
        assertEquals(StringsUtils.getMD5Str("abc12345"), account.password);
        assertEquals(account.userId, SharedPreferencesUtil.getInstance().getUserId());
        assertTrue(host.backend.users.validToken(account.userId, SharedPreferencesUtil.getInstance().getToken()));
        // the number entered again asks for that password
        phone = Robolectric.buildActivity(PhoneNumActivity.class).setup().get();
        enter("13900000001");
        host.started(VerifyPasswordActivity.class);
    }

    @Test
    public void anEmptyNumberIsRefusedOnThePhoneScreen() throws Exception {
        // A number of spaces only counts as empty: the screen shows its dialog and starts nothing.
        enter("  ");

        assertEquals(phone.getString(R.string.login_phone_empty), message());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void theCountryPickedComesBackAsTheCode() throws Exception {
        phone.findViewById(R.id.rl_select_country).performClick();
        Intent pick = host.started(SelectCountryActivity.class);
        // The country screen is built from the intent that started it, so its result answers that
        // request.
        SelectCountryActivity countries = Robolectric.buildActivity(SelectCountryActivity.class, pick).setup().get();
        ((TextView) countries.findViewById(R.id.et_search_country)).setText("香港");
        ListView list = (ListView) countries.findViewById(R.id.lv_country);
        // Searching 香港 leaves exactly one row, which is then clicked.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);

        assertTrue(countries.isFinishing());
        // The result is handed to the phone screen explicitly, with the country screen's result
        // code and intent.
        shadowOf(phone).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+852", ((TextView) phone.findViewById(R.id.tv_country_code)).getText().toString());
        enter("13900000002");
        host.started(VerifyCodeActivity.class);
        // The label shows +852, but the code stored for the number is 00852, with 00 in place of
        // the plus.
        assertEquals("00852", SharedPreferencesUtil.getInstance().getTeleCode());
    }

    /** 11 digits, and under the operation code "0000" only 12012345xxx; a closed account is refused. */
    @Test
    public void theNumberMustHaveItsFormat() throws Exception {
        enter("1390000000");
        // The 10-digit number is refused before anything else, so not even a dialog opens.
        assertNull("no request for 10 digits", ShadowDialog.getLatestDialog());

        ((TextView) phone.findViewById(R.id.tv_country_code)).setText(LoginConfigs.OPERATION_CODE);
        // With the country label set directly to the operation code, 13900000003 is refused at
        // once because it doesn't start with 12012345.
        enter("13900000003");
        assertEquals(phone.getString(R.string.operation_num_error), message());
        enter("12012345678");
        // A number of the right form but without an account gets a toast after the lookup.
        assertTrue(host.runUntil(() -> phone.getString(R.string.operation_num_empty).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Once the account exists, with no password, the same number goes to the code screen.
        host.backend.users.createAccount("12012345678", null);
        enter("12012345678");
        host.started(VerifyCodeActivity.class);

        // A closed account under +86 is refused with a dialog and opens no screen.
        host.backend.users.createAccount("13900000004", null).closed = true;
        ((TextView) phone.findViewById(R.id.tv_country_code)).setText("+86");
        enter("13900000004");
        assertTrue(host.runUntil(() -> phone.getString(R.string.account_exception).equals(message()), 5000));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
