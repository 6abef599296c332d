/*
 * Drives a card workbench screen for four card kinds kept in mWorkBenchBean's viewType: 1
 * personal, 4 service, 3 company and 5 staff. updateCardData stores the feedId and viewType and
 * dispatches to a per-kind loader. Each loader fills the header from feed or card data and builds
 * the plugin/app grid in showPluginData from local plugins, registered apps, recommended apps and
 * bound items. Loads go through providers as RxJava streams that run on the io scheduler and
 * deliver on the main thread. Offline branches read the CardInfoDBMgr cache that the online
 * callbacks write. Every subscription joins mSubscription, and clearData cancels them all and
 * nulls the shared state, so it has to be the final call.
 */
package com.syvero.toon.business.frame.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.BasicProvider;
import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.business.basicmodule.card.model.CardInfoDBMgr;
import com.syvero.toon.business.basicmodule.feed.FeedProvider;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.company.provider.IComProvider;
import com.syvero.toon.business.frame.adapter.FrameAppPluginAdapter;
import com.syvero.toon.business.frame.bean.JYBoundBean;
import com.syvero.toon.business.frame.bean.LocalPluginOrAppBean;
import com.syvero.toon.business.frame.bean.SettingImageBean;
import com.syvero.toon.business.frame.bean.WorkBenchCardBean;
import com.syvero.toon.business.frame.bean.WorkBenchIntentBean;
import com.syvero.toon.business.frame.bean.WorkBenchStaffAppBean;
import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.business.frame.config.WorkBenchSettingConfig;
import com.syvero.toon.business.frame.contract.WorkBenchCardContract;
import com.syvero.toon.business.frame.interfaces.WorkbenchDismissCallBack;
import com.syvero.toon.business.frame.models.JYBoundModel;
import com.syvero.toon.business.frame.utils.FrameUtils;
import com.syvero.toon.business.frame.utils.JYLocalPluginUtils;
import com.syvero.toon.business.frame.utils.JYPluginClickListener;
import com.syvero.toon.business.frame.utils.PluginClickListener;
import com.syvero.toon.business.frame.view.WorkBenchChildBaseView;
import com.syvero.toon.business.myfocusandshare.provider.IMyFocusAndShareProvider;
import com.syvero.toon.business.qrcode.contract.IScannerProvider;
import com.syvero.toon.business.trends.provider.ITrendsProvider;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.disposal.utils.jump.TNAAOpenActivity;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.toontnp.company.OrgCardEntity;
import com.syvero.toon.common.toontnp.company.OrgTagIconEntity;
import com.syvero.toon.common.toontnp.company.OrgTagInput;
import com.syvero.toon.common.toontnp.company.StaffCardEntity;
import com.syvero.toon.common.toontnp.company.TNPFeedIdStrInputForm;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.plugin.TNPGetListRegisterAppOutput;
import com.syvero.toon.common.toontnp.plugin.TNPGetListToonAppInput;
import com.syvero.toon.common.toontnp.plugin.TNPListStaffRegisterAppInput;
import com.syvero.toon.common.toontnp.plugin.TNPToonAppListOutput;
import com.syvero.toon.common.toontnp.plugin.TNPToonAppOutput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.NetWorkUtils;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;
import com.syvero.toon.log.TNLLogger;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 描述：工作台
 */
public class JYWorkBenchCardViewPresenter extends WorkBenchCardViewPresenter implements WorkBenchCardContract.Presenter {

    /**
     * Holds every Rx subscription started here so clearData can cancel them together. clearData
     * sets it to null, so no load may start after that.
     */
    private CompositeSubscription mSubscription;
    /**
     * The constructor casts the view it receives to WorkBenchChildBaseView, so any other IBaseView
     * throws ClassCastException there. clearData nulls this field, which is why many callbacks
     * check it before use.
     */
    private WorkBenchCardContract.View mView;
    /**
     * Current card state. updateCardData sets feedId and viewType; the loaders add the feed, the
     * card result and the staff entity. showBasicsInfo and the open* methods read it back, and
     * clearData nulls it.
     */
    private WorkBenchCardBean mWorkBenchBean;
    /**
     * Created by the first callback that needs it and then refreshed through setPluginData, so one
     * listener instance serves repeated loads. setAppPluginData builds its own listeners and never
     * touches this field.
     */
    private PluginClickListener mPluginClickListener;
    private JYBoundModel model;
    /**
     * The most recent bound-items subscription. getBoundData cancels it before starting a new one,
     * so only one bound response at a time can append into showPluginData.
     */
    private Subscription subscribeClassify;
    /**
     * The list the main grid shows. It holds mixed element types: local plugin entries,
     * TNPGetListRegisterAppOutput, TNPToonAppOutput and LocalPluginOrAppBean. It is handed to the
     * view and to listeners by reference, so the async callbacks that keep mutating it also change
     * what those objects hold.
     */
    private List<Object> showPluginData = new ArrayList<>();
    /**
     * Staff app plugins from the latest pluginType "6" load. getAppRecommendList appends them
     * after the recommended apps when it rebuilds the staff grid.
     */
    private List<TNPGetListRegisterAppOutput> staffPlugin = new ArrayList<>();
    /**
     * Passed to model.getBound. It is empty until updateCardData sets it for view types 1, 3 and
     * 5; type 4 keeps whatever value an earlier call left.
     */
    private String deployType = "";

    public JYWorkBenchCardViewPresenter(IBaseView iBaseView) {
        super(iBaseView);
        mView = (WorkBenchChildBaseView) iBaseView;
        mWorkBenchBean = new WorkBenchCardBean();
        mSubscription = new CompositeSubscription();
        model = new JYBoundModel();
    }

    /**
     * Asks the focus-and-share provider whether feedId has unread items and forwards the boolean
     * to showBubble. Errors are ignored, nothing happens when the provider is missing, and this
     * subscription is not added to mSubscription.
     */
    private void setBubbleStatus(final String feedId) {
        IMyFocusAndShareProvider mProvider = PublicProviderUtils.getProvider(IMyFocusAndShareProvider.class);
        if (mProvider != null) {
            mProvider.hasUnReadInfo(feedId, new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean show) {
                    mView.showBubble(show);
                }
            });
        }
    }

    @Override
    public void initCardData(String feedId) {
        // Only the unread bubble is driven from here; the header and plugin grid come from
        // updateCardData.
        setBubbleStatus(feedId);
    }

    @Override
    public void openShareForMe() {
        ITrendsProvider provider = PublicProviderUtils.getProvider(ITrendsProvider.class);
        if (mView != null && mWorkBenchBean != null && provider != null) {
            // The same feedId is passed for both feed arguments of the trends list.
            provider.goToPersonalTrendsList((Activity) mView.getContext(), mWorkBenchBean.getFeedId(), mWorkBenchBean.getFeedId());
            // 操作日志：appId "1"，opId "W0023"，appVersion 为空
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), mWorkBenchBean.getFeedId(), "1", "W0023", "", "", "4");
        }
    }

    @Override
    public void openCardSetting(int viewType) {
        // Branches on the viewType argument, not on the one stored in the bean. Types 1 and 4 open
        // the card settings with the stored feed, and types 3 and 5 both open the company card
        // setting. Any other value does nothing.
        if (mWorkBenchBean != null && mView != null) {
            switch (viewType) {
                case 1:
                case 4:
                    ICardProvider provider = PublicProviderUtils.getProvider(ICardProvider.class);
                    if (provider != null) {
                        provider.openCardSettingActivity((Activity) mView.getContext(), mWorkBenchBean.getFeedId(), mWorkBenchBean.getmTNPFeed(), 0);
                    }
                    break;
                case 3:
                    TNAAOpenActivity.getInstance().openCompanyCardSetting((Activity) mView.getContext(), mWorkBenchBean.getFeedId());
                    break;
                case 5:
                    TNAAOpenActivity.getInstance().openCompanyCardSetting((Activity) mView.getContext(), mWorkBenchBean.getFeedId());
                    break;
            }
        }
    }

    /**
     * 上传头像，更新本地数据
     */
    @Override
    public void updateCardHeadInfo(String avatarId) {
        // Patches the cached card result so later showCardInfo and openImageHead calls use the new
        // avatar id without a refetch. In this class only getListCardInfo sets the card result, so
        // before a personal card has loaded the call is ignored.
        if (avatarId != null && mWorkBenchBean != null && mWorkBenchBean.getmCardResult() != null) {
            mWorkBenchBean.getmCardResult().setAvatarId(avatarId);
        }
    }

    /**
     * 上传背景图，更新本地数据
     */
    @Override
    public void updateCardBackgroundInfo(String backgroundId) {
        // Same as updateCardHeadInfo, but for the background id.
        if (backgroundId != null && mWorkBenchBean != null && mWorkBenchBean.getmCardResult() != null) {
            mWorkBenchBean.getmCardResult().setBackgroundId(backgroundId);
        }
    }

    @Override
    public void openCardBrief() {
        if (mView != null && mWorkBenchBean != null) {
            // Uses the stored viewType. Type 4 has no case here, so it opens nothing.
            switch (mWorkBenchBean.getViewType()) {
                case 1:
                    ICardProvider provider = PublicProviderUtils.getProvider(ICardProvider.class);
                    if (provider != null) {
                        provider.openCardPreviewActivity(mView.getContext(), mWorkBenchBean.getFeedId());
                    }
                    break;
                case 3:
                    TNAAOpenActivity.getInstance().openCompanyCardMoreInfoActivity((Activity) mView.getContext(), mWorkBenchBean.getFeedId(), 3);
                    break;
                case 5:
                    TNAAOpenActivity.getInstance().openStaffMoreInfoActivity((Activity) mView.getContext(), mWorkBenchBean.getFeedId(), 3);
                    break;
            }
        }
    }

    @Override
    public void openQRCode() {
        if (mView != null && mWorkBenchBean != null) {
            IScannerProvider scannerProvider = PublicProviderUtils.getProvider(IScannerProvider.class);
            if (scannerProvider != null) {
                // The card's feedId is passed as both feed arguments of the QR code screen.
                scannerProvider.openQRCodeActivity(mView.getContext(), mWorkBenchBean.getFeedId(),
                        mWorkBenchBean.getFeedId());
            }
        }
    }

    @Override
    public void openImageHead() {
        // Needs a loaded card result, because both the feed ids and the current avatar id come
        // from it. Without one, only a log line is written.
        if (mWorkBenchBean != null && mWorkBenchBean.getmCardResult() != null && mView != null) {
            ICardProvider cardProvider = PublicProviderUtils.getProvider(ICardProvider.class);
            if (cardProvider != null) {
                SettingImageBean imageBean = new SettingImageBean();
                imageBean.setFeedId(mWorkBenchBean.getmCardResult().getFeedId());
                imageBean.setCardFeedId(mWorkBenchBean.getmCardResult().getFeedId());

                // Type 0 with the current avatar id opens the image screen on the avatar. The
                // result comes back under request code 9992.
                imageBean.setType(0);//头像
                imageBean.setUrl(mWorkBenchBean.getmCardResult().getAvatarId());
                imageBean.setUpdate(true);
                cardProvider.openSettingImage((Activity) mView.getContext(), imageBean, 9992);
            }
        } else {
            ToonLog.log_i("info", "mWorkBenchBean.getmCardResult() is null");
        }
    }

    @Override
    public void openImageBackground() {
        // Mirrors openImageHead, but uses type 1 with the background id and request code 9993.
        if (mWorkBenchBean != null && mWorkBenchBean.getmCardResult() != null && mView != null) {
            ICardProvider cardProvider = PublicProviderUtils.getProvider(ICardProvider.class);
            if (cardProvider != null) {
                SettingImageBean imageBean = new SettingImageBean();
                imageBean.setFeedId(mWorkBenchBean.getmCardResult().getFeedId());
                imageBean.setCardFeedId(mWorkBenchBean.getmCardResult().getFeedId());

                imageBean.setType(1);//背景
                imageBean.setUrl(mWorkBenchBean.getmCardResult().getBackgroundId());
                imageBean.setUpdate(true);
                cardProvider.openSettingImage((Activity) mView.getContext(), imageBean, 9993);
            }
        } else {
            ToonLog.log_i("info", "mWorkBenchBean.getmCardResult() is null");
        }
    }

    /**
     * 更新编辑页面数据
     */
    @Override
    public void updateCardData(String feedId, int viewType, WorkbenchDismissCallBack isRef) {
        // A null feedId leaves all earlier state untouched. deployType is assigned after the load
        // call starts, but getBound reads it only inside a callback that the main-thread scheduler
        // delivers later, so the new value is already in place when it is read.
        if (feedId != null) {
            //设置feedid和viewtype
            mWorkBenchBean.setFeedId(feedId);
            mWorkBenchBean.setViewType(viewType);
            if (1 == viewType) {
                //个人名片头部信息更新
                updateCard(feedId, isRef);
                deployType = "personal";
            } else if (4 == viewType) {
                updateService(feedId, isRef);
            } else if (3 == viewType) {
                //企业名片 头部数据更新，需要获取企业名称，短标题，示例图片成功之后再去更新title等头部数据,在获得数据之后去调用接口获取应用数据
                updateCompany(feedId, isRef);
                deployType = "organize";
            } else if (5 == viewType) {
                updateStaff(feedId, isRef);
                deployType = "staff";
            }
        }
    }
    /**
     * 个人名片更新处理逻辑
     */
    private void updateCard(final String feedId, WorkbenchDismissCallBack isRef) {
        // Resets the grid to the local personal plugins and loads the header. Online, it requests
        // registered apps, then recommended apps with the local count as insertion index: with 3
        // local items, the recommended apps land at index 3, before any registered apps. Offline,
        // it shows local items, then cached recommended and registered apps, then an APP_ADD_ID
        // entry.
        if (mView != null) {
            showPluginData.clear();
            //获取本地插件
            List<Object> listLocalCard = JYLocalPluginUtils.getLocalPluginOrAppList(3, "1", null);
            showPluginData.addAll(listLocalCard);
            getListCardInfo(feedId, isRef);
            if (NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                //获取应用 插件
                getAppPluginData(feedId, null, "1", "1");
                //获取推荐应用插件
                getAppRecommendList(feedId, null, "1", "1", listLocalCard.size());
            } else {
                List<Object> pluginApps = new ArrayList<>();
                pluginApps.addAll(listLocalCard);
                TNPToonAppListOutput mRegisteredApps = CardInfoDBMgr.getInstance().getData2(feedId);
                List<TNPGetListRegisterAppOutput> mApps = CardInfoDBMgr.getInstance().getRegisteredApps(feedId);
                if (mRegisteredApps != null && mRegisteredApps.getList() != null) {
                    pluginApps.addAll(mRegisteredApps.getList());
                }
                if (mApps != null) {
                    pluginApps.addAll(mApps);
                }
                TNPGetListRegisterAppOutput addIcon = new TNPGetListRegisterAppOutput();
                addIcon.setAppId(FrameConfig.APP_ADD_ID);
                pluginApps.add(addIcon);
                // Type -3 is not 3, so setAppPluginData sends this list to the main grid.
                setAppPluginData(pluginApps, feedId, "1", -3, null);
            }
        }
    }

    /**
     * 服务类名片更新处理逻辑
     */
    private void updateService(final String feedId, WorkbenchDismissCallBack isRef) {
        // Service cards show no local plugins and skip the network check. The registered-app load
        // uses srcType "103", so its callbacks append the APP_ADD_ID entry.
        if (mView != null) {
            showPluginData.clear();
            getTNPFeed(feedId, isRef);
            getAppPluginData(feedId, null, "103", "1");
        }
    }

    /**
     * 企业名片更新处理逻辑
     */
    private void updateCompany(final String feedId, WorkbenchDismissCallBack isRef) {
        // Company cards start from the local type "2" plugins. Online, getOrgInfo must first fetch
        // the org card, because the app requests need its comId. Offline, the cached lists are
        // shown without an APP_ADD_ID entry, matching the online company path, where srcType "2"
        // suppresses it.
        if (mView != null) {
            showPluginData.clear();
            List<Object> listLocalCompany = JYLocalPluginUtils.getLocalPluginOrAppList(3, "2", null);
            showPluginData.addAll(listLocalCompany);
            getTNPFeed(feedId, isRef);
            if (NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                getOrgInfo(feedId, listLocalCompany.size());
            } else {
                List<Object> appOrg = new ArrayList<>();
                TNPToonAppListOutput mRegisteredApps = CardInfoDBMgr.getInstance().getData2(feedId);
                List<TNPGetListRegisterAppOutput> mApps = CardInfoDBMgr.getInstance().getRegisteredApps(feedId);
                appOrg.addAll(listLocalCompany);
                if (mRegisteredApps != null && mRegisteredApps.getList() != null) {
                    appOrg.addAll(mRegisteredApps.getList());
                }
                if (mApps != null) {
                    appOrg.addAll(mApps);
                }
                setAppPluginData(appOrg, feedId, "3", 1, null);
            }
        }
    }

    /**
     * 员工名片更新处理逻辑
     */
    private void updateStaff(final String feedId, WorkbenchDismissCallBack isRef) {
        // Staff cards fill two grids. Online, getOrgStaffData resolves the comId and then loads
        // apps with pluginType "6". Offline, the org grid gets local type "3" plugins plus cached
        // registered apps, and the main grid gets cached recommended apps, an APP_ADD_ID entry and
        // then cached staff apps.
        if (mView != null) {
            showPluginData.clear();
            getTNPFeed(feedId, isRef);
            if (NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                getOrgStaffData(feedId, 0);
            } else {
                List<Object> listLocalCard = JYLocalPluginUtils.getLocalPluginOrAppList(3, "3", null);
                List<Object> showPluginAppForStaff = new ArrayList<>();
                TNPToonAppListOutput mRegisteredApps = CardInfoDBMgr.getInstance().getData2(feedId);
                List<TNPGetListRegisterAppOutput> mRegisteredAppsForStaff = CardInfoDBMgr.getInstance().getRegisteredAppsForStaff(feedId);
                List<TNPGetListRegisterAppOutput> mApps = CardInfoDBMgr.getInstance().getRegisteredApps(feedId);
                if (mApps != null) {
                    listLocalCard.addAll(mApps);
                }
                TNPGetListRegisterAppOutput addIcon = new TNPGetListRegisterAppOutput();
                addIcon.setAppId(FrameConfig.APP_ADD_ID);
                if (mRegisteredApps != null && mRegisteredApps.getList() != null) {
                    showPluginAppForStaff.addAll(mRegisteredApps.getList());
                }
                showPluginAppForStaff.add(addIcon);
                if (mRegisteredAppsForStaff != null) {
                    showPluginAppForStaff.addAll(mRegisteredAppsForStaff);
                }
                // Type 3 routes this list to showAppOrgPluginData; the call below uses type 0 to
                // reach the main grid.
                setAppPluginData(listLocalCard, feedId, "6", 3, null);
                setAppPluginData(showPluginAppForStaff, feedId, "6", 0, null);
            }
        }
    }

    /**
     * 获取绑定的插件/应用数据
     */
    private void getBoundData(final String feedId, final String orgId, final String srcType, final String pluginType, final List<Object> showPluginData) {
        // Appends bound items from model.getBound to the given list while keeping the APP_ADD_ID
        // entry last. For example, [L1, A1, ADD] with two bound items becomes [L1, A1, B1, B2,
        // ADD]. The non-"6" branch updates the shared listener and shows the main grid. The "6"
        // branch hands the list to setAppPluginData instead.
        if (!TextUtils.equals("6", pluginType)) {
            if (subscribeClassify != null) {
                subscribeClassify.unsubscribe();
            }
            // Cancelling the previous subscription first stops two bound responses from both
            // appending into the same list.
            subscribeClassify = model.getBound(feedId, deployType)
                    .filter(new Func1<List<JYBoundBean>, Boolean>() {
                        @Override
                        public Boolean call(List<JYBoundBean> jyBoundBeen) {
                            return jyBoundBeen != null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<JYBoundBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<JYBoundBean> jyBoundBeen) {
                            // The filter already drops null. An empty result returns here, before
                            // anything is removed, so the APP_ADD_ID entry stays in place.
                            if (jyBoundBeen == null || jyBoundBeen.isEmpty()) {
                                return;
                            }
                            // Only lists built with srcType other than "2" and pluginType other
                            // than "3" end with an APP_ADD_ID entry. This removes it so it can be
                            // re-added after the bound items. Company lists have no such entry and
                            // keep their last item.
                            if (!TextUtils.equals(srcType, "2") && !TextUtils.equals(pluginType, "3")) {
                                if (showPluginData != null && !showPluginData.isEmpty()) {
                                    showPluginData.remove(showPluginData.size() - 1);
                                }
                            }
                            for (int i = 0; i < jyBoundBeen.size(); i++) {
                                LocalPluginOrAppBean bound = new LocalPluginOrAppBean();
                                String appIdStr = jyBoundBeen.get(i).getAppId();
                                String url = jyBoundBeen.get(i).getUrl();
                                String imgUrl = jyBoundBeen.get(i).getImg();
                                if (TextUtils.isEmpty(imgUrl)) {
                                    imgUrl = "";
                                }
                                if (TextUtils.isEmpty(url)) {
                                    url = "";
                                }
                                // An empty app id becomes "0". A non-numeric id makes
                                // Integer.parseInt throw; RxJava passes that to the empty onError,
                                // so the list may be left partly filled and is not shown again.
                                if (TextUtils.isEmpty(appIdStr)) {
                                    appIdStr = "0";
                                }
                                bound.setAppId(Integer.parseInt(appIdStr));
                                bound.setFeedId(feedId);
                                bound.setUri(url);
                                bound.setTitle(jyBoundBeen.get(i).getTitle());
                                bound.setImgUrl(imgUrl);
                                showPluginData.add(bound);
                            }
                            if (!TextUtils.equals(srcType, "2") && !TextUtils.equals(pluginType, "3")) {
                                TNPGetListRegisterAppOutput addIcon = new TNPGetListRegisterAppOutput();
                                addIcon.setAppId(FrameConfig.APP_ADD_ID);
                                showPluginData.add(addIcon);
                            }
                            if (mPluginClickListener == null) {
                                mPluginClickListener = new JYPluginClickListener((Activity) mView.getContext(), showPluginData, pluginType, "3", feedId, feedId, orgId);
                            } else {
                                mPluginClickListener.setPluginData(showPluginData, pluginType, "3", feedId, feedId);
                            }
                            mView.showAppPluginData(showPluginData, mPluginClickListener);
                        }
                    });
            mSubscription.add(subscribeClassify);
        } else {
            // pluginType "6" comes from the staff rebuild in getAppRecommendList, which always
            // appends an APP_ADD_ID entry. So the last element is removed whenever the list is
            // non-empty, and a new APP_ADD_ID entry goes back at the end.
            if (subscribeClassify != null) {
                subscribeClassify.unsubscribe();
            }
            subscribeClassify = model.getBound(feedId, deployType)
                    .filter(new Func1<List<JYBoundBean>, Boolean>() {
                        @Override
                        public Boolean call(List<JYBoundBean> jyBoundBeen) {
                            return jyBoundBeen != null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<JYBoundBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<JYBoundBean> jyBoundBeen) {
                            if (jyBoundBeen == null || jyBoundBeen.isEmpty()) {
                                return;
                            }
                            if ((showPluginData.size() - 1) >= 0) {
                                showPluginData.remove(showPluginData.size() - 1);
                            }
                            for (int i = 0; i < jyBoundBeen.size(); i++) {
                                LocalPluginOrAppBean bound = new LocalPluginOrAppBean();
                                String appIdStr = jyBoundBeen.get(i).getAppId();
                                String url = jyBoundBeen.get(i).getUrl();
                                String imgUrl = jyBoundBeen.get(i).getImg();
                                if (TextUtils.isEmpty(imgUrl)) {
                                    imgUrl = "";
                                }
                                if (TextUtils.isEmpty(url)) {
                                    url = "";
                                }
                                if (TextUtils.isEmpty(appIdStr)) {
                                    appIdStr = "0";
                                }
                                bound.setAppId(Integer.parseInt(appIdStr));
                                bound.setFeedId(feedId);
                                bound.setUri(url);
                                bound.setTitle(jyBoundBeen.get(i).getTitle());
                                bound.setImgUrl(imgUrl);
                                showPluginData.add(bound);
                            }
                            TNPGetListRegisterAppOutput addIcon = new TNPGetListRegisterAppOutput();
                            addIcon.setAppId(FrameConfig.APP_ADD_ID);
                            showPluginData.add(addIcon);
                            // Type 0 sends the merged staff list to the main grid with a fresh
                            // listener.
                            setAppPluginData(showPluginData, feedId, pluginType, 0, orgId);
                        }
                    });
            mSubscription.add(subscribeClassify);
        }
    }

    @Override
    public void getAppPluginData(String feedId, final String orgFeedId, final String srcType, final String pluginType) {
        if (!TextUtils.equals("6", pluginType)) {
            IAppProvider mProvider = PublicProviderUtils.getProvider(IAppProvider.class);
            if (mProvider != null) {
                Subscription subscribe = mProvider.getRegisteredAppList(feedId, orgFeedId, 0, null)
                        .filter(new Func1<List<TNPGetListRegisterAppOutput>, Boolean>() {
                            @Override
                            public Boolean call(List<TNPGetListRegisterAppOutput> list) {
                                // After clearData nulls mView, later emissions are dropped here
                                // before onNext can touch the view.
                                return mView != null;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<TNPGetListRegisterAppOutput>>() {
                            @Override
                            public void onCompleted() {
                                if (mView != null) {
                                    mView.setAnimationStatus();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the grid still shows what the list holds after
                                // setFilterData, plus an APP_ADD_ID entry for non-company lists.
                                setFilterData();
                                if (mPluginClickListener == null) {
                                    mPluginClickListener = new JYPluginClickListener((Activity) mView.getContext(), showPluginData, pluginType, "3", feedId, feedId, orgFeedId);
                                } else {
                                    mPluginClickListener.setPluginData(showPluginData, pluginType, "3", feedId, feedId);
                                }
                                if (!TextUtils.equals(srcType, "2") && !TextUtils.equals(pluginType, "3")) {
                                    TNPGetListRegisterAppOutput addIcon = new TNPGetListRegisterAppOutput();
                                    addIcon.setAppId(FrameConfig.APP_ADD_ID);
                                    showPluginData.add(addIcon);
                                }
                                mView.showAppPluginData(showPluginData, mPluginClickListener);
                                mView.setAnimationStatus();
                            }

                            @Override
                            public void onNext(List<TNPGetListRegisterAppOutput> result) {
                                setFilterData();
                                // The result is cached per feedId in CardInfoDBMgr, the store the
                                // offline branches of the update methods read from.
                                CardInfoDBMgr.getInstance().insertOrUpdate(feedId, null, result, null,
                                        null, null);
                                showPluginData.addAll(result);
                                if (!TextUtils.equals(srcType, "2") && !TextUtils.equals(pluginType, "3")) {
                                    TNPGetListRegisterAppOutput addIcon = new TNPGetListRegisterAppOutput();
                                    addIcon.setAppId(FrameConfig.APP_ADD_ID);
                                    showPluginData.add(addIcon);
                                }
                                if (mPluginClickListener == null) {
                                    mPluginClickListener = new JYPluginClickListener((Activity) mView.getContext(), showPluginData, pluginType, "3", feedId, feedId, orgFeedId);
                                } else {
                                    mPluginClickListener.setPluginData(showPluginData, pluginType, "3", feedId, feedId);
                                }
                                mView.showAppPluginData(showPluginData, mPluginClickListener);
                                // getBoundData runs only after the APP_ADD_ID entry is appended,
                                // because its non-company branch removes the last element before
                                // appending.
                                getBoundData(feedId, orgFeedId, srcType, pluginType, showPluginData);
                            }
                        });
                mSubscription.add(subscribe);
            }
        } else {
            TNPListStaffRegisterAppInput input = new TNPListStaffRegisterAppInput();
            input.setCompanyId(orgFeedId);
            input.setStaffFeedId(feedId);
            input.setPageNum("1");
            // Page "1" with size "9999" requests all staff-registered apps in a single page.
            input.setPageSize("9999");
            IAppProvider mProvider = PublicProviderUtils.getProvider(IAppProvider.class);
            if (mProvider != null) {
                Subscription subscribe = mProvider.getListCompanyStaffRegisteredApp(input)
                        .filter(new Func1<List<TNPGetListRegisterAppOutput>, Boolean>() {
                            @Override
                            public Boolean call(List<TNPGetListRegisterAppOutput> list) {
                                return mView != null;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<TNPGetListRegisterAppOutput>>() {
                            @Override
                            public void onCompleted() {
                                mView.setAnimationStatus();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mView != null) {
                                    mView.setAnimationStatus();
                                }
                            }

                            @Override
                            public void onNext(List<TNPGetListRegisterAppOutput> data) {
                                // FrameUtils.filterDataForPlugin splits the response into staff
                                // apps and org-for-staff apps. A null result ends the callback
                                // without touching either grid.
                                WorkBenchStaffAppBean bean = FrameUtils.filterDataForPlugin(data);
                                if(bean == null){
                                    return;
                                }
                                staffPlugin.clear();
                                // staffPlugin must be set before getAppRecommendList below,
                                // because its srcType "3" path rebuilds the main grid from the
                                // recommended apps plus this list.
                                staffPlugin = bean.getStaffAppPlugin();
                                //获取推荐应用插件
                                getAppRecommendList(feedId, orgFeedId, "3", "6", 0);

                                // The org grid is the local type "3" plugins followed by the
                                // org-for-staff apps, shown through type 3. The same split is
                                // cached for offline use.
                                List<Object> listLocalCard = JYLocalPluginUtils.getLocalPluginOrAppList(3, "3", null);
                                listLocalCard.addAll(bean.getOrgForStaffAppPlugin());
                                CardInfoDBMgr.getInstance().insertOrUpdate(feedId, null,
                                        bean.getOrgForStaffAppPlugin(), null, null,
                                        bean.getStaffAppPlugin());
                                setAppPluginData(listLocalCard, feedId, pluginType, 3, orgFeedId);
                            }
                        });
                mSubscription.add(subscribe);

            }
        }
    }

    //目的是使其默认显示默认插件
    @Override
    public void setFilterData() {
        for (int i = 0; i < showPluginData.size(); i++) {
            if (showPluginData.get(i) instanceof TNPGetListRegisterAppOutput) {
                TNPGetListRegisterAppOutput appOut = (TNPGetListRegisterAppOutput) showPluginData.get(i);
                if (FrameConfig.APP_ADD_ID == appOut.getAppId()) {
                    showPluginData.clear();
                    List<Object> listLocalCard = JYLocalPluginUtils.getLocalPluginOrAppList(3, "1", null);
                    showPluginData.addAll(listLocalCard);
                    return;
                }
            }
        }
    }

    @Override
    public void getAppRecommendList(String feedId, final String orgFeedId, final String srcType, final String pluginType, final int size) {
        IAppProvider recommendList = PublicProviderUtils.getProvider(IAppProvider.class);
        if (recommendList != null) {
            TNPGetListToonAppInput input = new TNPGetListToonAppInput();
            input.setFeedId(feedId);
            // mView.getContext() is called on the calling thread while the request is built,
            // before any scheduler switch.
            Subscription subscribe = recommendList.getListToonApp(mView.getContext(), input)
                    .filter(new Func1<TNPToonAppListOutput, Boolean>() {
                        @Override
                        public Boolean call(TNPToonAppListOutput list) {
                            return mView != null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPToonAppListOutput>() {
                        @Override
                        public void onCompleted() {
                            if (mView != null) {
                                mView.setAnimationStatus();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.setAnimationStatus();
                        }

                        @Override
                        public void onNext(TNPToonAppListOutput tnpToonAppListOutputs) {
                            List<TNPToonAppOutput> list = tnpToonAppListOutputs.getList();
                            CardInfoDBMgr.getInstance().insertOrUpdate(feedId, null, null,
                                    tnpToonAppListOutputs, null, null);
                            if (TextUtils.equals("3", srcType)) {
                                showPluginData.clear();
                                // The order is recommended apps first, then the staff apps, then
                                // the APP_ADD_ID entry that getBoundData will remove and re-add.
                                showPluginData.addAll(0, list);
                                showPluginData.addAll(staffPlugin);
                                TNPGetListRegisterAppOutput addIcon = new TNPGetListRegisterAppOutput();
                                addIcon.setAppId(FrameConfig.APP_ADD_ID);
                                showPluginData.add(addIcon);
                                setAppPluginData(showPluginData, feedId, pluginType, 0, orgFeedId);
                                getBoundData(feedId, orgFeedId, srcType, pluginType, showPluginData);
                            } else {
                                showPluginData.addAll(size, list);
                                if (mPluginClickListener == null) {
                                    mPluginClickListener = new JYPluginClickListener((Activity) mView.getContext(), showPluginData, pluginType, "3", feedId, feedId, orgFeedId);
                                } else {
                                    mPluginClickListener.setPluginData(showPluginData, pluginType, "3", feedId, feedId);
                                }
                                mView.showAppPluginData(showPluginData, mPluginClickListener);
                            }
                        }
                    });
            mSubscription.add(subscribe);


        }
    }

    /**
     * Builds a fresh click listener for the given list each time and leaves mPluginClickListener
     * alone. Type 3 goes to the org grid and every other value to the main grid. The animation
     * status is reset in both cases.
     */
    private void setAppPluginData(List<?> pluginAndAppList, String feedId, String pluginType, int type, String tardeId) {
        PluginClickListener mClickListener = new JYPluginClickListener((Activity) mView.getContext(), pluginAndAppList, pluginType, "3", feedId, feedId, tardeId);
        if (3 == type) {
            mView.showAppOrgPluginData(pluginAndAppList, mClickListener);
        } else {
            mView.showAppPluginData(pluginAndAppList, mClickListener);
        }
        mView.setAnimationStatus();
    }

    @Override
    public FrameAppPluginAdapter showAppPluginData(List<?> data) {
        // Wraps the data in an adapter using the view's context, with null and 3 as its remaining
        // arguments.
        return new FrameAppPluginAdapter(mView.getContext(), data, null, 3);
    }

    @Override
    public void refresh(WorkBenchIntentBean bean) {
        if (bean != null) {
            String visit_feed_id = bean.getVisitFeedId();
            String be_visit_feed_id = bean.getBeVisitFeedId();
            if (be_visit_feed_id != null) {
                boolean isMine = BasicProvider.getInstance().isMyCard(be_visit_feed_id);
                if (isMine) {
                    mView.updatePageData(be_visit_feed_id, mWorkBenchBean.getViewType(), new WorkbenchDismissCallBack() {
                        @Override
                        public void setDismissLoading() {
                            if (mView != null) {
                                mView.showHeadViewHide();
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * 工作台获取头部信息
     */
    private void getTNPFeed(final String feedId, final WorkbenchDismissCallBack isRef) {
        // Loads the card's feed for the header. onNext stores it, requests the org icon when the
        // feed has a tag, and shows the header with the small image only when a dismiss callback
        // was given. onError dismisses loading and falls back to FeedProvider's local feed, always
        // showing the small image. The callback is dismissed on completion and on error.
        IFeedProvider provider = PublicProviderUtils.getProvider(IFeedProvider.class);
        if (provider != null) {
            Subscription subscription = provider.obtainFeed(feedId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPFeed>() {
                        @Override
                        public void onCompleted() {
                            if (mView != null && isRef != null) {
                                isRef.setDismissLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (isRef != null) {
                                isRef.setDismissLoading();
                            }
                            if (mView != null) {
                                TNPFeed feed = FeedProvider.getInstance().getFeedById(feedId);
                                if (feed != null && mWorkBenchBean != null) {
                                    mWorkBenchBean.setmTNPFeed(feed);
                                    showBasicsInfo(true);
                                }
                            }
                        }

                        @Override
                        public void onNext(TNPFeed tnpFeed) {
                            if (mView != null && tnpFeed != null && mWorkBenchBean != null) {
                                mWorkBenchBean.setmTNPFeed(tnpFeed);
                                if (!TextUtils.isEmpty(tnpFeed.getTag())) {
                                    getCompanyICON(tnpFeed.getTag());
                                }
                                if (isRef == null) {
                                    showBasicsInfo(false);
                                } else {
                                    showBasicsInfo(true);
                                }
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    /**
     * 个人名片更新头部信息
     *
     * @param feedId
     */
    private void getListCardInfo(final String feedId, final WorkbenchDismissCallBack back) {
        // Loads the personal card header. The first list element becomes the card result, which
        // online rendering in showCardInfo reads. On error it falls back to FeedProvider's local
        // feed. In both paths the small image is drawn only when a dismiss callback was supplied.
        ICardProvider provider = PublicProviderUtils.getProvider(ICardProvider.class);
        if (provider != null) {
            Subscription subscription = provider.getListCard(feedId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<TNPGetListCardResult>>() {
                        @Override
                        public void onCompleted() {
                            if (back != null) {
                                back.setDismissLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (back != null) {
                                back.setDismissLoading();
                            }
                            if (mView != null) {
                                TNPFeed feed = FeedProvider.getInstance().getFeedById(feedId);
                                if (feed != null && mWorkBenchBean != null) {
                                    mWorkBenchBean.setmTNPFeed(feed);
                                    if (back == null) {
                                        showBasicsInfo(false);
                                    } else {
                                        showBasicsInfo(true);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNext(List<TNPGetListCardResult> tnpGetListCardResults) {
                            if (mView != null && tnpGetListCardResults != null && mWorkBenchBean != null) {
                                mWorkBenchBean.setmCardResult(tnpGetListCardResults.get(0));
                                if (back == null) {
                                    showBasicsInfo(false);
                                } else {
                                    showBasicsInfo(true);
                                }
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }


    /**
     * 组织 获取组织信息
     */
    @Override
    public void getOrgInfo(final String feedId, final int size) {
        // Fetches the org card to get its background and comId. The comId is needed by both app
        // requests, so they start only from onNext. Both use srcType "2" and pluginType "3", so no
        // APP_ADD_ID entry is added, and recommended apps go in after the size local plugins.
        IComProvider companyProvider = PublicProviderUtils.getProvider(IComProvider.class);
        if (companyProvider != null) {
            TNPFeedIdStrInputForm input = new TNPFeedIdStrInputForm();
            input.setFeedIdStr(feedId);
            IComProvider comProvider = PublicProviderUtils.getProvider(IComProvider.class);
            if (comProvider != null) {
                Subscription subscription = comProvider.getListOrgCard(input)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<OrgCardEntity>() {
                            @Override
                            public void onCompleted() {
                                if (mView != null) {
                                    mView.setAnimationStatus();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mView != null) {
                                    mView.setAnimationStatus();
                                    // A failed org card load shows the net_error toast and starts
                                    // no app requests, so the grid keeps only the local plugins.
                                    ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(com.syvero.toon.R.string.net_error));
                                }
                            }

                            @Override
                            public void onNext(OrgCardEntity orgCardEntity) {
                                if (mView != null && orgCardEntity != null && mWorkBenchBean != null) {
                                    mView.showBackground(orgCardEntity.getBackgroundId());
                                    getAppRecommendList(feedId, orgCardEntity.getComId() + "", "2", "3", size);
                                    getAppPluginData(feedId, orgCardEntity.getComId() + "", "2", "3");
                                }
                            }
                        });
                mSubscription.add(subscription);
            }
        }
    }

    @Override
    void getCompanyICON(String orgTag) {
        IComProvider comProvider = PublicProviderUtils.getProvider(IComProvider.class);
        if (comProvider != null) {
            OrgTagInput oti = new OrgTagInput();
            oti.setOrgTag(orgTag);
            Subscription subscription = comProvider.getIconUrlByOrgTag(oti)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<OrgTagIconEntity>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(OrgTagIconEntity orgTagIconEntity) {
                            if (orgTagIconEntity != null && mView != null) {
                                if (!TextUtils.isEmpty(orgTagIconEntity.getIconUrl()))
                                    mView.showCompanyICON(orgTagIconEntity.getIconUrl());
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    /**
     * 员工 获取员工信息
     */
    @Override
    public void getOrgStaffData(final String feedId, final int size) {
        IComProvider companyProvider = PublicProviderUtils.getProvider(IComProvider.class);
        if (companyProvider != null) {
            TNPFeedIdStrInputForm input = new TNPFeedIdStrInputForm();
            input.setFeedIdStr(feedId);
            IComProvider comProvider = PublicProviderUtils.getProvider(IComProvider.class);
            if (comProvider != null) {
                Subscription subscription = comProvider.getListStaffCard(input)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<StaffCardEntity>() {
                            @Override
                            public void onCompleted() {
                                if (mView != null) {
                                    mView.setAnimationStatus();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mWorkBenchBean != null) {
                                    TNPFeed tnpCardFeed = FeedProvider.getInstance().getFeedById(feedId);
                                    if (tnpCardFeed != null) {
                                        mWorkBenchBean.setmTNPFeed(tnpCardFeed);
                                    }
                                    showBasicsInfo(false);
                                }
                            }

                            @Override
                            public void onNext(StaffCardEntity data) {
                                if (data != null && mWorkBenchBean != null && mView != null) {
                                    mWorkBenchBean.setTNPStaff(data);
                                    mView.showBackground(data.getBackgroundId());
                                    getAppPluginData(feedId, data.getComId() + "", "3", "6");
                                }
                            }
                        });
                mSubscription.add(subscription);
            }
        }
    }

    /**
     * Dispatches header rendering on the stored viewType; values other than 1, 3, 4 and 5 draw
     * nothing. Company and staff cards first set the static IS_REFRESH_CHOICE_DATA flag, which is
     * shared beyond this instance. The bean must be non-null here, and every caller checks it
     * first.
     */
    private void showBasicsInfo(boolean upData) {
        switch (mWorkBenchBean.getViewType()) {
            case 1:
                showCardInfo(upData);
                break;
            case 3:
                WorkBenchSettingConfig.IS_REFRESH_CHOICE_DATA = true;
                showCompanyInfo(upData);
                break;
            case 4:
                showCardInfo(upData);
                break;
            case 5://员工
                WorkBenchSettingConfig.IS_REFRESH_CHOICE_DATA = true;
                showStaffInfo(upData);
                break;
        }
    }

    @Override
    public void showCardInfo(boolean upData) {
        if (mView != null && mWorkBenchBean != null) {
            if (NetWorkUtils.isNetworkAvailable(mView.getContext())) {
                if (mWorkBenchBean.getmCardResult() != null) {
                    mView.showAvatar(mWorkBenchBean.getmCardResult().getFeedId(), mWorkBenchBean.getmCardResult().getAvatarId());
                    mView.showTitle(mWorkBenchBean.getmCardResult().getTitle());
                    mView.showSubtitle(mWorkBenchBean.getmCardResult().getSubtitle());
                    mView.showBackground(mWorkBenchBean.getmCardResult().getBackgroundId());
                    if (upData) {
                        mView.showSmallImageView(mWorkBenchBean.getmCardResult().getFeedId(),mWorkBenchBean.getmCardResult().getAvatarId());
                    }
                }
            } else {
                if (mWorkBenchBean.getmTNPFeed() != null) {
                    mView.showAvatar(mWorkBenchBean.getmTNPFeed().getFeedId(), mWorkBenchBean.getmTNPFeed().getAvatarId());
                    mView.showTitle(mWorkBenchBean.getmTNPFeed().getTitle());
                    mView.showSubtitle(mWorkBenchBean.getmTNPFeed().getSubtitle());
                    if (upData) {
                        mView.showSmallImageView(mWorkBenchBean.getmTNPFeed().getFeedId(), mWorkBenchBean.getmTNPFeed().getAvatarId());
                    }
                }
            }
        }
    }

    @Override
    public void showStaffInfo(boolean upData) {
        if (mView != null && mWorkBenchBean != null && mWorkBenchBean.getmTNPFeed() != null) {
            if (upData) {
                mView.showSmallImageView(mWorkBenchBean.getmTNPFeed().getFeedId(), mWorkBenchBean.getmTNPFeed().getAvatarId());
            }
            mView.showAvatar(mWorkBenchBean.getmTNPFeed().getFeedId(), mWorkBenchBean.getmTNPFeed().getAvatarId());
            mView.showTitle(mWorkBenchBean.getmTNPFeed().getTitle());
            mView.showSubtitle(mWorkBenchBean.getmTNPFeed().getSubtitle());
        }
    }

    @Override
    public void showCompanyInfo(boolean upData) {
        if (mView != null && mWorkBenchBean != null && mWorkBenchBean.getTNPOrg() != null) {

        } else {
            if (mView != null && mWorkBenchBean != null && mWorkBenchBean.getmTNPFeed() != null) {
                if (upData) {
                    mView.showSmallImageView(mWorkBenchBean.getmTNPFeed().getFeedId(), mWorkBenchBean.getmTNPFeed().getAvatarId());
                }
                mView.showAvatar(mWorkBenchBean.getmTNPFeed().getFeedId(), mWorkBenchBean.getmTNPFeed().getAvatarId());
                mView.showTitle(mWorkBenchBean.getmTNPFeed().getTitle());
                mView.showSubtitle(mWorkBenchBean.getmTNPFeed().getSubtitle());
            }
        }
    }

    @Override
    public void clearData() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
        mWorkBenchBean = null;
        mPluginClickListener = null;
        staffPlugin = null;
        showPluginData = null;
    }

    @Override
    public void onDestroyPresenter() {

    }
}
