/*
 * Holds the login module's shared constants as public static final literals, with no state and no
 * methods, so the class is only ever read. Int members are flags for input backgrounds, code-digit
 * positions, password checks and retry levels. String members are codes compared against
 * page-entry types, switch states, server status values and set-password targets. Many String
 * members share "0" or "1", so a value has its meaning only together with the field it is compared
 * against.
 */
package com.syvero.toon.user.login.config;

public class LoginConfigs {
    /**
     * 输入页面的背景
     */
    public static final int inputBg = 1;
    /**
     * inputBg and inputErrorBg are the two int flags 1 and 2, so one int can record which
     * background applies.
     */
    public static final int inputErrorBg = 2;

    //根据用户输入内容进行赋值
    public static final String PHONE = "phone";
    /**
     * REQUEST_CODE is the int 0, unlike PHONE, which is a String key, so the two are different
     * kinds of identifier.
     */
    public static final int REQUEST_CODE = 0;

    //输入验证码
    public static final int INPUT_CODE_FIRST = 1;
    /**
     * The six INPUT_CODE values run 1 through 6 in order, so the constant for the n-th position
     * has the value n.
     */
    public static final int INPUT_CODE_SECOND = 2;
    public static final int INPUT_CODE_THIRD = 3;
    public static final int INPUT_CODE_FORTH = 4;
    public static final int INPUT_CODE_FIFTH = 5;
    public static final int INPUT_CODE_SISTH = 6;

    //验证码倒计时计时器时间，单位：毫秒
    public static final int VERIFY_TIMER_MAX = 60*1000;

    //判断密码是否为空
    public static final int passwordEmpty = 1;
    /**
     * passwordEmpty and passwordIllegal reuse 1 and 2, the same numbers as inputBg and
     * inputErrorBg, so an int alone does not show which group it came from.
     */
    public static final int passwordIllegal = 2;

    /** 成功 */
    public static final String SUCCESS = "1";
    /** 失败 */
    public static final String FIAL = "0";
    public static final String functionType = "1";
    /**
     * isHasOldPwd is "0" and functionType is "1", the same strings as FIAL and SUCCESS.
     */
    public static final String isHasOldPwd = "0";

    public static final String SWITCH_STATUS_OFF = "0";   //需要密码登录
    /**
     * The switch has the two string states "0" and "1"; any other string matches neither constant.
     */
    public static final String SWITCH_STATUS_ON = "1";   //免密码登录

    public static final String ACCOUNT_CLOSE = "4";

    public static final int SUCCESS_SELECT_COUNTRY_CODE = 100;

    public static final String TYPE_VERIFY_CODE = "1";   //为输入验证码页面
    public static final String TYPE_VERIFY_EMAIL_CODE = "2";   //为输入邮箱验证码页面

    /**
     * The three entry types are "0", "1" and "2", distinct within their group, so an entry value
     * matches at most one of them.
     */
    public static final String ENTER_TYPE_FIND_PASSWORD = "0";   //为忘记密码页面进入
    public static final String ENTER_TYPE_LOGIN = "1";   //为登录页面进入
    public static final String ENTER_TYPE_REGISTER = "2";   //为注册页面进入
    public static final String CREATE_CARD_NO_TITLE = "0";   //获取预制名片时不带名字买名片
    public static final String AGAIN_CREATE_CARD_EXIST_TITLE = "1";   //再次重建获取预制名片时带名字
    public static final String IS_BUILD_CARD = "1";   //创建名片

    public static final String TYPE_SELECT_COUNTYR = "type_select_country";
    public static final String TYPE_SETTING_PASSWORD = "type_setting_password";
    public static final String TYPE_REGISTER_AND_LOGIN = "type_register_and_lgoin";
    public static final String TYPE_FIND_PASSWORD = "type_find_password";
    /**
     * TYPE_FIND_PASSWORD and TYPE_FIND_PWD hold different strings, so a comparison against one
     * never matches the other.
     */
    public static final String TYPE_FIND_PWD = "type_find_pwd";
    //找回密码的方式（手机号接收验证码、邮箱接收验证码、回答三个密保问题）
    public static final String TYPE_FIND_PWD_CODE = "10";
    public static final String TYPE_FIND_PWD_EMAIL = "11";
    /**
     * The three find-password methods use "10", "11" and "12", which do not collide with the
     * single-digit string codes elsewhere in this class.
     */
    public static final String TYPE_FIND_PWD_QUESTION = "12";


    public static final String IsKicked = "IsKicked";//登录被顶号
    public static final String OPERATION_CODE = "0000";    //默认操作码
    //登录类型
    public static final String LOGIN_TYPE_PASSWORD = "1";   //密码登录
    public static final String LOGIN_TYPE_CODE = "2";       //验证码登录
    //选择手机号是否是忘记密码的页面
    public static final String IS_USER_HAS_REGISTER = "1";   //注册页面的手机号
    public static final String IS_USER_ACCOUNT_EXCEPTION = "2";   //找回密码页面的手机号

    //设置密码跳转到哪里
    public static final String REGISTER_SETTING_PASSWORD = "1";   //注册
    /**
     * The password-setting targets are "0" through "3", one value for each destination.
     */
    public static final String REGISTER_NO_SETTING_PASSWORD = "0";   //注册暂不设置密码
    public static final String FIND_PASSWORD_SETTING_PASSWORD = "2";  //找回密码
    public static final String COMMON_SET_SETTING_PASSWORD = "3";   //普通设置密码

    //判断是否需要强制升级
    public static final String IS_NEED_FORCE_UPDATE = "0";
    //判断是否需要升级
    public static final String IS_NEED_UPDATE = "0";

    //判断是否设置密码
    public static final String IS_SET_PASSWORD = "1";
    //设置邮箱
    public static final String IS_SET_EMAIL = "1";
    //设置密保问题
    public static final String IS_SET_SAFE_QUESTION = "1";

    //是否更换设备登录
    public static final String IS_CHANGE_DEVICE = "1";

    //是否是一级请求验证码，二级请求验证码，三级请求验证码
    public static final int LoginErrorOneTimesChance = 1;
    /**
     * The two retry levels are the ints 1 and 2.
     */
    public static final int LoginErrorTwoTimesChance = 2;

    //获取验证码状态
    public static final String  VERIFY_CODE_SUCCESS = "1";
    public static final String  VERIFY_CODE_ERROR = "2";
    /**
     * The verify-code states are "1", "2" and "3", one value for each outcome.
     */
    public static final String  VERIFY_CODE_EXPIRE = "3";

    /**
     * SEND_CODE_OFTEN "1" and SEND_CODE_TRANSFINITE "2" separate the two reasons a code send is
     * refused.
     */
    public static final String SEND_CODE_OFTEN = "1";
    //发送量超过限制
    public static final String SEND_CODE_TRANSFINITE = "2";

    //选择区号是在登陆之前还是之后   0登录之前（包含未绑定手机号）    1 登录之后
    public static final String TYPE_SELECT_COUNTRY_LOGIN_BEFORE = "0";
    /**
     * The two country-selection moments are "0" and "1"; per the comment above, "0" also covers an
     * account with no bound phone number.
     */
    public static final String TYPE_SELECT_COUNTRY_LOGIN_AFTER = "1";
    public static final String LOGIN_TYPE_STATUS = "1";//手机号状态进行两次填写登录验证
    public static final String IS_LOGIN_PROTECT_STATUS = "1";
}
