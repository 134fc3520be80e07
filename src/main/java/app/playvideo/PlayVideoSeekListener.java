package app.playvideo;

import android.widget.SeekBar;

import com.dorvizo.wmylink.ui.playvideo.PlayVideoActivity;

import f.h.a.a.a.b.d_2;

public class PlayVideoSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final PlayVideoActivity activity;

    public PlayVideoSeekListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b)
    {
        activity.tv_current.setText(d_2.j0(seekBar.getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        activity.videoView.seekTo(seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        activity.videoView.seekTo(seekBar.getProgress());
        activity.tv_current.setText(d_2.j0(seekBar.getProgress()));
    }
}
