/*
 * The Builder fills the given layout as it goes. Its constructor clears the layout and adds a
 * centred title, and each button setter adds another view. build() only hands the title and the
 * last back and right buttons to a Header. Header then changes those views directly. Icons added
 * by setNormalIcon are not kept, so Header cannot reach them later.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.utils.ThemeUtil;

/**
 * A screen's title bar: a title in the middle, a back or left button on the left and a text or
 * icon button on the right, built into the RelativeLayout that the screen hands over.
 */
public class Header {

    private final RelativeLayout view;
    private final TextView titleView;
    /**
     * Holds whichever of setBackButton or setLeftButton ran last, or null if neither was called.
     */
    private final TextView backButton;
    /**
     * Null unless setRightButton was called; an icon from setNormalIcon does not fill it.
     */
    private final TextView rightButton;

    private Header(Builder builder) {
        view = builder.layout;
        titleView = builder.titleView;
        backButton = builder.backButton;
        rightButton = builder.rightButton;
    }

    public View getView() {
        return view;
    }

    public TextView getBackButton() {
        return backButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public void setTitle(String title) {
        // Never null, since the Builder's constructor always creates the title view.
        titleView.setText(title);
    }

    public void setRightBtnEnable(boolean enable) {
        // The right button is optional, so this does nothing without one; a disabled button is
        // drawn at 40% opacity.
        if (rightButton != null) {
            rightButton.setEnabled(enable);
            rightButton.setAlpha(enable ? 1f : 0.4f);
        }
    }

    /**
     * Lays the bar out again after its buttons were shown or hidden.
     */
    public void invalidate() {
        view.requestLayout();
        view.invalidate();
    }

    public void hideHeader() {
        view.setVisibility(View.GONE);
    }

    public static class Builder {

        private final Context context;
        private final RelativeLayout layout;
        private final TextView titleView;
        private TextView backButton;
        private TextView rightButton;

        public Builder(Context context, RelativeLayout layout) {
            this.context = context;
            this.layout = layout;
            // Clearing first stops a reused layout from stacking an old title and buttons under
            // the new ones.
            layout.removeAllViews();
            layout.setBackgroundColor(ThemeUtil.getTitleBgColor());
            titleView = new TextView(context);
            // The title uses 18sp; buttons made by button() use 16sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTextColor(ThemeUtil.getTitleTxtColor());
            titleView.setSingleLine(true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(titleView, params);
        }

        public Builder setTitle(int resId) {
            titleView.setText(resId);
            return this;
        }

        public Builder setTitle(String title) {
            titleView.setText(title);
            return this;
        }

        public Builder setBackButton(View.OnClickListener listener) {
            // Null text gives an arrow-only back button.
            return setBackButton(null, listener);
        }

        /**
         * @param text the label beside the back arrow, or null for the arrow alone
         */
        public Builder setBackButton(String text, View.OnClickListener listener) {
            backButton = button(text, RelativeLayout.ALIGN_PARENT_LEFT, listener);
            // The theme's back icon is tinted with the back text colour; with no icon and no
            // label, "<" is used so the button is never blank.
            Drawable icon = ThemeUtil.getDrawableWithColor(ThemeUtil.getTitleBarBackIcon(), ThemeUtil.getTitleBarBackTxtColor());
            if (icon != null) {
                backButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            } else if (text == null || text.length() == 0) {
                backButton.setText("<");
            }
            return this;
        }

        public Builder setLeftButton(int resId, View.OnClickListener listener) {
            // Shares the backButton field with setBackButton, but shows plain text with no arrow;
            // getBackButton returns whichever was set last.
            backButton = button(context.getString(resId), RelativeLayout.ALIGN_PARENT_LEFT, listener);
            return this;
        }

        public Builder setRightButton(int resId, View.OnClickListener listener) {
            return setRightButton(context.getString(resId), listener);
        }

        public Builder setRightButton(String text, View.OnClickListener listener) {
            // Calling this twice adds two views to the layout, but only the second is kept and
            // reachable through getRightButton.
            rightButton = button(text, RelativeLayout.ALIGN_PARENT_RIGHT, listener);
            return this;
        }

        /**
         * Also pinned to the right edge, so used together with setRightButton the two views sit at
         * the same place.
         */
        public Builder setNormalIcon(int drawableId, View.OnClickListener listener) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(drawableId);
            // dp(12) gives 24 px at density 2.0 and 18 px at density 1.5.
            int padding = dp(12);
            icon.setPadding(padding, 0, padding, 0);
            icon.setOnClickListener(listener);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            layout.addView(icon, params);
            return this;
        }

        public Header build() {
            // The views are already in the layout; build only passes along the references.
            return new Header(this);
        }

        private TextView button(String text, int side, View.OnClickListener listener) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setTextColor(ThemeUtil.getTitleBarBackTxtColor());
            button.setGravity(Gravity.CENTER_VERTICAL);
            int padding = dp(12);
            button.setPadding(padding, 0, padding, 0);
            button.setOnClickListener(listener);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(side);
            layout.addView(button, params);
            return button;
        }

        private int dp(int value) {
            // Scales by screen density and rounds, so at density 2.75, dp(12) is 33.
            return Math.round(value * context.getResources().getDisplayMetrics().density);
        }
    }
}
