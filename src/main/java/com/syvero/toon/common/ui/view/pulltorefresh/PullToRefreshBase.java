package com.syvero.toon.common.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvero.toon.R;

/**
 * A scrolling view (the refreshable view, made by the subclass) that can be pulled past its start
 * to refresh, or past its end to load more, as its Mode allows. While pulled, a strip at that end
 * shows how far to pull; let go far enough and the strip stays with a spinner while the listener
 * works, until onRefreshComplete. Children given in XML go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which ends of the view can be pulled.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        public static Mode getDefault() {
            return PULL_FROM_START;
        }

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * How the strip shows that a refresh runs: a turning spinner.
     */
    public enum AnimationStyle {
        ROTATE;

        public static AnimationStyle getDefault() {
            return ROTATE;
        }
    }

    /**
     * Told when the user has pulled far enough and let go.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** the strip grows by half the distance the finger moves */
    private static final float FRICTION = 2f;

    private static final int NONE = 0;
    private static final int START = 1;
    private static final int END = -1;

    private final T mRefreshableView;

    private final View mHeader;

    private final View mFooter;

    private final int mRefreshHeight;

    private final int mTouchSlop;

    private Mode mMode;

    private OnRefreshListener<T> mOnRefreshListener;

    private float mInitialY;

    /** the end being pulled, or NONE */
    private int mPulling = NONE;

    /** the end whose refresh runs, or NONE */
    private int mRefreshing = NONE;

    private int mPullHeight;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.getDefault(), AnimationStyle.getDefault());
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, Mode mode, AnimationStyle animStyle) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMode = mode;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = context.getResources().getDimensionPixelSize(R.dimen.widget_pull_refresh_height);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeader = inflater.inflate(R.layout.widget_pull_to_refresh_strip, this, false);
        mFooter = inflater.inflate(R.layout.widget_pull_to_refresh_strip, this, false);
        mRefreshableView = createRefreshableView(context);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * Makes the view that scrolls and is refreshed.
     */
    protected abstract T createRefreshableView(Context context);

    /**
     * @return whether the refreshable view shows its very start, so a pull down begins a pull
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * @return whether the refreshable view shows its very end, so a pull up begins a pull
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing != NONE;
    }

    /**
     * Ends the running refresh: the strip closes.
     */
    public void onRefreshComplete() {
        mRefreshing = NONE;
        mPulling = NONE;
        setPullHeight(mHeader, 0);
        setPullHeight(mFooter, 0);
    }

    /**
     * Runs when a refresh starts; tells the OnRefreshListener.
     *
     * @param fromStart whether the start (true) or the end of the view was pulled
     */
    protected void onRefreshStarted(boolean fromStart) {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /**
     * Starts a refresh at one end as though the user had pulled it.
     */
    protected final void startRefreshing(boolean fromStart) {
        mRefreshing = fromStart ? START : END;
        mPulling = NONE;
        View strip = fromStart ? mHeader : mFooter;
        setPullHeight(strip, mRefreshHeight);
        showState(strip, fromStart ? R.string.widget_pull_refreshing : R.string.widget_pull_loading, true);
        onRefreshStarted(fromStart);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("the refreshable view takes no children");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mPulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (mPulling == NONE && dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mPulling = START;
                    mInitialY = event.getY();
                } else if (mPulling == NONE && dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mPulling = END;
                    mInitialY = event.getY();
                }
                break;
            default:
                mPulling = NONE;
                break;
        }
        return mPulling != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPulling == NONE) {
            return false;
        }
        boolean fromStart = mPulling == START;
        View strip = fromStart ? mHeader : mFooter;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float distance = (event.getY() - mInitialY) * (fromStart ? 1 : -1);
                setPullHeight(strip, Math.max(0, (int) (distance / FRICTION)));
                int text;
                if (mPullHeight >= mRefreshHeight) {
                    text = fromStart ? R.string.widget_pull_release_refresh : R.string.widget_pull_release_load;
                } else {
                    text = fromStart ? R.string.widget_pull_down_refresh : R.string.widget_pull_up_load;
                }
                showState(strip, text, false);
                return true;
            case MotionEvent.ACTION_UP:
                if (mPullHeight >= mRefreshHeight) {
                    startRefreshing(fromStart);
                } else {
                    mPulling = NONE;
                    setPullHeight(strip, 0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPulling = NONE;
                setPullHeight(strip, 0);
                return true;
            default:
                return true;
        }
    }

    private void setPullHeight(View strip, int height) {
        mPullHeight = height;
        ViewGroup.LayoutParams params = strip.getLayoutParams();
        params.height = height;
        strip.setLayoutParams(params);
    }

    private void showState(View strip, int textResId, boolean working) {
        ((TextView) strip.findViewById(R.id.widget_pull_text)).setText(textResId);
        ((ProgressBar) strip.findViewById(R.id.widget_pull_progress)).setVisibility(working ? VISIBLE : GONE);
    }
}
