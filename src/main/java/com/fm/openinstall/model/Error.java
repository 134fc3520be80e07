package com.fm.openinstall.model;

/**
 * An error given to a listener instead of data: a code and a message.
 * (Same simple name as java.lang.Error: import it by its full name.)
 */
public class Error {

    public int errorCode;

    public String errorMsg;

    public Error(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "Error{code=" + errorCode + ", message=" + errorMsg + "}";
    }
}
