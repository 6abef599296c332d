package com.syvero.toon.business.frame.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.frame.bean.WorkBenchBillInfo;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.business.toonpay.contract.IPayProvider;
import com.syvero.toon.common.disposal.utils.jump.TNAAOpenActivity;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.message.notification.provider.IRecentNoticeProvider;

import java.util.List;

/**
 * Routes workbench item clicks by comparing each item's name with localized string resources. An
 * item must carry the exact resource text to match, and an unmatched name does nothing.
 */
public class WorkBenchClickListener implements AdapterView.OnItemClickListener {

    /**
     * The constructor always replaces this default, possibly with null.
     */
    private String mUseType = "1";
    private List<?> mData;
    private Activity mActivity;
    private String mFeedId;

    public WorkBenchClickListener(Activity context, List<?> data, String useType, String feedId) {
        mActivity = context;
        mUseType = useType;
        mData = data;
        mFeedId = feedId;
    }

    /**
     * Keeps the current use type; only the three-argument overload changes it.
     */
    public void seWorkBenchData(List<?> data, String feedId) {
        this.mData = data;
        this.mFeedId = feedId;
    }

    public void seWorkBenchData(List<?> data, String useType, String feedId) {
        this.mUseType = useType;
        this.mData = data;
        this.mFeedId = feedId;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View v, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(v, position, this);
        // mData must be set and position must be within it, or this call throws.
        Object obj = mData.get(position);
        if (obj instanceof WorkBenchBillInfo) {
            WorkBenchBillInfo mWorkBenchBillInfo = (WorkBenchBillInfo) obj;
            if (TextUtils.equals(mActivity.getResources().getString(R.string.work_activity), mWorkBenchBillInfo.getName())) {
                //活动
                enterOpenEvent("plugins.active.dev.example", "index.html", null, "2");
            } else if (TextUtils.equals(mActivity.getResources().getString(R.string.work_intentions), mWorkBenchBillInfo.getName())) {
                //求职广告
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), mFeedId, "1", "GZ0001", null, null, "4");
            } else if (TextUtils.equals(mActivity.getResources().getString(R.string.work_business), mWorkBenchBillInfo.getName())) {
                //业务通知
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), mFeedId, "1", "GZ0002", null, null, "4");
                // The unread count is cleared only if the notice provider is available; the log
                // entry is still sent.
                IRecentNoticeProvider iRecentNoticeProvider= PublicProviderUtils.getProvider(IRecentNoticeProvider.class);
                if (iRecentNoticeProvider!=null){
                    iRecentNoticeProvider.clearUnreadCount(142,mFeedId);
                }
            } else if (TextUtils.equals(mActivity.getResources().getString(R.string.work_bill), mWorkBenchBillInfo.getName())) {
                //账单
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), mFeedId, "1", "GZ0003", null, null, "4");
                IPayProvider provider = PublicProviderUtils.getProvider(IPayProvider.class);
                if (provider != null) {
                    provider.openCashAccountTradeRecordActivity(mActivity, mFeedId, "");
                }
            } else if (TextUtils.equals(mActivity.getResources().getString(R.string.work_evaluate), mWorkBenchBillInfo.getName())) {
                //评价
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), mFeedId, "1", "GZ0004", null, null, "4");
                // The current feedId is passed for both feed arguments.
                PublicProviderUtils.getProvider(IFrameProvider.class).openMeasureListActivity(mActivity, mFeedId, mFeedId);
            } else if (TextUtils.equals(mActivity.getResources().getString(R.string.work_staff), mWorkBenchBillInfo.getName())) {
                //员工管理
                TNAAOpenActivity.getInstance().openOrgStaffSetting(mActivity, mFeedId);
            } else if (TextUtils.equals(mActivity.getResources().getString(R.string.work_company_setting), mWorkBenchBillInfo.getName())) {
                //企明片设置
                TNAAOpenActivity.getInstance().openCompanyCardSetting(mActivity, mFeedId);
            } else if (TextUtils.equals(mActivity.getResources().getString(R.string.work_company_tell_us), mWorkBenchBillInfo.getName())) {
            }
        }
        // Every branch, including unmatched names and non-WorkBenchBillInfo items, reaches this
        // exit so each enter is paired.
        NBSEventTraceEngine.onItemClickExit();
    }


    /**
     * Uses the current mFeedId for both feed arguments, the current mUseType, and a fixed aspect
     * "3". Because both are read at click time, changes made through seWorkBenchData apply to
     * later clicks.
     */
    private void enterOpenEvent(String namespace, String uri, String aid, String openActivePage) {
        TNAAOpenActivity.getInstance().enterOpenEvent(mActivity, mFeedId, mFeedId, mUseType, "3", namespace, uri, aid, openActivePage, 103);
    }
}
