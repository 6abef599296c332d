package com.syvero.toon.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.message.chat.itembean.ItemEmoji;
import com.syvero.toon.business.toonpay.bean.TNPGetListBindBankCardOutput;
import com.syvero.toon.taf.beacon.bean.TNPBeaconKeyListResult;
import com.syvero.toon.core.utils.AppContextUtils;

import java.util.List;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

/**
 * The app's stored settings: the signed-in user, its session, and small flags and objects.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "toon_sp";

    private static final String USER_ID = "userId";
    private static final String MOBILE = "mobile";
    private static final String TOKEN = "token";
    private static final String TELE_CODE = "teleCode";
    private static final String DEVICE_ID = "deviceId";
    private static final String LOGIN_SUCCESS = "isLoginSuccess";
    private static final String SET_LOGIN_PWD = "isSetLoginPwd";
    private static final String PASSWORD_SWITCH = "passwordSwitch";
    private static final String LOGIN_PWD = "loginPwd";
    private static final String USER_EMAIL = "userEmail";
    private static final String IS_EMAIL = "isEmail";
    private static final String SAFE_QUESTION = "safeQuestion";
    private static final String CHANGE_DEVICE = "isChangeDevice";
    private static final String CHECK_CARD = "isCheckCard";
    private static final String TICKET = "ticket";
    private static final String CONTACT_AD = "contactAd";
    private static final String DELETE_OLD_THEME = "isDeleteOldTheme";
    private static final String FIRST_START = "isFirstStart";
    private static final String NEW_VERSION = "isNewVersion";
    private static final String LAST_SHOW_UPDATE_TIME = "lastShowUpdateTime";

    private static SharedPreferencesUtil instance;

    private final Context context;

    private final SharedPreferences sp;

    private final Gson gson = new Gson();

    private SharedPreferencesUtil(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        Context context = AppContextUtils.getAppContext();
        if (instance == null || instance.context != context) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;
    }

    public String getUserId() {
        return sp.getString(USER_ID, "");
    }

    public void putUserId(String userId) {
        sp.edit().putString(USER_ID, userId).apply();
    }

    public void removeUserid() {
        sp.edit().remove(USER_ID).apply();
    }

    public String getMobile() {
        return sp.getString(MOBILE, "");
    }

    public void putMobile(String mobile) {
        sp.edit().putString(MOBILE, mobile).apply();
    }

    public String getToken() {
        return sp.getString(TOKEN, "");
    }

    public void putToken(String token) {
        sp.edit().putString(TOKEN, token).apply();
    }

    public String getTeleCode() {
        return sp.getString(TELE_CODE, "");
    }

    public void putTeleCode(String teleCode) {
        sp.edit().putString(TELE_CODE, teleCode).apply();
    }

    /**
     * @return this installation's id, made the first time it is asked for
     */
    public synchronized String getDeviceId() {
        String id = sp.getString(DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(DEVICE_ID, id).apply();
        }
        return id;
    }

    public boolean getIsLoginSuccess() {
        return sp.getBoolean(LOGIN_SUCCESS, false);
    }

    public void putIsLoginSuccess(boolean success) {
        sp.edit().putBoolean(LOGIN_SUCCESS, success).apply();
    }

    public boolean getSetLoginPwd() {
        return sp.getBoolean(SET_LOGIN_PWD, false);
    }

    public void putSetLoginPwd(boolean isSet) {
        sp.edit().putBoolean(SET_LOGIN_PWD, isSet).apply();
    }

    public void putSetPasswordSwitch(boolean on) {
        sp.edit().putBoolean(PASSWORD_SWITCH, on).apply();
    }

    public void putLoginPwd(String pwd) {
        sp.edit().putString(LOGIN_PWD, pwd).apply();
    }

    public String getUserEmail() {
        return sp.getString(USER_EMAIL, "");
    }

    public void putUserEmail(String email) {
        sp.edit().putString(USER_EMAIL, email).apply();
    }

    public boolean getIsEmail() {
        return sp.getBoolean(IS_EMAIL, false);
    }

    public void putIsEmail(boolean isEmail) {
        sp.edit().putBoolean(IS_EMAIL, isEmail).apply();
    }

    public boolean getSafeQuestion() {
        return sp.getBoolean(SAFE_QUESTION, false);
    }

    public void putSafeQuestion(boolean isSet) {
        sp.edit().putBoolean(SAFE_QUESTION, isSet).apply();
    }

    public boolean isChangeDevice() {
        return sp.getBoolean(CHANGE_DEVICE, false);
    }

    public void putIsChangeDevice(boolean changed) {
        sp.edit().putBoolean(CHANGE_DEVICE, changed).apply();
    }

    public void putIsCheckCard(boolean checked) {
        sp.edit().putBoolean(CHECK_CARD, checked).apply();
    }

    public void putTicket(String ticket) {
        sp.edit().putString(TICKET, ticket).apply();
    }

    public void putContactAd(boolean show) {
        sp.edit().putBoolean(CONTACT_AD, show).apply();
    }

    /**
     * @return whether the theme files of older versions are still to be deleted (true until done)
     */
    public boolean isDeleteOldTheme() {
        return sp.getBoolean(DELETE_OLD_THEME, true);
    }

    public void setDeleteOldTheme(boolean delete) {
        sp.edit().putBoolean(DELETE_OLD_THEME, delete).apply();
    }

    public void putIsFirstStart(boolean first) {
        sp.edit().putBoolean(FIRST_START, first).apply();
    }

    /**
     * Records whether a newer version of the app than this one is offered.
     */
    public void putIsNewVersion(boolean newVersion) {
        sp.edit().putBoolean(NEW_VERSION, newVersion).apply();
    }

    /**
     * @return when the update prompt was last shown, in ms since the epoch, or 0
     */
    public long getLastShowUpdateTime() {
        return sp.getLong(LAST_SHOW_UPDATE_TIME, 0);
    }

    public void putLastShowUpdateTime(long time) {
        sp.edit().putLong(LAST_SHOW_UPDATE_TIME, time).apply();
    }

    public boolean getSpBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void putSpBoolean(String key, boolean value) {
        getInstance().sp.edit().putBoolean(key, value).apply();
    }

    /**
     * @return the object stored under key, read back as type, or null
     */
    public <T> T getObject(String key, Class<T> type) {
        String stored = sp.getString(key, null);
        if (stored == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)))) {
            return type.cast(in.readObject());
        } catch (IOException | ClassNotFoundException | ClassCastException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Stores a serializable object under key, as Base64 of its serial form; null removes the key.
     *
     * @return whether it was written
     */
    public boolean setObject(String key, Object object) {
        if (object == null) {
            return sp.edit().remove(key).commit();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            return false;
        }
        return sp.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
    }

    /**
     * @return the record of wrong trade passwords that WalletUtils keeps, or "" when there is none
     */
    public String getLockPassword() {
        return sp.getString("walletLockPassword", "");
    }

    public void putLockPassword(String lockPassword) {
        sp.edit().putString("walletLockPassword", lockPassword).apply();
    }

    /**
     * @return the wallet's bound bank cards as last loaded, or null
     */
    public List<TNPGetListBindBankCardOutput> getListBindBankCard() {
        String json = sp.getString("walletListBindBankCard", null);
        return json == null ? null : gson.<List<TNPGetListBindBankCardOutput>>fromJson(json,
                new TypeToken<List<TNPGetListBindBankCardOutput>>() {
                }.getType());
    }

    public void putListBindBankCard(List<TNPGetListBindBankCardOutput> list) {
        sp.edit().putString("walletListBindBankCard", gson.toJson(list)).apply();
    }

    /**
     * @param isSetPassword "1" once the wallet has a trade password
     */
    public void putWalletIsSetPassword(String isSetPassword) {
        sp.edit().putString("walletIsSetPassword", isSetPassword).apply();
    }

    /**
     * @return "1" once a trade password was set or recovered on this device since sign-in, else ""
     */
    public String getWalletIsSetPassword() {
        return sp.getString("walletIsSetPassword", "");
    }

    /**
     * Forgets the signed-in user's wallet: its bound cards, trade password flag and wrong entries.
     */
    public void clearWallet() {
        sp.edit().remove("walletListBindBankCard").remove("walletIsSetPassword").remove("walletLockPassword").apply();
    }

    /**
     * @return whether login protection (the password asked on a new device) is on
     */
    public boolean getSetPasswordSwitch() {
        return sp.getBoolean(PASSWORD_SWITCH, false);
    }

    /**
     * @return whether a new message sounds (on until switched off in common settings)
     */
    public boolean isMessageNotice() {
        return sp.getBoolean("messageNoticeSound", true);
    }

    public void setIsMessageNoticeSound(boolean sound) {
        sp.edit().putBoolean("messageNoticeSound", sound).apply();
    }

    /**
     * @return whether a new message vibrates (on until switched off in common settings)
     */
    public boolean isMessageNoticeVibrate() {
        return sp.getBoolean("messageNoticeVibrate", true);
    }

    public void setIsMessageNoticeVibrate(boolean vibrate) {
        sp.edit().putBoolean("messageNoticeVibrate", vibrate).apply();
    }

    /**
     * @return whether a message notification shows the message's text (on until switched off)
     */
    public boolean getAcceptNotifyMessageDetail() {
        return sp.getBoolean("acceptNotifyMessageDetail", true);
    }

    public void setAcceptNotifyMessageDetail(boolean detail) {
        sp.edit().putBoolean("acceptNotifyMessageDetail", detail).apply();
    }

    /**
     * @return whether the user has opened the phone book to the app (off until set); group
     * creation and the contact pages depend on it
     */
    public boolean isOpenPhoneStatus() {
        return sp.getBoolean("openPhoneStatus", false);
    }

    public void putOpenPhoneStatus(boolean open) {
        sp.edit().putBoolean("openPhoneStatus", open).apply();
    }

    /**
     * @return the feed id of the card the workbench showed last, or null
     */
    public String getWorkBenchCheckedFeedId() {
        return sp.getString("workBenchCheckedFeedId", null);
    }

    public void putWorkBenchCheckedFeedId(String feedId) {
        sp.edit().putString("workBenchCheckedFeedId", feedId).apply();
    }

    /**
     * @return whether the workbench's guide has been shown (false until then)
     */
    public boolean getWorkBenchGuideStatus() {
        return sp.getBoolean("workBenchGuideStatus", false);
    }

    public void putWorkBenchGuideStatus(boolean shown) {
        sp.edit().putBoolean("workBenchGuideStatus", shown).apply();
    }

    /**
     * @return the cloud storage token (sent as the "stoken" header), or "" when there is none
     */
    public String getScloudToken() {
        return sp.getString("scloudToken", "");
    }

    public void putScloudToken(String token) {
        sp.edit().putString("scloudToken", token).apply();
    }

    /**
     * @return when the cloud storage token expires, in epoch ms (0 when there is none)
     */
    public long getScloudTimeOutTime() {
        return sp.getLong("scloudTimeOutTime", 0);
    }

    public void putScloudTimeOutTime(long time) {
        sp.edit().putLong("scloudTimeOutTime", time).apply();
    }

    /**
     * @return the user's door keys as last loaded, or null
     */
    public List<TNPBeaconKeyListResult> getBeaconKeyList() {
        String json = sp.getString("beaconKeyList", null);
        return json == null ? null : gson.<List<TNPBeaconKeyListResult>>fromJson(json,
                new TypeToken<List<TNPBeaconKeyListResult>>() {
                }.getType());
    }

    public void putBeaconKeyList(List<TNPBeaconKeyListResult> list) {
        sp.edit().putString("beaconKeyList", gson.toJson(list)).apply();
    }

    /**
     * @return whether the door-lock opener's home-screen shortcut was made
     */
    public boolean getDoorGuardShortcutStatus() {
        return sp.getBoolean("doorGuardShortcut", false);
    }

    public void putDoorGuardShortcutStatus(boolean made) {
        sp.edit().putBoolean("doorGuardShortcut", made).apply();
    }

    /**
     * @return whether the contact home still asks to import the phone's contacts instead of
     * counting them
     */
    public boolean isContactImportHint() {
        return sp.getBoolean("contactImportHint", false);
    }

    public void setIsContactImportHint(boolean hint) {
        sp.edit().putBoolean("contactImportHint", hint).apply();
    }

    public void setIsColleagueDataLoad(boolean loaded) {
        sp.edit().putBoolean("colleagueDataLoad", loaded).apply();
    }

    /**
     * @return the recommended emojis shown in the chat's emoji panel as last kept (key
     * "recommendFaceBage"), or null when none are
     */
    public List<ItemEmoji> getRecommendFaceBage() {
        String json = sp.getString("recommendFaceBage", null);
        return json == null ? null : gson.<List<ItemEmoji>>fromJson(json, new TypeToken<List<ItemEmoji>>() {
        }.getType());
    }

    /**
     * @return whether the trend editor's first-time tip was shown (key "trendPublishVisited")
     */
    public boolean isTrendPublishVisited() {
        return sp.getBoolean("trendPublishVisited", false);
    }

    public void putTrendPublishVisit() {
        sp.edit().putBoolean("trendPublishVisited", true).apply();
    }
}
