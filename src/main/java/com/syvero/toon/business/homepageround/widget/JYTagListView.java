/*
 * Builds one JYTagViews per Tag through the base class's inflation hook and forwards tag clicks to
 * a single listener. Each view carries its Tag as the view tag, and onClick reads it back.
 */
package com.syvero.toon.business.homepageround.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class JYTagListView extends TagListViewBase {
    private OnTagClickListener mOnTagClickListener;

    public JYTagListView(Context context) {
        super(context);
    }

    public JYTagListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public JYTagListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }


    @Override
    protected void inflateTagView(Tag t, boolean isfocus) {
        Context context = getContext();
        JYTagViews localTagView = new JYTagViews(context);
        localTagView.setTextStr(t.getTitle());
        localTagView.setTag(t);
        // The tag's position goes on the inner frame rather than on the tag view, because the view
        // tag already holds the Tag.
        localTagView.setActivityMainViewTag(t.getPosition());
        // A resource id of zero or less keeps the layout's default background.
        if (t.getBackgroundResId() > 0) {
            localTagView.setBackground(t.getBackgroundResId());
        }
        localTagView.setTextColors(t.getTextColorResId());
        localTagView.setOnClickListener(this);
        localTagView.setOnLongClickListener(this);
        addView(localTagView);
    }

    @Override
    public void onClick(View paramView) {
      // Clicks from any other child type are ignored, and if no listener is set the click is
      // dropped.
      if (paramView instanceof JYTagViews){
      Tag localTag = (Tag) paramView.getTag();
      if (this.mOnTagClickListener != null)
          this.mOnTagClickListener.onTagClick((JYTagViews)paramView, localTag);}
    }

    /**
     * 标签点击事件监听
     */
    public interface OnTagClickListener {
        void onTagClick(JYTagViews tagView, Tag tag);
    }

    /**
     * 设置标签点击事件监听
     */
    public void setOnTagClickListener(OnTagClickListener paramOnTagClickListener) {
        this.mOnTagClickListener = paramOnTagClickListener;
    }
}
