package com.syvero.toon.business.qrcode.config;

/**
 * The defaults of the scanned-address rules that the config center may override (ScanResultUti):
 * the codes the app makes all start with GENERATE_CODE_URL, followed by their kind; a group chat
 * code is PRE_QRCODE_CHATGROUP_MSG followed by its JSON.
 */
public final class ScanConfigs {

    /** the start of every code the app makes (QRCodeURL_ScanQRCod) */
    public static final String GENERATE_CODE_URL = "http://qrcode.app.example/";

    /** the app's own download code, matched whole (GoToonURL_Office) */
    public static final String VALUE_DEFAULT_URL_CONTAIN_TRQCODE_OFFICE = GENERATE_CODE_URL + "office";

    /** a card's or group's code: ...?feedId:<id> (GoToonURL_CardAndGroup) */
    public static final String VALUE_DEFAULT_URL_CONTAIN_TRQCODE_FEED = GENERATE_CODE_URL + "feed";

    /** a service account's code: ...?feedId:<id> (QRCodeURL_trqcode_plug) */
    public static final String VALUE_DEFAULT_URL_CONTAIN_TRQCODE_PLUG = GENERATE_CODE_URL + "plug";

    /** a personal card's code (GoToonURL_QRCode) */
    public static final String VALUE_DEFAULT_URL_CONTAIN_TRQCODE_QRCODE = GENERATE_CODE_URL + "card";

    /** a PC login code: ...?<encoded toon link with ?params={"qrCodeKey":..}> (QRCodeURL_pc_scan_login) */
    public static final String VALUE_DEFAULT_URL_CONTAIN_TRQCODE_LOGIN = GENERATE_CODE_URL + "login";

    /** the start of a group chat's code, before {"groupId","feedId","groupMenBerCount"} (QRCodeURL_goGroupChat) */
    public static final String PRE_QRCODE_CHATGROUP_MSG = "toonchatgroup:";

    private ScanConfigs() {
    }
}
