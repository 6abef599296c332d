package com.syvero.toon.common.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syvero.toon.common.dao.ToonDB;
import com.syvero.toon.common.dao.ToonEncryDB;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.ToonMetaData;
import com.syvero.toon.core.utils.log.ToonLog;

/**
 * The application: sets up the app's context and screen size at once, and reads the build's
 * meta-data in the background (asyncInitializer tells when that is done).
 */
public class ToonApplication extends Application {

    /** the backend host of the app's own services, under the environment prefix TOON_DOMAIN */
    private static final String APP_DOMAIN = "api.app.example";

    /** true once the main screen has loaded in this process */
    public static boolean isLoadOnMain = false;

    private static ToonApplication instance;

    public final AsyncInitializer asyncInitializer = new AsyncInitializer();

    public static ToonApplication getInstance() {
        return instance;
    }

    public static String getDomain() {
        return ToonMetaData.TOON_DOMAIN + APP_DOMAIN;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isLoadOnMain = false;
        // a new process opens the user's databases afresh
        ToonDB.close();
        ToonEncryDB.close();
        AppContextUtils.init(this);
        ScreenUtil.init(this);
        asyncInitializer.start(new Runnable() {
            @Override
            public void run() {
                readMetaData();
            }
        });
    }

    private void readMetaData() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                ToonMetaData.UMENG_CHANNEL = metaData.getString("UMENG_CHANNEL", ToonMetaData.UMENG_CHANNEL);
                ToonMetaData.TOON_APP_TYPE = metaData.getInt("TOON_APP_TYPE", ToonMetaData.TOON_APP_TYPE);
                ToonMetaData.TOON_DOMAIN = metaData.getString("TOON_DOMAIN", ToonMetaData.TOON_DOMAIN);
            }
        } catch (PackageManager.NameNotFoundException e) {
            ToonLog.log_e("ToonApplication", "no meta-data: " + e.getMessage());
        }
    }
}
