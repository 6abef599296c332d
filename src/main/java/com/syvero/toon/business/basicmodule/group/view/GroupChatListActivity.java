package com.syvero.toon.business.basicmodule.group.view;

import com.syvero.toon.R;

/**
 * The group chats of a group (OpenGroupAssist.openGroupChatList): shows the card and the group it was
 * handed.
 */
public class GroupChatListActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_chat_list_title;
    }
}
