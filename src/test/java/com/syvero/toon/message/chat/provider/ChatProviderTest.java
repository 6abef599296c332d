/*
 * Checks how ChatProvider opens group chats against AppHost. setUp signs in as a second user,
 * makes Fred's card and a "Weekend" group chat holding only Fred, then signs in as the first user,
 * makes Mia's card and updates card feeds, so Mia starts outside the group. The first test opens
 * the join page through joinChatGroupAndOpen, taps join and expects ChatActivity, then calls the
 * route again and expects the chat directly. The second test builds a group through the create
 * page and checks its members on the backend and in the local provider.
 */
package com.syvero.toon.message.chat.provider;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.common.toontnp.chat.TNPCreateGroupChatInput;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.ui.activity.SingleFragmentActivity;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.bean.ChatCreateGroupMemberBean;
import com.syvero.toon.message.chat.utils.TNPChatService;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.chat.view.ChatActivityJoinGroupChatFragment;
import com.syvero.toon.message.chat.view.ChatGroupJoinByQrCodeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static com.syvero.toon.AppHost.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ChatProvider opening group chats as the app opens them: joining first where needed, and making
 * a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatProviderTest {

    private AppHost host;
    private String me;
    private String fred;
    private String weekend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000002", "pw");
        // card() returns the new card's feedId, which is used as Fred's identity from here on.
        fred = card("Fred");
        TNPCreateGroupChatInput input = new TNPCreateGroupChatInput();
        input.setFeedId(fred);
        input.setTitle("Fred");
        input.setGroupChatName("Weekend");
        AtomicReference<TNPFeedGroupChat> made = new AtomicReference<>();
        // Asynchronous. made is set only on success, so a failure leaves it null and the wait
        // below fails.
        TNPChatService.createGroupChat(input, new ToonCallback<TNPFeedGroupChat>() {
            @Override
            public void onSuccess(MetaBean meta, TNPFeedGroupChat data) {
                made.set(data);
            }

            @Override
            public void onFail(int code) {
            }
        });
        assertTrue(host.runUntil(() -> made.get() != null, 5000));
        weekend = made.get().getGroupId();
        // Switches to the first user, who will act through the provider.
        host.signIn("13800000001", "secret");
        me = card("Mia");
        // Blocks until the card feed update emits its single result, so it has finished before any
        // route runs.
        new CardModel().incrementUpdateCardFeeds().toBlocking().single();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Each poll takes the next started intent, which consumes it. The first non-null intent ends
     * the wait. If nothing starts within 5000 ms, the result is null.
     */
    private Intent nextStarted(Activity from) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        host.runUntil(() -> next.get() != null || next.compareAndSet(null, shadowOf(from).getNextStartedActivity()) && next.get() != null, 5000);
        return next.get();
    }

    @Test
    public void aGroupChatIsJoinedBeforeItOpensAndOpensDirectlyOnceJoined() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("myFeedId", me);
        params.put("groupChatId", weekend);
        // Map keys match the route's argument names: activity, myFeedId and groupChatId.
        AndroidRouter.open("toon", "chatProvider", "/joinChatGroupAndOpen", params).call();
        Intent join = nextStarted(activity);
        // Mia is not a member yet, so the join page is shown instead of the chat.
        assertEquals(ChatGroupJoinByQrCodeFragment.class.getName(), join.getStringExtra(SingleFragmentActivity.EXTRA_FRAGMENT));

        // Builds the page from the join intent, so the fragment named in its extras is actually
        // created.
        SingleFragmentActivity page = Robolectric.buildActivity(SingleFragmentActivity.class, join).setup().get();
        TextView name = (TextView) page.findViewById(R.id.tv_join_group_name);
        // The group name is fetched asynchronously, so the test waits until it shows "Weekend".
        assertTrue(host.runUntil(() -> "Weekend".equals(name.getText().toString()), 5000));
        page.findViewById(R.id.btn_join_group).performClick();
        Intent chat = nextStarted(page);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The same chatType value that the create test asserts.
        assertEquals(53, chat.getIntExtra("chatType", 0));
        // Fred was the only member, and Mia is now added after him.
        assertEquals(Arrays.asList(fred, me), host.backend.chats.memberFeedIds(weekend));

        // Same map as before. Mia is now a member, so the chat opens straight from the original
        // activity.
        AndroidRouter.open("toon", "chatProvider", "/joinChatGroupAndOpen", params).call();
        chat = nextStarted(activity);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(me, chat.getStringExtra("myFeedId"));
    }

    @Test
    public void aNewGroupChatIsMadeWithItsMembersAndOpened() throws Exception {
        ChatCreateGroupMemberBean member = new ChatCreateGroupMemberBean();
        member.setFeedId(fred);
        member.setName("Fred");
        // The members list holds only Fred; the creator's own feedId is passed separately as me.
        new ChatProvider().activityCreateChatGroup(activity, "New group chat", 7, "Study", me, Collections.singletonList(member));
        Intent create = nextStarted(activity);
        assertEquals(ChatActivityJoinGroupChatFragment.class.getName(), create.getStringExtra(SingleFragmentActivity.EXTRA_FRAGMENT));

        SingleFragmentActivity page = Robolectric.buildActivity(SingleFragmentActivity.class, create).setup().get();
        assertEquals("Study", ((TextView) page.findViewById(R.id.tv_create_group_name)).getText().toString());
        assertEquals("Fred", ((TextView) page.findViewById(R.id.tv_create_group_members)).getText().toString());
        page.findViewById(R.id.btn_create_group).performClick();
        Intent chat = nextStarted(page);
        assertEquals(53, chat.getIntExtra("chatType", 0));
        // The new group's id is read from the result intent the page sets for its caller.
        String groupId = shadowOf(page).getResultIntent().getStringExtra("groupChatId");
        // The creator comes first, followed by the listed member.
        assertEquals(Arrays.asList(me, fred), host.backend.chats.memberFeedIds(groupId));
        // Both members are already in the local member list right after creation.
        assertEquals(2, PublicProviderUtils.getProvider(IGroupMemberProvider.class).getGroupChatMemberList(groupId).size());
    }
}
