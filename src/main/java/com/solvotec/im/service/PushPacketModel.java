/*
 * Routes packets, send results and connection events from the connection layer to a remote client
 * interface registered per client id. When no interface is registered, or its remote call throws
 * RemoteException, the client is dropped from both maps and the packet or send result is stored in
 * a PacketDBCache for that client. addMsgCenterAidlInterface later replays those stored rows to
 * the newly registered interface. Connection status changes and restart requests are sent as local
 * broadcasts inside this app process.
 */
package com.solvotec.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.solvotec.im.R;
import com.solvotec.im.aidl.MsgCenterAidlInterface;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.utils.IMContextUtils;
import com.solvotec.im.utils.PacketDBCache;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushPacketModel {

    /**
     * volatile so that the double-checked locking in getInstance() never hands another thread a
     * partly built instance.
     */
    private static volatile PushPacketModel instance;
    private static final String TAG = PushPacketModel.class.getSimpleName();

    /**
     * Created lazily per client id by addPacketToDB or addMsgCenterAidlInterface, and dropped by
     * removeClient; the next packet cached for that client creates a new PacketDBCache.
     */
    private ArrayMap<String, PacketDBCache> mPacketDBCacheMap;
    /**
     * A missing entry, or a null value, sends deliveries for that client into the cache instead.
     */
    private ArrayMap<String, MsgCenterAidlInterface> mMsgCenterAidlInterfaceMap;

    public static PushPacketModel getInstance() {
        if (instance == null) {
            synchronized (PushPacketModel.class) {
                if (instance == null) {
                    instance = new PushPacketModel();
                }
            }
        }
        return instance;
    }

    /**
     * Being public, this constructor lets callers build instances whose maps are separate from the
     * one returned by getInstance().
     */
    public PushPacketModel() {
        this.mPacketDBCacheMap = new ArrayMap<String, PacketDBCache>();
        this.mMsgCenterAidlInterfaceMap = new ArrayMap<String, MsgCenterAidlInterface>();
    }

    /**
     * The action comes from a string resource, and LocalBroadcastManager reaches only receivers
     * registered with it in this process.
     */
    public void restartBoxService() {
        Context context = IMContextUtils.getAppContext();
        Intent restartIntent = new Intent(context.getResources().getString(R.string.restart_box_service_action));
        LocalBroadcastManager.getInstance(context).sendBroadcast(restartIntent);
    }

    /**
     * Receivers read the values from the extras "PACKAGE", "STATUS" and "RC"; setPackage also
     * scopes the intent to this app.
     */
    public void receiveConnectStatus(String msgCenterPackage, int status, int rc) {
        Context context = IMContextUtils.getAppContext();
        Intent imChangeIntent = new Intent();
        imChangeIntent.setAction(context.getString(R.string.im_connect_status));
        imChangeIntent.setPackage(context.getPackageName());
        imChangeIntent.putExtra("PACKAGE", msgCenterPackage);
        imChangeIntent.putExtra("STATUS", status);
        imChangeIntent.putExtra("RC", rc);
        LocalBroadcastManager.getInstance(context).sendBroadcast(imChangeIntent);
    }

    public void receiveOnLinePacket(PacketMsg packetMsg) {
        if (packetMsg == null) return;
        String clientId = packetMsg.getConnectId();
        if (TextUtils.isEmpty(clientId)) return;
        try {
            // Packets without a connect id were already discarded, so the map lookup key is never
            // empty.
            if (mMsgCenterAidlInterfaceMap.get(clientId) != null) {
                mMsgCenterAidlInterfaceMap.get(clientId).receiveMessage(packetMsg);
            } else {
                addPacketToDB(clientId, 1, packetMsg, null);
            }
        } catch (RemoteException e) {
            // The client is removed before caching, so addPacketToDB creates a fresh cache entry
            // for the packet that failed to deliver.
            IMLog.log_e(TAG + "." + clientId, "receive onLine packet is failed:" + e.getMessage());
            removeClient(clientId);
            addPacketToDB(clientId, 1, packetMsg, null);
        }
    }

    public void receiveOffLinePacketList(String clientId, List<PacketMsg> packetMsgs) {
        if (packetMsgs == null || packetMsgs.size() == 0) return;
        if (TextUtils.isEmpty(clientId)) return;
        try {
            if (mMsgCenterAidlInterfaceMap.get(clientId) != null) {
                mMsgCenterAidlInterfaceMap.get(clientId).receiveOfflineMessage(packetMsgs);
            } else {
                // The -1 status is passed along, but addPacketToDB stores a list under type 1, the
                // type that addMsgCenterAidlInterface reads back.
                addPacketToDB(clientId, -1, null, packetMsgs);
            }
        } catch (RemoteException e) {
            IMLog.log_e(TAG + "." + clientId, "receive offLine packet list is failed:" + e.getMessage());
            removeClient(clientId);
            addPacketToDB(clientId, -1, null, packetMsgs);
        }
    }

    public void receivePacketStatus(String clientId, int status, String fromId, String toId, String msgId, long seqId, int packetType) {
        MsgCenterAidlInterface msgCenterAidlInterface = mMsgCenterAidlInterfaceMap.get(clientId);
        if (msgCenterAidlInterface != null) {
            try {
                // Status 1 reports success together with seqId; any other value, for example 0 or
                // 2, reports failure, and seqId is not passed on.
                if (status == 1) {
                    msgCenterAidlInterface.messageSendSuccess(fromId, toId, msgId, packetType, seqId);
                } else {
                    msgCenterAidlInterface.messageSendFailure(fromId, toId, msgId, packetType);
                }
            } catch (RemoteException e) {
                removeClient(clientId);
                // The failed result is kept as a type-1 row, so it is replayed after the client
                // registers again.
                buildPacketStatus(clientId, status, fromId, toId, msgId, seqId, packetType, e);
            }
        } else {
            buildPacketStatus(clientId, status, fromId, toId, msgId, seqId, packetType, new IllegalArgumentException("msg center aidl Interface is null"));
        }
    }

    /**
     * Registers the client interface and delivers the packets and send statuses cached while it was absent.
     */
    synchronized void addMsgCenterAidlInterface(String msgCenterPackage, MsgCenterAidlInterface msgCenterAidlInterface) {
        // The entry is stored even when the interface is null, which keeps that client's
        // deliveries going to the cache.
        mMsgCenterAidlInterfaceMap.put(msgCenterPackage, msgCenterAidlInterface);
        PacketDBCache packetDBCache = mPacketDBCacheMap.get(msgCenterPackage);
        if (packetDBCache == null) {
            packetDBCache = new PacketDBCache(IMContextUtils.getAppContext());
            mPacketDBCacheMap.put(msgCenterPackage, packetDBCache);
        }
        if (msgCenterAidlInterface != null) {
            // Online packets, offline lists and send-result rows are all stored as type 1, so this
            // one query returns everything waiting for the client.
            List<PacketMsg> packetMsgList = packetDBCache.getPacketsByClientIdAndType(msgCenterPackage, 1);
            List<PacketMsg> list = new ArrayList<PacketMsg>();
            if(packetMsgList != null && packetMsgList.size() > 0) {
                try {
                    Iterator<PacketMsg> iterator = packetMsgList.iterator();
                    while (iterator.hasNext()) {
                        PacketMsg temp = iterator.next();
                        // Send status 0 marks a plain packet that is held for the batch below; 1
                        // and 2 replay a result. A row with any other status is deleted without a
                        // call.
                        if (temp.getSendStatus() == 0) {
                            list.add(temp);
                            continue;
                        } else if (temp.getSendStatus() == 1) {
                            msgCenterAidlInterface.messageSendSuccess(temp.getFromId(), temp.getToId(), temp.getMsgId(), temp.getType(), temp.getSeqId());
                        } else if (temp.getSendStatus() == 2) {
                            msgCenterAidlInterface.messageSendFailure(temp.getFromId(), temp.getToId(), temp.getMsgId(), temp.getType());
                        }
                        // A result row is deleted only after its remote call returns. Plain
                        // packets are deleted only after the batch below is sent.
                        iterator.remove();
                        packetDBCache.removePacketMsg(temp.getConnectId(), temp.getMsgId());
                    }
                    // If receiveOfflineMessage throws, none of the batched packets are deleted, so
                    // they are replayed on the next registration.
                    if(list.size() > 0){
                        msgCenterAidlInterface.receiveOfflineMessage(list);
                        for (PacketMsg sent : list) {
                            packetDBCache.removePacketMsg(sent.getConnectId(), sent.getMsgId());
                        }
                    }
                } catch (RemoteException e) {
                    removeClient(msgCenterPackage);
                    IMLog.log_e(TAG + "." + msgCenterPackage, "set msg center aidl interface is failed:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Removes the interface and the cache object from the maps; an empty id is ignored.
     */
    void removeClient(String clientId) {
        if (!TextUtils.isEmpty(clientId)) {
            mMsgCenterAidlInterfaceMap.remove(clientId);
            mPacketDBCacheMap.remove(clientId);
        }
    }

    /**
     * A single packet is stored with the given receiveStatus, and a list always with status 1.
     * Both may be given in one call.
     */
    public void addPacketToDB(String clientId, int receiveStatus, PacketMsg packetMsg, List<PacketMsg> packetList) {
        if (TextUtils.isEmpty(clientId)) return;
        if (packetMsg != null) {
            PacketDBCache packetDBCache = mPacketDBCacheMap.get(clientId);
            if (packetDBCache == null) {
                packetDBCache = new PacketDBCache(IMContextUtils.getAppContext());
                mPacketDBCacheMap.put(clientId, packetDBCache);
            }
            packetDBCache.addPacketMsg(packetMsg, receiveStatus);
        }
        if (packetList != null && packetList.size() > 0) {
            PacketDBCache packetDBCache = mPacketDBCacheMap.get(clientId);
            if (packetDBCache == null) {
                packetDBCache = new PacketDBCache(IMContextUtils.getAppContext());
                mPacketDBCacheMap.put(clientId, packetDBCache);
            }
            packetDBCache.addPacketMsgList(packetList, 1);
        }
    }


    /**
     * The send result maps onto sendStatus: status 1 becomes 1, and any other value, for example
     * 0, becomes 2. These are the values that addMsgCenterAidlInterface replays as
     * messageSendSuccess or messageSendFailure.
     */
    private void buildPacketStatus(String clientId, int status, String fromId, String toId, String msgId, long seqId, int packetType, Exception e) {
        PacketMsg packetMsg = new PacketMsg();
        packetMsg.setMsgId(msgId);
        packetMsg.setSeqId(seqId);
        packetMsg.setType(packetType);
        packetMsg.setFromId(fromId);
        packetMsg.setToId(toId);
        packetMsg.setConnectId(clientId);
        if (status == 1) {
            packetMsg.setSendStatus(1);
        } else {
            packetMsg.setSendStatus(2);
        }
        addPacketToDB(clientId, 1, packetMsg, null);
        IMLog.log_e(TAG + "." + clientId, "receive packet status is failed:" + e.getMessage());
    }


}
