/*
 * Stores the keyword and the screen type on every searchText call, even when no search runs, so
 * resume can repeat the search when the screen comes back. Results go to the view through
 * setPhoneDataList. clickItem acts on the type stored by the latest searchText, so that call must
 * come first. After onDestroyPresenter the view and keyword are gone and searches and resumes do
 * nothing.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.core.utils.SysUtils;
import com.syvero.toon.message.chat.contract.ChatChooseCardSearchContract;
import com.syvero.toon.message.chat.provider.IChatProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the user's contacts by the keyword typed. A contact chosen on the friends screen
 * (type 0) opens the single chat with it; on the card screen (type 1) it goes back to the opener
 * as the result ("feedId", "myFeedId", "title").
 */
public class ChatChooseCardSearchPresenter implements ChatChooseCardSearchContract.Presenter {

    /**
     * The card screen's type, where a chosen contact is handed back rather than opened; any other
     * type opens the single chat.
     */
    private static final int FRIEND_CARD = 1;

    private ChatChooseCardSearchContract.View mView;

    private String mKeyword;

    private int mType;

    public ChatChooseCardSearchPresenter(ChatChooseCardSearchContract.View view) {
        mView = view;
    }

    @Override
    public void searchText(boolean isSearch, String text, int type) {
        // Stored before the early return, so clickItem and resume use the latest values even when
        // isSearch is false.
        mType = type;
        mKeyword = text;
        if (!isSearch || mView == null) {
            return;
        }
        List<ContactFeed> found = new ArrayList<>();
        IContactProvider contactProvider = PublicProviderUtils.getProvider(IContactProvider.class);
        // An empty keyword or a missing provider still gives an empty list to the view, which
        // clears the rows shown before.
        if (contactProvider != null && !TextUtils.isEmpty(text)) {
            List<ContactFeed> contacts = contactProvider.getContactsByKeyWords(text);
            if (contacts != null) {
                found.addAll(contacts);
            }
        }
        // The same results go to the view twice, once widened to a list of Object rows.
        mView.setPhoneDataList(new ArrayList<Object>(found), text, found);
    }

    @Override
    public void resume(int type) {
        // Searches again only with a keyword kept from an earlier searchText, using the type
        // passed now; after onDestroyPresenter the keyword is null and nothing runs.
        if (!TextUtils.isEmpty(mKeyword)) {
            searchText(true, mKeyword, type);
        }
    }

    @Override
    public void clickItem(Activity activity, Object data) {
        // Rows that are not contacts are ignored.
        if (!(data instanceof ContactFeed)) {
            return;
        }
        ContactFeed contact = (ContactFeed) data;
        if (mType == FRIEND_CARD) {
            Intent result = new Intent();
            result.putExtra("feedId", contact.getFeedId());
            result.putExtra("myFeedId", contact.getMyFeedId());
            result.putExtra("title", contact.getTitle());
            // The opener receives RESULT_OK with the three extras before this screen closes.
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        } else {
            IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
            if (chatProvider != null) {
                chatProvider.openChatSingle(activity, contact.getMyFeedId(), contact.getFeedId());
            }
        }
    }

    @Override
    public void clickCancel(Activity activity) {
        SysUtils.dismissKeyBoard(activity);
        activity.finish();
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        // Clearing the keyword stops resume from searching again.
        mKeyword = null;
    }
}
