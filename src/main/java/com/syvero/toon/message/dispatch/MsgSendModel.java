/*
 * Sends the user's outgoing chat messages and reports each result to registered listeners.
 * sendMessage stores the message through the chat provider and refreshes the recent-conversation
 * digest. Plain messages are then handed straight to MsgServiceManager. Image, voice, video and
 * file messages are stored first, their attachment is uploaded, and the packet is built and sent
 * only after the upload returns a URL. onSendSuccess and onSendFail take the outcome, update
 * message and conversation status, and resolve operate messages through operateMsgMap, which is
 * filled when an operate message is stored. Listener callbacks are posted to the main looper.
 */
package com.syvero.toon.message.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.common.dao.entity.MessageFileInfo;
import com.syvero.toon.common.dao.entity.MessageImgInfo;
import com.syvero.toon.common.dao.entity.MessageVideoInfo;
import com.syvero.toon.common.dao.entity.MessageVoiceInfo;
import com.syvero.toon.common.tooncloud.DirectUploadResult;
import com.syvero.toon.common.tooncloud.FileTransferListener;
import com.syvero.toon.common.tooncloud.SysCloudManager;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SoundManager;
import com.syvero.toon.common.utils.scould.QiNiuUploadMgr;
import com.syvero.toon.common.utils.scould.inteface.QiNiuUploadCallback;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.MsgListenerManager;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.DigestBean;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.chat.utils.CommunicationUtils;
import com.syvero.toon.message.notification.provider.IRecentConversationProvider;
import com.syvero.toon.message.utils.MessageDescUtils;
import com.syvero.toon.message.utils.MsgUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Process-wide singleton holding the listener list and the sent-id to operated-id map, so every
 * send and every result for one message go through the same instance.
 */
public class MsgSendModel {

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile MsgSendModel instance;

    //操作类消息：发送的消息id -> 被操作消息的id
    private ArrayMap<String, String> operateMsgMap = new ArrayMap<>();

    //ImMessage消息监听
    private List<MsgListenerManager.OnCenterSendMsgListener> imListenerList = new ArrayList<>();

    /**
     * Looked up once when the singleton is built; it may be null, so every use below checks it and
     * skips storage when it is missing.
     */
    private IChatProvider mChatProvider;

    // Send results come on the connection's and the uploads' threads; listeners hear them on the
    // main thread, as they hear received messages (MsgDispatchModel).
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private MsgSendModel() {
        mChatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
    }

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls cheap, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static MsgSendModel getInstance() {
        if (instance == null) {
            synchronized (MsgSendModel.class) {
                if (instance == null) {
                    instance = new MsgSendModel();
                }
            }
        }
        return instance;
    }

    /**
     * Message types 10, 2, 3 and 14 (video, voice, image and file, per the case labels below) go
     * through upload first; every other type is stored and sent at once with state 3. Only the
     * length of isUpdateRecent is ever checked, so passing any value, even false, skips the
     * recent-conversation update: sendMessage(m) updates it, sendMessage(m, false) does not. A
     * null msg is ignored and no listener hears about it.
     */
    public void sendMessage(ChatMessageBean msg, boolean... isUpdateRecent) {
        if (msg != null) {
            //先存库上传文件再发包
            if (msg.getMsgType() == 10 || msg.getMsgType() == 2 ||
                    msg.getMsgType() == 3 || msg.getMsgType() == 14) {
                handleUpload(msg, isUpdateRecent);
            } else {//普通消息的发送
                sendChatMessage(msg, 3, true, isUpdateRecent);
            }
        }
    }


    /**
     * 发送消息到聊天界面，并且更改会话摘要
     */
    private void sendChatMessage(ChatMessageBean chatMessageBean, int sendState, boolean isUpLoadFinish, boolean... isUpdateRecent) {
        // A message without an id is dropped here with no storage, no send and no fail callback.
        if (chatMessageBean != null && !TextUtils.isEmpty(chatMessageBean.getMsgId())) {
            // Attachment messages arrive first with isUpLoadFinish false, so the packet is built
            // only once the upload has filled in the remote URL.
            if (isUpLoadFinish) {
                //初始化消息体的发送bean
                MsgUtils.buildSendPacket(chatMessageBean);
            }
            //用于区别是谁发送的消息
            chatMessageBean.setIsMySend(1);
            // Fills myFeedId from feedId when missing, because handleSend passes myFeedId as the
            // "to" argument of onSendFail.
            if(chatMessageBean.getMyFeedId() == null) {
                chatMessageBean.setMyFeedId(chatMessageBean.getFeedId());
            }
            // Storage is chosen by chat type: 53 goes to addGroupMsg, 52 to addSingleMsg and 51 to
            // addRebotMsg; any other chat type is not stored here but still continues to the send
            // step.
            if (mChatProvider != null) {
                if(chatMessageBean.getChatType() == 53){
                    mChatProvider.addGroupMsg(chatMessageBean);
                }else if(chatMessageBean.getChatType() == 52){
                    mChatProvider.addSingleMsg(chatMessageBean);
                }else if(chatMessageBean.getChatType() == 51){
                    mChatProvider.addRebotMsg(chatMessageBean);
                }
            }

            // Operate messages record sent id -> operated id so that the later success or fail
            // callback for chat types 62/63 can find the message it acts on. The talker is
            // rewritten after storing, so the digest lookup below uses the rebuilt id.
            if (chatMessageBean.getOperate() != null) {
                if(!TextUtils.isEmpty(chatMessageBean.getMsgId()) && !TextUtils.isEmpty(chatMessageBean.getOperate().getMsgId())){
                    // Locked because results arrive on other threads, and those read and remove
                    // entries from this map.
                    synchronized (operateMsgMap) {
                        operateMsgMap.put(chatMessageBean.getMsgId(), chatMessageBean.getOperate().getMsgId());
                    }
                }
                String talker = chatMessageBean.getTalker();
                chatMessageBean.setTalker(MsgUtils.rebuildId(chatMessageBean.getChatType(), talker));
            }

           // 最近会话顶出在界面上更新
            if (isUpdateRecent == null || isUpdateRecent.length == 0) {
                IRecentConversationProvider recentProvider = PublicProviderUtils.getProvider(IRecentConversationProvider.class);
                if (recentProvider != null && (chatMessageBean.getChatType() == 52
                        || chatMessageBean.getChatType() == 53
                        || chatMessageBean.getChatType() == 51)) {
                    DigestBean digestBean = recentProvider.getDigestBean(chatMessageBean.getTalker(), chatMessageBean.getFeedId(), chatMessageBean.getChatType());
                    if (digestBean == null) {
                        digestBean = new DigestBean();
                        digestBean.setDigestType(3);
                    }
                    String msgDigest = MessageDescUtils.getMessageDes(chatMessageBean);
                    // Group chats (53) prefix the sender name: sender "Ann" with description
                    // "hello" gives the digest "Ann:hello".
                    if (chatMessageBean.getChatType() == 53) {
                        msgDigest = chatMessageBean.getSenderName() + ":" + msgDigest;
                    }
                    digestBean.setMsgDigest(msgDigest);
                    chatMessageBean.setDigestBean(digestBean);
                    recentProvider.addOrUpdateConversation(chatMessageBean);
                }
            }
            // In the first, pre-upload call for an attachment the message is stored and shown but
            // not sent; the upload callbacks send it later.
            if (isUpLoadFinish){
                handleSend(chatMessageBean, sendState);
            }
        }

    }

    /**
     * States 1 (upload done) and 3 (no upload needed) send the packet when a topic id is present.
     * An empty topic id, or any other state such as 2 after a failed upload, is reported through
     * onSendFail with talker as "from" and myFeedId as "to".
     */
    private void handleSend(ChatMessageBean chatMessageBean, int sendState){

        if (sendState == 1 || sendState == 3) {
            if (TextUtils.isEmpty(chatMessageBean.getTopicId())) {
                onSendFail(chatMessageBean.getTalker(), chatMessageBean.getMyFeedId(), chatMessageBean.getMsgId(), chatMessageBean.getChatType());
            } else {
                //发包
                MsgServiceManager.getInstance().sendMessage(chatMessageBean);
            }
        } else {
            onSendFail(chatMessageBean.getTalker(), chatMessageBean.getMyFeedId(), chatMessageBean.getMsgId(), chatMessageBean.getChatType());
        }
    }

    /**
     * An empty msgId is ignored completely: no sound, no update and no listener call. The branch
     * is chosen by chat type. Types 51–53 update the message and digest. Types 62/63 resolve an
     * operate message. Any other type skips straight to notifying listeners with the id as given.
     */
    void onSendSuccess(String from, String to, String msgId, int chatType, long seqId) {
        if (!TextUtils.isEmpty(msgId)) {
            // 发送成功提示音
            SoundManager.getInstance().playPromitSendMsgVoice(AppContextUtils.getAppContext());
            ChatMessageBean beanToUpdateDigest = null;
            IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
            IRecentConversationProvider recentProvider = PublicProviderUtils.getProvider(IRecentConversationProvider.class);
            switch (chatType) {
                case 51:
                case 52:
                case 53:
                    //1.修改消息状态
                    if (chatProvider != null) {
                        // Status 1 marks the message as sent, and the server's seqId is stored.
                        // The conversation's last message by seqId is then read back, so the
                        // digest follows the newest message in sequence order and not necessarily
                        // the one just sent.
                        chatProvider.updateMessageStatus(msgId, 1, chatType);
                        chatProvider.updateMessageSeqId(msgId, seqId, chatType);
                        beanToUpdateDigest = chatProvider.getLastMsgBySeqId(to, from, chatType);
                    }
                    //2.对变更后的消息更新摘要
                    if (recentProvider != null) {
                        if (beanToUpdateDigest != null) {
                            beanToUpdateDigest.setChatType(chatType);
                            // The conversation is looked up with the arguments in (to, from)
                            // order, the same order used for getLastMsgBySeqId above.
                            DigestBean oldDigestBean = recentProvider.getDigestBean(to, from, chatType);
                            if (oldDigestBean == null) {
                                oldDigestBean = new DigestBean();
                                oldDigestBean.setDigestType(3);
                            }
                            String msgDigest = MessageDescUtils.getMessageDes(beanToUpdateDigest);
                            String sendName = "";
                            // Unlike sendChatMessage, the group prefix here comes from the feed
                            // title of the message's feedId; with no feed or an empty title the
                            // prefix is empty, giving ":hello".
                            IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
                            if (feedProvider != null) {
                                TNPFeed tnpFeed = feedProvider.getFeedById(beanToUpdateDigest.getFeedId());
                                if (tnpFeed != null && !TextUtils.isEmpty(tnpFeed.getTitle())) {
                                    sendName = tnpFeed.getTitle();
                                }
                            }
                            if (chatType == 53) {
                                msgDigest = sendName + ":" + msgDigest;
                            }
                            oldDigestBean.setMsgDigest(msgDigest);
                            recentProvider.updateDigestAndStatus(to, from, chatType, beanToUpdateDigest.getMsgId(), oldDigestBean);
                        }
                        // Conversation status 0 on success, against 2 in onSendFail.
                        recentProvider.updateConversationStatus(msgId, 0);
                    }

                    break;
                // For operate messages the result belongs to the operated message. Type 62 updates
                // chat type 52 and 63 updates 53. A sent id with no map entry returns here, so
                // listeners are not told. With an entry, the entry is removed and listeners
                // receive the operated id: sending "m2" that acts on "m1" reports "m1".
                case 62:
                case 63:
                    String operateMsgId;
                    synchronized (operateMsgMap) {
                        operateMsgId = operateMsgMap.get(msgId);
                    }
                    if (!TextUtils.isEmpty(operateMsgId)) {//根据发送的消息id，获得发送方的 operate_msg_id ，修改为发送成功 （撤回消息）
                        if (chatProvider != null) {
                            chatProvider.updateChatOperateStatus(chatType == 62 ? 52 : 53, operateMsgId, 1);
                        }
                        //更新最近聊天摘要
                        IRecentConversationProvider conversationProvider = PublicProviderUtils.getProvider(IRecentConversationProvider.class);
                        if(conversationProvider != null){
                            DigestBean digestBean = conversationProvider.getDigestBeanByMsgId(operateMsgId);
                            if(digestBean != null){
                                // Replaces the operated message's digest text with a fixed string
                                // and stores the bean as JSON, passing -1 as the second argument.
                                digestBean.setMsgDigest("\u4f60\u64a4\u56de\u4e00\u6761\u6d88\u606f");
                                Gson gson = new Gson();
                                conversationProvider.updateDigestByMsgId(operateMsgId, -1, gson.toJson(digestBean));
                            }
                        }
                        synchronized (operateMsgMap) {
                            operateMsgMap.remove(msgId);
                        }
                        msgId = operateMsgId;
                    } else {
                        return;
                    }
                    break;
            }

            // msgId may have been reassigned above, so a final copy is captured for the Runnable.
            // Posting keeps listener calls on the main looper whatever thread reported the result.
            final String sentId = msgId;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (MsgListenerManager.OnCenterSendMsgListener onCenterMsgListener : imListenerList) {
                        onCenterMsgListener.onSendSuccess(sentId, chatType, seqId);
                    }
                }
            });
        }
    }

    /**
     * Chat types 51–53 get message status 2 and conversation status 2. For 62/63 a missing map
     * entry returns without telling listeners; otherwise the entry is removed and listeners get
     * the operated message's id. Other chat types only notify listeners with msgId unchanged.
     */
    void onSendFail(String from, String to, String msgId, int chatType) {
        switch (chatType) {
            case 51:
            case 52:
            case 53:
                //1.修改消息
                IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
                if (chatProvider != null) {
                    chatProvider.updateMessageStatus(msgId, 2, chatType);
                }
                //2.更新最近会话消息
                IRecentConversationProvider recentProvider = PublicProviderUtils.getProvider(IRecentConversationProvider.class);
                if (recentProvider != null) {
                    recentProvider.updateConversationStatus(msgId, 2);
                }
                break;
            case 62:
            case 63:
                String operateMsgId;
                synchronized (operateMsgMap) {
                    operateMsgId = operateMsgMap.get(msgId);
                }
                //operateMsgId为空说明不是操作表的消息
                if (TextUtils.isEmpty(operateMsgId)) {
                    return;
                }
                synchronized (operateMsgMap) {
                    operateMsgMap.remove(msgId);
                }
                msgId = operateMsgId;
                break;
        }
        // Captured as final because msgId may have been swapped for the operated id above.
        final String failedId = msgId;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MsgListenerManager.OnCenterSendMsgListener onCenterMsgListener : imListenerList) {
                    onCenterMsgListener.onSendFail(failedId, chatType);
                }
            }
        });
    }

    /**
     * Forwards upload progress (0–100 from the callers below) to listeners on the main looper.
     */
    private void onSendProgress(final String msgId, final int chatType, final int percent) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MsgListenerManager.OnCenterSendMsgListener onCenterMsgListener : imListenerList) {
                    onCenterMsgListener.onSendProgress(msgId, chatType, percent);
                }
            }
        });
    }

    /**
     * 文件消息上传服务器
     */
    private void handleUpload(ChatMessageBean chatMessageBean, boolean... isUpdateRecent) {
        // Stores each attachment message before its upload starts so it shows at once, then
        // finishes on the upload callbacks. Success builds the packet, saves the remote URL and
        // sends with state 1. Failure ends in onSendFail, either directly or through handleSend
        // with state 2.
        if (chatMessageBean != null) {
            try {
                // Only images pass isUpdateRecent on; the voice, video and file branches call
                // sendChatMessage without it, so they always update the recent conversation.
                switch (chatMessageBean.getMsgType()) {
                    case 3:// 图片
                    {
                        MessageImgInfo imgInfo = chatMessageBean.getImage();
                        // A missing image info returns before anything is stored, and no listener
                        // is told.
                        if (imgInfo == null) {
                            return;
                        }
                        sendChatMessage(chatMessageBean, 3, false, isUpdateRecent);
                        // 转化图片格式
                        CommunicationUtils.getInstance().setImgChatInfo(chatMessageBean).subscribeOn(Schedulers.io())
                                .flatMap(new Func1<File, Observable<File>>() {
                                    @Override
                                    public Observable<File> call(File file) {
                                        // Runs on the io scheduler: index 0 of the returned size
                                        // is stored as width and index 1 as height before the file
                                        // reaches onNext.
                                        int[] imageSize = CommunicationUtils.getInstance().getImageSize(file.getAbsolutePath());
                                        chatMessageBean.getImage().setImageWidth(imageSize[0]);
                                        chatMessageBean.getImage().setImageHeigh(imageSize[1]);
                                        return Observable.just(file);
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<File>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed conversion or size read sends state 2, which
                                        // handleSend turns into onSendFail.
                                        handleSend(chatMessageBean, 2);
                                    }

                                    @Override
                                    public void onNext(File file) {
                                        // If the converted file does not exist, nothing more
                                        // happens for this message: no upload and no callback.
                                        if (file.exists()) {
                                            String imgPath = file.getAbsolutePath();
                                            chatMessageBean.getImage().setBigImagePath(imgPath);
                                            chatMessageBean.getImage().setThumbImagePath(imgPath);
                                            SysCloudManager.getInstance().uploadFile(imgPath, new FileTransferListener() {
                                                @Override
                                                public void onStart(String fileId) {

                                                }

                                                @Override
                                                public void onProgress(long currentBytes, long total) {
                                                    // Multiplying by 100L keeps the math in long before
                                                    // dividing: 512 of 2048 bytes gives 51200 / 2048 =
                                                    // 25 percent.
                                                    int percent = (int) (currentBytes * 100L/total);
                                                    MsgSendModel.this.onSendProgress(chatMessageBean.getMsgId(), chatMessageBean.getChatType(), percent);
                                                }

                                                @Override
                                                public void onSuccess(String data) {
                                                    Gson gson = new Gson();
                                                    DirectUploadResult directUploadResult = gson.fromJson(data, DirectUploadResult.class);
                                                    // Only a parsed result leads on to the send; a null
                                                    // parse result sends nothing and reports no failure.
                                                    if (directUploadResult != null) {
                                                        String fileUrl = SysCloudManager.getUrlFromUploadResult(directUploadResult);
                                                        // Fills in the converted path, the remote URL and a
                                                        // thumbnail URL before buildSendPacket, so the
                                                        // packet carries the uploaded location, and then
                                                        // saves the image info and new content.
                                                        handleImgFile(imgInfo, imgPath, fileUrl);
                                                        MsgUtils.buildSendPacket(chatMessageBean);
                                                        if (mChatProvider != null) {
                                                            mChatProvider.updateImgMessage(imgInfo);
                                                            mChatProvider.updateMessageContent(chatMessageBean.getMsgId(), chatMessageBean.getContent(), chatMessageBean.getChatType());
                                                        }
                                                        handleSend(chatMessageBean, 1);
                                                    }
                                                }

                                                @Override
                                                public void onFail(int errorCode) {
                                                    handleSend(chatMessageBean, 2);
                                                }


                                            });
                                        }
                                    }
                                });
                        break;
                    }
                    // Voice uploads report no progress. A voice message without voice info is
                    // skipped without any callback.
                    case 2:// 语音
                    {
                        MessageVoiceInfo voiceInfo = chatMessageBean.getVoice();
                        if (voiceInfo != null) {
                            final String voiceLocalPath = voiceInfo.getVoiceLocalPath();
                            sendChatMessage(chatMessageBean, 3, false);

                            SysCloudManager.getInstance().uploadFile(voiceLocalPath, new FileTransferListener() {
                                @Override
                                public void onStart(String fileId) {

                                }

                                @Override
                                public void onProgress(long currentBytes, long total) {

                                }

                                @Override
                                public void onSuccess(String data) {
                                    Gson gson = new Gson();
                                    DirectUploadResult directUploadResult = gson.fromJson(data, DirectUploadResult.class);
                                    if(directUploadResult != null) {
                                        String url = SysCloudManager.getUrlFromUploadResult(directUploadResult);
                                        // Same order as the image branch: set the URL, rebuild the
                                        // packet, save voice info and content, then send.
                                        handleVoiceFile(voiceInfo, voiceLocalPath, url);
                                        MsgUtils.buildSendPacket(chatMessageBean);
                                        if (mChatProvider != null) {
                                            mChatProvider.updateVoiceMessage(voiceInfo);
                                            mChatProvider.updateMessageContent(chatMessageBean.getMsgId(), chatMessageBean.getContent(), chatMessageBean.getChatType());
                                        }
                                        handleSend(chatMessageBean, 1);
                                    }
                                }

                                @Override
                                public void onFail(int errorCode) {
                                    // On failure the whole sendChatMessage path runs again with
                                    // upload finished. It rebuilds the packet, stores the message
                                    // again and refreshes the digest, and then handleSend with
                                    // state 2 reports the failure.
                                    sendChatMessage(chatMessageBean, 2, true);
                                }


                            });

                        }
                        break;
                    }
                    // The video is uploaded twice in parallel, through SysCloudManager and through
                    // QiNiuUploadMgr. videoSent makes only the first successful callback build and
                    // send the packet, and videoFails reports failure only when both uploads have
                    // failed.
                    case 10:// 小视频
                    {
                        MessageVideoInfo messageVideoInfo = chatMessageBean.getVideo();
                        if (messageVideoInfo != null) {
                            final String path = messageVideoInfo.getVideoLocalPath();
                            final AtomicBoolean videoSent = new AtomicBoolean(false);
                            final AtomicInteger videoFails = new AtomicInteger(0);
                            sendChatMessage(chatMessageBean, 3, false);

                            SysCloudManager.getInstance().uploadFile(path, new FileTransferListener() {
                                @Override
                                public void onStart(String fileId) {

                                }

                                @Override
                                public void onProgress(long currentBytes, long total) {
                                    int percent = (int) (currentBytes * 100L / total);
                                    MsgSendModel.this.onSendProgress(chatMessageBean.getMsgId(), chatMessageBean.getChatType(), percent);
                                }

                                @Override
                                public void onSuccess(String data) {
                                    Gson gson = new Gson();
                                    DirectUploadResult directUploadResult = gson.fromJson(data, DirectUploadResult.class);
                                    // compareAndSet lets exactly one success path win even when
                                    // both callbacks run at once on different threads.
                                    if(directUploadResult != null && videoSent.compareAndSet(false, true)) {
                                        String url = SysCloudManager.getUrlFromUploadResult(directUploadResult);
                                        handleVideoFile(messageVideoInfo, path, url);
                                        MsgUtils.buildSendPacket(chatMessageBean);
                                        if (mChatProvider != null) {
                                            mChatProvider.updateVideoMessage(messageVideoInfo);
                                            mChatProvider.updateMessageContent(chatMessageBean.getMsgId(), chatMessageBean.getContent(), chatMessageBean.getChatType());
                                        }
                                        //业务层处理完毕后，数据库处理完毕后，包上发
                                        handleSend(chatMessageBean, 1);
                                    }
                                }

                                @Override
                                public void onFail(int errorCode) {
                                    // Failure is reported only when the count reaches exactly 2.
                                    // One upload failing while the other succeeds (count 1) leaves
                                    // the message sent; both failing reports once, on the second
                                    // failure.
                                    if (videoFails.incrementAndGet() == 2) {
                                        sendChatMessage(chatMessageBean, 2, true);
                                    }
                                }


                            });

                            // Second upload of the same file; its result feeds the same videoSent
                            // and videoFails as the first.
                            QiNiuUploadMgr.getInstance().uploadVoice(path, new QiNiuUploadCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    // The loser of the race returns here, so the packet is never
                                    // built or sent twice.
                                    if (!videoSent.compareAndSet(false, true)) {
                                        return;
                                    }
                                    // This path uses the response string directly as the URL, with
                                    // no JSON parsing.
                                    handleVideoFile(messageVideoInfo, path, response);
                                    MsgUtils.buildSendPacket(chatMessageBean);
                                    if (mChatProvider != null) {
                                        mChatProvider.updateVideoMessage(messageVideoInfo);
                                        mChatProvider.updateMessageContent(chatMessageBean.getMsgId(), chatMessageBean.getContent(), chatMessageBean.getChatType());
                                    }
                                    //业务层处理完毕后，数据库处理完毕后，包上发
                                    handleSend(chatMessageBean, 1);
                                }

                                @Override
                                public void onError(int errorCode, String msg) {
                                    if (videoFails.incrementAndGet() == 2) {
                                        sendChatMessage(chatMessageBean, 2, true);
                                    }
                                }

                                @Override
                                public void onProgress(int percent) {
                                    // Progress from both uploads goes to listeners, so their
                                    // percentages can interleave.
                                    MsgSendModel.this.onSendProgress(chatMessageBean.getMsgId(), chatMessageBean.getChatType(), percent);
                                }
                            });

                        }
                        break;
                    }
                    // File messages store the upload result through setUrl on the file info, and
                    // any exception while parsing or saving is turned into a failure send.
                    case 14:// 文件
                    {
                        MessageFileInfo messageFileInfo = chatMessageBean.getFile();
                        if (messageFileInfo != null) {
                            // A file message without file info is skipped with no callback.
                            String path = chatMessageBean.getFile().getLocalPath();
                            sendChatMessage(chatMessageBean, 3, false);

                            SysCloudManager.getInstance().uploadFile(path, new FileTransferListener() {
                                @Override
                                public void onStart(String fileId) {

                                }

                                @Override
                                public void onProgress(long currentBytes, long total) {
                                    int percent = (int) (currentBytes * 100L / total);
                                    MsgSendModel.this.onSendProgress(chatMessageBean.getMsgId(), chatMessageBean.getChatType(), percent);
                                }

                                @Override
                                public void onSuccess(String data) {
                                    try {
                                        Gson gson = new Gson();
                                        DirectUploadResult directUploadResult = gson.fromJson(data, DirectUploadResult.class);
                                        if (directUploadResult != null) {
                                            // The value obtained from the upload result is stored
                                            // as the file's URL before the packet is built.
                                            String reportId = SysCloudManager.getUrlFromUploadResult(directUploadResult);
                                            chatMessageBean.getFile().setUrl(reportId);
                                            MsgUtils.buildSendPacket(chatMessageBean);
                                            if (mChatProvider != null) {
                                                mChatProvider.updateFileMessage(messageFileInfo);
                                                mChatProvider.updateMessageContent(chatMessageBean.getMsgId(), chatMessageBean.getContent(), chatMessageBean.getChatType());
                                            }
                                            //業務層处理完毕后，数据库处理完毕后，包上发
                                            handleSend(chatMessageBean, 1);
                                        } else {
                                            //directUploadResult 为空
                                            sendChatMessage(chatMessageBean, 2, true);
                                        }
                                    } catch (Exception e) {
                                        // Any exception in parse, packet building or storage takes
                                        // the same failure path as a null result.
                                        sendChatMessage(chatMessageBean, 2, true);
                                    }
                                }

                                @Override
                                public void onFail(int errorCode) {
                                    // Upload failure runs sendChatMessage again with state 2,
                                    // which ends in onSendFail.
                                    sendChatMessage(chatMessageBean, 2, true);
                                }


                            });
                        }

                        break;
                    }
                }
            } catch (Exception e) {
                // Exceptions thrown while starting an upload are logged and reported as a failed
                // send for this message.
                ToonLog.log_e("database", "handleUpload is failed:" + e.getMessage());
                onSendFail(chatMessageBean.getTalker(), chatMessageBean.getMyFeedId(), chatMessageBean.getMsgId(), chatMessageBean.getChatType());
            }
        }
    }

    /**
     * The thumbnail URL is derived from the uploaded image URL by CommunicationUtils, and the big
     * image path is set to the converted file.
     */
    private void handleImgFile(final MessageImgInfo imgInfo, final String convertPath, String url) {
        if (imgInfo != null) {
            imgInfo.setBigImagePath(convertPath);
            imgInfo.setBigImageUrl(url);
            imgInfo.setThumbImageUrl(CommunicationUtils.getInstance().getImgThumbUrl(url));
        }
    }

    /**
     * The local path is written back with the value the caller read from the same info, together
     * with the remote URL.
     */
    private void handleVoiceFile(MessageVoiceInfo voiceInfo, String localPath, String url) {
        if (voiceInfo != null) {
            voiceInfo.setVoiceLocalPath(localPath);
            voiceInfo.setVoiceUrl(url);
        }
    }

    /**
     * Same as handleVoiceFile for video: local path written back and remote URL set.
     */
    private void handleVideoFile(MessageVideoInfo videoInfo, String videoLocalPath, String url) {
        if (videoInfo != null) {
            videoInfo.setVideoLocalPath(videoLocalPath);
            videoInfo.setVideoUrl(url);
        }
    }
    /**
     * contains() keeps a listener from being added twice, so each registered listener gets one
     * callback per event.
     */
    void registerImMsgListener(MsgListenerManager.OnCenterSendMsgListener msgListener) {
        if (imListenerList != null && !imListenerList.contains(msgListener)) {
            imListenerList.add(msgListener);
        }
    }

    /**
     * Removing a listener that is not registered changes nothing.
     */
    void removeImMsgListener(MsgListenerManager.OnCenterSendMsgListener msgListener) {
        if (imListenerList != null) {
            imListenerList.remove(msgListener);
        }
    }

    /**
     * Drops every listener; results that arrive later are still processed but nobody hears them.
     */
    void clearImMsgListener() {
        if (imListenerList != null) {
            imListenerList.clear();
        }
    }

}
