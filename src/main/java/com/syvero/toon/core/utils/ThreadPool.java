/*
 * Shares one cached thread pool for background work, and builds on first use one Handler on the
 * main looper for posting back to the main thread.
 */
package com.syvero.toon.core.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Background threads for work off the main thread, and a handler of the main thread.
 */
public final class ThreadPool {

    /**
     * Idle threads are reused, and a new thread is made whenever all of them are busy, so
     * concurrent tasks have no cap.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static Handler mainHandler;

    private ThreadPool() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return EXECUTOR.submit(callable);
    }

    /**
     * synchronized so that threads racing on first use still create only one Handler.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
