/*
 * Checks the video player screen in one test. It loads the given path, plays once the player is
 * prepared, toggles pause and play on its button, mirrors the seek bar position as time text, and
 * shows the play icon on completion. Preparation is triggered by hand through the listeners stored
 * in the VideoView shadow, and each preparation replaces the progress timer. At the end the screen
 * is closed and taken through the rest of its lifecycle.
 */
package com.dorvizo.wmylink.ui.playvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.dorvizo.wmylink.R;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import app.common.StringCipher;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

    @Test
    public void playsWhenPreparedPausesAndResumesOnTheButtonAndCloses() {
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/clip.mp4";
        // the screen's path and duration extras share one hidden key (""), so only the path is sent here
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra(StringCipher.decrypt(""), path);
        ActivityController<PlayVideoActivity> screen = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        PlayVideoActivity a = screen.get();
        ShadowVideoView video = shadowOf(a.videoView);
        assertEquals(path, video.getVideoURIString());
        assertFalse(a.videoView.isPlaying());

        // Preparing starts playback and sizes the seek bar to the video's duration.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(a.videoView.isPlaying());
        assertEquals(a.videoView.getDuration(), a.seekBar.getMax());
        // prepared again (as when its surface is made anew): the first seek-bar timer is cancelled (it refuses tasks)
        Timer first = a.progressTimer;
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));

        // The button text switches between the play and pause icon strings with each click,
        // following the playing state.
        a.btn_play.performClick();
        assertFalse(a.videoView.isPlaying());
        assertEquals(a.getString(R.string.fa_play), a.btn_play.getText().toString());
        a.btn_play.performClick();
        assertTrue(a.videoView.isPlaying());
        assertEquals(a.getString(R.string.fa_pause), a.btn_play.getText().toString());

        // Setting the progress directly runs the seek bar's change listener: 65000 ms shows as
        // formatDuration(65000).
        a.seekBar.setMax(90000);
        a.seekBar.setProgress(65000);
        assertEquals(app.helper.common.util.time.format.AppUtils.formatDuration(65000), a.tv_current.getText().toString());

        // Completion resets the button to the play icon without a further click.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(a.getString(R.string.fa_play), a.btn_play.getText().toString());

        a.findViewById(R.id.iv_close).performClick();
        assertTrue(a.isFinishing());
        // the close button's debouncing listener re-enables all bound clicks from the main looper
        ShadowLooper.idleMainLooper();
        // Ends the screen's lifecycle so that its player and timer do not outlive the test.
        screen.pause().stop().destroy();
    }
}
