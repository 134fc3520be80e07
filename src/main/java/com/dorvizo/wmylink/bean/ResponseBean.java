package com.dorvizo.wmylink.bean;

/** The backend's envelope: a result code, the data and the message shown on failure. */
public class ResponseBean<T> {
    private String code;
    private T data;
    private String subMsg;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getSubMsg() {
        return subMsg;
    }
}
