package com.syvero.toon.business.frame.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.frame.view.WorkBenchCardView;
import com.syvero.toon.business.frame.view.WorkBenchChildBaseView;
import com.syvero.toon.business.frame.view.WorkBenchStaffView;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * The workbench's pages, one per card of the user: a staff card gets a WorkBenchStaffView (view
 * type 5), a company card a WorkBenchCardView of view type 3 and any other card a
 * WorkBenchCardView of view type 1. A page is made, and starts loading its card, when the pager
 * asks for it; it is let go when the pager drops it.
 */
public class WorkBenchViewPageAdapter extends PagerAdapter {

    private Context mContext;
    private List<TNPFeed> mCards;
    private TextView mHeadLeftTv;
    private TextView mHeadRightTv;
    private ImageView mLeftImageView;
    private View mHeadView;
    private ImageView mSmallView;
    private final List<WorkBenchChildBaseView> mPages = new ArrayList<>();
    private WorkBenchChildBaseView mPrimaryItem;
    private int mPrimaryPosition = -1;

    public WorkBenchViewPageAdapter(Context context, List<TNPFeed> cards, TextView headLeftTv, TextView headRightTv,
                                    ImageView leftImageView, View headView, ImageView smallView) {
        setData(context, cards, headLeftTv, headRightTv, leftImageView, headView, smallView);
    }

    /**
     * Takes a new card list. The pager's setAdapter, which follows, drops the old pages and makes
     * the new ones.
     */
    public void setData(Context context, List<TNPFeed> cards, TextView headLeftTv, TextView headRightTv,
                        ImageView leftImageView, View headView, ImageView smallView) {
        mContext = context;
        mCards = cards;
        mHeadLeftTv = headLeftTv;
        mHeadRightTv = headRightTv;
        mLeftImageView = leftImageView;
        mHeadView = headView;
        mSmallView = smallView;
        mPrimaryItem = null;
        mPrimaryPosition = -1;
    }

    /**
     * @return the page shown, or null before the pager has shown one
     */
    public Object getPrimaryItem() {
        return mPrimaryItem;
    }

    /**
     * @return the feed id of the card shown, or null before the pager has shown one
     */
    public String getCurrentFeedId() {
        if (mPrimaryPosition < 0 || mPrimaryPosition >= mCards.size()) {
            return null;
        }
        return mCards.get(mPrimaryPosition).getFeedId();
    }

    /**
     * Lets every page go.
     */
    public void clear() {
        for (WorkBenchChildBaseView page : mPages) {
            page.finishPage();
        }
        mPages.clear();
        mPrimaryItem = null;
        mPrimaryPosition = -1;
    }

    @Override
    public int getCount() {
        return mCards == null ? 0 : mCards.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String feedId = mCards.get(position).getFeedId();
        String cardType = FeedUtils.getCardType(feedId);
        WorkBenchChildBaseView page;
        int viewType;
        if (FeedUtils.TYPE_STAFF.equals(cardType)) {
            viewType = 5;
            page = new WorkBenchStaffView(mContext, feedId, mHeadLeftTv, mHeadRightTv, mLeftImageView, mHeadView,
                    mSmallView);
        } else {
            viewType = FeedUtils.TYPE_ORG.equals(cardType) ? 3 : 1;
            page = new WorkBenchCardView(mContext, feedId, viewType, mHeadLeftTv, mHeadRightTv, mLeftImageView,
                    mHeadView, mSmallView);
        }
        container.addView(page.getView());
        mPages.add(page);
        page.updatePageData(feedId, viewType, null);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        WorkBenchChildBaseView page = (WorkBenchChildBaseView) object;
        container.removeView(page.getView());
        if (mPages.remove(page)) {
            page.finishPage();
        }
        if (mPrimaryItem == page) {
            mPrimaryItem = null;
            mPrimaryPosition = -1;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mPrimaryItem = (WorkBenchChildBaseView) object;
        mPrimaryPosition = position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((WorkBenchChildBaseView) object).getView() == view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
