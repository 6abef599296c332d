/*
 * Package-private callbacks for reconnection results, the wait in seconds before reconnecting, and
 * connection closure, normal or on error.
 */
package com.solvotec.im.connect;

interface ConnectionListener {


    //断线重连成功
    void reconnectionSuccessful();

    //断线重连失败
    void reconnectionFailed(Exception e);

    //断线重连时长
    void reconnectingIn(int seconds);

    //断开连接
    void connectionClosed();

    //错误断开连接
    void connectionClosedOnError(Throwable e);
}
