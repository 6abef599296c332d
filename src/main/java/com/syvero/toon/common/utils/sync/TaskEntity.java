/*
 * Holds one sync task: its name, its CPromise, its group and level ids, and its status. The status
 * starts at STATUS_WAITING, and the worker that ran the task sets it to STATUS_SUCCESS or
 * STATUS_FAILED.
 */
package com.syvero.toon.common.utils.sync;

import com.solbeto.router.operators.CPromise;

/**
 * One sync task: a route to run, and how it ended.
 */
public class TaskEntity {

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;

    private final String name;
    private final CPromise promise;
    private final int groupId;
    private final int levelId;
    /**
     * volatile because a pool thread writes it, so a read on any other thread sees the last status
     * written.
     */
    private volatile int status = STATUS_WAITING;

    public TaskEntity(String name, CPromise promise, int groupId, int levelId) {
        this.name = name;
        this.promise = promise;
        this.groupId = groupId;
        this.levelId = levelId;
    }

    public String getName() {
        return name;
    }

    public CPromise getPromise() {
        return promise;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
