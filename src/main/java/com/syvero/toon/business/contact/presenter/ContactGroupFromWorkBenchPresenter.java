/*
 * Loads the groups of one card on an io thread and shows them on the main thread. It builds a
 * single adapter and updates it on later loads. mCurrentFeedId and mGroups are shared state, read
 * by item taps, group creation, the refresh receiver and activity results. Every reload goes
 * through loadGroupData. It runs when a refresh broadcast arrives and when group creation returns,
 * until onDestroyPresenter cancels work and drops the view.
 */
package com.syvero.toon.business.contact.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.mutual.OpenGroupAssist;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.business.contact.adapter.ContactSearchAdapter_new;
import com.syvero.toon.business.contact.config.ContactConfig;
import com.syvero.toon.business.contact.contract.ContactGroupFromWorkBenchContract;
import com.syvero.toon.business.contact.mutual.OpenContactAssist;
import com.syvero.toon.business.frame.contract.IFrameProvider;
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
 * Presenter of the groups of one card opened from the workbench: every group the card is in, or
 * only those it leads when it was opened to create groups. Creating a group goes through the card
 * choice of the group flow, for the school when one is given; its result reloads the list.
 */
public class ContactGroupFromWorkBenchPresenter implements ContactGroupFromWorkBenchContract.Presenter {

    /**
     * Group-type strings handed to getMyGroupBySearch; TYPE_LEADER is used when the screen was
     * opened to create groups, TYPE_ALL otherwise.
     */
    private static final String TYPE_ALL = "1";
    private static final String TYPE_LEADER = "2";

    private ContactGroupFromWorkBenchContract.View mView;
    private Context mContext;
    /**
     * Replaced on every load; the receiver, item taps, createGroup and setActivityResult all reuse
     * the last value.
     */
    private String mCurrentFeedId;
    private final boolean mIsCreateGroup;
    private final String mSchoolId;
    private ContactSearchAdapter_new mAdapter;
    /**
     * Mirrors the rows given to the adapter, so openListViewItem can index into it by position and
     * createGroup can pass its size.
     */
    private List<Object> mGroups = new ArrayList<>();
    private BroadcastReceiver mReceiver;
    /**
     * Set to null on destroy, after which loadGroupData returns early and starts nothing.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public ContactGroupFromWorkBenchPresenter(ContactGroupFromWorkBenchContract.View view, String feedId,
                                              boolean isCreateGroup, String schoolId) {
        mView = view;
        mContext = view.getContext();
        mCurrentFeedId = feedId;
        mIsCreateGroup = isCreateGroup;
        mSchoolId = schoolId;
    }

    /**
     * Turns the all-cards marker into the empty string the provider search takes. For example,
     * "-1" becomes "" and "c1" stays "c1"; null also becomes "".
     */
    private static String cardOrAll(String feedId) {
        return feedId == null || "-1".equals(feedId) ? "" : feedId;
    }

    /**
     * Loads the groups of the card named by the argument (the screen hands its current card).
     */
    @Override
    public void loadGroupData(final String keyword) {
        // Once the presenter is destroyed, no new load may start.
        if (mSubscriptions == null) {
            return;
        }
        // The argument is the card's feed id, stored so later reloads ask for the same card.
        mCurrentFeedId = keyword;
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<TNPFeed>>() {
            @Override
            public void call(Subscriber<? super List<TNPFeed>> subscriber) {
                subscriber.onNext(FeedGroupProvider.getInstance().getMyGroupBySearch(cardOrAll(keyword),
                        mIsCreateGroup ? TYPE_LEADER : TYPE_ALL, null));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPFeed>>() {
                    @Override
                    public void call(List<TNPFeed> groups) {
                        showGroups(groups);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed load shows the empty view, the same as no groups.
                        showGroups(null);
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void showGroups(List<TNPFeed> groups) {
        if (mView == null) {
            return;
        }
        mView.dismissLoadingDialog();
        // mGroups is reset as well, so a stale position cannot open a group that is no longer
        // shown.
        if (groups == null || groups.isEmpty()) {
            mGroups = new ArrayList<>();
            mView.showEmptyData();
            return;
        }
        mGroups = new ArrayList<Object>(groups);
        // The adapter is created once and then fed new data; setListAdapter is still called after
        // each load.
        if (mAdapter == null) {
            mAdapter = new ContactSearchAdapter_new(mContext, mGroups, null, null);
            mAdapter.setChangeBackground(true);
            mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openListViewItem(parent, position);
                }
            });
        } else {
            mAdapter.setData(mGroups, null, null);
        }
        mView.setListAdapter(mAdapter);
        mView.showDataView();
    }

    @Override
    public void openListViewItem(AdapterView<?> parent, int position) {
        // Guards taps that arrive out of range or on a row that is not a group.
        if (position < 0 || position >= mGroups.size() || !(mGroups.get(position) instanceof TNPFeed)) {
            return;
        }
        IFrameProvider frameProvider = PublicProviderUtils.getProvider(IFrameProvider.class);
        if (frameProvider != null) {
            // An empty id means all cards, so no card is passed to the frame, for example "-1"
            // becomes "" and then null.
            String myFeedId = cardOrAll(mCurrentFeedId);
            frameProvider.openFrame((Activity) mContext, myFeedId.isEmpty() ? null : myFeedId,
                    ((TNPFeed) mGroups.get(position)).getFeedId(), mContext.getString(R.string.group));
        }
    }

    @Override
    public void onBackPressed() {
        ((Activity) mContext).finish();
    }

    @Override
    public void setRegisterReceiver() {
        // Listens for the same refresh action as ContactGroupPresenter and reloads the last card
        // while the view exists.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mView != null) {
                    loadGroupData(mCurrentFeedId);
                }
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(ContactGroupPresenter.ACTION_GROUP_REFRESH));
    }

    @Override
    public void createGroup() {
        OpenGroupAssist assist = new OpenGroupAssist();
        // The all-cards marker is passed on as "", the same as for the search.
        String createId = cardOrAll(mCurrentFeedId);
        // With a school, the card choice is opened with the school jump type, which
        // CommonChooseCardPresenter treats as group creation for that school.
        if (!TextUtils.isEmpty(mSchoolId)) {
            assist.openChooseCardForSchool((Activity) mContext, createId, ContactConfig.CHOOSE_SCHOOL_CREATE_GROUP,
                    mSchoolId, ContactConfig.IS_CREATE_GROUP);
        } else {
            // The current number of shown groups goes along with the card id.
            assist.openWorkBenchToCreateGroup((Activity) mContext, createId, mGroups.size(), ContactConfig.IS_CREATE_GROUP);
        }
    }

    @Override
    public void openCommContactSearchView() {
        new OpenContactAssist().openCommContactSearch((Activity) mContext, 0);
    }

    /**
     * The screen hands (requestCode, resultCode) in this order; a finished group creation
     * reloads the list.
     */
    @Override
    public void setActivityResult(int resultCode, int requestCode, Intent data, int operateType) {
        // Either argument is compared against IS_CREATE_GROUP, so the reload happens whichever
        // slot holds the request code.
        if (mView != null && (resultCode == ContactConfig.IS_CREATE_GROUP || requestCode == ContactConfig.IS_CREATE_GROUP)) {
            loadGroupData(mCurrentFeedId);
        }
    }

    @Override
    public void openListSearchActivity(String searchKey, int type) {
        new OpenContactAssist().openContactListSearchActivity((Activity) mContext, searchKey, ContactConfig.CONTACT_CHECK_GROUP);
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        // Unregistering goes through the view, so it is skipped when the view is already gone.
        if (mReceiver != null && mView != null) {
            mView.setUnregisterReceiver(mReceiver);
        }
        mReceiver = null;
        mAdapter = null;
        mView = null;
    }
}
