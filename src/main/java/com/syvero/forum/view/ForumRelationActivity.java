package com.syvero.forum.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * The forums related to a card, as ForumFeedProvider opens it: shows the card and the viewing
 * card it was handed.
 */
public class ForumRelationActivity extends BaseTitleActivity {

    public static final String EXTRA_FEED_ID = "feedId";
    public static final String EXTRA_MY_FEED_ID = "myFeedId";
    public static final String EXTRA_TYPE = "type";

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(R.string.forum_relation_title)
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        String feedId = getIntent().getStringExtra(EXTRA_FEED_ID);
        String myFeedId = getIntent().getStringExtra(EXTRA_MY_FEED_ID);
        StringBuilder shown = new StringBuilder();
        if (!TextUtils.isEmpty(feedId)) {
            shown.append(feedId);
        }
        if (!TextUtils.isEmpty(myFeedId)) {
            shown.append(shown.length() > 0 ? "\n" : "").append(myFeedId);
        }
        text.setText(shown.length() > 0 ? shown.toString() : getString(R.string.forum_relation_empty));
        return text;
    }
}
