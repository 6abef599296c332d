/*
 * Posts group chat requests to the backend: each public call puts its arguments in a map under the
 * backend's key names and hands it, with its path under DOMAIN, to post. post sends the map as
 * JSON through ToonServiceRxWrapper, moves the answer to the main thread and turns it into one
 * callback call: onCallSuccess with meta and data rebuilt as a JSON object when the meta code is
 * 0, otherwise onCallFailed. The calls share only the static Gson and keep no other state, so they
 * may come in any order.
 */
package com.solvotec.tnim.http;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syvero.toon.common.dao.entity.Feed;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The group chat service of the backend in its callback form: each call posts its parameters as
 * JSON and hands the answer to the BizCallback on the main thread, a success as the whole body's
 * text, a meta code other than 0 (or no answer) as a failure with its code and message.
 */
public final class TNService {

    /** the backend domain of the group chat service */
    public static final String DOMAIN = "chat.app.example";

    /**
     * Used only in post, to turn the answer's meta and data into JSON trees.
     */
    private static final Gson GSON = new Gson();

    private TNService() {
    }

    /**
     * Of the parameters only groupChatId is converted; the rest go into the map as given.
     */
    public static void addGroupChatMembers(long groupChatId, String feedId, String title, int inviteSource,
                                           List<Feed> members, BizCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The long id goes in as its decimal text, e.g. 1024 becomes "1024", while inviteSource
        // stays an int.
        params.put("groupChatId", String.valueOf(groupChatId));
        params.put("feedId", feedId);
        params.put("title", title);
        params.put("inviteSource", inviteSource);
        params.put("members", members);
        post("/groupchat/addGroupChatMembers", params, callback);
    }

    public static void createGroupChat(Feed myFeed, String groupChatName, List<Feed> members, BizCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // A null myFeed still sends the key, with a null value, instead of failing here.
        params.put("feedId", myFeed == null ? null : myFeed.getFeedId());
        params.put("groupChatName", groupChatName);
        params.put("members", members);
        post("/groupchat/createGroupChat", params, callback);
    }

    public static void obtainGroupChatInfo(List<String> groupChatIds, BizCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupChatIds", groupChatIds);
        post("/groupchat/obtainGroupChatInfo", params, callback);
    }

    public static void obtainMembersByGroupChatId(String groupChatId, BizCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupChatId", groupChatId);
        post("/groupchat/obtainMembersByGroupChatId", params, callback);
    }

    public static void obtainGroupChatsByFeedIds(List<String> feedIds, String userId, BizCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The backend's key is feedIdList, not the parameter's name.
        params.put("feedIdList", feedIds);
        params.put("userId", userId);
        post("/groupchat/obtainGroupChatsByFeedIds", params, callback);
    }

    public static void obtainAllGroupChat(String userId, BizCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        post("/groupchat/obtainAllGroupChat", params, callback);
    }

    /**
     * Here groupChatId is already a String and goes in unchanged.
     */
    public static void exitGroupChat(String groupChatId, String feedId, String title, BizCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupChatId", groupChatId);
        params.put("feedId", feedId);
        params.put("title", title);
        post("/groupchat/exitGroupChat", params, callback);
    }

    public static void removeGroupChatMembers(String feedId, String title, long groupChatId, List<Feed> members,
                                              BizCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("title", title);
        // Sent as text like the other long group chat ids, e.g. 7 becomes "7".
        params.put("groupChatId", String.valueOf(groupChatId));
        params.put("members", members);
        post("/groupchat/removeGroupChatMembers", params, callback);
    }

    public static void removeGroupChatByFeedId(String feedId, String userId, String title, BizCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("userId", userId);
        params.put("title", title);
        post("/groupchat/removeGroupChatByFeedId", params, callback);
    }

    public static void changeDisturb(String myFeedId, String groupChatId, int disturb, BizCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("groupChatId", groupChatId);
        params.put("disturb", disturb);
        post("/groupchat/changeDisturb", params, callback);
    }

    public static void updateGroupChat(long groupChatId, String groupChatName, String feedId, String feedTitle,
                                       BizCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupChatId", String.valueOf(groupChatId));
        params.put("groupChatName", groupChatName);
        params.put("feedId", feedId);
        params.put("title", feedTitle);
        post("/groupchat/updateGroupChat", params, callback);
    }

    public static void obtainAppInfoList(BizCallback callback) {
        // No arguments: an empty map is posted rather than null.
        post("/notice/obtainAppInfoList", new HashMap<String, Object>(), callback);
    }

    public static void setSessionTopStatus(String talker, String myFeedId, int type, int topStatus, long time,
                                           BizCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("talker", talker);
        params.put("myFeedId", myFeedId);
        params.put("type", type);
        params.put("topStatus", topStatus);
        // time is a long and, unlike the long group chat ids, goes in as a number.
        params.put("time", time);
        post("/groupchat/setSessionTopStatus", params, callback);
    }

    public static void groupChatTransferOwner(long groupChatId, String feedId, String title, Feed memberFeed,
                                              BizCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupChatId", String.valueOf(groupChatId));
        params.put("feedId", feedId);
        params.put("title", title);
        // Only the member's feedId is sent, null when memberFeed is null.
        params.put("memberFeedId", memberFeed == null ? null : memberFeed.getFeedId());
        post("/groupchat/groupChatTransferOwner", params, callback);
    }

    /**
     * Shared by every public call: the request starts at subscribe, and both handlers below run on
     * the main thread because of observeOn.
     */
    private static void post(String path, Object params, final BizCallback callback) {
        ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, path, params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<MetaBean, Object>>() {
                    @Override
                    public void call(Pair<MetaBean, Object> answer) {
                        // The request is still made without a callback; its answer is just
                        // dropped.
                        if (callback == null) {
                            return;
                        }
                        // answer.first is the meta; any code other than 0 is a failure passed on
                        // with the meta's message, e.g. code 5 gives onCallFailed(5, message) and
                        // no success call.
                        if (answer.first.getCode() != 0) {
                            callback.onCallFailed(answer.first.getCode(), answer.first.getMessage());
                            return;
                        }
                        // For code 0 the body is rebuilt rather than passed raw: meta and data
                        // become its two members, so the callback gets text like
                        // {"meta":{...},"data":...} to parse again.
                        JsonObject body = new JsonObject();
                        body.add("meta", GSON.toJsonTree(answer.first));
                        body.add("data", GSON.toJsonTree(answer.second));
                        callback.onCallSuccess(body.toString());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from the request also reach nothing without a callback.
                        if (callback == null) {
                            return;
                        }
                        // An RxError carries its own code and message; any other Throwable is
                        // reported as code -1 with its message, which may be null.
                        if (throwable instanceof RxError) {
                            RxError error = (RxError) throwable;
                            callback.onCallFailed(error.errorCode, error.errorMessage);
                        } else {
                            callback.onCallFailed(-1, throwable.getMessage());
                        }
                    }
                });
    }
}
