/*
 * Numeric codes for feed-style notices. They include catalog numbers that say which service a
 * notice belongs to, sub-catalog and sync numbers, unread and chat flags, the action a templated
 * notice triggers, and how avatars are laid out. No catalog number equals any sync number, so a
 * value from one set is never mistaken for one from the other. The action types are declared out
 * of numeric order, yet together they cover every value from 0 to 9 exactly once.
 */
package com.syvero.toon.message;

public interface NoticeConfig {

    //    Feed类型客户消息定义类型
    interface CatalogConstant {
        //        关系消息类型
        int RELATIONSHIP_CATALOG = 82;
        //        关注服务类型
        int SERVICE_CATALOG = 110;
        //        公告服务类型
        int NOTICE_GROUP_CATALOG = 101;
        //        通知服务类型
        int FLASH_HIRE_CATALOG = 137;
        //        功能丰富类型
        int SOCIAL_DISPORT_CATALOG = 138;
        //        订阅消息类型
        int BILL_CATALOG = 91;
        //        群消息
        int CHAT_GROUP_CATALOG = 84;
        //        聊天消息
        int CHAT_CATALOG = 85;
        //        卡片消息
        int BUSINESS_CATALOG = 142;
        //     快购消息
        int FLASH_PASS_CATALOG = 143;
        //        系统消息 ： 超级管理员为自己增加了登陆设备时增加通知;
        int SYSTEM_NOTIFY_CATALOG = 1;
        //      2注册登陆后触发实名操作;
        int REAL_PASS_CATALOG = 99;
        /**
         * These five take 146 to 150, with 148 declared last. Together with 145 and 152 below,
         * they leave 151 to SyncConstant.SYNC_AUTH_MSG.
         */
        int MEDICAL_CATALOG = 146;
        int TOURISM_CATALOG = 147;
        int EDUCATION_CATALOG = 149;
        int GOVERNMENT_MANAGE = 150;
        int PUBLIC_SERVICE_CATALOG = 148;
        //        商户管理员分身feed被授权信息
        int BUSINESS_MGR_CATALOG = 132;
        //        征信服务类型
        int CREDIT_CATALOG = 93;
        /**
         * 145 sits between FLASH_PASS_CATALOG at 143 and MEDICAL_CATALOG at 146, while 144 is held
         * by SyncConstant.SYNC_OBTAIN_CARD_CATALOG.
         */
        int CALL_SERVICE_CATALOG = 145;
        int AUTH_CATALOG = 152;
    }

    //    Feed类型客户消息定义子类型
    interface SubCatalogId {
        /**
         * Sub-catalog ids run from 1 to 6 with no gaps and form a space separate from the catalog
         * numbers. For example, 1 here and SYSTEM_NOTIFY_CATALOG at 1 mean different things
         * depending on which field carries them.
         */
        int SUB_CATALOG_APPLY_GROUP = 1;//申请入群
        int SUB_CATALOG_INVITE_GROUP = 2;//邀请入群
        int SUB_CATALOG_SWAP_CARD = 3;//申请交换名片
        int SUB_CATALOG_SWAP_CARD_CONTACT = 4;//朋友圈申请交换名片
        int SUB_CATALOG_ORG_GRANT_CARD = 5;//机构授权
        int SUB_CATALOG_ORG_TRANSFER_CARD = 6;//机构转增
    }

    //    Feed类型客户消息定义method
    interface SyncConstant {
        /**
         * Sync ids 113 to 121 form one unbroken run, with 118 declared after 119. The later ids
         * 139, 144 and 151 fill gaps between catalog numbers, so adding a code means checking both
         * interfaces.
         */
        int SYNC_CONTACTS_CATALOG = 113;
        int SYNC_PHONE_CONTACTS_CATALOG = 114;
        int SYNC_GROUP_CATALOG = 115;
        int SYNC_INCREMENTAL_CATALOG = 116;
        int SYNC_PLUG_CATALOG = 117;
        int SYNC_FEED_RELATION = 119;
        int SYNC_PHONE_CONTACTS_MATCH = 118;
        int SYNC_CHAT_GROUP_MSG = 120;
        int SYNC_DYNAMIC_MSG = 121;
        int SYNC_CARD_CATALOG = 139;
        int SYNC_OBTAIN_CARD_CATALOG = 144;
        int SYNC_AUTH_MSG = 151;
    }


    //    消息状态未读分类;
    interface UnReadStatus {
        //        无消息
        int NO_UNREAD_STATUS = 0;
        //        普通消息
        int NORMAL_UNREAD_STATUS = 1;
        //        免打扰消息
        int NOT_DISTURB_UNREAD_STATUS = 2;
    }

    //    聊天消息标记;
    interface ChatFlag {
        //        普通消息
        int NORMAL_CHAT_FLAG = 0;
        //        自动回复消息
        int AUTO_REPLY_CHAT_FLAG = 1;
    }


    //    模版系统通知消息类型定义
    interface NoticeMsgActionType {
        //        默认类型：native处理
        //        : 点击跳转native界面;
        int NOTICE_MSG_ACTION_TYPE_NATIVE_DEFAULT = 0;
        //       跳转到URL界面
        int NOTICE_MSG_ACTION_TYPE_URL = 1;
        //       跳转到Native鉴定界面
        int NOTICE_MSG_ACTION_TYPE_NATIVE_FRAME = 2;
        //       跳转到TOON付界面
        int NOTICE_MSG_ACTION_TYPE_TOONPAY_CASH = 3;
        //       跳转到选择名片界面
        int NOTICE_MSG_ACTION_TYPE_NATIVE_CHOOSE_CARD = 4;
        //       跳转到APP
        int NOTICE_MSG_ACTION_TYPE_APP = 6;
        //       跳转半屏界面
        int NOTICE_MSG_ACTION_TYPE_HALF_SCREEN = 8;
        //       跳转聊天界面
        int NOTICE_MSG_ACTION_TYPE_SINGLE_CHAT = 7;
        //       跳转到推荐
        int NOTICE_MSG_ACTION_TYPE_RECOMMEND_FRIEND = 5;
        //       请求服务器接口
        int NOTICE_MSG_ACTION_TYPE_SERVER_POST = 9;
    }


    //    对外接口消息是左对齐还是右对齐还是不用头像;
    interface NoticeItemOutsideHeadFlag {
        //        无头像;
        int NOTICE_ITEM_OUTSIDE_NO_HEAD = 0;
        //        显示左对齐左边带头像
        int NOTICE_ITEM_OUTSIDE_LEFT_HEAD = 1;
        //        显示左对齐右边带头像；
        int NOTICE_ITEM_OUTSIDE_RIGHT_HEAD = 2;
    }

    //    系统消息显示是显示单头像云彩还是多头像云彩
    interface NoticeItemHeadFlag {
        //        无头像;
        int MSG_CONTENT_HEAD_FLAG_NO_HEAD = 0;
        //        单头像
        int MSG_CONTENT_HEAD_FLAG_LEFT_HEAD = 1;
        //        双头像
        int MSG_CONTENT_HEAD_FLAG_DOUBLE_HEAD = 2;
    }
}
