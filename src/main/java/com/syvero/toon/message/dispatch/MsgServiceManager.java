/*
 * Holds one process-wide binder to the box service and routes this app's chat traffic through it.
 * sendMessage turns a ChatMessageBean into a PacketMsg and sends it over the binder. When there is
 * no binder or the call fails, the packet is cached in PacketDBCache with type 0 and, when there
 * was no binder, both services are started. When setMsgCenterAidlInterface later receives a
 * non-null binder, it replays those cached packets. Listener calls are passed on to
 * MsgDispatchModel and MsgSendModel. An activity-lifecycle callback, once registered, restarts
 * missing services or checks the connection on each resume of a logged-in user.
 */
package com.syvero.toon.message.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.common.base.ToonApplication;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.MsgListenerManager;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.solvotec.im.aidl.MsgBoxAidlInterface;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.service.MsgBoxService;
import com.solvotec.im.utils.PacketDBCache;
import com.solvotec.im.utils.log.IMLog;

import java.util.Iterator;
import java.util.List;

public class MsgServiceManager {
    private static final String TAG = MsgServiceManager.class.getSimpleName();
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that reads a
     * non-null value also sees a fully built object.
     */
    private static volatile MsgServiceManager mInstance = null;

    private MsgServiceManager() {
        // Throws if an instance already exists, for example when built by reflection after
        // getInstance. The first construction from getInstance passes because mInstance is still
        // null at that point.
        if (mInstance != null) {
            throw new IllegalStateException("already initialized.");
        }
    }

    /**
     * Gets single instance.
     * @return the single instance
     */
    public static MsgServiceManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each building an instance.
        if (mInstance == null) {
            synchronized (MsgServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new MsgServiceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null until setMsgCenterAidlInterface is given a binder. Every remote method tests it to
     * choose between a remote call and a fallback such as caching or starting services.
     */
    private MsgBoxAidlInterface mBoxServiceAidlInterface;

    /**
     * Sets msg center aidl interface.
     * 中转站服务的aidl接口
     * @param mMsgCenterAidlInterface the m msg center aidl interface
     */
    void setMsgCenterAidlInterface(MsgBoxAidlInterface mMsgCenterAidlInterface) {
        // Stored before the null test, so passing null puts later sends back on the caching path.
        this.mBoxServiceAidlInterface = mMsgCenterAidlInterface;
        if (mMsgCenterAidlInterface != null) {
            Context context = AppContextUtils.getAppContext();
            PacketDBCache dbCache = new PacketDBCache(context);
            // Type 0 is the type the sending path uses when it caches, and the package name is the
            // client id. Only packets this client queued while it had no working binder are
            // replayed.
            List<PacketMsg> packetList = dbCache.getPacketsByClientIdAndType(context
                    .getPackageName(), 0);
            if (packetList != null && packetList.size() > 0) {
                IMLog.log_i(TAG + "." + context.getPackageName(), "cache packet list:" + packetList.size());
                Iterator<PacketMsg> iterator = packetList.iterator();
                while (iterator.hasNext()) {
                    try {
                        PacketMsg message = iterator.next();
                        // A packet leaves the list and the database only after sendMessage returns
                        // normally. A packet whose call throws stays cached for the next binder,
                        // and the loop goes on to the next packet.
                        mMsgCenterAidlInterface.sendMessage(message);
                        iterator.remove();
                        // the box keeps it until acked
                        dbCache.removePacketMsg(message.getConnectId(), message.getMsgId());
                    } catch (RemoteException | NullPointerException e) {
                        e.getMessage();
                    }
                }
            }
        }
    }

    /**
     * 开启中间件service
     */
    public void startCenterService() {
        // Runs only while no binder is held. The action is a format string filled with the package
        // name, and setPackage limits the intent to this app.
        if (mBoxServiceAidlInterface == null) {
            ToonLog.log_i(TAG, "start center service ......");
            Context context = AppContextUtils.getAppContext();
            Intent intent = new Intent(String.format(context.getResources().getString(R.string
                    .start_center_service_action), context.getPackageName()));
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        }
    }

    /**
     * 开启中转站service
     * 中转站服务不存在则开启，否则不开启
     * @param isBind 作为IS_BIND参数传给中转站服务
     */
    public synchronized void startBoxService(boolean isBind) {
        Context context = AppContextUtils.getAppContext();
        // The start is skipped while the box service is already running, so repeated calls from
        // send, ensureConnect and resume do not start it again. synchronized keeps the check and
        // the start together.
        boolean flag = AppContextUtils.isServiceRunning(context, MsgBoxService.class.getName());
        if (!flag) {
            ToonLog.log_i(TAG, "start box service ......");
            Intent intentService = new Intent(context.getResources().getString(R.string
                    .start_box_service_action));
            // Every call inside this class passes false here.
            intentService.putExtra("IS_BIND", isBind);
            intentService.setPackage(context.getPackageName());
            context.startService(intentService);
        }
    }

    /**
     * 获取离线消息
     * @param fromFeedId ：当前用户的feedId
     * @param toFeedId ：与当前用户对话者的feedId
     * @param startSeqId ：开始的seqId
     * @param chatType : 对话类型
     * @param count ：需拉取的数量
     */
    public void getOffLineMsg(String fromFeedId, String toFeedId, int startSeqId, int chatType, int count) {
        String clientId = AppContextUtils.getAppContext().getPackageName();
        try {
            if(mBoxServiceAidlInterface != null) {
                IMLog.log_i(TAG + "." + clientId, "get history msg count=" + count + " from seqId=" + startSeqId);
                // Without a binder the request is dropped with a log only; unlike sendMessage,
                // nothing is cached and no service is started.
                mBoxServiceAidlInterface.getOfflineMsg(clientId, fromFeedId, toFeedId, startSeqId, chatType, count);
            }else{
                IMLog.log_i(TAG + "." + clientId, "get history msg failed: box service aidl is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            IMLog.log_e(TAG + "." + clientId, "get offline msg errors");
        }
    }

    /**
     * Send message string.
     * 发消息
     * @param bean  message bean
     * @return msgId
     */
    public String sendMessage(ChatMessageBean bean) {
        // A null bean yields an empty id rather than null.
        String msgId = "";
        if (bean == null) {
            return msgId;
        }
        // Priority becomes 1 when the bean has any non-zero at type or an operate status of 1,
        // otherwise 0. For example, at type 0 with status 1 gives 1; at type 2 with status 0 gives
        // 1.
        int priority = bean.getAtType() == 0 ? 0 : 1;
        if (bean.getOperateStatus() == 1) {
            priority = 1;
        }
        // The topic id travels in the packet's userId field.
        return sendMessage(bean.getIsSentToApp(), priority, bean.getChatType(), bean.getTalker(), bean
                .getFeedId(), bean.getBodyContent(), bean.getMsgId(), bean.getPushInfo(), bean.getTopicId());
    }

    /**
     * Returns the caller's msgId unchanged in every outcome: sent, cached or failed.
     */
    private String sendMessage(int isSentToApp, int priority, int msgType, String toFeedId, String fromFeedId, String
            msgContent, String msgId, String pushInfo, String userId) {
        String clientId = AppContextUtils.getAppContext().getPackageName();
        // Seconds, not milliseconds; for example, 12 345 ms becomes 12.
        long timeStamp = System.currentTimeMillis() / 1000;
        PacketMsg packetMsg = new PacketMsg();
        packetMsg.setToId(toFeedId);
        packetMsg.setFromId(fromFeedId);
        packetMsg.setMsgId(msgId);
        packetMsg.setType(msgType);
        packetMsg.setTimestamp(timeStamp);
        packetMsg.setContent(msgContent);
        packetMsg.setPriority(priority);
        packetMsg.setIsSendToApp(isSentToApp);
        packetMsg.setConnectId(clientId);
        // The user id and push fields are set only for non-empty values. The push flag turns on
        // only together with push info.
        if (!TextUtils.isEmpty(userId)) {
            packetMsg.setUserId(userId);
        }
        if (!TextUtils.isEmpty(pushInfo)) {
            packetMsg.setPush(true);
            packetMsg.setPushInfo(pushInfo);
        }
        try {
            if(mBoxServiceAidlInterface != null) {
                ToonLog.log_i(TAG + "." + clientId, "send msg to server = " + packetMsg.toString());
                mBoxServiceAidlInterface.sendMessage(packetMsg);
            }else{
                // Cached as type 0 so the next non-null binder replays it. Both services are then
                // started to obtain a binder again.
                PacketDBCache dbCache = new PacketDBCache(AppContextUtils.getAppContext());
                dbCache.addPacketMsg(packetMsg, 0);
                IMLog.log_i(TAG + "." + clientId, "send message --> box service aidl interface is null!box " +
                        "service con not connect center service");
                startBoxService(false);
                startCenterService();
            }
        }catch (RemoteException e) {
            e.printStackTrace();
            IMLog.log_e(TAG + "." + clientId, "box service aidl interface send message is error!");
            // Cached with type 0 so setMsgCenterAidlInterface replays it when the binder arrives again.
            PacketDBCache dbCache = new PacketDBCache(AppContextUtils.getAppContext());
            dbCache.addPacketMsg(packetMsg, 0);
        }

        return msgId;
    }

    /**
     * Register im msg listener.
     * 注册监听物理通道消息的监听器
     * @param msgRecListener the im msg listener
     */
    public void registerIMMsgListener(MsgListenerManager.OnCenterRecMsgListener msgRecListener,
                                      MsgListenerManager.OnCenterSendMsgListener msgSendListener) {
        // Null arguments are skipped, so either listener can be registered alone;
        // removeIMMsgListener follows the same rule.
        if (msgRecListener != null) {
            MsgDispatchModel.getInstance().registerImMsgListener(msgRecListener);
        }
        if (msgSendListener != null) {
            MsgSendModel.getInstance().registerImMsgListener(msgSendListener);
        }
    }

    /**
     * Remove im msg listener.
     *   移除监听物理通道消息的监听器
     * @param msgRecListener the im msg listener
     */
    public void removeIMMsgListener(MsgListenerManager.OnCenterRecMsgListener msgRecListener,
                                    MsgListenerManager.OnCenterSendMsgListener msgSendListener) {
        if (msgRecListener != null) {
            MsgDispatchModel.getInstance().removeImMsgListener(msgRecListener);
        }
        if (msgSendListener != null) {
            MsgSendModel.getInstance().removeImMsgListener(msgSendListener);
        }
    }

    /**
     * Add notice msg listener.
     * 在MsgDispatchModel中添加，见{@link MsgDispatchModel}
     * @param catalogListener the catalog msg listener
     */
    public void addNoticeMsgListener(MsgListenerManager.CatalogMsgListener catalogListener) {
        MsgDispatchModel.getInstance().addNoticeMsgListener(catalogListener);
    }

    /**
     * Remove notice msg listener.
     * 在MsgDispatchModel中移除，见{@link MsgDispatchModel}
     * @param catalogListener the catalog msg listener
     */
    public void removeNoticeMsgListener(MsgListenerManager.CatalogMsgListener catalogListener) {
        MsgDispatchModel.getInstance().removeNoticeMsgListener(catalogListener);
    }

    /**
     * Clear notice msg listener.
     * <p>
     * 在MsgDispatchModel中清除所有监听器
     */
    private void clearNoticeMsgListener() {
        MsgDispatchModel.getInstance().clearNoticeMsgListener();
    }

    /**
     * Clear im msg listener.
     * 清除物理通道消息的监听器
     */
    private void clearImMsgListener() {
        MsgDispatchModel.getInstance().clearImMsgListener();
        MsgSendModel.getInstance().clearImMsgListener();
    }

    /**
     * 停止长连接
     * 业务数据消息通知器清除监听器
     */
    void stopTMTP() {
        // Receive, send and notice listeners are cleared first; only then is the box asked to drop
        // this client's connection.
        clearImMsgListener();
        clearNoticeMsgListener();
        destroyTMTP();
    }

    private void destroyTMTP() {
        try {
            String connectId = AppContextUtils.getAppContext().getPackageName();
            if(mBoxServiceAidlInterface != null) {
                mBoxServiceAidlInterface.destroyTMTP(connectId);
            }else {
                IMLog.log_i(TAG + "." + connectId, "destroy connect --> box service aidl interface is null");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a binder, asks the box to check this client's connection. Without one, starts both
     * services, as the sending path does.
     */
    void ensureConnect(){
        String clientId = AppContextUtils.getAppContext().getPackageName();
        try {
            if (mBoxServiceAidlInterface != null) {
                mBoxServiceAidlInterface.ensureConnect(clientId);
            } else {
                IMLog.log_i(TAG + "." + clientId, "ensure connect --> box service aidl interface is null");
                startBoxService(false);
                startCenterService();
            }
        } catch (RemoteException e) {
            // A remote failure is only logged; a later resume with both services running calls
            // this again.
            IMLog.log_e(TAG + "." + clientId, "connect is failed:" + e.getCause());
        }
    }

    /**
     * 注册activity周期监听器activityLifecycleCallbacks
     */
    public void registerActivityListener(){
        ToonLog.log_d(TAG, "register activity listener");
        // Registered on the application, so the callback sees every activity of the app.
        // Unregistering must pass this same field.
        ToonApplication.getInstance().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * 移除activity周期监听器activityLifecycleCallbacks
     */
    void unregisterActivityListener(){
        ToonLog.log_d(TAG, "unregister activity listener");
        ToonApplication.getInstance().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Only onActivityResumed does work; the other callbacks log or do nothing.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            ToonLog.log_d(TAG, "on activity resumed:" + activity.getLocalClassName());
            // Read at each resume: a new Application has settings of its own.
            SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance();
            // Acts only when login succeeded and a user id is stored.
            if(preferencesUtil.getIsLoginSuccess() && !TextUtils.isEmpty(preferencesUtil.getUserId())) {
                Context context = AppContextUtils.getAppContext();
                boolean boxIsExist = AppContextUtils.isServiceRunning(context, MsgBoxService.class.getName());
                // The center service is checked only within this package's process context, unlike
                // the box check above.
                boolean centerIsExist = AppContextUtils.isServiceRunningInContext(context, MsgCenterService.class.getName(), context.getPackageName());
                ToonLog.log_d(TAG, " box service is exist =" + boxIsExist + "\n" +
                        "center service is exist =" + centerIsExist);
                // A missing box or center service is started. ensureConnect runs only when both
                // already ran, so a resume that starts either service skips it until a later
                // resume.
                if (!boxIsExist){
                    startBoxService(false);
                }
                if(!centerIsExist){
                    startCenterService();
                }
                if(boxIsExist && centerIsExist){
                    ensureConnect();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ToonLog.log_d(TAG, "on activity paused:" + activity.getLocalClassName());
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ToonLog.log_d(TAG, "on activity destroyed:" + activity.getLocalClassName());
        }
    };
}
