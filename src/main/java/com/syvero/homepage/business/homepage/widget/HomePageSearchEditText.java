package com.syvero.homepage.business.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.syvero.toon.R;
import com.syvero.toon.business.discovery.view.DiscoverySearchEditText;

/**
 * The search box of the group search: the discovery search box with its own text field id and
 * hint, and the field's own background left in place.
 */
public class HomePageSearchEditText extends DiscoverySearchEditText {

    public HomePageSearchEditText(Context context) {
        this(context, null);
    }

    public HomePageSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs, R.id.home_page_search_text, R.string.group_search_hint, false);
    }
}
