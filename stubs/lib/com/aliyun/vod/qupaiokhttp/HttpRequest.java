// Replacement of the vendor SDK's HTTP helper (outside code that can't be had): an asynchronous GET through OkHttp,
// answered on the main thread (onResponse, then onSuccess for 200 or onFailure; 1003 when no answer came).
package com.aliyun.vod.qupaiokhttp;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.vod.common.httpfinal.QupaiHttpFinal;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {

    @SuppressWarnings("unchecked")
    public static void get(String url, final BaseHttpRequestCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            final String msg = String.valueOf(e.getMessage());
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, msg);
                }
            });
            return;
        }
        QupaiHttpFinal.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String body = response.body() != null ? response.body().string() : "";
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response, body, response.headers());
                        if (response.code() == 200) {
                            callback.onSuccess(response.headers(), body);
                        } else {
                            callback.onFailure(response.code(), body);
                        }
                    }
                });
            }
        });
    }
}
