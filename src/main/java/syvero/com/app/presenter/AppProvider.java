/*
 * Sends the card app service's requests as JSON posts to one backend domain, and opens app and web
 * pages in the web container. Each working network method builds its input, either as a map or as
 * a given input object, and hands it to post. post pairs that input with DOMAIN and the reply
 * type, so the wrapper can parse the answer into the Observable's element type. The Context
 * overloads drop the context and delegate to the plain forms. The two openers build or reorder
 * arguments for MwapProvider.openCommonWeb, and the remaining interface methods throw
 * UnsupportedOperationException as soon as they are called.
 */
package syvero.com.app.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.syvero.toon.common.dto.plugin.TNPGetInputPanelAppOutForm;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.company.OrgAdminEntity;
import com.syvero.toon.common.toontnp.plugin.TNPAddRegisterAppOutput;
import com.syvero.toon.common.toontnp.plugin.TNPCreateRecommendInput;
import com.syvero.toon.common.toontnp.plugin.TNPDeleteRegisterAppInput;
import com.syvero.toon.common.toontnp.plugin.TNPGetAppInfoInput;
import com.syvero.toon.common.toontnp.plugin.TNPGetAppInfoOutput;
import com.syvero.toon.common.toontnp.plugin.TNPGetInputPanelAppInput;
import com.syvero.toon.common.toontnp.plugin.TNPGetListRecommendInput;
import com.syvero.toon.common.toontnp.plugin.TNPGetListRegisterAppOutput;
import com.syvero.toon.common.toontnp.plugin.TNPGetListToonAppInput;
import com.syvero.toon.common.toontnp.plugin.TNPGetServiceInfoInput;
import com.syvero.toon.common.toontnp.plugin.TNPGetServiceInfoOutput;
import com.syvero.toon.common.toontnp.plugin.TNPGrantAppOrgGrayInput;
import com.syvero.toon.common.toontnp.plugin.TNPListStaffRegisterAppInput;
import com.syvero.toon.common.toontnp.plugin.TNPRecommendListOutput;
import com.syvero.toon.common.toontnp.plugin.TNPRegisterAppInput;
import com.syvero.toon.common.toontnp.plugin.TNPRemoveRecommendByFeedIdInput;
import com.syvero.toon.common.toontnp.plugin.TNPRemoveRecommendByIdInput;
import com.syvero.toon.common.toontnp.plugin.TNPRemoveToonAppByFeedIdInput;
import com.syvero.toon.common.toontnp.plugin.TNPRemoveToonAppByIdInput;
import com.syvero.toon.common.toontnp.plugin.TNPSecretKeyInput;
import com.syvero.toon.common.toontnp.plugin.TNPToonAppListOutput;
import com.syvero.toon.common.toontnp.plugin.TNPUpdateRecommendInput;
import com.syvero.toon.common.toontnp.plugin.TNPUpdateRecommendSortInput;
import com.syvero.toon.common.toontnp.plugin.TNPUpdateToonAppInput;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.syvero.toon.hybrid.apps.bean.AppLibraryBean;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;
import com.syvero.toon.jump.provider.MwapProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;


/**
 * The apps of cards through the backend's app service: the apps registered on a card, group or
 * company (a company's for all its staff marked useScope "1"), a card's recommended apps (its
 * toon apps, the default set added when the card is made), and their removal when the card goes.
 * App pages open in the web container (MwapProvider.openCommonWeb), which follows their toon:// links. The members no screen of the app
 * calls (app library, links, registration, recommend editing) are not offered.
 */
public class AppProvider implements IAppProvider {

    /**
     * Host that every post goes to; the paths passed to post are relative to it, so changing it
     * moves all six service calls at once.
     */
    static final String DOMAIN = "app.app.example";

    /**
     * Reply type for the calls that return a list of registered apps. A class literal cannot carry
     * List<TNPGetListRegisterAppOutput> because generics are erased, so the anonymous TypeToken
     * subclass captures the full parameterised type for parsing. It is built once and shared by
     * both post calls that use it.
     */
    private static final Type APP_LIST = new TypeToken<List<TNPGetListRegisterAppOutput>>() {
    }.getType();

    /**
     * Single path to the network. T is inferred from the caller's return type while type tells the
     * wrapper what to parse into, and the compiler does not check that the two agree, so each
     * caller must pass the type matching its declared Observable.
     */
    private static <T> Observable<T> post(String path, Object input, Type type) {
        return ToonServiceRxWrapper.getInstance().postJson(DOMAIN, path, input, type);
    }

    /**
     * Shared by every stub. The exception is thrown synchronously, even from methods that return
     * an Observable, so a caller gets it at the call rather than through onError, and the
     * listener-taking stubs never call their listener.
     */
    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("no screen of the app calls this");
    }

    /**
     * The apps registered on a card or group.
     *
     * @param appId      the feed id of the card or group (the callers pass it here)
     * @param cardFeedId the company of a company card, or null
     * @param type       the kind of card (IAppProvider.SINGELCARD ...), 0 for any
     */
    @Override
    public Observable<List<TNPGetListRegisterAppOutput>> getRegisteredAppList(String appId, String cardFeedId, int type,
                                                                             OrgAdminEntity orgAdminEntity) {
        // The request is a map rather than a typed input: the card or group id goes out as feedId,
        // cardFeedId as orgId and the card kind as type, while orgAdminEntity is not sent at all.
        // A null cardFeedId is still put in the map, as a null value.
        Map<String, Object> input = new HashMap<>();
        input.put("feedId", appId);
        input.put("orgId", cardFeedId);
        input.put("type", type);
        return post("/app/getListRegisteredApp", input, APP_LIST);
    }

    @Override
    public Observable<List<TNPGetListRegisterAppOutput>> getRegisteredAppList(Context context, String appId,
                                                                             String cardFeedId, int type,
                                                                             OrgAdminEntity orgAdminEntity) {
        // The context is ignored; the request is exactly the one the four-argument form makes.
        return getRegisteredAppList(appId, cardFeedId, type, orgAdminEntity);
    }

    /**
     * The apps of a staff card: those its company registered for all staff (useScope "1") and
     * the staff card's own.
     */
    @Override
    public Observable<List<TNPGetListRegisterAppOutput>> getListCompanyStaffRegisteredApp(TNPListStaffRegisterAppInput input) {
        // Unlike getRegisteredAppList, no map is built here: the input object is posted unchanged
        // and the reply is parsed with the same APP_LIST type.
        return post("/app/getListCompanyStaffRegisteredApp", input, APP_LIST);
    }

    /**
     * The recommended apps of the card named in the input.
     */
    @Override
    public Observable<TNPToonAppListOutput> getListToonApp(TNPGetListToonAppInput listToonApp) {
        // The reply is parsed as one TNPToonAppListOutput object through its class literal; no
        // TypeToken is needed because that type is not generic.
        return post("/app/getListToonApp", listToonApp, TNPToonAppListOutput.class);
    }

    @Override
    public Observable<TNPToonAppListOutput> getListToonApp(Context context, TNPGetListToonAppInput listToonApp) {
        // The context is ignored, as in the other Context overload.
        return getListToonApp(listToonApp);
    }

    /**
     * Gives a new card the default apps as its recommended apps.
     *
     * @return how many apps were added
     */
    @Override
    public Observable<Integer> addDefaultApp(String feedId) {
        // Only feedId is sent. The reply is parsed as an Integer, so a new card given three
        // default apps would make the Observable emit 3.
        Map<String, String> input = new HashMap<>();
        input.put("feedId", feedId);
        return post("/app/addDefaultApp", input, Integer.class);
    }

    /**
     * Removes every recommended app of the card (when the card is deleted).
     */
    @Override
    public Observable<Object> deleteToonAppByFeedId(TNPRemoveToonAppByFeedIdInput appInput) {
        // The reply is read as a plain Object, so subscribers learn only whether the removal
        // finished or failed. The input object is posted unchanged.
        return post("/app/removeToonAppByFeedId", appInput, Object.class);
    }

    /**
     * Removes the card's recommendations (when the card is deleted).
     */
    @Override
    public Observable<Object> deleteRecommendByFeedId(TNPRemoveRecommendByFeedIdInput input) {
        // A separate request from deleteToonAppByFeedId with its own path; neither method calls
        // the other.
        return post("/app/removeRecommendByFeedId", input, Object.class);
    }

    /**
     * Opens the app's page in the web container. The page gets the viewing and the viewed card
     * (feedId, beVisitFeedId) and, when hasExtraParams is set and entity is a map, its entries as
     * query parameters.
     */
    @Override
    public void openAppDisplay(Activity activity, OpenAppInfo openAppInfo) {
        // buildUpon keeps the url's existing path and query, so the parameters below are appended
        // after any already present. For example, a url ending in ?a=1 with feedId c_1 and an
        // empty beVisitFeedId ends in ?a=1&feedId=c_1.
        Uri.Builder url = Uri.parse(openAppInfo.url).buildUpon();
        // TextUtils.isEmpty treats null and an empty string alike, so a missing id is left out
        // rather than sent as an empty parameter.
        if (!TextUtils.isEmpty(openAppInfo.feedId)) {
            url.appendQueryParameter("feedId", openAppInfo.feedId);
        }
        if (!TextUtils.isEmpty(openAppInfo.beVisitFeedId)) {
            url.appendQueryParameter("beVisitFeedId", openAppInfo.beVisitFeedId);
        }
        // Both conditions must hold: a map entity without the flag, or the flag with a non-map
        // entity, adds nothing. The instanceof check also keeps the cast below from failing.
        if (openAppInfo.hasExtraParams && openAppInfo.entity instanceof Map) {
            for (Map.Entry<?, ?> param : ((Map<?, ?>) openAppInfo.entity).entrySet()) {
                // Keys and values go through String.valueOf, so a null becomes the text null and
                // the number 5 becomes 5; the builder percent-encodes them. Entries are appended
                // in the map's own iteration order.
                url.appendQueryParameter(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
            }
        }
        // openAppInfo.feedId is passed as the feed id, the title is null and both flags are false.
        // The request code is passed through unchanged.
        new MwapProvider().openCommonWeb(activity, openAppInfo.feedId, null, url.build().toString(),
                openAppInfo.backTitle, false, false, openAppInfo.requestCode);
    }

    /**
     * Opens a web page in the web container. The callers pass, in the interface's title, fromFeedId
     * and feedId places: the feed id the page is opened for (may be null), the page's title and
     * the label of the way back.
     *
     * @param requestCode the request code the page's result comes back under
     */
    @Override
    public void openCommonWeb(Activity context, String url, String feedId, String title, String backTitle,
                              int requestCode) {
        // MwapProvider takes feedId and title before the url, while this method receives url,
        // feedId, title, so the arguments are reordered here. Passing them in this method's own
        // order would open the feed id as the address.
        new MwapProvider().openCommonWeb(context, feedId, title, url, backTitle, false, false, requestCode);
    }

    @Override
    public void getListApp(TNPGetAppInfoInput appInfoInput, ToonModelListener<List<AppLibraryBean>> listener) {
        throw unsupported();
    }

    /**
     * Only the Observable overload of this request posts to the service; this listener form throws
     * before the listener could be called.
     */
    @Override
    public void getListCompanyStaffRegisteredApp(TNPListStaffRegisterAppInput listStaffRegisterAppInput,
                                                 ToonModelListener<List<TNPGetListRegisterAppOutput>> listener) {
        throw unsupported();
    }

    @Override
    public void getListInputPanelApp(TNPGetInputPanelAppInput getAppInfoInput,
                                     ToonModelListener<List<TNPGetInputPanelAppOutForm>> listener) {
        throw unsupported();
    }

    @Override
    public void getRecommendListApp(TNPGetAppInfoInput getAppInfoInput, ToonModelListener<List<TNPGetAppInfoOutput>> listener) {
        throw unsupported();
    }

    /**
     * The same split as the other addDefaultApp: the Observable form posts, this listener form
     * throws.
     */
    @Override
    public void addDefaultApp(String feedId, ToonModelListener<Integer> listener) {
        throw unsupported();
    }

    /**
     * Neither organisation nor staff defaults are offered; only addDefaultApp for a single card
     * reaches the service.
     */
    @Override
    public Observable<Object> addDefaultAppForOrg(String token, String adminAccessToken, OrgAdminEntity orgAdmin) {
        throw unsupported();
    }

    @Override
    public Observable<Integer> addDefaultAppForStaff(String token, OrgAdminEntity orgAdmin) {
        throw unsupported();
    }

    /**
     * The link and library openers start no activity; they throw before the activity or the
     * request code is used.
     */
    @Override
    public void openSuperLinkActivity(Activity mActivity, boolean isAdd, int source, String feedId, String cardFeedId,
                                      OrgAdminEntity orgAdmin, int requestCode) {
        throw unsupported();
    }

    @Override
    public void openAddLink(Activity mActivity, ArrayList<TNPGetListRegisterAppOutput> appBeans, OrgAdminEntity orgAdmin,
                            String title, String source, String adminAccount, String feedId, String cardFeedId, int type,
                            int requestCode) {
        throw unsupported();
    }

    @Override
    public void enterPluginAppLibraryActivity(Activity context, String adminFeedId, String feedId, String adressFeedId,
                                              String title, String isAdmin, String fromFeedId, int requestCode) {
        throw unsupported();
    }

    @Override
    public void getServiceInfoByNamespace(TNPGetServiceInfoInput serviceInfoInput,
                                          ToonModelListener<TNPGetServiceInfoOutput> listener) {
        throw unsupported();
    }

    @Override
    public void grantCompanyStaffRegisteredApp(TNPGrantAppOrgGrayInput grantInput, OrgAdminEntity orgAdminEntity,
                                               ToonModelListener<Object> modelListener) {
        throw unsupported();
    }

    /**
     * None of the three addRegisteredApp overloads works, including the one further down that
     * takes a TNPCreateRecommendInput.
     */
    @Override
    public Observable<TNPAddRegisterAppOutput> addRegisteredApp(TNPRegisterAppInput registerAppInput) {
        throw unsupported();
    }

    @Override
    public void addRegisteredApp(TNPRegisterAppInput registerAppInput, ToonModelListener<TNPAddRegisterAppOutput> listener) {
        throw unsupported();
    }

    @Override
    public void updateRegisteredApp(TNPRegisterAppInput registerAppInput, ToonModelListener<Object> listener) {
        throw unsupported();
    }

    @Override
    public Observable<Object> deleteRegisteredApp(TNPDeleteRegisterAppInput deleteRegisterAppInput) {
        throw unsupported();
    }

    @Override
    public void deleteRegisteredApp(TNPDeleteRegisterAppInput deleteRegisterAppInput, ToonModelListener<Object> listener) {
        throw unsupported();
    }

    @Override
    public void registerApp(TNPRegisterAppInput registerInput, OrgAdminEntity orgAdminEntity,
                            ToonModelListener<TNPAddRegisterAppOutput> mListener) {
        throw unsupported();
    }

    @Override
    public void updateApp(TNPRegisterAppInput registerInput, OrgAdminEntity orgAdminEntity, ToonModelListener<Object> listener) {
        throw unsupported();
    }

    @Override
    public void deleteApp(TNPDeleteRegisterAppInput registerInput, OrgAdminEntity orgAdminEntity,
                          ToonModelListener<Object> mListener) {
        throw unsupported();
    }

    /**
     * This opener and the recommend screen openers below also throw, so no result ever comes back
     * under their request codes.
     */
    @Override
    public void enterOpenEvent(Activity mActivity, String feedId, String feedCardId, String useScope, String adminFeedId,
                               String source, String backTitle, String title, String fromFeedCardId, int requestCode) {
        throw unsupported();
    }

    @Override
    public void openRecommendHomeActivity(Activity mActivity, String adminFeedId, String title, String sourceFeedId,
                                          long appId, int requestCode) {
        throw unsupported();
    }

    @Override
    public void openPluginAppAddSettingActivity(Activity mActivity, String currentAccessToken, String useScope,
                                                OrgAdminEntity orgAdminEntity, String title, String sourceFeedId,
                                                String fromFeedId, String adminFeedId, String backTitle,
                                                ArrayList<TNPGetListRegisterAppOutput> appInfoOutputs,
                                                int requestCodeTuijian) {
        throw unsupported();
    }

    @Override
    public void openAddRecommendApp(Activity mActivity, String currentAccessToken, TNPUpdateToonAppInput updateToonAppInput,
                                    int requestCode) {
        throw unsupported();
    }

    @Override
    public void openMoreRecommendApps(Activity mActivity, ArrayList<TNPGetAppInfoOutput> appInfoOutputArrayList,
                                      String currentAccessToken, String adminFeedId) {
        throw unsupported();
    }

    /**
     * The listener form of getRegisteredAppList throws, while the two Observable forms above post
     * to the service.
     */
    @Override
    public void getRegisteredAppList(String appId, String cardFeedId, int type,
                                     ToonModelListener<List<TNPGetListRegisterAppOutput>> listener,
                                     OrgAdminEntity orgAdminEntity) {
        throw unsupported();
    }

    @Override
    public Observable<Object> updateRecommend(TNPUpdateRecommendInput input) {
        throw unsupported();
    }

    @Override
    public Observable<Object> updateRecommendSort(TNPUpdateRecommendSortInput input) {
        throw unsupported();
    }

    /**
     * Removal by single id throws; only the by-feed-id removals above reach the service.
     */
    @Override
    public Observable<Object> deleteToonAppById(TNPRemoveToonAppByIdInput appInput) {
        throw unsupported();
    }

    @Override
    public Observable<Object> deleteRecommendById(TNPRemoveRecommendByIdInput recommendByFeedIdInput) {
        throw unsupported();
    }

    @Override
    public Observable<Object> addRegisteredApp(TNPCreateRecommendInput input) {
        throw unsupported();
    }

    @Override
    public Observable<TNPRecommendListOutput> getListRecommend(TNPGetListRecommendInput listRecommendInput) {
        throw unsupported();
    }

    @Override
    public void getListIcon(ToonModelListener<List<String>> listener) {
        throw unsupported();
    }

    /**
     * Like every stub it throws synchronously, so the listener gets neither a value nor an error.
     */
    @Override
    public void generateCypherText(TNPSecretKeyInput input, ToonModelListener<String> listener) {
        throw unsupported();
    }
}
