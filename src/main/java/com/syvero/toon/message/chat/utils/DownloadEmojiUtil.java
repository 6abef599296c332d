/*
 * Brings the locally stored emoji packs up to date from the server and reports back through one
 * static listener. downloadEmoji decides whether a fetch is needed. updateEmojiData asks for the
 * user's pack list with the stored version, clears the old emoji data and handles each pack on the
 * ThreadPool. downLoadEmojiPackage fetches a pack's zip, unzips it and hands off to
 * getDetailByNet, which stores the sorted emoji details and then the group. The listener in
 * mCallBack is shared by every step, so downloadEmoji must set it before the others run, and each
 * pack can trigger its own call to it.
 */
package com.syvero.toon.message.chat.utils;

import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.feed.VersionDBManager;
import com.syvero.toon.business.face.bean.FaceDetail;
import com.syvero.toon.business.face.configs.FaceConfig;
import com.syvero.toon.business.face.contract.IFaceProvider;
import com.syvero.toon.business.face.util.FaceBeanUtils;
import com.syvero.toon.business.face.util.FaceZIPUtils;
import com.syvero.toon.common.dao.entity.EmojiDetail;
import com.syvero.toon.common.dao.entity.EmojiGroup;
import com.syvero.toon.common.dto.face.TNPDownLoadFaceBagInputForm;
import com.syvero.toon.common.dto.face.TNPFaceDetailInputForm;
import com.syvero.toon.common.dto.face.TNPFaceDetailOutputForm;
import com.syvero.toon.common.dto.face.TNPGetFaceBagListInputForm;
import com.syvero.toon.common.dto.face.TNPGetFaceBagListOutput;
import com.syvero.toon.common.dto.face.TNPGetFaceBagListOutputForm;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.scould.inteface.SimpleDownloadCallback;
import com.syvero.toon.core.utils.ThreadPool;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.taf.contentSharing.utils.imageTool.FileTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadEmojiUtil {
    private static final String TAG = DownloadEmojiUtil.class.getSimpleName();
    /**
     * Replaced on each downloadEmoji call, so results of an earlier fetch still in flight go to
     * the newest listener.
     */
    private static OnDownloadCallBackListener mCallBack;
    /**
     * Shared-preferences key. While it is true, downloadEmoji refetches even if packs are stored,
     * and it is reset to false as soon as the server returns a non-null list result.
     */
    public static final String IS_UPDATE_EMOJI_FLAG="isUpdateEmojiFlag";//判断用户周期后是否去服务器拉取表情包

    /**
     * Receives false only when downloadEmoji keeps the stored packs without a request; every true
     * comes after a request, whether it succeeded, failed or returned nothing.
     */
    public interface OnDownloadCallBackListener{
        void callBack(boolean success);
    }
    public static void  downloadEmoji(OnDownloadCallBackListener callBack){
        mCallBack = callBack;
        // With no IFaceProvider registered, nothing happens and the listener is never called.
        IFaceProvider faceProvider = PublicProviderUtils.getProvider(IFaceProvider.class);
        if (faceProvider!=null){
            boolean isUpdate = SharedPreferencesUtil.getInstance().getSpBoolean(IS_UPDATE_EMOJI_FLAG);
            //需要更新时重新拉取
            if (isUpdate){
                updateEmojiData();
            }else {
                // Without the flag, a fetch still happens when no emoji group is stored; a null
                // list and an empty list both count as nothing stored.
                List<EmojiGroup> dataList = faceProvider.queryAllEmojiGroup();
                if (dataList == null || dataList.size() == 0) {
                    updateEmojiData();
                }else {
                    mCallBack.callBack(false);
                }
            }
        }

    }

    private static void updateEmojiData() {
        final IFaceProvider faceProvider = PublicProviderUtils.getProvider(IFaceProvider.class);
        if (faceProvider!=null){
            TNPGetFaceBagListInputForm tnpGetFaceBagListInputForm = new TNPGetFaceBagListInputForm();
            tnpGetFaceBagListInputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());
            // Sends the version stored under "my_emjoi", or "0" when none is stored.
            tnpGetFaceBagListInputForm.setVersion(TextUtils.isEmpty(VersionDBManager.getInstance().getVersion("my_emjoi")) ? "0" : VersionDBManager.getInstance().getVersion("my_emjoi"));
            faceProvider.getMyFaceBagList(tnpGetFaceBagListInputForm, new ModelListener<TNPGetFaceBagListOutput>() {

                @Override
                public void onSuccess(final TNPGetFaceBagListOutput result) {
                    // A null result counts as finished: the listener gets true and the flag keeps
                    // its value.
                    if (result != null) {
                        // The flag is cleared before any pack is handled, so a later failing pack
                        // download does not make the next downloadEmoji refetch unless no group is
                        // stored.
                        SharedPreferencesUtil.getInstance().putSpBoolean(IS_UPDATE_EMOJI_FLAG,false);
                        if (null != result.getData() && !result.getData().isEmpty()) {
                            // Old emoji data is removed only when the server sent at least one
                            // pack, and before any pack task is started.
                            faceProvider.deleteOldEmjoi();
                            for (final TNPGetFaceBagListOutputForm outputForm : result.getData()) {
                                // Each pack runs as its own ThreadPool task. Packs therefore
                                // finish in no set order, and the listener can be called once per
                                // pack.
                                ThreadPool.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Deletes any earlier unzipped copy of this pack before it
                                        // is fetched again.
                                        File file = new File(FaceConfig.EMOJI_DETAIL_UP_ZIP_PATH +
                                                outputForm.getFaceBagId());

                                        if (file.exists()) {
                                            FileTool.deleteAllFiles(file);
                                        }
                                        // A pack with no bag result is skipped and does not call
                                        // the listener.
                                        if (null != outputForm.getFaceBagResult()) {
                                            // Status 1 leads to a zip download; any other status
                                            // reports true from the pool thread without
                                            // downloading.
                                            if (outputForm.getStatus() == 1) {
                                                downLoadEmojiPackage(outputForm, 1);
                                            }else {
                                                mCallBack.callBack(true);
                                            }
                                        }
                                    }
                                });
                            }
                        }else {
                            mCallBack.callBack(true);
                        }
                    }else {
                        mCallBack.callBack(true);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorStr) {
                    if (mCallBack!=null){
                        mCallBack.callBack(true);
                    }
                }
            });
        }
    }

    /**
     * With isDownloadZip 1, downloads the pack zip to FaceConfig.EMOJI_ZIP_PATH, unpacks it under
     * the pack's id, deletes the zip and then loads the pack's emoji details.
     */
    private static void downLoadEmojiPackage(final TNPGetFaceBagListOutputForm outputForm, int isDownloadZip) {
        TNPDownLoadFaceBagInputForm tnpDownLoadFaceBagInputForm = new TNPDownLoadFaceBagInputForm();
        tnpDownLoadFaceBagInputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        tnpDownLoadFaceBagInputForm.setFaceBagId(outputForm.getFaceBagId());
        tnpDownLoadFaceBagInputForm.setIsDownloadZip(String.valueOf(isDownloadZip));
        if (isDownloadZip == 1) {
            final IFaceProvider faceProvider = PublicProviderUtils.getProvider(IFaceProvider.class);
            if (faceProvider!=null){
                faceProvider.downLoadFaceBag(tnpDownLoadFaceBagInputForm, FaceConfig.EMOJI_ZIP_PATH, new SimpleDownloadCallback() {

                    @Override
                    public void postFail(File file, int errorCode) {
                        // A failed zip download ends here, and the listener is not called.
                        super.postFail(file, errorCode);
                    }

                    @Override
                    public void postSuccess(File file) {
                        super.postSuccess(file);
                        try {
                            // A null group from the conversion leaves the zip in place and skips
                            // both the unzip and the details.
                            EmojiGroup emojiGroup = FaceBeanUtils.faceBagDetail2EmojiGroup(outputForm);
                            if (emojiGroup != null) {
                                FaceZIPUtils.upZipFile(file, FaceConfig.EMOJI_DETAIL_UP_ZIP_PATH + "/" + emojiGroup.getPackId());
                                // The zip is deleted only after a successful unzip; if upZipFile
                                // throws, the zip stays and no details are fetched.
                                file.delete();
                                getDetailByNet(emojiGroup);
                            }
                        } catch (Exception e) {
                            // Also catches a NumberFormatException from getDetailByNet's
                            // Long.parseLong, because that parse runs synchronously inside this
                            // try, and logs it as an unzip failure.
                            e.printStackTrace();
                            ToonLog.log_e(TAG, "face un zip failed");
                        }
                    }
                });
            }
        }else {
            final IFaceProvider faceProvider = PublicProviderUtils.getProvider(IFaceProvider.class);
            if (faceProvider!=null){
                faceProvider.downLoadFaceBag(tnpDownLoadFaceBagInputForm, new ModelListener<Object>() {

                    @Override
                    public void onSuccess(Object result) {
                        EmojiGroup emojiGroup = faceProvider.queryEmojiGroupByPackId(outputForm.getFaceBagId());
                        if (null != emojiGroup) {
                            emojiGroup.setIsShow((short) 0);
                            faceProvider.updateEmojiGroup(emojiGroup);
                            mCallBack.callBack(true);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorStr) {
                    }
                });
            }
        }
    }
    private static void getDetailByNet(EmojiGroup data) {
        TNPFaceDetailInputForm faceDetailInputForm = new TNPFaceDetailInputForm();
        // packId must be a numeric string, since it is parsed into the long bag id that the detail
        // request carries.
        faceDetailInputForm.setFaceBagId(Long.parseLong(data.getPackId()));
        faceDetailInputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        final IFaceProvider faceProvider = PublicProviderUtils.getProvider(IFaceProvider.class);
        if (faceProvider!=null){
            faceProvider.getFaceBagDetail(faceDetailInputForm, new ModelListener<TNPFaceDetailOutputForm>() {
                @Override
                public void onSuccess(TNPFaceDetailOutputForm result) {
                    if (null != result) {
                        List<FaceDetail> faceResultList = result.getFaceResultList();
                        if (null != faceResultList && !faceResultList.isEmpty()) {
                            // Sorts by ascending sequence, so sequences 3, 1, 2 are stored as 1,
                            // 2, 3.
                            Collections.sort(faceResultList, new Comparator<FaceDetail>() {
                                @Override
                                public int compare(FaceDetail msg1, FaceDetail msg2) {
                                    return msg1.getSequence()>msg2.getSequence()?1:msg1.getSequence()<msg2.getSequence()?-1:0;
                                }
                            });
                            // Details that the conversion returns as null are dropped, not stored.
                            List<EmojiDetail> emojiDetails = new ArrayList<>();
                            for (FaceDetail faceDetail : faceResultList) {
                                EmojiDetail emojiDetail = FaceBeanUtils.faceDetail2EmojiDetail(faceDetail);
                                if (emojiDetail != null) {
                                    emojiDetails.add(emojiDetail);
                                }
                            }
                            // Details are saved before the group itself, and the listener is
                            // called only when the detail list was non-empty.
                            faceProvider.addOrUpdateEmojiDetail(emojiDetails);
                            faceProvider.addOrUpdateEmojiDetail(data);
                            mCallBack.callBack(true);
                        }
                    }
                }

                // A failed detail request ends the chain without calling the listener.
                @Override
                public void onFail(int errorCode, String errorStr) {
                }
            });
        }
    }
}
