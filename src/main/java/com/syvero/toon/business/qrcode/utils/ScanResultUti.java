/*
 * Turns a decoded camera scan string into an action and shows a dialog when the scan cannot be
 * used. dealScanResult first tries the rules that getScanOpenConfig reads from an asset XML file,
 * through handleResultByConfig. If no rule matches, it reads prefixes from the config center using
 * the keys from getKeyList, fills empty ones with built-in defaults, and walks an ordered if-else
 * chain of prefix and substring tests to pick a route. The PC login branch hands off to
 * scanToLogin, which runs updateQRCodeStatus on a worker thread. The isFirst and isShow fields are
 * shared with showDialog's callback so that only one failure dialog is open at a time.
 */
package com.syvero.toon.business.qrcode.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import com.syvero.scan.R;
import com.syvero.toon.business.qrcode.bean.ScanResultConfig;
import com.syvero.toon.business.qrcode.bean.TNPQRCodeAppRequestResult;
import com.syvero.toon.business.qrcode.bean.TNPQRCodeUpdateInput;
import com.syvero.toon.business.qrcode.config.ScanConfigs;
import com.syvero.toon.business.qrcode.model.ScanToLoginModel;
import com.syvero.toon.business.qrcode.mutual.ScanAssist;
import com.syvero.toon.business.qrcode.router.ConfigCenterModuleRouter;
import com.syvero.toon.business.qrcode.router.ScanRouter;
import com.syvero.toon.business.qrcode.view.ScannerActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.ThreadPool;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 相机扫描结果解析工具
 */

public class ScanResultUti {

    /**
     * Set to true when a failure dialog opens, and cleared only by the dialog callback on result 1
     * or 3; while it is true, later failed scans are dropped with no new dialog.
     */
    public boolean isFirst = false;
    /**
     * Passed to ScannerActivity.dealCamera; it starts as true and is set to false by the dialog
     * callback.
     */
    public boolean isShow = true;

    /**
     * Asset file name, relative to the assets root, that getScanOpenConfig parses for the item
     * rules.
     */
    private final String FILE_NAME_CONFIG_SCAN = "config_scan_result_open.xml";
    //存储工程名的标签
    private final String TAG_ITEM = "item";
    //存储工程名字的属性
    private final String ATTRIBUTE_NAME = "name";
    //存储工程类型的属性
    private final String ATTRIBUTE_TYPE = "type";
    //存储工程路由of路径的属性
    private final String ATTRIBUTE_ROUTER_PATH = "routerPath";
    //存储工程路由of主机端的属性
    private final String ATTRIBUTE_HOST = "host";
    //存储工程路由of业务场景的属性
    private final String ATTRIBUTE_SCHEME = "scheme";
    //存储工程路由of参数名称的属性
    private final String ATTRIBUTE_PARAMETER_NAME = "parameterName";
    //加上userId参数
    private final String ATTRIBUTE_IS_ADD_USER_ID = "isAddUserId";

    /**
     * 扫描结果处理
     *
     * @param activity    入场
     * @param scanMessage 扫描结果
     * @param configList  配置
     */
    public void dealScanResult(Activity activity, String scanMessage, List<ScanResultConfig> configList) {
        // An empty or null scan result is handled before any parsing, so the later string calls
        // never see null.
        if (TextUtils.isEmpty(scanMessage)) {
            // The isFirst test means a second empty scan that arrives while the first dialog is
            // still open only returns, with no dialog and no camera call.
            if (!isFirst) {
                isFirst = true;
                showDialog(activity, activity.getResources().getString(R.string.no_qrcode_decode_fail));
                if (activity instanceof ScannerActivity) {
                    ((ScannerActivity) activity).dealCamera(isShow);
                }
            }
            return;
        }
        // Rules from the XML file take priority over every built-in branch below; when a rule
        // handles the scan this method returns without calling activity.finish().
        if (handleResultByConfig(activity, scanMessage, configList)) {
            //xml配置方式处理扫描结果
            return;
        }
        //获取各种配置项
        Map<String, String> configMap = new ConfigCenterModuleRouter().getControlConfigValue(getKeyList());
        // Each of these locals gets the config-center value for the key of the same name in
        // getKeyList; if configMap is null, all of them stay null and fall through to the defaults
        // below.
        String generateCodeUrl = null;
        String generateCodeUrlOfficalV = null;
        String generateCodeUrlWorkV = null;
        String generateCodeUrlPlug = null;
        String generateCodeUrlTqCode = null;
        String generateCodeUrlTqScanLogin = null;
        String goGroupChat = null;
        String goWebView = null;
        String goWater = null;
        String goDiChan = null;
        String goQi = null;
        String goOauthConnect = null;
        String firImVersion = null;
        if (null != configMap) {
            generateCodeUrl = configMap.get("QRCodeURL_ScanQRCod");
            generateCodeUrlOfficalV = configMap.get("GoToonURL_Office");
            generateCodeUrlWorkV = configMap.get("GoToonURL_CardAndGroup");
            generateCodeUrlPlug = configMap.get("QRCodeURL_trqcode_plug");
            generateCodeUrlTqCode = configMap.get("GoToonURL_QRCode");
            generateCodeUrlTqScanLogin = configMap.get("QRCodeURL_pc_scan_login");
            goGroupChat = configMap.get("QRCodeURL_goGroupChat");
            goWebView = configMap.get("QRCodeURL_webview");
            goWater = configMap.get("QRCodeURL_water");
            goDiChan = configMap.get("QRCodeURL_goDiChanToon");
            goQi = configMap.get("QRCodeURL_goQiToon");
            goOauthConnect = configMap.get("QRCodeURL_oauth_connect");
            firImVersion = configMap.get("QRCodeURL_fir_im");
        }

        //配置项为空时使用默认值
        if (TextUtils.isEmpty(generateCodeUrl)) {
            // Each empty value is swapped for a fixed default, so none of the prefixes used in the
            // startsWith and contains tests below is ever null.
            generateCodeUrl = ScanConfigs.GENERATE_CODE_URL;
        }
        if (TextUtils.isEmpty(generateCodeUrlOfficalV)) {
            generateCodeUrlOfficalV = ScanConfigs.VALUE_DEFAULT_URL_CONTAIN_TRQCODE_OFFICE;
        }
        if (TextUtils.isEmpty(generateCodeUrlWorkV)) {
            generateCodeUrlWorkV = ScanConfigs.VALUE_DEFAULT_URL_CONTAIN_TRQCODE_FEED;
        }
        if (TextUtils.isEmpty(generateCodeUrlPlug)) {
            generateCodeUrlPlug = ScanConfigs.VALUE_DEFAULT_URL_CONTAIN_TRQCODE_PLUG;
        }
        if (TextUtils.isEmpty(generateCodeUrlTqCode)) {
            generateCodeUrlTqCode = ScanConfigs.VALUE_DEFAULT_URL_CONTAIN_TRQCODE_QRCODE;
        }
        if (TextUtils.isEmpty(generateCodeUrlTqScanLogin)) {
            generateCodeUrlTqScanLogin = ScanConfigs.VALUE_DEFAULT_URL_CONTAIN_TRQCODE_LOGIN;
        }
        if (TextUtils.isEmpty(goGroupChat)) {
            goGroupChat = ScanConfigs.PRE_QRCODE_CHATGROUP_MSG;
        }
        if (TextUtils.isEmpty(goWebView)) {
            goWebView = "scanhost.example/WebView";
        }
        if (TextUtils.isEmpty(goWater)) {
            goWater = "scanhost.example/Plugin";
        }
        if (TextUtils.isEmpty(goDiChan)) {
            goDiChan = "http://app.estate.dev.scanhost.example/qrCode/qrCode";
        }
        if (TextUtils.isEmpty(goQi)) {
            goQi = "QRCodeURL_goQiToon";
        }
        if (TextUtils.isEmpty(goOauthConnect)) {
            goOauthConnect = "connect/qrconnect?";
        }
        if (TextUtils.isEmpty(firImVersion)) {
            firImVersion = "fir.im/AppV26/";
        }
        // Order matters: the tests run top to bottom and the first match wins. A string that
        // starts with generateCodeUrl never reaches the webview, http or plain-text branches, even
        // if it would match them.
        if (scanMessage.startsWith(generateCodeUrl)) {
            try {
                // An exact match on this value only shows a dialog and returns, so the activity
                // stays open and scanning can go on.
                if (generateCodeUrlOfficalV.equals(scanMessage)) {
                    if (!isFirst) {
                        isFirst = true;
                        showDialog(activity, activity.getResources().getString(R.string.qrcode_down_already));
                        if (activity instanceof ScannerActivity) {
                            ((ScannerActivity) activity).dealCamera(isShow);
                        }
                    }
                    return;
                } else {
                    // Everything after the first '?'. If there is no '?', indexOf returns -1, the
                    // start index becomes 0 and the whole message is used.
                    String urlParams = scanMessage.substring(scanMessage.indexOf("?") + 1, scanMessage.length());
                    if (scanMessage.startsWith(generateCodeUrlWorkV)) {// 承载工作圈的URL地址
                        //跳转到动态列表
                        String[] feedValue = urlParams.split("#");
                        int count = feedValue.length;
                        if (count > 0) {
                            String feedId = null;
                            // urlParams is split on '#' and then on ':'. For "a:1#feedId:42" the
                            // segments are "a:1" and "feedId:42", so feedId becomes "42". A
                            // segment with no ':' throws at strArr[1]; the outer catch absorbs it
                            // and control falls to activity.finish().
                            for (String str : feedValue) {
                                String[] strArr = str.split(":");
                                if (strArr[0].startsWith("feedId")) {
                                    feedId = strArr[1];
                                    break;
                                }
                            }
                            if (!TextUtils.isEmpty(feedId)) {
                                new ScanRouter().openFrame(activity, null, feedId, activity.getResources().getString(R.string.scan));// 打开动态列表
                            }
                        }
                    } else if (scanMessage.startsWith(generateCodeUrlPlug)) {// 承载公众号的URL地址
                        //拿到feedId打开service工程---扫码打开公众号
                        String[] feedValue = urlParams.split("#");
                        int count = feedValue.length;
                        if (count > 0) {
                            String feedId = null;
                            for (String str : feedValue) {
                                String[] strArr = str.split(":");
                                if (strArr[0].startsWith("feedId")) {
                                    feedId = strArr[1];
                                    break;
                                }
                            }
                            // Here only null is excluded, while the branch above also skips an
                            // empty feedId.
                            if (feedId != null) {
                                new ScanRouter().openFrame(activity, null, feedId, activity.getResources().getString(R.string.scan));
                            }
                        }
                    } else if (scanMessage.startsWith(generateCodeUrlTqCode)) {// 承载个人名片的URL地址
                        //跳转到二维码展示界面
                        String[] feedValue = urlParams.split("#");
                        String partnerFeedId = "";
                        String myFeedId = "";
                        // With three '#' segments the partner id is the value after ':' in the
                        // third segment, and the own id comes from getMyRelationFeedId. With two,
                        // it is the value in the second segment and myFeedId stays "". With any
                        // other count, both empty strings are passed to openQRCodeActivity.
                        if (feedValue.length == 3) {//有拆他关系
                            String strings = feedValue[1];
                            String[] in = urlParams.split("#");
                            String[] f = in[2].split(":");
                            partnerFeedId = f[1];
                            myFeedId = new ScanRouter().getMyRelationFeedId(partnerFeedId);
                        } else if (feedValue.length == 2) {//没有拆他关系
                            String strings = feedValue[1];
                            String[] in = urlParams.split("#");
                            String[] f = in[1].split(":");
                            partnerFeedId = f[1];
                        }
                        new ScanAssist().openQRCodeActivity(activity, partnerFeedId, myFeedId);
                    } else if (scanMessage.startsWith(generateCodeUrlTqScanLogin)) {
                        // Returns before activity.finish(), because updateQRCodeStatus closes the
                        // activity itself once the request finishes.
                        scanToLogin(activity, urlParams);
                        return;
                    }
                }
            } catch (Exception e) {
            }
        } else if (scanMessage.startsWith(goGroupChat)) {
            // The rest of the message after the group-chat prefix must be a JSON object with
            // groupId, feedId and an integer groupMenBerCount; a missing key or bad JSON lands in
            // the catch.
            String jsonString = scanMessage.substring(goGroupChat.length(), scanMessage.length());
            try {
                JSONObject jsonData = new JSONObject(jsonString);
                String groupId = jsonData.getString("groupId");
                String myFeedId = jsonData.getString("feedId");
                int groupMenBerCount = jsonData.getInt("groupMenBerCount");
                //跳转到群聊二维码内界面
                new ScanRouter().openJoinChatGroupFromQrCodeFragment(activity, groupId, myFeedId, groupMenBerCount);
            } catch (JSONException e) {
                // On a parse failure the dialog is shown and the method returns, so the activity
                // is not finished.
                if (!isFirst) {
                    isFirst = true;
                    showDialog(activity, activity.getResources().getString(R.string.qrcode_decode_qrcode_fail));
                    if (activity instanceof ScannerActivity) {
                        ((ScannerActivity) activity).dealCamera(isShow);
                    }
                }
                return;
            }
        } else if (scanMessage.contains(goWebView)) {
            // Uses contains, not startsWith, so the webview marker may appear anywhere in the
            // scanned text.
            new ScanRouter().openCommonWeb(activity, scanMessage);// 跳转到内置浏览器页面
        } else if (scanMessage.contains(goWater)) {
            // Both values are cut out of the raw string by getValue, not read through Uri, so they
            // are not URL-decoded.
            String namespace = getValue(scanMessage, "nameSpace");
            String url = getValue(scanMessage, "url");
            OpenAppInfo param = new OpenAppInfo("", "", "", namespace, url, null, "", true, 0);
            new ScanRouter().openAppDisplay(activity, param);// 跳转到water JS宿主容器
        } else if (scanMessage.startsWith(goDiChan)) {
            // The "url" and "entity" query parameters are read with Uri, which decodes them; a
            // missing parameter gives null.
            Uri uri = Uri.parse(scanMessage);
            String entity = uri.getQueryParameter("url");
            Serializable serializable = uri.getQueryParameter("entity");
            String namespace = "app.estate.dev.scanhost.example";
            OpenAppInfo param = new OpenAppInfo("", "", namespace, entity, serializable, "", true);
            new ScanRouter().openAppDisplay(activity, param);
        } else if (scanMessage.startsWith(goQi)) {
            Uri uri = Uri.parse(scanMessage);
            String entity = uri.getQueryParameter("url");
            Serializable serializable = uri.getQueryParameter("entity");
            String namespace = "generalBusiness.dev.scanhost.example";
            OpenAppInfo param = new OpenAppInfo("", "", namespace, entity, serializable, "", true);
            new ScanRouter().openAppDisplay(activity, param);
        } else if (scanMessage.contains(goOauthConnect)) {
            // The QR code must carry a millisecond "timestamp" query parameter; if it is missing
            // or not a number, the code-failure dialog is shown and the activity stays open.
            Uri uri = Uri.parse(scanMessage);
            String timestamp = uri.getQueryParameter("timestamp");
            if (TextUtils.isEmpty(timestamp)) {
                if (!isFirst) {
                    isFirst = true;
                    showDialog(activity, activity.getResources().getString(R.string.qrcode_decode_qrcode_fail));
                    if (activity instanceof ScannerActivity) {
                        ((ScannerActivity) activity).dealCamera(isShow);
                    }
                }
                return;
            }
            Long oldTime;
            try {
                oldTime = Long.parseLong(timestamp);
            } catch (NumberFormatException e) {
                if (!isFirst) {
                    isFirst = true;
                    showDialog(activity, activity.getResources().getString(R.string.qrcode_decode_qrcode_fail));
                    if (activity instanceof ScannerActivity) {
                        ((ScannerActivity) activity).dealCamera(isShow);
                    }
                }
                return;
            }
            //对超时的二维码提示失效
            if ((System.currentTimeMillis() - oldTime) > 600000) {
                if (!isFirst) {
                    isFirst = true;
                    showDialog(activity, activity.getString(R.string.qrcode_time_out));
                    if (activity instanceof ScannerActivity) {
                        ((ScannerActivity) activity).dealCamera(isShow);
                    }
                }
                return;
            }
            //选主卡
            new ScanRouter().openChooseCard(activity, "", "", scanMessage, 0);
        } else if (scanMessage.startsWith("http") || scanMessage.startsWith("HTTP")) {
            // Only the lowercase "http" and uppercase "HTTP" prefixes reach this branch; mixed
            // case such as "Http" falls through to the plain-text branch.
            if (scanMessage.contains("qrcode.cardhost.example/index.html?")) {
                //名片二维码网页形式
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(scanMessage));
                activity.startActivity(it);
            } else {
                //普通的url跳转到模块内部浏览器
                new ScanRouter().openCommonWeb(activity, scanMessage);
            }
        } else {
            if (firImVersion.equals(scanMessage)) {
                //跳转下载页面
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + scanMessage));
                activity.startActivity(it);
            } else {
                //扫到文本
                new ScanRouter().openCommonWeb(activity, "file:///android_asset/scan_web.html?id=" + Uri.encode(scanMessage));// 跳转到内置浏览器页面
            }
        }
        // Reached by every branch that does not return early, including the case where the catch
        // above swallowed an exception.
        activity.finish();
    }


    /**
     * 获取配置文件中具体的key
     */
    public List<String> getKeyList() {
        // The keys here must match the configMap.get calls in dealScanResult; a key left out of
        // this list gives null for that lookup, and the built-in default is used.
        List<String> keyList = new ArrayList<>();
        keyList.add("QRCodeURL_ScanQRCod");
        keyList.add("GoToonURL_Office");
        keyList.add("GoToonURL_CardAndGroup");
        keyList.add("QRCodeURL_trqcode_plug");
        keyList.add("GoToonURL_QRCode");
        keyList.add("QRCodeURL_pc_scan_login");
        keyList.add("QRCodeURL_goGroupChat");
        keyList.add("QRCodeURL_webview");
        keyList.add("QRCodeURL_water");
        keyList.add("QRCodeURL_goDiChanToon");
        keyList.add("QRCodeURL_goQiToon");
        keyList.add("QRCodeURL_oauth_connect");
        keyList.add("QRCodeURL_fir_im");

        return keyList;
    }

    /**
     * 创建提示用户弹窗
     */
    private void showDialog(final Activity activity, String result) {
        // The dialog is opened through ScanRouter; if it returns no promise, no callback is
        // registered and isFirst stays true.
        CPromise cPromise = new ScanRouter().openDialogUtils(activity, "", result, "", activity.getString(R.string.confirm));
        if (cPromise != null) {
            cPromise.call(new Resolve<Integer>() {
                @Override
                public void call(Integer integer) {
                    // Results 1 and 3 reset isFirst so the next failure can show a dialog again,
                    // and they pass isShow=false to dealCamera. Result 2 does nothing.
                    if (integer == 1 || integer == 3) {
                        isShow = false;
                        isFirst = false;
                        if (activity instanceof ScannerActivity) {
                            ((ScannerActivity) activity).dealCamera(isShow);
                        }
                    }
                    if (integer == 2) {
                    }
                }
            });
        }
    }

    /**
     * Returns the text after "key=" up to the next '&' or the end of the string. Example: value
     * "x?nameSpace=abc&url=u" and key "nameSpace" give beginKey at the 'n', skip 9+1 characters
     * and return "abc". The first occurrence of key anywhere in the string is used, and a missing
     * key gives "".
     */
    private String getValue(String value, String key) {
        int beginKey = value.indexOf(key);
        if (beginKey == -1) {
            return "";
        }
        int end = value.indexOf("&", beginKey);
        String result = end == -1 ? value.substring(beginKey + key.length() + 1) : value.substring(beginKey + key.length() + 1, end);
        return result;
    }

    /**
     * 扫描pc登录二维码处理
     */
    public void scanToLogin(Activity activity, String url) {
        // Receives the query part of the login QR URL. It is URL-decoded as UTF-8 first; on a
        // decode failure qrcodeKeyStr stays null and the method returns.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String qrcodeKeyStr = null;
        try {
            qrcodeKeyStr = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        if (TextUtils.isEmpty(qrcodeKeyStr)) {
            return;
        }
        // Adds 8, the length of "?params=", to skip the marker, so the rest must be a JSON object
        // with a "qrCodeKey" string; any JSON error ends the method silently.
        String paramsStr = qrcodeKeyStr.substring(qrcodeKeyStr.indexOf("?params=") + 8, qrcodeKeyStr.length());
        final String qrcodeKey;
        try {
            JSONObject jsonObject = new JSONObject(paramsStr);
            qrcodeKey = jsonObject.getString("qrCodeKey");
        } catch (JSONException e) {
            return;
        }
        // The request is started from a ThreadPool worker; the Rx chain in updateQRCodeStatus then
        // moves the network work to the io scheduler and the results to the main thread.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                updateQRCodeStatus(activity, qrcodeKey, url);
            }
        });
    }

    /**
     * 扫PC登录二维码请求
     *
     * @param qrcodeKey
     */
    public void updateQRCodeStatus(final Activity activity, final String qrcodeKey, final String qrcodeKeyToon) {
        // Type 1 asks the server to mark the code as scanned; only the key and this type are set
        // on the input.
        TNPQRCodeUpdateInput input = new TNPQRCodeUpdateInput();
        input.setType(1);//1 更新二维码状态为已扫码；2 更新二维码状态为已登录成功；3 取消二维码
        input.setQrCodeKey(qrcodeKey);
        // The observer callbacks touch the UI (toasts, finish, routing), so they are observed on
        // the Android main thread.
        new ScanToLoginModel().updateQRCodeStatus(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPQRCodeAppRequestResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only RxError codes pick a message; any other Throwable shows no toast.
                        // In every case the activity is finished.
                        if (e instanceof RxError) {
                            if (((RxError) e).errorCode == 104107) {//二维码已失效
                                ToastUtil.showTextViewPrompt(activity.getString(R.string.scan_to_login_qrcode_abate));
                            } else if (((RxError) e).errorCode == 104047 || ((RxError) e).errorCode == 104000) {
                                ToastUtil.showTextViewPrompt(activity.getString(R.string.scan_to_login_update_fail));
                            } else {
                                ToastUtil.showTextViewPrompt(activity.getString(R.string.scan_net_error));
                            }
                        }
                        activity.finish();
                    }

                    @Override
                    public void onNext(TNPQRCodeAppRequestResult result) {
                        // Status 2 and 0 show a toast, and status 1 opens the original query
                        // string through openUri. The activity is finished for any non-null
                        // result, but a null result leaves it open.
                        if (null != result) {
                            if (result.getUpdateResultStatus() == 2) {
                                //二维码已失效
                                ToastUtil.showTextViewPrompt(activity.getString(R.string.scan_to_login_qrcode_abate));
                            } else if (result.getUpdateResultStatus() == 0) {
                                ToastUtil.showTextViewPrompt(activity.getString(R.string.scan_to_login_update_fail));
                            } else if (result.getUpdateResultStatus() == 1) {//更新二维码状态为已扫码成功，等待PC确认登录
                                new ScanRouter().openUri(activity, qrcodeKeyToon);
                            }
                            activity.finish();
                        }
                    }
                });
    }

    /**
     * 读取xml文件获取跳转配置
     */
    public List<ScanResultConfig> getScanOpenConfig() {
        // Reads the asset XML with a pull parser and builds one ScanResultConfig per item element.
        // If the asset cannot be opened, the method returns null, because the list is only created
        // at START_DOCUMENT.
        List<ScanResultConfig> scanResultConfigList = null;
        InputStream in = null;
        try {
            in = AppContextUtils.getAppContext().getAssets().open(FILE_NAME_CONFIG_SCAN);
            ScanResultConfig itemInfo = null;
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(in, "utf-8");
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        // The list is created when the first event is seen, so items added later
                        // always have a list to go into.
                        scanResultConfigList = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (TextUtils.equals(TAG_ITEM, pullParser.getName())) {
                            itemInfo = new ScanResultConfig();
                            String name = pullParser.getAttributeValue(null, ATTRIBUTE_NAME);
                            if (!TextUtils.isEmpty(name)) {
                                itemInfo.setName(name);
                            }
                            String type = pullParser.getAttributeValue(null, ATTRIBUTE_TYPE);
                            // Type "1" reads the router attributes, and type "3" stores only the
                            // type. Every other value, including a missing type, reads
                            // isAddUserId, which is parsed with Boolean.parseBoolean, so any text
                            // other than "true" in any case gives false.
                            if (TextUtils.equals("1", type)) {//工程路由方式
                                String routePath = pullParser.getAttributeValue(null, ATTRIBUTE_ROUTER_PATH);
                                String host = pullParser.getAttributeValue(null, ATTRIBUTE_HOST);
                                String scheme = pullParser.getAttributeValue(null, ATTRIBUTE_SCHEME);
                                String parameterName = pullParser.getAttributeValue(null, ATTRIBUTE_PARAMETER_NAME);
                                itemInfo.setType(type);
                                if (!TextUtils.isEmpty(routePath)) {
                                    itemInfo.setRouterPath(routePath);
                                }
                                if (!TextUtils.isEmpty(host)) {
                                    itemInfo.setHost(host);
                                }
                                if (!TextUtils.isEmpty(scheme)) {
                                    itemInfo.setScheme(scheme);
                                }
                                if (!TextUtils.isEmpty(parameterName)) {
                                    itemInfo.setParameterName(parameterName);
                                }
                            } else if (TextUtils.equals("3", type)) {//系统浏览器方式
                                itemInfo.setType(type);
                            } else {
                                itemInfo.setType(type);
                                String isAddUserId = pullParser.getAttributeValue(null, ATTRIBUTE_IS_ADD_USER_ID);
                                if (!TextUtils.isEmpty(isAddUserId)) {
                                    itemInfo.setAddUserId(Boolean.parseBoolean(isAddUserId));
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // An item is only added when its closing tag is reached. If parsing fails
                        // inside an item, that item is lost, but the items already added are still
                        // returned.
                        if (TextUtils.equals(TAG_ITEM, pullParser.getName()) && null != itemInfo) {
                            scanResultConfigList.add(itemInfo);
                            itemInfo = null;
                        }
                        break;
                }
                event = pullParser.next();
            }
        } catch (Exception e) {
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
        // May be null or hold only part of the items; the exceptions above are swallowed, and
        // handleResultByConfig treats null and empty the same way.
        return scanResultConfigList;
    }

    /**
     * 通过配置方式处理扫描结果
     *
     * @param activity    入场
     * @param scanMessage 扫描信息
     * @param configList  配置
     * @return true:处理 false:不处理
     */
    private boolean handleResultByConfig(Activity activity, String scanMessage, List<ScanResultConfig> configList) {
        // Returns false for a null or empty list, so dealScanResult goes on to the built-in
        // branches.
        if (null == configList || configList.size() == 0) {
            return false;
        }
        boolean result = false;
        for (ScanResultConfig item : configList) {
            //判断扫描结果是否存在
            if (TextUtils.isEmpty(item.getName()) || !scanMessage.contains(item.getName())) {
                continue;
            }
            if (TextUtils.equals("1", item.getType())) {
                //路由方式
                HashMap<String, Object> map = new HashMap<>();
                map.put("activity", activity);
                // The scan text is passed to the router under the configured parameter name, or
                // under "scanResult" when none is set, together with the activity.
                if (TextUtils.isEmpty(item.getParameterName())) {
                    map.put("scanResult", scanMessage);
                } else {
                    map.put(item.getParameterName(), scanMessage);
                }
                AndroidRouter.open(item.getScheme(), item.getHost(), item.getRouterPath(), map).call();
            } else if (TextUtils.equals("3", item.getType())) {
                //打开系统浏览器
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(scanMessage));
                activity.startActivity(it);
            } else {
                // Adds a userId query parameter from SharedPreferencesUtil before the web page is
                // opened; the changed scanMessage is used only for this call.
                if (item.isAddUserId()) {
                    Uri.Builder builder = Uri.parse(scanMessage).buildUpon();
                    builder.appendQueryParameter("userId", SharedPreferencesUtil.getInstance().getUserId());
                    scanMessage = builder.toString();
                }
                //浏览器方式
                new ScanRouter().openCommonWeb(activity, scanMessage);
            }
            // Only the first matching item in list order is acted on; later items are never
            // checked once one matches.
            result = true;
            break;
        }
        return result;
    }

}
