package com.syvero.toon.business.frame.presenter;

import com.syvero.toon.common.base.IBaseView;

/**
 * The steps by which a workbench card page is filled, which the app's variant
 * (JYWorkBenchCardViewPresenter) carries out: the company or staff card behind the page, the
 * company kind's icon, the reset of the plugin row and the header of each kind of card.
 */
public abstract class WorkBenchCardViewPresenter {

    /**
     * @param view the page the presenter fills
     */
    public WorkBenchCardViewPresenter(IBaseView view) {
    }

    /**
     * Loads the company card of feedId, then its plugin rows.
     *
     * @param size how many local plugins head the plugin row
     */
    public abstract void getOrgInfo(String feedId, int size);

    /**
     * Loads the staff card of feedId, then its plugin rows.
     *
     * @param size how many local plugins head the plugin row
     */
    public abstract void getOrgStaffData(String feedId, int size);

    /**
     * Resets a plugin row that was shown before to its local plugins.
     */
    public abstract void setFilterData();

    /**
     * Shows the header of a personal card; upData also updates the title bar's small avatar.
     */
    public abstract void showCardInfo(boolean upData);

    public abstract void showStaffInfo(boolean upData);

    public abstract void showCompanyInfo(boolean upData);

    /**
     * Loads the icon of the company kind named by orgTag.
     */
    abstract void getCompanyICON(String orgTag);
}
