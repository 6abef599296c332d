package com.syvero.toon.business.face.configs;

import com.syvero.toon.common.configs.CommonFilePathConfig;

/**
 * Where emoji packs are kept and where the face service is reached. A pack's zip is downloaded
 * into EMOJI_ZIP_PATH as "packId.zip" and unpacked into the folder EMOJI_DETAIL_UP_ZIP_PATH +
 * packId; both are the one emoji folder, so a pack's files are found under either name.
 */
public final class FaceConfig {

    /** the folder the pack zips are downloaded into */
    public static final String EMOJI_ZIP_PATH = CommonFilePathConfig.DIR_APP_NAME + "/emoji/";

    /** the folder the packs are unpacked into, one folder per pack id; ends with "/" */
    public static final String EMOJI_DETAIL_UP_ZIP_PATH = CommonFilePathConfig.DIR_APP_NAME + "/emoji/";

    /** the host of the face service */
    public static final String FACE_DOMAIN = "face.app.example";

    public static final String URL_GET_RECOMMEND_FACE_BAG_LIST = "/faceBag/getRecommendFaceBagList";
    public static final String URL_GET_FACE_BAG_DETAIL = "/faceBag/getFaceBagDetail";
    public static final String URL_GET_MY_FACE_BAG_LIST = "/faceBag/getMyFaceBagList";
    public static final String URL_DOWNLOAD_FACE_BAG = "/faceBag/downLoadFaceBag";
    public static final String URL_REMOVE_MY_FACE_BAG = "/faceBag/removeMyFaceBag";
    public static final String URL_SORT_MY_FACE_BAG = "/faceBag/sortMyFaceBag";

    private FaceConfig() {
    }
}
