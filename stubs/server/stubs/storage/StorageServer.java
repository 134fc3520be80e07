// Replacement of the object-storage server (outside service that can't be had): a small working HTTP server on this
// machine speaking the protocol of the storage-client replacement (app.storage.StorageTransport). It stores what it is
// sent (whole objects, and multipart uploads with ETag and request id), and refuses a missing, wrong or expired
// credential with 403 and an error code. It also mints the backend's uploadAuth / uploadAddress Base64 blobs that lead
// the app's uploader here (uploadAuth, uploadAddress, objectUrl): the key names inside are the uploader's hidden ones.
package stubs.storage;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import app.common.StringCipher;
import app.storage.StorageTransport;
import com.aliyun.auth.core.AliyunVodErrorCode;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StorageServer extends Dispatcher {
    /** Error code of a request signed with an expired security token. */
    public static final String TOKEN_EXPIRED = AliyunVodErrorCode.VODERRORCODE_INVALIDSECURITYTOKEN_EXPIRED;

    /** A temporary credential the server handed out. */
    static class Credential {
        String accessKeyId;
        String accessKeySecret;
        long expiresAt;
    }

    /** A multipart upload in progress. */
    static class Upload {
        String key;
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();
    }

    public final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final Map<String, Credential> credentials = new HashMap<>();     // by security token
    private final Map<String, byte[]> objects = new HashMap<>();             // by object path
    private final Map<String, Upload> uploads = new HashMap<>();             // by upload id
    private final List<String> requests = new ArrayList<>();                 // "METHOD path?query" of accepted calls
    private int spaces;
    private int failCount;
    private int failStatus;
    private String failCode;
    private int expireAfterParts = -1;
    private long partDelayMillis;

    private static StorageServer shared;

    public StorageServer() {
        server.setDispatcher(this);
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
    }

    /** The one storage server of this process (started on first use), for the backend routes that hand out auth. */
    public static synchronized StorageServer shared() throws IOException {
        if (shared == null) {
            shared = new StorageServer().start();
        }
        return shared;
    }

    public StorageServer start() throws IOException {
        server.start();
        return this;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Base address, without a trailing slash. */
    public String url() {
        String u = server.url("/").toString();
        return u.substring(0, u.length() - 1);
    }

    // ---- the backend's blobs ----

    /** A fresh temporary credential valid for one hour, as the backend's uploadAuth blob. */
    public String uploadAuth() {
        return uploadAuth(3600_000L);
    }

    /**
     * A fresh temporary credential valid for ttlMillis, as the backend's uploadAuth blob (Base64 JSON). One string serves
     * as key id, secret and security token, so that the uploader meets it under whichever of its hidden keys it reads.
     */
    public synchronized String uploadAuth(long ttlMillis) {
        String credential = "STS." + UUID.randomUUID().toString().replace("-", "");
        Credential c = new Credential();
        c.accessKeyId = credential;
        c.accessKeySecret = credential;
        c.expiresAt = System.currentTimeMillis() + ttlMillis;
        credentials.put(credential, c);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject auth = new JsonObject();
        auth.addProperty(StringCipher.decrypt(""), iso.format(new Date(c.expiresAt)));   // expiration
        auth.addProperty(StringCipher.decrypt(""), credential);                          // access key id
        auth.addProperty(StringCipher.decrypt(""), credential);                          // access key secret
        auth.addProperty(StringCipher.decrypt(""), credential);                          // security token
        return base64(auth);
    }

    /**
     * The backend's uploadAddress blob (Base64 JSON): where the uploader stores the file. Each address gets its own
     * endpoint path on this server, so that two addresses never name the same object.
     */
    public synchronized String uploadAddress(String bucket, String object) {
        JsonObject address = new JsonObject();
        address.addProperty(StringCipher.decrypt(""), bucket);                           // bucket
        address.addProperty(StringCipher.decrypt(""), object);                           // object
        address.addProperty(StringCipher.decrypt(""), url() + "/s" + (++spaces));        // endpoint
        return base64(address);
    }

    /** Where the object of an uploadAddress blob can be read once uploaded (e.g. a cover's image URL). */
    public String objectUrl(String uploadAddress) {
        JsonObject address = gson.fromJson(new String(Base64.getDecoder().decode(uploadAddress),
                StandardCharsets.UTF_8), JsonObject.class);
        // read as the uploader reads it: endpoint, bucket, object under their hidden keys
        String endpoint = address.get(StringCipher.decrypt("")).getAsString();
        String bucket = address.get(StringCipher.decrypt("")).getAsString();
        String object = address.get(StringCipher.decrypt("")).getAsString();
        return HttpUrl.parse(endpoint).newBuilder().addPathSegment(bucket).addPathSegment(object).build().toString();
    }

    // ---- test controls and views ----

    /** Every credential handed out so far expires now. */
    public synchronized void expireAll() {
        for (Credential c : credentials.values()) {
            c.expiresAt = 0;
        }
    }

    /** The next count authenticated writes answer with the given error status and code. */
    public synchronized void failNext(int count, int status, String code) {
        failCount = count;
        failStatus = status;
        failCode = code;
    }

    /** Each stored part is answered this much later (a slow network). */
    public synchronized void slowParts(long millis) {
        partDelayMillis = millis;
    }

    /** Every credential expires once this many more parts have been stored. */
    public synchronized void expireAfterParts(int parts) {
        expireAfterParts = parts;
    }

    /** The stored object at an object URL (see {@link #objectUrl}), or null. */
    public synchronized byte[] object(String objectUrl) {
        return objects.get(key(HttpUrl.parse(objectUrl)));
    }

    public synchronized List<String> storedKeys() {
        return new ArrayList<>(objects.keySet());
    }

    /** The calls the server accepted, "METHOD path?query", oldest first. */
    public synchronized List<String> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    // ---- the protocol ----

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String method = request.getMethod();
        String key = key(url);
        String uploadId = url.queryParameter("uploadId");
        if ("GET".equals(method) && uploadId == null && request.getHeader("Authorization") == null) {
            byte[] data = objects.get(key);
            if (data == null) {
                return error(404, "NoSuchKey", "no object " + key);
            }
            return new MockResponse().setBody(new okio.Buffer().write(data)).setHeader("ETag", etag(data));
        }
        MockResponse refused = checkCredential(request, url);
        if (refused != null) {
            return refused;
        }
        if (failCount > 0 && !"GET".equals(method)) {
            failCount--;
            return error(failStatus, failCode, "injected failure");
        }
        requests.add(method + " " + url.encodedPath() + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery()));
        byte[] body = request.getBody().readByteArray();
        if ("PUT".equals(method) && uploadId == null) {
            objects.put(key, body);
            return stored(body);
        }
        if ("POST".equals(method) && url.queryParameterNames().contains("uploads")) {
            Upload u = new Upload();
            u.key = key;
            String id = UUID.randomUUID().toString().replace("-", "");
            uploads.put(id, u);
            JsonObject answer = new JsonObject();
            answer.addProperty("uploadId", id);
            return json(200, answer);
        }
        Upload u = uploadId == null ? null : uploads.get(uploadId);
        if (u == null || !u.key.equals(key)) {
            return error(404, "NoSuchUpload", "no upload " + uploadId);
        }
        if ("PUT".equals(method) && url.queryParameter("partNumber") != null) {
            u.parts.put(Integer.parseInt(url.queryParameter("partNumber")), body);
            if (expireAfterParts > 0 && --expireAfterParts == 0) {
                expireAll();
            }
            return stored(body).setHeadersDelay(partDelayMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        if ("GET".equals(method)) {
            JsonArray parts = new JsonArray();
            for (Map.Entry<Integer, byte[]> e : u.parts.entrySet()) {
                JsonObject p = new JsonObject();
                p.addProperty("partNumber", e.getKey());
                p.addProperty("etag", etag(e.getValue()));
                p.addProperty("size", e.getValue().length);
                parts.add(p);
            }
            JsonObject answer = new JsonObject();
            answer.add("parts", parts);
            return json(200, answer);
        }
        if ("POST".equals(method) && url.queryParameterNames().contains("complete")) {
            JsonArray list = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class)
                    .getAsJsonArray("parts");
            okio.Buffer joined = new okio.Buffer();
            int expected = 1;
            for (JsonElement e : list) {
                JsonObject p = e.getAsJsonObject();
                int n = p.get("partNumber").getAsInt();
                byte[] part = u.parts.get(n);
                if (n != expected++ || part == null || !etag(part).equals(p.get("etag").getAsString())) {
                    return error(400, "InvalidPart", "part " + n + " is missing or differs");
                }
                joined.write(part);
            }
            byte[] data = joined.readByteArray();
            objects.put(key, data);
            uploads.remove(uploadId);
            return stored(data);
        }
        return error(405, "MethodNotAllowed", method + " " + url);
    }

    private MockResponse checkCredential(RecordedRequest request, HttpUrl url) {
        String token = request.getHeader(StorageTransport.HEADER_TOKEN);
        String authorization = request.getHeader("Authorization");
        String date = request.getHeader(StorageTransport.HEADER_DATE);
        if (token == null || authorization == null || date == null || !authorization.startsWith("STORAGE ")
                || authorization.indexOf(':') < 0) {
            return error(403, "AccessDenied", "the request is not signed");
        }
        Credential c = credentials.get(token);
        String keyId = authorization.substring("STORAGE ".length(), authorization.lastIndexOf(':'));
        if (c == null || !c.accessKeyId.equals(keyId)) {
            return error(403, "InvalidAccessKeyId", "the access key or security token is not known");
        }
        if (System.currentTimeMillis() >= c.expiresAt) {
            return error(403, TOKEN_EXPIRED, "the security token has expired");
        }
        String resource = url.encodedPath() + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery());
        String expected = StorageTransport.sign(c.accessKeySecret, request.getMethod() + "\n" + resource + "\n" + date);
        if (!expected.equals(authorization.substring(authorization.lastIndexOf(':') + 1))) {
            return error(403, "SignatureDoesNotMatch", "the signature does not match");
        }
        return null;
    }

    private static String key(HttpUrl url) {
        StringBuilder key = new StringBuilder();
        for (String segment : url.pathSegments()) {
            key.append('/').append(segment);
        }
        return key.toString();
    }

    private MockResponse stored(byte[] data) {
        return new MockResponse().setHeader("ETag", etag(data))
                .setHeader(StorageTransport.HEADER_REQUEST_ID, UUID.randomUUID().toString());
    }

    private MockResponse json(int status, JsonObject body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json")
                .setHeader(StorageTransport.HEADER_REQUEST_ID, UUID.randomUUID().toString()).setBody(body.toString());
    }

    private MockResponse error(int status, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        String requestId = UUID.randomUUID().toString();
        body.addProperty("requestId", requestId);
        return json(status, body).setHeader(StorageTransport.HEADER_REQUEST_ID, requestId);
    }

    static String etag(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(JsonObject json) {
        return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
