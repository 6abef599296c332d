package com.syvero.toon.common.toontnp;

import android.support.v4.util.Pair;

import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.group.TNPChangeGroupLeaderInput;
import com.syvero.toon.common.toontnp.group.TNPGroupAnnouncementInput;
import com.syvero.toon.common.toontnp.group.TNPGroupAnnouncementOutput;
import com.syvero.toon.common.toontnp.group.TNPGroupApplicationInput;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupOutputForm;
import com.syvero.toon.common.toontnp.group.TNPGetInterestGroupInput;
import com.syvero.toon.common.toontnp.group.TNPGetInterestGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupByCardInput;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupCategoryOutput;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberInput;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberListOutput;
import com.syvero.toon.common.toontnp.group.TNPGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPQuitJoinGroupInput;
import com.syvero.toon.common.toontnp.group.TNPUpdateGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;
import com.syvero.toon.router.provider.group.TNPGetSearchGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupListOutput;

import rx.Observable;

/**
 * The group service of the backend: creating, reading and changing groups, their members and
 * leader, member counts, categories, interest groups and lookups by group number. Each call emits
 * its typed answer; a refusal ends it with RxError(1, code, message), no usable answer with
 * RxError(-1, -1).
 */
public final class TNPGroupService {

    static final String DOMAIN = "group.app.example";

    private TNPGroupService() {
    }

    private static <T> Observable<Pair<MetaBean, T>> post(String path, Object input, Class<T> type) {
        return ToonServiceRxWrapper.getInstance().postJsonPair(DOMAIN, path, input, type);
    }

    private static <T> Observable<T> call(String path, Object input, Class<T> type) {
        return ToonServiceRxWrapper.getInstance().postJson(DOMAIN, path, input, type);
    }

    public static Observable<TNPCreateGroupOutputForm> createGroup(TNPCreateGroupInputForm input) {
        return call("/group/createGroup", input, TNPCreateGroupOutputForm.class);
    }

    /**
     * The details of the groups asked for; a group whose version equals the one sent comes back
     * too, the version of the answer is the highest among them.
     */
    public static Observable<TNPGroupOutput> getListGroup(TNPGetListGroupInputForm input) {
        return call("/group/getListGroup", input, TNPGroupOutput.class);
    }

    /**
     * Changes the fields filled in; only the leader's card may.
     */
    public static Observable<TNPCreateGroupOutputForm> updateGroup(TNPUpdateGroupInputForm input) {
        return call("/group/updateGroup", input, TNPCreateGroupOutputForm.class);
    }

    public static Observable<Object> joinGroup(TNPGroupMemberInput input) {
        return call("/group/joinGroup", input, Object.class);
    }

    /**
     * Takes the card out of the group; the leader's card must hand the group over first.
     */
    public static Observable<Object> quitGroup(TNPGroupMemberInput input) {
        return call("/group/quitGroup", input, Object.class);
    }

    /**
     * Takes the card out of every group it is a member of.
     */
    public static Observable<Object> quitJoinGroup(TNPQuitJoinGroupInput input) {
        return call("/group/quitJoinGroup", input, Object.class);
    }

    /**
     * The members of the group named by the input's feed id.
     */
    public static Observable<TNPGroupMemberListOutput> getGroupMembers(TNPGroupMemberInput input) {
        return call("/group/getGroupMembers", input, TNPGroupMemberListOutput.class);
    }

    /** The cards asking to join the group that the input's card leads. */
    public static Observable<TNPGroupMemberListOutput> getApplicationList(TNPGroupMemberInput input) {
        return call("/group/getApplicationList", input, TNPGroupMemberListOutput.class);
    }

    public static Observable<Object> dealApplication(TNPGroupApplicationInput input) {
        return call("/group/dealApplication", input, Object.class);
    }

    public static Observable<TNPGroupAnnouncementOutput> getAnnouncementList(TNPGroupAnnouncementInput input) {
        return call("/group/getAnnouncementList", input, TNPGroupAnnouncementOutput.class);
    }

    public static Observable<Object> addAnnouncement(TNPGroupAnnouncementInput input) {
        return call("/group/addAnnouncement", input, Object.class);
    }

    public static Observable<Object> changeGroupLeader(TNPChangeGroupLeaderInput input) {
        return call("/group/changeGroupLeader", input, Object.class);
    }

    public static Observable<TNPGetGroupMemberCountOutput> getGroupMemberCount(TNPGetGroupMemberCountInput input) {
        return call("/group/getGroupMemberCount", input, TNPGetGroupMemberCountOutput.class);
    }

    public static Observable<TNPGroupOutput> getListGroupByCard(TNPGetListGroupByCardInput input) {
        return call("/group/getListGroupByCard", input, TNPGroupOutput.class);
    }

    public static Observable<TNPGroupCategoryOutput> getGroupCategory() {
        return call("/group/getGroupCategory", null, TNPGroupCategoryOutput.class);
    }

    /**
     * One page of interest groups; the meta comes along.
     */
    public static Observable<Pair<MetaBean, TNPGetInterestGroupOutput>> getInterestGroup(TNPGetInterestGroupInput input) {
        return post("/group/getInterestGroup", input, TNPGetInterestGroupOutput.class);
    }

    /**
     * The groups with the given group numbers, with their member counts; the meta comes along.
     */
    public static Observable<Pair<MetaBean, TNPGroupListOutput>> searchGroup(TNPGetSearchGroupInputForm input) {
        return post("/group/searchGroup", input, TNPGroupListOutput.class);
    }
}
