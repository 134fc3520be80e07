// Part of the replacement of the object-storage client (outside code that can't be had): the resumable
// multipart upload. The upload id and the finished parts are kept in a record file in the request's record folder, so
// that a later upload of the same file (a new client, e.g. after resume()) asks the server which parts it has and
// sends only the rest. Runs on the client's own thread; network trouble and server errors are retried.
package app.storage;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.storage.common.Credentials;
import app.storage.callback.CompletedCallback;
import app.storage.model.ResumableUploadRequest;
import app.storage.model.ResumableUploadResult;

public class ResumableStorageClientImpl implements ResumableStorageClient {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final StorageTransport transport;

    public ResumableStorageClientImpl(Context context, String endpoint, Credentials credentials, ClientConfig config) {
        ClientConfig c = config != null ? config : new ClientConfig();
        transport = new StorageTransport(endpoint, credentials, c.connectTimeout, c.socketTimeout, c.maxRetries);
    }

    /** What the record file holds. */
    static class Record {
        String uploadId;
        TreeMap<Integer, String> parts = new TreeMap<>();
    }

    @Override
    public StorageTask<ResumableUploadResult> resumableUploadAsync(final ResumableUploadRequest request,
                                                                   final CompletedCallback callback) {
        Future<?> future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                for (int attempt = 0; ; attempt++) {
                    try {
                        callback.onSuccess(request, upload(request));
                        return;
                    } catch (Exception e) {
                        boolean canceled = Thread.currentThread().isInterrupted()
                                || e instanceof InterruptedIOException;
                        if (!canceled && StorageTransport.retryable(e) && attempt < transport.maxRetries
                                && new File(request.filePath).isFile() && StorageTransport.backoff(attempt + 1)) {
                            continue;
                        }
                        StorageTransport.reportFailure(callback, request, e, canceled);
                        return;
                    }
                }
            }
        });
        return new StorageTask<>(future);
    }

    private ResumableUploadResult upload(ResumableUploadRequest request) throws Exception {
        File file = new File(request.filePath);
        if (!file.isFile()) {
            throw new IOException("file not found: " + request.filePath);
        }
        long total = file.length();
        long partSize = Math.max(1, request.partSize);
        int count = (int) Math.max(1, (total + partSize - 1) / partSize);
        File recordFile = request.withoutRecord || request.recordDirectory == null ? null : recordFile(request, file);

        Record record = recordFile != null ? readRecord(recordFile) : null;
        TreeMap<Integer, String> done = new TreeMap<>();
        if (record != null && record.uploadId != null) {
            try {
                TreeMap<Integer, String> onServer = transport.listParts(request.bucket, request.objectKey, record.uploadId);
                for (Map.Entry<Integer, String> e : record.parts.entrySet()) {
                    if (e.getValue().equals(onServer.get(e.getKey()))) {
                        done.put(e.getKey(), e.getValue());
                    }
                }
            } catch (StorageTransport.Refused r) {
                if (r.status != 404) {
                    throw r;
                }
                record = null;   // the server forgot the upload: start again
            }
        }
        if (record == null || record.uploadId == null) {
            record = new Record();
            record.uploadId = transport.initiateMultipart(request.bucket, request.objectKey);
        }
        record.parts = done;
        request.uploadId = record.uploadId;
        if (recordFile != null) {
            writeRecord(recordFile, record);
        }

        long sent = 0;
        for (int n : done.keySet()) {
            sent += Math.min(partSize, total - (n - 1) * partSize);
        }
        if (sent > 0 && request.progressCallback != null) {
            request.progressCallback.onProgress(request, sent, total);
        }
        for (int n = 1; n <= count; n++) {
            if (done.containsKey(n)) {
                continue;
            }
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException("canceled");
            }
            final long offset = (n - 1) * partSize;
            final long length = Math.min(partSize, total - offset);
            final long before = sent;
            String etag = transport.uploadPart(request.bucket, request.objectKey, record.uploadId, n, file, offset, length, null);
            done.put(n, etag);
            sent = before + length;
            if (recordFile != null) {
                writeRecord(recordFile, record);
            }
            if (request.progressCallback != null) {
                request.progressCallback.onProgress(request, sent, total);
            }
        }
        StorageTransport.Answer answer = transport.completeMultipart(request.bucket, request.objectKey, record.uploadId, done);
        if (recordFile != null) {
            recordFile.delete();
        }
        ResumableUploadResult result = new ResumableUploadResult();
        result.statusCode = answer.status;
        result.etag = answer.etag;
        result.requestId = answer.requestId;
        return result;
    }

    private static File recordFile(ResumableUploadRequest request, File file) throws Exception {
        String key = request.bucket + "\n" + request.objectKey + "\n" + file.getAbsolutePath() + "\n" + file.length() + "\n"
                + file.lastModified() + "\n" + request.partSize;
        StringBuilder name = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))) {
            name.append(String.format("%02x", x));
        }
        File dir = new File(request.recordDirectory);
        dir.mkdirs();
        return new File(dir, name.toString());
    }

    private static Record readRecord(File f) {
        if (!f.isFile()) {
            return null;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Record.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static void writeRecord(File f, Record record) throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
            out.write(new Gson().toJson(record));
        }
    }
}
