package com.syvero.toon.message.chat.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

import com.syvero.toon.message.chat.itemholder.BaseHolder;

/**
 * What the message list asks its screen: which side a message is shown on, and the holder of a
 * row for a message of that kind.
 */
public interface MessageListViewCallback<T> {

    /**
     * @return true for a message shown on the right (sent by the user)
     */
    boolean checkItemIsShowRight(T bean);

    /**
     * @param operateStatus 1 for a revoked message
     */
    BaseHolder<T> newHolder(Activity activity, int chatType, int msgType, boolean isRight, int operateStatus, ViewGroup parent);
}
