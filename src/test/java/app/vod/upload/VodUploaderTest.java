/*
 * Drives a VodUploader the way a screen does (init with a listener, enqueue a file path, start)
 * against a local StorageServer, then checks the stored bytes, the requests the server logged and
 * the callbacks. The nested Screen listener hands credentials over in onStart through
 * applyUploadAuth. In onCancel it resumes with a token freshly issued by the same server, so
 * expiry tests can finish without outside help. The tests expect every callback on the main
 * looper, so await pumps that looper while polling; without the pumping, fields set in callbacks
 * would never change.
 */
package app.vod.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.vod.upload.common.TaskStatus;
import app.vod.upload.common.UploadState;
import app.vod.upload.model.UploadInfo;
import app.vod.upload.model.UploadRecord;
import app.vod.upload.model.VodInfo;
import app.upload.task.UploadRecordStore;
import shared.util.VodUtils;
import stubs.storage.StorageServer;

/** The uploader as the screens drive it (init, enqueue, start, auth in onStart), against the storage replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VodUploaderTest {
    private Context context;
    private StorageServer storage;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Each test gets a new server, so its request log and stored objects start empty; tearDown
        // stops it again.
        storage = new StorageServer().start();
    }

    @After
    public void tearDown() throws IOException {
        storage.stop();
    }

    /** A screen's callback: applies its auth when asked, resumes with fresh auth when the token expired. */
    static class Screen extends UploadListener {
        final VodUploader uploader;
        final StorageServer storage;
        /**
         * auth and address are what onStart passes to applyUploadAuth; a test that calls
         * applyUploadAuth itself builds the Screen with both null.
         */
        final String auth;
        final String address;
        /**
         * Callback names in arrival order; tests check that the first is start and the last is
         * finish.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Highest uploadedSize seen so far; Math.max keeps a smaller later report from lowering
         * it.
         */
        long lastProgress;
        long total;
        /**
         * Set once any callback runs off the main looper and never cleared, so a single stray
         * callback fails the thread assertions.
         */
        boolean offMainThread;
        UploadInfo finished;
        String errorCode;
        int cancels;
        /**
         * When true, each onCancel resumes at once with a fresh token; tests that need the upload
         * to stay paused set it to false.
         */
        boolean resumeOnCancel = true;

        Screen(VodUploader uploader, StorageServer storage, String auth, String address) {
            this.uploader = uploader;
            this.storage = storage;
            this.auth = auth;
            this.address = address;
        }

        private void onMain(String event) {
            events.add(event);
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
        }

        @Override
        public void onStart(UploadInfo uploadInfo) {
            onMain("start");
            // The uploader receives credentials only here, when it asks for them at the start of
            // an upload.
            uploader.applyUploadAuth(uploadInfo, auth, address);
        }

        @Override
        public void onError(UploadInfo uploadInfo, String code, String message) {
            onMain("error");
            errorCode = code;
        }

        @Override
        public void onProgress(UploadInfo uploadInfo, long uploadedSize, long totalSize) {
            onMain("progress");
            lastProgress = Math.max(lastProgress, uploadedSize);
            total = totalSize;
        }

        @Override
        public void onFinish(UploadInfo uploadInfo) {
            onMain("finish");
            finished = uploadInfo;
        }

        @Override
        public void onCancel() {
            onMain("cancel");
            cancels++;
            if (resumeOnCancel) {
                // Resumes with a token newly issued by the same server, which is how the expiry
                // test gets past its pause; this repeats on every cancel, so cancels counts
                // pauses.
                uploader.resumeFromToken(storage.uploadAuth());
            }
        }
    }

    private File file(int size) throws IOException {
        byte[] data = new byte[size];
        // Seeding Random with the size gives the same bytes for the same size, so runs repeat;
        // files are .mp4 temp files in the cache dir.
        new Random(size).nextBytes(data);
        File f = File.createTempFile("upload", ".mp4", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /**
     * The order init, enqueue, start matches the screens; no credentials are passed here, because
     * Screen.onStart supplies them.
     */
    private Screen upload(File f, String auth, String address) {
        VodUploader uploader = new VodUploader(context);
        Screen screen = new Screen(uploader, storage, auth, address);
        uploader.init(screen);
        uploader.enqueue(f.getPath(), new VodInfo());
        uploader.start();
        return screen;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 30 seconds and fails the test after that.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs callbacks posted to the main looper so they can make the condition true.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle runs anything posted after the condition became true, so the assertions
        // see every callback.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Counts logged requests whose text starts with prefix; the tests pass an HTTP method, such as
     * "PUT" for parts and "POST" for starting or completing a multipart upload.
     */
    private int count(String prefix) {
        int n = 0;
        for (String r : storage.requests()) {
            n += r.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    private static byte[] read(File f) throws IOException {
        return java.nio.file.Files.readAllBytes(f.toPath());
    }

    @Test
    public void smallFileGoesUpInOneRequestWithProgressAndFinishOnTheMainThread() throws Exception {
        // 60 KiB fits in one request: the test expects exactly one logged request and progress
        // that reaches the file length.
        File f = file(60 * 1024);
        String address = storage.uploadAddress("covers", "cover/a.jpg");
        Screen screen = upload(f, storage.uploadAuth(), address);

        await(() -> screen.finished != null);

        // objectUrl(address) locates the object the upload address points to, and it must equal
        // the file byte for byte.
        assertArrayEquals(read(f), storage.object(storage.objectUrl(address)));
        assertEquals(1, storage.requests().size());
        assertEquals(f.length(), screen.lastProgress);
        assertEquals(f.length(), screen.total);
        assertEquals("start", screen.events.get(0));
        assertEquals("finish", screen.events.get(screen.events.size() - 1));
        assertTrue(!screen.offMainThread);
        assertEquals(TaskStatus.SUCCESS, screen.finished.status);
        assertEquals(UploadState.FINISHED, screen.uploader.state);
    }

    @Test
    public void largeFileGoesUpInPartsAndAnExpiredTokenPausesThenResumesFromTheFinishedParts() throws Exception {
        File f = file(3 * 1024 * 1024 + 5000);   // 4 parts of 1 MiB
        String address = storage.uploadAddress("videos", "video/b.mp4");
        // The server refuses the token after two parts. A restart from scratch would send 2 + 4 =
        // 6 PUTs, so the counts below tell a resume apart from a restart.
        storage.expireAfterParts(2);
        Screen screen = upload(f, storage.uploadAuth(), address);

        await(() -> screen.finished != null);

        assertEquals(1, screen.cancels);                          // token expired -> paused -> onCancel
        assertArrayEquals(read(f), storage.object(storage.objectUrl(address)));
        assertEquals(2, count("POST"));                           // one multipart upload and its completion
        assertEquals(4, count("PUT"));                            // parts 1-2 before, 3-4 after the resume: none again
        assertEquals(f.length(), screen.lastProgress);
        assertTrue(!screen.offMainThread);
    }

    @Test
    public void aServerErrorIsRetriedAndTheUploadStillFinishes() throws Exception {
        File f = file(20 * 1024);
        String address = storage.uploadAddress("covers", "cover/c.jpg");
        // Two 500 responses are queued, and the upload must still finish with no onError, so the
        // uploader has to make at least three attempts.
        storage.failNext(2, 500, "InternalError");
        Screen screen = upload(f, storage.uploadAuth(), address);

        await(() -> screen.finished != null);

        assertArrayEquals(read(f), storage.object(storage.objectUrl(address)));
        assertTrue(!screen.events.contains("error"));
    }

    @Test
    public void aRefusalOtherThan403ReachesOnErrorWithTheServersCodeAndNoCredentialIsLogged() throws Exception {
        for (int size : new int[] {20 * 1024, 200 * 1024}) {     // one request, parts
            File f = file(size);
            storage.failNext(1, 400, "InvalidArgument");
            Screen screen = upload(f, storage.uploadAuth(), storage.uploadAddress("covers", "cover/d" + size + ".jpg"));

            // Waits for errorCode instead of finish, because a 400 is expected to end the upload
            // instead of being retried.
            await(() -> screen.errorCode != null);

            // The server's error code string reaches onError unchanged.
            assertEquals("InvalidArgument", screen.errorCode);
            assertEquals(UploadState.FAIlURE, screen.uploader.state);
            assertTrue(!screen.offMainThread);
            // Scans every log line written during this test for the security token the uploader
            // holds.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                assertFalse(item.msg, item.msg.contains(screen.uploader.uploadParams.securityToken));
            }
        }
    }

    @Test
    public void aMissingFileReachesOnError() throws Exception {
        File f = file(10);
        // The file is created and then deleted, so the path names nothing; the upload must fail
        // before it sends any request.
        f.delete();
        Screen screen = upload(f, storage.uploadAuth(), storage.uploadAddress("covers", "cover/e.jpg"));

        await(() -> screen.events.contains("error"));

        assertEquals(TaskStatus.FAIlURE, screen.uploader.currentUploadInfo.status);
        assertTrue(storage.requests().isEmpty());
    }

    @Test
    public void aCredentialTheServerDidNotIssueIsRefusedWith403AndPausesTheUpload() throws Exception {
        // This second server is never started and only issues a credential the test server did not
        // issue, so the test server answers 403.
        StorageServer other = new StorageServer();
        File f = file(20 * 1024);
        VodUploader uploader = new VodUploader(context);
        Screen screen = new Screen(uploader, storage, other.uploadAuth(), storage.uploadAddress("covers", "cover/f.jpg"));
        // Left paused: with resume on, onCancel would retry with a good token and the upload would
        // go through.
        screen.resumeOnCancel = false;
        uploader.init(screen);
        uploader.enqueue(f.getPath(), new VodInfo());
        uploader.start();

        // A 403 is expected to pause the upload (one onCancel) instead of reporting an error, with
        // nothing stored.
        await(() -> screen.cancels == 1);

        assertEquals(UploadState.PAUSED, uploader.state);
        assertTrue(storage.storedKeys().isEmpty());
        assertTrue(!screen.events.contains("error"));
    }

    @Test
    public void pauseStopsARunningPartUploadSilentlyAndTheNextUploadOfTheFileContinuesFromItsRecord() throws Exception {
        // 4 MiB plus 10 bytes gives 5 parts of 1 MiB each, the last holding 10 bytes.
        File f = file(4 * 1024 * 1024 + 10);     // 5 parts
        String address = storage.uploadAddress("videos", "video/g.mp4");
        // Parts are slowed so that the pause lands while a part is still in flight.
        storage.slowParts(300);
        Screen first = upload(f, storage.uploadAuth(), address);
        first.resumeOnCancel = false;
        await(() -> count("PUT") >= 1);
        first.uploader.pause();
        // Waits on the task status because the pause is silent: it raises neither an error nor a
        // finish event.
        await(() -> first.uploader.currentUploadInfo.status == TaskStatus.PAUSED);
        int sentBefore = count("PUT");
        // At least one part went up and not all five did, so the second upload still has work
        // left.
        assertTrue(sentBefore < 5);
        assertTrue(!first.events.contains("error") && !first.events.contains("finish"));

        storage.slowParts(0);
        // A new uploader for the same path and address continues from the record kept under the
        // file path. Across both runs, 5 PUTs and 2 POSTs mean no part was sent twice and only one
        // multipart upload was begun and completed.
        Screen second = upload(f, storage.uploadAuth(), address);
        await(() -> second.finished != null);

        assertArrayEquals(read(f), storage.object(storage.objectUrl(address)));
        assertEquals(5, count("PUT"));
        assertEquals(2, count("POST"));
    }

    @Test
    public void aFileWithoutARecordIsLeftAsItIs() throws Exception {
        UploadInfo info = new UploadInfo();
        info.filePath = file(10).getPath();

        // The file was never uploaded and so has no record; fillVideoInfo must leave bucket unset.
        new UploadRecordStore(context).fillVideoInfo(info, "video-1");

        assertNull(info.bucket);
    }

    @Test
    public void theUploadAddressBecomesTheFilesTargetAndIsRecordedUnderItsPath() throws Exception {
        File f = file(1000);
        String address = storage.uploadAddress("covers", "cover/h.jpg");
        VodUploader uploader = new VodUploader(context);
        uploader.init(new Screen(uploader, storage, null, null));
        uploader.enqueue(f.getPath(), new VodInfo());

        // Called directly on the queued item without start, so no upload runs. The item becomes
        // current, and its endpoint, bucket and object are set from the address and recorded under
        // the file path.
        uploader.applyUploadAuth(uploader.uploadQueue.get(0), storage.uploadAuth(), address);

        UploadInfo info = uploader.currentUploadInfo;
        // Joining endpoint, bucket and object with okhttp must give the same URL the server
        // derives from the address.
        assertEquals(storage.objectUrl(address), okhttp3.HttpUrl.parse(info.endpoint).newBuilder()
                .addPathSegment(info.bucket).addPathSegment(info.object).build().toString());
        UploadRecord record = VodUtils.findRecord(context, UploadRecordStore.prefsName, f.getPath());
        assertEquals(info.endpoint, record.getEndpoint());
        assertEquals(info.bucket, record.getBucket());
        assertEquals(info.object, record.getObject());
        assertTrue(!VodUtils.isEmpty(uploader.uploadParams.securityToken));
    }
}
