package com.syvero.toon.business.trends.model;

import com.google.gson.reflect.TypeToken;
import com.syvero.toon.business.trends.bean.ToonTrends;
import com.syvero.toon.business.trends.bean.TrendsHomePageListItem;
import com.syvero.toon.business.trends.bean.TrendsMessageCountBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The trends lists' requests: the trends a card sees (its own, and what others show it), newest
 * first, one page at a time; the trends one card posted, as another sees them; liking; and the
 * count of new messages of a card.
 */
public class TrendsHomePageModel {

    static final String PATH_LIST = "/trends/getTrendsList";

    static final String PATH_PERSONAL_LIST = "/trends/getPersonalTrendsList";

    static final String PATH_LIKE = "/trends/likeTrends";

    static final String PATH_MESSAGE_COUNT = "/trends/getMessageCount";

    /**
     * @param lastTrendsId the last trend already shown, for the page after it; null for the newest
     * page (which also marks the card's new messages as seen)
     */
    public Observable<List<TrendsHomePageListItem>> getTrendsList(String feedId, String lastTrendsId, int limit) {
        Map<String, Object> input = new HashMap<>();
        input.put("feedId", feedId);
        input.put("lastTrendsId", lastTrendsId);
        input.put("limit", limit);
        return TrendsService.post(TrendsService.DOMAIN, PATH_LIST, input,
                new TypeToken<List<TrendsHomePageListItem>>() {
                }.getType());
    }

    /**
     * The trends posted by the card feedId that the card viewFeedId may see, newest first.
     */
    public Observable<List<TrendsHomePageListItem>> getPersonalTrendsList(String viewFeedId, String feedId,
                                                                          String lastTrendsId, int limit) {
        Map<String, Object> input = new HashMap<>();
        input.put("viewFeedId", viewFeedId);
        input.put("feedId", feedId);
        input.put("lastTrendsId", lastTrendsId);
        input.put("limit", limit);
        return TrendsService.post(TrendsService.DOMAIN, PATH_PERSONAL_LIST, input,
                new TypeToken<List<TrendsHomePageListItem>>() {
                }.getType());
    }

    /**
     * The card feedId likes (cmd 1) or takes back its like (cmd 0) of the trend.
     *
     * @return the trend's like count and the card's like status after it
     */
    public Observable<ToonTrends> likeTrends(String feedId, String trendsId, int cmd) {
        Map<String, Object> input = new HashMap<>();
        input.put("feedId", feedId);
        input.put("trendsId", trendsId);
        input.put("cmd", cmd);
        return TrendsService.post(TrendsService.DOMAIN, PATH_LIKE, input, ToonTrends.class);
    }

    public Observable<TrendsMessageCountBean> getMessageCount(String feedId) {
        Map<String, Object> input = new HashMap<>();
        input.put("feedId", feedId);
        return TrendsService.post(TrendsService.DOMAIN, PATH_MESSAGE_COUNT, input, TrendsMessageCountBean.class);
    }
}
