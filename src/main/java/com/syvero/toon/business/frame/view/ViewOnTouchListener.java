package com.syvero.toon.business.frame.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.common.ui.view.ShapeImageView;

/**
 * Pull-to-refresh of a workbench card page: pulled down at its top, the page's cover stretches
 * (full width at 11:16) and the title bar's content steps aside; let go further than the refresh
 * distance, the loading mark shows and the page's card is reloaded (a RefreshWorkBenchEvent that
 * only updates data, for this card). The cover then springs back. Touches are never consumed,
 * so the page still scrolls.
 */
public class ViewOnTouchListener implements View.OnTouchListener {

    /** how far the cover must be pulled to reload, in dp */
    private static final int REFRESH_DISTANCE_DP = 60;

    private String mFeedId;
    private final ImageView mLoadingView;
    private final ImageView mBackground;
    private final DisplayMetrics mMetric;
    private final CustomScrollView mScrollView;
    private final View[] mBarViews;
    private final int mRefreshDistance;

    private float mFirstPosition;
    private int mDistance;
    private boolean mScaling;
    private boolean mTracking;

    /**
     * @param viewType  the page's view type (1 personal, 3 company, 4 service, 5 staff); the
     *                  reload keeps the page's own
     * @param extraView a further view to step aside while pulling, or null
     * @param moreView  a further view to step aside while pulling, or null
     * @param avatar    the page's avatar, which stays in place
     */
    public ViewOnTouchListener(Context context, String feedId, int viewType, ImageView loadingView, ImageView background,
                               DisplayMetrics metric, CustomScrollView scrollView, View extraView, View moreView,
                               TextView headRightTv, TextView headLeftTv, ShapeImageView avatar, View headView,
                               ImageView leftImageView) {
        mFeedId = feedId;
        mLoadingView = loadingView;
        mBackground = background;
        mMetric = metric;
        mScrollView = scrollView;
        mBarViews = new View[]{headRightTv, headLeftTv, leftImageView, extraView, moreView};
        mRefreshDistance = (int) (REFRESH_DISTANCE_DP * metric.density);
    }

    /**
     * Has a later reload name this card, as the page now shows it.
     */
    public void setFeedId(String feedId) {
        mFeedId = feedId;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!mScaling) {
                    if (mScrollView.getScrollY() != 0) {
                        mTracking = false;
                        break;
                    }
                    if (!mTracking) {
                        mFirstPosition = event.getY();
                        mTracking = true;
                    }
                }
                // Only 60% of the finger's travel stretches the cover.
                mDistance = (int) ((event.getY() - mFirstPosition) * 0.6);
                if (mDistance <= 0) {
                    break;
                }
                if (!mScaling) {
                    mScaling = true;
                    showBar(false);
                }
                ViewGroup.LayoutParams lp = mBackground.getLayoutParams();
                lp.width = mMetric.widthPixels + mDistance;
                lp.height = (mMetric.widthPixels + mDistance) * 11 / 16;
                mBackground.setLayoutParams(lp);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                if (mScaling) {
                    mScaling = false;
                    if (mDistance >= mRefreshDistance) {
                        refresh();
                    }
                    showBar(true);
                    replyImage();
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void showBar(boolean show) {
        for (View view : mBarViews) {
            if (view != null) {
                view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    private void refresh() {
        mLoadingView.setVisibility(View.VISIBLE);
        RefreshWorkBenchEvent event = new RefreshWorkBenchEvent();
        event.setRefreshType(RefreshWorkBenchEvent.ONLY_UPDATE_DATA);
        event.setVisitFeedId(mFeedId);
        event.setBeVisitFeedId(mFeedId);
        RxBus.getInstance().send(event);
    }

    /**
     * Springs the cover back to full width at 11:16 in 200 ms.
     */
    private void replyImage() {
        final ViewGroup.LayoutParams lp = mBackground.getLayoutParams();
        final float w = lp.width;
        final float h = lp.height;
        final float newW = mMetric.widthPixels;
        final float newH = mMetric.widthPixels * 11 / 16;
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                lp.width = (int) (w - (w - newW) * value);
                lp.height = (int) (h - (h - newH) * value);
                mBackground.setLayoutParams(lp);
            }
        });
        anim.start();
    }
}
