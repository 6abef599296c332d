/*
 * Drives the rich-text trend editor: it opens pickers for photos, text input, location and
 * visibility, stores their results, and on publish turns the edited list of ContentBean items into
 * a post. stepExec splits image items into gallery images and camera images. Gallery images go
 * through compress, which writes resized copies off the main thread, and then every file goes to
 * upload. upload picks either the RichEditUtil path or the token-based cloud path from
 * isQiniuCloud. Each successful upload swaps the item's local path for its public URL and bumps
 * cur_count, and the success that reaches total_count calls publish. Failures restore local paths
 * from url_cache and re-enable the publish button, while onDestroyPresenter drops the view and
 * cancels pending work.
 */
package com.syvero.toon.business.trends.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.business.contact.util.RxJavaUtil;
import com.syvero.toon.business.myfocusandshare.view.CirclePhotoPreviewActivity;
import com.syvero.toon.business.trends.bean.CloudTypeResult;
import com.syvero.toon.business.trends.bean.ContentBean;
import com.syvero.toon.business.trends.bean.TrendsAddContentInput;
import com.syvero.toon.business.trends.bean.TrendsAddContentResult;
import com.syvero.toon.business.trends.bean.TrendsLocation;
import com.syvero.toon.business.trends.contract.RichEditContract;
import com.syvero.toon.business.trends.model.TrendsRichEditModel;
import com.syvero.toon.business.trends.mutual.TrendsAssist;
import com.syvero.toon.business.trends.util.RichEditUtil;
import com.syvero.toon.business.trends.util.SYCloudUtil;
import com.syvero.toon.business.trends.util.sycloud.GetStoken;
import com.syvero.toon.business.trends.util.sycloud.bean.SCloudTokenOutput;
import com.syvero.toon.business.trends.util.sycloud.bean.UpLoadResponse;
import com.syvero.toon.common.base.ICommonProvider;
import com.syvero.toon.common.configs.CommonFilePathConfig;
import com.syvero.toon.common.disposal.models.bean.ImageUrlBean;
import com.syvero.toon.common.disposal.models.bean.ImageUrlListBean;
import com.syvero.toon.common.disposal.models.bean.PluginMapLocationBean;
import com.syvero.toon.common.ui.view.BottomPopMenu;
import com.syvero.toon.common.utils.GetPhotoWay;
import com.syvero.toon.common.utils.NativeUtil;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.NetWorkUtils;
import com.syvero.toon.core.utils.ThreadPool;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.third.gallery.GalleryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RichEditPresenter implements RichEditContract.Presenter {
    /**
     * Log tag used when a token-based upload task fails.
     */
    public static final String TAG = "RichEditActivity";
    /**
     * Request code for the location picker; onActivityResult reads a location for it only with
     * result code 1500.
     */
    public static final int REQ_LOCATION = 1;
    /**
     * Request code for the authorization screen; its result sets permissionType and feedBeanList.
     */
    private static final int REQ_AUTHORIZE = 0;

    private RichEditContract.View view;
    private RichEditContract.Model model;
    private RichEditUtil richEditUtil;

    /**
     * Visibility setting sent with the post; starts at 1 and falls back to 1 when the
     * authorization result lacks the extra.
     */
    private Integer permissionType = 1;
    /**
     * Contacts chosen on the authorization screen; only their feed ids reach the post, via
     * getAuthorFeedList.
     */
    private ArrayList<ContactHeadBean> feedBeanList;
    private String feedId;
    /**
     * Set only by a location picker result; while it is null, publish sends no location.
     */
    private TrendsLocation location;
    /**
     * Holds the network subscriptions so onDestroyPresenter can unsubscribe them; it is nulled
     * there, and publish checks for that.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Paths of photos returned under request code 2; stepExec treats images with these exact paths
     * as camera shots and uploads them without compression.
     */
    private ArrayList<String> cameraUrl = new ArrayList<>();
    /**
     * Camera images of the current publish attempt, rebuilt on each stepExec.
     */
    private List<ContentBean> cameraImageList = new ArrayList<>();
    private BottomPopMenu popMenu;
    /**
     * Maps each image's local path to its uploaded public URL, so resetImageUrl can put the local
     * paths back after a failed attempt.
     */
    private HashMap<String, String> url_cache = new HashMap<>();
    /**
     * Source paths of images that compress wrote a smaller copy for; the replace methods use it to
     * decide whether to match on the copy's name or on the source path.
     */
    private List<String> compressed_image_list = new ArrayList<>();

    /**
     * Set in initData and obtainCloudType's callbacks. False routes upload() through uploadCloud
     * and makes publish() send cloud type 2.
     */
    private boolean isQiniuCloud = false;
    /**
     * Shared by all instances: 0 means the type has not been fetched yet, so initData asks the
     * server, and a fetched value is reused by later screens in the same process.
     */
    public static int s_cloud_type = 0;

    /**
     * Sent as readReceiptStatus 1 or 0 in publish.
     */
    private boolean isReceipt = false;
    private boolean isReceiptEnable = true;

    /**
     * Checked at the start of compress and cleared when the compression result arrives.
     */
    boolean commpressIng = false;

    /**
     * Calls of the current token-based upload batch; they are cancelled together when one file
     * fails or the presenter is destroyed.
     */
    private List<Call> cloudCalls = new ArrayList<>();

    /**
     * Registers itself with the view before anything else, so the view can call back into it from
     * here on.
     */
    public RichEditPresenter(RichEditContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        this.model = new TrendsRichEditModel();
        this.richEditUtil = new RichEditUtil();
    }

    @Override
    public void openPhotoSelect(int pictureNum) {
        // Item positions must match the switch cases below: position 0 takes a photo and position
        // 1 opens the gallery.
        List<String> menu = new ArrayList<>();
        menu.add(this.view.getContext().getString(R.string.photograph));
        menu.add(this.view.getContext().getString(R.string.group_selete_photo_from_the_album));
        popMenu = new BottomPopMenu(this.view.getContext(), menu,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> view,
                                            View view1, int i, long l) {
                        NBSEventTraceEngine.onItemClickEnter(view1, i, this);
                        switch (i) {
                            case 0:
                                GetPhotoWay.getInstance().takePhoto((Activity) view1
                                        .getContext(), 1, 0, 2);
                                break;
                            case 1: // 从相册中选择
                                GalleryActivity.openActivity((Activity) view1
                                        .getContext(), false, pictureNum, 1);
                                break;

                            default:
                                break;
                        }
                        // The menu closes after any tapped item, including unmatched positions.
                        popMenu.dismiss();
                        NBSEventTraceEngine.onItemClickExit();
                    }
                }, false);
        popMenu.show();
    }

    @Override
    public void openInputTextActivity(String content, int requestCode) {
        TrendsAssist.openRichInputTextActivity((Activity) this.view.getContext(), content, requestCode);
    }

    @Override
    public void openVoiceActivity() {

    }

    @Override
    public void openPhotoPreViewActivity(List<ContentBean> itemList, int posExchange) {
        // Collects only image items (type 1) for the preview and counts how many come before
        // posExchange. Example: types [text, image, text, image, image] with posExchange 3 give
        // three images and current_index 1, because only the image at position 1 lies before
        // position 3, so the preview opens on the second image.
        List<ImageUrlBean> imgUrllist = new ArrayList<ImageUrlBean>();
        int size = itemList.size();
        int current_index = 0;
        for (int i = 0; i < size; i++) {
            if (itemList.get(i).getType() == 1) {
                if (i < posExchange) {
                    current_index++;
                }
                ImageUrlBean iBean = new ImageUrlBean();
                iBean.setLocationUrl(itemList.get(i).getImageUrl());
                imgUrllist.add(iBean);
            }
        }
        ImageUrlListBean urlListBean = new ImageUrlListBean();
        urlListBean.setImageUrlBeans(imgUrllist);
        Intent intent = new Intent(this.view.getContext(), CirclePhotoPreviewActivity.class);
        intent.putExtra("photo_uri_list_bean", urlListBean);
        intent.putExtra("current_index", current_index);
        intent.putExtra("photo_long_click_enable", false);
        intent.putExtra("picture_shownum", true);
        this.view.getContext().startActivity(intent);
    }

    @Override
    public void setReceipt(boolean isReceipt) {
        this.isReceipt = isReceipt;
    }

    @Override
    public void initData(Intent intent) {
        // Nothing is set up unless the intent carries a non-empty feedId.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("feedId"))) {
            feedId = intent.getStringExtra("feedId");
            // The authorization entry is hidden for feeds whose card type is "3".
            this.view.setAuthorithVisible(!TextUtils.equals(FeedUtils.getCardType(feedId), "3"));
            this.view.setReceiptVisible(isReceiptEnable);
            // Uses the cached cloud type at once; while it is still 0, the fetch below decides
            // later, and until then uploads take the uploadCloud path.
            isQiniuCloud = s_cloud_type == 1;
            if (s_cloud_type == 0) {
                obtainCloudType();
            }
        }
    }

    private void obtainCloudType() {
        Subscriber<CloudTypeResult> getCloudType = new Subscriber<CloudTypeResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch keeps uploads on the uploadCloud path; s_cloud_type stays 0, so
                // the next initData fetches again.
                isQiniuCloud = false;
            }

            @Override
            public void onNext(CloudTypeResult cloudTypeResult) {
                // A null type keeps the earlier cached value.
                if (cloudTypeResult.getCloudType() != null) {
                    s_cloud_type = cloudTypeResult.getCloudType();
                }
                isQiniuCloud = s_cloud_type == 1;
            }

        };
        this.model.getCloudType()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getCloudType);
        // Added so that onDestroyPresenter can unsubscribe it before it reaches a dropped view.
        compositeSubscription.add(getCloudType);
    }

    @Override
    public void openMapLocation(int reqLocation, int currentLocType) {
        // Does nothing when no ICommonProvider is registered.
        ICommonProvider iCommonProvider = PublicProviderUtils.getProvider(ICommonProvider.class);
        if (iCommonProvider != null) {
            iCommonProvider.openLocationMap((Activity) view.getContext(), currentLocType,
                    R.anim.push_bottom_in,
                    R.anim.flat_out, R.anim.flat_out, R.anim.push_bottom_out, reqLocation);
        }
    }

    @Override
    public void stepExec(List<ContentBean> beanList) {
        // With no network only a prompt is shown; nothing is uploaded and the publish button is
        // left as it is.
        if (!NetWorkUtils.isNetworkAvailable(view.getContext())) {
            ToastUtil.showTextViewPrompt(view.getContext()
                    .getResources().getString(R.string.common_000_001));
        } else {
            this.view.showLoadingDialog(true);
            this.view.setPublishEnable(false);
            // Clears a cancel flag that a failed earlier attempt may have set, so this attempt's
            // success callbacks are counted.
            this.richEditUtil.isCancelUpload = false;
            // Kept so that upload callbacks rewrite image URLs in the same list the post is built
            // from.
            this.beanList = beanList;
            cameraImageList.clear();
            List<ContentBean> no_camera_imageList = new ArrayList<>();
            for (int i = 0; i < beanList.size(); i++) {
                if (beanList.get(i).getType() == 1) {
                    boolean is_from_camera = false;
                    ContentBean bean = beanList.get(i);
                    // Each image's pixel size is stored on the bean before any upload, so the post
                    // carries the dimensions of the original file.
                    int[] size = RichEditUtil.getImageWH(bean.getImageUrl());
                    bean.setImageWidth(size[0]);
                    bean.setImageHeight(size[1]);
                    // An image counts as a camera shot only when its path exactly matches a path
                    // recorded under request code 2.
                    for (String url : cameraUrl) {
                        if (url.equals(beanList.get(i).getImageUrl())) {
                            is_from_camera = true;
                            break;
                        }
                    }
                    if (!is_from_camera) {
                        no_camera_imageList.add(bean);
                    } else {
                        cameraImageList.add(bean);
                    }
                }
            }

            // Three routes: if there are any gallery images, they are compressed first and camera
            // images are appended afterwards; if there are only camera images, they go straight to
            // upload; if there are no images, the text is published directly.
            if (no_camera_imageList.size() > 0) {
                compress(no_camera_imageList);
            } else {
                if (cameraImageList.size() > 0) {
                    ArrayList<String> files = new ArrayList<>();
                    for (ContentBean bean : cameraImageList) {
                        files.add(bean.getImageUrl());
                    }
                    upload(files);
                } else {
                    publish();
                }
            }

        }
    }

    @Override
    public void openAuthorizeActivity(int permissionType) {
        TrendsAssist.openAuthorizeActivity((Activity) this.view.getContext(),
                feedId, permissionType, feedBeanList, REQ_AUTHORIZE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_AUTHORIZE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Defaults to 1 if the extra is missing.
                    this.permissionType = data.getIntExtra("permissionType", 1);
                    String permissionTitle = data.getStringExtra("permission_title");
                    // The contact list is replaced only when the result carries one, so a result
                    // without it keeps the earlier selection.
                    if (data.getSerializableExtra("feed_id_list") != null) {
                        feedBeanList = (ArrayList<ContactHeadBean>) data.getSerializableExtra("feed_id_list");
                    }
                    this.view.setPermisson(permissionTitle, this.permissionType);
                }
                break;
            case REQ_LOCATION:
                // The bean's address, latitude and longitude are copied into location for publish,
                // and the address is shown on the view.
                if (resultCode == 1500 && data != null) {
                    PluginMapLocationBean mapLocationBean = (PluginMapLocationBean) data.getSerializableExtra("mapLocationBean");
                    this.view.setLocation(mapLocationBean.getLocation());
                    location = new TrendsLocation();
                    location.setAddress(mapLocationBean.getLocation());
                    location.setLatitude(mapLocationBean.getLatitude());
                    location.setLongitude(mapLocationBean.getLongitude());
                }
                break;
            // Request code 2 returns photos taken with the camera; their paths are appended, so
            // repeated shots accumulate.
            case 2:
                if (data != null) {
                    ImageUrlListBean listBean = (ImageUrlListBean) data.getSerializableExtra("imageUrlListBean");
                    if (listBean != null) {
                        for (ImageUrlBean url : listBean.getImageUrlBeans()) {
                            cameraUrl.add(url.getLocationUrl());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Items of the current publish attempt, whose image URLs are rewritten in place as uploads
     * finish.
     */
    private List<ContentBean> beanList;
    /**
     * Reduces the chosen contacts to their feed ids; null or empty input gives an empty list.
     */
    private ArrayList<String> getAuthorFeedList(ArrayList<ContactHeadBean> feedList) {
        ArrayList<String> temp = new ArrayList<>();
        if (feedList != null && feedList.size() > 0) {
            for (ContactHeadBean bean : feedList) {
                temp.add(bean.getFeedId());
            }
        }
        return temp;
    }

    /**
     * 图片压缩并上传
     */
    private void compress(final List<ContentBean> contentBeen) {
        // Returns at once while commpressIng is set; the result action below clears it.
        if (commpressIng) {
            return;
        }
        long commpressSatrt = System.currentTimeMillis();
        Observable<List<String>> commpressObservable = Observable.create(
                new Observable.OnSubscribe<List<String>>() {
                    @Override
                    public void call(Subscriber<? super List<String>> subscriber) {

                        // Resets the record of compressed sources for this attempt before any file
                        // is written.
                        compressed_image_list.clear();

                        ArrayList<String> files = new ArrayList<>();
                        // A null or empty list emits an empty file list.
                        if (contentBeen == null || contentBeen.size() <= 0) {
                            subscriber.onNext(files);
                            subscriber.onCompleted();
                            return;
                        }

                        // Each image is scaled to at most 1080 wide, keeping its aspect ratio.
                        // Example: 3000x4000 gives width 1080 and height 1080*4000/3000 = 1440. An
                        // image whose scaled height would exceed 1920, such as 1000x3000, gets 0
                        // and 0 instead.
                        for (ContentBean imageUrl : contentBeen) {
                            int width = 0, height = 0;
                            String compress_image_path = generateCompressPath(imageUrl.getImageUrl());
                            int[] image_wh = RichEditUtil.getImageWH(imageUrl.getImageUrl());
                            if (image_wh[0] > 1080) {
                                width = 1080;
                            } else {
                                width = image_wh[0];
                            }
                            height = (width * image_wh[1]) / image_wh[0];


                            if (height > 1920) {
                                width = 0;
                                height = 0;
                            }

                            try {
                                // Only a result of "1" counts: the copy's path goes to files and
                                // its source goes to compressed_image_list. Any other result skips
                                // the image, which later fails the size check in tempAction.
                                if (NativeUtil
                                        .compressBitmap(imageUrl.getImageUrl(), 80,
                                                compress_image_path, width, height, true)
                                        .equals("1")) {
                                    files.add(compress_image_path);
                                    compressed_image_list.add(imageUrl.getImageUrl());
                                }
                            } catch (OutOfMemoryError e) {
                                //内存问题，回收原图使用的内存
                                try {
                                    // On out-of-memory, the image loader's memory cache is cleared
                                    // and the same compression is tried once more.
                                    ImageLoader.getInstance().clearMemoryCache();
                                    if (NativeUtil
                                            .compressBitmap(imageUrl.getImageUrl(), 80,
                                                    compress_image_path, width, height, true)
                                            .equals("1")) {
                                        files.add(compress_image_path);
                                        compressed_image_list.add(imageUrl.getImageUrl());
                                    }
                                } catch (OutOfMemoryError e1) {
                                    //内存问题没有解决，越过压缩
                                    break;
                                }

                            }
                        }
                        // A second out-of-memory leaves the loop early, so files ends up shorter
                        // than the input and the action below reports failure.
                        subscriber.onNext(files);
                        subscriber.onCompleted();
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // Runs on the main thread because of the observeOn above, while the compression itself
        // runs on an io thread.
        Action1<List<String>> tempAction = new Action1<List<String>>() {

            @Override
            public void call(List<String> files) {
                commpressIng = false;
                //如果上传的图片没有全部压缩完，就不上传
                if (files.size() != contentBeen.size() && RichEditPresenter.this.view != null) {
                    // While the view is attached, publishing needs every gallery image compressed;
                    // if any is missing, the attempt ends here with a failure toast and the button
                    // re-enabled.
                    Toast.makeText(view.getContext(), "发布失败！", Toast.LENGTH_SHORT).show();
                    RichEditPresenter.this.view.dismissLoadingDialog();
                    RichEditPresenter.this.view.setPublishEnable(true);
                    return;
                }
                // Camera images are added by their original paths, so one upload batch holds both
                // the compressed copies and the camera files.
                if (RichEditPresenter.this.cameraImageList.size() > 0) {
                    for (ContentBean bean : RichEditPresenter.this.cameraImageList) {
                        files.add(bean.getImageUrl());
                    }
                }
                RichEditPresenter.this.upload(files);
            }
        };

        RxJavaUtil rxJavaUtil = new RxJavaUtil();
        // Subscribing is what starts the compression; the Observable does no work before this
        // point.
        commpressObservable
                .subscribe(rxJavaUtil.addOnNextActionErrorDeal(tempAction));

    }

    private String generateCompressPath(String srcImageUrl) {
        // The copy's name is the MD5 of the source path, so the same source always maps to the
        // same cache file, and replaceCloudUrl can rebuild this path to match an upload response.
        String name = RichEditUtil.getMD5String(srcImageUrl);
        return CommonFilePathConfig.DIR_APP_CACHE + "/" + name;
    }

    private int total_count;
    private AtomicInteger cur_count;

    private void upload(List<String> files) {
        // The counters are reset only for a non-empty list. Each success increments cur_count, and
        // the success that reaches total_count calls publish. Example: 3 files give total_count 3,
        // and publish runs on the third success.
        if (files != null && files.size() > 0) {
            total_count = files.size();
            cur_count = new AtomicInteger(0);
        }
        // With isQiniuCloud false, the token-based cloud upload is used instead.
        if (!isQiniuCloud) {
            uploadCloud(files);
            return;
        }
        richEditUtil.upload(files, new RichEditUtil.IUploadCallBackListener() {
            @Override
            public void onFail(String content) {
                if (view != null) {
                    Toast.makeText(view.getContext(), "发布失败！", Toast.LENGTH_SHORT).show();
                    // Marks the batch as cancelled so that later onSuccess callbacks of the same
                    // batch don't publish.
                    richEditUtil.isCancelUpload = true;
                    view.dismissLoadingDialog();
                    view.setPublishEnable(true);
                    // Puts back the local paths of images that had already uploaded, so a retry
                    // starts from the original files.
                    resetImageUrl(beanList);
                }

            }

            @Override
            public void onSuccess(String imageUrl) {
                // After a cancel, a success only closes the dialog.
                if (richEditUtil.isCancelUpload) {
                    if (view != null) {
                        view.dismissLoadingDialog();
                        view.setPublishEnable(true);
                    }
                } else {
                    cur_count.set(cur_count.incrementAndGet());
                    // The bean's path is swapped for the returned URL before the count check, so
                    // publish sees every URL.
                    replaceQiNiuUrl(imageUrl);
                    if (cur_count.get() == total_count) {
                        publish();
                    }
                }
            }

        });

    }

    private void uploadCloud(final List<String> files) {
        Subscriber<SCloudTokenOutput> getCloudToken = new Subscriber<SCloudTokenOutput>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The token request failed, so no file was uploaded; the dialog closes and
                // publishing can be tried again.
                if (RichEditPresenter.this.view != null) {
                    Toast.makeText(RichEditPresenter.this.view.getContext(), "发布失败！", Toast.LENGTH_SHORT).show();
                    RichEditPresenter.this.view.dismissLoadingDialog();
                    RichEditPresenter.this.view.setPublishEnable(true);
                }
            }

            @Override
            public void onNext(SCloudTokenOutput sCloudTokenOutput) {
                // Hands the upload endpoint and token to uploadCloudWithToken on the main thread.
                RichEditPresenter.this.uploadCloudWithToken(sCloudTokenOutput.getScloudUrl(),
                        sCloudTokenOutput.getStoken(), files);
            }
        };
        GetStoken getStoken = new GetStoken();
        getStoken.getSCloudToken()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getCloudToken);
        compositeSubscription.add(getCloudToken);
    }



    private void uploadCloudWithToken(final String sCloudUrl, final String stoken, final List<String> fileList) {
        // A missing token, endpoint or file list ends the attempt with a failure toast and
        // restored local paths.
        if (TextUtils.isEmpty(stoken) || fileList == null ||
                fileList.size() == 0 || TextUtils.isEmpty(sCloudUrl)) {
            Toast.makeText(view.getContext(), "发布失败！", Toast.LENGTH_SHORT).show();
            view.dismissLoadingDialog();
            view.setPublishEnable(true);
            resetImageUrl(beanList);
            return;
        }

        // Starts a fresh list of calls for this batch.
        cloudCalls.clear();

        long currentTimeMillis = System.currentTimeMillis();

        for (final String file : fileList) {
            try {
                // Each file is started from a ThreadPool task; the task returns its Call so the
                // upload can be cancelled later.
                Future<Call> callFuture = ThreadPool.submit(new Callable<Call>() {

                    @Override
                    public Call call() throws Exception {
                        return SYCloudUtil.upImgToCloudAsync(sCloudUrl, stoken, file, new SYCloudUtil.ISYCloudBack() {
                            @Override
                            public void back(UpLoadResponse response, Call call) {
                                //上传成功
                                if (TextUtils.isEmpty(response.getCode())) {
                                    // An empty response code means success: the count rises, the
                                    // bean's path becomes the public URL, and the last success
                                    // publishes.
                                    cur_count.set(cur_count.incrementAndGet());
                                    replaceCloudUrl(response);
                                    if (cur_count.get() == total_count) {
                                        publish();
                                    }

                                } else {
                                    // Any non-empty code fails the whole attempt and cancels every
                                    // call collected so far.
                                    if (view != null) {
                                        Toast.makeText(RichEditPresenter.this.view.getContext(), "发布失败！", Toast.LENGTH_SHORT).show();
                                        view.dismissLoadingDialog();
                                        view.setPublishEnable(true);
                                        resetImageUrl(beanList);
                                        if (cloudCalls.size() > 0) {
                                            for (Call c : cloudCalls) {
                                                c.cancel();
                                            }
                                        }
                                    }
                                }
                            }

                        }, "", "", true);
                    }
                });

                // Blocks the thread running this loop until the task hands back its Call.
                cloudCalls.add(callFuture.get());

            } catch (InterruptedException e) {
                // If waiting is interrupted or the task throws, the attempt ends the same way as a
                // failed upload.
                if (view != null) {
                    ToonLog.log_e(TAG, e.getMessage());
                    view.dismissLoadingDialog();
                    view.setPublishEnable(true);
                    resetImageUrl(beanList);
                    if (cloudCalls.size() > 0) {
                        for (Call c : cloudCalls) {
                            c.cancel();
                        }
                    }
                }

            } catch (ExecutionException e) {
                if (view != null) {
                    ToonLog.log_e(TAG, e.getMessage());
                    view.dismissLoadingDialog();
                    view.setPublishEnable(true);
                    resetImageUrl(beanList);
                    if (cloudCalls.size() > 0) {
                        for (Call c : cloudCalls) {
                            c.cancel();
                        }
                    }
                }
            }
        }
    }

    private void replaceCloudUrl(UpLoadResponse responce) {

        // With no items there is nothing to match.
        if (beanList == null || beanList.size() <= 0) {
            return;
        }

        for (ContentBean bean : beanList) {

            if (bean.getType() == 1) {

                // Compressed images are matched by rebuilding their cache path, because the copy
                // is the file that went up; camera images are matched by their own path.
                if (compressed_image_list.contains(bean.getImageUrl())) {

                    if (generateCompressPath(bean.getImageUrl())
                            .equals(responce.getFilePath())) {

                        // The first match is updated and the method returns, so one response
                        // changes at most one item.
                        url_cache.put(bean.getImageUrl(), responce.getPubUrl());
                        bean.setImageUrl(responce.getPubUrl());
                        return;
                    }
                } else {
                    if (bean.getImageUrl().equals(responce.getFilePath())) {

                        url_cache.put(bean.getImageUrl(), responce.getPubUrl());
                        bean.setImageUrl(responce.getPubUrl());
                        return;
                    }
                }
            }
        }
    }

    private void publish() {
        // After onDestroyPresenter these are null, so a late upload callback publishes nothing.
        if (this.view == null || this.model == null || compositeSubscription == null) {
            return;
        }
        TrendsAddContentInput trendsAddContentInput = new TrendsAddContentInput();
        trendsAddContentInput.setFeedId(RichEditPresenter.this.feedId);
        trendsAddContentInput.setDetailContent(beanList);
        trendsAddContentInput.setPermissionType(permissionType);
        trendsAddContentInput.setFeedIdList(getAuthorFeedList(feedBeanList));
        trendsAddContentInput.setReadReceiptStatus(isReceipt ? 1 : 0);
        // Cloud type is 1 when isQiniuCloud is set, otherwise 2.
        trendsAddContentInput.setCloudType(!isQiniuCloud ? 2 : 1);
        if (location != null) {
            // The location is sent as a JSON string built with Gson.
            trendsAddContentInput.setLocation(NBSGsonInstrumentation.toJson(new Gson(), location));
        }
        Subscriber<TrendsAddContentResult> addTrendsContent = new Subscriber<TrendsAddContentResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (RichEditPresenter.this.view != null) {
                    Toast.makeText(view.getContext(), "发布失败！", Toast.LENGTH_SHORT).show();
                    view.dismissLoadingDialog();
                    view.setPublishEnable(true);
                    resetImageUrl(beanList);
                }
            }

            @Override
            public void onNext(TrendsAddContentResult trendsAddContentResult) {
                // On success the screen finishes with RESULT_OK, so the publish button is not
                // re-enabled.
                if (RichEditPresenter.this.view != null) {
                    Toast.makeText(view.getContext(), "发布成功！", Toast.LENGTH_SHORT).show();
                    view.dismissLoadingDialog();
                    ((Activity) view.getContext()).setResult(Activity.RESULT_OK);
                    ((Activity) view.getContext()).finish();
                }
            }
        };
        this.model.addTrendsContent(trendsAddContentInput)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addTrendsContent);
        compositeSubscription.add(addTrendsContent);
    }

    /**
     * Undoes the URL swaps: for each image whose current URL is a value in url_cache, it scans the
     * entries and restores the key, which is the local path. Example: with url_cache holding local
     * a.jpg mapped to public URL U, an item holding U goes back to a.jpg.
     */
    private void resetImageUrl(List<ContentBean> beans) {

        if (beans == null || beans.size() <= 0) {
            return;
        }

        for (ContentBean bean : beans) {

            if (bean.getType() == 1 && url_cache.containsValue(bean.getImageUrl())) {

                Set<Map.Entry<String, String>> entrySet = url_cache.entrySet();
                Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> item = iterator.next();
                    if (item.getValue().equals(bean.getImageUrl())) {
                        bean.setImageUrl(item.getKey());
                        break;
                    }
                }

            }
        }
    }

    /**
     * Matches an upload result by file name. The part of url after the last slash must equal
     * getQiNiuName of the MD5 of the source path for compressed images, or getQiNiuName of the
     * source path itself for camera images. The first match is recorded in url_cache and updated,
     * and that ends the search.
     */
    private void replaceQiNiuUrl(String url) {

        if (beanList == null || beanList.size() <= 0) {
            return;
        }

        for (ContentBean bean : beanList) {

            if (bean.getType() == 1) {
                if (compressed_image_list.contains(bean.getImageUrl())) {

                    String md5_local = RichEditUtil.getMD5String(bean.getImageUrl());

                    String md5_name_url = RichEditUtil.getQiNiuName(md5_local);

                    if (md5_name_url.equals(url.substring(url.lastIndexOf("/") + 1))) {

                        url_cache.put(bean.getImageUrl(), url);
                        bean.setImageUrl(url);
                        return;
                    }
                } else {
                    String md5_name_url = RichEditUtil.getQiNiuName(bean.getImageUrl());
                    if (md5_name_url.equals(url.substring(url.lastIndexOf("/") + 1))) {

                        url_cache.put(bean.getImageUrl(), url);
                        bean.setImageUrl(url);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Drops the view and model first, which makes publish and the view-guarded callbacks do
        // nothing afterwards.
        popMenu = null;
        this.view = null;
        this.model = null;
        if (beanList != null) {
            beanList.clear();
            beanList = null;
        }
        if (cameraUrl != null) {
            cameraUrl.clear();
            cameraUrl = null;
        }
        if (cameraImageList != null) {
            cameraImageList.clear();
            cameraImageList = null;
        }
        if (compositeSubscription != null) {
            // Unsubscribing stops pending cloud-type, token and publish callbacks.
            compositeSubscription.unsubscribe();
            compositeSubscription.clear();
            compositeSubscription = null;
        }
        if (richEditUtil != null) {
            // Makes any further RichEditUtil successes skip publishing.
            richEditUtil.isCancelUpload = true;
        }
        if (cloudCalls.size() > 0) {
            // Cancels any token-based uploads still running.
            for (Call c : cloudCalls) {
                c.cancel();
            }
        }
        if (compressed_image_list != null) {
            compressed_image_list.clear();
            compressed_image_list = null;
        }
    }
}
