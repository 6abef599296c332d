/*
 * Each test starts at the phone screen with an existing, login-protected account and follows the
 * forgotten-password link from the password screen. It then takes one of three ways to prove who
 * the user is. The SMS and email ways read the code the backend sent and type it back, while the
 * question way must first pass a birthday check. All three end in setsTheNewPassword, which sets a
 * new password and checks that card creation opens and that the backend stores the new password's
 * MD5. The steps run in screen order, each on the screen the previous click opened.
 */
package com.syvero.toon.user.login.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.view.CreateCardActivity;
import com.syvero.toon.core.utils.StringsUtils;
import com.syvero.toon.stub.server.UserEndpoints;
import com.syvero.toon.user.login.config.LoginConfigs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A forgotten password, from the password screen, is reset by an SMS code, the email or the questions. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    private static final String PHONE = "13500000001";
    private static final String EMAIL = "reader@school.example";

    private AppHost host;
    private UserEndpoints.Account account;
    private ForgetPasswordActivity forget;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // The backend stores the password as its MD5, which is also how the final check compares
        // it.
        account = host.backend.users.createAccount(PHONE, StringsUtils.getMD5Str("old12345"));
        account.loginProtect = true;
        account.email = EMAIL;
        // The birthday is stored as that day's local-midnight millis, written as a decimal string.
        account.birthday = String.valueOf(birthday(1990, Calendar.MAY, 17));
        // Each question key maps to the question text and its answer; the question screen is later
        // filled by matching those texts.
        account.questions.put("1", new String[]{"小学的名字", "红星小学"});
        account.questions.put("2", new String[]{"出生的城市", "北京"});
        account.questions.put("3", new String[]{"宠物的名字", "旺财"});

        // The reset choices are reached the way a user reaches them: a known number leads to the
        // password screen, and its link opens the forgotten-password screen.
        PhoneNumActivity phone = Robolectric.buildActivity(PhoneNumActivity.class).setup().get();
        ((TextView) phone.findViewById(R.id.et_phone_num)).setText(PHONE);
        phone.findViewById(R.id.btn_next).performClick();
        host.next(VerifyPasswordActivity.class).findViewById(R.id.tv_forget_password).performClick();
        forget = host.next(ForgetPasswordActivity.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** the local midnight of the day, as the birthday screen hands it on */
    private static long birthday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, including the hour and the milliseconds, so only the date
        // set next counts. Months are zero-based, so Calendar.MAY is the fifth month.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    private void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** The reset screen sets the new password; the user is then logged in with it. */
    private void setsTheNewPassword() throws Exception {
        SettingPasswordActivity reset = host.next(SettingPasswordActivity.class);
        // Every reset path hands the password screen the type extra 0.
        assertEquals("0", reset.getIntent().getStringExtra(LoginConfigs.TYPE_SETTING_PASSWORD));
        type(reset, R.id.et_setting_password, "new12345");
        reset.findViewById(R.id.btn_setting_password_confirm).performClick();

        // Opening card creation shows the user went on logged in; the stored-password check
        // follows.
        host.started(CreateCardActivity.class);
        assertEquals(StringsUtils.getMD5Str("new12345"), account.password);
    }

    @Test
    public void bySmsCode() throws Exception {
        forget.findViewById(R.id.rl_find_by_code).performClick();
        VerifyCodeActivity code = host.next(VerifyCodeActivity.class);
        // The code screen opens in find-password mode, not register mode.
        assertEquals(LoginConfigs.ENTER_TYPE_FIND_PASSWORD, code.getIntent().getStringExtra(LoginConfigs.TYPE_REGISTER_AND_LOGIN));
        // The code is sent asynchronously, so the test waits until the backend has one for the
        // phone before typing it.
        assertTrue(host.runUntil(() -> host.backend.users.lastCode(PHONE) != null, 5000));
        type(code, R.id.et_verify_code, host.backend.users.lastCode(PHONE));
        code.findViewById(R.id.btn_verify_code_next).performClick();

        setsTheNewPassword();
    }

    @Test
    public void byEmail() throws Exception {
        forget.findViewById(R.id.rl_find_by_email).performClick();
        VerifyEmailActivity email = host.next(VerifyEmailActivity.class);
        // Here the code goes to the account's email address rather than to the phone.
        assertTrue(host.runUntil(() -> host.backend.users.lastCode(EMAIL) != null, 5000));
        type(email, R.id.et_verify_email_code, host.backend.users.lastCode(EMAIL));
        email.findViewById(R.id.btn_verify_email_next).performClick();

        setsTheNewPassword();
    }

    @Test
    public void byTheQuestionsAfterTheBirthday() throws Exception {
        forget.findViewById(R.id.rl_find_by_question).performClick();
        VerifyBirthdayActivity birthday = host.next(VerifyBirthdayActivity.class);
        // The wrong day, 18, goes first and must be refused by a dialog. The loop then picks the
        // stored day, 17, on the same screen, and that leads on to the questions.
        for (int day : new int[]{18, 17}) {
            birthday.findViewById(R.id.tv_birthday).performClick();
            // Each tap on the birthday field opens a new date picker, so the latest dialog is the
            // one for this round.
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(1990, Calendar.MAY, day);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the picker's queued work so the chosen date is on the screen before next is
            // clicked.
            shadowOf(Looper.getMainLooper()).idle();
            birthday.findViewById(R.id.btn_verify_birthday_next).performClick();
            if (day == 18) {

                assertTrue("a wrong birthday is refused", host.runUntil(() -> {
                    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                    return dialog.isShowing() && "生日不正确".equals(shadowOf(dialog).getMessage().toString());
                }, 5000));
            }
        }
        VerifyQuestionActivity questions = host.next(VerifyQuestionActivity.class);
        // The questions arrive asynchronously; once the second label is filled, both are shown.
        assertTrue(host.runUntil(() -> ((TextView) questions.findViewById(R.id.tv_question_second)).length() > 0, 5000));
        // The screen shows two of the three stored questions. Each stored question whose text
        // equals the first or second label gets its answer typed in; the third matches neither and
        // is skipped. contentEquals compares directly with the label's CharSequence.
        for (Map.Entry<String, String[]> question : account.questions.entrySet()) {
            String text = question.getValue()[0];
            if (text.contentEquals(((TextView) questions.findViewById(R.id.tv_question_first)).getText())) {
                type(questions, R.id.et_answer_first, question.getValue()[1]);
            } else if (text.contentEquals(((TextView) questions.findViewById(R.id.tv_question_second)).getText())) {
                type(questions, R.id.et_answer_second, question.getValue()[1]);
            }
        }
        questions.findViewById(R.id.btn_verify_question_next).performClick();

        setsTheNewPassword();
    }
}
