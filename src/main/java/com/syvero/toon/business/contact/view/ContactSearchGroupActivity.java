package com.syvero.toon.business.contact.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Search of groups by keyword, from the group list's menu: the add-friend search with only its
 * group search; the keyboard's search key searches groups too.
 */
public class ContactSearchGroupActivity extends ContactAddFriendSearchActivity {

    @Override
    public void setViewListener() {
        super.setViewListener();
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPresenter.searchGroup(mSearchEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setSearchKey(String searchKey) {
        super.setSearchKey(searchKey);
        mCardButton.setVisibility(View.GONE);
        mGatewayButton.setVisibility(View.GONE);
    }
}
