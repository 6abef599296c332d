package com.syvero.toon.message.chat.utils;

import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.customviews.MessageListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a MessageListView, oldest first, and the changes the chat screen makes to
 * them: older pages put on top, new messages added at the bottom (each message id once), send
 * states and contents changed in place. Each change redraws the list.
 */
public class MessageListHelper {

    private final MessageListView mListView;

    private final BaseAdapter mAdapter;

    private final List<ChatMessageBean> mListData = new ArrayList<>();

    public MessageListHelper(MessageListView listView, BaseAdapter adapter) {
        mListView = listView;
        mAdapter = adapter;
    }

    /**
     * @return the list's messages, the same list each time
     */
    public List<ChatMessageBean> getListData() {
        return mListData;
    }

    /**
     * Puts the older messages on top, keeping the rows shown where they were.
     */
    public void addHistory(List<ChatMessageBean> older) {
        if (older == null || older.isEmpty()) {
            return;
        }
        List<ChatMessageBean> added = new ArrayList<>();
        for (ChatMessageBean bean : older) {
            if (bean != null && indexOf(bean.getMsgId()) < 0) {
                added.add(bean);
            }
        }
        mListData.addAll(0, added);
        mAdapter.notifyDataSetChanged();
        mListView.getRefreshableView().setSelection(added.size());
    }

    /**
     * Adds the messages not in the list yet at the bottom and shows the last one.
     */
    public void addMessages(List<ChatMessageBean> beans) {
        if (beans == null) {
            return;
        }
        for (ChatMessageBean bean : beans) {
            if (bean == null) {
                continue;
            }
            int index = indexOf(bean.getMsgId());
            if (index >= 0) {
                mListData.set(index, bean);
            } else {
                mListData.add(bean);
            }
        }
        mAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    public void addMessage(ChatMessageBean bean) {
        List<ChatMessageBean> beans = new ArrayList<>();
        beans.add(bean);
        addMessages(beans);
    }

    /**
     * Sets the send state (1 sent, 2 failed, 3 sending) of the message, and its sequence id when
     * above 0.
     */
    public void updateStatus(String msgId, int status, long seqId) {
        int index = indexOf(msgId);
        if (index < 0) {
            return;
        }
        ChatMessageBean bean = mListData.get(index);
        bean.setStatus(status);
        if (seqId > 0) {
            bean.setSeqId(seqId);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws the rows, as after a message's content changed.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        ListView list = mListView.getRefreshableView();
        list.setSelection(mAdapter.getCount() - 1);
    }

    /**
     * @return the lowest sequence id above 0 in the list, 0 when there is none
     */
    public long getFirstSeqId() {
        for (ChatMessageBean bean : mListData) {
            if (bean.getSeqId() > 0) {
                return bean.getSeqId();
            }
        }
        return 0;
    }

    /**
     * @return the message of that id in the list, or null
     */
    public ChatMessageBean getMessage(String msgId) {
        int index = indexOf(msgId);
        return index < 0 ? null : mListData.get(index);
    }

    public void removeMessage(String msgId) {
        int index = indexOf(msgId);
        if (index >= 0) {
            mListData.remove(index);
            mAdapter.notifyDataSetChanged();
        }
    }

    private int indexOf(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return -1;
        }
        for (int i = 0; i < mListData.size(); i++) {
            if (TextUtils.equals(msgId, mListData.get(i).getMsgId())) {
                return i;
            }
        }
        return -1;
    }
}
