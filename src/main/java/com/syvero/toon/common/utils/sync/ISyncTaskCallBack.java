package com.syvero.toon.common.utils.sync;

/**
 * Told of each task that ends, and whether its group has ended with it.
 */
public interface ISyncTaskCallBack {
    void syncTaskCallBack(TaskEntity task, int groupId, int levelId, boolean isGroupFinished);
}
