/*
 * Builds its content in code, without a layout file. The result is a vertical column with the
 * recommended card's title and subtitle when a tnpFeed extra is present, followed by a reason
 * line. The header's back button only closes the screen.
 */
package com.syvero.toon.business.recommend.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;

/**
 * A recommendation to audit: shows the recommended card it was handed (tnpFeed: its title and
 * subtitle) and the reason given for it ("reason"); relation_id, feedId, instanceId and the
 * aspect name the recommendation on the backend.
 */
public class RecommendAuditInfoActivity extends BaseTitleActivity {

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder hb = new Header.Builder(this, headerLayout);
        hb.setTitle(R.string.recommend_audit_info);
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
        // A third of the title bar height by integer division, e.g. 50 px gives 16 px, used on all
        // four sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.title_bar_height) / 3;
        content.setPadding(padding, padding, padding, padding);
        TNPFeed feed = (TNPFeed) getIntent().getSerializableExtra("tnpFeed");
        // Without a tnpFeed extra the two card rows are skipped and only the reason line shows.
        if (feed != null) {
            TextView title = new TextView(this);
            title.setText(feed.getTitle());
            content.addView(title);
            TextView subtitle = new TextView(this);
            subtitle.setText(feed.getSubtitle());
            content.addView(subtitle);
        }
        TextView reason = new TextView(this);
        // Label and text are joined here; an absent reason extra appears as null after the colon.
        reason.setText(getString(R.string.recommend_reason) + ": " + getIntent().getStringExtra("reason"));
        content.addView(reason);
        return content;
    }
}
