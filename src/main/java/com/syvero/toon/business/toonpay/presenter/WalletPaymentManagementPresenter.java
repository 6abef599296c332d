/*
 * Backs the payment settings screen without any server call. setIntentData reads the account from
 * the intent and shows its mobile, falling back to the stored one. openChangePwd chooses between
 * setting a first password, the lock dialog and the change flow. With no subscriptions,
 * onDestroyPresenter only drops the view.
 */
package com.syvero.toon.business.toonpay.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoOutput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.contract.WalletPaymentManagementContract;
import com.syvero.toon.business.toonpay.mutual.OpenWalletAssist;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

/**
 * Payment settings: the wallet's phone, changing the trade password (setting it first when there
 * is none) and recovering it.
 */
public class WalletPaymentManagementPresenter implements WalletPaymentManagementContract.Presenter {

    private WalletPaymentManagementContract.View mView;
    private TNPGetAccountInfoOutput accountInfo;

    public WalletPaymentManagementPresenter(WalletPaymentManagementContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void setIntentData(Intent intent) {
        // Without extras the account stays as it was, and the stored mobile is shown when no
        // account mobile is known.
        if (intent != null && intent.getExtras() != null) {
            accountInfo = (TNPGetAccountInfoOutput) intent.getSerializableExtra(WalletConfig.INTENT_ACCOUNTINFOOUTPUT);
        }
        String mobile = accountInfo != null && !TextUtils.isEmpty(accountInfo.getMobile())
                ? accountInfo.getMobile() : SharedPreferencesUtil.getInstance().getMobile();
        mView.showMobile(mobile);
    }

    @Override
    public void openChangePwd() {
        // the account handed in predates a password set since; the stored flag tells of it
        if (accountInfo != null && TextUtils.equals("0", accountInfo.getPassword())
                && !TextUtils.equals(WalletConfig.FIRST_IS_SET_PAY_PASSWORD, SharedPreferencesUtil.getInstance().getWalletIsSetPassword())) {
            // Opens set-password with false, unlike the true passed from the top-up and withdraw
            // screens.
            OpenWalletAssist.getInstance().openWalletSetPasswordOneActivity(mView.getContext(), false);
        } else if (WalletUtils.getIntance().getLockPassword()) {
            // A null account skips the first branch, so it reaches the lock check and then the
            // change flow.
            mView.showErrorDialog();
        } else {
            OpenWalletAssist.getInstance().openWalletModifyPasswordOneActivity(mView.getContext());
        }
    }

    @Override
    public void openCallBackPwd() {
        OpenWalletAssist.getInstance().openWalletCallBackPasswordOneActivity(mView.getContext());
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
