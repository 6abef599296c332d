package com.syvero.toon.business.toonpay.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.ui.view.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wallet screens that show only what they were opened with: a title, the back label
 * handed over (CommonConfig.BACK_LABEL), and one "label: value" line for each value handed over,
 * or a note that there is nothing to show.
 */
abstract class WalletInfoActivity extends BaseTitleActivity {

    /**
     * @return the title of the screen
     */
    protected abstract String getTitleText();

    /**
     * Adds the lines to show, each {label, value}; lines with an empty value are left out.
     */
    protected abstract void addLines(List<String[]> lines);

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getTitleText());
        builder.setBackButton(getIntent().getStringExtra(CommonConfig.BACK_LABEL), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content);
        List<String[]> lines = new ArrayList<>();
        addLines(lines);
        for (String[] line : lines) {
            if (!TextUtils.isEmpty(line[1])) {
                content.addView(line(line[0] + getString(R.string.wallet_colon) + line[1]));
            }
        }
        if (content.getChildCount() == 0) {
            content.addView(line(getString(R.string.wallet_info_empty)));
        }
        return scrollView;
    }

    private TextView line(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(getResources().getColor(R.color.c3));
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    /**
     * @return the extra as text, or null
     */
    protected String extra(String key) {
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        return value == null ? null : String.valueOf(value);
    }
}
