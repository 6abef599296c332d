package com.syvero.toon.business.contact.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.syvero.toon.R;

/**
 * The search entry at the top of the add-friend list ("search cards, groups"). The view itself
 * has the id rl_search_item, which its click listener is told about.
 */
public class ContactAddFriendHeaderView extends RelativeLayout {

    public ContactAddFriendHeaderView(Context context) {
        super(context);
        inflate(context, R.layout.view_contact_add_friend_header, this);
        setId(R.id.rl_search_item);
    }
}
