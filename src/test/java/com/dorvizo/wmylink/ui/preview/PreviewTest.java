/*
 * Tests the preview shown after recording: playback and pause, the seek-bar time text, the cover
 * frame saved as a local file, and the next step that uploads that cover and opens publish. Before
 * each test the user signs in and a 2000-byte file of zeros is written as the recording. open()
 * builds the screen on that path and keeps its controller in screen, so close() can end any screen
 * a test left alive. Other tests check that the progress timer raises nothing after the screen is
 * destroyed and that record-again reopens the recorder.
 */
package com.dorvizo.wmylink.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.ScreensTestSupport;
import com.dorvizo.wmylink.ui.publishvideo.PublishVideoActivity;
import com.dorvizo.wmylink.ui.videorecord.VideoRecordActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import app.common.StringCipher;
import app.helper.common.util.time.format.AppUtils;
import stubs.storage.StorageServer;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest extends ScreensTestSupport {
    /** Every hidden prefs / extra key; it evaluates to "" here. */
    static final String KEY = StringCipher.decrypt("");

    /**
     * Written fresh before every test and holding only 2000 zero bytes.
     */
    File video;

    @Before
    public void recordedVideo() throws IOException {
        signIn();
        video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "recorded.mp4");
        Files.write(video.toPath(), new byte[2000]);
    }

    /** The preview as the recorder opens it; its path and source-type extras share one hidden key, so only the
     * path is sent. */
    PreviewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra(KEY, video.getPath());
        screen = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        return screen.get();
    }

    /**
     * Set by open() and read by close(), so every test must call open().
     */
    ActivityController<PreviewActivity> screen;

    @After
    public void close() {
        // Skips screens a test already destroyed itself, such as in the timer test.
        if (!screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void previewPlaysAndPausesSavesItsCoverAndNextUploadsTheCoverAndOpensPublish() throws Exception {
        PreviewActivity a = open();
        ShadowVideoView player = shadowOf(a.videoView);
        assertEquals(video.getPath(), player.getVideoURIString());
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(a.videoView.getDuration(), a.seekBar.getMax());

        // The first click plays and hides the cover image, the second pauses, and the button text
        // follows each change.
        a.btn_play.performClick();
        assertTrue(a.videoView.isPlaying());
        assertEquals(View.GONE, a.iv_front.getVisibility());
        assertEquals(a.getString(R.string.iconfont_pause), a.btn_play.getText().toString());
        a.btn_play.performClick();
        assertFalse(a.videoView.isPlaying());
        assertEquals(a.getString(R.string.iconfont_play), a.btn_play.getText().toString());
        a.seekBar.setMax(90000);
        a.seekBar.setProgress(65000);
        assertEquals(AppUtils.formatDuration(65000), a.tv_current.getText().toString());

        // the frame at 1 s becomes the cover and is saved as a local file
        await(() -> !a.localFilePath.isEmpty());
        File cover = new File(a.localFilePath);
        assertTrue(cover.exists());

        StorageServer storage = StorageServer.shared();
        // Counts the stored objects before next, so that exactly one new upload, the cover, can be
        // checked.
        int stored = storage.storedKeys().size();
        a.btn_next.performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(PublishVideoActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(stored + 1, storage.storedKeys().size());
        // After uploading, the local cover file is deleted and the preview finishes.
        assertFalse(cover.exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theProgressTimerStopsWithTheScreen() throws Exception {
        PreviewActivity a = open();
        shadowOf(a.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        a.btn_play.performClick();
        await(() -> !a.localFilePath.isEmpty());    // the cover frame is in
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread, such as the timer's, are collected instead of lost,
        // and the previous handler is restored whatever happens.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failures.add(e));
        try {
            screen.pause().stop().destroy();
            Thread.sleep(1500);     // the timer ticks every second
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The list's text becomes the failure message, so any caught exception is shown.
        assertTrue(failures.toString(), failures.isEmpty());
    }

    @Test
    public void recordAgainReopensTheRecorder() {
        PreviewActivity a = open();
        // Record again starts the recorder and finishes the preview.
        a.iv_recapture.performClick();
        assertEquals(VideoRecordActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
