/*
 * Wraps the shared business notice fragment for the main function screen, adding a flag that
 * rebuilds the content view when the fragment is shown again after its view was destroyed. It
 * reports the presenter's total unread count to the host activity and mirrors unread-icon and
 * feed-selection changes to an optional callback, always passing index 0. Selecting a feed in the
 * lazily built card panel updates the avatar or all-cards label and then the presenter's current
 * feed id.
 */
package com.syvero.toon.message.fragment;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.main.view.JYMainFunctionActivity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.message.notification.fragment.BusinessNoticeFragment;
import com.syvero.toon.message.notification.fragment.JYBusinessNoticeMainFragment;
import com.syvero.toon.message.notification.view.NoticeCardsListPanel;

public class JYBusinessNoticeFragment extends BusinessNoticeFragment {

    /**
     * Optional listener set by the parent; each use is null-checked, so both unread and
     * feed-change notifications are skipped until setChangeFeedCallBack is called.
     */
    private JYBusinessNoticeMainFragment.ChangeFeedCallBack mListenerCallBack;

    @Override
    protected View onCreateContentView() {
        // Cleared on every creation so onShow does not rebuild a view that already exists.
        mIsViewDestroy = false;
        return super.onCreateContentView();
    }


    @Override
    public void onDestroyView() {
        mIsViewDestroy = true;
        super.onDestroyView();
    }

    @Override
    public void onShow() {
        // After onDestroyView the flag is true, so showing the fragment again recreates the
        // content view before the parent's onShow runs.
        if (mIsViewDestroy) {
            onCreateContentView();
        }
        super.onShow();
    }

    @Override
    public void refreshNoticeCorner() {
        // Only a JYMainFunctionActivity host receives the count; any other host, or a missing
        // presenter, leaves the corner badge untouched.
        if (mPresenter != null && getActivity() instanceof JYMainFunctionActivity) {
            ((JYMainFunctionActivity) getActivity()).onRefreshCorner(mPresenter.getSumUnReadCount());
        }
    }

    public void setChangeFeedCallBack(JYBusinessNoticeMainFragment.ChangeFeedCallBack listener) {
        this.mListenerCallBack = listener;
    }

    public void hideHeader() {

        if (mSearchHeaderDivider != null) {
            mSearchHeaderDivider.setVisibility(View.GONE);
        }

        // The top view is hidden only on API 19 and above.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            mViewTop.setVisibility(View.GONE);
        }

        if (mSearchHeaderView != null) {
            mSearchHeaderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showIvUnReadIcon(boolean isVisible) {
        // The callback is told first, then the local icon is toggled; INVISIBLE keeps the icon's
        // layout space.
        if (mListenerCallBack != null)
            mListenerCallBack.showCardUnRead(0, isVisible);

        if (mIvUnReadIcon != null)
            mIvUnReadIcon.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showCardSelectorPop(View topView) {
        // The panel is built once and reused, so this listener is attached only on the first call.
        if (mCardListPanel == null) {
            mCardListPanel = new NoticeCardsListPanel(getActivity(), new NoticeCardsListPanel.OnClickListener() {
                @Override
                public void onClick(TNPFeed feed) {

                    // The callback is notified before any check, so it also fires for a null feed
                    // or the already selected one.
                    if (mListenerCallBack != null) {
                        mListenerCallBack.changeFeed(0, feed);
                    }
                    if (mPresenter == null || feed == null)
                        return;

                    String selectedFeedId = feed.getFeedId();
                    // An empty id or the current feed id ends here without touching the header or
                    // the presenter.
                    if (TextUtils.isEmpty(selectedFeedId) || TextUtils.equals(selectedFeedId, mPresenter.getCurFeedId()))
                        return;

                    // The id "-1" switches the header to the all-cards label instead of an avatar.
                    if (TextUtils.equals(selectedFeedId, "-1")) {
                        mRlAvatar.setVisibility(View.GONE);
                        mTvCardAll.setVisibility(View.VISIBLE);
                    } else {
                        mRlAvatar.setVisibility(View.VISIBLE);
                        mTvCardAll.setVisibility(View.GONE);
                        AvatarUtils.showAvatar(getActivity(), selectedFeedId, FeedUtils.getCardType(selectedFeedId), feed.getAvatarId(), mSivAvatar);
                    }

                    mPresenter.setCurFeedId(selectedFeedId);
                }
            }, true);
        }
        mCardListPanel.showAsDropDown(topView, mPresenter.getCurFeedId());
    }

}
