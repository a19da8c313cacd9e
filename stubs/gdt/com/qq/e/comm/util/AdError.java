/*
 * A plain stand-in for the GDT ad SDK written for this project (no ad service here): the error an
 * ad request reports.
 */
package com.qq.e.comm.util;

public class AdError {
    private final String errorMsg;

    public AdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
