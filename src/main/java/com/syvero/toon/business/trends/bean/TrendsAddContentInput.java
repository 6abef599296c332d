package com.syvero.toon.business.trends.bean;

import java.util.List;

/**
 * A new trend to publish: the card posting it, the content items (image paths already replaced by
 * public URLs), who may read it (permissionType, feedIdList), readReceiptStatus 1 for a read
 * receipt, cloudType 1 Qiniu or 2 the own cloud, and the location as a JSON string.
 */
public class TrendsAddContentInput {

    private String feedId;
    private List<ContentBean> detailContent;
    private Integer permissionType;
    private List<String> feedIdList;
    private int readReceiptStatus;
    private int cloudType;
    private String location;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setDetailContent(List<ContentBean> detailContent) {
        this.detailContent = detailContent;
    }

    public void setPermissionType(Integer permissionType) {
        this.permissionType = permissionType;
    }

    public void setFeedIdList(List<String> feedIdList) {
        this.feedIdList = feedIdList;
    }

    public void setReadReceiptStatus(int readReceiptStatus) {
        this.readReceiptStatus = readReceiptStatus;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
