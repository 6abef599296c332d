/*
 * Loads one page of trends through TrendsHomePageModel and hands it to a TrendsHomePageAdapter,
 * showing an empty text when the page has no items. onCreateContentView gives the adapter
 * mMyFeedId, so initDataFromFront must have read the extras before it. Every request is added to
 * one CompositeSubscription that onDestroy unsubscribes. A like answer is written into the
 * matching items of mItems, and the adapter is then refreshed. Of the item listener's callbacks,
 * only opening a card's frame and liking do anything here.
 */
package com.syvero.toon.business.trends.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.business.trends.adapter.TrendsHomePageAdapter;
import com.syvero.toon.business.trends.bean.ToonTrends;
import com.syvero.toon.business.trends.bean.TrendsHomePageListItem;
import com.syvero.toon.business.trends.bean.TrendsMessageCountBean;
import com.syvero.toon.business.trends.listener.OnRecommendUpdateListener;
import com.syvero.toon.business.trends.listener.OnTrendsItemClickListener;
import com.syvero.toon.business.trends.model.TrendsHomePageModel;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The trends one card posted (extra "feedId"), newest first, as the card "myFeedId" sees them
 * (only what it may read), which may like them; a tap on the poster opens its home page.
 */
public class TrendsPersonalListActivity extends BaseTitleActivity {

    /** trends shown */
    private static final int LIMIT = 50;

    private final TrendsHomePageModel mModel = new TrendsHomePageModel();
    /**
     * Holds the list load and every like request, so onDestroy cancels them all at once; a
     * subscription added after that is unsubscribed at once.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    private String mMyFeedId;
    private String mFeedId;
    private TrendsHomePageAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * The items of the last load, searched when a like answer comes; it starts empty, so a like
     * answered before the load updates nothing.
     */
    private List<TrendsHomePageListItem> mItems = new ArrayList<>();

    @Override
    public void initDataFromFront() {
        // Either id is null when its extra is absent; neither is checked before being passed to
        // the model.
        mMyFeedId = getIntent().getStringExtra("myFeedId");
        mFeedId = getIntent().getStringExtra("feedId");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.trends_title);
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
        View view = View.inflate(this, R.layout.activity_trends_personal_list, null);
        mEmptyView = (TextView) view.findViewById(R.id.trends_personal_empty);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.trends_personal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TrendsHomePageAdapter(this, mItemClickListener);
        // The adapter is told which card is viewing, the same card that later likes and opens
        // frames.
        mAdapter.setVisitFeedId(mMyFeedId);
        list.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initDataForActivity() {
        // The list is loaded once per screen; there is no refresh or paging.
        load();
    }

    private void load() {
        // A null cursor asks for the first page only, so a card with more than LIMIT (50) trends
        // shows only the first 50 the model returns.
        mSubscription.add(mModel.getPersonalTrendsList(mMyFeedId, mFeedId, null, LIMIT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TrendsHomePageListItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load leaves both the list and the empty text as they were.
                        ToastUtil.showTextViewPrompt(R.string.trends_load_failed);
                    }

                    @Override
                    public void onNext(List<TrendsHomePageListItem> items) {
                        // A copy, so the list the model handed out and mItems stay separate lists.
                        mItems = new ArrayList<>(items);
                        mAdapter.update(mItems);
                        // The empty text is shown only when the page came back with no items, and
                        // hidden once any load brings items.
                        mEmptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy keeps late answers from touching views of a screen
        // being closed.
        mSubscription.unsubscribe();
        super.onDestroy();
    }

    private final OnTrendsItemClickListener mItemClickListener = new OnTrendsItemClickListener() {
        @Override
        public void toFrame(String toFeedId) {
            // The frame module may be absent, in which case the tap does nothing.
            IFrameProvider frameProvider = PublicProviderUtils.getProvider(IFrameProvider.class);
            if (frameProvider != null) {
                frameProvider.openFrame(TrendsPersonalListActivity.this, mMyFeedId, toFeedId, null);
            }
        }

        @Override
        public void toPersonalFrame(String toFeedId) {
            // Tapping the poster opens the same frame as any other card tap.
            toFrame(toFeedId);
        }

        @Override
        public void doLikeAndCancel(String clickFeedId, final String typeFeedId, int cmd) {
            // cmd is passed through unchanged; typeFeedId is the trend id matched against the
            // items when the answer comes.
            mSubscription.add(mModel.likeTrends(clickFeedId, typeFeedId, cmd)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ToonTrends>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showTextViewPrompt(R.string.trends_like_failed);
                            // Rebinds every row from the stored items, which this failure left
                            // unchanged.
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onNext(ToonTrends liked) {
                            // Every item carrying that trend id takes the answer's status and
                            // count, so a trend listed twice is updated in both rows.
                            for (TrendsHomePageListItem item : mItems) {
                                if (TextUtils.equals(item.getTrends().getTrendsId(), typeFeedId)) {
                                    item.getTrends().setLikeStatus(liked.getLikeStatus());
                                    item.getTrends().setLikeCount(liked.getLikeCount());
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }));
        }

        // The remaining callbacks are left empty, so those taps do nothing on this screen.
        @Override
        public void toRichDetail(String publicFeedId, String rssFeedId, String commentFeedId, String articleId,
                                 long itemId, int type) {
        }

        @Override
        public void openLinkBody(String articleId, String feedId, long rssId, TNPFeed feed, String rssUrl) {
        }

        @Override
        public void openHtml(String linkUrl, String fromFeedId, String rssFeedId, String content) {
        }

        @Override
        public void changeFriend(TNPFeed feed, OnRecommendUpdateListener listener) {
        }

        @Override
        public void toMessageList(TrendsMessageCountBean msgCountBean) {
        }

        @Override
        public void toGroup() {
        }

        @Override
        public void toActivity() {
        }

        @Override
        public void share(String articleId, String typeFeedId, View anchorView) {
        }

        @Override
        public void toComment(TextView praiseView, TextView commentView, String feedId, int mCurrentCommentsCount,
                              String fromFeedId, int cmd, Long time, TNPFeed feed, String rssUrl) {
        }

        @Override
        public void hideRecommend() {
        }

        @Override
        public void clickArrow(TrendsHomePageListItem mBean, int position) {
        }
    };
}
