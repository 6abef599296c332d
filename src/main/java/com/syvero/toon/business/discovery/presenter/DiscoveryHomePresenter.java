/*
 * Drives the discovery home screen: init fetches the page from the model on an io thread, stores
 * its sections in DiscoveryHomeCacheDBMgr under their codes and pushes them to the view on the
 * main thread. Without a network, or when the request fails, it rebuilds what it can from that
 * cache instead. The recommended-group section is then enriched by two chained IGroupProvider
 * calls, group details followed by member counts, merged by feed id into the shared mGroupListBean
 * list. Click handlers log an operation and open apps or activities with the coordinates kept in
 * mLatitude, mLongitude and mAdCode. Every Rx subscription goes into one CompositeSubscription so
 * that onDestroyPresenter can cancel them together.
 */
package com.syvero.toon.business.discovery.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.basicmodule.group.contract.IGroupProvider;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeBean;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeConfigsBean;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeInput;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.business.discovery.bean.DiscoveryMasterBean;
import com.syvero.toon.business.discovery.bean.DiscoveryMenuLayoutBean;
import com.syvero.toon.business.discovery.bean.DiscoveryRecommendedGroupBean;
import com.syvero.toon.business.discovery.bean.DiscoveryResultBean;
import com.syvero.toon.business.discovery.contract.DiscoveryHomeContract;
import com.syvero.toon.business.discovery.model.DiscoveryHomeCacheDBMgr;
import com.syvero.toon.business.discovery.model.DiscoveryHomeModel;
import com.syvero.toon.business.discovery.util.DiscoveryFeedItemClickListener;
import com.syvero.toon.business.discovery.util.DiscoverySimpleHandler;
import com.syvero.toon.business.discovery.util.MenuItemClickOpenActivityUtil;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.group.TNPGetGroupInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPGroupOutputForm;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.location.ToonLocationUtil;
import com.syvero.toon.common.utils.location.beans.GpsBean;
import com.syvero.toon.common.utils.location.interfaces.LocationChangeListener;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.syvero.toon.core.utils.NetWorkUtils;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;
import com.syvero.toon.log.TNLLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 发现首页Presenter
 */
public class DiscoveryHomePresenter implements IBasePresenter, DiscoverySimpleHandler.ISimpleHandler, DiscoveryHomeContract.Presenter {
    // 标记：是否正在获取列表框类型数据
    private boolean mIsObtainLayoutConfigRunning;

    // 标记：是否正在获取“热门活动”列表数据
    private boolean mIsObtainHotListDataRunning;

    /* Handler消息类型 */
    // 定位成功消息
    private static final int MESSAGE_LOCATION_SUCCESS = 2;

    // 当前纬度
    private double mLatitude = 0;
    // 当前经度
    private double mLongitude = 0;
    // 区域编码
    private String mAdCode = "";

    /**
     * Created with this presenter, so messages sent through it come back in handleMessage, the
     * ISimpleHandler callback.
     */
    private DiscoverySimpleHandler<DiscoveryHomePresenter> mHandler = new DiscoverySimpleHandler<>(this);
    /**
     * Source of the page request in init; set to null by onDestroyPresenter.
     */
    private DiscoveryHomeContract.Model mDiscoveryModel;
    /**
     * Every callback tests this for null (directly or through isRecycle) because
     * onDestroyPresenter clears it while requests may still be pending.
     */
    private DiscoveryHomeContract.View mDiscoveryView;
    /**
     * Holds the last page result; the view updates read banners, hot items, columns and config
     * lists from it after setData.
     */
    private DiscoveryHomeBean mDiscoveryHomeBean;

    private ToonLocationUtil mToonLocationUtil;

    /**
     * Built with two null arguments; listViewItemClick passes it the view's context as an
     * Activity.
     */
    private DiscoveryFeedItemClickListener mFeedItemClickListener = new DiscoveryFeedItemClickListener(null, null);

    /**
     * Shared list of recommended groups: onNext refills it, and setGroupListAllData later writes
     * names and counts into these same objects before handing the list to the view.
     */
    private List<DiscoveryRecommendedGroupBean> mGroupListBean = new ArrayList<>();
    /**
     * Collects every Rx subscription so that onDestroyPresenter can cancel all pending requests
     * with one unsubscribe call.
     */
    private CompositeSubscription mSubscription;

    /**
     * The view has to be assigned before registReceiver runs, because registration goes through
     * mDiscoveryView.getCurrentActivity().
     */
    public DiscoveryHomePresenter(DiscoveryHomeContract.View view) {
        this.mDiscoveryView = view;
        this.mDiscoveryModel = new DiscoveryHomeModel();
        this.mSubscription = new CompositeSubscription();
        mDiscoveryHomeBean = new DiscoveryHomeBean();
        // Created here and cleared in onDestroyPresenter; dynamicMenuClick uses it, so a menu
        // click after teardown has no helper to use.
        menuItemClickOpenActivityUtil = new MenuItemClickOpenActivityUtil();
        registReceiver();
    }

    private BroadcastReceiver mConnectedReceiver;

    /**
     * Registers a receiver on the view's activity for connectivity changes; onDestroyPresenter
     * unregisters it while the view is still set.
     */
    private void registReceiver() {
        mConnectedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getActiveNetworkInfo returns null when no network is active, hence the null
                    // test before isConnected.
                    NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();
                    if (netWorkInfo != null && netWorkInfo.isConnected()) {
                        // 网络已连接，当前无需处理
                    }
                }
            }
        };
        // The receiver is tied to the activity, so the same activity has to unregister it in
        // onDestroyPresenter.
        mDiscoveryView.getCurrentActivity().registerReceiver(mConnectedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    /**
     * Feed ids of the last group request, in request order; getGroupListData clears and refills it
     * on each call and later passes it to getGroupListNumData.
     */
    private List<String> groupNum;
    private MenuItemClickOpenActivityUtil menuItemClickOpenActivityUtil;


    /**
     * Returns false without touching the view when no "fxmk" entry is cached; otherwise it shows
     * cached groups and returns true, so callers show the offline state only when nothing was
     * cached.
     */
    private boolean loadFromLoaclIfExist() {
        if (!isLocalDataExist()) {
            return false;
        }
        // A fresh, empty DiscoveryResultBean is set, so the banner, hot, column and list updates
        // below come from an empty result; only the group section is filled from the cache.
        DiscoveryResultBean data = new DiscoveryResultBean();
        mDiscoveryHomeBean.setData(data);
        // The JSON is parsed back with a TypeToken, because Gson needs the full generic type to
        // build a List of beans.
        String groupData = DiscoveryHomeCacheDBMgr.getInstance().getData("fxqz");
        Type groupListType = new TypeToken<List<DiscoveryRecommendedGroupBean>>() {
        }.getType();
        List<DiscoveryRecommendedGroupBean> bean = NBSGsonInstrumentation.fromJson(new Gson(), groupData, groupListType);

        String configData = DiscoveryHomeCacheDBMgr.getInstance().getData("fxmk");
        Type dataListType = new TypeToken<List<DiscoveryHomeConfigsBean>>() {
        }.getType();
        List<DiscoveryHomeConfigsBean> cBean = NBSGsonInstrumentation.fromJson(new Gson(), configData, dataListType);
        // No null check is needed here: isLocalDataExist has already confirmed that "fxmk" is
        // stored, and setDiscoveryHomeCache never stores a section that serialized to "null".
        for (DiscoveryHomeConfigsBean b : cBean) {
            // Each config whose code is "fxqz" triggers a group view update, titled with that
            // config's name.
            if (TextUtils.equals("fxqz", b.getCode())) {
                mDiscoveryView.updateGroupView(bean, b.getName());
            }
        }
        mDiscoveryView.updateBannerView(mDiscoveryHomeBean.getBannerBeans());
        mDiscoveryView.updateHotView(mDiscoveryHomeBean.getHotBeans());
        mDiscoveryView.updateAppMenuView(mDiscoveryHomeBean.getColumnBeans());
        // updateListView and setDiscoveryHomeModel run only when config beans are present.
        if (mDiscoveryHomeBean.getConfigBeans() != null) {
            mDiscoveryView.updateListView(mDiscoveryHomeBean.getConfigBeans(),
                    mDiscoveryHomeBean.getActivityBeans(),
                    mDiscoveryHomeBean.getServiceBeans(),
                    mDiscoveryHomeBean.getTeacherBeans(),
                    mDiscoveryHomeBean.getMasterBean(),
                    mDiscoveryHomeBean.getAboutFastBeans()
                    );
            mDiscoveryView.setDiscoveryHomeModel(mDiscoveryHomeBean.getConfigBeans());
        }
        return true;
    }

    /**
     * True once onDestroyPresenter has cleared the view; callbacks use it to drop late results.
     */
    private boolean isRecycle() {
        return mDiscoveryView == null;
    }

    @Override
    public void init() {
        // Offline path: the cache is tried, and setNetWorkState(false) is called only when the
        // cache has nothing.
        if (!NetWorkUtils.isNetworkAvailable(mDiscoveryView.getCurrentActivity())) {
            if (mDiscoveryView != null && mDiscoveryView.getContext() != null) {
                if (mDiscoveryHomeBean != null) {
                    if (!loadFromLoaclIfExist()) {
                        mDiscoveryView.setNetWorkState(false);
                    }
                }
            }
            return;
        }
        // A running layout request, a detached view or a missing context makes this call do
        // nothing.
        if (!mIsObtainLayoutConfigRunning && mDiscoveryView != null
                && mDiscoveryView.getContext() != null) {
            if (mDiscoveryHomeBean != null) {

                DiscoveryHomeInput input = new DiscoveryHomeInput();
                // The value read from the cache is then replaced with "-1", so the request carries
                // "-1" and the "0" branch is not reached.
                String updateTime = DiscoveryHomeCacheDBMgr.getInstance().getUpdateTime();
                updateTime = "-1";
                if (TextUtils.isEmpty(updateTime)) {
                    input.setUpdateTime("0");
                } else {
                    input.setUpdateTime(updateTime);
                }
                // The network call runs on Schedulers.io() and its results arrive on the Android
                // main thread, where the view may be touched.
                Subscription subscription = mDiscoveryModel.getFindPage(input)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DiscoveryResultBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            // On failure the cached sections are tried next; the offline state is
                            // shown only when no cache exists.
                            @Override
                            public void onError(Throwable e) {
                                Log.e("error", e.toString());
                                if (!loadFromLoaclIfExist()) {
                                    mDiscoveryView.setNetWorkState(false);
                                }
                            }

                            // Reports the network as up, clears the running flag, stores the
                            // response, then rebuilds the group list and all other view sections.
                            @Override
                            public void onNext(DiscoveryResultBean data) {
                                if (mDiscoveryView == null) {
                                    return;
                                }
                                mDiscoveryView.setNetWorkState(true);
                                mIsObtainLayoutConfigRunning = false;
                                // 取数后对UI的操作处理
                                if (isRecycle() || (data == null)
                                        || mDiscoveryView == null
                                        || mDiscoveryView.getContext() == null) {
                                    return;
                                }
                                // The response is cached before it is shown, so a later offline
                                // start or failed request can rebuild the group section from it.
                                setDiscoveryHomeCache(data);
                                mDiscoveryHomeBean.setData(data);
                                // The list is cleared first so that groups from an earlier
                                // response never mix with this one.
                                mGroupListBean.clear();
                                if (data.getFxqz() != null) {
                                    mGroupListBean.addAll(data.getFxqz());
                                    // Only the first config with code "fxqz" starts the group
                                    // request, because of the break; the name of that config
                                    // becomes the view's title.
                                    for (DiscoveryHomeConfigsBean bean : mDiscoveryHomeBean.getConfigBeans()) {
                                        if (TextUtils.equals("fxqz", bean.getCode())) {
                                            getGroupListData(data.getFxqz(), bean.getName());
                                            break;
                                        }
                                    }
                                } else {
                                    // The response had no group section, so the last cached groups
                                    // and configs are used; both lists are checked for null or
                                    // empty because the cache may lack them.
                                    String groupData = DiscoveryHomeCacheDBMgr.getInstance().getData("fxqz");
                                    Type groupListType = new TypeToken<List<DiscoveryRecommendedGroupBean>>() {
                                    }.getType();
                                    List<DiscoveryRecommendedGroupBean> bean = NBSGsonInstrumentation.fromJson(new Gson(), groupData, groupListType);
                                    if (bean != null && bean.size() > 0) {
                                        mGroupListBean.addAll(bean);
                                    }
                                    String configData = DiscoveryHomeCacheDBMgr.getInstance().getData("fxmk");
                                    Type dataListType = new TypeToken<List<DiscoveryHomeConfigsBean>>() {
                                    }.getType();
                                    List<DiscoveryHomeConfigsBean> cBean = NBSGsonInstrumentation.fromJson(new Gson(), configData, dataListType);
                                    if (cBean != null && cBean.size() > 0) {
                                        for (DiscoveryHomeConfigsBean b : cBean) {
                                            // This loop has no break, so each config with code
                                            // "fxqz" starts its own group request.
                                            if (TextUtils.equals("fxqz", b.getCode())) {
                                                getGroupListData(mGroupListBean, b.getName());
                                            }
                                        }
                                    }
                                }

                                mDiscoveryView.updateBannerView(mDiscoveryHomeBean.getBannerBeans());
                                mDiscoveryView.updateHotView(mDiscoveryHomeBean.getHotBeans());
                                mDiscoveryView.updateAppMenuView(mDiscoveryHomeBean.getColumnBeans());
                                if (mDiscoveryHomeBean.getConfigBeans() != null) {
                                    mDiscoveryView.updateListView(mDiscoveryHomeBean.getConfigBeans(),
                                            mDiscoveryHomeBean.getActivityBeans(),
                                            mDiscoveryHomeBean.getServiceBeans(),
                                            mDiscoveryHomeBean.getTeacherBeans(),
                                            mDiscoveryHomeBean.getMasterBean(),
                                            mDiscoveryHomeBean.getAboutFastBeans());
                                    mDiscoveryView.setDiscoveryHomeModel(mDiscoveryHomeBean.getConfigBeans());
                                }
                            }
                        });
                // The subscription is tracked so that onDestroyPresenter can cancel the request.
                mSubscription.add(subscription);
            }
        }
    }


    /**
     * Cached data counts as present when the "fxmk" (config) entry is non-empty; the other
     * sections are not checked.
     */
    public boolean isLocalDataExist() {
        String configData = DiscoveryHomeCacheDBMgr.getInstance().getData("fxmk");
        return !TextUtils.isEmpty(configData);
    }

    /**
     * Each section the response has is stored as JSON under its own code, together with the
     * response's update time; a section it lacks keeps what was stored for it. loadFromLoaclIfExist
     * and onNext read "fxqz" and "fxmk" back with these keys.
     */
    private void setDiscoveryHomeCache(DiscoveryResultBean data) {
        // Gson turns a null section into the string "null"; removing those values keeps
        // addOrUpdateData from writing them.
        Map<String, String> map = new HashMap();
        map.put("fxfw", NBSGsonInstrumentation.toJson(new Gson(), data.getFxfw()));
        map.put("fxdr", NBSGsonInstrumentation.toJson(new Gson(), data.getFxdr()));
        map.put("fxhd", NBSGsonInstrumentation.toJson(new Gson(), data.getFxhd()));
        map.put("fxlm", NBSGsonInstrumentation.toJson(new Gson(), data.getFxlm()));
        map.put("fxgg", NBSGsonInstrumentation.toJson(new Gson(), data.getFxgg()));
        map.put("fxms", NBSGsonInstrumentation.toJson(new Gson(), data.getFxms()));
        map.put("fxmk", NBSGsonInstrumentation.toJson(new Gson(), data.getFxmk()));
        map.put("fxqz", NBSGsonInstrumentation.toJson(new Gson(), data.getFxqz()));
        map.put("fxky", NBSGsonInstrumentation.toJson(new Gson(), data.getFxky()));
        map.put("fxtj", NBSGsonInstrumentation.toJson(new Gson(), data.getFxtj()));
        map.values().removeAll(Collections.singleton("null"));
        DiscoveryHomeCacheDBMgr.getInstance().addOrUpdateData(map, data.getUpdateTime());
    }

    /**
     * 更新找大师头像
     *
     * @param masterBeans
     */
    @Deprecated
    private void getMastersFeedInfos(List<DiscoveryMasterBean> masterBeans) {
        // Requests the feeds for the given masters' feed ids in list order; null or empty input
        // makes no request.
        if (masterBeans != null && !masterBeans.isEmpty()) {
            List<String> feedIds = new ArrayList<>();
            for (int i = 0, len = masterBeans.size(); i < len; i++) {
                feedIds.add(masterBeans.get(i).getFeedId());
            }
            IFeedProvider provider = PublicProviderUtils.getProvider(IFeedProvider.class);
            if (provider != null) {
                Subscription subscription = provider.obtainFeedList(feedIds)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<TNPFeed>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the view still gets a call, with null, so it can
                                // handle the missing sex information.
                                mDiscoveryView.updateMasterSexInfos(null);
                            }

                            @Override
                            public void onNext(List<TNPFeed> tnpFeeds) {
                                mDiscoveryView.updateMasterSexInfos(tnpFeeds);
                            }
                        });
                mSubscription.add(subscription);
            }
        }
    }


    /**
     * Step one of group enrichment: asks the group provider for details of each recommended feed
     * id, then passes the ids and the returned forms to getGroupListNumData.
     */
    private void getGroupListData(List<DiscoveryRecommendedGroupBean> data, String title) {
        List<TNPGetGroupInput> feedList = new ArrayList<>();
        // groupNum is reused across calls; it is cleared rather than replaced, so a second call
        // changes the list that an earlier pending request will read.
        if (groupNum == null) {
            groupNum = new ArrayList<>();
        } else {
            groupNum.clear();
        }
        TNPGetGroupInput input;
        // feedList and groupNum get the same ids in the same order; duplicated feed ids are sent
        // twice.
        for (DiscoveryRecommendedGroupBean bean : data) {
            input = new TNPGetGroupInput();
            input.setFeedId(bean.getFeedId());
            feedList.add(input);
            groupNum.add(bean.getFeedId());
        }
        TNPGetListGroupInputForm inputForm = new TNPGetListGroupInputForm();
        inputForm.setFeedList(feedList);
        IGroupProvider groupProvider = PublicProviderUtils.getProvider(IGroupProvider.class);
        // With no group provider registered, no request is made and the group view is not updated.
        if (groupProvider != null) {
            Subscription subscription = groupProvider.getListGroup(inputForm)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPGroupOutput>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Errors are swallowed here, so the group view keeps whatever it last
                        // showed.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(TNPGroupOutput tnpGroupOutput) {
                            getGroupListNumData(groupNum, tnpGroupOutput.getList(), title);
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    /**
     * Step two: fetches member counts for the ids, then indexes the detail forms by feed id and
     * merges both into mGroupListBean.
     */
    private void getGroupListNumData(List<String> feedList, final List<TNPGroupOutputForm> nameResult, final String title) {
        TNPGetGroupMemberCountInput inputForm = new TNPGetGroupMemberCountInput();
        inputForm.setList(feedList);
        IGroupProvider groupProvider = PublicProviderUtils.getProvider(IGroupProvider.class);
        if (groupProvider != null) {
            Subscription subscription = groupProvider.getGroupMemberCount(inputForm)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPGetGroupMemberCountOutput>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(TNPGetGroupMemberCountOutput tnpGroupOutput) {
                            // Keyed by feed id; if two forms share an id, the later one wins.
                            Map<String, TNPGroupOutputForm> map2 = new HashMap<>();
                            for (TNPGroupOutputForm bean : nameResult) {
                                map2.put(bean.getFeedId(), bean);
                            }
                            setGroupListAllData(map2, tnpGroupOutput, title);
                        }
                    });
            mSubscription.add(subscription);
        }

    }

    /**
     * Writes member counts and names from a plain id-to-name map into mGroupListBean, then updates
     * the view; setGroupListAllData does the same from full detail forms.
     */
    private void setGroupListData(Map<String, String> names, TNPGetGroupMemberCountOutput tnpGroupOutput, String title) {
        int groupCnt;
        String groupName;
        for (DiscoveryRecommendedGroupBean bean : mGroupListBean) {
            // The count is unboxed for every bean, with no check that the id is in the counts map.
            groupCnt = (int) tnpGroupOutput.getUserListCounts().get(bean.getFeedId());
            groupName = names.get(bean.getFeedId());
            bean.setGroupNum(groupCnt);
            bean.setGroupName(groupName);
        }
        Map<String, String> map = new HashMap();
        map.put("fxqz", NBSGsonInstrumentation.toJson(new Gson(), mGroupListBean));
        mDiscoveryView.updateGroupView(mGroupListBean, title);
    }

    /**
     * A feed id in mGroupListBean that is missing from the member-count map or from datas (a group
     * gone since) keeps what the page gave it. The merged fields overwrite the beans in place, and
     * the same list object is then handed to the view.
     */
    private void setGroupListAllData(Map<String, TNPGroupOutputForm> datas, TNPGetGroupMemberCountOutput tnpGroupOutput, String title) {
        int groupCnt;
        String groupName;
        // Only beans found in both the detail map and the counts map are changed; e.g. with ids
        // [a, b] where b has no count, only a gets a new name and count.
        for (DiscoveryRecommendedGroupBean bean : mGroupListBean) {
            if (!datas.containsKey(bean.getFeedId()) || !tnpGroupOutput.getUserListCounts().containsKey(bean.getFeedId())) {
                continue;
            }
            // The count map value is cast to int; the containsKey test above ensures the id is
            // present.
            groupCnt = (int) tnpGroupOutput.getUserListCounts().get(bean.getFeedId());
            TNPGroupOutputForm sourceBean = datas.get(bean.getFeedId());
            groupName = sourceBean.getName();
            bean.setGroupNum(groupCnt);
            bean.setGroupName(groupName);
            bean.setBroadcastCategory(sourceBean.getBroadcastCategory());
            bean.setCardFeedId(sourceBean.getCardFeedId());
            bean.setEnrollType(sourceBean.getEnrollType());
            bean.setUserId(sourceBean.getUserId());
        }
        Map<String, String> map = new HashMap();
        map.put("fxqz", NBSGsonInstrumentation.toJson(new Gson(), mGroupListBean));
        mDiscoveryView.updateGroupView(mGroupListBean, title);
    }

    /**
     * 自定义Handler响应方法
     */
    @Override
    public void handleMessage(int what, Object obj) {
        // Only MESSAGE_LOCATION_SUCCESS is handled; other message codes are ignored.
        switch (what) {
            case MESSAGE_LOCATION_SUCCESS:
                // The flag is set only while the view is still attached, i.e. before
                // onDestroyPresenter.
                if (!isRecycle()) {
                    mIsObtainHotListDataRunning = true;
                }
                break;
        }
    }

    @Override
    public void listViewItemClick(DiscoveryListBean data) {
        // The view's context is cast to Activity, so the view must be hosted by an activity.
        mFeedItemClickListener.itemClick((Activity) mDiscoveryView.getContext(), data);
    }

    @Override
    public void moreViewClick(View v) {
        // The tag set on the clicked view picks the target; a null tag or a tag of another type
        // does nothing.
        Object category = v.getTag();
        if (category != null) {
            IAppProvider appProvider = (IAppProvider) PublicProviderUtils.getProvider(IAppProvider.class);
            // With no app provider registered, neither the page nor the log entry happens.
            if (appProvider != null) {
                OpenAppInfo info = new OpenAppInfo();
                if (category instanceof DiscoveryHomeConfigsBean) {
                    DiscoveryHomeConfigsBean bean = (DiscoveryHomeConfigsBean) category;
                    // Passes a null feed id, so jumpHtml falls back to the user's first card of
                    // type "0".
                    jumpHtml(bean.getRedirectTarget(), bean.getAppId(), null);
                    String functionId = "";
                    // Known codes map to a function id for logging; any other code logs with an
                    // empty function id.
                    switch (bean.getCode()) {
                        case "fxfw"://服务更多
                            functionId = "YFX0053";
                            break;
                        case "fxhd"://活动更多
                            functionId = "YFX0054";
                            break;
                        case "fxky"://得知快讯更多
                            functionId = "YFX0055";
                            break;
                    }
                    TNLLogger.OptInfoSubmit(mDiscoveryView.getContext(), "-1", "1", functionId, "7", null, "4");
                }
            }
        }
    }

    /**
     * Builds an OpenAppInfo for the URL and app id; an empty feedId is replaced by the first card
     * of type "0" when one exists, otherwise the feed id stays unset.
     */
    private void jumpHtml(String redirectTarget, String appId, String feedId) {
        OpenAppInfo info = new OpenAppInfo();
        info.url = redirectTarget;
        info.appId = appId;
        if (TextUtils.isEmpty(feedId)) {
            List<TNPFeed> myCards = FeedCardProvider.getInstance().getMyCardsByType("0");
            if (myCards != null && myCards.size() > 0) {
                if (myCards.get(0) != null) {
                    info.feedId = myCards.get(0).getFeedId();
                }
            }
        } else {
            info.feedId = feedId;
        }
        // visitType is set to 1 for every open.
        info.visitType = 1;
        IAppProvider appProvider = (IAppProvider) PublicProviderUtils.getProvider(IAppProvider.class);
        // No provider means no app is opened and no error is reported.
        if (appProvider != null)
            appProvider.openAppDisplay((Activity) mDiscoveryView.getContext(), info);
    }

    // 定位
    private void startLocation() {
        // The flag makes repeat calls no-ops once a location request has started; handleMessage
        // sets it again after a fix.
        if (!mIsObtainHotListDataRunning) {
            mIsObtainHotListDataRunning = true;
            // Uses the application context so the location helper does not keep the activity
            // alive; 500 is passed as the third argument.
            mToonLocationUtil = new ToonLocationUtil(mDiscoveryView.getContext().getApplicationContext(), new LocationChangeListener() {
                @Override
                public void mapLocation(GpsBean bean, int locationCounts) {
                    // Results that arrive after onDestroyPresenter are ignored.
                    if (!isRecycle()) {
                        if (bean != null) {
                            mLatitude = bean.getLatitude();
                            mLongitude = bean.getLongitude();
                            mAdCode = bean.getAdCode();
                        } else {
                            // No fix: fixed coordinates are converted with gcjToGps84 and used
                            // together with a fixed area code.
                            GpsBean gps84 = ToonLocationUtil.gcjToGps84(39.996598, 116.457803);
                            mLatitude = gps84.getLatitude();
                            mLongitude = gps84.getLongitude();
                            mAdCode = "110000";
                        }
                        // Location stops after the first result, so each startLocation call
                        // produces one update.
                        if (mToonLocationUtil != null)
                            mToonLocationUtil.stopLocation();
                        mHandler.sendEmptyMessage(MESSAGE_LOCATION_SUCCESS);
                    }
                }
            }, 500);
        }
    }

    /**
     * Any coordinate at or below zero counts as missing and is replaced, first from
     * MainFunctionActivity.latLong and then by fixed values.
     */
    private void repairLocation() {
        if (mLatitude <= 0 || mLongitude <= 0) {
            // latLong must split on "," into exactly two parts; e.g. "30.5,114.3" gives latitude
            // 30.5 and longitude 114.3, while "30.5" is skipped.
            if (!com.syvero.toon.taf.contentSharing.utils.imageTool.TextUtils.isNull(MainFunctionActivity.latLong) && MainFunctionActivity
                    .latLong.split(",").length == 2) {
                // parseDouble yields 0 for text that cannot be parsed, so "abc,114.3" leaves
                // latitude at 0 and the fallback below then replaces both values.
                mLatitude = com.syvero.toon.taf.contentSharing.utils.imageTool.TextUtils.parseDouble(MainFunctionActivity
                        .latLong.split(",")[0], 0);
                mLongitude = com.syvero.toon.taf.contentSharing.utils.imageTool.TextUtils.parseDouble(MainFunctionActivity
                        .latLong.split(",")[1], 0);
                mAdCode = "110000";
            }
            // Both coordinates and the area code are replaced together, even when only one
            // coordinate was invalid.
            if (mLatitude <= 0 || mLongitude <= 0) {
                mLatitude = 39.996598;
                mLongitude = 116.457803;
                mAdCode = "110000";
            }
        }
    }

    @Override
    public void dynamicMenuClick(DiscoveryMenuLayoutBean menuBean) {
        // Extra log data for the click, as the JSON object {"moduleId":"20"}.
        JSONObject bd = new JSONObject();
        try {
            bd.put("moduleId", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The menu's app id is used as the function id of the log entry.
        TNLLogger.OptInfoSubmit(mDiscoveryView.getContext(), "-1", "1", menuBean.getAppId(), "7", NBSJSONObjectInstrumentation.toString(bd), "4");
        // Coordinates are passed as text without repairLocation, so before any fix they are sent
        // as "0.0".
        menuItemClickOpenActivityUtil.openActivity((Activity) mDiscoveryView.getContext(), menuBean,
                mLatitude + "", mLongitude + "", mAdCode);
    }

    @Override
    public void openSearchActivity(Class<?> targetClass) {
        // Repairs missing coordinates first, so the search screen always gets positive values.
        repairLocation();
        Intent intent = new Intent(mDiscoveryView.getContext(), targetClass);
        // Values are passed as strings; the receiving activity has to read them with
        // getStringExtra.
        intent.putExtra("latitude", String.valueOf(mLatitude));
        intent.putExtra("longitude", String.valueOf(mLongitude));
        intent.putExtra("adcode", mAdCode);
        mDiscoveryView.getContext().startActivity(intent);
    }

    @Override
    public void onDestroyPresenter() {
        // Pending handler messages are removed before the handler is released, so handleMessage
        // does not run after teardown.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // The receiver is unregistered before mDiscoveryView is cleared, because its activity can
        // only be reached through the view.
        if (mDiscoveryView != null) {
            mDiscoveryView.getCurrentActivity().unregisterReceiver(mConnectedReceiver);
            mConnectedReceiver = null;
        }
        mDiscoveryModel = null;
        // Clearing the view makes isRecycle true, so late callbacks stop before they touch the UI.
        mDiscoveryView = null;
        mToonLocationUtil = null;
        mFeedItemClickListener = null;
        mHandler = null;
        if (mSubscription != null) {
            // Cancels every tracked request; results from requests already running are no longer
            // delivered.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        menuItemClickOpenActivityUtil = null;
        mAdCode = null;
        mFeedItemClickListener = null;
        menuItemClickOpenActivityUtil = null;
    }
}
