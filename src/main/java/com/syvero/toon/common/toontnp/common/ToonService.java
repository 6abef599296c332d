package com.syvero.toon.common.toontnp.common;

/**
 * The app's request service as logout sees it: cancelAllRequest drops the backend requests in
 * flight so that no answer meant for the signed-out user is handled.
 */
public final class ToonService {

    private static final ToonService INSTANCE = new ToonService();

    private ToonService() {
    }

    public static ToonService getInstance() {
        return INSTANCE;
    }

    public void cancelAllRequest() {
        ToonServiceRxWrapper.getInstance().cancelAll();
    }
}
