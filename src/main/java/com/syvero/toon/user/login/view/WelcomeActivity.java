/*
 * Runs the app's startup screen: it shows an optional PNG or GIF welcome image, asks for runtime
 * permissions, and then sends the user to the guide pages, the main screen, card creation or the
 * login screen. onCreate starts background work that prepares the database, checks the stored
 * version and loads welcome-page data through the presenter, and then starts the permission chain.
 * Once the required permissions are settled, onPermissionGranted starts either the card sync or
 * the main-data service, and openLogin schedules two timers. The counter doubleControl makes
 * navigation wait until both the data path and the display timer have called enterGuidePage. The
 * fields isShowDialog and isLogin stop the automatic navigation while an error dialog is open or
 * after login has been chosen.
 */
package com.syvero.toon.user.login.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.syvero.toon.R;
import com.syvero.toon.business.main.presenter.MainProvider;
import com.syvero.toon.common.base.AsyncInitializer;
import com.syvero.toon.common.base.ToonApplication;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.core.utils.SysUtils;
import com.syvero.toon.core.utils.ThreadPool;
import com.syvero.toon.core.utils.ToonMetaData;
import com.syvero.toon.common.utils.permissions.PermissionsMgr;
import com.syvero.toon.common.utils.permissions.PermissionsResultAction;
import com.syvero.toon.common.utils.sync.ISyncTaskCallBack;
import com.syvero.toon.common.utils.sync.SyncTasksManage;
import com.syvero.toon.common.utils.sync.TaskEntity;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.configs.CommonFilePathConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.moudle.bean.ExtensibleNoticeRightMenuBean;
import com.syvero.toon.message.notification.utils.NoticeRightMenuUtils;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toon.user.login.contract.GuidePageEnterButtonClick;
import com.syvero.toon.user.login.contract.WelcomeContract;
import com.syvero.toon.user.login.presenter.WelcomePresenter;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.solvotec.gif.GifImageView;
import com.syvero.toon.core.utils.log.ToonLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view half of WelcomeContract; the presenter reports what to show back through setNoPage,
 * showSpecificPage and enterGuidePage.
 */
public class WelcomeActivity extends AppCompatActivity implements WelcomeContract.View {

    /**
     * Created in onCreate and released and cleared in onDestroy, so any use after destruction
     * finds null.
     */
    private WelcomeContract.Presenter mPresenter;

    /**
     * Becomes true only in onPermissionGranted when every required permission is held; both the
     * display timer and the sync callback check it before they navigate.
     */
    private boolean hasPermission = false;
    /**
     * Stops a second denial dialog from opening while one is showing; the dialog's result callback
     * resets it.
     */
    public boolean hasDialog = false;
    /**
     * Holds both delayed tasks from openLogin; it is cancelled before being replaced and in
     * onDestroy, so an old schedule cannot fire twice.
     */
    private Timer timer;
    /**
     * Counts calls to enterGuidePage; navigation starts when it reaches ENTER_SIZE. For a user
     * with no saved session it is preset to ENTER_SIZE, so the first call is enough.
     */
    private int doubleControl = 0;
    private final int ENTER_SIZE = 2;
    /**
     * Set once login has been chosen or the data error dialog is closed, so a sync group that
     * finishes later does not navigate again.
     */
    private boolean isLogin = false;
    private String mCurrentVersionCode;
    /**
     * Failed card-sync tasks; enterMain shows the data error dialog instead of card creation when
     * this is above zero.
     */
    private int errorCount = 0;
    /**
     * Keeps ShowGuidePage from being built more than once if enterGuidePage passes its threshold
     * again.
     */
    private boolean isEnterGuidePage = false;
    private String WELCOME_PAGE_PNG = "png";
    private String WELCOME_PAGE_GIF = "gif";
    private String NO_WELCOME_PAGE = "noPage";
    /**
     * Milliseconds before entering the app; openLogin chooses one of these by mImageType and waits
     * 15 times as long before showing the network error dialog.
     */
    private int mGIFDisplayTime = 3000;
    private int mPNGDisplayTime = 1000;
    /**
     * Read only when openLogin schedules its timers, so a type set after that does not change a
     * delay that is already scheduled.
     */
    private String mImageType = WELCOME_PAGE_PNG;
    private FrameLayout frameLayout;//welcomepage影响的问题先做这个layout在做guidepage的layout

    /**
     * True while an error dialog is on screen; enterGuidePage drops calls, without counting them,
     * while it is set. It is volatile because pool threads read it and the UI thread writes it.
     */
    private volatile boolean isShowDialog;

    /**
     * Required permissions; a denial leads to the settings dialog in onPermissionDenied.
     */
    private String [] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    //扩展非必须权限，这些权限不影响程序的正常运行，但可以增加功能，体验提升
    private String [] disablePermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    public void setPresenter(WelcomeContract.Presenter presenter) {
        // Lets the contract swap the presenter that onCreate builds.
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        // The activity itself, so router calls that need a Context or Activity can use it.
        return this;
    }

    /**
     * 初始化推送页面中的弹窗
     */
    private void initNoticeRightMenu() {
        // Parallel arrays: entry i of each makes one menu item, and the loop runs over
        // titles.length, so all three must stay the same length and order.
        String types [] = {"GROUP_CHAT", "ADD_FRIEND", "SCAN"};
        String titles [] = {"发起群聊", "添加朋友", "扫一扫"};
        String icons [] = {"notice_create_chatgroup_icon", "notice_add_friend", "notify_scan_icon"};
        int length = titles.length;
        ArrayList<ExtensibleNoticeRightMenuBean> dataList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            ExtensibleNoticeRightMenuBean bean = new ExtensibleNoticeRightMenuBean();
            bean.setTitle(titles[i]);
            bean.setIcon(icons[i]);
            bean.setType(types[i]);
            dataList.add(bean);
        }
        // The list is stored as one Gson JSON string; a failure while storing is only logged, so
        // startup goes on without the menu data.
        try {
            NoticeRightMenuUtils.putRightMenuDataListToSp(new Gson().toJson(dataList));
        } catch (Exception e) {
            ToonLog.log_e("initNoticeRightMenu", "" + e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ============== 一切进程启动的入口，这里要做一些特殊的初始化！！ ==============
        SpecialStartActivitiesUtil.getInstance().initSpecialName("JY");
        // 如果不是第一次启动, 就直接finish.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The translucent status bar flag exists only from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_welcome_container);
        // Sets a shared static that other code reads as the application name.
        CommonConfig.APP_NAME = getResources().getString(R.string.common_title);

        frameLayout = (FrameLayout) findViewById(R.id.fl_welcome_page_container);

        mPresenter = new WelcomePresenter(this);
        //初始化数据库
        ThreadPool.execute(new Runnable() {
            public void run() {
                String userId = SharedPreferencesUtil.getInstance().getUserId();
                // The database is only prepared early when a user id is saved, because only a
                // saved session needs it right away.
                if (!TextUtils.isEmpty(userId)) {//每次启动都需要调用数据库，这是个等待过程，可以提前初始化
                    new DBInitUtil();
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("appQRCodeUrl", getAppQRCodeUrl());
                map.put("appName", "教育通");
                map.put("appLogoResId", R.drawable.logo_toon_144);
                map.put("downUrl", "http://app.download.example/app");
                AndroidRouter.open("toon", "scanProvider", "/appQRCodeShowContent", map).call();


                //获取权限
                requestPermissions(permissions);
                // Sends the notification-enabled state to SensorsDataUtils as "7" or "0"; a JSON
                // error is printed and nothing is sent.
                AndroidRouter.open("toon", "messageProvider", "/" + "isNotificationEnabled").call(new Resolve<Boolean>() {
                    @Override
                    public void call(Boolean p1) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("is_open_push", p1 ? "7" : "0");
                            SensorsDataUtils.track("MMessagePushStatus", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                try {
                    mCurrentVersionCode = SysUtils.getVersionCode(getContext());
                } catch (PackageManager.NameNotFoundException e) {
                    mCurrentVersionCode = "";
                }
                // A missing stored version becomes "", which is treated as a first run and does
                // not delete the welcome page.
                String lastVersionCode = SharedPreferencesUtil.getInstance().getObject("guideLastVersion", String.class);
                if (lastVersionCode == null) {
                    lastVersionCode = "";
                }
                // For example, with a stored "12" and a current "13", the cached welcome page is
                // deleted before loadData; with "" or "13" it is kept.
                if (!TextUtils.isEmpty(lastVersionCode) && !mCurrentVersionCode.equals(lastVersionCode)) {
                    //版本不一致时删除欢迎页
                    mPresenter.deleteWelcomePage();
                }
                // Runs after the possible delete, so loadData does not see a welcome page from an
                // older version.
                mPresenter.loadData();
            }
        });
        // Runs on the UI thread while the background task may still be running.
        initNoticeRightMenu();
    }

    /**
     * Makes a blocking router call to the config provider for one key and returns its value when
     * it is present and not empty; otherwise it returns the built-in download URL.
     */
    private String getAppQRCodeUrl() {
        List<String> configKeys = new ArrayList<>();
        configKeys.add("toon.mobi.qrcode.download");
        HashMap<String, Object> config = new HashMap<>();
        config.put("configKeys", configKeys);
        // The cast assumes the provider returns a string map or null; a null map falls through to
        // the default.
        Map<String,String> qrcodeConfigControl = (Map<String,String>) AndroidRouter.open("toon", "configCenterProvider", "/getControlConfigValue", config).getValue();
        String qrcodeUrl = null;
        if(qrcodeConfigControl != null) {
            qrcodeUrl = qrcodeConfigControl.get("toon.mobi.qrcode.download");
            if(!TextUtils.isEmpty(qrcodeUrl)) {
                return qrcodeUrl;
            }
        }
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.syvero.jiaoyutoon";
    }

    @Override
    public void setNoPage() {
        // Any type other than GIF means openLogin uses the shorter PNG display time.
        mImageType = NO_WELCOME_PAGE;
    }

    @Override
    public void showSpecificPage(final String imagePath, final String backgroundPath, final String type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_welcome_page_ad_container);
                // The background image is put on the welcome container first, before it is hidden,
                // whatever the type is.
                Bitmap bitmap = BitmapFactory.decodeFile(backgroundPath);
                frameLayout.setBackground(new BitmapDrawable(bitmap));
                if (type.equals(WELCOME_PAGE_GIF)) {
                    GifImageView gifImageView = (GifImageView) linearLayout.findViewById(R.id.ll_welcome_page_gif);
                    try {
                        // If the GIF cannot be loaded, or loading throws, the screen falls back to
                        // no page and returns early, so mImageType never becomes GIF and the
                        // longer GIF delay is not used.
                        boolean isSetSuccess = gifImageView.setGifFromPath(imagePath);
                        if (isSetSuccess) {
                            frameLayout.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.VISIBLE);
                            // Only the GIF view is shown; the static ad image is hidden.
                            linearLayout.findViewById(R.id.ll_welcome_page_ad).setVisibility(View.GONE);
                            linearLayout.findViewById(R.id.ll_welcome_page_gif).setVisibility(View.VISIBLE);
                        } else {
                            setNoPage();
                            return;
                        }
                    } catch (Exception e) {
                        setNoPage();
                        return;
                    }
                } else {
                    // Any non-GIF type is shown as a centre-cropped static image.
                    frameLayout.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    ImageView ivAd = (ImageView) linearLayout.findViewById(R.id.ll_welcome_page_ad);
                    ivAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bitmap = BitmapFactory.decodeFile(imagePath);
                    ivAd.setImageBitmap(bitmap);
                }

                // Reached only after the chosen image has been shown.
                mImageType = type;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Coming back from the system settings screen runs the permission chain again, so
        // permissions granted there lead on to onPermissionGranted.
        requestPermissions(permissions);
    }

    /**
     * Check if all permissions is get.
     *
     * @return true if all permissions is get, else false.
     */
    public boolean hasPermission(String... permission) {
        // True only when the manager reports that every given permission is held.
        return PermissionsMgr.getInstance().hasAllPermissions(this, permission);

    }

    /**
     * Required permissions first: if they are all held, or all granted in the dialog, the optional
     * set is asked for next; a denial goes to onPermissionDenied.
     */
    public void requestPermissions(final String... permissions) {
        if (!PermissionsMgr.getInstance().hasAllPermissions(this, permissions)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    // Checks the full set again, not just the grant list, before moving on to the
                    // optional permissions.
                    if (hasPermission(permissions)) {
                        requestDisablePermissions(
                                disablePermissions
                        );
                    }
                }

                @Override
                public void onDenied(List<String> permissionsDenied) {
                    onPermissionDenied();
                }
            });
        } else {
            requestDisablePermissions(
                    disablePermissions
            );
        }
    }

    /**
     * Optional permissions are asked for at most until the "disablePermissions" flag is stored; a
     * grant or a denial both store it and continue, so a refusal here never blocks startup.
     */
    public void requestDisablePermissions(final String... disablePermissions) {
        Boolean disablePermissionsState = SharedPreferencesUtil.getInstance().getObject("disablePermissions", Boolean.class);
        // A null flag counts as not asked yet.
        if (disablePermissionsState != null && disablePermissionsState) {
            onPermissionGranted();
        } else {
            if (!PermissionsMgr.getInstance().hasAllPermissions(this, disablePermissions)) {
                PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(this, disablePermissions, new PermissionsResultAction() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        SharedPreferencesUtil.getInstance().setObject("disablePermissions", true);
                        onPermissionGranted();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDenied) {
                        SharedPreferencesUtil.getInstance().setObject("disablePermissions", true);
                        onPermissionGranted();
                    }
                });

            } else {
                onPermissionGranted();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the platform result to PermissionsMgr so the PermissionsResultAction callbacks
        // given in requestPermissionsIfNecessaryForResult get their grant or denial.
        PermissionsMgr.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * show a dialog leading to the system settings when the required permissions are denied
     */
    public void onPermissionDenied() {
        // Does nothing if the required permissions are held by now, or if a dialog is already
        // open.
        if (!hasPermission(permissions)) {
            if (!hasDialog) {
                hasDialog = true;
                HashMap<String, Object> map = new HashMap<>();
                map.put("context", this);
                map.put("title", getResources().getString(R.string.permission_title));
                map.put("message", getResources().getString(R.string.permission_prompt));
                map.put("btnLeftContent", getResources().getString(R.string.cancel));
                map.put("btnRightContent", getResources().getString(R.string.permission_setting));
                map.put("isNotCancel", true);
                AndroidRouter.open("toon", "viewProvider", "/" + "dialogUtils", map).call(new Resolve<Integer>() {
                    @Override
                    public void call(Integer p1) {
                        hasDialog = false;
                        // Result 1 opens the system settings and onRestart then asks again; result
                        // 2 ends the process.
                        if (p1 == 1) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("activity", WelcomeActivity.this);
                            AndroidRouter.open("toon", "commonProvider", "/" + "openSystemSetting", map).call();
                        } else if (p1 == 2) {
                            System.exit(0);
                        }
                    }
                });
            }
        }
    }

    /**
     * when get the permissions call this function
     */
    public void onPermissionGranted() {
        // A saved user id and token both have to be present for auto-login. Without them no data
        // is loaded, and doubleControl is set to ENTER_SIZE so the display timer alone can
        // navigate.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId())
                && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getToken())) {
            // A blocking router call; the cast to boolean assumes the provider returns a non-null
            // Boolean.
            boolean isCardExist = (boolean) AndroidRouter.open("toon", "feedCardProvider", "/isCardExistByTypes").getValue();
            if (isCardExist) {
                new MainProvider().startLoadDataService(this, "autoLogin");
                // This is the first of the two counts enterGuidePage needs; the display timer
                // started by openLogin gives the second.
                enterMainWithCheckInit();
            } else {
                loadCardData();
            }
        } else {
            doubleControl = ENTER_SIZE;
        }
        // With the required permissions, timers start and can navigate. Below API 20 the timers
        // are started even without them, but hasPermission stays false, so the display timer does
        // not navigate.
        if (hasPermission(permissions)) {
            hasPermission = true;
            openLogin();
        }else {
            if(android.os.Build.VERSION.SDK_INT < 20){
                openLogin();
            }
        }
    }

    /**
     * auto login but not have card
     **/
    private void loadCardData() {
        // Empties the sync queue before the three card updates are queued, so tasks from an
        // earlier run are not mixed in.
        SyncTasksManage.getInstance().clearTasks(-1, -1);
        SyncTasksManage.getInstance()
                .addTask("card1", AndroidRouter.open("toon", "cardProvider", "/incrementUpdateCardFeeds"));
        SyncTasksManage.getInstance()
                .addTask("card2", AndroidRouter.open("toon", "cardProvider", "/incrementUpdateStaffFeeds"));
        SyncTasksManage.getInstance()
                .addTask("card3", AndroidRouter.open("toon", "cardProvider", "/incrementUpdateOrgCardFeeds"));
        // Fires for each task; failed tasks add to errorCount, which enterMain reads later to
        // choose between card creation and the error dialog.
        SyncTasksManage.getInstance().setSyncCallBack(new ISyncTaskCallBack() {
            @Override
            public void syncTaskCallBack(TaskEntity task, int groupId, int levelId, boolean isGroupFinished) {
                // status 2 marks a failed task
                if (task.getStatus() == 2) {
                    errorCount++;
                }
                // The finished group counts as the data half of doubleControl; after login or the
                // error dialog, or without permissions, it is ignored.
                if (isGroupFinished && !isLogin && hasPermission) {
                    enterMainWithCheckInit();
                }
            }

        });
        // Tasks are queued and the callback is set before execution starts, so no result can come
        // back without a listener.
        SyncTasksManage.getInstance().executeTasks();
    }

    /**
     * get permissions, then start the display timers
     */
    private void openLogin() {
        // Directory setup runs in the background at the same time as the timers.
        ThreadPool.execute(new Runnable() {
            public void run() {
                initFile();
            }
        });

        // openLogin can run again, for example after onRestart, so the old schedule is cancelled
        // and its pending tasks do not double-count.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        int mDisplayTime;
        if (mImageType.equals(WELCOME_PAGE_GIF)) {
            mDisplayTime = mGIFDisplayTime;
        } else {
            mDisplayTime = mPNGDisplayTime;
        }
        // First task: after the display time, counts one entry toward navigation if the required
        // permissions are held.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                WelcomeActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (hasPermission) {
                            enterMainWithCheckInit();
                        }
                    }
                });
            }
        }, mDisplayTime);

        // Second task: after 15 times the display time (15000 ms for PNG, 45000 ms for GIF), if
        // navigation still has not reached ENTER_SIZE, shows the network error dialog; closing it
        // opens login.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                WelcomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (doubleControl < ENTER_SIZE) {
                            // Set before the dialog opens so enterGuidePage ignores calls that
                            // arrive while it is showing.
                            isShowDialog = true;
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("context", WelcomeActivity.this);
                            map.put("message", getResources().getString(R.string.welcome_net_error));
                            AndroidRouter.open("toon", "viewProvider", "/" + "dialogUtils", map).call(new Resolve<Integer>() {
                                @Override
                                public void call(Integer p1) {
                                    isShowDialog = false;
                                    openCustomView();
                                }
                            });
                        }
                    }
                });
            }
        }, mDisplayTime * 15);
    }

    /**
     * enter main or guide when data is load success
     */
    private synchronized void enterMainWithCheckInit() {
        //load data must load data finished
        if (ToonApplication.getInstance().asyncInitializer.isFinished(new AsyncInitializer.Callback() {
            @Override
            public void allInitFinished() {
                enterGuidePage();
            }
        })) {
            enterGuidePage();
        }
    }

    @Override
    public synchronized void enterGuidePage() {
        // Calls made while an error dialog is showing are dropped and not counted.
        if (!isShowDialog) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    final int count;
                    // The increment is locked on the activity, the same monitor as the
                    // synchronized methods, so two pool threads cannot both read the same count.
                    synchronized (WelcomeActivity.this) {
                        count = ++doubleControl;
                    }
                    // Each call from the second onward passes this check, because the count only
                    // grows.
                    if (count >= ENTER_SIZE) {
                        // The guide is skipped only when it has already been shown and its stored
                        // version equals the current one; for example, stored "12" and current
                        // "12" goes to enterMain, while current "13" or no stored version shows
                        // the guide.
                        final Boolean isShowedGuidePage = SharedPreferencesUtil.getInstance().getObject("isShowedGuidePage", Boolean.class);
                        String lastVersionCode = SharedPreferencesUtil.getInstance().getObject("guideLastVersion", String.class);
                        if (lastVersionCode == null) {
                            lastVersionCode = "";
                        }

                        try {
                            // Read again here because this path may run without the onCreate task
                            // having set it.
                            mCurrentVersionCode = SysUtils.getVersionCode(getContext());
                        } catch (PackageManager.NameNotFoundException e) {
                            mCurrentVersionCode = "";
                        }
                        final String s = lastVersionCode;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (isShowedGuidePage != null && isShowedGuidePage && mCurrentVersionCode.equals(s)) {
                                    enterMain();
                                } else {
                                    //首先将欢迎页隐藏，下一步开启引导页
                                    //从欢迎页到引导页
                                    frameLayout.setVisibility(View.GONE);
                                    RelativeLayout guide_relativeLayout = (RelativeLayout) findViewById(R.id.guide_relativeLayout);
                                    guide_relativeLayout.setVisibility(View.VISIBLE);//进入引导页
                                    if (!isEnterGuidePage) {
                                        new ShowGuidePage(guide_relativeLayout, WelcomeActivity.this, new GuidePageEnterButtonClick() {
                                            @Override
                                            public void guidePageFinish() {
                                                // The shown flag and the version are saved before
                                                // leaving, so the guide is not shown again until the
                                                // version changes.
                                                SharedPreferencesUtil.getInstance().setObject("isShowedGuidePage", true);
                                                SharedPreferencesUtil.getInstance().setObject("guideLastVersion", mCurrentVersionCode);
                                                enterMain();
                                            }
                                        });
                                        isEnterGuidePage = true;
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void openCustomView() {
        // Any path that ends in openCustomView opens the login screen.
        login();
    }

    /**
     * enter to MainActivity or LoginActivity
     */
    public void enterMain() {
        //清除图片缓存
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ToonImageLoader.getInstance().clearMemoryCache();

                boolean isLoginSuccess = SharedPreferencesUtil.getInstance().getIsLoginSuccess();
                // Without the login-success flag, the login screen opens on the UI thread.
                if (!isLoginSuccess) {
                    WelcomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openCustomView();
                        }
                    });
                } else {
                    // With a card, the main-data service starts in "login" mode and the main
                    // screen opens; without one, card creation opens only if no sync task failed.
                    boolean isCardExist = (boolean) AndroidRouter.open("toon", "feedCardProvider", "/isCardExistByTypes").getValue();
                    if (isCardExist) {

                        new MainProvider().startLoadDataService(getContext(), "login");
                        openMainActivity();
                    } else {
                        if (errorCount == 0) {
                            openCreateCard();
                        } else {
                            showErrorDialog();
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the main screen through the router, passing indexPage 2 in the bundle, on the UI
     * thread because enterMain calls it from a pool thread.
     */
    private void openMainActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("context", getContext());
                Bundle bundle = new Bundle();
                bundle.putInt("indexPage", 2);
                map.put("bundle", bundle);
                AndroidRouter.open("toon", "mainProvider", "/openMainActivityForAnim", map).call();
            }
        });
    }

    /**
     * Opens card creation with enterType "0", posted to the UI thread for the same reason.
     */
    private void openCreateCard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                final Activity mActivity = (Activity) getContext();
                params.put("activity", mActivity);
                params.put("enterType", "0");
                AndroidRouter.open("toon", "cardProvider",
                        "/openCreateCard", params).call();
            }
        });
    }

    /**
     * Blocks navigation while it is shown; closing it with any result marks login as handled,
     * clears the login-success flag and finishes, so the next start does not auto-login.
     */
    private void showErrorDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isShowDialog = true;
                HashMap<String, Object> map = new HashMap<>();
                map.put("context", WelcomeActivity.this);
                map.put("message", WelcomeActivity.this.getResources().getString(R.string.welcome_data_error));
                AndroidRouter.open("toon", "viewProvider", "/" + "dialogUtils", map).call(new Resolve<Integer>() {
                    @Override
                    public void call(Integer p1) {
                        isShowDialog = false;
                        isLogin = true;
                        SharedPreferencesUtil.getInstance().putIsLoginSuccess(false);
                        finish();
                    }
                });
            }
        });
    }


    /**
     * init file path
     */
    private void initFile() {
        // With no mounted external storage, the app directory moves under the internal cache
        // directory before the paths below are read.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 如果SD卡不可用
            CommonFilePathConfig.DIR_APP_NAME = getCacheDir().getAbsolutePath() + "/" + CommonFilePathConfig.APP_DIR_NAME;
        }
        try {
            // Looks at every declared field of CommonFilePathConfig and creates a directory for
            // each String field whose annotation has localFilePath true; field.get is given the
            // Class object, which only works for static fields.
            Class c = Class.forName(CommonFilePathConfig.class.getName());
            Field[] fields = c.getDeclaredFields();
            for (Field field : fields) {
                CommonFilePathConfig.FilePathAnnotation filePathAnnotation = field.getAnnotation(CommonFilePathConfig.FilePathAnnotation.class);
                if (filePathAnnotation != null && filePathAnnotation.localFilePath()) {
                    Object object = field.get(c);
                    if (object instanceof String) {
                        File file = new File((String) object);
                        if (!file.exists()) {
                            boolean isCreate = file.mkdirs();
                            ToonLog.log_d(WelcomeActivity.class.getSimpleName(), getResources().getString(R.string.start_app_init_file_prompt) + " isCreate " + isCreate);
                        }
                    }
                }
            }

            // Keeps exactly one ".cl" marker in the app directory, named after the channel; for
            // example, with channel "abc", "abc.cl" is kept or created and "xyz.cl" is deleted.
            String clFileName = ToonMetaData.UMENG_CHANNEL + ".cl";
            File file = new File(CommonFilePathConfig.DIR_APP_NAME);
            // listFiles returns null when the directory is missing or unreadable, so the clean-up
            // is skipped.
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile()) {
                        String fileName = f.getName();
                        if (fileName.endsWith(".cl") && !TextUtils.equals(fileName, clFileName)) {
                            boolean isDelete = f.delete();
                            ToonLog.log_d(WelcomeActivity.class.getSimpleName(), getResources().getString(R.string.start_app_init_file_prompt) + " 渠道号 = isDelete " + isDelete);
                        }
                    }
                }
            }

            File clFile = new File(CommonFilePathConfig.DIR_APP_NAME + "/" + clFileName);
            if (!clFile.exists()) {
                boolean isCreate = clFile.createNewFile();
                ToonLog.log_d(WelcomeActivity.class.getSimpleName(), getResources().getString(R.string.start_app_init_file_prompt) + " 渠道号 = isCreate " + isCreate);
            }
        } catch (Exception e) {
            // Any failure is printed and startup goes on with whatever directories were created.
            e.printStackTrace();
        }
    }

    @Override
    public void login() {
        // Set first so a card sync that finishes later does not also navigate.
        isLogin = true;
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity", this);
        map.put("prompt", "");
        map.put("phone", "");
        map.put("themeType", 1);
        AndroidRouter.open("toon", "userProvider", "/openLoginActivity", map).call();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Timers and the presenter are released here so delayed tasks do not act on a destroyed
        // screen.
        permissions = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (null != mPresenter) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
