package com.syvero.forum.service;

import android.support.v4.util.Pair;

import com.syvero.toon.common.toontnp.TNPGroupService;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;
import com.syvero.toon.router.provider.group.TNPGetSearchGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupListOutput;

import rx.Observable;

/**
 * The group calls the home page and the group lists make under the forum name: member counts and
 * the lookup of groups by their numbers, both answered by the backend's group service.
 */
public final class TNPForumService {

    private TNPForumService() {
    }

    /**
     * Emits the member count of each group; a refusal ends it with an RxError.
     */
    public static Observable<TNPGetGroupMemberCountOutput> getGroupMemberCount(TNPGetGroupMemberCountInput input) {
        return TNPGroupService.getGroupMemberCount(input);
    }

    /**
     * Emits the meta and the groups found by their numbers.
     */
    public static Observable<Pair<MetaBean, TNPGroupListOutput>> searchGroup(TNPGetSearchGroupInputForm input) {
        return TNPGroupService.searchGroup(input);
    }
}
