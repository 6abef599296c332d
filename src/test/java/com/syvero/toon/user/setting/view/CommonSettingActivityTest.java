/*
 * Exercises the common settings screen against the host's stub backend: the three notice switches,
 * the version check, the rows and the screens they open, the about screen, and logout. Every test
 * signs in, sets the JY special-start name, and builds CommonSettingActivity. next idles the main
 * looper and takes the next activity started anywhere in the application, while clickRow idles so
 * the RecyclerView has laid out its rows before one is clicked. The logout test ends with a fresh
 * welcome start, which should ask for a login again.
 */
package com.syvero.toon.user.setting.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.common.ui.activity.SingleFragmentActivity;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.user.login.view.PhoneNumActivity;
import com.syvero.toon.user.login.view.WelcomeActivity;
import com.syvero.toon.user.skin.view.SkinFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Common settings against the backend replacement: the switches, the version check, the rows it
 * opens, the about screen with its agreements, and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonSettingActivityTest {

    private AppHost host;
    private String userId;
    private CommonSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        userId = host.signIn("13800000001", "secret");
        // The special-start name is a singleton value that outlives the test, so tearDown sets it
        // back to the empty string.
        SpecialStartActivitiesUtil.getInstance().initSpecialName("JY");
        settings = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        SpecialStartActivitiesUtil.getInstance().initSpecialName("");
        host.stop();
    }

    /**
     * Consumes the next started intent at application level. It returns the class name, the action
     * when the intent names no component, or null when nothing was started.
     */
    private String next() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    private static void clickRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition only finds rows that have been laid out, which is why
        // the looper is idled first.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_setting_item).performClick();
    }

    @Test
    public void theSwitchesTurnOverAndTheMessageDetailOneReachesTheBackend() throws Exception {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        // The starting switch values are read from the preferences, so the test works whatever
        // defaults they hold. Each click has to turn its value over.
        boolean sound = sp.isMessageNotice();
        boolean vibrate = sp.isMessageNoticeVibrate();
        boolean detail = sp.getAcceptNotifyMessageDetail();
        assertEquals(sound, settings.findViewById(R.id.iv_switch_sound).isSelected());

        settings.findViewById(R.id.iv_switch_sound).performClick();
        settings.findViewById(R.id.iv_switch_vibrate).performClick();
        settings.findViewById(R.id.iv_switch_detail).performClick();
        assertEquals(!sound, sp.isMessageNotice());
        assertEquals(!vibrate, sp.isMessageNoticeVibrate());
        assertEquals(!detail, sp.getAcceptNotifyMessageDetail());
        // The backend's msgShowSign follows the detail switch: "1" when it turns on and "0" when
        // it turns off. With detail false at first, the first click should give "1".
        assertTrue(host.runUntil(() -> (detail ? "0" : "1").equals(host.backend.settings.msgShowSign(userId)), 5000));

        settings.findViewById(R.id.iv_switch_detail).performClick();
        // A second click restores the first value both on the backend and in the switch's selected
        // state.
        assertTrue(host.runUntil(() -> (detail ? "1" : "0").equals(host.backend.settings.msgShowSign(userId)), 5000));
        assertEquals(detail, settings.findViewById(R.id.iv_switch_detail).isSelected());
    }

    @Test
    public void theVersionCheckComparesWithTheOfferedBuild() throws Exception {
        settings.findViewById(R.id.rl_setting_version).performClick();
        assertTrue(host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        // Before any newer build is offered, the check reports the current version as the latest.
        assertEquals("当前已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Offers version 2 with an http address. The check then starts an ACTION_VIEW intent whose
        // data is that address.
        host.backend.settings.setLatestVersion(2, "http://download.app.example/toon-2.apk");
        settings.findViewById(R.id.rl_setting_version).performClick();
        assertTrue(host.runUntil(() -> shadowOf(settings).peekNextStartedActivity() != null, 5000));
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://download.app.example/toon-2.apk", download.getDataString());

        // Version 3 has an ftp address, and the check answers with the download-address error
        // message instead of an intent.
        host.backend.settings.setLatestVersion(3, "ftp://download.app.example/toon-3.apk");
        settings.findViewById(R.id.rl_setting_version).performClick();
        assertTrue(host.runUntil(() -> "下载地址异常，请稍后重试".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 5000));
    }

    @Test
    public void theRowsOpenTheBlacklistTheSkinsAndTheAboutWithItsAgreements() {
        RecyclerView rows = (RecyclerView) settings.findViewById(R.id.rv_common_setting);
        // The common-settings list has one row, which opens the blacklist. Only the end of the
        // class name is checked.
        assertEquals(1, rows.getAdapter().getItemCount());
        clickRow(rows, 0);
        assertTrue(next().endsWith("ContactBlackListActivity"));

        settings.findViewById(R.id.rl_setting_skin).performClick();
        Intent skins = shadowOf(settings).getNextStartedActivity();
        assertEquals(SingleFragmentActivity.class.getName(), skins.getComponent().getClassName());
        // The skin row opens SingleFragmentActivity, and the fragment to show is named in its
        // EXTRA_FRAGMENT extra.
        assertEquals(SkinFragment.class.getName(), skins.getStringExtra(SingleFragmentActivity.EXTRA_FRAGMENT));

        settings.findViewById(R.id.rl_setting_about).performClick();
        AboutToonActivity about = Robolectric.buildActivity(AboutToonActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView aboutRows = (RecyclerView) about.findViewById(R.id.rv_about_list);
        // The about list has two rows: the first opens the user agreement and the second the
        // service protocol.
        assertEquals(2, aboutRows.getAdapter().getItemCount());
        clickRow(aboutRows, 0);
        assertEquals(UserAgreementActivity.class.getName(), next());
        clickRow(aboutRows, 1);
        assertEquals(ServiceProtocolActivity.class.getName(), next());
    }

    @Test
    public void logoutReturnsToThePhoneScreenAndTheNextStartAsksForLogin() throws Exception {
        settings.findViewById(R.id.btn_common_setting_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout waits for the confirm dialog's positive button and then for a started screen.
        assertTrue(host.runUntil(() -> shadowOf(settings).peekNextStartedActivity() != null, 5000));
        Intent phone = shadowOf(settings).getNextStartedActivity();
        assertEquals(PhoneNumActivity.class.getName(), phone.getComponent().getClassName());
        // The phone screen is started with FLAG_ACTIVITY_CLEAR_TASK, and the login-success flag is
        // now false.
        assertTrue((phone.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(SharedPreferencesUtil.getInstance().getIsLoginSuccess());

        Application app = RuntimeEnvironment.getApplication();
        // The same permission grants and guide preferences as in the welcome tests, so the start
        // goes past the guide.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        SharedPreferencesUtil.getInstance().setObject("isShowedGuidePage", true);
        SharedPreferencesUtil.getInstance().setObject("guideLastVersion", "1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // This wait allows 8000 instead of 5000. Without a session, the welcome start should end
        // on PhoneNumActivity.
        assertTrue(host.runUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null, 8000));
        assertEquals(PhoneNumActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
