/*
 * Works out one notice catalog id for a session, shows that catalog's notices for the chosen card,
 * and marks them read. initDataFromFront resolves the title and catalog before the header and
 * content are built, and onCreateContentView loads the list once and clears the session's unread
 * count. If no catalog id is found, the list stays empty and only the session's unread count is
 * cleared.
 */
package com.syvero.toon.message.notification.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.notice.TNPNotificationAppInfo;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;
import com.syvero.toon.message.notification.dao.RecentNoticeDBMgr;
import com.syvero.toon.message.notification.provider.INoticeCatalogProvider;
import com.syvero.toon.message.notification.provider.INoticeMessageProvider;
import com.syvero.toon.message.notification.provider.RecentNoticeProvider;
import com.syvero.toon.message.notification.utils.NotificationJumpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The page of a notice session (EXTRA_SESSION_ID), titled by its app: the notices of its catalog
 * to the user's card (EXTRA_MY_FEED_ID; all cards when empty), each opening what it points at.
 * Opening it marks them read. The catalog is the session app's, else EXTRA_CATALOG_ID when it is
 * a number, else that of the session's latest notice.
 */
public class NoticeCatalogShellActivity extends BaseTitleActivity {

    /**
     * Intent extra keys that callers must use when starting this page.
     */
    public static final String EXTRA_SESSION_ID = "sessionId";

    public static final String EXTRA_CATALOG_ID = "catalogId";

    public static final String EXTRA_MY_FEED_ID = "myFeedId";

    private String mSessionId;

    private String mCatalogId;

    private String mMyFeedId;

    private String mTitle;

    private final List<TNAMsgCenterBean> mNotices = new ArrayList<>();

    @Override
    public void initDataFromFront() {
        mSessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        mMyFeedId = getIntent().getStringExtra(EXTRA_MY_FEED_ID);
        String catalogId = getIntent().getStringExtra(EXTRA_CATALOG_ID);
        // The provider may be missing, in which case the title and catalog come from the fallbacks
        // below.
        INoticeCatalogProvider catalogProvider = PublicProviderUtils.getProvider(INoticeCatalogProvider.class);
        TNPNotificationAppInfo app = catalogProvider == null ? null : catalogProvider.getAppInfo(mSessionId);
        // Without app info the raw session id is used as the title.
        mTitle = app != null ? app.getAppTitle() : mSessionId;
        if (app != null) {
            mCatalogId = String.valueOf(app.getCatalogId());
        } else if (catalogId != null && catalogId.matches("\\d+")) {
            mCatalogId = catalogId;
        } else {
            // Takes the catalog of the first recent notice whose sender equals the session id; if
            // none matches, mCatalogId stays null.
            for (RecentNoticeDBMgr.RecentNotice recent : new RecentNoticeProvider().getRecentNotices(mMyFeedId)) {
                if (TextUtils.equals(mSessionId, recent.notice.getFrom())) {
                    mCatalogId = String.valueOf(recent.notice.getCatalogId());
                    break;
                }
            }
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        // A null title becomes "" so the header never receives null.
        builder.setTitle(mTitle == null ? "" : mTitle);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_notice_catalog_shell, null);
        ListView list = (ListView) view.findViewById(R.id.lv_notice_catalog);
        View empty = view.findViewById(R.id.tv_notice_catalog_empty);
        INoticeMessageProvider noticeProvider = PublicProviderUtils.getProvider(INoticeMessageProvider.class);
        // Loading and marking read are skipped together when there is no provider or no catalog
        // id.
        if (noticeProvider != null && mCatalogId != null) {
            List<TNAMsgCenterBean> notices = noticeProvider.getNoticeMsgList(mCatalogId, mMyFeedId);
            if (notices != null) {
                mNotices.addAll(notices);
            }
            // Notices are marked read as soon as the page is built, not when a row is opened.
            noticeProvider.updateMsgRead(mCatalogId, mMyFeedId);
        }
        // Runs even when no catalog was found, so the session's unread badge clears whenever the
        // page opens.
        new RecentNoticeProvider().clearUnreadCountBySession(mSessionId, mMyFeedId);
        // Decided once here; the list is not reloaded later, so the empty view does not change
        // while the page is open.
        empty.setVisibility(mNotices.isEmpty() ? View.VISIBLE : View.GONE);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mNotices.size();
            }

            @Override
            public Object getItem(int position) {
                return mNotices.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(NoticeCatalogShellActivity.this, R.layout.item_notice_catalog, null);
                }
                TNAMsgCenterBean notice = mNotices.get(position);
                ((TextView) convertView.findViewById(R.id.tv_notice_catalog_summary)).setText(notice.getSummary());
                return convertView;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The notice itself decides where the tap leads.
                NotificationJumpUtil.jumpNextPage(NoticeCatalogShellActivity.this, mNotices.get(position));
            }
        });
        return view;
    }
}
