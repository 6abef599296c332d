package com.syvero.toon.common.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.user.skin.util.SkinResourcesManager;

import java.util.List;

/**
 * A screen with a title bar over its content. Order of the hooks: initDataFromFront, the header,
 * the content view, setViewListener, initDataForActivity.
 */
public abstract class BaseTitleActivity extends BaseActivity {

    /** the title bar; a subclass may set it while building it in onCreateHeader */
    protected Header mHeader;

    /** the screen's root (id main_layout_container): the title bar, its divider, the content */
    protected LinearLayout container;

    /** the view onCreateContentView gave */
    protected View mContentView;

    public abstract Header onCreateHeader(RelativeLayout headerLayout);

    public abstract View onCreateContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme();
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setId(R.id.main_layout_container);
        root.setOrientation(LinearLayout.VERTICAL);
        container = root;
        RelativeLayout headerLayout = new RelativeLayout(this);
        root.addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.title_bar_height)));
        View divider = new View(this);
        divider.setId(R.id.main_layout_divider);
        divider.setBackgroundColor(getResources().getColor(R.color.home_divider));
        divider.setVisibility(View.GONE);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        initDataFromFront();
        mHeader = onCreateHeader(headerLayout);
        if (mHeader == null) {
            headerLayout.setVisibility(View.GONE);
        }
        // The frame is the window's content before the screen builds its own, which may reach it
        // by id (RichEditActivity makes main_layout_container transparent).
        setContentView(root);
        View content = onCreateContentView();
        mContentView = content;
        if (content != null) {
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setViewListener();
        initDataForActivity();
    }

    /**
     * Sets the screen's own theme (with setTheme(int)), if it has one; runs first, before the
     * window is made.
     */
    protected void setTheme() {
    }

    /**
     * Reads what the starting screen handed over; runs before the header is built.
     */
    public void initDataFromFront() {
    }

    public void setViewListener() {
    }

    /**
     * Loads the screen's data; runs once the views stand.
     */
    public void initDataForActivity() {
    }

    public Header getHeader() {
        return mHeader;
    }

    public void setHeaderVisibility(int visibility) {
        if (mHeader != null) {
            mHeader.getView().setVisibility(visibility);
        }
    }

    /**
     * Called with the permissions granted after the screen asked for them (through
     * PermissionsMgr).
     */
    public void onPermissionGranted(List<String> permissions) {
    }

    /**
     * Shows an empty-state picture and text in place of the content.
     *
     * @param resId    the picture
     * @param textCode the code of the text, as the current skin gives it
     * @param width    the picture's width, in design units (ScreenUtil.getViewWidth)
     * @param height   the picture's height, in design units
     */
    public void showNoDataView(int resId, String textCode, int width, int height) {
        if (mContentView == null) {
            return;
        }
        View shown = container.findViewWithTag(NO_DATA_TAG);
        if (shown != null) {
            container.removeView(shown);
        }
        mContentView.setVisibility(View.GONE);
        LinearLayout noData = new LinearLayout(this);
        noData.setTag(NO_DATA_TAG);
        noData.setOrientation(LinearLayout.VERTICAL);
        noData.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(this);
        image.setBackgroundResource(resId);
        noData.addView(image, new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(width), ScreenUtil.getViewWidth(height)));
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(SkinResourcesManager.getInstance().getString(textCode));
        noData.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(noData, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * Takes away the no-data view and shows the content again.
     */
    public void dismissNoDataView() {
        if (mContentView == null) {
            return;
        }
        View shown = container.findViewWithTag(NO_DATA_TAG);
        if (shown != null) {
            container.removeView(shown);
        }
        mContentView.setVisibility(View.VISIBLE);
    }

    private static final Object NO_DATA_TAG = new Object();
}
