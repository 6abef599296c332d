/*
 * Builds the notices page from its layout, wires its clicks to a presenter it creates when none
 * was set, and lets the presenter push results back through showList, showIvUnReadIcon and
 * refreshNoticeCorner. Data loads each time the page is shown and on resume while it is not
 * hidden. onDestroy releases the presenter and nulls it, so every later click or callback, each
 * guarded by a null check, does nothing. The card chooser panel is made on first use and kept, and
 * a card picked in it updates the header before the presenter gets the new feed id.
 */
package com.syvero.toon.message.notification.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.message.notification.activity.NoticeCommonSearchActivity;
import com.syvero.toon.message.notification.adapter.BusinessNoticeAdapter;
import com.syvero.toon.message.notification.bean.BusinessNoticeItem;
import com.syvero.toon.message.notification.contract.BusinessNoticeContract;
import com.syvero.toon.message.notification.presenter.BusinessNoticePresenter;
import com.syvero.toon.message.notification.view.NoticeCardsListPanel;

import java.util.List;

/**
 * The notices page: a header with the chosen card (all cards at first) and the search, then the
 * recent conversations and notice sessions of that card, newest first, with their unread counts.
 * A row opens its chat or notice session; the card's avatar opens the card chooser. The unread
 * sum goes to the main screen's tab.
 */
public class BusinessNoticeFragment extends BaseFragment implements BusinessNoticeContract.View {

    /**
     * Whether the content view was destroyed and must be made again when the page shows.
     */
    protected boolean mIsViewDestroy;

    /**
     * Set through setPresenter or made in onCreateContentView when none was set; null after
     * onDestroy, so each use checks it first.
     */
    protected BusinessNoticeContract.Presenter mPresenter;

    protected View mSearchHeaderView;

    protected View mSearchHeaderDivider;

    protected ImageView mIvUnReadIcon;

    /**
     * Made on the first showCardSelectorPop and reused afterwards, so its listener is the one
     * given on that first call.
     */
    protected NoticeCardsListPanel mCardListPanel;

    /**
     * The chosen card's avatar and, in its place for all cards, mTvCardAll.
     */
    protected View mRlAvatar;

    protected ImageView mSivAvatar;

    protected TextView mTvCardAll;

    /**
     * Null until onCreateContentView runs, so showList does nothing when called before the view
     * exists.
     */
    private BusinessNoticeAdapter mAdapter;

    private View mEmptyView;

    @Override
    protected Header onCreateHeader(RelativeLayout headerLayout) {
        return null;
    }

    @Override
    protected View onCreateContentView() {
        View view = View.inflate(getActivity(), R.layout.fragment_business_notice, null);
        mSearchHeaderView = view.findViewById(R.id.layout_notice_header);
        mSearchHeaderDivider = view.findViewById(R.id.view_notice_header_divider);
        mRlAvatar = view.findViewById(R.id.rl_notice_avatar);
        mSivAvatar = (ImageView) view.findViewById(R.id.siv_notice_avatar);
        mIvUnReadIcon = (ImageView) view.findViewById(R.id.iv_notice_unread);
        mTvCardAll = (TextView) view.findViewById(R.id.tv_notice_card_all);
        mEmptyView = view.findViewById(R.id.tv_notice_empty);
        ListView list = (ListView) view.findViewById(R.id.lv_notice_list);
        mAdapter = new BusinessNoticeAdapter(getActivity());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A click arriving after onDestroy finds the presenter null and is ignored.
                if (mPresenter != null) {
                    mPresenter.openItem(mAdapter.getItem(position));
                }
            }
        });
        // One listener serves both the avatar and the all-cards label, since the chooser's pick
        // shows exactly one of them.
        View.OnClickListener chooseCard = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser drops below the search header, not below the view that was clicked.
                showCardSelectorPop(mSearchHeaderView);
            }
        };
        mRlAvatar.setOnClickListener(chooseCard);
        mTvCardAll.setOnClickListener(chooseCard);
        view.findViewById(R.id.layout_notice_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        // A presenter already given through setPresenter is kept instead of being replaced.
        if (mPresenter == null) {
            mPresenter = new BusinessNoticePresenter(this);
        }
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        if (mPresenter != null) {
            // Reloads every time the page comes into view, so counts changed elsewhere show up on
            // return.
            mPresenter.loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden page skips the reload on resume; onShow reloads it once it is shown.
        if (mPresenter != null && !isHidden()) {
            mPresenter.loadData();
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // The presenter is released before the base class tears down, and nulling it makes
            // later guarded calls no-ops.
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(BusinessNoticeContract.Presenter presenter) {
        // A null argument is ignored, keeping the current presenter.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showList(List<BusinessNoticeItem> items) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setItems(items);
        // The empty hint shows for both a null and an empty list; otherwise it is removed from the
        // layout.
        mEmptyView.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports the unread sum to the main screen's notices tab.
     */
    @Override
    public void refreshNoticeCorner() {
        // Only a MainFunctionActivity host gets the sum; under any other activity nothing is
        // reported.
        if (mPresenter != null && getActivity() instanceof MainFunctionActivity) {
            ((MainFunctionActivity) getActivity()).onRefreshCorner(mPresenter.getSumUnReadCount());
        }
    }

    @Override
    public void showIvUnReadIcon(boolean isVisible) {
        if (mIvUnReadIcon != null) {
            // INVISIBLE rather than GONE, so the icon keeps its space and the header does not
            // shift.
            mIvUnReadIcon.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Opens the search among the chosen card's conversations, groups and contacts.
     */
    public void openSearch() {
        Intent intent = new Intent(getActivity(), NoticeCommonSearchActivity.class);
        // Without a presenter the search opens for all cards ("-1").
        intent.putExtra(CommonConfig.MY_FEED_ID, mPresenter == null ? "-1" : mPresenter.getCurFeedId());
        startActivity(intent);
    }

    /**
     * Opens the card chooser below topView; a card picked becomes the chosen one.
     */
    public void showCardSelectorPop(View topView) {
        if (mCardListPanel == null) {
            mCardListPanel = new NoticeCardsListPanel(getActivity(), new NoticeCardsListPanel.OnClickListener() {
                @Override
                public void onClick(TNPFeed feed) {
                    if (mPresenter == null || feed == null) {
                        return;
                    }
                    // Feed id "-1" stands for all cards: the avatar is hidden and the all-cards
                    // label shown in its place.
                    boolean all = "-1".equals(feed.getFeedId());
                    mRlAvatar.setVisibility(all ? View.GONE : View.VISIBLE);
                    mTvCardAll.setVisibility(all ? View.VISIBLE : View.GONE);
                    if (!all) {
                        AvatarUtils.showAvatar(getActivity(), feed.getFeedId(), FeedUtils.getCardType(feed.getFeedId()),
                                feed.getAvatarId(), mSivAvatar);
                    }
                    // The presenter is told last, after the header already shows the new card.
                    mPresenter.setCurFeedId(feed.getFeedId());
                }
            }, true);
        }
        // The current card is passed along, or "-1" for all cards when there is no presenter.
        mCardListPanel.showAsDropDown(topView, mPresenter == null ? "-1" : mPresenter.getCurFeedId());
    }
}
