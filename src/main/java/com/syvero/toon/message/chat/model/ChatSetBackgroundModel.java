package com.syvero.toon.message.chat.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.message.chat.bean.ChatBackgroundBean;

/**
 * The background picture of each chat, kept per user in the shared preferences file
 * "chat_background" by the conversation (talker, the user's card, chat type).
 */
public class ChatSetBackgroundModel {

    private static SharedPreferences settings() {
        return AppContextUtils.getAppContext().getSharedPreferences(
                "chat_background_" + SharedPreferencesUtil.getInstance().getUserId(), Context.MODE_PRIVATE);
    }

    private static String key(String talker, String myFeedId, int chatType) {
        return talker + "|" + myFeedId + "|" + chatType;
    }

    /**
     * @return the chat's background, null when none was chosen
     */
    public ChatBackgroundBean getChatBackground(String talker, String myFeedId, int chatType) {
        String path = settings().getString(key(talker, myFeedId, chatType), null);
        if (path == null) {
            return null;
        }
        ChatBackgroundBean bean = new ChatBackgroundBean();
        bean.setTalker(talker);
        bean.setMyFeedId(myFeedId);
        bean.setChatType(chatType);
        bean.setBackgroundPath(path);
        return bean;
    }

    public void addOrUpdateChatBackground(ChatBackgroundBean chatBackgroundBean) {
        settings().edit().putString(key(chatBackgroundBean.getTalker(), chatBackgroundBean.getMyFeedId(),
                chatBackgroundBean.getChatType()), chatBackgroundBean.getBackgroundPath()).apply();
    }
}
