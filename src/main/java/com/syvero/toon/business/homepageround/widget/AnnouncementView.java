/*
 * Rotates a list of announcement titles through a TextSwitcher, showing one single-line TextView
 * at a time, and reports which item was tapped. The expected call order is setText for styling,
 * then setAnimTime(false, …) to install this view as the factory and set the slide animations,
 * then setTextStillTime to build the handler, setTextList for data, and finally startAutoScroll.
 * Each handler tick fills the hidden next view and calls showNext, so the switcher's two children
 * take turns. The counter currentId is read by both the tick and the click handler.
 */
package com.syvero.toon.business.homepageround.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.bean.JYHomePageAnnouncementBean;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private static final int FLAG_START_AUTO_SCROLL = 0;
    private static final int FLAG_STOP_AUTO_SCROLL = 1;
    /**
     * Static, so every instance shares one counter; -1 means nothing has been shown yet, and each
     * tick increments it before taking it modulo the list size.
     */
    private static int currentId = -1;
    private Handler handler;
    private List<JYHomePageAnnouncementBean> announcementBeanList;
    private OnItemClickListener itemClickListener;
    private Context mContext;
    private float mTextSize = 14;
    private int mPadding = 5;
    private int textColor = Color.BLACK;

    public AnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext =context;
        announcementBeanList = new ArrayList<>();
    }
    /**
     * Affects only views that makeView builds afterwards, so it must run before setAnimTime
     * installs the factory.
     */
    public void setText(float textSize , int Padding ,int TextColor){
        mTextSize = textSize;
        mPadding = Padding;
        textColor =TextColor;

    }
    public AnnouncementView(Context context) {
        this(context, null);
        this.mContext =context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Passing false installs this view as the factory, which builds both child views; passing true
     * only replaces the animations.
     */
    public void setAnimTime( boolean isload ,long animDuration) {
        if (!isload){
            setFactory(this);
        }
        // The duration also serves as the pixel distance: with 500, new text slides up from 500 px
        // below over 500 ms while the old text leaves 500 px upward.
        Animation in = new TranslateAnimation(0, 0, animDuration, 0);
        in.setDuration(animDuration);
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = new TranslateAnimation(0, 0, 0, -animDuration);
        out.setDuration(animDuration);
        out.setInterpolator(new AccelerateInterpolator());
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(final long time) {
        // Until this runs, handler stays null, and startAutoScroll and stopAutoScroll do nothing.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FLAG_START_AUTO_SCROLL:
                        if( announcementBeanList.size()> 0 ){
                            currentId++;
                            // Example: with three items, currentId values 0, 1, 2, 3 give
                            // positions 0, 1, 2, 0, so the list wraps.
                            int position=currentId%announcementBeanList.size();
                            JYHomePageAnnouncementBean bean = announcementBeanList.get(position);
                            TextView t = (TextView) getNextView();
                            t.setText(bean.getTitle());
                            // Only the first item gets the newest-item icon; the other branch
                            // clears the icon because the two child views are reused and may still
                            // carry it.
                            if(position == 0 ){
                                Drawable drawable= getResources().getDrawable(R.drawable.icon_homepage_newest);
                                int w = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_25);
                                int h = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_13);
                                drawable.setBounds(0, 0, w, h);
                                t.setCompoundDrawables(drawable,null, null, null);
                                int drawablePadding = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_4);
                                t.setCompoundDrawablePadding(drawablePadding);
                            }else{
                                t.setCompoundDrawables(null,null, null, null);
                            }
                            showNext();
                        }
                        // Rescheduling from inside the handler repeats the tick every time ms,
                        // even while the list is empty.
                        handler.sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL, time);
                        break;
                    case FLAG_STOP_AUTO_SCROLL:
                        // Dropping the pending tick ends the self-rescheduling loop.
                        handler.removeMessages(FLAG_START_AUTO_SCROLL);
                        break;
                }
            }
        };
    }

    /**
     * 设置公告集合
     *
     * @param beanList beanList
     */
    public void setTextList(List<JYHomePageAnnouncementBean> beanList) {
        // Copies the caller's items into the internal list and resets the counter, so the next
        // tick shows item 0.
        announcementBeanList.clear();
        announcementBeanList.addAll(beanList);
        currentId = -1;
    }

    public void startAutoScroll() {
        if (null != handler)
            handler.sendEmptyMessage(FLAG_START_AUTO_SCROLL);
    }

    public void stopAutoScroll() {
        // reset hides both child views, so the ticker looks empty until scrolling starts again.
        this.reset();
        if (null != handler)
            handler.sendEmptyMessage(FLAG_STOP_AUTO_SCROLL);
    }

    public View makeView() {
        TextView t = new TextView(mContext);
        t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(textColor);
        t.setTextSize(mTextSize);
        t.setWidth(300);
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentId still points at the item on screen, so its modulo gives that item's
                // index: with three items and currentId 4, the listener receives 1. Clicks before
                // the first tick, while currentId is -1, are ignored.
                if (itemClickListener != null && announcementBeanList.size() > 0
                        && currentId != -1) {
                    itemClickListener.onItemClick(currentId %announcementBeanList.size());
                }
            }
        });
        return t;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
