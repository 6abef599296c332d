/*
 * Hosts two child pages in one container, adding them on the first view creation or finding them
 * again by tag when the child fragment manager already holds them, and switches between them with
 * show and hide transactions. mCurrentIndex picks which slot of mFeeds and mCardUnRead drives the
 * shared bar; the pages write their own slot through one callback, and the bar is redrawn only
 * when the reporting page is the one shown. Lifecycle callbacks registered on attach hide each
 * page's own header as soon as that page's view is created. onShow, onTabClick and onTabClickAgain
 * are passed on to the shown page only once its view exists.
 */
package com.syvero.toon.message.notification.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.trends.view.TrendsMainFragment;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.message.fragment.JYBusinessNoticeFragment;

/**
 * The notices tab of the main screen: a bar with the chosen card's avatar and two pages, the
 * notices (JYBusinessNoticeFragment, index 0) and the trends (TrendsMainFragment, index 1), one
 * shown at a time under the bar (the pages' own headers hidden). The avatar opens the card
 * chooser of the page shown; the bar's entry opens the notices' search or the trends' editor; the pages report their card and unread marks through
 * ChangeFeedCallBack, and the trends mark comes from the main screen (showTrendsUnRead).
 */
public class JYBusinessNoticeMainFragment extends BaseFragment {

    /**
     * What a page of the tab reports: its chosen card, and whether its unread mark shows.
     */
    public interface ChangeFeedCallBack {

        /**
         * @param index the page (0 notices, 1 trends)
         * @param feed  the card chosen, feed id "-1" for all cards
         */
        void changeFeed(int index, TNPFeed feed);

        /**
         * Index 0 is the notices page and 1 the trends page; any other index is ignored.
         */
        void showCardUnRead(int index, boolean isVisible);
    }

    /**
     * The tags let onViewCreated find pages the child manager already holds, so they are not added
     * a second time.
     */
    private static final String TAG_NOTICE = "notice";

    private static final String TAG_TRENDS = "trends";

    private JYBusinessNoticeFragment mNoticeFragment;

    private TrendsMainFragment mTrendsFragment;

    /**
     * Starts at 0, the notices page, and indexes both mFeeds and mCardUnRead.
     */
    private int mCurrentIndex;

    /**
     * One slot per page; a null slot is drawn as all cards by showCard.
     */
    private final TNPFeed[] mFeeds = new TNPFeed[2];

    /**
     * One flag per page, false until that page reports otherwise.
     */
    private final boolean[] mCardUnRead = new boolean[2];

    private View mTopBar;

    private ImageView mCardAvatar;

    private TextView mCardAll;

    private ImageView mCardUnReadPoint;

    private TextView mNoticeTab;

    private TextView mTrendsTab;

    private ImageView mTrendsPoint;

    private View mSearchEntry;

    private View mCreateEntry;

    /**
     * Given to both pages; the index each page passes tells which slot to write.
     */
    private final ChangeFeedCallBack mCallBack = new ChangeFeedCallBack() {
        @Override
        public void changeFeed(int index, TNPFeed feed) {
            // Keeps the array index within the two slots.
            if (index < 0 || index > 1) {
                return;
            }
            mFeeds[index] = feed;
            // A change from the page in the background is only stored, and appears when showPage
            // switches to it and calls showCard.
            if (index == mCurrentIndex) {
                showCard();
            }
        }

        @Override
        public void showCardUnRead(int index, boolean isVisible) {
            if (index < 0 || index > 1) {
                return;
            }
            mCardUnRead[index] = isVisible;
            if (index == mCurrentIndex) {
                showCard();
            }
        }
    };

    /**
     * Registered in onAttach so it is in place before either page's view is made.
     */
    private final FragmentManager.FragmentLifecycleCallbacks mPagesCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            // The pages' own headers give way to this tab's bar.
            if (f == mNoticeFragment) {
                mNoticeFragment.hideHeader();
            } else if (f == mTrendsFragment) {
                mTrendsFragment.hideTopView();
            }
        }
    };

    @Override
    protected Header onCreateHeader(RelativeLayout headerLayout) {
        return null;
    }

    @Override
    protected View onCreateContentView() {
        View view = View.inflate(getActivity(), R.layout.fragment_notice_main, null);
        mTopBar = view.findViewById(R.id.layout_notice_main_bar);
        // The bar takes the theme's title color, since the pages' own headers are hidden under it.
        mTopBar.setBackgroundColor(ThemeUtil.getTitleBgColor());
        mCardAvatar = (ImageView) view.findViewById(R.id.iv_notice_main_card);
        mCardAll = (TextView) view.findViewById(R.id.tv_notice_main_card_all);
        mCardUnReadPoint = (ImageView) view.findViewById(R.id.iv_notice_main_card_point);
        mNoticeTab = (TextView) view.findViewById(R.id.tv_notice_main_tab_notice);
        mTrendsTab = (TextView) view.findViewById(R.id.tv_notice_main_tab_trends);
        mTrendsPoint = (ImageView) view.findViewById(R.id.iv_notice_main_tab_trends_point);
        mSearchEntry = view.findViewById(R.id.tv_notice_main_search);
        mCreateEntry = view.findViewById(R.id.tv_notice_main_create);
        mSearchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoticeFragment != null) {
                    mNoticeFragment.openSearch();
                }
            }
        });
        mCreateEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTrendsFragment != null) {
                    mTrendsFragment.toEditor();
                }
            }
        });
        // The card area opens the chooser of whichever page is shown, in both cases dropping below
        // the shared bar.
        view.findViewById(R.id.layout_notice_main_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentIndex == 0 && mNoticeFragment != null) {
                    mNoticeFragment.showCardSelectorPop(mTopBar);
                } else if (mCurrentIndex == 1 && mTrendsFragment != null) {
                    mTrendsFragment.showCardSelectView(mTopBar);
                }
            }
        });
        mNoticeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(0);
            }
        });
        mTrendsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(1);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With false, only direct children of this fragment are watched, not fragments nested
        // inside the pages.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(mPagesCallbacks, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager manager = getChildFragmentManager();
        // After the fragment is recreated, the child manager may already hold the pages; finding
        // them by tag reuses them instead of adding duplicates.
        mNoticeFragment = (JYBusinessNoticeFragment) manager.findFragmentByTag(TAG_NOTICE);
        mTrendsFragment = (TrendsMainFragment) manager.findFragmentByTag(TAG_TRENDS);
        FragmentTransaction transaction = manager.beginTransaction();
        if (mNoticeFragment == null) {
            mNoticeFragment = new JYBusinessNoticeFragment();
            transaction.add(R.id.fl_notice_main_content, mNoticeFragment, TAG_NOTICE);
        }
        if (mTrendsFragment == null) {
            mTrendsFragment = new TrendsMainFragment();
            transaction.add(R.id.fl_notice_main_content, mTrendsFragment, TAG_TRENDS);
        }
        // The callbacks are set again on every view creation, so reused pages report to this
        // instance too.
        mNoticeFragment.setChangeFeedCallBack(mCallBack);
        mTrendsFragment.setChangeFeedListener(mCallBack);
        // The page chosen before is shown again when the view is remade in the same instance,
        // since mCurrentIndex is a field.
        if (mCurrentIndex == 0) {
            transaction.show(mNoticeFragment).hide(mTrendsFragment);
        } else {
            transaction.show(mTrendsFragment).hide(mNoticeFragment);
        }
        // commit runs later; the pages' views, and with them the header hiding, come after this
        // method returns.
        transaction.commit();
        selectTab();
        showCard();
    }

    /**
     * Shows the page of the index (0 notices, 1 trends).
     */
    private void showPage(int index) {
        // Returns early when the page is already shown or the pages do not exist yet, leaving
        // mCurrentIndex unchanged.
        if (index == mCurrentIndex || mNoticeFragment == null || mTrendsFragment == null) {
            return;
        }
        mCurrentIndex = index;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (index == 0) {
            transaction.show(mNoticeFragment).hide(mTrendsFragment);
        } else {
            transaction.show(mTrendsFragment).hide(mNoticeFragment);
        }
        // Runs the switch at once and without failing after the state is saved, so the bar and
        // onShow below act on the page now shown.
        transaction.commitNowAllowingStateLoss();
        selectTab();
        showCard();
        // Passes onShow on to the page just shown, so it loads as if it had come into view.
        onShow();
    }

    private void selectTab() {
        mNoticeTab.setSelected(mCurrentIndex == 0);
        mTrendsTab.setSelected(mCurrentIndex == 1);
        // The search entry belongs to the notices page and the create entry to the trends page;
        // only the current page's entry is visible.
        mSearchEntry.setVisibility(mCurrentIndex == 0 ? View.VISIBLE : View.GONE);
        mCreateEntry.setVisibility(mCurrentIndex == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the card the page shown chose, and its unread mark.
     */
    private void showCard() {
        // Before onCreateContentView the bar views are null; a callback that arrives then is only
        // stored and drawn later by onViewCreated.
        if (mCardAvatar == null) {
            return;
        }
        TNPFeed feed = mFeeds[mCurrentIndex];
        // A null feed, an empty feed id or "-1" all show the all-cards label; for example a page
        // that has not reported yet still has a null slot and shows all cards.
        boolean all = feed == null || TextUtils.isEmpty(feed.getFeedId()) || "-1".equals(feed.getFeedId());
        mCardAll.setVisibility(all ? View.VISIBLE : View.GONE);
        mCardAvatar.setVisibility(all ? View.GONE : View.VISIBLE);
        if (!all) {
            AvatarUtils.showAvatar(getActivity(), feed.getFeedId(), FeedUtils.getCardType(feed.getFeedId()),
                    feed.getAvatarId(), mCardAvatar);
        }
        // Each page keeps its own unread flag, so switching pages can show or hide the point
        // without either page reporting again.
        mCardUnReadPoint.setVisibility(mCardUnRead[mCurrentIndex] ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the mark of new trends on the trends page's tab.
     */
    public void showTrendsUnRead(boolean isVisible) {
        if (mTrendsPoint != null) {
            mTrendsPoint.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private BaseFragment currentPage() {
        // Index 0 gives the notices page and any other value the trends page.
        return mCurrentIndex == 0 ? mNoticeFragment : mTrendsFragment;
    }

    @Override
    public void onShow() {
        super.onShow();
        // A page whose view is not created yet is skipped, as it would have nothing to show.
        if (currentPage() != null && currentPage().getView() != null) {
            if (mCurrentIndex == 0) {
                mNoticeFragment.onShow();
            } else {
                mTrendsFragment.onShow();
            }
        }
    }

    @Override
    public void onTabClick() {
        super.onTabClick();
        if (currentPage() != null && currentPage().getView() != null) {
            // Only the shown page gets the tab click.
            currentPage().onTabClick();
        }
    }

    @Override
    public void onTabClickAgain() {
        super.onTabClickAgain();
        if (currentPage() != null && currentPage().getView() != null) {
            currentPage().onTabClickAgain();
        }
    }
}
