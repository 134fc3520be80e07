package app.preview;

import android.widget.SeekBar;

import com.dorvizo.wmylink.ui.preview.PreviewActivity;

import f.h.a.a.a.b.d_2;

public class PreviewSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final PreviewActivity activity;

    public PreviewSeekListener(PreviewActivity activity) {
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
