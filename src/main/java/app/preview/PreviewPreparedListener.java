/*
 * Sizes the preview seek bar to the video duration once the video is prepared, but unlike the play
 * screen it neither starts playback nor runs a progress timer.
 */
package app.preview;

import android.media.MediaPlayer;
import android.util.Log;

import app.common.StringCipher;

import com.dorvizo.wmylink.ui.preview.PreviewActivity;

public class PreviewPreparedListener implements MediaPlayer.OnPreparedListener {

    public final PreviewActivity activity;

    public PreviewPreparedListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + activity.videoView.getDuration());
        // Duration is in milliseconds, matching the seekTo values that PreviewSeekListener passes.
        activity.seekBar.setMax(activity.videoView.getDuration());
    }
}
