package com.syvero.toon.message.chat.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image in the shape of a chat bubble: a rectangle with rounded corners and a small arrow near
 * the top of the side it points to (LEFT for another's message, RIGHT for the user's). Which
 * corners are rounded can be chosen; all are by default.
 */
public class ChatImageView extends ImageView {

    /**
     * The side the bubble's arrow is on.
     */
    public enum Position {
        LEFT, RIGHT
    }

    private Position mPosition = Position.LEFT;

    private final boolean[] mRoundCorners = {true, true, true, true};

    private final Path mPath = new Path();

    private final RectF mRect = new RectF();

    public ChatImageView(Context context) {
        super(context);
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPosition(Position position) {
        mPosition = position;
        invalidate();
    }

    /**
     * Chooses the rounded corners; the others stay square.
     */
    public void setCornerRadius(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        mRoundCorners[0] = topLeft;
        mRoundCorners[1] = topRight;
        mRoundCorners[2] = bottomLeft;
        mRoundCorners[3] = bottomRight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float arrow = 6 * density;
        float radius = 6 * density;
        float width = getWidth();
        float height = getHeight();
        if (width <= arrow || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        boolean left = mPosition == Position.LEFT;
        mRect.set(left ? arrow : 0, 0, left ? width : width - arrow, height);
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            float r = mRoundCorners[i] ? radius : 0;
            // RectF corners are in the order top-left, top-right, bottom-right, bottom-left.
            int corner = i == 2 ? 3 : i == 3 ? 2 : i;
            radii[corner * 2] = r;
            radii[corner * 2 + 1] = r;
        }
        mPath.reset();
        mPath.addRoundRect(mRect, radii, Path.Direction.CW);
        float top = 12 * density;
        if (left) {
            mPath.moveTo(arrow, top);
            mPath.lineTo(0, top + arrow);
            mPath.lineTo(arrow, top + 2 * arrow);
        } else {
            mPath.moveTo(width - arrow, top);
            mPath.lineTo(width, top + arrow);
            mPath.lineTo(width - arrow, top + 2 * arrow);
        }
        mPath.close();
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
