package com.solvotec.im.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;

import com.solvotec.im.R;
import com.solvotec.im.aidl.MsgBoxAidlInterface;
import com.solvotec.im.aidl.MsgCenterAidlInterface;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.connect.MsgConstant;
import com.solvotec.im.connect.packet.PacketConnect;
import com.solvotec.im.utils.IMContextUtils;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The box service: holds one IM connection per client package (SendPacketModel) and hands what
 * arrives to that client's message center (PushPacketModel). A center binds to it (action
 * start_box_service_action) and registers through addBindClient; the box then connects with the
 * login data the center gives. Connecting and reconnecting block their thread, so every
 * connection call runs on a thread of its own, one after another, so that a message goes out on
 * the connection made before it. It also tells the connections about network changes and
 * screen unlocks, and checks their unacked messages every PACKET_RESEND_TIME seconds.
 */
public class MsgBoxService extends Service {
    private static final String TAG = MsgBoxService.class.getSimpleName();

    /**
     * The terminal type of an Android device in the login data.
     */
    private static final int DEVICE_TYPE_ANDROID = 2;

    private final ArrayMap<String, MsgCenterAidlInterface> mClients = new ArrayMap<>();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private ScheduledExecutorService mTimer;

    private final MsgBoxAidlInterface.Stub mBinder = new MsgBoxAidlInterface.Stub() {
        @Override
        public void addBindClient(String packageName, MsgCenterAidlInterface client) throws RemoteException {
            IMLog.log_i(TAG + "." + packageName, "add bind client");
            synchronized (mClients) {
                mClients.put(packageName, client);
            }
            PushPacketModel.getInstance().addMsgCenterAidlInterface(packageName, client);
            connect(packageName, client);
        }

        @Override
        public void sendMessage(final PacketMsg message) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SendPacketModel.getInstance().sendPacketMsg(message);
                }
            });
        }

        @Override
        public void getOfflineMsg(final String packageName, final String fromFeedId, final String toFeedId,
                                  final int fromSeqId, final int type, final int msgCount) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SendPacketModel.getInstance().getHistoryMsg(packageName, fromFeedId, toFeedId, fromSeqId, type, msgCount);
                }
            });
        }

        @Override
        public void destroyTMTP(final String packageName) throws RemoteException {
            IMLog.log_i(TAG + "." + packageName, "destroy connection");
            MsgCenterAidlInterface client;
            synchronized (mClients) {
                client = mClients.remove(packageName);
            }
            // At once, so that a reconnect loop blocking the executor stops; again on the
            // executor, so that a connect queued before this is undone.
            SendPacketModel.getInstance().logoutTMTP(packageName);
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SendPacketModel.getInstance().logoutTMTP(packageName);
                }
            });
            PushPacketModel.getInstance().removeClient(packageName);
            // The center unbinds and stops, so that the next login starts it afresh and it
            // registers again.
            if (client != null) {
                client.disconnect(0);
            }
        }

        @Override
        public void ensureConnect(String packageName) throws RemoteException {
            MsgCenterAidlInterface client;
            synchronized (mClients) {
                client = mClients.get(packageName);
            }
            if (client != null) {
                connect(packageName, client);
            }
        }
    };

    private final BroadcastReceiver mSystemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registering for connectivity hands over the last (sticky) one at once: no change.
            if (isInitialStickyBroadcast()) {
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        SendPacketModel.getInstance().netWorkChanged();
                    }
                });
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        SendPacketModel.getInstance().screenUnlock();
                    }
                });
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IMContextUtils.init(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mSystemReceiver, filter);
        mTimer = Executors.newSingleThreadScheduledExecutor();
        mTimer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                SendPacketModel.getInstance().checkSendingList();
            }
        }, MsgConstant.PACKET_RESEND_TIME, MsgConstant.PACKET_RESEND_TIME, TimeUnit.SECONDS);
    }

    /**
     * A start that is not part of a bind tells the message centers that the box is there to bind.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !intent.getBooleanExtra("IS_BIND", false)) {
            Intent started = new Intent(getString(R.string.start_box_service_broadcast_action));
            started.setPackage(getPackageName());
            LocalBroadcastManager.getInstance(this).sendBroadcast(started);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        IMLog.log_i(TAG, "on bind");
        return mBinder;
    }

    /**
     * A box that its clients left (a center lets go of it when its connection timed out) stops, so
     * that it drops their connections and starts again for the centers to bind and log in anew.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        stopSelf();
        return false;
    }

    /**
     * Drops every connection and says that the box stopped (RestartReceiver starts it again while
     * the app is in the foreground).
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mSystemReceiver);
        mTimer.shutdownNow();
        List<String> packageNames;
        synchronized (mClients) {
            packageNames = new ArrayList<>(mClients.keySet());
            mClients.clear();
        }
        for (String packageName : packageNames) {
            SendPacketModel.getInstance().removeClient(packageName);
            PushPacketModel.getInstance().removeClient(packageName);
        }
        mExecutor.shutdown();
        Intent stopped = new Intent(getString(R.string.stop_box_service_broadcast_action));
        stopped.setPackage(getPackageName());
        sendBroadcast(stopped);
    }

    /**
     * Takes the client's login data now and connects (or pings an existing connection) on a pool
     * thread.
     */
    private void connect(String packageName, MsgCenterAidlInterface client) throws RemoteException {
        final PacketConnect packetConnect = new PacketConnect(packageName, client.getUserId(), client.getUserName(),
                client.getToken(), client.getDeviceId(), client.getImIpAddress(), client.getAppType(),
                client.getAppType(), DEVICE_TYPE_ANDROID, client.getAppVersion());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SendPacketModel.getInstance().connectToServer(packetConnect);
            }
        });
    }
}
