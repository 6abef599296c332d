/*
 * Drives the card frame screen through the relations between two users' cards: one's own card, a
 * stranger's, a friend's, and a stranger's again after deleting. Two accounts sign in one after
 * the other on one host, and as() switches the stored user id and token so provider calls act as
 * the other user. Each state is read from the operate button's text and the intent its click
 * starts. A second test checks that a stranger's trends open as seen by the user's own card.
 */
package com.syvero.toon.business.frame.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.bean.RelationOfCardBean;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.view.RelationOfCardActivity;
import com.syvero.toon.business.contact.model.ContactFriendSync;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.business.frame.view.CardFrameActivity;
import com.syvero.toon.business.trends.bean.ContentBean;
import com.syvero.toon.business.trends.bean.TrendsAddContentInput;
import com.syvero.toon.business.trends.model.TrendsRichEditModel;
import com.syvero.toon.business.trends.view.TrendsPersonalListActivity;
import com.syvero.toon.common.toontnp.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAskForFriendInput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.view.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A card's frame offers what the user can do with the card: exchange cards with a stranger, chat
 * with or delete a friend, nothing on one's own card.
 */
@RunWith(RobolectricTestRunner.class)
public class CardFramePresenterTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Builds the frame with the visit id fixed to "-1" and the card to visit; which of the user's
     * cards views it is left to the screen.
     */
    private static CardFrameActivity frame(String feedId) {
        return Robolectric.buildActivity(CardFrameActivity.class, new Intent()
                .putExtra(FrameConfig.VISIT_FEED_ID, "-1").putExtra(FrameConfig.BE_VISIT_FEED_ID, feedId)).setup().get();
    }

    /**
     * Switches identity by writing a saved [userId, token] pair into shared preferences; it makes
     * no network call.
     */
    private static void as(String[] user) {
        SharedPreferencesUtil.getInstance().putUserId(user[0]);
        SharedPreferencesUtil.getInstance().putToken(user[1]);
    }

    @Test
    public void aStrangerIsAskedToExchangeAFriendChattedWithOrDeletedAndOnesOwnCardOffersNone() throws Exception {
        host.signIn("13900000011", "abc12345");
        String theirs = AppHost.card("李老师");
        // Keeps the first user's id and token before signing in as the second, so the test can act
        // as them later.
        String[] them = {SharedPreferencesUtil.getInstance().getUserId(), SharedPreferencesUtil.getInstance().getToken()};
        host.signIn("13900000010", "abc12345");
        String mine = AppHost.card("张老师");
        // Refreshes the signed-in user's card feeds locally before any frame is built.
        new CardModel().incrementUpdateCardFeeds().toBlocking().first();

        // On the user's own card the operate button is hidden.
        assertEquals(View.GONE, frame(mine).findViewById(R.id.btn_card_frame_operate).getVisibility());

        CardFrameActivity frame = frame(theirs);
        Button operate = frame.findViewById(R.id.btn_card_frame_operate);
        assertEquals(frame.getString(R.string.exchange_card), operate.getText().toString());
        operate.performClick();
        Intent exchange = shadowOf(frame).getNextStartedActivity();
        assertEquals(RelationOfCardActivity.class.getName(), exchange.getComponent().getClassName());
        // The exchange screen receives a bean carrying the visited card's feed id.
        RelationOfCardBean bean = (RelationOfCardBean) exchange.getSerializableExtra(RelationOfCardActivity.EXTRA_BEAN);
        assertEquals(theirs, bean.getFeedId());

        IContactProvider contacts = PublicProviderUtils.getProvider(IContactProvider.class);
        TNPAskForFriendInput ask = new TNPAskForFriendInput();
        ask.setFromFeedId(mine);
        ask.setToFeedId(theirs);
        // The friend request goes from my card to theirs while signed in as me.
        contacts.askForFriend(ask).toBlocking().first();
        String[] me = {SharedPreferencesUtil.getInstance().getUserId(), SharedPreferencesUtil.getInstance().getToken()};
        // Only the receiver can accept, so identity flips to them here and back to me after.
        as(them);
        TNPAcceptContactFriendInput accept = new TNPAcceptContactFriendInput();
        accept.setFromFeedId(mine);
        accept.setToFeedId(theirs);
        contacts.acceptFriendRequest(accept).toBlocking().first();
        as(me);
        // my stored contacts follow the backend's (as the contacts tab syncs them), and the frame them
        ContactFriendSync.syncFriends().toBlocking().first();
        // This wait's result is not asserted; the assertion on the next line fails if the text
        // never changed.
        host.runUntil(() -> frame.getString(R.string.frame_card_chat).equals(operate.getText().toString()), 5000);
        assertEquals(frame.getString(R.string.frame_card_chat), operate.getText().toString());
        operate.performClick();
        Intent chat = shadowOf(frame).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with my card as myFeedId and the friend's card as talker.
        assertEquals(mine, chat.getStringExtra("myFeedId"));
        assertEquals(theirs, chat.getStringExtra("talker"));

        frame.findViewById(R.id.tv_card_frame_delete).performClick();
        // After the delete, the button falls back to the exchange text, the backend no longer
        // links the two cards, and the delete entry hides.
        assertTrue(host.runUntil(() -> frame.getString(R.string.exchange_card).equals(operate.getText().toString()), 5000));
        assertFalse(host.backend.contacts.isContact(theirs, mine));
        assertEquals(View.GONE, frame.findViewById(R.id.tv_card_frame_delete).getVisibility());
    }

    @Test
    public void aStrangersTrendsAreSeenByOneOfTheUsersCards() throws Exception {
        host.signIn("13900000013", "abc12345");
        String theirs = AppHost.card("李老师");
        ContentBean text = new ContentBean();
        // The trend is posted as the other user, before the test user signs in, with a text block
        // and a permission type set.
        text.setType(0);
        text.setText("春游照片");
        TrendsAddContentInput trend = new TrendsAddContentInput();
        trend.setFeedId(theirs);
        trend.setDetailContent(Collections.singletonList(text));
        trend.setPermissionType(1);
        new TrendsRichEditModel().addTrendsContent(trend).toBlocking().first();
        host.signIn("13900000012", "abc12345");
        String mine = AppHost.card("张老师");
        // Refreshing my feeds lets the frame find the card that views the stranger's trends.
        new CardModel().incrementUpdateCardFeeds().toBlocking().first();

        frame(theirs).findViewById(R.id.tv_card_frame_trends).performClick();
        TrendsPersonalListActivity trends = host.next(TrendsPersonalListActivity.class);
        // The trends screen is opened as seen by my card, even though the frame was built with the
        // visit id "-1".
        assertEquals(mine, trends.getIntent().getStringExtra("myFeedId"));
        assertTrue(host.runUntil(() -> AppHost.withText(trends.getWindow().getDecorView(), "春游照片") != null, 5000));
    }
}
