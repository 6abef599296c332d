/*
 * Builds its whole layout in code: a vertical LinearLayout with a fixed-height bar on top and a
 * TNBWebView filling the rest. The bar has close on the left, the title centered and share on the
 * right. Close finishes the activity passed to the constructor. Share copies the web view's
 * current address and title into a TNBShareContent and shows a two-item dialog, whose choice goes
 * to the matching listener. The title text and the visibility of each bar part are set from
 * outside.
 */
package com.syvero.toon.hybrid.mwap.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.third.share.bean.TNBShareContent;

/**
 * The web container's page: a bar (close, the page's title, share) over a TNBWebView. Close ends
 * the screen; share offers the page (its address and title, as a TNBShareContent) to a friend or
 * to the circle, through the two listeners.
 */
public class TNBNavigationBarViewNew extends LinearLayout {

    /** The page is to be shared with a friend. */
    public interface OnShareToonClickListener {
        void onShareToonClick(View v, Object content);
    }

    /** The page is to be shared to the circle. */
    public interface OnShareToonCircleClickListener {
        void onShareToonCircleClick(View v, Object content);
    }

    /**
     * Kept for finish() and for the share dialog, which is built on this activity.
     */
    private final Activity activity;
    private final TNBWebView tnbWebView;
    private final TextView titleView;
    private final TextView closeView;
    private final TextView shareView;
    private OnShareToonClickListener onShareToonClickListener;
    private OnShareToonCircleClickListener onShareToonCircleClickListener;

    public TNBNavigationBarViewNew(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        // The bar height comes from a dimension resource and also sets the side padding: a
        // 48-pixel bar gives 12 pixels on each side of close and share.
        int barHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        int padding = barHeight / 4;
        RelativeLayout bar = new RelativeLayout(activity);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        closeView = new TextView(activity);
        closeView.setText(R.string.web_close);
        closeView.setGravity(Gravity.CENTER_VERTICAL);
        closeView.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(closeView, closeParams);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole screen rather than going back in the web view's history.
                TNBNavigationBarViewNew.this.activity.finish();
            }
        });

        titleView = new TextView(activity);
        titleView.setSingleLine(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered in the whole bar, with no rule keeping it between the buttons, so a long
        // single-line title can run under close or share.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(titleView, titleParams);

        shareView = new TextView(activity);
        shareView.setText(R.string.web_share);
        shareView.setGravity(Gravity.CENTER_VERTICAL);
        shareView.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(shareView, shareParams);
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share(v);
            }
        });

        tnbWebView = new TNBWebView(activity);
        // Height 0 with weight 1 gives the web view all the height left below the bar.
        addView(tnbWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private void share(final View v) {
        // A new content object is made on each tap, so it holds the address and title of the page
        // loaded at that moment.
        final TNBShareContent content = new TNBShareContent();
        content.setShareToonCircleUrl(tnbWebView.getUrl());
        content.setShareToonCircleTitle(tnbWebView.getTitle());
        // Index 0 is the friend choice and 1 the circle choice; this order must match the which
        // checks below.
        String[] choices = {activity.getString(R.string.web_share_friend), activity.getString(R.string.web_share_circle)};
        new AlertDialog.Builder(activity).setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A choice whose listener is not set does nothing. Listeners receive the content
                // as Object and must cast it back to TNBShareContent.
                if (which == 0 && onShareToonClickListener != null) {
                    onShareToonClickListener.onShareToonClick(v, content);
                } else if (which == 1 && onShareToonCircleClickListener != null) {
                    onShareToonCircleClickListener.onShareToonCircleClick(v, content);
                }
            }
        }).show();
    }

    public TNBWebView getTnbWebView() {
        return tnbWebView;
    }

    public void setTitleVisibility(boolean visible) {
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleContent(String title) {
        titleView.setText(title);
    }

    /**
     * GONE frees the space. The title stays centered because it is placed against the whole bar,
     * not against the buttons.
     */
    public void hideClosed() {
        closeView.setVisibility(GONE);
    }

    public void hideShare() {
        shareView.setVisibility(GONE);
    }

    /**
     * The field is read when the user picks from the dialog, not when it opens, so a listener set
     * while the dialog is showing still receives the choice.
     */
    public void setOnShareToonClickListener(OnShareToonClickListener listener) {
        onShareToonClickListener = listener;
    }

    public void setOnShareToonCircleClickListener(OnShareToonCircleClickListener listener) {
        onShareToonCircleClickListener = listener;
    }
}
