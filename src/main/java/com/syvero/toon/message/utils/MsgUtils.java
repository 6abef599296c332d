/*
 * Turns incoming IM packets into chat message beans or notice beans, and turns outgoing chat beans
 * back into packet content strings. An incoming packet is mapped by its numeric type into ids and
 * metadata, and its JSON content is parsed in two layers: an outer envelope carrying the content
 * type, catalog, sender and @ data, and an inner body string decoded per content type. Packet
 * types 62 and 63 take a separate path that stores the whole content as an operate bean. The
 * digest builder then summarises the parsed bean and merges any earlier draft or @ state. The
 * remaining helpers read single JSON fields, fix up conversation id prefixes and serialize
 * objects, and each call creates its own Gson instance.
 */
package com.syvero.toon.message.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.IBasicProvider;
import com.syvero.toon.common.dao.entity.MessageFileInfo;
import com.syvero.toon.common.dao.entity.MessageImgInfo;
import com.syvero.toon.common.dao.entity.MessageVideoInfo;
import com.syvero.toon.common.dao.entity.MessageVoiceInfo;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.ChatMsgBodyBean;
import com.syvero.toon.message.chat.bean.ChatMsgNetBodyBean;
import com.syvero.toon.message.chat.bean.ChatMsgNotifyContent;
import com.syvero.toon.message.chat.bean.DigestBean;
import com.syvero.toon.message.chat.utils.CommunicationUtils;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;
import com.syvero.toon.message.operate.bean.ChatMsgOperateBean;
import com.solvotec.im.aidl.PacketMsg;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers only, with no fields, so calls share no state beyond the providers and singletons
 * they look up.
 */
public class MsgUtils {
    //PacketMsg->ChatMessageBean
    public static ChatMessageBean buildChatBeanWithPacketMsg(PacketMsg message) {
        // A null packet, or any type other than 50, 51, 52, 53, 62 or 63, yields null. Otherwise
        // the returned bean is always non-null, because both content handlers return the bean they
        // receive even when parsing fails.
        if (message == null)
            return null;
        // The packet type serves as the chat type stored on the bean and also as the selector for
        // the id prefix that rebuildId adds to the topic id.
        int fromFeedType = message.getType();
        ChatMessageBean bean = new ChatMessageBean();
        String packetContent = message.getContent();
        // The raw packet content is stored first. The content handlers may later replace it with
        // the inner body or with re-serialized JSON for the parsed types.
        bean.setContent(packetContent);
        // feedId is always fromId. For types 50, 53 and 63 the talker is toId, and for 51, 52 and
        // 62 it is fromId. Types 53 and 63 leave myFeedId unset.
        switch (fromFeedType) {
            case 50:
                bean.setMyFeedId(message.getToId());
                bean.setFeedId(message.getFromId());
                bean.setTalker(message.getToId());
                break;
            case 51:
                bean.setTalker(message.getFromId());
                bean.setMyFeedId(message.getToId());
                bean.setFeedId(message.getFromId());
                // Type 51 is the only type that marks the message as sent to the app.
                bean.setIsSentToApp(1);
                break;
            case 52:
                bean.setMyFeedId(message.getToId());
                bean.setFeedId(message.getFromId());
                bean.setTalker(message.getFromId());
                break;
            case 53:
                bean.setFeedId(message.getFromId());
                bean.setTalker(message.getToId());
                break;
            case 62:
                bean.setMyFeedId(message.getToId());
                bean.setFeedId(message.getFromId());
                bean.setTalker(message.getFromId());
                break;
            case 63:
                bean.setFeedId(message.getFromId());
                bean.setTalker(message.getToId());
                break;
            default:
                // Returning here drops the message entirely, before any metadata or content is
                // processed.
                return null;
        }
        // Every bean built here is treated as received rather than sent by me, with status 0,
        // whatever its type.
        bean.setIsMySend(0);
        bean.setStatus(0);
        bean.setMsgId(message.getMsgId());
        bean.setChatType(fromFeedType);
        bean.setPriority(message.getPriority());
        bean.setCreateTime(message.getTimestamp());
        bean.setIsPush(message.isPush());
        bean.setPushInfo(message.getPushInfo());
        // The topic id is derived from the packet's userId. For example, type 52 with userId "123"
        // gives "us_123", type 51 keeps the id as it is, and an empty id or "-1" gives null.
        bean.setTopicId(rebuildId(fromFeedType, message.getUserId()));
        bean.setSeqId(message.getSeqId());
        bean.setOldSeqId(message.getOldSeqId());
        //应用号消息(62、63)单独解析
        if (fromFeedType == 62 || fromFeedType == 63) {
            // The operate branch builds no digest and does not set msgType, so those fields stay
            // at the bean's defaults.
            return handleOperatePacketContent(bean, packetContent);
        } else {
            return handlePacketContent(bean, packetContent);
        }
    }

    /**
     * 生成会话摘要
     */
    public static void buildDigestBean(ChatMessageBean chatBean, int type, DigestBean digestBeanOld) {
        // Type 2 builds the @ digest and type 3 the normal text digest; any other type only
        // applies the merge with the previous digest. The bean's existing digest object is changed
        // in place when present, and otherwise a new one starting at digest type 3 is created.
        DigestBean digestBean = chatBean.getDigestBean();
        if (digestBean == null) {
            digestBean = new DigestBean();
            digestBean.setDigestType(3);
        }

        // The old digest's draft always survives. Digest type becomes 1 unless it is already 2,
        // and an old @ state (type 2) overrides a non-@ one. Example: new type 3 and old type 2
        // with draft "hi": the draft is copied and type set to 1, then the @ fields are copied and
        // type ends as 2.
        if (null != digestBeanOld) {
            if (!TextUtils.isEmpty(digestBeanOld.getDraftDigest())) {
                digestBean.setDraftDigest(digestBeanOld.getDraftDigest());
                if (digestBean.getDigestType() != 2) {
                    digestBean.setDigestType(1);
                }
            }
            if (digestBean.getDigestType() != 2 && digestBeanOld.getDigestType() == 2) {
                digestBean.setAtMsgId(digestBeanOld.getAtMsgId());
                digestBean.setAtFeeds(digestBeanOld.getAtFeeds());
                digestBean.setAtType(digestBeanOld.getAtType());
                digestBean.setDigestType(2);
            }
        }

        // This runs after the merge, so a new @ here replaces any @ fields carried over from the
        // old digest.
        switch (type) {
            //@摘要
            case 2:
                boolean beenAt = false;
                // For atType 2 the message counts as an @ only when one of its @ feeds is one of
                // my cards according to the basic provider. If the provider or the feed list is
                // missing, it does not count.
                if (chatBean.getAtType() == 2) {
                    if (chatBean.getAtFeeds() != null) {
                        IBasicProvider basicProvider = PublicProviderUtils.getProvider(IBasicProvider.class);
                        if (basicProvider != null) {
                            for (TNPFeed feed : chatBean.getAtFeeds()) {
                                // Null entries in the @ list are skipped rather than ending the
                                // scan.
                                if (feed == null)
                                    continue;
                                if (!TextUtils.isEmpty(feed.getFeedId()) && basicProvider.isMyCard(feed.getFeedId())) {
                                    beenAt = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                // atType 1 counts as an @ without checking any feed.
                if (chatBean.getAtType() == 1)
                    beenAt = true;

                // When the message is not an @, the digest keeps whatever @ state the merge above
                // gave it.
                if (beenAt) {
                    digestBean.setDigestType(2);
                    digestBean.setAtMsgId(chatBean.getMsgId());
                    digestBean.setAtType(chatBean.getAtType());
                    digestBean.setAtFeeds(chatBean.getAtFeeds());
                }
                break;
            //普通摘要
            case 3:
                // msgType 7 never gets a sender prefix. For chat type 53 with a sender name the
                // digest is "name:description", for example sender "Ann" and description "photo"
                // give "Ann:photo".
                if (7 == chatBean.getMsgType()) {
                    digestBean.setMsgDigest(MessageDescUtils.getMessageDes(chatBean));
                } else if (53 == chatBean.getChatType()
                        && !TextUtils.isEmpty(chatBean.getSenderName())) {
                    digestBean.setMsgDigest(chatBean.getSenderName() + ":" + MessageDescUtils.getMessageDes(chatBean));
                } else {
                    digestBean.setMsgDigest(MessageDescUtils.getMessageDes(chatBean));
                }
                break;
        }

        // Needed when the digest was newly created; otherwise it stores the same object again.
        chatBean.setDigestBean(digestBean);
    }

    /**
     * Decodes the inner body string and stores it on the bean. It also replaces the bean's content
     * with that inner string, so for parsed types content holds the inner JSON and bodyContent
     * keeps the full packet.
     */
    private static ChatMsgBodyBean parseBody(Gson gson, ChatMessageBean chatBean, String body) {
        // For any Gson instance the condition routes the call through the instrumentation wrapper;
        // the same pattern recurs in every Gson call below.
        ChatMsgBodyBean bodyBean = (ChatMsgBodyBean) (!(gson instanceof Gson) ? gson.fromJson(body, ChatMsgBodyBean.class) : NBSGsonInstrumentation.fromJson((Gson) gson, body, ChatMsgBodyBean.class));
        chatBean.setBody(bodyBean);
        chatBean.setContent(body);
        return bodyBean;
    }

    /**
     * Decodes the outer envelope, then dispatches on its content type to decode the inner body and
     * fill the matching attachment. Any exception, including bad JSON or a non-numeric size
     * string, is logged, and the bean is returned with whatever fields were set before the
     * failure.
     */
    private static ChatMessageBean handlePacketContent(ChatMessageBean chatBean, String packetContent) {
        if (chatBean == null)
            return null;
        try {
            if (!TextUtils.isEmpty(packetContent)) {
                ChatMsgBodyBean bodyBean = null;
                DigestBean digestBean = new DigestBean();
                digestBean.setDigestType(3);
                Gson gson = new Gson();
                // bodyContent keeps the untouched outer packet JSON even when content is replaced
                // later.
                chatBean.setBodyContent(packetContent);
                ChatMsgNetBodyBean netBodyBean = (ChatMsgNetBodyBean) (!(gson instanceof Gson) ? gson.fromJson(packetContent, ChatMsgNetBodyBean.class) : NBSGsonInstrumentation.fromJson((Gson) gson, packetContent, ChatMsgNetBodyBean.class));
                if (netBodyBean != null) {
                    int contentType = netBodyBean.getContentType();
                    int catalogId = netBodyBean.getCatalogId();
                    String body = netBodyBean.getContent();
                    // The local contentType can change inside the switch and is the value written
                    // to msgType afterwards.
                    switch (contentType) {
                        //语音
                        case 0:
                            // Content type 0 becomes 2 except in chat type 51, then falls through
                            // into the voice branch. So msgType ends as 2, or stays 0 for type 51.
                            if (chatBean.getChatType() != 51) {
                                contentType = 2;
                            }
                        case 2:
                            MessageVoiceInfo voiceInfo = null;
                            bodyBean = parseBody(gson, chatBean, body);
                            if (bodyBean != null) {
                                voiceInfo = new MessageVoiceInfo();
                                if (!TextUtils.isEmpty(bodyBean.getVoiceTime())) {
                                    // voiceTime arrives as a decimal string. A non-numeric value
                                    // throws and leaves the voice attachment unset.
                                    voiceInfo.setVoiceLen(Integer.parseInt(bodyBean.getVoiceTime()));
                                }
                                if (!TextUtils.isEmpty(bodyBean.getUrl())) {
                                    voiceInfo.setVoiceUrl(bodyBean.getUrl());
                                }
                                voiceInfo.setStatus(0);
                                chatBean.setVoice(voiceInfo);
                            }
                            break;
                        //图片
                        case 3:
                            MessageImgInfo imgInfo = null;
                            bodyBean = parseBody(gson, chatBean, body);
                            if (bodyBean != null) {
                                imgInfo = new MessageImgInfo();
                                if (!TextUtils.isEmpty(bodyBean.getImageWidth())) {
                                    imgInfo.setImageWidth(Integer.parseInt(bodyBean.getImageWidth()));
                                }
                                if (!TextUtils.isEmpty(bodyBean.getImageHeight())) {
                                    imgInfo.setImageHeigh(Integer.parseInt(bodyBean.getImageHeight()));
                                }
                                if (!TextUtils.isEmpty(bodyBean.getUrl())) {
                                    imgInfo.setBigImageUrl(bodyBean.getUrl());
                                    // The thumbnail URL is only set when CommunicationUtils
                                    // produces a non-empty value for the image URL.
                                    if (!TextUtils.isEmpty(CommunicationUtils.getInstance().getImgThumbUrl(bodyBean.getUrl()))) {
                                        imgInfo.setThumbImageUrl(CommunicationUtils.getInstance().getImgThumbUrl(bodyBean.getUrl()));
                                    }
                                }
                                chatBean.setImage(imgInfo);
                            }
                            break;
                        //位置
                        case 5:
                            MessageImgInfo imgInfo2 = null;
                            bodyBean = parseBody(gson, chatBean, body);
                            if (bodyBean != null) {
                                imgInfo2 = new MessageImgInfo();
                                // Location images always store width and height as 0, and the
                                // thumbnail is set without the empty check used for images.
                                imgInfo2.setImageWidth(0);
                                imgInfo2.setImageHeigh(0);
                                if (!TextUtils.isEmpty(bodyBean.getUrl())) {
                                    imgInfo2.setBigImageUrl(bodyBean.getUrl());
                                    imgInfo2.setThumbImageUrl(CommunicationUtils.getInstance().getImgThumbUrl(bodyBean.getUrl()));
                                }
                                chatBean.setImage(imgInfo2);
                            }
                            break;
                        //视频
                        case 10:
                            MessageVideoInfo videoInfo = null;
                            bodyBean = parseBody(gson, chatBean, body);
                            if (bodyBean != null) {
                                videoInfo = new MessageVideoInfo();
                                if (!TextUtils.isEmpty(bodyBean.getUrl())) {
                                    videoInfo.setVideoUrl(bodyBean.getUrl());
                                    // The video cover URL is derived from the video URL itself.
                                    videoInfo.setVideoPicUrl(CommunicationUtils.getInstance().getVideoThumbnail(bodyBean.getUrl()));
                                }
                                videoInfo.setStatus(0);
                                chatBean.setVideo(videoInfo);
                            }
                            break;
                        //通知
                        case 6:
                            // Notices parse the whole packet content, not the inner body, and then
                            // stamp packet metadata over it. The talker becomes the sender and
                            // myFeedId the receiver.
                            TNAMsgCenterBean notice = buildNoticeWithJson(null, packetContent);
                            chatBean.setMsgType(6);
                            // Null passes through rebuildNoticeValue unchanged, so an unparsable
                            // notice leaves the bean's notice and content untouched.
                            notice = rebuildNoticeValue(notice, chatBean.getSeqId(), chatBean.getTalker(), chatBean.getMyFeedId(),
                                    chatBean.getIsPush(), chatBean.getPushInfo(), chatBean.getMsgId(), chatBean.getCreateTime());
                            if (notice != null) {
                                chatBean.setNotice(notice);
                                chatBean.setContent(!(gson instanceof Gson) ? gson.toJson(notice) : NBSGsonInstrumentation.toJson((Gson) gson, notice));
                            }
                            break;
                        //消息中心
                        case 7:
                            // Message-center entries parse the inner body, then take the summary
                            // and catalogId from the outer envelope, because those live there
                            // rather than in the body.
                            ChatMsgNotifyContent notifyContent = (ChatMsgNotifyContent) (!(gson instanceof Gson) ? gson.fromJson(body, ChatMsgNotifyContent.class) : NBSGsonInstrumentation.fromJson((Gson) gson, body, ChatMsgNotifyContent.class));
                            if (notifyContent != null) {
                                notifyContent.setSummary(netBodyBean.getSummary());
                                notifyContent.setCatalogId(catalogId);
                                chatBean.setNotifyContent(notifyContent);
                                chatBean.setMsgType(7);
                                chatBean.setContent(!(gson instanceof Gson) ? gson.toJson(notifyContent) : NBSGsonInstrumentation.toJson((Gson) gson, notifyContent));
                                // Only priority 0 entries are checked against my feeds. The flag
                                // is set to 1 when none of the listed feeds is mine, and other
                                // priorities leave it untouched.
                                if (chatBean.getPriority() == 0) {
                                    //普通优先级并且与我无关
                                    boolean isRelatioMe = isRelationMe(notifyContent);
                                    if (!isRelatioMe)
                                        chatBean.setIsRelationMe(1);
                                }
                            }
                            break;
                        //正常类型
                        case 1:
                        case 4:
                        case 8:
                        case 11:
                        case 12:
                        case 13:
                        case 15:
                        case 16:
                        case 18:
                            // These types carry only the body bean, with no attachment object.
                            bodyBean = parseBody(gson, chatBean, body);
                            break;
                        //普通文件
                        case 14:
                            MessageFileInfo fileInfo = null;
                            bodyBean = parseBody(gson, chatBean, body);
                            if (bodyBean != null) {
                                fileInfo = new MessageFileInfo();
                                // File metadata reuses body fields: the title comes from desc and
                                // the MIME type from imageFormat, matching how buildSendPacket
                                // writes them.
                                fileInfo.setSize(bodyBean.getSize());
                                fileInfo.setTitle(bodyBean.getDesc());
                                fileInfo.setMimeType(bodyBean.getImageFormat());
                                fileInfo.setUrl(bodyBean.getUrl());
                                fileInfo.setStatus(0);
                                chatBean.setFile(fileInfo);
                            }
                            break;
                        //未解析类型
                        default:
                            // Unknown types keep any parsed fields but get the localized "not
                            // recognized" text and are stored as type 1. For example, contentType
                            // 99 ends as msgType 1 showing that text.
                            bodyBean = parseBody(gson, chatBean, body);
                            if (bodyBean == null) {
                                bodyBean = new ChatMsgBodyBean();
                            }
                            bodyBean.setText(AppContextUtils.getAppContext().getString(R.string.chat_message_not_recognize));
                            contentType = 1;
                            break;
                    }
                    // The body is set again here. This stores the fallback bean built in the
                    // default case, and sets the body to null for notice and message-center types,
                    // which never assign bodyBean.
                    chatBean.setBody(bodyBean);
                    chatBean.setSenderName(netBodyBean.getSenderName());
                    // Overwrites msgType with the final content type, which agrees with the 6 and
                    // 7 already set in those branches.
                    chatBean.setMsgType(contentType);
                    chatBean.setCatalogId(catalogId);
                    // The normal digest is built after msgType, senderName and catalogId are set,
                    // so the description sees the final type. The @ digest is built only after the
                    // @ fields are copied, because buildDigestBean reads them from the bean.
                    buildDigestBean(chatBean, 3, null);
                    if (netBodyBean.getAtType() != 0) {
                        chatBean.setAtFeeds(netBodyBean.getAtFeeds());
                        chatBean.setAtType(netBodyBean.getAtType());
                        buildDigestBean(chatBean, 2, null);
                    }
                }
            }
        } catch (Exception e) {
            ToonLog.log_e("json", "handlePacketContent is failed :" + e.getMessage());
        }
        return chatBean;
    }

    //构建通知实体
    public static TNAMsgCenterBean buildBeanWithPacket(PacketMsg message) {
        // Returns null for a null packet or unparsable content. Unlike the notice path in
        // handlePacketContent, from and to come straight from the packet ids.
        TNAMsgCenterBean notice = null;
        if (message != null) {
            notice = buildNoticeWithJson(null, message.getContent());
            notice = rebuildNoticeValue(notice, message.getSeqId(), message.getFromId(),
                    message.getToId(), message.isPush(), message.getPushInfo(),
                    message.getMsgId(), message.getTimestamp());
        }
        return notice;
    }

    private static TNAMsgCenterBean rebuildNoticeValue(TNAMsgCenterBean notice, long seqId, String fromId,
                                                       String toId, Boolean isPush, String pushInfo, String msgId, long timeStamp) {
        // A null notice is returned unchanged. When isPush is null, push is taken from pushInfo:
        // "x" gives true and an empty string gives false. The packet timestamp is stored as
        // kaiTime.
        if (notice != null) {
            notice.setSeqId(seqId);
            notice.setFrom(fromId);
            notice.setTo(toId);
            if (isPush == null) {
                notice.setPush(!TextUtils.isEmpty(pushInfo));
            } else {
                notice.setPush(isPush);
            }
            notice.setPushInfo(pushInfo);
            notice.setMsgId(msgId);
            notice.setKaiTime(timeStamp);
        }
        return notice;
    }

    //应用号消息解析
    private static ChatMessageBean handleOperatePacketContent(ChatMessageBean chatBean, String packetContent) {
        // The whole packet content becomes the operate bean, tagged with the chat type (62 or 63).
        // A parse failure is logged and the bean is returned without an operate payload.
        if (chatBean == null)
            return null;
        try {
            if (!TextUtils.isEmpty(packetContent)) {
                Gson gson = new Gson();
                ChatMsgOperateBean operateBean = (ChatMsgOperateBean) (!(gson instanceof Gson) ? gson.fromJson(packetContent, ChatMsgOperateBean.class) : NBSGsonInstrumentation.fromJson((Gson) gson, packetContent, ChatMsgOperateBean.class));
                operateBean.setType(chatBean.getChatType());
                chatBean.setOperate(operateBean);
            }
        } catch (Exception e) {
            ToonLog.log_e("json", "handleOperatePacketContent is failed :" + e.getMessage());
        }
        return chatBean;
    }

    /**
     * Returns true when the provider finds any of my feed ids in the afeed list, otherwise in the
     * pfeed list, otherwise in the feed list, stopping at the first match. Example: no afeed is
     * mine but one pfeed is, so the result is true and the feed list is never checked. A null
     * content or no provider gives false.
     */
    public static boolean isRelationMe(ChatMsgNotifyContent notifyContent) {
        boolean isRelationMe = false;
        if (notifyContent != null) {
            IBasicProvider basicProvider = PublicProviderUtils.getProvider(IBasicProvider.class);
            if (basicProvider != null) {
                isRelationMe = true;
                List<String> afeeds = notifyContent.getAfeedIdList();
                List<String> localAfeeds = basicProvider.getMyFeedId(afeeds);
                if (localAfeeds == null || localAfeeds.size() == 0) {
                    List<String> pfeeds = notifyContent.getPfeedIdList();
                    List<String> localPfeed = basicProvider.getMyFeedId(pfeeds);
                    if (localPfeed == null || localPfeed.size() == 0) {
                        List<String> feeds = notifyContent.getFeedIdList();
                        List<String> localfeeds = basicProvider.getMyFeedId(feeds);
                        if (localfeeds == null || localfeeds.size() <= 0) {
                            isRelationMe = false;
                        }
                    }
                }
            }
        }
        return isRelationMe;
    }

    //从通知文本的内容中获取catalogId
    public static int getCatalogId(String content) {
        // Gives -1 when the text cannot be parsed as a JSON object or catalogId is missing or not
        // an integer, since JSONObject reports both as JSONException.
        int catalogId = -1;
        try {
            JSONObject jsonData = NBSJSONObjectInstrumentation.init(content);
            catalogId = jsonData.getInt("catalogId");
        } catch (JSONException e) {
            ToonLog.log_e("json", "getCatalogId is failed :" + e.getMessage());
        }
        return catalogId;
    }

    public static String getChatType(String content) {
        // Gives an empty string for empty content, a missing chatSceneType key, or any parse
        // failure.
        String mChatType = "";
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonData = NBSJSONObjectInstrumentation.init(content);
                if (jsonData.has("chatSceneType")) {
                    mChatType = jsonData.getString("chatSceneType");
                }
            } catch (Exception e) {
                ToonLog.log_e("json", "getChatType is failed :" + e.getMessage());
            }
        }
        return mChatType;
    }

    //是否为关系类子目录
    public static boolean isRelationSubCatalog(int catalogId) {
        // Catalogs 1, 3, 4, 5 and 6 are relation subcatalogs; 2, 0, negatives and anything above 6
        // are not.
        if (catalogId == 1 ||
                catalogId == 3 ||
                catalogId == 4 ||
                catalogId == 5 ||
                catalogId == 6) {
            return true;
        }
        return false;
    }

    public static String getMobilePhone(String content) {
        // Returns null when parsing fails or the mobilePhone key is absent; every exception is
        // caught.
        String result = null;
        try {
            JSONObject jsonData = NBSJSONObjectInstrumentation.init(content);
            result = jsonData.getString("mobilePhone");
        } catch (Exception e) {
            e.printStackTrace();
            ToonLog.log_e("json", "getMobilePhone is failed :" + e.getMessage());
        }
        return result;
    }

    public static String getReMobilePhone(String content) {
        // Same contract as getMobilePhone, but reads the reqMobilePhone key.
        String result = null;
        try {
            JSONObject jsonData = NBSJSONObjectInstrumentation.init(content);
            result = jsonData.getString("reqMobilePhone");
        } catch (Exception e) {
            e.printStackTrace();
            ToonLog.log_e("json", "getMobilePhone is failed :" + e.getMessage());
        }
        return result;
    }

    //json->Notice实体
    public static TNAMsgCenterBean buildNoticeWithJson(Gson gson, String content) {
        // Uses the given Gson when non-null and a new one otherwise. Empty content gives null, and
        // only JSON syntax errors are caught and logged.
        TNAMsgCenterBean noticeBean = null;
        try {
            if (!TextUtils.isEmpty(content)) {
                if (gson == null) {
                    Gson g = new Gson();
                    noticeBean = (TNAMsgCenterBean) (!(g instanceof Gson) ? g.fromJson(content, TNAMsgCenterBean.class) : NBSGsonInstrumentation.fromJson((Gson) g, content, TNAMsgCenterBean.class));
                } else {
                    noticeBean = (TNAMsgCenterBean) (!(gson instanceof Gson) ? gson.fromJson(content, TNAMsgCenterBean.class) : NBSGsonInstrumentation.fromJson((Gson) gson, content, TNAMsgCenterBean.class));
                }
            }
        } catch (JsonSyntaxException e) {
            ToonLog.log_e("json", "buildBeanWithPacket is failed :" + e.getMessage());
        }
        return noticeBean;
    }

    public static String generateMsgId() {
        // A random UUID in its standard 36-character hyphenated form, so ids do not depend on any
        // counter or clock state here.
        String msgId = UUID.randomUUID().toString();
        return msgId;
    }

    //ChatMessageBean->Packet.content
    public static void buildSendPacket(ChatMessageBean bean) {
        // Reverses handlePacketContent: copies the attachment into the inner body and serializes
        // it into content, then embeds that string in the envelope serialized into bodyContent.
        // Operate messages serialize the operate bean into both fields. A null bean does nothing.
        if (bean != null) {
            ChatMsgBodyBean bodyBean = bean.getBody();
            if (bodyBean == null)
                bodyBean = new ChatMsgBodyBean();
            int msgType = bean.getMsgType();
            ChatMsgNetBodyBean netBodyBean = new ChatMsgNetBodyBean();
            // @ data is copied when either the feed list is present or the @ type is non-zero.
            if (bean.getAtFeeds() != null || bean.getAtType() != 0) {
                netBodyBean.setAtFeeds(bean.getAtFeeds());
                netBodyBean.setAtType(bean.getAtType());
            }
            netBodyBean.setSenderName(bean.getSenderName());
            netBodyBean.setContentType(msgType);
            switch (msgType) {
                case 2:
                    // 语音
                    MessageVoiceInfo voiceInfo = bean.getVoice();
                    if (voiceInfo != null) {
                        bodyBean.setUrl(voiceInfo.getVoiceUrl());
                        // Voice length is sent as a decimal string, which the receive path parses
                        // back with Integer.parseInt.
                        bodyBean.setVoiceTime(String.valueOf(voiceInfo.getVoiceLen()));
                    }
                    break;
                case 3:
                    // 图片
                    MessageImgInfo messageImgInfo = bean.getImage();
                    if (messageImgInfo != null) {
                        bodyBean.setImageWidth(String.valueOf(messageImgInfo.getImageWidth()));
                        bodyBean.setImageHeight(String.valueOf(messageImgInfo.getImageHeigh()));
                        bodyBean.setUrl(messageImgInfo.getBigImageUrl());
                    }
                    break;
                case 5:
                    // 位置
                    MessageImgInfo locationImg = bean.getImage();
                    if (locationImg != null) {
                        bodyBean.setUrl(locationImg.getBigImageUrl());
                    }
                    break;
                case 10:
                    // 视频
                    MessageVideoInfo videoInfo = bean.getVideo();
                    if (videoInfo != null) {
                        bodyBean.setUrl(videoInfo.getVideoUrl());
                        // Video length is written into the voiceTime field as well.
                        bodyBean.setVoiceTime(String.valueOf(videoInfo.getVideoLen()));
                    }
                    break;
                case 14:
                    // 文件
                    MessageFileInfo fileInfo = bean.getFile();
                    if (fileInfo != null) {
                        bodyBean.setUrl(fileInfo.getUrl());
                        bodyBean.setDesc(fileInfo.getTitle());
                        bodyBean.setSize(fileInfo.getSize());
                        bodyBean.setImageFormat(fileInfo.getMimeType());
                    }
                    break;
                default:
                    break;
            }
            Gson gson = new Gson();
            String strContent = null;
            String strBodyContent = null;
            //应用号body
            if (bean.getOperate() != null) {
                ChatMsgOperateBean operateBean = bean.getOperate();
                // Both fields get the same operate JSON, and an empty string replaces a null
                // result so neither field is null.
                strBodyContent = strContent = !(gson instanceof Gson) ? gson.toJson(operateBean) : NBSGsonInstrumentation.toJson((Gson) gson, operateBean);
                if (strContent == null) {
                    strBodyContent = strContent = "";
                }

                bean.setContent(strContent);
                bean.setBodyContent(strBodyContent);

            } else {

                // Here content is the inner body JSON, and bodyContent is the envelope that
                // carries that JSON as a string alongside contentType, senderName and the @ data.
                strContent = !(gson instanceof Gson) ? gson.toJson(bodyBean) : NBSGsonInstrumentation.toJson((Gson) gson, bodyBean);

                if (strContent == null) {
                    strContent = "";
                }
                bean.setContent(strContent);
                netBodyBean.setContent(strContent);
                strBodyContent = !(gson instanceof Gson) ? gson.toJson(netBodyBean) : NBSGsonInstrumentation.toJson((Gson) gson, netBodyBean);
                bean.setBodyContent(strBodyContent);
            }
        }
    }

    //补全会话id前缀
    public static String rebuildId(int chatType, String id) {
        // Empty ids and "-1" give null, type 51 keeps the id, and ids already starting with c_,
        // s_, g_ or o_ are kept. Otherwise types 52 and 62 get "us_" and every other type gets
        // "gc_", unless that prefix is already present. Examples: (53, "88") gives "gc_88", (62,
        // "us_5") stays "us_5", and (50, "7") gives "gc_7".
        String newId = null;
        if (!TextUtils.isEmpty(id) && !TextUtils.equals("-1", id)) {
            if (chatType == 51) {
                newId = id;
            } else if (!id.startsWith("c_") && !id.startsWith("s_") && !id.startsWith("g_") && !id.startsWith("o_")) {
                switch (chatType) {
                    case 52:
                    case 62:
                        if (!id.startsWith("us_"))
                            id = "us_" + id;
                        break;
                    case 53:
                    case 63:
                    default:
                        if (!id.startsWith("gc_"))
                            id = "gc_" + id;
                        break;
                }
                newId = id;
            } else {
                newId = id;
            }
        } else {
            newId = null;
        }
        return newId;
    }

    //获取群联系人Id
    public static String rebuildChatId(String talkerId) {
        String returnId = null;
        // Ids that are empty or shorter than 4 characters give null, so a bare "gc_" is rejected.
        // String.replace removes every "gc_" occurrence, not only the leading one; for example
        // "gc_42" gives "42".
        if (!TextUtils.isEmpty(talkerId) && talkerId.length() >= 4) {
            if (talkerId.startsWith("gc_")) {
                talkerId = talkerId.replace("gc_", "");
            }
            returnId = talkerId;
        }
        return returnId;
    }

    /**
     * Returns null for a null object and an empty string if serialization throws. Any Date fields
     * are written as year-month-day.
     */
    public static String objectToJson(Object object) {
        if (object == null)
            return null;
        String response = "";
        try {
            GsonBuilder gb = new GsonBuilder();
            gb.setDateFormat("yyyy-MM-dd");
            Gson gson = gb.create();
            response = !(gson instanceof Gson) ? gson.toJson(object) : NBSGsonInstrumentation.toJson((Gson) gson, object);
        } catch (Exception e) {
        }
        return response;
    }
}
