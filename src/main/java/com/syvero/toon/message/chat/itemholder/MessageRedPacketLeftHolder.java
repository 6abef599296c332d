/*
 * Shows an incoming red packet message in a chat row. setItemView inflates the left layout and
 * sets up the red and white background views. showChatMessageView goes through fillView to
 * register the long click and then fill the title, subtitle and type texts from the message body.
 * A click on the packet area passes the currently bound message to onGotoRedPkg.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.myfocusandshare.utils.OnClickListenerThrottle;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.bean.ChatMsgBodyBean;
import com.syvero.toon.message.chat.customviews.ChatImageView;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;

/**
 * [对方红包消息]
 */
public class MessageRedPacketLeftHolder extends ChatMessageBaseHolder {
    private ChatImageView mRedBg;
    private RelativeLayout mRedPkgLayout;
    private TextView mLeftTitle;
    private TextView mLeftSubtitle;
    private TextView mLeftType;

    public MessageRedPacketLeftHolder(Activity context, int listType, ChatActionListener mChatActionListener) {
        super(context, listType, mChatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        // The backgrounds are configured once per row view. Only the red one is kept as a field;
        // the white one is used only here.
        View view = View.inflate(context, R.layout.item_chat_red_pkg_left, null);
        mRedPkgLayout = view.findViewById(R.id.layout_red_pkg_left);
        mLeftTitle = view.findViewById(R.id.tv_left_title);
        mLeftSubtitle = view.findViewById(R.id.tv_left_subtitle);
        mLeftType = view.findViewById(R.id.tv_red_pkg_type);
        mRedBg = view.findViewById(R.id.bg_red_pkg);
        mRedBg.setCornerRadius(true, true, false, false);
        mRedBg.setImageResource(R.color.color_e05449);
        mRedBg.setPosition(ChatImageView.Position.LEFT);
        ChatImageView mWhiteBg = view.findViewById(R.id.bg_white_pkg);
        mWhiteBg.setPosition(ChatImageView.Position.LEFT);
        mWhiteBg.setImageResource(R.color.c20);
        return view;
    }

    @Override
    protected int setItemType() {
        return 1;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean bean) {
        // The bean argument is not read. showRedPkg uses the inherited mChatMessageBean.
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        // The click goes through onClickBack of OnClickListenerThrottle. It reads mChatMessageBean
        // at click time, so it always reports the message bound then.
        mRedPkgLayout.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mChatActionListener != null) {
                    mChatActionListener.onGotoRedPkg(mChatMessageBean);
                }
            }
        });
    }

    private void fillView() {
        setItemViewLongClick(mRedPkgLayout);
        showRedPkg();
    }

    private void showRedPkg() {
        // Clearing first matters when the row is rebound. Otherwise a field that is empty or
        // missing in the new message would keep the previous message's text.
        mLeftTitle.setText("");
        mLeftSubtitle.setText("");
        mLeftType.setText("");
        // Without a body nothing more is updated and the views stay empty.
        if (mChatMessageBean == null || mChatMessageBean.getBody() == null)
            return;
        ChatMsgBodyBean body = mChatMessageBean.getBody();
        // Each field is set only when it is non-empty. An empty field leaves the view's text
        // empty.
        if (!TextUtils.isEmpty(body.getTitle()))
            mLeftTitle.setText(body.getTitle());
        if (!TextUtils.isEmpty(body.getSubTitle()))
            mLeftSubtitle.setText(body.getSubTitle());
        if (!TextUtils.isEmpty(body.getName()))
            mLeftType.setText(body.getName());
        if (!TextUtils.isEmpty(body.getBgColor())) {
        }
    }
}
