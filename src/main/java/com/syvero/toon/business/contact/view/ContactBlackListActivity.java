/*
 * Shows the friends for whom one of my cards has the "blackList" switch on, and lets the user take
 * a friend off that list. initDataFromFront reads the card's feed id, onCreateContentView builds
 * the list and its tap handler, and initDataForActivity calls load, which asks the network model
 * for the card's switch entries. show turns each entry into a row, taking the title and avatar
 * from the stored friend record of that card. Confirming a removal in askRemove sends switchOff
 * for that friend, then calls load again so the list is rebuilt from the server's answer. The
 * latest query and removal subscriptions are kept so onDestroy can unsubscribe them.
 */
package com.syvero.toon.business.contact.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.contact.adapter.ContactSearchAdapter_new;
import com.syvero.toon.business.contact.config.ContactConfig;
import com.syvero.toon.business.contact.contract.IContactNetworkModel;
import com.syvero.toon.business.contact.model.ContactFriendDBModel;
import com.syvero.toon.business.contact.model.ContactNetworkModel;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.contact.TNPSetSwitchInput;
import com.syvero.toon.common.toontnp.contact.TNPUserSwitchList;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The black list of one of my cards (extra "feedId"): the friends its "blackList" switch is on
 * for. A tap asks whether to take the friend off the list, which turns the switch off.
 */
public class ContactBlackListActivity extends BaseTitleActivity {

    /**
     * Switch type put into every request that input builds, for both the list query and the
     * removal.
     */
    static final String SWITCH_BLACK_LIST = "blackList";

    private final IContactNetworkModel mModel = new ContactNetworkModel();
    private String mFeedId;
    /**
     * Row list shared with the adapter: it is passed in at construction and again in show, which
     * clears and refills this same object in place.
     */
    private final List<Object> mRows = new ArrayList<>();
    private ContactSearchAdapter_new mAdapter;
    private TextView mEmptyView;
    /**
     * Latest list query, kept so onDestroy can cancel it.
     */
    private Subscription mSubscription;
    /**
     * Latest removal request, kept so onDestroy can cancel it.
     */
    private Subscription mRemoveSubscription;

    @Override
    public void initDataFromFront() {
        // mFeedId stays null when there is no intent, and goes into every request as it is.
        if (getIntent() != null) {
            mFeedId = getIntent().getStringExtra(ContactConfig.FEED_ID);
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.contact_black_list);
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
        mEmptyView.setText(R.string.contact_black_list_empty);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets mRows itself, so the rows that show adds are the ones it displays.
        mAdapter = new ContactSearchAdapter_new(this, mRows, null, null);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object row = mAdapter.getItem(position);
                // Only TNPFeed rows start a removal; any other object returned for the position is
                // ignored.
                if (row instanceof TNPFeed) {
                    askRemove((TNPFeed) row);
                }
            }
        });
        list.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initDataForActivity() {
        load();
    }

    /**
     * Builds the request for this card and the blackList switch; load passes null as the friend to
     * get the whole list, and removal passes the tapped friend's feed id.
     */
    private TNPSetSwitchInput input(String friendFeedId) {
        TNPSetSwitchInput input = new TNPSetSwitchInput();
        input.setFeedId(mFeedId);
        input.setFriendFeedId(friendFeedId);
        input.setSwitchType(SWITCH_BLACK_LIST);
        return input;
    }

    private void load() {
        // Results are observed on the main thread because show and the error toast touch views.
        mSubscription = mModel.querySwitchInfo(input(null)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserSwitchList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the rows are cleared and the empty text shown before the
                        // toast, so rows from an earlier load do not stay on screen.
                        show(new ArrayList<TNPSetSwitchInput>());
                        // A Throwable that is not an RxError is looked up with code -1.
                        ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(
                                e instanceof RxError ? ((RxError) e).errorCode : -1).userMessage);
                    }

                    @Override
                    public void onNext(TNPUserSwitchList switches) {
                        // A null response or a null switch list is shown as an empty list.
                        show(switches != null && switches.getSwitchList() != null ? switches.getSwitchList()
                                : new ArrayList<TNPSetSwitchInput>());
                    }
                });
    }

    private void show(List<TNPSetSwitchInput> switches) {
        mRows.clear();
        ContactFriendDBModel friends = new ContactFriendDBModel();
        for (TNPSetSwitchInput item : switches) {
            // Looks up the friend among the stored friends of this card; with no record the row
            // falls back, e.g. a friend "f1" with no stored record gets title "f1" and a null
            // avatar.
            ContactFeed contact = friends.getContactFeed(mFeedId, item.getFriendFeedId());
            TNPFeed row = new TNPFeed();
            row.setFeedId(item.getFriendFeedId());
            row.setTitle(contact != null ? contact.getTitle() : item.getFriendFeedId());
            row.setAvatarId(contact != null ? contact.getAvatarId() : null);
            mRows.add(row);
        }
        mAdapter.setData(mRows, null, null);
        // The empty text is visible exactly when no rows were built.
        mEmptyView.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void askRemove(final TNPFeed friend) {
        // The question is formatted with the friend's title, which may be the bare feed id when no
        // stored record was found.
        DialogUtils.getInstance().dialogNoTitletTwoBtnHaveCallBack(this, getString(R.string.contact_black_list_remove, friend.getTitle()),
                getString(R.string.cancel), getString(R.string.confirm), new DialogViewListener() {
                    @Override
                    public void btnLeftCancel() {
                    }

                    @Override
                    public void btnRightConfirm() {
                        mRemoveSubscription = mModel.switchOff(input(friend.getFeedId())).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Object>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(
                                                e instanceof RxError ? ((RxError) e).errorCode : -1).userMessage);
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        // On success the list is fetched again rather than the row
                                        // removed locally, so the screen shows the server's
                                        // current list.
                                        load();
                                    }
                                });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a late result from calling show or the toast after the activity is
        // destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mRemoveSubscription != null) {
            mRemoveSubscription.unsubscribe();
            mRemoveSubscription = null;
        }
    }
}
