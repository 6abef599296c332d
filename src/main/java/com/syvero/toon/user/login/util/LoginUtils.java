/*
 * Helper methods for the login and registration screens: they copy server responses into
 * SharedPreferencesUtil, convert dial codes between sent and displayed forms, check password
 * rules, hash passwords and hide the soft keyboard. The methods hold no state of their own, so any
 * instance behaves the same.
 */
package com.syvero.toon.user.login.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syvero.toon.common.toontnp.user.TNPUserCheckRegisterBeforetLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserRegisterOutput;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.StringsUtils;

public class LoginUtils {
    /**
     * 存储用户信息
     *
     * @param result
     */
    public void setUserLoginData(TNPUserLoginOutput result) {
        String userId = result.getUserId();
        String token = result.getToken();
        String ticket = result.getTicket();
        SharedPreferencesUtil.getInstance().putToken(token);
        SharedPreferencesUtil.getInstance().putTicket(ticket);
        SharedPreferencesUtil.getInstance().putUserId(userId);
        String email = "";
        if (null != result.getUserInfo() && null != result.getUserInfo().getEmail()) {
            email = result.getUserInfo().getEmail();
        }
        // An empty or missing email is not written, so a previously stored email stays in place.
        // putUserData below differs: it writes any non-null email, including an empty one.
        if (!TextUtils.isEmpty(email)) {
            SharedPreferencesUtil.getInstance().putUserEmail(email);
        }
    }

    /**
     * 加密密码
     *
     * @param originPwd 要加密的密码
     * @return
     */
    public String encryptPwd(String originPwd) {
        // Delegates to the shared MD5 helper, so the same input always gives the same result.
        return StringsUtils.getMD5Str(originPwd);
    }

    /**
     * 得到要传输的电话区号
     *
     * @param teleCode
     * @return
     */
    public String selectTeleCode(String teleCode) {
        // Replaces every plus sign with two zeros; for example, "+12" becomes "0012".
        return teleCode.replace("+", "00");
    }

    /**
     * 得到要显示在验证码界面的手机区号
     *
     * @param teleCode
     * @return String
     */
    public String selectVerifyCode(String teleCode) {
        // Drops the first two characters and adds a leading plus sign, reversing selectTeleCode:
        // "0012" becomes "+12". An input shorter than two characters throws
        // StringIndexOutOfBoundsException.
        String verifyCode = teleCode.substring(2);
        return "+" + verifyCode;
    }

    /**
     * 将数据存入数据通
     *
     * @param result
     * @param operationNum
     */
    public void putUserData(TNPUserCheckRegisterBeforetLoginOutput result, String operationNum) {
        String phoneNum = result.getMobile();
        boolean loginProtectStatus = result.isLoginProtectStatus();
        String email = result.getEmail();
        SharedPreferencesUtil.getInstance().putSetLoginPwd(result.isSetPassword());
        SharedPreferencesUtil.getInstance().putIsEmail(result.isSetEmail());
        SharedPreferencesUtil.getInstance().putSafeQuestion(result.isSetSafeQuestion());
        SharedPreferencesUtil.getInstance().putIsChangeDevice(result.isChangeDevice());
        SharedPreferencesUtil.getInstance().putMobile(phoneNum);
        SharedPreferencesUtil.getInstance().putSetPasswordSwitch(loginProtectStatus);
        // The dial code passed in by the caller is stored as given, not taken from the response.
        SharedPreferencesUtil.getInstance().putTeleCode(operationNum);
        if (email != null) {
            SharedPreferencesUtil.getInstance().putUserEmail(email);
        }
    }

    public void setViewClickCloseKeyBoard(Activity context,
                                          MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reacts only to the initial touch, so a tap hides the keyboard once rather than on every
        // following move event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Both checks are needed: with no focused view, or with a view that is not attached to
            // a window, there is no token to pass.
            if (context.getCurrentFocus() != null && context.getCurrentFocus().getWindowToken() != null)
                imm.hideSoftInputFromWindow(context.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断传入字符是否符合密码规则 密码长度>=8位 字符必须是数字、字母、区分大小写 必须有个字母
     *0-9 A-Z a-z
     * @param password 密码
     * @return true 符合安全密码规则 false 不符合安全密码规则
     */
    public boolean isPassword(String password) {
        boolean hasNum = false;
        boolean hasLetter = false;

        int size = password.length();
        // A null password throws NullPointerException here, and a string under eight characters
        // fails at once.
        if (size >= 8) {
            for (int i = 0; i < size; i++) {
                char ch = password.charAt(i);
                if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                    if (ch >= '0' && ch <= '9') {
                        hasNum = true;
                    } else {
                        if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                            hasLetter = true;
                        }
                    }
                } else {
                    // Any character other than an ASCII digit or letter, such as '_' or a space,
                    // rejects the whole password immediately.
                    return false;
                }
            }
        } else {
            return false;
        }

        // Both kinds are required: "abc12345" passes, while "abcdefgh" fails for lacking a digit
        // and "12345678" fails for lacking a letter.
        if (!(hasLetter && hasNum)) {
            return false;
        }

        return true;
    }

    /**
     * 关闭键盘
     *
     * @param inputFeedWorking
     */
    public void closeKeyBoard(Context mContext, EditText inputFeedWorking) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Passing 0 instead of HIDE_NOT_ALWAYS also hides a keyboard that was shown with
        // SHOW_FORCED.
        imm.hideSoftInputFromWindow(inputFeedWorking.getWindowToken(), 0);
    }

    /**
     * 配置注册之后存储user的信息
     *
     * @param data
     */
    public void setRegisterData(TNPUserRegisterOutput data) {
        // Unlike setUserLoginData, registration stores only the token and the user id; no ticket
        // or email is written here.
        String userId = data.getUserId();
        String token = data.getToken();
        SharedPreferencesUtil.getInstance().putToken(token);
        SharedPreferencesUtil.getInstance().putUserId(userId);
    }
}
