/*
 * Stand-in for the GDT ad SDK's AdError (an ad service: not rebuilt).
 */
package com.qq.e.comm.util;

public class AdError {
    final int errorCode;
    final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMsg;
    }
}
