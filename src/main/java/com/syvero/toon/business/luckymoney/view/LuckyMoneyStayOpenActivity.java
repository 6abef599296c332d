/*
 * Hosts the popup for opening a red packet inside an activity whose window is made fully
 * transparent, so only the popup is visible. The presenter is built from the serialized
 * "luckyMoneyInput" extra and calls back showPopupView, showPopupNothing and onFinish. The popup's
 * close, open and look buttons reach the presenter through openListener. Any dismissal of the
 * popup finishes the activity without a transition. LuckyMoneyConfig.isForeground stays true from
 * initDataFromFront until onDestroy.
 */
package com.syvero.toon.business.luckymoney.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.luckymoney.bean.TNPLuckyMoneyInput;
import com.syvero.toon.business.luckymoney.configs.LuckyMoneyConfig;
import com.syvero.toon.business.luckymoney.contract.LuckMoneyStayOpenContract;
import com.syvero.toon.business.luckymoney.interfaces.ILuckStayOpenListener;
import com.syvero.toon.business.luckymoney.presenter.LuckMoneyStayOpenPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * 红包拆开页面
 */

public class LuckyMoneyStayOpenActivity extends BaseTitleActivity implements LuckMoneyStayOpenContract.View {
    private LuckMoneyStayOpenContract.Presenter mPresenter;
    private View rootView;

    private LuckMoneyStayOpenPopupView popupView;

    /**
     * Handed to the popup in showPopupView, and the popup reports its button presses through it.
     */
    private ILuckStayOpenListener openListener = new ILuckStayOpenListener() {
        @Override
        public void close() {
            if (popupView != null && popupView.isShowing()) {
                popupView.dismiss();
            }
        }

        @Override
        public void openLuck() {
            mPresenter.openRedPacket();
        }

        @Override
        public void lookLuck() {
            if (popupView != null && popupView.isShowing()) {
                popupView.dismiss();
            }
            // Dismissing first triggers the dismiss listener, which finishes this activity before
            // the receive-detail screen opens.
            mPresenter.openLuckyMoneyReceiveCrowdActivity();
        }
    };


    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        rootView = View.inflate(this, R.layout.activity_luckmoney_stay_open, null);
        setHeaderVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        LuckyMoneyConfig.isForeground = true;
        TNPLuckyMoneyInput input = (TNPLuckyMoneyInput) getIntent().getSerializableExtra("luckyMoneyInput");
        mPresenter = new LuckMoneyStayOpenPresenter(this, input);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Assigning flags replaces every existing window flag with keep-screen-on only. Alpha 0
        // hides the activity's own window.
        wl.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        wl.alpha = 0.0f;
        window.setAttributes(wl);
    }

    /**
     * @param luckyMoneyInput 红包数据
     */
    @Override
    public void showPopupView(TNPLuckyMoneyInput luckyMoneyInput) {
        popupView = new LuckMoneyStayOpenPopupView(this, luckyMoneyInput, openListener);
        popupView.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Because this listener finishes the activity, closing the popup by any means also ends
        // the screen.
        popupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Window window = getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                wl.alpha = 0.0f;
                window.setAttributes(wl);
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }


    @Override
    public void onFinish() {
        // When the popup is showing, dismissing it finishes the activity through the dismiss
        // listener. The direct finish is used only when no popup is showing, so finish runs once.
        if (popupView != null && popupView.isShowing()) {
            popupView.dismiss();
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void showPopupNothing() {
        // Has no effect unless the popup is currently showing.
        if (popupView != null && popupView.isShowing()) {
            popupView.showLuckyNothing();
        }
    }


    @Override
    public void setPresenter(LuckMoneyStayOpenContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        // Cleared after the presenter is released, so the flag is false once this activity is
        // gone.
        LuckyMoneyConfig.isForeground = false;
    }
}
