/*
 * Lays out child tags left to right and starts a new line when the next tag would overflow the
 * width. setTags clears the children and calls the subclass's inflateTagView once per tag, and the
 * subclass adds the views. onMeasure and onLayout walk the children with the same wrap rule and
 * the same spacing, skipping GONE views. onMeasure totals the line heights; onLayout places each
 * child. The click handlers are empty defaults for subclasses to override.
 */
package com.syvero.toon.business.homepageround.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A row of tags that wraps onto further lines when it is full. Subclasses make one child view per
 * Tag in inflateTagView (adding it with addView) and hear its clicks.
 */
public abstract class TagListViewBase extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

    /** the space between two tags, and between two lines, in pixels */
    private final int mSpacing;

    public TagListViewBase(Context context) {
        this(context, null);
    }

    public TagListViewBase(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TagListViewBase(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // 8dp converted to pixels once, at construction.
        mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Makes the child view of one tag and adds it.
     *
     * @param isfocus whether the tag is shown as checked
     */
    protected abstract void inflateTagView(Tag t, boolean isfocus);

    /**
     * Shows these tags in place of the ones shown.
     */
    public void setTags(List<Tag> tags) {
        removeAllViews();
        // A null list only clears the tags shown.
        if (tags != null) {
            for (Tag tag : tags) {
                inflateTagView(tag, tag.isChecked());
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit nothing ever wraps, so all tags go on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A tag wraps only if its line already holds one, so a tag wider than maxWidth still
            // gets a line of its own and is not shrunk. With maxWidth 300, spacing 16 and a line
            // width of 200, a 100px tag gives 316 > 300 and wraps.
            if (lineWidth > 0 && lineWidth + mSpacing + w > maxWidth) {
                height += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing is counted only between tags, never before the first tag on a line.
            lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last line's height is added after the loop; with no visible children the height is
        // just the padding.
        height += lineHeight;
        // The exact size is taken as given; otherwise the widest line plus padding, capped by an
        // AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // maxRight is in this view's own coordinates, matching the child.layout calls below.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This matches the wrap test in onMeasure: x equals left padding plus line width plus
            // one spacing, so x + w > maxRight is the same test as lineWidth + spacing + w >
            // maxWidth.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
