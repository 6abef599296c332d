/*
 * Lets the user pick a birthday. Tapping the date text opens a picker starting on today. The
 * chosen day is stored as a millisecond string and shown as yyyy-MM-dd. The save button hands that
 * string to the presenter to check. The presenter is made when the content view is built and
 * released in onDestroy.
 */
package com.syvero.toon.user.setting.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.user.setting.contract.SetBirthdayContract;
import com.syvero.toon.user.setting.presenter.SetBirthdayPresenter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Setting the birthday that recovers the password: the day picked is handed to the presenter as
 * the time stamp (milliseconds) of its local midnight.
 */
public class SetBirthdayActivity extends BaseTitleActivity implements SetBirthdayContract.View, View.OnClickListener {

    private SetBirthdayContract.Presenter mPresenter;
    private TextView birthdayView;
    /**
     * Stays empty until a day is picked, so saving first sends "" to the presenter.
     */
    private String birthday = "";

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.setting_set_birthday);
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
        // Built before the views get their click listeners, so a click always finds a presenter.
        mPresenter = new SetBirthdayPresenter(this);
        View view = View.inflate(this, R.layout.activity_set_birthday, null);
        birthdayView = (TextView) view.findViewById(R.id.tv_set_birthday);
        birthdayView.setOnClickListener(this);
        view.findViewById(R.id.btn_set_birthday_save).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_birthday:
                showDatePicker();
                break;
            case R.id.btn_set_birthday_save:
                // Sends the stored millisecond string as it is, empty or not; the presenter
                // decides what is acceptable and reports back through showToast.
                mPresenter.checkBrithday(birthday);
                break;
            default:
                break;
        }
    }

    private void showDatePicker() {
        // Today's year, month and day seed the picker.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based, the same as Calendar's, so it passes through
                // unchanged.
                setBirthday(year, month, dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Takes the day as the birthday.
     *
     * @param month 0 for January
     */
    void setBirthday(int year, int month, int dayOfMonth) {
        Calendar picked = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond fields. Without it the current
        // time of day would leak into the stamp. With it, the same day always gives the same
        // value.
        picked.clear();
        picked.set(year, month, dayOfMonth);
        birthday = String.valueOf(picked.getTimeInMillis());
        // For example, month 0 and day 5 show as "-01-05" after the year.
        birthdayView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(picked.getTime()));
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showTextViewPrompt(toast);
    }

    @Override
    public void setPresenter(SetBirthdayContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so the presenter is released once and not touched after the activity is gone.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
