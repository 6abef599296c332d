/*
 * Checks that IGroupMemberProvider syncs the user's group chats and their members from the server
 * into local data. setUp makes Mia's card as the first user and saves her user id and token. It
 * then signs in as a second user to create "Weekend" with Fred's card and Mia as a member, and
 * writes Mia's id and token back. The test syncs, reads the group and Mia's feedId locally, and
 * fetches the members. It then quits the group as Mia, syncs again and expects the group to be
 * gone.
 */
package com.syvero.toon.message.chat.provider;

import com.syvero.toon.AppHost;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.common.toontnp.chat.TNPCreateGroupChatInput;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatList;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatMember;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.utils.TNPChatService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.syvero.toon.AppHost.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The user's group chats and their members, synced from the server into the local tables.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberProviderTest {

    private AppHost host;
    private String me;
    private String weekend;
    private IGroupMemberProvider groups;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        String myUser = host.signIn("13800000001", "secret");
        me = card("Mia");
        new CardModel().incrementUpdateCardFeeds().toBlocking().single();
        // Saved now because the next signIn replaces the stored token.
        String myToken = SharedPreferencesUtil.getInstance().getToken();

        host.signIn("13900000002", "pw");
        TNPFeedGroupChatMember mia = new TNPFeedGroupChatMember();
        mia.setFeedId(me);
        TNPCreateGroupChatInput input = new TNPCreateGroupChatInput();
        input.setFeedId(card("Fred"));
        input.setTitle("Fred");
        input.setGroupChatName("Weekend");
        // Adds Mia as a member when the chat is created, so the group appears in her list without
        // a join step.
        input.setMembers(Collections.singletonList(mia));
        AtomicReference<TNPFeedGroupChat> made = new AtomicReference<>();
        TNPChatService.createGroupChat(input, callback(made));
        assertTrue(host.runUntil(() -> made.get() != null, 5000));
        weekend = made.get().getGroupId();

        // Writing back the saved id and token makes later provider and service calls run as Mia.
        SharedPreferencesUtil.getInstance().putUserId(myUser);
        SharedPreferencesUtil.getInstance().putToken(myToken);
        groups = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Stores the data on success and ignores failure, so a failed call shows up as a timed-out
     * wait.
     */
    private static <T> ToonCallback<T> callback(AtomicReference<T> answer) {
        return new ToonCallback<T>() {
            @Override
            public void onSuccess(MetaBean meta, T data) {
                answer.set(data);
            }

            @Override
            public void onFail(int code) {
            }
        };
    }

    /**
     * Syncs the group list for the current user and waits up to 5000 ms for the list to arrive.
     */
    private void sync() throws InterruptedException {
        AtomicReference<TNPFeedGroupChatList> synced = new AtomicReference<>();
        groups.obtainFeedGroupChatsByUserId(callback(synced));
        assertTrue(host.runUntil(() -> synced.get() != null, 5000));
    }

    @Test
    public void theUsersGroupChatsAndTheirMembersAreSyncedAndALeftOneGoes() throws Exception {
        sync();
        assertEquals("Weekend", groups.getGroupChatDesById(weekend).getGroupName());
        // getMyFeedIdById gives the feedId Mia holds in that group, which is her card's feedId.
        assertEquals(me, groups.getMyFeedIdById(weekend));

        AtomicReference<List<TNPFeedGroupChatMember>> members = new AtomicReference<>();
        // Fetches members for the group as seen from Mia's feedId. Two are expected, Fred and Mia.
        groups.obtainChatGroupMemberByGroupId(weekend, me).subscribe(members::set);
        assertTrue(host.runUntil(() -> members.get() != null, 5000));
        assertEquals(2, members.get().size());
        // The local member list has the same two, so the fetch also stored them.
        assertEquals(2, groups.getGroupChatMemberList(weekend).size());

        AtomicReference<Object> quit = new AtomicReference<>();
        // Quits as Mia, giving her feedId and name.
        TNPChatService.quitGroupChat(weekend, me, "Mia").subscribe(quit::set);
        assertTrue(host.runUntil(() -> quit.get() != null, 5000));
        // A sync after quitting removes the group from local data, so lookup by id returns null.
        sync();
        assertNull(groups.getGroupChatDesById(weekend));
    }
}
