package com.syvero.toon;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.toonpay.bean.TNPAddBankCardInput;
import com.syvero.toon.business.toonpay.bean.TNPRechargeInput;
import com.syvero.toon.business.toonpay.bean.TNPSetTradePasswordInput;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.common.IPGroupMgr;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.stub.im.ImServer;
import com.syvero.toon.stub.server.BackendServer;
import com.syvero.toon.stub.server.ContactEndpoints;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the start and the tests: what the device and the outside world give the app. It starts the
 * backend and IM replacements and points the app's settings at them (the IM server takes the
 * backend's tokens, card owners and group-chat members), and it does the host's part for services,
 * which Robolectric does not start by itself, and it gives the device a position (a GPS fix). It also holds the steps the tests share: a card or a
 * wallet made ready for the signed-in user, the screens the app starts, a text shown on screen.
 */
public final class AppHost {

    /** where the device is (its GPS fix), in 望京, Beijing */
    public static final double DEVICE_LATITUDE = 39.9955, DEVICE_LONGITUDE = 116.4685;

    public final BackendServer backend;
    public final ImServer im;

    private final List<Service> services = new ArrayList<>();

    /** The services that had a client bound when last looked at. */
    private final Set<Service> bound = new HashSet<>();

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
        backend.contacts.setNotices((to, notice) -> im.push(51, ContactEndpoints.REQUEST_SESSION, to, notice));
        RuntimeEnvironment.getApplication().getSharedPreferences(IPGroupMgr.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(IPGroupMgr.KEY_SERVER, backend.address())
                .putString(IPGroupMgr.KEY_IM, im.address())
                .commit();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(DEVICE_LATITUDE);
        here.setLongitude(DEVICE_LONGITUDE);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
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
     * Makes a card of that title for the signed-in user on the backend, as the app's card screen does.
     *
     * @return its feed id
     */
    public static String card(String title) {
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle(title);
        return new CardModel().createCard(form).toBlocking().single().getFeedId();
    }

    /**
     * Sets the signed-in user's trade password to 123456 and binds the bank card
     * 6222020000000000001 of 张三 (ID number 110101199001011234) to the wallet.
     */
    public void setUpWallet() {
        TNPSetTradePasswordInput password = new TNPSetTradePasswordInput();
        password.setPassWord("123456");
        WalletModel.getInstance().setTradePassword(password).toBlocking().first();
        TNPAddBankCardInput card = new TNPAddBankCardInput();
        card.setCardNo("6222020000000000001");
        card.setUserName("张三");
        card.setIdNo("110101199001011234");
        WalletModel.getInstance().addBankCard(card).toBlocking().first();
    }

    /**
     * Tops the wallet set up by setUpWallet up by that many fen from its card, the payment
     * stand-in paid for that alone.
     */
    public void topUp(String fen) {
        backend.wallet.paid = true;
        TNPRechargeInput recharge = new TNPRechargeInput();
        recharge.setCardNo("6222020000000000001");
        recharge.setAmount(fen);
        recharge.setPassWord("123456");
        WalletModel.getInstance().recharge(recharge).toBlocking().first();
        backend.wallet.paid = false;
    }

    /** @return the first view under root (root included) that is a TextView showing exactly text, or null */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Starts the services the app asked for since the last call, as the system would: each one is
     * created and given its start command, then counts as running and can be bound to. A service
     * that its last client unbound from is told so, and one that stopped itself with no client left
     * is destroyed and runs no more.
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
                publishRunning();
            }
            service.onStartCommand(intent, 0, services.size());
        }
        for (Service service : new ArrayList<>(services)) {
            if (hasClient(service)) {
                bound.add(service);
            } else if (bound.remove(service)) {
                service.onUnbind(new Intent(app, service.getClass()));
            }
            if (shadowOf(service).isStoppedBySelf() && !bound.contains(service)) {
                services.remove(service);
                publishRunning();
                service.onDestroy();
            }
        }
    }

    /** Tells the activity manager which services run. */
    private void publishRunning() {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Service s : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app.getPackageName(), s.getClass().getName());
            infos.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    /** @return whether a connection of the app is bound to that service (Robolectric keeps which, unexposed) */
    private static boolean hasClient(Service service) {
        Map<ServiceConnection, Object> reached = ReflectionHelpers.getField(
                Shadow.extract(ShadowInstrumentation.getInstrumentation()), "serviceConnectionDataForServiceConnection");
        for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            Object data = reached.get(connection);
            if (data != null && service.getClass().getName().equals(
                    ReflectionHelpers.<ComponentName>getField(data, "componentNameForBindService").getClassName())) {
                return true;
            }
        }
        return false;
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
     * Waits up to ten seconds for the app to start a screen.
     *
     * @return the intent of the next screen started, which must be expected or its variant
     */
    public Intent started(Class<?> expected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(expected.getSimpleName() + " not started",
                runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(intent.toString(), expected.isAssignableFrom(Class.forName(intent.getComponent().getClassName())));
        return intent;
    }

    /** @return the next screen started (see started), created, started and resumed */
    public <T extends Activity> T next(Class<T> expected) throws Exception {
        Intent intent = started(expected);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(expected), intent).setup().get();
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

    /** @return the url of the page that intent opens, which must be the web container's screen */
    public static String webPage(Intent intent) {
        assertTrue(intent.toString(), com.syvero.toon.common.ui.activity.SingleFragmentActivity.class.getName()
                .equals(intent.getComponent().getClassName())
                && com.syvero.toon.business.main.view.CommonWebFragment.class.getName()
                .equals(intent.getStringExtra(com.syvero.toon.common.ui.activity.SingleFragmentActivity.EXTRA_FRAGMENT)));
        return intent.getBundleExtra(com.syvero.toon.common.ui.activity.SingleFragmentActivity.EXTRA_ARGUMENTS)
                .getString(com.syvero.toon.business.main.view.CommonWebFragment.LOAD_URL);
    }
}
