package com.syvero.toon.common.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the one implementation the app registers for each provider interface, made on first
 * use. Implementations are named here by class, so a module reaches another without depending on
 * its code.
 */
public final class PublicProviderUtils {

    private static final Map<String, String> REGISTRY = new HashMap<>();

    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    static {
        register("com.syvero.toon.user.login.interfaces.ILoginProvider",
                "com.syvero.toon.user.login.provider.LoginProvider");
        register("com.syvero.toon.business.face.contract.IFaceProvider",
                "com.syvero.toon.business.face.presenter.FaceProvider");
        register("com.syvero.toon.business.group.provider.JYIGroupProvider",
                "com.syvero.toon.business.group.provider.JYGroupProvider");
        register("com.syvero.toon.business.toonpay.contract.IPayProvider",
                "com.syvero.toon.business.toonpay.presenter.PayProvider");
        register("com.syvero.toon.business.qrcode.contract.IScannerProvider",
                "com.syvero.toon.business.qrcode.presenter.ScannerProvider");
        register("com.syvero.toon.business.main.contract.IMainProvider",
                "com.syvero.toon.business.main.presenter.MainProvider");
        register("com.syvero.toon.message.notification.provider.INoticeMessageProvider",
                "com.syvero.toon.message.notification.provider.NoticeMessageProvider");
        register("com.syvero.toon.message.chat.provider.IChatProvider",
                "com.syvero.toon.message.chat.provider.ChatProvider");
        register("com.syvero.toon.message.chat.provider.IGroupMemberProvider",
                "com.syvero.toon.message.chat.provider.GroupMemberProvider");
    }

    private PublicProviderUtils() {
    }

    private static void register(String type, String implementation) {
        REGISTRY.put(type, implementation);
    }

    public static synchronized <T> T getProvider(Class<T> type) {
        Object provider = INSTANCES.get(type);
        if (provider == null) {
            String implementation = REGISTRY.get(type.getName());
            if (implementation == null) {
                Log.w("PublicProviderUtils", "no provider registered for " + type.getName());
                return null;
            }
            try {
                provider = Class.forName(implementation).newInstance();
            } catch (Exception e) {
                Log.e("PublicProviderUtils", "cannot create " + implementation, e);
                return null;
            }
            INSTANCES.put(type, provider);
        }
        return type.cast(provider);
    }
}
