/*
 * Runs the card settings screen's delete flow and its back navigation. The view hands in the card
 * through loadData, and the back button returns that same card result to the caller. Deleting is
 * refused when only one card of type "0" is left. A card whose group search returns results is
 * handed to OpenCardAssist instead. Otherwise, after confirmation, cleanup requests run on the io
 * scheduler and report on the main thread. The group, contact and group-chat steps each add one to
 * the shared deleteCount, and the third success starts the server-side card deletion, which clears
 * local stores, broadcasts a workbench refresh and closes the screen.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.bean.CardOtherSettingBean;
import com.syvero.toon.business.basicmodule.card.contract.CardOtherSettingContract;
import com.syvero.toon.business.basicmodule.card.interfaces.ICardOtherSettingDialogCallBack;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.mutual.OpenCardAssist;
import com.syvero.toon.business.basicmodule.card.view.CardOtherSettingActivity;
import com.syvero.toon.business.basicmodule.feed.FeedProvider;
import com.syvero.toon.business.basicmodule.group.contract.IGroupProvider;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.common.toontnp.card.TNPDeleteCardInput;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.toontnp.chat.TNPRemoveGroupChatsByFeedIdInput;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.group.TNPQuitJoinGroupInput;
import com.syvero.toon.common.toontnp.plugin.TNPRemoveRecommendByFeedIdInput;
import com.syvero.toon.common.toontnp.plugin.TNPRemoveToonAppByFeedIdInput;
import com.syvero.toon.common.toontnp.user.TNPUserRemoveCollectionInput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;
import com.syvero.toon.user.setting.interfaces.ISettingProvider;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CardOtherSettingPresenter implements CardOtherSettingContract.Presenter {
    private CardOtherSettingContract.View mView;
    /**
     * Holds the card stored by loadData. Its title becomes the card name when quitting groups, and
     * its card result is returned by the back button.
     */
    private CardOtherSettingBean cardOtherSettingBean;
    private CardOtherSettingContract.Model mModel;
    /**
     * Collects every request subscription so onDestroyPresenter can cancel any still in flight.
     */
    private CompositeSubscription mSubscription;
    /**
     * Counts successful group, contact and group-chat cleanups within one delete attempt. The
     * delete resets it to 0 when it starts and any of those steps resets it when it fails. Since
     * observeOn delivers every callback on the main thread, the increments do not interleave.
     */
    private volatile int deleteCount;

    public CardOtherSettingPresenter(CardOtherSettingContract.View view) {
        mView = view;
        cardOtherSettingBean = new CardOtherSettingBean();
        mModel = new CardModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void onBackButtonClick() {
        // The cast requires the view's context to be a CardOtherSettingActivity; any other context
        // throws ClassCastException here.
        CardOtherSettingActivity activity = (CardOtherSettingActivity) mView.getContext();
        Intent intent = new Intent();
        // The card stored by loadData goes back under the "data" key together with RESULT_OK, so
        // the calling screen receives the card it passed in.
        intent.putExtra("data", cardOtherSettingBean.getCardResult());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void loadData(TNPGetListCardResult mCardData) {
        //将数据更新到model中
        cardOtherSettingBean.setCardResult(mCardData);
    }

    /**删除卡片
     * @param feedId
     */
    @Override
    public void deleteCard(final String feedId) {
        // With exactly one card of type "0", the dialog gets only the hint, with no button text
        // and no callback, so nothing is deleted. An empty list falls through to the else branch.
        List<TNPFeed> allMyCards = FeedCardProvider.getInstance().getMyCardsByType("0");
        if (allMyCards.size() == 1) {
            mView.showDialog(R.string.delete_card_last_card_hint, null, null);
        } else {
            // If this search finds any group for the card, OpenCardAssist.openCardDelete takes
            // over and no dialog is shown. Only a null or empty result reaches the confirmation
            // below.
            List<TNPFeed> allMyGroups = FeedGroupProvider.getInstance().getMyGroupBySearch(feedId, "2", "");
            if (allMyGroups != null && !allMyGroups.isEmpty()) {
                new OpenCardAssist().openCardDelete(mView.getContext(), feedId);
            } else {
                mView.showDialog(R.string.delete_card_hint
                        , mView.getContext().getResources().getString(R.string.card_delete), new ICardOtherSettingDialogCallBack() {
                            @Override
                            public void doOk() {
                                // The count must start from zero on each confirmed attempt. The
                                // third counted success is what triggers deleteCardData, so a
                                // value left from an earlier failed attempt would skew that
                                // threshold.
                                deleteCount = 0;
                                // The spinner stays up until deleteCardData finishes or a counted
                                // step fails; each of those paths dismisses it.
                                mView.showLoadingDialog(false);
                                //取消加群
                                deleteGroupData(feedId);
                                //取消加好友
                                deleteContactData(feedId);
                                //删除我的收藏
                                deleteMyCollection(feedId);
                                //删除首页推荐应用
                                deleteRecommend(feedId);

                                // Group-chat removal needs the feed title, so without the feed in
                                // the local store the delete fails. Its success is one of the
                                // three counted by deleteCount.
                                TNPFeed dbFeed = FeedProvider.getInstance().getFeedById(feedId);
                                if (dbFeed != null) {
                                    deleteGroupChatData(feedId, dbFeed.getTitle());
                                } else {
                                    // Without the local feed, no group-chat success can be
                                    // counted, so deleteCount tops out at 2 and deleteCardData is
                                    // never called. The failure toast and dismissal end the
                                    // visible flow.
                                    mView.showToast(mView.getContext().getString(R.string.delete_card_fail));
                                    mView.dismissLoadingDialog();
                                }
                            }

                            // Cancelling sends no request and leaves the card untouched.
                            @Override
                            public void doCancel() {

                            }
                        });
            }
        }
    }

    /**
     * Removes the card's recommended apps and its app entries in two independent requests. Their
     * outcomes are ignored and never touch deleteCount or the spinner, so they cannot block or
     * trigger the card deletion. Without an IAppProvider both are skipped silently.
     */
    private void deleteRecommend(String feedId) {
        IAppProvider iAppProvider = PublicProviderUtils.getProvider(IAppProvider.class);
        if (iAppProvider != null) {
            TNPRemoveRecommendByFeedIdInput tnpRemoveRecommendByFeedIdInput = new TNPRemoveRecommendByFeedIdInput();
            tnpRemoveRecommendByFeedIdInput.setFeedId(feedId);
            Subscription deleteRecommendSubscription = iAppProvider.deleteRecommendByFeedId(tnpRemoveRecommendByFeedIdInput)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
            mSubscription.add(deleteRecommendSubscription);

            TNPRemoveToonAppByFeedIdInput tnpRemoveToonAppByFeedIdInput = new TNPRemoveToonAppByFeedIdInput();
            tnpRemoveToonAppByFeedIdInput.setFeedId(feedId);
            Subscription deleteToonAppSubscription = iAppProvider.deleteToonAppByFeedId(tnpRemoveToonAppByFeedIdInput)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
            mSubscription.add(deleteToonAppSubscription);
        }
    }

    /**
     * Removes the card from the user's collection, using the feed id as object id. Like
     * deleteRecommend, the result is ignored and the step is skipped silently when the provider is
     * absent.
     */
    private void deleteMyCollection(String feedId) {
        ISettingProvider provider = PublicProviderUtils.getProvider(ISettingProvider.class);
        if (provider != null) {
            TNPUserRemoveCollectionInput tnpUserRemoveCollectionInput = new TNPUserRemoveCollectionInput();
            tnpUserRemoveCollectionInput.setObjectId(feedId);
            Subscription subscription = provider.deleteMyCollection(tnpUserRemoveCollectionInput)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
            mSubscription.add(subscription);
        }
    }

    /**
     * Asks the server to remove the card's group chats, sending the feed id, the feed title and
     * the current user id. Local chat info for the feed is deleted only after the server reports
     * success, and that success is one of the three counted steps.
     */
    private void deleteGroupChatData(final String feedId, String title) {
        IGroupMemberProvider provider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
        if (provider != null) {
            final TNPRemoveGroupChatsByFeedIdInput tnpRemoveGroupChatsByFeedIdInput = new TNPRemoveGroupChatsByFeedIdInput();
            tnpRemoveGroupChatsByFeedIdInput.setFeedId(feedId);
            tnpRemoveGroupChatsByFeedIdInput.setTitle(title);
            tnpRemoveGroupChatsByFeedIdInput.setUserId(SharedPreferencesUtil.getInstance().getUserId());
            Subscription subscription = provider.removeAllChatGroupByFeedId(tnpRemoveGroupChatsByFeedIdInput)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // These mView checks skip all UI work once onDestroyPresenter has
                            // cleared the view.
                            if (mView != null) {
                                mView.showToast(mView.getContext().getString(R.string.delete_card_fail));
                                // Zeroing the count here means that, if each counted request
                                // reports once, the remaining successes can no longer reach 3, so
                                // the card itself is not deleted after a failed step.
                                deleteCount = 0;
                                mView.dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            if (mView != null) {
                                IChatProvider chat = PublicProviderUtils.getProvider(IChatProvider.class);
                                if (chat != null) {
                                    // Passes null as the first argument together with the feed id
                                    // to clear the local chat info for this card.
                                    chat.deleteChatInfo(null, feedId);
                                }
                                deleteCount++;
                                // The three counted steps may finish in any order. For example,
                                // contacts, then group chat, then group quit gives 1, 2, 3, and
                                // whichever success is third starts deleteCardData.
                                if (deleteCount == 3) {
                                    deleteCardData(feedId);
                                }
                            }
                        }
                    });
            mSubscription.add(subscription);
        } else {
            // Without the group-member provider no chat removal can be counted, so the delete is
            // reported as failed at once.
            mView.showToast(mView.getContext().getString(R.string.delete_card_fail));
            mView.dismissLoadingDialog();
        }
    }

    /**
     * 删除我的群聊和群成员
     *
     * @param cardId
     */
    private void deleteGroupData(final String cardId) {
        // Quits on the server the groups joined with this card, sending the card's feed id, the
        // bean's title as card name and the current user id. The local group records for the card
        // are removed only after success.
        IGroupProvider groupProvider = PublicProviderUtils.getProvider(IGroupProvider.class);
        if (groupProvider != null) {
            TNPQuitJoinGroupInput tnpQuitJoinGroupInput = new TNPQuitJoinGroupInput();
            tnpQuitJoinGroupInput.setCardFeedId(cardId);
            tnpQuitJoinGroupInput.setCardName(cardOtherSettingBean.getTitle());
            tnpQuitJoinGroupInput.setCardUserId(SharedPreferencesUtil.getInstance().getUserId());
            Subscription subscription = groupProvider.quitJoinGroup(tnpQuitJoinGroupInput)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                ToastUtil.showErrorToast(mView.getContext().getString(R.string.delete_card_fail));
                                deleteCount = 0;
                                mView.dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            if (mView != null) {
                                FeedGroupProvider.getInstance().deleteMyGroupByCard(cardId);
                                deleteCount++;
                                if (deleteCount == 3) {
                                    deleteCardData(cardId);
                                }
                            }
                        }
                    });
            mSubscription.add(subscription);
        } else {
            mView.showToast(mView.getContext().getString(R.string.delete_card_fail));
            mView.dismissLoadingDialog();
        }
    }

    /**
     * 删除本地好友
     *
     * @param cardId
     */
    private void deleteContactData(final String cardId) {
        // Removes the card's contact relations on the server, then on success deletes the local
        // contacts for the card; this is another counted step.
        final IContactProvider contactProvider = PublicProviderUtils.getProvider(IContactProvider.class);
        if (contactProvider != null) {
            Subscription subscription = contactProvider.deleteFeedIdContactRelation(cardId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.showToast(mView.getContext().getString(R.string.delete_card_fail));
                                deleteCount = 0;
                                mView.dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            if (mView != null) {
                                contactProvider.deleteContacts(cardId);
                                deleteCount++;
                                if (deleteCount == 3) {
                                    deleteCardData(cardId);
                                }
                            }
                        }
                    });
            mSubscription.add(subscription);
        } else {
            mView.showToast(mView.getContext().getString(R.string.delete_card_fail));
            mView.dismissLoadingDialog();
        }
    }

    /**
     * 删除卡片
     *
     * @param feedId
     */
    private void deleteCardData(final String feedId) {
        // Final step, reached only from the third counted success. Local card and feed records are
        // removed only after the server confirms, so a failed request leaves the local card in
        // place and shows the failure toast.
        TNPDeleteCardInput tnpDeleteCardInput = new TNPDeleteCardInput();
        tnpDeleteCardInput.setFeedId(feedId);
        Subscription subscription = mModel.deleteCard(tnpDeleteCardInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.showToast(mView.getContext().getString(R.string.delete_card_fail));
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView != null) {
                            // Drops the card from the local card cache and the feed store, so
                            // lists built from them stop showing it.
                            FeedCardProvider.getInstance().deleteCard(feedId);
                            FeedProvider.getInstance().deleteFeedById(feedId);

                            String content = mView.getContext().getString(R.string.delete_card_success);
                            mView.showToast(content);
                            // Asks RxBus subscribers to refresh the workbench with refresh type 1,
                            // using the deleted feed id as both the visited and the visiting feed.
                            RefreshWorkBenchEvent event = new RefreshWorkBenchEvent();
                            event.setBeVisitFeedId(feedId);
                            event.setVisitFeedId(feedId);
                            event.setRefreshType(1);
                            RxBus.getInstance().send(event);
                            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                            ((Activity) mView.getContext()).finish();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        // Clearing mView makes pending callbacks skip their UI work, and unsubscribing cancels
        // requests still running. mSubscription is set to null only when it was still subscribed.
        cardOtherSettingBean = null;
        mView = null;
        mModel = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
