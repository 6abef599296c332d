package com.solvotec.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The message center's side of the IM services (implemented by MsgCenterService): the box service
 * hands it received messages and send results, and asks it for the login data. Written by hand in
 * the shape the aidl tool gives; both services run in the app's process, so a binder is always
 * the local Stub and there is no proxy for calls from another process.
 */
public interface MsgCenterAidlInterface extends IInterface {

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    void receiveMessage(PacketMsg message) throws RemoteException;

    void receiveOfflineMessage(List<PacketMsg> messageList) throws RemoteException;

    void messageSendSuccess(String fromFeedId, String toFeedId, String msgId, int type, long seqId) throws RemoteException;

    void messageSendFailure(String fromFeedId, String toFeedId, String msgId, int type) throws RemoteException;

    void getOfflineMsg(String fromFeedId, String toFeedId, int fromSeqId, int type, int msgCount) throws RemoteException;

    String getUserName() throws RemoteException;

    String getToken() throws RemoteException;

    String getUserId() throws RemoteException;

    String getImIpAddress() throws RemoteException;

    String getDeviceId() throws RemoteException;

    String getAppVersion() throws RemoteException;

    int getAppType() throws RemoteException;

    String getPackageName() throws RemoteException;

    void disconnect(int reason) throws RemoteException;

    /**
     * The binder a Service returns from onBind.
     */
    abstract class Stub extends Binder implements MsgCenterAidlInterface {

        private static final String DESCRIPTOR = "com.solvotec.im.aidl.MsgCenterAidlInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the interface behind a binder of this process, null for any other
         */
        public static MsgCenterAidlInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (MsgCenterAidlInterface) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
