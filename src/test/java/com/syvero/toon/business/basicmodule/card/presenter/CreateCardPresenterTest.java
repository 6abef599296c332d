/*
 * Tests the JY create-card screen as opened for a new user with enter_type "0", against the
 * AppHost backend. setUp signs in, selects the JY variant through SpecialStartActivitiesUtil,
 * builds the screen and idles the main looper so its start-up work has run. One test picks an
 * avatar from the album, has GalleryActivity crop it and uploads it before creating the card and
 * opening the main screen. Other tests cover an avatar whose upload fails and the name and intro
 * rules checked before any card exists. With the variant cleared, the last test checks that the
 * base CreateCardActivity forwards to the preview of an existing card.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.view.CardPreviewActivity;
import com.syvero.toon.business.basicmodule.card.view.CreateCardActivity;
import com.syvero.toon.business.basicmodule.card.view.JYCreateCardActivity;
import com.syvero.toon.business.main.view.JYMainFunctionActivity;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.third.gallery.GalleryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first card of a user who just registered: the create-card screen (as WelcomeActivity opens
 * it, enter_type "0"), its presenter and the card service of the replacement; without the app's
 * variant, the screen shows the card just made.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateCardPresenterTest {

    private AppHost host;
    private String userId;
    /**
     * The screen built in setUp, used by the type helper and every test but the last.
     */
    private JYCreateCardActivity activity;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        userId = host.signIn("13900000002", "abc12345");
        // Selects the JY variant before the screen is built; the last test clears it with an empty
        // name to get the base screen.
        SpecialStartActivitiesUtil.getInstance().initSpecialName("JY");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JYCreateCardActivity.class)
                .putExtra("enter_type", "0");
        activity = Robolectric.buildActivity(JYCreateCardActivity.class, intent).setup().get();
        // Runs work posted during setup before any test touches the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Sets text on one of the screen's EditTexts by id. Listeners run during setText, so the
     * length and toast checks can follow at once.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aNewUserCreatesACardWithAnAlbumAvatarAndLandsOnTheMainScreen() throws Exception {
        // the album's picture comes back, is cropped by the gallery screen, then uploaded
        activity.findViewById(R.id.civ_create_card_head).performClick();
        // The file the album result points to, filled from the test resource /picked.png.
        File picture = File.createTempFile("album", ".png");
        try (InputStream png = getClass().getResourceAsStream("/picked.png")) {
            Files.copy(png, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Delivers the album result with request code 1200; the screen answers by starting
        // GalleryActivity for the crop.
        shadowOf(activity).callOnActivityResult(1200, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        GalleryActivity cropScreen = Robolectric.buildActivity(GalleryActivity.class, crop).setup().get();
        // The gallery screen finishes with RESULT_OK on its own once the crop is done.
        assertTrue(host.runUntil(cropScreen::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // The crop result carries no data. The head view's tag is polled until it holds a path
        // containing "/files/", and that path later appears as the card's avatarId.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        View head = activity.findViewById(R.id.civ_create_card_head);
        assertTrue(host.runUntil(() -> String.valueOf(head.getTag()).contains("/files/"), 5000));

        type(R.id.et_card_nickname, "张老师");
        type(R.id.et_card_subtitle, "三年级语文");
        // rv_enter is the create button.
        activity.findViewById(R.id.rv_enter).performClick();

        assertTrue(host.runUntil(activity::isFinishing, 5000));
        // The user had no card before, so the first feed id on the server is the new card.
        String feedId = host.backend.cards.feedIds(userId).get(0);
        JsonObject card = host.backend.cards.card(feedId);
        assertEquals("张老师", card.get("title").getAsString());
        assertEquals("三年级语文", card.get("subtitle").getAsString());
        assertEquals(head.getTag(), card.get("avatarId").getAsString());
        // The new card is also known to the local card provider.
        assertNotNull(FeedCardProvider.getInstance().getMyCardByFeedId(feedId));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(JYMainFunctionActivity.class.getName(), main.getComponent().getClassName());
        // The main screen opens at page index 2 with the new card's feed id.
        assertEquals(2, main.getIntExtra("indexPage", -1));
        assertEquals(feedId, main.getStringExtra("feedId"));
    }

    @Test
    public void anAvatarWhoseUploadFailsOnlyShowsTheCameraAgainAndAsksForNoCard() throws Exception {
        // the crop left no picture behind, so its upload fails
        activity.findViewById(R.id.civ_create_card_head).performClick();
        // A result with request code 3 and no data leaves no cropped picture, so its upload fails.
        shadowOf(activity).callOnActivityResult(3, Activity.RESULT_OK, null);
        View camera = activity.findViewById(R.id.iv_camera);
        // Hidden by hand so the wait can only pass if the failure path shows the camera icon
        // again.
        camera.setVisibility(View.GONE);
        assertTrue(host.runUntil(() -> camera.getVisibility() == View.VISIBLE, 5000));
        // Waits a fixed 300 ms, since the condition is never true, so that a late dialog would
        // have time to appear; none does.
        host.runUntil(() -> false, 300);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theNameIsRequiredPlainAndAtMostTwentyCharactersTheIntroAtMostThirty() throws Exception {
        View create = activity.findViewById(R.id.rv_enter);
        type(R.id.et_card_subtitle, "三年级语文");
        // A name made only of spaces keeps the create button disabled.
        type(R.id.et_card_nickname, "   ");
        assertFalse(create.isEnabled());

        // A name with an emoji enables the button, but the click shows a dialog with the
        // plain-name message instead of creating a card.
        type(R.id.et_card_nickname, "张老师\uD83D\uDE00");
        assertTrue(create.isEnabled());
        create.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.mycard_617_003),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Twenty-two characters are cut to 20, and a toast explains the name limit.
        type(R.id.et_card_nickname, "一二三四五六七八九十一二三四五六七八九十超出");
        assertEquals(20, ((EditText) activity.findViewById(R.id.et_card_nickname)).length());
        assertEquals(activity.getString(R.string.check_card_nick_name), ShadowToast.getTextOfLatestToast());
        // Thirty-two characters are cut to 30.
        type(R.id.et_card_subtitle, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十超出");
        assertEquals(30, ((EditText) activity.findViewById(R.id.et_card_subtitle)).length());

        // Gives any stray request 300 ms, then confirms that the user still has no card.
        host.runUntil(() -> false, 300);
        assertTrue(host.backend.cards.feedIds(userId).isEmpty());
    }

    @Test
    public void theBaseScreenShowsTheCardJustMadeInThePreview() throws Exception {
        String feedId = AppHost.card("张老师");
        // Syncs so the local cards include the new one before the base screen starts.
        new CardModel().incrementUpdateCardFeeds().toBlocking().first();
        // An empty variant name selects the base screen, which at start opens the preview of the
        // existing card and finishes itself.
        SpecialStartActivitiesUtil.getInstance().initSpecialName("");
        CreateCardActivity base = Robolectric.buildActivity(CreateCardActivity.class).setup().get();
        Intent preview = shadowOf(base).getNextStartedActivity();
        assertEquals(CardPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(feedId, preview.getStringExtra("feedId"));
        assertTrue(base.isFinishing());
    }
}
