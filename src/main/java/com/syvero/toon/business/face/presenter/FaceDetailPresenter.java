/*
 * Drives the emoji pack detail screen. It loads a pack and its emojis from the local database, or
 * from the server when either is missing, and on request downloads, unzips and stores the pack.
 * loadData, and getDetailByNet behind it, fill enterEmojiGroup and emojiDetails, and the download
 * success callback later writes those same fields to the database, so loadData must have run
 * before downLoadEmoji for the store step to have data. Download progress, completion and failure
 * are posted as Messages to DetailHandler, which updates the view on the Looper of the thread that
 * built the presenter. onDestroyPresenter detaches the view and the handler so that late callbacks
 * change nothing on screen.
 */
package com.syvero.toon.business.face.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.syvero.toon.R;
import com.syvero.toon.business.face.bean.FaceDetail;
import com.syvero.toon.business.face.configs.FaceConfig;
import com.syvero.toon.business.face.contract.FaceDetailContract;
import com.syvero.toon.business.face.model.FaceModel;
import com.syvero.toon.business.face.util.FaceBeanUtils;
import com.syvero.toon.business.face.util.FaceZIPUtils;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.dao.entity.EmojiDetail;
import com.syvero.toon.common.dao.entity.EmojiGroup;
import com.syvero.toon.common.dto.face.TNPDownLoadFaceBagInputForm;
import com.syvero.toon.common.dto.face.TNPFaceDetailInputForm;
import com.syvero.toon.common.dto.face.TNPFaceDetailOutputForm;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.scould.inteface.SimpleDownloadCallback;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.ThreadPool;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.taf.contentSharing.utils.imageTool.FileTool;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FaceDetailPresenter implements FaceDetailContract.Presenter {
    private FaceDetailContract.View mView;
    private FaceDetailContract.Model mModel;
    /**
     * Pack header shared between loadData and getDetailByNet, which set it, and the download
     * success callback, which saves it to the database.
     */
    private EmojiGroup enterEmojiGroup;
    /**
     * Emoji list for the pack, filled the same way; the download success path stores it and then
     * sets it to null, after which openFacePreview ignores touches until data is loaded again.
     */
    private List<EmojiDetail> emojiDetails;
    private static final String TAG = FaceDetailPresenter.class.getSimpleName();
    /**
     * Set to null by onDestroyPresenter; every sender checks for null, so messages stop once the
     * screen is gone.
     */
    private DetailHandler detailHandler;

    private static final int NOTICEUPDATEPROGRESS = 0;//进度条进度更新
    private static final int NOTICEDOWNCOMPLETE = 1;//通知下载完成
    private static final int NOTICE_DOWN_EMJOI_FAIL = 2;//通知下载表情失败

    public FaceDetailPresenter(FaceDetailContract.View view) {
        this.mView = view;
        mModel = new FaceModel();
        // Handler() with no Looper argument binds to the current thread's Looper, so the presenter
        // must be constructed on a thread that has one for the view updates to run there.
        detailHandler = new DetailHandler(mView);
    }

    /**
     * Clears any previously extracted images for the pack and downloads it again as a zip, off the
     * calling thread; a null or empty packId does nothing.
     */
    @Override
    public void downLoadEmoji(final String packId) {
        if (TextUtils.isEmpty(packId)) {
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //移除原来的表情包配图
                File file = new File(FaceConfig.EMOJI_DETAIL_UP_ZIP_PATH + packId);
                if (file.exists()) {
                    FileTool.deleteAllFiles(file);
                }
                //下载表情详情zip包
                downLoadEmojiPackage(packId, 1);
            }
        });
    }

    /**
     * Builds the request from the current user id and the pack id, sending isDownloadZip as a
     * string; with 1 the zip is saved under EMOJI_ZIP_PATH and handled by the callback below.
     */
    private void downLoadEmojiPackage(final String packId, int isDownloadZip) {
        TNPDownLoadFaceBagInputForm tnpDownLoadFaceBagInputForm = new TNPDownLoadFaceBagInputForm();
        tnpDownLoadFaceBagInputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        tnpDownLoadFaceBagInputForm.setFaceBagId(packId);
        tnpDownLoadFaceBagInputForm.setIsDownloadZip(String.valueOf(isDownloadZip));
        if (isDownloadZip == 1) {
            mModel.downLoadFaceBag(tnpDownLoadFaceBagInputForm, FaceConfig.EMOJI_ZIP_PATH, new SimpleDownloadCallback() {

                @Override
                public void postFail(File file, int errorCode) {
                    super.postFail(file, errorCode);
                    if (mView != null) {
                        // Failure shows a toast and posts the fail message, which resets the
                        // button label; both are skipped once the view has been detached.
                        ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.face_download_fail));
                        Message msg = new Message();
                        msg.what = NOTICE_DOWN_EMJOI_FAIL;
                        if (detailHandler != null ){
                            detailHandler.sendMessage(msg);
                        }
                    }
                }

                @Override
                public void postDownloadProgress(long length, final long progress) {
                    super.postDownloadProgress(length, progress);
                    Message msg = new Message();
                    msg.what = NOTICEUPDATEPROGRESS;
                    // Length and progress are narrowed to int for the Message fields, so values
                    // above Integer.MAX_VALUE, about 2 GB, would wrap.
                    msg.arg1 = (int) length;
                    msg.arg2 = (int) progress;
                    if (detailHandler != null) {
                        detailHandler.sendMessage(msg);
                    }
                }

                @Override
                public void postSuccess(File file) {
                    super.postSuccess(file);
                    try {
                        // Extracts the zip into the pack's own folder before any database write,
                        // so an unzip error skips the store step and lands in the catch below.
                        FaceZIPUtils.upZipFile(file, FaceConfig.EMOJI_DETAIL_UP_ZIP_PATH + "/" + packId);

                        // Saves the header captured earlier by loadData or getDetailByNet; it is
                        // not re-read from the server here.
                        mModel.addOrUpdateEmojiGroup(enterEmojiGroup);

                        // The pack's detail rows are cleared with deleteEmojiDetailByPakId before
                        // the fetched list is written, and the list is then set to null, so this
                        // block runs at most once per loaded list.
                        if (emojiDetails != null) {
                            mModel.deleteEmojiDetailByPakId(packId);
                            mModel.addOrUpdateEmojiDetail(emojiDetails);
                            sendEmojiBroadCastReceiver();
                            emojiDetails = null;
                        }
                        //en：Delete the file
                        //cn：删除表情包所在的压缩包
                        try {
                            // The zip is no longer needed once extracted; a failed delete is only
                            // logged and does not turn the success into a failure.
                            file.delete();
                        } catch (Exception e) {
                            ToonLog.log_e(TAG, "face  zip file delete failed");
                        }

                        // Completion is posted only after the unzip and the database writes have
                        // all succeeded.
                        Message msg = new Message();
                        msg.what = NOTICEDOWNCOMPLETE;
                        if (detailHandler != null) {
                            detailHandler.sendMessage(msg);
                        }

                    } catch (Exception e) {
                        // Any exception from the unzip or the database writes is reported to the
                        // user the same way as a failed download.
                        e.printStackTrace();
                        if (mView != null) {
                            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.face_download_fail));
                            Message msg = new Message();
                            msg.what = NOTICE_DOWN_EMJOI_FAIL;
                            if (detailHandler != null){
                                detailHandler.sendMessage(msg);
                            }
                        }
                        ToonLog.log_e(TAG, "face un zip failed");
                    }
                }
            });
        } else {
            mModel.downLoadFaceBag(tnpDownLoadFaceBagInputForm, new ModelListener<Object>() {
                @Override
                public void onSuccess(Object o) {
                    EmojiGroup emojiGroup = mModel.queryEmojiGroupByPackId(packId);
                    if (emojiGroup != null) {
                        emojiGroup.setIsShow((short) 0);
                        mModel.updateEmojiGroup(emojiGroup);
                        sendEmojiBroadCastReceiver();
                        Message msg = new Message();
                        msg.what = NOTICEDOWNCOMPLETE;
                        if (detailHandler != null) {
                            detailHandler.sendMessage(msg);
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {

                }
            });
        }
    }

    @Override
    public void loadData(String packId) {
        // Nothing happens at all when the view has already been detached.
        if (mView != null) {
            mView.showLoadingDialog(true);
            // An empty packId shows the empty view and stops before any database query.
            if (TextUtils.isEmpty(packId)) {
                mView.showNoDataView(R.drawable.icon_empty_shopping_cart, "no_gift_hint", 707, 340);
                mView.dismissLoadingDialog();
                return;
            }
            /**
             * en：The data is used first and not resent
             * cn：先使用数据库中缓冲的数据 ,不在重新发送请求
             */
            enterEmojiGroup = mModel.queryEmojiGroupByPackIdAndIsShow(packId, (short) 0);
            emojiDetails = mModel.queryEmojiDetailByPackId(packId);
            // Only a cached header with isShow 0 counts, and both it and a non-empty detail list
            // must be present; if either is missing the server is asked, and the loading dialog
            // stays up until that reply.
            if (enterEmojiGroup == null || emojiDetails == null || emojiDetails.isEmpty()) {
                getDetailByNet(packId);
            } else {
                //en：Downloaded：1; Not yet downloaded ：2
                //cn：1代表已下载，2代表未下载
                mView.updateData(enterEmojiGroup, emojiDetails, 1);
                mView.dismissLoadingDialog();
            }
        }
    }

    @Override
    public void openFacePreview(View view, MotionEvent event, int position) {
        if(emojiDetails==null){
            return;
        }
        // position must be within the current list; an out-of-range index throws from List.get.
        EmojiDetail emojiDetail = emojiDetails.get(position);
        if(emojiDetail ==null){
            return;
        }
        int popBgPosition = 10002;
        // Only ACTION_DOWN shows the preview; ACTION_MOVE falls to default and hides it like the
        // other actions.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mView.showFacePreview(view, popBgPosition, emojiDetail.getPackId(), emojiDetail.getEmojiIcon(),
                        emojiDetail.getEmojiIconUrl(), emojiDetail.getEmojiGif(), emojiDetail.getEmojiGifUrl());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                mView.dismissFacePreview();
                break;
            default:
                mView.dismissFacePreview();
                break;
        }
    }

    private void getDetailByNet(String packId) {
        TNPFaceDetailInputForm faceDetailInputForm = new TNPFaceDetailInputForm();
        // packId must parse as a long; a non-numeric id throws NumberFormatException here, before
        // any request is sent.
        faceDetailInputForm.setFaceBagId(Long.parseLong(packId));
        faceDetailInputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        mModel.getFaceBagDetail(faceDetailInputForm, new ModelListener<TNPFaceDetailOutputForm>() {
            @Override
            public void onSuccess(TNPFaceDetailOutputForm tnpFaceDetailOutputForm) {
                if (mView != null) {
                    if (tnpFaceDetailOutputForm != null) {
                        List<FaceDetail> faceDetails = tnpFaceDetailOutputForm.getFaceResultList();
                        if (faceDetails != null && !faceDetails.isEmpty()) {
                            // Sorts by sequence, ascending; for example, sequences 3, 1, 2 become
                            // 1, 2, 3, and equal sequences keep their server order because
                            // Collections.sort is stable.
                            Collections.sort(faceDetails, new Comparator<FaceDetail>() {
                                @Override
                                public int compare(FaceDetail o1, FaceDetail o2) {
                                    if (o1.getSequence() > o2.getSequence()) {
                                        return 1;
                                    }
                                    if (o1.getSequence() < o2.getSequence()) {
                                        return -1;
                                    }
                                    return 0;
                                }
                            });
                            enterEmojiGroup = FaceBeanUtils.faceDetail2EmojiGroup(tnpFaceDetailOutputForm);
                            // A null or non-empty list is replaced with a new one, while an empty
                            // list from the cache query is reused and filled in place.
                            if (emojiDetails == null || !emojiDetails.isEmpty()) {
                                emojiDetails = new ArrayList<>();
                            }
                            for (FaceDetail faceDetail : faceDetails) {
                                EmojiDetail emojiDetail = FaceBeanUtils.faceDetail2EmojiDetail(faceDetail);
                                // Entries the converter returns as null are dropped, so the list
                                // can be shorter than the server's.
                                if (emojiDetail != null) {
                                    emojiDetails.add(emojiDetail);
                                }
                            }
                        }
                        //1为已经下载，2为未下载
                        if (tnpFaceDetailOutputForm.getIsDownload() == 1) {
                            mView.updateData(enterEmojiGroup, emojiDetails, 1);
                        } else {
                            mView.updateData(enterEmojiGroup, emojiDetails, 2);
                        }
                    }
                    // The dialog is dismissed even when the output form is null, in which case the
                    // view gets no data update.
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onFail(int i, String s) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    // On failure the view is told the pack is not downloaded, with no header and
                    // no emojis.
                    mView.updateData(null, null, 2);
                }
            }
        });
    }

    /**
     * 发送广播
     */
    private void sendEmojiBroadCastReceiver() {
        ToonLog.log_i("facedetail", "rxbus");
        try {
            // Announces a changed emoji pack through RxBus; FaceEditPresenter sends an Intent with
            // the same action.
            RxBus.getInstance().send(new Intent().setAction("com.syvero.toon.face.download.emojigroup"));
            ToonLog.log_i("facedetail", "rxbus");
        } catch (Exception e) {
            // A failure to send is reported to the view as a failed download, even though the
            // files and the database are already updated.
            Message msg = new Message();
            msg.what = NOTICE_DOWN_EMJOI_FAIL;
            if (detailHandler != null){
                detailHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Dropping both references stops later download callbacks from posting messages or toasts;
        // messages already queued still arrive, but DetailHandler checks its weak reference first.
        detailHandler = null;
        mView = null;
    }

    /**
     * Static, and holding the view only through a WeakReference, so queued messages do not keep a
     * destroyed screen alive.
     */
    private static class DetailHandler extends Handler {
        private WeakReference<FaceDetailContract.View> reference;

        private DetailHandler(FaceDetailContract.View activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference == null || reference.get() == null) {
                return;
            }
            switch (msg.what) {
                case NOTICEUPDATEPROGRESS:
                    // arg1 is the total length and arg2 the progress, as packed in
                    // postDownloadProgress.
                    reference.get().setProgressBar(msg.arg1, msg.arg2);
                    break;
                case NOTICEDOWNCOMPLETE:
                    // Success and failure both end the download; they differ only in the label
                    // passed to completeDownLoad, face_already_download here and face_download for
                    // failure.
                    reference.get().completeDownLoad(AppContextUtils.getAppContext().getString(R.string.face_already_download));
                    break;
                case NOTICE_DOWN_EMJOI_FAIL:
                    reference.get().completeDownLoad(AppContextUtils.getAppContext().getString(R.string.face_download));
                    break;
                default:
                    break;
            }
        }
    }
}
