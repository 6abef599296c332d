/*
 * Int codes for message channels and their helper kinds. These cover channel numbers 50 to 55, 62,
 * 63 and 85, a custom code of 1000, two negative markers, digest kinds 0 to 3, and group notice
 * operation codes.
 */
package com.syvero.toon.message;

public interface MsgConstants {
    int GROUP_NOTIFICATION_MSG = 50;//群通知消息
    int PERSONAL_NOTIFICATION_MSG = 51;//个人通知消息
    int CHAT_SINGLE_MSG = 52;//单聊消息
    int CHAT_GROUP_MSG = 53;//群聊消息
    int SYNC_MSG = 54;//漫游消息
    int FRIEND_CIRCLE_MSG = 55;//朋友圈消息
    int TYPE_MSG_SINGLE_OPERATE = 62;//单聊操作消息
    int TYPE_MSG_GROUP_OPERATE = 63;//群聊操作消息
    int MSG_ANNOUNCEMENT = 85;

    /**
     * CHAT_MSG and CHATS_MSG are negative, so they never match a positive channel code above.
     */
    int CHAT_DEFINED_MSG = 1000;
    int CHAT_MSG = -1;
    int CHATS_MSG = -2;

    interface DigestMsgType {
        //      无摘要类型
        int NONE_DIGEST_TYPE = 0;
        //      草稿摘要
        int DRAFT_DIGEST_TYPE = 1;
        //      @摘要
        int AT_DIGEST_TYPE = 2;
        //      普通摘要
        int NORMAL_DIGEST_TYPE = 3;
    }

    interface IMNoticeConstant {
        /**
         * Operation codes 51 and 63 equal PERSONAL_NOTIFICATION_MSG and TYPE_MSG_GROUP_OPERATE, so
         * an int alone does not show which set it belongs to.
         */
        int IM_NOTIFY_INVITE_TYPE = 45;//邀请加群操作
        int IM_NOTIFY_SHOW_TYPE = 46;//新的群员显示操作
        int IM_NOTIFY_CHANGE_TYPE = 47;//群属性改变操作
        int IM_NOTIFY_JOIN_TYPE = 49;//新的群员加入操作
        int IM_NOTIFY_QUIT_TYPE = 51;//群员主动退出操作
        int IM_NOTIFY_KICKED_TYPE = 53;//群主将群员踢群操作
        int IM_NOTIFY_QUIT_BY_KICKED_TYPE = 63;//被踢群操作
    }
}
