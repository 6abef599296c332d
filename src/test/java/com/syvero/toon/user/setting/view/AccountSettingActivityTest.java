/*
 * Exercises the account settings screen against the host's stub backend. Every test starts signed
 * in with a password set, the JY special-start name, and a built AccountSettingActivity. open
 * clicks a settings row, checks which screen the row started, and builds that screen from its
 * intent. The test then works the screen and waits until the screen starts the settings again. The
 * change is read back from the backend's account record and, for the email, from the settings
 * screen. The login-protection switch is handled through alert dialogs, with enterPassword and
 * field finding the password box inside them.
 */
package com.syvero.toon.user.setting.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.stub.server.UserEndpoints;
import com.syvero.toon.user.login.util.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account settings against the backend replacement: each row opens its screen, whose change the
 * backend keeps and the settings show.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {

    private static final String PHONE = "13800000001";

    private AppHost host;
    private UserEndpoints.Account account;
    private ActivityController<AccountSettingActivity> settings;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // The sign-in password goes through md5, the same encryptPwd digest the backend's
        // account.password is later compared with.
        host.signIn(PHONE, md5("abc12345"));
        account = host.backend.users.account(PHONE);
        SharedPreferencesUtil.getInstance().putSetLoginPwd(true);
        SharedPreferencesUtil.getInstance().putTeleCode("0086");
        // SpecialStartActivitiesUtil is a singleton, so the JY name stays set after this test.
        // tearDown sets it back to the empty string so the next test does not inherit it.
        SpecialStartActivitiesUtil.getInstance().initSpecialName("JY");
        settings = Robolectric.buildActivity(AccountSettingActivity.class).setup();
    }

    @After
    public void tearDown() {
        SpecialStartActivitiesUtil.getInstance().initSpecialName("");
        host.stop();
    }

    private static String md5(String password) {
        return new LoginUtils().encryptPwd(password);
    }

    /**
     * Consumes the next started intent of the settings activity. A click that starts nothing gives
     * a null intent, and the following getComponent call fails.
     */
    private <T extends android.app.Activity> T open(int row, Class<T> screen) {
        settings.get().findViewById(row).performClick();
        Intent intent = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent the row started, so it gets the extras the settings
        // put on it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Uses peek, not get, so it can be polled many times by runUntil without using up the intent.
     */
    private boolean reopensSettings(android.app.Activity screen) {
        Intent next = shadowOf(screen).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(AccountSettingActivity.class.getName());
    }

    @Test
    public void anEmailOfTheRightFormIsSetAndShows() throws Exception {
        TextView email = (TextView) settings.get().findViewById(R.id.tv_change_email);
        assertEquals(PHONE, ((TextView) settings.get().findViewById(R.id.tv_phone_num)).getText().toString());
        assertEquals("未设置", email.getText().toString());

        SetEmailActivity setEmail = open(R.id.rl_set_email, SetEmailActivity.class);
        EditText field = (EditText) setEmail.findViewById(R.id.et_set_email);
        field.setText("not-an-email");
        setEmail.getHeader().getRightButton().performClick();
        // The malformed address is rejected in the app, so the toast is read straight away with no
        // wait.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        field.setText("teacher@school.example");
        setEmail.getHeader().getRightButton().performClick();
        assertTrue(host.runUntil(() -> reopensSettings(setEmail), 5000));
        assertEquals("teacher@school.example", account.email);

        // Pausing and resuming the settings makes them show the email the backend now holds.
        settings.pause().resume();
        assertTrue(host.runUntil(() -> email.getText().toString().equals("teacher@school.example"), 5000));
    }

    @Test
    public void thePasswordChangesOnlyWithTheRightOldOneAndAGoodNewOne() throws Exception {
        ChangePasswordActivity change = open(R.id.rl_change_password, ChangePasswordActivity.class);
        EditText old = (EditText) change.findViewById(R.id.et_old_password);
        EditText fresh = (EditText) change.findViewById(R.id.et_new_password);
        old.setText("abc12345");
        fresh.setText("short1");
        // "short1" fails the password rule in the app, so no request is sent and the toast is
        // already there.
        change.findViewById(R.id.btn_change_password_confirm).performClick();
        assertEquals("密码须为8位以上的数字和字母组合", ShadowToast.getTextOfLatestToast());

        old.setText("wrong123");
        fresh.setText("xyz98765");
        change.findViewById(R.id.btn_change_password_confirm).performClick();
        // The wrong old password is turned down by the backend, so the test waits for the toast.
        // Afterwards the stored password is still the digest of abc12345.
        assertTrue(host.runUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(md5("abc12345"), account.password);

        old.setText("abc12345");
        // The new password is still "xyz98765" from before, so only the old one changes. The
        // backend then stores md5("xyz98765").
        change.findViewById(R.id.btn_change_password_confirm).performClick();
        assertTrue(host.runUntil(() -> reopensSettings(change), 5000));
        assertEquals(md5("xyz98765"), account.password);
    }

    @Test
    public void thePhoneMovesToAFreeNumberWithTheCodeSentToIt() throws Exception {
        // Registers a second account so that its number is taken.
        host.backend.users.createAccount("13800000002", md5("other123"));
        ChangePhoneNumActivity change = open(R.id.rl_change_phone_num, ChangePhoneNumActivity.class);
        EditText number = (EditText) change.findViewById(R.id.et_change_phone_num);
        number.setText("13800000002");
        change.findViewById(R.id.btn_change_phone_get_code).performClick();
        assertTrue(host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        assertEquals("该手机号已注册，无法绑定", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // For the taken number the dialog reports it as registered, and the backend has not
        // produced a code for it.
        assertEquals(null, host.backend.users.lastCode("13800000002"));

        number.setText("13900000003");
        change.findViewById(R.id.btn_change_phone_get_code).performClick();
        assertTrue(host.runUntil(() -> host.backend.users.lastCode("13900000003") != null, 5000));
        ((EditText) change.findViewById(R.id.et_change_phone_code)).setText(host.backend.users.lastCode("13900000003"));
        change.findViewById(R.id.btn_change_phone_submit).performClick();
        // The submit click opens a confirm dialog. Its positive button is what sends the change.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> reopensSettings(change), 5000));
        assertEquals("13900000003", account.mobile);
        // The new number shows up both in the backend account and in the locally stored mobile.
        assertEquals("13900000003", SharedPreferencesUtil.getInstance().getMobile());
    }

    @Test
    public void theBirthdayPickedIsKeptAsItsMidnight() throws Exception {
        // The rl_set_question row is the one that opens SetBirthdayActivity.
        SetBirthdayActivity birthday = open(R.id.rl_set_question, SetBirthdayActivity.class);
        birthday.findViewById(R.id.btn_set_birthday_save).performClick();
        // Saving before a date is picked gives the toast and sends nothing.
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());

        birthday.findViewById(R.id.tv_set_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, Calendar.MAY, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date-set callback so the text view shows the picked date as 1990-05-01.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-05-01", ((TextView) birthday.findViewById(R.id.tv_set_birthday)).getText().toString());
        birthday.findViewById(R.id.btn_set_birthday_save).performClick();
        assertTrue(host.runUntil(() -> reopensSettings(birthday), 5000));
        // clear() and then set(1990, MAY, 1) give 00:00:00.000 of that day in the default time
        // zone. The backend keeps its epoch milliseconds as a decimal string.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(1990, Calendar.MAY, 1);
        assertEquals(String.valueOf(day.getTimeInMillis()), account.birthday);
    }

    @Test
    public void theLoginProtectionSwitchTurnsOnlyAfterTheRightPassword() throws Exception {
        // Clicking the switch opens a password dialog before anything changes.
        settings.get().findViewById(R.id.switch_icon).performClick();
        enterPassword("wrong123");
        // A wrong password shows a retry message and leaves loginProtect false. The dialog's
        // positive button then leads to a new password dialog.
        assertTrue(host.runUntil(() -> "密码错误，请重新输入".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 5000));
        assertFalse(account.loginProtect);

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        enterPassword("abc12345");
        assertTrue(host.runUntil(() -> account.loginProtect, 5000));
        // Once the backend has the flag set, the local password-switch preference becomes true as
        // well.
        assertTrue(host.runUntil(() -> SharedPreferencesUtil.getInstance().getSetPasswordSwitch(), 5000));

        // Clicking again with the right password turns protection off on the backend.
        settings.get().findViewById(R.id.switch_icon).performClick();
        enterPassword("abc12345");
        assertTrue(host.runUntil(() -> !account.loginProtect, 5000));
    }

    private static void enterPassword(String password) {
        // Idles first so that the dialog opened by the click exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        field(dialog.getWindow().getDecorView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Walks the view tree depth-first in child order and returns the first EditText, or null when
     * there is none. Views that are not ViewGroups end the loop at once.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
