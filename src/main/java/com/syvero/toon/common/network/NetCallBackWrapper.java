/*
 * Adapts a string listener to a typed TNPCallback: failure codes pass straight through, and a JSON
 * body given to onDataFailed is read into a NetBean of result and code and then delivered as a
 * success. When that code is in the exit table and an activity is showing, the user is logged out
 * and sent to the phone login screen instead, and the callback hears nothing.
 */
package com.syvero.toon.common.network;

import android.app.Activity;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.toon.common.toontnp.common.HttpResponseListener;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.message.dispatch.ExitApp;
import com.syvero.toon.user.login.interfaces.ILoginProvider;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 判断String类型返回值是否存在错误
 */
@Deprecated
public abstract class NetCallBackWrapper<T> implements HttpResponseListener<String> {

    /**
     * 当请求返回的code在以下范围内（需保持升序，供二分查找），且存在当前Activity时，
     * 退出当前用户并跳转登录界面，代码不进入到mCallback中
     */
    private static final int[] CODE_EXIT = new int[] {800, 801, 802, 803, 804, 805, 806, 807, 808, 809
            , 820, 821, 100001, 100002, 100003, 100004, 100005, 100006, 100007, 100008, 100009, 100010, 100011, 100012,};

    /**
     * Set once in the constructor and may be null; every method checks it before use.
     */
    private TNPCallback<T> mCallback;

    public NetCallBackWrapper(TNPCallback<T> callback){
        mCallback = callback;
    }

    @Override
    public boolean onFail(int code) {
        // True only when a callback took the code; false tells the caller that nobody handled the
        // failure.
        if(mCallback != null){
            mCallback.onFail(code);
            return true;
        }
        return false;
    }

    /**
     * Parses "result" and "code" into a NetBean and hands it to the callback as a success, unless
     * the code forces logout; unreadable JSON gives onFail(-1) instead. Nothing happens when there
     * is no callback.
     */
    public void onDataFailed(String json){
        if(mCallback != null){
            NetBean<T> netBean = new NetBean<>();
            JSONObject jsonObject;
            try {
                jsonObject = NBSJSONObjectInstrumentation.init(json);
                netBean.setResult(jsonObject.optString("result"));
                // optInt gives 0 when "code" is missing or not numeric, so such a body is
                // delivered as a success with code 0.
                netBean.setCode(jsonObject.optInt("code"));
                // binarySearch needs CODE_EXIT sorted ascending; a non-negative index means a
                // match, e.g. 820 matches and 810 does not.
                if(Arrays.binarySearch(CODE_EXIT,netBean.getCode())>=0){
                    Activity activity = AppContextUtils.getCurrentActivity();
                    // With no current activity the exit code is not acted on, and control falls
                    // through to onSuccess like any other code.
                    if (activity != null){
                        ILoginProvider loginProvider = PublicProviderUtils.getProvider(ILoginProvider.class);
                        if (loginProvider != null) {
                            new ExitApp().userQuit(true);
                            loginProvider.openPhoneNum(activity, ErrorCodeUtil.getMessage(netBean.getCode()).userMessage, "");
                        }
                        // Returns even when no login provider exists, so an exit code with an
                        // activity present never reaches the callback.
                        return;
                    }
                }

            } catch (JSONException e) {
                mCallback.onFail(-1);
                e.printStackTrace();
                return;
            }
            mCallback.onSuccess(netBean);
        }

    }

    public TNPCallback<T> getCallback() {
        return mCallback;
    }

}
