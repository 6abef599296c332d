/*
 * Shows the contact home screen's counts: friends, colleagues, services, groups, chats and phone
 * address book entries. loadData starts every loader once and registers the refresh sources: an
 * RxBus Intent stream, a system broadcast, an RxBus staff event and two one-shot 2-second timers,
 * all of which re-run the loaders. Each loader counts on the io scheduler into shared long/int
 * fields and then pushes those fields to the view on the Android main thread. Colleague counts are
 * reloaded after updateColleague's three sync steps all report back. onDestroyPresenter
 * unsubscribes everything in mSubscriptions, unregisters the broadcast receiver and drops the
 * view.
 */
package com.syvero.toon.business.contact.presenter;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.syvero.toon.business.addressbook.bean.AddressBookBean;
import com.syvero.toon.business.addressbook.provider.IAddressBookProvider;
import com.syvero.toon.business.basicmodule.IIncrementProvider;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.basicmodule.group.contract.IFeedGroupProvider;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.business.company.provider.IComProvider;
import com.syvero.toon.business.contact.contract.ContactMainTotalContract;
import com.syvero.toon.business.contact.contract.IContactColleagueDBModel;
import com.syvero.toon.business.contact.contract.IContactFriendDBModel;
import com.syvero.toon.business.contact.model.ContactColleagueDBModel;
import com.syvero.toon.business.contact.model.ContactFriendDBModel;
import com.syvero.toon.business.contact.util.ContactPropertyUtil;
import com.syvero.toon.business.contact.util.RxJavaUtil;
import com.syvero.toon.business.contact.view.ContactMainTotalFragment;
import com.syvero.toon.business.gateway.contract.IGatewayProvider;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.rxevent.RefreshStaffEvent;
import com.syvero.toon.common.toontnp.company.CompanyDataEntity;
import com.syvero.toon.common.toontnp.company.OrgGroupEntity;
import com.syvero.toon.common.toontnp.company.OrgGroupMemberOutput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ContactMainTotalPresenter implements ContactMainTotalContract.Presenter {

    private ContactMainTotalContract.View mView;

    /**
     * Counts are written on io threads and read in main-thread callbacks; mColleagueNum is shared
     * by getFriendData, getColleagueData and doNext, so whichever ran last decides the value
     * shown.
     */
    private long mFriendNum;
    private long mColleagueNum;
    private long mServiceNum;
    private long mGroupNum;
    private long mChatNum;
    private IAddressBookProvider mAddressBookProvider;
    private IFeedProvider mFeedProvider;
    private IIncrementProvider mIncrementProvider;
    private IGatewayProvider mGatewayProvider;
    private IFeedGroupProvider mFeedGroupProvider;
    private IGroupMemberProvider mGroupMemberProvider;
    private IComProvider mComProvider;
    /**
     * mAddressBookNum is -1 while the contact-import hint flag is set and 0 when contacts cannot
     * be read; mNoExchangeNum keeps its old value in the -1 case.
     */
    private int mNoExchangeNum=0;
    private int mAddressBookNum=0;
    private FriendReceiver mReceiver;
    /**
     * Counts finished colleague sync steps (increment sync with code 6, group list, group
     * contacts); doNext acts when it reaches 3 and nothing here resets it.
     */
    private int mInterfaceCount = 0;

    public ContactMainTotalPresenter(ContactMainTotalFragment view) {
        mView = view;
        // Created before init and before loadData, because every loader and receiver adds its
        // subscription here.
        mSubscriptions = new CompositeSubscription();
        init();
    }

    /**
     * Each provider is looked up only while still null, so calling init again keeps existing
     * instances; the feed group provider is the singleton rather than a lookup.
     */
    private void init() {
        if (mAddressBookProvider == null)
            mAddressBookProvider = PublicProviderUtils.getProvider(IAddressBookProvider.class);
        if (mFeedProvider == null)
            mFeedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        if (mIncrementProvider == null)
            mIncrementProvider = PublicProviderUtils.getProvider(IIncrementProvider.class);
        if (mGatewayProvider == null)
            mGatewayProvider = PublicProviderUtils.getProvider(IGatewayProvider.class);
        if (mFeedGroupProvider == null)
            mFeedGroupProvider = FeedGroupProvider.getInstance();
        if (mGroupMemberProvider == null) {
            mGroupMemberProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
        }
        if (mComProvider == null) {
            mComProvider = PublicProviderUtils.getProvider(IComProvider.class);
        }
    }

    /**
     * Set to null in onDestroyPresenter; getFriendData's io body checks for that, while other
     * bodies call add on it directly.
     */
    private CompositeSubscription mSubscriptions;

    @Override
    public void loadData() {
        // A null config is treated as "show", so colleague and service items stay visible and the
        // staff loaders run.
        ContactPropertyUtil config = (ContactPropertyUtil) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(ContactPropertyUtil.class);
        if (config != null && !config.isShowColleagueAndService()) {
            mView.showColleagueItem(false);
            mView.showServiceItem(false);
        } else {
            getStaffData();
        }
        // These loaders run in parallel on io threads, so their view updates can arrive in any
        // order.
        getFriendData();
        getColleagueData();
        getAddressBookData();
        // Both registrations also schedule a delayed reload of friend or staff data two seconds
        // later.
        registerFrameReceiver();
        registerFriendReceiver();
        if (config == null || config.isShowColleagueAndService()) {
            registerStaffReceiver();
        }
    }

    /**
     * Counts friends, services, groups and chats with an empty feed id on the io thread, then sets
     * all five numbers on the view in one main-thread callback.
     */
    private void getFriendData() {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> sub) {
                IContactFriendDBModel friendModel = new ContactFriendDBModel();
                mFriendNum = friendModel.getFriendCountsByFeedId("");
                mServiceNum = friendModel.getServiceCountsByFeedId("");
                mGroupNum = mFeedGroupProvider.getMyGroupCountBySearch("", "1", null);
                mChatNum = mGroupMemberProvider.getGroupDesCountByFeedId("", 1);
                sub.onNext(null);
                sub.onCompleted();
                // Reads the field into a local and checks it, since onDestroyPresenter may null
                // mSubscriptions on the main thread while this body runs on io.
                CompositeSubscription subscriptions = mSubscriptions;
                if (subscriptions != null) subscriptions.add(sub);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                mView.setFriendNum(String.valueOf(mFriendNum));
                // Also re-sends the last stored colleague count, which is 0 until getColleagueData
                // or doNext has filled it.
                mView.setColleagueNum(String.valueOf(mColleagueNum));
                mView.setServiceNum(String.valueOf(mServiceNum));
                mView.setGroupNum(String.valueOf(mGroupNum));
                mView.setChatNum(String.valueOf(mChatNum));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        // Stored so onDestroyPresenter cancels the main-thread delivery; getColleagueData and
        // getAddressBookData do not keep their returned subscriptions.
        mSubscriptions.add(subscription);
    }

    private void getColleagueData() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> sub) {

                IContactColleagueDBModel colleagueDBModel = new ContactColleagueDBModel();
                mColleagueNum = colleagueDBModel.getColleagueCount();
                // Starts the three colleague sync steps from the io thread; their results are
                // observed on the main thread, and doNext later replaces this count.
                updateColleague();//触发拉取同事列表
                sub.onNext(null);
                sub.onCompleted();
                mSubscriptions.add(sub);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                mView.setColleagueNum(String.valueOf(mColleagueNum));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void getAddressBookData() {
        // When phone-status is open, the import hint is cleared before the io body reads it, so
        // the real address book counts are computed.
        if (SharedPreferencesUtil.getInstance().isOpenPhoneStatus()) {
            SharedPreferencesUtil.getInstance().setIsContactImportHint(false);
        }
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> sub) {
                if (SharedPreferencesUtil.getInstance().isContactImportHint()) {
                    mAddressBookNum = -1;
                } else {
                    if (null == mAddressBookProvider)
                        mAddressBookProvider = PublicProviderUtils.getProvider(IAddressBookProvider.class);
                    // READ_CONTACTS and WRITE_CONTACTS must both be granted; otherwise both counts
                    // are shown as 0.
                    if (mView.hasAllPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS})) {
                        if (mAddressBookProvider.isExistAddressBook()) {
                            // Status "" is used for the total and status "1" for the no-exchange
                            // count. For example, 10 rows in total with 3 at status "1" give 10
                            // and 3; an empty or null total list gives 0 and 0.
                            List<AddressBookBean> addressBookBeans = mAddressBookProvider.getDataByStatus("");
                            if (null != addressBookBeans && addressBookBeans.size() > 0) {
                                mAddressBookNum = addressBookBeans.size();
                                List<AddressBookBean> noExchangeBeans = mAddressBookProvider.getDataByStatus("1");
                                if (null != noExchangeBeans && noExchangeBeans.size() > 0) {
                                    mNoExchangeNum = noExchangeBeans.size();
                                } else {
                                    mNoExchangeNum = 0;
                                }
                            } else {
                                mAddressBookNum = 0;
                                mNoExchangeNum = 0;
                            }
                        } else {
                            mAddressBookNum = 0;
                            mNoExchangeNum = 0;
                        }
                    } else {
                        mAddressBookNum = 0;
                        mNoExchangeNum = 0;
                    }
                }
                sub.onNext(null);
                sub.onCompleted();
                mSubscriptions.add(sub);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer o) {
                        return mView != null;
                    }
                }).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            // Errors are ignored, so a failed lookup leaves the previously shown counts unchanged.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer o) {
                mView.setAddressBookNum(mAddressBookNum);
                mView.setNoExchangeNum(mNoExchangeNum);
            }
        });
    }

    /**
     * 更新同事,保证同事是最新的
     */
    public void updateColleague() {
        // Returns without starting any sync if either provider is missing, so mInterfaceCount
        // never reaches 3 and doNext never reloads.
        if (mIncrementProvider == null || mComProvider == null) {
            return;
        }
        mIncrementProvider.addFeedListener(new IIncrementProvider.IncrementSyncListener() {
            @Override
            public void syncSuccess(String taskName, int resultCode) {
                // Only result code 6 counts as a finished step; any other code removes the
                // listener without counting, so doNext will not fire from this round.
                if (6 == resultCode) {
                    mInterfaceCount++;
                    doNext();
                }
                // The listener removes itself after its first callback, success or failure, so
                // each updateColleague call handles one sync result.
                mIncrementProvider.removeFeedListener(this);
            }

            @Override
            public void syncFailed(int resultCode) {
                if (6 == resultCode) {
                    mInterfaceCount++;
                    doNext();
                }
                mIncrementProvider.removeFeedListener(this);
            }
        });
        // The sync is started only after the listener is registered, so the listener is in place
        // before any result comes back.
        mIncrementProvider.incrementUpdateColleagueFeeds();
        //org_getGroupList
        mComProvider.getOrgGroupList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CompanyDataEntity<OrgGroupEntity>>() {
                    @Override
                    public void onCompleted() {
                        mInterfaceCount++;
                        doNext();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mInterfaceCount++;
                        doNext();
                    }

                    @Override
                    public void onNext(CompanyDataEntity<OrgGroupEntity> feedEntity) {

                    }
                });
        //org_listGroupContactByUserId
        mComProvider.getListGroupContactByUserId()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CompanyDataEntity<OrgGroupMemberOutput>>() {
                    @Override
                    public void onCompleted() {
                        mInterfaceCount++;
                        doNext();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mInterfaceCount++;
                        doNext();
                    }

                    @Override
                    public void onNext(CompanyDataEntity<OrgGroupMemberOutput> memberEntity) {

                    }
                });
    }

    private void doNext() {
        // Fires only when the counter is exactly 3. A later call that pushes it to 4, 5 or 6 does
        // not reload the colleague count.
        if (mInterfaceCount == 3) {
            // Marks colleague data as loaded before re-reading the now-synced colleague count from
            // the database.
            SharedPreferencesUtil.getInstance().setIsColleagueDataLoad(true);
            //从数据库读取同事数据
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> sub) {
                    IContactColleagueDBModel colleagueDBModel = new ContactColleagueDBModel();
                    mColleagueNum = colleagueDBModel.getColleagueCount();
                    sub.onNext(null);
                    sub.onCompleted();
                    mSubscriptions.add(sub);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(RxJavaUtil.addOnNextActionErrorDeal(new Action1<String>() {
                @Override
                public void call(String s) {
                    mView.setColleagueNum(String.valueOf(mColleagueNum));
                }
            }));
        }
    }

    /**
     * Decides on the io thread whether the colleague item is shown, based on whether a card of
     * type "3" or "2" exists, then applies that on the main thread.
     */
    private void getStaffData() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> sub) {
                Boolean isShow = FeedUtils.isExistCardByType("3") || FeedUtils.isExistCardByType("2");
                sub.onNext(isShow);
                // The subscriber is added so destroy unsubscribes it; the body emits one value
                // only.
                mSubscriptions.add(sub);
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {
                updateColleague();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isShow) {
                // Checks the view because a refresh event or timer can arrive after
                // onDestroyPresenter.
                if (mView != null)
                    mView.showColleagueItem(isShow);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onDestroyPresenter() {
        // Subscriptions are cancelled first so pending callbacks stop; the receiver is
        // unregistered through the view before the view is dropped.
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        if (mView != null) {
            mView.unregisterReceiver(mReceiver);
            mReceiver = null;
            mView = null;
        }
    }

    /**
     * A system broadcast with action "broadcast_contact_refresh" reloads friend counts.
     */
    private void registerFriendReceiver() {
        mReceiver = new FriendReceiver();
        mView.registerReceiver(mReceiver, new IntentFilter("broadcast_contact_refresh"));
    }

    /**
     * Each RefreshStaffEvent on the RxBus re-runs getStaffData; the timer adds one extra run two
     * seconds after loadData.
     */
    private void registerStaffReceiver() {
        mSubscriptions.add(RxBus.getInstance().toObservable(RefreshStaffEvent.class)
                .subscribe(new Action1<RefreshStaffEvent>() {
                    @Override
                    public void call(RefreshStaffEvent event) {
                        getStaffData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
        // Runs once: timer emits a single value after two seconds, and getStaffData itself moves
        // work to io and main.
        Subscription subscription = Observable.timer(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        getStaffData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void registerFrameReceiver() {
        Observable<Intent> observable = RxBus.getInstance().toObservable(Intent.class);
        // Passes only non-null Intents whose action is "broadcast_refresh"; each of them reloads
        // all friend-side counts on the main thread.
        mSubscriptions.add(observable.filter(intent -> {
            if (intent == null) {
                return false;
            } else {
                String action = intent.getAction();
                if (TextUtils.equals(action, "broadcast_refresh")) {
                    return true;
                }
                return false;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(intent -> getFriendData(), throwable -> throwable.printStackTrace()));
        // One delayed reload of friend counts two seconds after loadData, observed on the main
        // thread.
        Subscription subscription = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        getFriendData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Registered in registerFriendReceiver and unregistered in onDestroyPresenter through the
     * view.
     */
    private class FriendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getFriendData();
        }
    }
}
