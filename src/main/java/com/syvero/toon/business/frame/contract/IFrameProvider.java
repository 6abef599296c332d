/*
 * Declares entry points for opening frame screens, account-security screens, the measure list and
 * the frame operator screen, each taking the Activity to launch from.
 */
package com.syvero.toon.business.frame.contract;

import android.app.Activity;

import com.syvero.toon.business.frame.bean.FrameOperateBean;

public interface IFrameProvider {
    /**
     * 打开frame界面
     * @param feedId
     * @param cardType 参考TNPFeed，为该feed所属类型，
     */

    //打开frame页面
    void openFrame(Activity activity,String feedId,String cardType,String userId);
    /**
     * Marked deprecated; it differs from the four-argument overload only by the extra myFeedId.
     */
    @Deprecated
    void openFrame(Activity activity,String feedId,String cardType,String userId,String myFeedId);

    /**
     *账号安全弹框
     *@param activity,mobile:手机号码
     */
    void openReportIntroduceActivity(Activity activity,String mobile,String feedId,String userId,String type);

    /**
     #账号安全详情
     *@param activity, mobile, feedId, userId
     */
    void openReportActivity(Activity activity,String mobile,String feedId,String userId);

    //测量和检测列表
    void openMeasureListActivity(Activity activity,String feedId,String userId);

    /**
     * Takes a FrameOperateBean and an int type instead of separate id strings.
     */
    void openFrameOperator(Activity activity,FrameOperateBean frameOperateBean,int type);
}
