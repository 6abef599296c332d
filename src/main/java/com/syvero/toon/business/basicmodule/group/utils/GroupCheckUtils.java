package com.syvero.toon.business.basicmodule.group.utils;

import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

/**
 * The checks before a group is created or managed, read from the local stores.
 */
public final class GroupCheckUtils {

    /**
     * How many groups the user's cards may lead together.
     */
    public static final int MAX_CREATE_GROUP_COUNT = 6;

    private GroupCheckUtils() {
    }

    /**
     * @return true when the user's cards already lead MAX_CREATE_GROUP_COUNT groups, so that no
     * further group may be created (the callers block creation on true)
     */
    public static boolean isCanCreateGroup() {
        return FeedGroupProvider.getInstance().getMyGroupCountBySearch("", "2", null) >= MAX_CREATE_GROUP_COUNT;
    }

    /**
     * @return whether the user id is the signed-in user's
     */
    public static boolean checkUserId(String userId) {
        return !TextUtils.isEmpty(userId) && TextUtils.equals(userId, SharedPreferencesUtil.getInstance().getUserId());
    }

    /**
     * @return whether the card is one of the signed-in user's
     */
    public static boolean checkCardId(String cardFeedId) {
        return !TextUtils.isEmpty(cardFeedId) && FeedCardProvider.getInstance().isCardExist(cardFeedId);
    }

    /**
     * @return whether the card leads the group
     */
    public static boolean isGroupManager(String cardFeedId, String groupFeedId) {
        return FeedGroupProvider.PERMISSION_LEADER.equals(FeedGroupProvider.getInstance().getPermissionType(groupFeedId, cardFeedId));
    }
}
