package com.syvero.toon.message.chat.interfaces;

import com.syvero.toon.message.chat.bean.ChatMessageBean;

/**
 * What the chat screen does when the user acts on a message of its list: opens the picture, the
 * red packet, the file or the sender's card, plays the recording, sends a failed message again,
 * or offers what can be done with it (a long press).
 */
public interface ChatActionListener {

    void onClickToBigImgListener(ChatMessageBean bean);

    void onGotoRedPkg(ChatMessageBean bean);

    void onOpenFile(ChatMessageBean bean);

    void onPlayVoice(ChatMessageBean bean);

    void onClickAvatar(ChatMessageBean bean);

    void onResendMessage(ChatMessageBean bean);

    void onLongClickMessage(ChatMessageBean bean);
}
