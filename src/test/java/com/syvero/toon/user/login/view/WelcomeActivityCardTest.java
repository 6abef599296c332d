/*
 * Covers the card step of WelcomeActivity for a user who is already signed in. The start ends in
 * one of three ways: the main screen, the first-card screen, or a data-error dialog. setUp signs a
 * user in, grants the runtime permissions the welcome flow checks, and marks the guide as finished
 * for version "1" so the guide is skipped. start launches WelcomeActivity with the launcher intent
 * and waits until either an activity is started or an alert appears. It returns the started
 * intent, or null when only a dialog came up. The tests vary what the backend holds before the
 * start, or the stored token.
 */
package com.syvero.toon.user.login.view;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.basicmodule.card.view.JYCreateCardActivity;
import com.syvero.toon.business.main.view.JYMainFunctionActivity;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card path of the start for a signed-in user: toon://feedCardProvider/isCardExistByTypes,
 * the three card syncs of toon://cardProvider as sync tasks, then toon://mainProvider or
 * toon://cardProvider/openCreateCard.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityCardTest {

    private AppHost host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000003", "abc12345");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // These two preferences match the ones WelcomeActivityTest shows are needed for the guide
        // to be skipped.
        SharedPreferencesUtil.getInstance().setObject("isShowedGuidePage", true);
        SharedPreferencesUtil.getInstance().setObject("guideLastVersion", "1");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Intent start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        // Stops waiting at whichever comes first, a started activity or a dialog. This lets the
        // failing-sync test get past the wait without a started activity.
        host.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        // getNextStartedActivity consumes the intent. It is null when the wait ended on a dialog
        // or ran out.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aCardKnownOnlyToTheBackendIsSyncedAndTheMainScreenOpensOnHome() throws Exception {
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("张老师");
        // Creates the card through CardModel before the start and blocks for the first result.
        // This puts the card on the backend without any local record of it, and the feed id is
        // kept to look the card up after the sync.
        String feedId = new CardModel().createCard(form).toBlocking().first().getFeedId();

        Intent main = start();

        assertEquals(JYMainFunctionActivity.class.getName(), main.getComponent().getClassName());
        // The main screen opens with indexPage 2. The -1 default would make the assertion fail if
        // the extra were missing.
        assertEquals(2, main.getIntExtra("indexPage", -1));
        // After the start, the local provider knows the card and its title, so the sync copied it
        // from the backend.
        assertTrue(FeedCardProvider.getInstance().isCardExistByTypes());
        assertEquals("张老师", FeedCardProvider.getInstance().getMyCardByFeedId(feedId).getTitle());
    }

    @Test
    public void withoutACardTheFirstCardIsCreated() throws Exception {
        Intent create = start();

        assertEquals(JYCreateCardActivity.class.getName(), create.getComponent().getClassName());
        // With no card on the backend, the start leads to JYCreateCardActivity with enter_type
        // "0".
        assertEquals("0", create.getStringExtra("enter_type"));
    }

    @Test
    public void aFailedSyncShowsTheDataErrorInsteadOfCardCreation() throws Exception {
        // Replaces the token from signIn with "expired" so that the backend sync calls fail.
        SharedPreferencesUtil.getInstance().putToken("expired");

        assertNull(start());

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(app.getString(R.string.welcome_data_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Once the sync has failed, the provider still holds no card.
        assertFalse(FeedCardProvider.getInstance().isCardExistByTypes());
    }
}
