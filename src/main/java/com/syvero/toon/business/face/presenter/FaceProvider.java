/*
 * Exposes the face feature to the rest of the app through IFaceProvider. It opens the shop screen
 * and forwards download, server and database calls to a new FaceModel on each call, keeping no
 * state of its own. One overload of getMyFaceBagList bypasses the model and returns an Observable
 * from a direct JSON request.
 */
package com.syvero.toon.business.face.presenter;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.business.face.configs.FaceConfig;
import com.syvero.toon.business.face.contract.IFaceProvider;
import com.syvero.toon.business.face.model.FaceModel;
import com.syvero.toon.business.face.view.FaceShopActivity;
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
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.utils.scould.inteface.SimpleDownloadCallback;

import java.util.List;

import rx.Observable;

public class FaceProvider implements IFaceProvider {
    @Override
    public void openFaceShopActivity(Activity activity, String backTitle) {
        // Puts the title under the "backTitle" key, the same key OpenFaceAssist uses for the
        // detail and edit screens.
        Intent intent = new Intent(activity, FaceShopActivity.class);
        intent.putExtra("backTitle", backTitle);
        activity.startActivity(intent);
    }

    /**
     * stroePath is the folder the zip is saved to, and progress and results go straight to the
     * caller's callback; like every delegating method here, this builds a fresh FaceModel for the
     * one call.
     */
    @Override
    public void downLoadFaceBag(TNPDownLoadFaceBagInputForm inputForm, String stroePath, SimpleDownloadCallback callback) {
        new FaceModel().downLoadFaceBag(inputForm, stroePath, callback);
    }

    @Override
    public void downLoadFaceBag(TNPDownLoadFaceBagInputForm input, ModelListener<Object> modelListener) {
        new FaceModel().downLoadFaceBag(input, modelListener);
    }

    @Override
    public void getMyFaceBagList(TNPGetFaceBagListInputForm input, ModelListener<TNPGetFaceBagListOutput> modelListener) {
        new FaceModel().getMyFaceBagList(input, modelListener);
    }

    @Override
    public void getFaceBagDetail(TNPFaceDetailInputForm input, ModelListener<TNPFaceDetailOutputForm> modelListener) {
        new FaceModel().getFaceBagDetail(input, modelListener);
    }

    @Override
    public void getRecommendFaceBagList(TNPFaceShopInputForm input, ModelListener<List<TNPFaceShopOutputForm>> modelListener) {
        new FaceModel().getRecommendFaceBagList(input, modelListener);
    }

    @Override
    public void addOrUpdateEmojiDetail(List<EmojiDetail> emojiDetails) {
        new FaceModel().addOrUpdateEmojiDetail(emojiDetails);
    }

    /**
     * This overload takes a pack header, not a detail list, and writes it with
     * addOrUpdateEmojiGroup.
     */
    @Override
    public void addOrUpdateEmojiDetail(EmojiGroup emojiGroup) {
        new FaceModel().addOrUpdateEmojiGroup(emojiGroup);
    }

    @Override
    public void deleteEmojiDetailByPakId(String bakId) {
        new FaceModel().deleteEmojiDetailByPakId(bakId);
    }

    @Override
    public List<EmojiGroup> queryAllEmojiGroup() {
        return new FaceModel().queryAllEmojiGroup();
    }

    @Override
    public void updateEmojiGroup(EmojiGroup emojiGroup) {
        new FaceModel().updateEmojiGroup(emojiGroup);
    }

    @Override
    public void updateEmojiGroup(List<EmojiGroup> emojiGroups) {
        new FaceModel().updateEmojiGroup(emojiGroups);
    }

    @Override
    public EmojiGroup queryEmojiGroupByPackId(String packId) {
        return new FaceModel().queryEmojiGroupByPackId(packId);
    }

    @Override
    public List<EmojiDetail> queryEmojiDetailByPackId(String packId) {
        return new FaceModel().queryEmojiDetailByPackId(packId);
    }

    @Override
    public List<EmojiDetail> queryAllEmojiDetail() {
        return new FaceModel().queryAllEmojiDetail();
    }

    @Override
    public void deleteOldEmjoi() {
        // Maps to the no-argument deleteEmojiGroup, so what gets removed is decided entirely in
        // FaceModel.
        new FaceModel().deleteEmojiGroup();
    }

    /**
     * Unlike the listener overload, this posts the input as JSON to URL_GET_MY_FACE_BAG_LIST on
     * FACE_DOMAIN through ToonServiceRxWrapper and hands back the Observable, parsed into
     * TNPGetFaceBagListOutput.
     */
    @Override
    public Observable<TNPGetFaceBagListOutput> getMyFaceBagList(TNPGetFaceBagListInputForm input) {
        return ToonServiceRxWrapper.getInstance().postJson(FaceConfig.FACE_DOMAIN, FaceConfig.URL_GET_MY_FACE_BAG_LIST,
                input, TNPGetFaceBagListOutput.class);
    }
}
