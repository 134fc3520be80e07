/*
 * Starts playback once the video is prepared and sizes the seek bar to the duration. A repeating
 * timer then moves the bar using the same units that getCurrentPosition returns.
 */
package app.playvideo;

import android.media.MediaPlayer;
import android.util.Log;

import app.common.StringCipher;

import com.dorvizo.wmylink.ui.playvideo.PlayVideoActivity;

import java.util.Timer;
import java.util.TimerTask;

public class PlayVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final PlayVideoActivity activity;

    public PlayVideoPreparedListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {
        activity.videoView.start();

        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + activity.videoView.getDuration());
        // Max and progress both use VideoView millisecond values, so a 90000 ms clip gives a bar
        // running from 0 to 90000.
        activity.seekBar.setMax(activity.videoView.getDuration());

        // Keep the seek bar in step with playback once a second
        if (activity.progressTimer != null) {
            activity.progressTimer.cancel();
        }
        activity.progressTimer = new Timer();
        // The first tick comes after one second and then every second after that, with the task
        // running on the Timer's own thread.
        activity.progressTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                activity.seekBar.setProgress(activity.videoView.getCurrentPosition());
            }
        }, 1000, 1000);
    }
}
