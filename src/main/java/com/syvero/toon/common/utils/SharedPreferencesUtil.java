package com.syvero.toon.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.syvero.toon.core.utils.AppContextUtils;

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
        String json = sp.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Stores object as JSON under key; null removes the key.
     */
    public void setObject(String key, Object object) {
        if (object == null) {
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, gson.toJson(object)).apply();
        }
    }
}
