/*
 * Exposes router entry points under the toon scheme and mainProvider host, both for opening the
 * main activity and for startup work such as database, customer-service and scheduled-task setup.
 * Most open overloads funnel into openMainActivity(Context, Bundle), which passes a bundle of page
 * index, ids and launch flags to SpecialStartActivitiesUtil. Every open path casts the context to
 * Activity, so callers must pass an Activity.
 */
package com.syvero.toon.business.main.presenter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.main.contract.IMainProvider;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.user.login.service.ScheduledTask;
import com.syvero.toon.user.login.view.CustomServiceUtils;
import com.syvero.toon.user.login.view.DBInitUtil;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;

import java.util.List;

@RouterModule(host = "mainProvider", scheme = "toon")
public class MainProvider implements IMainProvider {
    @Override
    @RouterPath("/openMainActivity")
    public void openMainActivity(Context context){
        // Defaults to menu index 0 with no feed id or card id.
        openMainActivity(context,0,null, null);
    }

    @Override
    @RouterPath("/openMainActivityForUri")
    public void openMainActivity(Context context, Uri uri) {
        Bundle options  = new Bundle();
        options.putInt("FLAG_ACTIVITY_CLEAR_TOP", Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The target comes from the uri, and the calling activity is finished afterwards.
        SpecialStartActivitiesUtil.getInstance().startActivity((Activity) context, uri, MainFunctionActivity.class);
        ((Activity) context).finish();
    }

    @Override
    @RouterPath("/openMainActivityForMenu")
    public void openMainActivityFromMenu(Context context, int indexMenu) {
        openMainActivity(context, indexMenu, null, null);
    }

    @Override
    @RouterPath("/openMainActivityForFeedId")
    public void openMainActivity(Context context, int indexMenu, String feedId, String cardId) {
        // Defaults isClearTask to false, so the launch uses the clear-top flag.
        openMainActivity(context, indexMenu, feedId, cardId, false);
    }

    @Override
    @RouterPath("/openMainActivityIsClearTask")
    public void openMainActivity(Context context, int indexMenu, String feedId, String cardId, boolean isClearTask) {
        Bundle options  = new Bundle();
        // An index of -1 means no page index, so the key is left out of the bundle.
        if (indexMenu != -1) {
            options.putInt("indexPage", indexMenu);
        }
        if(!TextUtils.isEmpty(feedId)){
            options.putString("feedId", feedId);
        }
        if(!TextUtils.isEmpty(cardId)){
            // The card id is stored under the key cardType.
            options.putString("cardType", cardId);
        }
        // Normal launches ask to clear the activities above the main one; isClearTask asks to
        // clear the whole task instead.
        if (!isClearTask) {
            options.putInt("FLAG_ACTIVITY_CLEAR_TOP", Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            options.putInt("FLAG_ACTIVITY_CLEAR_TASK",
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        openMainActivity(context, options);

        // The caller is finished unless it is already the main activity.
        if(!(context instanceof MainFunctionActivity)){
            ((Activity) context).finish();
        }
    }
    @Override
    @RouterPath("/openMainActivityForAnim")
    public void openMainActivityForAnim(Context context, Bundle bundle) {
        // With a null bundle the flags are skipped, and the activity starts with only the
        // push-left enter and exit animations.
        if (bundle != null) {
            bundle.putInt("FLAG_ACTIVITY_CLEAR_TASK",
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putInt("FLAG_ACTIVITY_NEW_TASK",
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            bundle.putBoolean("isFinish", true);
        }
        int[] animID = new int[]{R.anim.push_left_in, R.anim.push_left_out};
        SpecialStartActivitiesUtil.getInstance().
                specialStartActivity((Activity) context, bundle, MainFunctionActivity.class, null, 0, 0, animID);
    }

    @Override
    @RouterPath("/openMainActivityForBundle")
    public void openMainActivity(Context context, Bundle options) {
        SpecialStartActivitiesUtil.getInstance().startActivity((Activity) context, options, MainFunctionActivity.class);
    }



    @RouterPath("/initDB")
    public void initDB() {
        new DBInitUtil();
    }

    @RouterPath("/isExistMainActivity")
    public boolean isExistMainActivity() {
        // Resolves the class the utility maps MainFunctionActivity to; if nothing matches, the
        // method returns false without querying any tasks.
        Intent intent = new Intent(AppContextUtils.getAppContext(),SpecialStartActivitiesUtil.getInstance().getCurrentVersionClass(MainFunctionActivity.class));
        ComponentName cmpName = intent.resolveActivity(AppContextUtils.getAppContext().getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) AppContextUtils.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Only the ten most recent running tasks are checked, and a match requires the main
            // activity to be a task's base activity, not just present in the task.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);

            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }



    @RouterPath("/initCustomService")
    public void initCustomService() {
        // Initializes customer service with an empty access id.
        new CustomServiceUtils().init(AppContextUtils.getAppContext(),"");
    }
    @RouterPath("/initCustomServiceWithAccessId")
    public void initCustomService(String accessId) {
        new CustomServiceUtils().init(AppContextUtils.getAppContext(),accessId);
    }

    @RouterPath("/startLoadDataService")
    public void startLoadDataService(Context context , String taskTag) {
        // Starts the scheduled loader for the given tag; stopLoadDataService stops it using only
        // the context.
        ScheduledTask.startScheduled( context ,taskTag);
    }
    @RouterPath("/stopLoadDataService")
    public void stopLoadDataService( Context context ) {
        ScheduledTask.stopScheduled( context );

    }


}
