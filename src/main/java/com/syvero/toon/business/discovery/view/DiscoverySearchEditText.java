package com.syvero.toon.business.discovery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvero.toon.R;

/**
 * The search box of the discovery screens: a one-line text field that hands its text to the
 * OnSearchListener when the keyboard's search (or enter) key is pressed, with a progress spinner
 * beside it while a search runs. As a click listener (of the box's clear button) it empties the
 * field.
 */
public class DiscoverySearchEditText extends LinearLayout implements View.OnClickListener {

    /**
     * Hears the text of each search.
     */
    public interface OnSearchListener {
        void onSearch(String key);
    }

    private final EditText mEditText;

    private final ProgressBar mProgressBar;

    private OnSearchListener mOnSearchListener;

    public DiscoverySearchEditText(Context context) {
        this(context, null);
    }

    public DiscoverySearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.id.discovery_search_text, R.string.discovery_search_hint, true);
    }

    /**
     * For boxes that differ only in their text field: its id, its hint, and whether its own
     * background is taken away.
     */
    protected DiscoverySearchEditText(Context context, AttributeSet attrs, int textId, int hintId, boolean clearBackground) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        mEditText.setId(textId);
        mEditText.setSingleLine(true);
        if (clearBackground) {
            mEditText.setBackgroundResource(0);
        }
        mEditText.setHint(hintId);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (mOnSearchListener != null) {
                        mOnSearchListener.onSearch(mEditText.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(GONE);
        int size = Math.round(20 * getResources().getDisplayMetrics().density);
        addView(mProgressBar, new LayoutParams(size, size));
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mOnSearchListener = listener;
    }

    public void showProgressBar() {
        mProgressBar.setVisibility(VISIBLE);
    }

    public void hideProgressBar() {
        mProgressBar.setVisibility(GONE);
    }

    public void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * Empties the field.
     */
    @Override
    public void onClick(View v) {
        mEditText.setText("");
    }
}
