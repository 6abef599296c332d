/*
 * Keeps a shared list of route tasks and runs them on ThreadPool threads. addTask queues a task in
 * group 0 and level 0, and executeTasks starts each queued task that is not already running. Each
 * worker runs its task's CPromise, sets the task's status and calls finished, which drops the task
 * and tells the registered ISyncTaskCallBack. The lists and the callback field are guarded by the
 * instance lock, but promises and the callback itself run outside it.
 */
package com.syvero.toon.common.utils.sync;

import com.solbeto.router.operators.CPromise;
import com.syvero.toon.core.utils.ThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import rx.Observable;

/**
 * Runs a group of route tasks side by side and reports each one's end. A task fails when its
 * route is missing, throws, or answers false; a route that answers with an Observable ends with
 * its first value.
 */
public class SyncTasksManage {

    private static final int DEFAULT_GROUP = 0;
    private static final int DEFAULT_LEVEL = 0;

    private static final SyncTasksManage INSTANCE = new SyncTasksManage();

    private final List<TaskEntity> tasks = new ArrayList<>();

    /**
     * Compared by identity, so two similar entities count as two tasks. A task stays here from its
     * start until finished, which stops a second executeTasks call from starting it again.
     */
    private final Set<TaskEntity> runningTasks = Collections.newSetFromMap(new IdentityHashMap<TaskEntity, Boolean>());

    private ISyncTaskCallBack callBack;

    public static SyncTasksManage getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(String name, CPromise promise) {
        tasks.add(new TaskEntity(name, promise, DEFAULT_GROUP, DEFAULT_LEVEL));
    }

    /**
     * Drops the waiting tasks of a group and level; -1 stands for every group or level.
     */
    public synchronized void clearTasks(int groupId, int levelId) {
        List<TaskEntity> removed = new ArrayList<>();
        for (TaskEntity task : tasks) {
            // -1 matches anything, e.g. clearTasks(-1, 0) drops every level-0 task of any group.
            if ((groupId == -1 || task.getGroupId() == groupId) && (levelId == -1 || task.getLevelId() == levelId)) {
                removed.add(task);
            }
        }
        // A running task also sits in the list; removing it here does not stop it, and it is still
        // reported when it ends.
        tasks.removeAll(removed);
    }

    public synchronized void setSyncCallBack(ISyncTaskCallBack callBack) {
        this.callBack = callBack;
    }

    public void executeTasks() {
        final List<TaskEntity> running;
        synchronized (this) {
            running = new ArrayList<>();
            for (TaskEntity task : tasks) {
                // add returns false for a task already started, so only new ones are handed to the
                // pool.
                if (runningTasks.add(task)) {
                    running.add(task);
                }
            }
        }
        for (final TaskEntity task : running) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a pool thread, which stays blocked for as long as the promise or its
                    // Observable takes.
                    task.setStatus(runTask(task.getPromise()) ? TaskEntity.STATUS_SUCCESS : TaskEntity.STATUS_FAILED);
                    finished(task);
                }
            });
        }
    }

    private boolean runTask(CPromise promise) {
        try {
            Object value = promise.getValue();
            if (value instanceof Observable) {
                // Blocks this thread until the first value; an empty Observable throws
                // NoSuchElementException, which is caught below as a failure.
                value = ((Observable<?>) value).toBlocking().first();
            }
            // null and Boolean.FALSE mean failure; any other value, e.g. Boolean.TRUE or a string,
            // means success.
            return value != null && !Boolean.FALSE.equals(value);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void finished(TaskEntity task) {
        boolean groupFinished;
        ISyncTaskCallBack cb;
        synchronized (this) {
            tasks.remove(task);
            runningTasks.remove(task);
            groupFinished = true;
            // The group ends when no task of it is left in the list, waiting or running. E.g. with
            // tasks A and B in group 0, A's end reports false and B's later end reports true.
            for (TaskEntity other : tasks) {
                if (other.getGroupId() == task.getGroupId()) {
                    groupFinished = false;
                    break;
                }
            }
            // The callback is read under the lock but called after leaving it, on the worker
            // thread.
            cb = callBack;
        }
        if (cb != null) {
            cb.syncTaskCallBack(task, task.getGroupId(), task.getLevelId(), groupFinished);
        }
    }
}
