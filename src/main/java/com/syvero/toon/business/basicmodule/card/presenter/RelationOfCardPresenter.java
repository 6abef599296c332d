package com.syvero.toon.business.basicmodule.card.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.bean.RelationOfCardBean;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAskForFriendInput;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberInput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the relation of one of my cards to another feed (RelationOfCardBean): for a group
 * (role 2) my card joins it; for a card, from a request's notice (source "1") my card accepts the
 * request of that card, else my card asks it to exchange cards. My card is the first personal
 * card in use until another is chosen; without one nothing is sent.
 */
public class RelationOfCardPresenter {

    /** the source of a bean opened from the notice of a friend request */
    public static final String SOURCE_NOTICE = "1";
    /** the role of a group to join */
    public static final int ROLE_GROUP = 2;

    public static final int ASK = 0;
    public static final int ACCEPT = 1;
    public static final int JOIN = 2;

    /** The relation screen. */
    public interface View {
        Context getContext();

        void showOther(TNPFeed feed);

        void showMyCard(TNPFeed card);

        /** The relation was made: the screen hands the result back. */
        void onRelated();
    }

    private View mView;
    private final RelationOfCardBean mBean;
    private TNPFeed mMyCard;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public RelationOfCardPresenter(View view, RelationOfCardBean bean) {
        mView = view;
        mBean = bean;
    }

    /** @return what the screen's action does: ASK, ACCEPT or JOIN */
    public int getAction() {
        if (mBean.getRole() == ROLE_GROUP) {
            return JOIN;
        }
        return SOURCE_NOTICE.equals(mBean.getSource()) ? ACCEPT : ASK;
    }

    public void loadData() {
        List<TNPFeed> cards = FeedCardProvider.getInstance().getCanSwapCards(FeedCardProvider.TYPE_PERSONAL);
        setMyCard(cards.isEmpty() ? null : cards.get(0));
        IFeedProvider feeds = PublicProviderUtils.getProvider(IFeedProvider.class);
        subscribe(feeds.obtainFeed(mBean.getFeedId()), new Observer<TNPFeed>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(TNPFeed feed) {
                if (mView != null && feed != null) {
                    mView.showOther(feed);
                }
            }
        });
    }

    public void setMyCard(TNPFeed card) {
        mMyCard = card;
        if (mView != null) {
            mView.showMyCard(card);
        }
    }

    /** @return the feed id of my card chosen, or null */
    public String getMyFeedId() {
        return mMyCard == null ? null : mMyCard.getFeedId();
    }

    /**
     * Sends the relation with my card chosen; refused when none is.
     *
     * @param message the words sent with a request to exchange cards
     */
    public void relate(String message) {
        if (mMyCard == null || TextUtils.isEmpty(mMyCard.getFeedId())) {
            ToastUtil.showTextViewPrompt(R.string.choose_card);
            return;
        }
        IContactProvider contacts = PublicProviderUtils.getProvider(IContactProvider.class);
        Observable<Object> call;
        if (getAction() == JOIN) {
            TNPGroupMemberInput input = new TNPGroupMemberInput();
            input.setFeedId(mBean.getFeedId());
            input.setCardFeedId(mMyCard.getFeedId());
            input.setCardName(mMyCard.getTitle());
            call = new GroupModel().joinGroup(input);
        } else if (getAction() == ACCEPT) {
            TNPAcceptContactFriendInput input = new TNPAcceptContactFriendInput();
            input.setFromFeedId(mBean.getFeedId());
            input.setToFeedId(mMyCard.getFeedId());
            call = contacts.acceptFriendRequest(input);
        } else {
            TNPAskForFriendInput input = new TNPAskForFriendInput();
            input.setFromFeedId(mMyCard.getFeedId());
            input.setToFeedId(mBean.getFeedId());
            input.setMessage(message);
            call = contacts.askForFriend(input);
        }
        subscribe(call, new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(Object o) {
                ToastUtil.showTextViewPrompt(getAction() == ASK ? R.string.relation_of_card_sent
                        : getAction() == ACCEPT ? R.string.relation_of_card_done
                        : "2".equals(mBean.getJoinMethod()) ? R.string.frame_group_applied : R.string.frame_group_joined);
                if (mView != null) {
                    mView.onRelated();
                }
            }
        });
    }

    private <T> void subscribe(Observable<T> call, Observer<T> observer) {
        mSubscriptions.add(call.observeOn(AndroidSchedulers.mainThread()).subscribe(observer));
    }

    private static void showError(Throwable e) {
        if (e instanceof RxError && ((RxError) e).errorMessage != null) {
            ToastUtil.showTextViewPrompt(((RxError) e).errorMessage);
        } else {
            ToastUtil.showTextViewPrompt(R.string.net_error);
        }
    }

    public void onDestroyPresenter() {
        mSubscriptions.unsubscribe();
        mView = null;
    }
}
