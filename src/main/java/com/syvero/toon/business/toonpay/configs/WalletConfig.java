/*
 * Holds the wallet's shared constants: Intent extra keys, request codes, server endpoint paths,
 * response and result codes, paging sizes, amount limits and payment channel identifiers. It has
 * no methods and no mutable state. Screens and presenters read these values so that sender and
 * receiver agree on the same keys and codes. Both sides of an exchange should therefore use the
 * same field rather than a copied literal.
 */
package com.syvero.toon.business.toonpay.configs;

/**
 * Description :wallet config
 */
public class WalletConfig {
    /**
     * requestcode 基础值， 以0为开始
     */
    public static final int BASE_ID = 0;

    /**
     * Holds a plugin file name, kept apart from PAY_PACKAGE, which holds the installed package
     * name.
     */
    public static final String YT_PLUGIN_NAME = "SecurePay.apk";                 //连连插件名称

    /**
     * 服务器请求地址。
     */
    public static final String SERVER_URL = "https://yintong.com.cn/secure_server/x.htm";
    /**
     * 连连支付 MD5 密钥。
     */
    public static final String LIAN_LIAN_MD5_KEY = "YOUR_LIANLIAN_MD5_KEY";

    /**
     * 连连安全支付包名。
     */
    public static final String PAY_PACKAGE = "com.yintong.secure";

    /**
     * RQF_PAY and RQF_INSTALL_CHECK are distinct codes, 1 and 2, so whatever receives them can
     * tell a pay result from an install check; they must stay different.
     */
    public static final int RQF_PAY = 1;
    public static final int RQF_INSTALL_CHECK = 2;

    public static final String WALLET_IS_FIRST_BIND_CARD = "isFirstBindCard";

    //wallet enter
    public static final String WALLET_ENTER_TYPE = "walletEnterType";//钱包跳转类型
    /**
     * Values for the WALLET_ENTER_TYPE key; an int other than 0 or 1 matches neither constant.
     */
    public static final int WALLET_ENTER_CARD_TYPE = 0;//钱包跳转卡片类型
    public static final int WALLET_ENTER_PHONE_TYPE = 1;//钱包跳转手机类型
    public static final String WALLET_ENTER_CENTER_TITLE = "walletEnterCenterTitle";//钱包跳转的标题


    /**
     * WALLET_ENTER_FROM_ID and WALLET_ENTER_FEEDID carry the same description but are different
     * keys, so a value put under one is not found under the other.
     */
    public static final String WALLET_ENTER_FROM_ID = "walletEnterFromId";           //钱包跳转卡片id
    public static final String WALLET_ENTER_FEEDID = "walletEnterFeedId";           //钱包跳转卡片id
    public static final String WALLET_ENTER_PHONE_NUMBER = "walletEnterPhoneNumber";    //钱包跳转手机号
    public static final String WALLET_ENTER_TO_ID = "walletEnterToId";                //钱包跳转到哪个卡片
    public static final String WALLET_ENTER_TO_FEED = "walletEnterToFeed";            //钱包跳转到哪个卡片，传递对象

    public static final String WALLET_GRANT_NUMBER = "wallet_grant_number";            //从转账入口获取的转账给他的美丽号
    public static final String WALLET_GRANT_FROM_FEED = "wallet_grant_from_feed";      //转账方id
    public static final String WALLET_GRANT_RESULT_TO_FEED = "wallet_grant_result_to_feed";


    /**
     * The values for this key are the two ints below, so the extra must be written and read as an
     * int, not as a string.
     */
    public static final String WALLET_CHOICE_CARD_JUMP_TYPE = "wallet_choice_card_jump_type";
    public static final int WALLET_CHOICE_CARD_JUMP_TYPE_GRANT = 0;  //转账
    public static final int WALLET_CHOICE_CARD_JUMP_TYPE_QRCOE_SHOW = 1; //二维码收款


    //cashiers
    public static final int WALLET_PAY_ONCE = 200000;           //支付每笔
    public static final String WALLET_PAY_DATA = "wallet_pay_data";      //支付信息
    public static final String WALLET_PAY_RESULT = "wallet_pay_result";      //支付结果


    //cashiers password

    public static final int REQUEST_FIRST_ADD_BANK_CODE = 10006;      //第一次绑定银行卡
    public static final String FIRST_IS_SET_PAY_PASSWORD = "1";      //是否第一次新增
    /**
     * Ends with "=", so a code payload is appended directly as that parameter's value.
     */
    public static final String QRCODE_BASE_START = "www.tnt.com?tnt=";          //二维码跳转连接
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";                   //微信APP_ID
    public static final String WEIXIN_APP_ID_SITONG = "YOUR_WEIXIN_APP_ID_SITONG";                   //微信APP_ID


    /**
     * Together with WALLET_WITHDRAW_MIN this sets the accepted single withdrawal range, 500 to
     * 200000, in the same unit; WALLET_PAY_ONCE uses the same 200000 as its per-payment bound.
     */
    public static final int WALLET_WITHDRAW_ONCE = 200000;      //单笔最大提现金额
    public static final int WALLET_WITHDRAW_MIN = 500;           //最小提现金额
    /**
     * This is an int server error code, unlike the string RET_CODE values below, so it must be
     * compared as a number.
     */
    public static final int WALLET_WITHDRAW_MORE_ERROR = 124014;           //您今天已超过提现限额
    public static final int WALLET_ERROR_COUNT = 3;           //错误输入三次返回上一页


    //接口地址
    public static final String URL_USER_SEND_VERIFY_CODE = "/user/sendVerifyCode";          //获取验证码接口
    /**
     * The endpoint values all begin with "/user/" and carry no host, so each must be joined to a
     * server base address before use.
     */
    public static final String URL_USER_RESETTRADEPASSWORD = "/user/resetTradePassword";    //重置交易密码接口
    public static final String URL_USER_RECHARGE = "/user/recharge";                        //充值接口

    public static final String URL_USER_GETLISTBINDBANKCARD = "/user/getListBindBankCard";  //已绑定银行卡列表接口
    public static final String URL_USER_ADDBANKCARD = "/user/addBankCard";                  //绑定银行卡接口
    public static final String URL_USER_CHECKTRADEPASSWORD = "/user/checkTradePassword";    //验证交易密码接口
    public static final String URL_USER_SETTRADEPASSWORD = "/user/setTradePassword";        //设置交易密码接口
    public static final String URL_USER_MODIFYTRADEPASSWORD = "/user/modifyTradePassword";  //修改交易密码接口
    public static final String URL_USER_GETLISTRECHARGE = "/user/getListRecharge";          //充值列表接口

    public static final String URL_USER_QUERYORDERSTATUS = "/user/queryOrderStatus";        //查询订单状态接口

    public static final String URL_USER_GETTRADEDETAIL = "/user/getTradeDetail";            //获取交易详情接口
    public static final String URL_USER_GETLISTPAYMETHOD = "/user/getListPayMethod";     //获取支付方式列表接口
    public static final String URL_USER_GETLISTPAYCHANNEL = "/user/getListPayChannel";    //获取支付渠道列表接口
    public static final String URL_USER_GETACCOUNTINFO = "/user/getAccountInfo";            //获取用户账户信息接口
    public static final String URL_USER_GETLISTTRADE = "/user/getListTrade";                //获取交易列表接口
    public static final String URL_USER_REMOVEBANKCARD = "/user/removeBankCard";            //解绑银行卡
    public static final String URL_USER_GETBANKCARDINFO = "/user/getBankCardInfo";          //获取绑定的银行卡信息
    public static final String URL_USET_WITHDRAW = "/user/withdraw";                        //提现接口

    public static final String URL_USER_AUTH_ACCOUNT = "/user/authAccount";                //实名认证接口

    public static final String URL_USER_GETLISTWITHDRAW = "/user/getListWithdraw";         //提现列表接口

    public static final String URL_USER_GETLISTREFUND = "/user/getListRefund";             //退款列表接口

    //Wallet result page
    public static final String WALLET_ACCOUNT_INFO_MOBILE = "accountInfoMobile";
    /**
     * The WALLET_TAB_* values are lower-case words, and string comparison is case-sensitive, so
     * any match against them must use the same case.
     */
    public static final String WALLET_BANK_CARD_NUMBER = "bankCardNumber";
    public static final String INTENT_WALLET_IS_SET_PASSWORD = "isSetPassword";
    public static final String WALLET_TAB_RECHARGE = "recharge";
    public static final String WALLET_TAB_TRADE = "trade";
    public static final String WALLET_TAB_WITHDRAW = "withdraw";
    public static final String WALLET_TAB_REFUND = "refund";

    //Router startActivityforResult requestCode
    public static final int REQUEST_PAY_MONEY_CODE = 10001;      //申请支付密码
    /**
     * Together with REQUEST_PAY_MONEY_CODE at 10001 and REQUEST_FIRST_ADD_BANK_CODE at 10006, the
     * request codes run 10001 to 10007 with no repeats. This lets onActivityResult tell each
     * returning screen apart, so a new code must not reuse one of them.
     */
    public static final int REQUEST_WITHDRAW_CODE = 10002;      //提现
    public static final int REQUEST_PAY_CHECK = 10003;      //验证支付密码
    public static final int REQUEST_WITHDRAW_CHECK = 10004;      //验证提现密码
    public static final int REQUEST_DETAILS_CODE = 10005;      //获取详情
    public static final int REQUEST_CASHIERS_RESULT = 10007;      //收银台结果

    /**
     * 钱包首页传递的数据
     */
    public static final String INTENT_AVABALANCE = "avabalance";       //余额，数值
    public static final String INTENT_TXFLOWNO = "txFlowNo";
    public static final String INTENT_BANKCARD_COUNT = "bankcard_count";         //银行卡绑定数量，数值
    public static final String INTENT_BANKCARD = "bankcard";                    //银行卡，封装类
    public static final String INTENT_ACCOUNTINFOOUTPUT = "accountInfoOutput";   //用户账户信息，封装类
    /**
     * Has the same string as BUY_RESULT, so both fields name one extra and are interchangeable.
     */
    public static final String INTENT_BUYRESULT = "buyResult";               //判断是否有成功的交易  值为buyResult的类
    public static final String INTENT_WALLET_BANKCARD_DETAILS = "bankCardDetails"; //银行详情页面， TNPGetBankCardInfoOutput
    public static final String INTENT_WALLET_RESULT = "wallet_result";               //界面跳转过来的关闭
    public static final String INTENT_TRADEOUTPUT = "tradeOutput";   //交易详情页
    public static final String INTENT_PAY_MONEY = "pay_money"; //充值页面数据
    public static final String INTENT_PAY_NAME = "pay_name"; //支付页面名字数据
    public static final String INTENT_WALLET_NEW_PASSWORD1 = "newPassWord1"; //设置支付密码，修改支付密码

    public static final String INTENT_WALLET_OLD_PASSWORD = "oldPassWord"; //添加银行卡,支付，提现
    public static final String INTENT_WALLET_CALL_BANK_PWD_AUTH_KEY = "authKey"; //添加银行卡第二步拿到的AuthKey，第三步需要
    public static final String INTENT_PAY_MERNO = "merNo"; //支付中的merNo
    public static final String INTENT_WALLET_IS_VERIFIED = "isVerified"; //添加银行卡第一步传出的userName 是否拿到过，是否实名认证的判断
    /**
     * INTENT_WALLET_DETAIL and INTENT_WALLET_TYPE share a description but are separate keys,
     * "wallet_detail" and "type".
     */
    public static final String INTENT_WALLET_DETAIL = "wallet_detail"; //钱包详情传递的数据
    public static final String INTENT_WALLET_TYPE = "type"; //钱包详情传递的数据


    //ResponseCode
    public static final String RET_CODE_CANCEL = "1006";                     //已取消交易
    public static final String RET_CODE_PROCESS = "2008";                     //银行处理中

    /**
     * Response codes are strings, so "0000" keeps its leading zeros; they must be compared with
     * equals, not parsed to numbers.
     */
    public static final String RET_CODE_SUCCESS = "0000";                     //成功
    /**
     * RESULT_PAY_* values are upper-case while YINLIAN_PAY_RESULT_* values are lower-case, and
     * string equality is case-sensitive, so each result must be checked against its own set.
     */
    public static final String RESULT_PAY_SUCCESS = "SUCCESS";
    public static final String RESULT_PAY_FAILURE = "FAILURE";
    public static final String RESULT_PAY_PROCESSING = "PROCESSING";
    public static final String RESULT_PAY_REFUND = "REFUND";
    //接口拼接数据
    public static final String WALLET_USER_TYPE = "01";
    /**
     * Both values start with "&", so they are appended after an existing query parameter and
     * cannot open a query string on their own.
     */
    public static final String WALLET_KEY = "&key=";
    public static final String WALLET_TOKEN = "&token=";

    //接口数据数值
    public static final String WALLET_CASHIERS_PASSWORD = "1";     //支付方式密码类型
    /**
     * Several distinct constants share the string "1": FIRST_IS_SET_PAY_PASSWORD,
     * WALLET_CASHIERS_PASSWORD, WALLET_COINTYPE_CASH, WALLET_WITHDRAW and WALLET_DETAIL_SUCCESS. A
     * value therefore has meaning only alongside the field it was sent in.
     */
    public static final String WALLET_COINTYPE_CASH = "1";     //支付类型，cash代表现金
    public static final String WALLET_COINTYPE_TOONPAY = "2";     //支付类型，toonpay
    public static final String WALLET_PAY = "0";     //支付
    public static final String WALLET_WITHDRAW = "1";     //提现

    /**
     * The WALLET_DETAIL_* values are "0", "1" and "3"; no constant here covers "2".
     */
    public static final String WALLET_DETAIL_FAIL = "0";     //失败
    public static final String WALLET_DETAIL_SUCCESS = "1";     //成功
    public static final String WALLET_DETAIL_CANCEL = "3";     //取消

    public static final String WALLET_BANK_CARD_INFO_OUTPUT = "TNPGetBankCardInfoOutput";     //银行卡
    public static final String WALLET_ACCOUNT_INFO = "accountInfo";     //用户信息
    public static final String WALLETORDERDETAILDATA = "WalletOrderDetailData";     //交易详情
    /**
     * Fetching starts at 1, not 0, and takes 20 records at a time. WALLET_PAGE_SIZE and
     * WALLET_PAGE repeat 20 as a string and as an int, so changing the page size means changing
     * all three.
     */
    public static final int WALLET_TRADE_ORDER_FETCH_BEGIN = 1;     //交易详情

    public static final int WALLET_TRADE_ORDER_FETCH_NUM = 20;     //交易详情

    public static final String WALLET_PAGE_SIZE = "20";     //交易详情

    public static final int WALLET_PAGE = 20;


    //渠道
    public static final String PAY_CHANNEL_ALIPAY = "alipay";                    //支付方式标识_支付宝
    /**
     * Channel identifiers are exact lower-case strings; a channel whose identifier differs in case
     * or spelling matches none of them.
     */
    public static final String PAY_CHANNEL_WXPAY = "wechatpay";                   //支付方式标识_微信
    public static final String PAY_CHANNEL_CHINAPAY = "chinapay";                  //支付方式标识_银联
    public static final String PAY_CHANNEL_SYS = "syspay";                      //支付方式标识_土能通
    public static final String PAY_CHANNEL_YU_E = "yuepay";                      //支付方式标识_余额
    public static final String PAY_CHANNEL_LIAN_LIAN = "lianlian";                      //支付方式标识_连连支付

    public static final String YINLIAN_PAY_RESULT_SUCCESS = "success";           //银联支付成功
    public static final String YINLIAN_PAY_RESULT_FAIL = "fail";               //银联支付失败
    public static final String YINLIAN_PAY_RESULT_CANCEL = "cancel";             //银联支付取消

    public static final int CHECK_TRADE_PASSWORD_ERROR = 124311;     //验证密码错误跳转忘记密码界面

    public static final String BUY_RESULT = "buyResult";
    //更新添加银行卡
    public static final String BROADCAST_WALLET_BANK_LIST_REFRESH = "broadcast_wallet_bank_list_refresh";

    /*
    wallet sensor
     */
    public static final String WALLET_BACK_ACCOUNT_ADDRESS = "backAccountAddress";
}
