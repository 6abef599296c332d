/*
 * Runs the POI search screen. It gets a one-shot device location to build a distance field, sends
 * keyword or distance searches through the model, and keeps one result list that the view renders.
 * refresh chooses between an offline placeholder and getOpenSearch. The response from
 * getOpenSearch replaces the list, appends a page, or swaps in a no-data placeholder before the
 * view redraws. Tapping a real result builds a POI, opens a detail page through the app provider
 * and records the item in history; isJump blocks further taps until resetisJump runs.
 * onDestroyPresenter cancels requests and location and nulls the view, so late callbacks do
 * nothing.
 */
package com.syvero.toon.business.homepageround.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.bean.DetailInputFrom;
import com.syvero.toon.business.homepageround.bean.OpenSearchDistanceRequest;
import com.syvero.toon.business.homepageround.bean.OpenSearchInput;
import com.syvero.toon.business.homepageround.bean.OpenSearchRequest;
import com.syvero.toon.business.homepageround.bean.OpenSearchResponse;
import com.syvero.toon.business.homepageround.contract.NewHomePageRoundSearchContract;
import com.syvero.toon.business.homepageround.models.NewHomePageRoundSearchModel;
import com.syvero.toon.business.homepageround.util.HistoryUtil;
import com.syvero.toon.business.homepageround.util.VeDate;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.utils.location.ToonLocationUtil;
import com.syvero.toon.common.utils.location.beans.GpsBean;
import com.syvero.toon.common.utils.location.interfaces.LocationChangeListener;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.NetWorkUtils;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewHomePageRoundSearchPresenter implements NewHomePageRoundSearchContract.Presenter {
    protected Context context;
    protected CompositeSubscription mSubscriptions;
    protected NewHomePageRoundSearchContract.Model model;
    protected NewHomePageRoundSearchContract.View view;
    /**
     * Single list shared with the view through getRoundData. Its rows are either search docs or
     * one of the two placeholder beans.
     */
    protected final List<OpenSearchResponse.DocsBean> roundData;
    /**
     * Filled from a string resource template in the location callback. It stays null until a
     * location fix arrives, and both request types send it as it stands.
     */
    protected String distanceField;
    /**
     * Paging flag of the latest getOpenSearch call. The response handler runs later and reads it
     * here to choose between appending and replacing.
     */
    protected boolean isGoOn;
    protected String typeCode;
    private String typeName;
    /**
     * Region code from the launching intent; when non-empty, every search carries an adcode=<code>
     * filter.
     */
    private String adCode;
    private String city;
    private String ctgr;
    /**
     * Last query given to refresh, stored even when no request is sent for lack of network.
     */
    private String query = "";
    /**
     * Gate for item taps: jumpWeb clears it when it opens a detail page, and the constructor and
     * resetisJump set it again.
     */
    protected boolean isJump = false;
    /**
     * Placeholder row shown when there is no network or no location fix.
     */
    private OpenSearchResponse.DocsBean openNet;
    /**
     * Placeholder row shown when a first page comes back empty.
     */
    protected OpenSearchResponse.DocsBean emptyData;

    /**
     * Casts the view to the search view, so any other IBaseView fails here. Context is stored
     * first because the placeholder strings and startLocation both need it.
     */
    public NewHomePageRoundSearchPresenter(IBaseView view) {
        this.view = (NewHomePageRoundSearchContract.View) view;
        this.model = new NewHomePageRoundSearchModel();
        this.mSubscriptions = new CompositeSubscription();
        this.context = view.getContext();
        isJump = true;
        roundData = new ArrayList<>();
        openNet = new OpenSearchResponse.DocsBean();//无网络占位
        // viewType 1 marks a placeholder row; roundListViewItemClick only acts on viewType 0, so
        // placeholders cannot be tapped through.
        openNet.setViewType(1);
        openNet.setName("openNet");
        openNet.setAddress(context.getString(R.string.homepage_round_empty_open_net));
        emptyData = new OpenSearchResponse.DocsBean();//无数据占位
        emptyData.setViewType(1);
        emptyData.setName("emptyData");
        emptyData.setAddress(context.getString(R.string.homepage_round_empty_no_data));
        startLocation();
    }

    /**
     * True once onDestroyPresenter has nulled the view; the location callback checks it before
     * touching the view.
     */
    private boolean isRecycle() {
        return view == null;
    }

    @Override
    public void init(Intent data) {
        // Needs a non-null intent; a missing extra leaves adCode null, so searches go out without
        // a region filter.
        adCode = data.getStringExtra("adcode");
    }

    @Override
    public void resetisJump() {
        isJump = true;
    }

    @Override
    public List<OpenSearchResponse.DocsBean> getRoundData() {
        return roundData;
    }

    @Override
    public void refresh(String str, String strPos, String rows, boolean isGoon) {
        query = str;
        // Without network, the list becomes just the open-network placeholder with the header
        // hidden, and no request is sent.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            roundData.clear();
            roundData.add(openNet);
            view.showOrHideHeader(false);
            view.onRefreshComplete();
            view.updateRoundListView();
        } else {
            getOpenSearch(str, strPos, rows, isGoon);
        }
    }

    @Override
    public void roundListViewItemClick(int position, OpenSearchResponse.DocsBean docsBean) {
        // Acts only while taps are enabled, on a real row (viewType 0) that has a name other than
        // the no-data marker.
        if (isJump && docsBean != null && docsBean.getViewType() == 0
                && !TextUtils.isEmpty(docsBean.getName()) && !docsBean.getName().equals("emptyData")) {
            DetailInputFrom.POI poi = new DetailInputFrom.POI();
            poi.setUid(docsBean.getUid());
            // Stamped on the bean itself, so the history entry added below carries the tap time.
            docsBean.setHistoryTime(VeDate.getStringDate());
            poi.setType(docsBean.getTypeCode());
            poi.setDistance((int) docsBean.getDistance());
            poi.setAddress(docsBean.getAddress());
            poi.setName(docsBean.getName());
            poi.setFlag("1");
            // Expects "latitude,longitude"; for example "30.25,120.16" gives latitude "30.25" and
            // longitude "120.16". Without a comma, both are sent as empty strings.
            if (!TextUtils.isEmpty(docsBean.getLatitudeLongitude()) && docsBean.getLatitudeLongitude().contains(",")) {
                String[] latitudeLongitude = docsBean.getLatitudeLongitude().split(",");
                poi.setLatitude(latitudeLongitude[0]);
                poi.setLongitude(latitudeLongitude[1]);
            } else {
                poi.setLatitude("");
                poi.setLongitude("");
            }
            DetailInputFrom inputFrom = new DetailInputFrom(SharedPreferencesUtil.getInstance().getUserId(), poi);
            // The cast requires the context taken from the view to be an Activity.
            jumpWeb((Activity) context, inputFrom);
            // Added after the jump attempt, carrying the history time set above.
            HistoryUtil.getInstance().addHistory(docsBean);
        }
    }

    //定位工具
    private ToonLocationUtil toonLocationUtil;

    //开始定位
    protected void startLocation() {
        // Stops any earlier locator, so at most one is running.
        if (toonLocationUtil != null) {
            toonLocationUtil.stopLocation();
            toonLocationUtil = null;
        }

        toonLocationUtil = new ToonLocationUtil(context.getApplicationContext(), new LocationChangeListener() {
            @Override
            public void mapLocation(GpsBean location, int errorCode) {
                if (!isRecycle()) {
                    // A fix counts as valid only when errorCode is 0. The coordinates are turned
                    // into strings and placed in the resource template that later searches send.
                    if (location != null && errorCode == 0) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        String distanceFieldstr = view.getContext().getResources().getString(R.string.distanceField);
                        distanceField = String.format(distanceFieldstr, latitude + "", longitude + "");
                        city = location.getCity();
                    } else {
                        //请求失败
                        roundData.clear();
                        roundData.add(openNet);
                        view.showOrHideHeader(false);
                        view.updateRoundListView();
                        view.onRefreshComplete();
                    }

                    //停止定位
                    if (toonLocationUtil != null) {
                        // Stops after the first callback, success or failure, so each
                        // startLocation yields one fix.
                        toonLocationUtil.stopLocation();
                    }
                }
            }
        }, 2000);
    }


    /**
     * @param str    关键词
     * @param strPos 起始点
     * @param rows   每页数据
     * @param goon   分页
     */
    protected void getOpenSearch(String str, String strPos, String rows, boolean goon) {


        // Kept in a field because onNext reads it when the response arrives.
        isGoOn = goon;
        OpenSearchInput mOpenSearchInput = new OpenSearchInput();
        //判断是否有关键词,选择接口
        if (TextUtils.isEmpty(str)) {
            OpenSearchDistanceRequest mOpenSearchDRequest = new OpenSearchDistanceRequest();
            mOpenSearchDRequest.setUserId(SharedPreferencesUtil.getInstance().getUserId());
            mOpenSearchDRequest.setDistanceField(distanceField);
            mOpenSearchDRequest.setStart(strPos);
            mOpenSearchDRequest.setRows(rows);
            if (!TextUtils.isEmpty(adCode)) {
                List<String> adcodes = new ArrayList<>();
                adcodes.add("adcode=" + adCode);
                mOpenSearchDRequest.setFq(adcodes);
            }
            JSONObject obj = NetWorkUtils.beanToJson(mOpenSearchDRequest);
            // The request bean is converted to JSON, and that JSON text becomes the input's data.
            mOpenSearchInput.setData((!(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) obj)));
        } else {
            OpenSearchRequest mOpenSearchRequest = new OpenSearchRequest();
            String qValue = view.getContext().getResources().getString(R.string.q);
            // The template receives the query twice in double quotes and twice bare; for the query
            // cafe the arguments are "cafe" quoted, "cafe" quoted, cafe, cafe.
            String strValue = String.format(qValue, "\"" + str + "\"", "\"" + str + "\"", str, str);
            mOpenSearchRequest.setUserId(SharedPreferencesUtil.getInstance().getUserId());
            mOpenSearchRequest.setQ(strValue);
            mOpenSearchRequest.setDistanceField(distanceField);
            mOpenSearchRequest.setStart(strPos);
            mOpenSearchRequest.setRows(rows);
            if (!TextUtils.isEmpty(adCode)) {
                List<String> adcodes = new ArrayList<>();
                adcodes.add("adcode=" + adCode);
                mOpenSearchRequest.setFq(adcodes);
            }
            JSONObject obj2 = NetWorkUtils.beanToJson(mOpenSearchRequest);
            mOpenSearchInput.setData((!(obj2 instanceof JSONObject) ? obj2.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) obj2)));
        }
        Subscription subscription = model.openSearch(mOpenSearchInput)
                .filter(new Func1<OpenSearchResponse, Boolean>() {
                    @Override
                    public Boolean call(OpenSearchResponse openSearchResponse) {
                        return openSearchResponse != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OpenSearchResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reacts only while a view is attached. It shows the mapped message, hides
                        // the header, ends the refresh and clears every tracked subscription, not
                        // just this one.
                        if (NewHomePageRoundSearchPresenter.this.view != null) {
                            RxError error = (RxError) e;
                            view.showToast(ErrorCodeUtil.getMessage(error.errorCode).userMessage);
                            view.showOrHideHeader(false);
                            view.onRefreshComplete();
                            mSubscriptions.clear();
                        }
                    }

                    @Override
                    public void onNext(OpenSearchResponse data) {
                        ToonLog.log_d("searchdev", "onNext");
                        if (view != null) {
                            if (data != null && data.getDocs() != null && data.getDocs().size() > 0) {

                                // A non-empty page is appended when paging and replaces the list
                                // otherwise.
                                if (isGoOn) {
                                    roundData.addAll(data.getDocs());
                                } else {
                                    roundData.clear();
                                    roundData.addAll(data.getDocs());
                                }
                                view.showOrHideHeader(true);
                            } else if (data != null && data.getDocs() != null && data.getDocs().size() == 0) {
                                // An empty first page turns the list into the no-data placeholder
                                // with the header hidden. An empty later page keeps the list and
                                // calls LoadCompleted, meaning there is nothing more to load.
                                if (!isGoOn) {
                                    roundData.clear();
                                    roundData.add(emptyData);
                                    view.showOrHideHeader(false);
                                } else {
                                    view.showOrHideHeader(true);
                                    view.LoadCompleted();
                                }

                            }
                            // Runs for every delivered response, including one with null docs,
                            // which leaves the list unchanged.
                            view.updateRoundListView();
                            view.onRefreshComplete();
                        }

                    }
                });
        // Tracked so that onDestroyPresenter or an error can cancel it.
        mSubscriptions.add(subscription);
    }

    /**
     * 跳转详情页面
     *
     * @param activity           上下文
     * @param mDetailInputFrom   详情信息
     */
    protected void jumpWeb(Activity activity, DetailInputFrom mDetailInputFrom) {
        // When offline, only a toast is shown and isJump keeps its value.
        boolean flag = NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext());
        if (flag) {
            if (mDetailInputFrom == null || mDetailInputFrom.getPoi() == null || mDetailInputFrom.getUserid() == null) {
                ToonLog.log_d("HomePageRoundPresenter", "DetialInputFrom is null ");
                return;
            }
            IAppProvider aapProvider = PublicProviderUtils.getProvider(IAppProvider.class);
            if (aapProvider != null) {
                // Cleared before opening, so repeated taps cannot open a second page until
                // resetisJump runs.
                isJump = false;
                OpenAppInfo openAppInfo = new OpenAppInfo(null, null, "",
                        "portal.example/transfer/index",
                        "http://portal.example/transfer/index", null,
                        "", true, 0);
                openAppInfo.visitType = 1;
                HashMap<String, String> entity = new HashMap<>();
                Gson gson = new Gson();
                DetailInputFrom.POI poi = mDetailInputFrom.getPoi();
                // The POI is serialized with Gson and passed to the opened page as the poi entry.
                String objectJson = !(gson instanceof Gson) ? gson.toJson(poi) : NBSGsonInstrumentation.toJson(gson,
                        poi);
                entity.put("poi", objectJson);
                openAppInfo.entity = entity;
                openAppInfo.hasExtraParams = true;
                openAppInfo.appId = "128";
                aapProvider.openAppDisplay(activity, openAppInfo);
            }
        } else {
            ToastUtil.showTextViewPromptShort(AppContextUtils.getAppContext(), activity.getString(R.string.net_error));
        }
    }


    @Override
    public void onDestroyPresenter() {
        // unsubscribe cancels all pending searches before the field is nulled.
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        if (toonLocationUtil != null) {
            toonLocationUtil.stopLocation();
            toonLocationUtil = null;
        }
        // Nulling the view makes late callbacks skip their work, because the location callback and
        // both response handlers check it.
        view = null;
        model = null;
        context = null;
        query = null;
        ctgr = null;
        city = null;
        openNet = null;
        emptyData = null;
        // roundData is final, so it is emptied rather than dropped.
        if (roundData != null) {
            roundData.clear();
        }
    }
}
