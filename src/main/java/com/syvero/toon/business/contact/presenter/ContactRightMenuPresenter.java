/*
 * Backs the contact screen's right-hand menu and its empty-state button. getListData builds a
 * two-entry menu whose ids 1 and 2 are the ids that onItemClick dispatches on. onItemClick logs
 * the action and opens the card chooser or the label manager for mFeedId. onEmptyListener uses the
 * source code given at construction to open the address book, card creation or a nearby screen.
 */
package com.syvero.toon.business.contact.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.syvero.toon.R;
import com.syvero.toon.business.addressbook.provider.IAddressBookProvider;
import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.business.contact.bean.ContactRightMenuBean;
import com.syvero.toon.business.contact.contract.ContactRightMenuContract;
import com.syvero.toon.business.contact.mutual.OpenContactAssist;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.business.discovery.config.SocialCategoryConfig;
import com.syvero.toon.common.disposal.utils.jump.around.TNAAOpenAroundActivity;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.log.TNLLogger;

import java.util.ArrayList;
import java.util.List;

public class ContactRightMenuPresenter implements ContactRightMenuContract.Presenter {

    private ContactRightMenuContract.View mView;
    private Context mContext;
    /**
     * A single list is reused: getListData clears and refills it and returns the same instance,
     * and onDestroyPresenter nulls it, so getListData must not run after destroy.
     */
    private List<ContactRightMenuBean> mMapDataList = new ArrayList<>();
    private String mFeedId;
    private int mSource;

    public ContactRightMenuPresenter(ContactRightMenuContract.View view, String feedId, int source) {
        mView = view;
        // The context comes from the view; the navigation branches cast it to Activity, so the
        // view must supply an Activity context.
        mContext = mView.getContext();
        mFeedId = feedId;
        mSource = source;
    }

    @Override
    public List<ContactRightMenuBean> getListData() {

        mMapDataList.clear();

        ContactRightMenuBean contactRightMenuBean1 = new ContactRightMenuBean();
        // Ids 1 and 2 must stay in step with the cases in onItemClick.
        contactRightMenuBean1.setId(1);
        contactRightMenuBean1.setName(mContext.getString(R.string.select));
        mMapDataList.add(contactRightMenuBean1);

        ContactRightMenuBean contactRightMenuBean2 = new ContactRightMenuBean();
        contactRightMenuBean2.setId(2);
        contactRightMenuBean2.setName(mContext.getString(R.string.contact_group_label));
        mMapDataList.add(contactRightMenuBean2);

        return mMapDataList;
    }

    @Override
    public void onEmptyListener(View view) {
        IAddressBookProvider contactProvider = PublicProviderUtils.getProvider(IAddressBookProvider.class);
        // Sources 0, 1 and any unlisted value open the address book list; 4 opens card creation;
        // 2, 3 and 7 open the nearby screen with a category; 6 opens it without one.
        switch (mSource) {
            case 0:
            case 1:
                if (contactProvider != null) {
                    contactProvider.openAddressBookList((Activity) mContext, mContext.getString(R.string.setting), 0, 1, 9);
                }
                break;
            case 4:
                ICardProvider cardProvider = PublicProviderUtils.getProvider(ICardProvider.class);
                if (cardProvider != null) {
                    PublicProviderUtils.getProvider(ICardProvider.class).openAgainCreateCard((Activity) mContext);
                }
                break;
            case 3:
                TNAAOpenAroundActivity.getInstance().openVicinityActivity(mContext,
                        mContext.getString(R.string.vicinity),
                        mContext.getString(R.string.main_app_contacts), "", SocialCategoryConfig.CATEGORY4.getCategory());
                break;
            case 2:
                TNAAOpenAroundActivity.getInstance().openVicinityActivity(mContext,
                        mContext.getString(R.string.vicinity),
                        mContext.getString(R.string.main_app_contacts), "", SocialCategoryConfig.CATEGORY1.getCategory());
                break;
            // Uses the overload without a category argument, unlike cases 2, 3 and 7.
            case 6:
                TNAAOpenAroundActivity.getInstance().openVicinityActivity(mContext,
                        mContext.getString(R.string.vicinity),
                        mContext.getString(R.string.main_app_contacts), "");
                break;
            case 7:
                TNAAOpenAroundActivity.getInstance().openVicinityActivity(mContext,
                        mContext.getString(R.string.vicinity),
                        mContext.getString(R.string.main_app_contacts), "", SocialCategoryConfig.CATEGORY7.getCategory());
                break;
            default:
                if (contactProvider != null) {
                    contactProvider.openAddressBookList((Activity) mContext, mContext.getString(R.string.setting), 0, 1, 9);
                }
                break;

        }
    }

    @Override
    public void onItemClick(ContactRightMenuBean t) {
        // A null item is ignored, and unknown ids fall through to the empty default case.
        if (null == t) {
            return;
        }
        switch (t.getId()) {
            case 1:
                // A feed id of "-1" is logged as an empty string, while the chooser below still
                // receives "-1".
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), "-1".equals(mFeedId) ? "" :mFeedId ,
                        "1","TXL0008",null,null,"3");
                IContactProvider contactProvider = PublicProviderUtils.getProvider(IContactProvider.class);
                if (contactProvider != null) {
                    if ("-1".equals(mFeedId)) {
                        contactProvider.openChooseMyCardActivity((Activity) mContext, "-1", 0);
                    } else {
                        contactProvider.openChooseMyCardActivity((Activity) mContext, mFeedId, 0);
                    }
                }
                break;
            case 2:
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), "-1".equals(mFeedId) ? "" :mFeedId ,
                        "1","TXL0009",null,null,"3");
                // Opens the label manager for mFeedId as given, including "-1".
                OpenContactAssist mOpenContactAssist = new OpenContactAssist();
                mOpenContactAssist.openManagerLabel((Activity) mContext, mFeedId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (mMapDataList != null) {
            mMapDataList.clear();
            mMapDataList = null;
        }
    }
}
