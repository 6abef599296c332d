/*
 * Keeps one process-wide registry of named background tasks and of observers waiting for their
 * results. Tasks are added by name, and execute runs them one after another on the caller's
 * thread. Each task reports its result through notification, which drops it from the map, lowers
 * the outstanding count and tells every registered observer. mTaskNum tracks how many added tasks
 * have not yet been reported, and clearAllTask resets both the map and the count.
 */
package com.syvero.toon.user.login.util;

import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.user.login.interfaces.BackgroundTaskObserver;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

public class BackgroundTaskManager {
    private static final String TAG = "BackgroundTask";

    private final Object mLock = new Object();
    private ConcurrentLinkedDeque<BackgroundTaskObserver> mObs;
    private ConcurrentHashMap<String, Runnable> mRs;
    /**
     * Number of tasks added but not yet reported as finished. addTask raises it only for new
     * names, notification lowers it, and clearAllTask sets it to zero.
     */
    private int mTaskNum;

    private BackgroundTaskManager() {
        if (mInstance != null) {
            // 抛出异常信息,防止通过反射初始化实例
            throw new IllegalStateException("Already initialized.");
        }
        mObs = new ConcurrentLinkedDeque<>();
        mRs = new ConcurrentHashMap<>();
    }

    private static volatile BackgroundTaskManager mInstance;

    public static BackgroundTaskManager getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two threads from each
        // constructing one.
        if (mInstance == null) {
            synchronized (BackgroundTaskManager.class) {
                if (mInstance == null) {
                    mInstance = new BackgroundTaskManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 注册观察者
     *
     * @param ob
     */
    public void registerBackgroudTaskObserver(BackgroundTaskObserver ob) {
        // Registering the same observer twice is ignored, so it is told only once about each
        // finished task.
        if (mObs != null && !mObs.contains(ob)) {
            mObs.add(ob);
        }
    }

    /**
     * 注销观察者
     *
     * @param ob
     */
    public void unRegisterBackgroudTaskObserver(BackgroundTaskObserver ob) {
        synchronized (mLock) {
            if (mObs != null && mObs.contains(ob)) {
                mObs.remove(ob);
            }
        }
    }

    /**
     * 添加任务
     *
     * @param taskName  任务标识
     * @param r 后台任务主体
     */
    public void addTask(String taskName, Runnable r) {
        if (r != null) {
            // put returns the previous value, so the count rises only for a new name; re-adding an
            // existing name replaces its runnable without counting it twice. A null runnable is
            // ignored entirely.
            if (mRs.put(taskName, r) == null) {
                mTaskNum++;
            }
        }
    }

    /**
     * 执行后台任务
     */
    public void execute() {
        if (mRs != null && mRs.size() > 0) {
            // Runs the tasks synchronously in the map's iteration order. Tasks stay in the map
            // until notification removes them.
            for (String name : mRs.keySet()) {
                if (mRs.get(name) != null) {
                    mRs.get(name).run();
                }
            }
        }
    }

    public int getTaskNum() {
        return mTaskNum;
    }

    /**
     * 清楚观察者引用
     */
    public void clearObservers() {
        synchronized (mLock) {
            if (mObs != null && mObs.size() > 0) {
                mObs.clear();
            }
        }
    }

    /**
     * 清楚任务，当执行任务的时候，需要先清楚，防止重复执行
     */
    public void clearAllTask() {
        if (mRs != null && mRs.size() > 0) {
            mRs.clear();
            mTaskNum = 0;
        }
    }

    /**
     * 通知任务状态
     *
     * @param taskName  任务标识
     * @param isSuc 结果
     */
    public void notification(String taskName, boolean isSuc) {
        synchronized (mLock) {
            // Because the count is lowered only when remove finds the name, repeating a
            // notification for the same name lowers it at most once.
            if (mRs != null && mRs.remove(taskName) != null) {
                mTaskNum--;
            }
            if (mObs != null && mObs.size() > 0) {
                for (BackgroundTaskObserver ob : mObs) {
                    ob.onTaskFinish(taskName, isSuc);
                }
                // The log line is written only when at least one observer is registered.
                ToonLog.log_i(TAG, "task:" + taskName + "--statu:" + isSuc + "--mTaskNum:" + mTaskNum);
                }
        }
    }

}
