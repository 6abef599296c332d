/*
 * Shared constants for the chat screens, grouped into nested interfaces so each set of codes reads
 * as its own namespace while every field stays implicitly public, static and final. The top-level
 * strings are keys and prompt texts, and the nested groups hold message kinds, send and download
 * states, list row types and media suffixes. All values are compile-time constants, so Java copies
 * them into any class that uses them, and changing one means rebuilding every user.
 */
package com.syvero.toon.message;

public interface ChatConfig {
    //陌生人会话类型
    int STRANGER_CHAT_TYPE = 1;
    //单聊界面回退刷新Msg列表
    int SINGLE_CHAT_BACK_REFRESH = 199;
    //收到消息,但被对方设置为拒收提示语
    String BLACK_NOTIFY = "消息已发出,但被对方拒收了。";
    //新创建单聊会话,但本地没有缓存该用户名片提示语
    String NOT_FRIEND_NOTIFY = "名片不存在";

    String TALKER = "talker";//chatpage 会话来源

    //单聊传入未被占用即未被使用的toonID提示
    String TAKED_BACK_STAFF = "该名片未被使用，暂时无法沟通";

    /**
     * The value is negative, so it differs from every number in NoticeConfig.CatalogConstant,
     * where all values are positive.
     */
    int MID_NIGHT_TOPIC_CATALOG = -1000;

    String MESSAGE_CENTER_SEND_RADIO = "messagecenter_sendradio";

    String BROADCAST_SYN_CENTER_CODE = "messagecenter_code";

    //底部+号选取的相册路径
    String KEY_CAMERA_PATH = "camera_path";

    //    单/群聊界面回退
    String MY_FEED_ID = "myFeedId";
    String CHAT_UNREAD_COUNT = "chatUnreadCount";
    String CHAT_BACKGROUND_PATH = "chat_background_path";
    String CHAT_TYPE = "chatType";
    String CHAT_MSG = "chatMsg";
    String CHAT_IS_DIALOG = "isDialog";
    String CHAT_AVATAR_ID = "chatAvatarId";

    //非会话列表界面跳转需要后台加载快聊界面，加载界面所需参数;
    String TOON_CREATE_CHAT_GROUP = "toon_create_chat_group";// 创建群
    String TOON_JOIN_CHAT_GROUP = "toon_join_chat_group";//加入群
    String TOON_TITLE = "toon_title";//toon的名称

    //创建群,群数量已上限;
    int CREATE_CHAT_GROUP = 10001;
    int CHAT_PAGE_COUNT = 15;

    //拍摄
    String VIDEO_LOCAL_PATH = "video_local_path";
    String VIDEO_THUMBNAIL_LOCAL_PATH = "video_thumbnail_local_path";

    //NOT_GROUP_MEMBER
    String NOT_GROUP_MEMBER = "你已不在该群,请先加入该群";

    /**
     * AT_NONE is 0, so an int left at Java's default value already means no mention.
     */
    interface ChatMessageAtType {
        //不存在@数据
        int AT_NONE = 0;
        //@所有人
        int AT_ALL = 1;
        //@具体成员
        int AT_SOME_MEMBER = 2;
    }

    /**
     * The states start at 1, so 0, the int default, matches none of them.
     */
    interface MsgSendStatus {
        //消息发送成功
        int DEFAULT_SEND_MSG_OK = 1;
        //消息发送失败
        int DEFAULT_SEND_MSG_FAIL = 2;
        //消息正在发送
        int DEFAULT_SEND_MSG_ING = 3;
        //消息已经被删除
        int DEFAULT_DELETED = 4;
    }

    /**
     * Content kinds are positive, with 9 and 17 left free. The revoke code -1 and the divider code
     * -30000 sit below the zero no-type value. This MSG_DIVER is a different number from
     * ChatListViewItemType.MSG_DIVER, which is 24, so the two cannot stand in for each other.
     */
    interface MsyType {
        //撤回
        int MSG_REVOKE_TYPE = -1;
        //消息分割
        int MSG_DIVER = -30000;
        //无类型
        int MSG_NO_TYPE = 0;
        //文本
        int MSG_TEXT = 1;
        //语音
        int MSG_VOICE = 2;
        //图片
        int MSG_IMG = 3;
        //名片
        int MSG_CARD = 4;
        //地图
        int MSG_LOCATION = 5;
        //系统通知
        int MSG_NOTICES = 6;
        //im系统通知
        int MSG_IM_NOTICES = 7;
        //收藏
        int MSG_COLLECT = 8;
        //小视频
        int MSG_VIDEO = 10;
        //礼物
        int MSG_GIFT = 11;
        //GIF表情
        int MSG_GIF = 12;
        //微呼
        int MSG_PARTNER = 13;
        //文件
        int MSG_FILE = 14;
        //分享
        int MSG_SHARE = 15;
        //富文本
        int MSG_RICH_TEXT = 16;
        //URL
        int MSG_URL = 18;
    }

    //消息文件格式类型
    interface FileMIMEType {
        //doc文件
        String doc = "application/msword";
        //docx文件
        String docx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        //ppt
        String ppt = "application/vnd.ms-powerpoint";
        //pptx
        String pptx = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        //xls
        String xls = "application/vnd.ms-excel";
        //xlsx
        String xlsx = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        //pdf
        String pdf = "application/pdf";
        //numbers
        String numbers = "application/x-iwork-numbers-sffnumbers";
        //key
        String key = "application/x-iwork-keynote-sffkey";
        //pages
        String pages = "application/x-iwork-pages-sffpages";
        //txt
        String txt = "text/plain";
        //rar
        String rar = "application/x-rar-compressed";
        //apk
        String apk = "application/vnd.android.package-archive";
        //zip
        String zip = "application/zip";
    }

    //视频文件格式类型
    interface VideoMIMEType {
        String MP4 = "video/mp4";
        String THREEGP = "video/3gpp";

        /** mov格式：
         *  苹果的QuickTime影片格式，它具有较高的压缩比率和较完美的视频清晰度等特点
         */
        String MOV = "video/quicktime";
    }

    //单、群聊消息at处理
    interface RecentGroupUnreadInterrupt {
        //负号，抛出事件时处理CoinMessage事件时，处理数据
        int POINT_NEGATIVE = -1;
        //正号，角标数值递增
        int POINT_POSITIVE = 1;
        //0号，角标数值不处理
        int POINT_ZERO = 0;
    }

    interface RecentConversationSearchType {

        //查询全部联系人中有效结果
        int SEARCH_FRIEND_TYPE = 1;

        //查询所有跟我交流的有效结果
        int SEARCH_CHAT_GROUP_TYPE = 2;

        //查询所有我发起的群聊
        int SEARCH_CONVERSATION = 3;
        // 查询进入的所有群
        int SEARCH_GROUP_TYPE = 4;

    }

    interface ChatListViewItemType {
        /**
         * This equals the number of item types declared below, 0 through 28 with no gaps. It stays
         * correct only if a new type takes 29 and this count rises to 30.
         */
        int ITEM_TYPE_COUNT = 29;

        //文字
        int TEXT_LEFT = 0;
        /**
         * Each left/right pair takes adjacent numbers, with right one above left, e.g. TEXT is 0
         * and 1 and FILE is 25 and 26. INVITE, PARTNER and MSG_DIVER each take a single slot.
         */
        int TEXT_RIGHT = 1;
        //语音
        int VOICE_LEFT = 2;
        int VOICE_RIGHT = 3;
        //图片
        int PIC_LEFT = 4;
        int PIC_RIGHT = 5;
        //名片
        int CARD_LEFT = 6;
        int CARD_RIGHT = 7;
        //收藏
        int COLLECT_LEFT = 8;
        int COLLECT_RIGHT = 9;
        //位置
        int LOCATION_LEFT = 10;
        int LOCATION_RIGHT = 11;
        //邀请入群
        int INVITE = 12;
        // 小视频
        int VIDEO_LEFT = 13;
        int VIDEO_RIGHT = 14;
        //新版表情
        int GIF_LEFT = 15;
        int GIF_RIGHT = 16;
        //礼物
        int GIFT_LEFT = 17;
        int GIFT_RIGHT = 18;
        //分享
        int SHARE_LEFT = 19;
        int SHARE_RIGHT = 20;
        //通知
        int NOTICE_LEFT = 21;
        int NOTICE_RIGHT = 22;
        //微呼
        int PARTNER = 23;
        //消息分割View
        int MSG_DIVER = 24;
        //文件
        int FILE_LEFT = 25;
        int FILE_RIGHT = 26;

        /**
         * The rich text pair holds the highest values, 27 and 28, which is why the count above is
         * 29.
         */
        int RICH_TEXT_LEFT = 27;
        int RICH_TEXT_RIGHT = 28;
    }

    interface ChatOperateMessage {
        //撤回消息
        int OPERATE_REVOKE = 1;
        //删除消息
        int OPERATE_DELETE = 2;
        //完成微呼
        int OPERATE_FINISH = 3;
    }

    interface SessionStatusType {
        //  普通会话状态
        int NORMAL_STATUS_TYPE = 0;
        //  置顶消息会话状态
        int TOP_CHAT_STATUS_TYPE = 1;
    }

    /**
     * 0 is off and 1 is on, so the value reads like a boolean flag stored as an int.
     */
    interface ChatGroupDisturb {
        //设置群聊关闭免打扰
        int CLOSE_DISTURB = 0;
        //设置群聊开启免打扰
        int OPEN_DISTURB = 1;
    }

    /**
     * These suffixes include the leading dot, so joining one to a base name adds no separator:
     * "clip" + VIDEO_FORMAT gives "clip.mp4".
     */
    interface MediaFormat {
        //媒体格式 : 语音
        String VOICE_FORMAT = ".amr";
        //媒体格式 : 视频
        String VIDEO_FORMAT = ".mp4";
        /**
         * A thumbnail uses a different suffix from the video, so both files can share one base
         * name: "clip.mp4" and "clip.png".
         */
        String VIDEO_THUMBNAIL_FORMAT = ".png";
    }

    interface PullModel {
        int NETWORK_ACCESS = 1;
        int LOCAL_DB_ACCESS = 2;
        int NO_DATA_ACCESS = 3;
    }

    /**
     * 0 means unread, which matches the int default.
     */
    interface VoiceStatus {
        //未读
        int VOICE_UNREAD = 0;
        //播放中
        int VOICE_PLAY = 1;
        //录制完毕
        int VOICE_RECORD = 2;
        //已读
        int VOICE_READED = 3;
    }

    /**
     * Video and file download states use the same numbers 0 to 3 for the same steps, e.g. 2 means
     * downloaded in both. A check written against these numbers therefore behaves the same for
     * either kind.
     */
    interface VideoStatus {
        //未下载
        int VIDEO_UN_DOWNLOAD = 0;
        //下载中
        int VIDEO_DOWNLOADING = 1;
        //已下载
        int VIDEO_DOWNLOADED = 2;
        //下载失败
        int VIDEO_DOWNLOAD_FAIL = 3;
    }

    interface FileStatus {
        //未下载
        int FILE_UN_DOWNLOAD = 0;
        //文件下载中
        int FILE_DOWNLOADING = 1;
        //文件下载完毕
        int FILE_DOWNLOADED = 2;
        //文件下载失败
        int FILE_DOWNLOAD_FAIL = 3;
    }

}
