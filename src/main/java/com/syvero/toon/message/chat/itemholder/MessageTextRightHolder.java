package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;

/**
 * [我的文本消息]
 */
public class MessageTextRightHolder extends ChatMessageBaseHolder {

    private TextView mTextView;

    public MessageTextRightHolder(Activity context, int listType, ChatActionListener chatActionListener) {
        super(context, listType, chatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        View view = View.inflate(context, R.layout.item_chat_text_right, null);
        mTextView = (TextView) view.findViewById(R.id.tv_chat_text);
        return view;
    }

    @Override
    protected int setItemType() {
        return 0;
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
        if (bean.getBody() != null && bean.getBody().getText() != null) {
            return bean.getBody().getText();
        }
        return bean.getContent();
    }
}
