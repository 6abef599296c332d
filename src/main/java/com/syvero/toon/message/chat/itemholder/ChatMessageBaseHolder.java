package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The row of one chat message: the time above it when shown, the sender's avatar (and name in a
 * group chat) beside it, the send state of a message of the user's, and the message's own view,
 * made by the subclass. setItemType says the side: 0 right (the user's), 1 left (another's), 2
 * in the middle without avatar (a system line).
 */
public abstract class ChatMessageBaseHolder extends BaseHolder<ChatMessageBean> {

    /**
     * How chat pictures are loaded: a grey box while loading and when there is none.
     */
    public static final ToonDisplayImageConfig PIC_OPTIONS = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.chat_pic_loading)
            .showImageForEmptyUri(R.drawable.chat_pic_loading)
            .showImageOnFail(R.drawable.chat_pic_loading)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    protected Activity mContext;

    protected int mListType;

    protected ChatActionListener mChatActionListener;

    protected ChatMessageBean mChatMessageBean;

    private TextView mTimeView;

    private ImageView mAvatarView;

    private TextView mNameView;

    private View mSendingView;

    private View mFailView;

    /**
     * The side given by a holder that serves both (true for the user's, on the right); set before
     * setItemType and setItemView are asked.
     */
    protected boolean mIsRight;

    public ChatMessageBaseHolder(Activity context, int listType, ChatActionListener chatActionListener) {
        this(context, listType, chatActionListener, false);
    }

    protected ChatMessageBaseHolder(Activity context, int listType, ChatActionListener chatActionListener, boolean isRight) {
        mIsRight = isRight;
        mContext = context;
        mListType = listType;
        mChatActionListener = chatActionListener;
        int side = setItemType();
        int layout = side == 0 ? R.layout.item_chat_base_right
                : side == 1 ? R.layout.item_chat_base_left : R.layout.item_chat_base_center;
        mHoldView = View.inflate(context, layout, null);
        mTimeView = (TextView) mHoldView.findViewById(R.id.tv_chat_time);
        mAvatarView = (ImageView) mHoldView.findViewById(R.id.iv_chat_avatar);
        mNameView = (TextView) mHoldView.findViewById(R.id.tv_chat_name);
        mSendingView = mHoldView.findViewById(R.id.pb_chat_sending);
        mFailView = mHoldView.findViewById(R.id.iv_chat_fail);
        FrameLayout content = (FrameLayout) mHoldView.findViewById(R.id.fl_chat_content);
        content.addView(setItemView(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mAvatarView != null) {
            mAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChatActionListener != null && mChatMessageBean != null) {
                        mChatActionListener.onClickAvatar(mChatMessageBean);
                    }
                }
            });
        }
        if (mFailView != null) {
            mFailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChatActionListener != null && mChatMessageBean != null) {
                        mChatActionListener.onResendMessage(mChatMessageBean);
                    }
                }
            });
        }
        setItemViewListener();
    }

    /**
     * @return the message's own view, put beside the avatar
     */
    protected abstract View setItemView(Context context);

    /**
     * @return 0 for a row on the right, 1 on the left, 2 in the middle
     */
    protected abstract int setItemType();

    /**
     * Shows the message (also in mChatMessageBean) in the message's own view.
     */
    protected abstract void showChatMessageView(ChatMessageBean bean);

    /**
     * Sets the listeners of the message's own view, once.
     */
    protected abstract void setItemViewListener();

    /**
     * Makes a long press on the view offer what can be done with the message bound then.
     */
    protected void setItemViewLongClick(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mChatActionListener != null && mChatMessageBean != null) {
                    mChatActionListener.onLongClickMessage(mChatMessageBean);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setData(ChatMessageBean data) {
        mChatMessageBean = data;
        if (mAvatarView != null) {
            String feedId = data.getIsMySend() == 1 && !TextUtils.isEmpty(data.getMyFeedId()) ? data.getMyFeedId() : data.getFeedId();
            TNPFeed feed = null;
            IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
            if (feedProvider != null && !TextUtils.isEmpty(feedId)) {
                feed = feedProvider.getFeedById(feedId);
            }
            AvatarUtils.showAvatar(mContext, feedId, null, feed == null ? null : feed.getAvatarId(), mAvatarView);
            if (mNameView != null) {
                String name = data.getSenderName();
                if (TextUtils.isEmpty(name) && feed != null) {
                    name = feed.getTitle();
                }
                boolean showName = data.getChatType() == 53 && !TextUtils.isEmpty(name);
                mNameView.setVisibility(showName ? View.VISIBLE : View.GONE);
                mNameView.setText(name);
            }
        }
        if (mSendingView != null) {
            mSendingView.setVisibility(data.getStatus() == 3 ? View.VISIBLE : View.GONE);
        }
        if (mFailView != null) {
            mFailView.setVisibility(data.getStatus() == 2 ? View.VISIBLE : View.GONE);
        }
        showChatMessageView(data);
    }

    @Override
    public void setIsShowView(boolean isShowTime, boolean isChoose) {
        if (isShowTime && mChatMessageBean != null && mChatMessageBean.getCreateTime() > 0) {
            mTimeView.setVisibility(View.VISIBLE);
            mTimeView.setText(formatTime(mChatMessageBean.getCreateTime()));
        } else {
            mTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * @param seconds the time of a message, in seconds
     * @return "HH:mm" for today, else "MM-dd HH:mm"
     */
    static String formatTime(long seconds) {
        Date date = new Date(seconds * 1000L);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
