/*
 * Drives a nearby-places screen. It checks that the network, the GPS switch and location
 * permission allow a search, locates the device, loads category tabs and then loads pages of
 * search results into one shared list, roundData, which the view renders. When a check fails or a
 * search returns nothing, guide rows with view type 1 (openNet, openGps, permissionGPS, emptyData)
 * are put in that list instead of results. The view calls onShow or init first; init restores a
 * saved city and calls refresh, which either stops at a guide row and loads categories, or starts
 * location, whose callback builds distanceField and then loads categories. onActivityResult and a
 * broadcast receiver for GPS changes call refresh again, and onDestroyPresenter cancels the work
 * and nulls the view, which the location callback checks before using it.
 */
package com.syvero.toon.business.homepageround.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.bean.DetailInputFrom;
import com.syvero.toon.business.homepageround.bean.HomePageMDBean;
import com.syvero.toon.business.homepageround.bean.OpenSearchDistanceRequest;
import com.syvero.toon.business.homepageround.bean.OpenSearchInput;
import com.syvero.toon.business.homepageround.bean.OpenSearchResponse;
import com.syvero.toon.business.homepageround.bean.SearchOfAmbitusResponse;
import com.syvero.toon.business.homepageround.contract.ANewHomePageRoundContract;
import com.syvero.toon.business.homepageround.models.ANewHomePageRoundModel;
import com.syvero.toon.business.homepageround.models.SelectCityDB;
import com.syvero.toon.business.homepageround.util.HistoryUtil;
import com.syvero.toon.business.homepageround.util.VeDate;
import com.syvero.toon.business.homepageround.view.HomePageSelectCityActivity;
import com.syvero.toon.business.homepageround.view.NewHomePageRoundSearchActivity;
import com.syvero.toon.business.homepageround.widget.Tag;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.dao.entity.SelectCity;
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
import com.syvero.toon.log.TNLLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
import static android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS;
import static android.provider.Settings.ACTION_WIFI_SETTINGS;

/**
 * 新主页周边搜索
 */

public class ANewHomePageRoundPresenter implements ANewHomePageRoundContract.Presenter {
    protected final String TAG = ANewHomePageRoundPresenter.class.getSimpleName();
    //  是否为首次请求定位权限
    public boolean isFirstRequestPermissions;
    //  埋点的业务类别
    private final String bizCategory = "19";
    //  引导条目
    protected OpenSearchResponse.DocsBean openGps, openNet;
    //  上下文
    protected Context context;
    // 接口
    protected ANewHomePageRoundContract.View view;
    // 数据
    private ANewHomePageRoundContract.Model model;
    //  历史记录的标签列表
    private List<Tag> tagList;
    //  搜索分类
    private List<SearchOfAmbitusResponse> typeData;
    //  历史记录
    private final List<OpenSearchResponse.DocsBean> historyData;
    //  周边搜索的数据
    protected List<OpenSearchResponse.DocsBean> roundData;
    //  分类数据请求的订阅
    private Subscription subscribeClassify;
    //  订阅的集合
    private CompositeSubscription mSubscriptions;
    //  定位到的当前位置
    private GpsBean gpsBean;
    //  用于记录接口的请求条件
    private List<String> ListTypeCode;
    //  纬度
    protected double latitude;
    //  经度
    protected double longitude;
    //  由经纬度生成的距离字段
    protected String distanceField;
    //  定位到的城市名
    protected String city;
    //  定位工具
    private ToonLocationUtil toonLocationUtil;
    //  gps的开关
    private boolean GPSisOpen;
    //  判断当前是否为第一次启动
    public boolean isFirstRun;
    // 相关常量
    private final int REQ_CODE_OPEN_GPS = 10;
    /**
     * Used for both the Wi-Fi settings screen and the app-details settings screen, so returning
     * from either one runs refresh in onActivityResult.
     */
    private final int REQ_CODE_OPEN_NET = 11;
    /**
     * Result of the search screen; on return only the history area is redrawn from historyData.
     */
    private final int REQ_CODE_OPEN_NEXT = 12;
    /**
     * Result of the city picker; onActivityResult reads a SelectCity from the "city" extra and
     * reloads the first category.
     */
    private final int REQ_CODE_SELECTCITY = 13;
    /**
     * Blocks double navigation. Item clicks set it false before opening a detail page; failed
     * jumps in jumpWeb and every onActivityResult set it back to true. The constructor sets it
     * true.
     */
    private boolean isJump = false;
    /**
     * Read by the search callback: true appends the new page to roundData, false replaces the
     * list.
     */
    private boolean isGoOn;

    /**
     * City chosen in the picker or restored from the "savecityinfo" preference; its code is sent
     * as adcode when isGPS is false.
     */
    private SelectCity sc;
    /**
     * Chooses which adcode filters searches: true uses the located gpsBean, false uses sc.
     */
    private boolean isGPS;
    private OpenSearchResponse.DocsBean emptyData;
    /**
     * Guide row shown when location permission is missing; refresh compares the first row against
     * it with equals.
     */
    protected OpenSearchResponse.DocsBean permissionGPS;
    /**
     * Placeholder row that setNullHeight shows on its own while the real rows are held in
     * tempData.
     */
    private OpenSearchResponse.DocsBean nullheight;

    /**
     * The view must also implement the contract's View, or the cast fails, and its getContext must
     * already work, because the context is used here for resource strings and for registering the
     * receiver.
     */
    public ANewHomePageRoundPresenter(IBaseView view) {
        ToonLog.log_d(TAG, " HomePageRoundPresenter  初始化");
        this.isGPS = false;

        this.view = (ANewHomePageRoundContract.View) view;
        this.isJump = true;
        this.mSubscriptions = new CompositeSubscription();
        this.ListTypeCode = new ArrayList<>();
        this.isFirstRun = true;
        this.model = new ANewHomePageRoundModel();
        this.context = view.getContext();
        // The field is final and never reassigned, so every history read goes through this one
        // list reference.
        this.historyData = HistoryUtil.getInstance().getHistory();
        this.roundData = new ArrayList<>();
        this.tempData = new ArrayList<>();

        // View type 1 marks a row as a guide rather than a result. Its name is what the click
        // handler checks ("openGps"), and its info text is what the row shows.
        openGps = new OpenSearchResponse.DocsBean();
        openGps.setViewType(1);
        openGps.setName("openGps");
        openGps.setInfo(context.getString(R.string.homepage_round_empty_open_gps));
        openNet = new OpenSearchResponse.DocsBean();
        openNet.setViewType(1);
        openNet.setName("openNet");
        openNet.setInfo(context.getString(R.string.homepage_round_empty_open_net));
        emptyData = new OpenSearchResponse.DocsBean();
        emptyData.setViewType(1);
        emptyData.setName("emptyData");
        emptyData.setInfo(context.getString(R.string.homepage_round_empty_data));
        permissionGPS = new OpenSearchResponse.DocsBean();
        permissionGPS.setViewType(1);
        permissionGPS.setName("permissionGPS");
        permissionGPS.setInfo(context.getString(R.string.homepage_round_empty_open_gps_permission));

        nullheight = new OpenSearchResponse.DocsBean();
        // View type -1 matches neither results (0) nor guide rows (1).
        nullheight.setViewType(-1);

        // Starting false means the first broadcast that reports GPS as on triggers refresh.
        GPSisOpen = false;
        receiver = new GpsStatusReceiver();
        // Registered for the presenter's whole life and unregistered in onDestroyPresenter.
        context.registerReceiver(receiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }

    @Override
    public void onShow() {
        // Only the first showing runs init, because refresh clears isFirstRun when it finishes.
        if (isFirstRun) {
            init();
        }
    }

    /**
     * 初始化   -- 逻辑
     * 1.历史记录
     * 2.读取保存的城市
     * 3.刷新数据加载状态
     */
    @Override
    public void init() {

        //  1.历史记录
        if (historyData.size() > 0) {
            this.historyPart();
        }

        // A saved city with both a name and a code takes priority, and searches then filter by
        // sc's code. Otherwise isGPS becomes true and the adcode of the located position is used.
        sc = SharedPreferencesUtil.getInstance().getObject("savecityinfo", SelectCity.class);
        if (sc != null && !TextUtils.isEmpty(sc.getName()) && !TextUtils.isEmpty(sc.getCode())) {
            if (view != null) {
                isGPS = false;
                view.setCity(sc.getName(), isGPS);
            }
        } else {
            isGPS = true;
        }
        //  3.刷新数据加载状态
        refresh();
    }

    /**
     * 刷新数据
     * 各引导页面判断
     * 1.网络，gps开关，gps权限
     * 2.进行定位
     */

    @Override
    public void refresh() {
        // isEnd records that a check failed and a guide row now fills roundData. The checks run in
        // order network, GPS switch, permission, and the first failure skips the rest.
        boolean isEnd = false;
        roundData.clear();

        //  先判断网络
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            roundData.clear();
            roundData.add(openNet);
            isEnd = true;
        }
        //  判断gps的开关
        if (!isEnd) {
            if (!isOpenGps()) {
                roundData.clear();
                roundData.add(openGps);
                isEnd = true;
            }
        }
        //  判断gps的权限
        if (!isEnd) {
            // Missing permission shows its guide row and asks for permission right away.
            // isFirstRequestPermissions is true only on the first refresh, so onPermissionDenied
            // shows its explanatory dialog only after that first request.
            if (!hasGpsPermission()) {
                roundData.clear();
                roundData.add(permissionGPS);
                isEnd = true;
                //  控制是否需要再添加一个权限的dialog
                if (isFirstRun) {
                    isFirstRequestPermissions = true;
                } else {
                    isFirstRequestPermissions = false;
                }
                //  请求权限
                requestPermissions();
            }
        }

        if (isEnd) {    //  判断完权限了后执行
            // The view is told about the guide row only when no location fix has ever set
            // distanceField. roundData holds exactly one row here, because each failed check
            // cleared it before adding its row.
            if (TextUtils.isEmpty(distanceField)) {
                view.showOrHideRoundHeader(false);
                view.updateRoundListView();
                // Of the three cases, only the GPS-switch case opens a dialog, and only on the
                // first refresh.
                if (openGps.equals(roundData.get(0))) {
                    if (isFirstRun) {
                        view.showOpenGpsDia();
                    }
                } else if (openNet.equals(roundData.get(0))) {
                } else if (permissionGPS.equals(roundData.get(0))) {
                }
            }
            this.view.onRefreshComplete();
            // Categories load even without a location so the tabs still appear; loadData will not
            // search until distanceField exists.
            this.getClassify();  //  加载分类数据
        } else {    //  当一切都通过后，进行gps定位
            startLocation();
        }

        // Cleared after every refresh, so guide dialogs that need isFirstRun appear only once.
        isFirstRun = false;
    }

    @Override
    public void transitionCity() {
        // Switches filtering back to the located adcode and shows the located city name; the
        // location callback passes true as the second argument, while this call passes false.
        isGPS = true;
        if (view != null && gpsBean != null && !TextUtils.isEmpty(gpsBean.getCity())) {
            view.setCity(gpsBean.getCity(), false);
        }
    }

    @Override
    public void jumpToSelectCity() {
        // The current located city name, if any, is passed to the picker as "cityname".
        Intent intent = new Intent(context, HomePageSelectCityActivity.class);
        if (!TextUtils.isEmpty(city)) {
            intent.putExtra("cityname", city);
        }

        ((Activity) context).startActivityForResult(intent, REQ_CODE_SELECTCITY);
    }

    /**
     * gps定位  - GPS定位成功后   经纬度 市
     */

    protected void startLocation() {
        // Stops and drops any running locator so only one callback can write the location fields.
        if (toonLocationUtil != null) {
            toonLocationUtil.stopLocation();
            toonLocationUtil = null;
        }
        // On success the listener stores the coordinates, builds distanceField, removes a trailing
        // 市 from the city name and loads categories. On failure it replaces roundData with the
        // openGps row. In both cases it then stops the locator, so each startLocation yields one
        // fix.
        toonLocationUtil = new ToonLocationUtil(context.getApplicationContext(), new LocationChangeListener() {
            @Override
            public void mapLocation(GpsBean bean, int errorCode) {
                // The callback can arrive after onDestroyPresenter, so nothing runs once the view
                // is null.
                if (!isRecycle()) {
                    if (bean != null && errorCode == 0) {
                        latitude = bean.getLatitude();
                        longitude = bean.getLongitude();
                        String format = view.getContext().getResources().getString(R.string.distanceField);
                        // The distanceField string resource is filled with latitude then longitude
                        // as strings; for example, 39.9 and 116.4 become "39.9" and "116.4".
                        distanceField = String.format(format, "" + latitude, "" + longitude);

                        gpsBean = bean;
                        String mCurrentCity = gpsBean.getCity();
                        if (!TextUtils.isEmpty(mCurrentCity)) { //去掉市字
                            // Only a 市 in the last position is removed, so "杭州市" becomes "杭州",
                            // while a name with no 市, or with 市 elsewhere, stays as it is. The
                            // trimmed name is written back into gpsBean so transitionCity shows
                            // the same form.
                            int pos = mCurrentCity.indexOf("市");
                            if (pos != -1 && pos == mCurrentCity.length() - 1) {
                                city = mCurrentCity.split("市")[0];
                                gpsBean.setCity(city);
                                view.setCity(city, true);
                            } else {
                                city = mCurrentCity;
                                view.setCity(city, true);
                            }
                        }
                        getClassify();
                    } else {
                        // The emptied list is pushed to the adapter before the guide row is added;
                        // then updateRoundListView redraws with the row in place.
                        roundData.clear();
                        view.updateList();
                        roundData.add(openGps);
                        view.showOrHideRoundHeader(false);
                        view.updateRoundListView();
                        view.onRefreshComplete();
                    }
                    if (toonLocationUtil != null) {
                        toonLocationUtil.stopLocation();
                    }
                }
            }
        }, 300 * 1000);
    }

    /**
     * 请求分类数据
     */

    protected void getClassify() {
        // Cancels an earlier category request so only the newest one can call setType.
        if (subscribeClassify != null) {
            subscribeClassify.unsubscribe();
        }

        subscribeClassify = model.onSearchRound()
                .filter(new Func1<List<SearchOfAmbitusResponse>, Boolean>() {

                    @Override
                    public Boolean call(List<SearchOfAmbitusResponse> searchOfAmbitusResponses) {

                        // A null list is dropped, so onNext does not fire and the view keeps its
                        // previous tabs.
                        return searchOfAmbitusResponses != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SearchOfAmbitusResponse>>() {
                    @Override
                    public void onCompleted() {
                        ToonLog.log_d("skun", "onCompleted");
                        subscribeClassify.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToonLog.log_d("skun", "error--->" + e.toString());
                        subscribeClassify.unsubscribe();
                        // Errors are taken as RxError, and its errorCode is mapped through
                        // ErrorCodeUtil to the toast text.
                        RxError rxError = (RxError) e;
                        if (view != null) {
                            view.showToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(List<SearchOfAmbitusResponse> searchOfAmbitusResponses) {
                        ToonLog.log_d("skun", "onNext");
                        view.showOrHideRoundHeader(true);
                        // Kept so the city-picker return path can reload the first category.
                        // distanceField goes to the view with the tabs and is null if no location
                        // fix has succeeded.
                        typeData = searchOfAmbitusResponses;
                        view.setType(searchOfAmbitusResponses, distanceField);
                    }
                });
        // Added to the composite so onDestroyPresenter cancels it.
        mSubscriptions.add(subscribeClassify);
    }

    private boolean isRecycle() {
        return this.view == null;
    }

    /**
     * 刷新历史记录区域
     */
    private void historyPart() {
        view.updateHistoryListView(historyData.size() > 0);
    }

    /**
     * 判断gps开关是否开启
     */

    protected boolean isOpenGps() {
        // Checks only the GPS provider; other location providers being on does not count.
        LocationManager lm = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 判断是否有定位权限
     */
    protected boolean hasGpsPermission() {

        // Both fine and coarse location are requested together and checked together.
        return view.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void openAppSettings() {
        Intent intent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI opens this app's own details page, where the user can grant the
        // permission.
        intent.setData(Uri.parse("package:" + view.getContext().getPackageName()));
        ((Activity) context).startActivityForResult(intent, REQ_CODE_OPEN_NET);
    }

    //     请求定位权限
    protected void requestPermissions() {
        view.requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 跳转到开启GPS页面
     */

    @Override
    public void clickOpenGpsDialogSureClick() {


        Intent intent = new Intent(ACTION_LOCATION_SOURCE_SETTINGS);
        ((Activity) context).startActivityForResult(intent, REQ_CODE_OPEN_GPS);
    }

    @Override
    public void clickOpenGpsPremissionDialogSureClick() {
        openAppSettings();
    }

    /**
     * 跳转到打开网络页面
     */
    @Override
    public void clickOpenNetDialogSureClick() {
        Intent intent = new Intent(ACTION_WIFI_SETTINGS);
        ((Activity) context).startActivityForResult(intent, REQ_CODE_OPEN_NET);
    }

    //****************************分类条目点击响应

    @Override
    public void loadData(SearchOfAmbitusResponse item, String startPos, boolean isGoOn) {

        // No search runs without a category or without distanceField, that is, before the first
        // successful location fix.
        if (item == null || TextUtils.isEmpty(distanceField)) {
            return;
        }


        if (item == null) {
            return;
        }
        this.isGoOn = isGoOn;

        // A category with no type code sends no request.
        String typeCode = item.getTypeCode();
        if (!TextUtils.isEmpty(typeCode)) {
            // The filter list is rebuilt on each call: "typeCode=" plus the code, then "adcode="
            // from gpsBean when isGPS is true or from sc when it is false. If that source has no
            // code, only the type filter is sent. For example, type T with city code C gives
            // [typeCode=T, adcode=C].
            ListTypeCode.clear();
            ListTypeCode.add("typeCode=" + typeCode);
            if (isGPS) {
                if (gpsBean != null && !TextUtils.isEmpty(gpsBean.getAdCode())) {
                    ListTypeCode.add("adcode=" + gpsBean.getAdCode());
                }
            } else {
                if (sc != null && !TextUtils.isEmpty(sc.getCode())) {
                    ListTypeCode.add("adcode=" + sc.getCode());
                }
            }
            // startPos is the offset given by the view, and "10" is the number of rows per page.
            getOpenSerach(null, ListTypeCode, distanceField, startPos, "10");
        }

    }

    /**
     * Builds a request whose data field is the JSON form of an OpenSearchDistanceRequest: optional
     * query text, user id, filters, distance field, start offset, and endPos sent as the row
     * count.
     */
    private void getOpenSerach(String key, List<String> fq, String distanceField, String startPos, String endPos) {
        OpenSearchInput osInput = new OpenSearchInput();
        OpenSearchDistanceRequest osr = new OpenSearchDistanceRequest();
        if (!TextUtils.isEmpty(key)) {
            String format = view.getContext().getResources().getString(R.string.q);
            // The q string resource receives the key four times; the first two copies are wrapped
            // in double quotes.
            String searchKEY = String.format(format, "\"" + key + "\"", "\"" + key + "\"", key, key);
            osr.setQ(searchKEY);
        }
        osr.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        osr.setFq(fq);
        osr.setDistanceField(distanceField);
        osr.setStart(startPos);
        osr.setRows(endPos);
        String data = NetWorkUtils.beanToJson(osr).toString();
        osInput.setData(data);

        // Cancels an earlier search so a late response cannot overwrite a newer one.
        if (subscribesOpenSerach != null) {
            subscribesOpenSerach.unsubscribe();
        }
        subscribesOpenSerach = model.openSearch(osInput)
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
                        ToonLog.log_d("skun", "onCompleted");
                        subscribesOpenSerach.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToonLog.log_d("skun", "error--->" + e.toString());
                        // On error, roundData is left unchanged; the toast shows, the header is
                        // hidden and the refresh indicator stops.
                        RxError rxError = (RxError) e;
                        if (view != null) {
                            view.showToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            view.showOrHideRoundHeader(false);
                            view.onRefreshComplete();
                        }
                        subscribesOpenSerach.unsubscribe();
                    }

                    @Override
                    public void onNext(OpenSearchResponse openSearchResponse) {
                        ToonLog.log_d("skun", "分类数据返回onNext");

                        // A non-empty page is appended when isGoOn is true and replaces the list
                        // otherwise. On replace, the adapter is notified of the cleared list
                        // first.
                        if (openSearchResponse != null && openSearchResponse.getDocs() != null && openSearchResponse.getDocs().size() > 0) {
                            if (isGoOn) {
                                roundData.addAll(openSearchResponse.getDocs());
                            } else {
                                roundData.clear();
                                roundData.addAll(openSearchResponse.getDocs());
                                view.updateList();

                            }

                            view.showOrHideRoundHeader(true);
                            view.updateRoundListView();
                        } else if (openSearchResponse != null && openSearchResponse.getDocs() != null && openSearchResponse.getDocs().size() == 0) {


                            // An empty first page replaces the list with the emptyData row and
                            // hides the header. An empty later page keeps the rows already shown
                            // and tells the view that loading has finished.
                            if (!isGoOn) {
                                roundData.clear();
                                view.updateList();


                                roundData.add(emptyData);
                                view.showOrHideRoundHeader(false);
                                view.updateRoundListView();
                            } else {
                                view.showOrHideRoundHeader(true);
                                view.LoadCompleted();
                            }
                        }
                        // Runs for every non-null response, including an empty one: the view's
                        // button is enabled again and the refresh indicator stops.
                        view.setButtonEnable(true);
                        view.onRefreshComplete();

                    }
                });

        mSubscriptions.add(subscribesOpenSerach);
    }

    private Subscription subscribesOpenSerach;


    //**********************************历史记录

    @Override
    public List<OpenSearchResponse.DocsBean> getRoundData() {

        // Returns the field itself, so the adapter and this presenter share one list, and each
        // change here is followed by a view update call.
        return roundData;
    }

    @Override
    public List<Tag> getHistoryData(boolean isshow) {
        if (tagList == null) {
            tagList = new ArrayList<Tag>();
        }
        tagList.clear();
        if (historyData != null && historyData.size() > 0) {
            // Collapsed mode shows at most three tags and expanded mode shows all of them; for
            // example, 5 entries give 3 tags when isshow is false and 5 when it is true.
            int size = isshow ? historyData.size() : (historyData.size() > 3 ? 3 : historyData.size());

            for (int i = 0; i < size; i++) {
                Tag tag = new Tag();
                tag.setDb(historyData.get(i));
                tag.setChecked(true);
                tag.setTitle(historyData.get(i).getName());
                tagList.add(tag);
            }

        }
        // The same tagList instance is cleared and refilled on each call.
        return tagList;
    }

    @Override
    public void delHistory(Tag item) {
        // Removes the entry through HistoryUtil, then redraws the history area based on whether
        // historyData still has entries.
        HistoryUtil.getInstance().remove(item.getDb());
        view.updateHistoryListView(historyData.size() > 0);
    }

    @Override
    public void delAllHistory() {
        HistoryUtil.getInstance().removeAll();
        view.updateHistoryListView(false);
    }

    @Override
    public void historyListViewItemClick(OpenSearchResponse.DocsBean item) {

        // Ignores clicks while a jump is pending and on rows that are not real results. A result
        // needs view type 0, a name other than emptyData, and a latitude-longitude string.
        if (!isJump || item == null || TextUtils.isEmpty(item.getLatitudeLongitude())
                || item.getViewType() != 0 || TextUtils.isEmpty(item.getName()) || "emptyData".equals(item.getName())) {
            return;
        }
        isJump = false;
        // The stored form is "latitude,longitude", split into the POI's two coordinate fields.
        String[] latitudeLongitude = item.getLatitudeLongitude().split(",");
        // The item is stamped with the current time before HistoryUtil.addHistory records it.
        item.setHistoryTime(VeDate.getStringDate());
        DetailInputFrom.POI poi = new DetailInputFrom.POI();
        poi.setUid(item.getUid());
        poi.setType(item.getTypeCode());
        poi.setDistance((int) item.getDistance());   //  距离
        poi.setAddress(item.getAddress());
        poi.setName(item.getName());
        poi.setFlag("1");
        poi.setLatitude(latitudeLongitude[0]);
        poi.setLongitude(latitudeLongitude[1]);
        HistoryUtil.getInstance().addHistory(item);
        DetailInputFrom inputFrom = new DetailInputFrom(SharedPreferencesUtil.getInstance().getUserId(), poi);
        // Leaves isJump false until jumpWeb fails or onActivityResult resets it.
        jumpWeb((Activity) context, inputFrom);
    }


    @Override
    public void saveCityInfo() {
        // Looks up the located city name in SelectCityDB on an io thread and stores the first
        // match under "savecityinfo", the key that init reads, so the next start uses it as the
        // chosen city. If there is no match, the saved value stays as it was.
        Observable.create(new Observable.OnSubscribe<List<SelectCity>>() {
            @Override
            public void call(Subscriber<? super List<SelectCity>> subscriber) {
                List<SelectCity> cityList = SelectCityDB.getInstance().getCityListOfName(city);
                subscriber.onNext(cityList);
                // The subscriber goes into the composite so onDestroyPresenter cancels it.
                mSubscriptions.add(subscriber);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SelectCity>>() {
                    @Override
                    public void call(List<SelectCity> selectCities) {
                        if (selectCities != null && selectCities.size() > 0) {
                            SelectCity sc = selectCities.get(0);
                            if (sc != null) {
                                SharedPreferencesUtil.getInstance().setObject("savecityinfo", sc);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToonLog.log_d(TAG, throwable.toString());
                    }
                });
    }


    //*************************** roundlistView的点击事件

    /**
     * 周边搜索item点击
     */
    @Override
    public void NewroundListViewItemClick(int position, OpenSearchResponse.DocsBean item) {

        // Uses the same rules as the history click, except that a click on the openGps guide row
        // opens the location settings screen instead of being ignored.
        if (!isJump || item == null || TextUtils.isEmpty(item.getLatitudeLongitude())
                || item.getViewType() != 0 || TextUtils.isEmpty(item.getName()) || "emptyData".equals(item.getName())) {

            if (item != null && item.getViewType() == 1 && !TextUtils.isEmpty(item.getName()) && item.getName().equals("openGps")) {//gps引导

                clickOpenGpsDialogSureClick();
            }
            return;
        }

        isJump = false;

        item.setHistoryTime(VeDate.getStringDate());

        String[] latitudeLongitude = item.getLatitudeLongitude().split(",");

        DetailInputFrom.POI poi = new DetailInputFrom.POI();
        poi.setUid(item.getUid());
        poi.setType(item.getTypeCode());
        poi.setDistance((int) item.getDistance());   //  距离
        poi.setAddress(item.getAddress());
        poi.setName(item.getName());
        poi.setLatitude(latitudeLongitude[0]);
        poi.setLongitude(latitudeLongitude[1]);
        poi.setFlag("1");
        DetailInputFrom inputFrom = new DetailInputFrom(SharedPreferencesUtil.getInstance().getUserId(), poi);

        // A click is logged through TNLLogger only when the item has an id; the id is wrapped as
        // JSON in a HomePageMDBean, and bizCategory is passed with it.
        if (!TextUtils.isEmpty(item.getId())) {
            HomePageMDBean hp = new HomePageMDBean();
            hp.setDataId(item.getId());
            String s = new Gson().toJson(hp);
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), "", "1", "", bizCategory, s, "4");
        }
        // Added to history before the jump, so the item is recorded even if jumpWeb then fails.
        HistoryUtil.getInstance().addHistory(item);
        jumpWeb((Activity) context, inputFrom);
    }

    /**
     * Every failed path sets isJump back to true so the next click works; after a successful open
     * it stays false until onActivityResult.
     */
    private void jumpWeb(Activity activity, DetailInputFrom inputFrom) {
        if (!NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
            isJump = true;
            ToastUtil.showTextViewPromptShort(AppContextUtils.getAppContext(), activity.getString(R.string.net_error));
            return;
        }
        if (inputFrom == null || inputFrom.getPoi() == null || inputFrom.getUserid() == null) {
            ToonLog.log_d("HomePageRoundPresenter", "DetialInputFrom is null ");
            isJump = true;
            return;
        }
        // Opens the detail page through the app provider, passing the user id and the POI as JSON
        // in the entity map.
        IAppProvider aapProvider = PublicProviderUtils.getProvider(IAppProvider.class);
        if (aapProvider != null) {
            OpenAppInfo openAppInfo = new OpenAppInfo(null, null, "", "portal.example/transfer/index", "http://portal.example/transfer/index", null, "", true, 12);
            openAppInfo.visitType = 1;
            HashMap<String, String> map = new HashMap<>();

            map.put("userid", inputFrom.getUserid());

            Gson gson = new Gson();
            DetailInputFrom.POI poi = inputFrom.getPoi();
            String s = gson.toJson(poi);
            map.put("poi", s);
            openAppInfo.entity = map;
            openAppInfo.hasExtraParams = true;
            openAppInfo.appId = "128";
            aapProvider.openAppDisplay(activity, openAppInfo);
        } else {
            isJump = true;
        }
    }

    @Override
    public void searchViewClick(SearchOfAmbitusResponse item) {
        // An adcode is sent only when isGPS is true: gpsBean's adcode if it has one, otherwise
        // sc's code. When isGPS is false, no adcode is sent.
        Intent intent = new Intent(context, NewHomePageRoundSearchActivity.class);
        if (isGPS) {
            if (gpsBean != null && !TextUtils.isEmpty(gpsBean.getAdCode())) {
                intent.putExtra("adcode", gpsBean.getAdCode());
            } else {
                if (sc != null && !TextUtils.isEmpty(sc.getCode())) {
                    intent.putExtra("adcode", sc.getCode());
                }
            }
        }

        ((Activity) context).startActivityForResult(intent, REQ_CODE_OPEN_NEXT);
    }

    @Override
    public void nodataViewClick() {

    }

    @Override
    public void saveHistoryToFile() {
        HistoryUtil.getInstance().saveHistory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ToonLog.log_d("Home", " onActivityResult " + requestCode);
        // Any result, including a cancelled one, re-enables item clicks.
        isJump = true;
        switch (requestCode) {
            // Nothing happens here; the GPS broadcast receiver calls refresh when GPS turns on.
            case REQ_CODE_OPEN_GPS:

                break;
            case REQ_CODE_OPEN_NET:
                refresh();
                break;
            case REQ_CODE_OPEN_NEXT:
                view.updateHistoryListView(historyData.size() > 0);
                break;

            case REQ_CODE_SELECTCITY:
                if (data != null) {
                    sc = (SelectCity) data.getSerializableExtra("city");
                    if (sc != null && !TextUtils.isEmpty(sc.getName())) {
                        // A pick whose name equals the location_failure text means there is no
                        // location: the GPS dialog is shown and the city, filter and list stay
                        // unchanged.
                        if (sc.getName().equals(context.getString(R.string.location_failure))) {
                            view.showOpenGpsDia();
                            return;
                        }
                        isGPS = false;
                        view.setCity(sc.getName(), isGPS);
                        // Reloads the first category from offset 0, replacing the list, for the
                        // newly chosen city; this still needs distanceField.
                        if (typeData != null && typeData.size() > 0) {
                            loadData(typeData.get(0), "0", false);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        // Only the first denial after the first-run request shows the dialog, and the flag is then
        // cleared.
        if (isFirstRequestPermissions) {
            view.showOpenGpsPermissionDia();
            isFirstRequestPermissions = false;
        }
    }

    /**
     * 取消订阅
     */

    private void mUnsubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
    }

    /**
     * 接口销毁
     */

    @Override
    public void onDestroyPresenter() {


        // Runs in this order: cancel subscriptions, stop location, unregister the receiver, then
        // null the references. Methods called after this find view, model, context and
        // mSubscriptions null.
        mUnsubscribe();
        if (toonLocationUtil != null)
            toonLocationUtil.stopLocation();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        view = null;
        model = null;
        context = null;
        toonLocationUtil = null;
        mSubscriptions = null;
        ListTypeCode = null;

    }

    // ***************************gps开关

    private GpsStatusReceiver receiver;

    /**
     * Acts only when the GPS provider goes from off to on, tracked by GPSisOpen. It then refreshes
     * if roundData is empty or starts with a non-result row, so a result list already on screen is
     * kept. Turning GPS off only clears the flag.
     */
    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isEnabled) {
                if (!GPSisOpen) {
                    GPSisOpen = true;
                    if (roundData != null && roundData.size() > 0) {
                        if (roundData.get(0) != null && roundData.get(0).getViewType() != 0) {
                            refresh();
                        }

                    } else {
                        refresh();
                    }

                } else {
                    return;
                }
            } else {
                GPSisOpen = false;
            }
        }
    }

    /**
     * Holds the real rows while setNullHeight shows the placeholder.
     */
    private List<OpenSearchResponse.DocsBean> tempData;

    @Override
    public void setNullHeight(List<OpenSearchResponse.DocsBean> data) {
        // With non-empty data, a copy is kept in tempData and only the nullheight row is shown.
        // With null or empty data, the kept rows are restored if there are any; otherwise nothing
        // changes.
        if (data != null && data.size() > 0) {
            tempData.clear();
            tempData.addAll(data);
            roundData.clear();
            roundData.add(nullheight);
            view.updateList();
        } else if (tempData != null && tempData.size() > 0) {
            roundData.clear();
            roundData.addAll(tempData);
            view.updateList();
        }
    }
}
