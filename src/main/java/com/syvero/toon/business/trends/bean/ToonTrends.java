package com.syvero.toon.business.trends.bean;

import java.util.List;

/**
 * One trend: its id, the card that posted it (feedId) and when (createTime, epoch milliseconds),
 * its show type (the list row layout: 1 a post, 2 an activity, 3 and 4 a shared link), what it
 * says (detailContent: text, images and places in order), the place it was posted from, the link
 * it shares (title and linkUrl, for shared links and activities), readReceiptStatus 1 when the
 * poster asked for a read receipt, like and comment counts, and likeStatus 0 when the current card
 * has not liked it.
 */
public class ToonTrends {

    private String trendsId;
    private String feedId;
    private long createTime;
    private int showType;
    private List<ContentBean> detailContent;
    private TrendsLocation location;
    private String title;
    private String linkUrl;
    private int readReceiptStatus;
    private int likeStatus;
    private int likeCount;
    private int commentCount;

    public String getTrendsId() {
        return trendsId;
    }

    public String getFeedId() {
        return feedId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getShowType() {
        return showType;
    }

    public List<ContentBean> getDetailContent() {
        return detailContent;
    }

    public TrendsLocation getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getReadReceiptStatus() {
        return readReceiptStatus;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
