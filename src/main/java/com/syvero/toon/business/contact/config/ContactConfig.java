/*
 * Collects the contact module's shared constants: extra and bundle key strings, request codes,
 * operation and source codes, and small enumerations stored as int or String values. Nothing here
 * is computed, so a value means something only to the code that sends it and the code that reads
 * it. The same number recurs across groups (3 is CONTACT_CHECK_GROUP, CONTACT_CREATE_GROUP and
 * IDENTITY_MANAGE, and "3" is EMPLOYEE), so read each value against the field it came from.
 * Changing a value changes what every reader of that field receives.
 */
package com.syvero.toon.business.contact.config;

public class ContactConfig {

	/**
	 * These service codes are Strings, so they match only with equals on the exact text; SERVICE
	 * at the end of the class continues the series with "103".
	 */
	public final static String SERVICE_QZGW = "102";//全知顾问,左
	public final static String SERVICE_FT = "101";   //翻团，右

	public final static String OPEN_VIP_STATE="1";
	public final static String TOONLOG_DATAVERSION="3";
	/**
	 * Holds the same "1" as OPEN_VIP_STATE and CHOOSE_PERSONAL, so a string check against any one
	 * of them also passes for the others.
	 */
	public final static String PERSONAL="1";
	/**
	 * 选择人
	 */
	public final static int CONTACT_CHOOSE=1;
	
	/**
	 * Unknown is 0, the default of an int field, so an access-time value that was never set reads
	 * as unknown.
	 */
	public final static int ACCESS_TIME_UNKNOWN=0;
	
	public final static int ACCESS_TIME_FRIEND=1;
	
	public final static int ACCESS_TIME_COLLEAGUE=2;
	
	/**
	 * 离线无数据
	 */
	public static final int CONTACT_NO_DATA = 0;
	
	/**
	 * 无定位权限
	 */
	public final static int CONTACT_NO_LOCATION = 1;
	
	/**
	 * 无网络
	 */
	public final static int CONTACT_NO_NET = -1;
	
	/**
	 * 无字母分组时使用的分区字符
	 */
	public final static String NO_SECTION_CHAR="#";
	
	/**
	 * 标签
	 */
	public static final String CATEGORY_NAME = "categoryName";
	
	
	/**
	 * 区分好友来源标识
	 */
	public static final String SOURCE = "source";
	
	
	/**
	 * 来源：卡片
	 */
	public static final String SOURCE_CARD = "card";
	
	/**
	 * 来源：服务
	 */
	public static final String SOURCE_SERVICE = "service";


	/**
	 *标签名称
	 */
	public static final String TAG_NAME = "tagName";
	
	/**
	 *标签id
	 */
	public static final String CATEGORY_ID = "categoryId";
	
	/**
	 * 返回标题
	 */
	public static final String BACK_TITLE = "backTitle";

	/**
	 * 标题
	 */
	public static final String TITLE = "title";

	/**
	 * 进入类型
	 */
	public static final String ENTER_TYPE = "enterType";
	
	/**
	 * 返回+免打扰(key)
	 */
	public static final int BACK_AND_NO_DISRURB_TYPE = 3;
	
	/**
	 * 免打扰(key)
	 */
	public static final int NO_DISRURB_TYPE = 2;
	
	/**
	 * 返回(key)
	 */
	public static final int BACK_LIST_TYPE = 1;
	
	//自定义好友 新建标签_修改标签_取消
	public static final int LABEL_MEMBER = 5;
	/**
	 * Runs 0, 1, 2 so the three values line up with zero-based list positions.
	 */
	public static final int ITEM_LONG_FIRST = 0;
	public static final int ITEM_LONG_SECOND = 1;
	public static final int ITEM_LONG_THIRD = 2;

	/**
	 * 联系人列表页面，审批界面请求编码
	 */
	public final static int REQUEST_CODE_CONTACT_RIGHT = 7;
	
	/**
	 * 来源标签（页面）
	 */
	public final static String FROM_WHERE = "from";
	
	/**
	 * 来源页面(标签页)
	 */
	public final static String FROM_TRENDS = "trends";
	
	/**
	 * 操作类型
	 */
	public final static String OPERATION = "operateType";
	
	/**
	 * 请求码－－保存到电话界面。
	 */
	public final static int REQUEST_CODE_PHONE_CONTACT = 9;
	
	/**
	 * feedId传递参数
	 */
	public final static String MY_FEED_ID = "feedId";

	/**
	 * 保存电话
	 */
	public final static int SAVE_PHONE = 0;
	
	/**
	 * 查找群列表结果的搜索关键字key
	 */
	public final static String SEARCH_FEED_LIST="searchFeedList";	
	
	/**
	 * 群id传递参数
	 */
	public static final String GROUP_ID = "groupId";
	
	/**
	 * 好友cardid传递
	 */
	public static final String FRIEND_FEED_ID = "friendFeedId";
	
	/**
	 * 备注传递参数
	 */
	public static final String FRIEND_REMARK = "friendRemark";
	/**
	 * 黑名单传递关系
	 */
	public static final String BLACK_RELATION = "black_relation";
	
	//群标签请求编码
	public static final int REQUEST_CODE_GROUP_LABLE=10;
	
	/**
	 * Holds the same "feedId" text as MY_FEED_ID, so a value written under one field is found when
	 * read under the other.
	 */
	public static final String FEED_ID = "feedId";

	//搜索部分
	// 为检索所有的联系人
	public static final int CONTACT_CHECK_ALL = 1;

	//同事
	public static final int CONTACT_CHECK_COLLEAGUE = 4;
	//检索所有组群
	public static final int CONTACT_CHECK_GROUP = 3;
	//检索所有公众号
	public static final int CONTACT_CHECK_SERVICE = 2;
	//检索非正式联系人 即自定义联系人或者平台联系人
	public static final int CONTACT_CHECK_MIX = 8;

	/**
	 * The search-scope series takes 1 to 4 and 6 to 10 and leaves 5 out, so a new scope needs a
	 * number none of these fields uses.
	 */
	public static final int CONTACT_CHECK_CUSTOMER = 6;

	public static final int CONTACT_CHECK_PORTAL = 7;

	public static final int CONTACT_CHECK_CHAT = 10;

	public static final int CONTACT_CHECK_WORK = 9;

	/**
	 * These entry codes reuse numbers from the search series above (2, 3, 4, 8), so a switch over
	 * them must know which series it is reading.
	 */
	public static final int CONTACT_CREATE_GROUP = 3;
	public static final int CONTACT_FIND_GROUP = 4;
	public static final int CONTACT_MY_GROUP = 5;
	public static final int CONTACT_SUBGROUP = 2;
	public static final int CONTACT_ADD_FRIEND = 8;

	/**
	 * Identity levels run 1 to 5, which leaves 0, an int's default, out of the series.
	 */
	public static final int  IDENTITY_STRANGER = 1;
	public static final int  IDENTITY_FRIEND = 2;
	public static final int  IDENTITY_MANAGE = 3;
	public static final int  IDENTITY_EMPLOYEE = 4;
	public static final int  IDENTITY_LIST = 5;

	//数据来源
	public static final int CONTACT_SOURCE_DEFAULT = 0;//默认
	/**
	 * The default source is 0, so an int source that was never set counts as the default.
	 */
	public static final int CONTACT_SOURCE_CARD = 1;//来自名片

	/**从单个聊天中加好友**/
	public static final int SINGLE_CHAT_ADD_FRIENDS = 5;
	/**从普通群聊天中加好友**/
	public static final int NORMAL_GROUP_CHAT_ADD_FRIENDS = 6;

	/**从单聊发图片**/
	public static final int SINGLE_CHAT_SEND_IMG = 7;

	//选人的来源
    public static final int CONTACT_FROM_DALFAUT = 7; //默认
    /**
     * The default chooser source is 7, the same number as SINGLE_CHAT_SEND_IMG, so compare these
     * values only within their own series.
     */
    public static final int CONTACT_FROM_GROUP = 8;//来自群 从群聊的header或者群详情界面进行添加
    /**
     * Request values from the chat header (1) and from contacts (0) tell the two chooser entry
     * points apart.
     */
    public static final int CHOOSE_CARD_FROM_CHAT_GROUP = 1;//从群聊header点击进来的选择人界面的请求
	public static final int CHOOSE_CARD_FROM_CONTACT = 0;//从通讯录进来的选择人界面的请求
	//选择名片
	public static final String CHOOSE_CARD = "chooseCard";
	/**
	 * 0 is also CHOOSE_CARD_FROM_CONTACT and SAVE_PHONE, so a result handler keyed only on 0
	 * cannot tell these requests apart.
	 */
	public static final int REQUEST_CHOOSE_CARD = 0;
	//选人的操作的数据
	public static final String EXTRA_NORMAL_AL_SELECT_CARDIDS = "al_select_members_cardIds";
	//群主身份标识
	public static final String EXTRA_IS_CREATE_GROUP = "is_create_group";
	//到群详情的返回
	public static final int IS_CREATE_GROUP = 1001;
	/**
	 * Together with CHOOSE_PEOPLE_OPERATR (0), SHARE_CHOOSE_PEOPLE_OPERATR (1) and TAG_ADD_OPERATR
	 * (8), these make one series of distinct operation values.
	 */
	public static final int CHAT_CHOOSE_PEOPLE_OPERATR = 2;
	public static final int EVENT_INVITE_OPERATR = 3;
	public static final int GOUPR_INVITE_OPERATR = 4;

	/**
	 * 选人
	 */
	public final static int CHOOSE_PEOPLE_OPERATR =0 ;
	/**
	 * 分享选人
	 */
	public final static int SHARE_CHOOSE_PEOPLE_OPERATR = 1;

	/**
	 * Tag adding takes 8, so 5 to 7 are free in this operation series.
	 */
	public final static int TAG_ADD_OPERATR=8;
	//创建会将和邻里改造新增选人页面来源
	public final static String CHOOSE_CREATE_GROUP = "11";
	/**
	 * The chooser source tags "11" to "13" are Strings, so they match only through equals and
	 * never equal the int CREATE_GROUP_CHOOSE_MEMBER (12).
	 */
	public final static String CHOOSE_CREATE_NEIGHBOR = "12";
	public final static String CHOOSE_SCHOOL_CREATE_GROUP = "13";

	//创建group的类型
	public final static String CREATE_GROUP_TYPE="2";
	//创建群时选择成员
	public static final int CREATE_GROUP_CHOOSE_MEMBER = 12;
	//加入群的类型
	public final static String JOIN_GROUP_TYPE="3";

	//创建部门的类型
	public final static String ENTERPRISE="2";
	/**
	 * ENTERPRISE and EMPLOYEE repeat the text of CREATE_GROUP_TYPE ("2") and JOIN_GROUP_TYPE
	 * ("3").
	 */
	public final static String EMPLOYEE="3";

	//联系人添加好友原生cardid结构传入的标识
	public final static String EXTRA_SINGLE_ADD_PERSON_FRIEND_INFO = "single_add_person_friend_info";
	/**
	 * Pairs with the INFO key above: one extra carries the friend information, the other the
	 * friend's card id.
	 */
	public final static String EXTRA_SINGLE_ADD_PERSON_FRIEND_CARDID = "single_add_person_friend_cardId";

	//单人选人选好后所选人的cardId的标识
	public final static String EXTRA_NORMAL_CHOOSE_PERSON_CARDID = "choose_person_cardId";
	/**
	 * The single-choice result is returned under three keys: the card id, the selected data and
	 * the card name.
	 */
	public final static String EXTRA_NORMAL_CHOOSE_PERSON_DATDS = "choose_person_datas";
	public final static String EXTRA_NORMAL_CHOOSE_PERSON_CARDNAME = "choose_person_cardName";
	//群 id 传入
	public final static String EXTRA_NORMAL_GROUPID = "group_id";

	//选择类型
    public final static String CHOOSE_LIST_VIWE = "1";//列表
    /**
     * The layout values (list "1", grid "2") reuse the same strings as the kind values (personal
     * "1", staff "2"), so the two choices must travel under different keys.
     */
    public final static String CHOOSE_GRID_VIEW = "2";//网格
    public final static String CHOOSE_PERSONAL = "1";//个人
    public final static String CHOOSE_STAFF = "2";//员工
	/**
	 * Organization extends the kind series with "3".
	 */
	public final static String CHOOSE_ORGANIZATION = "3";

	/**
	 * Action strings compared by their text.
	 */
	public static final String ADD_GROUP_MEMBER = "addGroupMember";
	public static final String ADD_GROUP = "addGroup";
	/**
	 * 编辑类型
	 */
	public static final int EDIT = 1;

	//搜索条件
	public static final int SELECT_COLLEAGUE = 11;
	/**
	 * Friends are 0 and colleagues 1 here, while SELECT_COLLEAGUE above is 11, so the two
	 * colleague values are not interchangeable.
	 */
	public static final int SELECT_COLLEAGUES  = 1;
	public static final int SELECT_FRIENDS = 0;

	/**
	 * Operation code 13.
	 */
	public static final int TENDS_OPERATE = 13;

	//在 名片管理 显示
	public static final int CARD_FRIEND_PART_VISIBLE = 9;
	//所在的节点的类型
	public static final int COMPANY_NODE = 1; //公司
	/**
	 * Node types run 1 to 3 from company to department to colleague.
	 */
	public static final int DEPARTMENT_NODE = 2; //部门
	public static final int COLLEAGUE_NODE = 3; //同事

	/**
	 * Key for the "fun" extra.
	 */
	public static final String FUN_MARK = "fun";
	//切换身份的动作标识，用于判断点击的跟 feed 相关的以什么方式打开
	public static final int CODE_OPEN_GROUPCHAT = 101;
	/**
	 * These values 101 to 103 are ints; the service Strings "101" to "103" in this class never
	 * equal them by comparison.
	 */
	public static final int CODE_OPEN_GROUP = 102;
	public static final int CODE_OPEN_EVENT = 103;
	/**
	 * Completes the String service series after "101" and "102".
	 */
	public static final String SERVICE = "103";
}
