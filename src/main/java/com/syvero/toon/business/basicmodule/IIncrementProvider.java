package com.syvero.toon.business.basicmodule;

/**
 * Incremental sync of the locally stored feeds (cards, contacts, groups, companies, staff,
 * colleagues, relations) with the server, run after login and when lists are refreshed.
 */
public interface IIncrementProvider {

    void incrementUpdateContactFeed();

    void incrementUpdateGroupFeeds();

    void incrementUpdateCardFeeds();

    void incrementUpdateOrgCardFeeds();

    void incrementUpdateStaffFeeds();

    /**
     * Syncs the feed relations; the login task that runs it is named "getBlackList".
     */
    void incrementUpdateFeedRelationList();

    /**
     * Syncs the colleagues; listeners hear of it with type 6.
     */
    void incrementUpdateColleagueFeeds();

    void addFeedListener(IncrementSyncListener listener);

    void removeFeedListener(IncrementSyncListener listener);

    /**
     * Told when a sync ends; type says which sync it was (6 is the colleague sync).
     */
    interface IncrementSyncListener {

        void syncSuccess(String taskName, int type);

        void syncFailed(int type);
    }
}
