package com.syvero.toon.common.exception;

/**
 * An error that ends a request's Observable: its kind (1 the backend refused, 2 a local error,
 * -1 no usable answer), the error code, and the message that came with it.
 */
public class RxError extends RuntimeException {

    public final int errorType;

    public final int errorCode;

    public final String errorMessage;

    private RxError(int errorType, int errorCode, String errorMessage) {
        super(errorMessage != null ? errorMessage : "error " + errorCode);
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static RxError create(int errorType, int errorCode) {
        return new RxError(errorType, errorCode, null);
    }

    public static RxError create(int errorType, int errorCode, String errorMessage) {
        return new RxError(errorType, errorCode, errorMessage);
    }
}
