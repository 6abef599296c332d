package com.syvero.toon.user.login.contract;

import com.syvero.toon.common.toontnp.common.ToonModelListener;

/**
 * Checks, at start, that the stored login is still valid.
 */
public interface WelcomeLoadingContract {

    interface model {
        void checkLoginStatus(ToonModelListener modelListener);
    }
}
