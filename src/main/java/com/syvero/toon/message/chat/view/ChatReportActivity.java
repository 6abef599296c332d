/*
 * Builds a titled page whose single text names the reported chat partner. It uses the card's title
 * when the feed provider knows the talker and otherwise the raw talker id, formatted into the
 * chat_report_target string.
 */
package com.syvero.toon.message.chat.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.PublicProviderUtils;

/**
 * The report page of a chat, opened with "myFeedId", "talker" and "chatType": it shows who is
 * reported.
 */
public class ChatReportActivity extends BaseTitleActivity {

    /**
     * Read from the "talker" extra, the only extra this page reads.
     */
    private String mTalker;

    @Override
    public void initDataFromFront() {
        mTalker = getIntent().getStringExtra("talker");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.chat_report_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_chat_report, null);
        TextView target = (TextView) view.findViewById(R.id.tv_report_target);
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        // Relies on initDataFromFront having set mTalker before the content view is built; an
        // unknown card falls back to the id.
        TNPFeed feed = feedProvider == null ? null : feedProvider.getFeedById(mTalker);
        target.setText(getString(R.string.chat_report_target, feed != null ? feed.getTitle() : mTalker));
        return view;
    }
}
