/*
 * Restarts a dropped connection in one of two ways: by retrying once a second on the calling
 * thread, or by a background thread that waits a growing delay between attempts. A static
 * initializer registers a creation listener, so each created Connection gets its own instance as a
 * ConnectionListener. The connection's close, error and success callbacks then drive it.
 * mConnectStatus records which mode is running (0 none, 1 immediate, 2 delayed), and the stop
 * flags let each mode end the other. reconnectionSuccessful sets done, which makes
 * isReconnectionAllowed false and ends both loops.
 */
package com.solvotec.im.connect;

import android.text.TextUtils;

import com.solvotec.im.utils.log.IMLog;

class ReconnectionMgr implements ConnectionListener {
    private static final String TAG = ReconnectionMgr.class.getSimpleName();

    private Connection mConnection;

    private String mConnectId;

    private volatile int mConnectStatus = 0;

    /**
     * Set by immediate mode to stop the delayed thread.
     */
    private volatile boolean stopRetryConnect = false;

    /**
     * Set by the delayed thread when it starts, and on success, to stop the immediate loop.
     */
    private volatile boolean stopImmediatelyConnect = false;

    /**
     * True after a clean close or a success; connectionClosedOnError and a negative reconnectingIn
     * clear it so retries can run again.
     */
    private volatile boolean done = false;

    private volatile Thread mUnlimitedReconnectThread;

    /**
     * Counts delayed-mode attempts and picks the wait in timeDelay; reset by immediate mode and on
     * success.
     */
    private int mAttempts = 0;

    static {
        Connection.addConnectionCreationListener(new ConnectionCreationListener() {
            public void connectionCreated(Connection connection) {

                IMLog.log_i(TAG + "." + connection.getConnectId(), "connectionCreated:" + connection);

                connection.addConnectionListener(new ReconnectionMgr(connection));
            }
        });
    }

    private ReconnectionMgr(Connection connection) {
        this.mConnectId = connection.getConnectId();
        this.mConnection = connection;
    }

    private boolean isReconnectionAllowed() {
        return !done && !mConnection.isConnected() && mConnection.isReconnectionAllowed();
    }

    /**
     * Seconds to wait before the next delayed attempt: attempts 0 to 5 give 1, 3, 5, 7, 9 and 11;
     * 6 to 10 give 30; 11 to 20 give 60; beyond that, 300. For example, mAttempts 3 gives 3*2+1 =
     * 7.
     */
    private int timeDelay() {
        int connectTime = 0;

        if (mAttempts <= 5) {
            connectTime = mAttempts * 2 + 1;
        } else if (mAttempts > 5 && mAttempts <= 10) {
            connectTime = 30;
        } else if (mAttempts > 10 && mAttempts <= 20) {
            connectTime = 60;
        } else {
            connectTime = 60 * 5;
        }

        return connectTime;
    }

    private synchronized void retryConnect() {
        // Starts at most one delayed thread, and none while the status is already 2.
        if (mConnectStatus != 2 && null == mUnlimitedReconnectThread) {

            IMLog.log_i(TAG + "." + mConnectId, "reConnect  is connecting");
            mUnlimitedReconnectThread = new Thread() {
                public void run() {

                    if (isReconnectionAllowed()) {
                        stopImmediatelyConnect = true;
                        stopRetryConnect = false;

                        mConnectStatus = 2;
                    }

                    // Each round counts down timeDelay() seconds one at a time, telling listeners
                    // how many seconds are left (down to 0), then connects. It repeats until
                    // reconnection is no longer allowed, immediate mode sets stopRetryConnect, or
                    // this thread is no longer the registered one.
                    while (isReconnectionAllowed() && !stopRetryConnect && mUnlimitedReconnectThread == this) {
                        if (Thread.interrupted()) break;

                        int remainingSeconds = timeDelay();

                        while (isReconnectionAllowed() && remainingSeconds > 0 && !stopRetryConnect && mUnlimitedReconnectThread == this) {
                            try {
                                if (Thread.interrupted()) break;

                                Thread.sleep(1000);
                                remainingSeconds--;
                                notifyAttemptToReconnectIn(remainingSeconds);
                            } catch (InterruptedException e1) {
                                // Interrupted by retryConnectImmediately: the thread unregisters
                                // itself and reports the failure, and the outer loop then exits at
                                // its identity check.
                                if (mUnlimitedReconnectThread == this) {
                                    mUnlimitedReconnectThread = null;
                                }
                                notifyReconnectionFailed(e1);
                                break;
                            }
                        }

                        if (isReconnectionAllowed() && !stopRetryConnect && mUnlimitedReconnectThread == this) {
                            mAttempts++;
                            mConnection.connect();
                        }
                    }

                    // Resets the status only if no newer delayed thread has registered in the
                    // meantime.
                    synchronized (ReconnectionMgr.this) {
                        if (mUnlimitedReconnectThread == this) {
                            mUnlimitedReconnectThread = null;
                        }
                        if (mUnlimitedReconnectThread == null && mConnectStatus == 2) {
                            mConnectStatus = 0;
                        }
                    }
                }
            };

            this.mUnlimitedReconnectThread.setName("TMTP reconnection thread:" + this.mUnlimitedReconnectThread.getId());
            this.mUnlimitedReconnectThread.setDaemon(true);
            this.mUnlimitedReconnectThread.start();
        } else {
            IMLog.log_i(TAG + "." + mConnectId, "retryConnect is connecting return");
        }
    }

    /**
     * Runs on the caller's thread and blocks until a stop condition holds; any delayed thread is
     * interrupted first.
     */
    private void retryConnectImmediately() {
        synchronized (this) {
            mAttempts = 0;

            if (mConnectStatus == 1) {
                IMLog.log_i(TAG + "." + mConnectId, "retryConnectImmediately is connecting return");
                return;
            }

            IMLog.log_i(TAG + "." + mConnectId, "retryConnectImmediately will connecting");

            if (mUnlimitedReconnectThread != null) {
                mUnlimitedReconnectThread.interrupt();
            }

            if (isReconnectionAllowed()) {
                stopImmediatelyConnect = false;
                stopRetryConnect = true;

                mConnectStatus = 1;
            }
        }

        // Tries connect once a second until success sets done, a delayed thread sets
        // stopImmediatelyConnect, or reconnection is disabled.
        while (isReconnectionAllowed() && !stopImmediatelyConnect) {

            if (Thread.interrupted()) break;

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                notifyReconnectionFailed(e);
                break;
            }

            if (isReconnectionAllowed() && !stopImmediatelyConnect) {
                mConnection.connect();
            }
        }

        synchronized (this) {
            // Status 1 is cleared only if no delayed thread has switched it to 2 in the meantime.
            if (mConnectStatus == 1) {
                mConnectStatus = 0;
            }
        }
    }

    private void notifyReconnectionFailed(Exception e) {

        if (isReconnectionAllowed()) {
            for (ConnectionListener listener : mConnection.getConnectionListeners()) {
                listener.reconnectionFailed(e);
            }
        }
    }

    private void notifyAttemptToReconnectIn(int seconds) {

        if (isReconnectionAllowed()) {
            for (ConnectionListener listener : mConnection.getConnectionListeners()) {
                listener.reconnectingIn(seconds);
            }
        }
    }

    @Override
    public void connectionClosed() {
        done = true;
    }

    @Override
    public void connectionClosedOnError(Throwable e) {
        // done is cleared first, because an earlier close or success leaves it true, and that
        // would block every retry below.
        done = false;

        IMLog.log_i(TAG + "." + mConnectId, "connect closed exception:" + e.getMessage());

        String exceptionDetail = e.getMessage();

        if (!TextUtils.isEmpty(exceptionDetail)) {
            exceptionDetail = exceptionDetail.toLowerCase();

            // The message text picks the mode. 'unreach' starts delayed retries, and 'timeout'
            // asks the client side to restart and retries nothing here. Anything else, including
            // an empty message, retries immediately.
            if (exceptionDetail.contains("unreach")) {
                if (isReconnectionAllowed()) {
                    retryConnect();

                    return;
                }
            } else if (exceptionDetail.contains("timeout")) {

                mConnection.pushConnectStatusToClient(0);

                return;
            }
        }

        if (isReconnectionAllowed()) {
            retryConnectImmediately();
        }
    }

    @Override
    public void reconnectingIn(int seconds) {
        // A negative count marks the connection down and retries at once; the countdown in
        // retryConnect never reports below 0.
        if (seconds < 0) {
            done = false;

            mConnection.setConnect(false);

            if (isReconnectionAllowed()) {

                retryConnectImmediately();
            }
        } else {
            IMLog.log_d(TAG + "." + mConnectId, "reconnect in " + seconds + " later");
        }
    }

    @Override
    public void reconnectionSuccessful() {
        IMLog.log_i(TAG + "." + mConnectId, "connection success");

        mAttempts = 0;
        done = true;
        // Clearing the thread field and setting both stop flags makes either running retry loop
        // fail its next check.
        mUnlimitedReconnectThread = null;

        stopImmediatelyConnect = true;
        stopRetryConnect = true;
        mConnectStatus = 0;

        mConnection.setConnect(true);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        IMLog.log_i(TAG + "." + mConnectId, "reconnectionFailed:" + e.getMessage());
    }
}
