/*
 * Shows a centred line of text for a revoked message or a group notification, using one layout
 * whatever the side and choosing its text when a message is bound; it adds no tap or long-press
 * handling.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.utils.MessageDescUtils;

/**
 * [系统消息]: a line in the middle of the list, for a revoked message (its description, set by
 * the list) or a group notification.
 */
public class MessageSystemHolder extends ChatMessageBaseHolder {

    private TextView mSystemView;

    public MessageSystemHolder(Activity context, int listType, ChatActionListener chatActionListener) {
        super(context, listType, chatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        View view = View.inflate(context, R.layout.item_chat_system, null);
        mSystemView = (TextView) view.findViewById(R.id.tv_chat_system);
        return view;
    }

    @Override
    protected int setItemType() {
        // Type 2 keeps these rows apart from the sided rows, which use 0 and 1.
        return 2;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean bean) {
        // A revoked message (operate status 1) always shows sysMsgDes, even when it is empty;
        // otherwise a non-empty sysMsgDes wins over the generic description of the message.
        String text = bean.getOperateStatus() == 1 || !TextUtils.isEmpty(bean.getSysMsgDes())
                ? bean.getSysMsgDes() : MessageDescUtils.getMessageDes(bean);
        mSystemView.setText(text);
    }

    @Override
    protected void setItemViewListener() {
    }
}
