/*
 * Covers the personal center screen: opening it through the settings provider, the screen each
 * list row starts, and how the feedback screen checks and submits its text. setUp sets the special
 * start name to "JY" before any screen is built, and tearDown sets it back to empty. The wallet
 * test switches it to empty for its own run, which changes the first row.
 */
package com.syvero.toon.user.setting.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.view.WalletHomeNewActivity;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.interfaces.ISettingProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    /**
     * Started per test; its backend is read to check that the feedback text was stored.
     */
    private AppHost host;
    /**
     * Used to look up the feedbacks the backend stored for this user.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        userId = host.signIn("13800000001", "secret");
        // Every screen in these tests is built after this call, so they all see the "JY" name
        // unless a test changes it.
        SpecialStartActivitiesUtil.getInstance().initSpecialName("JY");
    }

    @After
    public void tearDown() {
        // Reset before stopping the host, because the instance obtained through getInstance
        // outlives this test.
        SpecialStartActivitiesUtil.getInstance().initSpecialName("");
        host.stop();
    }

    @Test
    public void theWorkbenchOpensThePersonalCenterAndEachRowOpensItsScreen() {
        // the call the workbench's personal center button makes
        Activity workbench = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity acts as the caller. The intent it starts is taken from its shadow and
        // then used to build the real screen, so any extras the provider set reach it.
        PublicProviderUtils.getProvider(ISettingProvider.class).openPersonalCenter(workbench, true, "");
        Intent intent = shadowOf(workbench).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), intent.getComponent().getClassName());

        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, center.findViewById(R.id.btn_personal_logout).getVisibility());
        ListView rows = (ListView) center.findViewById(R.id.lv_personal_center);
        // The expected screen for each row, in list order, under "JY". The length check that
        // follows also rules out extra rows.
        Class<?>[] screens = {MyCollectionsActivity.class, CommonInformationActivity.class, CommonPositionActivity.class,
                FeedbackActivity.class, AccountSettingActivity.class, CommonSettingActivity.class};
        assertEquals(screens.length, rows.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Each row view is freshly made and clicked with position and id both set to i.
            // getNextStartedActivity removes the intent it returns, so each pass reads only its
            // own start.
            rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            assertEquals(screens[i].getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theWalletRowOfTheFullEditionOpensTheWalletHome() {
        // With an empty special name the list differs: row 0 opens the wallet home instead of the
        // collections.
        SpecialStartActivitiesUtil.getInstance().initSpecialName("");
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        ListView rows = (ListView) center.findViewById(R.id.lv_personal_center);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(WalletHomeNewActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsOne() throws Exception {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        ListView rows = (ListView) center.findViewById(R.id.lv_personal_center);
        // Row 3 opens feedback for a result, so its intent is read from the for-result queue.
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        Intent intent = shadowOf(center).getNextStartedActivityForResult().intent;
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        View send = AppHost.withText(feedback.getWindow().getDecorView(), "提交");

        // An empty text is refused with a toast, and the screen stays open.
        send.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("  找不到通讯录  ");
        send.performClick();
        assertTrue(host.runUntil(feedback::isFinishing, 5000));
        assertEquals(SettingConfigs.FEED_BACK_RESULT_CODE, shadowOf(feedback).getResultCode());
        assertEquals(Collections.singletonList("找不到通讯录"), host.backend.settings.feedbacks(userId));
    }
}
