/*
 * Implements ICardProvider by delegating every call. Screen openers go to OpenCardAssist or
 * OpenLoginAssist, or start RelationOfCardActivity directly. Every card, lookup, recommendation
 * and relation call goes unchanged to one CardModel, which is the provider's only state. Listener
 * forms therefore answer on the main thread, and Observable forms are returned as CardModel builds
 * them, for the caller to subscribe. getCard is the one call that reshapes an answer, turning the
 * one-card list into a single card or null.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syvero.toon.business.basicmodule.card.bean.CustomFieldBean;
import com.syvero.toon.business.basicmodule.card.bean.RelationOfCardBean;
import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.mutual.OpenCardAssist;
import com.syvero.toon.business.basicmodule.card.view.RelationOfCardActivity;
import com.syvero.toon.business.frame.bean.SettingImageBean;
import com.syvero.toon.common.dto.card.TNPInterest;
import com.syvero.toon.common.toontnp.card.TNPCardCheckRecommendStatusInputForm;
import com.syvero.toon.common.toontnp.card.TNPCardCheckRecommendStatusResult;
import com.syvero.toon.common.toontnp.card.TNPCardRecommendInputForm;
import com.syvero.toon.common.toontnp.card.TNPConfigFieldListBean;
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
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.user.login.mutual.OpenLoginAssist;

import java.util.List;

import rx.Observable;

/**
 * The card provider (ICardProvider, and toon://cardProvider): opens the card screens and hands on
 * the card service's calls (CardModel). The paths opened by the router are the three syncs of the
 * user's own cards, which answer true once stored, and openCreateCard. The relation of a card to
 * another card or a group opens RelationOfCardActivity. The app has no screens for a card's
 * custom fields, authentication or announcement: those openers only log.
 */
public class CardProvider implements ICardProvider {

    /**
     * Log tag for the warnings from openers that have no screen.
     */
    private static final String TAG = "CardProvider";

    /**
     * CardModel holds only static constants, so one instance per provider is enough and carries
     * nothing between calls.
     */
    private final CardModel mModel = new CardModel();

    // ---- routes of toon://cardProvider

    public Observable<Boolean> incrementUpdateCardFeeds() {
        // Returned unsubscribed. The stored version that the sync starts from is read now, inside
        // CardModel, when this method is called.
        return mModel.incrementUpdateCardFeeds();
    }

    public Observable<Boolean> incrementUpdateStaffFeeds() {
        // Same as incrementUpdateCardFeeds, for staff cards tagged TYPE_STAFF.
        return mModel.incrementUpdateStaffFeeds();
    }

    public Observable<Boolean> incrementUpdateOrgCardFeeds() {
        // Same again, for organisation cards tagged TYPE_ORG.
        return mModel.incrementUpdateOrgCardFeeds();
    }

    /**
     * Opens the creation of the user's first card and closes the calling screen.
     *
     * @param enterType "0" right after registering or signing in without a card
     */
    public void openCreateCard(Activity activity, String enterType) {
        // The login module's opener does the work; this provider only forwards activity and
        // enterType.
        new OpenLoginAssist().openCreateCard(activity, enterType);
    }

    // ---- screens

    @Override
    public void openCardSettingActivity(Activity activity, String feedId, TNPFeed feed, int requestCode) {
        // OpenCardAssist has no fields, so a new one per call costs little and keeps nothing
        // between calls.
        new OpenCardAssist().openCardSetting(activity, feedId, feed, requestCode);
    }

    @Override
    public void openSettingImage(Activity activity, SettingImageBean settingImageBean, int requestCode) {
        // Forwards the image bean unchanged as the screen's data extra, with the caller's
        // requestCode.
        new OpenCardAssist().openSettingImage(activity, settingImageBean, requestCode);
    }

    /**
     * @param myFeedId the context to start from
     * @param feedId   the card to preview
     */
    @Override
    public void openCardPreviewActivity(Context myFeedId, String feedId) {
        // A context that is not an Activity makes the opener add FLAG_ACTIVITY_NEW_TASK, so this
        // also works from a service or the application context.
        new OpenCardAssist().openCardPreview(myFeedId, feedId);
    }

    @Override
    public void openAgainCreateCard(Activity activity) {
        // Starts card creation with enter_type "1", whereas openCreateCard passes on the enterType
        // the caller gives.
        new OpenCardAssist().openAgainCreateCard(activity);
    }

    @Override
    public void openCardAuthenticationActivity(Context context, String myFeedId, String cardType, int requestCode) {
        // Only logs. Nothing is started, so a caller waiting on requestCode gets no result.
        noScreen("openCardAuthenticationActivity");
    }

    /**
     * @param authenticationId the card's feed id, as the callers pass it
     */
    @Override
    public void openCardLocationActivity(Activity activity, String cardType, String authenticationId, int requestCode) {
        // cardType is not used; authenticationId is handed on as the feedId extra, and the screen
        // answers under requestCode.
        new OpenCardAssist().openCardLocation(activity, authenticationId, requestCode);
    }

    @Override
    public void openCardCustomFieldActivity(Activity activity, String cardType, int showType, boolean isAddCard,
                                            CustomFieldBean customFieldBean, String authenticationId,
                                            int requestCode, int type) {
        // Only logs; none of the arguments are read, and nothing answers requestCode.
        noScreen("openCardCustomFieldActivity");
    }

    @Override
    public void openCardAnnouncement(Context context, String authenticationId) {
        // Only logs; no screen is started for the announcement.
        noScreen("openCardAnnouncement");
    }

    @Override
    public void openRelationOfCard(Activity activity, RelationOfCardBean data) {
        // Plain start: no result comes back to the caller.
        activity.startActivity(new Intent(activity, RelationOfCardActivity.class)
                .putExtra(RelationOfCardActivity.EXTRA_BEAN, data));
    }

    @Override
    public void openRelationOfCard(Activity activity, RelationOfCardBean data, int requestCode) {
        // Same screen and extra as above, but the screen's result comes back under requestCode.
        activity.startActivityForResult(new Intent(activity, RelationOfCardActivity.class)
                .putExtra(RelationOfCardActivity.EXTRA_BEAN, data), requestCode);
    }

    private static void noScreen(String opener) {
        // Logs at warning level with the opener's name, so calls to missing screens show in the
        // log.
        Log.w(TAG, opener + ": the app has no screen for it");
    }

    // ---- cards

    @Override
    public Observable<List<TNPGetListCardResult>> getListCard(TNPGetListCardInput tnpGetListCardInput) {
        // Passes the caller's own input unchanged, for queries that list more than one feed id.
        return mModel.getListCard(tnpGetListCardInput);
    }

    /**
     * @param cardType the feed id of the card, as the callers pass it
     */
    @Override
    public Observable<List<TNPGetListCardResult>> getListCard(String cardType) {
        // Builds the same one-element input that CardModel uses for a single card.
        return mModel.getListCard(CardModel.listCardInput(cardType));
    }

    /**
     * @param cardType the feed id of the card, as the callers pass it
     */
    @Override
    public void getListCard(String cardType, ToonModelListener<List<TNPGetListCardResult>> listener) {
        // Listener form of the call above; the answer is still a list, holding one card or none.
        mModel.getListCard(CardModel.listCardInput(cardType), listener);
    }

    @Override
    public void getListCard(TNPGetListCardInput tnpGetListCardInput,
                            ToonModelListener<List<TNPGetListCardResult>> listener) {
        mModel.getListCard(tnpGetListCardInput, listener);
    }

    /**
     * The card of the feed id; null data when there is no such card.
     */
    @Override
    public void getCard(String feedId, String cardType, final ToonModelListener<TNPGetListCardResult> listener) {
        // Reuses the list call with a one-id input; cardType is not used.
        mModel.getListCard(CardModel.listCardInput(feedId), new ToonModelListener<List<TNPGetListCardResult>>() {
            @Override
            public void onSuccess(MetaBean meta, List<TNPGetListCardResult> data) {
                // Both callbacks check listener themselves, because CardModel only checks the
                // wrapping listener, which is never null.
                if (listener != null) {
                    // Only the first card is passed on. A null or empty list gives null data
                    // together with the success meta.
                    listener.onSuccess(meta, data == null || data.isEmpty() ? null : data.get(0));
                }
            }

            @Override
            public void onFail(int code) {
                if (listener != null) {
                    // The failure code is passed through untouched.
                    listener.onFail(code);
                }
            }
        });
    }

    @Override
    public void updateCard(TNPUpdateCardInput updateCardInput, ToonModelListener<TNPUpdateCardResult> listener) {
        mModel.updateCard(updateCardInput, listener);
    }

    @Override
    public void updateLocation(TNPUpdateLocationInput tnpUpdateLocationInput, ToonModelListener<Object> listener) {
        // Forwards the location update; the answer's data is left as Object.
        mModel.updateLocation(tnpUpdateLocationInput, listener);
    }

    @Override
    public Observable<Integer> getCardPerfectDegree(String myFeedId) {
        // Returned as CardModel builds it; the degree is the answer's data read as an Integer.
        return mModel.getCardPerfectDegree(myFeedId);
    }

    @Override
    public void getFeedIdByCardNo(String cardNo, ToonModelListener<String> listener) {
        mModel.getFeedIdByCardNo(cardNo, listener);
    }

    @Override
    public void getFeedIdListByCardNoList(TNPGetFeedIdListInput tnpGetFeedIdListInput,
                                          ToonModelListener<List<TNPGetFeedIdListOutput>> listener) {
        mModel.getFeedIdListByCardNoList(tnpGetFeedIdListInput, listener);
    }

    @Override
    public void getListConfigField(TNPGetListConfigFieldInput tnpGetListConfigFieldInput,
                                   ToonModelListener<List<TNPConfigFieldListBean>> listener) {
        // CardModel also reports this fetch to BackgroundTasks, as success or failure, whether or
        // not the listener is null.
        mModel.getListConfigField(tnpGetListConfigFieldInput, listener);
    }

    @Override
    public void getLicenseCount(Object o, ToonModelListener<TNPGetLicenseCountResult> tnpGetLicenseCountResultToonModelListener) {
        // The input is forwarded untyped, and CardModel posts it as given.
        mModel.getLicenseCount(o, tnpGetLicenseCountResultToonModelListener);
    }

    @Override
    public void getSocialInterest() {
        // Returns nothing: the interest list is stored for the signed-in user and read later
        // through getMyInterests.
        mModel.getSocialInterest();
    }

    /**
     * @param cardNo not needed: the card is found by its feed id
     */
    @Override
    public List<TNPInterest> getMyInterests(String feedId, String cardNo) {
        // Read from local storage with no request: the stored interest list, with each entry
        // checked against the cached card's interests.
        return mModel.getMyInterests(feedId);
    }

    // ---- recommendations and relations

    @Override
    public Observable<Object> removeRecommendation(TNPCardRecommendInputForm tnpRemoveRecommendationInput) {
        // Both remove forms post to the same endpoint; this one hands the Observable to the caller
        // instead of calling back on the main thread.
        return mModel.removeRecommendation(tnpRemoveRecommendationInput);
    }

    @Override
    public void removeRecommendation(TNPCardRecommendInputForm tnpRemoveRecommendationInput,
                                     ToonModelListener<Object> listener) {
        mModel.removeRecommendation(tnpRemoveRecommendationInput, listener);
    }

    @Override
    public void addRecommendation(TNPCardRecommendInputForm tnpAddRecommendationInput,
                                  ToonModelListener<Object> listener) {
        // Add and update both take a TNPCardRecommendInputForm, each posted to its own endpoint.
        mModel.addRecommendation(tnpAddRecommendationInput, listener);
    }

    @Override
    public void updateRecommendation(TNPCardRecommendInputForm tnpAddRecommendationInput,
                                     ToonModelListener<Object> listener) {
        mModel.updateRecommendation(tnpAddRecommendationInput, listener);
    }

    @Override
    public void checkRecommendStatus(TNPCardCheckRecommendStatusInputForm tnpCardCheckRecommendStatusInputForm,
                                     ToonModelListener<TNPCardCheckRecommendStatusResult> listener) {
        mModel.checkRecommendStatus(tnpCardCheckRecommendStatusInputForm, listener);
    }

    @Override
    public Observable<List<TNPFeed>> findAllRecommendFriends() {
        // Posts no input; the answer is a list of feeds.
        return mModel.findAllRecommendFriends();
    }

    @Override
    public Observable<Object> removeRecommendationList(TNPRemoveRecommendationListInput deleteListRecommendationInput) {
        // Removes several recommendations in one request, with the same two forms as
        // removeRecommendation.
        return mModel.removeRecommendationList(deleteListRecommendationInput);
    }

    @Override
    public void removeRecommendationList(TNPRemoveRecommendationListInput deleteListRecommendationInput,
                                         ToonModelListener<Object> listener) {
        mModel.removeRecommendationList(deleteListRecommendationInput, listener);
    }

    @Override
    public void getListRecommendation(TNPGetListRecommendationInput tnpGetListRecommendationInput,
                                      ToonModelListener<TNPGetListRecommendationResult> listener) {
        mModel.getListRecommendation(tnpGetListRecommendationInput, listener);
    }

    @Override
    public void updateRecommendationOrder(TNPUpdateRecommendationOrderInput recommendationOrderInput,
                                          ToonModelListener<Object> listener) {
        // Forwards the new order as given; the answer's data is not typed.
        mModel.updateRecommendationOrder(recommendationOrderInput, listener);
    }

    @Override
    public void getListRelationItem(TNPGetListRelationItemInput tnpGetListRelationItemInput,
                                    ToonModelListener<TNPGetListRelationItemResult> listener) {
        // Like every other listener form here, the relation items reach the listener on the main
        // thread.
        mModel.getListRelationItem(tnpGetListRelationItemInput, listener);
    }
}
