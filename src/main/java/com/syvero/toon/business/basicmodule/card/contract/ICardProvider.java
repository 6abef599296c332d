/*
 * Declares the card module's service entry point, which combines screen navigation with card,
 * recommendation, relation and configuration data requests. Navigation methods take an Activity or
 * Context plus identifiers, and most of them also take a request code. Data requests come in two
 * styles: some return an rx Observable and others deliver results through a ToonModelListener.
 * Several operations appear in both styles. getMyInterests is the one method that returns its
 * value directly.
 */
package com.syvero.toon.business.basicmodule.card.contract;

import android.app.Activity;
import android.content.Context;

import com.syvero.toon.business.basicmodule.card.bean.CustomFieldBean;
import com.syvero.toon.business.basicmodule.card.bean.RelationOfCardBean;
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
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;

import rx.Observable;

public interface ICardProvider {
    /**
     * Takes an Activity and a request code, the pair a screen needs to receive a result back,
     * along with both the feed id and the TNPFeed.
     */
    void openCardSettingActivity(Activity activity, String feedId,
            TNPFeed feed, int requestCode);

    void openSettingImage(Activity activity, SettingImageBean settingImageBean,
            int requestCode);

    /**
     * The first parameter is a Context named myFeedId, and the feed id itself comes second.
     */
    void openCardPreviewActivity(Context myFeedId, String feedId);

    /**
     * There are four getListCard overloads. Each takes either a full TNPGetListCardInput or just a
     * card type, and each input comes in an Observable form and a listener form.
     */
    Observable<List<TNPGetListCardResult>> getListCard(TNPGetListCardInput tnpGetListCardInput);

    Observable<List<TNPGetListCardResult>> getListCard(String cardType);

    void getListCard(String cardType, ToonModelListener<List<TNPGetListCardResult>> listener);

    void openAgainCreateCard(Activity activity);

    void openCardAuthenticationActivity(Context context, String myFeedId, String cardType,
            int requestCode);

    void openCardLocationActivity(Activity activity, String cardType, String authenticationId, int requestCode);

    /**
     * Has the most parameters of any method here: card type, the two int selectors showType and
     * type, an add flag, a CustomFieldBean, an authentication id and a request code.
     */
    void openCardCustomFieldActivity(Activity activity, String cardType,
            int showType, boolean isAddCard, CustomFieldBean customFieldBean,
            String authenticationId, int requestCode, int type);

    void getListCard(TNPGetListCardInput tnpGetListCardInput, ToonModelListener<List<TNPGetListCardResult>> listener);

    void openCardAnnouncement(Context context, String authenticationId);

    /**
     * removeRecommendation comes in both Observable and listener forms, while add and update take
     * only a listener. All three take a TNPCardRecommendInputForm.
     */
    Observable<Object> removeRecommendation(TNPCardRecommendInputForm tnpRemoveRecommendationInput);

    void removeRecommendation(TNPCardRecommendInputForm tnpRemoveRecommendationInput,
                              ToonModelListener<Object> listener);

    void addRecommendation(TNPCardRecommendInputForm tnpAddRecommendationInput,
                           ToonModelListener<Object> listener);

    void updateRecommendation(TNPCardRecommendInputForm tnpAddRecommendationInput,
                              ToonModelListener<Object> listener);

    void checkRecommendStatus(TNPCardCheckRecommendStatusInputForm
             tnpCardCheckRecommendStatusInputForm, ToonModelListener<TNPCardCheckRecommendStatusResult> listener);

    /**
     * Takes no input and returns recommended friends as TNPFeed objects.
     */
    Observable<List<TNPFeed>> findAllRecommendFriends();

    /**
     * Bulk counterpart of removeRecommendation, taking a TNPRemoveRecommendationListInput, in both
     * Observable and listener forms.
     */
    Observable<Object> removeRecommendationList(
            TNPRemoveRecommendationListInput deleteListRecommendationInput);

    void removeRecommendationList(
            TNPRemoveRecommendationListInput deleteListRecommendationInput,
            ToonModelListener<Object> listener);

    void getListRecommendation(
            TNPGetListRecommendationInput tnpGetListRecommendationInput,
            ToonModelListener<TNPGetListRecommendationResult> listener);

    /**
     * 上传位置
     */
    void updateLocation(
            TNPUpdateLocationInput tnpUpdateLocationInput,
            ToonModelListener<Object> listener);

    /**
     * 修改推荐的排序
     */
    void updateRecommendationOrder(
            TNPUpdateRecommendationOrderInput recommendationOrderInput,
            ToonModelListener<Object> listener);

    /**
     * 更新名片
     */
    void updateCard(TNPUpdateCardInput updateCardInput,
                    ToonModelListener<TNPUpdateCardResult> listener);

    /**
     * 查询名片的兴趣
     */
    List<TNPInterest> getMyInterests(String feedId, String cardNo);

    /**
     * 获取推荐/历史记录
     */
    void getListRelationItem(TNPGetListRelationItemInput tnpGetListRelationItemInput,
                             ToonModelListener<TNPGetListRelationItemResult> listener);

    /**
     * This overload has no request code, so the caller has no code to match a returned result
     * against.
     */
    void openRelationOfCard(Activity activity, RelationOfCardBean data);

    void openRelationOfCard(Activity activity, RelationOfCardBean data, int requestCode);

    /**
     * Resolves one card number to a feed id string. getFeedIdListByCardNoList is the batch form
     * and yields a list of TNPGetFeedIdListOutput.
     */
    void getFeedIdByCardNo(String cardNo, ToonModelListener<String> listener);

    void getFeedIdListByCardNoList(
            TNPGetFeedIdListInput tnpGetFeedIdListInput,
            ToonModelListener<List<TNPGetFeedIdListOutput>> listener);

    /**
     * Delivers a single TNPGetListCardResult for one feed id and card type, whereas getListCard
     * delivers lists.
     */
    void getCard(String feedId, String cardType, ToonModelListener<TNPGetListCardResult> listener);

    void getListConfigField(TNPGetListConfigFieldInput tnpGetListConfigFieldInput,
                            ToonModelListener<List<TNPConfigFieldListBean>> listener);

    /**
     * Takes no arguments and returns void, so this call hands no result back to its caller.
     */
    void getSocialInterest();

    /**
     * The first parameter is typed Object, so the compiler accepts any value for it, null
     * included.
     */
    void getLicenseCount(Object o, ToonModelListener<TNPGetLicenseCountResult> tnpGetLicenseCountResultToonModelListener);

    /**
     * Like findAllRecommendFriends, this has only an Observable form, emitting an Integer for the
     * given feed id.
     */
    Observable<Integer> getCardPerfectDegree(String myFeedId);
}
