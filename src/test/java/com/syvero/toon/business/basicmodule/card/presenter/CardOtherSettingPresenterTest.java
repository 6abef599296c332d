/*
 * Checks card deletion by driving the card's other-settings screen under Robolectric against the
 * AppHost backend. Each test signs a user in and creates cards through CardModel. It syncs them
 * with incrementUpdateCardFeeds, then opens CardOtherSettingActivity with the card's list entry
 * and presses its delete button. The first test confirms the dialog, then checks the server, the
 * local card provider, the result code and the RxBus event. The second test checks that a lone
 * card gets a hint instead. It also checks that a deletion with a replaced token leaves the card
 * in place.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.view.CardOtherSettingActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deleting a card (CardOtherSettingPresenter): its groups, contacts and group chats are left
 * first, then the card is removed on the server and from the user's cards.
 */
@RunWith(RobolectricTestRunner.class)
public class CardOtherSettingPresenterTest {

    /**
     * Started fresh and stopped for every test; its backend field is where the assertions read
     * server-side card state.
     */
    private AppHost host;
    /**
     * Id returned by signIn, used to count this user's cards on the backend.
     */
    private String userId;
    /**
     * Shared by createAndSync and open for every server call a test makes.
     */
    private final CardModel model = new CardModel();

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        userId = host.signIn("13900000006", "abc12345");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Creates a card with only a title and blocks until the server returns its feed id. It then
     * blocks on incrementUpdateCardFeeds, which runs after creation so that the sync includes the
     * new card before any screen is opened.
     */
    private String createAndSync(String title) {
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle(title);
        String feedId = model.createCard(form).toBlocking().first().getFeedId();
        model.incrementUpdateCardFeeds().toBlocking().first();
        return feedId;
    }

    /**
     * Fetches the card's list entry from the server and takes the first element of the result. It
     * passes that entry as the "data" extra next to "feedId"; setup() runs create, start and
     * resume.
     */
    private CardOtherSettingActivity open(String feedId) {
        TNPGetListCardResult card = model.getListCard(CardModel.listCardInput(feedId)).toBlocking().first().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardOtherSettingActivity.class)
                .putExtra("feedId", feedId).putExtra("data", card);
        return Robolectric.buildActivity(CardOtherSettingActivity.class, intent).setup().get();
    }

    /**
     * Clicks delete, then idles the main looper so posted work such as showing the dialog runs
     * before the latest AlertDialog is read. Returns null if no dialog was shown.
     */
    private AlertDialog pressDelete(CardOtherSettingActivity activity) {
        activity.findViewById(R.id.btn_card_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aSecondCardIsDeletedEverywhereAndTheWorkbenchTold() throws Exception {
        // A first card is created so that the one deleted is not the user's only card, which the
        // second test shows is refused.
        createAndSync("张老师");
        String feedId = createAndSync("张班主任");
        List<RefreshWorkBenchEvent> events = new ArrayList<>();
        // Subscribed before the screen opens so that every RefreshWorkBenchEvent posted during
        // deletion lands in the list. It is unsubscribed after the wait so the subscription does
        // not outlive the check.
        Subscription told = RxBus.getInstance().toObservable(RefreshWorkBenchEvent.class).subscribe(events::add);
        CardOtherSettingActivity activity = open(feedId);

        // Confirming with the positive button starts the leave-and-delete sequence.
        pressDelete(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The sequence is asynchronous; the screen finishing within five seconds marks its end.
        assertTrue(host.runUntil(activity::isFinishing, 5000));
        told.unsubscribe();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(host.backend.cards.card(feedId));
        assertNull(FeedCardProvider.getInstance().getMyCardByFeedId(feedId));
        // Only the first card remains for this user on the server.
        assertEquals(1, host.backend.cards.feedIds(userId).size());
        // The last event posted is checked, not the first; it carries refresh type 1 and the
        // deleted feed id.
        assertEquals(1, events.get(events.size() - 1).getRefreshType());
        assertEquals(feedId, events.get(events.size() - 1).getBeVisitFeedId());
    }

    @Test
    public void theOnlyCardIsKeptAndAFailedStepStopsTheDeletion() throws Exception {
        String first = createAndSync("张老师");
        // With a single card, the delete button shows a dialog whose message is the last-card
        // hint.
        AlertDialog hint = pressDelete(open(first));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.delete_card_last_card_hint),
                shadowOf(hint).getMessage().toString());

        String second = createAndSync("张班主任");
        CardOtherSettingActivity activity = open(second);
        // Replacing the stored token makes the server reject the next call, so a step of the
        // deletion fails.
        SharedPreferencesUtil.getInstance().putToken("expired");
        pressDelete(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The wait result is ignored because this finish must not happen within 1500 ms. The
        // following lines check that the screen stayed open and that the card exists both on the
        // server and locally.
        host.runUntil(activity::isFinishing, 1500);
        assertFalse(activity.isFinishing());
        assertNotNull(host.backend.cards.card(second));
        assertNotNull(FeedCardProvider.getInstance().getMyCardByFeedId(second));
    }
}
