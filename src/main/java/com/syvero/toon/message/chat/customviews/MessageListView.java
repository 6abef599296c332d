/*
 * Pull-to-refresh chat list that turns each ChatMessageBean into a row. The constructor builds the
 * inner MessageListAdapter, hands it to a MessageListHelper and keeps the list the helper returns;
 * the adapter, getRowView and isShowTime all read that list. getChatItemType maps a message to a
 * view type used both for recycling and by the holder. getRowView creates holders through the
 * MessageListViewCallback, which needs an Activity context and must be set before rows bind.
 * isShowTime decides per row whether the timestamp is drawn.
 */
package com.syvero.toon.message.chat.customviews;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.pulltorefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.interfaces.MessageListViewCallback;
import com.syvero.toon.message.chat.itemholder.BaseHolder;
import com.syvero.toon.message.chat.itemholder.ChatMessageBaseHolder;
import com.syvero.toon.message.chat.utils.MessageListHelper;
import com.syvero.toon.message.operate.provider.IChatOperateProvider;

import java.util.List;

public class MessageListView extends PullToRefreshListView {

    /**
     * Creates row holders and tells whether a message sits on the right; while it is null, every
     * row renders as a blank view.
     */
    private MessageListViewCallback<ChatMessageBean> mMessageListViewCallback;
    private MessageListHelper mMessageListHelper;
    private List<ChatMessageBean> mMsgs;
    /**
     * Passed to each holder together with the time flag on bind, so a change affects rows only as
     * they are bound again.
     */
    private boolean isChoose = false;

    public MessageListView(Context context) {
        this(context, null);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.getDefault());
    }

    public MessageListView(Context context, AttributeSet attrs, Mode mode) {
        this(context, attrs, mode, AnimationStyle.getDefault());
    }

    public MessageListView(Context context, AttributeSet attrs, Mode mode, AnimationStyle animStyle) {
        super(context, attrs, mode, animStyle);
        MessageListAdapter myListAdapter = new MessageListAdapter();
        mMessageListHelper = new MessageListHelper(this, myListAdapter);
        // Rows are read from the list held here since construction: the adapter counts it and
        // isShowTime compares neighbours in it.
        mMsgs = mMessageListHelper.getListData();
        setAdapter(myListAdapter);
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    /**
     * Builds or reuses a row. A recycled view is kept only when its holder's type equals the
     * message's type; otherwise it is dropped and a fresh holder is built. For example, a text row
     * from my side (type 1) is never reused for a received one (type 0).
     */
    private View getRowView(int position, View convertView, ViewGroup parent) {
        View holdView;
        ChatMessageBean bean = mMsgs.get(position);
        // A null callback or a null message yields the recycled view or an empty placeholder
        // instead of failing.
        if (mMessageListViewCallback == null || bean == null) {
            return (null != convertView) ? convertView : new View(getContext());
        }
        boolean isRight = mMessageListViewCallback.checkItemIsShowRight(bean);

        int desiredType = getChatItemType(bean);
        int currentType
                = ((null != convertView) && (null != convertView.getTag()))
                ? ((BaseHolder) convertView.getTag()).mCurrentHolderType : -1;

        if (desiredType != currentType) {
            convertView = null;
        }

        BaseHolder<ChatMessageBean> holder = null;
        if (null == convertView) {
            // Holders are created from an Activity and any other context throws, so this view must
            // live in an Activity.
            if (getContext() instanceof Activity) {
                holder = mMessageListViewCallback.newHolder((Activity) getContext(), bean.getChatType(), bean.getMsgType(), isRight, bean.getOperateStatus(), parent);
            } else {
                throw new RuntimeException("current context must instanceof activity !");
            }
        } else if (null != convertView.getTag()) {
            holder = (ChatMessageBaseHolder) convertView.getTag();
        }

        if (null != holder) {
            holder.setData(bean);
            holder.setIsShowView(isShowTime(position), isChoose);
            holdView = holder.getHoldView(desiredType);
        } else {
            holdView = new View(getContext());
        }
        return holdView;

    }

    /**
     * The first row always shows the time. For any later row, the difference of creation times is
     * divided by 600 with integer division, and the time shows when the quotient is at least 1.
     * Times 1000 and 1700 give 700/600 = 1, so the time shows; 1000 and 1500 give 0, so it is
     * hidden. A zero time on either message, or a message older than its predecessor, also hides
     * it.
     */
    private boolean isShowTime(int curPosition) {
        boolean showtime = true;
        long timeOut = 10 * 60;
        ChatMessageBean entity = mMsgs.get(curPosition);
        if (curPosition > 0) {
            ChatMessageBean entity_pre = mMsgs.get(curPosition - 1);
            if (entity.getCreateTime() != 0 && entity_pre.getCreateTime() != 0) {
                long time_cha = 0;
                try {
                    time_cha = (entity.getCreateTime() - entity_pre.getCreateTime()) / timeOut;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showtime = time_cha >= 1;
            } else {
                showtime = false;
            }
        }
        return showtime;
    }

    public void setMessageListViewCallback(MessageListViewCallback<ChatMessageBean> messageListViewCallback) {
        mMessageListViewCallback = messageListViewCallback;
    }

    public MessageListHelper getMessageListHelper() {
        return mMessageListHelper;
    }

    public class MessageListAdapter extends BaseAdapter implements AbsListView.RecyclerListener {

        @Override
        public int getCount() {
            return mMsgs.size();
        }

        @Override
        public Object getItem(int position) {
            return mMsgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must stay above 28, the largest value getChatItemType returns. Its -1 for null or
            // unlisted messages is the type ListView leaves out of recycling.
            return 29;
        }

        // 返回当前行数使用的视图类型.最好从0开始编号

        @Override
        public int getItemViewType(int position) {
            ChatMessageBean bean = (ChatMessageBean) this.getItem(position);
            return getChatItemType(bean);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getRowView(position, convertView, parent);
        }

        @Override
        public void onMovedToScrapHeap(View view) {

        }
    }

    /**
     * A withdrawn message (operate status 1) takes type 12 before its message type is looked at;
     * message type 7 takes 12 as well. Most other listed message types map to a pair, using the
     * higher number when the message is my own. Unlisted message types give -1.
     */
    private int getChatItemType(ChatMessageBean bean) {

        if (bean == null) {
            return -1;
        }
        int type = -1;
        // Side effect: the withdrawn notice text is written onto the bean every time the type is
        // asked for, which happens from both getItemViewType and getRowView.
        if (bean.getOperateStatus() == 1) {
            //撤回消息
            if (bean.getIsMySend() == 1) {
                bean.setSysMsgDes(String.format(getContext().getResources().getString(R.string.chat_revoke_message), "你"));
            } else {
                // For others' messages the operator name comes from the provider, looked up with
                // reason 62 when the chat type is 52 and 63 otherwise. An empty name falls back to
                // the generic counterpart wording, and with no provider the text stays unset.
                IChatOperateProvider iChatOperateProvider = PublicProviderUtils.getProvider(IChatOperateProvider.class);
                if (iChatOperateProvider != null) {
                    int oprReason = bean.getChatType() == 52 ? 62 : 63;
                    String operatorNameByMsgId = iChatOperateProvider.getOperatorNameByMsgId(oprReason, bean.getMsgId());
                    if (TextUtils.isEmpty(operatorNameByMsgId)) {
                        operatorNameByMsgId = "对方";
                    }
                    bean.setSysMsgDes(String.format(getContext().getResources().getString(R.string.chat_revoke_message), operatorNameByMsgId));
                }
            }
            return 12;
        }
        if (bean != null) {
            int msgType = bean.getMsgType();
            switch (msgType) {
                case -30000:
                    type = 24;
                    break;
                case 1:
                    type = bean.getIsMySend() == 1 ? 1 : 0;
                    break;
                case 2:
                    type = bean.getIsMySend() == 1 ? 3 : 2;
                    break;
                case 3:
                    type = bean.getIsMySend() == 1 ? 5 : 4;
                    break;
                case 4:
                    type = bean.getIsMySend() == 1 ? 7 : 6;
                    break;
                case 5:
                    type = bean.getIsMySend() == 1 ? 11 : 10;
                    break;
                case 6:
                    type = bean.getIsMySend() == 1 ? 22 : 21;
                    break;
                case 7:
                    type = 12;
                    break;
                case 8:
                    type = bean.getIsMySend() == 1 ? 9 : 8;
                    break;
                case 10:
                    type = bean.getIsMySend() == 1 ? 14 : 13;
                    break;
                case 11:
                    type = bean.getIsMySend() == 1 ? 18 : 17;
                    break;
                case 12:
                    type = bean.getIsMySend() == 1 ? 16 : 15;
                    break;
                case 14:
                    type = bean.getIsMySend() == 1 ? 26 : 25;
                    break;
                case 15:
                    type = bean.getIsMySend() == 1 ? 20 : 19;
                    break;
                case 16:
                    type = bean.getIsMySend() == 1 ? 28 : 27;
                    break;
            }
        }
        return type;
    }
}
