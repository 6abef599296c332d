package com.syvero.toon.business.basicmodule.group.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the screens (mostly group ones) that are only started by their class with extras: a
 * title bar with a back button over the extras the screen was handed, one line each ("name: value").
 */
public abstract class GroupExtrasActivity extends BaseTitleActivity {

    private LinearLayout mLines;

    /**
     * @return the string resource of the screen's title
     */
    protected abstract int getTitleId();

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(getTitleId())
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(getResources().getColor(R.color.c20));
        mLines = new LinearLayout(this);
        mLines.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mLines);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            List<String> keys = new ArrayList<>(extras.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                addLine(key + ": " + extras.get(key));
            }
        }
        return scrollView;
    }

    /**
     * Adds one line of text under those shown.
     */
    protected TextView addLine(String text) {
        return addLine(mLines, text);
    }

    /**
     * Adds one line of text, styled as this screen's lines, at the end of the given layout.
     */
    static TextView addLine(LinearLayout lines, String text) {
        TextView line = new TextView(lines.getContext());
        Resources resources = lines.getResources();
        int padding = Math.round(12 * resources.getDisplayMetrics().density);
        line.setPadding(padding, padding, padding, padding);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        line.setTextColor(resources.getColor(R.color.group_text_main));
        line.setText(text);
        lines.addView(line);
        return line;
    }

    /**
     * @return the value, or "" for null
     */
    static String textOf(String value) {
        return value == null ? "" : value;
    }
}
