/*
 * Looks up stored contacts and groups by the typed name, shows them in a list, and opens the page
 * of the one tapped. Each text change calls search, which cancels any lookup still running and
 * passes the key to find on an I/O thread. The result comes back on the main thread to show, which
 * swaps the adapter's data and sets the empty text. mFeedId and mSource are read once in
 * initDataFromFront and steer both find and open; mSubscription holds the one lookup in flight.
 */
package com.syvero.toon.business.contact.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.business.contact.adapter.ContactSearchAdapter_new;
import com.syvero.toon.business.contact.config.ContactConfig;
import com.syvero.toon.business.contact.model.ContactColleagueDBModel;
import com.syvero.toon.business.contact.model.ContactFriendDBModel;
import com.syvero.toon.business.contact.util.ContactToolUtil;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.feed.TNPStaffCardItem;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.core.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Search of my stored contacts by name as it is typed: within one list of a card (extras "feedId",
 * "source" 1 friends, 2 services, 3 groups, 4 colleagues, 6 customers, 9 all contacts) or, with
 * source 0, among all contacts, colleagues and groups of all my cards. A tap opens the found
 * contact's or group's page.
 */
public class ContactSearchActivity extends BaseTitleActivity {

    /**
     * The card the search is limited to. "-1" and null both mean no card: find then searches with
     * an empty card, and open falls back to each result's own card.
     */
    private String mFeedId = "-1";
    /**
     * This is 0 unless the extra is given, which sends find to its default branch across all
     * cards.
     */
    private int mSource;
    private EditText mSearchEdit;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private ContactSearchAdapter_new mAdapter;
    /**
     * show replaces this list rather than refilling it, and hands each new list to the adapter
     * through setData.
     */
    private List<Object> mResults = new ArrayList<>();
    /**
     * The lookup in flight. It is cancelled by each new key and on destroy.
     */
    private Subscription mSubscription;

    @Override
    public void initDataFromFront() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // If extras exist but hold no feed id, this sets null instead of keeping "-1"; later
            // code treats both the same way.
            mFeedId = getIntent().getStringExtra(ContactConfig.FEED_ID);
            mSource = getIntent().getIntExtra(ContactConfig.SOURCE, 0);
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.et_search);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.dismissKeyBoard(ContactSearchActivity.this);
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_contact_search, null);
        mSearchEdit = (EditText) view.findViewById(R.id.et_contact_search);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_contact_search);
        mEmptyView = (TextView) view.findViewById(R.id.tv_contact_search_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContactSearchAdapter_new(this, mResults, null, null);
        mAdapter.setChangeBackground(true);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void setViewListener() {
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The key is trimmed, so a field holding only spaces counts as empty and clears
                // the list.
                search(s.toString().trim());
            }
        });
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(mAdapter.getItem(position));
            }
        });
    }

    private void search(final String key) {
        // Cancelling first keeps a slower earlier lookup from replacing a later key's results, for
        // example "ab" finishing after "abc".
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // An empty key clears the list at once without reading storage, and show then hides the
        // empty text.
        if (TextUtils.isEmpty(key)) {
            show(key, new ArrayList<Object>());
            return;
        }
        mSubscription = Observable.create(new Observable.OnSubscribe<List<Object>>() {
            @Override
            public void call(Subscriber<? super List<Object>> subscriber) {
                // This runs on an I/O thread because find reads stored data. The final key is
                // captured, so show receives the key this result belongs to.
                subscriber.onNext(find(mSource, mFeedId, key));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Object>>() {
                    @Override
                    public void call(List<Object> found) {
                        show(key, found);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed lookup shows nothing found, and because the key is non-empty
                        // the empty text appears.
                        show(key, new ArrayList<Object>());
                    }
                });
    }

    /**
     * @return the stored contacts, colleagues or groups of the source whose names hold the key
     */
    static List<Object> find(int source, String feedId, String key) {
        // When no card was given, the lists are queried with an empty card.
        String card = feedId == null || "-1".equals(feedId) ? "" : feedId;
        List<Object> found = new ArrayList<>();
        switch (source) {
            case 1:
            case 2:
            case 4:
            case 6:
            case 9:
                found.addAll(ContactToolUtil.filter(ContactToolUtil.read(source, card), key));
                break;
            case 3:
                found.addAll(FeedGroupProvider.getInstance().getMyGroupBySearch(card, "1", key));
                break;
            // Source 0 lands here, and so does any value not listed above, for example 5. Results
            // come across all cards in this order: contacts, then colleagues, then groups.
            default:
                found.addAll(new ContactFriendDBModel().getContactsByKeyWords(key));
                found.addAll(new ContactColleagueDBModel().searchColleagues(key));
                found.addAll(FeedGroupProvider.getInstance().getMyGroupBySearch("", "1", key));
                break;
        }
        return found;
    }

    private void show(String key, List<Object> found) {
        mResults = found;
        mAdapter.setData(mResults, key, null);
        // For example, key "li" with no matches shows the empty text, while an empty key never
        // does.
        mEmptyView.setVisibility(!TextUtils.isEmpty(key) && found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void open(Object item) {
        // Tapped rows that are not TNPFeed items are ignored.
        if (!(item instanceof TNPFeed)) {
            return;
        }
        TNPFeed feed = (TNPFeed) item;
        // Contacts and colleagues carry the card they belong to, which overrides the screen's
        // card. Other feeds, such as groups, keep the screen's card, or null when there is none.
        String myFeedId = mFeedId == null || "-1".equals(mFeedId) ? null : mFeedId;
        if (feed instanceof ContactFeed) {
            myFeedId = ((ContactFeed) feed).getMyFeedId();
        } else if (feed instanceof TNPStaffCardItem) {
            myFeedId = ((TNPStaffCardItem) feed).getMyFeedId();
        }
        IFrameProvider frameProvider = PublicProviderUtils.getProvider(IFrameProvider.class);
        // If no frame provider is registered, the tap does nothing.
        if (frameProvider != null) {
            frameProvider.openFrame(this, myFeedId, feed.getFeedId(), getString(R.string.et_search));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so a pending result cannot reach the adapter after the screen is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
