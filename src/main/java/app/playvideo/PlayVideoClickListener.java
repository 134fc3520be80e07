/*
 * Toggles playback on the play screen when the play button is clicked and flips the button between
 * its play and pause icon glyphs.
 */
package app.playvideo;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import app.common.StringCipher;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.playvideo.PlayVideoActivity;

public class PlayVideoClickListener implements View.OnClickListener {

    public final PlayVideoActivity activity;

    public PlayVideoClickListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Current position and buffer percentage are logged on every click.
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + activity.videoView.getCurrentPosition());
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + activity.videoView.getBufferPercentage());
        // isPlaying decides the direction: a playing video is paused and shows the play glyph,
        // otherwise playback starts and the pause glyph is shown.
        if(activity.videoView.isPlaying())
        {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            activity.videoView.pause();
            activity.btn_play.setText(activity.getString(R.string.fa_play));
            // The button text is an icon glyph, so the icon font from assets is applied alongside
            // each text change.
            Typeface iconfont1 = Typeface.createFromAsset(activity.getAssets(), StringCipher.decrypt(""));
            activity.btn_play.setTypeface(iconfont1);

        }
        else
        {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            // The cover image is hidden before start so the video is visible, and it is not shown
            // again on pause.
            activity.iv_front.setVisibility(View.GONE);
            activity.videoView.start();

            activity.btn_play.setText(activity.getString(R.string.fa_pause));
            Typeface iconfont2 = Typeface.createFromAsset(activity.getAssets(), StringCipher.decrypt(""));
            activity.btn_play.setTypeface(iconfont2);

        }
    }
}
