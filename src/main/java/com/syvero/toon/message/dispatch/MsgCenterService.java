/*
 * Android service that links the app to a separately running box service over AIDL. bindBoxService
 * binds the box only when it is running and a user is logged in. On connection this service
 * registers its own binder with the box and hands the box interface to MsgServiceManager. The box
 * then calls back through mBinder: incoming packets go onto a single-thread executor and are
 * routed by type to MsgDispatchModel, send results go to MsgSendModel, and identity queries are
 * answered from stored preferences. The isBind flag is shared by the lifecycle callbacks,
 * connection callbacks, death handling and the local broadcast receiver.
 */
package com.syvero.toon.message.dispatch;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.common.IPGroupMgr;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.SysUtils;
import com.syvero.toon.core.utils.ToonMetaData;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.user.login.interfaces.ILoginProvider;
import com.solvotec.im.aidl.MsgBoxAidlInterface;
import com.solvotec.im.aidl.MsgCenterAidlInterface;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.service.MsgBoxService;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MsgCenterService extends Service implements ServiceConnection {

    private static String TAG = MsgCenterService.class.getSimpleName();

    /**
     * Keyed by the connected component's class name; holds the death recipient so
     * onServiceDisconnected can unlink it.
     */
    private ArrayMap<String, ServiceDeathRecipient> mBoxServices = new ArrayMap<>();

    /**
     * Null until onServiceConnected succeeds, and set back to null when the box process dies;
     * getOfflineMsg checks it before forwarding.
     */
    private MsgBoxAidlInterface mMsgBoxAidlInterface;

    /**
     * One worker thread, so packets are handled one at a time in the order the box delivered them,
     * away from the binder thread.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Set from the bindService result and on a successful connection; cleared on unbind,
     * disconnect, box death and before each bind attempt, and it guards against binding twice.
     */
    private boolean isBind = false;

    /**
     * Recorded when onStartCommand starts a bind; disconnect passes it to stopSelf(int), which
     * stops the service only if it is still the newest start id.
     */
    private int startId = -1;

    /**
     * Handed out by onBind and also registered with the box through addBindClient, so the box uses
     * it for its callbacks.
     */
    MsgCenterAidlInterface.Stub mBinder = new MsgCenterAidlInterface.Stub() {
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public void receiveMessage(final PacketMsg message) throws RemoteException {
            // Queues the work and returns at once, so the box's binder call is not held while the
            // packet is dispatched.
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    handleOnlineMessage(message);
                }
            });
        }

        @Override
        public void receiveOfflineMessage(final List<PacketMsg> messageList) throws RemoteException {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    handleOffMessage(messageList);
                }
            });
        }

        @Override
        public void messageSendSuccess(String fromFeedId, String toFeedId, String msgId, int type, long seqId) {
            MsgSendModel.getInstance().onSendSuccess(fromFeedId, toFeedId, msgId, type, seqId);
        }

        @Override
        public void messageSendFailure(String fromFeedId, String toFeedId, String msgId, int type) {
            MsgSendModel.getInstance().onSendFail(fromFeedId, toFeedId, msgId, type);
        }

        @Override
        public void getOfflineMsg(String fromFeedId, String toFeedId, int fromSeqId, int type, int msgCount) throws RemoteException {
            // Forwards the request under this app's package name. If no box is connected, the
            // request is dropped and a rebind is started instead, and nothing here replays it
            // afterwards.
            if (mMsgBoxAidlInterface != null) {
                mMsgBoxAidlInterface.getOfflineMsg(getPackageName(), fromFeedId, toFeedId, fromSeqId, type, msgCount);
            } else {
                MsgCenterService.this.isBind = false;
                bindBoxService();
            }
        }

        @Override
        public String getUserName() {
            // The user name handed to the box is the stored mobile number.
            return SharedPreferencesUtil.getInstance().getMobile();
        }

        @Override
        public String getToken() {
            return SharedPreferencesUtil.getInstance().getToken();
        }

        @Override
        public String getUserId() {
            return SharedPreferencesUtil.getInstance().getUserId();
        }

        @Override
        public String getImIpAddress() {
            return IPGroupMgr.getInstance().getImIpAddress();
        }

        @Override
        public String getDeviceId() throws RemoteException {
            return SharedPreferencesUtil.getInstance().getDeviceId();
        }

        @Override
        public String getAppVersion() throws RemoteException {
            return SysUtils.getVersion(AppContextUtils.getAppContext());
        }

        @Override
        public int getAppType() throws RemoteException {
            return ToonMetaData.TOON_APP_TYPE;
        }

        @Override
        public String getPackageName() throws RemoteException {
            return MsgCenterService.this.getPackageName();
        }

        @Override
        public void disconnect(int reason) throws RemoteException {
            // Called by the box: it unbinds and then stops this service, using the recorded start
            // id.
            MsgCenterService.this.isBind = false;
            unbindService(MsgCenterService.this);
            stopSelf(MsgCenterService.this.startId);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        IMLog.log_i(TAG + "." + getPackageName(), "on bind is bind:" + isBind);
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        IMLog.log_i(TAG + "." + getPackageName(), "on unbind is bind:" + isBind);
        isBind = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        IMLog.log_i(TAG + "." + getPackageName(), "on service connected component name is:" + name.getClassName());
        // The recipient is created first so the same object can be linked now, stored in
        // mBoxServices, and unlinked later.
        ServiceDeathRecipient recipient = new ServiceDeathRecipient(service, name.getClassName());
        try {
            //设置监听服务连接的死亡与否
            service.linkToDeath(recipient, 0);
            mMsgBoxAidlInterface = MsgBoxAidlInterface.Stub.asInterface(service);
            // The client is registered, the manager updated and the connection ensured, and only
            // then is isBind set true, so a null interface leaves the service unbound.
            if (mMsgBoxAidlInterface != null) {
                mMsgBoxAidlInterface.addBindClient(getPackageName(), mBinder);
                // after registering, so the box has the connection for the packets kept meanwhile
                MsgServiceManager.getInstance().setMsgCenterAidlInterface(mMsgBoxAidlInterface);
                mBoxServices.put(name.getClassName(), recipient);
                MsgServiceManager.getInstance().ensureConnect();
                isBind = true;
            }
        } catch (RemoteException exception) {
            // A RemoteException here means the box binder already failed, so binding is tried
            // again at once.
            IMLog.log_e(TAG + "." + getPackageName(), "iBinder link to death is failed:" + exception.getMessage());
            bindBoxService();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        IMLog.log_i(TAG + "." + getPackageName(), "on service disconnected component name is:" + name.getClassName());
        // service 断链之后解除绑定
        if (isBind && mBoxServices.size() > 0) {
            unbindService(this);
            ServiceDeathRecipient recipient = mBoxServices.get(name.getClassName());
            if (recipient != null) {
                recipient.mToken.unlinkToDeath(recipient, 0);
            }
            mBoxServices.remove(name.getClassName());
        }
        isBind = false;
    }

    /**
     * Keeps the binder token so the same recipient can later be unlinked from it.
     */
    private class ServiceDeathRecipient implements IBinder.DeathRecipient {

        IBinder mToken;

        String serviceName;

        private ServiceDeathRecipient(IBinder token, String name) {
            mToken = token;
            serviceName = name;
        }

        @Override
        public void binderDied() {
            // Runs when the box process dies: the stale interface is dropped, MsgServiceManager is
            // asked to start the box again, and isBind is cleared so a new connection can bind.
            IMLog.log_i(TAG + "." + getPackageName(), serviceName + " is dead……");
            mMsgBoxAidlInterface = null;
            MsgServiceManager.getInstance().setMsgCenterAidlInterface(null);
            MsgServiceManager.getInstance().startBoxService(false);
            MsgCenterService.this.isBind = false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ToonLog.log_i(TAG + "." + getPackageName(), "msg center service on start command,is bind:" + isBind);
        // Repeated start commands while bound do nothing; START_STICKY makes the system recreate
        // the service after it is killed and call this again, which binds once more.
        if (!isBind) {
            this.startId = startId;
            bindBoxService();
        }
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Android's unbindService throws IllegalArgumentException for a connection that is not
        // bound, so it is called only while bound.
        if (isBind) {
            unbindService(this);
        }
        isBind = false;
        // the box binder came through this center and goes with it, so that a new center is started
        MsgServiceManager.getInstance().setMsgCenterAidlInterface(null);
        unRegisterBroadcast();
        // Tasks already queued still run; any later execute call from the binder is rejected.
        mExecutor.shutdown();
    }

    private void handleOnlineMessage(PacketMsg message) {
        // Handles one live packet and routes it by getType(); unknown types are logged and
        // dropped.
        IMLog.log_i(TAG + "." + getPackageName(), "receive online msg:" + message.toString());
        int type = message.getType();
        switch (type) {
            case 51://通知消息
                MsgDispatchModel.getInstance().handleNoticeMsg(message);
                break;
            case 52://1v1聊天消息
                MsgDispatchModel.getInstance().handleSingleMsg(message);
                break;
            case 53://组聊天消息
                MsgDispatchModel.getInstance().handleGroupMsg(message);
                break;
            case 50://组通知动态消息
                MsgDispatchModel.getInstance().handleGroupDynamicsMsg(message);
                break;
            case 54://同步信息
                MsgDispatchModel.getInstance().handleSynMessage(message);
                break;
            case 62://1v1操作消息
                MsgDispatchModel.getInstance().handleSingleOperateMessage(message);
                break;
            case 63://组操作消息
                MsgDispatchModel.getInstance().handleGroupOperateMessage(message);
                break;
            default:
                break;
        }
    }

    public void handleOffMessage(List<PacketMsg> packetMsgs) {
        // Splits an offline batch into one list per type and keeps each type's order, then hands
        // each list to MsgDispatchModel as one call.
        if (packetMsgs == null || packetMsgs.size() == 0) {
            return;
        }
        List<PacketMsg> noticeMsgs = new ArrayList<>();
        List<PacketMsg> noticeGroupMsgs = new ArrayList<>();
        List<PacketMsg> groupMsgs = new ArrayList<>();
        List<PacketMsg> singleMsgs = new ArrayList<>();
        List<PacketMsg> operateSingles = new ArrayList<>();
        List<PacketMsg> operateGroups = new ArrayList<>();

        int size = packetMsgs.size();
        IMLog.log_i(TAG + "." + getPackageName(), "receive offline msg:" + size);
        for (int i = 0; i < size; i++) {
            PacketMsg info = packetMsgs.get(i);
            // Null entries are skipped.
            if (info != null) {
                int type = info.getType();
                switch (type) {
                    case 51://通知消息
                        noticeMsgs.add(info);
                        break;
                    case 52://1v1聊天消息
                        singleMsgs.add(info);
                        break;
                    case 53://组聊天消息
                        groupMsgs.add(info);
                        break;
                    case 54://同步信息
                        // Sync packets are handled one by one during the scan, so they run before
                        // any batched list. For types 52, 51, 54, 52: the sync packet first, then
                        // a notice list of one, then a single-chat list of two.
                        MsgDispatchModel.getInstance().handleSynMessage(info);
                        break;
                    case 50://组通知动态消息
                        noticeGroupMsgs.add(info);
                        break;
                    case 62://1v1操作消息
                        operateSingles.add(info);
                        break;
                    case 63://组操作消息
                        operateGroups.add(info);
                        break;
                    default:
                        break;
                }
            }
        }
        // The lists go out in a fixed order: notice, group chat, single chat, group dynamics,
        // single operate, group operate.
        if (noticeMsgs.size() > 0) {
            MsgDispatchModel.getInstance().handleNoticeMsgList(noticeMsgs);
            noticeMsgs.clear();
        }
        if (groupMsgs.size() > 0) {
            MsgDispatchModel.getInstance().handleGroupList(groupMsgs);
            groupMsgs.clear();
        }
        if (singleMsgs.size() > 0) {
            MsgDispatchModel.getInstance().handleSingleList(singleMsgs);
            singleMsgs.clear();
        }
        if (noticeGroupMsgs.size() > 0) {
            MsgDispatchModel.getInstance().handleGroupDynamicsList(noticeGroupMsgs);
            noticeGroupMsgs.clear();
        }
        if (operateSingles.size() > 0) {
            MsgDispatchModel.getInstance().handleSingleOperateList(operateSingles);
            operateSingles.clear();
        }
        if (operateGroups.size() > 0) {
            MsgDispatchModel.getInstance().handleGroupOperateList(operateGroups);
            operateGroups.clear();
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String receivePackage = intent.getStringExtra("PACKAGE");
            IMLog.log_i(TAG + "." + getPackageName(), "receive action:" + intent.getAction());
            // Connection-status broadcasts count only when their PACKAGE extra matches this app; a
            // missing RC reads as 0, and only code 5 (kicked device) logs out and opens the
            // phone-number login screen.
            if (TextUtils.equals(receivePackage, getPackageName())
                    && TextUtils.equals(intent.getAction(), getString(R.string.im_connect_status))) {
                int responseCode = intent.getIntExtra("RC", 0);
                switch (responseCode) {
                    case 5:
                        // 设备被踢，退出登录
                        new ExitApp().userQuit(true);
                        //跳转到登录页面
                        ILoginProvider loginProvider = PublicProviderUtils.getProvider(ILoginProvider.class);
                        if (loginProvider != null) {
                            loginProvider.openPhoneNum(getApplicationContext(), getString(R.string.device_be_kicked), "");
                        }
                        break;
                    default:
                        break;
                }
            }
            if (TextUtils.equals(intent.getAction(), getString(R.string.start_box_service_broadcast_action))) {
                //如果没有绑定box,则绑定box
                if (!isBind && SharedPreferencesUtil.getInstance().getIsLoginSuccess()
                        && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId())) {
                    bindBoxService();
                }
            }
            if (TextUtils.equals(intent.getAction(), getString(R.string.restart_box_service_action))) {
                //如果已经绑定box,则中断一下,
                if (isBind) {
                    unbindService(MsgCenterService.this);
                    isBind = false;
                }
            }
        }
    };

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.im_connect_status));
        filter.addAction(getString(R.string.start_box_service_broadcast_action));
        filter.addAction(getString(R.string.restart_center_service_action));
        filter.addAction(getString(R.string.restart_box_service_action));
        // LocalBroadcastManager delivers only broadcasts sent inside this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    private void unRegisterBroadcast() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    private void bindBoxService() {
        // Cleared first so that a failed check or a refused bind leaves the flag false.
        isBind = false;
        if (AppContextUtils.isServiceRunning(this, MsgBoxService.class.getName())
                && SharedPreferencesUtil.getInstance().getIsLoginSuccess()
                && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId())) {
            Intent boxIntent = new Intent(getString(R.string.start_box_service_action));
            // Aims the intent at the package that hosts the box service, and the IS_BIND extra
            // goes with the request.
            boxIntent.setPackage(AppContextUtils.getBindPackageName(this, MsgBoxService.class.getName()));
            boxIntent.putExtra("IS_BIND", true);
            // A true result means only that the bind was accepted; the interface arrives later in
            // onServiceConnected.
            isBind = bindService(boxIntent, this, BIND_AUTO_CREATE);
        }
    }
}
