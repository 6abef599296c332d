/*
 * Robolectric tests of the add-friend flow. Setup signs in two users, and each creates one card.
 * The first user also creates a group. The second user is signed in last, so every test runs in
 * that session and must find the other user's data. Robolectric only records the intents a screen
 * starts, so each test takes the next intent with shadowOf(...).getNextStartedActivity() and
 * builds the target activity from it. Waits go through host.runUntil, whose result is asserted
 * where the outcome matters.
 */
package com.syvero.toon.business.contact.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syvero.relationship.view.JYFriendAddActivity;
import com.syvero.relationship.view.JYFriendInviteActivity;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.addressbook.view.AddressBookListActivity;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupInputForm;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a friend: the add-friend screen's search finds another user's card and group by a
 * keyword, a blank keyword offers no search; its other entries invite, share and open the phone
 * book.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAddFriendSearchActivityTest {

    /**
     * Started anew in setUp and stopped in tearDown, so no backend or session state survives from
     * one test to the next.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        SpecialStartActivitiesUtil.getInstance().initSpecialName("JY"); // as the start screen does
        // This card and the group below are created while the first user is still signed in, so
        // both belong to the user the later session searches for.
        card("13800000002", "李老师");
        TNPCreateGroupInputForm group = new TNPCreateGroupInputForm();
        // The group names the card feed id c_1 literally, not the id that createCard returned.
        group.setCardFeedId("c_1");
        group.setName("李老师的语文群");
        new GroupModel().createGroup(group).toBlocking().first();
        // Signing in here makes the second user the session of both tests.
        card("13800000001", "张老师");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Each call signs in again before creating the card, which switches the session. Blocking on
     * both Rx calls with toBlocking().first() makes the card exist before the method returns.
     */
    private void card(String mobile, String name) {
        host.signIn(mobile, "secret1");
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle(name);
        new CardModel().createCard(form).toBlocking().first();
        new CardModel().incrementUpdateCardFeeds().toBlocking().first();
    }

    /**
     * Returns the title of the first result after a search. The wait needs an adapter with at
     * least one row and a re-enabled button, so it keeps waiting while the button stays disabled.
     * Only row 0 is read, so a match further down the list is not seen.
     */
    private String found(ListView results, View button) throws Exception {
        button.performClick();
        assertTrue(host.runUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0
                && button.isEnabled(), 5000));
        return ((TNPFeed) results.getAdapter().getItem(0)).getTitle();
    }

    @Test
    public void theSearchFindsTheOthersCardAndGroupByKeyword() throws Exception {
        JYFriendAddActivity add = Robolectric.buildActivity(JYFriendAddActivity.class).setup().get();
        // The round-finder layout must be hidden on this screen.
        assertEquals(View.GONE, add.findViewById(R.id.ll_friend_add_round).getVisibility());
        add.findViewById(R.id.rl_friend_add_search).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        ContactAddFriendSearchActivity search = Robolectric.buildActivity(ContactAddFriendSearchActivity.class, next).setup().get();

        EditText key = search.findViewById(R.id.et_contact_search_key);
        // A keyword of only spaces hides the search buttons row, so there is nothing to tap.
        key.setText("  ");
        assertEquals(View.GONE, search.findViewById(R.id.ll_contact_search_buttons).getVisibility());
        key.setText("李老师");
        // The pull-to-refresh widget wraps the real ListView, and getRefreshableView returns that
        // inner list for adapter checks.
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.lv_contact_search_result)).getRefreshableView();
        // Searching by a card title returns that card's feed as the first row.
        assertEquals("李老师", found(results, search.findViewById(R.id.tv_contact_search_card)));
        // The same results list is reused: a part of the group name, tapped on the group button,
        // must put the group first.
        key.setText("语文");
        assertEquals("李老师的语文群", found(results, search.findViewById(R.id.tv_contact_search_group)));
    }

    @Test
    public void theOtherEntriesInviteShareAndOpenThePhoneBook() throws Exception {
        JYFriendAddActivity add = Robolectric.buildActivity(JYFriendAddActivity.class).setup().get();
        add.findViewById(R.id.tv_friend_add_invite).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(JYFriendInviteActivity.class.getName(), next.getComponent().getClassName());
        JYFriendInviteActivity invite = Robolectric.buildActivity(JYFriendInviteActivity.class, next).setup().get();
        invite.findViewById(R.id.tv_friend_invite_wechat).performClick();
        // With no WeChat app installed in the test environment, tapping the WeChat invite shows
        // the not-installed toast instead of starting anything.
        assertEquals(invite.getString(R.string.contact_not_install_wechat), ShadowToast.getTextOfLatestToast());

        // Back on the add screen, the share entry starts the next recorded intent, which opens
        // ContactAddFriendActivity.
        add.findViewById(R.id.tv_friend_add_share).performClick();
        next = shadowOf(add).getNextStartedActivity();
        ContactAddFriendActivity share = Robolectric.buildActivity(ContactAddFriendActivity.class, next).setup().get();
        RecyclerView entries = share.findViewById(R.id.contact_add_friend_list);
        // The list fills asynchronously. This wait is not asserted, so if row 1 never appears the
        // following line fails with a null holder.
        host.runUntil(() -> entries.findViewHolderForAdapterPosition(1) != null, 3000);
        entries.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping the entry at adapter position 1 must start the phone book screen.
        assertEquals(AddressBookListActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
