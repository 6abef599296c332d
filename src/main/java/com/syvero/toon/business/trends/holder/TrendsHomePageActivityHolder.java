/*
 * Draws the body of an activity row from views looked up once in the constructor. It uses the base
 * class helpers for the title, text, pictures and places, and forwards a tap on the body to the
 * list's listener.
 */
package com.syvero.toon.business.trends.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.trends.bean.ToonTrends;
import com.syvero.toon.business.trends.bean.TrendsHomePageListItem;
import com.syvero.toon.business.trends.listener.OnTrendsItemClickListener;

/**
 * The row of an activity (show type 2, layout trends_showtype_activity): its title, text,
 * pictures and places; a tap on the body opens the activity's page.
 */
public class TrendsHomePageActivityHolder extends TrendsHomePageHolder {

    private final View mBody;
    private final TextView mTitle;
    private final TextView mText;
    private final LinearLayout mImages;
    private final TextView mImageCount;
    private final TextView mPlaces;

    /**
     * The ids must exist in the inflated layout, or findViewById returns null and bindBody fails
     * on that view.
     */
    public TrendsHomePageActivityHolder(View itemView, Context context, String visitFeedId, OnTrendsItemClickListener listener) {
        super(itemView, context, visitFeedId, listener);
        mBody = itemView.findViewById(R.id.trends_activity_body);
        mTitle = (TextView) itemView.findViewById(R.id.trends_activity_title);
        mText = (TextView) itemView.findViewById(R.id.trends_activity_text);
        mImages = (LinearLayout) itemView.findViewById(R.id.trends_activity_images);
        mImageCount = (TextView) itemView.findViewById(R.id.trends_activity_image_count);
        mPlaces = (TextView) itemView.findViewById(R.id.trends_activity_places);
    }

    @Override
    protected void bindBody(TrendsHomePageListItem item, int position) {
        // Final so the click listener captures this row's trend. The listener is set again on
        // every bind, so a recycled row opens its new trend.
        final ToonTrends trends = item.getTrends();
        showText(mTitle, trends.getTitle());
        showText(mText, text(trends));
        // Reads the image count status that the adapter sets before bindHolder calls this method.
        showImages(mImages, mImageCount, images(trends));
        showText(mPlaces, places(trends));
        mBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes along the link, the card viewing the list, the card that posted the
                // activity and its title.
                mListener.openHtml(trends.getLinkUrl(), mVisitFeedId, trends.getFeedId(), trends.getTitle());
            }
        });
    }
}
