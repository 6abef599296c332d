/*
 * Lets the user pick a date in a DatePickerDialog, shows it as yyyy-MM-dd and passes the stored
 * time stamp to the presenter when Next is tapped. The picked value lives only in the birthday
 * field. The presenter checks it, including the case where nothing was picked. Both back paths,
 * header and system, go to the presenter's forget-password screen instead of closing.
 */
package com.syvero.toon.user.login.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.user.login.contract.VerifyBirthdayContract;
import com.syvero.toon.user.login.presenter.VerifyBirthdayPresenter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The birthday step before the secret questions: the user picks the birthday set on the account.
 * It is handed to the presenter as the time stamp (milliseconds) of that day's local midnight.
 */
public class VerifyBirthdayActivity extends BaseTitleActivity implements VerifyBirthdayContract.View,
        View.OnClickListener {

    private VerifyBirthdayContract.Presenter mPresenter;
    private TextView birthdayView;
    /**
     * Starts empty, so tapping Next before picking a date sends an empty string to
     * checkBirthdayIsEmpty.
     */
    private String birthday = "";

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.login_birthday_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new VerifyBirthdayPresenter(this);
        View view = View.inflate(this, R.layout.activity_verify_birthday, null);
        birthdayView = (TextView) view.findViewById(R.id.tv_birthday);
        Button next = (Button) view.findViewById(R.id.btn_verify_birthday_next);
        birthdayView.setOnClickListener(this);
        next.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_birthday:
                showDatePicker();
                break;
            case R.id.btn_verify_birthday_next:
                mPresenter.checkBirthdayIsEmpty(birthday);
                break;
        }
    }

    private void showDatePicker() {
        // The dialog always opens on today's date, not on an earlier pick.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // Without clear, the current time of day from getInstance would stay in the fields
                // and the value would not fall at the start of the day.
                picked.clear();
                // month is zero-based as in Calendar, so picking 5 March 2000 gives month 2, which
                // the yyyy-MM-dd format shows as 2000-03-05.
                picked.set(year, month, dayOfMonth);
                birthday = String.valueOf(picked.getTimeInMillis());
                birthdayView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish, so neither the header's back button nor system back closes
        // the screen here; the presenter decides where to go.
        mPresenter.openForgetPassword();
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String content) {
        DialogUtils.getInstance().dialogExistTitleOneBtn(this, title, content);
    }

    @Override
    public void setPresenter(VerifyBirthdayContract.Presenter presenter) {
        mPresenter = presenter;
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
    }
}
