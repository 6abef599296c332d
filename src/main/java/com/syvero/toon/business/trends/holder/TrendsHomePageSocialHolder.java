/*
 * Binds a post row: the constructor looks up the text, picture strip, picture count and places
 * views once, and bindBody fills each of them from the row's trend using the helpers of
 * TrendsHomePageHolder.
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
 * The row of a post (show type 1, layout trends_showtype_circle): its text, its pictures and its
 * places.
 */
public class TrendsHomePageSocialHolder extends TrendsHomePageHolder {

    private final TextView mText;
    private final LinearLayout mImages;
    private final TextView mImageCount;
    private final TextView mPlaces;

    public TrendsHomePageSocialHolder(View itemView, Context context, String visitFeedId, OnTrendsItemClickListener listener) {
        super(itemView, context, visitFeedId, listener);
        mText = (TextView) itemView.findViewById(R.id.trends_circle_text);
        mImages = (LinearLayout) itemView.findViewById(R.id.trends_circle_images);
        mImageCount = (TextView) itemView.findViewById(R.id.trends_circle_image_count);
        mPlaces = (TextView) itemView.findViewById(R.id.trends_circle_places);
    }

    @Override
    protected void bindBody(TrendsHomePageListItem item, int position) {
        ToonTrends trends = item.getTrends();
        showText(mText, text(trends));
        // The picture strip and its count are filled together from the trend's pictures.
        showImages(mImages, mImageCount, images(trends));
        // Places go through the same text helper as the post's text.
        showText(mPlaces, places(trends));
    }
}
