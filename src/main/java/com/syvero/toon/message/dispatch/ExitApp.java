/*
 * Ends the logged-in session on the client: it logs the user out of analytics, cancels pending
 * requests, closes both databases, stops the messaging connection and detaches it from
 * MsgServiceManager. It then clears the stored user id, the login flag, wallet data and the
 * selected circle feed.
 */
package com.syvero.toon.message.dispatch;

import com.syvero.toon.business.circlesocial.config.CircleConfig;
import com.syvero.toon.common.dao.ToonDB;
import com.syvero.toon.common.dao.ToonEncryDB;
import com.syvero.toon.common.toontnp.common.ToonService;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;

public class ExitApp {


    /**
     * 用户登录退出
     */
    public void userQuit(boolean isKicked) {
        SensorsDataUtils.track("logout");
        SensorsDataUtils.logout();
        ToonService.getInstance().cancelAllRequest();
        ToonDB.close();
        ToonEncryDB.close();
        MsgServiceManager.getInstance().stopTMTP();
        MsgServiceManager.getInstance().setMsgCenterAidlInterface(null);
        MsgServiceManager.getInstance().unregisterActivityListener();
        //移除userId
        SharedPreferencesUtil.getInstance().removeUserid();
        //存储登陆状态
        SharedPreferencesUtil.getInstance().putIsLoginSuccess(false);
        //钱包的银行卡与支付密码属于该用户
        SharedPreferencesUtil.getInstance().clearWallet();
        CircleConfig.clearCurrentSelectedFeedId();
    }

}
