package com.syvero.toon.business.contact.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.contact.config.ContactConfig;
import com.syvero.toon.business.contact.contract.ContactInterface;
import com.syvero.toon.business.contact.model.ContactFriendSync;
import com.syvero.toon.business.contact.mutual.OpenContactAssist;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.toontnp.contact.TNPContactFriend;

import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * The contacts tab of the main screen: a title bar with the contacts menu (left) and the
 * add-friend entry (right) over the contact home (ContactMainTotalFragment), whose counts reload
 * whenever the tab comes into view. Each time the tab is chosen the contacts are synced with the
 * backend, after which the home reloads its friend counts; a card chosen on the home opens that
 * card's friends.
 */
public class ContactMainFragment extends BaseFragment implements ContactInterface {

    private ContactMainTotalFragment mTotalFragment;
    private Subscription mSyncSubscription;

    @Override
    protected Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(getActivity(), headerLayout);
        builder.setTitle(R.string.main_app_address_book);
        builder.setLeftButton(R.string.contact_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OpenContactAssist().openRightMenu(getActivity(), "-1", 1, ContactConfig.REQUEST_CODE_CONTACT_RIGHT);
            }
        });
        builder.setNormalIcon(R.drawable.contact_add_friend_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OpenContactAssist().openFriendAdd(getActivity(), null);
            }
        });
        return builder.build();
    }

    @Override
    protected View onCreateContentView() {
        FrameLayout container = new FrameLayout(getActivity());
        container.setId(R.id.fl_contact_main_container);
        return container;
    }

    /**
     * Puts the home into the page now that the page's view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTotalFragment = (ContactMainTotalFragment) getChildFragmentManager().findFragmentById(R.id.fl_contact_main_container);
        if (mTotalFragment == null) {
            mTotalFragment = new ContactMainTotalFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fl_contact_main_container, mTotalFragment).commitNow();
        }
        mTotalFragment.setOnCallBack(this);
    }

    /**
     * The home reloads its counts whenever the tab comes back into view. On ContactMainActivity
     * the home does so itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && !(getActivity() instanceof ContactMainActivity)) {
            refreshTotal();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshTotal();
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        syncContacts();
    }

    private void refreshTotal() {
        if (mTotalFragment != null && mTotalFragment.isAdded()) {
            mTotalFragment.refresh(null);
        }
    }

    /**
     * Fetches the contacts of my cards; storing them tells the home to reload its counts.
     */
    private void syncContacts() {
        if (mSyncSubscription != null && !mSyncSubscription.isUnsubscribed()) {
            return;
        }
        mSyncSubscription = ContactFriendSync.syncFriends().subscribe(new Observer<List<TNPContactFriend>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<TNPContactFriend> contacts) {
            }
        });
    }

    /**
     * A card chosen on the home: its friends open.
     */
    @Override
    public void callBack(String feedId) {
        if (getActivity() != null) {
            new OpenContactAssist().openContactCatalog(getActivity(), TextUtils.isEmpty(feedId) ? "-1" : feedId, 1, 0, "", 0);
        }
    }

    /**
     * The card chosen in the contacts menu opens as a card chosen on the home does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ContactConfig.REQUEST_CODE_CONTACT_RIGHT && resultCode == Activity.RESULT_OK && data != null) {
            callBack(data.getStringExtra("feedId"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSyncSubscription != null) {
            mSyncSubscription.unsubscribe();
            mSyncSubscription = null;
        }
    }
}
