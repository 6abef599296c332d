/*
 * Declares the view and presenter pair for searching a group chat's members. The presenter handles
 * keyword search, removing a member and opening a member's frame. The view shows the result list,
 * a removal confirm dialog, a loading dialog while removing, toasts and refreshed rows.
 */
package com.syvero.toon.message.chat.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;

public interface ChatGroupMemberSearchContract {

    interface Presenter extends IBasePresenter<View> {
        void searchChatGroupMembers(String keyWord);

        void deleteChatGroupMember(TNPFeed tnpFeed, String memberFeedId, TNPFeedGroupChat tnpFeedGroupChat);

        void onGoToFrame(TNPFeed tnpFeed);
    }

    interface View extends IBaseView<Presenter> {

        void showToast(String message);

        void showRemoveLoadingDialog(String message);

        void showSearchList(List<TNPFeed> tnpFeedsList);

        void showRemoveMemberDialog(TNPFeed tnpFeed);

        void cancelRemoveLoadingDialog();

        void refreshAdapter(TNPFeed tnpFeed);

        void hideKeyBoard();
    }

}
