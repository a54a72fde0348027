/*
 * Immutable value pairing an integer error code with a message; it is not a Throwable.
 */
package com.pelvano.libs.business;

/**
 * 网络请求异常
 *
 */
public class WebQueryError {
    public final int errorCode;
    public final String message;
    /**
     * Stores both arguments unchecked, so message may be null.
     */
    public WebQueryError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
