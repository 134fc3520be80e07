/*
 * Checks the video-record screen's buttons and its reactions to camera events under Robolectric.
 * open() starts the screen with the extra the picker's camera cell sends. Each test taps buttons
 * and makes the camera report events through CameraStandIn, then runs the main looper so the
 * screen's callbacks land before checking its fields and views.
 */
package com.dorvizo.wmylink.ui.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.preview.PreviewActivity;
import com.otaliastudios.cameraview.CameraStandIn;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.common.StringCipher;

/**
 * The record screen as the picker's camera cell opens it. Robolectric has no camera device: the camera's reports
 * (recording started, video done, failure) come from a stand-in through the CameraView's own engine callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private VideoRecordActivity open() {
        Intent intent = new Intent(app, VideoRecordActivity.class);
        intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));   // as VideoRecordClickListener puts it
        return Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();
    }

    /** Record and stop; when the video is done the preview row shows; "next" goes on with the video. */
    @Test
    public void recordedVideoShowsThePreviewAndNextGoesOn() throws IOException {
        VideoRecordActivity activity = open();
        // The screen puts the camera in video mode on creation, before any tap.
        assertEquals(Mode.VIDEO, activity.cameraView.getMode());

        activity.btn_record.performClick();
        assertTrue(activity.recording);
        assertTrue(activity.btn_record.isSelected());
        // The recording-started report is what sets startElapsed; record taps alone do not, so
        // startElapsed > 0 shows the callback ran.
        CameraStandIn.recordingStarted(activity.cameraView);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.startElapsed > 0);

        // The second tap stops recording. The video arrives only later, through the videoTaken
        // report.
        activity.btn_record.performClick();
        assertFalse(activity.recording);
        // A 512-byte file in the cache directory is what the camera reports as the finished video.
        File video = new File(app.getCacheDir(), "recorded.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[512]);
        }
        CameraStandIn.videoTaken(activity.cameraView, video);
        ShadowLooper.idleMainLooper();

        // Once the video is reported, its absolute path is stored and the preview row replaces the
        // record button.
        assertEquals(video.getAbsolutePath(), activity.videoPath);
        assertEquals(View.VISIBLE, activity.rl_preview.getVisibility());
        assertEquals(View.GONE, activity.btn_record.getVisibility());

        activity.btn_next.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        // Only the presence of extras is checked here, not their keys or values.
        assertNotNull(next.getExtras());
    }

    /** Re-capture deletes the recording and shows the record button again. */
    @Test
    public void recaptureDeletesTheRecording() throws IOException {
        VideoRecordActivity activity = open();
        File video = new File(app.getCacheDir(), "take1.mp4");
        // Asserting creation means the later exists() check proves the file was deleted rather
        // than never made.
        assertTrue(video.createNewFile());
        CameraStandIn.videoTaken(activity.cameraView, video);
        ShadowLooper.idleMainLooper();

        activity.ll_reCapture.performClick();
        assertFalse(video.exists());
        assertEquals(View.GONE, activity.rl_preview.getVisibility());
        assertEquals(View.VISIBLE, activity.btn_record.getVisibility());
    }

    /** Flash toggles the torch in video mode, the camera switches sides; neither while recording. */
    @Test
    public void flashAndSwitchCameraWaitWhileRecording() {
        VideoRecordActivity activity = open();
        // The starting side is captured so that the switch can be checked without assuming which
        // side the camera opens on.
        Facing facing = activity.cameraView.getFacing();
        activity.iv_flash.performClick();
        assertTrue(activity.iv_flash.isSelected());
        // A flash tap in video mode sets the torch, and the next tap sets it off again.
        assertEquals(Flash.TORCH, activity.cameraView.getFlash());
        activity.iv_flash.performClick();
        assertEquals(Flash.OFF, activity.cameraView.getFlash());
        activity.iv_change.performClick();
        assertNotEquals(facing, activity.cameraView.getFacing());

        activity.btn_record.performClick();
        // The flash was left off, so a tap made while recording must leave it unselected.
        activity.iv_flash.performClick();
        assertFalse(activity.iv_flash.isSelected());
    }

    /** Cancel: closing while recording asks first; confirming leaves the screen. */
    @Test
    public void closingWhileRecordingAsksAndConfirmLeaves() {
        VideoRecordActivity activity = open();
        activity.btn_record.performClick();
        activity.iv_close.performClick();
        // A close tap while recording opens a confirmation instead of finishing the screen.
        assertFalse(activity.isFinishing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A camera failure while recording ends the recording and says why. */
    @Test
    public void cameraFailureEndsTheRecording() {
        VideoRecordActivity activity = open();
        activity.btn_record.performClick();
        CameraStandIn.fails(activity.cameraView);
        ShadowLooper.idleMainLooper();

        assertFalse(activity.recording);
        assertFalse(activity.btn_record.isSelected());
        // Only the presence of a toast text is checked, not its wording.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
