/*
 * Keeps the right compound drawable in step with focus and text: the constructor and the focus and
 * text callbacks each call updateClearIcon, which shows or removes the icon. onTouchEvent then
 * takes a release over the icon's strip as a tap on it.
 */
package com.syvero.toon.common.disposal.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.syvero.toon.R;

/**
 * A text field with a clear icon at its right end: the icon shows while the field has focus and
 * text, and a tap on it empties the field.
 */
public class ClearEditText extends EditText {

    private final Drawable mClearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearIcon = context.getResources().getDrawable(R.drawable.widget_icon_clear);
        // The icon is an 18dp square, so at density 2.0 it is 36 by 36 pixels. The bounds are set
        // here because setCompoundDrawables uses them as given.
        int size = Math.round(18 * context.getResources().getDisplayMetrics().density);
        mClearIcon.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the x position on release is checked. With a width of 300, right padding of 10 and
        // a 36-pixel icon, any release at x of 254 or more clears the field and skips normal touch
        // handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        // The constructor of TextView sets the text before mClearIcon exists.
        if (mClearIcon == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = hasFocus() && length() > 0 ? mClearIcon : null;
        // Compares by reference so the drawables are reset only when the icon appears or goes
        // away, and the left, top and bottom drawables are kept.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }
}
