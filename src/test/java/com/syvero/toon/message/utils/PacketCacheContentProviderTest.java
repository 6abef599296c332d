/*
 * Drives PacketCacheContentProvider through the app's content resolver, with a backend started by
 * AppHost in setUp and stopped in tearDown. One test sends a chat message right after sign-in and
 * finds one cache row for its id. It then waits until the chat provider reports that message with
 * status 1 and expects the row to be gone. The other test inserts rows directly and deletes one of
 * them by the Uri its insert returned.
 */
package com.syvero.toon.message.utils;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.syvero.toon.AppHost;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.ChatMsgBodyBean;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.dispatch.MsgSendModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The packet cache as the provider serves it: a message sent before the message center is bound
 * waits there, and leaves once it went out.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketCacheContentProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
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
     * Counts the cache rows with the given message id and cache type 0. The id is passed as a
     * selection argument, not spliced into the selection text, and try-with-resources closes the
     * cursor once the count is read.
     */
    private int cached(String msgId) {
        try (Cursor cursor = app.getContentResolver().query(PacketCacheContentProvider.CONTENT_URI, null,
                "msg_id = ? AND cache_type = 0", new String[]{msgId}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void aMessageSentBeforeTheCenterIsBoundIsCachedUntilItGoesOut() throws Exception {
        // The friend account has to exist on the backend before its user id can be read and used
        // as the talker.
        host.backend.users.createAccount("13900000002", "pw");
        String friend = host.backend.users.account("13900000002").userId;
        String me = host.signIn("13800000001", "secret");
        ChatMessageBean bean = new ChatMessageBean();
        bean.setMsgId(MsgUtils.generateMsgId());
        bean.setChatType(52);
        bean.setMsgType(1);
        bean.setTalker(friend);
        bean.setFeedId(me);
        // The topic id is rebuilt from chat type 52 and the sender's own id.
        bean.setTopicId(MsgUtils.rebuildId(52, me));
        ChatMsgBodyBean body = new ChatMsgBodyBean();
        body.setText("early");
        bean.setBody(body);
        // Sent straight after sign-in, the message is expected to sit in the cache as exactly one
        // row.
        MsgSendModel.getInstance().sendMessage(bean);
        assertEquals(1, cached(bean.getMsgId()));

        IChatProvider chats = PublicProviderUtils.getProvider(IChatProvider.class);
        // Waits for the stored message to reach status 1 and only then checks that its cache row
        // was removed; an earlier check could still find the row.
        assertTrue(host.runUntil(() -> chats.getSingleChatMessageListByIds(52, bean.getMsgId()).get(0).getStatus() == 1, 10000));
        assertEquals(0, cached(bean.getMsgId()));
    }

    @Test
    public void aPacketDeletedByItsOwnAddressLeavesTheOthers() throws Exception {
        host.signIn("13800000001", "secret");
        // Each insert returns the Uri of its own row, and keeping both lets the delete address the
        // first row alone.
        Uri[] rows = new Uri[2];
        for (int i = 0; i < rows.length; i++) {
            ContentValues values = new ContentValues();
            values.put("msg_id", "m" + i);
            values.put("cache_type", 0);
            rows[i] = app.getContentResolver().insert(PacketCacheContentProvider.CONTENT_URI, values);
        }
        // A delete by row Uri with no selection removes exactly one row, m0, and leaves m1 in
        // place.
        assertEquals(1, app.getContentResolver().delete(rows[0], null, null));
        assertEquals(0, cached("m0"));
        assertEquals(1, cached("m1"));
    }
}
