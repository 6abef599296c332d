/*
 * Builds a recent single chat with Fred and a group chat named Study for Mia's card, then types
 * keywords into the search activity and reads back the titles of the rows shown. setUp first signs
 * in as the friend to make Fred's card, then signs in as Mia. It refreshes the card feeds, sends
 * one message so that a recent conversation exists, and creates the group, waiting for each step.
 * The test checks matches on a name, on the last message text, and regardless of letter case, as
 * well as empty results. It then opens a chat from a row.
 */
package com.syvero.toon.message.notification.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.toontnp.chat.TNPCreateGroupChatInput;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.ChatMsgBodyBean;
import com.syvero.toon.message.dispatch.MsgSendModel;
import com.syvero.toon.message.notification.provider.IRecentConversationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static com.syvero.toon.AppHost.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notices search, live as the keyword is typed, over the recent chats (a name or the last message) and the group chats.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeCommonSearchActivityTest {

    private AppHost host;
    private String me;
    private String fred;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000002", "pw");
        // Fred's card is made while signed in as the other account, before the sign-in as Mia.
        fred = card("Fred");
        host.signIn("13800000001", "secret");
        me = card("Mia");
        // The call blocks until the card feeds are refreshed, so that the conversation title can
        // resolve to the card name Fred.
        new CardModel().incrementUpdateCardFeeds().toBlocking().single();

        ChatMessageBean hello = new ChatMessageBean();
        hello.setMsgId("m1");
        hello.setChatType(52);
        hello.setMsgType(1);
        hello.setTalker(fred);
        hello.setFeedId(me);
        hello.setTopicId("us_1");
        hello.setBody(new ChatMsgBodyBean());
        // This text is what the search for "nine" matches, through the conversation's last
        // message.
        hello.getBody().setText("exam at nine");
        MsgSendModel.getInstance().sendMessage(hello);
        IRecentConversationProvider conversations = PublicProviderUtils.getProvider(IRecentConversationProvider.class);
        // The poll waits until the recent conversation exists with Fred's name as its title.
        assertTrue(host.runUntil(() -> "Fred".equals(conversations.getRecentConversationByChatId(me, fred, 52).getTitle()), 5000));

        TNPCreateGroupChatInput input = new TNPCreateGroupChatInput();
        input.setFeedId(me);
        input.setTitle("Mia");
        input.setGroupChatName("Study");
        AtomicReference<TNPFeedGroupChat> made = new AtomicReference<>();
        // The group is created through the provider. onFail does nothing, so a failure shows up
        // only as a timeout on the wait below.
        PublicProviderUtils.getProvider(IGroupMemberProvider.class).createChatGroup(input, new ModelListener<TNPFeedGroupChat>() {
            @Override
            public void onSuccess(TNPFeedGroupChat data) {
                made.set(data);
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
        assertTrue(host.runUntil(() -> made.get() != null, 5000));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static String shown(RecyclerView list) {
        // Idling the main looper lets the search triggered by setText reach the list before the
        // rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder titles = new StringBuilder();
        // A hidden list yields an empty string. Each title is followed by '|', so "Fred|" means
        // exactly one row.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_notice_search_title)).getText()).append('|');
        }
        return titles.toString();
    }

    @Test
    public void findsTheFriendsChatAndTheGroupChatAsTypedAndOpensTheOneChosen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeCommonSearchActivity.class)
                .putExtra(CommonConfig.MY_FEED_ID, "-1");
        NoticeCommonSearchActivity search = Robolectric.buildActivity(NoticeCommonSearchActivity.class, intent).setup().get();
        EditText input = (EditText) search.findViewById(R.id.et_notice_search_input);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.lv_notice_search_list);

        input.setText("FR");
        // The uppercase "FR" still finds Fred, and "stu" finds Study, so the match ignores letter
        // case.
        assertEquals("Fred|", shown(list));
        input.setText("stu");
        assertEquals("Study|", shown(list));
        input.setText("nine");
        assertEquals("Fred|", shown(list));
        input.setText("nobody");
        assertEquals("", shown(list));
        // Clearing the keyword leaves no rows and shows the empty view.
        input.setText("");
        assertEquals("", shown(list));
        assertEquals(View.VISIBLE, search.findViewById(R.id.notice_search_empty).getVisibility());

        input.setText("fred");
        shown(list);
        // The first row of the "fred" search is clicked. The chat must open with Mia's card as
        // myFeedId and Fred's card as talker.
        list.getChildAt(0).performClick();
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(me, chat.getStringExtra("myFeedId"));
        assertEquals(fred, chat.getStringExtra("talker"));
    }
}
