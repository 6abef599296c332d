/*
 * Runs the wallet withdraw screen as the View side of a withdraw contract. initDataForActivity
 * builds the presenter from account info in the launching intent. Clicks, the header's right
 * button and activity results are all handed to that presenter. The presenter updates the screen
 * through the show and set methods: the bank row, the amount field, the balance remark and the
 * next-step button. When asked, it opens a password popup, and the popup reports back through
 * clickListener; a correct password goes to presenter.withdraw and a wrong one leads to
 * showErrorDialog. In onDestroy the presenter is cleaned up and released.
 */
package com.syvero.toon.business.toonpay.view;

import android.content.Context;
import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoOutput;
import com.syvero.toon.business.toonpay.contract.WalletWithdrawContract;
import com.syvero.toon.business.toonpay.interfaces.OnWalletPayInputClickListener;
import com.syvero.toon.business.toonpay.presenter.WalletWithdrawPresenter;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.EditTextWithDel;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;

public class WalletWithdrawActivity extends BaseTitleActivity implements View.OnClickListener,WalletWithdrawContract.View{

    private ImageView bankIcon;
    private TextView bankTitle;
    private TextView bankContent;
    private RelativeLayout bankRl;
    private RelativeLayout bankAddRl;
    private Button nextStepBtn;
    private TextView withdrawRemark;
    private TextView withdrawAll;
    private EditTextWithDel withdrawMoneyEt;

    /**
     * Null until showPopWindow first runs, and replaced by a new popup on each call, so
     * clickListener checks null and isShowing before dismissing it.
     */
    private WalletPayInputPasswordPopupView popupView;

    /**
     * Created in initDataForActivity, can be replaced through setPresenter, and set to null in
     * onDestroy once the presenter has cleaned up.
     */
    private WalletWithdrawContract.Presenter mPresenter;

    /**
     * Kept after inflation because showPopWindow uses it as the anchor view for the popup.
     */
    private View rootView;
    /**
     * Built once in initDataForActivity and reused for every bank icon load in showBankIcon.
     */
    private ToonDisplayImageConfig options;

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Header.Builder builder = new Header.Builder(this, relativeLayout);
        builder.setTitle(getResources().getString(R.string.wallet_withdraw));
        builder.setBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The right header button opens the withdraw state screen through the presenter.
        builder.setRightButton(R.string.wallet_withdraw_state, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mPresenter.openWalletWithdrawStateActivity();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // Inflated with no parent view, and the returned view is handed to the base activity to
        // place.
        rootView = View.inflate(this, R.layout.activity_wallet_withdraw, null);

        bankIcon = (ImageView) rootView.findViewById(R.id.icon_bank);
        bankTitle = (TextView) rootView.findViewById(R.id.title_bank);
        bankContent = (TextView) rootView.findViewById(R.id.content_bank);
        bankRl = (RelativeLayout) rootView.findViewById(R.id.rl_bank);
        bankAddRl = (RelativeLayout) rootView.findViewById(R.id.rl_bank_add);
        nextStepBtn = (Button) rootView.findViewById(R.id.btn_next_step);
        withdrawRemark = (TextView) rootView.findViewById(R.id.tv_withdraw_remark);
        withdrawAll = (TextView) rootView.findViewById(R.id.tv_withdraw_all);
        withdrawMoneyEt = (EditTextWithDel) rootView.findViewById(R.id.et_withdraw_money);

        return rootView;
    }

    @Override
    public void initDataForActivity() {
        // The same default bank drawable is used while loading, for an empty URL and on failure,
        // so the icon slot is never left blank.
        options  = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.wallet_bank_default)
                .showImageForEmptyUri(R.drawable.wallet_bank_default)
                .showImageOnFail(R.drawable.wallet_bank_default)
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ToonImageScaleType.NONE) //设置图片以如何的编码方式显示
                .build();//构建完成

        // The account info comes as a Serializable extra under "accountInfoOutput"; if the extra
        // is missing, null is passed to the presenter.
        TNPGetAccountInfoOutput infoOutput = (TNPGetAccountInfoOutput) getIntent().getSerializableExtra("accountInfoOutput");
        mPresenter = new WalletWithdrawPresenter(this,infoOutput);
        // Called right after the presenter is created so it can set up its refresh receiver before
        // the user interacts with the screen.
        mPresenter.setRefreshReceiver();
    }

    @Override
    public void setViewListener() {
        // The base class listeners are set first, then the four clickable views on this screen are
        // wired to onClick.
        super.setViewListener();
        bankRl.setOnClickListener(this);
        bankAddRl.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);
        withdrawAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The view ID picks the presenter action; clicks on any other view fall through with no
        // action.
        switch (v.getId()){
            case R.id.rl_bank_add:
                mPresenter.onAddBankClick();
                break;
            case R.id.rl_bank:
                mPresenter.onCheckClick();
                break;
            case R.id.btn_next_step:
                mPresenter.onNextStepClick();
                break;
            case R.id.tv_withdraw_all:
                mPresenter.onWithdrawAllClick();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showBankIcon(String url) {
        // An empty or failing URL shows wallet_bank_default, as configured in options.
        ToonImageLoader.getInstance().displayImage(url,bankIcon,options);
    }

    @Override
    public void showBankName(String bankName) {
        // An empty name is ignored, so the previous bank title stays instead of being cleared.
        if(!TextUtils.isEmpty(bankName)){
            bankTitle.setText(bankName);
        }
    }

    @Override
    public void setButtonEnabled(boolean isEnabled) {
        nextStepBtn.setEnabled(isEnabled);
    }

    @Override
    public void showBankContent(String bankContentStr) {
        if(!TextUtils.isEmpty(bankContentStr)){
            bankContent.setText(bankContentStr);
        }
    }

    @Override
    public String getWithdrawMoney() {
        return withdrawMoneyEt.getText().toString();
    }

    @Override
    public void setWithdrawMoney(String money) {
        // An empty amount leaves the field unchanged; otherwise the cursor goes to the end, e.g.
        // "12.50" puts the selection at 5.
        if (!TextUtils.isEmpty(money)) {
            withdrawMoneyEt.setText(money);
            withdrawMoneyEt.setSelection(money.length());
        }
    }

    @Override
    public void showWithdrawBalance(String money) {
        // A non-empty message is shown in colour c27; an empty one brings back the default remark
        // string in colour c14.
        if (!TextUtils.isEmpty(money)) {
            withdrawRemark.setTextColor(getResources().getColor(R.color.c27));
            withdrawRemark.setText(money);
        } else {
            withdrawRemark.setTextColor(getResources().getColor(R.color.c14));
            withdrawRemark.setText(getResources().getString(R.string.wallet_withdraw_money_remark));
        }
    }

    @Override
    public void showBankLayout(boolean isShow){
        // Exactly one of the two rows is visible: the chosen bank row when isShow is true, the
        // add-bank row otherwise.
        if(isShow){
            bankRl.setVisibility(View.VISIBLE);
            bankAddRl.setVisibility(View.GONE);
        }else{
            bankRl.setVisibility(View.GONE);
            bankAddRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bridges the password popup to this screen: it dismisses the popup, shows errors, passes a
     * verified password to the presenter, and shows or hides the loading dialog.
     */
    private OnWalletPayInputClickListener clickListener = new OnWalletPayInputClickListener() {
        @Override
        public void onDismiss() {
            if (popupView != null && popupView.isShowing()) {
                popupView.dismiss();
            }
        }

        @Override
        public void showError(int times) {
            showErrorDialog(times);
        }

        @Override
        public void showSuccessCallback(String password) {
            mPresenter.withdraw(password);
        }

        // The popup is closed before the loading dialog appears, so the two are never shown
        // together.
        @Override
        public void showLoading(boolean cancel) {
            if (popupView != null && popupView.isShowing()) {
                popupView.dismiss();
            }
            showLoadingDialog(cancel);
        }

        @Override
        public void dismissLoading() {
            dismissLoadingDialog();
        }
    };


    @Override
    public void showPopWindow() {
        // A new popup is built on every call, including a retry from the error dialog, and
        // popupView then points to the latest one.
        popupView = new WalletPayInputPasswordPopupView(this, clickListener);
        popupView.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showErrorDialog(int lockTime) {

        // A positive count gives the wrong-password dialog, built from the two remark strings with
        // the count between them; its right button reopens the popup and its left button starts
        // password recovery.
        if (lockTime > 0) {

            DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(this,
                    getResources().getString(R.string.wallet_title_tip_dialog),
                    getResources().getString(R.string.wallet_password_error_remark)
                            + lockTime + getResources().getString(R.string.wallet_password_error_remark_end),
                    getResources().getString(R.string.wallet_forget_password),
                    getResources().getString(R.string.wallet_retry),
                    new DialogViewListener() {

                        @Override
                        public void btnRightConfirm() {
                            showPopWindow();
                        }

                        @Override
                        public void btnLeftCancel() {
                            mPresenter.openWalletCallBackPasswordOneActivity();
                        }
                    });

        } else {

            // Zero or less is treated as locked, and the message shows the time difference from
            // WalletUtils between the lock strings.
            String lockDialogContent = getResources().getString(R.string.wallet_password_lock_remark)
                    + WalletUtils.getIntance().getTimeDifference() +
                    getResources().getString(R.string.wallet_password_lock_end);

            DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(this,
                    getResources().getString(R.string.wallet_title_tip_dialog),
                    lockDialogContent,
                    getResources().getString(R.string.wallet_take_password),
                    getResources().getString(R.string.Cancel),
                    new DialogViewListener() {

                        // In the locked dialog the right button does nothing of its own, so only
                        // the left button leads anywhere, to password recovery.
                        @Override
                        public void btnRightConfirm() {
                        }

                        @Override
                        public void btnLeftCancel() {
                            mPresenter.openWalletCallBackPasswordOneActivity();
                        }
                    });
        }
    }

    /**
     * 设置输入框文字
     */
    @Override
    public void resetText(String rest) {
        // Null is turned into an empty string so the field is cleared rather than given a null
        // text.
        if(rest == null){
            rest = "";
        }
        withdrawMoneyEt.setText(rest);
        // After the text is replaced, the cursor is moved to the end of the new text so further
        // typing appends.
        Spannable spanText = withdrawMoneyEt.getText();
        if (spanText instanceof Spannable) {
            Selection.setSelection(spanText, spanText.length());
        }
    }

    @Override
    public void setTextWatcherClick(TextWatcher textWatcher) {
        // Each call adds one more watcher to the amount field, and none are removed in this class.
        withdrawMoneyEt.addTextChangedListener(textWatcher);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then the presenter gets the same request code,
        // result code and data.
        mPresenter.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void setPresenter(WalletWithdrawContract.Presenter presenter) {
        // Replaces whichever presenter was set before, including the one created in
        // initDataForActivity.
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets teardown run only when a presenter exists, and clearing the field
        // drops this activity's reference to it.
        if(mPresenter!=null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

}
