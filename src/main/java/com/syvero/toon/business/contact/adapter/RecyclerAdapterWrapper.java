/*
 * Surrounds a wrapped adapter's rows with any number of header views before them and footer views
 * after them, and maps each outer position to a header, a wrapped row or a footer. Headers get
 * view types counting up from Integer.MIN_VALUE by index, and footers counting up from
 * Integer.MIN_VALUE / 2. This lets onCreateViewHolder tell from the type alone which stored view a
 * holder needs; any other type goes to the wrapped adapter. The wrapped adapter's change notices
 * become full refreshes, and attaching to a grid installs a span lookup keyed on the same
 * fixed-position test used for binding.
 */
package com.syvero.toon.business.contact.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list's adapter with header views before its rows and footer views after them. In a
 * grid, headers and footers take a whole line. Positions handed to the wrapped adapter's click
 * listeners count the headers.
 */
public class RecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i has type TYPE_HEADER_BASE + i. With 3 headers the types are MIN_VALUE to MIN_VALUE
     * + 2.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    /**
     * Footer j has type TYPE_FOOTER_BASE + j, half way up the negative range and far from the
     * header types.
     */
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mInnerAdapter;
    /**
     * Kept in the order added; a view's index here is both its position among the headers or
     * footers and its type offset.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFootViews = new ArrayList<>();

    public RecyclerAdapterWrapper(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Inserts, removals and changes of the wrapped rows are all widened to a full refresh,
        // because their positions here are shifted by the header count.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        // A view already added is skipped, so one view never takes two positions.
        if (view != null && !mHeaderViews.contains(view)) {
            mHeaderViews.add(view);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the view after the rows; null adds nothing.
     */
    public void addFootView(View view) {
        if (view != null && !mFootViews.contains(view)) {
            mFootViews.add(view);
            notifyDataSetChanged();
        }
    }

    /**
     * Subtract this from a position here to get the wrapped adapter's own position.
     */
    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    /**
     * True for header and footer positions. Example: 2 headers and 4 rows make positions 0, 1 and
     * 6 onward fixed, and positions 2 to 5 the rows.
     */
    private boolean isFixed(int position) {
        return position < mHeaderViews.size() || position >= mHeaderViews.size() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount() + mFootViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        // Example: with 2 headers and 4 rows, position 7 gives inner 5 and footer index 1, so its
        // type is TYPE_FOOTER_BASE + 1.
        int inner = position - mHeaderViews.size();
        if (inner < mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemViewType(inner);
        }
        return TYPE_FOOTER_BASE + inner - mInnerAdapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The range check uses the current number of headers, so the offset picks the header view
        // stored at that index.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
            return new HeaderAndFooterRecyclerViewAdapter.FixedViewHolder(
                    HeaderAndFooterRecyclerViewAdapter.detach(mHeaderViews.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFootViews.size()) {
            return new HeaderAndFooterRecyclerViewAdapter.FixedViewHolder(
                    HeaderAndFooterRecyclerViewAdapter.detach(mFootViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isFixed(position)) {
            // Shifts by the header count so the wrapped adapter sees its own positions, with 0 for
            // its first row.
            mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a grid layout manager is already set when the
        // adapter is attached.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A header or footer takes every column of its line, and each wrapped row
                    // takes one.
                    return isFixed(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
