package com.syvero.toon.business.basicmodule.group.view;

import com.syvero.toon.R;

/**
 * The group chats of a group that the card has not joined yet
 * (OpenGroupAssist.openUnAddedGroupChatList): shows the card, the group and the chats it was handed.
 */
public class GroupChatListUnAddedActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_chat_list_unadded_title;
    }
}
