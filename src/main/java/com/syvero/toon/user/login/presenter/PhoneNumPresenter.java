/*
 * Drives the phone-number entry screen: it validates the entered number, asks the server whether
 * the account exists, and routes to password login, code verification or registration.
 * checkPhoneNum applies the local rules. checkPhone runs the request on the IO scheduler and
 * delivers results on the main thread, and isRegisterOrLogin picks the next screen from the
 * returned account state. Pending requests are held in a CompositeSubscription that
 * onDestroyPresenter unsubscribes, and the callbacks check mView for null because the view may
 * already be gone. It also clears skin resources, may wipe the old theme directory, and supplies
 * the seven-day throttle that VersionCheckListener uses for update prompts.
 */
package com.syvero.toon.user.login.presenter;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.syvero.toon.R;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.user.TNPUserCheckRegisterBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserCheckRegisterBeforetLoginOutput;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toon.user.login.contract.PhoneNumContract;
import com.syvero.toon.user.login.model.LoginModel;
import com.syvero.toon.user.login.mutual.OpenLoginAssist;
import com.syvero.toon.user.login.util.LoginUtils;
import com.syvero.toon.user.skin.util.SkinResourcesManager;
import com.syvero.toon.user.skin.util.SkinResouresLoad;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PhoneNumPresenter implements PhoneNumContract.Presenter {
    /**
     * Length every accepted number must have; numbers of any other length never reach checkPhone.
     */
    private static final int PHONE_LENGTN = 11;
    /**
     * mView and spUtils are package-private so VersionCheckListener, in the same package, can read
     * them.
     */
    PhoneNumContract.View mView;
    private PhoneNumContract.Model mModel;
    private OpenLoginAssist openLoginAssistant;
    /**
     * Collects request subscriptions so onDestroyPresenter can cancel them all at once.
     */
    private CompositeSubscription mSubscription;
    private LoginUtils loginUtils;
    SharedPreferencesUtil spUtils = SharedPreferencesUtil.getInstance();
    public static final String PROMPT = "prompt";

    public PhoneNumPresenter(PhoneNumContract.View view) {
        this.mView = view;
        mModel = new LoginModel();
        openLoginAssistant = new OpenLoginAssist();
        mSubscription = new CompositeSubscription();
        loginUtils = new LoginUtils();
    }

    /**
     * 检查手机号码
     *
     * @param telCode
     * @param phoneNum
     */
    @Override
    public void checkPhone(final String telCode, String phoneNum) {
        // The loading dialog is dismissed in onError, or in onNext when the data is non-null.
        mView.showLoadingDialog(true);
        TNPUserCheckRegisterBeforeLoginInput tnpUserCheckRegisterBeforeLoginInput = new TNPUserCheckRegisterBeforeLoginInput();
        // The stored device id is sent as the request's uuid.
        String uuid = spUtils.getDeviceId();
        tnpUserCheckRegisterBeforeLoginInput.setMobile(phoneNum);
        tnpUserCheckRegisterBeforeLoginInput.setTeleCode(telCode);
        tnpUserCheckRegisterBeforeLoginInput.setUuid(uuid);
        Subscription subscription = mModel.checkPhone(tnpUserCheckRegisterBeforeLoginInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserCheckRegisterBeforetLoginOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // Only an RxError carries a code for ErrorCodeUtil; any other
                            // throwable just closes the loading dialog and shows no message.
                            if (e instanceof RxError) {
                                RxError error = (RxError) e;
                                mView.showOneButtonNoticeDialog(
                                        mView.getContext().getString(R.string.prompt),
                                        ErrorCodeUtil.getMessage(error.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserCheckRegisterBeforetLoginOutput data) {
                        if (data != null && mView != null) {
                            // 将电话、手机号、等一些信息暂时保存到内存中一份
                            loginUtils.putUserData(data, telCode);
                            // A successful check clears the first-start flag, and routing runs
                            // only after the user data has been stored.
                            spUtils.putIsFirstStart(false);
                            mView.dismissLoadingDialog();
                            isRegisterOrLogin(data, telCode);
                        }
                    }
                });
        // Added to mSubscription so onDestroyPresenter can cancel a request that is still running.
        mSubscription.add(subscription);
    }

    /**
     * toon账号判断规则：12012345 + 3位数 的11位数
     *
     * @param num
     * @return
     */
    private boolean isToonNum(String num) {
        //定义正则表达式
        Pattern p = Pattern.compile("^((1201234[5]))\\d{3}$");
        // The pattern is anchored at both ends and needs the prefix 12012345 followed by exactly
        // three digits, so only 11-digit strings match; for example 12012345678 matches and
        // 12012346678 does not.
        Matcher m = p.matcher(num);
        return m.matches();
    }

    /**
     * 判断是注册或者登陆
     * AccountState 1登录, 2账户异常, 其他为注册
     * 是注册跳到验证码发送页面，是登录则跳转到密码登录或验证码页面
     *
     * @param result
     */
    private void isRegisterOrLogin(TNPUserCheckRegisterBeforetLoginOutput result, String telCode) {
        String isRegister = result.getAccountState();
        try {
            JSONObject jsonObject = new JSONObject();
            // The tracked label is "注册" only for state "0"; every other state, including "1" and
            // "2", is tracked with the login label.
            jsonObject.put("login_type", TextUtils.equals(isRegister, "0") ? "注册" : "登录"); // 类型（注册/登录）
            jsonObject.put("mobile", result.getMobile());
            SensorsDataUtils.track("RegStart", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (isRegister) {
            case "1":
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "YDL0007", null, null, "4"); // 输入已重复手机号
                boolean isSetPassword = result.isSetPassword();
                boolean protectStatus = result.isLoginProtectStatus();
                // Password login is chosen only when the account has a password and login
                // protection is on; if either is false, the flow goes to code verification with
                // type "1".
                if (isSetPassword && protectStatus) {
                    openLoginAssistant.openVerifyPasswordLogin((Activity) mView.getContext());
                } else {
                    openLoginAssistant.openVerifyCode((Activity) mView.getContext(), "1");
                }
                break;
            case "2":
                // State "2" only shows a dialog; nothing navigates and the current screen stays
                // open.
                DialogUtils.getInstance().dialogExistTitleOneBtn(mView.getContext(), mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.account_exception));
                break;
            default:
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "YZC0001", null, null, "4"); // 注册
                // A new registration with tele code "0000" is refused with a toast, so such
                // numbers reach the next screen only when the account already exists.
                if (telCode.equals("0000")) {
                    ToastUtil.showTextViewPrompt(mView.getContext(), mView.getContext().getString(R.string.operation_num_empty));
                } else {
                    openLoginAssistant.openVerifyCode((Activity) mView.getContext(), "2");
                }
                break;
        }
    }

    @Override
    public void checkPhoneNum(String teleCode, String phoneNum) {
        // The flag is set before any validation, so it becomes true even when the number is
        // rejected.
        SharedPreferencesUtil.putSpBoolean("isUpdateEmojiFlag",true);//增加校验手机号码之后置标志位为true
        // With tele code "0000" the number needs 11 characters and a match in isToonNum, or a
        // notice dialog appears. Any other code needs only 11 characters, and a wrong length is
        // ignored with no feedback.
        if (teleCode.equals("0000")) {
            if (phoneNum.length() == PHONE_LENGTN && isToonNum(phoneNum)) {
                checkPhone(teleCode, phoneNum);
            } else {
                mView.showOneButtonNoticeDialog(
                        mView.getContext().getString(R.string.prompt),
                        mView.getContext().getString(R.string.operation_num_error));
            }
        } else {
            if (phoneNum.length() == PHONE_LENGTN) {
                checkPhone(teleCode, phoneNum);
            }
        }
    }

    @Override
    public String getTeleCode(String teleCode) {
        return loginUtils.selectTeleCode(teleCode);
    }

    /**
     * 清理皮肤资源，需要时删除旧主题文件
     */
    @Override
    public void deleteThemeFileIfNeed() {
        // Both skin caches are cleared on every call; the directory wipe below runs only while the
        // old-theme flag is set.
        SkinResourcesManager.clean();
        SkinResouresLoad.clean();
        if (spUtils.isDeleteOldTheme()) {
            String fileName = Environment.getExternalStorageDirectory().getPath() + "/toon/skin";
            File themeDir = new File(fileName);
            deleteAllFilesOfDir(themeDir);
            // The flag is cleared whatever the delete results were, so the wipe is attempted only
            // once.
            spUtils.setDeleteOldTheme(false);
        }
    }

    private void deleteAllFilesOfDir(File path) {
        if (!path.exists()) {
            return;
        }
        if (path.isFile()) {
            path.delete();
            return;
        }
        // listFiles returns null on an I/O error or for a non-directory, which ends the walk at
        // this node.
        File[] files = path.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            deleteAllFilesOfDir(files[i]);
        }
        // Children are deleted first because File.delete fails on a non-empty directory, so the
        // directory itself is deleted last.
        path.delete();
    }

    @Override
    public void checkVersion() {
    }

    @Override
    public void openSelectCountry() {
        openLoginAssistant.openSelectCountry((Activity) mView.getContext(), "0");
    }

    /**
     * 判断距上一次显示升级提示是否已满7天
     */
    final boolean isShowVersionUpdate(long lastShowUpdateTime) {
        // Zero means no prompt has been recorded, so the method returns true. Otherwise the
        // elapsed milliseconds are divided by 86,400,000 with integer division: 6.9 days gives 6
        // and returns false, 7 days gives 7 and returns true, and a stored time in the future
        // gives a negative result and returns false.
        if (lastShowUpdateTime != 0) {
            //当前時間
            long currentTime = System.currentTimeMillis();
            //间隔的时间，（相差天数）
            long differ_days = (currentTime - lastShowUpdateTime) / (24 * 60 * 60 * 1000);
            //不少于7天时
            return differ_days >= 7;
        } else {
            return true;
        }
    }

    /**
     * 点击关闭键盘
     *
     * @param event
     */
    @Override
    public void onClickCloseKeyBoard(MotionEvent event) {
        // The view's context must be an Activity, as in every navigation call in this presenter.
        loginUtils.setViewClickCloseKeyBoard((Activity) mView.getContext(), event);
    }

    /**
     * 销毁model,view,等对象，以及订阅
     */
    @Override
    public void onDestroyPresenter() {
        if (openLoginAssistant != null) {
            openLoginAssistant = null;
        }
        if (loginUtils != null) {
            loginUtils = null;
        }
        if (mView != null) {
            mView = null;
        }
        if (mSubscription != null) {
            // Unsubscribing cancels any checkPhone request still in flight, so its callbacks do
            // not run against the fields nulled here.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

}
