package com.syvero.toon.business.frame.utils;

import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.frame.bean.LocalPluginOrAppBean;
import com.syvero.toon.common.base.ToonApplication;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the local plugin entries for one card, chosen by aspectType and useType.
 */
public class JYLocalPluginUtils extends LocalPluginUtils {

    /**
     * 根据aspectType及useType返回相应的列表数据
     * @param aspectType 2.动态 3.服务
     * @param useType 1.个人名片 2.群名片 3.公司名片
     */
    public static List getLocalPluginOrAppList(int aspectType, String useType, TNPFeed tnpFeed) {
        // Never null: callers get an empty list for an unknown aspectType or useType.
        List<LocalPluginOrAppBean> list = new ArrayList<LocalPluginOrAppBean>();

        switch (aspectType) {
            // Aspect 2 adds an entry only for useType "5"; any other useType returns an empty
            // list.
            case 2:
                // 动态
                if (TextUtils.equals("5", useType)) {
                    list.add(getActivityPlugin("群公告"));
                }
                break;
            case 3:
                // 服务
                if (TextUtils.equals("1", useType)) {
                    //个人
                    list.add(getCardPlugin());
                    list.add(getGroupPlugin());
                } else if (TextUtils.equals("103", useType)
                        || TextUtils.equals("101", useType)) {
                    //个人
                    list.add(getCardPlugin());
                    // "103" and "101" get the same entries as "1", card first then group; the list
                    // keeps the order entries are added in.
                    list.add(getGroupPlugin());
                } else if (TextUtils.equals("2", useType)) {
                    //群
                    list.add(getGroupPlugin());
                } else if (TextUtils.equals("3", useType)) {
                    //公司
                    list.add(getActivityStaffForCompany(ToonApplication.getInstance().getResources().getString(R.string.workbench_my_company)));
                    list.add(getGroupPlugin());
                } else if (TextUtils.equals("5", useType)) {
                    list.add(getActivityPlugin("群公告"));
                }
                break;
            default:
                break;
        }
        return list;
    }

}
