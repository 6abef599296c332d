/*
 * Drives the screen that edits a group's profile: it loads the group record, lets the user change
 * the name, subtitle, description, avatar, background, location and category, and submits the
 * changes. getGroupInfoData fetches the record through the model, falling back to the local
 * database on error, stores it in groupInfo and mBean, and showGroupInfo renders it. Picker,
 * camera and crop screens are opened with request codes 104, 105 and 117 to 122, and
 * onActivityResult writes their results into both groupInfo (the displayed copy) and from (the
 * update request). Five change flags decide whether submit is enabled, whether back asks for
 * confirmation, and which refresh event is sent after upDateGroup succeeds.
 */
package com.syvero.toon.business.basicmodule.group.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.bean.GroupInfoBean;
import com.syvero.toon.business.basicmodule.group.contract.GroupInfoContract;
import com.syvero.toon.business.basicmodule.group.model.GroupInfoDBMgr;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.business.basicmodule.group.mutual.OpenGroupAssist;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.configs.CommonFilePathConfig;
import com.syvero.toon.common.disposal.models.bean.ImageUrlBean;
import com.syvero.toon.common.disposal.models.bean.ImageUrlListBean;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupOutputForm;
import com.syvero.toon.common.toontnp.group.TNPGetGroupInput;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPGroupOutputForm;
import com.syvero.toon.common.toontnp.group.TNPUpdateGroupInputForm;
import com.syvero.toon.common.toontnp.user.TNPUserCommonPosition;
import com.syvero.toon.common.utils.CameraUtils;
import com.syvero.toon.common.utils.GetPhotoWay;
import com.syvero.toon.common.utils.StringMatchUtil;
import com.syvero.toon.common.utils.scould.TNPRtnUploadReq;
import com.syvero.toon.common.utils.scould.UpDownManager;
import com.syvero.toon.common.utils.scould.inteface.UpCallback;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.StringsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GroupInfoPresenter implements GroupInfoContract.Presenter{

    private GroupInfoContract.View myView;
    private GroupInfoContract.Model mModel;
    private GroupInfoBean mBean;
    private OpenGroupAssist openGroupAssist;
    /**
     * The group record being shown and edited; saveDate, onRightButtonClick and onActivityResult
     * write into it, and it is what gets stored locally after a successful update.
     */
    private TNPGroupOutputForm groupInfo;
    /**
     * Set to true by the avatar results (117 and a successful 121 upload); nothing in this class
     * sets it back to false.
     */
    private boolean isAvatarChange;
    private boolean isBackgroundChange;
    /**
     * Written only inside isChangeData and never cleared, so once any text field has differed from
     * the loaded value it stays true even if the text is typed back.
     */
    private boolean isBaseDataChange;
    private boolean isCategoryChange;
    private boolean isChangeAddress;
    /**
     * Update request built up across onActivityResult calls (address, coordinates, category,
     * images) and completed with the text fields in upDateGroup; it is created once, so earlier
     * picks stay in it until onDestroyPresenter.
     */
    private TNPUpdateGroupInputForm from;
    private CompositeSubscription mSubscription;

    /**
     * Used as array indices and label counts in onActivityResult and showGroupInfo.
     */
    private final static int LENGTH_THREE=3;
    private final static int LENGTH_TWO=2;
    private final static int LENGTH_ONE=1;
    private final static int ZERO=0;

    /**
     * visitFeedId becomes the group feed id and beVisitFeedId the card feed id; both are reused
     * for load, update and the refresh broadcasts.
     */
    public GroupInfoPresenter(GroupInfoContract.View view,String visitFeedId,String beVisitFeedId ){
        myView=view;
        mModel=new GroupModel();
        mBean=new GroupInfoBean();

        openGroupAssist = new OpenGroupAssist();
        from = new TNPUpdateGroupInputForm();

        mBean.setGroupFeedId(visitFeedId);
        mBean.setCardFeedId(beVisitFeedId);

        mSubscription=new CompositeSubscription();
    }


    /**
     * 获取群信息
     */
    @Override
    public void getGroupInfoData() {
        TNPGetListGroupInputForm inputForm=new TNPGetListGroupInputForm();
        List<TNPGetGroupInput> listFrom=new ArrayList<>();
        TNPGetGroupInput formInput=new TNPGetGroupInput();
        formInput.setFeedId(mBean.getGroupFeedId());
        // The in-memory provider's copy supplies the version sent with the request; when there is
        // no cached copy, 0 is sent.
        groupInfo = FeedGroupProvider.getInstance().getGroupOutputFormFeedId(mBean.getGroupFeedId());
        if(groupInfo!=null){
            Long version=groupInfo.getVersion();
            formInput.setVersion(version == 0?0L:version);
        }else {
            formInput.setVersion(0L);
        }

        listFrom.add(formInput);
        inputForm.setFeedList(listFrom);

        // Dismissed in onCompleted on success or in onError on failure.
        myView.showLoadingDialog(true);

        Subscription subscription = mModel.getListGroup(inputForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGroupOutput>() {
                    @Override
                    public void onCompleted() {
                        if(myView!=null){
                            myView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(myView !=null){
                            // On network failure the local database copy is shown instead; with no
                            // local copy the empty "no network" view appears.
                            TNPGroupOutputForm resultFrom = GroupInfoDBMgr.getInstance().getData1(mBean.getGroupFeedId());
                            if(resultFrom!=null){
                                groupInfo = resultFrom;
                                mBean.setGroupInfo(resultFrom);
                                showGroupInfo();
                            }else {
                                myView.showNoDataView(R.drawable.icon_empty_non_net,"common_000_001",450,388);
                            }
                            myView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(TNPGroupOutput data) {
                        // Only the first list entry is used, and only if it has a feed id;
                        // otherwise nothing is rendered, though onCompleted still closes the
                        // dialog.
                        if(myView !=null&&data!=null&&data.getList()!=null&&data.getList().size()>0&&((TNPGroupOutputForm)data.getList().get(0)).getFeedId()!=null){
                            TNPGroupOutputForm resultFrom =  data.getList().get(0);
                            GroupInfoDBMgr.getInstance().addOrUpdateGroupBasicInfo(mBean.getGroupFeedId(),resultFrom);
                            // The response-level version is copied onto the record before it
                            // enters the in-memory provider, so the next getGroupInfoData sends
                            // that version.
                            resultFrom.setVersion(data.getVersion());
                            FeedGroupProvider.getInstance().addOrUpdateGroupInfo(resultFrom);
                            groupInfo = data.getList().get(0);
                            mBean.setGroupInfo(groupInfo);
                            showGroupInfo();
                            // Text-change listening is requested only after a successful network
                            // load, not after the database fallback.
                            myView.setTextChangedListener();
                        }
                    }
                });
        // Kept in the composite so onDestroyPresenter can cancel a request still in flight.
        mSubscription.add(subscription);
    }

    @Override
    public void onBackgroundClick() {
        // Passes "1" to the shared picture dialog for the background, whereas onHeadClick passes
        // "0" for the avatar.
        myView.showDialogChangeHeadImage("1");
    }

    @Override
    public void onHeadClick() {
        myView.showDialogChangeHeadImage("0");
    }

    @Override
    public void onLocationClick() {
        // Copies the typed text into groupInfo before leaving, so the redraw done by the result
        // handler shows what was typed and not the loaded values. The result comes back as request
        // code 104.
        saveDate();
        openGroupAssist.openGroupSurroundLocation((Activity) myView.getContext(),groupInfo.getIsSpecifyLocation()+"",104,groupInfo.getAddress(),"");
    }

    @Override
    public void onClassifyClick() {
        saveDate();
        // The current category is handed to the picker; the choice returns as request code 105.
        openGroupAssist.openGroupClassify((Activity) myView.getContext(),mBean.getCategory(),105);
    }

    @Override
    public void onTakePhotoForBackGroundClick() {
        // The camera result returns under 119. Unlike the avatar handlers, neither background
        // handler calls saveDate first. The same 16 and 11 values are passed to the crop call used
        // for gallery backgrounds.
        GetPhotoWay.getInstance().takePhoto((Activity)myView.getContext(),true,16,11, ScreenUtil.widthPixels,0,119);
    }

    @Override
    public void onChoosePhotoForBackGroundClick() {
        // The chosen picture returns under 120 and is then sent to cropping.
        GetPhotoWay.getInstance().choosePhotoForOne((Activity)myView.getContext(),120);
    }

    @Override
    public void onTakePhotoForHeadClick() {
        saveDate();
        // The camera result returns under 117.
        GetPhotoWay.getInstance().takePhoto((Activity)myView.getContext(),true,0,117);
    }

    @Override
    public void onChoosePhotoForHeadClick() {
        saveDate();
        // The chosen picture returns under 118 and is then cropped, returning under 121.
        GetPhotoWay.getInstance().choosePhotoForOne((Activity) myView.getContext(),118);
    }

    /**
     * 为输入框设置hint
     */
    @Override
    public void onTextChangeListener() {
        // Re-adds hints to empty fields and recomputes the submit button; unlike showGroupInfo it
        // does not require all three fields to be non-empty before enabling it.
        boolean isHaveName = myView.getGroupName().length()>0;
        boolean isHaveSpread = myView.getGroupSpread().length()>0;
        boolean isHaveDesc = myView.getGroupDesc().length()>0;

        if (!isHaveName) {
            myView.setNameHint(myView.getContext().getResources().getString(R.string.group_name_hint));
        }
        if (!isHaveSpread) {
            myView.setSpreadHint(myView.getContext().getResources().getString(R.string.group_sub_title_hint));
        }
        if (!isHaveDesc) {
            myView.setDescHint(myView.getContext().getResources().getString(R.string.group_desc_hint));
        }
        if(isAvatarChange||isBackgroundChange||isChangeData()||isCategoryChange||isChangeAddress){
            myView.setRightButtonCanCommit(true);
        }else {
            myView.setRightButtonCanCommit(false);
        }
    }

    @Override
    public void onRightButtonClick() {
        // Checks run in order and the first failure shows its prompt and stops: empty name, empty
        // subtitle, empty description, missing category, no change at all, then illegal words in
        // name, subtitle and description. For example, a name "abc" with an empty subtitle shows
        // the subtitle prompt and never reaches the word checks.
        if(TextUtils.isEmpty(myView.getGroupName())){
            myView.showPromptWindow(myView.getContext().getString(R.string.group_name_empty_tip));
        }else if(TextUtils.isEmpty(myView.getGroupSpread())){
            myView.showPromptWindow(myView.getContext().getString(R.string.group_sub_title_empty_tip));
        }else if(TextUtils.isEmpty(myView.getGroupDesc())){
            myView.showPromptWindow(myView.getContext().getString(R.string.group_desc_empty_tip));
        }else if(TextUtils.isEmpty(groupInfo.getBroadcastCategory())&&TextUtils.isEmpty(groupInfo.getBroadcastSubCategory())){
            myView.showPromptWindow(myView.getContext().getString(R.string.group_category_empty_tip));
        }else if(!isAvatarChange&&!isBackgroundChange&&!isChangeData()&&!isCategoryChange&&!isChangeAddress){
            Activity activity=(Activity) myView.getContext();
            activity.finish();
        } else if(StringMatchUtil.isIllegalWord(myView.getGroupName())){
            myView.showPromptWindow(myView.getContext().getString(R.string.create_group_group_name_illegal));
        } else if(StringMatchUtil.isIllegalWord(myView.getGroupSpread())){
            myView.showPromptWindow(myView.getContext().getString(R.string.create_group_group_subtitle_illegal));
        } else if(StringMatchUtil.isIllegalWord(myView.getGroupDesc())){
            myView.showPromptWindow(myView.getContext().getString(R.string.create_group_group_desc_illegal));
        } else {
            // The text is written into groupInfo so that the success path of upDateGroup stores
            // the new values locally.
            groupInfo.setName(myView.getGroupName());
            groupInfo.setSpreadTitle(myView.getGroupSpread());
            groupInfo.setDes(myView.getGroupDesc());
            upDateGroup();
        }
    }

    /**
     * Copies the view text into groupInfo without validation and without touching the update
     * request from.
     */
    private void saveDate() {
        groupInfo.setName(myView.getGroupName());
        groupInfo.setSpreadTitle(myView.getGroupSpread());
        groupInfo.setDes(myView.getGroupDesc());
    }

    /**
     * 更新群信息
     */
    private void upDateGroup() {
        // from is null only after onDestroyPresenter, in which case nothing is sent. The text
        // fields are set here; all other fields come from earlier picker results.
        if (from != null) {
            from.setCardFeedId(mBean.getCardFeedId());
            from.setFeedId(mBean.getGroupFeedId());
            from.setName(myView.getGroupName());
            from.setSpreadTitle(myView.getGroupSpread());
            from.setDes(myView.getGroupDesc());

            myView.showLoadingDialog(true);

            Subscription subscription = mModel.updateGroup(from)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPCreateGroupOutputForm>() {
                        @Override
                        public void onCompleted() {
                            if (myView != null) {
                                myView.dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (myView !=null) {
                                // The screen stays open on failure; groupInfo already holds the
                                // edited text, but nothing is stored locally.
                                myView.dismissLoadingDialog();
                                myView.showPromptWindow(AppContextUtils.getAppContext().getString(R.string.net_error));

                            }
                        }

                        @Override
                        public void onNext(TNPCreateGroupOutputForm tnpCreateGroupOutputForm) {

                            if(myView==null) {
                                return;
                            }
                            //数据处理
                            FeedGroupProvider.getInstance().addOrUpdateGroupInfo(groupInfo);
                            GroupInfoDBMgr.getInstance().addOrUpdateGroupBasicInfo(mBean.getGroupFeedId(),groupInfo);
                            Activity activity = (Activity) myView.getContext();
                            Intent intent = new Intent();
                            intent.putExtra("groupFeed",groupInfo);
                            // An avatar or text change sends "broadcast_refresh"; a change limited
                            // to background, address or category sends "refresh_group_frame_date"
                            // with IS_REFRESH set. Both carry the card feed id as visitFeedId and
                            // the group feed id as beVisitFeedId.
                            if(isAvatarChange ||isChangeData()) {
                                RxBus.getInstance().send(new Intent().setAction("broadcast_refresh").putExtra("visitFeedId",mBean.getCardFeedId())
                                        .putExtra("beVisitFeedId",mBean.getGroupFeedId()));
                            }else {
                                RxBus.getInstance().send(new Intent().setAction("refresh_group_frame_date").putExtra("visitFeedId",mBean.getCardFeedId())
                                        .putExtra("beVisitFeedId",mBean.getGroupFeedId()).putExtra(CommonConfig.IS_REFRESH, true));
                            }
                            // Sent after every successful update, whichever event was chosen
                            // above.
                            RxBus.getInstance().send(new Intent("refresh_card_more_info_date"));
                            myView.showPromptWindow(myView.getContext().getResources().getString(R.string.saveas_erweima_success));
                            // The screen closes right after the success prompt.
                            activity.finish();
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    /**
     * 获取intent数据
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Each case matches a request code used when opening a picker, camera or crop screen in
        // this class; unknown codes are ignored.
        switch (requestCode){
            case 104: //定位返回数据
                if(resultCode== Activity.RESULT_OK){
                    int groupLocation = ZERO;
                    // A "type" extra means the picker returned no specific place: the address is
                    // cleared and the request marks the location flag as "1". Change is recorded
                    // when the old isSpecifyLocation differs from 1.
                    if (data.getExtras().getString("type") != null) {
                        groupLocation = LENGTH_ONE;
                        if (groupLocation != groupInfo.getIsSpecifyLocation()) {
                            isChangeAddress = true;
                        }
                        groupInfo.setAddress(null);
                        from.setAddress(null);
                        from.setIsSpecifyLocation("1");
                    }
                    String[] arrayLngLat;
                    // An "address" extra carries a position whose coordinate string is split on
                    // the comma, the first part going to latitude and the second to longitude; for
                    // example "39.9,116.4" sets lat 39.9 and lng 116.4 on both groupInfo and the
                    // request.
                    if (data.getExtras() != null && data.getExtras().getSerializable("address") != null) {
                        TNPUserCommonPosition locationBean = (TNPUserCommonPosition) data.getExtras().getSerializable("address");
                        groupLocation = ZERO;
                        if(locationBean != null){
                            arrayLngLat = locationBean.getLocationCoordinate().split(",");
                        }else {
                            arrayLngLat = new String[LENGTH_ONE];
                        }
                        groupInfo.setLat(Double.parseDouble(arrayLngLat[ZERO]));
                        groupInfo.setLng(Double.parseDouble(arrayLngLat[LENGTH_ONE]));
                        from.setLat(Double.parseDouble(arrayLngLat[ZERO]));
                        from.setLng(Double.parseDouble(arrayLngLat[LENGTH_ONE]));

                        if (locationBean != null) {
                            // The old flag and address are compared before they are overwritten,
                            // so picking the same place again does not set isChangeAddress.
                            if (groupLocation != groupInfo.getIsSpecifyLocation() || !TextUtils.equals(groupInfo.getAddress(),locationBean.getLocationDetail())) {
                                isChangeAddress = true;
                            }
                            groupInfo.setAddress(locationBean.getLocationDetail());
                            from.setAddress(locationBean.getLocationDetail());
                            from.setIsSpecifyLocation("0");
                        }
                    }
                    // The stored flag ends as 0 when an address came back, 1 when only "type" came
                    // back, and 0 when neither did.
                    groupInfo.setIsSpecifyLocation(groupLocation);
                    mBean.setGroupInfo(groupInfo);
                    showGroupInfo();
                }
                break;
            case 105://获取选中分类信息
                // The new category is applied only when it differs from the current one; the same
                // value is written as both the main and the sub category.
                if(resultCode== Activity.RESULT_OK&&data!=null&&data.getExtras()!=null){
                    String sort=data.getExtras().getString("newType");
                    if(!TextUtils.equals(sort,mBean.getCategory())){
                        isCategoryChange=true;
                        groupInfo.setBroadcastCategory(sort);
                        groupInfo.setBroadcastSubCategory(sort);
                        from.setBroadcastCategory(sort);
                        from.setBroadcastSubCategory(sort);

                        mBean.setGroupInfo(groupInfo);
                        showGroupInfo();
                    }
                }
                break;
            case 117://拍照返回数据
                // The camera screen returns result code 1200 with a ready web URL for the first
                // image, so no upload step follows here.
                if(data!=null&&resultCode== 1200){
                    myView.showLoadingDialog(true);
                    isAvatarChange=true;
                    ImageUrlListBean imageUrlListBean= (ImageUrlListBean) data.getSerializableExtra("imageUrlListBean");
                    groupInfo.setGroupLogo(imageUrlListBean.getImageUrlBeans().get(0).getHttpUrl());
                    mBean.setGroupInfo(groupInfo);
                    myView.showAvatar(mBean.getAvatar());

                    // The request takes its logo from mBean after setGroupInfo, so it gets the
                    // same value the view just showed.
                    from.setGroupLogo(mBean.getAvatar());
                    myView.setRightButtonCanCommit(true);
                    myView.dismissLoadingDialog();
                }
                break;
            case 118://相册返回数据
                if(data!=null){
                    ImageUrlListBean imageUrlListBean= (ImageUrlListBean) data.getSerializableExtra("imageUrlListBean");
                    String cameraName= CameraUtils.getIntance().getCameraName();
                    // The crop output goes to a new file named after CameraUtils' camera name in
                    // the big-image cache folder; that path is later read by case 121.
                    mBean.setCameraPath(CommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG+"/"+cameraName+".jpg");
                    // Cropping uses screen width for both output dimensions and returns under 121.
                    CameraUtils.getIntance().startPhotoZoom(new File(imageUrlListBean.getImageUrlBeans().get(0).getLocationUrl()), Uri.fromFile(new File(mBean.getCameraPath())), CommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG, ScreenUtil.widthPixels,ScreenUtil.widthPixels, (Activity) myView.getContext(), 121);
                }
                break;
            case 119://拍照返回背景图片数据
                // Same flow as case 117 but for the background image, and it leaves the submit
                // button unchanged.
                if(data!=null&&resultCode== 1200){
                    myView.showLoadingDialog(true);
                    isBackgroundChange=true;
                    ImageUrlListBean imageUrlListBean= (ImageUrlListBean) data.getSerializableExtra("imageUrlListBean");
                    groupInfo.setGroupBlackImg(imageUrlListBean.getImageUrlBeans().get(0).getHttpUrl());
                    mBean.setGroupInfo(groupInfo);
                    myView.showBackGround(mBean.getGroupType(),mBean.getBackGroundUrl());

                    from.setGroupBlackImg(mBean.getBackGroundUrl());
                    myView.dismissLoadingDialog();
                }
                break;
            case 120://相册返回背景图数据
                if(data!=null){
                    ImageUrlListBean imageUrlListBean= (ImageUrlListBean) data.getSerializableExtra("imageUrlListBean");
                    String cameraName= CameraUtils.getIntance().getCameraName();
                    mBean.setCameraPath(CommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG+"/"+cameraName+".jpg");
                    // Background crop passes 16 and 11, matching the camera call in
                    // onTakePhotoForBackGroundClick, and returns under 122.
                    CameraUtils.getIntance().startPhotoZoom(new File(imageUrlListBean.getImageUrlBeans().get(0).getLocationUrl()), Uri.fromFile(new File(mBean.getCameraPath())), CommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG, 16,11, ScreenUtil.widthPixels,ScreenUtil.widthPixels, (Activity) myView.getContext(), 122);
                }
                break;
            case 121://裁剪后的头像上传
                // Uploads the cropped file saved at the path chosen in case 118; without a path
                // the dialog is simply closed.
                if(resultCode==Activity.RESULT_OK){
                    myView.showLoadingDialog(true);
                    if (mBean.getCameraPath() != null) {
                        UpDownManager.getInstance().upload(UpDownManager.newUpInfo(mBean.getCameraPath(), "gorupAvatar", true,
                                new UpCallback<TNPRtnUploadReq>() {

                            @Override
                            public void onSuccess(TNPRtnUploadReq result) {
                                // Upload callbacks are not part of mSubscription, so they can run
                                // after onDestroyPresenter and must check myView themselves.
                                if (myView == null) {
                                    return;
                                }
                                // The avatar counts as changed only after the upload succeeds; on
                                // failure the previous logo stays.
                                isAvatarChange=true;
                                groupInfo.setGroupLogo(result.getPubUrl());
                                mBean.setGroupInfo(groupInfo);
                                myView.showAvatar(mBean.getAvatar());

                                from.setGroupLogo(mBean.getAvatar());
                                myView.setRightButtonCanCommit(true);
                                myView.dismissLoadingDialog();
                            }

                            @Override
                            public void onFail(String failLocalPath) {
                                if (myView == null) {
                                    return;
                                }
                                myView.dismissLoadingDialog();
                                myView.showPromptWindow(myView.getContext().getResources().getString(R.string.upload_image_error));
                            }
                        }));
                    } else {
                        myView.dismissLoadingDialog();
                    }
                }
                break;
            case 122://调取裁剪界面背景图裁剪
                // Same upload flow as case 121, using the path chosen in case 120 and updating the
                // background instead of the logo.
                if(resultCode==Activity.RESULT_OK){
                    myView.showLoadingDialog(true);
                    if (mBean.getCameraPath() != null) {
                        UpDownManager.getInstance().upload(UpDownManager.newUpInfo(mBean.getCameraPath(), "gorupBackground", true,
                                new UpCallback<TNPRtnUploadReq>() {

                            @Override
                            public void onSuccess(TNPRtnUploadReq result) {
                                if (myView == null) {
                                    return;
                                }
                                isBackgroundChange=true;
                                groupInfo.setGroupBlackImg(result.getPubUrl());
                                mBean.setGroupInfo(groupInfo);
                                myView.showBackGround(mBean.getGroupType(),mBean.getBackGroundUrl());

                                from.setGroupBlackImg(mBean.getBackGroundUrl());
                                myView.dismissLoadingDialog();
                            }

                            @Override
                            public void onFail(String failLocalPath) {
                                if (myView == null) {
                                    return;
                                }
                                myView.dismissLoadingDialog();
                                myView.showPromptWindow(myView.getContext().getResources().getString(R.string.upload_image_error));
                            }
                        }));
                    }else {
                        myView.dismissLoadingDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * onBackPressed：对界面顶部点击后退时的操作
     */
    @Override
    public void onBackPressed() {
        // Pending text, avatar, background, address or category changes ask for confirmation before leaving.
        if(isChangeData()||isAvatarChange||isBackgroundChange||isChangeAddress||isCategoryChange){
            myView.showBackDialog();
        }else {
            Activity activity = (Activity) myView.getContext();
            activity.finish();
        }
    }

    @Override
    public void onBackFinish() {
        // Closes the screen unconditionally; pending edits are discarded and nothing is sent.
        Activity activity = (Activity) myView.getContext();
        activity.finish();
    }

    /**
     * 判断基本数据部分是否改变
     * @return
     */
    private boolean isChangeData(){
        // Compares the current view text with the values held in mBean. TextUtils.equals treats
        // null and "" as different, so a null loaded value against an empty field counts as a
        // change. For example, a loaded name "Hiking" with "Hiking club" typed returns true, and
        // it keeps returning true afterwards.
        if(!TextUtils.equals(myView.getGroupName(), mBean.getGroupName())){
            isBaseDataChange=true;
        }
        if(!TextUtils.equals(myView.getGroupDesc(), mBean.getGroupDesc())){
            isBaseDataChange=true;
        }
        if(!TextUtils.equals(myView.getGroupSpread(), mBean.getGroupSpread())){
            isBaseDataChange=true;
        }
        return isBaseDataChange;
    }
    /**
     * 界面展示
     */
    private void showGroupInfo(){
        // Submit is enabled only when all three text fields are non-empty and at least one change
        // flag or text difference exists.
        boolean isHaveName = myView.getGroupName().length()>0;
        boolean isHaveSpread = myView.getGroupSpread().length()>0;
        boolean isHaveDesc = myView.getGroupDesc().length()>0;

        if(isHaveName&&isHaveSpread&&isHaveDesc){
            if(isAvatarChange||isBackgroundChange||isChangeData()||isCategoryChange||isChangeAddress){
                myView.setRightButtonCanCommit(true);
            }else {
                myView.setRightButtonCanCommit(false);
            }
        }else {
            myView.setRightButtonCanCommit(false);
        }

        myView.showAvatar(mBean.getAvatar());
        myView.showBackGround(mBean.getGroupType(),mBean.getBackGroundUrl());

        // When StringsUtils.getWordCount reports more than 20 for the name, the displayed name is
        // cut to 20 with subTextString; the stored name is not changed.
        if(StringsUtils.getWordCount(mBean.getGroupName())>20){
            String name= StringsUtils.subTextString(mBean.getGroupName(),20);
            myView.showGroupName(name);
        }else{
            myView.showGroupName(mBean.getGroupName());
        }

        // The address is shown only when one exists and the location label equals the
        // specific-place text; otherwise the location label itself is shown.
        if(mBean.getGroupAddress()!=null&&TextUtils.equals(mBean.getGroupLocation(),"指定位置")){
            myView.showAddress(mBean.getGroupAddress());
        }else {
            myView.showLocation(mBean.getGroupLocation());
        }

        myView.showGroupDesc(mBean.getGroupDesc());
        myView.showGroupSpread(mBean.getGroupSpread());

        String labelValue="";
        String subCategory=mBean.getCategory();

        // The category string is a comma-separated list whose entries keep only the part after
        // their first "@". An entry with no "@" is kept whole, since indexOf gives -1 and the
        // substring then starts at 0.
        if(!TextUtils.isEmpty(subCategory)){
            String[] sourceStrArray=subCategory.split(",");

            for(int i = 0; i<sourceStrArray.length; i++){
                // For example "a@Sports,b@Music" builds "Sports,Music,", and the split below drops
                // the trailing empty part, giving two labels.
                labelValue=labelValue+sourceStrArray[i].substring(sourceStrArray[i].indexOf("@")+1,sourceStrArray[i].length())+",";
            }

            String[] arrayLabelValue=labelValue.split(",");

            String label1="";
            String label2="";
            String label3="";

            int length=arrayLabelValue.length;

            if(length>0){
                // The cases fall through on purpose: three labels fill label3, then label2, then
                // label1. More than three labels returns without showing any label.
                switch (length){
                    case LENGTH_THREE:
                        label3=arrayLabelValue[LENGTH_TWO];
                    case LENGTH_TWO:
                        label2=arrayLabelValue[LENGTH_ONE];
                    case LENGTH_ONE:
                        label1=arrayLabelValue[ZERO];
                        break;
                    default:
                        return;
                }
                myView.showSortValue(label1,label2,label3);
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Nulling the view lets late upload callbacks see myView as null and return; unsubscribing
        // cancels pending load and update requests.
        from=null;
        myView=null;
        mModel=null;
        mBean=null;
        groupInfo=null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
