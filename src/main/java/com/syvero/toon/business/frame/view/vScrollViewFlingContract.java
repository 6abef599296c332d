package com.syvero.toon.business.frame.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.business.frame.contract.ScrollViewFlingContract;
import com.syvero.toon.common.utils.ThemeUtil;

/**
 * Fades the workbench's title bar in as a card page scrolls up: over the cover the bar is clear
 * with white title, arrow and personal-centre text; once the page has scrolled by the fade
 * distance the bar is opaque in the theme's colours and the extra views (the small avatar) show.
 */
public class vScrollViewFlingContract implements ScrollViewFlingContract {

    /** how far the page scrolls until the bar is opaque, in dp */
    private static final int FADE_DISTANCE_DP = 150;

    private final View mHeadView;
    private final ImageView mLeftImageView;
    private final TextView mHeadRightTv;
    private final TextView mHeadLeftTv;
    private final View mSmallHead;
    private final View mHeadShadow;
    private final int mFadeDistance;
    private boolean mOpaque;

    /**
     * @param smallHead  the bar's small avatar, shown while the bar is opaque; may be null
     * @param headShadow the bar's shadow, shown while the bar is opaque; may be null
     */
    public vScrollViewFlingContract(Context context, View headView, ImageView leftImageView, TextView headRightTv,
                                    TextView headLeftTv, View smallHead, View headShadow) {
        mHeadView = headView;
        mLeftImageView = leftImageView;
        mHeadRightTv = headRightTv;
        mHeadLeftTv = headLeftTv;
        mSmallHead = smallHead;
        mHeadShadow = headShadow;
        mFadeDistance = (int) (FADE_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        float alpha = y <= 0 ? 0f : Math.min(1f, (float) y / mFadeDistance);
        mHeadView.setAlpha(alpha);
        boolean opaque = alpha >= 1f;
        if (opaque == mOpaque) {
            return;
        }
        mOpaque = opaque;
        int color = opaque ? ThemeUtil.getTitleTxtColor() : Color.WHITE;
        mHeadLeftTv.setTextColor(color);
        mHeadRightTv.setTextColor(color);
        mLeftImageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        if (mSmallHead != null) {
            mSmallHead.setVisibility(opaque ? View.VISIBLE : View.GONE);
        }
        if (mHeadShadow != null) {
            mHeadShadow.setVisibility(opaque ? View.VISIBLE : View.GONE);
        }
    }
}
