/*
 * Shows a red packet message sent by the user, mirroring the incoming red packet row but with the
 * right layout and RIGHT positions. setItemView inflates the layout and configures the red and
 * white backgrounds. fillView registers the long click and calls showRedPkg, which clears and then
 * fills the title, subtitle and type texts from the message body. A click passes the currently
 * bound message to onGotoRedPkg.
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
 * [我的红包消息]
 */
public class MessageRedPacketRightHolder extends ChatMessageBaseHolder {
    private ChatImageView mRedBg;
    private RelativeLayout mRedPkgLayout;
    private TextView mRightTitle;
    private TextView mRightSubtitle;
    private TextView mRightType;

    public MessageRedPacketRightHolder(Activity context, int listType, ChatActionListener chatActionListener) {
        super(context, listType, chatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        // Background setup runs once per row view. The white background is looked up and
        // configured here but not kept as a field.
        View view = View.inflate(context, R.layout.item_chat_red_pkg_right, null);
        mRedPkgLayout = view.findViewById(R.id.layout_red_pkg_right);
        mRightTitle = view.findViewById(R.id.tv_right_title);
        mRightSubtitle = view.findViewById(R.id.tv_right_subtitle);
        mRightType = view.findViewById(R.id.tv_red_pkg_type);
        mRedBg = view.findViewById(R.id.bg_red_pkg);
        mRedBg.setCornerRadius(true, true, false, false);
        mRedBg.setImageResource(R.color.color_e05449);
        mRedBg.setPosition(ChatImageView.Position.RIGHT);
        ChatImageView mWhiteBg = view.findViewById(R.id.bg_white_pkg);
        mWhiteBg.setPosition(ChatImageView.Position.RIGHT);
        mWhiteBg.setImageResource(R.color.c20);
        return view;
    }

    @Override
    protected int setItemType() {
        return 0;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean bean) {
        // The bean argument is ignored. The texts come from the inherited mChatMessageBean, which
        // must already hold the message.
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        // onClickBack reads mChatMessageBean when the click happens, so a rebound row always
        // reports its current message.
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
        // The long click is registered on the same layout as the click listener, so both gestures
        // act on the whole packet area.
        setItemViewLongClick(mRedPkgLayout);
        showRedPkg();
    }

    /**
     * Takes all text from the bound message's body. The title, subtitle and name fill the three
     * text views independently of one another.
     */
    private void showRedPkg() {
        // The views are cleared first, so without a body they stay empty.
        mRightTitle.setText("");
        mRightSubtitle.setText("");
        mRightType.setText("");
        if (mChatMessageBean == null || mChatMessageBean.getBody() == null)
            return;
        ChatMsgBodyBean body = mChatMessageBean.getBody();
        // Each field is set only when it is non-empty. An empty field leaves the view's text
        // empty.
        if (!TextUtils.isEmpty(body.getTitle()))
            mRightTitle.setText(body.getTitle());
        if (!TextUtils.isEmpty(body.getSubTitle()))
            mRightSubtitle.setText(body.getSubTitle());
        if (!TextUtils.isEmpty(body.getName()))
            mRightType.setText(body.getName());
        if (!TextUtils.isEmpty(body.getBgColor())) {
        }
    }
}
