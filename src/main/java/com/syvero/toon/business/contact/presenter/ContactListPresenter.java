/*
 * Loads one card's contact list on an IO thread, keeps it whole in mAllList and shows the part
 * that matches the search text through a single ContactLetterAdapter, which is created on the
 * first non-empty show and refilled after that. A tap either opens the contact's frame and records
 * the visit, or hands the contact back to the caller. A long press can save the contact's phone
 * entry, edit its remark name or delete a gateway, and each change reloads the list when it
 * completes. The list also reloads on an OK activity result, and on the contact-refresh broadcast
 * and the RxBus refresh intent once setRefreshFrameReceiver has run. onDestroyPresenter cancels
 * every subscription, unregisters the receiver and drops the view; after it, loadData returns
 * without reading.
 */
package com.syvero.toon.business.contact.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.syvero.toon.R;
import com.syvero.toon.business.addressbook.provider.IAddressBookProvider;
import com.syvero.toon.business.contact.adapter.ContactLetterAdapter;
import com.syvero.toon.business.contact.contract.ContactListContract;
import com.syvero.toon.business.contact.contract.IContactRecentDBModel;
import com.syvero.toon.business.contact.model.ContactFriendDBModel;
import com.syvero.toon.business.contact.model.ContactFriendSync;
import com.syvero.toon.business.contact.model.ContactRecentDBModel;
import com.syvero.toon.business.contact.mutual.OpenContactAssist;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.business.contact.util.ContactToolUtil;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.dao.gateway.TNPGateWay;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.TNPContactService;
import com.syvero.toon.common.toontnp.contact.TNPContactFriendInput;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.feed.TNPStaffCardItem;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.utils.permissions.PermissionsMgr;
import com.syvero.toon.common.utils.permissions.PermissionsResultAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of a contact list of one card ("-1" for all my cards). The type picks the list: 1
 * friends, 2 services, 4 colleagues, 6 customers, 9 all contacts. Enter type 0 is the contact
 * home's own list, whose rows open the contact's page; any other enter type returns the tapped
 * contact to the screen that opened the list. The search text filters the loaded list by title.
 */
public class ContactListPresenter implements ContactListContract.Presenter {

    /**
     * Tag values carried by the long-press option view. Any other tag, or one that is not an
     * Integer, does nothing.
     */
    private static final int ACTION_SAVE_PHONE = 0;
    private static final int ACTION_EDIT = 1;

    private ContactListContract.View mView;
    private Context mContext;
    private String mCurrentFeedId;
    /**
     * Fixed for the presenter's life, unlike mType and mCurrentFeedId, which loadData overwrites.
     */
    private final int mEnterType;
    private int mType;
    private ContactLetterAdapter mAdapter;
    /** the list as loaded, before the search text filters it */
    private List<TNPFeed> mAllList = new ArrayList<>();
    /** the list shown */
    private List<TNPFeed> mDataList = new ArrayList<>();
    private String mSearchKey;
    /** the row last opened, re-read on return */
    private TNPFeed mOpenedFeed;
    /** the contact whose phone entry is to be saved */
    private TNPFeed mSavePhoneFeed;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private BroadcastReceiver mContactReceiver;

    public ContactListPresenter(ContactListContract.View view, String feedId, int enterType, int type) {
        mView = view;
        mContext = view.getContext();
        mCurrentFeedId = feedId;
        mEnterType = enterType;
        mType = type;
    }

    @Override
    public void loadData(final int operateType, String from) {
        // onDestroyPresenter sets this to null, so reloads started by late callbacks stop here
        // instead of starting a read.
        if (mSubscriptions == null) {
            return;
        }
        // The type and card are stored so that every later reload (a broadcast, an activity
        // result, a completed change) reads the same list again.
        mType = operateType;
        mCurrentFeedId = from;
        final String feedId = from;
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<TNPFeed>>() {
            @Override
            public void call(Subscriber<? super List<TNPFeed>> subscriber) {
                // Reading and formatting both run on the IO scheduler. An exception thrown by
                // either reaches the error action below.
                subscriber.onNext(ContactToolUtil.formatTNPFeed(ContactToolUtil.read(operateType, feedId)));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPFeed>>() {
                    @Override
                    public void call(List<TNPFeed> list) {
                        // The loaded list replaces the old one whole. showList applies the current
                        // search key again, so a reload keeps the filter in force.
                        mAllList = list;
                        showList();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only the loading dialog closes, and the rows shown before
                        // stay on screen.
                        if (mView != null) {
                            mView.closeLoadingDialog();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Builds the shown list again from mAllList and mSearchKey. When nothing matches, the empty
     * view is told whether a search caused it, and the adapter is not touched, so it keeps its
     * previous rows until the next non-empty result.
     */
    private void showList() {
        if (mView == null) {
            return;
        }
        mView.closeLoadingDialog();
        mDataList = ContactToolUtil.filter(mAllList, mSearchKey);
        if (mDataList.isEmpty()) {
            mView.showEmptyData(mType, mEnterType, !TextUtils.isEmpty(mSearchKey));
            return;
        }
        mView.showFooterView(mDataList, mType);
        // The adapter and its listeners are set up once. The listeners read the mDataList field,
        // which every showList call reassigns, so a position always indexes the list currently
        // shown.
        if (mAdapter == null) {
            mAdapter = new ContactLetterAdapter(mContext, mDataList);
            mAdapter.setChangeBackground(true);
            mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setSelectedListItem(parent, position);
                }
            });
            mAdapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is checked because it may not match the current list. Returning
                    // false leaves the event to the list itself.
                    if (mView != null && position >= 0 && position < mDataList.size()) {
                        mView.onItemLongClick(mDataList.get(position), position, view);
                        return true;
                    }
                    return false;
                }
            });
        } else {
            mAdapter.replaceList(mDataList);
        }
        // The key and the highlight are set on every call, so clearing the search also turns the
        // highlight off.
        mAdapter.setSearchKey(mSearchKey);
        mAdapter.setSearchHighLight(!TextUtils.isEmpty(mSearchKey));
        mView.setListAdapter(mAdapter);
        mView.showDataView();
    }

    @Override
    public void openListSearchActivity(String from, int operateType) {
        new OpenContactAssist().openContactListSearchActivity((Activity) mContext, from, operateType);
    }

    /**
     * Opens the contact's page, or, when the list was opened to pick a contact, returns it.
     */
    @Override
    public void setSelectedListItem(AdapterView<?> parent, int position) {
        // Positions outside the shown list are ignored.
        if (position < 0 || position >= mDataList.size()) {
            return;
        }
        TNPFeed feed = mDataList.get(position);
        // Any enter type other than 0 means the list was opened to pick a contact. The contact
        // goes straight back, and no visit is recorded.
        if (mEnterType != 0) {
            mView.closeActivity(feed);
            return;
        }
        // Kept so that updateSelectedContact can read this row again when its page closes.
        mOpenedFeed = feed;
        // Defaults to the list's card. Contact and colleague rows carry the card that holds them,
        // which matters when the list covers all cards ("-1").
        String myFeedId = mCurrentFeedId;
        if (feed instanceof ContactFeed) {
            myFeedId = ((ContactFeed) feed).getMyFeedId();
        } else if (feed instanceof TNPStaffCardItem) {
            myFeedId = ((TNPStaffCardItem) feed).getMyFeedId();
        }
        // Only contact and colleague rows get an access-time record, keyed by the holding card and
        // the contact.
        if (feed instanceof ContactFeed || feed instanceof TNPStaffCardItem) {
            IContactRecentDBModel recent = new ContactRecentDBModel();
            recent.addAccessTime(myFeedId, feed.getFeedId());
        }
        IFrameProvider frameProvider = PublicProviderUtils.getProvider(IFrameProvider.class);
        if (frameProvider != null) {
            // "-1" is passed to the frame as null, not as a card id.
            frameProvider.openFrame((Activity) mContext, "-1".equals(myFeedId) ? null : myFeedId, feed.getFeedId(),
                    mContext.getString(R.string.main_app_contacts));
        }
    }

    @Override
    public void openManagerLabel(String cardId) {
        new OpenContactAssist().openManagerLabel((Activity) mContext, cardId);
    }

    /**
     * The long-press choice on a contact: save its phone entry (0) or edit its remark name (1).
     */
    @Override
    public void setContactSavePhone(Object object, View registerIdentityView, View parentView) {
        TNPFeed feed = (TNPFeed) object;
        // A tag that is not an Integer becomes -1, which matches neither action.
        int action = registerIdentityView.getTag() instanceof Integer ? (Integer) registerIdentityView.getTag() : -1;
        if (action == ACTION_SAVE_PHONE) {
            askSavePhone(feed);
        } else if (action == ACTION_EDIT && feed instanceof ContactFeed) {
            editRemarkName((ContactFeed) feed);
        }
    }

    /**
     * The long-press choice on a gateway: delete it from the card's contacts.
     */
    @Override
    public void setGateWaySavePhone(Object object, View parentView) {
        TNPGateWay gateWay = (TNPGateWay) object;
        // For the all-cards list ("-1") the delete request carries null as my card.
        String myFeedId = "-1".equals(mCurrentFeedId) ? null : mCurrentFeedId;
        deleteFriend(myFeedId, gateWay.getFeedId());
    }

    /**
     * The long-press choice on a colleague: save its phone entry (0); colleagues have no remark
     * name to edit.
     */
    @Override
    public void setStaffSavePhone(Object object, View registerIdentityView, View parentView) {
        // Comparing through Integer.valueOf turns a null or non-Integer tag into a no-op instead
        // of a cast error.
        if (Integer.valueOf(ACTION_SAVE_PHONE).equals(registerIdentityView.getTag())) {
            askSavePhone((TNPFeed) object);
        }
    }

    @Override
    public void openCreateCompanyActivity() {
        ToastUtil.showTextViewPrompt(R.string.contact_create_org_unavailable);
    }

    private void askSavePhone(TNPFeed feed) {
        // Stored before the permission request, because savePhone reads it later. A grant is
        // passed to the activity's onPermissionGranted only when the context is a
        // BaseTitleActivity.
        mSavePhoneFeed = feed;
        PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult((Activity) mContext,
                new String[]{Manifest.permission.WRITE_CONTACTS}, new PermissionsResultAction() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        if (mContext instanceof BaseTitleActivity) {
                            ((BaseTitleActivity) mContext).onPermissionGranted(permissionsGranted);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDenied) {
                        ToastUtil.showTextViewPrompt(R.string.contact_access_permissions);
                    }
                });
    }

    /**
     * Opens the phone's new-contact screen filled with the contact's name.
     */
    @Override
    public void savePhone() {
        // Does nothing unless askSavePhone has stored a contact first.
        if (mSavePhoneFeed == null || mContext == null) {
            return;
        }
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, mSavePhoneFeed.getTitle());
        // Cleared before the screen starts, so a second call does nothing.
        mSavePhoneFeed = null;
        // When no app on the phone handles the insert intent, nothing opens; the stored contact is
        // already cleared by then.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }

    private void editRemarkName(final ContactFeed contact) {
        // The field starts with the current title. The trimmed text is sent on confirm, so a blank
        // entry sends an empty remark name.
        final EditText input = new EditText(mContext);
        input.setText(contact.getTitle());
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.contact_edit_remark)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TNPContactFriendInput friendInput = new TNPContactFriendInput();
                        friendInput.setFeedId(contact.getMyFeedId());
                        friendInput.setFriendFeedId(contact.getFeedId());
                        friendInput.setRemarkName(input.getText().toString().trim());
                        // The rename is followed by a contact sync, and subscribeChange reloads
                        // the list once both finish.
                        subscribeChange(ContactFriendSync.thenSync(TNPContactService.updateRemarkName(friendInput)));
                    }
                })
                .show();
    }

    private void deleteFriend(String myFeedId, String friendFeedId) {
        IContactProvider provider = PublicProviderUtils.getProvider(IContactProvider.class);
        // Without the contact provider the delete is skipped silently.
        if (provider == null) {
            return;
        }
        TNPContactFriendInput input = new TNPContactFriendInput();
        input.setFeedId(myFeedId);
        input.setFriendFeedId(friendFeedId);
        subscribeChange(provider.deleteFriend(input));
    }

    /**
     * Runs a change of the contacts and reloads the list after it; a refusal shows its message.
     */
    private void subscribeChange(Observable<Object> change) {
        // The list reloads only on completion, not on onNext. An error shows the message for its
        // error code, or for -1 when it is not an RxError.
        Subscription subscription = change.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                if (mView != null) {
                    loadData(mType, mCurrentFeedId);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(e instanceof RxError ? ((RxError) e).errorCode : -1).userMessage);
            }

            @Override
            public void onNext(Object o) {
            }
        });
        // When the presenter was destroyed in the meantime, the subscription runs but is not
        // tracked.
        if (mSubscriptions != null) {
            mSubscriptions.add(subscription);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from any request code reloads the list. Other results leave it as it is.
        if (resultCode == Activity.RESULT_OK && mView != null) {
            loadData(mType, mCurrentFeedId);
        }
    }

    @Override
    public void openAddContactActivity(IAddressBookProvider mIAddressBookProvider) {
        if (mIAddressBookProvider != null) {
            mIAddressBookProvider.openAddressBookList((Activity) mContext, mContext.getString(R.string.setting), 0, 1, 9);
        }
    }

    /**
     * Re-reads the row opened last, which may have changed or gone while its page was open.
     */
    @Override
    public void updateSelectedContact() {
        // Only ContactFeed rows are read again. Clearing mOpenedFeed makes a repeated call do
        // nothing.
        if (mOpenedFeed == null || !(mOpenedFeed instanceof ContactFeed)) {
            return;
        }
        ContactFeed opened = (ContactFeed) mOpenedFeed;
        mOpenedFeed = null;
        // Read again by holding card and contact id. A null result means the contact is no longer
        // stored, so its row is removed.
        ContactFeed now = new ContactFriendDBModel().getContactFeed(opened.getMyFeedId(), opened.getFeedId());
        // indexOf matches by equals. If a reload replaced mAllList in the meantime and the row is
        // not found, nothing changes.
        int index = mAllList.indexOf(opened);
        if (index < 0) {
            return;
        }
        if (now == null) {
            mAllList.remove(index);
        } else {
            mAllList.set(index, now);
        }
        showList();
    }

    /**
     * Reloads the list when the contacts were synced ("broadcast_contact_refresh") or a frame
     * changed ("broadcast_refresh" on RxBus).
     */
    @Override
    public void setRefreshFrameReceiver() {
        // The broadcast receiver and the RxBus subscription both reload with the stored type and
        // card. The receiver is kept in the field so that onDestroyPresenter can unregister it.
        mContactReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mView != null) {
                    loadData(mType, mCurrentFeedId);
                }
            }
        };
        mContext.registerReceiver(mContactReceiver, new IntentFilter(ContactFriendSync.ACTION_CONTACT_REFRESH));
        Subscription subscription = RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        // Only intents whose action is "broadcast_refresh" pass. Null intents are
                        // dropped.
                        return intent != null && TextUtils.equals(intent.getAction(), "broadcast_refresh");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        if (mView != null) {
                            loadData(mType, mCurrentFeedId);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors on the bus stream are swallowed.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * @return "N friends" (services, colleagues, customers, contacts) for the list's type
     */
    @Override
    public String getFooterViewText(List<TNPFeed> list, int footerType) {
        // A null list counts as 0. For example, type 4 with 12 rows gives the total text, then
        // "12", then the colleague unit. Types 1, 9 and any other type use the friend unit.
        int count = list == null ? 0 : list.size();
        int unit;
        switch (footerType) {
            case 2:
                unit = R.string.contact_service_num;
                break;
            case 4:
                unit = R.string.contact_colleague_num;
                break;
            case 6:
                unit = R.string.contact_customer_num;
                break;
            default:
                unit = R.string.contact_friend_num;
                break;
        }
        return mContext.getString(R.string.contact_total) + count + mContext.getString(unit);
    }

    /**
     * Filters the shown list by the (trimmed) search text.
     */
    @Override
    public void setAddTextChangedListener(String from) {
        // The list is not read again: showList filters the rows already loaded using the new key.
        mSearchKey = from;
        showList();
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        if (mContactReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mContactReceiver);
            mContactReceiver = null;
        }
        // The list and adapter are dropped and mView is set to null. Every callback above checks
        // mView before touching the screen.
        mAllList = Collections.emptyList();
        mAdapter = null;
        mView = null;
    }
}
