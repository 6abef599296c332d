/*
 * Declares the security-question recovery step. The Presenter fetches the questions for a phone
 * number and then sends the answers, while the Model returns rx Observables for both calls. The
 * View receives the answers one at a time, and the Presenter can move on to birthday verification.
 */
package com.syvero.toon.user.login.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.user.TNPUserCheckSecretQuestionInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetSecretQuestionInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetSecretQuestionOutput;
import com.syvero.toon.common.toontnp.user.TNPUserRegisterOutput;

import rx.Observable;

public interface VerifyQuestionContract {

    interface Model {
        /**
         * 获取验证问题
         */
        Observable<TNPUserGetSecretQuestionOutput> getAuthQuestion(TNPUserGetSecretQuestionInput input);

        /**
         * 验证问题答案
         */
        Observable<TNPUserRegisterOutput> checkQuestion(TNPUserCheckSecretQuestionInput input);
    }

    interface Presenter extends IBasePresenter {
        /**
         * Takes no argument, so the tele code must already be held by the Presenter.
         */
        String getTeleCode();

        /**
         * 获取验证问题
         */
        void getAuthQuestion(String phoneNum);

        /**
         * 验证问题答案，跳转至重置密码界面
         */
        void checkQuestion(String phoneNum, String firstAnswer, String secondAnswer);

        void openVerifyBirthday();
    }

    interface View extends IBaseExtraView<VerifyQuestionContract.Presenter> {
        /**
         * The first and second answers arrive through separate calls, matching checkQuestion's
         * firstAnswer and secondAnswer.
         */
        void getAnswerFirst(String answer);

        void getAnswerSecond(String answer);

        void showOneButtonNoticeDialog(String title, String content);
    }

}
