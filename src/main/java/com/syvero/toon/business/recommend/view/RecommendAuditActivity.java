package com.syvero.toon.business.recommend.view;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.view.GroupExtrasActivity;

/**
 * A recommendation of the card feedId by the card fromFeedId (type, isRecommendTa: whether the
 * card is recommended to others): shows what it was handed.
 */
public class RecommendAuditActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.recommend_audit;
    }
}
