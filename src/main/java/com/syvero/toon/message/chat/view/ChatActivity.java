/*
 * The intent's values, read in initDataFromFront into mMyFeedId, mTalker, mChatType and mTitle,
 * are used by the header, the content view and every loader. initDataForActivity shows the newest
 * page and registers this screen as the listener for received and sent messages; onDestroy removes
 * it only if it was registered. Every outgoing message is built by newMessage and passes through
 * send, which hands it to MsgSendModel and shows it at once; the send callbacks then change its
 * state in MessageListHelper by msgId. Received messages are kept only when isOfThisChat accepts
 * them, and answers of the chooser screens come back through onActivityResult by the REQUEST_
 * codes.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.face.contract.IFaceProvider;
import com.syvero.toon.business.face.view.FaceDetailActivity;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.business.luckymoney.bean.TNPLuckyMoneyInput;
import com.syvero.toon.business.luckymoney.bean.TNPRedPacketParam;
import com.syvero.toon.business.luckymoney.configs.LuckyMoneyConfig;
import com.syvero.toon.business.luckymoney.mutual.OpenLuckyMoneyAssist;
import com.syvero.toon.business.luckymoney.view.LuckyMoneyStayOpenActivity;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.dao.entity.ChatMessageDao;
import com.syvero.toon.common.dao.entity.MessageImgInfo;
import com.syvero.toon.common.disposal.utils.jump.TNAAOpenActivity;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatMember;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.user.TNPUserCommonPosition;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.syvero.toon.common.utils.GetPhotoWay;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.MsgListenerManager;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.ChatMsgBodyBean;
import com.syvero.toon.message.chat.customviews.MessageListView;
import com.syvero.toon.message.chat.dao.ChatMsgDBMgr;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.chat.interfaces.MessageListViewCallback;
import com.syvero.toon.message.chat.itembean.ItemEmoji;
import com.syvero.toon.message.chat.itembean.ItemFunction;
import com.syvero.toon.message.chat.itembean.TagEmoji;
import com.syvero.toon.message.chat.itemholder.BaseHolder;
import com.syvero.toon.message.chat.itemholder.MessageDigestHolder;
import com.syvero.toon.message.chat.itemholder.MessagePicLeftHolder;
import com.syvero.toon.message.chat.itemholder.MessagePicRightHolder;
import com.syvero.toon.message.chat.itemholder.MessageRedPacketLeftHolder;
import com.syvero.toon.message.chat.itemholder.MessageRedPacketRightHolder;
import com.syvero.toon.message.chat.itemholder.MessageSystemHolder;
import com.syvero.toon.message.chat.itemholder.MessageTextHolder;
import com.syvero.toon.message.chat.itemholder.MessageVoiceHolder;
import com.syvero.toon.message.chat.model.ChatGroupModel;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;
import com.syvero.toon.message.chat.utils.DownloadEmojiUtil;
import com.syvero.toon.message.chat.utils.EmojiParser;
import com.syvero.toon.message.chat.utils.FunctionParser;
import com.syvero.toon.message.chat.utils.MessageListHelper;
import com.syvero.toon.message.dispatch.MsgSendModel;
import com.syvero.toon.message.dispatch.MsgServiceManager;
import com.syvero.toon.message.notification.provider.IRecentConversationProvider;
import com.syvero.toon.message.utils.MsgUtils;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.interfaces.ISettingProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The chat screen of one conversation, opened with "myFeedId" (the user's card), "talker" (the
 * friend's card, the group chat, the group of the dynamics or the notice session) and "chatType"
 * (52 single chat, 53 group chat, 50 group dynamics, 51 auto-reply session). It shows the
 * conversation's messages kept locally, newest at the bottom, older pages on pulling the list
 * down (asked of the server when not kept), the messages that arrive while it is open, and sends
 * text and pictures. Opening it, and each message heard while open, clears the conversation's
 * unread count. Its function panel (FunctionParser) sends a card, a common address or a red packet;
 * its emoji panel (EmojiParser) puts default emojis into the text, sends those of the user's packs
 * and leads to the face shop.
 */
public class ChatActivity extends BaseTitleActivity implements MessageListViewCallback<ChatMessageBean>,
        ChatActionListener, MsgListenerManager.OnCenterRecMsgListener, MsgListenerManager.OnCenterSendMsgListener {

    /**
     * Messages per page, both when read from the local store and when asked of the server.
     */
    private static final int PAGE_COUNT = 15;

    /**
     * Request codes of the screens started for a result; onActivityResult tells the answers apart
     * by them.
     */
    private static final int REQUEST_PICTURE = 101;

    private static final int REQUEST_OPERATE = 102;

    private static final int REQUEST_CARD = 103;

    private static final int REQUEST_INFORMATION = 104;

    private static final int REQUEST_ADDRESS = 105;

    private static final int REQUEST_RED_PACKET = 106;

    /**
     * The user's card in this chat; for a group chat it may be filled from the group when the
     * intent has none, and loadGroupChat may replace it.
     */
    private String mMyFeedId;

    /**
     * The talker as the messages of the conversation carry it (a group chat's with "gc_").
     */
    private String mTalker;

    /**
     * Defaults to 52, a single chat, when the intent has no chatType.
     */
    private int mChatType;

    private String mTitle;

    private MessageListView mListView;

    private MessageListHelper mListHelper;

    private EditText mInput;

    /**
     * At most one voice plays at a time: a new play releases the previous player.
     */
    private MediaPlayer mPlayer;

    /**
     * True only between the registration in initDataForActivity and the removal in onDestroy, so
     * the removal runs only for a listener that was registered.
     */
    private boolean mListening;

    private GridView mFunctionPanel;

    private View mEmojiPanel;

    private LinearLayout mEmojiTabs;

    /**
     * The pack whose emojis the grid shows; showEmojiTabs resets it to the default pack when it is
     * no longer among the packs listed.
     */
    private String mEmojiPackId = EmojiParser.DEFAULT_EMOJI_PACK_ID;

    /**
     * Backing list of mEmojiAdapter, refilled in place so the adapter keeps seeing the same list.
     */
    private final List<ItemEmoji> mEmojis = new ArrayList<>();

    private ArrayAdapter<ItemEmoji> mEmojiAdapter;

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        mMyFeedId = intent.getStringExtra("myFeedId");
        mChatType = intent.getIntExtra("chatType", 52);
        String talker = intent.getStringExtra("talker");
        // Only group chats rewrite the talker with rebuildId, so it matches the talker stored on
        // group messages; getGroupId turns it back into the bare group id.
        mTalker = mChatType == 53 ? MsgUtils.rebuildId(53, talker) : talker;
        if (mChatType == 53) {
            IGroupMemberProvider groupProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
            TNPFeedGroupChat groupChat = groupProvider == null ? null : groupProvider.getGroupChatDesById(getGroupId());
            if (groupChat != null) {
                mTitle = groupChat.getGroupName();
            }
            // The card is taken in order from the intent, then the provider's getMyFeedIdById,
            // then the group chat's own myFeedId.
            if (TextUtils.isEmpty(mMyFeedId) && groupProvider != null) {
                mMyFeedId = groupProvider.getMyFeedIdById(getGroupId());
            }
            if (TextUtils.isEmpty(mMyFeedId) && groupChat != null) {
                mMyFeedId = groupChat.getMyFeedId();
            }
        } else {
            // For the other chat types the title is the talker's feed title when the feed provider
            // has it; otherwise it stays null until initDataForActivity may fetch it, for single
            // chats only.
            TNPFeed feed = getFeed(mTalker);
            if (feed != null) {
                mTitle = feed.getTitle();
            }
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        // A null title shows as empty; initDataForActivity and loadGroupChat set it later when
        // they find one.
        builder.setTitle(mTitle == null ? "" : mTitle);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The settings button exists only for single and group chats; its answer comes back as
        // REQUEST_OPERATE.
        if (mChatType == 52 || mChatType == 53) {
            builder.setRightButton(R.string.chat_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
                    if (chatProvider != null) {
                        // Group chats are passed by their bare group id, single chats by the
                        // friend's card.
                        chatProvider.openChatOperate(ChatActivity.this, mChatType, mMyFeedId,
                                mChatType == 53 ? getGroupId() : mTalker, REQUEST_OPERATE);
                    }
                }
            });
        }
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_chat, null);
        mListView = (MessageListView) view.findViewById(R.id.lv_chat_messages);
        mListView.setMessageListViewCallback(this);
        // Normal transcript mode scrolls to new rows only when the list already shows its bottom.
        mListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        mListHelper = mListView.getMessageListHelper();
        mInput = (EditText) view.findViewById(R.id.et_chat_input);
        View inputBar = view.findViewById(R.id.layout_chat_input);
        // Group dynamics and notice sessions are read only.
        inputBar.setVisibility(mChatType == 52 || mChatType == 53 ? View.VISIBLE : View.GONE);
        mFunctionPanel = (GridView) view.findViewById(R.id.gv_chat_function);
        // Copied into one local list shared by the adapter and the click listener, so a position
        // maps to the same item in both.
        final List<ItemFunction> functions = new ArrayList<>(FunctionParser.getInstance().getFunctionData(false));
        mFunctionPanel.setAdapter(new ArrayAdapter<ItemFunction>(this, 0, functions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the row view when given one; each row is a plain TextView with the icon
                // drawn above the title.
                TextView item = convertView != null ? (TextView) convertView : new TextView(getContext());
                item.setGravity(android.view.Gravity.CENTER);
                item.setText(getItem(position).getFunctionTitle());
                item.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).getFunctionIcon(), 0, 0);
                return item;
            }
        });
        mFunctionPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                onFunction(functions.get(position));
            }
        });
        mEmojiPanel = view.findViewById(R.id.layout_chat_emoji);
        mEmojiTabs = (LinearLayout) view.findViewById(R.id.layout_chat_emoji_tabs);
        GridView emojiGrid = (GridView) view.findViewById(R.id.gv_chat_emoji);
        mEmojiAdapter = new ArrayAdapter<ItemEmoji>(this, 0, mEmojis) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                // Each cell is 40 dp high, turned into pixels by the screen density; at density
                // 2.0 that is 80 px.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Math.round(40 * getResources().getDisplayMetrics().density)));
                ItemEmoji emoji = getItem(position);
                // A resource id other than 0 marks a default emoji drawn from the app's resources;
                // a pack emoji has none and is loaded by its image URI.
                if (emoji.getEmojiResId() != 0) {
                    image.setTag(null);
                    image.setImageResource(emoji.getEmojiResId());
                } else {
                    ToonImageLoader.getInstance().displayImage(FaceDetailActivity.imageUri(emoji.getEmojiPackId(), null,
                            null, emoji.getEmojiIcon(), emoji.getEmojiIconUrl()), image);
                }
                return image;
            }
        };
        emojiGrid.setAdapter(mEmojiAdapter);
        emojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                onEmoji(mEmojis.get(position));
            }
        });
        return view;
    }

    @Override
    public void setViewListener() {
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        findViewById(R.id.iv_chat_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICTURE);
            }
        });
        findViewById(R.id.tv_chat_function).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmojiPanel.setVisibility(View.GONE);
                // The two panels exclude each other: opening one hides the other, and pressing the
                // same button again closes it.
                mFunctionPanel.setVisibility(mFunctionPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.tv_chat_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFunctionPanel.setVisibility(View.GONE);
                if (mEmojiPanel.getVisibility() == View.VISIBLE) {
                    mEmojiPanel.setVisibility(View.GONE);
                    return;
                }
                mEmojiPanel.setVisibility(View.VISIBLE);
                // The tabs show at once from what is stored; the download callback redraws them
                // only when packs changed, and does so through runOnUiThread.
                showEmojiTabs();
                // the user's packs kept on the server, fetched when none is stored here
                DownloadEmojiUtil.downloadEmoji(new DownloadEmojiUtil.OnDownloadCallBackListener() {
                    @Override
                    public void callBack(boolean isUpdate) {
                        if (isUpdate) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showEmojiTabs();
                                }
                            });
                        }
                    }
                });
            }
        });
        findViewById(R.id.tv_chat_face_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IFaceProvider faceProvider = PublicProviderUtils.getProvider(IFaceProvider.class);
                if (faceProvider != null) {
                    faceProvider.openFaceShopActivity(ChatActivity.this, mTitle);
                }
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Kept pages show at once, so the pull indicator is stopped right after; a page
                // asked of the server arrives later through onRecMessage.
                loadOlder();
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void initDataForActivity() {
        // Sequence id 0 reads the newest PAGE_COUNT messages, and addMessages scrolls to the last
        // of them.
        List<ChatMessageBean> page = loadPage(0);
        mListHelper.addMessages(page);
        // From here onRecMessage and the send callbacks are called; mListening records it for
        // onDestroy.
        MsgServiceManager.getInstance().registerIMMsgListener(this, this);
        mListening = true;
        clearUnread();
        // Group chats load their name and members; for other types nothing more runs unless the
        // title is missing.
        if (mChatType == 53) {
            loadGroupChat();
        } else if (TextUtils.isEmpty(mTitle) && mChatType == 52) {
            // Only a single chat without a title asks for the friend's feed; the answer sets the
            // header if it is still there, and a failure leaves the title empty.
            IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
            if (feedProvider != null) {
                feedProvider.obtainFeed(mTalker, new ModelListener<TNPFeed>() {
                    @Override
                    public void onSuccess(TNPFeed data) {
                        if (data != null && getHeader() != null) {
                            mTitle = data.getTitle();
                            getHeader().setTitle(mTitle);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mEmojiPanel != null && mEmojiPanel.getVisibility() == View.VISIBLE) {
            // a pack may have been downloaded or removed in the face shop
            showEmojiTabs();
        }
    }

    /**
     * Shows the tabs of the default, recommended and the user's packs, and the emojis of the chosen
     * one (the default when it is gone).
     */
    private void showEmojiTabs() {
        mEmojiTabs.removeAllViews();
        boolean chosenShown = false;
        List<TagEmoji> tags = EmojiParser.getInstance().getMyEmojiGroups();
        for (TagEmoji tag : tags) {
            chosenShown |= TextUtils.equals(tag.getTagPackId(), mEmojiPackId);
        }
        // With the chosen pack missing from the list, the default pack is chosen before the tabs
        // are drawn, so the highlight and the grid agree.
        if (!chosenShown) {
            mEmojiPackId = EmojiParser.DEFAULT_EMOJI_PACK_ID;
        }
        for (final TagEmoji tag : tags) {
            TextView tab = new TextView(this);
            tab.setText(tag.getPackName());
            // 10 dp of padding on each side, in pixels.
            int padding = Math.round(10 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            // The chosen tab gets a light grey background; the others are transparent (colour 0).
            tab.setBackgroundColor(TextUtils.equals(tag.getTagPackId(), mEmojiPackId) ? 0xFFDDDDDD : 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a tab redraws the whole tab row and refills the grid.
                    mEmojiPackId = tag.getTagPackId();
                    showEmojiTabs();
                }
            });
            mEmojiTabs.addView(tab);
        }
        mEmojis.clear();
        mEmojis.addAll(EmojiParser.getInstance().getEmojisByPackId(mEmojiPackId));
        mEmojiAdapter.notifyDataSetChanged();
    }

    /**
     * A default emoji goes into the text as its code; one of a pack is sent as it is.
     */
    private void onEmoji(ItemEmoji emoji) {
        if (emoji.getEmojiResId() != 0) {
            // Inserted at the cursor; a selection start of -1, no cursor, is taken as the start of
            // the text.
            mInput.getText().insert(Math.max(mInput.getSelectionStart(), 0), emoji.getEmojiDesc());
            return;
        }
        // Message type 12 carries a pack emoji: its description and the gif URL, or the icon URL
        // when there is no gif.
        ChatMessageBean bean = newMessage(12);
        ChatMsgBodyBean body = new ChatMsgBodyBean();
        body.setDesc(emoji.getEmojiDesc());
        body.setUrl(!TextUtils.isEmpty(emoji.getEmojiGifUrl()) ? emoji.getEmojiGifUrl() : emoji.getEmojiIconUrl());
        bean.setBody(body);
        send(bean);
    }

    /**
     * 名片, 常用信息 and 常用地址 open their choice, whose answer is sent; 红包 opens the send screen of a
     * single or group packet. 位置 has nothing behind it here.
     */
    private void onFunction(ItemFunction function) {
        ISettingProvider settingProvider = PublicProviderUtils.getProvider(ISettingProvider.class);
        // The action is chosen by the title text of the function, so each case must match the
        // titles FunctionParser gives.
        switch (function.getFunctionTitle()) {
            case "名片":
                // The chosen card comes back as REQUEST_CARD and is sent as a type 4 digest.
                TNAAOpenActivity.getInstance().enterChooseSendCard(this, REQUEST_CARD);
                break;
            case "常用信息":
                if (settingProvider != null) {
                    settingProvider.openCommonInformation(this, 0, REQUEST_INFORMATION);
                }
                break;
            case "常用地址":
                if (settingProvider != null) {
                    // The chosen address comes back under SettingConfigs.BACK_LOCATION and is sent
                    // as a type 5 digest.
                    settingProvider.openCommonLocation(this, "", String.valueOf(SettingConfigs.TALK_ENTER), 0, REQUEST_ADDRESS);
                }
                break;
            case "红包": {
                TNPRedPacketParam param = new TNPRedPacketParam();
                // Packet type "2" for a group chat, "1" otherwise; a group packet goes to the bare
                // group id and also carries the member count.
                param.setPacketType(mChatType == 53 ? "2" : "1");
                param.setFeedId(mMyFeedId);
                TNPFeed myFeed = getFeed(mMyFeedId);
                param.setFeedTitle(myFeed == null ? "" : myFeed.getTitle());
                param.setToFeedId(mChatType == 53 ? getGroupId() : mTalker);
                IGroupMemberProvider groupProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
                if (mChatType == 53 && groupProvider != null) {
                    // The count is the size of the provider's member list for the group.
                    param.setGroupMemberNum(String.valueOf(groupProvider.getGroupChatMemberList(getGroupId()).size()));
                }
                OpenLuckyMoneyAssist.getInstance().openLuckyMoneySendRedPacketActivity(this, param, REQUEST_RED_PACKET);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends a message of that type whose body has that title and description.
     */
    private void sendDigest(int msgType, String title, String desc, String url) {
        ChatMessageBean bean = newMessage(msgType);
        ChatMsgBodyBean body = new ChatMsgBodyBean();
        body.setTitle(title);
        body.setDesc(desc);
        // The url field carries whatever reference the caller passes: the card's feed id for a
        // card, the coordinate text for an address.
        body.setUrl(url);
        bean.setBody(body);
        send(bean);
    }

    /**
     * Shows the group chat's name (asking the server when not kept) and syncs its members.
     */
    private void loadGroupChat() {
        final ChatGroupModel groupModel = new ChatGroupModel();
        // On success both the header title and mMyFeedId change, the card becoming what
        // updateMyFeedId returns; a failure keeps both.
        groupModel.getChatGroup(getGroupId(), new ModelListener<TNPFeedGroupChat>() {
            @Override
            public void onSuccess(TNPFeedGroupChat data) {
                if (data != null && getHeader() != null) {
                    mTitle = data.getGroupName();
                    getHeader().setTitle(mTitle);
                    mMyFeedId = groupModel.updateMyFeedId(mMyFeedId, getGroupId(), data);
                }
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
        // Members are synced on an IO thread and the message rows redrawn on the main thread
        // afterwards; an error is ignored.
        groupModel.updateGroupMembers(getGroupId(), mMyFeedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPFeedGroupChatMember>>() {
                    @Override
                    public void call(List<TNPFeedGroupChatMember> members) {
                        mListHelper.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private String getGroupId() {
        // Undoes the rebuildId of initDataFromFront, giving the bare group id the group providers
        // and the settings screen take.
        return MsgUtils.rebuildChatId(mTalker);
    }

    private TNPFeed getFeed(String feedId) {
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        // Null for an empty id or without the feed provider.
        return feedProvider == null || TextUtils.isEmpty(feedId) ? null : feedProvider.getFeedById(feedId);
    }

    /**
     * @return the page of the PAGE_COUNT messages kept before seqId (the newest for 0), oldest
     * first
     */
    private List<ChatMessageBean> loadPage(long seqId) {
        List<ChatMessageBean> page = null;
        switch (mChatType) {
            // Single chats read through the chat provider by talker and the user's card; group
            // chats and dynamics by talker alone (null card); notice sessions read the rebot table
            // directly with both.
            case 52: {
                IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
                if (chatProvider != null) {
                    page = chatProvider.getSingleChatMessageList(mTalker, mMyFeedId, seqId, PAGE_COUNT);
                }
                break;
            }
            case 53:
            case 50:
                page = new ChatGroupModel().getChatMsgList(mTalker, null, seqId, PAGE_COUNT);
                break;
            case 51:
                page = ChatMsgDBMgr.getmInstance().getChatMsgList(mTalker, mMyFeedId, seqId, ChatMessageDao.TABLE_REBOT, PAGE_COUNT);
                break;
            default:
                break;
        }
        // Never null, so callers can test isEmpty without a null check.
        return page == null ? new ArrayList<ChatMessageBean>() : page;
    }

    /**
     * Puts the page before the oldest message shown on top; when none is kept, asks the server
     * for it (it comes back as received messages).
     */
    private void loadOlder() {
        long firstSeqId = mListHelper.getFirstSeqId();
        // At 0 nothing shown has a sequence id and at 1 nothing lies before it; otherwise, with 40
        // as the oldest shown, kept messages before 40 are read and, if none, the server is asked
        // from 39.
        if (firstSeqId <= 1) {
            return;
        }
        List<ChatMessageBean> older = loadPage(firstSeqId);
        if (!older.isEmpty()) {
            mListHelper.addHistory(older);
        } else if (mChatType == 52 || mChatType == 53) {
            // Only single and group chats ask the server; the answer is not awaited here.
            MsgServiceManager.getInstance().getOffLineMsg(mMyFeedId, mTalker, (int) (firstSeqId - 1), mChatType, PAGE_COUNT);
        }
    }

    /**
     * Clears the conversation's unread count and marks its messages read.
     */
    private void clearUnread() {
        IRecentConversationProvider conversationProvider = PublicProviderUtils.getProvider(IRecentConversationProvider.class);
        if (conversationProvider != null) {
            conversationProvider.clearUnReadMessageCount(mTalker, mMyFeedId, mChatType);
        }
        // Without a table for this chat type only the unread count is cleared.
        String tableName = new ChatGroupModel().getTableNameByChatType(mChatType);
        if (tableName != null) {
            // Only single chats narrow the read marking by the user's card; other chat types pass
            // an empty card.
            ChatMsgDBMgr.getmInstance().updateMsgRead(mTalker, mChatType == 52 ? mMyFeedId : "", tableName);
        }
    }

    /**
     * @return whether the message belongs to this conversation
     */
    private boolean isOfThisChat(ChatMessageBean bean) {
        if (bean == null || bean.getChatType() != mChatType || !TextUtils.equals(bean.getTalker(), mTalker)) {
            return false;
        }
        // Single chats also need the user's card to match, unless the message carries none, so a
        // friend's message to another card of the user is skipped; other types match on type and
        // talker alone.
        return mChatType != 52 || TextUtils.isEmpty(bean.getMyFeedId()) || TextUtils.equals(bean.getMyFeedId(), mMyFeedId);
    }

    private void sendText() {
        String text = mInput.getText().toString();
        // Whitespace-only text is not sent; other text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        ChatMessageBean bean = newMessage(1);
        ChatMsgBodyBean body = new ChatMsgBodyBean();
        body.setText(text);
        bean.setBody(body);
        // The box is cleared before sending, so a failed send leaves nothing to retype there; the
        // failed row can be resent instead.
        mInput.setText("");
        send(bean);
    }

    private void sendPicture(String path) {
        ChatMessageBean bean = newMessage(3);
        MessageImgInfo image = new MessageImgInfo();
        image.setImagePath(path);
        // The copied file serves as both the picture and its thumbnail.
        image.setThumbImagePath(path);
        bean.setImage(image);
        send(bean);
    }

    /**
     * @return a message of the user's of that type to this conversation, being sent
     */
    private ChatMessageBean newMessage(int msgType) {
        ChatMessageBean bean = new ChatMessageBean();
        bean.setMsgId(MsgUtils.generateMsgId());
        bean.setChatType(mChatType);
        bean.setMsgType(msgType);
        bean.setTalker(mTalker);
        bean.setFeedId(mMyFeedId);
        bean.setMyFeedId(mMyFeedId);
        bean.setIsMySend(1);
        bean.setStatus(3);
        // createTime is in seconds since the epoch.
        bean.setCreateTime(System.currentTimeMillis() / 1000);
        TNPFeed myFeed = getFeed(mMyFeedId);
        bean.setSenderName(myFeed == null ? "" : myFeed.getTitle());
        String userId = null;
        IRecentConversationProvider conversationProvider = PublicProviderUtils.getProvider(IRecentConversationProvider.class);
        // For a single chat the topic uses the user id the provider ties to this pair of cards;
        // when it has none, and in every other chat, the logged-in user's id is used.
        if (conversationProvider != null && mChatType == 52) {
            userId = conversationProvider.getUserIdByFeedId(mMyFeedId, mTalker);
        }
        if (TextUtils.isEmpty(userId)) {
            userId = SharedPreferencesUtil.getInstance().getUserId();
        }
        bean.setTopicId(MsgUtils.rebuildId(mChatType, userId));
        return bean;
    }

    private void send(ChatMessageBean bean) {
        MsgSendModel.getInstance().sendMessage(bean);
        // The message is shown at once with status 3; onSendSuccess and onSendFail later find it
        // by its msgId.
        mListHelper.addMessage(bean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The picked content is copied into the cache first, so the message refers to a file
            // path rather than a content URI; a null path sends nothing.
            String path = GetPhotoWay.getInstance().copyToCache(this, data.getData(), "chat_");
            if (path != null) {
                sendPicture(path);
            }
        } else if (requestCode == REQUEST_CARD && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra("feed") != null) {
            TNPFeed card = (TNPFeed) data.getSerializableExtra("feed");
            // The card goes out as type 4 with its title, subtitle and feed id.
            sendDigest(4, card.getTitle(), card.getSubtitle(), card.getFeedId());
        } else if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra(SettingConfigs.BACK_LOCATION) != null) {
            TNPUserCommonPosition position = (TNPUserCommonPosition) data.getSerializableExtra(SettingConfigs.BACK_LOCATION);
            // The address goes out as type 5 with its name, detail and coordinate text.
            sendDigest(5, position.getName(), position.getLocationDetail(), position.getLocationCoordinate());
        } else if (requestCode == REQUEST_RED_PACKET && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra(LuckyMoneyConfig.LUCKY_MONEY_RESULT_PACKET_PARAMS) != null) {
            TNPRedPacketParam param = (TNPRedPacketParam) data.getSerializableExtra(LuckyMoneyConfig.LUCKY_MONEY_RESULT_PACKET_PARAMS);
            ChatMessageBean bean = newMessage(16);
            ChatMsgBodyBean body = new ChatMsgBodyBean();
            // An empty remark falls back to a default text; the packet id travels in the body's
            // url, where onGotoRedPkg reads it.
            body.setTitle(TextUtils.isEmpty(param.getRemark()) ? getString(R.string.chat_red_packet_default_remark) : param.getRemark());
            body.setSubTitle(getString(R.string.chat_red_packet_open));
            body.setUrl(param.getRedPacketId());
            bean.setBody(body);
            send(bean);
        } else if (requestCode == REQUEST_OPERATE && resultCode == Activity.RESULT_OK) {
            // The group chat was quit.
            finish();
        } else if (requestCode == REQUEST_OPERATE && resultCode == Activity.RESULT_FIRST_USER) {
            // The messages were cleared.
            mListHelper.getListData().clear();
            // getListData returns the helper's own list, so clearing it empties the rows, which
            // are then redrawn.
            mListHelper.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (mListening) {
            MsgServiceManager.getInstance().removeIMMsgListener(this, this);
            mListening = false;
        }
        if (mPlayer != null) {
            // Released so the voice stops and its resources go with the screen.
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    // ---- MessageListViewCallback

    @Override
    public boolean checkItemIsShowRight(ChatMessageBean bean) {
        // The user's own messages (isMySend 1) are drawn on the right.
        return bean.getIsMySend() == 1;
    }

    @Override
    public BaseHolder<ChatMessageBean> newHolder(Activity activity, int chatType, int msgType, boolean isRight, int operateStatus, ViewGroup parent) {
        // System rows are chosen first; types 1, 2, 3 and 16 have their own rows, and every other
        // type, such as 4, 5, 12 or 15, falls to the digest row.
        if (operateStatus == 1 || msgType == 7) {
            return new MessageSystemHolder(activity, chatType, this);
        }
        switch (msgType) {
            case 1:
                return new MessageTextHolder(activity, chatType, this, isRight);
            case 2:
                return new MessageVoiceHolder(activity, chatType, this, isRight);
            case 3:
                return isRight ? new MessagePicRightHolder(activity, chatType, this) : new MessagePicLeftHolder(activity, chatType, this);
            case 16:
                return isRight ? new MessageRedPacketRightHolder(activity, chatType, this) : new MessageRedPacketLeftHolder(activity, chatType, this);
            default:
                return new MessageDigestHolder(activity, chatType, this, isRight);
        }
    }

    // ---- ChatActionListener

    @Override
    public void onClickToBigImgListener(ChatMessageBean bean) {
        if (bean == null || bean.getImage() == null) {
            return;
        }
        MessageImgInfo image = bean.getImage();
        // A local big picture is preferred, then the local picture; when that file is gone the big
        // picture's URL is used, and with none of these nothing opens.
        String path = !TextUtils.isEmpty(image.getBigImagePath()) ? image.getBigImagePath() : image.getImagePath();
        Uri uri = !TextUtils.isEmpty(path) && new File(path).exists() ? Uri.fromFile(new File(path))
                : !TextUtils.isEmpty(image.getBigImageUrl()) ? Uri.parse(image.getBigImageUrl()) : null;
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            // Started only when some app can view images, so no ActivityNotFoundException is
            // thrown.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onGotoRedPkg(ChatMessageBean bean) {
        if (bean == null || bean.getBody() == null || TextUtils.isEmpty(bean.getBody().getUrl())) {
            return;
        }
        TNPLuckyMoneyInput input = new TNPLuckyMoneyInput();
        input.setRedPacketId(bean.getBody().getUrl());
        input.setRemark(bean.getBody().getTitle());
        // The body's title serves as both the remark and the subtitle.
        input.setSubTitlt(bean.getBody().getTitle());
        input.setRecvType(mChatType == 53 ? "2" : "1");
        // The sender is the user's card for own packets, otherwise the message's feed id; the
        // operator is the user's card in every case.
        input.setFromFeedId(bean.getIsMySend() == 1 ? mMyFeedId : bean.getFeedId());
        input.setFromTitle(bean.getSenderName());
        input.setOperatorFeedId(mMyFeedId);
        TNPFeed myFeed = getFeed(mMyFeedId);
        input.setOperatorTitle(myFeed == null ? "" : myFeed.getTitle());
        // one's own single packet is for the friend: it can only be looked at
        input.setLookLucky(bean.getIsMySend() == 1 && mChatType != 53);
        startActivity(new Intent(this, LuckyMoneyStayOpenActivity.class).putExtra(LuckyMoneyConfig.INTENT_LUCKYMONEYINPUT, input));
    }

    @Override
    public void onOpenFile(ChatMessageBean bean) {
        IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
        if (chatProvider != null && bean != null && bean.getFile() != null) {
            chatProvider.openFilePreview(this, bean.getFile());
        }
    }

    @Override
    public void onPlayVoice(ChatMessageBean bean) {
        if (bean == null || bean.getVoice() == null) {
            return;
        }
        String source = !TextUtils.isEmpty(bean.getVoice().getVoiceLocalPath()) ? bean.getVoice().getVoiceLocalPath()
                : bean.getVoice().getVoiceUrl();
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // Any earlier player is released first, stopping its sound.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            // A local path is preferred over the URL; if setDataSource throws, the same failure
            // toast shows as for a playback error.
            mPlayer.setDataSource(source);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ToastUtil.showTextViewPrompt(getString(R.string.chat_voice_play_fail));
                    // Returning true marks the error handled, so MediaPlayer calls no completion
                    // listener after it.
                    return true;
                }
            });
            // Preparing is asynchronous; playback starts in onPrepared.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            ToastUtil.showTextViewPrompt(getString(R.string.chat_voice_play_fail));
        }
    }

    @Override
    public void onClickAvatar(ChatMessageBean bean) {
        IFrameProvider frameProvider = PublicProviderUtils.getProvider(IFrameProvider.class);
        if (frameProvider == null || bean == null) {
            return;
        }
        // Own messages open the user's card; others open the sender's feed id, and an empty one
        // opens nothing.
        String feedId = bean.getIsMySend() == 1 ? mMyFeedId : bean.getFeedId();
        if (!TextUtils.isEmpty(feedId)) {
            frameProvider.openFrame(this, feedId, null, null);
        }
    }

    @Override
    public void onResendMessage(ChatMessageBean bean) {
        // Only failed messages (status 2) can be resent.
        if (bean == null || bean.getStatus() != 2) {
            return;
        }
        // The failed row leaves the list and a new message with a fresh msgId, time and status
        // takes its place at the bottom, carrying the same content.
        mListHelper.removeMessage(bean.getMsgId());
        ChatMessageBean again = newMessage(bean.getMsgType());
        again.setBody(bean.getBody());
        again.setImage(bean.getImage());
        again.setVoice(bean.getVoice());
        again.setVideo(bean.getVideo());
        again.setFile(bean.getFile());
        send(again);
    }

    @Override
    public void onLongClickMessage(ChatMessageBean bean) {
        // Only text messages that have text can be copied.
        if (bean == null || bean.getMsgType() != 1 || bean.getBody() == null || bean.getBody().getText() == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("chat", bean.getBody().getText()));
            ToastUtil.showTextViewPrompt(getString(R.string.chat_copied));
        }
    }

    // ---- messages heard

    @Override
    public void onRecMessage(ChatMessageBean bean) {
        if (isOfThisChat(bean)) {
            // Each message heard for this chat clears the unread count again, since the user is
            // looking at it.
            mListHelper.addMessage(bean);
            clearUnread();
        }
    }

    @Override
    public void onRecMessage(List<ChatMessageBean> beans) {
        if (beans == null) {
            return;
        }
        List<ChatMessageBean> ours = new ArrayList<>();
        for (ChatMessageBean bean : beans) {
            if (isOfThisChat(bean)) {
                ours.add(bean);
            }
        }
        if (ours.isEmpty()) {
            return;
        }
        // Messages with a sequence id below the oldest shown one go on top, the rest at the
        // bottom, including those without a sequence id or when nothing shown has one; with 40 the
        // oldest shown, 25 to 39 go on top and 41 at the bottom.
        long firstSeqId = mListHelper.getFirstSeqId();
        List<ChatMessageBean> older = new ArrayList<>();
        List<ChatMessageBean> newer = new ArrayList<>();
        for (ChatMessageBean bean : ours) {
            if (firstSeqId > 0 && bean.getSeqId() > 0 && bean.getSeqId() < firstSeqId) {
                older.add(bean);
            } else {
                newer.add(bean);
            }
        }
        // addHistory keeps the rows in view where they were and addMessages scrolls to the bottom;
        // ids already shown are skipped on top and replaced at the bottom.
        mListHelper.addHistory(older);
        mListHelper.addMessages(newer);
        clearUnread();
    }

    @Override
    public void onSendSuccess(String msgId, int chatType, long seqId) {
        // Status 1 is sent; the server's sequence id is stored when above 0, so later paging can
        // start from it.
        mListHelper.updateStatus(msgId, 1, seqId);
    }

    @Override
    public void onSendFail(String msgId, int chatType) {
        // Status 2 is failed; sequence id 0 leaves the message's own one unchanged.
        mListHelper.updateStatus(msgId, 2, 0);
    }

    @Override
    public void onSendProgress(String msgId, int chatType, int percent) {
        ChatMessageBean bean = mListHelper.getMessage(msgId);
        if (bean != null && bean.getImage() != null) {
            // The send percentage is kept in the image's size field and the rows redrawn; messages
            // without an image are ignored.
            bean.getImage().setImageSize(percent);
            mListHelper.notifyDataSetChanged();
        }
    }
}
