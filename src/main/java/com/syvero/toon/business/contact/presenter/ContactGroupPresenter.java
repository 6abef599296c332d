/*
 * Loads the groups of one card from the stored groups on an io thread and shows them on the main
 * thread. mCurrentFeedId holds the last card loaded. The refresh receiver reloads that card, and
 * item taps and group creation reuse it. After onDestroyPresenter, the subscriptions are null, so
 * no load starts, and any pending delivery is dropped.
 */
package com.syvero.toon.business.contact.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.contract.IGroupProvider;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.business.contact.adapter.ContactSearchAdapter_new;
import com.syvero.toon.business.contact.config.ContactConfig;
import com.syvero.toon.business.contact.contract.ContactGroupContract;
import com.syvero.toon.business.contact.mutual.OpenContactAssist;
import com.syvero.toon.business.discovery.config.SocialCategoryConfig;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.common.disposal.utils.jump.around.TNAAOpenAroundActivity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the groups of one of my cards ("-1" for all of them), read from the stored groups
 * (FeedGroupProvider, type "1": every group the card is in). A tap opens the group's page; the
 * list reloads when a group changes ("refresh_group_frame_date").
 */
public class ContactGroupPresenter implements ContactGroupContract.Presenter {

    /**
     * Package-private so ContactGroupFromWorkBenchPresenter can register for the same refresh
     * action.
     */
    static final String ACTION_GROUP_REFRESH = "refresh_group_frame_date";

    private ContactGroupContract.View mView;
    private Context mContext;
    /**
     * Updated by each loadGroupData call and read by the receiver, item taps and createGroup.
     */
    private String mCurrentFeedId;
    private BroadcastReceiver mReceiver;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public ContactGroupPresenter(ContactGroupContract.View view, String feedId) {
        mView = view;
        mContext = view.getContext();
        mCurrentFeedId = feedId;
    }

    /**
     * Maps null or "-1" to "", which the provider search and openFrame treat as all cards; any
     * other id passes through unchanged.
     */
    private static String cardOrAll(String feedId) {
        return feedId == null || "-1".equals(feedId) ? "" : feedId;
    }

    @Override
    public void loadGroupData(final String feedId) {
        // A destroyed presenter starts no new load.
        if (mSubscriptions == null) {
            return;
        }
        // Stored before loading, so a refresh broadcast reloads this same card.
        mCurrentFeedId = feedId;
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<TNPFeed>>() {
            @Override
            public void call(Subscriber<? super List<TNPFeed>> subscriber) {
                // Group type "1" asks for every group the card is in; the id is mapped first, for
                // example "-1" to "".
                subscriber.onNext(FeedGroupProvider.getInstance().getMyGroupBySearch(cardOrAll(feedId), "1", null));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPFeed>>() {
                    @Override
                    public void call(List<TNPFeed> groups) {
                        // The view may have been dropped while the io work ran.
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        if (groups == null || groups.isEmpty()) {
                            mView.showEmptyData();
                        } else {
                            // The view gets the count along with a copy of the groups as plain
                            // objects.
                            mView.showGroupListData(groups.size(), new ArrayList<Object>(groups));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the loading dialog still closes and the empty view shows.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.showEmptyData();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void setRegisterReceiver() {
        // The refresh reloads only while the view exists; registration uses the context, and
        // unregistering goes through the view.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mView != null) {
                    loadGroupData(mCurrentFeedId);
                }
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(ACTION_GROUP_REFRESH));
    }

    @Override
    public void openListViewItem(ContactSearchAdapter_new adapter, int position) {
        // The row is read from the adapter passed in; rows that are not groups are ignored.
        Object item = adapter.getItem(position);
        if (!(item instanceof TNPFeed)) {
            return;
        }
        IFrameProvider frameProvider = PublicProviderUtils.getProvider(IFrameProvider.class);
        if (frameProvider != null) {
            // An empty id means all cards, so null is passed as my card, for example "-1" becomes
            // "" and then null.
            String myFeedId = cardOrAll(mCurrentFeedId);
            frameProvider.openFrame((Activity) mContext, myFeedId.isEmpty() ? null : myFeedId, ((TNPFeed) item).getFeedId(),
                    mContext.getString(R.string.group));
        }
    }

    @Override
    public void openCommContactSearchView() {
        new OpenContactAssist().openCommContactSearch((Activity) mContext, 0);
    }

    @Override
    public void createGroup() {
        // If no group provider is registered, the tap does nothing.
        IGroupProvider groupProvider = PublicProviderUtils.getProvider(IGroupProvider.class);
        if (groupProvider != null) {
            // The all-cards marker is passed on as ""; the result comes back under request code
            // IS_CREATE_GROUP.
            groupProvider.openGroupChooseActivity((Activity) mContext, cardOrAll(mCurrentFeedId), false,
                    ContactConfig.IS_CREATE_GROUP);
        }
    }

    @Override
    public void openListSearchActivity(String feedId, int type) {
        new OpenContactAssist().openContactListSearchActivity((Activity) mContext, feedId, ContactConfig.CONTACT_CHECK_GROUP);
    }

    @Override
    public void openVicinityInterest() {
        // Opens the nearby page in the social category, titled with the vicinity string and with
        // the contacts string as the back title.
        TNAAOpenAroundActivity.getInstance().openVicinityActivity(mContext, mContext.getString(R.string.vicinity),
                mContext.getString(R.string.main_app_contacts), "", SocialCategoryConfig.CATEGORY4.getCategory());
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        // Unregistering is skipped once the view is gone, since it goes through the view.
        if (mReceiver != null && mView != null) {
            mView.setUnregisterReceiver(mReceiver);
        }
        mReceiver = null;
        mView = null;
    }
}
