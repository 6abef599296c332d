package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.utils.MessageDescUtils;

/**
 * [其他消息] of the user (right) or of another (left): a message of a kind without its own row
 * (card, location, video, file, share, ...) shown as its description ("[文件]" and the file's
 * name); a tap on a file opens it.
 */
public class MessageDigestHolder extends ChatMessageBaseHolder {

    private TextView mDigestView;

    public MessageDigestHolder(Activity context, int listType, ChatActionListener chatActionListener, boolean isRight) {
        super(context, listType, chatActionListener, isRight);
    }

    @Override
    protected View setItemView(Context context) {
        View view = View.inflate(context, mIsRight ? R.layout.item_chat_digest_right : R.layout.item_chat_digest_left, null);
        mDigestView = (TextView) view.findViewById(R.id.tv_chat_digest);
        return view;
    }

    @Override
    protected int setItemType() {
        return mIsRight ? 0 : 1;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean bean) {
        String digest = MessageDescUtils.getMessageDes(bean);
        if (bean.getFile() != null && bean.getFile().getTitle() != null) {
            digest = digest + " " + bean.getFile().getTitle();
        } else if (bean.getBody() != null && (bean.getBody().getTitle() != null || bean.getBody().getDesc() != null)) {
            // a card, an address or an emoji of a pack: what it is
            digest = digest + " " + (bean.getBody().getTitle() != null ? bean.getBody().getTitle() : bean.getBody().getDesc());
        }
        mDigestView.setText(digest);
    }

    @Override
    protected void setItemViewListener() {
        setItemViewLongClick(mDigestView);
        mDigestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatActionListener != null && mChatMessageBean != null && mChatMessageBean.getFile() != null) {
                    mChatActionListener.onOpenFile(mChatMessageBean);
                }
            }
        });
    }
}
