/*
 * Drives the notices tab of the main screen with the app and the IM server both run by AppHost.
 * setUp signs in as the friend to make Fred's card, then as Mia with two cards. It refreshes the
 * feeds and starts the message center with its activity listener, so building the main activity
 * makes the center log in. The tests push chat packets to one card or the other and then check the
 * rows, the unread badges, the card picker popup and the bar's buttons. row returns "" for a
 * hidden view, so a hidden view and an empty text compare alike.
 */
package com.syvero.toon.message.notification.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.main.view.JYMainFunctionActivity;
import com.syvero.toon.business.trends.view.RichEditActivity;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.dispatch.ExitApp;
import com.syvero.toon.message.dispatch.MsgServiceManager;
import com.syvero.toon.message.notification.activity.NoticeCommonSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.syvero.toon.AppHost.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notices tab of the main screen against both replacements.
 */
@RunWith(RobolectricTestRunner.class)
public class JYBusinessNoticeMainFragmentTest {

    private AppHost host;
    private String myUser;
    private String me;
    private String fred;
    private String work;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000002", "pw");
        fred = card("Fred");
        // myUser is the user id that the IM server sees log in. me and work are card feed ids,
        // used as message targets.
        myUser = host.signIn("13800000001", "secret");
        me = card("Mia");
        work = card("Mia at work");
        // The call blocks until the card feeds are refreshed, so the titles can show the card
        // names.
        new CardModel().incrementUpdateCardFeeds().toBlocking().single();
        // The center and its activity listener are set up before any activity, so the main
        // activity's resume starts the login.
        MsgServiceManager.getInstance().startCenterService();
        MsgServiceManager.getInstance().registerActivityListener();
    }

    @After
    public void tearDown() {
        // the session ends as a logout ends it: the listeners of its screens go with it
        new ExitApp().userQuit(false);
        host.stop();
    }

    private static String text(String text) {
        // The content field is a JSON string inside the JSON, so its quotes are escaped twice.
        return "{\"contentType\":1,\"content\":\"{\\\"text\\\":\\\"" + text + "\\\"}\",\"senderName\":\"Fred\"}";
    }

    private static String row(ListView list, int position, int id) {
        // A new row view is built from the adapter for that position, so rows can be read without
        // a layout pass.
        View row = list.getAdapter().getView(position, null, list);
        TextView view = (TextView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void aFriendsMessageShowsWithItsUnreadCountUntilOpened() throws Exception {
        ActivityController<JYMainFunctionActivity> controller = Robolectric.buildActivity(JYMainFunctionActivity.class).setup();
        JYMainFunctionActivity main = controller.get();
        assertTrue(host.runUntil(() -> host.im.isLoggedIn(myUser), 10000));
        host.im.push(52, fred, me, text("hello"));
        ListView list = (ListView) main.findViewById(R.id.lv_notice_list);
        // One message from Fred gives exactly one conversation row, with unread "1" and the tab
        // corner also showing 1.
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 1, 5000));
        assertEquals("1", row(list, 0, R.id.tv_notice_item_unread));
        assertEquals("hello", row(list, 0, R.id.tv_notice_item_digest));
        TextView corner = (TextView) main.findViewById(R.id.tv_switch_tab_corner);
        assertEquals("1", corner.getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        // Main is paused and stopped, the chat is run through its whole lifecycle, and then main
        // is restarted and resumed, as when the user comes back from the chat.
        controller.pause().stop();
        Robolectric.buildActivity(ChatActivity.class, open).setup().pause().stop().destroy();
        controller.restart().resume();
        // A short run lets the refresh after the resume reach the views.
        host.runUntil(() -> false, 200);
        assertEquals("", row(list, 0, R.id.tv_notice_item_unread));
        assertEquals("Fred", row(list, 0, R.id.tv_notice_item_title));
        // After the chat is read, the row shows no unread count and the tab corner is hidden.
        assertEquals(View.GONE, corner.getVisibility());
    }

    @Test
    public void choosingACardShowsItsConversationsAndMarksTheOthersUnread() throws Exception {
        JYMainFunctionActivity main = Robolectric.buildActivity(JYMainFunctionActivity.class).setup().get();
        assertTrue(host.runUntil(() -> host.im.isLoggedIn(myUser), 10000));
        host.im.push(52, fred, me, text("to Mia"));
        // One message goes to each of Mia's cards, so the tab lists two rows while no card is
        // chosen.
        host.im.push(52, fred, work, text("to work"));
        ListView list = (ListView) main.findViewById(R.id.lv_notice_list);
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 2, 5000));

        main.findViewById(R.id.layout_notice_main_card).performClick();
        // The card picker opens as a popup, and its list is read from the latest popup window.
        ListView cards = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.widget_cards_list);
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            if ("Mia at work".equals(row(cards, i, R.id.widget_card_title))) {
                // The work card's row shows its one unread message before it is chosen.
                assertEquals("1", row(cards, i, R.id.widget_card_unread));
                cards.performItemClick(cards.getAdapter().getView(i, null, cards), i, i);
            }
        }
        // After the choice, only that card's conversation remains.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("to work", row(list, 0, R.id.tv_notice_item_digest));
        // The point on the card selector shows, because the message to the other card is still
        // unread.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_notice_main_card_point).getVisibility());

        // Refreshing the trends tab with true makes its point visible.
        main.reFreshTrendsTab(true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_notice_main_tab_trends_point).getVisibility());
    }

    @Test
    public void theBarSearchesTheNoticesOfTheChosenCardAndOpensTheTrendsEditor() throws Exception {
        JYMainFunctionActivity main = Robolectric.buildActivity(JYMainFunctionActivity.class).setup().get();
        View search = main.findViewById(R.id.tv_notice_main_search);
        View create = main.findViewById(R.id.tv_notice_main_create);
        // The create button stays hidden while the notices tab is shown.
        assertEquals(View.GONE, create.getVisibility());
        main.findViewById(R.id.layout_notice_main_card).performClick();
        ListView cards = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.widget_cards_list);
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            if ("Mia at work".equals(row(cards, i, R.id.widget_card_title))) {
                cards.performItemClick(cards.getAdapter().getView(i, null, cards), i, i);
            }
        }
        search.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeCommonSearchActivity.class.getName(), open.getComponent().getClassName());
        // The search opens for the card that was chosen, not the default one.
        assertEquals(work, open.getStringExtra(CommonConfig.MY_FEED_ID));

        main.findViewById(R.id.tv_notice_main_tab_trends).performClick();
        // Switching to the trends tab hides the search.
        assertEquals(View.GONE, search.getVisibility());
        // After half a second, the create button opens the rich editor with a feedId extra set.
        host.runUntil(() -> false, 500);
        create.performClick();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(RichEditActivity.class.getName(), editor.getComponent().getClassName());
        assertNotNull(editor.getStringExtra("feedId"));
    }
}
