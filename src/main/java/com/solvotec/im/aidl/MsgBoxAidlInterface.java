package com.solvotec.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The box service's side of the IM services (implemented by MsgBoxService), which holds one IM
 * connection per client package: a message center registers with it, sends messages and asks for
 * history through it. Written by hand in the shape the aidl tool gives; both services run in the
 * app's process, so a binder is always the local Stub and there is no proxy for calls from another
 * process.
 */
public interface MsgBoxAidlInterface extends IInterface {

    /**
     * Registers a client's message center and connects the client with the center's login data.
     */
    void addBindClient(String packageName, MsgCenterAidlInterface client) throws RemoteException;

    void sendMessage(PacketMsg message) throws RemoteException;

    void getOfflineMsg(String packageName, String fromFeedId, String toFeedId, int fromSeqId, int type, int msgCount) throws RemoteException;

    /**
     * Logs the client out and drops its connection.
     */
    void destroyTMTP(String packageName) throws RemoteException;

    /**
     * Connects the client again when its connection is gone; pings it otherwise.
     */
    void ensureConnect(String packageName) throws RemoteException;

    /**
     * The binder a Service returns from onBind.
     */
    abstract class Stub extends Binder implements MsgBoxAidlInterface {

        private static final String DESCRIPTOR = "com.solvotec.im.aidl.MsgBoxAidlInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return the interface behind a binder of this process, null for any other
         */
        public static MsgBoxAidlInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (MsgBoxAidlInterface) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
