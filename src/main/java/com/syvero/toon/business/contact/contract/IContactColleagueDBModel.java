package com.syvero.toon.business.contact.contract;

import com.syvero.toon.common.dao.entity.ColleagueGroupRelation;
import com.syvero.toon.common.toontnp.company.OrgGroupEntity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.feed.TNPStaffCardItem;

import java.util.List;

/**
 * The locally stored colleagues of my staff cards, with the colleague groups and who belongs to
 * which. A myFeedId that is empty or "-1" stands for all of my staff cards.
 */
public interface IContactColleagueDBModel {

    /**
     * @return the number of colleagues of all my staff cards, each counted once
     */
    long getColleagueCount();

    List<TNPFeed> getColleaguesByFeedId(String myFeedId);

    boolean isColleague(String myFeedId, String friendFeedId);

    List<TNPFeed> searchColleagues(String keyword);

    void insertColleagues(List<TNPStaffCardItem> staffCards);

    int deleteColleagueByMyFeedId(String myFeedId);

    void addOrUpdateColleagueGroups(List<OrgGroupEntity> groups);

    void addOrUpdateColleagueGroupRelations(List<ColleagueGroupRelation> relations);
}
