/*
 * Binds a text message to a bubble on the user's side or the other's, showing the body's text or
 * else the raw content, with long-press wired up through the base holder.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;

/**
 * [文本消息] of the user (right) or of another (left).
 */
public class MessageTextHolder extends ChatMessageBaseHolder {

    private TextView mTextView;

    public MessageTextHolder(Activity context, int listType, ChatActionListener chatActionListener, boolean isRight) {
        super(context, listType, chatActionListener, isRight);
    }

    @Override
    protected View setItemView(Context context) {
        View view = View.inflate(context, mIsRight ? R.layout.item_chat_text_right : R.layout.item_chat_text_left, null);
        mTextView = (TextView) view.findViewById(R.id.tv_chat_text);
        return view;
    }

    @Override
    protected int setItemType() {
        // 0 for the user's side and 1 for the other's, matching the layout chosen from mIsRight.
        return mIsRight ? 0 : 1;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean bean) {
        mTextView.setText(textOf(bean));
    }

    @Override
    protected void setItemViewListener() {
        setItemViewLongClick(mTextView);
    }

    /**
     * @return the text of the message's body, or its content when it has no body
     */
    static String textOf(ChatMessageBean bean) {
        // The body's text wins; a message with no body, or a body without text, falls back to
        // getContent, which may itself be null.
        if (bean.getBody() != null && bean.getBody().getText() != null) {
            return bean.getBody().getText();
        }
        return bean.getContent();
    }
}
