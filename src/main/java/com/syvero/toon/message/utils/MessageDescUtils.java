/*
 * Turns chat messages and raw message JSON into short preview strings for display. The public
 * getMessageDes(ChatMessageBean) picks a route by chat type: notice types read a TNAMsgCenterBean
 * summary, operation types return the message content, and chat types go to the private
 * four-argument getMessageDes, which maps type codes to bracketed labels. Those labels come from
 * the MessageAnnotation on each type constant. getAllMessage loads them into desCache by
 * reflection the first time the four-argument method runs. getMessageDes(int, String) parses a
 * JSON payload according to its type and feeds the same helpers.
 */
package com.syvero.toon.message.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.syvero.toon.business.basicmodule.IBasicProvider;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.MessageAnnotation;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.ChatMsgBodyBean;
import com.syvero.toon.message.chat.bean.ChatMsgNotifyContent;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;

import java.lang.reflect.Field;
import java.util.List;

public class MessageDescUtils {
    @MessageAnnotation(messageName = "text")
    public static final int MSG_TEXT = 1;//文本
    @MessageAnnotation(messageName = "[语音]")
    public static final int MSG_VOICE = 2; //语音
    @MessageAnnotation(messageName = "[图片]")
    public static final int MSG_IMG = 3;//图片
    @MessageAnnotation(messageName = "[名片]")
    private static final int MSG_CARD = 4;//名片
    @MessageAnnotation(messageName = "[位置]")
    public static final int MSG_LOCATION = 5; //位置
    @MessageAnnotation(messageName = "[通知]")
    public static final int MSG_NOTICES = 6; //通知
    @MessageAnnotation(messageName = "[系统消息]")
    private static final int MSG_NOTIFICATION = 7; //系统消息
    @MessageAnnotation(messageName = "[收藏]")
    private static final int MSG_COLLECT = 8;//收藏
    @MessageAnnotation(messageName = "[视频]")
    public static final int MSG_VIDEO = 10;//视频
    @MessageAnnotation(messageName = "[礼物]")
    private static final int MSG_GIFT = 11;//礼物
    @MessageAnnotation(messageName = "[表情]")
    private static final int MSG_GIF = 12;//表情
    @MessageAnnotation(messageName = "[聊伴]")
    private static final int MSG_PARNER = 13; //聊伴
    @MessageAnnotation(messageName = "[文件]")
    public static final int MSG_FILE = 14;//文件
    @MessageAnnotation(messageName = "[分享]")
    private static final int MSG_SHARE = 15;//分享
    @MessageAnnotation(messageName = "[红包]")
    private static final int MSG_RED_PACKAGE = 16;//红包
    @MessageAnnotation(messageName = "[链接分享]")
    private static final int MSG_URL = 18;//链接
    @MessageAnnotation(messageName = "[撤回]")
    private static final int MSG_REVOKE = -1;//撤回

    /**
     * Maps type codes to labels and is filled lazily by getAllMessage from the annotated
     * constants. It stays empty until the first four-argument getMessageDes call, and that call
     * refills it if an earlier load left it empty.
     */
    private static SparseArray<String> desCache = new SparseArray<>();

    /**
     * Returns an empty string for a null message, and a fixed unsupported-type label for any chat
     * type not listed below.
     */
    public static String getMessageDes(ChatMessageBean message) {
        String des;
        if (message == null) {
            des = "";
        } else {
            switch (message.getChatType()) {
                case 50: {
                    des = getGroupNotificationMessageDes(message.getNotice());
                    break;
                }
                case 51: {
                    // For chat type 51, a text message with a body shows its own text. Any other
                    // message type, or a text message without a body, falls back to the notice
                    // summary.
                    if (message.getMsgType() == MSG_TEXT && message.getBody() != null) {
                        des = message.getBody().getText();
                    } else {
                        des = getSingleNotificationMessageDes(message.getNotice());
                    }
                    break;
                }
                case 52: {
                    des = getSingleChatMessageDes(message);
                    break;
                }
                case 53: {
                    des = getGroupChatMessageDes(message);
                    break;
                }
                case 62: {
                    des = getSingleOperateMessageDes(message);
                    break;
                }
                case 63: {
                    des = getGroupOperateMessageDes(message);
                    break;
                }
                default: {
                    des = "[不支持该类型消息]";
                    break;
                }
            }
        }
        return des;
    }

    /**
     * Both chat paths share the same type mapping. The null check only matters for other callers,
     * since getMessageDes has already handled a null message.
     */
    private static String getSingleChatMessageDes(ChatMessageBean message) {
        return null == message ? null :
                getMessageDes(message.getMsgType(),
                        message.getBody(),
                        message.getNotifyContent(),
                        message.getContent());
    }

    private static String getGroupChatMessageDes(ChatMessageBean message) {
        return null == message ? null :
                getMessageDes(message.getMsgType(),
                        message.getBody(),
                        message.getNotifyContent(),
                        message.getContent());
    }

    /**
     * A null notice gives a fixed unknown-notice label here, while getMessageNotice would give an
     * empty string.
     */
    private static String getSingleNotificationMessageDes(TNAMsgCenterBean notice) {
        return null == notice ? "未知通知消息类型" : getMessageNotice(notice);
    }

    private static String getGroupNotificationMessageDes(TNAMsgCenterBean notice) {
        return null == notice ? "未知通知消息类型" : getMessageNotice(notice);
    }

    /**
     * Operation messages carry their display text in content, so no type mapping is applied.
     */
    private static String getSingleOperateMessageDes(ChatMessageBean message) {
        return null == message ? "未知操作" : message.getContent();
    }

    private static String getGroupOperateMessageDes(ChatMessageBean message) {
        return null == message ? "未知操作" : message.getContent();
    }

    /**
     * Decodes a raw JSON payload by type: type 6 as ChatMsgNotifyContent, type 7 through
     * MsgUtils.buildNoticeWithJson into a notice bean, and every other type as ChatMsgBodyBean. In
     * that last case the raw JSON is passed as the fallback text, so a revoke (-1) returns the
     * JSON string itself.
     */
    public static String getMessageDes(int mType, String json) {
        if (mType == MSG_NOTICES) {
            return getMessageImNotice(NBSGsonInstrumentation.fromJson(new Gson(), json, ChatMsgNotifyContent.class));
        } else if (mType == MSG_NOTIFICATION) {
            return getMessageNotice(MsgUtils.buildNoticeWithJson(null, json));
        } else {
            return getMessageDes(mType, NBSGsonInstrumentation.fromJson(new Gson(), json, ChatMsgBodyBean.class), null, json);
        }
    }

    /**
     * Starts from text as the default result, which is what revoke messages and unlisted types
     * without a body return. For example, type 3 looks up desCache and yields the label annotated
     * on MSG_IMG, while type 1 is not listed and returns body.getText().
     */
    private static String getMessageDes(int msgType, ChatMsgBodyBean body, ChatMsgNotifyContent notifyContent, String text) {
        String des = text;
        // Lazy load: if reflection failed the map stays empty, so loading is tried again on the
        // next call.
        if (desCache.size() == 0) {
            getAllMessage();
        }
        switch (msgType) {
            case MSG_REVOKE: {
                break;
            }
            case MSG_VOICE:
            case MSG_IMG:
            case MSG_CARD:
            case MSG_LOCATION:
            case MSG_VIDEO:
            case MSG_GIFT:
            case MSG_PARNER:
            case MSG_FILE:
            case MSG_SHARE:
            case MSG_URL: {
                // SparseArray.get returns null for a missing key, so these types give null if the
                // cache could not be loaded.
                des = desCache.get(msgType);
                break;
            }
            case MSG_GIF: {
                if (null != body) {
                    // GIF messages show their own description in brackets instead of the fixed
                    // label. With a null body the text argument is kept.
                    des = "[" + body.getDesc() + "]";
                }
                break;
            }
            case MSG_RED_PACKAGE: {
                // Red packets use a literal label, so they do not depend on the reflective load
                // succeeding.
                des = "[红包]";
                break;
            }
            case MSG_NOTICES:
            case MSG_NOTIFICATION: {
                des = getMessageImNotice(notifyContent);
                break;
            }
            case MSG_COLLECT: {
                des = getMessageCollect(body);
                break;
            }
            default: {
                if (null != body) {
                    des = body.getText();
                }
                break;
            }
        }
        return des;
    }

    /**
     * Picks the text aimed at the current user from three card id lists, checked in the order
     * feed, pfeed, afeed. Each list stops at the first id that isMyCard accepts while its paired
     * text is non-empty, and a later match overwrites an earlier one. So if feedIdList and
     * afeedIdList both hold one of my cards, with texts A and C, the result is C. With no provider
     * or no match, it falls back to the summary or an empty string.
     */
    private static String getMessageImNotice(ChatMsgNotifyContent content) {
        String description;
        if (content == null) {
            description = "";
        } else {
            IBasicProvider basicProvider = PublicProviderUtils.getProvider(IBasicProvider.class);
            if (basicProvider != null) {
                description = "";
                if (content.getFeedIdList() != null) {
                    List<String> feedIds = content.getFeedIdList();
                    if (null != feedIds && feedIds.size() > 0) {
                        for (int i = 0; i < feedIds.size(); i++) {
                            String cardId = feedIds.get(i);
                            if (basicProvider.isMyCard(cardId) && !TextUtils.isEmpty(content.getText())) {
                                description = content.getText();
                                break;
                            }
                        }
                    }
                }
                if (content.getPfeedIdList() != null) {
                    List<String> feedIds = content.getPfeedIdList();
                    if (null != feedIds && feedIds.size() > 0) {
                        for (int i = 0; i < feedIds.size(); i++) {
                            String cardId = feedIds.get(i);
                            if (basicProvider.isMyCard(cardId) && !TextUtils.isEmpty(content.getPtext())) {
                                description = content.getPtext();
                                break;
                            }
                        }
                    }
                }
                if (content.getAfeedIdList() != null) {
                    List<String> feedIds = content.getAfeedIdList();
                    if (null != feedIds && feedIds.size() > 0) {
                        for (int i = 0; i < feedIds.size(); i++) {
                            String cardId = feedIds.get(i);
                            if (basicProvider.isMyCard(cardId) && !TextUtils.isEmpty(content.getAtext())) {
                                description = content.getAtext();
                                break;
                            }
                        }
                    }
                }
                // Only a non-empty personalised text returns early; otherwise the summary decides.
                if(!TextUtils.isEmpty(description)){
                    return description;
                }
            }
            if (!TextUtils.isEmpty(content.getSummary())) {
                description = content.getSummary();
            } else {
                description = "";
            }
        }

        return description;
    }

    /**
     * Prefers the summary, then the sub-catalog, and gives an empty string when both are empty or
     * the notice is null.
     */
    private static String getMessageNotice(TNAMsgCenterBean notice) {
        return null == notice ? "" :
                !TextUtils.isEmpty(notice.getSummary()) ? notice.getSummary() :
                        !TextUtils.isEmpty(notice.getSubCatalog()) ? notice.getSubCatalog() : "";
    }

    /**
     * Classifies a collection by the prefix of its id: g_ gives the group label, and c_, o_ or s_
     * give the card label. Anything else, including a missing body or id, gives the collect label.
     * For example, g_42 returns the group label.
     */
    private static String getMessageCollect(ChatMsgBodyBean body) {
        if (null == body) {
            return "[收藏]";
        }
        String collectId = body.getCollectionId();
        if (TextUtils.isEmpty(collectId)) {
            return "[收藏]";
        } else {
            if (collectId.startsWith("g_")) {
                return "[群组]";
            } else if (collectId.startsWith("c_") || collectId.startsWith("o_") || collectId.startsWith("s_")) {
                return "[名片]";
            } else {
                return "[收藏]";
            }
        }
    }

    /**
     * Scans every declared field of this class and stores each field carrying MessageAnnotation,
     * keyed by its int value and mapped to its messageName. Unannotated fields such as desCache
     * are skipped. The newInstance object only serves as the getInt receiver, which is ignored for
     * static fields. Private constants can be read because the reflection runs inside this class.
     */
    private static void getAllMessage() {
        try {
            Class<?> clz = Class.forName(MessageDescUtils.class.getName());
            Object obj = clz.newInstance();
            Field[] fields = clz.getDeclaredFields();
            for (Field field : fields) {
                MessageAnnotation annotation = field.getAnnotation(MessageAnnotation.class);
                if (null != annotation) {
                    //获取注解的内容，放到缓存中
                    desCache.put(field.getInt(obj), annotation.messageName());
                }
            }
        } catch (Exception e) {
            // A reflection failure is only logged, leaving desCache partly or wholly empty.
            e.printStackTrace();
        }
    }


}
