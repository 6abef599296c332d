package com.syvero.toon.user.skin.util;

import android.app.Activity;
import android.net.Uri;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.business.qrcode.contract.IScannerProvider;
import com.syvero.toon.business.toonpay.contract.IPayProvider;
import com.syvero.toon.common.jump.ProtocalToProviderEngine;
import com.syvero.toon.common.jump.ToonModuleAnnotation;
import com.syvero.toon.common.jump.UriParams;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.user.login.interfaces.ILoginProvider;

import java.util.HashMap;
import java.util.Locale;

/**
 * Opens the native page a toon:// link names: toon://module/path?code=n&name=value... goes to the
 * provider whose @ToonModuleAnnotation lists the module, and ProtocalToProviderEngine calls its
 * method annotated with the path and code (code 1 when the link gives none), the link's
 * parameters as the arguments. A module no such provider serves goes to the router
 * (AndroidRouter, the mirrors of com.solbeto.router.module), with the activity as "activity" and
 * "context" beside the link's parameters; one the router has no mirror for is logged there. The
 * web container, scanned codes and the mwapProvider routes bring their links here.
 */
public class SubNativeUtil {

    /**
     * The provider interfaces whose implementations answer toon:// links.
     */
    private static final Class<?>[] LINK_PROVIDERS = {
            IChatProvider.class, ILoginProvider.class, IPayProvider.class, IScannerProvider.class
    };

    public void toToonProtocol(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        HashMap<String, Object> values = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            values.put(name, uri.getQueryParameter(name));
        }
        open(activity, uri.getHost(), uri.getPath(), new UriParams(uri), values);
    }

    /**
     * Opens module's path as a link with these parameters would.
     */
    public void toToonProtocol(Activity activity, String module, String path, HashMap<String, Object> params) {
        open(activity, module, path, new UriParams(params), params);
    }

    private void open(Activity activity, String module, String path, UriParams params, HashMap<String, Object> values) {
        Object provider = findProvider(module);
        if (provider == null && module != null) {
            HashMap<String, Object> routeParams = new HashMap<>(values);
            routeParams.put("activity", activity);
            routeParams.put("context", activity);
            AndroidRouter.open("toon", module, path == null ? "" : path, routeParams).call();
            return;
        }
        String linkPath = path == null ? "" : path.toLowerCase(Locale.US);
        new ProtocalToProviderEngine().start(activity, provider, linkPath, params.getInt("code", 1),
                false, params, true);
    }

    /**
     * @return the provider that serves the module (compared without case), or null
     */
    private static Object findProvider(String module) {
        for (Class<?> type : LINK_PROVIDERS) {
            Object provider = PublicProviderUtils.getProvider(type);
            if (provider == null) {
                continue;
            }
            ToonModuleAnnotation annotation = provider.getClass().getAnnotation(ToonModuleAnnotation.class);
            if (annotation == null) {
                continue;
            }
            for (String name : annotation.module().split("\\|\\|")) {
                if (name.equalsIgnoreCase(module)) {
                    return provider;
                }
            }
        }
        return null;
    }
}
