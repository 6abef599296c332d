/*
 * Runs the post-login data-loading chain on a thread pool and reports one result to the caller on
 * the main thread. execute picks the entry point from the Access value. BackgroundTasks runs each
 * level and reports every finished task to the inner observer, which counts finishes per level and
 * starts the next levels. The first level leads to the message-center and second levels, and the
 * message-center level leads to the third. When the third level completes, the observer is
 * unregistered. The contact refresh broadcast goes out when the second of the message-center and
 * second levels completes.
 */
package com.syvero.toon.user.login.util;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.ThreadPool;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.dispatch.MsgServiceManager;
import com.syvero.toon.user.login.interfaces.BackgroundTaskObserver;

public class BackgroundTaskHelper {
    /**
     * Set to null by clear once the third level is done; execute rebuilds it.
     */
    private BackgroundTasks mBackgroundTasks;
    private BackgroundTaskObserver mOb;
    /**
     * Replaced by each execute call and cleared after its first delivery, so a caller hears from
     * it at most once.
     */
    private BackgroundTaskCallBack callBack;

    /**
     * @tag 后台任务的入口 一定要支持重复添加任务
     */

    public enum Access {
        CREATE_CARD,//创建名片
        AUTO_LOGIN, //自动登录
        PWD_LOGIN,  //密码登录
        IDENTIFYING_CODE_LOGIN,  //验证码登录
        SETTING_PWD_LOGIN,  //设置密码登录
    }

    public BackgroundTaskHelper() {
        mBackgroundTasks = new BackgroundTasks();
        mOb = new BackgroundTaskObserverImp();
        mBackgroundTasks.registerBackgroundTaskObserver(mOb);
    }

    /**
     * @tag 链接入口
     */
    public void execute(Access access, BackgroundTaskCallBack backgroundTaskCallBack) {
        this.callBack = backgroundTaskCallBack;
        // Recreates the task set and observer after clear, so one helper instance can run the
        // chain again.
        if (mBackgroundTasks == null) {
            mBackgroundTasks = new BackgroundTasks();
            mOb = new BackgroundTaskObserverImp();
            mBackgroundTasks.registerBackgroundTaskObserver(mOb);
        }
        // Kept off the calling thread because initDb, the card-count query and finish's 300 ms
        // sleep all run here.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (access == null) {
                    // A null access reports onFail with hasCard false, and no task is run.
                    finish(false, true, false);
                    return;
                }
                // The store is initialised before any level is added.
                mBackgroundTasks.initDb();
                switch (access) {
                    case CREATE_CARD:
                        // Card creation reports success with a card at once and skips the first
                        // level.
                        finish(true, true, false);
                        mBackgroundTasks.addAndExecuteTasks(BackgroundTasks.BackgroundTasksLevel.SPECIAL_MSG_CENTER_LEVEL);
                        mBackgroundTasks.addAndExecuteTasks(BackgroundTasks.BackgroundTasksLevel.SECOND_LEVEL);
                        break;
                    case AUTO_LOGIN:
                    case PWD_LOGIN:
                    case IDENTIFYING_CODE_LOGIN:
                    case SETTING_PWD_LOGIN:
                        // With at least one card, success is reported before the first level runs;
                        // with none, the caller waits until the first level completes.
                        int count = FeedCardProvider.getInstance().getCardCount(null, "1");
                        if (count > 0) {
                            finish(true, true, false);
                        }
                        mBackgroundTasks.addAndExecuteTasks(BackgroundTasks.BackgroundTasksLevel.FIRST_LEVEL);
                        break;
                }
            }
        });

    }

    /**
     * @tag 回调
     */
    private void finish(final boolean hasCard, final boolean isSuccess, final boolean isSendRefresh) {
        // Posts the callback to the main thread; the calling thread then sleeps 300 ms, so the
        // pool thread is held for that time.
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    // The work-bench broadcast sits inside the callback check, so it is sent only
                    // while a callback is still pending.
                    if (isSendRefresh) {
                        AppContextUtils.getAppContext().sendBroadcast(new Intent().setAction("broadcast_work_bench_refresh"));
                    }
                    if (isSuccess) {
                        callBack.onSuccess(hasCard);
                    } else {
                        callBack.onFail();
                    }
                    // Clearing the callback makes any later finish call for the same run a no-op.
                    callBack = null;
                }
            }
        });
        //这里做一个延迟
        SystemClock.sleep(300);
    }

    /**
     * @tag 回调接口
     */
    public interface BackgroundTaskCallBack {
        void onSuccess(boolean hasCard);
        void onFail();
    }

    /**
     * @tag 添加任务的监听
     */
    private class BackgroundTaskObserverImp implements BackgroundTaskObserver {

        /**
         * Finished-task counts per level, compared with getTasksCountByLevel; a level completes
         * when its count reaches that total.
         */
        int firstLevelCount = 0;
        int secondLevelCount = 0;
        int thirdLevelCount = 0;
        int msgCenterLevelCount = 0;
        /**
         * Starts false; whichever of the message-center and second levels finishes first sets it,
         * and the other one sends the contact broadcast.
         */
        boolean isContactRefresh = false;
        /**
         * ANDed with each first-level result, so one failing first-level task makes the reported
         * outcome a failure.
         */
        boolean isSuccess = true;

        @Override
        public void onTaskFinish(String taskName, boolean isSuc) {
            // Null or empty names are ignored entirely, including the failure log below.
            if (TextUtils.isEmpty(taskName)) {
                return;
            }
            BackgroundTasks.BackgroundTasksLevel taskLevel = mBackgroundTasks.getTaskLevelByTaskName(taskName);
            // A name with no known level is not counted but can still be logged as failed.
            if (taskLevel != null) {
                switch (taskLevel) {
                    case SPECIAL_MSG_CENTER_LEVEL:
                        // Pre-increment then compare: for a level of 3 tasks, the third finish
                        // makes the count 3 and starts the message services and the third level.
                        if (++msgCenterLevelCount == mBackgroundTasks.getTasksCountByLevel(BackgroundTasks.BackgroundTasksLevel.SPECIAL_MSG_CENTER_LEVEL)) {
                            ToonLog.log_i(BackgroundTaskHelper.class.getSimpleName(),"服务启动 ");
                            MsgServiceManager.getInstance().startCenterService();
                            MsgServiceManager.getInstance().registerActivityListener();
                            AppContextUtils.getAppContext().sendBroadcast(new Intent().setAction("broadcast_notice_refresh"));
                            if (isContactRefresh) {
                                AppContextUtils.getAppContext().sendBroadcast(new Intent().setAction("broadcast_contact_refresh"));
                            } else {
                                isContactRefresh = true;
                            }
                            mBackgroundTasks.addAndExecuteTasks(BackgroundTasks.BackgroundTasksLevel.THIRD_LEVEL);
                        }
                        break;
                    case FIRST_LEVEL:
                        // Only first-level results feed the success flag; failures at other levels
                        // are only logged.
                        isSuccess &= isSuc;
                        firstLevelCount++;
                        if (firstLevelCount == mBackgroundTasks.getTasksCountByLevel(BackgroundTasks.BackgroundTasksLevel.FIRST_LEVEL)) {
                            ToonLog.log_i(BackgroundTaskHelper.class.getSimpleName(),"一级任务执行完毕");
                            // The card count is queried again, so hasCard reflects the cards
                            // loaded by the first level.
                            int count = FeedCardProvider.getInstance().getCardCount(null, "1");
                            finish(count > 0, isSuccess, true);
                            mBackgroundTasks.addAndExecuteTasks(BackgroundTasks.BackgroundTasksLevel.SPECIAL_MSG_CENTER_LEVEL);
                            mBackgroundTasks.addAndExecuteTasks(BackgroundTasks.BackgroundTasksLevel.SECOND_LEVEL);
                        }
                        break;
                    case SECOND_LEVEL:
                        secondLevelCount++;
                        if (secondLevelCount == mBackgroundTasks.getTasksCountByLevel(BackgroundTasks.BackgroundTasksLevel.SECOND_LEVEL)) {
                            ToonLog.log_i(BackgroundTaskHelper.class.getSimpleName(),"二级任务执行完毕");
                            if (isContactRefresh) {
                                AppContextUtils.getAppContext().sendBroadcast(new Intent().setAction("broadcast_contact_refresh"));
                            } else {
                                isContactRefresh = true;
                            }
                        }
                        break;
                    case THIRD_LEVEL:
                        thirdLevelCount++;
                        if (thirdLevelCount == mBackgroundTasks.getTasksCountByLevel(BackgroundTasks.BackgroundTasksLevel.THIRD_LEVEL)) {
                            // After the third level completes, the observer is unregistered and
                            // the task set dropped; the next execute rebuilds both.
                            clear();
                        }
                        break;
                }

            }
            // Failures are logged for every known or unknown level once the name is non-empty.
            if (!isSuc) {
                ToonLog.log_e(BackgroundTaskHelper.class.getSimpleName(), "任务：" + taskName + " 执行失败");
            }
        }
    }

    /**
     * @tag 注销监听
     */
    private void clear() {
        // Unregisters the observer before dropping the task set.
        if (mBackgroundTasks != null) {
            mBackgroundTasks.unRegisterBackgroundTaskObserver(mOb);
            mBackgroundTasks = null;
        }
        mOb = null;
    }

}
