// Part of the replacement of the object-storage client (outside code that can't be had): the simple upload, one
// request with the whole file, on the client's own thread, retried on network trouble or a server error.
package app.storage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.storage.callback.CompletedCallback;
import app.storage.common.Credentials;
import app.storage.model.UploadRequest;
import app.storage.model.UploadResult;

public class StorageClientImpl implements StorageClient {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final StorageTransport transport;

    public StorageClientImpl(Context context, String endpoint, Credentials credentials, ClientConfig config) {
        ClientConfig c = config != null ? config : new ClientConfig();
        transport = new StorageTransport(endpoint, credentials, c.connectTimeout, c.socketTimeout, c.maxRetries);
    }

    @Override
    public Future<?> uploadAsync(final UploadRequest request, final CompletedCallback callback) {
        return EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                final File file = new File(request.filePath);
                final long total = file.length();
                for (int attempt = 0; ; attempt++) {
                    try {
                        if (!file.isFile()) {
                            throw new IOException("file not found: " + request.filePath);
                        }
                        StorageTransport.Answer a = transport.putObject(request.bucket, request.objectKey, file,
                                new StorageTransport.Sent() {
                                    @Override
                                    public void sent(long bytes) {
                                        if (request.progressCallback != null) {
                                            request.progressCallback.onProgress(request, bytes, total);
                                        }
                                    }
                                });
                        UploadResult result = new UploadResult();
                        result.statusCode = a.status;
                        result.etag = a.etag;
                        result.requestId = a.requestId;
                        callback.onSuccess(request, result);
                        return;
                    } catch (Exception e) {
                        boolean canceled = Thread.currentThread().isInterrupted()
                                || e instanceof java.io.InterruptedIOException;
                        if (!canceled && StorageTransport.retryable(e) && attempt < transport.maxRetries
                                && file.isFile() && StorageTransport.backoff(attempt + 1)) {
                            continue;
                        }
                        StorageTransport.reportFailure(callback, request, e, canceled);
                        return;
                    }
                }
            }
        });
    }
}
