// Part of the replacement of the object-storage client (outside code that can't be had): the wire protocol both client
// faces (StorageClientImpl and ResumableStorageClientImpl) use, through OkHttp. Requests are signed with the temporary credential:
//   PUT  {endpoint}/{bucket}/{object}                      whole object          -> ETag, X-Request-Id
//   POST {endpoint}/{bucket}/{object}?uploads              start multipart       -> {"uploadId"}
//   PUT  ...?uploadId=U&partNumber=N                       one part              -> ETag
//   GET  ...?uploadId=U                                    parts the server has  -> {"parts":[{partNumber,etag,size}]}
//   POST ...?uploadId=U&complete                           join the parts        -> ETag, X-Request-Id
// A refusal is an HTTP error status with {"code","message","requestId"}.
package app.storage;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.storage.callback.CompletedCallback;
import app.storage.common.Credentials;
import app.storage.model.BaseRequest;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Builds signed OkHttp requests for a whole-object PUT and for the multipart sequence (initiate,
 * upload parts, list parts, complete), and turns each response into an Answer or a Refused. Every
 * request goes through call, which signs the method, the encoded path with its query and the
 * millisecond date using HMAC-SHA1. It adds the security token when it is non-empty, and on an
 * error status throws Refused with the JSON code and message, or "Http" plus the status when the
 * body is not that JSON. fileBody streams a byte range of a file in 8 KB reads, reports the
 * running total to Sent, and stops with InterruptedIOException once the thread is interrupted.
 * retryable treats that exception as final but allows other IOExceptions and 5xx refusals, and
 * backoff sleeps 100 ms per attempt, capped at 2 s.
 */
public class StorageTransport {
    public static final String HEADER_TOKEN = "X-Storage-Security-Token";
    public static final String HEADER_DATE = "X-Storage-Date";
    public static final String HEADER_REQUEST_ID = "X-Request-Id";
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    private static final MediaType JSON = MediaType.parse("application/json");

    /** The server refused the request. */
    public static class Refused extends Exception {
        public final int status;
        public final String code;
        public final String requestId;

        public Refused(int status, String code, String message, String requestId) {
            super(message);
            this.status = status;
            this.code = code;
            this.requestId = requestId;
        }
    }

    /** Bytes of a request body written so far. */
    public interface Sent {
        void sent(long bytes);
    }

    /** What a successful request answered. */
    public static class Answer {
        public int status;
        public String etag;
        public String requestId;
        public String body;
    }

    private final String endpoint;
    private final Credentials credentials;
    private final OkHttpClient http;
    public final int maxRetries;

    public StorageTransport(String endpoint, Credentials credentials, int connectTimeout, int socketTimeout,
                            int maxRetries) {
        this.endpoint = endpoint;
        this.credentials = credentials;
        this.maxRetries = maxRetries;
        this.http = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(socketTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(socketTimeout, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }

    public HttpUrl objectUrl(String bucket, String object) throws IOException {
        HttpUrl base = endpoint == null ? null : HttpUrl.parse(endpoint);
        if (base == null) {
            throw new IOException("invalid endpoint: " + endpoint);
        }
        if (bucket == null || object == null || bucket.isEmpty() || object.isEmpty()) {
            throw new IOException("bucket and object must be given");
        }
        return base.newBuilder().addPathSegment(bucket).addPathSegment(object).build();
    }

    public Answer putObject(String bucket, String object, File file, Sent sent) throws IOException, Refused {
        HttpUrl url = objectUrl(bucket, object);
        return call("PUT", url, fileBody(file, 0, file.length(), sent));
    }

    public String initiateMultipart(String bucket, String object) throws IOException, Refused {
        HttpUrl url = objectUrl(bucket, object).newBuilder().addQueryParameter("uploads", null).build();
        Answer a = call("POST", url, RequestBody.create(OCTET, new byte[0]));
        return new Gson().fromJson(a.body, JsonObject.class).get("uploadId").getAsString();
    }

    public String uploadPart(String bucket, String object, String uploadId, int partNumber, File file, long offset,
                             long length, Sent sent) throws IOException, Refused {
        HttpUrl url = objectUrl(bucket, object).newBuilder().addQueryParameter("uploadId", uploadId)
                .addQueryParameter("partNumber", String.valueOf(partNumber)).build();
        return call("PUT", url, fileBody(file, offset, length, sent)).etag;
    }

    /** The parts the server already has for this upload: part number -> ETag. */
    public TreeMap<Integer, String> listParts(String bucket, String object, String uploadId) throws IOException, Refused {
        HttpUrl url = objectUrl(bucket, object).newBuilder().addQueryParameter("uploadId", uploadId).build();
        Answer a = call("GET", url, null);
        TreeMap<Integer, String> parts = new TreeMap<>();
        JsonArray list = new Gson().fromJson(a.body, JsonObject.class).getAsJsonArray("parts");
        for (JsonElement e : list) {
            JsonObject p = e.getAsJsonObject();
            parts.put(p.get("partNumber").getAsInt(), p.get("etag").getAsString());
        }
        return parts;
    }

    public Answer completeMultipart(String bucket, String object, String uploadId, TreeMap<Integer, String> parts)
            throws IOException, Refused {
        HttpUrl url = objectUrl(bucket, object).newBuilder().addQueryParameter("uploadId", uploadId)
                .addQueryParameter("complete", null).build();
        JsonArray list = new JsonArray();
        for (Integer n : parts.keySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("partNumber", n);
            p.addProperty("etag", parts.get(n));
            list.add(p);
        }
        JsonObject body = new JsonObject();
        body.add("parts", list);
        return call("POST", url, RequestBody.create(JSON, body.toString()));
    }

    private Answer call(String method, HttpUrl url, RequestBody body) throws IOException, Refused {
        String date = String.valueOf(System.currentTimeMillis());
        String resource = url.encodedPath() + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery());
        Request.Builder b = new Request.Builder().url(url).method(method, body)
                .header(HEADER_DATE, date)
                .header("Authorization", "STORAGE " + credentials.accessKeyId + ":"
                        + sign(credentials.accessKeySecret, method + "\n" + resource + "\n" + date));
        if (credentials.securityToken != null && !credentials.securityToken.isEmpty()) {
            b.header(HEADER_TOKEN, credentials.securityToken);
        }
        try (Response response = http.newCall(b.build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            String requestId = response.header(HEADER_REQUEST_ID);
            if (!response.isSuccessful()) {
                String code = "Http" + response.code();
                String message = text;
                try {
                    JsonObject err = new Gson().fromJson(text, JsonObject.class);
                    code = err.get("code").getAsString();
                    message = err.get("message").getAsString();
                } catch (RuntimeException ignored) {
                }
                throw new Refused(response.code(), code, message, requestId);
            }
            Answer a = new Answer();
            a.status = response.code();
            a.etag = response.header("ETag");
            a.requestId = requestId;
            a.body = text;
            return a;
        }
    }

    /** HMAC-SHA1 of the text with the secret, Base64. */
    public static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(secret).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return java.util.Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static RequestBody fileBody(final File file, final long offset, final long length, final Sent sent) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET;
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    in.seek(offset);
                    byte[] buf = new byte[8192];
                    long left = length;
                    while (left > 0) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedIOException("canceled");
                        }
                        int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                        if (n < 0) {
                            throw new IOException("file shorter than expected: " + file);
                        }
                        sink.write(buf, 0, n);
                        left -= n;
                        if (sent != null) {
                            sent.sent(length - left);
                        }
                    }
                }
            }
        };
    }

    /** Waits before retry number {@code attempt}; false when the thread was interrupted (the task was canceled). */
    /** Hands a failed request's end to its callback: a refusal as a service error, anything else as a client one. */
    public static void reportFailure(CompletedCallback callback, BaseRequest request, Exception e, boolean canceled) {
        if (e instanceof Refused) {
            Refused r = (Refused) e;
            callback.onFailure(request, null, new ServiceException(r.status, r.getMessage(), r.code, r.requestId));
        } else {
            callback.onFailure(request, new ClientException(
                    canceled ? "canceled" : String.valueOf(e.getMessage()), e, canceled), null);
        }
    }

    public static boolean backoff(int attempt) {
        try {
            Thread.sleep(Math.min(2000L, 100L * attempt));
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** Whether a failure is worth another try: network trouble or a server error, not a refusal. */
    public static boolean retryable(Exception e) {
        if (e instanceof Refused) {
            return ((Refused) e).status >= 500;
        }
        return e instanceof IOException && !(e instanceof InterruptedIOException);
    }
}
