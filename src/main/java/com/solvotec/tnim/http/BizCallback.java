package com.solvotec.tnim.http;

/**
 * The answer to a TNService call: the whole body of a successful answer as JSON text
 * ({"meta":..,"data":..}), or the error code and text of a failed one.
 */
public interface BizCallback {

    void onCallSuccess(String content);

    void onCallFailed(int code, String errStr);
}
