package com.syvero.toon.router.provider.group;

import java.util.Map;

/**
 * Answer to a member-count request: the member count of each group, keyed by its feed id.
 */
public class TNPGetGroupMemberCountOutput {

    private Map<String, Integer> userListCounts;

    public Map<String, Integer> getUserListCounts() {
        return userListCounts;
    }
}
