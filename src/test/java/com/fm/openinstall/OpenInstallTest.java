/*
 * Tests the OpenInstall facade and its InstallHandler under Robolectric against one
 * AttributionServer shared by the whole class. The server's public fields (installData,
 * reportsEnabled, failCode, delayMillis) steer its answers, and its received list counts the
 * requests that reached it. Each test waits for the running init, drains the handler and clears
 * received, so it counts only its own requests. It then restarts the SDK or posts numbered
 * messages with a MessagePayload to the handler. Results arrive on other threads, so listeners
 * push into BlockingQueues that the test polls with timeouts.
 */
package com.fm.openinstall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.listener.GetUpdateApkListener;
import com.fm.openinstall.model.AppData;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.http.ApiResponse;
import app.params.ConfigParams;
import app.session.LifecycleCallback;
import app.sync.device.InstallCallback;
import app.sync.device.InstallHandler;
import app.sync.device.MessagePayload;
import stubs.openinstall.AttributionServer;

/**
 * The OpenInstall SDK as the app starts it: MyApplication.onCreate calls OpenInstall.init (before each test),
 * against the attribution replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenInstallTest {

    static AttributionServer server;

    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AttributionServer().start();
        // Set once and never reset, so every test expects "channel-7" as both channel and install
        // data.
        server.installData = "channel-7";
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void initDone() throws Exception {
        // the init MyApplication started has finished (with the server's defaults)
        assertTrue(OpenInstall.handler.cache.latch.await(10, TimeUnit.SECONDS));
        // Draining after the latch lets the install report of that init finish before received is
        // cleared; otherwise it could be counted by the test.
        drainTasks(OpenInstall.handler);
        server.received.clear();
    }

    @After
    public void resetServer() throws Exception {
        // These three settings go back to their defaults so that a test that turns reports off,
        // fails or delays the server leaves the next test unaffected.
        server.reportsEnabled = true;
        server.failCode = 0;
        server.delayMillis = 0;
        drainTasks(OpenInstall.handler);   // no request of this test reaches the next one
    }

    /** Lets the handler's queued tasks run, by the shutdown message (0), and waits for the pools. */
    static void drainTasks(InstallHandler handler) throws InterruptedException {
        handler.sendEmptyMessage(0);
        // awaitTermination can only give true once a pool has been shut down, so this passes only
        // if message 0 shut both pools down and their tasks ended within 15 s each.
        assertTrue(handler.executor.awaitTermination(15, TimeUnit.SECONDS));
        assertTrue(handler.backgroundExecutor.awaitTermination(15, TimeUnit.SECONDS));
    }

    /** A fresh start through the facade, as MyApplication does it, after a change of the server. */
    InstallHandler restart() throws InterruptedException {
        OpenInstall.init(app);
        // The handler is read after init so that the caller gets the one the facade exposes for
        // this start.
        return OpenInstall.handler;
    }

    /**
     * Gathers each install callback as an [appData, error] pair, whatever thread calls it.
     */
    static class InstallResult implements AppInstallListener {
        final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();

        @Override
        public void onInstallFinish(AppData appData, com.fm.openinstall.model.Error error) {
            results.add(new Object[] {appData, error});
        }

        Object[] take() throws InterruptedException {
            // poll gives null after 15 s, and the assert turns that into a named failure rather
            // than a NullPointerException later.
            Object[] r = results.poll(15, TimeUnit.SECONDS);
            assertNotNull("no install result", r);
            return r;
        }
    }

    @Test
    public void initLoadsConfigAndSendsInstallReport() throws Exception {
        InstallHandler handler = restart();
        // Waiting on the latch and then draining means both the init request and the report have
        // completed before received is counted.
        assertTrue(handler.cache.latch.await(10, TimeUnit.SECONDS));
        drainTasks(handler);

        // message 1: the init request, its answer kept and loaded as config; then 11: the install report
        assertEquals(2, server.received.size());
        assertTrue(handler.configParams.isTrue(handler.configParams.reportEnabled));
        assertTrue(handler.configParams.isTrue(handler.configParams.installEnabled));
        // The server's installData "channel-7" must appear both in the loaded config and on the
        // handler.
        assertEquals("channel-7", handler.configParams.channel);
        assertEquals("channel-7", handler.channel);
        assertNotNull(handler.cache.getInitData());
    }

    @Test
    public void reportDisabledByConfigSendsOnlyInit() throws Exception {
        server.reportsEnabled = false;
        InstallHandler handler = restart();
        assertTrue(handler.cache.latch.await(10, TimeUnit.SECONDS));
        drainTasks(handler);

        // With reports off the count drops from 2 to 1, since only the init request is sent.
        assertEquals(1, server.received.size());
        assertFalse(handler.configParams.isTrue(handler.configParams.reportEnabled));
    }

    @Test
    public void getInstallDeliversStoredData() throws Exception {
        InstallResult listener = new InstallResult();
        OpenInstall.init(app);
        // Message 3 is sent right after init and does not wait on the latch, so the handler must
        // deliver the data itself once it has it.
        OpenInstall.handler.obtainMessage(3, new MessagePayload(listener, null, 0)).sendToTarget();

        Object[] r = listener.take();
        assertNull(r[1]);
        assertEquals("channel-7", ((AppData) r[0]).getChannel());
        assertEquals("channel-7", ((AppData) r[0]).getData());
    }

    @Test
    public void getInstallTimesOutWhileInitIsPending() throws Exception {
        // A 2500 ms delay keeps the init answer pending while message 3, with 1 as its third
        // payload argument, asks for the install data.
        server.delayMillis = 2500;
        InstallResult listener = new InstallResult();
        InstallHandler handler = restart();
        handler.obtainMessage(3, new MessagePayload(listener, null, 1)).sendToTarget();

        Object[] r = listener.take();
        // The listener gets no data and error code -1 before init finishes.
        assertNull(r[0]);
        assertEquals(-1, ((com.fm.openinstall.model.Error) r[1]).getErrorCode());
        // The delayed init still completes within 10 s, so its requests end before the @After
        // drain.
        assertTrue(handler.cache.latch.await(10, TimeUnit.SECONDS));
    }

    /** Once the restarted SDK has its install data, asks it for the wake-up of a link; the errors it reports. */
    private static BlockingQueue<com.fm.openinstall.model.Error> wakeUpErrors(InstallHandler handler) throws Exception {
        // Waits for init to end so that getWakeUp sees its outcome, whether a failure or a missing
        // network.
        assertTrue(handler.cache.latch.await(10, TimeUnit.SECONDS));
        final BlockingQueue<com.fm.openinstall.model.Error> errors = new LinkedBlockingQueue<>();
        OpenInstall.getWakeUp(new Intent(Intent.ACTION_VIEW, Uri.parse("wmylink://open?room=12")),
                new AppWakeUpListener() {
                    @Override
                    public void onWakeUpFinish(AppData appData, com.fm.openinstall.model.Error error) {
                        // LinkedBlockingQueue rejects null, so a wake-up without an error adds
                        // nothing (add throws) and the caller's poll returns null after its
                        // timeout.
                        errors.add(error);
                    }
                });
        return errors;
    }

    @Test
    public void serverErrorReachesListenersAsError() throws Exception {
        // The server answers with status 500, and the same number must reach the wake-up listener
        // as the error code.
        server.failCode = 500;
        InstallHandler handler = restart();
        BlockingQueue<com.fm.openinstall.model.Error> errors = wakeUpErrors(handler);
        // A null from poll makes getErrorCode throw, which also fails the test.
        assertEquals(500, errors.poll(15, TimeUnit.SECONDS).getErrorCode());
    }

    @Test
    public void noNetworkSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network reported for this test, the SDK must not contact the server at
        // all.
        shadowOf(cm).setActiveNetworkInfo(null);
        InstallHandler handler = restart();
        BlockingQueue<com.fm.openinstall.model.Error> errors = wakeUpErrors(handler);

        assertNotNull(errors.poll(15, TimeUnit.SECONDS));
        drainTasks(handler);
        // Zero is meaningful because @Before cleared received: neither init, a report nor the
        // wake-up reached the server.
        assertEquals(0, server.received.size());
    }

    @Test
    public void updateApkCopiesOwnApk() throws Exception {
        // The bytes of the test app's own APK, to compare with the copy the SDK hands back.
        byte[] apk = Files.readAllBytes(new File(app.getApplicationInfo().sourceDir).toPath());
        final BlockingQueue<Object> files = new LinkedBlockingQueue<>();

        OpenInstall.init(app);
        OpenInstall.handler.obtainMessage(31, new MessagePayload(new GetUpdateApkListener() {
            @Override
            public void onGetFinish(File file) {
                // A null file is queued as the string "null" because the queue rejects null; the
                // cast below then fails the test with a ClassCastException.
                files.add(file == null ? "null" : file);
            }
        }, null, 0)).sendToTarget();

        File copy = (File) files.poll(15, TimeUnit.SECONDS);
        // The copy must sit directly in the app's files directory and match the APK byte for byte.
        assertEquals(app.getFilesDir(), copy.getParentFile());
        assertArrayEquals(apk, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void shutdownStopsPoolsAndLooper() throws Exception {
        InstallHandler handler = restart();
        drainTasks(handler);

        assertTrue(handler.executor.isTerminated());
        assertTrue(handler.backgroundExecutor.isTerminated());
        // The looper thread can still be ending after the pools stop, so join waits up to 5 s
        // before checking it is dead.
        handler.getLooper().getThread().join(5000);
        assertFalse(handler.getLooper().getThread().isAlive());
    }

    @Test
    public void resumedStretchIsUploadedOnPoll() throws Exception {
        // setup drives the activity to resumed, which the lifecycle callbacks registered by init
        // must have seen.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        LifecycleCallback lifecycle = (LifecycleCallback) OpenInstall.sessionManager.lifecycleCallbacks;
        assertTrue(lifecycle.resumed);
        // Moving resumeTime back 3000 ms makes the stretch recorded at pause span at least 3 s,
        // though the test pauses at once.
        lifecycle.resumeTime -= 3000;

        controller.pause();
        // Pausing records exactly one stretch, which stays queued until the reporter uploads it.
        assertEquals(1, OpenInstall.sessionManager.reporter.records.size());
        controller.stop();

        // Checks every 50 ms for up to 15 s until the reporter has uploaded and removed the
        // record.
        long end = System.currentTimeMillis() + 15000;
        while (!OpenInstall.sessionManager.reporter.records.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(OpenInstall.sessionManager.reporter.records.isEmpty());
        // The upload must be the only request since @Before cleared received.
        assertEquals(1, server.received.size());
    }

    @Test
    public void unreadableInstallDataGivesAnErrorAndConfigCopiesItsFlags() throws Exception {
        InstallResult listener = new InstallResult();
        // Feeds the callback directly with a 200 SUCCESS response whose body is not JSON; the
        // listener must get no data and an error.
        new InstallCallback(OpenInstall.handler, listener).handleResult(
                new ApiResponse(ApiResponse.ResponseStatus.SUCCESS, 200, null, "not json"));
        Object[] r = listener.take();
        assertNull(r[0]);
        assertNotNull(r[1]);

        ConfigParams source = new ConfigParams();
        source.installEnabled = false;
        source.debugEnabled = true;
        ConfigParams copy = new ConfigParams();
        // Example: installEnabled false and debugEnabled true on the source must come out equal on
        // the copy.
        copy.copyFrom(source);
        assertEquals(source, copy);
    }
}
