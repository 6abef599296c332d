/*
 * Sets up three users, Mia, Fred and Bob, each with a card. Fred and Bob ask Mia for friendship
 * and she accepts both, then the message service starts as Mia. The helpers walk the screens that
 * make a group chat. choose drives the contact chooser and hands its answer back, and create
 * confirms the create page and returns the chat intent it starts. connect gives another user an IM
 * connection whose type 53 packets received counts. The tests check the backend's member order and
 * that messages reach each member.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.connect.ConnectionConfiguration;
import com.solvotec.im.connect.TMTPConnection;
import com.solvotec.im.utils.IMContextUtils;
import com.solvotec.im.utils.PacketDBCache;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.business.contact.view.ContactChoosePeopleActivity;
import com.syvero.toon.common.toontnp.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAskForFriendInput;
import com.syvero.toon.common.ui.activity.SingleFragmentActivity;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.dispatch.ExitApp;
import com.syvero.toon.message.dispatch.MsgServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.syvero.toon.AppHost.card;
import static com.syvero.toon.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Group chats made from the app: Mia, a friend of Fred's and Bob's cards, makes one of the
 * friends she chooses, from her single chat's info or from her group chat list; the backend
 * replacement keeps its members and the IM replacement hands its messages to each of them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSingleOperateFragmentTest {

    private AppHost host;
    /**
     * Each user is held as {userId, token, card id}, the order user() builds and as() and
     * connect() read.
     */
    private String[] mia;
    private String[] fred;
    private String[] bob;
    /**
     * IM connections of the other users, disconnected in tearDown.
     */
    private final List<TMTPConnection> others = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        mia = user("13800000001", "Mia");
        fred = user("13800000002", "Fred");
        bob = user("13800000003", "Bob");
        IContactProvider contacts = PublicProviderUtils.getProvider(IContactProvider.class);
        // Each friend asks while the stored id and token are theirs, so the request goes out as
        // that user.
        for (String[] friend : new String[][]{fred, bob}) {
            as(friend);
            TNPAskForFriendInput ask = new TNPAskForFriendInput();
            ask.setFromFeedId(friend[2]);
            ask.setToFeedId(mia[2]);
            contacts.askForFriend(ask).toBlocking().first();
        }
        // Mia is then made current, her card feeds are refreshed, and she accepts both requests.
        as(mia);
        new CardModel().incrementUpdateCardFeeds().toBlocking().single();
        for (String[] friend : new String[][]{fred, bob}) {
            TNPAcceptContactFriendInput accept = new TNPAcceptContactFriendInput();
            accept.setFromFeedId(friend[2]);
            accept.setToFeedId(mia[2]);
            contacts.acceptFriendRequest(accept).toBlocking().first();
        }
        MsgServiceManager.getInstance().startCenterService();
        MsgServiceManager.getInstance().registerActivityListener();
    }

    @After
    public void tearDown() {
        for (TMTPConnection other : others) {
            other.disconnect();
        }
        new ExitApp().userQuit(false);
        host.stop();
    }

    /** @return the user id, token and card of a new user with one card */
    private String[] user(String mobile, String name) {
        // The token is read right after sign-in, while the stored token is still this user's.
        String userId = host.signIn(mobile, "secret1");
        return new String[]{userId, SharedPreferencesUtil.getInstance().getToken(), card(name)};
    }

    /**
     * Switches the current user by overwriting the stored user id and token; no sign-in takes
     * place.
     */
    private static void as(String[] user) {
        SharedPreferencesUtil.getInstance().putUserId(user[0]);
        SharedPreferencesUtil.getInstance().putToken(user[1]);
    }

    /** Chooses the named friends in the contact chooser that from opened, and hands from the answer. */
    private void choose(Activity from, String... names) throws Exception {
        // Builds the chooser from the intent the page started. Its list must show exactly Mia's
        // two friends before any row is clicked.
        Intent request = host.started(ContactChoosePeopleActivity.class);
        ContactChoosePeopleActivity chooser = Robolectric.buildActivity(ContactChoosePeopleActivity.class, request).setup().get();
        RecyclerView rows = chooser.findViewById(R.id.rv_contact_simple_list);
        assertTrue(host.runUntil(() -> rows.getChildCount() == 2, 5000));
        for (int i = 0; i < 2; i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_contact_choose_people_name);
            // Rows are clicked in list order, so the chosen order follows the chooser's rows
            // rather than the order of names.
            if (Arrays.asList(names).contains(name.getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        // Confirm is found by its string text. The chooser's result is then handed to from by
        // hand, since Robolectric does not pass it across.
        withText(chooser.getWindow().getDecorView(), chooser.getString(R.string.confirm)).performClick();
        shadowOf(from).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Makes the group chat on the page opened. @return the group chat screen it opens */
    private Intent create(String members) throws Exception {
        // The members text must equal members, joined with 、 in chooser order. The first test
        // expects "Fred、Bob" and the second "Bob、Fred".
        SingleFragmentActivity page = host.next(SingleFragmentActivity.class);
        assertEquals(members, ((TextView) page.findViewById(R.id.tv_create_group_members)).getText().toString());
        page.findViewById(R.id.btn_create_group).performClick();
        // Waits up to 5 s for the page to start the group chat. The chat must have chat type 53
        // and Mia's card as myFeedId.
        assertTrue(host.runUntil(() -> shadowOf(page).peekNextStartedActivity() != null, 5000));
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(53, chat.getIntExtra("chatType", 0));
        assertEquals(mia[2], chat.getStringExtra("myFeedId"));
        return chat;
    }

    /**
     * Logs the user in over IM under client id id, with reconnection off, and keeps the connection
     * for tearDown; id is also the key that received reads by.
     */
    private void connect(String[] user, String id) throws Exception {
        IMContextUtils.init(RuntimeEnvironment.getApplication());
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", host.im.getPort());
        config.setLoginInfo(user[0], id, user[1], id + "-device", 1, "1.0");
        config.setReconnectionAllowed(false);
        TMTPConnection connection = new TMTPConnection(config);
        connection.setConnectId(id);
        others.add(connection);
        connection.connect();
        assertTrue(host.runUntil(() -> host.im.isLoggedIn(user[0]), 5000));
    }

    /** @return the group chat messages the IM client of that id received */
    private int received(String id) {
        int count = 0;
        for (PacketMsg packet : new PacketDBCache(RuntimeEnvironment.getApplication()).getPacketsByClientIdAndType(id, 1)) {
            // Counts only packets with send status 0 and type 53, so other messages in the cache
            // are ignored.
            count += packet.getSendStatus() == 0 && packet.getType() == 53 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theSingleChatsInfoMakesAGroupChatWhoseMessagesReachEveryMember() throws Exception {
        // Both friends connect before the group exists, so its messages have somewhere to arrive.
        connect(fred, "fred");
        connect(bob, "bob");
        Intent single = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("myFeedId", mia[2]).putExtra("talker", fred[2]).putExtra("chatType", 52);
        ChatActivity singleChat = Robolectric.buildActivity(ChatActivity.class, single).setup().get();
        // the chat screen stores Fred's card as it shows it
        assertTrue(host.runUntil(() -> PublicProviderUtils.getProvider(IFeedProvider.class).getFeedById(fred[2]) != null, 5000));
        // Chat setting leads to the info page, then to creating a group. Fred is already the
        // talker, so only Bob is chosen and the members read "Fred、Bob".
        withText(singleChat.getWindow().getDecorView(), singleChat.getString(R.string.chat_setting)).performClick();
        SingleFragmentActivity info = host.next(SingleFragmentActivity.class);
        info.findViewById(R.id.btn_operate_create_group).performClick();
        choose(info, "Bob");
        Intent open = create("Fred、Bob");
        String group = open.getStringExtra("talker");
        // The backend must keep Mia first, then Fred, then Bob.
        assertEquals(Arrays.asList(mia[2], fred[2], bob[2]), host.backend.chats.memberFeedIds(group));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // Waits for Mia's IM login before sending the two texts.
        assertTrue(host.runUntil(() -> host.im.isLoggedIn(mia[0]), 10000));
        for (String text : new String[]{"hello both", "see you"}) {
            ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
            chat.findViewById(R.id.btn_chat_send).performClick();
        }
        // Each of the two texts must reach both friends, so each count reaches 2.
        assertTrue(host.runUntil(() -> received("fred") == 2 && received("bob") == 2, 5000));
    }

    @Test
    public void theGroupChatListMakesOneOfTheFriendsChosen() throws Exception {
        // From the group list, both friends are chosen. Bob comes before Fred in both the members
        // text and the backend list, with Mia first.
        ChatTotalGroupActivity list = Robolectric.buildActivity(ChatTotalGroupActivity.class).setup().get();
        withText(list.getWindow().getDecorView(), list.getString(R.string.chat_create_group_title)).performClick();
        choose(list, "Fred", "Bob");
        String group = create("Bob、Fred").getStringExtra("talker");
        assertEquals(Arrays.asList(mia[2], bob[2], fred[2]), host.backend.chats.memberFeedIds(group));
    }
}
