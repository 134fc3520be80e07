/*
 * When preview playback completes, restores the play glyph with its icon font and clears the
 * activity's hasStarted flag.
 */
package app.preview;

import android.graphics.Typeface;
import android.media.MediaPlayer;

import app.common.StringCipher;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.preview.PreviewActivity;

public class PreviewCompletionListener implements MediaPlayer.OnCompletionListener {

    public final PreviewActivity activity;

    public PreviewCompletionListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        activity.btn_play.setText(activity.getString(R.string.fa_play));
        Typeface iconfont = Typeface.createFromAsset(activity.getAssets(), StringCipher.decrypt(""));
        activity.btn_play.setTypeface(iconfont);
        // Resetting hasStarted to 0 marks the preview as no longer running once it ends.
        activity.hasStarted = 0;
    }
}
