/*
 * Runs the message center end to end against the in-process IM server and backend that AppHost
 * starts. Each test signs in, then starts the center and resumes an activity so the center logs
 * in. It then pushes packets from the server side or from extra TMTPConnection clients, and polls
 * with host.runUntil until the app's tables, listeners or broadcasts show the result. The helpers
 * share the fields set in setUp: me, friend and friendToken. Every extra client is added to
 * others, so tearDown can disconnect it before the logout and before host.stop.
 */
package com.syvero.toon.message.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.connect.ConnectionConfiguration;
import com.solvotec.im.connect.TMTPConnection;
import com.solvotec.im.connect.packet.Packet;
import com.solvotec.im.utils.MsgUtil;
import com.solvotec.im.utils.PacketDBCache;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.MsgListenerManager;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.ChatMsgBodyBean;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.notification.provider.IRecentConversationProvider;
import com.syvero.toon.message.notification.provider.RecentNoticeProvider;
import com.syvero.toon.message.utils.MsgUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message center against the IM replacement: started after login, it logs in with the user's
 * token, takes offline and online messages into the tables, sends, reconnects and is kicked out.
 * Feeds are the users' ids (the IM replacement takes a feed nobody owns as its user's).
 */
@RunWith(RobolectricTestRunner.class)
public class MsgServiceManagerTest {

    /**
     * The Robolectric application supplies the string resources, the package name and the recorded
     * broadcasts, and it is the context of the packet cache.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;
    private String me;
    private String friend;
    private String friendToken;
    private IChatProvider chats;
    private IRecentConversationProvider conversations;
    /**
     * Every connection made by client(...) is collected here, so that tearDown disconnects each
     * one and none stays logged in on the server after its test.
     */
    private final List<TMTPConnection> others = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // The friend's account and session are made before my sign-in, so my sign-in is the last
        // one. friendToken lets client(...) log in as the friend later.
        friendToken = host.backend.users.createSession(host.backend.users.createAccount("13900000002", "pw"));
        friend = host.backend.users.account("13900000002").userId;
        // me is the user id returned by the sign-in. The IM server's isLoggedIn checks and the
        // message targets use this id.
        me = host.signIn("13800000001", "secret");
        // These providers read the tables that the center writes into, and the assertions poll
        // them.
        chats = PublicProviderUtils.getProvider(IChatProvider.class);
        conversations = PublicProviderUtils.getProvider(IRecentConversationProvider.class);
    }

    @After
    public void tearDown() {
        // The extra clients are disconnected first, then the session is logged out, and only then
        // is the host stopped.
        for (TMTPConnection other : others) {
            other.disconnect();
        }
        // the session ends as a logout ends it: the listeners of its screens go with it
        new ExitApp().userQuit(false);
        host.stop();
    }

    /** What the app does after a login: starts the message center, then an activity resumes. */
    private void startAndLogIn() throws Exception {
        // Starting the center is not enough to log in, as the first test shows; the registered
        // activity listener and a resumed activity trigger the login.
        MsgServiceManager.getInstance().startCenterService();
        MsgServiceManager.getInstance().registerActivityListener();
        Robolectric.buildActivity(Activity.class).setup();
        // The login is polled for up to 10 s, and runUntil returns as soon as the server reports
        // me as logged in.
        assertTrue(host.runUntil(() -> host.im.isLoggedIn(me), 10000));
    }

    /** A second IM client (the app's own connection classes) logged in as that user. */
    private TMTPConnection client(String id, String userId, String token, String deviceId) {
        // The client connects over loopback to the port that the in-process IM server listens on.
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", host.im.getPort());
        // The id is used both as login info and, on the next lines, as the connect id.
        config.setLoginInfo(userId, id, token, deviceId, 1, "1.0");
        // With reconnection off, a client that the server drops stays dropped. The tests read
        // isConnected to see which login won.
        config.setReconnectionAllowed(false);
        TMTPConnection connection = new TMTPConnection(config);
        // The connect id is what the packets cached in PacketDBCache are filed under, and
        // received(id) filters on it.
        connection.setConnectId(id);
        others.add(connection);
        connection.connect();
        return connection;
    }

    /** @return the messages the client of that id received (not its send results) */
    private List<PacketMsg> received(String id) {
        List<PacketMsg> received = new ArrayList<>();
        // Of the cached type 1 packets of that client, only those with send status 0 are kept, as
        // the Javadoc describes.
        for (PacketMsg packet : new PacketDBCache(app).getPacketsByClientIdAndType(id, 1)) {
            if (packet.getSendStatus() == 0) {
                received.add(packet);
            }
        }
        return received;
    }

    private static String text(String text) {
        // The content field is itself a JSON string, so its quotes are escaped once more. For
        // example, text("hello") yields content {"text":"hello"} inside the outer object, with
        // contentType 1 and senderName Fred.
        return "{\"contentType\":1,\"content\":\"{\\\"text\\\":\\\"" + text + "\\\"}\",\"senderName\":\"Fred\"}";
    }

    private ChatMessageBean stored(String msgId) {
        // The message is looked up by chat type 52 and its id. The method returns null when
        // nothing is stored yet, which the recall test checks before it reads the status.
        List<ChatMessageBean> found = chats.getSingleChatMessageListByIds(52, msgId);
        return found == null || found.isEmpty() ? null : found.get(0);
    }

    private List<ChatMessageBean> conversation() {
        // This reads up to 100 messages of the chat between friend and me, which is enough for the
        // 25 of the gap test.
        return chats.getSingleChatMessageList(friend, me, 0, 100);
    }

    /** Sends that text to the friend as the chat screen does. */
    private ChatMessageBean send(String text) {
        ChatMessageBean bean = new ChatMessageBean();
        // A fresh id lets stored(...) and the friend's received packets be matched to this exact
        // message.
        bean.setMsgId(MsgUtils.generateMsgId());
        bean.setChatType(52);
        bean.setMsgType(1);
        bean.setTalker(friend);
        bean.setFeedId(me);
        // The topic id is derived from chat type 52 and my id.
        bean.setTopicId(MsgUtils.rebuildId(52, me));
        ChatMsgBodyBean body = new ChatMsgBodyBean();
        body.setText(text);
        bean.setBody(body);
        MsgSendModel.getInstance().sendMessage(bean);
        return bean;
    }

    private boolean broadcast(int action) {
        // The action resource is a format string with the package name put in. It is compared
        // against every broadcast recorded so far, so an earlier broadcast in the same test also
        // counts.
        String name = String.format(app.getString(action), app.getPackageName());
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (name.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void logsInWithTheUsersTokenOnceAnActivityResumesAfterLogin() throws Exception {
        MsgServiceManager.getInstance().startCenterService();
        // Half a second passes with only the center started, and the server still has not seen me
        // log in.
        host.runUntil(() -> false, 500);
        assertFalse(host.im.isLoggedIn(me));

        startAndLogIn();
    }

    @Test
    public void eachOnlineMessageTypeGoesToItsTableCountAndListeners() throws Exception {
        List<ChatMessageBean> heard = new ArrayList<>();
        // The listener is registered before login, so no push can arrive before it. Both callbacks
        // feed the same list.
        MsgServiceManager.getInstance().registerIMMsgListener(new MsgListenerManager.OnCenterRecMsgListener() {
            @Override
            public void onRecMessage(ChatMessageBean bean) {
                heard.add(bean);
            }

            @Override
            public void onRecMessage(List<ChatMessageBean> beans) {
                heard.addAll(beans);
            }
        }, null);
        startAndLogIn();

        String msgId = host.im.push(52, friend, me, text("hello"));
        // The poll waits for this exact msgId, because the listener may also hear other beans.
        assertTrue(host.runUntil(() -> heard.stream().anyMatch(bean -> msgId.equals(bean.getMsgId())), 5000));
        assertEquals("hello", stored(msgId).getBody().getText());
        assertEquals(1, conversations.getUnReadMessageCount(friend, me));

        // The group members returned for any group id are me and friend, so the push to gc_300
        // reaches me.
        host.im.setGroupMembers(group -> Arrays.asList(me, friend));
        host.im.push(53, friend, "gc_300", text("to all"));
        assertTrue(host.runUntil(() -> heard.stream().anyMatch(bean -> bean.getChatType() == 53), 5000));
        assertEquals("to all", chats.getGroupChatMessageList("gc_300", 0, 10).get(0).getBody().getText());

        // The recall names the stored hello by its msgId. It must set that message's operate
        // status to 1 and change the conversation digest to the operator's recall text.
        host.im.push(62, friend, me, "{\"msgId\":\"" + msgId + "\",\"operatorName\":\"Fred\",\"catalogId\":1}");
        assertTrue(host.runUntil(() -> "Fred撤回一条消息".equals(conversations.getDigestBean(friend, me, 52).getMsgDigest()), 5000));
        assertEquals(1, stored(msgId).getOperateStatus());

        // A single notice for catalog 89 must make exactly one recent notice with an unread count
        // of 1, and it must also send the push-notice broadcast.
        host.im.push(51, "o_1001", me, "{\"bizNo\":\"b1\",\"catalogId\":89,\"summary\":\"exam tomorrow\",\"showFlag\":2}");
        assertTrue(host.runUntil(() -> new RecentNoticeProvider().getRecentNotices(me).size() == 1
                && new RecentNoticeProvider().getRecentNotices(me).get(0).unreadCount == 1, 5000));
        assertTrue(host.runUntil(() -> broadcast(R.string.im_push_notice_action), 5000));

        host.im.push(54, "o_1001", me, "{\"catalogId\":89,\"summary\":\"sync\"}");
        // A type 54 push is checked only through the sync broadcast it causes.
        assertTrue(host.runUntil(() -> broadcast(R.string.im_sync_action), 5000));
    }

    @Test
    public void messagesSentWhileOfflineArriveOnLoginAndAreAckedOnce() throws Exception {
        // The message is pushed before the app logs in, so the server holds it as offline.
        String msgId = host.im.push(52, friend, me, text("while you were out"));
        startAndLogIn();
        assertTrue(host.runUntil(() -> conversations.getUnReadMessageCount(friend, me) == 1, 5000));
        assertEquals("while you were out", stored(msgId).getBody().getText());

        // After the logout, a new client logs in with my stored token and device id.
        new ExitApp().userQuit(false);
        client("again", me, SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getDeviceId());
        assertTrue(host.runUntil(() -> host.im.isLoggedIn(me), 5000));
        // Waiting a further second and then finding nothing received shows the server had nothing
        // left to send, because the app acknowledged the offline message.
        host.runUntil(() -> false, 1000);
        assertTrue(received("again").isEmpty());
    }

    @Test
    public void recallsWhileOfflineOfTheLastMessagesOfTwoConversationsShowInBoth() throws Exception {
        String other = host.backend.users.createAccount("13900000004", "pw").userId;
        // Each conversation gets one message, followed by a recall of that message, all before
        // login.
        String first = host.im.push(52, friend, me, text("one"));
        String second = host.im.push(52, other, me, text("two"));
        host.im.push(62, friend, me, "{\"msgId\":\"" + first + "\",\"operatorName\":\"Fred\",\"catalogId\":1}");
        host.im.push(62, other, me, "{\"msgId\":\"" + second + "\",\"operatorName\":\"Olga\",\"catalogId\":1}");
        startAndLogIn();
        // The poll waits on the second message, whose recall was pushed last.
        assertTrue(host.runUntil(() -> stored(second) != null && stored(second).getOperateStatus() == 1, 5000));
        // Each digest names its own operator, so one recall did not overwrite the other
        // conversation.
        assertEquals("Fred撤回一条消息", conversations.getDigestBean(friend, me, 52).getMsgDigest());
        assertEquals("Olga撤回一条消息", conversations.getDigestBean(other, me, 52).getMsgDigest());
    }

    @Test
    public void aGapBehindTheOfflineMessagesIsPulledAsHistory() throws Exception {
        // 25 messages wait on the server before login. Per the test name, whatever the offline
        // delivery leaves behind must be pulled as history within 8 s.
        for (int i = 1; i <= 25; i++) {
            host.im.push(52, friend, me, text("m" + i));
        }
        startAndLogIn();
        assertTrue(host.runUntil(() -> conversation().size() == 25, 8000));
    }

    @Test
    public void aSentMessageIsMarkedSentOnItsAckAndReachesTheFriendOnItsNextLogin() throws Exception {
        startAndLogIn();
        ChatMessageBean bean = send("hi Fred");
        // Status 1 is what the stored copy shows once the server's ack arrives.
        assertTrue(host.runUntil(() -> stored(bean.getMsgId()).getStatus() == 1, 5000));

        TMTPConnection fred = client("fred", friend, friendToken, "fred-device");
        // The friend logs in only now, so exactly one message, the sent one, must be waiting.
        assertTrue(host.runUntil(() -> received("fred").size() == 1, 5000));
        assertEquals(bean.getMsgId(), received("fred").get(0).getMsgId());
        // The sequence id the friend receives equals the one stored with my copy.
        assertEquals(received("fred").get(0).getSeqId(), stored(bean.getMsgId()).getSeqId());

        PacketMsg reply = new PacketMsg();
        reply.setType(52);
        reply.setMsgId(MsgUtils.generateMsgId());
        reply.setFromId(friend);
        reply.setToId(me);
        reply.setContent(text("hi back"));
        fred.sendPacket(reply);
        assertTrue(host.runUntil(() -> conversations.getUnReadMessageCount(friend, me) == 1, 5000));
        assertEquals("hi back", stored(reply.getMsgId()).getBody().getText());
    }

    @Test
    public void aDroppedConnectionIsMadeAgain() throws Exception {
        startAndLogIn();
        // the same user on the same device: the IM server drops the app's connection
        TMTPConnection other = client("same-device", me, SharedPreferencesUtil.getInstance().getToken(),
                SharedPreferencesUtil.getInstance().getDeviceId());
        // The poll waits until the other login is established; the server has then dropped the
        // app's connection.
        assertTrue(host.runUntil(other::isConnected, 5000));
        // the app logs in again, which drops the other one
        assertTrue(host.runUntil(() -> !other.isConnected(), 10000));
        assertTrue(host.im.isLoggedIn(me));
    }

    @Test
    public void aConnectionThatTimedOutIsMadeAnewAndCarriesTheNextMessage() throws Exception {
        startAndLogIn();
        // The server times out my connection on its side.
        host.im.timeOut(me);
        // what the app's connection hears from its socket when the dead link times out
        Object sendModel = ReflectionHelpers.callStaticMethod(Class.forName("com.solvotec.im.service.SendPacketModel"), "getInstance");
        TMTPConnection connection = ReflectionHelpers.<Map<String, TMTPConnection>>getField(sendModel, "mConnectionMap").get(app.getPackageName());
        // The socket-timeout packet is fed to the connection's packet reader as its socket would
        // deliver it, and this must lead to a fresh login.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(connection, "mPacketReader"), "processPacket",
                ReflectionHelpers.ClassParameter.from(Packet.class, MsgUtil.productSocketPacket(103, new SocketTimeoutException("timeout"))));
        assertTrue(host.runUntil(() -> host.im.isLoggedIn(me), 10000));

        ChatMessageBean bean = send("still there?");
        // The next message must be acknowledged and delivered over the new connection.
        assertTrue(host.runUntil(() -> stored(bean.getMsgId()).getStatus() == 1, 5000));
        client("fred", friend, friendToken, "fred-device");
        assertTrue(host.runUntil(() -> received("fred").size() == 1, 5000));
        assertEquals(bean.getMsgId(), received("fred").get(0).getMsgId());
    }

    @Test
    public void aLoginOfTheUserElsewhereLogsThisOneOutToThePhoneScreen() throws Exception {
        startAndLogIn();
        // the connection status is heard inside the app only, not from other apps
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            // No receiver registered with the application filters on the connection status action.
            assertFalse(receiver.getIntentFilter().hasAction(app.getString(R.string.im_connect_status)));
        }
        // Using the same token with another device id makes the server log the app's connection
        // out.
        TMTPConnection other = client("elsewhere", me, SharedPreferencesUtil.getInstance().getToken(), "other-device");
        Intent next = null;
        long end = System.currentTimeMillis() + 5000;
        // The loop polls in 50 ms steps for up to 5 s until the app starts an activity.
        while (next == null && System.currentTimeMillis() < end) {
            host.runUntil(() -> false, 50);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        // The started activity is the phone number screen, and the stored login flag is cleared.
        assertTrue(next.getComponent().getClassName().endsWith("PhoneNumActivity"));
        assertFalse(SharedPreferencesUtil.getInstance().getIsLoginSuccess());
        // no reconnect: the other login stays
        host.runUntil(() -> false, 2500);
        // After 2.5 s more, the other client is still connected, so the app did not log in again.
        assertTrue(other.isConnected());
    }
}
