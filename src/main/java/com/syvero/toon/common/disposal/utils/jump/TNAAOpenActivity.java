/*
 * Routes navigation requests from other parts of the app to their target screens, reached through
 * one shared instance that is created on first use. Most methods build a fresh helper
 * (OpenCompanyAssist, OpenCompanyManageAssist, OpenCommunictionModel or OpenCommonModel) on each
 * call and pass their arguments straight on. The rest fill an Intent with named extras and start
 * the screen themselves, or look up a provider and silently do nothing when none is registered.
 * The instance holds no fields, so its methods may be called in any order and from any caller.
 */
package com.syvero.toon.common.disposal.utils.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.company.mutual.OpenCompanyAssist;
import com.syvero.toon.business.companymanage.mutual.OpenCompanyManageAssist;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.business.recommend.view.RecommendAuditActivity;
import com.syvero.toon.common.base.ICommonProvider;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.toontnp.company.OrgAdminEntity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;
import com.syvero.toon.message.chat.view.ChooseCardFragment;
import com.syvero.toon.ta.mystuffs.home.activities.CreditRuleActivity;
import com.syvero.toon.taf.pluginmall.activities.TNBAuthencationWebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TNAAOpenActivity {
    /**
     * Shared instance, created by the first getInstance call and returned on every call after
     * that; the class keeps no other state.
     */
    private static TNAAOpenActivity mInstance = null;

    /**
     * Synchronized so that two threads arriving before the instance exists cannot each build their
     * own; after the first call it simply returns the stored instance.
     */
    public static synchronized TNAAOpenActivity getInstance() {
        if (mInstance == null) {
            mInstance = new TNAAOpenActivity();
        }
        return mInstance;
    }


    /**
     * 交換模式
     *
     * @param orgId
     * @param instanceIds
     * @param orgCard
     * @param requestCode
     */
    public void openExchangMode(Activity activity, String orgId, String instanceIds, OrgAdminEntity orgCard, int requestCode) {
        // A new assist is built on every call and nothing is cached, so each navigation is
        // independent of earlier ones.
        OpenCompanyAssist mAssist = new OpenCompanyAssist();
        mAssist.openExchangeMode(activity, orgId, instanceIds, orgCard, requestCode);
    }


    /**
     * 跳转到选择名片的页面
     */
    public void enterChooseSendCard(Activity activity, int requestCode) {
        // The provider is looked up at call time; if none is registered the method returns without
        // opening anything and gives the caller no sign of it.
        ICommonProvider provider = PublicProviderUtils.getProvider(ICommonProvider.class);
        if (provider != null) {
            // Hosts ChooseCardFragment in a single-fragment screen titled 选择名片, with null for the
            // extra arguments; the requestCode is handed to the provider unchanged.
            provider.openSingleFragment(activity, "选择名片", requestCode, null, ChooseCardFragment.class);
        }
    }

    /**
     * 跳转到选择聊天成员页面
     *
     * @param activity
     * @param members:传进来的已选择联系人的list
     * @param companyName
     */
    public void openGroupChatChoosePeople(Activity activity, List<ContactHeadBean> members, String companyName) {
        // The already-selected member list and the company name are forwarded as they are; a fresh
        // communication model is built for each call.
        OpenCommunictionModel model = new OpenCommunictionModel();
        model.openGroupChatChoosePeople(activity, members, companyName);
    }

    /**
     * 通过二维码的方式加入群组
     * @param context
     * @param chatGroupId
     * @param memberFeedId
     * @param count
     */
    public void openJoinChatGroupFromQrCode(Activity context, String chatGroupId, String memberFeedId, int count){
        OpenCommunictionModel model = new OpenCommunictionModel();
        model.openJoinChatGroupFromQrCode(context, chatGroupId,memberFeedId,count);

    }


    /**
     * 创建活动
     *
     * @param context       上下文
     * @param myFeedId      我的名片id
     * @param visitFeedId   被查看名片id
     * @param source        来源
     * @param aspectType     visit_type
     * @param aid           活动id
     * @param openActivePage 打开的活动页面
     * @param requestCode 请求码
     */
    public void enterOpenEvent(Activity context, String myFeedId,
                               String visitFeedId, String source, String aspectType, String Namespace,
                               String uri, String aid, String openActivePage, int requestCode) {

        // Extra parameters for the opened app: openActive is fixed at "1", while aid and
        // openActivePage come from the caller and may be null, since a HashMap accepts null
        // values.
        Map<String, String> ex = new HashMap<>();
        ex.put("openActive", "1");
        ex.put("aid", aid);
        ex.put("openActivePage", openActivePage);
        // The map is cast to Serializable so it can travel inside OpenAppInfo; the empty string
        // and true are the same on every call, and requestCode is carried along for the app
        // display.
        OpenAppInfo openAppInfo = new OpenAppInfo(myFeedId, visitFeedId, source, Namespace, uri, (Serializable) ex, "", true, requestCode);
        // The caller's aspectType is stored on the info object in addition to the values given to
        // the constructor.
        openAppInfo.aspect = aspectType;
        // The app id depends only on the channel domain: an empty CommonConfig.CHANNEL_DOMAIN
        // gives "89" and any other value gives "103". TextUtils.equals treats null as different
        // from the empty string, so a null domain also gives "103".
        if (TextUtils.equals(CommonConfig.CHANNEL_DOMAIN, "")) {
            openAppInfo.appId = "89";
        } else {
            openAppInfo.appId = "103";
        }
        // The url applies the same channel test and, when the domain is empty, also checks the
        // card type read from visitFeedId. Example: an empty domain with FeedUtils.getCardType
        // returning "5" selects the first url. An empty domain with any other type selects the
        // second. A non-empty domain selects the third and never reads the card type.
        if (TextUtils.equals(CommonConfig.CHANNEL_DOMAIN, "")) {
            if (TextUtils.equals(FeedUtils.getCardType(visitFeedId), "5")) {
                openAppInfo.url = "http://signon.app.example/static/index.html";
            } else {
                openAppInfo.url = "http://signon.app.example/html/src/index.html?entry=103";
            }
        } else {
            openAppInfo.url = "http://t200.signon.app.example/static/#wrap_apply_list";
        }
        // visitType is 1 for every event opened through this method.
        openAppInfo.visitType = 1;
        // Without a registered app provider nothing is shown and no error is raised, which matches
        // enterChooseSendCard.
        IAppProvider appProvider = PublicProviderUtils.getProvider(IAppProvider.class);
        if (appProvider != null) {
            appProvider.openAppDisplay(context, openAppInfo);
        }
    }

    /**
     * OpenCommonModel's method is package-private, so this call compiles only from within the same
     * package; there, cardId is sent as the visitFeedId extra and feedId as beVisitFeedId.
     */
    public void openAnnouncement(Context context, int aspect,String cardId,String feedId) {
        OpenCommonModel model = new OpenCommonModel();
        model.openAnnouncement(context, aspect, cardId,feedId);
    }

    /**
     * Delegates to OpenCommonModel, which starts RecommendAuditInfoActivity for a result under
     * requestCode and stores description under the "reason" extra and type under
     * CommonConfig.ASPECT.
     */
    public void openRecommendAuditInfo(Activity activity, TNPFeed tnpFeed,
                                       String relationId, String feedId, String instanceId, String description, String type,
                                       int requestCode) {
        OpenCommonModel model = new OpenCommonModel();
        model.openRecommendAuditInfo(activity, tnpFeed, relationId, feedId, instanceId, description,type, requestCode);
    }


    /**
     * 进入积分规则
     * @param activity
     * @param flag
     */
    public void openCreditRuleActivity(Activity activity, int flag) {
        // Started without asking for a result, so nothing comes back to the caller; flag is the
        // only extra.
        Intent intent = new Intent(activity, CreditRuleActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    /**
     * 创建群聊,进入群聊选择页面
     *
     * @param context
     * @param backTitle
     * @param currentFeedId
     */
    public void enterCreateNewGroupChat(Activity context, String backTitle, String currentFeedId) {
        OpenCommunictionModel model = new OpenCommunictionModel();
        model.enterCreateNewGroupChat(context, backTitle, currentFeedId);
    }


    /**
     * 打开员工名片(展示详细信息)
     *
     * @param context
     * @param smartFeedId
     */
    public void openCompanyStaffInfoActivity(Activity context, String smartFeedId, int requestCode) {
        OpenCompanyAssist mAssist = new OpenCompanyAssist();
        mAssist.openCompanyStaffInfoActivity(context, smartFeedId, requestCode);
    }

    /**
     * 打开员工名片
     *
     * @param context
     * @param smartFeedId
     * @param companyCard
     * @param staffDetailFeed
     * @param requestCode
     */
    public void openCompanyStaffInfoActivity(Activity context, String smartFeedId, OrgAdminEntity companyCard, TNPFeed staffDetailFeed, int requestCode) {
        // This overload also hands the company card and the staff feed to the assist, while the
        // one above sends only the feed id and request code.
        OpenCompanyAssist mAssist = new OpenCompanyAssist();
        mAssist.openCompanyStaffInfoActivity(context, smartFeedId, companyCard, staffDetailFeed, requestCode);
    }

    /**
     * 打开企业员工设置
     *
     * @param context
     * @param orgId
     */
    public void openOrgStaffSetting(Activity context, String orgId) {
        OpenCompanyAssist mAssist = new OpenCompanyAssist();
        mAssist.openOrgStaffSetting(context, orgId);
    }

    /**
     * 打开企业员工设置
     *
     * @param orgAdminEntity
     * @param isAdminTokenChecked
     */
    public void openOrgStaffSetting(Activity context, OrgAdminEntity orgAdminEntity, boolean isAdminTokenChecked, int requestCode) {
        // This overload passes the admin entity and its token-checked flag along with a request
        // code, while the one above passes only the org id.
        OpenCompanyAssist mAssist = new OpenCompanyAssist();
        mAssist.openOrgStaffSetting(context, orgAdminEntity, isAdminTokenChecked, requestCode);
    }

    /**
     * 打开员工列表
     * @param context
     * @param orgId
     * @param lookCardId
     * @param moreTitle
     * @param mOrgAdminEntity
     */
    public void openCompanyStaffActivity(Activity context, String orgId, String lookCardId, String moreTitle, OrgAdminEntity mOrgAdminEntity) {
        OpenCompanyAssist mAssist = new OpenCompanyAssist();
        mAssist.openCompanyStaffActivity(context, orgId, lookCardId, moreTitle, mOrgAdminEntity);
    }

    public void openAuthorzationStaff(Activity context, String orgId, ArrayList<String> users, int requestCode) {
        OpenCompanyAssist mAssist = new OpenCompanyAssist();
        mAssist.openAuthorzationStaff(context, orgId, users, requestCode);
    }

    public void openEditAuthStaff(Activity context, String title, String feedId, String orgId, ArrayList<String> users, OrgAdminEntity mOrgAdminEntity, int requestCode) {
        OpenCompanyAssist mAssist = new OpenCompanyAssist();
        // The assist takes the entity before the user list, the reverse of this method's parameter
        // order; keep the swap when changing either signature.
        mAssist.openEditAuthStaff(context, title, feedId, orgId, mOrgAdminEntity, users, requestCode);
    }

    /**
     * 创建员工
     * @param orgId
     * @param context
     * @param requestCode
     * @param orgAdminEntity
     */
    public void openStaffCardCreateActivity(String orgId, Activity context, int requestCode, OrgAdminEntity orgAdminEntity) {
        OpenCompanyAssist mAssist = new OpenCompanyAssist();
        mAssist.openStaffCardCreateActivity(orgId, context, requestCode, orgAdminEntity);
    }

    /**
     * The visited card goes under "feedId" and the caller's own card under "fromFeedId". No
     * request code is used, so the audit screen is started without a result.
     */
    public void openNewRecommendAudit(Activity activity, String selfFeedId, String visitFeedId, int type, boolean isRecommendTa) {
        Intent intent = new Intent();
        intent.setClass(activity, RecommendAuditActivity.class);
        intent.putExtra("feedId", visitFeedId);
        intent.putExtra("fromFeedId", selfFeedId);
        intent.putExtra("type", type);
        intent.putExtra("isRecommendTa", isRecommendTa);
        activity.startActivity(intent);
    }

    /**
     * 跳转企业名片设置
     * @param mContext
     * @param feedId
     */
    public void openCompanyCardSetting(Activity mContext, String feedId) {
        OpenCompanyAssist mAssist = new OpenCompanyAssist();
        mAssist.openCompanyCardSetting(mContext, feedId);
    }

    /**
     * 员工名片点击查看详细信息
     * @param context
     * @param feedId
     */
    public void openStaffMoreInfoActivity(Activity context, String feedId, int aspect) {
        OpenCompanyAssist mAssist = new OpenCompanyAssist();
        // Forwards to the assist method spelled openStaffMoreInfoActivitty, with the aspect
        // unchanged.
        mAssist.openStaffMoreInfoActivitty(context, feedId, aspect);
    }

    /**
     * 登陆/管理TOON界面
     * @param context
     * @param mAppInfo
     * @param mAdminEntity
     * @param requestCode
     */
    public void openLoginManagerActivity(Activity context, OpenAppInfo mAppInfo , OrgAdminEntity mAdminEntity, int requestCode) {
        // A throwaway OpenCompanyManageAssist is built for this call, as it is in each of the
        // login, password and account methods below.
        new OpenCompanyManageAssist().openLoginManagerActivity(context, mAppInfo, mAdminEntity, requestCode);
    }

    /**
     * 快速登录管理账号
     *
     * @param context
     */
    public void openQuickLoginManagerActivity(Activity context){
        new OpenCompanyManageAssist().openQuickLoginManagerActivity(context);
    }

    /**
     *
     * 打开忘记密码界面
     */
    public void openFindPasswordActivity(Activity context){
        new OpenCompanyManageAssist().openFindPasswordActivity(context);
    }

    /**
     * 快速登录重置密码的选择界面
     * @param activity
     * @param account
     * @param veriCode
     */
    public void openResetPasswordActivity(Activity activity, String account, String veriCode){
        // The account and verification code are passed on together; the reset screen receives both
        // from this one call.
        new OpenCompanyManageAssist().openResetPasswordActivity(activity,account,veriCode);
    }


    /**
     * 创建管理员账号
     * @param context
     * @param info
     * @param requestCode
     */
    public void openCreateAccountActivity(Activity context, OpenAppInfo info, int requestCode){
        new OpenCompanyManageAssist().openCreateAccountActivity(context,info,requestCode);
    }

    /**
     * 企业名片更多信息
     * @param context
     * @param feedId
     * @param aspect
     */
    public void openCompanyCardMoreInfoActivity(Activity context, String feedId, int aspect) {
        OpenCompanyAssist mAssist = new OpenCompanyAssist();
        mAssist.openCompanyCardMoreInfoActivity(context, feedId, aspect);
    }

    /**
     * 更多联系方式界面跳转
     * @param context
     * @param orgId
     * @param mOrgCard
     * @param aspect
     * @param cardType
     */
    public void openCompanyOtherLinkWayActivity(Activity context, String orgId, OrgAdminEntity mOrgCard, int aspect, int cardType) {
        OpenCompanyAssist mAssist = new OpenCompanyAssist();
        mAssist.openCompanyOtherLinkWayActivity(context, orgId, mOrgCard, aspect, cardType);
    }

    /**
     * 打开鉴权界面
     * @param context
     * @param fromUrl
     * @param feedId
     * @param object
     * @param showType
     * @param requestCode
     */
    public void openAuthencateWebTNB(Activity context, String fromUrl, String feedId, Serializable object, String showType , int requestCode) {
        // fromUrl is stored under "url" and the Serializable payload under "entity"; feedId and
        // showType go under their own names.
        Intent intent = new Intent(context, TNBAuthencationWebViewActivity.class);
        intent.putExtra("feedId", feedId);
        intent.putExtra("url", fromUrl);
        intent.putExtra("showType", showType);
        intent.putExtra("entity", object);
        // Started for a result, so the outcome comes back to the caller's onActivityResult with
        // this requestCode.
        context.startActivityForResult(intent , requestCode);
    }

    /**
     * 进入员工选择
     * @param context
     * @param orgCard
     * @param selFeedIds
     * @param requestCode
     */
    public void openCompanyStaffChooseActivity(Activity context, OrgAdminEntity orgCard, ArrayList<String> selFeedIds, int requestCode) {
        OpenCompanyAssist mAssist = new OpenCompanyAssist();
        // The org card and the list of selected feed ids are forwarded unchanged, along with the
        // request code.
        mAssist.openCompanyStaffChooseActivity(context, orgCard, selFeedIds, requestCode);
    }




}
