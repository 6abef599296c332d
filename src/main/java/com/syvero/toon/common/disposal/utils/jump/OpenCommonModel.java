package com.syvero.toon.common.disposal.utils.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvero.toon.business.basicmodule.group.view.GroupAnnouncementActivity;
import com.syvero.toon.business.recommend.view.RecommendAuditInfoActivity;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

public class OpenCommonModel {


    /**
     * 打开推荐审核页面
     *
     * @param relationId  推荐人relation_id
     * @param feedId      被推荐人
     * @param instanceId
     * @param description 推荐介绍
     * @param type        类型
     * @param activity
     * @param requestCode
     * @param tnpFeed     前页面获取的tnpFeed对象
     */
    void openRecommendAuditInfo(final Activity activity, TNPFeed tnpFeed,
                                       String relationId, String feedId, String instanceId, String description, String type,
                                       int requestCode) {
        // The result comes back to activity under requestCode. The description travels under the
        // key "reason", and type under ASPECT as a String.
        Intent intent = new Intent();
        intent.setClass(activity, RecommendAuditInfoActivity.class);
        intent.putExtra("tnpFeed", tnpFeed);
        intent.putExtra("relation_id", relationId);
        intent.putExtra("feedId", feedId);
        intent.putExtra("instanceId", instanceId);
        intent.putExtra("reason", description);
        intent.putExtra(CommonConfig.ASPECT, type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * call Announcement
     *
     * @param context  context
     * @param aspect   ASPECT.ME 自己页面进入时的权限控制
     * @param cardId   访问者名片feedId
     * @param feedId   被访问的feedId
     */
    void openAnnouncement(Context context, int aspect, String cardId, String feedId) {
        Intent intent = new Intent(context, GroupAnnouncementActivity.class);
        // aspect goes in as an int here, while openRecommendAuditInfo puts the same ASPECT key as
        // a String. Each reader must use the matching getter.
        intent.putExtra(CommonConfig.ASPECT, aspect);
        // The visitor's card goes under "visitFeedId" and the visited feed under "beVisitFeedId".
        intent.putExtra("visitFeedId", cardId);
        intent.putExtra("beVisitFeedId", feedId);
        context.startActivity(intent);
    }

}
