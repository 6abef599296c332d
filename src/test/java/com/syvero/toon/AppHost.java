package com.syvero.toon;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import com.syvero.toon.common.toontnp.common.IPGroupMgr;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.stub.im.ImServer;
import com.syvero.toon.stub.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the start and the tests: what the device and the outside world give the app. It starts the
 * backend and IM replacements and points the app's settings at them (the IM server takes the
 * backend's tokens, card owners and group-chat members), and it does the host's part for services,
 * which Robolectric does not start by itself.
 */
public final class AppHost {

    public final BackendServer backend;
    public final ImServer im;

    private final List<Service> services = new ArrayList<>();

    private AppHost(BackendServer backend, ImServer im) {
        this.backend = backend;
        this.im = im;
    }

    public static AppHost start() throws Exception {
        BackendServer backend = BackendServer.start();
        ImServer im = ImServer.start(0);
        im.setTokenCheck(backend.users::validToken);
        im.setFeedOwners(backend.cards::owner);
        im.setGroupMembers(backend.chats::memberFeedIds);
        RuntimeEnvironment.getApplication().getSharedPreferences(IPGroupMgr.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(IPGroupMgr.KEY_SERVER, backend.address())
                .putString(IPGroupMgr.KEY_IM, im.address())
                .commit();
        return new AppHost(backend, im);
    }

    public void stop() {
        for (Service service : services) {
            service.onDestroy();
        }
        im.stop();
        backend.stop();
    }

    /**
     * Makes an account with that password on the backend and stores its session as a login does.
     *
     * @return the user id
     */
    public String signIn(String mobile, String password) {
        String token = backend.users.createSession(backend.users.createAccount(mobile, password));
        String userId = backend.users.account(mobile).userId;
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        sp.putUserId(userId);
        sp.putToken(token);
        sp.putMobile(mobile);
        sp.putIsLoginSuccess(true);
        return userId;
    }

    /**
     * Starts the services the app asked for since the last call, as the system would: each one is
     * created and given its start command, then counts as running and can be bound to.
     */
    public void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                if (info == null) {
                    continue;
                }
                component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            Service service = running(component.getClassName());
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class), intent)
                            .create().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.add(service);
                IBinder binder = service.onBind(intent);
                shadowOf(app).setComponentNameAndServiceForBindService(component, binder);
                // a bind by the same action and package reaches this service, not the last one made
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
                List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
                for (Service s : services) {
                    ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                    info.service = new ComponentName(app.getPackageName(), s.getClass().getName());
                    infos.add(info);
                }
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
            }
            service.onStartCommand(intent, 0, services.size());
        }
    }

    private Service running(String className) {
        for (Service service : services) {
            if (service.getClass().getName().equals(className)) {
                return service;
            }
        }
        return null;
    }

    /**
     * Runs the main looper, its clock and real time going on together, and the services asked
     * for, until the condition holds or timeoutMs has passed.
     *
     * @return whether the condition holds
     */
    public boolean runUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            runStartedServices();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
