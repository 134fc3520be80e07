/*
 * Resets the play button to the play glyph when the video finishes, so the next click in
 * PlayVideoClickListener finds the video not playing and starts it.
 */
package app.playvideo;

import android.graphics.Typeface;
import android.media.MediaPlayer;

import app.common.StringCipher;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.playvideo.PlayVideoActivity;

public class PlayVideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final PlayVideoActivity activity;

    public PlayVideoCompletionListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        activity.btn_play.setText(activity.getString(R.string.fa_play));
        // The icon font is loaded from assets again on each completion, as the click listener
        // does.
        Typeface iconfont = Typeface.createFromAsset(activity.getAssets(), StringCipher.decrypt(""));
        activity.btn_play.setTypeface(iconfont);
    }
}
