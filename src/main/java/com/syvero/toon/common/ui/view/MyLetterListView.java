/*
 * Draws 27 labels in equal slots down the view's height and maps a touch's y to a slot. mChosen
 * holds the slot under the finger, or -1 when none, and both onDraw's background and highlight
 * follow it. The listener hears only changes of slot, and lifting or cancelling clears the choice.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvero.toon.R;

/**
 * The index bar at the side of a contact list: the letters A to Z and "#" from top to bottom.
 * Touching or sliding over it tells the listener each letter the finger reaches, with its index.
 */
public class MyLetterListView extends View {

    /**
     * Told the letter under the finger each time it changes.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s, int position);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnTouchingLetterChangedListener mListener;

    /**
     * Index into LETTERS under the finger, -1 when not touched.
     */
    private int mChosen = -1;

    public MyLetterListView(Context context) {
        this(context, null);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mChosen >= 0) {
            // The pressed background is drawn only while a finger is down.
            canvas.drawColor(getResources().getColor(R.color.widget_index_pressed));
        }
        float slot = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically in their slot.
        float baseline = slot / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(getResources().getColor(i == mChosen ? R.color.color_skin : R.color.widget_hint_text));
            canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 540 gives 20 px slots; y 105 becomes 105 / 540 * 27 = 5.25, which
        // truncates to 5, "F".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // A finger dragged above or below the bar gives an index outside 0..26, so it is pinned to
        // the first or last letter.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Moving within one slot neither calls the listener again nor redraws.
                if (index != mChosen) {
                    mChosen = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index], index);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChosen = -1;
                invalidate();
                return true;
            default:
                // Every action is consumed, so the bar keeps getting the whole gesture.
                return true;
        }
    }
}
