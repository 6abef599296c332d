package com.syvero.toon.business.qrcode.router;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The config center as this module reaches it, by route (toon://configCenterProvider).
 */
public class ConfigCenterModuleRouter {

    /**
     * @return the value of each asked key that the config center has, or null when the route
     * can't be opened
     */
    @SuppressWarnings("unchecked")
    public Map<String, String> getControlConfigValue(List<String> configKeys) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("configKeys", configKeys);
        return (Map<String, String>) AndroidRouter.open("toon", "configCenterProvider", "/getControlConfigValue", params)
                .getValue();
    }
}
