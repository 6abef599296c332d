/*
 * Feeds single chat packets straight into MsgDispatchModel with Mia signed in, then reads the
 * results back through the chat and recent conversation providers. A batch holding m1 twice,
 * followed by a lone repeat of m2, must each leave two stored messages and an unread count of two.
 * Repeated message ids are therefore dropped both within one batch and across calls.
 */
package com.syvero.toon.message.dispatch;

import com.solvotec.im.aidl.PacketMsg;
import com.syvero.toon.AppHost;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.notification.provider.IRecentConversationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Single chat messages dispatched into the tables: a message id seen twice counts once.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgDispatchModelTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13800000001", "secret");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Builds a type 52 packet from c_2 to c_1 with the given id and seq id and old seq id 1. Its
     * text body equals the id, inside the same two-level JSON envelope the chat screen tests send.
     */
    private static PacketMsg packet(String msgId, long seqId) {
        PacketMsg packet = new PacketMsg();
        packet.setType(52);
        packet.setMsgId(msgId);
        packet.setFromId("c_2");
        packet.setToId("c_1");
        packet.setSeqId(seqId);
        packet.setOldSeqId(1);
        packet.setContent("{\"contentType\":1,\"content\":\"{\\\"text\\\":\\\"" + msgId + "\\\"}\"}");
        return packet;
    }

    @Test
    public void aMessageIdSeenTwiceIsStoredAndCountedOnce() {
        // Three packets with two distinct ids (m1 at seq 2, m2 at seq 3, m1 again) must store two
        // messages and count two unread.
        List<PacketMsg> batch = new ArrayList<>(Arrays.asList(packet("m1", 2), packet("m2", 3), packet("m1", 2)));
        MsgDispatchModel.getInstance().handleSingleList(batch);
        IChatProvider chats = PublicProviderUtils.getProvider(IChatProvider.class);
        IRecentConversationProvider conversations = PublicProviderUtils.getProvider(IRecentConversationProvider.class);
        assertEquals(2, chats.getSingleChatMessageList("c_2", "c_1", 0, 10).size());
        assertEquals(2, conversations.getUnReadMessageCount("c_2", "c_1"));

        // m2 sent again on its own through handleSingleMsg must leave both counts at 2.
        MsgDispatchModel.getInstance().handleSingleMsg(packet("m2", 3));
        assertEquals(2, chats.getSingleChatMessageList("c_2", "c_1", 0, 10).size());
        assertEquals(2, conversations.getUnReadMessageCount("c_2", "c_1"));
    }
}
