/*
 * Maps background task names to Runnables that call into the card, group, increment, notification
 * and group-member providers. Four providers are looked up once when the factory is built. Others
 * are looked up each time their task runs. getTask only builds the Runnable; the caller decides
 * when to run it, and gets null for an empty or unmatched name.
 */
package com.syvero.toon.user.login.util;

import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.IIncrementProvider;
import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.business.basicmodule.group.contract.IGroupProvider;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;
import com.syvero.toon.message.notification.provider.INotificationProvider;

/**
 * @tag 后台任务
 */

public class BackgroundTaskFactory {
    /**
     * Resolved once in the constructor; a provider that is not registered then stays null for the
     * factory's lifetime.
     */
    private ICardProvider cardProvider;
    private IGroupProvider groupProvider;
    private IIncrementProvider incrementProvider;
    private INotificationProvider notificationProvider;

    public BackgroundTaskFactory() {
        // These lookups happen when the factory is built, so the cached providers reflect what is
        // registered at that moment.
        cardProvider = PublicProviderUtils.getProvider(ICardProvider.class);
        groupProvider = PublicProviderUtils.getProvider(IGroupProvider.class);
        incrementProvider = PublicProviderUtils.getProvider(IIncrementProvider.class);
        notificationProvider = PublicProviderUtils.getProvider(INotificationProvider.class);
    }

    public Runnable getTask(String taskName) {
        // Null is returned here before the switch, since a switch on a null String throws a
        // NullPointerException.
        if (TextUtils.isEmpty(taskName)) {
            return null;
        }
        // Stays null for any name that matches no case.
        Runnable runnable = null;
        switch (taskName) {
            case "getCategory":
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Uses the cached group provider from construction time.
                        groupProvider.obtainGroupClassifyCategory();
                    }
                };
                break;
            case "getSocialPropertyInterest":
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        cardProvider.getSocialInterest();
                    }
                };
                break;
            case "getMsgCategory":
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // This and the increment tasks check the cached provider when they run, so
                        // a missing provider turns the task into a no-op.
                        if (notificationProvider != null) {
                            notificationProvider.getAppListInfo();
                        }
                    }
                };
                break;
            case "incrementUpdateContactFeed":
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (incrementProvider != null) {
                            incrementProvider.incrementUpdateContactFeed();
                        }
                    }
                };
                break;
            // This task name runs incrementUpdateGroupFeeds on the increment provider.
            case "getMyGroupFeedsByUserId":
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (incrementProvider != null) {
                            incrementProvider.incrementUpdateGroupFeeds();
                        }
                    }
                };
                break;
            case "getCardFieldConfig":
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Both arguments to getListConfigField are passed as null.
                        cardProvider.getListConfigField(null, null);
                    }
                };
                break;
            case "incrementUpdateCardFeeds":
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (incrementProvider != null) {
                            incrementProvider.incrementUpdateCardFeeds();
                        }
                    }
                };
                break;
            case "incrementUpdateOrgCardFeeds":
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (incrementProvider != null) {
                            incrementProvider.incrementUpdateOrgCardFeeds();
                        }
                    }
                };
                break;
            case "incrementUpdateStaffFeeds":
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (incrementProvider != null) {
                            incrementProvider.incrementUpdateStaffFeeds();
                        }
                    }
                };
                break;
            // This task name runs incrementUpdateFeedRelationList; it fetches the increment
            // provider again at run time instead of using the cached field.
            case "getBlackList":
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        IIncrementProvider provider = PublicProviderUtils.getProvider(IIncrementProvider.class);
                        if (provider != null) {
                            provider.incrementUpdateFeedRelationList();
                        }
                    }
                };
                break;
            case "obtainFeedGroupChatsByUserId":
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The group-member provider is looked up each time the task runs, so it
                        // need not be registered when the factory is built.
                        IGroupMemberProvider groupMemberProvider = PublicProviderUtils.getProvider(IGroupMemberProvider
                                .class);
                        if (groupMemberProvider != null) {

                            // Passes null as the only argument.
                            groupMemberProvider.obtainFeedGroupChatsByUserId(null);
                        }
                    }
                };

                break;
            case "getMyGroupChatsByFeedIds":
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        IGroupMemberProvider groupMemberProvider = PublicProviderUtils.getProvider(IGroupMemberProvider
                                .class);
                        if (groupMemberProvider != null) {
                            groupMemberProvider.obtainGroupChatsByFeedIds();
                        }
                    }
                };
                break;
            case "removeGroupErrorData":
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // This local variable shadows the cached field and is fetched fresh when
                        // the task runs.
                        IGroupProvider groupProvider = PublicProviderUtils.getProvider(IGroupProvider.class);
                        if (groupProvider != null) {
                            groupProvider.removeGroupErrorData();
                        }
                    }
                };
                break;
            default:
                break;
        }
        return runnable;
    }
}
