package com.syvero.toon.business.face.contract;

import android.app.Activity;

import com.syvero.toon.common.dao.entity.EmojiDetail;
import com.syvero.toon.common.dao.entity.EmojiGroup;
import com.syvero.toon.common.dto.face.TNPDownLoadFaceBagInputForm;
import com.syvero.toon.common.dto.face.TNPFaceDetailInputForm;
import com.syvero.toon.common.dto.face.TNPFaceDetailOutputForm;
import com.syvero.toon.common.dto.face.TNPFaceShopInputForm;
import com.syvero.toon.common.dto.face.TNPFaceShopOutputForm;
import com.syvero.toon.common.dto.face.TNPGetFaceBagListInputForm;
import com.syvero.toon.common.dto.face.TNPGetFaceBagListOutput;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.scould.inteface.SimpleDownloadCallback;

import java.util.List;

import rx.Observable;

/**
 * The emoji packs as other modules reach them (chat's emoji panel and pack download): the face
 * shop, the face service and the packs kept in the database.
 */
public interface IFaceProvider {

    void openFaceShopActivity(Activity activity, String backTitle);

    /**
     * Downloads the pack's zip into stroePath, reporting to the callback.
     */
    void downLoadFaceBag(TNPDownLoadFaceBagInputForm inputForm, String stroePath, SimpleDownloadCallback callback);

    /**
     * Records the pack as downloaded without fetching its zip.
     */
    void downLoadFaceBag(TNPDownLoadFaceBagInputForm input, ModelListener<Object> modelListener);

    void getMyFaceBagList(TNPGetFaceBagListInputForm input, ModelListener<TNPGetFaceBagListOutput> modelListener);

    void getFaceBagDetail(TNPFaceDetailInputForm input, ModelListener<TNPFaceDetailOutputForm> modelListener);

    void getRecommendFaceBagList(TNPFaceShopInputForm input, ModelListener<List<TNPFaceShopOutputForm>> modelListener);

    void addOrUpdateEmojiDetail(List<EmojiDetail> emojiDetails);

    /**
     * Writes the pack (not its emojis).
     */
    void addOrUpdateEmojiDetail(EmojiGroup emojiGroup);

    void deleteEmojiDetailByPakId(String bakId);

    List<EmojiGroup> queryAllEmojiGroup();

    void updateEmojiGroup(EmojiGroup emojiGroup);

    void updateEmojiGroup(List<EmojiGroup> emojiGroups);

    EmojiGroup queryEmojiGroupByPackId(String packId);

    List<EmojiDetail> queryEmojiDetailByPackId(String packId);

    List<EmojiDetail> queryAllEmojiDetail();

    /**
     * Deletes every stored pack and emoji.
     */
    void deleteOldEmjoi();

    Observable<TNPGetFaceBagListOutput> getMyFaceBagList(TNPGetFaceBagListInputForm input);
}
