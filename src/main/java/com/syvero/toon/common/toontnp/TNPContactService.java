/*
 * Wraps the contact endpoints as static calls that each return an Observable. Every method goes
 * through post, which hands the fixed host, the endpoint path, the request object and a
 * java.lang.reflect.Type for the answer to ToonServiceRxWrapper.postJson; the methods differ only
 * in path, input and answer type. Calls whose answer carries no needed data ask for Object, so the
 * caller learns only success or failure. A few methods build their body as a HashMap whose keys
 * become the JSON field names. The class keeps no state.
 */
package com.syvero.toon.common.toontnp;

import com.google.gson.reflect.TypeToken;
import com.syvero.toon.common.dto.card.TNPInterest;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAddContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAddFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAskForFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPContactFriend;
import com.syvero.toon.common.toontnp.contact.TNPContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPDeleteFeedIdInput;
import com.syvero.toon.common.toontnp.contact.TNPFriendTag;
import com.syvero.toon.common.toontnp.contact.TNPFriendTagInputForm;
import com.syvero.toon.common.toontnp.contact.TNPFriendTagList;
import com.syvero.toon.common.toontnp.contact.TNPSetSwitchInput;
import com.syvero.toon.common.toontnp.contact.TNPUserSwitchList;
import com.syvero.toon.common.toontnp.relation.TNPSearchInputForm;
import com.syvero.toon.common.toontnp.relation.TNPSearchResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The contact service of the backend: friends of my cards and friend requests, friend groups
 * (tags), VIP friends, remark names, switches, interests and the search of cards by keyword.
 * Each call answers with its typed data; a refusal ends the Observable with RxError (type 1, the
 * backend's code and message).
 */
public final class TNPContactService {

    /**
     * The one host for every call here, including the /relation/ search path at the end.
     */
    static final String DOMAIN = "contact.app.example";

    /**
     * Private so the class is used only through its static methods.
     */
    private TNPContactService() {
    }

    /**
     * Takes a Type rather than a Class so that generic answers such as List<TNPContactFriend> can
     * be described; T is inferred from the caller's return type and nothing checks that the Type
     * matches it, so the two must be kept in step.
     */
    private static <T> Observable<T> post(String path, Object input, Type type) {
        return ToonServiceRxWrapper.getInstance().postJson(DOMAIN, path, input, type);
    }

    /**
     * @return the contacts of the given cards of mine (all of them when the list is empty)
     */
    public static Observable<List<TNPContactFriend>> getListFriend(List<String> myFeedIds) {
        // The map's keys are the JSON field names, so two ids send {"feedIdList":["f1","f2"]}.
        Map<String, Object> input = new HashMap<>();
        input.put("feedIdList", myFeedIds);
        // The anonymous TypeToken subclass keeps the element type at runtime, which List.class
        // alone would lose.
        return post("/contact/getListFriend", input, new TypeToken<List<TNPContactFriend>>() {
        }.getType());
    }

    public static Observable<Object> askForFriend(TNPAskForFriendInput input) {
        // Object.class: the answer body is not used, only whether the call succeeded.
        return post("/contact/askForFriend", input, Object.class);
    }

    public static Observable<Object> acceptFriendRequest(TNPAcceptContactFriendInput input) {
        return post("/contact/acceptFriendRequest", input, Object.class);
    }

    /**
     * Same input type as acceptFriendRequest and refuseFriendRequest; only the path tells the
     * three apart.
     */
    public static Observable<Object> acceptContactFriendRequest(TNPAcceptContactFriendInput input) {
        return post("/contact/acceptContactFriendRequest", input, Object.class);
    }

    public static Observable<Object> refuseFriendRequest(TNPAcceptContactFriendInput input) {
        return post("/contact/refuseFriendRequest", input, Object.class);
    }

    public static Observable<Object> addFriend(TNPAddFriendInput input) {
        return post("/contact/addFriend", input, Object.class);
    }

    public static Observable<Object> addContactFriend(TNPAddContactFriendInput input) {
        return post("/contact/addContactFriend", input, Object.class);
    }

    public static Observable<Object> deleteFriend(TNPContactFriendInput input) {
        return post("/contact/deleteFriend", input, Object.class);
    }

    public static Observable<Object> deleteFeedIdContactRelation(TNPDeleteFeedIdInput input) {
        return post("/contact/deleteFeedIdContactRelation", input, Object.class);
    }

    /**
     * Remark name and VIP changes reuse TNPContactFriendInput with deleteFriend; the path alone
     * picks the action.
     */
    public static Observable<Object> updateRemarkName(TNPContactFriendInput input) {
        return post("/contact/updateRemarkName", input, Object.class);
    }

    public static Observable<Object> addFriendToVIP(TNPContactFriendInput input) {
        return post("/contact/addFriendToVIP", input, Object.class);
    }

    public static Observable<Object> removeFriendFromVIP(TNPContactFriendInput input) {
        return post("/contact/removeFriendFromVIP", input, Object.class);
    }

    public static Observable<TNPFriendTagList> getListFriendTag(TNPFriendTagInputForm input) {
        return post("/contact/getListFriendTag", input, TNPFriendTagList.class);
    }

    public static Observable<TNPFriendTag> createFriendTag(TNPFriendTagInputForm input) {
        return post("/contact/createFriendTag", input, TNPFriendTag.class);
    }

    public static Observable<Object> updateFriendTag(TNPFriendTagInputForm input) {
        return post("/contact/updateFriendTag", input, Object.class);
    }

    public static Observable<Object> deleteFriendTag(TNPFriendTagInputForm input) {
        return post("/contact/deleteFriendTag", input, Object.class);
    }

    /**
     * Adding to one group answers with a single TNPFriendTag, while the multi-group call below
     * needs a TypeToken for its list.
     */
    public static Observable<TNPFriendTag> addFriendToOneGroup(TNPFriendTagInputForm input) {
        return post("/contact/addFriendToOneGroup", input, TNPFriendTag.class);
    }

    public static Observable<List<TNPFriendTag>> addFriendToMultiGroup(TNPFriendTagInputForm input) {
        return post("/contact/addFriendToMultiGroup", input, new TypeToken<List<TNPFriendTag>>() {
        }.getType());
    }

    public static Observable<Object> removeFriendFromGroup(TNPFriendTagInputForm input) {
        return post("/contact/removeFriendFromGroup", input, Object.class);
    }

    /**
     * The query and the two toggles below share TNPSetSwitchInput; only querySwitchInfo returns
     * data.
     */
    public static Observable<TNPUserSwitchList> querySwitchInfo(TNPSetSwitchInput input) {
        return post("/contact/querySwitchInfo", input, TNPUserSwitchList.class);
    }

    public static Observable<Object> switchOn(TNPSetSwitchInput input) {
        return post("/contact/switchOn", input, Object.class);
    }

    public static Observable<Object> switchOff(TNPSetSwitchInput input) {
        return post("/contact/switchOff", input, Object.class);
    }

    /**
     * @return the interests a card can pick from, each checked when the card picked it
     */
    public static Observable<List<TNPInterest>> getListInterest(String feedId) {
        Map<String, Object> input = new HashMap<>();
        input.put("feedId", feedId);
        // Same TypeToken need as getListFriend, here for a List<TNPInterest>.
        return post("/contact/getListInterest", input, new TypeToken<List<TNPInterest>>() {
        }.getType());
    }

    /**
     * Sets the interests of the card to the named ones.
     */
    public static Observable<Object> submitInterest(String feedId, List<String> interests) {
        Map<String, Object> input = new HashMap<>();
        // Sends e.g. {"feedId":"f1","interestList":["a","b"]}; a HashMap keeps no key order, which
        // JSON fields do not need.
        input.put("feedId", feedId);
        input.put("interestList", interests);
        return post("/contact/submitInterest", input, Object.class);
    }

    /**
     * @return the cards whose title holds the keyword, one page of them
     */
    public static Observable<TNPSearchResult> searchSurround(TNPSearchInputForm input) {
        // The path is under /relation/ but goes to the same contact host as every other call.
        return post("/relation/searchSurround", input, TNPSearchResult.class);
    }
}
