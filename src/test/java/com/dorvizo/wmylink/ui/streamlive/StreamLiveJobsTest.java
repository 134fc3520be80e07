/*
 * Runs the stream-live screen under Robolectric against a local BackendServer with its STOMP chat
 * broker. setUp seeds an approved account, a bearer token, a stored authorization and one live,
 * and grants permissions. launch() starts the screen with its extras and waits until the screen
 * has subscribed to the chat room. Tests then drive taps, engine callbacks and separate audience
 * STOMP clients, polling with waitFor, and read the engine's flags through engine(). tearDown
 * disconnects audience clients, destroys the screen if a test did not, and stops the server last.
 */
package com.dorvizo.wmylink.ui.streamlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivc.live.core.AliLiveEngineImpl;
import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.danmu.DanmuTestActivity;
import com.dorvizo.wmylink.ui.main.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.alirtcInterface.SophonEngine;

import app.common.StringCipher;
import app.core.common.share.Permissions;
import app.network.api.RetrofitClient;
import app.share.AppPrefs;
import stubs.backend.BackendServer;
import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

/**
 * The stream-live screen's jobs, started with the extras as MainActivity.onLiveCreated sends them, against the
 * backend replacement and its STOMP chat. The extras' keys are hidden values ("" at run time), so every extra
 * lands on one key and the last one, the title, is what the screen reads for each String extra (the long extras
 * read 0); the stored Authorization is seeded in the form the real (hidden) "bearer " prefix gives.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamLiveJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private BackendServer.Live live;
    /**
     * The controller is kept so that tearDown can destroy a screen a test left running.
     */
    private ActivityController<StreamLiveActivityNew> controller;
    private StreamLiveActivityNew activity;
    /**
     * Every STOMP client a test opens is collected here, so tearDown can disconnect all of them
     * before the server stops.
     */
    private final List<StompClient> audience = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        // Clears the static client held from an earlier test, so calls made in this test do not go
        // through it.
        RetrofitClient.instance = null;
        // The seeded account is approved and tok-live maps to it, so requests carrying that token
        // act as this account.
        server.approve(server.seed);
        server.tokens.put("tok-live", server.seed);
        live = new BackendServer.Live();
        // Pre-incrementing nextId gives the live an id the server has not handed out yet.
        live.id = ++server.nextId;
        live.accountId = server.seed.id;
        live.title = "Morning class";
        // The push URL uses the rtmp scheme on the server's own port, and the pull URL is an .flv
        // path on the HTTP server, both keyed by the live id.
        live.pushUrl = "rtmp://127.0.0.1:" + server.server.getPort() + "/live/" + live.id;
        live.pullUrl = server.url() + "live/" + live.id + ".flv";
        live.logoImage = server.url() + "cover.png";
        live.liveStatus = 1;
        server.lives.add(live);
        AppPrefs.get(app).prefs.edit().putString(StringCipher.decrypt(""), "bearer tok-live").commit();
        // Every permission the app asks for is granted up front, so the screen never stops at a
        // permission request.
        shadowOf(app).grantPermissions(Permissions.PERMISSIONS);
    }

    @After
    public void tearDown() throws Exception {
        for (StompClient c : audience) {
            c.disconnect();
        }
        // Tests that end the live destroy the screen themselves, and isDestroyed keeps tearDown
        // from destroying it a second time.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Starts the screen as MainActivity.onLiveCreated does (MainActivity.java:267-277). */
    private void launch() throws Exception {
        Intent intent = new Intent(app, StreamLiveActivityNew.class);
        intent.putExtra(StringCipher.decrypt(""), live.pushUrl);
        intent.putExtra(StringCipher.decrypt(""), server.seed.headPortrait);
        intent.putExtra(StringCipher.decrypt(""), live.pullUrl);
        intent.putExtra(StringCipher.decrypt(""), live.logoImage);
        intent.putExtra(StringCipher.decrypt(""), live.id);
        intent.putExtra(StringCipher.decrypt(""), live.accountId);
        intent.putExtra(StringCipher.decrypt(""), live.channelId);
        intent.putExtra(StringCipher.decrypt(""), live.title);
        // setup() runs create, start and resume, so the preview and chat connection begin here.
        controller = Robolectric.buildActivity(StreamLiveActivityNew.class, intent).setup();
        activity = controller.get();
        waitFor(() -> server.chat.subscribers("0") == 1);     // the room topic: hidden prefix + roomId 0
    }

    /**
     * Polls up to 300 times, running main-looper work before each check and sleeping 20 ms after a
     * miss. That gives a condition about 300 × 20 ms = 6 s of sleep before the AssertionError.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met");
    }

    private SophonEngine engine() {
        // The cast reaches the SDK engine inside the live engine. Its fields (previewing, beauty
        // values, rtmpUrl, focusX, localAudioEnabled, destroyed) are what the tests assert on.
        return ((AliLiveEngineImpl) activity.liveEngine).mSophonEngineInstance;
    }

    /** Starts the push to the live's own URL, as restartPush would with the push-URL extra readable. */
    private void pushToLiveUrl() throws Exception {
        activity.liveEngine.startPush(live.pushUrl);
        // pushStarted is set by the screen's own push callback, so waiting on it shows the screen
        // saw the push begin.
        waitFor(() -> activity.pushStarted);
    }

    private StompClient audienceClient() {
        // The client connects over OkHttp to the broker named by the app.chat.url system property;
        // it acts as a viewer separate from the screen.
        StompClient client = Stomp.over(Stomp.ConnectionProvider.OKHTTP, System.getProperty("app.chat.url"));
        client.connect(Collections.<StompHeader>emptyList());
        audience.add(client);
        return client;
    }

    @Test
    public void previewsWithBeautyAndThePushErrorReachesTheScreenThenAPushRunsTheTimer() throws Exception {
        launch();
        assertTrue(engine().previewing);
        assertEquals(activity.renderView, engine().getLocalDisplayWindow(
                org.webrtc.alirtcInterface.ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraLarge).displayView);
        assertTrue(engine().beautyEnabled);
        // The beauty levels are compared exactly, with a delta of 0: buffing 0.5 and whitening
        // 0.4.
        assertEquals(0.5f, engine().beautyBuffing, 0f);
        assertEquals(0.4f, engine().beautyWhiten, 0f);

        // first previewed frame -> restartPush after 1 s -> startPush(<push-URL extra>), here the title: refused
        waitFor(() -> {
            // Each poll advances the main looper's clock by 200 ms, so the 1 s delay before
            // restartPush passes within about five polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ShadowToast.shownToastCount() > 0;
        });
        // The refused push leaves pushStarted false, so the flag is only set by a push that
        // actually starts.
        assertFalse(activity.pushStarted);

        pushToLiveUrl();
        assertTrue(activity.liveEngine.isPublishing());
        assertEquals(live.pushUrl, engine().rtmpUrl);
        // The chronometer base is set when the push starts, so less than 1000 ms of elapsed time
        // separates it from now.
        assertTrue(SystemClock.elapsedRealtime() - activity.live_time.getBase() < 1000);
    }

    @Test
    public void chatBroadcastToTheRoomFillsTheListWhichKeepsTheLastTwenty() throws Exception {
        launch();
        StompClient viewer = audienceClient();
        // 22 messages are sent in order, each with id i and content "hi i". That is more than the
        // list keeps once its delayed work runs.
        for (int i = 1; i <= 22; i++) {
            String body = "{\"nickName\":\"amy\",\"content\":\"hi " + i + "\",\"id\":" + i + "}";
            // The destination "0" is the same room topic the screen subscribed to in launch().
            List<StompHeader> headers = Collections.singletonList(new StompHeader("destination", "0"));
            // Each send is awaited for up to 5 s before the next, so the broker receives them in
            // order.
            viewer.send(new StompMessage("SEND", headers, body)).blockingAwait(5, TimeUnit.SECONDS);
        }
        waitFor(() -> activity.danmuList.size() == 22);
        // Adapter position 21 is the 22nd and last message, so its text must be "hi 22".
        TextView info = activity.rv_danmu.findViewHolderForAdapterPosition(21).itemView.findViewById(R.id.info);
        assertEquals("hi 22", info.getText().toString());

        // Advancing the looper by 10 s runs the screen's delayed work on the list. Afterwards 21
        // entries remain with "hi 2" first, so "hi 1", the oldest, was removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(21, activity.danmuList.size());
        assertEquals("hi 2", activity.danmuList.get(0).getInfo());
    }

    @Test
    public void sendingFromTheInputPopupWritesToTheChatAndClosesThePopup() throws Exception {
        launch();
        // the input method service is looked up under its hidden name, "" at run time: without this the tap
        // fails with a NullPointerException (StreamLiveActivityNew.java, showInputPopup)
        ShadowContextImpl context = Shadow.extract(activity.getBaseContext());
        // The real input method manager is registered under the name the screen looks it up by, so
        // showInputPopup finds a service.
        context.setSystemService(StringCipher.decrypt(""), activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        activity.et_input.performClick();
        assertTrue(activity.inputPopup.isShowing());
        // The text is padded with spaces, and the check below only looks for "hello room" inside a
        // received frame.
        activity.popupInput.setText("  hello room  ");
        activity.inputPopup.getContentView().findViewById(R.id.tv_send).performClick();
        assertFalse(activity.inputPopup.isShowing());

        waitFor(() -> {
            // The broker fills received on its own threads, so the list is read while holding the
            // server.chat lock.
            synchronized (server.chat) {
                return server.chat.received.stream().anyMatch(f -> f.contains("hello room"));
            }
        });
        // the frame's command and header names are hidden values (""): the broker refuses it, nothing is broadcast
        ShadowLooper.idleMainLooper();
        assertTrue(activity.danmuList.isEmpty());
    }

    @Test
    public void heartLikesThenUnlikesTheLive() throws Exception {
        launch();
        activity.btn_heart.performClick();
        // The heart's selected state changes only after the like request returns, hence the wait.
        // The server's likeCount must then read 1, and 0 after the second tap.
        waitFor(() -> activity.btn_heart.isSelected());
        assertEquals(View.VISIBLE, activity.tv_admire.getVisibility());
        assertEquals("1", activity.tv_admire.getText().toString());
        assertEquals(1, live.likeCount);

        activity.btn_heart.performClick();
        waitFor(() -> !activity.btn_heart.isSelected());
        assertEquals(View.GONE, activity.tv_admire.getVisibility());
        assertEquals(0, live.likeCount);
    }

    @Test
    public void eachStatsReportRefreshesTheLikeAndAudienceCounts() throws Exception {
        launch();
        // Subscribing to the live-id topic makes the server count one watcher for this live.
        audienceClient().topic(String.valueOf(live.id)).subscribe();
        waitFor(() -> server.chat.subscribers(String.valueOf(live.id)) == 1);
        // The like count is set on the server's record before the push, so the stats reports that
        // follow carry 3.
        live.likeCount = 3;
        pushToLiveUrl();
        // The expected label is built from the app's own format resource with "1", so the check
        // does not depend on its wording.
        String watching = activity.getString(R.string.audience_count_format, "1");
        waitFor(() -> watching.equals(activity.tv_audience.getText().toString()));
        assertEquals("3", activity.tv_admire.getText().toString());
    }

    @Test
    public void shareFetchesNoThumbnailWhileTheCoverExtraAndMethodAreHidden() throws Exception {
        // A one-element array serves as a mutable counter the route lambda can increment.
        final int[] covers = {0};
        server.route("GET", "/cover.png", r -> {
            covers[0]++;
            return server.fail("not an image");
        });
        launch();
        activity.btn_share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        // The 500 ms pause gives any cover fetch time to reach the server before the counter is
        // read.
        Thread.sleep(500);
        assertEquals(0, covers[0]);
    }

    @Test
    public void switchesCameraFocusesOnTapAndMutesOnAudioFocusLoss() throws Exception {
        launch();
        activity.btn_camera_switch.performClick();
        // One tap moves capture to the back camera.
        assertEquals(org.webrtc.alirtcInterface.ALI_RTC_INTERFACE.AliCaptureType.SDK_Capture_Typ_Back, engine().getCaptureType());

        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (120, 200) form a tap on the render view. The tap
        // focuses the engine at x 120 and shows the focus overlay, which is hidden again after 2.8
        // s of looper time.
        activity.renderView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 200, 0));
        activity.renderView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 120, 200, 0));
        assertEquals(120, engine().focusX);
        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertEquals(View.GONE, activity.overlayView.getVisibility());

        pushToLiveUrl();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener is the one the screen passed with its last audio-focus request. Calling it
        // directly delivers the focus loss and gain that would come from the system.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        waitFor(() -> !engine().localAudioEnabled);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitFor(() -> engine().localAudioEnabled);
    }

    @Test
    public void endingTheLiveGoesToMainAndStopsPreviewPushEngineAndChat() throws Exception {
        launch();
        pushToLiveUrl();
        // The engine is held before destroy because the screen's liveEngine reference is null
        // afterwards; its flags are read from this reference.
        SophonEngine engine = engine();
        activity.btn_off.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // The start is read from the application's shadow, where activities started by the screen
        // are recorded.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        assertTrue(engine.destroyed);
        assertFalse(engine.previewing);
        assertFalse(engine.rtmpPublishing);
        // Destroying the screen must also unsubscribe it from the room topic.
        waitFor(() -> server.chat.subscribers("0") == 0);
    }

    @Test
    public void leavingWithinASecondOfTheFirstFrameStartsNoEngineAfterwards() throws Exception {
        launch();
        // the first previewed frame, as the engine reports it (its own report may be pending as well)
        activity.statusCallback.onFirstVideoFramePreviewed(activity.liveEngine);
        controller.pause().stop().destroy();
        // Two seconds of looper time runs past the 1 s delay, so any pending restart has had its
        // chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(activity.liveEngine);
    }

    @Test
    public void danmuTestPageConnectsSubscribesAndDisconnects() throws Exception {
        ActivityController<DanmuTestActivity> test = Robolectric.buildActivity(DanmuTestActivity.class).setup();
        // The page's root is the first child of the content frame, and its first child holds the
        // buttons. The first button subscribes and the second disconnects.
        ViewGroup page = (ViewGroup) ((ViewGroup) test.get().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) page.getChildAt(0);
        buttons.getChildAt(0).performClick();
        waitFor(() -> server.chat.subscribers("") == 1);
        buttons.getChildAt(1).performClick();
        waitFor(() -> server.chat.subscribers("") == 0);
        test.pause().stop().destroy();
    }
}
