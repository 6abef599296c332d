/*
 * Sends the text typed into one field as feedback. The submit button trims the text and rejects an
 * empty result. Otherwise it shows a loading dialog and sends the text through SettingModel on the
 * io scheduler. On success the dialog closes, a toast confirms, the result code is set and the
 * screen finishes. On failure the dialog closes and the screen stays open, so the user can submit
 * again.
 */
package com.syvero.toon.user.setting.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.model.SettingModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Help and feedback: the text entered is sent to the service, then the screen answers its opener
 * with SettingConfigs.FEED_BACK_RESULT_CODE.
 */
public class FeedbackActivity extends BaseTitleActivity {

    private EditText contentView;
    /**
     * The latest submission, stopped in onDestroy.
     */
    private Subscription subscription;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.setting_feedback);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.setting_feedback_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means text made only of spaces counts as empty.
                sendFeedback(contentView.getText().toString().trim());
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_feedback, null);
        contentView = (EditText) view.findViewById(R.id.et_feedback);
        return view;
    }

    private void sendFeedback(String content) {
        // For example, "   " trims to "", so a toast is shown and no request is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showTextViewPrompt(getString(R.string.setting_feedback_empty));
            return;
        }
        // The dialog is closed in both onNext and onError, so a finished request never leaves it
        // open.
        showLoadingDialog(true);
        subscription = new SettingModel().addFeedback(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // A failure that is not an RxError closes the dialog and shows no message.
                        if (e instanceof RxError) {
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoadingDialog();
                        ToastUtil.showTextViewPrompt(getString(R.string.setting_feedback_sent));
                        // A custom result code is set instead of RESULT_OK, so the opener has to
                        // compare against FEED_BACK_RESULT_CODE.
                        setResult(SettingConfigs.FEED_BACK_RESULT_CODE);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
