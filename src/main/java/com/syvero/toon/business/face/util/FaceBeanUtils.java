package com.syvero.toon.business.face.util;

import com.syvero.toon.business.face.bean.FaceDetail;
import com.syvero.toon.common.dao.entity.EmojiDetail;
import com.syvero.toon.common.dao.entity.EmojiGroup;
import com.syvero.toon.common.dto.face.TNPFaceDetailOutputForm;
import com.syvero.toon.common.dto.face.TNPGetFaceBagListOutputForm;

/**
 * Turns the face service's packs and faces into the emoji packs and emojis kept in the database.
 */
public final class FaceBeanUtils {

    private FaceBeanUtils() {
    }

    /**
     * A pack detail as a shown pack, placed by the detail's orderBy.
     */
    public static EmojiGroup faceDetail2EmojiGroup(TNPFaceDetailOutputForm faceDetail) {
        EmojiGroup emojiGroup = new EmojiGroup();
        emojiGroup.setPackId(String.valueOf(faceDetail.getFaceBagId()));
        emojiGroup.setPackName(faceDetail.getName());
        emojiGroup.setPackIntro(faceDetail.getIntro());
        emojiGroup.setPackIconUrl(faceDetail.getPicUrl());
        emojiGroup.setSort(faceDetail.getOrderBy());
        emojiGroup.setIsShow((short) 0);
        return emojiGroup;
    }

    /**
     * @return the face as an emoji, or null for no face
     */
    public static EmojiDetail faceDetail2EmojiDetail(FaceDetail faceDetail) {
        if (faceDetail == null) {
            return null;
        }
        EmojiDetail emojiDetail = new EmojiDetail();
        emojiDetail.setPackId(faceDetail.getFaceBagId());
        emojiDetail.setEmojiId(faceDetail.getFaceId());
        emojiDetail.setEmojiName(faceDetail.getName());
        emojiDetail.setEmojiIcon(faceDetail.getIconName());
        emojiDetail.setEmojiIconId(faceDetail.getIconId());
        emojiDetail.setEmojiIconUrl(faceDetail.getIconUrl());
        emojiDetail.setEmojiGif(faceDetail.getGifName());
        emojiDetail.setEmojiGifId(faceDetail.getGifId());
        emojiDetail.setEmojiGifUrl(faceDetail.getGifUrl());
        emojiDetail.setSort(faceDetail.getSequence());
        return emojiDetail;
    }

    /**
     * One of the user's packs as a shown pack, from the pack detail it carries.
     *
     * @return the pack, or null when it carries no detail
     */
    public static EmojiGroup faceBagDetail2EmojiGroup(TNPGetFaceBagListOutputForm faceBag) {
        if (faceBag.getFaceBagResult() == null) {
            return null;
        }
        EmojiGroup emojiGroup = faceDetail2EmojiGroup(faceBag.getFaceBagResult());
        emojiGroup.setPackId(faceBag.getFaceBagId());
        return emojiGroup;
    }
}
