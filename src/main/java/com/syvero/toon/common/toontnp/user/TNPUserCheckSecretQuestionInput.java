package com.syvero.toon.common.toontnp.user;

/**
 * Input for checking the answers to the security questions: the mobile number, its country code
 * and the answers as "id-answer@id-answer".
 */
public class TNPUserCheckSecretQuestionInput {
    private String mobile;

    private String teleCode;

    private String secretQuestion;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }

    public void setSecretQuestion(String secretQuestion) {
        this.secretQuestion = secretQuestion;
    }
}
