/*
 * Builds a received packet from a JSON content object, turns it into a chat bean through MsgUtils
 * and checks the digest stored on that bean. It then checks how BusinessNoticePresenter.digestText
 * puts a tag in front of a digest according to its digest type. Every message case goes through
 * the same helper, so only the chat type, the content type and the body change from case to case.
 */
package com.syvero.toon.message.utils;

import com.google.gson.JsonObject;
import com.solvotec.im.aidl.PacketMsg;
import com.syvero.toon.message.chat.bean.DigestBean;
import com.syvero.toon.message.notification.presenter.BusinessNoticePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The digest a received message leaves on its conversation, per kind of message, and how the
 * notices tab shows a digest.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDescUtilsTest {

    /**
     * Wraps the body string as the content field, next to contentType and a fixed sender name, and
     * sends it from c_1. Chat type 53 is addressed to gc_7 and any other type to c_2. The message
     * id is derived from the content type, for example m3, so each case gets its own id.
     */
    private static String digest(int chatType, int contentType, String body) {
        JsonObject content = new JsonObject();
        content.addProperty("contentType", contentType);
        content.addProperty("content", body);
        content.addProperty("senderName", "Fred");
        PacketMsg packet = new PacketMsg();
        packet.setType(chatType);
        packet.setMsgId("m" + contentType);
        packet.setFromId("c_1");
        packet.setToId(chatType == 53 ? "gc_7" : "c_2");
        packet.setContent(content.toString());
        return MsgUtils.buildChatBeanWithPacketMsg(packet).getDigestBean().getMsgDigest();
    }

    @Test
    public void eachKindOfMessageHasItsDigest() {
        assertEquals("hello", digest(52, 1, "{\"text\":\"hello\"}"));
        // The same text under chat type 53 comes back as Fred:hello, with the sender name and a
        // colon in front, while type 52 gives the bare text.
        assertEquals("Fred:hello", digest(53, 1, "{\"text\":\"hello\"}"));
        assertEquals("[语音]", digest(52, 2, "{\"url\":\"http://v\",\"voiceTime\":\"3\"}"));
        assertEquals("[图片]", digest(52, 3, "{\"url\":\"http://p\"}"));
        assertEquals("[位置]", digest(52, 5, "{\"url\":\"http://p\"}"));
        assertEquals("[视频]", digest(52, 10, "{\"url\":\"http://v\"}"));
        assertEquals("[文件]", digest(52, 14, "{\"url\":\"http://f\",\"desc\":\"a.pdf\"}"));
        assertEquals("[红包]", digest(52, 16, "{\"title\":\"Happy new year\"}"));
        // Here the digest is the body's desc inside brackets rather than a fixed tag.
        assertEquals("[smile]", digest(52, 12, "{\"desc\":\"smile\"}"));

        // Digest type 1 shows the draft digest after its tag and ignores the message digest hello.
        // Type 2 keeps the message digest and only puts its own tag in front.
        DigestBean draft = new DigestBean();
        draft.setDigestType(1);
        draft.setDraftDigest("see you");
        draft.setMsgDigest("hello");
        assertEquals("[草稿]see you", BusinessNoticePresenter.digestText(draft));
        DigestBean at = new DigestBean();
        at.setDigestType(2);
        at.setMsgDigest("Fred:@Mia hi");
        assertEquals("[有人@我]Fred:@Mia hi", BusinessNoticePresenter.digestText(at));
    }
}
