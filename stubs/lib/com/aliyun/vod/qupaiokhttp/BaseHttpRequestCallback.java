// Replacement of the vendor SDK's HTTP callback (outside code that can't be had): the hooks HttpRequest calls.
package com.aliyun.vod.qupaiokhttp;

import okhttp3.Headers;
import okhttp3.Response;

public class BaseHttpRequestCallback<T> {
    /** Status handed to onFailure when the request never got an answer. */
    public static final int ERROR_RESPONSE_UNKNOWN = 1003;

    public void onResponse(Response response, String responseBody, Headers headers) {
    }

    public void onSuccess(Headers headers, T result) {
    }

    public void onFailure(int errorCode, String msg) {
    }
}
