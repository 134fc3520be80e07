/*
 * Drives one resumable object-storage upload of a local file and reports its progress and outcome.
 * init must run first: it stores the UploadParams and listener and creates the worker thread
 * service and the progress and completion callbacks that start attaches to each request. start
 * records the task and, on that worker thread, builds a ResumableStorageClient and a
 * ResumableUploadRequest, fills the progress reporter and launches the async upload. The inner
 * CompletionListener and ProgressListener then update currentTask.status, notify the listener,
 * which they cast to VodUploader, and queue log tasks on the AliyunLogger's LogService.
 */
package app.upload.task;

import android.content.Context;
import android.os.Environment;

import app.common.StringCipher;
import app.media.util.FileHasher;
import app.upload.task.UploadCallback;
import app.vod.upload.VodUploader;

import shared.util.VodUtils;

import com.aliyun.auth.core.VodThreadService;
import com.aliyun.vod.common.httpfinal.QupaiHttpFinal;
import com.aliyun.vod.log.core.AliyunLogParam;
import com.aliyun.vod.log.core.AliyunLogger;
import com.aliyun.vod.log.core.AliyunLoggerManager;
import com.aliyun.vod.log.core.LogService;
import com.aliyun.vod.log.report.AliyunUploadProgressReporter;

import app.storage.ClientConfig;
import app.storage.ClientException;
import app.storage.ResumableStorageClient;
import app.storage.ResumableStorageClientImpl;
import app.storage.ServiceException;
import app.storage.StorageTask;
import app.storage.callback.CompletedCallback;
import app.storage.callback.ProgressCallback;
import app.storage.common.StorageLog;
import app.storage.model.BaseRequest;
import app.storage.model.BaseResult;
import app.storage.model.ResumableUploadRequest;

import app.vod.upload.common.TaskStatus;
import app.vod.upload.common.UploadTracker;
import app.vod.upload.model.UploadInfo;
import app.vod.upload.model.UploadParams;

import app.text.Messages;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

public class VodUploadTask implements UploadController {
    /**
     * Held weakly so this task does not keep the Context alive.
     */
    public WeakReference<Context> contextRef;

    public VodThreadService threadService;

    public StorageTask uploadTask;
    public AliyunUploadProgressReporter progressReporter;
    public ClientConfig networkConfig;
    public ResumableStorageClient uploader;

    public BaseRequest uploadRequest;
    public ProgressCallback progressListener;
    public CompletedCallback completionListener;

    public String domainRegion = null;
    /**
     * When false, start sets withoutRecord on each request it builds.
     */
    public boolean resumable = true;

    public UploadParams uploadParams;
    /**
     * Shared by the calling thread, the worker thread and the callbacks, which all read or write
     * its status.
     */
    public UploadInfo currentTask;

    public app.upload.task.UploadListener listener;

    public UploadTracker tracker;

    public String cacheDir;

    public VodUploadTask(Context context) {
        contextRef = new WeakReference<>(context);
        // Uses the app's external cache directory when the external storage state equals the
        // decrypted constant or the storage is not removable, otherwise the internal cache
        // directory; the normalized path joined with File.separator becomes the directory passed
        // to every ResumableUploadRequest.
        cacheDir = Messages.join(
                Messages.normalizePath(
                        (StringCipher.decrypt("").equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable() ?
                        contextRef.get().getApplicationContext().getExternalCacheDir() :
                        contextRef.get().getCacheDir())
                                .getPath()),
                File.separator,
                "");
        StorageLog.logError(StringCipher.decrypt("") + cacheDir);
        progressReporter = new AliyunUploadProgressReporter(context);
    }

    /**
     * Both report helpers look up the logger registered under VodUploader's class name and do
     * nothing when it or its LogService is missing; this one queues a MediaSuccessLogTask with the
     * given code and message.
     */
    public static void reportError(VodUploadTask task, final String errorCode, final String errorMsg) {
        final AliyunLogger logger = AliyunLoggerManager.getLogger(VodUploader.class.getName());
        if (logger != null) {
            LogService logService = logger.getLogService();
            if (logService != null) {
                logService.execute(new MediaSuccessLogTask(task, errorCode, errorMsg, logger));
            }
        }
    }

    /**
     * Queues a MediaErrorLogTask with the same arguments; the failure paths of CompletionListener
     * call both helpers.
     */
    public static void reportFailure(VodUploadTask task, final String errorCode, final String errorMsg) {
        final AliyunLogger logger = AliyunLoggerManager.getLogger(VodUploader.class.getName());
        if (logger != null) {
            LogService logService = logger.getLogService();
            if (logService != null) {
                logService.execute(new MediaErrorLogTask(task, errorCode, errorMsg, logger));
            }
        }
    }

    @Override
    public void start(final UploadInfo info) throws FileNotFoundException {
        // The cache directory must exist before an upload starts; if it cannot be created the
        // listener gets an error and nothing is queued.
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            if (!cacheDirFile.mkdirs()) {
                listener.onUploadError(StringCipher.decrypt(""), StringCipher.decrypt(""));
                return;
            }
        }
        // Only a different UploadInfo replacing an existing one is reset; the first task, or one
        // the current task counts as the same as, keeps the status it carries.
        if (currentTask != null && !info.isSameAs(currentTask)) {
            // 新的任务，重置状态
            info.status = TaskStatus.INIT;
        }
        this.currentTask = info;
        // Runs on the thread service created in init, so init must have been called before start
        // or resume.
        threadService.execute(new Runnable() {
            @Override
            public void run() {
                // Reads currentTask when the thread runs rather than the captured info, so a later
                // start call made before this runs can make both runs use the newer task.
                UploadInfo uploadInfo = currentTask;
                String tag = StringCipher.decrypt("");
                StringBuilder credentialsLog = new StringBuilder();
                credentialsLog.append(StringCipher.decrypt(""));
                StorageLog.logDebug(tag, credentialsLog.toString(), true);
                // A new client is built on every start, from the task's endpoint, the credentials
                // in uploadParams and the ClientConfig set by setConfig.
                uploader = new ResumableStorageClientImpl(
                        contextRef.get(),
                        uploadInfo.endpoint,
                        VodUploadTask.this.uploadParams.getCredentials(),
                        networkConfig);
                String requestTag = StringCipher.decrypt("");
                StringBuilder requestLog = new StringBuilder();
                requestLog.append(StringCipher.decrypt(""));
                Messages.appendString(requestLog, uploadInfo.bucket, "");
                Messages.appendString(requestLog, uploadInfo.object, "");
                StorageLog.logDebug(requestTag, requestLog.append(uploadInfo.filePath).toString(), true);
                ResumableUploadRequest request = new ResumableUploadRequest(
                        uploadInfo.bucket,
                        uploadInfo.object,
                        uploadInfo.filePath,
                        cacheDir);
                uploadRequest = request;
                request.withoutRecord = !resumable;
                request.progressCallback = progressListener;
                // parts are 1 MB unless that would give more than 5000 of them
                long partSize = 1048576L;
                File file = new File(uploadInfo.filePath);
                long length = file.length();
                // Parts are 1 MB (1048576 bytes) up to 5000 MB; above that the length is divided
                // by 4999, which keeps the count at 4999 or 5000, e.g. 6291456000 bytes give
                // 1258542-byte parts and the 4542-byte remainder makes a 5000th part.
                if (length / 1048576L > 5000L) {
                    partSize = length / 4999L;
                }
                request.partSize = partSize;
                progressReporter.setDomainRegion(domainRegion);
                progressReporter.setFileName(file.getName());
                progressReporter.setFileSize(file.length());
                progressReporter.setFileCreateTime(AliyunLogParam.generateTimestamp(file.lastModified()));
                progressReporter.setFileHash(FileHasher.computeMd5(file));
                progressReporter.setPartSize(partSize);
                // Ceiling division: a 2.5 MB file with 1 MB parts gives (2621440 + 1048575) /
                // 1048576 = 3 parts, and an empty file gives 0.
                progressReporter.setTotalPart((int) ((length + partSize - 1) / partSize));
                progressReporter.setVideoId(VodUploadTask.this.uploadParams.videoId);
                progressReporter.setUploadAddress(VodUploadTask.this.uploadParams.uploadAddress);
                // Set before the async call so callbacks fired by it see UPLOADING and can move it
                // on to SUCCESS, PAUSED or FAIlURE.
                currentTask.status = TaskStatus.UPLOADING;
                // The returned StorageTask is kept so onSuccess can reach its future.
                uploadTask = uploader.resumableUploadAsync(
                        request,
                        completionListener);
                final AliyunLogger logger = AliyunLoggerManager.getLogger(VodUploader.class.getName());
                // The logger's request id is renewed for each start before PushStartLogTask is
                // queued.
                logger.updateRequestID();
                LogService logService = logger.getLogService();
                if (logService != null) {
                    logService.execute(new PushStartLogTask(VodUploadTask.this, uploadInfo, logger));
                }
            }
        });
    }

    public class CompletionListener implements CompletedCallback {
        @Override
        public void onFailure(BaseRequest request, ClientException clientException, ServiceException serviceException) {
            StorageLog.logError(StringCipher.decrypt(""));

            // A client exception is checked first; when both exceptions are null only the first
            // log line is written.
            if (clientException != null) {
                StorageLog.logError(StringCipher.decrypt(""));
                // A cancelled request becomes PAUSED with no listener call or report, except that
                // a task already marked CANCELED keeps that status.
                if (clientException.isCanceledException()) {
                    StorageLog.logError(StringCipher.decrypt(""));
                    if (currentTask.status != TaskStatus.CANCELED) {
                        currentTask.status = TaskStatus.PAUSED;
                    }
                } else {
                    StorageLog.logError(StringCipher.decrypt("") + clientException.getMessage());
                    // Any other client error ends the task: status FAIlURE, the listener receives
                    // the error, and both report helpers log it.
                    currentTask.status = TaskStatus.FAIlURE;
                    listener.onUploadError(StringCipher.decrypt(""), clientException.toString());
                    reportError(VodUploadTask.this, StringCipher.decrypt(""), clientException.toString());
                    reportFailure(VodUploadTask.this, StringCipher.decrypt(""), clientException.toString());
                }
            } else if (serviceException != null) {
                // 服务异常
                StorageLog.logError(StringCipher.decrypt("") + serviceException.getStatusCode());

                if (uploadParams != null) {
                    StorageLog.logError(StringCipher.decrypt(""));
                    StorageLog.logError(StringCipher.decrypt(""));
                    StorageLog.logError(StringCipher.decrypt(""));
                }

                // A 403 while a security token is set pauses through the listener, which must be a
                // VodUploader for this cast, instead of passing an error to it; other service
                // errors go to the listener with their code and message, and both helpers report
                // in either case.
                if (serviceException.getStatusCode() == 403 && !VodUtils.isEmpty(uploadParams.securityToken)) {
                    StorageLog.logError(StringCipher.decrypt(""));
                    ((VodUploader) listener).pause();
                } else {
                    StorageLog.logError(StringCipher.decrypt(""));
                    StorageLog.logError(StringCipher.decrypt("") + serviceException.getErrorCode() + serviceException.getMessage());
                    listener.onUploadError(serviceException.getErrorCode(), serviceException.getMessage());
                }
                StorageLog.logError(StringCipher.decrypt(""));
                reportFailure(VodUploadTask.this, serviceException.getErrorCode(), serviceException.toString());
                reportError(VodUploadTask.this, serviceException.getErrorCode(), serviceException.toString());
            }
        }

        @Override
        public void onSuccess(BaseRequest request, BaseResult result) {
            uploadTask.future.isDone();
            // The status is set before the listener is told, and the success log is queued only
            // when a logger with a LogService exists.
            currentTask.status = TaskStatus.SUCCESS;
            listener.onUploadComplete();
            final AliyunLogger logger = AliyunLoggerManager.getLogger(VodUploader.class.getName());
            if (logger != null) {
                LogService logService = logger.getLogService();
                if (logService != null) {
                    logService.execute(new PushSuccessLogTask(VodUploadTask.this, logger));
                }
            }
        }
    }

    public class ProgressListener implements ProgressCallback {
        @Override
        public void onProgress(Object request, final long current, final long total) {
            // Logs the whole-number percentage, e.g. 3145728 of 10485760 bytes gives 30.
            StorageLog.logError(StringCipher.decrypt("") + current * 100 / total);

            // The listener must be a VodUploader; its callback is posted to the uploader's main
            // handler with the uploader's currentUploadInfo, so it does not run on the storage
            // thread.
            final VodUploader vodUploader = (VodUploader) listener;
            final app.vod.upload.UploadListener callback = vodUploader.callback;
            if (callback != null) {
                vodUploader.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(vodUploader.currentUploadInfo, current, total);
                    }
                });
            }
            if (progressReporter != null) {
                progressReporter.setAuthTimestamp(String.valueOf(System.currentTimeMillis()));
                progressReporter.setAuthInfo();
                progressReporter.setUploadRatio(current * 1.0f / total);
                if (request instanceof ResumableUploadRequest) {
                    ResumableUploadRequest uploadRequest = (ResumableUploadRequest) request;
                    progressReporter.setUploadId(uploadRequest.uploadId);
                    // Completed parts are counted by floor division, so 2.5 MB sent with 1 MB
                    // parts counts 2.
                    progressReporter.setDonePartsCount((int) (current / uploadRequest.partSize));
                }

                // Progress is pushed only for upload types other than 0, passing the access key
                // secret from uploadParams.
                if (currentTask.uploadType != 0) {
                    progressReporter.pushUploadProgress(uploadParams.accessKeySecret);
                }
            }
        }
    }

    @Override
    public void resume() {
        StorageLog.logDebug(VodUploadTask.class.getClass().getName(), StringCipher.decrypt(""), true);
        // The status is set before the restart is queued; the restart runs start on the worker
        // thread, which in turn queues the upload on the same thread service.
        currentTask.status = TaskStatus.UPLOADING;
        threadService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    start(currentTask);
                } catch (FileNotFoundException e) {
                    // A FileNotFoundException from start is only printed and not passed on.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setConfig(ClientConfig config) {
        // Builds a fresh ClientConfig with Integer.MAX_VALUE retries and 60000 ms connect and
        // socket timeouts; this is the networkConfig that start hands to each new client.
        networkConfig = new ClientConfig();
        networkConfig.maxRetries = Integer.MAX_VALUE;
        networkConfig.connectTimeout = 60 * 1000;
        networkConfig.socketTimeout = 60 * 1000;
    }

    @Override
    public void init(UploadParams uploadParams, app.upload.task.UploadListener listener) {
        this.uploadParams = uploadParams;
        this.listener = listener;
        // Initializes the shared HTTP client before any upload uses it.
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        progressListener = new ProgressListener();
        completionListener = new CompletionListener();
        tracker = UploadTracker.getInstance();
        // The thread service is named after the current time in milliseconds, and each init call
        // replaces it.
        threadService = new VodThreadService(String.valueOf(System.currentTimeMillis()));
    }
}
