package com.syvero.toon.business.face.model;

import android.util.Base64;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.business.basicmodule.feed.FeedProvider;
import com.syvero.toon.business.face.configs.FaceConfig;
import com.syvero.toon.business.face.contract.FaceDetailContract;
import com.syvero.toon.business.face.contract.FaceEditContract;
import com.syvero.toon.business.face.dao.EmojiDBMgr;
import com.syvero.toon.common.dao.entity.EmojiDetail;
import com.syvero.toon.common.dao.entity.EmojiGroup;
import com.syvero.toon.common.dto.face.TNPDownLoadFaceBagInputForm;
import com.syvero.toon.common.dto.face.TNPFaceDetailInputForm;
import com.syvero.toon.common.dto.face.TNPFaceDetailOutputForm;
import com.syvero.toon.common.dto.face.TNPFaceShopInputForm;
import com.syvero.toon.common.dto.face.TNPFaceShopOutputForm;
import com.syvero.toon.common.dto.face.TNPGetFaceBagListInputForm;
import com.syvero.toon.common.dto.face.TNPGetFaceBagListOutput;
import com.syvero.toon.common.dto.face.TNPRemoveMyFaceBagInputForm;
import com.syvero.toon.common.dto.face.TNPSortMyFaceBagInputForm;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.utils.scould.inteface.SimpleDownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * The emoji packs' model: the face service (shop list, pack detail, the user's own packs, pack
 * download, removal and order) and the packs kept in the user's database (EmojiDBMgr).
 * ModelListener answers arrive on the main thread; a zip download reports to its callback on the
 * download's own thread.
 */
public class FaceModel implements FaceDetailContract.Model, FaceEditContract.Model {

    /** bytes written between two progress reports of a zip download */
    private static final int PROGRESS_STEP = 4096;

    public void getRecommendFaceBagList(TNPFaceShopInputForm input, ModelListener<List<TNPFaceShopOutputForm>> modelListener) {
        request(FaceConfig.URL_GET_RECOMMEND_FACE_BAG_LIST, input,
                new TypeToken<List<TNPFaceShopOutputForm>>() {
                }.getType(), modelListener);
    }

    @Override
    public void getFaceBagDetail(TNPFaceDetailInputForm input, ModelListener<TNPFaceDetailOutputForm> modelListener) {
        request(FaceConfig.URL_GET_FACE_BAG_DETAIL, input, TNPFaceDetailOutputForm.class, modelListener);
    }

    public void getMyFaceBagList(TNPGetFaceBagListInputForm input, ModelListener<TNPGetFaceBagListOutput> modelListener) {
        request(FaceConfig.URL_GET_MY_FACE_BAG_LIST, input, TNPGetFaceBagListOutput.class, modelListener);
    }

    /**
     * Adds the pack to the user's packs and fetches its zip (the answer carries it in base64),
     * stored as storePath/packId.zip with progress reported as it is written.
     */
    @Override
    public void downLoadFaceBag(final TNPDownLoadFaceBagInputForm input, final String storePath,
                                final SimpleDownloadCallback callback) {
        post(FaceConfig.URL_DOWNLOAD_FACE_BAG, input, Object.class).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.postFail(null, e instanceof RxError ? ((RxError) e).errorCode : -1);
            }

            @Override
            public void onNext(Object data) {
                File file = new File(storePath, input.getFaceBagId() + ".zip");
                try {
                    String zip = JsonParser.parseString(data.toString()).getAsJsonObject().get("zip").getAsString();
                    writeWithProgress(Base64.decode(zip, Base64.DEFAULT), file, callback);
                } catch (IOException | RuntimeException e) {
                    callback.postFail(file, -1);
                    return;
                }
                callback.postSuccess(file);
            }
        });
    }

    /**
     * Adds the pack to the user's packs without fetching its zip.
     */
    @Override
    public void downLoadFaceBag(TNPDownLoadFaceBagInputForm input, ModelListener<Object> modelListener) {
        request(FaceConfig.URL_DOWNLOAD_FACE_BAG, input, Object.class, modelListener);
    }

    /**
     * @return the server's answer once it has removed the pack from the user's packs; a refusal
     * ends the Observable with an RxError
     */
    @Override
    public Observable<Object> removeMyFaceBag(TNPRemoveMyFaceBagInputForm input) {
        return post(FaceConfig.URL_REMOVE_MY_FACE_BAG, input, Object.class);
    }

    /**
     * @return the server's answer once it has put the user's packs in the given order; a refusal
     * ends the Observable with an RxError
     */
    public Observable<Object> sortMyFaceBag(TNPSortMyFaceBagInputForm input) {
        return post(FaceConfig.URL_SORT_MY_FACE_BAG, input, Object.class);
    }

    @Override
    public List<EmojiGroup> queryAllEmojiGroup() {
        return EmojiDBMgr.getInstance().queryAllEmojiGroup();
    }

    @Override
    public EmojiGroup queryEmojiGroupByPackId(String packId) {
        return EmojiDBMgr.getInstance().queryEmojiGroupByPackId(packId);
    }

    @Override
    public EmojiGroup queryEmojiGroupByPackIdAndIsShow(String packId, short isShow) {
        return EmojiDBMgr.getInstance().queryEmojiGroupByPackIdAndIsShow(packId, isShow);
    }

    @Override
    public void addOrUpdateEmojiGroup(EmojiGroup emojiGroup) {
        EmojiDBMgr.getInstance().addOrUpdateEmojiGroup(emojiGroup);
    }

    @Override
    public void updateEmojiGroup(EmojiGroup emojiGroup) {
        EmojiDBMgr.getInstance().addOrUpdateEmojiGroup(emojiGroup);
    }

    /**
     * Writes the packs' new names, order and flags over the stored ones.
     */
    public void updateEmojiGroup(List<EmojiGroup> emojiGroups) {
        EmojiDBMgr.getInstance().updateEmojiGroups(emojiGroups);
    }

    /**
     * Deletes the pack and its emojis from the database.
     */
    @Override
    public void removeEmojiGroup(EmojiGroup emojiGroup) {
        EmojiDBMgr.getInstance().removeEmojiGroup(emojiGroup.getPackId());
    }

    /**
     * Deletes every stored pack and emoji.
     */
    public void deleteEmojiGroup() {
        EmojiDBMgr.getInstance().deleteAllEmojiGroup();
    }

    @Override
    public List<EmojiDetail> queryEmojiDetailByPackId(String packId) {
        return EmojiDBMgr.getInstance().queryEmojiDetailByPackId(packId);
    }

    public List<EmojiDetail> queryAllEmojiDetail() {
        return EmojiDBMgr.getInstance().queryAllEmojiDetail();
    }

    @Override
    public void deleteEmojiDetailByPakId(String packId) {
        EmojiDBMgr.getInstance().deleteEmojiDetailByPackId(packId);
    }

    @Override
    public void addOrUpdateEmojiDetail(List<EmojiDetail> emojiDetails) {
        EmojiDBMgr.getInstance().addOrUpdateEmojiDetail(emojiDetails);
    }

    private static <T> Observable<T> post(String path, Object input, Type type) {
        return ToonServiceRxWrapper.getInstance().postJson(FaceConfig.FACE_DOMAIN, path, input, type);
    }

    /**
     * Posts the input and hands the answer's data, read as type (Object for the JSON as it came),
     * or the refusal to the listener on the main thread.
     */
    private static <T> void request(String path, Object input, Type type, ModelListener<T> listener) {
        FeedProvider.deliver(FaceModel.<T>post(path, input, type), listener);
    }

    private static void writeWithProgress(byte[] bytes, File file, SimpleDownloadCallback callback) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            int written = 0;
            while (written < bytes.length) {
                int n = Math.min(PROGRESS_STEP, bytes.length - written);
                out.write(bytes, written, n);
                written += n;
                callback.postDownloadProgress(bytes.length, written);
            }
        }
    }
}
