/*
 * Binds a voice message to a bubble showing its length in seconds; the whole voice layout takes
 * both the long-press and the tap, which asks the listener to play the bound message.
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
 * [语音消息] of the user (right) or of another (left): the recording's length; a tap plays it.
 */
public class MessageVoiceHolder extends ChatMessageBaseHolder {

    private View mVoiceLayout;

    private TextView mVoiceLength;

    public MessageVoiceHolder(Activity context, int listType, ChatActionListener chatActionListener, boolean isRight) {
        super(context, listType, chatActionListener, isRight);
    }

    @Override
    protected View setItemView(Context context) {
        View view = View.inflate(context, mIsRight ? R.layout.item_chat_voice_right : R.layout.item_chat_voice_left, null);
        mVoiceLayout = view.findViewById(R.id.layout_voice);
        mVoiceLength = (TextView) view.findViewById(R.id.tv_voice_len);
        return view;
    }

    @Override
    protected int setItemType() {
        return mIsRight ? 0 : 1;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean bean) {
        // A message without voice info shows 0 rather than failing.
        int seconds = bean.getVoice() != null ? bean.getVoice().getVoiceLen() : 0;
        // Seconds are followed by two apostrophes, so 12 gives 12''.
        mVoiceLength.setText(seconds + "''");
    }

    @Override
    protected void setItemViewListener() {
        setItemViewLongClick(mVoiceLayout);
        mVoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be absent; mChatMessageBean is read when the tap happens, not
                // captured when the listener is set up.
                if (mChatActionListener != null) {
                    mChatActionListener.onPlayVoice(mChatMessageBean);
                }
            }
        });
    }
}
