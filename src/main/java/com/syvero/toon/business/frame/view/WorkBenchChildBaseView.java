package com.syvero.toon.business.frame.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.business.frame.contract.WorkBenchCardContract;
import com.syvero.toon.business.frame.presenter.JYWorkBenchCardViewPresenter;
import com.syvero.toon.common.utils.AvatarUtils;

/**
 * One card's page of the workbench pager (WorkBenchViewPageAdapter makes them). It holds the
 * workbench's shared title bar, whose views each page fades as it scrolls, the screen's metrics
 * and the page's presenter, which loads the card and its plugin rows into the page.
 */
public abstract class WorkBenchChildBaseView implements WorkBenchCardContract.View {

    /** the bar's title, which opens the card popup */
    protected TextView mHeadLeftTv;

    /** the bar's personal-centre button */
    protected TextView mHeadRightTv;

    /** the arrow beside the bar's title */
    protected ImageView mLeftImageView;

    /** the bar's background */
    protected View mHeadView;

    /** the bar's small avatar of the card shown */
    protected ImageView mSmallView;

    protected DisplayMetrics metric;

    protected WorkBenchCardContract.Presenter mWorkBenchCardViewPresenter;

    public WorkBenchChildBaseView(Context context, TextView headLeftTv, TextView headRightTv, ImageView leftImageView,
                                  View headView, ImageView smallView) {
        mHeadLeftTv = headLeftTv;
        mHeadRightTv = headRightTv;
        mLeftImageView = leftImageView;
        mHeadView = headView;
        mSmallView = smallView;
        metric = context.getResources().getDisplayMetrics();
        mWorkBenchCardViewPresenter = new JYWorkBenchCardViewPresenter(this);
    }

    /**
     * Sizes the page's cover to the screen's width at 11:16.
     */
    protected void getScreenInit(ImageView background) {
        ViewGroup.LayoutParams lp = background.getLayoutParams();
        lp.width = metric.widthPixels;
        lp.height = metric.widthPixels * 11 / 16;
        background.setLayoutParams(lp);
    }

    /**
     * Shows the card's avatar in the bar's small avatar.
     */
    @Override
    public void showSmallImageView(String feedId, String avatarId) {
        AvatarUtils.showAvatar(getContext(), AvatarUtils.getCardType(feedId), avatarId, mSmallView);
    }

    /**
     * Ends a reload of the page: the loading mark goes.
     */
    @Override
    public void showHeadViewHide() {
        setAnimationStatus();
    }
}
