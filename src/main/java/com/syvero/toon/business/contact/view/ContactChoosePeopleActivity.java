/*
 * Lets the user tick people among the friends or colleagues stored locally for one card, and
 * returns the ticked feed ids. initDataFromFront reads the card, source, title and limit, puts the
 * preticked ids into mChosen and the fixed ones into mDisabled. initDataForActivity reads the
 * people from the database on an io thread and hands them to the adapter on the main thread. Taps
 * reach toggle, which edits mChosen and redraws the list. The confirm button returns mChosen with
 * RESULT_OK, while the back button finishes without setting a result.
 */
package com.syvero.toon.business.contact.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.contact.config.ContactConfig;
import com.syvero.toon.business.contact.model.ContactColleagueDBModel;
import com.syvero.toon.business.contact.model.ContactFriendDBModel;
import com.syvero.toon.business.contact.util.ContactToolUtil;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.user.skin.util.ToonResourcesManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The choice of people among the stored friends (source 1) or colleagues (source 4) of one of my
 * cards ("-1" for all). People chosen at the start come ticked, disabled ones cannot be changed,
 * and at most the given number can be chosen (0 for no limit). OK returns the chosen feed ids
 * under ContactConfig.EXTRA_NORMAL_CHOOSE_PERSON_CARDID with RESULT_OK.
 */
public class ContactChoosePeopleActivity extends BaseTitleActivity {

    /**
     * Extra listing feed ids whose tick the user cannot change.
     */
    public static final String EXTRA_DISABLE_FEED_IDS = "disable_feed_ids";
    /**
     * Extra giving how many may be ticked; 0 or a negative value means no limit, since toggle only
     * checks it when it is above 0.
     */
    public static final String EXTRA_MAX_COUNT = "max_count";

    /**
     * "-1" stands for all cards; a null from the intent is treated the same way in
     * initDataForActivity.
     */
    private String mFeedId = "-1";
    /**
     * 4 reads colleagues; any other value reads friends.
     */
    private int mSource = 1;
    private String mTitle;
    private int mMaxCount;
    /**
     * Insertion order is kept and duplicates dropped, so the result lists preticked ids first,
     * then ids in the order they were ticked.
     */
    private final Set<String> mChosen = new LinkedHashSet<>();
    private final Set<String> mDisabled = new LinkedHashSet<>();
    private final List<TNPFeed> mPeople = new ArrayList<>();
    private PeopleAdapter mAdapter;
    private TextView mEmptyView;
    private Subscription mSubscription;

    @Override
    public void initDataFromFront() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // When extras exist but carry no FEED_ID, this sets mFeedId to null, which
            // initDataForActivity treats like "-1".
            mFeedId = getIntent().getStringExtra(ContactConfig.FEED_ID);
            mSource = getIntent().getIntExtra(ContactConfig.SOURCE, 1);
            mTitle = getIntent().getStringExtra(ContactConfig.TITLE);
            mMaxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 0);
            List<String> chosen = getIntent().getStringArrayListExtra(ContactConfig.EXTRA_NORMAL_AL_SELECT_CARDIDS);
            if (chosen != null) {
                // Preticked ids are kept even if they are missing from the loaded list, and they
                // are still returned on confirm.
                mChosen.addAll(chosen);
            }
            List<String> disabled = getIntent().getStringArrayListExtra(EXTRA_DISABLE_FEED_IDS);
            if (disabled != null) {
                mDisabled.addAll(disabled);
            }
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        } else {
            // Without a given title, the title follows the source: colleagues for 4, friends
            // otherwise.
            builder.setTitle(mSource == 4 ? R.string.relation_college : R.string.contact_friend);
        }
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The set is copied into a list in its insertion order before it is returned.
                data.putStringArrayListExtra(ContactConfig.EXTRA_NORMAL_CHOOSE_PERSON_CARDID, new ArrayList<>(mChosen));
                setResult(RESULT_OK, data);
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
        mEmptyView.setText(ToonResourcesManager.getInstance(this).getString("common_000_028"));
        // Hidden until the load reports an empty list or an error.
        mEmptyView.setVisibility(View.GONE);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PeopleAdapter(this);
        list.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initDataForActivity() {
        // Both null and "-1" become the empty string, which is the card value passed to the
        // database query.
        final String card = mFeedId == null || "-1".equals(mFeedId) ? "" : mFeedId;
        mSubscription = Observable.create(new Observable.OnSubscribe<List<TNPFeed>>() {
            @Override
            public void call(Subscriber<? super List<TNPFeed>> subscriber) {
                // Runs on an io thread (subscribeOn) so the database reads stay off the main
                // thread.
                List<TNPFeed> people = mSource == 4 ? new ContactColleagueDBModel().getColleaguesByFeedId(card)
                        : new ContactFriendDBModel().getFriendsByFeedId(card);
                subscriber.onNext(ContactToolUtil.formatTNPFeed(people));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPFeed>>() {
                    @Override
                    public void call(List<TNPFeed> people) {
                        // The list is replaced as a whole on each load, not merged.
                        mPeople.clear();
                        mPeople.addAll(people);
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(people.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On an error the empty text is shown, and any rows already present stay
                        // as they were.
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Ticks or unticks the person, within the most that can be chosen.
     */
    private void toggle(TNPFeed person) {
        // A disabled id is ignored. Unticking is always allowed, even at the limit, and ticking is
        // refused with a toast once the limit is reached. E.g. with a limit of 3 and 3 ticked,
        // tapping a fourth person shows the toast, while tapping a ticked one leaves 2. Preticked
        // ids count toward the limit.
        String feedId = person.getFeedId();
        if (mDisabled.contains(feedId)) {
            return;
        }
        if (mChosen.contains(feedId)) {
            mChosen.remove(feedId);
        } else if (mMaxCount > 0 && mChosen.size() >= mMaxCount) {
            ToastUtil.showTextViewPrompt(getString(R.string.contact_choose_max, mMaxCount));
            return;
        } else {
            mChosen.add(feedId);
        }
        // Redraws every row because the adapter reads ticks straight from mChosen.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the database load so its result does not reach the adapter after destroy.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * The people, each with its tick.
     */
    private final class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.Holder> {

        private final Context mContext;

        /**
         * Binds rows straight from the activity's mPeople, mChosen and mDisabled, so changes to
         * them need notifyDataSetChanged to show.
         */
        PeopleAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return mPeople.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_contact_choose_people, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final TNPFeed person = mPeople.get(position);
            // The tick is set on every bind because holders are recycled between people.
            holder.check.setChecked(mChosen.contains(person.getFeedId()));
            // Disabling only greys the box; the row click still calls toggle, which returns early
            // for disabled ids.
            holder.check.setEnabled(!mDisabled.contains(person.getFeedId()));
            holder.name.setText(person.getTitle());
            // The whole row is clickable, and the listener is rebound on each bind so it holds
            // this position's person.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(person);
                }
            });
        }

        final class Holder extends RecyclerView.ViewHolder {
            final CheckBox check;
            final TextView name;

            Holder(View itemView) {
                super(itemView);
                check = (CheckBox) itemView.findViewById(R.id.cb_contact_choose_people);
                name = (TextView) itemView.findViewById(R.id.tv_contact_choose_people_name);
            }
        }
    }
}
