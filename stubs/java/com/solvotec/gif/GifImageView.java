package com.solvotec.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Small working replacement for the maker's GIF view library (outside code): plays a GIF file
 * with android.graphics.Movie, scaled to fit the view.
 */
public class GifImageView extends ImageView {

    private Movie movie;

    private long start;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return true when the file holds a GIF that can be played
     */
    public boolean setGifFromPath(String path) {
        Movie decoded = Movie.decodeFile(path);
        if (decoded == null || decoded.width() <= 0 || decoded.height() <= 0) {
            return false;
        }
        movie = decoded;
        start = 0;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - start) % duration));
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, (getWidth() / scale - movie.width()) / 2, (getHeight() / scale - movie.height()) / 2);
        canvas.restore();
        invalidate();
    }
}
