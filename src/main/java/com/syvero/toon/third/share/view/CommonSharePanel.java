package com.syvero.toon.third.share.view;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares an invitation to the app with other apps. Whether a target's client counts as installed
 * is the share SDK's answer; a share is a plain ACTION_SEND of the invitation text to that
 * client, or to the system's chooser when the client cannot take it.
 */
public class CommonSharePanel {

    private final Activity mActivity;

    public CommonSharePanel(Activity activity) {
        mActivity = activity;
    }

    public boolean isInstall(SHARE_MEDIA media) {
        return UMShareAPI.get(mActivity).isInstall(mActivity, media);
    }

    /**
     * Sends the invitation to the one target.
     */
    public void singleMediaShare(SHARE_MEDIA media) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, mActivity.getString(R.string.widget_share_invite_text));
        send.setPackage(clientPackage(media));
        if (send.resolveActivity(mActivity.getPackageManager()) == null) {
            send.setPackage(null);
            send = Intent.createChooser(send, mActivity.getString(R.string.widget_share_title));
        }
        mActivity.startActivity(send);
    }

    private static String clientPackage(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
                return "com.tencent.mobileqq";
            case QZONE:
                return "com.qzone";
            case SINA:
                return "com.sina.weibo";
            default:
                return null;
        }
    }
}
