package com.syvero.toon.business.face.contract;

import android.view.MotionEvent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.dao.entity.EmojiDetail;
import com.syvero.toon.common.dao.entity.EmojiGroup;
import com.syvero.toon.common.dto.face.TNPDownLoadFaceBagInputForm;
import com.syvero.toon.common.dto.face.TNPFaceDetailInputForm;
import com.syvero.toon.common.dto.face.TNPFaceDetailOutputForm;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.utils.scould.inteface.SimpleDownloadCallback;

import java.util.List;

/**
 * One emoji pack's detail: its emojis, their preview on press, and its download.
 */
public interface FaceDetailContract {

    interface View extends IBaseExtraView<Presenter> {

        /**
         * @param imageResId the empty picture
         * @param textName   the text code (string resource name) shown under it
         * @param width      the picture's width on the 750-wide design
         * @param height     the picture's height on the 750-wide design
         */
        void showNoDataView(int imageResId, String textName, int width, int height);

        /**
         * @param emojiGroup   the pack, or null when it could not be loaded
         * @param emojiDetails its emojis, or null
         * @param status       1 the pack is downloaded, 2 it is not
         */
        void updateData(EmojiGroup emojiGroup, List<EmojiDetail> emojiDetails, int status);

        /**
         * Shows one emoji enlarged over the pressed cell: the unpacked files of the pack when they
         * are there, the server's files otherwise.
         */
        void showFacePreview(android.view.View view, int popBgPosition, String packId, String emojiIcon,
                             String emojiIconUrl, String emojiGif, String emojiGifUrl);

        void dismissFacePreview();

        /**
         * @param length   the size of the whole download
         * @param progress the part downloaded so far
         */
        void setProgressBar(int length, int progress);

        /**
         * The download has ended; text is the download button's new label.
         */
        void completeDownLoad(String text);
    }

    interface Presenter extends IBasePresenter<View> {

        void loadData(String packId);

        void downLoadEmoji(String packId);

        void openFacePreview(android.view.View view, MotionEvent event, int position);
    }

    interface Model {

        void getFaceBagDetail(TNPFaceDetailInputForm input, ModelListener<TNPFaceDetailOutputForm> modelListener);

        void downLoadFaceBag(TNPDownLoadFaceBagInputForm input, String storePath, SimpleDownloadCallback callback);

        void downLoadFaceBag(TNPDownLoadFaceBagInputForm input, ModelListener<Object> modelListener);

        EmojiGroup queryEmojiGroupByPackId(String packId);

        EmojiGroup queryEmojiGroupByPackIdAndIsShow(String packId, short isShow);

        List<EmojiDetail> queryEmojiDetailByPackId(String packId);

        void addOrUpdateEmojiGroup(EmojiGroup emojiGroup);

        void updateEmojiGroup(EmojiGroup emojiGroup);

        void deleteEmojiDetailByPakId(String packId);

        void addOrUpdateEmojiDetail(List<EmojiDetail> emojiDetails);
    }
}
