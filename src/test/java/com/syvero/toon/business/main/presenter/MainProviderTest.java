/*
 * Checks the two ways into the main screen, the router URI and IMainProvider.openMainActivity, by
 * reading the intent each one starts from a bare caller activity. setUp passes "JY" to
 * SpecialStartActivitiesUtil before anything opens, and both tests expect JYMainFunctionActivity
 * as the target. The assertions cover its extras, its task flags, the enter animation and whether
 * the caller finishes.
 */
package com.syvero.toon.business.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.R;
import com.syvero.toon.business.main.contract.IMainProvider;
import com.syvero.toon.business.main.view.JYMainFunctionActivity;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the main screen is opened: toon://mainProvider/openMainActivityForAnim (the start) and
 * IMainProvider.openMainActivity (card creation).
 */
@RunWith(RobolectricTestRunner.class)
public class MainProviderTest {

    /**
     * A fresh activity per test, so getNextStartedActivity and isFinishing reflect only that
     * test's calls.
     */
    private Activity caller;

    @Before
    public void setUp() {
        SpecialStartActivitiesUtil.getInstance().initSpecialName("JY");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theStartOpensTheMainScreenInANewTaskWithItsAnimationAndCloses() {
        Bundle bundle = new Bundle();
        // Tab 2 goes in through the bundle and has to come back out as an int extra on the started
        // intent.
        bundle.putInt("indexPage", 2);
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", caller);
        params.put("bundle", bundle);

        // The route receives the caller and the bundle under the keys "context" and "bundle"; the
        // test reads the started intent right after call() returns.
        AndroidRouter.open("toon", "mainProvider", "/openMainActivityForAnim", params).call();

        Intent main = shadowOf(caller).getNextStartedActivity();
        assertEquals(JYMainFunctionActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("indexPage", -1));
        // Masking with both flags and comparing against both checks that each flag is set, not
        // merely one of them.
        int newTask = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(newTask, main.getFlags() & newTask);
        assertEquals(R.anim.push_left_in, shadowOf(caller).getPendingTransitionEnterAnimationResourceId());
        assertTrue(caller.isFinishing());
    }

    @Test
    public void aCardsCallerGetsTheTabTheCardAndClearTopOrClearTask() {
        IMainProvider provider = PublicProviderUtils.getProvider(IMainProvider.class);

        // Tab 4, feed c_2 and card type "1" with false: the extras are passed through and the
        // intent clears the top.
        provider.openMainActivity(caller, 4, "c_2", "1", false);
        Intent main = shadowOf(caller).getNextStartedActivity();
        assertEquals(4, main.getIntExtra("indexPage", -1));
        assertEquals("c_2", main.getStringExtra("feedId"));
        assertEquals("1", main.getStringExtra("cardType"));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(caller.isFinishing());

        // Passing -1 and nulls leaves those extras out entirely, and true switches to clearing the
        // task; the first intent was already consumed, so this reads the second one.
        provider.openMainActivity(caller, -1, null, null, true);
        main = shadowOf(caller).getNextStartedActivity();
        assertFalse(main.hasExtra("indexPage"));
        assertFalse(main.hasExtra("feedId"));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
