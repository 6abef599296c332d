/*
 * Maps each provider interface's fully qualified name to the class name of its implementation, and
 * turns those names into one shared object per interface on request. The static block fills the
 * name registry when the class loads. getProvider first looks in the instance cache keyed by the
 * interface's Class. If nothing is cached it falls back to the registry, creates the
 * implementation reflectively and caches it, so later calls for that interface return the same
 * object. The registry is written only during class initialisation, while the cache is read and
 * written only inside the synchronized getProvider.
 */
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

    /**
     * Keys come from Class.getName() of the interface, so a nested interface would be looked up by
     * its binary name with '$'; values are names handed to Class.forName.
     */
    private static final Map<String, String> REGISTRY = new HashMap<>();

    /**
     * Keyed by the Class object, not its name, and holds only instances that were created without
     * an exception.
     */
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    static {
        // Registering the same interface name twice keeps the later implementation, because
        // HashMap.put overwrites the earlier value.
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
        register("com.syvero.toon.business.basicmodule.group.contract.IGroupProvider",
                "com.syvero.toon.business.basicmodule.group.presenter.GroupProvider");
        register("com.syvero.toon.business.basicmodule.feed.IFeedProvider",
                "com.syvero.toon.business.basicmodule.feed.FeedProvider");
        register("com.syvero.toon.business.basicmodule.card.contract.ICardProvider",
                "com.syvero.toon.business.basicmodule.card.presenter.CardProvider");
        register("com.syvero.toon.business.basicmodule.IIncrementProvider",
                "com.syvero.toon.business.basicmodule.IncrementProvider");
        register("com.syvero.toon.business.basicmodule.IBasicProvider",
                "com.syvero.toon.business.basicmodule.BasicProvider");
        register("com.syvero.toon.user.setting.interfaces.ISettingProvider",
                "com.syvero.toon.user.setting.provider.SettingProvider");
        register("com.syvero.toon.common.base.ICommonProvider",
                "com.syvero.toon.common.provider.CommonProvider");
        register("com.syvero.toon.message.notification.provider.ISeqIdRecordProvider",
                "com.syvero.toon.message.notification.provider.SeqIdRecordProvider");
        register("com.syvero.toon.message.notification.provider.IRecentConversationProvider",
                "com.syvero.toon.message.notification.provider.RecentConversationProvider");
        register("com.syvero.toon.message.notification.provider.IRecentNoticeProvider",
                "com.syvero.toon.message.notification.provider.RecentNoticeProvider");
        register("com.syvero.toon.message.notification.provider.INotificationProvider",
                "com.syvero.toon.message.notification.provider.NotificationProvider");
        register("com.syvero.toon.message.notification.provider.INoticeCatalogProvider",
                "com.syvero.toon.message.notification.provider.NoticeCatalogProvider");
        register("com.syvero.toon.message.operate.provider.IChatOperateProvider",
                "com.syvero.toon.message.operate.provider.ChatOperateProvider");
        register("com.syvero.toon.business.contact.provider.IContactProvider",
                "com.syvero.toon.business.contact.provider.ContactProvider");
        register("com.syvero.toon.business.addressbook.provider.IAddressBookProvider",
                "com.syvero.toon.business.addressbook.provider.AddressBookProvider");
        register("com.syvero.toon.business.company.provider.IComProvider",
                "com.syvero.toon.business.company.provider.ComProvider");
        register("com.syvero.toon.business.discovery.provider.IDiscoveryVicinityProvider",
                "com.syvero.toon.business.discovery.provider.DiscoveryVicinityProvider");
        register("com.syvero.toon.business.frame.contract.IFrameProvider",
                "com.syvero.toon.business.frame.presenter.FrameProvider");
        register("com.syvero.toon.hybrid.apps.contract.IAppProvider",
                "syvero.com.app.presenter.AppProvider");
        register("com.syvero.toon.business.myfocusandshare.provider.IMyFocusAndShareProvider",
                "com.syvero.toon.business.myfocusandshare.provider.MyFocusAndShareProvider");
        register("com.syvero.toon.business.trends.provider.ITrendsProvider",
                "com.syvero.toon.business.trends.provider.TrendsProvider");
    }

    private PublicProviderUtils() {
    }

    private static void register(String type, String implementation) {
        REGISTRY.put(type, implementation);
    }

    /**
     * Synchronized on the class so that two threads asking at once cannot both create an instance
     * or modify the unsynchronized HashMap concurrently.
     */
    public static synchronized <T> T getProvider(Class<T> type) {
        Object provider = INSTANCES.get(type);
        if (provider == null) {
            String implementation = REGISTRY.get(type.getName());
            // An interface with no registered implementation logs a warning and yields null on
            // every call, so callers have to handle a null provider.
            if (implementation == null) {
                Log.w("PublicProviderUtils", "no provider registered for " + type.getName());
                return null;
            }
            try {
                // Needs an accessible no-argument constructor. Any failure here (class not found,
                // no such constructor, an exception thrown inside it) is logged and returns null
                // without caching, so the next call retries the creation.
                provider = Class.forName(implementation).newInstance();
            } catch (Exception e) {
                Log.e("PublicProviderUtils", "cannot create " + implementation, e);
                return null;
            }
            INSTANCES.put(type, provider);
        }
        // Throws ClassCastException if the registered class does not implement the requested
        // interface, and in that case the instance remains in the cache.
        return type.cast(provider);
    }
}
