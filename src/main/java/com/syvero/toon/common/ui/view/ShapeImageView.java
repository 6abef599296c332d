package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvero.toon.R;

/**
 * An ImageView that shows its image cut to the shape of an avatar, with an optional border.
 * Shape types: 1 a circle (a person's card), 2 a square with slightly rounded corners (a
 * service), 4 a rounded square (a company or staff card), 5 a rounded square with wider corners
 * (a group); any other type is a plain rectangle. The shape can be set in XML (siv_shapeType) and
 * is a circle by default.
 */
public class ShapeImageView extends ImageView {

    private static final int SHAPE_CIRCLE = 1;
    private static final int SHAPE_SERVICE = 2;
    private static final int SHAPE_COMPANY = 4;
    private static final int SHAPE_GROUP = 5;

    private final Path mPath = new Path();

    private final RectF mRect = new RectF();

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mShapeType = SHAPE_CIRCLE;

    /** corner radius in pixels for the rounded shapes; negative for the shape's own */
    private float mRadius = -1;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(0);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
            mShapeType = a.getInt(R.styleable.ShapeImageView_siv_shapeType, SHAPE_CIRCLE);
            a.recycle();
        }
    }

    public void changeShapeType(int shapeType) {
        mShapeType = shapeType;
        mRadius = -1;
        invalidate();
    }

    /**
     * @param radiusDp    the corner radius in dp for the rounded shapes
     * @param borderColor the border's colour, or null to keep the current one
     */
    public void changeShapeType(int shapeType, int radiusDp, Integer borderColor) {
        mShapeType = shapeType;
        mRadius = radiusDp * getResources().getDisplayMetrics().density;
        if (borderColor != null) {
            mBorderPaint.setColor(borderColor);
        }
        invalidate();
    }

    /**
     * @param width the border's width in pixels; 0 draws no border
     */
    public void setFrameStrokeWidth(float width) {
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float border = mBorderPaint.getStrokeWidth();
        mRect.set(getPaddingLeft() + border / 2, getPaddingTop() + border / 2,
                getWidth() - getPaddingRight() - border / 2, getHeight() - getPaddingBottom() - border / 2);
        mPath.reset();
        if (mShapeType == SHAPE_CIRCLE) {
            mPath.addCircle(mRect.centerX(), mRect.centerY(), Math.min(mRect.width(), mRect.height()) / 2, Path.Direction.CW);
        } else {
            float radius = cornerRadius();
            mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
        if (border > 0) {
            canvas.drawPath(mPath, mBorderPaint);
        }
    }

    private float cornerRadius() {
        if (mRadius >= 0) {
            return mRadius;
        }
        float side = Math.min(mRect.width(), mRect.height());
        switch (mShapeType) {
            case SHAPE_SERVICE:
                return side / 10;
            case SHAPE_COMPANY:
                return side / 6;
            case SHAPE_GROUP:
                return side / 4;
            default:
                return 0;
        }
    }
}
