package com.syvero.toon.common.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the application's start-up work off the main thread and tells waiting callers once it is
 * done.
 */
public class AsyncInitializer {

    public interface Callback {
        void allInitFinished();
    }

    private boolean finished;

    private final List<Callback> callbacks = new ArrayList<>();

    public void start(final Runnable work) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    work.run();
                } finally {
                    finish();
                }
            }
        }, "AsyncInitializer").start();
    }

    /**
     * @return true when the work is done; otherwise false, and callback runs once it is done
     */
    public synchronized boolean isFinished(Callback callback) {
        if (finished) {
            return true;
        }
        if (callback != null) {
            callbacks.add(callback);
        }
        return false;
    }

    private void finish() {
        List<Callback> waiting;
        synchronized (this) {
            finished = true;
            waiting = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (Callback callback : waiting) {
            callback.allInitFinished();
        }
    }
}
