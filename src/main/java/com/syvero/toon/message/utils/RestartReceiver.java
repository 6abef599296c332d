/*
 * Restarts message services in response to two broadcasts whose actions come from string
 * resources. The restart action starts MsgCenterService only when a user id is stored and the
 * service is not already running in this package. The stop-box action restarts the box service
 * through MsgServiceManager, but only while the app is in the foreground.
 */
package com.syvero.toon.message.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.dispatch.MsgCenterService;
import com.syvero.toon.message.dispatch.MsgServiceManager;

/**
 * 监听某些特定广播，重启服务
 */

public class RestartReceiver extends BroadcastReceiver {
    private static final String TAG = RestartReceiver.class.getSimpleName();

    public RestartReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ToonLog.log_d(TAG, "onReceive: " + intent.getAction());
        if (TextUtils.equals(intent.getAction(), context.getString(R.string.restart_center_service_action)) &&
                !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId()) &&
                !AppContextUtils.isServiceRunningInContext(context, MsgCenterService.class.getName(), context.getPackageName())) {
            // The start action resource is a format string filled with the package name.
            // setPackage makes the intent explicit to this app, which newer Android releases
            // require before startService accepts an intent without a component.
            Intent requestIntent = new Intent(String.format(context.getResources().getString(R.string.start_center_service_action), context.getPackageName()));
            requestIntent.setPackage(context.getPackageName());
            context.startService(requestIntent);
        }

        // Checked separately from the restart branch above, against its own action.
        if (TextUtils.equals(intent.getAction(), context.getString(R.string.stop_box_service_broadcast_action)) &&
                AppContextUtils.isAppOnForeground()) {
            //应用在前台时，重新唤起拉盒子的service
            MsgServiceManager.getInstance().startBoxService(false);
        }
    }
}
