package com.syvero.toon.jump.provider;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.syvero.toon.business.main.contract.IMainProvider;
import com.syvero.toon.business.main.view.CommonWebFragment;
import com.syvero.toon.business.toonpay.contract.IPayProvider;
import com.syvero.toon.common.base.ICommonProvider;
import com.syvero.toon.common.jump.UriParams;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.syvero.toon.hybrid.mwap.view.TNBWebView;
import com.syvero.toon.user.skin.util.SubNativeUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The native side of the web container (toon://mwapProvider): what a web page asks the phone
 * for (pictures, the window, vibration, location, network, clipboard, a map, payment, the
 * calendar), opening web pages and app pages, and handing toon:// links on. A handler whose
 * answer the page reads returns it as JSON text; flagId names the page's request.
 */
public class MwapProvider {

    /** request code of the picture a page asked for */
    public static final int REQUEST_PHONE = 0x3101;
    /** request code of the cashier a page opened */
    public static final int REQUEST_PAY = 0x3102;

    /**
     * Gets the page a picture: from the camera (functionType 1) or from the files (any other
     * value; filterMimeType, "image/*" when empty, and up to maxCount of them). A crop of
     * aspectX:aspectY to xLength by yLength pixels is asked along when both aspects are given.
     * The picture comes back to the activity under REQUEST_PHONE.
     */
    public void handlePhone(Activity activity, String flagId, int functionType, String nameSpace, int aspectX,
                            int aspectY, int xLength, int yLength, int type, float ratio, int maxCount,
                            String filterMimeType) {
        Intent intent;
        if (functionType == 1) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(TextUtils.isEmpty(filterMimeType) ? "image/*" : filterMimeType);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        }
        if (aspectX > 0 && aspectY > 0) {
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputX", xLength);
            intent.putExtra("outputY", yLength);
        }
        activity.startActivityForResult(intent, REQUEST_PHONE);
    }

    /**
     * The page's window: functionType 1 closes it, 2 shows it full screen, 3 leaves full screen.
     */
    public void handleWindow(Activity activity, int functionType, String flagId) {
        if (functionType == 1) {
            activity.finish();
        } else if (functionType == 2) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (functionType == 3) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Vibrates the phone briefly.
     */
    public void handleVibrate(Activity activity, String flagId) {
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
    }

    /**
     * functionType 2 opens the system's location settings; any other value answers the last
     * known location.
     *
     * @return {"latitude":..,"longitude":..}, or {} when the phone knows none or may not tell
     */
    public String handleGps(Activity activity, String flagId, int functionType) {
        if (functionType == 2) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return null;
        }
        JSONObject answer = new JSONObject();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            if (location != null) {
                put(answer, "latitude", location.getLatitude());
                put(answer, "longitude", location.getLongitude());
            }
        }
        return answer.toString();
    }

    /**
     * @return {"network":"wifi"|"mobile"|"none"}, the connection the phone has now
     */
    public String handleNetwork(Activity activity, String flagId) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        String network;
        if (info == null || !info.isConnected()) {
            network = "none";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            network = "wifi";
        } else {
            network = "mobile";
        }
        JSONObject answer = new JSONObject();
        put(answer, "network", network);
        return answer.toString();
    }

    /**
     * Goes back to the app's main screen.
     */
    public void handleRoot(Activity activity) {
        PublicProviderUtils.getProvider(IMainProvider.class).openMainActivity(activity);
    }

    /**
     * Goes back to the app's main screen, on its tab index.
     */
    public void handleRoot(Activity activity, int index) {
        PublicProviderUtils.getProvider(IMainProvider.class).openMainActivityFromMenu(activity, index);
    }

    /**
     * Puts content on the clipboard, or with no content reads it.
     *
     * @return {"content":..}, the clipboard's text afterwards
     */
    public String handleClipboard(Activity activity, String flagId, String content) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = content;
        if (TextUtils.isEmpty(content)) {
            ClipData clip = clipboard.getPrimaryClip();
            text = clip != null && clip.getItemCount() > 0 ? String.valueOf(clip.getItemAt(0).coerceToText(activity)) : "";
        } else {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
        }
        JSONObject answer = new JSONObject();
        put(answer, "content", text);
        return answer.toString();
    }

    /**
     * Opens the wallet's cashier for the page's order; its result comes back under REQUEST_PAY.
     *
     * @param txAmount the amount in fen
     */
    public void handleCheckoutPayCash(Activity activity, String flagId, String merNo, int txAmount, String outOrderNo,
                                      String body, String subject, String txTime, String userVcard) {
        Map<String, String> order = new HashMap<>();
        order.put("merNo", merNo);
        order.put("txAmount", String.valueOf(txAmount));
        order.put("outOrderNo", outOrderNo);
        order.put("body", body);
        order.put("subject", subject);
        order.put("txTime", txTime);
        order.put("userVcard", userVcard);
        PublicProviderUtils.getProvider(IPayProvider.class)
                .openWalletCashiersActivity(activity, new Gson().toJson(order), REQUEST_PAY);
    }

    /**
     * Shows the place on the map.
     */
    public void handleMap(Activity activity, String flagId, double latitude, double longitude) {
        PublicProviderUtils.getProvider(ICommonProvider.class).openMapShow(activity, null, latitude, longitude);
    }

    public boolean isToonProtocal(Activity activity, String url) {
        return url != null && url.startsWith("toon://");
    }

    /**
     * As openAppDisplayForApp.
     */
    public void openAppDisplayForAppNew(Activity activity, OpenAppInfo info) {
        openAppDisplayForApp(activity, info);
    }

    /**
     * Opens the app's page (info.url) in the web container; with hasExtraParams, the entries of
     * info.entity (a map) go along as query parameters. The result comes back under
     * info.requestCode.
     */
    public void openAppDisplayForApp(Activity activity, OpenAppInfo info) {
        String url = info.url;
        if (info.hasExtraParams && info.entity instanceof Map) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) info.entity).entrySet()) {
                builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            url = builder.build().toString();
        }
        openCommonWeb(activity, info.feedId, null, url, info.backTitle, false, false, info.requestCode);
    }

    /**
     * As openCommonWeb.
     */
    public void openCommonWebNew(Activity activity, String cardFeedId, String title, String url, String backLeft,
                                 boolean isHideClose, boolean isHideShare, int requestCode) {
        openCommonWeb(activity, cardFeedId, title, url, backLeft, isHideClose, isHideShare, requestCode);
    }

    /**
     * Opens url in the web container (CommonWebFragment in a screen of its own) under title; the
     * result comes back under requestCode. The page's bar always has its close and share buttons,
     * and the card, the back label and the hide flags are not used there. A toon:// link goes to
     * its provider, as the container does with the links of its pages.
     */
    public void openCommonWeb(Activity activity, String cardFeedId, String title, String url, String backLeft,
                              boolean isHideClose, boolean isHideShare, int requestCode) {
        if (isToonProtocal(activity, url)) {
            new SubNativeUtil().toToonProtocol(activity, url);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(CommonWebFragment.LOAD_URL, url);
        bundle.putString("title", title);
        PublicProviderUtils.getProvider(ICommonProvider.class)
                .openSingleFragment(activity, title, requestCode, bundle, CommonWebFragment.class);
    }

    /**
     * Opens the web container with the fragment's arguments as given ("load_url", "title").
     */
    public void openCommonWebFragment(Activity activity, Bundle bundle) {
        PublicProviderUtils.getProvider(ICommonProvider.class)
                .openSingleFragment(activity, bundle.getString("title"), bundle, CommonWebFragment.class);
    }

    /**
     * Reloads the page shown last.
     */
    public void reload() {
        TNBWebView webView = TNBWebView.getCurrent();
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Opens the module's path as a toon:// link with these parameters would.
     */
    public void openWithParams(Activity activity, String module, String path, HashMap<String, Object> params) {
        new SubNativeUtil().toToonProtocol(activity, module, path, params);
    }

    /**
     * Opens a link: a toon:// link goes to its provider, a web address to the web container, any
     * other to the app the system picks for it.
     */
    public void openUri(Activity activity, String url) {
        if (url.startsWith("toon://")) {
            new SubNativeUtil().toToonProtocol(activity, url);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            openCommonWeb(activity, null, null, url, null, false, false, 0);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * @return the parameters of a toon:// link by name (values written as JSON come parsed)
     */
    public HashMap<String, Object> getProtocalParames(String url) {
        Uri uri = Uri.parse(url);
        UriParams params = new UriParams(uri);
        HashMap<String, Object> values = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            values.put(name, params.getObject(name));
        }
        return values;
    }

    /**
     * orientation 0 portrait, 1 landscape, any other value as the phone is held.
     */
    public void changeScreenOrientation(Activity activity, int orientation, String flagId) {
        if (orientation == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Puts text on the clipboard and shows toast, when given.
     */
    public void copyTextToClipboard(Activity activity, String text, String toast) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        if (!TextUtils.isEmpty(toast)) {
            ToastUtil.showTextViewPrompt(toast);
        }
    }

    /**
     * @return the addresses the web container refuses to open: none
     */
    public List<String> getBlacklist() {
        return new ArrayList<>();
    }

    /**
     * Changes the phone's calendar: type "add" opens the calendar's new event with the title,
     * notes, place and times (epoch ms as text) filled in, with a reminder when alarmTimes has
     * any; "update" opens the event eventIdentifier for editing; "delete" removes it.
     */
    public void updateCalendar(String flagId, Activity activity, String type, String eventIdentifier, String title,
                               String notes, String location, String[] alarmTimes, String startDate, String endDate) {
        if ("delete".equals(type)) {
            Uri event = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(eventIdentifier));
            activity.getContentResolver().delete(event, null, null);
            return;
        }
        Intent intent;
        if ("update".equals(type)) {
            intent = new Intent(Intent.ACTION_EDIT,
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(eventIdentifier)));
        } else {
            intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        }
        intent.putExtra(CalendarContract.Events.TITLE, title);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, notes);
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.parseLong(startDate));
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Long.parseLong(endDate));
        intent.putExtra(CalendarContract.Events.HAS_ALARM, alarmTimes != null && alarmTimes.length > 0 ? 1 : 0);
        activity.startActivity(intent);
    }

    private static void put(JSONObject object, String name, Object value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
