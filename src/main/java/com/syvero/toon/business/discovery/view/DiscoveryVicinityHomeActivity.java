package com.syvero.toon.business.discovery.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.discovery.config.SocialCategoryConfig;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * What is near the user, in one category (SocialCategoryConfig: 1 people, 4 groups; any other
 * or none: everything): titled with the "title" extra, its back button labelled "backTitle", showing
 * the category and the location it was opened for ("INTENT_PARAM_LATITUDE_LONGITUDE",
 * "lat,lng"; empty when unknown).
 */
public class DiscoveryVicinityHomeActivity extends BaseTitleActivity {

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(getIntent().getStringExtra("title"));
        builder.setBackButton(getIntent().getStringExtra("backTitle"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_discovery_vicinity_home, null);
        String category = getIntent().getStringExtra("INTENT_PARAM_CATEGORY");
        String location = getIntent().getStringExtra("INTENT_PARAM_LATITUDE_LONGITUDE");
        ((TextView) view.findViewById(R.id.vicinityCategory)).setText(categoryName(category));
        ((TextView) view.findViewById(R.id.vicinityLocation)).setText(TextUtils.isEmpty(location)
                ? getString(R.string.discovery_vicinity_location_unknown)
                : getString(R.string.discovery_vicinity_location, location));
        return view;
    }

    private int categoryName(String category) {
        if (SocialCategoryConfig.CATEGORY1.getCategory().equals(category)) {
            return R.string.discovery_vicinity_category_people;
        } else if (SocialCategoryConfig.CATEGORY4.getCategory().equals(category)) {
            return R.string.discovery_vicinity_category_groups;
        }
        return R.string.discovery_vicinity_category_all;
    }
}
