/*
 * Holds shared keys and codes for the user settings screens: intent extra names, request and
 * result codes, switch and email status strings, validation error codes, and the collection type
 * strings that MyNewCollectionAdapter compares against. Every member is a constant except three
 * static question selections, which act as process-wide mutable state.
 */
package com.syvero.toon.user.setting.config;

public class SettingConfigs {

    public static final String ENTER_INFO = "enterCommonInformationListType";
    public static final String BACK_INFO = "commonInformationBean";
    public static final String EDIT_COMMON_INFORMATION_INFO = "editCommonInformationBean";
    public static final String EDIT_COMMON_INFORMATION_POSITION = "position";

    public static final String SELECT_QUESTION = "selectQuestion";
    public static final String SELECT_QUESTION_FIRST = "selectQuestionFirst";
    public static final String SELECT_QUESTION_SECOND = "selectQuestionSecond";
    public static final String SELECT_QUESTION_THIRD = "selectQuestionThird";
    public static final String SELECT_QUESTION_LOCATION = "selectQuestionLocation";
    /**
     * Mutable static selections for the three security questions, starting at -1; any screen may
     * overwrite them, and they keep their value until reset or until the process ends.
     */
    public static int selectQuestionFirst = -1;
    public static int selectQuestionSecond = -1;
    public static int selectQuestionThird = -1;
    public static final String BACK_LOCATION = "tnpUserCommonLocations";

    /**
     * Result codes for the three question pickers step by 100, so each picker's result can be told
     * apart.
     */
    public static final int SELECT_FIRSTE_QUESTION_RESULT_CODE = 100;
    public static final int SELECT_SECOND_QUESTION_RESULT_CODE = 200;

    public static final int SELECT_THIRD_QUESTION_RESULT_CODE = 300;


    /**
     * Switch states are strings, so callers must compare them with equals rather than as numbers.
     */
    public static final String SWITCH_STATUS_OFF = "0";
    public static final String SWITCH_STATUS_ON ="1";
    public static final int VERSION_INTRODUCE =0;
    public static final int NEW_VERSION_DOWNLOAD =1;


    public static final String USER_FORUM_TITLE = "用户论坛";
    public static final int USER_AGREEMENT =2;
    public static final int BLACK_LIST =3;//黑名单
    public static final int FIRST_SELECT_BG =1;
    public static final int SECOND_SELECT_BG =2;
    public static final int THIRD_SELECT_BG =3;

    /**
     * The feedback result code 400 stays apart from the question result codes 100 to 300.
     */
    public static final int FEED_BACK_REQUEST_CODE =1;
    public static final String FEEDBACK_TYPE ="feedBackType";
    public static final int FEED_BACK_RESULT_CODE =400;
    public static final int SERVICE_USER_AGREEMENT =4;



    /**
     * Validation codes are small integers reused across groups: questionThirdEmpty and
     * newPasswordEmpty are both 3, and phoneNumError, emailEmpty and passwordEmpty are all 1, so a
     * code only has meaning alongside the check that returned it.
     */
    public static final int questionFirstEmpty =1;
    public static final int questionSecondEmpty =2;
    public static final int questionThirdEmpty =3;
    public static final int newPasswordEmpty =3;       //新密码为空
    public static final int answerFirstEmpty =4;      //第一个问题答案为空
    public static final int answerSecondEmpty =5;    //第二个问题答案为空
    public static final int answerThirdEmpty =6;     //第三个问题答案为空
    public static final int questionFirstError =7;    //两个问题不能相同
    public static final int questionSecondError =8;  //两个问题不能相同
    public static final int questionThirdError =9;   //两个问题不能相同
    public static final int phoneNumError =1;     //手机号码错误
    public static final int verifyCodeError =2;    //验证码错误
    public static final int emailEmpty =1;//邮箱为空
    public static final int emailIllegal =2;//邮箱不合法
    /**
     * Email status is a string; only the values "1" and "3" are named here.
     */
    public static final String EMAIL_STATUS_SET_UNACTIVATION ="1";//邮箱未绑定未激活
    public static final String EMAIL_STATUS_SET_ACTIVATION ="3";
    public static final int phoneNumEmpty =3;     //手机号码为空
    public static final int phoneNumPattern =4;
    public static final int passwordEmpty =1;       //老密码为空
    public static final int passwordIllegal =2;      //密码不合法

    /**
     * Result code 1010 pairs with the title, detail and id extra keys below for a returned
     * location.
     */
    public static final int RESULT_CODE_LOCATION =1010;
    public static final String LOCATION_TITLE = "locationTitle";
    public static final String LOCATION_DETAIL = "locationDetail";
    public static final String LOCATION_COMMONLOCATIONID = "commonLocationId";

    public static final String BIRTHADY ="birthady";     //更改生日


    public static final int commonInformationNameError =1;     //企业名称或学校名称/头衔不能为空
    public static final int commonInformationContentError =2;     //请检查身份信息

    public static final String ENTER_LOCATION = "enterCommonLocationListType";
    public static final int NOT_TALK_ENTER =0;
    public static final int  TALK_ENTER =1;
    public static final int  ENTER_ADDLOCATION =2;

    /**
     * Compared with an entry's object type in MyNewCollectionAdapter: "1" gives a personal row and
     * "2" a group row. The adapter matches "3" as a literal, and "5" has no case there, so such
     * entries show as empty rows.
     */
    public static final String TYPE_MY_COLLECTION_CARD = "1";
    public static final String TYPE_MY_COLLECTION_GROUP = "2";  //对应 群
    public static final String TYPE_MY_COLLECTION_OTHER = "5";     //对应 其他卡片的其他对象

    public static final String ENTER_COLLECTION_TYPE = "enterCollectionType";
    public static final int  COLLECTION_TYPE_FRAME =0;
    public static final int  COLLECTION_TYPE_SEDN =1;

    public static final int SHOW_SEARCH_COLLECTION_TYPE =1; //搜索界面
    public static final int SHOW_COLLECTION_TYPE =2;   //搜藏界面
    public static final int SHOW_COLLECTION_NOT_NET_TYPE =3;   //无网列表页


}
