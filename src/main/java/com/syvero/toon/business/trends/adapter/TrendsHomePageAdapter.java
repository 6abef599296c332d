/*
 * Turns the list of trend rows into RecyclerView rows. getItemViewType maps each trend's show type
 * to a view type, onCreateViewHolder inflates the layout and builds the holder for that type, and
 * onBindViewHolder copies the adapter's shared settings into the holder before binding the row.
 * The row list, the visiting card id and the image count status are shared by all rows. Each
 * setter here redraws every row, except updateLikeCommentList.
 */
package com.syvero.toon.business.trends.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.toon.R;
import com.syvero.toon.business.trends.bean.TrendsHomePageListItem;
import com.syvero.toon.business.trends.holder.TrendsHomePageActivityHolder;
import com.syvero.toon.business.trends.holder.TrendsHomePageHolder;
import com.syvero.toon.business.trends.holder.TrendsHomePageShareHolder;
import com.syvero.toon.business.trends.holder.TrendsHomePageSocialHolder;
import com.syvero.toon.business.trends.listener.OnTrendsItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the trends page, one per trend, each drawn by the holder of its show type (1 a
 * post, 2 an activity, 3 and 4 a shared link; any other type is drawn as a post) and seen as the
 * card visitFeedId.
 */
public class TrendsHomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity mActivity;
    private final OnTrendsItemClickListener mListener;
    private List<TrendsHomePageListItem> mList = new ArrayList<>();
    /**
     * Given to each holder when it is built and again at every bind, so a holder reused after
     * setVisitFeedId acts as the new card.
     */
    private String mVisitFeedId;
    private int mShowCountStatus;

    public TrendsHomePageAdapter(Activity activity, OnTrendsItemClickListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void setVisitFeedId(String visitFeedId) {
        mVisitFeedId = visitFeedId;
        notifyDataSetChanged();
    }

    /**
     * Shows the list (kept by reference).
     */
    public void update(List<TrendsHomePageListItem> list) {
        // A null list becomes an empty one, so getItemCount and getItemViewType never read a null
        // list.
        mList = list == null ? new ArrayList<TrendsHomePageListItem>() : list;
        notifyDataSetChanged();
    }

    /**
     * Takes the list (kept by reference) without redrawing; the caller redraws the rows that
     * changed.
     */
    public void updateLikeCommentList(List<TrendsHomePageListItem> list) {
        mList = list == null ? new ArrayList<TrendsHomePageListItem>() : list;
    }

    /**
     * 1 shows each post's picture count, 0 hides it.
     */
    public void updateShowCountStatus(int status) {
        mShowCountStatus = status;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int showType = mList.get(position).getTrends().getShowType();
        // Keeps the view type within the cases of onCreateViewHolder. For example, show type 0 or
        // 7 returns 1, which reaches the default branch and is drawn as a post.
        return showType >= 1 && showType <= 4 ? showType : 1;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return new TrendsHomePageActivityHolder(inflate(R.layout.trends_showtype_activity, parent),
                        mActivity, mVisitFeedId, mListener);
            case 3:
            case 4:
                return new TrendsHomePageShareHolder(inflate(R.layout.trends_showtype_share, parent),
                        mActivity, mVisitFeedId, mListener);
            default:
                return new TrendsHomePageSocialHolder(inflate(R.layout.trends_showtype_circle, parent),
                        mActivity, mVisitFeedId, mListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder built by onCreateViewHolder to extend
        // TrendsHomePageHolder.
        TrendsHomePageHolder trendsHolder = (TrendsHomePageHolder) holder;
        // These settings must come before bindHolder, which reads them. The image count status
        // drives the picture count label, and source channel 0 keeps the footer with likes and
        // comments visible.
        trendsHolder.setVisitFeedId(mVisitFeedId);
        trendsHolder.setImageCountStatus(mShowCountStatus);
        trendsHolder.setSource_channel(0);
        trendsHolder.bindHolder(mList.get(position), position);
    }

    private View inflate(int layoutId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // lets the layout's own layout params apply.
        return LayoutInflater.from(mActivity).inflate(layoutId, parent, false);
    }
}
