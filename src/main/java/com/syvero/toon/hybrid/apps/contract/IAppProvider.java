/*
 * Declares the app-provider contract for the hybrid apps module: remote operations on registered
 * apps, recommendations, toon apps, icons and keys, plus methods that start activities. Many
 * remote operations come twice, once returning an rx Observable and once reporting through a
 * ToonModelListener, so a caller picks reactive or callback style. Most methods that open screens
 * take the calling Activity and a requestCode, and the result comes back to that Activity under
 * that code. Several signatures equal those in the Model interfaces of the link-edit, icon-choose
 * and app-library contracts, so one provider can back those models by delegation.
 */
package com.syvero.toon.hybrid.apps.contract;

import android.app.Activity;
import android.content.Context;

import com.syvero.toon.common.dto.plugin.TNPGetInputPanelAppOutForm;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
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

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Constants declared in an interface are implicitly public static final, so SINGELCARD through
 * ADMINCARD are shared by every implementer and caller.
 */
public interface IAppProvider {
    /**
     * The card-kind codes run from 1 to 7 without gaps; callers compare by value, so a new kind
     * needs an unused number.
     */
    int SINGELCARD = 1;
    int GROUPCARD = 2;
    int COMPANYCARD = 3;
    int COMPANYALL = 4;
    int PARTSTAFF = 5;
    int STAFFCARD = 6;
    int ADMINCARD = 7;

    /**
     * 获取APP相关信息
     *
     * @param appInfoInput feedId是必传参数
     * @param listener
     */
    void getListApp(TNPGetAppInfoInput appInfoInput, ToonModelListener<List<AppLibraryBean>> listener);
    /**
     * 获取录入面板的应用的rx.Observable对象
     *
     * @param
     * @return
     */
    Observable<List<TNPGetListRegisterAppOutput>> getListCompanyStaffRegisteredApp(TNPListStaffRegisterAppInput listStaffRegisterAppInput);

    /**
     * 获取录入面板的应用
     *
     * @param
     * @param
     */
    void getListCompanyStaffRegisteredApp(TNPListStaffRegisterAppInput listStaffRegisterAppInput, ToonModelListener<List<TNPGetListRegisterAppOutput>> listener);
    /**
     * 获取录入面板的应用的id，icon，title等
     *
     * @param
     * @param listener
     */
    void getListInputPanelApp(TNPGetInputPanelAppInput getAppInfoInput, ToonModelListener<List<TNPGetInputPanelAppOutForm>> listener);

    /**
     * 获取推荐的APP相关信息 @return void
     *
     * @param listener
     */
    void getRecommendListApp(TNPGetAppInfoInput getAppInfoInput, ToonModelListener<List<TNPGetAppInfoOutput>> listener);

    /**
     * 添加推荐的APP rx.Observable<Integer>对象
     *
     * @param feedId
     * @return
     */
    Observable<Integer> addDefaultApp(String feedId);

    /**
     * 添加推荐的APP
     *
     * @param feedId
     * @param listener
     */
    void addDefaultApp(String feedId, ToonModelListener<Integer> listener);


    /**
     * @param token
     * @param adminAccessToken
     * @param orgAdmin
     * @return
     */
    Observable<Object> addDefaultAppForOrg(String token, String adminAccessToken, OrgAdminEntity orgAdmin);

    /**
     * Unlike addDefaultAppForOrg, it takes no admin access token and emits an Integer rather than
     * an Object.
     */
    Observable<Integer> addDefaultAppForStaff(String token, OrgAdminEntity orgAdmin);
    /**
     * 添加个人链接
     */
    void openSuperLinkActivity(Activity mActivity, boolean isAdd, int source, String feedId, String cardFeedId, OrgAdminEntity orgAdmin, int requestCode);

    /**
     * 组织添加
     */
    void openAddLink(Activity mActivity, ArrayList<TNPGetListRegisterAppOutput> appBeans, OrgAdminEntity orgAdmin, String title, String source, String adminAccount, String feedId, String cardFeedId, int type, int requestCode);

    /**
     * 打开通用web页面
     *
     * @param context
     * @param url
     */
    void openCommonWeb(Activity context, final String url, String title, String fromFeedId, String feedId, int requestCode);

    /**
     * 打开应用市场
     *
     * @param context
     * @param adminFeedId
     * @param feedId
     * @param adressFeedId
     * @param title
     * @param isAdmin      为了方便页面显示安装（建议安装）或者已安装，防止在外面因为权限问题再次读取数据
     * @param fromFeedId
     * @param requestCode
     */
    void enterPluginAppLibraryActivity(Activity context, String adminFeedId, String feedId, String adressFeedId, String title, String isAdmin, String fromFeedId, int requestCode);


    /**
     * 通过Namespace查询ServiceInfo信息
     *
     * @param serviceInfoInput namespace是必传参数
     * @param listener
     */
    void getServiceInfoByNamespace(TNPGetServiceInfoInput serviceInfoInput, ToonModelListener<TNPGetServiceInfoOutput> listener);

    /**
     * 给组织授灰度
     *
     * @param grantInput
     */
    void grantCompanyStaffRegisteredApp(TNPGrantAppOrgGrayInput grantInput, OrgAdminEntity orgAdminEntity, ToonModelListener<Object> modelListener);

    /**
     * 注册应用
     *
     * @param registerAppInput
     * @return
     */
    Observable<TNPAddRegisterAppOutput> addRegisteredApp(TNPRegisterAppInput registerAppInput);

    /**
     * 注册应用
     *
     * @param registerAppInput
     * @param listener
     */
    void addRegisteredApp(TNPRegisterAppInput registerAppInput, ToonModelListener<TNPAddRegisterAppOutput> listener);

    /**
     * 更新注册应用
     *
     * @param registerAppInput
     * @param listener
     */
    void updateRegisteredApp(TNPRegisterAppInput registerAppInput, ToonModelListener<Object> listener);

    /**
     * 删除注册应用
     *
     * @param deleteRegisterAppInput
     * @return
     */
    Observable<Object> deleteRegisteredApp(TNPDeleteRegisterAppInput deleteRegisterAppInput);

    /**
     * 删除注册应用
     *
     * @param deleteRegisterAppInput
     * @param listener
     */
    void deleteRegisteredApp(TNPDeleteRegisterAppInput deleteRegisterAppInput, ToonModelListener<Object> listener);


    /**
     * Takes the org admin alongside the input, unlike addRegisteredApp; the signature equals
     * LinkEditContract.Model.registerApp, so that model can forward here unchanged.
     */
    void registerApp(TNPRegisterAppInput registerInput, OrgAdminEntity orgAdminEntity, ToonModelListener<TNPAddRegisterAppOutput> mListener);

    /**
     * Same signature as LinkEditContract.Model.updateApp; compared with updateRegisteredApp, it
     * adds the OrgAdminEntity.
     */
    void updateApp(TNPRegisterAppInput registerInput, OrgAdminEntity orgAdminEntity, ToonModelListener<Object> listener);

    /**
     * The deletion counterpart of registerApp and updateApp: it adds the OrgAdminEntity to the
     * input that deleteRegisteredApp takes.
     */
    void deleteApp(TNPDeleteRegisterAppInput registerInput, OrgAdminEntity orgAdminEntity, ToonModelListener<Object> mListener);


    /**
     * 直接打开相应的组件
     *
     * @param mActivity       上下文
     * @param feedId          appRegisterFeedId
     * @param feedCardId      appRegisterCardId
     * @param useScope        应用可用范围
     * @param adminFeedId     adminFeedId
     * @param source          source
     * @param backTitle       安装/应用设置返回(isAdmin为1？１或２)字段
     * @param title           安装/应用设置title
     * @param fromFeedCardId  调用接口此page的cardId
     * @param requestCode     requestCode
     */
    void enterOpenEvent(Activity mActivity, String feedId, String feedCardId, String useScope, String adminFeedId, String source, String backTitle, String title, String fromFeedCardId, int requestCode);


    /**
     * 打开应用市场主页
     * @param mActivity     上下文
     * @param adminFeedId   创建页为　空
     * @param title         标题，我的应用，我的数据，新增加的公共应用，应用市场
     * @param sourceFeedId  创建页为　fromFeedId
     * @param appId         appId
     * @param requestCode   requestCode
     */
    void openRecommendHomeActivity(Activity mActivity, String adminFeedId, String title, String sourceFeedId, long appId, int requestCode);

    /**
     * The last int is the request code the opened screen reports back under. The many String
     * parameters sit side by side, so a swapped argument still compiles and only shows up at run
     * time.
     */
    void openPluginAppAddSettingActivity(Activity mActivity, String currentAccessToken, String useScope, OrgAdminEntity orgAdminEntity, String title, String sourceFeedId, String fromFeedId, String adminFeedId, String backTitle, ArrayList<TNPGetListRegisterAppOutput> appInfoOutputs, int requestCodeTuijian);

    /**
     * Takes no request code, so a caller has no code of its own to match a result against.
     */
    void openAppDisplay(Activity activity, OpenAppInfo openAppInfo);

    /**
     * Opens the add-recommend screen with the access token and the toon-app update input; the
     * result returns under requestCode.
     */
    void openAddRecommendApp(Activity mActivity, String currentAccessToken, TNPUpdateToonAppInput updateToonAppInput, int requestCode);

    /**
     * Like openAppDisplay, it has no request code parameter.
     */
    void openMoreRecommendApps(Activity mActivity, ArrayList<TNPGetAppInfoOutput> appInfoOutputArrayList, String currentAccessToken, String adminFeedId);

    /**
     * One of three forms of the same query: this Observable one, one that also takes a Context,
     * and a listener one that places orgAdminEntity last, after the listener.
     */
    Observable<List<TNPGetListRegisterAppOutput>> getRegisteredAppList(String appId, String cardFeedId, int type, OrgAdminEntity orgAdminEntity);

    /**
     * Adds a leading Context; otherwise the parameters match the form above.
     */
    Observable<List<TNPGetListRegisterAppOutput>> getRegisteredAppList(Context context, String appId, String cardFeedId, int type, OrgAdminEntity orgAdminEntity);

    void getRegisteredAppList(String appId, String cardFeedId, int type, ToonModelListener<List<TNPGetListRegisterAppOutput>> listener, OrgAdminEntity orgAdminEntity);

    /**
     * The update and delete calls from here through deleteRecommendByFeedId emit Object, so
     * subscribers get no typed payload and learn only that the call completed or failed.
     */
    Observable<Object> updateRecommend(TNPUpdateRecommendInput input);

    Observable<Object> updateRecommendSort(TNPUpdateRecommendSortInput input);

    /**
     * Toon apps and recommendations can each be removed by id or by feed id; the input type passed
     * selects which one.
     */
    Observable<Object> deleteToonAppById(TNPRemoveToonAppByIdInput appInput);

    Observable<Object> deleteToonAppByFeedId(TNPRemoveToonAppByFeedIdInput appInput);

    Observable<Object> deleteRecommendById(TNPRemoveRecommendByIdInput recommendByFeedIdInput);

    Observable<Object> deleteRecommendByFeedId(TNPRemoveRecommendByFeedIdInput recommendByFeedIdInput);

    /**
     * Overloads of addRegisteredApp are chosen at compile time by the argument's static type: a
     * TNPCreateRecommendInput selects this one, and a TNPRegisterAppInput selects the one that
     * emits TNPAddRegisterAppOutput.
     */
    Observable<Object> addRegisteredApp(TNPCreateRecommendInput input);

    /**
     * Emits one TNPRecommendListOutput wrapper, whereas getRecommendListApp delivers a List of
     * TNPGetAppInfoOutput through a listener.
     */
    Observable<TNPRecommendListOutput> getListRecommend(TNPGetListRecommendInput listRecommendInput);

    Observable<TNPToonAppListOutput> getListToonApp(TNPGetListToonAppInput listToonApp);

    /**
     * Differs from the overload above only by the leading Context.
     */
    Observable<TNPToonAppListOutput> getListToonApp(Context context, TNPGetListToonAppInput listToonApp);

    /**
     * Same signature as LinkIconChooseContract.Model.getListIcon; it delivers the icon list as
     * plain Strings.
     */
    void getListIcon(ToonModelListener<List<String>> listener);

    /**
     * Reports the generated text through the listener as a single String.
     */
    void generateCypherText(TNPSecretKeyInput input, ToonModelListener<String> listener);
}
