/*
 * Drives the create-card screen: it checks the entered name and introduction, uploads or picks an
 * avatar, sends the card form to the model, and then opens the next screen. The constructor starts
 * a one-shot location request whose result may later be added to the card form. checkCard leads to
 * createCard. Its success path saves the card locally, adds default apps and sends an analytics
 * event. The addDefaultApp callbacks close the loading dialog and call openMain. Rx subscriptions
 * go into mSubscription so that onDestroyPresenter can cancel them, and most callbacks return
 * early once mView has been cleared.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.contract.CreateCardContract;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.main.contract.IMainProvider;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.configs.CommonFilePathConfig;
import com.syvero.toon.common.disposal.models.bean.ImageUrlBean;
import com.syvero.toon.common.disposal.models.bean.ImageUrlListBean;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.common.toontnp.card.TNPCardCreateResult;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.feed.TNPCardFeed;
import com.syvero.toon.common.utils.CameraUtils;
import com.syvero.toon.common.utils.GetPhotoWay;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.StringMatchUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.utils.location.ToonLocationUtil;
import com.syvero.toon.common.utils.location.beans.GpsBean;
import com.syvero.toon.common.utils.location.interfaces.LocationChangeListener;
import com.syvero.toon.common.utils.scould.TNPRtnUploadReq;
import com.syvero.toon.common.utils.scould.UpDownManager;
import com.syvero.toon.common.utils.scould.inteface.UpCallback;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.StringsUtils;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toon.user.login.util.BackgroundTaskHelper;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 创建名片
 */
public class CreateCardPresenter implements CreateCardContract.Presenter {

    private CreateCardContract.View mView;
    private CreateCardContract.Model mModel;
    private CompositeSubscription mSubscription;
    /**
     * Latest avatar URL, set by a successful upload or by a picker result (case 1300). When it is
     * non-empty, checkCard uses it in place of the caller's avatarId.
     */
    private String avatarId;
    private ToonLocationUtil mToonLocationUtil;
    private static final String functionType = "1";
    /**
     * Holds "lat,long" from the first usable location fix, or stays null, in which case createCard
     * sends no coordinates.
     */
    private String latLong;

    public CreateCardPresenter(CreateCardContract.View view) {
        this.mView = view;
        this.mSubscription = new CompositeSubscription();
        mModel = new CardModel();
        // Location starts at construction, so a fix can arrive before the user submits.
        getLocation();
    }

    @Override
    public void checkCard(String avatarId, String name, String introduction, String enterType) {
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "MPCJ0002", null, null, "4");
        // The checks run in order and only the first failure shows its dialog: first the name's
        // isContainNum check, then the introduction's, then the illegal-word check on both fields.
        if (!StringsUtils.isContainNum(name)) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt)
                    , mView.getContext().getString(R.string.mycard_617_003));

        } else if (!StringsUtils.isContainNum(introduction)) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt)
                    , mView.getContext().getString(R.string.mycard_617_006));

        } else if (StringMatchUtil.isIllegalWord(name) || StringMatchUtil.isIllegalWord(introduction)) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt)
                    , mView.getContext().getString(R.string.mycard_617_004));
        } else {
            // After all checks pass, an empty name or introduction ends the call with no dialog
            // and no request.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(introduction)) {
                return;
            }
            if (TextUtils.isEmpty(this.avatarId)) {
                createCard(avatarId, name, introduction, enterType);
            } else {  // 如果更换了头像，就用最新的头像id
                createCard(this.avatarId, name, introduction, enterType);
            }
        }
    }

    @Override
    public void onActivityResult(String phontoPath, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Case 1200 resolves the returned Uri to a file and passes it to startPhotoZoom with
            // phontoPath as the output and 3 as its last argument, the same value case 3 below
            // handles.
            case 1200:
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    File file;
                    // From API 19 the Uri goes through GetPhotoWay, and if no path is found the
                    // content is copied to cache under the "card_head_" prefix. Below 19 the Uri
                    // path is used as is.
                    if (Build.VERSION.SDK_INT >= 19) {
                        String path = GetPhotoWay.getInstance().getPath(mView.getContext(), uri);
                        if (path == null) {
                            path = GetPhotoWay.getInstance().copyToCache(mView.getContext(), uri, "card_head_");
                        }
                        // When neither lookup gives a path, the case stops and no crop starts.
                        if (path == null) {
                            break;
                        }
                        file = new File(path);
                    } else {
                        file = new File(uri.getPath());
                    }
                    CameraUtils.getIntance().startPhotoZoom(file, Uri.fromFile(new File(phontoPath)), CommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG, ScreenUtil.widthPixels, ScreenUtil.widthPixels, (Activity) mView.getContext(), 3);
                }

                break;

            // A cropped image is uploaded with type "1", which only sets the avatar and does not
            // create the card.
            case 3:
                if (resultCode == Activity.RESULT_OK && phontoPath != null) {
                    upImgToCloud(phontoPath, "1", null, null);
                }
                break;

            case 1300:
                ImageUrlListBean imageUrlListBean;
                if (data != null && data.getExtras() != null) {
                    imageUrlListBean = (ImageUrlListBean) data.getExtras().get("imageUrlListBean");
                    if (imageUrlListBean != null && imageUrlListBean.getImageUrlBeans() != null) {
                        // Only the first entry's http URL is used, and it becomes avatarId without
                        // any upload.
                        avatarId = ((ImageUrlBean) imageUrlListBean.getImageUrlBeans().get(0)).getHttpUrl();

                        mView.setAvatar(avatarId);
                        mView.updateHeadBg(false);
                    }
                }
                break;
        }
    }

    /**
     * Returns true only when the activity resolves in this package and is the base activity of one
     * of the running tasks checked. An activity that fails to resolve gives false at once.
     */
    private boolean isExistMainActivity(Class<?> activity) {
        Intent intent = new Intent(mView.getContext(), activity);
        ComponentName cmpName = intent.resolveActivity(mView.getContext().getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) mView.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // At most 10 running tasks are checked, so a task beyond these counts as absent.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); // 获取运行的栈
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 找到了这个Activity
                    flag = true;
                    break;
                }
            }
        }
        return flag; //不存在
    }

    public void getLocation() {
        mToonLocationUtil = new ToonLocationUtil(mView.getContext(), new LocationChangeListener() {
            @Override
            public void mapLocation(GpsBean location, int status) {
                // A fix is kept only for status 0 with both coordinates above 0 and neither equal
                // to 1. For example, 39.9 and 116.4 give "39.9,116.4", while a longitude of -74.0
                // is dropped.
                if (status == 0 && location.getLatitude() > 0 && location.getLongitude() > 0 && location.getLatitude() != 1 && location.getLongitude() != 1) {
                    try {
                        String tempLatLong = location.getLatitude() + "" + "," + location.getLongitude();
                        latLong = tempLatLong;
                    } catch (NullPointerException e) {
                        e.getStackTrace();
                    }
                }
                // Location stops after the first callback, whether or not the fix was kept.
                mToonLocationUtil.stopLocation();
            }
        }, 2000);
    }

    /**
     * 打开主界面
     */
    private void openMain(final String enterType, String userId) {
        // A workbench refresh event (type 2) goes out on RxBus with both feed ids set to the given
        // id before the next screen opens.
        RefreshWorkBenchEvent event = new RefreshWorkBenchEvent();
        event.setBeVisitFeedId(userId);
        event.setVisitFeedId(userId);
        event.setRefresh(true);
        event.setRefreshType(2);
        RxBus.getInstance().send(event);
        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, new Intent());
        String ent = enterType;
        // An enterType of "0" opens friend recommendation. Any other value, including null or
        // empty, opens the main activity through IMainProvider, or does nothing if no provider is
        // registered.
        if (!TextUtils.isEmpty(ent) && ent.equals("0")) {
            mView.openRecommendFriend(userId);
        } else {
            IMainProvider mainProvider = (IMainProvider) PublicProviderUtils.getProvider(IMainProvider.class);
            if (mainProvider != null) {
                if (isExistMainActivity(MainFunctionActivity.class)) {
                    // 如果存在则不传"重启主页面"的动画参数
                    mainProvider.openMainActivity(mView.getContext(), 4, userId, "", false);
                } else {
                    mainProvider.openMainActivity(mView.getContext(), 4, userId, "", true);
                }
            }
        }
    }

    @Override
    public void createCard(String avatarId, String name, String introduction, final String enterType) {
        mView.showLoadingDialog(true);

        // The user id comes from SharedPreferences and is the one written to the local card in
        // onNext.
        final String userId = SharedPreferencesUtil.getInstance().getUserId();
        TNPCardInputForm tnpCardInputForm = new TNPCardInputForm();
        // The form fields are filled only when a user id exists, so without one an empty
        // TNPCardInputForm is still sent.
        if (!TextUtils.isEmpty(userId)) {
            tnpCardInputForm.setSubtitle(introduction); // 副标题 （简介）
            tnpCardInputForm.setTitle(name);           // 主标题 （姓名）
            tnpCardInputForm.setAvatarId(avatarId);    // 头像
            tnpCardInputForm.setUseLicense("0");        // 默认就是修改后可见，不后悔
            tnpCardInputForm.setCreateStatus(1);       // 0----未开放,1-----开放
            // Coordinates and lbsStatus "1" are added only if a location fix was stored before
            // this call.
            if (latLong != null) {
                tnpCardInputForm.setLocationCoordinate(latLong);
                tnpCardInputForm.setLbsStatus("1");
            }
        }
        // The request runs on the io scheduler and its results come back on the main thread, so
        // the view calls are made on the UI thread.
        Subscription subscription = mModel.createCard(tnpCardInputForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPCardCreateResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error closes the loading dialog, but only an RxError shows a
                        // message, looked up from its error code.
                        mView.dismissLoadingDialog();
                        if (e instanceof RxError) {
                            RxError error = (RxError) e;
                            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt)
                                    , ErrorCodeUtil.getMessage(error.errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(TNPCardCreateResult data) {
                        if (mView == null) {
                            return;
                        }
                        // On success the loading dialog stays open here. It is closed in
                        // addDefaultApp's callbacks, which also navigate on.
                        if (data != null) {
                            String feedId = data.getFeedId();
                            setCardData(userId, avatarId, name, introduction, feedId);
                            // The new feedId is passed as addDefaultApp's second argument, and
                            // that value then reaches openMain.
                            addDefaultApp(enterType, feedId);
                            sendSensorsData(name, feedId);
                            if (!TextUtils.isEmpty(enterType) && enterType.equals("0")) {
                                // 完整个人信息任务
                                new BackgroundTaskHelper().execute(BackgroundTaskHelper.Access.CREATE_CARD, null);
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Tracks "RegCreateCard" with the name, the stored mobile number and the feedId. The other
     * profile fields are sent as empty strings, and a JSONException is only printed.
     */
    private void sendSensorsData(String name, String feedId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nickname", name);
            jsonObject.put("mobile", SharedPreferencesUtil.getInstance().getMobile());
            jsonObject.put("feed_id", feedId);
            jsonObject.put("location_detail", "");
            jsonObject.put("email", "");
            jsonObject.put("sex", "");
            jsonObject.put("age", "");
            SensorsDataUtils.track("RegCreateCard", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the new card to local storage through FeedCardProvider with version "0" and type "0",
     * so later screens can read it before any sync.
     */
    private void setCardData(String userId, String avatarId, String name, String introduction, String feedId) {
        // 到第一步添加应用的时候，名片的信息已经存在了
        TNPCardFeed cardFeed = new TNPCardFeed();
        cardFeed.setUserId(userId);
        cardFeed.setFeedId(feedId);
        cardFeed.setVersion("0");
        cardFeed.setSubtitle(introduction);
        cardFeed.setTitle(name);
        cardFeed.setUseStatus("1");  // 1--在使用
        cardFeed.setLbsStatus("2");  // 2---不公开
        cardFeed.setAvatarId(avatarId);
        cardFeed.setType("0");  //设置名片类型
        FeedCardProvider.getInstance().insertOrUpdateMyCard(cardFeed);
    }


    private void addDefaultApp(final String enterType, final String userId) {
        IAppProvider appProvider = (IAppProvider) PublicProviderUtils.getProvider(IAppProvider.class);
        if (appProvider != null) {
            Subscription subscribe = appProvider.addDefaultApp(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Success and failure behave the same way: the dialog closes and the flow
                        // opens the next screen, so a failure to add apps does not block card
                        // creation.
                        @Override
                        public void onError(Throwable e) {
                            mView.dismissLoadingDialog();
                            openMain(enterType, userId);
                        }

                        @Override
                        public void onNext(Integer integer) {
                            mView.dismissLoadingDialog();
                            openMain(enterType, userId);
                        }
                    });
            mSubscription.add(subscribe);
        }
    }

    /**
     * 上传照片
     *
     * @param imgUrl             头像的路径
     * @param type               是否创建名片
     */
    @Override
    public void upImgToCloud(final String imgUrl, final String type, final String name, final String introduction) {
        // Uploads the image at imgUrl under "cardAvatar". The callbacks switch to the UI thread
        // before touching the view. With type "0" the card is created with an empty enterType
        // whether the upload succeeds or fails, and any other type only updates the avatar. A null
        // or empty imgUrl does nothing.
        if (!TextUtils.isEmpty(imgUrl)) {
            UpDownManager.getInstance().upload(UpDownManager.newUpInfo(imgUrl, "cardAvatar", true, new UpCallback<TNPRtnUploadReq>() {
                @Override
                public void onSuccess(TNPRtnUploadReq data) {
                    if (mView == null || data == null) {
                        return;
                    }
                    // avatarId is set on the callback's thread before the UI runnable runs, so a
                    // checkCard call in between already sees the new URL.
                    avatarId = data.getPubUrl();
                    ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.updateHeadBg(false);

                                if (type.equals("0")) {
                                    mView.setAvatar(avatarId);
                                    createCard(avatarId, name, introduction, "");    // 新创建名片的情况，有名片信息，提交上面图片
                                } else {
                                    mView.setAvatar(avatarId);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFail(String failurePath) {
                    if (mView == null) {
                        return;
                    }
                    ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // updateHeadBg(true) on failure and false on success switch the header
                            // background state.
                            mView.updateHeadBg(true);
                            // Type "0" still creates the card, using the avatarId field unchanged
                            // by this failed upload.
                            if (type.equals("0")) {
                                createCard(avatarId, name, introduction, ""); // 上传失败的情况，对应服务器上的默认头像，有名片信息，也应提交
                            }
                        }
                    });
                }
            }));
        }
    }

    /**
     * Clears the view and model and unsubscribes mSubscription, which cancels any pending
     * create-card and default-app requests. Callbacks that check mView then return early.
     */
    @Override
    public void onDestroyPresenter() {
        if (mView != null) {
            mView = null;
        }
        if (mModel != null) {
            mModel = null;
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

    }
}
