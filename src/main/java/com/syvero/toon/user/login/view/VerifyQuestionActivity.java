/*
 * Runs the secret-question step of password recovery as the View half of a presenter pair.
 * onCreateContentView creates the presenter and binds the two question labels, the two answer
 * fields and the next button. initDataForActivity then asks the presenter for the questions, and
 * they come back through getAnswerFirst and getAnswerSecond. The next button sends both trimmed
 * answers to checkQuestion. Back, from the header arrow or the system key, goes to the birthday
 * step through the presenter, and onDestroy releases the presenter.
 */
package com.syvero.toon.user.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.user.login.contract.VerifyQuestionContract;
import com.syvero.toon.user.login.presenter.VerifyQuestionPresenter;

/**
 * The secret-question step of password recovery: two of the account's questions are shown, and
 * both answers are checked before the password is reset.
 */
public class VerifyQuestionActivity extends BaseTitleActivity implements VerifyQuestionContract.View,
        View.OnClickListener {

    /**
     * Created in onCreateContentView, replaceable through setPresenter, and set to null in
     * onDestroy after it has been released.
     */
    private VerifyQuestionContract.Presenter mPresenter;
    private TextView firstQuestion;
    private TextView secondQuestion;
    private EditText firstAnswer;
    private EditText secondAnswer;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.login_question_title);
        // The header's back arrow goes through onBackPressed, so it takes the same path as the
        // system back key.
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
        // The presenter is created here, not in a constructor, and every other method of this
        // class reaches it through mPresenter.
        mPresenter = new VerifyQuestionPresenter(this);
        View view = View.inflate(this, R.layout.activity_verify_question, null);
        firstQuestion = (TextView) view.findViewById(R.id.tv_question_first);
        secondQuestion = (TextView) view.findViewById(R.id.tv_question_second);
        firstAnswer = (EditText) view.findViewById(R.id.et_answer_first);
        secondAnswer = (EditText) view.findViewById(R.id.et_answer_second);
        Button next = (Button) view.findViewById(R.id.btn_verify_question_next);
        next.setOnClickListener(this);
        return view;
    }

    @Override
    public void initDataForActivity() {
        // the presenter's implementation reads its argument as the tele code
        mPresenter.getAuthQuestion(mPresenter.getTeleCode());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_verify_question_next) {
            // Answers are trimmed, so an answer of only spaces counts as empty: "  " becomes ""
            // and brings up the notice instead of a check.
            String first = firstAnswer.getText().toString().trim();
            String second = secondAnswer.getText().toString().trim();
            if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
                showOneButtonNoticeDialog(getString(R.string.prompt), getString(R.string.login_answer_empty));
            } else {
                // The check goes out only when both answers are non-empty, with the tele code the
                // presenter holds.
                mPresenter.checkQuestion(mPresenter.getTeleCode(), first, second);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not just finish this screen; instead the
        // presenter opens the birthday verification step.
        mPresenter.openVerifyBirthday();
    }

    /**
     * The presenter hands over the text of the first question shown.
     */
    @Override
    public void getAnswerFirst(String answer) {
        firstQuestion.setText(answer);
    }

    /**
     * The presenter hands over the text of the second question shown.
     */
    @Override
    public void getAnswerSecond(String answer) {
        secondQuestion.setText(answer);
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String content) {
        DialogUtils.getInstance().dialogExistTitleOneBtn(this, title, content);
    }

    @Override
    public void setPresenter(VerifyQuestionContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the presenter and then dropping the reference lets the presenter let go of
        // this view; the null test skips both steps when no presenter is set.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
