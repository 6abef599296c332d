package com.syvero.toon.user.login.service;

import android.content.Context;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Loads the signed-in user's data in the background: at once when started, then again every
 * PERIOD until stopped. The load itself is the login module's background task run
 * (toon://userProvider/executeBackgroundTasks), so it may be started more than once.
 */
public final class ScheduledTask {

    static final long PERIOD = 30 * 60 * 1000L;

    private static Timer timer;

    private ScheduledTask() {
    }

    public static synchronized void startScheduled(Context context, final String taskTag) {
        stopScheduled(context);
        timer = new Timer("ScheduledTask", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("taskTag", taskTag);
                AndroidRouter.open("toon", "userProvider", "/executeBackgroundTasks", params).call();
            }
        }, 0, PERIOD);
    }

    public static synchronized void stopScheduled(Context context) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
