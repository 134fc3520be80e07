/*
 * Camera callbacks of VideoRecordActivity that write into its fields. Recording start sets
 * startElapsed and starts the chronometer, and recording end computes timeLength and stops it. A
 * finished video or picture goes through showResult, which stores videoPath, reports the file to
 * VideoCache and swaps the record button for the preview image. A camera error resets any
 * recording state and shows a toast.
 */
package app.ui.videorecord;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorvizo.wmylink.ui.videorecord.VideoRecordActivity;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.share.FileStorage;
import app.share.VideoCache;

/**
 * The record screen's camera listener: runs the timer while a video is recorded and, when the video or the
 * picture is done, keeps its path and shows the preview row (the reverse of "re-capture").
 */
public class CameraEventListener extends CameraListener {
    public final VideoRecordActivity activity;

    public CameraEventListener(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoRecordingStart() {
        activity.startElapsed = SystemClock.elapsedRealtime();
        // Using the same elapsedRealtime value as the base makes the chronometer start at zero.
        activity.timer.setBase(activity.startElapsed);
        activity.timer.start();
    }

    @Override
    public void onVideoRecordingEnd() {
        activity.stopElapsed = SystemClock.elapsedRealtime();
        // For example, a start at 1000 ms and an end at 6500 ms give a timeLength of 5500 ms.
        activity.timeLength = activity.stopElapsed - activity.startElapsed;
        activity.timer.stop();
    }

    @Override
    public void onVideoTaken(VideoResult result) {
        activity.recording = false;
        activity.btn_record.setSelected(false);
        showResult(result.getFile());
    }

    @Override
    public void onPictureTaken(PictureResult result) {
        // The picture is named by the current millisecond time in the video directory, whose
        // parent folders are created first; a failed write shows a toast and skips the preview.
        File file = new File(FileStorage.videoDir, System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(result.getData());
        } catch (IOException e) {
            Log.e("CameraEventListener", "onPictureTaken", e);
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        showResult(file);
    }

    @Override
    public void onCameraError(CameraException exception) {
        Log.e("CameraEventListener", "onCameraError", exception);
        // Only a recording in progress is unwound, so an error while idle just logs and shows the
        // toast.
        if (activity.recording) {
            activity.recording = false;
            activity.btn_record.setSelected(false);
            activity.timer.stop();
        }
        // String.valueOf turns a null message into the text "null".
        Toast.makeText(activity, String.valueOf(exception.getMessage()), Toast.LENGTH_LONG).show();
    }

    /** Keeps the captured file and shows it in the preview row in place of the record button. */
    public void showResult(File file) {
        activity.videoPath = file.getAbsolutePath();
        VideoCache.getInstance(activity);
        VideoCache.notifyFileSaved(activity.videoPath);
        activity.btn_record.setVisibility(View.GONE);
        activity.rl_preview.setVisibility(View.VISIBLE);
        Glide.with(activity).load(activity.videoPath).into(activity.iv_result);
    }
}
