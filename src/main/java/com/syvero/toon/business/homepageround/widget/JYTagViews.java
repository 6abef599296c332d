/*
 * A single tag chip, inflated from jy_flagview into this FrameLayout, with setters for its label,
 * text size, background, text colour and an integer stored on the inner frame. Every constructor
 * runs initview, so the child references are set before any setter is called.
 */
package com.syvero.toon.business.homepageround.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvero.toon.R;

public class JYTagViews extends FrameLayout {
    private TextView textview;
    private FrameLayout activityMain;
    private TextView textFirstJing;
    private TextView textSecondJing;
    private Context mContext;

    public JYTagViews(Context context) {
        super(context);
        this.mContext = context;
        initview(context);
    }

    public JYTagViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initview(context);
    }

    public JYTagViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initview(context);
    }

    private void initview(Context context) {
        // Inflating with this as the root attaches the layout's views directly under this frame.
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.jy_flagview, this);
        activityMain = (FrameLayout) findViewById(R.id.activity_main);
        textview = (TextView) findViewById(R.id.textview);
        textFirstJing = (TextView) findViewById(R.id.tv_first_jing);
        textSecondJing = (TextView) findViewById(R.id.tv_second_jing);
    }



    public void setTextStr(String str) {
            if (textview != null) {
                textview.setText(str);
            }
    }



    public void setTextSizes(int size) {
        if (textview != null) {
            // The size is in scaled pixels, the unit that single-argument setTextSize uses.
            textview.setTextSize(size);
        }
    }
    public void setActivityMainViewTag( int tag) {
        activityMain.setTag(tag);
    }

    public int getActivityMainViewTag() {
        // Unboxes the frame's tag, so it throws if setActivityMainViewTag was never called.
        return (int) activityMain.getTag();
    }


    /**
     * Overloads the Drawable version by parameter type; this one sets the inner frame's background
     * and leaves this view's own background unchanged.
     */
    public void setBackground(int resid) {
        activityMain.setBackgroundResource(resid);
    }

    public void setTextColors(int resid){
        // One colour resource is applied to the label and to both extra text views.
        textview.setTextColor(mContext.getResources().getColor(resid));
        textFirstJing.setTextColor(mContext.getResources().getColor(resid));
        textSecondJing.setTextColor(mContext.getResources().getColor(resid));
    }

}
