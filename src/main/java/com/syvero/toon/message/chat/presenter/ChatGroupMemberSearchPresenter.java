/*
 * Copies the members handed in, so searches run over this copy and a successful removal shrinks
 * it. A removal goes through IGroupMemberProvider and its answer is handled on the main thread: on
 * success the member leaves the copy and the view's adapter, on failure the view shows the error.
 * Each callback checks the view again, since onDestroyPresenter may null it while a removal is
 * pending.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.contract.ChatGroupMemberSearchContract;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Searches the members of a group chat handed in by their names (any case, anywhere in the name;
 * an empty keyword finds none), opens a member's page, and removes a member from the group chat.
 */
public class ChatGroupMemberSearchPresenter implements ChatGroupMemberSearchContract.Presenter {

    private Activity mActivity;

    private ChatGroupMemberSearchContract.View mView;

    /**
     * A private copy: later changes to the list passed in do not reach it.
     */
    private final List<TNPFeed> mMembers = new ArrayList<>();

    public ChatGroupMemberSearchPresenter(Activity activity, ChatGroupMemberSearchContract.View view, List<TNPFeed> members) {
        mActivity = activity;
        mView = view;
        if (members != null) {
            mMembers.addAll(members);
        }
    }

    @Override
    public void searchChatGroupMembers(String keyWord) {
        if (mView == null) {
            return;
        }
        List<TNPFeed> found = new ArrayList<>();
        if (!TextUtils.isEmpty(keyWord)) {
            // Keyword and titles are both lowercased, so the keyword "an" finds the titles "Joan"
            // and "ANNA".
            String key = keyWord.toLowerCase();
            for (TNPFeed member : mMembers) {
                // Null members and members without a title are skipped.
                if (member != null && member.getTitle() != null && member.getTitle().toLowerCase().contains(key)) {
                    found.add(member);
                }
            }
        }
        // An empty keyword shows an empty list, clearing the results shown before.
        mView.showSearchList(found);
    }

    @Override
    public void deleteChatGroupMember(final TNPFeed tnpFeed, String memberFeedId, TNPFeedGroupChat tnpFeedGroupChat) {
        IGroupMemberProvider groupProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
        // Without the provider, the member, the group chat or the view nothing happens, not even
        // the loading dialog.
        if (groupProvider == null || tnpFeed == null || tnpFeedGroupChat == null || mView == null) {
            return;
        }
        mView.showRemoveLoadingDialog(null);
        // Removes this single member on behalf of the card the group chat carries, and observes on
        // the main thread so the callbacks can touch the view.
        groupProvider.removeChatGroupMembers(Collections.singletonList(tnpFeed), tnpFeedGroupChat.getMyFeedId(),
                tnpFeedGroupChat.getGroupId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<MetaBean, Object>>() {
                    @Override
                    public void call(Pair<MetaBean, Object> result) {
                        // Dropped from the copy even when the view is gone, so a later search no
                        // longer finds the member.
                        mMembers.remove(tnpFeed);
                        if (mView != null) {
                            mView.cancelRemoveLoadingDialog();
                            mView.refreshAdapter(tnpFeed);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.cancelRemoveLoadingDialog();
                            // The loading dialog closes on both paths; a failure shows the
                            // throwable's message as a toast.
                            mView.showToast(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onGoToFrame(TNPFeed tnpFeed) {
        IFrameProvider frameProvider = PublicProviderUtils.getProvider(IFrameProvider.class);
        if (frameProvider != null && tnpFeed != null && mActivity != null) {
            if (mView != null) {
                // The keyboard is hidden before leaving for the member's page, but only while a
                // view is still attached.
                mView.hideKeyBoard();
            }
            frameProvider.openFrame(mActivity, tnpFeed.getFeedId(), null, null);
        }
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        mActivity = null;
        // Releasing the activity and view makes pending removal callbacks leave the screen alone.
        mMembers.clear();
    }
}
