/*
 * Binds a shared-link row: the constructor looks up its views once, and bindBody fills in the
 * poster's text and the link title. It also sets a tap on the link to open the URL through the row
 * listener, as the visiting card.
 */
package com.syvero.toon.business.trends.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.trends.bean.ToonTrends;
import com.syvero.toon.business.trends.bean.TrendsHomePageListItem;
import com.syvero.toon.business.trends.listener.OnTrendsItemClickListener;

/**
 * The row of a shared link (show types 3 and 4, layout trends_showtype_share): what the poster
 * said about it and the link's title; a tap on the link opens it.
 */
public class TrendsHomePageShareHolder extends TrendsHomePageHolder {

    private final TextView mText;
    private final View mLink;
    private final TextView mLinkTitle;

    public TrendsHomePageShareHolder(View itemView, Context context, String visitFeedId, OnTrendsItemClickListener listener) {
        super(itemView, context, visitFeedId, listener);
        mText = (TextView) itemView.findViewById(R.id.trends_share_text);
        mLink = itemView.findViewById(R.id.trends_share_link);
        mLinkTitle = (TextView) itemView.findViewById(R.id.trends_share_link_title);
    }

    @Override
    protected void bindBody(TrendsHomePageListItem item, int position) {
        final ToonTrends trends = item.getTrends();
        showText(mText, text(trends));
        // A link without a title shows its URL instead; an empty but non-null title is shown as it
        // is.
        mLinkTitle.setText(trends.getTitle() != null ? trends.getTitle() : trends.getLinkUrl());
        // A new listener is set on each bind and captures the final trends, so a reused row opens
        // the link it now shows.
        mLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.openHtml(trends.getLinkUrl(), mVisitFeedId, trends.getFeedId(), trends.getTitle());
            }
        });
    }
}
