/*
 * A row view that shows an announcement's tag and title and can open a linked app page. setData
 * fills the two text views and hides the tag when it is empty. jumpHtml builds an OpenAppInfo with
 * the URL, app id and a feed id, using the feed of the first card of type "0" when none is given.
 * It opens the page through IAppProvider and, when asked, submits a log entry describing the
 * visit.
 */
package com.syvero.toon.business.homepageround.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.homepageround.bean.JYHomePageAnnouncementBean;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;
import com.syvero.toon.log.TNLLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JYHomePageAnnouncementItem extends RelativeLayout {

    private JYHomePageAnnouncementBean bean;
    private TextView tvTag;
    private TextView tvDesc;

    public JYHomePageAnnouncementItem(Context context) {
        super(context);
        // Inflating with this as the parent attaches the layout's views to this RelativeLayout, so
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.jy_item_homepage_announcement, this);
        tvTag = (TextView) findViewById(R.id.hot_tag);
        tvDesc = (TextView) findViewById(R.id.hot_desc);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setTag(String hotTag) {
        tvTag.setText(TextUtils.isEmpty(hotTag) ? "" : hotTag);
    }

    private void setDesc(String desc) {
        tvTag.setText(TextUtils.isEmpty(desc) ? "" : desc);
    }

    /**
     * bean must not be null. The title is set as given; only the tag gets an empty check and hides
     * its view.
     */
    public void setData(JYHomePageAnnouncementBean bean) {
        this.bean = bean;
        if (TextUtils.isEmpty(bean.getTag())) {
            tvTag.setVisibility(GONE);
        }else {
            tvTag.setVisibility(VISIBLE);
            tvTag.setText(bean.getTag());
        }
        tvDesc.setText(bean.getTitle());
    }

    private void jumpHtml(String url, String appId, String feedId, boolean isLogger) {
        OpenAppInfo openAppInfo = new OpenAppInfo();
        openAppInfo.url = url;
        openAppInfo.appId = appId;
        // With no feed id given, the feed of the first card of type "0" is used; if there is no
        // such card, feedId is left unset.
        if (TextUtils.isEmpty(feedId)) {
            List<TNPFeed> tnpFeedList = FeedCardProvider.getInstance().getMyCardsByType("0");
            if (null != tnpFeedList && tnpFeedList.size() > 0 && null != tnpFeedList.get(0)) {
                openAppInfo.feedId = tnpFeedList.get(0).getFeedId();
            }
        } else {
            openAppInfo.feedId = feedId;
        }
        openAppInfo.visitType = 1;
        // If no provider is found, no page opens, but the log below is still submitted when
        // isLogger is true.
        IAppProvider appProvider = PublicProviderUtils.getProvider(IAppProvider.class);
        if (null != appProvider) {
            // Requires this view to have been created with an Activity context, or the cast
            // throws.
            appProvider.openAppDisplay((Activity) getContext(), openAppInfo);
        }
        if (isLogger) {
            JSONObject jsonObject = new JSONObject();
            // A JSONException is only printed; the log is still submitted with whatever fields
            // were added.
            try {
                jsonObject.put("moduleId", "20");
                jsonObject.put("dataId", url);
                jsonObject.put("appId", appId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TNLLogger.OptInfoSubmit(
                    getContext(),
                    "-1",
                    "1",
                    "",
                    "7",
                    jsonObject.toString(),
                    "4"
            );
        }
    }
}
