/*
 * Runnable that asks the service to create an image and hands the result to the uploader. It
 * builds common parameters from the credentials, adds image parameters, signs them with the secret
 * into a URL stored on the shared UploadSession, and issues a GET. Failures and non-200 responses
 * go to the session listener's onCreateError. On success it parses a CreateImageForm, marks the
 * uploader STARTED, applies the upload auth and address, records the image URL and starts the
 * upload. Every callback casts session.listener to VodUploader.CreateCallback, so the session must
 * be built with that type.
 */
package vod.upload.request;

import android.util.Log;

import com.aliyun.auth.core.AliyunVodErrorCode;
import com.aliyun.auth.model.CreateImageForm;
import com.aliyun.auth.model.VodErrorResponse;
import com.aliyun.vod.qupaiokhttp.HttpRequest;
import com.aliyun.vod.qupaiokhttp.StringHttpRequestCallback;

import app.common.StringCipher;
import app.text.Messages;
import app.signing.RequestSigner;
import app.vod.upload.VodUploader;
import app.vod.upload.model.VodInfo;
import app.vod.upload.common.UploadState;

import okhttp3.Headers;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建图片请求任务
 *
 */
public class ImageCreateTask implements Runnable {

    /**
     * These three values feed only buildCommonParams; accessKeySecret is used only as the signing
     * key in buildUrl.
     */
    public final String accessKeyId;
    public final String securityToken;
    public final String requestId;

    /**
     * Supplies the endpoint, categoryId and fileName values for the request parameters.
     */
    public final VodInfo params;
    public final String title;
    public final String description;
    public final String accessKeySecret;

    /**
     * Shared with the caller: endpoint is read, imageRequestUrl is written, and jsonParser and
     * listener are used inside the HTTP callbacks.
     */
    public final UploadSession session;

    public ImageCreateTask(UploadSession session, String accessKeyId, String securityToken,
                    String requestId, VodInfo params, String title, String description, String accessKeySecret) {
        this.session = session;
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
        this.requestId = requestId;
        this.params = params;

        this.title = title;
        this.description = description;
        this.accessKeySecret = accessKeySecret;
    }

    @Override
    public void run() {

        // session.endpoint must be set before run() is called, because it is the host the signed
        // URL is built on.
        String targetHost = session.endpoint;
        Map<String, String> commonParams = RequestSigner.buildCommonParams(accessKeyId, securityToken, requestId);

        //请求参数构造函数
        HashMap<String, String> dynamicParams = new HashMap<String, String>();
        // The putEntry calls run innermost first, each one given the map and the previous result;
        // the key returned by the outermost call is mapped to params.endpoint.
        dynamicParams.put(Messages.putEntry("", dynamicParams,
                Messages.putEntry("", dynamicParams,
                        Messages.putEntry("", dynamicParams, StringCipher.decrypt(""), ""), ""),
                ""), params.endpoint);
        dynamicParams.put(StringCipher.decrypt(""), RequestSigner.generateNonce(null));
        // This is the four-letter text "null", not a Java null, so the parameter carries that
        // literal value.
        dynamicParams.put(StringCipher.decrypt(""), "null");
        dynamicParams.put(StringCipher.decrypt(""), params.categoryId);
        dynamicParams.put(StringCipher.decrypt(""), title);
        dynamicParams.put(StringCipher.decrypt(""), params.fileName);
        dynamicParams.put(StringCipher.decrypt(""), description);

        // The signed URL is kept on the session as well as used for the request, so it can be read
        // after this call returns.
        session.imageRequestUrl = RequestSigner.buildUrl(targetHost, commonParams, dynamicParams, this.accessKeySecret);

        //请求
        HttpRequest.get(session.imageRequestUrl, new StringHttpRequestCallback() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + statusCode + StringCipher.decrypt("") + errorMsg + StringCipher.decrypt("") + System.currentTimeMillis());
                // Only ERROR_RESPONSE_UNKNOWN is reported to the listener. Any other failure
                // status is only logged.
                if(statusCode == ERROR_RESPONSE_UNKNOWN && session.listener != null){
                    ((VodUploader.CreateCallback) session.listener).onCreateError(AliyunVodErrorCode.VODERRORCODE_HTTP_ABNORMAL,StringCipher.decrypt(""));
                }
            }
            @Override
            public void onResponse(Response response, String responseBody, Headers headers) {
                super.onResponse(response, responseBody, headers);
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + response + StringCipher.decrypt("") + responseBody + StringCipher.decrypt("") + headers);
                // For a non-200 status, the body is parsed as a VodErrorResponse and its code and
                // message are forwarded. A body that fails to parse is only printed.
                if(response != null && response.code() != 200){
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
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + headers + StringCipher.decrypt("") + resultString);
                try {
                    CreateImageForm createForm = session.jsonParser.readValue(resultString, CreateImageForm.class);
                    if (session.listener != null) {
                        VodUploader.CreateCallback callback = (VodUploader.CreateCallback) session.listener;
                        VodUploader uploader = callback.uploader;
                        // Order matters here: auth and address are applied to currentUploadInfo
                        // and the image URL is set on videoInfo before startUploader, so the
                        // upload begins with them in place.
                        uploader.state = UploadState.STARTED;
                        uploader.applyUploadAuth(uploader.currentUploadInfo, createForm.getUploadAuth(), createForm.getUploadAddress());
                        callback.uploader.videoInfo.imageUrl = createForm.getImageURL();
                        callback.uploader.startUploader(callback.uploader.currentUploadInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only a JSON parse error becomes an onCreateError. Any other exception in
                    // this block, including one thrown by the uploader calls, is only printed.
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
