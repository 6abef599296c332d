package com.syvero.toon.message.provider;

import android.support.v4.app.NotificationManagerCompat;

import com.syvero.toon.core.utils.AppContextUtils;

/**
 * Message settings that other modules ask for by route (toon://messageProvider).
 */
public class MessageProvider {

    /**
     * @return whether the user lets this app show notifications
     */
    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(AppContextUtils.getAppContext()).areNotificationsEnabled();
    }
}
