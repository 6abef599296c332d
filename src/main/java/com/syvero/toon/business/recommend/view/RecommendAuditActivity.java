package com.syvero.toon.business.recommend.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * A recommendation of the card feedId by the card fromFeedId (type, isRecommendTa: whether the
 * card is recommended to others): shows the two cards it was handed.
 */
public class RecommendAuditActivity extends BaseTitleActivity {

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder hb = new Header.Builder(this, headerLayout);
        hb.setTitle(R.string.recommend_audit);
        hb.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return hb.build();
    }

    @Override
    public View onCreateContentView() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.title_bar_height) / 3;
        content.setPadding(padding, padding, padding, padding);
        TextView feed = new TextView(this);
        feed.setText(getIntent().getStringExtra("feedId"));
        content.addView(feed);
        TextView from = new TextView(this);
        from.setText(getIntent().getStringExtra("fromFeedId"));
        content.addView(from);
        return content;
    }
}
