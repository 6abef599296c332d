package com.syvero.toon.business.trends.listener;

import android.view.View;
import android.widget.TextView;

import com.syvero.toon.business.trends.bean.TrendsHomePageListItem;
import com.syvero.toon.business.trends.bean.TrendsMessageCountBean;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

/**
 * What a tap on a row of a trends list asks for; each list (the trends page, the collections)
 * answers it in its own way.
 */
public interface OnTrendsItemClickListener {

    /** Opens the home page of the card or group toFeedId. */
    void toFrame(String toFeedId);

    /** Opens the home page of the personal card toFeedId. */
    void toPersonalFrame(String toFeedId);

    /**
     * Likes (cmd 1) or takes back the like (cmd 0) of the card clickFeedId on the trend
     * typeFeedId.
     */
    void doLikeAndCancel(String clickFeedId, String typeFeedId, int cmd);

    /** Opens a trend's detail. */
    void toRichDetail(String publicFeedId, String rssFeedId, String commentFeedId, String articleId,
                      long itemId, int type);

    /** Opens the body of a shared article. */
    void openLinkBody(String articleId, String feedId, long rssId, TNPFeed feed, String rssUrl);

    /** Opens the web page linkUrl, as the card fromFeedId. */
    void openHtml(String linkUrl, String fromFeedId, String rssFeedId, String content);

    /** Swaps a recommended card for another. */
    void changeFriend(TNPFeed feed, OnRecommendUpdateListener listener);

    /** Opens the list of new trend messages. */
    void toMessageList(TrendsMessageCountBean msgCountBean);

    void toGroup();

    void toActivity();

    /** Shares the trend articleId, from a menu at anchorView. */
    void share(String articleId, String typeFeedId, View anchorView);

    /** Comments on a trend. */
    void toComment(TextView praiseView, TextView commentView, String feedId, int mCurrentCommentsCount,
                   String fromFeedId, int cmd, Long time, TNPFeed feed, String rssUrl);

    /** Hides the recommendation last asked about. */
    void hideRecommend();

    /** The arrow of a row's head was tapped. */
    void clickArrow(TrendsHomePageListItem mBean, int position);
}
