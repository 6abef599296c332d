package com.syvero.toon.business.discovery.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that hands each message's what and obj to its owner, held weakly so that
 * a pending message does not keep a finished screen alive.
 */
public class DiscoverySimpleHandler<T extends DiscoverySimpleHandler.ISimpleHandler> extends Handler {

    /**
     * The owner of a DiscoverySimpleHandler.
     */
    public interface ISimpleHandler {
        void handleMessage(int what, Object obj);
    }

    private final WeakReference<T> mOwner;

    public DiscoverySimpleHandler(T owner) {
        super(Looper.getMainLooper());
        mOwner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T owner = mOwner.get();
        if (owner != null) {
            owner.handleMessage(msg.what, msg.obj);
        }
    }
}
