package com.syvero.toon.user.login.contract;

/**
 * Told when the user leaves the last guide page through its button.
 */
public interface GuidePageEnterButtonClick {
    void guidePageFinish();
}
