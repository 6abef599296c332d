/*
 * Wraps the group chat calls of TNService and the group chat service's JSON endpoints, and
 * delivers each answer either as an RxJava Observable or through a ToonCallback. The older methods
 * pass a BizCallback to TNService. They turn its raw JSON string into a meta/data pair with
 * parseResponse, then push that pair, or the failure code and text, into an Emitter through the
 * next helpers, which either complete after one value or end with an RxError. The methods that
 * take an input form go through typed, which posts the form as JSON and converts the data to the
 * wanted class. They then use callBack, which subscribes, observes on the Android main thread and
 * maps the meta code to onSuccess or onFail. Every member is static and the class holds no fields,
 * so no state is shared between calls.
 */
package com.syvero.toon.message.chat.utils;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.chat.TNPCreateGroupChatInput;
import com.syvero.toon.common.toontnp.chat.TNPGroupChatInput;
import com.syvero.toon.common.toontnp.chat.TNPObtainGroupByFeedIdsInput;
import com.syvero.toon.common.toontnp.chat.TNPRemoveGroupChatsByFeedIdInput;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatList;
import com.syvero.toon.common.toontnp.chat.TNPGroupChatFeedMemberList;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.dao.entity.Feed;
import com.solvotec.tnim.http.BizCallback;
import com.solvotec.tnim.http.TNService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Every method is static, so callers never need an instance.
 */
public class TNPChatService {

    /**
     * reactive call addGroupChatMembers
     */
    public static Observable<Pair<MetaBean, Object>> addGroupChatMembers(final long groupChatId,
                                                                         final String feedId,
                                                                         final String title,
                                                                         final int inviteSource,
                                                                         final ArrayList<Feed> member) {
        // The Action1 runs on each subscription, not when this method is called, so nothing is
        // sent until someone subscribes, and each further subscriber sends the request again;
        // BUFFER keeps the single value until the subscriber requests it.
        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, Object>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, Object>> pairEmitter) {
                TNService.addGroupChatMembers(groupChatId, feedId, title, inviteSource, member, new BizCallback() {
                    @Override
                    public void onCallSuccess(String content) {
                        // parseResponse gives null for an empty or malformed body; next then ends
                        // the stream with an RxError built from code -1 and an empty message
                        // instead of emitting.
                        Pair<MetaBean, Object> pair = TNPChatService.parseResponse(content, Object.class);
                        TNPChatService.next(pairEmitter, pair);
                    }

                    @Override
                    public void onCallFailed(int code, String errStr) {
                        // The server's code and text become an RxError on the stream, so
                        // subscribers get onError and never a value.
                        TNPChatService.next(pairEmitter, code, errStr);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * create a group chat
     */
    public static void createGroupChat(final Feed myFeed, final String groupChatName, final ArrayList<Feed> members,
                                                 final ToonCallback<TNPFeedGroupChat> callback) {
        // This callback form does no thread switching of its own, so the ToonCallback runs
        // wherever TNService invokes the BizCallback.
        TNService.createGroupChat(myFeed, groupChatName, members, new BizCallback() {
            @Override
            public void onCallSuccess(String content) {
                if(callback != null){
                    // Parsing happens only when a callback will receive the result; a null pair
                    // from an empty or malformed body still counts as success and is reported as
                    // onSuccess(null, null), so callers must handle a null meta.
                    Pair<MetaBean, TNPFeedGroupChat> pair = TNPChatService.parseResponse(content, TNPFeedGroupChat.class);
                    if(pair != null) {
                        callback.onSuccess(pair.first, pair.second);
                    }else{
                        callback.onSuccess(null, null);
                    }
                }
            }

            @Override
            public void onCallFailed(int code, String errStr) {
                if(callback != null) {
                    // Only the code reaches the caller; errStr is dropped.
                    callback.onFail(code);
                }
            }
        });
    }

    /**
     * Callback form of the single-group lookup: the id goes to the list-based
     * TNService.obtainGroupChatInfo and only the first chat of the answer is passed on.
     */
    public static void obtainGroupChatInfoByGroupId(String groupId, final ToonCallback<TNPFeedGroupChat> callback) {
        final ArrayList<String> groupIds = new ArrayList<String>();
        // A null groupId is added as well, giving a one-element list holding null.
        groupIds.add(groupId);
        TNService.obtainGroupChatInfo(groupIds, new BizCallback() {
            @Override
            public void onCallSuccess(String content) {
                if(callback != null) {
                    Pair<MetaBean, TNPFeedGroupChatList> pair = TNPChatService.parseResponse(content, TNPFeedGroupChatList.class);

                    MetaBean metaBean = null;
                    TNPFeedGroupChat groupChat = null;

                    if(pair != null){
                        metaBean = pair.first;
                        // Example: a list of three chats yields the first one; an absent or empty
                        // list leaves groupChat null, while the meta, when parsed, is still passed
                        // on.
                        if(pair.second != null && pair.second.getGroupChatList() != null && pair.second.getGroupChatList().size() > 0){
                            groupChat = pair.second.getGroupChatList().get(0);
                        }
                    }

                    // onSuccess is called even when parsing failed, with both arguments null, and
                    // the meta code is not checked here, so a non-zero code also arrives through
                    // onSuccess.
                    callback.onSuccess(metaBean, groupChat);
                }
            }

            @Override
            public void onCallFailed(int code, String errStr) {
                if(callback != null) {
                    callback.onFail(code);
                }
            }
        });
    }


    /**
     * reactive call obtainGroupChatInfo
     */
    public static Observable<TNPFeedGroupChat> obtainGroupChatInfoByGroupId(String groupId) {
        // Built once per call to this method and shared by every subscription of the returned
        // Observable.
        final ArrayList<String> groupIds = new ArrayList<String>();
        groupIds.add(groupId);
        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, TNPFeedGroupChat>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, TNPFeedGroupChat>> pairEmitter) {
                TNService.obtainGroupChatInfo(groupIds, new BizCallback() {
                    @Override
                    public void onCallSuccess(String content) {
                        Pair<MetaBean, TNPFeedGroupChatList> pair = TNPChatService.parseResponse(content, TNPFeedGroupChatList.class);

                        MetaBean metaBean = null;
                        TNPFeedGroupChat groupChat = null;

                        if (pair != null) {
                            metaBean = pair.first;
                            if (pair.second != null && pair.second.getGroupChatList() != null && pair.second.getGroupChatList().size() > 0) {
                                groupChat = pair.second.getGroupChatList().get(0);
                            }
                        }

                        // The pair passed here is never null, so the error branch of next is not
                        // taken for a bad body; an empty or malformed answer emits Pair(null,
                        // null), and the map below turns it into a null chat item.
                        TNPChatService.next(pairEmitter, new Pair<>(metaBean, groupChat));
                    }

                    @Override
                    public void onCallFailed(int code, String errStr) {
                        TNPChatService.next(pairEmitter, code, errStr);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER).map(new Func1<Pair<MetaBean, TNPFeedGroupChat>, TNPFeedGroupChat>() {
            @Override
            public TNPFeedGroupChat call(Pair<MetaBean, TNPFeedGroupChat> metaBeanTNPFeedGroupChatPair) {
                // Drops the meta, so subscribers cannot see the server's code; a missing chat
                // arrives as a null item, which RxJava 1 permits.
                return metaBeanTNPFeedGroupChatPair != null ? metaBeanTNPFeedGroupChatPair.second : null;
            }
        });
    }

    /**
     * reactive call obtainMembersByGroupChatId
     * obtain group chat member list
     */
    public static Observable<Pair<MetaBean, TNPGroupChatFeedMemberList>> obtainMembersByGroupChatId(final String groupChatId) {
        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, TNPGroupChatFeedMemberList>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, TNPGroupChatFeedMemberList>> pairEmitter) {
                TNService.obtainMembersByGroupChatId(groupChatId, new BizCallback() {
                    @Override
                    public void onCallSuccess(String content) {
                        // Emits the whole pair, meta included, without checking the meta code; the
                        // form-taking overload further down turns a non-zero code into an error
                        // instead.
                        TNPChatService.next(pairEmitter, TNPChatService.parseResponse(content, TNPGroupChatFeedMemberList.class));
                    }

                    @Override
                    public void onCallFailed(int code, String errStr) {
                        TNPChatService.next(pairEmitter, code, errStr);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * obtain group chat list by feeds
     */
    @Deprecated
    public static void obtainGroupChatsByFeedIds(ArrayList<String> feedIds, String userId, final ToonCallback<Object> callback) {
        // The body is parsed before the null check on callback, so the parsing work happens even
        // with no receiver; as Object, Gson yields maps, lists, strings, numbers or booleans
        // rather than a typed bean.
        TNService.obtainGroupChatsByFeedIds(feedIds, userId, new BizCallback() {
            @Override
            public void onCallSuccess(String content) {
                Pair<MetaBean, Object> pair = TNPChatService.parseResponse(content, Object.class);
                if(callback != null) {
                    if(pair != null) {
                        callback.onSuccess(pair.first, pair.second);
                    }else{
                        callback.onSuccess(null, null);
                    }
                }
            }

            @Override
            public void onCallFailed(int code, String errStr) {
                if(callback != null) {
                    callback.onFail(code);
                }
            }
        });
    }

    /**
     * obtain feed group chat list
     */
    public static void obtainFeedGroupChatsByUserId(String userId, final ToonCallback<TNPFeedGroupChatList> callback) {
        // Follows the createGroupChat pattern: it parses only when a callback exists, reports a
        // null pair as onSuccess(null, null) and passes only the failure code.
        TNService.obtainAllGroupChat(userId, new BizCallback() {
            @Override
            public void onCallSuccess(String content) {
                if(callback != null) {
                    Pair<MetaBean, TNPFeedGroupChatList> pair = TNPChatService.parseResponse(content, TNPFeedGroupChatList.class);
                    if (pair != null) {
                        callback.onSuccess(pair.first, pair.second);
                    }else{
                        callback.onSuccess(null, null);
                    }
                }
            }

            @Override
            public void onCallFailed(int code, String errStr) {
                if(callback != null) {
                    callback.onFail(code);
                }
            }
        });
    }

    /**
     * reactive call obtainAllGroupChat
     */
    @Deprecated
    public static Observable<TNPFeedGroupChatList> obtainFeedGroupChatsByUserId(final String userId) {
        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, TNPFeedGroupChatList>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, TNPFeedGroupChatList>> asyncEmitter) {
                // A null pair ends the stream with an RxError; otherwise the map keeps only the
                // list, so a body without data emits a null list.
                TNService.obtainAllGroupChat(userId, new BizCallback() {
                    @Override
                    public void onCallSuccess(String content) {
                        Pair<MetaBean, TNPFeedGroupChatList> pair = TNPChatService.parseResponse(content, TNPFeedGroupChatList.class);
                        TNPChatService.next(asyncEmitter, pair);
                    }

                    @Override
                    public void onCallFailed(int code, String errStr) {
                        TNPChatService.next(asyncEmitter, code, errStr);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER).map(new Func1<Pair<MetaBean, TNPFeedGroupChatList>, TNPFeedGroupChatList>() {
            @Override
            public TNPFeedGroupChatList call(Pair<MetaBean, TNPFeedGroupChatList> metaBeanTNPFeedGroupChatListPair) {
                return metaBeanTNPFeedGroupChatListPair != null ? metaBeanTNPFeedGroupChatListPair.second : null;
            }
        });
    }

    /**
     * reactive call exitGroupChat
     */
    public static Observable<Pair<MetaBean, Object>> quitGroupChat(final String groupChatId,
                                                                   final String feedId,
                                                                   final String title) {
        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, Object>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, Object>> pairEmitter) {
                // TNService.exitGroupChat receives the chat id, card and title unchanged;
                // subscribers get the meta and the data parsed as a plain Object.
                TNService.exitGroupChat(groupChatId, feedId, title, new BizCallback() {
                    @Override
                    public void onCallSuccess(String content) {
                        TNPChatService.next(pairEmitter, TNPChatService.parseResponse(content, Object.class));
                    }

                    @Override
                    public void onCallFailed(int code, String errStr) {
                        TNPChatService.next(pairEmitter, code, errStr);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * reactive call removeGroupChatMembers
     */
    public static Observable<Pair<MetaBean, Object>> removeGroupChatMembers(final String feedId,
                                                                            final String title,
                                                                            final long groupChatId,
                                                                            final ArrayList<Feed> members) {
        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, Object>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, Object>> pairEmitter) {
                // The argument order differs from addGroupChatMembers: the card and title come
                // before the long chat id.
                TNService.removeGroupChatMembers(feedId, title, groupChatId, members, new BizCallback() {
                    @Override
                    public void onCallSuccess(String content) {
                        TNPChatService.next(pairEmitter, TNPChatService.parseResponse(content, Object.class));
                    }

                    @Override
                    public void onCallFailed(int code, String errStr) {
                        TNPChatService.next(pairEmitter, code, errStr);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * reactive call removeGroupChatByFeedId
     */
    public static Observable<Pair<MetaBean, Object>> removeGroupChatMembersByFeedId(final String feedId,
                                                                                    final String userId,
                                                                                    final String title) {
        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, Object>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, Object>> pairEmitter) {
                // Unlike the form-taking removeGroupChatMembersByFeedId below, this one emits the
                // pair whatever meta code the server gave.
                TNService.removeGroupChatByFeedId(feedId, userId, title, new BizCallback() {
                    @Override
                    public void onCallSuccess(String content) {
                        TNPChatService.next(pairEmitter, TNPChatService.parseResponse(content, Object.class));
                    }

                    @Override
                    public void onCallFailed(int code, String errStr) {
                        TNPChatService.next(pairEmitter, code, errStr);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * change group chat notification status
     */
    public static Observable<Pair<MetaBean, Object>> changeInterrupt(final String myFeedId,
                                                                                final String groupChatId,
                                                                                final int disturb) {
        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, Object>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, Object>> pairEmitter) {
                // The disturb value goes to TNService.changeDisturb unchanged; no range check is
                // done here.
                TNService.changeDisturb(myFeedId, groupChatId, disturb, new BizCallback() {

                    @Override
                    public void onCallSuccess(String content) {
                        TNPChatService.next(pairEmitter, TNPChatService.parseResponse(content, Object.class));
                    }

                    @Override
                    public void onCallFailed(int code, String errStr) {
                        TNPChatService.next(pairEmitter, code, errStr);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * update group chat
     */
    public static Observable<Pair<MetaBean, Object>> updateGroupChat(final long groupChatId,
                                                                                       final String groupChatName,
                                                                                       final String feedId,
                                                                                       final String feedTitle) {
        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, Object>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, Object>> pairEmitter) {
                // Name and editor card are forwarded as given; a null pair from parsing ends the
                // stream with an RxError carrying code -1.
                TNService.updateGroupChat(groupChatId, groupChatName, feedId, feedTitle, new BizCallback() {
                    @Override
                    public void onCallSuccess(String content) {
                        TNPChatService.next(pairEmitter, TNPChatService.parseResponse(content, Object.class));
                    }

                    @Override
                    public void onCallFailed(int code, String errStr) {
                        TNPChatService.next(pairEmitter, code, errStr);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * reactive call obtainGroupChatInfo
     */
    public static Observable<TNPFeedGroupChatList> obtainGroupChatInfoByGroupChatIdList(final List<String> groupChatIds) {
        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, TNPFeedGroupChatList>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, TNPFeedGroupChatList>> pairEmitter) {
                // The list is passed straight through, so an empty list is sent as is; unlike the
                // single-id method, a body that fails to parse ends the stream with an RxError,
                // because the pair itself is null here.
                TNService.obtainGroupChatInfo(groupChatIds, new BizCallback() {
                    @Override
                    public void onCallSuccess(String content) {
                        TNPChatService.next(pairEmitter, TNPChatService.parseResponse(content, TNPFeedGroupChatList.class));
                    }

                    @Override
                    public void onCallFailed(int code, String errStr) {
                        TNPChatService.next(pairEmitter, code, errStr);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER).map(new Func1<Pair<MetaBean, TNPFeedGroupChatList>, TNPFeedGroupChatList>() {
            @Override
            public TNPFeedGroupChatList call(Pair<MetaBean, TNPFeedGroupChatList> metaBeanTNPFeedGroupChatListPair) {
                return metaBeanTNPFeedGroupChatListPair != null ? metaBeanTNPFeedGroupChatListPair.second : null;
            }
        });
    }

    public static void obtainAppInfoList(BizCallback callback) {
        // No parsing or thread switch happens: the caller's BizCallback receives the raw body.
        TNService.obtainAppInfoList(callback);
    }

    /**
     * reactive call setSessionTopStatus
     */
    public static Observable<Pair<MetaBean, Object>> updateSessionTopStatus(final String talker,
                                                                            final String myFeedId,
                                                                            final int type,
                                                                            final int topStatus) {
        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, Object>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, Object>> pairEmitter) {
                // The time is read when the request is sent, that is at each subscription, not
                // when this method was called.
                TNService.setSessionTopStatus(talker, myFeedId, type, topStatus, System.currentTimeMillis(), new BizCallback() {
                    @Override
                    public void onCallSuccess(String content) {
                        TNPChatService.next(pairEmitter, TNPChatService.parseResponse(content, Object.class));
                    }

                    @Override
                    public void onCallFailed(int code, String errStr) {
                        TNPChatService.next(pairEmitter, code, errStr);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    public static Observable<Pair<MetaBean, Object>> groupChatTransferOwner(final long groupChatId, final String feedId, final String title, final Feed memberFeed) {
        return Observable.fromEmitter(new Action1<Emitter<Pair<MetaBean, Object>>>() {
            @Override
            public void call(final Emitter<Pair<MetaBean, Object>> pairEmitter) {
                // memberFeed goes to TNService together with the acting card and title; the result
                // follows the same pair and error rules as addGroupChatMembers.
                TNService.groupChatTransferOwner(groupChatId, feedId, title, memberFeed, new BizCallback() {
                    @Override
                    public void onCallSuccess(String content) {
                        Pair<MetaBean, Object> pair = TNPChatService.parseResponse(content, Object.class);
                        TNPChatService.next(pairEmitter, pair);
                    }

                    @Override
                    public void onCallFailed(int code, String errStr) {
                        TNPChatService.next(pairEmitter, code, errStr);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Creates a group chat of the creator's card with the members named in the input; the answer
     * is the group chat made, with the creator's card as myFeedId.
     */
    public static void createGroupChat(TNPCreateGroupChatInput inputForm, ToonCallback<TNPFeedGroupChat> callback) {
        // Subscribes at once; the callback runs on the main thread, and data is null whenever the
        // meta code is not 0.
        callBack(typed("/groupchat/createGroupChat", inputForm, TNPFeedGroupChat.class), callback);
    }

    /**
     * The group chat of the input's id, with the user's card in it as myFeedId.
     */
    public static void obtainGroupChatInfoByIdForFeed(TNPGroupChatInput inputForm, ToonCallback<TNPFeedGroupChat> callback) {
        // Same route as the form-taking createGroupChat: typed posts the form, and callBack
        // delivers a TNPFeedGroupChat on success.
        callBack(typed("/groupchat/obtainGroupChatInfoForFeed", inputForm, TNPFeedGroupChat.class), callback);
    }

    /**
     * Takes the input's card out of every group chat it is in.
     */
    public static void removeGroupChatMembersByFeedId(TNPRemoveGroupChatsByFeedIdInput inputForm, ToonCallback<Object> callback) {
        // Reuses the Observable overload below, so both entry points post to the same path.
        callBack(removeGroupChatMembersByFeedId(inputForm), callback);
    }

    public static Observable<Pair<MetaBean, Object>> removeGroupChatMembersByFeedId(TNPRemoveGroupChatsByFeedIdInput inputForm) {
        return typed("/groupchat/removeGroupChatByFeedId", inputForm, Object.class);
    }

    /**
     * The user's group chats changed since the input's version, with the new version.
     */
    public static void obtainFeedGroupChatsByUserId(TNPGroupChatInput inputForm, ToonCallback<TNPFeedGroupChatList> callback) {
        // The list is built into TNPFeedGroupChatList only when the meta code is 0; any other code
        // reaches the callback as onFail with that code.
        callBack(typed("/groupchat/obtainAllGroupChat", inputForm, TNPFeedGroupChatList.class), callback);
    }

    /**
     * The group chats of each of the input's cards: data {"map":{feedId:"[g1,g2]"}}.
     */
    public static void obtainGroupChatsByFeedIds(TNPObtainGroupByFeedIdsInput inputForm, ToonCallback<Object> callback) {
        // The data stays an untyped Object, because typed casts instead of converting when the
        // class is Object.
        callBack(typed("/groupchat/obtainGroupChatsByFeedIds", inputForm, Object.class), callback);
    }

    /**
     * The members of the input's group chat changed since its version, with the new version; a
     * meta code other than 0 ends the Observable with an RxError.
     */
    public static Observable<Pair<MetaBean, TNPGroupChatFeedMemberList>> obtainMembersByGroupChatId(TNPGroupChatInput inputForm) {
        return typed("/groupchat/obtainMembersByGroupChatId", inputForm, TNPGroupChatFeedMemberList.class)
                .map(new Func1<Pair<MetaBean, TNPGroupChatFeedMemberList>, Pair<MetaBean, TNPGroupChatFeedMemberList>>() {
                    @Override
                    public Pair<MetaBean, TNPGroupChatFeedMemberList> call(Pair<MetaBean, TNPGroupChatFeedMemberList> pair) {
                        // typed keeps the meta whatever its code, so this check is what turns a
                        // failed answer into an error; example: code 0 passes the pair on, while
                        // code 3 throws an RxError made from 1, 3 and the message, which map
                        // delivers as onError.
                        if (pair.first.getCode() != 0) {
                            throw RxError.create(1, pair.first.getCode(), pair.first.getMessage());
                        }
                        return pair;
                    }
                });
    }

    /**
     * Posts the input as JSON to the group chat service and reads the answer's data as the type;
     * the meta comes along whatever its code (the data is null when it is not 0).
     */
    private static <T> Observable<Pair<MetaBean, T>> typed(String path, Object input, final Class<T> type) {
        // The wrapper's answer arrives as a meta plus a raw data object, which the map below turns
        // into the wanted type.
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(TNService.DOMAIN, path, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, T>>() {
                    @Override
                    public Pair<MetaBean, T> call(Pair<MetaBean, Object> pair) {
                        T data = null;
                        // Data is kept only for code 0; any other code yields null data even if
                        // the server sent some.
                        if (pair.first.getCode() == 0 && pair.second != null) {
                            // For Object the raw value is passed through by a cast; for any other
                            // class its toString text is parsed again by a fresh Gson into that
                            // class.
                            data = type == Object.class ? type.cast(pair.second) : new Gson().fromJson(pair.second.toString(), type);
                        }
                        return new Pair<>(pair.first, data);
                    }
                });
    }

    /**
     * Hands the answer to the callback on the main thread: onSuccess for meta code 0, onFail with
     * the code otherwise (-1 when there was no answer).
     */
    private static <T> void callBack(Observable<Pair<MetaBean, T>> observable, final ToonCallback<T> callback) {
        // Observing on the main thread lets the callback touch UI state directly.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<MetaBean, T>>() {
                    @Override
                    public void call(Pair<MetaBean, T> pair) {
                        // The request is sent even with a null callback; only the delivery is
                        // skipped.
                        if (callback == null) {
                            return;
                        }
                        // Example: meta code 0 gives onSuccess(meta, data); code 401 gives
                        // onFail(401), and any data is dropped.
                        if (pair.first.getCode() == 0) {
                            callback.onSuccess(pair.first, pair.second);
                        } else {
                            callback.onFail(pair.first.getCode());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            // An RxError passes on its errorCode; any other throwable is reported
                            // as -1.
                            callback.onFail(throwable instanceof RxError ? ((RxError) throwable).errorCode : -1);
                        }
                    }
                });
    }

    /**
     * Parses the "meta" and "data" fields of a response; returns null for empty or malformed input.
     */
    public static <T> Pair<MetaBean, T> parseResponse(String result, Class<T> clazz) {
        Pair<MetaBean, T> pair = null;
        // TextUtils.isEmpty treats null and the empty string alike, so both return null without
        // parsing.
        if (!TextUtils.isEmpty(result)) {
            try {
                Gson gson = new Gson();
                MetaBean metaBean = null;
                T data = null;
                // The body must be a JSON object; a top-level array or plain text throws
                // JSONException, and the method returns null.
                JSONObject jsonObject = new JSONObject(result);

                // A missing key leaves its half of the pair null; a body with only meta gives
                // (meta, null).
                if (jsonObject.has("meta")) {
                    // For a nested object, toString yields JSON text, which Gson then reads into
                    // the bean.
                    metaBean = gson.fromJson(jsonObject.get("meta").toString(), MetaBean.class);
                }
                if (jsonObject.has("data")) {
                    data = gson.fromJson(jsonObject.get("data").toString(), clazz);
                }
                pair = new Pair<MetaBean, T>(metaBean, data);
            } catch (JSONException e) {
                // The error is only printed; callers see the same null as for an empty body.
                e.printStackTrace();
            }
        }
        return pair;
    }

    /**
     * Failure with only a code, reported with an empty message.
     */
    private static <T> void next(Emitter<T> emitter, int error) {
        next(emitter, null, error, "");
    }

    /**
     * Failure with the code and text from a BizCallback; the null result forces the error branch
     * of the four-argument next.
     */
    private static <T> void next(Emitter<T> emitter, int error, String errorMessage) {
        next(emitter, null, error, errorMessage);
    }

    /**
     * Success path for a parsed pair; -1 and the empty message take effect only when result is
     * null, that is, when parseResponse failed.
     */
    private static <T> void next(Emitter<T> emitter, T result) {
        next(emitter, result, -1, "");
    }

    // Emits the result and completes, or reports an RxError when there is no result.
    private static <T> void next(Emitter<T> emitter, T result, int error, String errorMessage) {
        // Only null decides here: a non-null pair with a non-zero meta code is still emitted as an
        // ordinary value.
        if (result != null) {
            try {
                // If the subscriber throws in onNext, throwOrReport rethrows fatal errors and
                // sends the others to the emitter as onError.
                emitter.onNext(result);
            } catch (Exception e) {
                Exceptions.throwOrReport(e, emitter);
            }
            emitter.onCompleted();
        } else {
            // Example: a failure with code 500 and text timeout ends the stream with
            // RxError.create(2, 500, timeout); a failed parse ends it with RxError.create(2, -1,
            // an empty message).
            Exceptions.throwOrReport(RxError.create(2, error, errorMessage), emitter);
        }
    }
}
