/*
 * Runs each VOD request task on the test thread against two local servers. setUp queues a 30 KiB
 * file in a real VodUploader, makes it the current upload and points the session endpoint at the
 * mock server. Each test then enqueues a canned answer, runs a task, checks the request's
 * signature where relevant and waits on the Screen for the uploader's finished or error report.
 * Success tests check the id or image URL kept in videoInfo and the bytes in storage. Failure
 * tests check the error code that reaches the Screen.
 */
package app.vod.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.aliyun.auth.core.AliyunVodErrorCode;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.vod.upload.model.VodInfo;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.storage.StorageServer;
import vod.upload.request.ImageCreateTask;
import vod.upload.request.VideoCreateTask;
import vod.upload.request.VideoInfoTask;

/**
 * The VOD-API request tasks, run as VodUploader.startCurrentUpload would run them (that branch is unreachable as
 * written): each sends a signed GET to the session's endpoint, and the answer's auth and address carry the upload on
 * to the storage server. A local MockWebServer plays the VOD API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VodRequestTaskTest {
    /**
     * Each task is given this secret, and assertSigned recomputes the signature with it, so the
     * two must match.
     */
    private static final String SECRET = "secret-1";
    private Context context;
    private StorageServer storage;
    private MockWebServer vodApi;
    private VodUploader uploader;
    private VodUploaderTest.Screen screen;
    private File file;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        storage = new StorageServer().start();
        vodApi = new MockWebServer();
        vodApi.start();
        file = File.createTempFile("clip", ".mp4", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 30 × 1024 = 30720 zero bytes, which the success tests compare byte for byte against
            // storage.
            out.write(new byte[30 * 1024]);
        }
        uploader = new VodUploader(context);
        screen = new VodUploaderTest.Screen(uploader, storage, null, null);
        // The Screen passed to init is where the tests later read finished and errorCode.
        uploader.init(screen);
        uploader.enqueue(file.getPath(), new VodInfo());
        // eachTask and the tests read vodInfo from currentUploadInfo, so the first queued entry is
        // made current here.
        uploader.currentUploadInfo = uploader.uploadQueue.get(0);
        uploader.session.endpoint = vodApi.url("/").toString().replaceAll("/$", "");
    }

    @After
    public void tearDown() throws IOException {
        // Both servers are shut down after each test, so the next test starts new ones.
        vodApi.shutdown();
        storage.stop();
    }

    /** The request reached the VOD API as a GET whose last query pair is the HMAC-SHA1 of the rest with the secret. */
    private static void assertSigned(RecordedRequest request) throws Exception {
        assertNotNull(request);
        assertEquals("GET", request.getMethod());
        String query = request.getRequestUrl().encodedQuery();
        // The signature is taken to be the last query pair, so everything before the last '&' is
        // what was signed.
        int cut = query.lastIndexOf('&');
        // Builds the string to sign: the method, the encoded "/", and the already encoded query
        // encoded once more. URLEncoder writes spaces as '+', which the replace turns into %20.
        // For example, the query A=1&B=x%2Fy gives GET&%2F&A%3D1%26B%3Dx%252Fy.
        String canonical = "GET&%2F&" + URLEncoder.encode(query.substring(0, cut), "UTF-8").replace("+", "%20");
        Mac mac = Mac.getInstance("HmacSHA1");
        // The HMAC key is the secret followed by '&', here "secret-1&".
        mac.init(new SecretKeySpec((SECRET + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(canonical.getBytes(StandardCharsets.UTF_8)));
        // Takes the value after the '=' of the last pair and undoes its percent-encoding, so
        // escaped Base64 characters such as '+', '/' and '=' compare correctly.
        String sent = URLDecoder.decode(query.substring(query.indexOf('=', cut) + 1), "UTF-8");
        assertEquals(expected, sent);
    }

    /**
     * Builds the JSON a task reads back. VideoId appears only when one is given, and ImageURL is
     * the storage URL of the same upload address.
     */
    private String answer(String videoId, String address) {
        JsonObject o = new JsonObject();
        if (videoId != null) {
            o.addProperty("VideoId", videoId);
        }
        // The auth and address come from the storage server, so a task that follows them uploads
        // into that server.
        o.addProperty("UploadAuth", storage.uploadAuth());
        o.addProperty("UploadAddress", address);
        o.addProperty("ImageURL", storage.objectUrl(address));
        o.addProperty("RequestId", "req-1");
        return o.toString();
    }

    @Test
    public void createVideoSignsItsRequestAndItsAnswerCarriesTheUploadToStorage() throws Exception {
        String address = storage.uploadAddress("videos", "video/v.mp4");
        // Enqueued before the task runs, because MockWebServer hands out queued responses in
        // order.
        vodApi.enqueue(new MockResponse().setBody(answer("video-7", address)));

        // argument order as VodUploader.startCurrentUpload passes them
        new VideoCreateTask(uploader.session, "key-1", "token-1", "task-1", uploader.currentUploadInfo.vodInfo,
                true, null, null, null, null, SECRET).run();

        // takeRequest waits up to 5 seconds and returns null on timeout, which assertSigned
        // rejects through assertNotNull.
        assertSigned(vodApi.takeRequest(5, TimeUnit.SECONDS));
        // finished can be set after run returns, so the test waits on the Screen before checking
        // results.
        VodUploaderTest.await(() -> screen.finished != null);
        // The id is the answer's VideoId.
        assertEquals("video-7", uploader.videoInfo.videoId);
        // The stored object matches the file byte for byte, so all 30720 bytes reached storage
        // through the answer's address and auth.
        assertArrayEquals(Files.readAllBytes(file.toPath()), storage.object(storage.objectUrl(address)));
    }

    @Test
    public void createImageSignsItsRequestAndKeepsTheImageUrl() throws Exception {
        String address = storage.uploadAddress("images", "image/i.jpg");
        // This answer has no VideoId; only the image URL is checked.
        vodApi.enqueue(new MockResponse().setBody(answer(null, address)));

        new ImageCreateTask(uploader.session, "key-1", "token-1", "task-1", uploader.currentUploadInfo.vodInfo,
                null, null, SECRET).run();

        assertSigned(vodApi.takeRequest(5, TimeUnit.SECONDS));
        VodUploaderTest.await(() -> screen.finished != null);
        // imageUrl equals the answer's ImageURL, which is the storage URL of the upload address.
        assertEquals(storage.objectUrl(address), uploader.videoInfo.imageUrl);
        assertNotNull(storage.object(storage.objectUrl(address)));
    }

    @Test
    public void videoInfoSignsItsRequestAndUploadsUnderTheKnownVideoId() throws Exception {
        String address = storage.uploadAddress("videos", "video/w.mp4");
        vodApi.enqueue(new MockResponse().setBody(answer(null, address)));

        // The task gets "video-9", and the answer carries no VideoId.
        new VideoInfoTask(uploader.session, "key-1", "token-1", "task-1", "video-9", SECRET, null).run();

        assertSigned(vodApi.takeRequest(5, TimeUnit.SECONDS));
        VodUploaderTest.await(() -> screen.finished != null);
        // The answer had no VideoId, so "video-9" in videoInfo can only come from the task's own
        // argument.
        assertEquals("video-9", uploader.videoInfo.videoId);
    }

    @Test
    public void aRefusedCreateReachesOnErrorWithTheApisCode() throws Exception {
        // A 403 whose JSON body carries the API's error Code and Message.
        vodApi.enqueue(new MockResponse().setResponseCode(403)
                .setBody("{\"Code\":\"Forbidden.RAM\",\"Message\":\"no permission\"}"));

        new VideoCreateTask(uploader.session, "key-1", "token-1", "task-1", uploader.currentUploadInfo.vodInfo,
                true, null, null, null, null, SECRET).run();

        VodUploaderTest.await(() -> screen.errorCode != null);
        // The body's Code, "Forbidden.RAM", reaches the Screen unchanged as errorCode.
        assertEquals("Forbidden.RAM", screen.errorCode);
    }

    /** The three request tasks, with the arguments as VodUploader.startCurrentUpload passes them. */
    private Runnable[] eachTask() {
        // Builds all three tasks from the state prepared in setUp, so both loop tests below run
        // them in the same order.
        return new Runnable[] {
                new VideoCreateTask(uploader.session, "key-1", "token-1", "task-1",
                        uploader.currentUploadInfo.vodInfo, true, null, null, null, null, SECRET),
                new ImageCreateTask(uploader.session, "key-1", "token-1", "task-1",
                        uploader.currentUploadInfo.vodInfo, null, null, SECRET),
                new VideoInfoTask(uploader.session, "key-1", "token-1", "task-1", "video-9", SECRET, null)};
    }

    @Test
    public void anExpiredTokenRefusalReachesOnErrorFromEachTask() throws Exception {
        for (Runnable task : eachTask()) {
            // Cleared before each task, so await waits for this task's own report and not the
            // previous one's.
            screen.errorCode = null;
            // One expired-token refusal is queued just before each task runs.
            vodApi.enqueue(new MockResponse().setResponseCode(403).setBody("{\"Code\":\""
                    + AliyunVodErrorCode.VODERRORCODE_INVALIDSECURITYTOKEN_EXPIRED + "\",\"Message\":\"expired\"}"));

            task.run();

            VodUploaderTest.await(() -> screen.errorCode != null);
            // The expired-token code must reach the Screen unchanged from each of the three tasks.
            assertEquals(AliyunVodErrorCode.VODERRORCODE_INVALIDSECURITYTOKEN_EXPIRED, screen.errorCode);
        }
    }

    @Test
    public void anUnreachableApiIsReportedAsAnHttpAbnormalityByEachTask() throws Exception {
        // Port 1 on loopback, where nothing is expected to listen, so the connection fails before
        // any HTTP answer arrives.
        uploader.session.endpoint = "http://127.0.0.1:1";
        for (Runnable task : eachTask()) {
            screen.errorCode = null;

            task.run();

            VodUploaderTest.await(() -> screen.errorCode != null);
            // Each of the three tasks must report the failed connection as
            // VODERRORCODE_HTTP_ABNORMAL rather than as an API code.
            assertEquals(AliyunVodErrorCode.VODERRORCODE_HTTP_ABNORMAL, screen.errorCode);
        }
    }
}
