/*
 * Groups the named background jobs into four fixed lists, one per BackgroundTasksLevel, and runs a
 * whole list through the shared BackgroundTaskManager singleton. addAndExecuteTasks first clears
 * whatever the manager still holds, then gets a runnable for each name from BackgroundTaskFactory,
 * registers it and runs the batch. Finished jobs report back through the static notification,
 * which lowers the manager's count and forwards the result to observers registered here.
 * getRealTasksNum exposes that remaining count and getTasksCountByLevel gives the fixed size of a
 * level, so callers can compare the two to follow progress. initDb is separate and only resets
 * failed send states in the chat and conversation stores.
 */
package com.syvero.toon.user.login.util;

import android.text.TextUtils;

import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.notification.provider.IRecentConversationProvider;
import com.syvero.toon.user.login.interfaces.BackgroundTaskObserver;

import java.util.Arrays;
import java.util.List;

public class BackgroundTasks {

    private BackgroundTaskFactory backgroundTaskFactory = new BackgroundTaskFactory();

    /**
     * Each name appears in exactly one of the four lists, which lets getTaskLevelByTaskName map a
     * name back to a single level.
     */
    private final List<String> firstLevelTasks = Arrays.asList(
            TaskNames.INCREMENT_UPDATE_CARD_FEEDS,
            TaskNames.INCREMENT_UPDATE_STAFF_FEEDS,
            TaskNames.INCREMENT_UPDATE_COMPANY_FEEDS
    );

    private final List<String> msgCenterTasks = Arrays.asList(
            TaskNames.GET_MSG_CATEGORY,
            TaskNames.GET_BLACK_LIST,
            TaskNames.GET_MY_GROUP_CHAT_BY_FEED_ID,
            TaskNames.OBTAIN_FEED_GROUP_CHATS_BY_USER_ID
    );

    private final List<String> secondLevelTasks = Arrays.asList(
            TaskNames.INCREMENT_UPDATE_CONTACT_FEED,
            TaskNames.GET_MY_GROUP_FEEDS_BY_USER_ID
    );

    private final List<String> thirdLevelTasks = Arrays.asList(
            TaskNames.GET_CARD_FIELD_CONFIG,
            TaskNames.GET_SOCIAL_PROPERTY_INTEREST,
            TaskNames.GET_CATEGORY,
            TaskNames.REMOVE_GROUP_ERROR_DATA
    );

    /**
     * 重置消息和会话的发送失败状态
     */
    public void initDb() {
        // Either provider may be absent; a missing one is skipped and the other is still reset.
        IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
        if (chatProvider != null) {
            chatProvider.updateMsgFailStatus();
        }
        IRecentConversationProvider recentProvide = PublicProviderUtils.getProvider(IRecentConversationProvider.class);
        if(recentProvide!=null){
            recentProvide.updateConversationFailStatus();
        }
    }

    /**
     * 添加执行转并且执行
     *
     * @param backgroundTasksLevel
     */
    public void addAndExecuteTasks(BackgroundTasksLevel backgroundTasksLevel) {
        //如果用户没有登录 则不执行 后台任务
        if(TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId())){
            // The user id stored at login or registration by LoginUtils gates everything: without
            // it nothing is cleared, added or run.
            return;
        }

        List<String> tasks = null;
        if (null != backgroundTasksLevel) {
            switch (backgroundTasksLevel) {
                case FIRST_LEVEL: {
                    tasks = firstLevelTasks;
                    break;
                }
                case SECOND_LEVEL: {
                    tasks = secondLevelTasks;
                    break;
                }
                case THIRD_LEVEL: {
                    tasks = thirdLevelTasks;
                    break;
                }
                case SPECIAL_MSG_CENTER_LEVEL: {
                    tasks = msgCenterTasks;
                    break;
                }
                default:
                    break;
            }
        } else {
            // A null level returns before clearAllTask, so tasks the manager already holds are
            // left untouched.
            return;
        }
        //执行之前，一定要先清楚之前的引用
        clearAllTask();
        for (String taskName : tasks) {
            BackgroundTaskManager.getInstance().addTask(taskName, backgroundTaskFactory.getTask(taskName));
        }

        // Runs every registered task on the current thread before returning.
        BackgroundTaskManager.getInstance().execute();
    }

    /**
     * Checks the lists in order: first, second, third, then message center. A name in none of
     * them, such as GET_ORG_STAFF_FEEDS_BY_USER_ID, yields null.
     */
    public BackgroundTasksLevel getTaskLevelByTaskName(String taskName) {
        if (null != firstLevelTasks && firstLevelTasks.contains(taskName)) {
            return BackgroundTasksLevel.FIRST_LEVEL;
        }
        if (null != secondLevelTasks && secondLevelTasks.contains(taskName)) {
            return BackgroundTasksLevel.SECOND_LEVEL;
        }
        if (null != thirdLevelTasks && thirdLevelTasks.contains(taskName)) {
            return BackgroundTasksLevel.THIRD_LEVEL;
        }
        if (null != msgCenterTasks && msgCenterTasks.contains(taskName)) {
            return BackgroundTasksLevel.SPECIAL_MSG_CENTER_LEVEL;
        }
        return null;
    }

    /**
     * 获得指定级别的后台任务数量
     *
     * @param backgroundTasksLevel
     * @return
     */
    public int getTasksCountByLevel(BackgroundTasksLevel backgroundTasksLevel) {
        // A null level gives 0; otherwise the result is the list size, for example 4 for
        // SPECIAL_MSG_CENTER_LEVEL and 2 for SECOND_LEVEL.
        List<String> tasks = null;
        if (null != backgroundTasksLevel) {
            switch (backgroundTasksLevel) {
                case FIRST_LEVEL: {
                    tasks = firstLevelTasks;
                    break;
                }
                case SECOND_LEVEL: {
                    tasks = secondLevelTasks;
                    break;
                }
                case THIRD_LEVEL: {
                    tasks = thirdLevelTasks;
                    break;
                }
                case SPECIAL_MSG_CENTER_LEVEL: {
                    tasks = msgCenterTasks;
                    break;
                }
                default:
                    break;
            }
        }
        return tasks != null ? tasks.size() : 0;
    }

    /**
     * 获取正在执行的后台任务的数量
     *
     * @return
     */
    public int getRealTasksNum() {
        // Counts tasks still awaiting notification. After FIRST_LEVEL starts and two of its three
        // tasks have reported, this returns 1, while getTasksCountByLevel still returns 3.
        return BackgroundTaskManager.getInstance().getTaskNum();
    }

    /**
     * 通知后台任务执行状态
     *
     * @param taskName
     * @param isSuc
     */
    public static void notification(String taskName, boolean isSuc) {
        // Static, so a task body can report completion without a BackgroundTasks instance. The
        // name must match the one the task was added under, or the count is not lowered.
        BackgroundTaskManager.getInstance().notification(taskName, isSuc);
    }

    public void registerBackgroundTaskObserver(BackgroundTaskObserver ob) {
        BackgroundTaskManager.getInstance().registerBackgroudTaskObserver(ob);
    }

    public void unRegisterBackgroundTaskObserver(BackgroundTaskObserver ob) {
        BackgroundTaskManager.getInstance().unRegisterBackgroudTaskObserver(ob);
    }

    public void clearAllTask() {
        BackgroundTaskManager.getInstance().clearAllTask();
    }

    public enum BackgroundTasksLevel {
        FIRST_LEVEL, SECOND_LEVEL, THIRD_LEVEL, SPECIAL_MSG_CENTER_LEVEL
    }

    /**
     * Fields of an interface are implicitly public, static and final, so these act as shared
     * constants.
     */
    public interface TaskNames {
        final String INCREMENT_UPDATE_CARD_FEEDS = "incrementUpdateCardFeeds";
        final String INCREMENT_UPDATE_STAFF_FEEDS = "incrementUpdateStaffFeeds";
        final String INCREMENT_UPDATE_COMPANY_FEEDS = "incrementUpdateOrgCardFeeds";
        final String GET_MSG_CATEGORY = "getMsgCategory";
        final String GET_BLACK_LIST = "getBlackList";
        final String GET_MY_GROUP_CHAT_BY_FEED_ID = "getMyGroupChatsByFeedIds";
        final String INCREMENT_UPDATE_CONTACT_FEED = "incrementUpdateContactFeed";
        final String GET_MY_GROUP_FEEDS_BY_USER_ID = "getMyGroupFeedsByUserId";
        final String GET_CARD_FIELD_CONFIG = "getCardFieldConfig";
        final String GET_SOCIAL_PROPERTY_INTEREST = "getSocialPropertyInterest";
        final String GET_CATEGORY = "getCategory";
        final String REMOVE_GROUP_ERROR_DATA = "removeGroupErrorData";
        final String OBTAIN_FEED_GROUP_CHATS_BY_USER_ID = "obtainFeedGroupChatsByUserId";
        final String GET_ORG_STAFF_FEEDS_BY_USER_ID = "obtainStaffFeedByUserId";
    }
}
