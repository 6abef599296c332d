/*
 * Drives the secret-question check in the login flow. getAuthQuestion fetches the user's questions
 * for the stored mobile number and the given tele code, drops one at random and shows the other
 * two. checkQuestion sends the two answers back, tagged with the question ids kept from that
 * fetch. On success it caches the returned user data and opens the password-setting screen. Both
 * requests run on the io scheduler and deliver on the Android main thread. Their subscriptions are
 * held in one CompositeSubscription, which onDestroyPresenter unsubscribes before it drops the
 * view and helpers.
 */
package com.syvero.toon.user.login.presenter;

import android.app.Activity;

import com.syvero.toon.R;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.user.TNPUserCheckSecretQuestionInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetSecretQuestionInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetSecretQuestionOutput;
import com.syvero.toon.common.toontnp.user.TNPUserRegisterOutput;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.user.login.contract.VerifyQuestionContract;
import com.syvero.toon.user.login.model.LoginModel;
import com.syvero.toon.user.login.mutual.OpenLoginAssist;
import com.syvero.toon.user.login.util.LoginUtils;

import java.util.List;
import java.util.Random;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VerifyQuestionPresenter implements VerifyQuestionContract.Presenter {

    private VerifyQuestionContract.View mView;
    private VerifyQuestionContract.Model mModel;
    private OpenLoginAssist openLoginAssistant;
    private LoginUtils loginUtils;
    /**
     * Collects every request subscription so that onDestroyPresenter can cancel all pending
     * requests in one call.
     */
    private CompositeSubscription mSubscription;
    private List<String> questionContents;
    /**
     * Id part of the first shown question, set in getAuthQuestion's onNext; checkQuestion relies
     * on it, so a successful getAuthQuestion must come first.
     */
    private String firstId;
    private String secondId;

    public VerifyQuestionPresenter(VerifyQuestionContract.View view) {
        this.mView = view;
        this.mModel = new LoginModel();
        this.openLoginAssistant = new OpenLoginAssist();
        this.loginUtils = new LoginUtils();
        this.mSubscription = new CompositeSubscription();
    }

    @Override
    public void openVerifyBirthday() {
        openLoginAssistant.openVerifyBirthday((Activity) mView.getContext());
    }

    /**
     * Joins ids and answers as "id-answer@id-answer"; for example, ids 7 and 9 with answers "cat"
     * and "red" give "7-cat@9-red".
     */
    private String setQuestion(String first, String second) {
        return firstId + "-" + first + "@" + secondId + "-" + second;
    }

    @Override
    public void getAuthQuestion(String teleCode) {
        // The dialog opened here is closed in onError or in onNext.
        mView.showLoadingDialog(true);
        // The mobile number is read from SharedPreferencesUtil rather than passed in; only the
        // tele code comes from the caller.
        String mobile = SharedPreferencesUtil.getInstance().getMobile();
        TNPUserGetSecretQuestionInput userSecretQuestionLoginInputForm = new TNPUserGetSecretQuestionInput();
        userSecretQuestionLoginInputForm.setMobile(mobile);
        userSecretQuestionLoginInputForm.setTeleCode(teleCode);
        Subscription subscription = mModel.getAuthQuestion(userSecretQuestionLoginInputForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserGetSecretQuestionOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is null after onDestroyPresenter, so a late result does not
                        // touch it.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // Only an RxError carries an errorCode that ErrorCodeUtil maps to a
                            // user message; any other throwable just closes the dialog without a
                            // notice.
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                        ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }

                    }

                    @Override
                    public void onNext(TNPUserGetSecretQuestionOutput tnpUserGetSecretQuestionOutput) {
                        if (tnpUserGetSecretQuestionOutput != null && mView != null) {
                            // Each entry has the form "id-text"; below, split with limit 2 cuts
                            // only at the first hyphen, so "12-A-B?" gives id "12" and text
                            // "A-B?".
                            questionContents = tnpUserGetSecretQuestionOutput.getUserQuestions();
                            //随机去掉一个问题
                            questionContents.remove(new Random().nextInt(3));
                            // After the removal, the two remaining questions sit at indexes 0 and
                            // 1; element 0 of each split is the id and element 1 is the text.
                            String[] ques1 = questionContents.get(0).split("-", 2);
                            String[] ques2 = questionContents.get(1).split("-", 2);
                            // The view gets only the question texts; the ids are kept in fields
                            // for setQuestion.
                            mView.getAnswerFirst(ques1[1]);
                            mView.getAnswerSecond(ques2[1]);
                            firstId = ques1[0];
                            secondId = ques2[0];
                            mView.dismissLoadingDialog();
                        }
                    }
                });

        mSubscription.add(subscription);

    }



    @Override
    public void checkQuestion(String teleCode, String firstQuest, String secondQuest) {
        mView.showLoadingDialog(true);

        TNPUserCheckSecretQuestionInput userSecretQuestionLoginInputForm = new TNPUserCheckSecretQuestionInput();
        userSecretQuestionLoginInputForm.setMobile(SharedPreferencesUtil.getInstance().getMobile());
        userSecretQuestionLoginInputForm.setTeleCode(teleCode);
        // Both answers travel in one field, encoded by setQuestion with the ids from the last
        // fetch.
        userSecretQuestionLoginInputForm.setSecretQuestion(setQuestion(firstQuest, secondQuest));
        Subscription subscription = mModel.checkQuestion(userSecretQuestionLoginInputForm).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserRegisterOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                        ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }

                    }

                    @Override
                    public void onNext(TNPUserRegisterOutput tnpUserRegisterOutput) {
                        // The loading dialog is closed only when a non-null result arrives.
                        if (mView != null && tnpUserRegisterOutput != null) {
                            mView.dismissLoadingDialog();
                            //缓存登录返回的信息
                            loginUtils.setRegisterData(tnpUserRegisterOutput);

                            // The view's context must be an Activity because of this cast; "0" is
                            // passed through to openSettingPassword as given.
                            openLoginAssistant.openSettingPassword((Activity) mView.getContext(), "0");
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    @Override
    public String getTeleCode() {
        return SharedPreferencesUtil.getInstance().getTeleCode();
    }

    @Override
    public void onDestroyPresenter() {

        // The helpers are nulled so the presenter no longer holds them after destruction.
        if (openLoginAssistant != null) {
            openLoginAssistant = null;
        }
        if (mView != null) {
            mView = null;
        }
        if (loginUtils != null) {
            loginUtils = null;
        }

        if (questionContents != null) {
            questionContents = null;
        }

        if (mSubscription != null) {
            // Unsubscribing cancels any request still in flight, so none of its observer callbacks
            // run after this point.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

}
