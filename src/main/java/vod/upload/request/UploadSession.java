/*
 * Holds the per-upload state shared by the create and info tasks: the result listener, a JSON
 * parser, a thread service named by its creation time, the endpoint the tasks read, and the last
 * signed image and video request URLs they write.
 */
package vod.upload.request;

import com.aliyun.auth.core.VodThreadService;
import com.aliyun.auth.model.CreateVideoForm;
import com.aliyun.vod.jasonparse.JSONSupport;
import com.aliyun.vod.jasonparse.JSONSupportImpl;

import app.common.StringCipher;

/**
 * 上传过程信息
 *
 */
public class UploadSession {

    static {
        StringCipher.decrypt("");
    }

    public interface Callback {
        void onCreateSuccess(CreateVideoForm form, String fileUrl);

        void onCreateError(String code, String message);
    }

    public JSONSupport jsonParser;
    public UploadSession(Callback listener) {
        this.listener = listener;
        jsonParser = new JSONSupportImpl();
        // The service name is the current time in milliseconds, so sessions created in different
        // milliseconds get different names.
        threadService = new VodThreadService(String.valueOf(System.currentTimeMillis()));
    }

    public VodThreadService threadService;

    /** 获取上传图片的请求地址 */
    public String imageRequestUrl = null;
    /** 获取上传视频的请求地址 */
    public String videoRequestUrl = null;

    /** 请求使用的endpoint */
    public String endpoint = null;

    /**
     * The tasks cast this to VodUploader.CreateCallback before calling it.
     */
    public Callback listener;
}
