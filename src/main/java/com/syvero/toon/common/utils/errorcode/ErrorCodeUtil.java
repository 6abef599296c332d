package com.syvero.toon.common.utils.errorcode;

import android.text.TextUtils;
import android.util.SparseArray;

import com.syvero.toon.common.exception.RxError;

/**
 * The message shown to the user for a backend error code, or for a request that failed.
 */
public final class ErrorCodeUtil {

    /**
     * What an error code means to the user.
     */
    public static final class ErrorMessage {
        public final int code;
        public final String userMessage;

        ErrorMessage(int code, String userMessage) {
            this.code = code;
            this.userMessage = userMessage;
        }
    }

    public static final int NETWORK_ERROR = -1;

    private static final String DEFAULT_MESSAGE = "操作失败，请稍后重试";

    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(NETWORK_ERROR, "网络异常，请检查网络后重试");
        MESSAGES.put(101, "参数错误");
        MESSAGES.put(102, "登录已失效，请重新登录");
        MESSAGES.put(103, "数据不存在");
        MESSAGES.put(104, "没有权限");
        MESSAGES.put(110, "验证码错误");
        MESSAGES.put(111, "验证码已失效，请重新获取");
        MESSAGES.put(112, "手机号已注册");
        MESSAGES.put(113, "手机号未注册");
        MESSAGES.put(114, "密码错误");
        MESSAGES.put(115, "答案错误");
        MESSAGES.put(116, "生日不正确");
        MESSAGES.put(117, "账号已停用");
        MESSAGES.put(120, "余额不足");
        MESSAGES.put(121, "支付密码错误");
        MESSAGES.put(124900, "支付服务未接入，交易未支付");
        MESSAGES.put(124311, "支付密码错误");
        MESSAGES.put(124310, "未设置支付密码");
        MESSAGES.put(124312, "支付密码已锁定");
        MESSAGES.put(124313, "已设置支付密码");
        MESSAGES.put(124014, "超过提现限额");
        MESSAGES.put(124015, "金额不正确");
        MESSAGES.put(124320, "验证码错误");
        MESSAGES.put(124321, "姓名或身份证号不匹配");
        MESSAGES.put(124322, "身份验证已失效");
        MESSAGES.put(124330, "本平台只支持储蓄卡");
        MESSAGES.put(124331, "该银行卡已绑定");
        MESSAGES.put(124332, "最多绑定3张银行卡");
        MESSAGES.put(124333, "银行卡未绑定");
        MESSAGES.put(124334, "请输入正确的银行卡号");
        MESSAGES.put(124335, "请输入正确的身份证号");
        MESSAGES.put(125020, "红包不存在");
        MESSAGES.put(125021, "红包已失效");
        MESSAGES.put(125022, "手慢了，红包派完了");
        MESSAGES.put(125023, "红包已过期");
        MESSAGES.put(125024, "不能领取发给他人的红包");
    }

    private ErrorCodeUtil() {
    }

    public static ErrorMessage getMessage(int code) {
        String message = MESSAGES.get(code);
        return new ErrorMessage(code, message != null ? message : DEFAULT_MESSAGE);
    }

    /**
     * @return the message to show for a request's error: for an RxError, the backend's own message
     * when it refused with one, else its code's message; null for any other error
     */
    public static String getMessage(Throwable e) {
        if (!(e instanceof RxError)) {
            return null;
        }
        RxError error = (RxError) e;
        return error.errorType == 1 && !TextUtils.isEmpty(error.errorMessage)
                ? error.errorMessage : getMessage(error.errorCode).userMessage;
    }
}
