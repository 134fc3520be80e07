/*
 * Runnable that asks the service to create a video entry. It builds signed common parameters from
 * the credentials, adds video metadata from params and from the task's own fields, and stores the
 * signed URL in session.videoRequestUrl before issuing a GET. The response is parsed by
 * session.jsonParser. Success goes to onCreateSuccess with a CreateVideoForm and a null file URL.
 * Unknown failures, non-200 bodies and JSON parse errors go to onCreateError on the session
 * listener, cast to VodUploader.CreateCallback.
 */
package vod.upload.request;

import android.text.TextUtils;
import android.util.Log;

import com.aliyun.auth.core.AliyunVodErrorCode;
import com.aliyun.auth.model.CreateVideoForm;
import com.aliyun.auth.model.VodErrorResponse;
import com.aliyun.vod.qupaiokhttp.HttpRequest;
import com.aliyun.vod.qupaiokhttp.StringHttpRequestCallback;

import app.common.StringCipher;
import app.text.Messages;
import app.signing.RequestSigner;
import app.vod.upload.VodUploader;
import app.vod.upload.model.VodInfo;

import okhttp3.Headers;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建视频请求任务
 *
 */
public class VideoCreateTask implements Runnable {

    public final String accessKeyId;
    public final String securityToken;
    public final String requestId;

    public final VodInfo params;
    /**
     * Used only to choose between two default titles when title is empty.
     */
    public final boolean requireAuth;
    public final String title;
    public final String description;
    public final String tags;
    /**
     * Sent under its own key, separate from params.categoryId, which is also added to the request.
     */
    public final String cateId;
    /**
     * Used only as the signing key when buildUrl builds the URL.
     */
    public final String accessKeySecret;

    public final UploadSession session;

    public VideoCreateTask(UploadSession session,
                    String accessKeyId,
                    String securityToken,
                    String requestId,
                    VodInfo params,
                    boolean requireAuth,
                    String title,
                    String description,
                    String tags,
                    String cateId,
                    String accessKeySecret) {
        this.session = session;
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
        this.requestId = requestId;
        this.params = params;
        this.requireAuth = requireAuth;
        this.title = title;
        this.description = description;
        this.tags = tags;
        this.cateId = cateId;
        this.accessKeySecret = accessKeySecret;
    }

    @Override
    public void run() {
        // Must be set on the session before run(); it is the host of the signed URL.
        String targetHost = session.endpoint;
        Map<String, String> commonParams = RequestSigner.buildCommonParams(accessKeyId, securityToken, requestId);

        //请求参数构造函数
        HashMap<String, String> dynamicParams = new HashMap<String, String>();
        // putEntry receives the map and a decrypted key, and whatever key it returns is mapped to
        // params.endpoint.
        dynamicParams.put(Messages.putEntry("", dynamicParams, StringCipher.decrypt(""), ""), params.endpoint);
        dynamicParams.put(StringCipher.decrypt(""), params.bucket);
        // HashMap accepts null values, so these keys are present with a null value rather than
        // absent.
        dynamicParams.put(StringCipher.decrypt(""), null);
        dynamicParams.put(StringCipher.decrypt(""), params.categoryId);
        dynamicParams.put(StringCipher.decrypt(""), null);
        // The text "null", not a Java null, unlike the two entries above.
        dynamicParams.put(StringCipher.decrypt(""), "null");
        dynamicParams.put(StringCipher.decrypt(""), RequestSigner.generateNonce(null));
        dynamicParams.put(StringCipher.decrypt(""), description);
        dynamicParams.put(StringCipher.decrypt(""), params.fileName);

        // 标题为空时按 requireAuth 使用默认标题
        if (TextUtils.isEmpty(title)) {
            dynamicParams.put(StringCipher.decrypt(""), StringCipher.decrypt(requireAuth == true ? "" : ""));
        } else {
            dynamicParams.put(StringCipher.decrypt(""), title);
        }

        dynamicParams.put(StringCipher.decrypt(""), tags);
        dynamicParams.put(StringCipher.decrypt(""), cateId);

        // VideoInfoTask writes this same session field, so it holds the URL of whichever of the
        // two tasks ran last.
        session.videoRequestUrl = RequestSigner.buildUrl(targetHost, commonParams, dynamicParams, this.accessKeySecret);

        //请求
        HttpRequest.get(session.videoRequestUrl, new StringHttpRequestCallback() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + statusCode + StringCipher.decrypt("") + errorMsg);
                // Only ERROR_RESPONSE_UNKNOWN reaches onCreateError. Other failure statuses are
                // only logged.
                if(statusCode == ERROR_RESPONSE_UNKNOWN){
                    ((VodUploader.CreateCallback) session.listener).onCreateError(AliyunVodErrorCode.VODERRORCODE_HTTP_ABNORMAL,StringCipher.decrypt(""));
                }
            }
            @Override
            public void onResponse(Response response, String responseBody, Headers headers) {
                super.onResponse(response, responseBody, headers);
                // A non-200 body is parsed as a VodErrorResponse. Its code and message go to the
                // listener, and a parse failure is only printed.
                if(response != null && response.code() != 200){
                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + response + responseBody);
                    try {
                        VodErrorResponse catalogResponse = session.jsonParser.readValue(responseBody, VodErrorResponse.class);
                        if (session.listener == null) {
                            return;
                        }
                        ((VodUploader.CreateCallback) session.listener).onCreateError(catalogResponse.getCode(), catalogResponse.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onSuccess(Headers headers, String resultString) {
                super.onSuccess(headers, resultString);
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
                try {
                    CreateVideoForm createForm = session.jsonParser.readValue(resultString, CreateVideoForm.class);
                    // Logs the parsed upload auth, upload address and request id after parsing
                    // succeeds.
                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + createForm.getUploadAuth() + StringCipher.decrypt("") + createForm.getUploadAddress() + StringCipher.decrypt("") + createForm.getRequestId());
                    if (session.listener == null) {
                        return;
                    }
                    ((VodUploader.CreateCallback) session.listener).onCreateSuccess(createForm, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only JSON parse errors are reported as HTTP abnormal; any other exception is
                    // only printed.
                    if (e instanceof com.google.gson.JsonParseException) {
                        if(session.listener != null) {
                            ((VodUploader.CreateCallback) session.listener).onCreateError(AliyunVodErrorCode.VODERRORCODE_HTTP_ABNORMAL, StringCipher.decrypt(""));
                        }
                    }
                }

            }
        });
    }
}
