/*
 * Drives the card frame screen. loadData starts independent async loads: the feed header, then
 * either the personal card or the company or staff background, then the combined app list. Each
 * load goes through subscribe, which drops null answers, moves to the main thread and shows a
 * toast on error. The user's relation to the card is recomputed by status() whenever it is needed,
 * and that call also records in mFriendOf which of the user's cards has the card as friend; chat,
 * trends and delete rely on that. onDestroyPresenter cancels all requests, unregisters the contact
 * receiver and clears mView, so registerReceiver must come before it and nothing may come after
 * it.
 */
package com.syvero.toon.business.frame.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.bean.CardConfigFieldBean;
import com.syvero.toon.business.basicmodule.card.bean.RelationOfCardBean;
import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.company.provider.IComProvider;
import com.syvero.toon.business.contact.model.ContactFriendSync;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.business.frame.contract.CardFrameContract;
import com.syvero.toon.business.frame.utils.JYPluginClickListener;
import com.syvero.toon.business.trends.provider.ITrendsProvider;
import com.syvero.toon.common.dao.entity.BubbleDetail;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.toontnp.company.OrgCardEntity;
import com.syvero.toon.common.toontnp.company.StaffCardEntity;
import com.syvero.toon.common.toontnp.company.TNPFeedIdStrInputForm;
import com.syvero.toon.common.toontnp.contact.TNPContactFriendInput;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.plugin.TNPGetListRegisterAppOutput;
import com.syvero.toon.common.toontnp.plugin.TNPGetListToonAppInput;
import com.syvero.toon.common.toontnp.plugin.TNPToonAppListOutput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;
import com.syvero.toon.message.chat.provider.IChatProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the frame of a card (CardFrameContract), as seen by one of the user's cards (may
 * be none): the card's header, details and apps, and what the user can do with it: exchange cards
 * with it (or chat once one of the user's cards has it as friend; nothing on one's own card),
 * phone or mail it, see its trends and its full data, delete a friend. The frame has no location, measurement,
 * activity, recommendation or big-icon parts: those calls do nothing.
 */
public class CardFramePresenter implements CardFrameContract.Presenter {

    /** operateStatus of showOperatorButton: the card is one of the user's own */
    public static final int STATUS_OWN = 0;
    /** operateStatus: no card of the user has the card as friend */
    public static final int STATUS_STRANGER = 1;
    /** operateStatus: a card of the user has the card as friend */
    public static final int STATUS_FRIEND = 2;

    /**
     * Ids of the phone and email entries in the card's configurable field list, as matched by
     * field().
     */
    private static final int FIELD_PHONE = 4;
    private static final int FIELD_EMAIL = 6;

    private CardFrameContract.View mView;
    private final String mVisitFeedId;
    private String mFeedId;
    /**
     * Feed id of the user's card that the last status() call found to have this card as friend. It
     * is null when none does; status() returns before touching it when the card is the user's own.
     */
    private String mFriendOf;
    /**
     * Set only by loadCard, so it stays null for company and staff cards and until the personal
     * card answer arrives; field() then finds no value.
     */
    private TNPGetListCardResult mCard;
    /**
     * Starts empty so showOperatorButton can call isEmpty before loadApps answers.
     */
    private List<Object> mApps = new ArrayList<>();
    /**
     * Collects every request so onDestroyPresenter can cancel them all at once.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Recomputes the buttons when contacts are refreshed, since adding or removing a friend
     * changes the status.
     */
    private final BroadcastReceiver mContactsChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showOperatorButton();
        }
    };

    /**
     * @param visitFeedId the user's card that looks, or null
     */
    public CardFramePresenter(CardFrameContract.View view, String visitFeedId) {
        mView = view;
        mVisitFeedId = visitFeedId;
        // Registers itself in the constructor, so the view has its presenter before loadData runs.
        view.setPresenter(this);
    }

    @Override
    public void loadData(String userId, String feedId) {
        // Must be set before showOperatorButton, which reads it through status().
        mFeedId = feedId;
        // Shown at once from local contact data; loadApps shows the buttons again once the app
        // count is known.
        showOperatorButton();
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        subscribe(feedProvider.obtainFeed(feedId), new Shown<TNPFeed>() {
            @Override
            void show(TNPFeed feed) {
                mView.showHeadTitle(feed.getTitle());
                mView.showTitle(feed.getTitle());
                mView.showSubtitle(feed.getSubtitle());
                mView.showAvatar(feed.getAvatarId());
            }
        });
        // The card type picks the background source: company and staff cards take theirs from the
        // company service and never fill the personal card fields, while other cards load the full
        // card.
        String cardType = FeedUtils.getCardType(feedId);
        if (FeedUtils.TYPE_ORG.equals(cardType) || FeedUtils.TYPE_STAFF.equals(cardType)) {
            loadCompanyBackground(cardType);
        } else {
            loadCard();
        }
        loadApps();
    }

    private void loadCard() {
        ICardProvider cardProvider = PublicProviderUtils.getProvider(ICardProvider.class);
        subscribe(cardProvider.getListCard(mFeedId), new Shown<List<TNPGetListCardResult>>() {
            @Override
            void show(List<TNPGetListCardResult> cards) {
                // An empty answer leaves mCard null and the screen unchanged.
                if (cards.isEmpty()) {
                    return;
                }
                // Only the first result is used, since the request is made with a single feed id.
                mCard = cards.get(0);
                mView.showBackground(mCard.getBackgroundId());
                mView.showCardNumber(mCard.getCardNumber());
                mView.showIntroduce(mCard.getSummary());
                mView.showSchool(mCard.getSchool());
                mView.showProfessional(mCard.getProfessional());
                mView.showOccupation(mCard.getOccupation());
                mView.showResidence(mCard.getLivePlace());
                mView.showBirthPlace(mCard.getBirthPlace());
                mView.showBirthday(mCard.getBirthday());
                mView.showInterest(mCard.getInterest());
                mView.showCustomField(mCard.getCustomFieldList());
            }
        });
    }

    private void loadCompanyBackground(String cardType) {
        IComProvider comProvider = PublicProviderUtils.getProvider(IComProvider.class);
        TNPFeedIdStrInputForm input = new TNPFeedIdStrInputForm();
        input.setFeedIdStr(mFeedId);
        if (FeedUtils.TYPE_ORG.equals(cardType)) {
            subscribe(comProvider.getListOrgCard(input), new Shown<OrgCardEntity>() {
                @Override
                void show(OrgCardEntity card) {
                    mView.showBackground(card.getBackgroundId());
                }
            });
        } else {
            subscribe(comProvider.getListStaffCard(input), new Shown<StaffCardEntity>() {
                @Override
                void show(StaffCardEntity card) {
                    mView.showBackground(card.getBackgroundId());
                }
            });
        }
    }

    /**
     * The card's recommended apps, then its registered apps.
     */
    private void loadApps() {
        IAppProvider appProvider = PublicProviderUtils.getProvider(IAppProvider.class);
        TNPGetListToonAppInput input = new TNPGetListToonAppInput();
        input.setFeedId(mFeedId);
        // zip waits for both requests and emits one combined list; if either fails, the error
        // toast shows and no apps are shown.
        Observable<List<Object>> apps = Observable.zip(appProvider.getListToonApp(mView.getContext(), input),
                appProvider.getRegisteredAppList(mFeedId, null, 0, null),
                new Func2<TNPToonAppListOutput, List<TNPGetListRegisterAppOutput>, List<Object>>() {
                    @Override
                    public List<Object> call(TNPToonAppListOutput toonApps, List<TNPGetListRegisterAppOutput> registered) {
                        List<Object> all = new ArrayList<>();
                        // Recommended apps come first, then registered ones: 2 recommended and 3
                        // registered give a five-item list in that order.
                        if (toonApps.getList() != null) {
                            all.addAll(toonApps.getList());
                        }
                        all.addAll(registered);
                        return all;
                    }
                });
        subscribe(apps, new Shown<List<Object>>() {
            @Override
            void show(List<Object> all) {
                mApps = all;
                // status() is computed here as well, which refreshes mFriendOf.
                mView.showPluginAndApp(all, null, status());
                // Runs after mApps is set, so the app flag reflects the loaded apps.
                showOperatorButton();
            }
        });
    }

    /**
     * @return how the user stands to the card; the card of the user that has it as friend is kept
     */
    private int status() {
        // Own cards are checked first, so a card that is the user's own never counts as friend or
        // stranger.
        FeedCardProvider myCards = FeedCardProvider.getInstance();
        if (myCards.isCardExist(mFeedId)) {
            return STATUS_OWN;
        }
        IContactProvider contacts = PublicProviderUtils.getProvider(IContactProvider.class);
        // With a visiting card only that card is checked; without one, every card of the user is
        // tried.
        List<String> mine = mVisitFeedId != null ? Collections.singletonList(mVisitFeedId) : myCards.getAllMyCardFeedIds();
        mFriendOf = null;
        for (String myFeedId : mine) {
            // The null guard keeps the first match: if the user's cards A and B both have the card
            // as friend, A is kept.
            if (mFriendOf == null && contacts.isFriend(myFeedId, mFeedId)) {
                mFriendOf = myFeedId;
            }
        }
        return mFriendOf != null ? STATUS_FRIEND : STATUS_STRANGER;
    }

    private void showOperatorButton() {
        // mView is null after onDestroyPresenter, so a late broadcast or answer does nothing here.
        if (mView != null) {
            int status = status();
            // The second flag is true once at least one app has loaded.
            mView.showOperatorButton(false, !mApps.isEmpty(), status);
            // The delete entry is offered only to friends, the one case in which onRightIconClick
            // acts.
            if (status == STATUS_FRIEND) {
                mView.showDeleteView();
            }
        }
    }

    private Activity activity() {
        // Every open call starts its screen through this cast of the view's context.
        return (Activity) mView.getContext();
    }

    /**
     * Chats with the card from the user's card that has it as friend.
     */
    @Override
    public void openCommunicate() {
        // status() is checked again at click time, so mFriendOf names the current friend card; the
        // chat goes from that card to this one.
        if (status() == STATUS_FRIEND) {
            PublicProviderUtils.getProvider(IChatProvider.class).openChatSingle(activity(), mFriendOf, mFeedId);
        }
    }

    /** @return the shown value of the card's configurable field, or null */
    private String field(int fieldId) {
        // mCard is null until the personal card loads, and it always is for company and staff
        // cards, so phone and mail then show the no-value prompt.
        if (mCard == null || mCard.getConfigFieldValueList() == null) {
            return null;
        }
        for (CardConfigFieldBean field : mCard.getConfigFieldValueList()) {
            // A field counts only when its id matches, its status is 1 and its value is non-empty;
            // the first such field wins.
            if (field.getFieldId() == fieldId && field.getStatus() == 1 && !TextUtils.isEmpty(field.getFieldValue())) {
                return field.getFieldValue();
            }
        }
        return null;
    }

    private void open(String action, String scheme, int fieldId) {
        String value = field(fieldId);
        if (value == null) {
            ToastUtil.showTextViewPrompt(R.string.frame_card_no_value);
            return;
        }
        // The value is appended to the scheme as it stands: a phone value 12345 becomes tel:12345,
        // and ACTION_DIAL opens the dialer rather than placing a call.
        activity().startActivity(new Intent(action, Uri.parse(scheme + value)));
    }

    @Override
    public void openPhone() {
        open(Intent.ACTION_DIAL, "tel:", FIELD_PHONE);
    }

    @Override
    public void openEmail() {
        open(Intent.ACTION_SENDTO, "mailto:", FIELD_EMAIL);
    }

    @Override
    public void openMoreInfo() {
        PublicProviderUtils.getProvider(ICardProvider.class).openCardPreviewActivity(activity(), mFeedId);
    }

    @Override
    public void openLocation() {
    }

    /**
     * Opens the request to exchange cards with the card.
     */
    @Override
    public void openExchangeCard() {
        RelationOfCardBean bean = new RelationOfCardBean(null, mFeedId, 9, "0", null);
        PublicProviderUtils.getProvider(ICardProvider.class).openRelationOfCard(activity(), bean);
    }

    @Override
    public void openDynamic() {
        // Picks the viewing card: the visiting card, else the friend card from the last status()
        // call, else, when the card is not the user's own, the user's first swappable personal
        // card.
        String myFeedId = mVisitFeedId != null ? mVisitFeedId : mFriendOf;
        if (myFeedId == null && !FeedCardProvider.getInstance().isCardExist(mFeedId)) {
            List<TNPFeed> cards = FeedCardProvider.getInstance().getCanSwapCards(FeedCardProvider.TYPE_PERSONAL);
            myFeedId = cards.isEmpty() ? null : cards.get(0).getFeedId();
        }
        // When no viewing card is found, the card itself is passed as the viewer.
        PublicProviderUtils.getProvider(ITrendsProvider.class).goToPersonalTrendsList(activity(),
                myFeedId != null ? myFeedId : mFeedId, mFeedId);
    }

    @Override
    public void openMeasureList() {
    }

    /**
     * Deletes the card from the contacts of the user's card that has it as friend.
     */
    @Override
    public void onRightIconClick(android.view.View view) {
        // Checked right before deleting, so the request names the friend card that holds the card
        // now.
        if (status() != STATUS_FRIEND) {
            return;
        }
        TNPContactFriendInput input = new TNPContactFriendInput();
        input.setFeedId(mFriendOf);
        input.setFriendFeedId(mFeedId);
        // Added to mSubscriptions so that leaving the screen cancels it.
        mSubscriptions.add(PublicProviderUtils.getProvider(IContactProvider.class).deleteFriend(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the server message of an RxError when it has one, and the generic
                        // network text otherwise.
                        ToastUtil.showTextViewPrompt(e instanceof RxError && ((RxError) e).errorMessage != null
                                ? ((RxError) e).errorMessage : mView.getContext().getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(Object o) {
                        // On success the status is read again from the contact store and the
                        // buttons are redrawn.
                        showOperatorButton();
                    }
                }));
    }

    /**
     * Shows the buttons afresh whenever the stored contacts change.
     */
    @Override
    public void registerReceiver() {
        // Each registration must be matched by the unregister call in onDestroyPresenter.
        mView.getContext().registerReceiver(mContactsChanged, new IntentFilter(ContactFriendSync.ACTION_CONTACT_REFRESH));
    }

    @Override
    public void Savedata2local() {
    }

    @Override
    public void openAppOrLink(Object plugin, HashMap<Long, BubbleDetail> bubbleDetailHashMap) {
        // Wraps the single tile in a one-element list and fires the listener's click at position
        // 0, which reuses its open logic for this card and visitor.
        new JYPluginClickListener(activity(), Collections.singletonList(plugin), "1", "3", mVisitFeedId, mFeedId, null)
                .onItemClick(null, null, 0, 0);
    }

    @Override
    public void openBigIcon() {
    }

    @Override
    public void openActivitiesDetail(Object event) {
    }

    @Override
    public void openActivitiesList() {
    }

    @Override
    public void openRecommend() {
    }

    @Override
    public int isBlackLIstStatus() {
        return 0;
    }

    /**
     * The shared pipeline for every load: null answers are filtered out, results arrive on the
     * main thread, errors show a toast, and show() runs only while mView is set.
     */
    private <T> void subscribe(Observable<T> data, final Shown<T> shown) {
        mSubscriptions.add(data
                .filter(new Func1<T, Boolean>() {
                    @Override
                    public Boolean call(T t) {
                        // Dropping nulls here means no show() implementation ever receives null.
                        return t != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showTextViewPrompt(R.string.net_error);
                    }

                    @Override
                    public void onNext(T t) {
                        // Skips answers that arrive after onDestroyPresenter has cleared mView.
                        if (mView != null) {
                            shown.show(t);
                        }
                    }
                }));
    }

    /**
     * Shows one answer on the screen.
     */
    private abstract static class Shown<T> {
        /**
         * Called with non-null data on the main thread.
         */
        abstract void show(T data);
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing first stops answers from reaching a view that is going away; in RxJava 1,
        // anything added to the composite after this is unsubscribed at once.
        mSubscriptions.unsubscribe();
        mView.getContext().unregisterReceiver(mContactsChanged);
        // Cleared last, so from now on showOperatorButton and the callbacks in subscribe skip
        // their work.
        mView = null;
    }
}
