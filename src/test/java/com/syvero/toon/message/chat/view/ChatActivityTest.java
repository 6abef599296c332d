/*
 * Drives the chat screen end to end under Robolectric. setUp signs in Fred and then Mia on one
 * AppHost, starts the message service, and opens a separate IM connection logged in as Fred. Each
 * test can then open ChatActivity as Mia and exchange packets with him. Fred's side is read back
 * through fredReceived, which scans the packet cache for his client id. The screen's side is read
 * through rows and texts, which flatten each list row into its visible texts. IM and backend work
 * is asynchronous, so every check that depends on it polls through host.runUntil with a timeout.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.connect.ConnectionConfiguration;
import com.solvotec.im.connect.TMTPConnection;
import com.solvotec.im.utils.IMContextUtils;
import com.solvotec.im.utils.PacketDBCache;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.face.contract.IFaceProvider;
import com.syvero.toon.business.face.view.FaceShopActivity;
import com.syvero.toon.business.luckymoney.bean.TNPLuckyMoneyInput;
import com.syvero.toon.business.luckymoney.bean.TNPRedPacketParam;
import com.syvero.toon.business.luckymoney.view.LuckMoneySendGroupRedPacketActivity;
import com.syvero.toon.business.luckymoney.view.LuckMoneySendSingleRedPacketActivity;
import com.syvero.toon.business.luckymoney.view.LuckyMoneyStayOpenActivity;
import com.syvero.toon.common.dto.face.TNPDownLoadFaceBagInputForm;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.user.TNPUserCommonPosition;
import com.syvero.toon.common.toontnp.chat.TNPCreateGroupChatInput;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatMember;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.customviews.MessageListView;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;
import com.syvero.toon.message.chat.utils.EMOJI;
import com.syvero.toon.message.dispatch.ExitApp;
import com.syvero.toon.message.dispatch.MsgServiceManager;
import com.syvero.toon.message.notification.provider.IRecentConversationProvider;
import com.syvero.toon.message.utils.MsgUtils;
import com.syvero.toon.user.setting.view.CommonPositionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.syvero.toon.AppHost.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen against both replacements: Fred's messages shown, Mia's sent to him, with what its
 * function and emoji panels send.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * The running app host, started fresh for each test and stopped in tearDown.
     */
    private AppHost host;
    /**
     * Card ids returned by card() for Mia and Fred, which the tests pass wherever a feed id is
     * needed.
     */
    private String me;
    private String fred;
    /**
     * Fred's own IM connection, opened in setUp; he sends through it, and its cached packets are
     * what fredReceived counts.
     */
    private TMTPConnection fredIm;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // Fred signs in first so his token can be read before Mia's sign-in replaces the stored
        // one; Mia, signed in last, stays the app's current user.
        String fredUser = host.signIn("13900000002", "pw");
        fred = card("Fred");
        String fredToken = SharedPreferencesUtil.getInstance().getToken();
        String myUser = host.signIn("13800000001", "secret");
        me = card("Mia");
        // Blocks on the single result of the card feed refresh, so setup goes on only after it
        // completes.
        new CardModel().incrementUpdateCardFeeds().toBlocking().single();
        // The message center service and activity listener start before any chat screen opens;
        // tearDown's user quit ends them.
        MsgServiceManager.getInstance().startCenterService();
        MsgServiceManager.getInstance().registerActivityListener();
        // The IM library gets the application context before Fred's connection is built.
        IMContextUtils.init(RuntimeEnvironment.getApplication());
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", host.im.getPort());
        // Fred logs in with his own user id and token; with reconnection off, the connection stays
        // closed once tearDown disconnects it.
        config.setLoginInfo(fredUser, "fred", fredToken, "fred-device", 1, "1.0");
        config.setReconnectionAllowed(false);
        fredIm = new TMTPConnection(config);
        // The connect id "fred" is the client id that fredReceived later queries the packet cache
        // by.
        fredIm.setConnectId("fred");
        fredIm.connect();
        // Waits up to 5000 ms for the server to report Fred logged in, so packets sent right after
        // setup can reach him.
        assertTrue(host.runUntil(() -> host.im.isLoggedIn(fredUser), 5000));
    }

    @After
    public void tearDown() {
        // Fred's connection closes before the user quit and the host stop.
        fredIm.disconnect();
        // the session ends as a logout ends it: the listeners of its screens go with it
        new ExitApp().userQuit(false);
        host.stop();
    }

    /**
     * Builds the JSON envelope that chat content travels in: contentType, the body as a string of
     * JSON, and a senderName that is always Fred. For example, message(1, "{\"text\":\"hi\"}")
     * nests the body as a string, which is why the tests parse content a second time.
     */
    private static String message(int contentType, String body) {
        JsonObject message = new JsonObject();
        message.addProperty("contentType", contentType);
        message.addProperty("content", body);
        message.addProperty("senderName", "Fred");
        return message.toString();
    }

    /**
     * Reads the packets the cache holds for client id "fred" with type argument 1 and keeps only
     * those with send status 0; the tests treat this list as what Fred received.
     */
    private List<PacketMsg> fredReceived() {
        List<PacketMsg> received = new ArrayList<>();
        for (PacketMsg packet : new PacketDBCache(RuntimeEnvironment.getApplication()).getPacketsByClientIdAndType("fred", 1)) {
            if (packet.getSendStatus() == 0) {
                received.add(packet);
            }
        }
        return received;
    }

    /** Fred's IM client sends a text to that conversation. */
    private void fredSays(int type, String to, String text) {
        PacketMsg packet = new PacketMsg();
        packet.setType(type);
        // Each packet gets a fresh id, so repeated calls are not merged into one message the way a
        // repeated id is in the dispatch test.
        packet.setMsgId(MsgUtils.generateMsgId());
        packet.setFromId(fred);
        packet.setToId(to);
        packet.setContent(message(1, "{\"text\":\"" + text + "\"}"));
        fredIm.sendPacket(packet);
    }

    /**
     * Opens the chat as Mia toward talker, with 52 for Fred's single chat and 53 for a group in
     * these tests. It then waits up to 10 s until Mia's user is logged in to the IM server, before
     * any send or receive is checked.
     */
    private ChatActivity open(String talker, int chatType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("myFeedId", me).putExtra("talker", talker).putExtra("chatType", chatType);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertTrue(host.runUntil(() -> host.im.isLoggedIn(host.backend.users.account("13800000001").userId), 10000));
        return chat;
    }

    /**
     * Types the text into the input and clicks send, as a user would.
     */
    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
    }

    /** @return the texts shown in each row of the message list */
    private static String[] rows(ChatActivity chat) {
        MessageListView list = (MessageListView) chat.findViewById(R.id.lv_chat_messages);
        ListView rowsView = list.getRefreshableView();
        // The row count comes from the helper's data rather than the adapter, so header rows are
        // left out. Each index is shifted by the header count to reach the matching adapter row.
        String[] rows = new String[list.getMessageListHelper().getListData().size()];
        for (int i = 0; i < rows.length; i++) {
            // A null convertView makes the adapter build a fresh row view for each read.
            rows[i] = texts(rowsView.getAdapter().getView(i + rowsView.getHeaderViewsCount(), null, rowsView));
        }
        return rows;
    }

    /**
     * Flattens a view tree, depth first, into the texts of its visible TextViews, each followed by
     * "|". A row with a visible name "Fred" and a message "hello" yields "Fred|hello|".
     */
    private static String texts(View view) {
        // A hidden or gone view returns an empty string, so its whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        // The loop condition also tests for ViewGroup, so a plain View that is not a TextView
        // yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void showsTheConversationSendsTextAndShowsWhatArrives() throws Exception {
        // Fred's "hello" in the single chat must show as the only row.
        ChatActivity chat = open(fred, 52);
        fredSays(52, me, "hello");
        assertTrue(host.runUntil(() -> rows(chat).length == 1, 5000));

        // Mia's reply must reach Fred's client, and her row at index 1, after his, must reach
        // status 1.
        send(chat, "hi Fred");
        assertTrue(host.runUntil(() -> fredReceived().size() == 1, 5000));
        assertTrue(fredReceived().get(0).getContent().contains("hi Fred"));
        MessageListView list = (MessageListView) chat.findViewById(R.id.lv_chat_messages);
        assertTrue(host.runUntil(() -> list.getMessageListHelper().getListData().get(1).getStatus() == 1, 5000));

        // A contentType 16 message pushed by the IM server itself becomes the third row. While the
        // screen is open, Fred's conversation keeps no unread count.
        host.im.push(52, fred, me, message(16, "{\"title\":\"Happy new year\"}"));
        assertTrue(host.runUntil(() -> rows(chat).length == 3, 5000));
        assertEquals(0, PublicProviderUtils.getProvider(IRecentConversationProvider.class).getUnReadMessageCount(fred, me));

        // A second screen on the same conversation must show all three messages in order, with a
        // header beginning with Fred's name. This checks that what the first screen handled
        // outlives that screen.
        ChatActivity again = open(fred, 52);
        String[] shown = rows(again);
        assertEquals("hello|", shown[0]);
        assertEquals("hi Fred|", shown[1]);
        assertTrue(shown[2].startsWith("Happy new year|"));
        assertTrue(texts(again.getHeader().getView()).startsWith("Fred|"));
    }

    @Test
    public void aPictureIsUploadedThenSent() throws Exception {
        ChatActivity chat = open(fred, 52);
        // Writes a 40 by 30 PNG into the cache directory to serve as the picked file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture button must ask for ACTION_GET_CONTENT; the test answers that request itself
        // with the file's Uri.
        chat.findViewById(R.id.iv_chat_picture).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Upload and send together get 10 s. The sent envelope must have contentType 3 and a body
        // whose url starts with the storage prefix asserted below.
        assertTrue(host.runUntil(() -> fredReceived().size() == 1, 10000));
        JsonObject sent = JsonParser.parseString(fredReceived().get(0).getContent()).getAsJsonObject();
        assertEquals(3, sent.get("contentType").getAsInt());
        JsonObject body = JsonParser.parseString(sent.get("content").getAsString()).getAsJsonObject();
        assertTrue(body.get("url").getAsString().startsWith("http://files.storage.example/"));
    }

    @Test
    public void aGroupChatShowsItsNameAndWhatItsMembersSay() throws Exception {
        // Creates a group named Study with Fred as a member. The listener records only success, so
        // a failure shows up as the 5 s wait timing out.
        TNPFeedGroupChatMember member = new TNPFeedGroupChatMember();
        member.setFeedId(fred);
        TNPCreateGroupChatInput input = new TNPCreateGroupChatInput();
        input.setFeedId(me);
        input.setTitle("Mia");
        input.setGroupChatName("Study");
        input.setMembers(Collections.singletonList(member));
        AtomicReference<TNPFeedGroupChat> made = new AtomicReference<>();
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
        String group = made.get().getGroupId();

        // The group opened with chat type 53 must show its name in the header, and Mia's message
        // must reach Fred as a type 53 packet.
        ChatActivity chat = open(group, 53);
        assertTrue(texts(chat.getHeader().getView()).startsWith("Study|"));
        send(chat, "see you all");
        assertTrue(host.runUntil(() -> fredReceived().size() == 1, 5000));
        assertEquals(53, fredReceived().get(0).getType());

        // Fred addresses the group by the id that MsgUtils.rebuildId makes from type 53 and the
        // group id. His message becomes the second row, after Mia's.
        fredSays(53, MsgUtils.rebuildId(53, group), "see you");
        assertTrue(host.runUntil(() -> rows(chat).length == 2, 5000));
        assertTrue(rows(chat)[1].contains("see you|"));

        // Position 4 of the function panel opens the group red packet screen, which carries the
        // group id as its recipient.
        GridView panel = (GridView) chat.findViewById(R.id.gv_chat_function);
        panel.performItemClick(null, 4, 4);
        Intent packet = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(LuckMoneySendGroupRedPacketActivity.class.getName(), packet.getComponent().getClassName());
        assertEquals(group, ((TNPRedPacketParam) packet.getSerializableExtra("TNPRedPacketParam")).getToFeedId());
    }

    @Test
    public void theFunctionPanelSendsARedPacketOnlyWhenPaidThatShowsAndOpens() throws Exception {
        // Sets up the wallet and tops it up by 1000 before the panel is used.
        host.setUpWallet();
        host.topUp("1000");
        ChatActivity chat = open(fred, 52);
        // Opens the function panel. Its item at position 4 must carry the red packet label and
        // open the single red packet screen aimed at Fred.
        chat.findViewById(R.id.tv_chat_function).performClick();
        GridView panel = (GridView) chat.findViewById(R.id.gv_chat_function);
        assertEquals("红包", ((TextView) panel.getAdapter().getView(4, null, panel)).getText().toString());
        panel.performItemClick(null, 4, 4);
        Intent opened = shadowOf(chat).getNextStartedActivityForResult().intent;
        TNPRedPacketParam param = (TNPRedPacketParam) opened.getSerializableExtra("TNPRedPacketParam");
        assertEquals(fred, param.getToFeedId());
        Activity screen = Robolectric.buildActivity(LuckMoneySendSingleRedPacketActivity.class, opened).setup().get();
        // The send runs twice on the same screen, typing amount 5 and then password 123456 into
        // the popup each time. With the backend wallet unpaid it must end in the toast asserted
        // below; with it paid, the screen must finish.
        for (boolean paid : new boolean[]{false, true}) {
            host.backend.wallet.paid = paid;
            ((EditText) screen.findViewById(R.id.et_amount)).setText("5");
            screen.findViewById(R.id.btn_send).performClick();
            assertTrue(host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 5000));
            ((EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.et_wallet_password)).setText("123456");
            assertTrue(host.runUntil(paid ? screen::isFinishing
                    : () -> "支付服务未接入，交易未支付".equals(ShadowToast.getTextOfLatestToast()), 5000));
        }
        // The send screen's result is handed to the chat by hand, since Robolectric does not
        // deliver results between activities built separately.
        shadowOf(chat).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // Only one packet reaches Fred, so the unpaid round sent nothing. That packet has
        // contentType 16, and its body's url holds the red packet id.
        assertTrue(host.runUntil(() -> fredReceived().size() == 1, 5000));
        JsonObject sent = JsonParser.parseString(fredReceived().get(0).getContent()).getAsJsonObject();
        assertEquals(16, sent.get("contentType").getAsInt());
        String packetId = JsonParser.parseString(sent.get("content").getAsString()).getAsJsonObject().get("url").getAsString();
        // The packet's row is the first adapter position after the headers. Clicking its
        // right-side red packet layout must open the stay-open screen with the same packet id and
        // lookLucky set.
        ListView rows = ((MessageListView) chat.findViewById(R.id.lv_chat_messages)).getRefreshableView();
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertTrue(texts(row).contains("恭喜发财，大吉大利|"));
        row.findViewById(R.id.layout_red_pkg_right).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(LuckyMoneyStayOpenActivity.class.getName(), open.getComponent().getClassName());
        TNPLuckyMoneyInput packet = (TNPLuckyMoneyInput) open.getSerializableExtra("luckyMoneyInput");
        assertEquals(packetId, packet.getRedPacketId());
        assertTrue(packet.isLookLucky());
    }

    @Test
    public void theFunctionPanelSendsTheChosenCardAndAddress() throws Exception {
        ChatActivity chat = open(fred, 52);
        GridView panel = (GridView) chat.findViewById(R.id.gv_chat_function);
        // Position 0 opens a chooser; answering it with Mia's own card under "feed" sends that
        // card.
        panel.performItemClick(null, 0, 0);
        Intent choose = shadowOf(chat).getNextStartedActivityForResult().intent;
        TNPFeed card = new TNPFeed();
        card.setFeedId(me);
        card.setTitle("Mia");
        shadowOf(chat).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("feed", card));
        // Position 3 must open CommonPositionActivity; its answer carries a position named School
        // under "tnpUserCommonLocations".
        panel.performItemClick(null, 3, 3);
        Intent address = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(CommonPositionActivity.class.getName(), address.getComponent().getClassName());
        TNPUserCommonPosition position = new TNPUserCommonPosition();
        position.setName("School");
        shadowOf(chat).receiveResult(address, Activity.RESULT_OK, new Intent().putExtra("tnpUserCommonLocations", position));

        // Both sends reach Fred in order. The card comes first, with contentType 4 and the card's
        // feed id as url, and the two rows end with the card and location summaries.
        assertTrue(host.runUntil(() -> fredReceived().size() == 2, 5000));
        JsonObject sent = JsonParser.parseString(fredReceived().get(0).getContent()).getAsJsonObject();
        assertEquals(4, sent.get("contentType").getAsInt());
        assertEquals(me, JsonParser.parseString(sent.get("content").getAsString()).getAsJsonObject().get("url").getAsString());
        assertTrue(rows(chat)[0].endsWith("[名片] Mia|"));
        assertTrue(rows(chat)[1].endsWith("[位置] School|"));
    }

    @Test
    public void theEmojiPanelTypesDefaultEmojisOffersTheUsersPacksAndLeadsToTheShop() throws Exception {
        // Adds face bag 1002 to Mia's packs without the zip. The listener ignores the outcome, so
        // the wait checks the backend's list of her bags instead.
        TNPDownLoadFaceBagInputForm mine = new TNPDownLoadFaceBagInputForm();
        mine.setFaceBagId("1002");
        mine.setIsDownloadZip("0");
        PublicProviderUtils.getProvider(IFaceProvider.class).downLoadFaceBag(mine, new ModelListener<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
        assertTrue(host.runUntil(() -> !host.backend.face.myFaceBags(host.backend.users.account("13800000001").userId).isEmpty(), 5000));
        ChatActivity chat = open(fred, 52);
        // Opening the emoji panel and tapping its first default emoji must type that emoji's code
        // into the input.
        chat.findViewById(R.id.tv_chat_emoji).performClick();
        GridView emojis = (GridView) chat.findViewById(R.id.gv_chat_emoji);
        emojis.performItemClick(null, 0, 0);
        assertEquals(EMOJI.TOON_EMOJI_CODE[0], ((EditText) chat.findViewById(R.id.et_chat_input)).getText().toString());

        View tabs = chat.findViewById(R.id.layout_chat_emoji_tabs);
        // The pack tab appears only after the packs load, so it is polled for up to 8 s. Selecting
        // it must show a grid of 3 items, and the shop link must open FaceShopActivity.
        assertTrue(host.runUntil(() -> AppHost.withText(tabs, "小熊") != null, 8000));
        AppHost.withText(tabs, "小熊").performClick();
        assertEquals(3, emojis.getAdapter().getCount());
        chat.findViewById(R.id.tv_chat_face_shop).performClick();
        assertEquals(FaceShopActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }
}
