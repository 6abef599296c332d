/*
 * Checks the first-start guide of WelcomeActivity without any backend host. The runtime
 * permissions are granted before each test. startFromLauncher opens the activity through the
 * launcher intent and then drives the main looper for about two seconds of real time. The first
 * test finishes the guide and reads the two preferences it stores. The second sets those
 * preferences first and expects the guide to stay hidden.
 */
package com.syvero.toon.user.login.view;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Application app;

    @Before
    public void grantPermissions() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private WelcomeActivity startFromLauncher() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Also checks that WelcomeActivity is the activity the launcher intent resolves to.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // the display timer runs on real time; the main looper is run while it passes
        long end = System.currentTimeMillis() + 2000;
        // Each pass moves the looper clock forward 20 ms and sleeps 20 ms of real time, so a 2000
        // ms window runs for about 50 or more passes until the real deadline.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void firstStartShowsGuideAndFinishingItStoresTheVersion() throws Exception {
        WelcomeActivity activity = startFromLauncher();

        // With no stored guide preferences, the guide layout shows and the welcome container stays
        // hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_relativeLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_welcome_page_container).getVisibility());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.guide_view_pager);
        // Jumps to the last page without animation. The idle that follows runs the pending layout
        // so the pages exist as children.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View enter = null;
        // The enter button is looked up on every page the pager has created. The last visible one
        // found is clicked, which is expected to be the button on the last page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_guide_page_enter);
            if (button.getVisibility() == View.VISIBLE) {
                enter = button;
            }
        }
        enter.performClick();

        assertEquals(Boolean.TRUE, SharedPreferencesUtil.getInstance().getObject("isShowedGuidePage", Boolean.class));
        // Finishing the guide stores true for isShowedGuidePage and "1" for guideLastVersion. The
        // second test sets these same values to skip the guide.
        assertEquals("1", SharedPreferencesUtil.getInstance().getObject("guideLastVersion", String.class));
    }

    @Test
    public void guideIsSkippedWhenFinishedUnderTheSameVersion() throws Exception {
        SharedPreferencesUtil.getInstance().setObject("isShowedGuidePage", true);
        SharedPreferencesUtil.getInstance().setObject("guideLastVersion", "1");

        WelcomeActivity activity = startFromLauncher();

        assertEquals(View.GONE, activity.findViewById(R.id.guide_relativeLayout).getVisibility());
    }
}
