package com.syvero.toon.user.login.interfaces;

/**
 * Told when one background task ends, and whether it succeeded.
 */
public interface BackgroundTaskObserver {
    void onTaskFinish(String taskName, boolean isSuc);
}
