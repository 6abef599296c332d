package com.syvero.toon.common.toontnp.user;

import java.util.List;

/**
 * The account's security questions, each as "id-text".
 */
public class TNPUserGetSecretQuestionOutput {
    private List<String> userQuestions;

    public List<String> getUserQuestions() {
        return userQuestions;
    }
}
