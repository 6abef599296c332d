/*
 * Presents the contacts of one card feed on a workbench screen, loading friends, colleagues or
 * address-book contacts on an IO thread and rendering them on the main thread. Each loader hands
 * its list to showListData, which stores it in mDataList and calls setListViewData to fill a
 * ContactLetterAdapter or show an empty view. A clicked row is remembered in mPosition and opens a
 * frame, and updateSelectedContact later re-reads that row from the friend database. A bus
 * subscription for "broadcast_refresh" intents reloads the list two seconds later.
 * onDestroyPresenter cancels that subscription and drops the view, and the loaders check mView for
 * null so that results arriving after destroy are ignored.
 */
package com.syvero.toon.business.contact.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.toon.R;
import com.syvero.toon.business.addressbook.provider.IAddressBookProvider;
import com.syvero.toon.business.basicmodule.IIncrementProvider;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.contact.adapter.ContactLetterAdapter;
import com.syvero.toon.business.contact.contract.ContactListFromWorkBenchContract;
import com.syvero.toon.business.contact.contract.IContactFriendDBModel;
import com.syvero.toon.business.contact.contract.IContactRecentDBModel;
import com.syvero.toon.business.contact.model.ContactFriendDBModel;
import com.syvero.toon.business.contact.model.ContactRecentDBModel;
import com.syvero.toon.business.contact.mutual.OpenContactAssist;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.business.contact.util.ContactToolUtil;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.dao.gateway.TNPGateWay;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.feed.TNPStaffCardItem;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.log.TNLLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ContactListFromWorkBenchPresenter implements ContactListFromWorkBenchContract.Presenter {

    /**
     * List type fixed at construction; refresh reloads pass it to loadData, and a value of 9 turns
     * on the card-type mapping in setShowEmptyData.
     */
    private int mType;
    /**
     * Index of the last clicked row, or -1 before any click; updateSelectedContact reads it.
     */
    private int mPosition = -1;

    private Context mContext;

    private ContactLetterAdapter mAdapter;
    /**
     * Rows currently shown; showListData replaces it with each non-empty load or clears it on an
     * empty one, and destroy sets it to null.
     */
    private List<TNPFeed> mDataList = new ArrayList<>();
    private ContactListFromWorkBenchContract.View mView;
    /**
     * Card feed id whose contacts are listed; empty or "-1" means no specific card, and loadData
     * overwrites it on every load.
     */
    private String mCurrentFeedId = "-1";
    /**
     * Passed unchanged to every showEmptyData call.
     */
    private int mEnterType;
    private IContactFriendDBModel contactFriendDBModel;
    /**
     * Holds only the refresh bus subscription; the load observables and the refresh timer are not
     * added to it.
     */
    private CompositeSubscription mSubscriptions;

    public ContactListFromWorkBenchPresenter(ContactListFromWorkBenchContract.View view, String currentFeedId, int enterType, int type) {
        contactFriendDBModel = new ContactFriendDBModel();
        this.mView = view;
        this.mContext = view.getContext();
        mCurrentFeedId = currentFeedId;
        this.mEnterType = enterType;
        this.mType = type;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void updateSelectedContact(int position) {
        // Returns when nothing has been clicked yet or the list has shrunk below the remembered
        // index since the click.
        if (mPosition == -1 || mDataList == null || mDataList.size() == 0 || mPosition >= mDataList.size()) {
            return;
        }
        TNPFeed feed = mDataList.get(mPosition);
        if (feed instanceof ContactFeed) {
            ContactFeed contactFeed = contactFriendDBModel.getContactFeed(((ContactFeed) feed).getMyFeedId(), feed.getFeedId());
            if (contactFeed == null) {
                // The contact no longer exists in the database, so its row is removed rather than
                // left stale.
                mDataList.remove(mPosition);
            } else {
                feed = contactFeed;
                mDataList.set(mPosition, feed);
                setOtherItem(contactFeed);
            }

            setListViewData();
        }
    }

    /**
     * Copies display fields onto every row with the same feed id, so duplicates of one contact
     * under other rows show the same data. The row just replaced also matches and simply receives
     * its own values.
     */
    private void setOtherItem(ContactFeed contactFeed) {
        if (mDataList != null && mDataList.size() > 0) {
            for (TNPFeed data : mDataList) {
                if (contactFeed.getFeedId().equals(data.getFeedId())) {
                    data.setTitle(contactFeed.getTitle());
                    data.setSubtitle(contactFeed.getSubtitle());
                    data.setAvatarId(contactFeed.getAvatarId());
                    data.setSex(contactFeed.getSex());
                    data.setBirthday(contactFeed.getBirthday());
                    data.setSocialLevel(contactFeed.getSocialLevel());
                    data.setServiceLevel(contactFeed.getServiceLevel());
                }
            }
        }
    }

    /**
     * Reads the row from the adapter's list and stores mPosition first, so updateSelectedContact
     * can refresh it on return. Contact and staff-card rows open with their own myFeedId and
     * record an access time. Gateway and plain rows open under mCurrentFeedId and record nothing.
     * If no frame provider is available, the click does nothing. The context must be an Activity.
     */
    private void setSelectedListItem(AdapterView<?> parent, int position) {
        mPosition = position;
        TNPFeed obj = (TNPFeed) mAdapter.getList().get(position);
        IFrameProvider frameProvider = (IFrameProvider) PublicProviderUtils.getProvider(IFrameProvider.class);
        IContactRecentDBModel mModel = new ContactRecentDBModel();
        if (frameProvider != null) {
            if (obj instanceof ContactFeed) {
                ContactFeed contactFeed = (ContactFeed) obj;
                mModel.addAccessTime(contactFeed.getMyFeedId(), contactFeed.getFeedId());
                frameProvider.openFrame((Activity) mContext, contactFeed.getMyFeedId(), contactFeed.getFeedId(), mContext.getString(R.string.main_app_contacts));
            } else if (obj instanceof TNPStaffCardItem) {
                TNPStaffCardItem staffCardItem = (TNPStaffCardItem) obj;
                mModel.addAccessTime(staffCardItem.getMyFeedId(), staffCardItem.getFeedId());
                frameProvider.openFrame((Activity) mContext, staffCardItem.getMyFeedId(), staffCardItem.getFeedId(), mContext.getString(R.string.main_app_contacts));
            } else if (obj instanceof TNPGateWay) {
                // Builds a small JSON log record with the row's feed id and submits it before
                // opening the frame; on a JSONException, the partly filled record is still sent.
                final JSONObject maiJo = new JSONObject();
                try {
                    maiJo.put("moduleId", "12");
                    maiJo.put("pageId", "");
                    maiJo.put("from", "");
                    maiJo.put("dataId", ((TNPGateWay) obj).getFeedId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null,
                        "1", "12", null, NBSJSONObjectInstrumentation.toString(maiJo), "4");
                frameProvider.openFrame((Activity) mContext, mCurrentFeedId, ((TNPGateWay) obj).getFeedId(), mContext.getString(R.string.main_app_contacts));
            } else if (obj instanceof TNPFeed) {
                TNPFeed feed = obj;
                frameProvider.openFrame((Activity) mContext, mCurrentFeedId, feed.getFeedId(), mContext.getString(R.string.main_app_contacts));
            }
        }
    }


    @Override
    public void loadData(final int type, String feedId) {
        mCurrentFeedId = feedId;

        switch (type) {
            case 1:
                loadFriendData();
                break;
            case 4:
                loadColleagueData();
                break;
            case 9:
                loadWorkData();
                break;
        }
    }

    /**
     * 加载朋友数据
     */
    private void loadFriendData() {
        // Reads friends on the IO scheduler, formats them, and shows them on the main thread. The
        // source emits once and unsubscribes without completing. A failure only closes the loading
        // dialog, so the previous rows stay visible.
        Observable.create(new Observable.OnSubscribe<List<TNPFeed>>() {
            @Override
            public void call(Subscriber<? super List<TNPFeed>> subscriber) {
                List<TNPFeed> list = contactFriendDBModel.getFriendsByFeedId(mCurrentFeedId);
                subscriber.onNext(list);
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPFeed>>() {
                    @Override
                    public void call(List<TNPFeed> tnpFeeds) {
                        showListData(ContactToolUtil.formatTNPFeed(tnpFeeds));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.closeLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Keeps the given list object itself, so later edits to mDataList change that list. Does
     * nothing once the view is gone.
     */
    private void showListData(List<TNPFeed> list) {
        if (mView != null)
            mView.closeLoadingDialog();
        if (mView != null) {
            if (null != list && list.size() > 0) {
                mDataList = list;
            } else if (mDataList != null && mDataList.size() != 0) {
                mDataList.clear();
            }
            setListViewData();
        }

    }

    /**
     * 加载同事数据
     */
    private void loadColleagueData() {
        // Starts an incremental colleague sync and waits for its callback instead of reading at
        // once. Local colleagues are read only after a success reported with type 6. The listener
        // removes itself after its first success or failure either way. Without the provider
        // nothing is loaded.
        final IIncrementProvider incrementProvider = (IIncrementProvider) PublicProviderUtils.getProvider(IIncrementProvider.class);
        if (incrementProvider != null) {
            incrementProvider.incrementUpdateColleagueFeeds();
            incrementProvider.addFeedListener(new IIncrementProvider.IncrementSyncListener() {
                @Override
                public void syncSuccess(String taskName, int type) {
                    if (6 == type && mView != null) {
                        loadLocalColleague();
                    }
                    incrementProvider.removeFeedListener(this);
                }

                @Override
                public void syncFailed(int type) {
                    if (mView != null)
                        mView.closeLoadingDialog();
                    incrementProvider.removeFeedListener(this);
                }
            });
        }
    }

    private void loadLocalColleague() {
        // No specific card lists all colleagues by passing ""; a card of type "3" lists that
        // card's colleagues; any other card type shows the empty view.
        if (TextUtils.isEmpty(mCurrentFeedId) || "-1".equals(mCurrentFeedId)) {
            loadColleague("");
        } else {
            String cardType = FeedUtils.getCardType(mCurrentFeedId);
            if ("3".equals(cardType)) {
                loadColleague(mCurrentFeedId);
            } else {
                showListData(null);
            }
        }
    }

    /**
     * Unlike the friend and address-book loaders, the provider's list is shown without passing
     * through ContactToolUtil.formatTNPFeed.
     */
    private void loadColleague(final String mFeedId) {
        final IContactProvider provider = PublicProviderUtils.getProvider(IContactProvider.class);
        if (provider != null) {
            Observable.create(new Observable.OnSubscribe<List<TNPFeed>>() {
                @Override
                public void call(Subscriber<? super List<TNPFeed>> subscriber) {
                    List<TNPFeed> list = provider.getColleaguesByFeedId(mFeedId);
                    subscriber.onNext(list);
                    subscriber.unsubscribe();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<TNPFeed>>() {
                        @Override
                        public void call(List<TNPFeed> tnpFeeds) {
                            showListData(tnpFeeds);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mView != null) {
                                mView.closeLoadingDialog();

                            }
                        }
                    });
        }
    }

    /**
     * 加載通訊錄
     */
    private void loadWorkData() {
        // Same flow as the friend loader, but reads the contacts belonging to the card feed id.
        Observable.create(new Observable.OnSubscribe<List<ContactFeed>>() {
            @Override
            public void call(Subscriber<? super List<ContactFeed>> subscriber) {
                List<ContactFeed> list = contactFriendDBModel.getContactsByCardFeedId(mCurrentFeedId);
                subscriber.onNext(list);
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ContactFeed>>() {
                    @Override
                    public void call(List<ContactFeed> tnpFeeds) {
                        showListData(ContactToolUtil.formatTNPFeed(tnpFeeds));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.closeLoadingDialog();
                        }
                    }
                });
    }


    /**
     * 设置联系人数据显示
     */
    private void setListViewData() {
        // Needs a live view, because mView is used here without a null check. An empty list shows
        // the empty view and hides search. Otherwise the adapter is created and attached once, and
        // later calls swap its list and turn search highlighting off. The click listener is
        // attached again on every call.
        if (mDataList == null || mDataList.size() == 0) {
            setShowEmptyData();
            mView.hideSearch();
            return;
        }
        mView.showDataView();
        if (mAdapter == null) {
            this.mAdapter = new ContactLetterAdapter(this.mContext, mDataList);
            mAdapter.setChangeBackground(true);
            mView.setListAdapter(mAdapter);
        } else {
            mAdapter.setSearchHighLight(false);
            mAdapter.replaceList(mDataList);
        }
        setAdapterListener();
    }

    private void setAdapterListener() {
        // Click handling goes through setSelectedListItem, wrapped in the tracing engine's enter
        // and exit calls.
        mAdapter.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                setSelectedListItem(parent, position);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    private void setShowEmptyData() {
        // Only type 9 with a card id maps the card type in two steps: "1"→0→1, "2"→2→6, "3"→1→6,
        // anything else→-1→1. So card types "2" and "3" show empty view 6, and all other cases
        // show 1. Other list types pass mType straight through.
        if (9 == mType) {
            if (!TextUtils.isEmpty(mCurrentFeedId)) {
                // map the card type of the current feed to the empty view type
                String cardType = FeedUtils.getCardType(mCurrentFeedId);
                int type;
                switch (cardType) {
                    case "1":
                        type = 0;
                        break;
                    case "2":
                        type = 2;
                        break;
                    case "3":
                        type = 1;
                        break;
                    default:
                        type = -1;
                        break;
                }
                int showType;
                switch (type) {
                    case 0:
                        showType = 1;
                        break;
                    case 1:
                    case 2:
                        showType = 6;
                        break;
                    default:
                        showType = 1;
                }
                mView.showEmptyData(showType, mEnterType);
            } else {
                mView.showEmptyData(mType, mEnterType);
            }
        } else {
            mView.showEmptyData(mType, mEnterType);
        }
    }

    @Override
    public void setRefreshFrameReceiver() {
        Subscription mSubscription = RxBus.getInstance()
                .toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        if (intent == null) {
                            return false;
                        } else {
                            if (TextUtils.equals(intent.getAction(), "broadcast_refresh")) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        RefreshFrameReceiver(intent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        mSubscriptions.add(mSubscription);
    }

    @Override
    public void openListSearchActivity(String myFeedId, int type) {
        // The myFeedId argument is not used; the search opens for mCurrentFeedId.
        new OpenContactAssist().openContactListSearchActivity((Activity) mView.getContext(), mCurrentFeedId, type);
    }

    @Override
    public void openAddContactActivity(IAddressBookProvider addressBookProvider) {
        // Opens the address book list titled with the settings string, passing fixed numeric
        // arguments.
        addressBookProvider.openAddressBookList((Activity) mContext, mContext.getString(R.string.setting), 0, 1, 9);
    }

    /**
     * The intent is not used. After a two-second timer, the list reloads with the constructor's
     * type and the current feed id. The timer is not tracked by mSubscriptions, so the mView null
     * check is what stops a reload after destroy.
     */
    public void RefreshFrameReceiver(Intent intent) {
        Observable.timer(2, TimeUnit.SECONDS).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                if (mView != null) {
                    loadData(mType, mCurrentFeedId);
                }
            }
        });
    }

    @Override
    public void onDestroyPresenter() {
        // Cancels the bus subscription and nulls the references. Load callbacks still in flight
        // then find mView null, and showListData and RefreshFrameReceiver skip their work.
        if (mSubscriptions != null){
            mSubscriptions.unsubscribe();
        }
        mSubscriptions = null;
        if (mDataList != null) {
            mDataList = null;
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
        mView = null;
    }
}
