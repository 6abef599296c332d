/*
 * Wraps the backend's card service in one class whose fields are all static constants, so
 * instances share nothing. Each endpoint is posted through ToonServiceRxWrapper under DOMAIN, in
 * one of two ways. The Observable forms use post and emit only the data. The listener forms use
 * postPair and listen, so the meta comes with the data and is checked on the main thread. The
 * three syncs of the user's own cards read the highest version already stored in FeedCardProvider,
 * fetch the changes since then and write them back. getSocialInterest stores the interest list per
 * signed-in user in shared preferences, and getMyInterests later joins that list with the card
 * cached by CardInfoDBMgr.
 */
package com.syvero.toon.business.basicmodule.card.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.business.basicmodule.card.contract.CardExchangeModeContract;
import com.syvero.toon.business.basicmodule.card.contract.CardOtherSettingContract;
import com.syvero.toon.business.basicmodule.card.contract.CardPreviewContract;
import com.syvero.toon.business.basicmodule.card.contract.CreateCardContract;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.common.dto.card.TNPInterest;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.card.TNPCardCheckRecommendStatusInputForm;
import com.syvero.toon.common.toontnp.card.TNPCardCheckRecommendStatusResult;
import com.syvero.toon.common.toontnp.card.TNPCardCreateResult;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.card.TNPCardRecommendInputForm;
import com.syvero.toon.common.toontnp.card.TNPConfigFieldListBean;
import com.syvero.toon.common.toontnp.card.TNPDeleteCardInput;
import com.syvero.toon.common.toontnp.card.TNPGetFeedIdListInput;
import com.syvero.toon.common.toontnp.card.TNPGetFeedIdListOutput;
import com.syvero.toon.common.toontnp.card.TNPGetLicenseCountResult;
import com.syvero.toon.common.toontnp.card.TNPGetListCardInput;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.toontnp.card.TNPGetListConfigFieldInput;
import com.syvero.toon.common.toontnp.card.TNPGetListRecommendationInput;
import com.syvero.toon.common.toontnp.card.TNPGetListRecommendationResult;
import com.syvero.toon.common.toontnp.card.TNPGetListRelationItemInput;
import com.syvero.toon.common.toontnp.card.TNPGetListRelationItemResult;
import com.syvero.toon.common.toontnp.card.TNPRemoveRecommendationListInput;
import com.syvero.toon.common.toontnp.card.TNPUpdateCardInput;
import com.syvero.toon.common.toontnp.card.TNPUpdateCardResult;
import com.syvero.toon.common.toontnp.card.TNPUpdateLocationInput;
import com.syvero.toon.common.toontnp.card.TNPUpdateRecommendationOrderInput;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.feed.TNPCardFeed;
import com.syvero.toon.common.toontnp.feed.TNPCardFeedIncrementInput;
import com.syvero.toon.common.toontnp.feed.TNPCardFeedIncrementOutput;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.AppContextUtils;

import com.syvero.toon.user.login.util.BackgroundTasks;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * The card service of the backend: creating, listing, updating and deleting cards, the
 * incremental sync of the user's own cards into FeedCardProvider, and the card's lookups
 * (card numbers, config fields, interests, recommendations, relations). Each call posts its input
 * as JSON; an answer whose meta code is not 0 ends the Observable with RxError(1, code, message).
 * Listener forms report on the main thread, and a null listener is allowed.
 */
public class CardModel implements CreateCardContract.Model, CardPreviewContract.Model,
        CardOtherSettingContract.Model, CardExchangeModeContract.Model {

    /**
     * Host that every path of this class is posted to. It is package-private, so other classes of
     * this package can reach the same host.
     */
    static final String DOMAIN = "card.app.example";

    /** the app's preferences file holding each user's interest list */
    private static final String SP_INTEREST = "card_social_interest";

    /**
     * One Gson for the whole class. Gson instances are thread-safe, so getMyInterests reuses it
     * for every parse.
     */
    private static final Gson GSON = new Gson();

    /**
     * Full generic type of the getListCard answer. A Class object cannot carry the element type,
     * so without this token the items would not be read as TNPGetListCardResult.
     */
    private static final Type CARD_LIST = new TypeToken<List<TNPGetListCardResult>>() {
    }.getType();

    // ---- create, list, update, delete

    @Override
    public Observable<TNPCardCreateResult> createCard(TNPCardInputForm cardInput) {
        // Same endpoint as the listener form below. This form leaves threading and subscribing to
        // the caller.
        return post("/card/createCard", cardInput, TNPCardCreateResult.class);
    }

    @Override
    public void createCard(TNPCardInputForm cardInputForm, ToonModelListener<TNPCardCreateResult> toonModelListener) {
        // Listener form: listen subscribes here, so the request starts at once and the result
        // reaches the listener on the main thread.
        listen(postPair("/card/createCard", cardInputForm, TNPCardCreateResult.class), toonModelListener);
    }

    /**
     * The card of the feed id, as a list of one (or none when the card is gone). The context is
     * not used.
     */
    @Override
    public Observable<List<TNPGetListCardResult>> getListCard(Context context, String feedId) {
        // Wraps the single feed id into the list input that the endpoint takes.
        return getListCard(listCardInput(feedId));
    }

    public Observable<List<TNPGetListCardResult>> getListCard(TNPGetListCardInput input) {
        return post("/card/getListCard", input, CARD_LIST);
    }

    public void getListCard(TNPGetListCardInput input, ToonModelListener<List<TNPGetListCardResult>> listener) {
        // The explicit type argument fixes T, because CARD_LIST is a plain Type and gives the
        // compiler nothing to infer it from.
        listen(this.<List<TNPGetListCardResult>>postPair("/card/getListCard", input, CARD_LIST), listener);
    }

    public static TNPGetListCardInput listCardInput(String feedId) {
        TNPGetListCardInput input = new TNPGetListCardInput();
        // Collections.singletonList gives an immutable list of exactly one element. A null feedId
        // becomes a list holding null, not an empty list.
        input.setFeedIdList(Collections.singletonList(feedId));
        return input;
    }

    @Override
    public Observable<TNPUpdateCardResult> updateCard(TNPUpdateCardInput input) {
        return post("/card/updateCard", input, TNPUpdateCardResult.class);
    }

    public void updateCard(TNPUpdateCardInput input, ToonModelListener<TNPUpdateCardResult> listener) {
        listen(postPair("/card/updateCard", input, TNPUpdateCardResult.class), listener);
    }

    @Override
    public Observable<Object> deleteCard(TNPDeleteCardInput deleteCardInput) {
        // Object.class leaves the answer's data untyped; only success or error matters to this
        // Observable.
        return post("/card/removeCard", deleteCardInput, Object.class);
    }

    // ---- the incremental sync of the user's own cards

    /**
     * Syncs the user's personal cards; true once stored.
     */
    public Observable<Boolean> incrementUpdateCardFeeds() {
        // Personal cards are tagged TYPE_PERSONAL, so their versions are counted apart from staff
        // and organisation cards.
        return incrementUpdateMyCards("/card/incrementCardFeeds", FeedCardProvider.TYPE_PERSONAL);
    }

    /**
     * Syncs the user's staff cards; true once stored.
     */
    public Observable<Boolean> incrementUpdateStaffFeeds() {
        // Same flow as the personal sync, for cards tagged TYPE_STAFF.
        return incrementUpdateMyCards("/card/incrementStaffFeeds", FeedCardProvider.TYPE_STAFF);
    }

    /**
     * Syncs the user's organisation cards; true once stored.
     */
    public Observable<Boolean> incrementUpdateOrgCardFeeds() {
        // Same flow again, for cards tagged TYPE_ORG.
        return incrementUpdateMyCards("/card/incrementOrgCardFeeds", FeedCardProvider.TYPE_ORG);
    }

    /**
     * Fetches what changed among the user's own cards of one kind since the highest version
     * stored, and stores it: changed cards are written, deleted ones removed.
     *
     * @param path the sync's endpoint
     * @param type the kind of card (FeedCardProvider.TYPE_*), set on each card stored
     * @return true once stored
     */
    private Observable<Boolean> incrementUpdateMyCards(String path, final String type) {
        TNPCardFeedIncrementInput input = new TNPCardFeedIncrementInput();
        // The version is read from the store now, when this method is called, not when the
        // Observable is subscribed. Cards stored between the two are not counted.
        input.setVersion(highestVersion(type));
        // The explicit type argument makes post emit the typed sync output that the map below
        // receives.
        return this.<TNPCardFeedIncrementOutput>post(path, input, TNPCardFeedIncrementOutput.class)
                .map(new Func1<TNPCardFeedIncrementOutput, Boolean>() {
                    @Override
                    public Boolean call(TNPCardFeedIncrementOutput output) {
                        // There is no observeOn in this chain, so the mapping and its store writes
                        // run on whichever thread emits the answer.
                        FeedCardProvider store = FeedCardProvider.getInstance();
                        if (output != null && output.getUpdateList() != null) {
                            for (TNPCardFeed card : output.getUpdateList()) {
                                // Each changed card is tagged with this sync's kind before it is
                                // stored, so the next highestVersion(type) finds it and counts its
                                // version.
                                card.setType(type);
                            }
                            // Updates are written before deletions, so a feed id that is in both
                            // lists ends up removed.
                            store.insertOrUpdateMyCards(output.getUpdateList());
                        }
                        if (output != null && output.getDeleteList() != null) {
                            store.deleteCardByFeedIds(output.getDeleteList());
                        }
                        // The result is true even when the output or its lists were null and
                        // nothing was stored; failures only come through the Observable's error.
                        return Boolean.TRUE;
                    }
                });
    }

    /**
     * Example: stored versions "12", "30" and one null give "30", because Long.parseLong(null)
     * throws NumberFormatException and the catch skips it. With no stored cards of the type, the
     * result is "0".
     */
    private static String highestVersion(String type) {
        long highest = 0;
        for (TNPFeed feed : FeedCardProvider.getInstance().getMyCardsByType(type)) {
            try {
                // Each stored feed is cast to TNPCardFeed to read its version, which is text. A
                // value that does not parse is skipped, and the others still count.
                highest = Math.max(highest, Long.parseLong(((TNPCardFeed) feed).getVersion()));
            } catch (NumberFormatException e) {
                // a card stored before its first sync has no number here
            }
        }
        // Returned as text, because the input's version is set from text.
        return String.valueOf(highest);
    }

    // ---- lookups

    public void getFeedIdByCardNo(String cardNo, ToonModelListener<String> listener) {
        // A one-entry map goes out as the JSON object with a single cardNo field.
        listen(postPair("/card/getFeedIdByCardNo", Collections.singletonMap("cardNo", cardNo), String.class), listener);
    }

    public void getFeedIdListByCardNoList(TNPGetFeedIdListInput input, ToonModelListener<List<TNPGetFeedIdListOutput>> listener) {
        // The token is built on each call; it only tells the parser the answer's list element
        // type.
        Type type = new TypeToken<List<TNPGetFeedIdListOutput>>() {
        }.getType();
        listen(this.<List<TNPGetFeedIdListOutput>>postPair("/card/getFeedIdListByCardNoList", input, type), listener);
    }

    public void getListConfigField(TNPGetListConfigFieldInput input, ToonModelListener<List<TNPConfigFieldListBean>> listener) {
        Type type = new TypeToken<List<TNPConfigFieldListBean>>() {
        }.getType();
        // The explicit type argument fixes the pair's data type for the doOnNext below, which
        // reads pair.first.
        listen(this.<List<TNPConfigFieldListBean>>postPair("/card/getListConfigField", input, type)
                .doOnNext(pair -> BackgroundTasks.notification(BackgroundTasks.TaskNames.GET_CARD_FIELD_CONFIG, pair.first.getCode() == 0))
                .doOnError(e -> BackgroundTasks.notification(BackgroundTasks.TaskNames.GET_CARD_FIELD_CONFIG, false)), listener);
    }

    public void getLicenseCount(Object input, ToonModelListener<TNPGetLicenseCountResult> listener) {
        // The input is posted as given, with no check of its type.
        listen(postPair("/card/getLicenseCount", input, TNPGetLicenseCountResult.class), listener);
    }

    public Observable<Integer> getCardPerfectDegree(String feedId) {
        // The feed id goes out as a JSON object with one feedId field, and the answer's data is
        // read as an Integer.
        return post("/card/getCardPerfectDegree", Collections.singletonMap("feedId", feedId), Integer.class);
    }

    public void updateLocation(TNPUpdateLocationInput input, ToonModelListener<Object> listener) {
        listen(postPair("/card/updateLocation", input, Object.class), listener);
    }

    /**
     * Fetches the interests a card can pick from and keeps them for the signed-in user, for
     * getMyInterests.
     */
    @Override
    public void getSocialInterest() {
        // No input is posted, and the call subscribes here. The request therefore starts at once,
        // and the caller gets no handle on it or its result.
        post("/card/getSocialInterest", null, Object.class).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure nothing is written, so an interest list stored earlier for this user
                // stays in place.
                BackgroundTasks.notification(BackgroundTasks.TaskNames.GET_SOCIAL_PROPERTY_INTEREST, false);
            }

            @Override
            public void onNext(Object data) {
                // Stores data.toString() under the signed-in user's id, so each user of the device
                // keeps a separate list. getMyInterests parses this text as a JSON list of
                // TNPInterest, and apply writes it in the background.
                interestPreferences().edit()
                        .putString(SharedPreferencesUtil.getInstance().getUserId(), data.toString()).apply();
                // Success is reported only after the write has been queued.
                BackgroundTasks.notification(BackgroundTasks.TaskNames.GET_SOCIAL_PROPERTY_INTEREST, true);
            }
        });
    }

    /**
     * @return the interests kept by getSocialInterest, each checked when the card's interests
     * (a comma-separated text) name it; empty before the first fetch
     */
    public List<TNPInterest> getMyInterests(String feedId) {
        // Reads the text stored by getSocialInterest under the current user's id. When nothing is
        // stored, the result is null, which leads to an empty list.
        String json = interestPreferences().getString(SharedPreferencesUtil.getInstance().getUserId(), null);
        List<TNPInterest> interests = json == null ? null
                : GSON.<List<TNPInterest>>fromJson(json, new TypeToken<List<TNPInterest>>() {
                }.getType());
        // Returns a new empty list rather than null, so callers need no null check.
        if (interests == null) {
            return new ArrayList<>();
        }
        // The card comes from the local CardInfoDBMgr cache, not from the network. If the card is
        // not cached, every interest is left unchecked.
        TNPGetListCardResult card = CardInfoDBMgr.getInstance().getData1(feedId);
        List<String> picked = new ArrayList<>();
        if (card != null && card.getInterest() != null) {
            // Example: "music, travel" splits into "music" and " travel", and trimming gives
            // "travel". Interests named music and travel are checked, and any other, such as
            // sport, is cleared.
            for (String name : card.getInterest().split(",")) {
                picked.add(name.trim());
            }
        }
        // The list is parsed anew on each call, so setCheck changes only this result, not what is
        // stored.
        for (TNPInterest interest : interests) {
            interest.setCheck(picked.contains(interest.getName()));
        }
        return interests;
    }

    private static SharedPreferences interestPreferences() {
        // Uses the application context, so no screen is needed, and MODE_PRIVATE keeps the file to
        // this app.
        return AppContextUtils.getAppContext().getSharedPreferences(SP_INTEREST, Context.MODE_PRIVATE);
    }

    // ---- recommendations and relations

    public Observable<Object> removeRecommendation(TNPCardRecommendInputForm input) {
        // Observable form of the listener call below; removeRecommendationList has the same pair
        // of forms.
        return post("/card/removeRecommendation", input, Object.class);
    }

    public void removeRecommendation(TNPCardRecommendInputForm input, ToonModelListener<Object> listener) {
        listen(postPair("/card/removeRecommendation", input, Object.class), listener);
    }

    public void addRecommendation(TNPCardRecommendInputForm input, ToonModelListener<Object> listener) {
        listen(postPair("/card/addRecommendation", input, Object.class), listener);
    }

    public void updateRecommendation(TNPCardRecommendInputForm input, ToonModelListener<Object> listener) {
        listen(postPair("/card/updateRecommendation", input, Object.class), listener);
    }

    public void checkRecommendStatus(TNPCardCheckRecommendStatusInputForm input,
                                     ToonModelListener<TNPCardCheckRecommendStatusResult> listener) {
        listen(postPair("/card/checkRecommendStatus", input, TNPCardCheckRecommendStatusResult.class), listener);
    }

    public Observable<List<TNPFeed>> findAllRecommendFriends() {
        // No input is posted; the token reads the answer's data as a list of feeds.
        return post("/card/findAllRecommendFriends", null, new TypeToken<List<TNPFeed>>() {
        }.getType());
    }

    public Observable<Object> removeRecommendationList(TNPRemoveRecommendationListInput input) {
        return post("/card/removeRecommendationList", input, Object.class);
    }

    public void removeRecommendationList(TNPRemoveRecommendationListInput input, ToonModelListener<Object> listener) {
        listen(postPair("/card/removeRecommendationList", input, Object.class), listener);
    }

    public void getListRecommendation(TNPGetListRecommendationInput input,
                                      ToonModelListener<TNPGetListRecommendationResult> listener) {
        listen(postPair("/card/getListRecommendation", input, TNPGetListRecommendationResult.class), listener);
    }

    public void updateRecommendationOrder(TNPUpdateRecommendationOrderInput input, ToonModelListener<Object> listener) {
        listen(postPair("/card/updateRecommendationOrder", input, Object.class), listener);
    }

    public void getListRelationItem(TNPGetListRelationItemInput input,
                                    ToonModelListener<TNPGetListRelationItemResult> listener) {
        listen(postPair("/card/getListRelationItem", input, TNPGetListRelationItemResult.class), listener);
    }

    // ---- plumbing

    /**
     * Posts the input and reads the answer's data as the type; Object keeps the data as JSON.
     */
    private <T> Observable<Pair<MetaBean, T>> postPair(String path, Object input, Type type) {
        // Emits the meta together with the data, so listen can tell success from failure by the
        // meta code.
        return ToonServiceRxWrapper.getInstance().postJsonPair(DOMAIN, path, input, type);
    }

    private <T> Observable<T> post(String path, Object input, Type type) {
        // Emits only the data, without the meta, for the Observable forms that are handed to
        // callers.
        return ToonServiceRxWrapper.getInstance().postJson(DOMAIN, path, input, type);
    }

    /**
     * Hands the answer to the listener on the main thread: the meta and data when its code is 0,
     * else the code (-1 when there was no usable answer).
     */
    private static <T> void listen(Observable<Pair<MetaBean, T>> call, final ToonModelListener<T> listener) {
        // Subscribes at once, so the request runs even when the listener is null, and moves to the
        // main thread before any callback.
        call.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Pair<MetaBean, T>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    // An RxError carries the server's code; any other error becomes -1.
                    listener.onFail(e instanceof RxError ? ((RxError) e).errorCode : -1);
                }
            }

            @Override
            public void onNext(Pair<MetaBean, T> pair) {
                // With no listener, the answer is dropped here, after the request has already run.
                if (listener == null) {
                    return;
                }
                // Code 0 means success. Any other code goes to onFail with that code, and the data
                // is not passed on.
                if (pair.first.getCode() == 0) {
                    listener.onSuccess(pair.first, pair.second);
                } else {
                    listener.onFail(pair.first.getCode());
                }
            }
        });
    }
}
