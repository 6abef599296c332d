package com.syvero.toon.business.toonpay.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.toon.R;

/**
 * The six-digit trade password entry of the wallet's password screens: a title over one digit
 * field; once six digits are typed they go to the listener given to checkPwd.
 */
public class WalletPaymentManageInputPasswordView {

    /** Receives a complete six-digit entry. */
    public interface OnclickListener {
        void next(String pwd);
    }

    /** digits of a trade password */
    public static final int PASSWORD_LENGTH = 6;

    private final View rootView;
    private final TextView mTitle;
    private final EditText mPassword;
    private OnclickListener listener;

    public WalletPaymentManageInputPasswordView(Context context) {
        rootView = View.inflate(context, R.layout.view_wallet_input_password, null);
        mTitle = (TextView) rootView.findViewById(R.id.tv_wallet_password_title);
        mPassword = (EditText) rootView.findViewById(R.id.et_wallet_password);
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PASSWORD_LENGTH && listener != null) {
                    listener.next(s.toString());
                }
            }
        });
    }

    public TextView getmTitle() {
        return mTitle;
    }

    public View createView() {
        return rootView;
    }

    public void clearPwdText() {
        mPassword.setText("");
    }

    /**
     * @param onclickListener gets each complete entry from now on
     */
    public void checkPwd(OnclickListener onclickListener) {
        listener = onclickListener;
    }
}
