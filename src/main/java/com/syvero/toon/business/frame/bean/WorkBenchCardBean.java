package com.syvero.toon.business.frame.bean;

import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.toontnp.company.OrgCardEntity;
import com.syvero.toon.common.toontnp.company.StaffCardEntity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

/**
 * State of one workbench card page: the card's feed id and view type (1 personal, 3 company, 4
 * service, 5 staff), its card result, its feed, and the staff or organization data of a staff or
 * company card.
 */
public class WorkBenchCardBean {

    private String feedId;
    private int viewType;
    private TNPGetListCardResult mCardResult;
    private TNPFeed mTNPFeed;
    private StaffCardEntity tnpStaff;
    private OrgCardEntity tnpOrg;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public TNPGetListCardResult getmCardResult() {
        return mCardResult;
    }

    public void setmCardResult(TNPGetListCardResult mCardResult) {
        this.mCardResult = mCardResult;
    }

    public TNPFeed getmTNPFeed() {
        return mTNPFeed;
    }

    public void setmTNPFeed(TNPFeed mTNPFeed) {
        this.mTNPFeed = mTNPFeed;
    }

    public void setTNPStaff(StaffCardEntity tnpStaff) {
        this.tnpStaff = tnpStaff;
    }

    public OrgCardEntity getTNPOrg() {
        return tnpOrg;
    }
}
