/*
 * Connects the preview seek bar to the video in the same way as the play screen's listener.
 * Progress changes refresh the elapsed time label and touches seek the video.
 */
package app.preview;

import android.widget.SeekBar;

import com.dorvizo.wmylink.ui.preview.PreviewActivity;

import app.helper.common.util.time.format.AppUtils;

public class PreviewSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final PreviewActivity activity;

    public PreviewSeekListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b)
    {
        // AppUtils.formatDuration turns the progress value into the label text.
        activity.tv_current.setText(AppUtils.formatDuration(seekBar.getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // Seeking at touch start and again at release moves the video to both ends of the drag.
        activity.videoView.seekTo(seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        activity.videoView.seekTo(seekBar.getProgress());
        activity.tv_current.setText(AppUtils.formatDuration(seekBar.getProgress()));
    }
}
