package app.ui.videorecord;

import android.os.SystemClock;

import com.dorvizo.wmylink.ui.videorecord.VideoRecordActivity;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

/** The record screen's frame processor: while a video is recorded, keeps its recorded length up to date. */
public class RecordLengthProcessor implements FrameProcessor {
    public final VideoRecordActivity activity;

    public RecordLengthProcessor(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void process(Frame frame) {
        if (activity.recording) {
            activity.timeLength = SystemClock.elapsedRealtime() - activity.startElapsed;
        }
    }
}
