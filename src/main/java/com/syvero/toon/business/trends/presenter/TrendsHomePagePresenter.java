/*
 * Drives the trends page: initRxbusAndCard listens for published trends and reads the user's
 * cards, initCardSelector settles the shown card, and the pull-down and pull-up loaders fill
 * mItems, the list the view draws. One CompositeSubscription holds every request and listener, all
 * answered on the main thread; onDestroyPresenter ends them and nulls mView. List pages and
 * message counts carry the card they were asked for and are dropped if the card changed meanwhile.
 */
package com.syvero.toon.business.trends.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.IBasicProvider;
import com.syvero.toon.business.discovery.config.SocialCategoryConfig;
import com.syvero.toon.business.discovery.view.DiscoverySearchActivity;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.business.trends.bean.ToonTrends;
import com.syvero.toon.business.trends.bean.TrendsHomePageListItem;
import com.syvero.toon.business.trends.bean.TrendsMessageCountBean;
import com.syvero.toon.business.trends.bean.TrendsPublishedEvent;
import com.syvero.toon.business.trends.contract.TrendsHomePageContract;
import com.syvero.toon.business.trends.listener.OnRecommendUpdateListener;
import com.syvero.toon.business.trends.listener.OnTrendsItemClickListener;
import com.syvero.toon.business.trends.model.TrendsHomePageModel;
import com.syvero.toon.business.trends.mutual.TrendsAssist;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.disposal.utils.jump.around.TNAAOpenAroundActivity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.BottomPopMenu;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The trends page's presenter: keeps which of the user's cards the feed is of (the first, until
 * another is chosen), loads its feed a page at a time (pulling down loads the newest page again,
 * and so does a trend published by the card), likes and takes back likes, and shows the red point
 * while the card has new messages.
 */
public class TrendsHomePagePresenter implements TrendsHomePageContract.Presenter {

    /** trends per page */
    static final int PAGE_SIZE = 20;

    /**
     * Null after onDestroyPresenter; answers that arrive later check it and stop.
     */
    private TrendsHomePageContract.View mView;
    private final TrendsHomePageModel mModel = new TrendsHomePageModel();
    /**
     * Holds every request and the RxBus listener, so one unsubscribe at destroy ends them all;
     * anything added after that is unsubscribed at once.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    /**
     * Refilled by readCards; it is an empty list, never null, when there is no provider or no
     * card.
     */
    private List<TNPFeed> mCards = new ArrayList<>();
    /**
     * The card whose feed is shown; null means no card, and the loaders then return without a
     * request.
     */
    private String mFeedId;
    /**
     * Set true by chooseCard, and false when the user has no card or when initDataList starts a
     * reload; isHasData reports it.
     */
    private boolean mHasData;
    /**
     * The rows shown: a pull-down replaces it with a new list, a pull-up appends to it, and
     * chooseCard empties it.
     */
    private List<TrendsHomePageListItem> mItems = new ArrayList<>();
    /** the row last asked about through its arrow */
    private int mSelectPosition = -1;

    public TrendsHomePagePresenter(TrendsHomePageContract.View view) {
        mView = view;
    }

    @Override
    public void initRxbusAndCard() {
        mSubscription.add(RxBus.getInstance().toObservable(TrendsPublishedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TrendsPublishedEvent>() {
                    @Override
                    public void call(TrendsPublishedEvent event) {
                        // Only a trend from the shown card reloads the list; for example, a trend
                        // published from card A while card B is shown is ignored.
                        if (mView != null && TextUtils.equals(event.getFeedId(), mFeedId)) {
                            pullDownList();
                        }
                    }
                }));
        // Only fills mCards; the card itself is chosen by initCardSelector.
        readCards();
    }

    @Override
    public void initCardSelector() {
        readCards();
        TNPFeed current = null;
        // The shown card is kept while it is still one of the user's cards, otherwise the first is
        // taken. For example, with cards [A, B] and B shown, B stays; if B is gone, A is chosen.
        for (TNPFeed card : mCards) {
            if (TextUtils.equals(card.getFeedId(), mFeedId)) {
                current = card;
            }
        }
        if (current == null && !mCards.isEmpty()) {
            current = mCards.get(0);
        }
        // No card left: the feed id, flag and rows are cleared, pull-to-refresh is switched off
        // and the empty view is shown, so nothing loads until a card exists.
        if (current == null) {
            mFeedId = null;
            mHasData = false;
            mItems = new ArrayList<>();
            mView.updateList(mItems);
            mView.setRefreshEnable(false);
            mView.showEmtpyView();
            return;
        }
        mView.setHeadInfo(current);
        // chooseCard runs only when the card changed, so reselecting the same card keeps its rows.
        // It empties the list without loading, leaving the load to initDataList or pullDownList.
        if (!TextUtils.equals(current.getFeedId(), mFeedId)) {
            chooseCard(current);
        }
    }

    @Override
    public boolean isHasData() {
        return mHasData;
    }

    @Override
    public void initDataList() {
        // mHasData goes false before the reload, and nothing here sets it back.
        mHasData = false;
        pullDownList();
    }

    @Override
    public void refreshRedState(final MainFunctionActivity activity) {
        // When the main screen is given, its trends tab mark follows the count too;
        // updateMessageCount passes null, so only the page's red point changes.
        loadMessageCount(activity);
    }

    @Override
    public void updateMessageCount() {
        loadMessageCount(null);
    }

    @Override
    public OnTrendsItemClickListener getListener() {
        return mItemClickListener;
    }

    @Override
    public void pullDownList() {
        if (mFeedId == null) {
            return;
        }
        // The card is copied so the observer can tell whether it changed before the page arrived.
        // A null last id asks for the newest page, which per the model also marks the card's new
        // messages as seen.
        final String feedId = mFeedId;
        mSubscription.add(mModel.getTrendsList(feedId, null, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListObserver(feedId, true)));
    }

    @Override
    public void getPullUpList() {
        if (mFeedId == null) {
            return;
        }
        // With no rows there is no last trend id to page after, so the newest page is loaded
        // instead.
        if (mItems.isEmpty()) {
            pullDownList();
            return;
        }
        // The last row's trend id is the cursor: with 20 rows shown, the request asks for up to 20
        // trends after the 20th.
        String lastTrendsId = mItems.get(mItems.size() - 1).getTrends().getTrendsId();
        mSubscription.add(mModel.getTrendsList(mFeedId, lastTrendsId, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListObserver(mFeedId, false)));
    }

    @Override
    public void clickToEditor() {
        if (mFeedId == null) {
            // With no card there is no feed id to hand the editor, so it is not opened.
            ToastUtil.showTextViewPrompt(R.string.trends_no_card);
            return;
        }
        TrendsAssist.openRichEditActivity(mView.getCurrentActivity(), mFeedId);
    }

    @Override
    public void clickToChangeCard(View anchor) {
        readCards();
        if (mCards.isEmpty()) {
            ToastUtil.showTextViewPrompt(R.string.trends_no_card);
            return;
        }
        // Copied so that menu positions keep matching the titles even if a later readCards
        // replaces mCards while the menu is open.
        final List<TNPFeed> cards = new ArrayList<>(mCards);
        List<String> titles = new ArrayList<>();
        for (TNPFeed card : cards) {
            titles.add(card.getTitle());
        }
        // A one-element array lets the click listener reach the menu it is passed to, since the
        // menu is not yet assigned when the listener is created.
        final BottomPopMenu[] menu = new BottomPopMenu[1];
        menu[0] = new BottomPopMenu(mView.getCurrentActivity(), titles, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menu[0].dismiss();
                if (mView == null) {
                    return;
                }
                TNPFeed card = cards.get(position);
                mView.setHeadInfo(card);
                // Only a different card clears the rows and loads its newest page; picking the
                // same card just redraws the head.
                if (!TextUtils.equals(card.getFeedId(), mFeedId)) {
                    chooseCard(card);
                    initDataList();
                }
            }
        }, false);
        menu[0].show();
    }

    @Override
    public void clickToActivity() {
        // Both vicinity pages open at the location kept in MainFunctionActivity.latLong; the group
        // page also passes a social category.
        TNAAOpenAroundActivity.getInstance().openVicinityActivity(mView.getCurrentActivity(),
                mView.getCurrentActivity().getString(R.string.trends_activity_title),
                mView.getCurrentActivity().getString(R.string.trends_title), MainFunctionActivity.latLong);
    }

    @Override
    public void clickToGroup() {
        TNAAOpenAroundActivity.getInstance().openVicinityActivity(mView.getCurrentActivity(),
                mView.getCurrentActivity().getString(R.string.trends_group_title),
                mView.getCurrentActivity().getString(R.string.trends_title), MainFunctionActivity.latLong,
                SocialCategoryConfig.CATEGORY4.getCategory());
    }

    @Override
    public void toSearchActivity() {
        Activity activity = mView.getCurrentActivity();
        activity.startActivity(new Intent(activity, DiscoverySearchActivity.class));
    }

    /**
     * Takes the row last asked about out of the list shown (not out of the feed).
     */
    @Override
    public void hideRecommend() {
        // The index is checked against the current list, so -1, or an index past a list that has
        // shrunk since, does nothing.
        if (mSelectPosition >= 0 && mSelectPosition < mItems.size()) {
            mItems.remove(mSelectPosition);
            mView.notifyPositionMoved(mItems, mSelectPosition);
            if (mItems.isEmpty()) {
                mView.showEmtpyView();
            }
        }
        mSelectPosition = -1;
    }

    /**
     * The editor's result does not come here: a published trend is heard of on the RxBus.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroyPresenter() {
        // This also ends the RxBus listener, so published trends no longer reload the list.
        mSubscription.unsubscribe();
        mView = null;
    }

    private void readCards() {
        IBasicProvider basicProvider = PublicProviderUtils.getProvider(IBasicProvider.class);
        List<TNPFeed> cards = basicProvider != null ? basicProvider.getAllMyCards() : null;
        mCards = cards != null ? cards : new ArrayList<TNPFeed>();
    }

    private void chooseCard(TNPFeed card) {
        // The id is set before the view is told and the rows get a new list, so pages still in
        // flight for the old card fail ListObserver's feed id check and are dropped.
        mFeedId = card.getFeedId();
        mHasData = true;
        mItems = new ArrayList<>();
        mView.setFeedId(mFeedId);
        mView.updateList(mItems);
        mView.setRefreshEnable(true);
    }

    /**
     * Shows the red point (and, given the main screen, the trends mark of its tab) while the card
     * has new messages.
     */
    private void loadMessageCount(final MainFunctionActivity activity) {
        if (mFeedId == null) {
            return;
        }
        // Copied so that an answer for a card no longer shown can be dropped.
        final String feedId = mFeedId;
        mSubscription.add(mModel.getMessageCount(feedId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TrendsMessageCountBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TrendsMessageCountBean count) {
                        if (mView == null || !TextUtils.equals(feedId, mFeedId)) {
                            return;
                        }
                        // Any positive count shows the point; for example, 3 shows it and 0 hides
                        // it.
                        boolean unread = count.getCount() > 0;
                        if (unread) {
                            mView.showRedPoint();
                        } else {
                            mView.hideRedPoint();
                        }
                        if (activity != null) {
                            activity.reFreshTrendsTab(unread);
                        }
                    }
                }));
    }

    private void openFrame(String feedId) {
        IFrameProvider frameProvider = PublicProviderUtils.getProvider(IFrameProvider.class);
        if (frameProvider != null) {
            // The shown card is passed as the visitor and feedId as the card opened; without a
            // frame provider the tap does nothing.
            frameProvider.openFrame(mView.getCurrentActivity(), mFeedId, feedId, null);
        }
    }

    /**
     * A page of the card's feed: the newest page replaces the list, a later one is added to it.
     */
    private class ListObserver implements Observer<List<TrendsHomePageListItem>> {

        private final String mListFeedId;
        private final boolean mPullDown;

        ListObserver(String feedId, boolean pullDown) {
            mListFeedId = feedId;
            mPullDown = pullDown;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // The view is told this kind of load is over and a toast is shown; the rows stay as
            // they were.
            if (mView != null) {
                mView.complete(mPullDown);
                ToastUtil.showTextViewPrompt(R.string.trends_load_failed);
            }
        }

        @Override
        public void onNext(List<TrendsHomePageListItem> page) {
            if (mView == null || !TextUtils.equals(mListFeedId, mFeedId)) {
                return;
            }
            // A newest page of 20 makes the list those 20, and a later page of 5 then brings it to
            // 25; the page is copied rather than kept.
            if (mPullDown) {
                mItems = new ArrayList<>(page);
            } else {
                mItems.addAll(page);
            }
            mView.updateList(mItems, mPullDown);
            if (mItems.isEmpty()) {
                mView.showEmtpyView();
            } else {
                mView.hideEmptyView();
            }
            // Loading the newest page marks the card's messages as seen, so the red point is
            // hidden.
            if (mPullDown) {
                mView.hideRedPoint();
            }
        }
    }

    /**
     * Handed to the rows through getListener; four of its taps have no screen here and do nothing.
     */
    private final OnTrendsItemClickListener mItemClickListener = new OnTrendsItemClickListener() {
        @Override
        public void toFrame(String toFeedId) {
            openFrame(toFeedId);
        }

        @Override
        public void toPersonalFrame(String toFeedId) {
            openFrame(toFeedId);
        }

        @Override
        public void doLikeAndCancel(String clickFeedId, final String typeFeedId, int cmd) {
            // The view is readied before the request, and its like views are redrawn from mItems
            // whatever the answer.
            mView.initLikeCommentViewList();
            // clickFeedId is the card that likes and typeFeedId is the trend id, which is matched
            // below against each row's trend.
            mSubscription.add(mModel.likeTrends(clickFeedId, typeFeedId, cmd)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ToonTrends>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure mItems is unchanged, so the redraw shows the state from
                            // before the tap.
                            if (mView != null) {
                                ToastUtil.showTextViewPrompt(R.string.trends_like_failed);
                                mView.updateLikeComment(mItems);
                            }
                        }

                        @Override
                        public void onNext(ToonTrends liked) {
                            if (mView == null) {
                                return;
                            }
                            // Every row holding that trend takes the like status and count from
                            // the backend's answer.
                            for (TrendsHomePageListItem item : mItems) {
                                if (TextUtils.equals(item.getTrends().getTrendsId(), typeFeedId)) {
                                    item.getTrends().setLikeStatus(liked.getLikeStatus());
                                    item.getTrends().setLikeCount(liked.getLikeCount());
                                }
                            }
                            mView.updateLikeComment(mItems);
                        }
                    }));
        }

        @Override
        public void toRichDetail(String publicFeedId, String rssFeedId, String commentFeedId, String articleId,
                                 long itemId, int type) {
            // No detail screen: the list shows a trend in full.
        }

        @Override
        public void openLinkBody(String articleId, String feedId, long rssId, TNPFeed feed, String rssUrl) {
            // The article is opened as a web page at rssUrl, as the shown card, with feedId as the
            // card visited.
            openHtml(rssUrl, mFeedId, feedId, null);
        }

        @Override
        public void openHtml(String linkUrl, String fromFeedId, String rssFeedId, String content) {
            if (TextUtils.isEmpty(linkUrl)) {
                return;
            }
            IAppProvider appProvider = PublicProviderUtils.getProvider(IAppProvider.class);
            if (appProvider != null) {
                OpenAppInfo info = new OpenAppInfo();
                info.url = linkUrl;
                info.feedId = fromFeedId;
                info.beVisitFeedId = rssFeedId;
                info.visitType = 1;
                appProvider.openAppDisplay(mView.getCurrentActivity(), info);
            }
        }

        @Override
        public void changeFriend(TNPFeed feed, OnRecommendUpdateListener listener) {
            // The feed holds no recommended cards.
        }

        @Override
        public void toMessageList(TrendsMessageCountBean msgCountBean) {
            // No message list screen: new messages are marked seen when the feed is pulled down.
            pullDownList();
        }

        @Override
        public void toGroup() {
            clickToGroup();
        }

        @Override
        public void toActivity() {
            clickToActivity();
        }

        @Override
        public void share(String articleId, String typeFeedId, View anchorView) {
            // Trends are not shared on.
        }

        @Override
        public void toComment(TextView praiseView, TextView commentView, String feedId, int mCurrentCommentsCount,
                              String fromFeedId, int cmd, Long time, TNPFeed feed, String rssUrl) {
            // Trends take no comments.
        }

        @Override
        public void hideRecommend() {
            TrendsHomePagePresenter.this.hideRecommend();
        }

        @Override
        public void clickArrow(TrendsHomePageListItem mBean, int position) {
            // Remembers the row so that a later hideRecommend knows which one to take out, then
            // asks the view to offer the hide choice.
            mSelectPosition = position;
            mView.showHideRecommendView();
        }
    };
}
