/*
 * Reads the phone's address book entries for one status and lists each as a row of name plus
 * number and status. initDataFromFront takes the title and status from the intent, and the header
 * and list are built from them. initDataForActivity then asks for READ_CONTACTS. On grant it
 * records the phone book as open and loads the entries off the main thread; on denial it shows the
 * empty state. show() turns each AddressBookBean into a TNPFeed row for the contact search
 * adapter. The load's subscription is kept so onDestroy can cancel it.
 */
package com.syvero.toon.business.addressbook.view;

import android.Manifest;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.addressbook.bean.AddressBookBean;
import com.syvero.toon.business.addressbook.provider.AddressBookProvider;
import com.syvero.toon.business.addressbook.provider.IAddressBookProvider;
import com.syvero.toon.business.contact.adapter.ContactSearchAdapter_new;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.permissions.PermissionsMgr;
import com.syvero.toon.common.utils.permissions.PermissionsResultAction;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The phone's address book (extra AddressBookProvider.EXTRA_STATUS: "" for all entries, "1" for
 * those using the app without having exchanged cards with me), each entry with its number and
 * status. Reading it asks for the contacts permission first.
 */
public class AddressBookListActivity extends BaseTitleActivity {

    private String mTitle;
    /**
     * "" asks the provider for every entry, so it is the default whenever no status arrives.
     */
    private String mStatus = "";
    private ContactSearchAdapter_new mAdapter;
    private TextView mEmptyView;
    private Subscription mSubscription;

    @Override
    public void initDataFromFront() {
        if (getIntent() != null) {
            mTitle = getIntent().getStringExtra(AddressBookProvider.EXTRA_TITLE);
            String status = getIntent().getStringExtra(AddressBookProvider.EXTRA_STATUS);
            // A missing extra falls back to "" (all entries) so getDataByStatus and the title
            // choice never see null.
            mStatus = status != null ? status : "";
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        } else {
            // With no title passed, status "1" picks the not-exchanged title. Any other status, ""
            // included, picks the contact title.
            builder.setTitle("1".equals(mStatus) ? R.string.address_book_not_exchange : R.string.toobar_chat_contact);
        }
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_contact_simple_list, null);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_contact_simple_list);
        mEmptyView = (TextView) view.findViewById(R.id.tv_contact_simple_list_empty);
        mEmptyView.setText(R.string.address_book_empty);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; show() fills it later through setData.
        mAdapter = new ContactSearchAdapter_new(this, null, null, null);
        list.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initDataForActivity() {
        // Both callbacks end in show(), so the list and empty view are set whether or not access
        // is given.
        PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.READ_CONTACTS}, new PermissionsResultAction() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // the phone book is open to the app now (what the group creation and the
                        // contact pages ask of isOpenPhoneStatus)
                        com.syvero.toon.common.utils.SharedPreferencesUtil.getInstance().putOpenPhoneStatus(true);
                        load();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDenied) {
                        show(new ArrayList<AddressBookBean>());
                    }
                });
    }

    private void load() {
        // Both the success and the error path dismiss this dialog before showing rows.
        showLoadingDialog(true);
        mSubscription = Observable.create(new Observable.OnSubscribe<List<AddressBookBean>>() {
            @Override
            public void call(Subscriber<? super List<AddressBookBean>> subscriber) {
                // Runs on the io thread. A missing provider yields an empty list instead of an
                // error.
                IAddressBookProvider provider = PublicProviderUtils.getProvider(IAddressBookProvider.class);
                subscriber.onNext(provider != null ? provider.getDataByStatus(mStatus) : new ArrayList<AddressBookBean>());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AddressBookBean>>() {
                    @Override
                    public void call(List<AddressBookBean> entries) {
                        dismissLoadingDialog();
                        show(entries);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        // A failed read ends like a denied permission: no rows and the empty text
                        // shown.
                        show(new ArrayList<AddressBookBean>());
                    }
                });
    }

    /**
     * Needs onCreateContentView to have set mAdapter and mEmptyView. An empty list hides every row
     * and makes the empty text visible.
     */
    private void show(List<AddressBookBean> entries) {
        List<Object> rows = new ArrayList<>();
        for (AddressBookBean entry : entries) {
            TNPFeed row = new TNPFeed();
            row.setTitle(entry.getName());
            // The number and status text are joined by two spaces; e.g. mobile 13800000000 with
            // status "2" gives 13800000000 followed by the contact status string.
            row.setSubtitle(entry.getMobile() + "  " + getString(statusText(entry.getStatus())));
            rows.add(row);
        }
        mAdapter.setData(rows, null, null);
        mEmptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * "1" is not exchanged and "2" is already a contact. Any other value, null included, falls to
     * the not-a-user text.
     */
    private static int statusText(String status) {
        if ("1".equals(status)) {
            return R.string.address_book_status_not_exchanged;
        }
        if ("2".equals(status)) {
            return R.string.address_book_status_contact;
        }
        return R.string.address_book_status_not_user;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a load still running when the screen closes from calling show() on a
        // destroyed screen.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
