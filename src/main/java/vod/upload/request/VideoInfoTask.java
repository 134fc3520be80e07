/*
 * Runnable that fetches upload details for an existing video id. It signs a GET with one fixed
 * decrypted parameter pair plus the video id, and stores the URL in session.videoRequestUrl. On
 * success the body is parsed into a CreateVideoForm, given this task's video id, and passed with
 * the region to onCreateSuccess. Unknown failures, non-200 bodies and JSON parse errors go to
 * onCreateError on the listener, cast to VodUploader.CreateCallback.
 */
package vod.upload.request;

import android.util.Log;

import com.aliyun.auth.core.AliyunVodErrorCode;
import com.aliyun.auth.model.CreateVideoForm;
import com.aliyun.auth.model.VodErrorResponse;
import com.aliyun.vod.qupaiokhttp.BaseHttpRequestCallback;
import com.aliyun.vod.qupaiokhttp.HttpRequest;

import app.common.StringCipher;
import app.signing.RequestSigner;
import app.vod.upload.VodUploader;

import okhttp3.Headers;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 按已有视频 ID 获取上传信息的请求任务
 *
 */
public class VideoInfoTask implements Runnable {

    public final String accessKeyId;
    public final String securityToken;
    public final String requestId;

    public final String videoId;

    /**
     * Not part of the request; it is passed back as the second argument of onCreateSuccess.
     */
    public final String region;

    /**
     * Used only as the signing key when buildUrl builds the URL.
     */
    public final String accessKeySecret;

    public final UploadSession session;

    public VideoInfoTask(UploadSession session, String accessKeyId, String securityToken,
                  String requestId, String videoId, String accessKeySecret, String region) {
        this.session = session;
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
        this.requestId = requestId;
        this.videoId = videoId;
        this.accessKeySecret = accessKeySecret;
        this.region = region;
    }

    @Override
    public void run() {

        String targetHost = session.endpoint;
        Map<String, String> commonParams = RequestSigner.buildCommonParams(accessKeyId, securityToken, requestId);


        //请求参数构造函数
        HashMap<String, String> dynamicParams = new HashMap<String, String>();
        // Both the key and the value come from StringCipher, so this pair is the same on every
        // request.
        dynamicParams.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
        dynamicParams.put(StringCipher.decrypt(""), videoId);


        // Overwrites the same session field VideoCreateTask uses, so it holds the URL of whichever
        // task ran last.
        session.videoRequestUrl = RequestSigner.buildUrl(targetHost, commonParams, dynamicParams, this.accessKeySecret);

        //请求
        HttpRequest.get(session.videoRequestUrl, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(Response response, String responseBody, Headers headers) {
                super.onResponse(response, responseBody, headers);
                if(response != null && response.code() != 200) {
                    try {
                        // The listener is checked before parsing, so with no listener the error
                        // body is never parsed.
                        if (session.listener == null) {
                            return;
                        }
                        VodErrorResponse catalogResponse = session.jsonParser.readValue(responseBody,
                                VodErrorResponse.class);

                        // These defaults are kept when the parser returns null, so onCreateError
                        // still gets a code and message.
                        String code = StringCipher.decrypt("");
                        String message = StringCipher.decrypt("");
                        if (catalogResponse != null) {
                            code = catalogResponse.getCode();
                            message = catalogResponse.getMessage();
                        }
                        ((VodUploader.CreateCallback) session.listener).onCreateError(code, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(Headers headers, Object result) {
                super.onSuccess(headers, result);
                try {
                    if (session.listener == null) {
                        return;
                    }
                    // The result is cast to String. A non-String result throws ClassCastException,
                    // which is caught below and only printed.
                    CreateVideoForm createForm = session.jsonParser.readValue((String) result, CreateVideoForm.class);
                    // The form's video id is replaced with the one this task asked for, whatever
                    // the response body held.
                    createForm.setVideoId(VideoInfoTask.this.videoId);
                    ((VodUploader.CreateCallback) session.listener).onCreateSuccess(createForm, region);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only a JSON parse error is reported to the listener; other exceptions are
                    // only printed.
                    if (e instanceof com.google.gson.JsonParseException) {
                        if(session.listener != null) {
                            ((VodUploader.CreateCallback) session.listener).onCreateError(AliyunVodErrorCode.VODERRORCODE_HTTP_ABNORMAL, StringCipher.decrypt(""));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + statusCode + StringCipher.decrypt("") + errorMsg);
                // Only ERROR_RESPONSE_UNKNOWN is reported, and only when a listener exists. Other
                // failures are only logged.
                if(statusCode == ERROR_RESPONSE_UNKNOWN && session.listener != null){
                    ((VodUploader.CreateCallback) session.listener).onCreateError(AliyunVodErrorCode.VODERRORCODE_HTTP_ABNORMAL,StringCipher.decrypt(""));
                }
            }
        });
    }
}
