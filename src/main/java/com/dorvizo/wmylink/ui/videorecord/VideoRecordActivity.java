/*
 * Runs a camera screen that either records video or takes a JPEG photo; which one is fixed once in
 * initView from a string intent extra. Every click goes through onClick, which switches camera
 * facing and flash, starts and stops video into a new timestamp-named file under
 * FileStorage.videoDir, and hands the result to a follow-up screen. The flags recording, flashOn
 * and isVideoMode are shared state: recording blocks facing and flash changes and makes closing
 * ask for confirmation, and isVideoMode selects the flash mode and the next activity. The camera
 * opens in onResume and closes in onPause. RecordLengthProcessor and CameraEventListener both
 * receive this activity, so they can read and change its public fields.
 */
package com.dorvizo.wmylink.ui.videorecord;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.crop.CropActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.PictureFormat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.common.base.BaseActivity;
import app.common.base.BasePresenter;
import app.common.base.BaseView;
import app.share.DismissCallback;
import app.ui.videorecord.CameraEventListener;
import app.ui.videorecord.RecordLengthProcessor;
import app.ui.videorecord.VideoRecordPresenter;
import app.share.FileStorage;
import app.common.StringCipher;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.dialog.ConfirmDialog;

public class VideoRecordActivity extends BaseActivity implements BaseView, LifecycleOwner, View.OnClickListener {
    @BindView(R.id.cameraView)
    public CameraView cameraView;
    @BindView(R.id.btn_record)
    public Button btn_record;
    @BindView(R.id.iv_close)
    public ImageView iv_close;
    @BindView(R.id.iv_flash)
    public ImageView iv_flash;
    @BindView(R.id.iv_change)
    public ImageView iv_change;
    @BindView(R.id.rl_preview)
    public RelativeLayout rl_preview;
    @BindView(R.id.iv_close_1)
    public ImageView iv_close_1;
    @BindView(R.id.btn_next)
    public Button btn_next;
    @BindView(R.id.iv_result)
    public ImageView iv_result;
    @BindView(R.id.ll_reCapture)
    public LinearLayout ll_reCapture;
    @BindView(R.id.timer)
    public Chronometer timer;
    /**
     * Mirrors the selected state of iv_flash; the camera flash is set to off in initView to match
     * the initial false.
     */
    public boolean flashOn = false;
    /**
     * True only between a start tap and a stop tap on btn_record in video mode.
     */
    public boolean recording = false;
    public boolean isVideoMode = false;
    /**
     * Path of the captured result, read when the next screen is opened and by re-capture; the
     * latter needs it non-null, because new File(null) throws.
     */
    public String videoPath;
    /**
     * Intent extra that picks video or picture mode; compared in initView and passed on to the
     * next screen.
     */
    public String recordType;

    public String tempPath;


    public long stopElapsed, startElapsed;


    @Override
    public boolean isImmersiveBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_record;
    }

    @Override
    public Lifecycle getLifecycle() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return new VideoRecordPresenter();
    }

    @Override
    public void initView() {
        // The extra has to be present, since recordType is dereferenced by equals() on the next
        // lines.
        recordType = getIntent().getStringExtra(StringCipher.decrypt(""));
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("")+recordType);
        if (recordType.equals(StringCipher.decrypt(""))) {
            isVideoMode = true;
            cameraView.setMode(Mode.VIDEO);
            // CameraView takes this cap in bytes, so a single recording is limited to 500,000,000
            // bytes.
            cameraView.setVideoMaxSize(500000000);
            btn_record.setBackground(getResources().getDrawable(R.drawable.record_video_button));
        } else {
            // A photo has no duration, so the recording timer is hidden in picture mode.
            timer.setVisibility(View.GONE);
            isVideoMode = false;
            cameraView.setMode(Mode.PICTURE);
            cameraView.setPictureFormat(PictureFormat.JPEG);
            btn_record.setBackground(getResources().getDrawable(R.drawable.record_photo_button));
        }
        cameraView.setFlash(Flash.OFF);
        // Both handlers get this activity, so capture results and frame events can reach its
        // fields.
        cameraView.addFrameProcessor(new RecordLengthProcessor(this));
        cameraView.addCameraListener(new CameraEventListener(this));
        btn_record.setOnClickListener(this);
        iv_change.setOnClickListener(this);
        iv_flash.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_close_1.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        // The selected state of btn_record shows whether a recording is in progress; it starts
        // false along with recording.
        btn_record.setSelected(false);
        ll_reCapture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        File file;
        switch (v.getId()) {
            case R.id.iv_change:
                // Switching cameras is refused while a video is being written; a toast is shown
                // and the click is ignored.
                if (recording) {
                    Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_LONG).show();
                    return;
                }
                cameraView.toggleFacing();
                break;
            case R.id.iv_close:
                // Leaving in the middle of a recording needs confirmation; the dialog's dismiss
                // callback then goes back.
                if (recording) {
                    (new ConfirmDialog(context, R.style.ConfirmDialogStyle, new DismissCallback() {
                        @Override
                        public void onDismiss() {
                            onBackPressed();
                        }
                    })).show();
                } else {
                    onBackPressed();
                }
                break;
            // The close button on the preview overlay always asks for confirmation before going
            // back.
            case R.id.iv_close_1:
                (new ConfirmDialog(context, R.style.ConfirmDialogStyle, new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        onBackPressed();
                    }
                })).show();
                break;
            case R.id.iv_flash:
                if(recording){
                    Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_LONG).show();
                    return;
                }
                if (flashOn) {
                    flashOn = false;
                    iv_flash.setSelected(false);
                    cameraView.setFlash(Flash.OFF);
                } else {
                    // Video mode uses TORCH for continuous light during recording, while picture
                    // mode uses ON, which fires at capture.
                    if (isVideoMode) {
                        cameraView.setFlash(Flash.TORCH);
                    } else {
                        cameraView.setFlash(Flash.ON);
                    }
                    flashOn = true;
                    iv_flash.setSelected(true);
                }
                break;
            case R.id.btn_record:
                if (isVideoMode) {
                    // A second tap stops the video; the finished file is delivered through the
                    // camera listener, not here.
                    if (recording) {
                        btn_record.setSelected(false);
                        recording = false;
                        cameraView.stopVideo();
                    } else {
                        btn_record.setSelected(true);
                        recording = true;
                        SimpleDateFormat format = new SimpleDateFormat(StringCipher.decrypt(""));
                        String timeStr = format.format(new Date(System.currentTimeMillis()));
                        Log.d(StringCipher.decrypt(""),StringCipher.decrypt("")+ timeStr);
                        // Prepare an empty output file for the recording
                        file = new File(FileStorage.videoDir, timeStr + "");
                        try {
                            // If the file or its folder is missing, the folders are created and an
                            // empty file is made. If the path is a directory, it is replaced by a
                            // file. An IOException is only logged, and recording still starts.
                            if (!file.exists() || !file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                                file.createNewFile();
                            } else if (file.isDirectory()) {
                                file.delete();
                                file.createNewFile();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        cameraView.takeVideo(file);
                    }
                } else {
                    Log.d(StringCipher.decrypt(""),StringCipher.decrypt(""));
                    // Picture mode has no recording state; the captured picture arrives through
                    // the registered camera listener.
                    cameraView.takePicture();
                }
                break;
            case R.id.btn_next:
                // A video goes on to the preview screen and a photo to the crop screen, and both
                // get the same two extras.
                Intent intent = new Intent(context, isVideoMode ? com.dorvizo.wmylink.ui.preview.PreviewActivity.class : CropActivity.class);
                intent.putExtra(StringCipher.decrypt(""), videoPath);
                intent.putExtra(StringCipher.decrypt(""), recordType);
                startActivity(intent);
                break;

            case R.id.ll_reCapture:
                // Re-capture brings back the record button, hides the preview and deletes the
                // earlier result file, if it exists, before a new capture.
                btn_record.setVisibility(View.VISIBLE);
                rl_preview.setVisibility(View.GONE);
                file = new File(videoPath);
                if(file.exists()){
                    file.delete();
                }
                break;
        }
    }


    public long timeLength = 0;

    @Override
    public void showLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing in onPause and opening in onResume keep the camera held only while the screen is
        // in the foreground.
        cameraView.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.open();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Setting the base to the current elapsed time makes the chronometer read zero when the
        // screen returns.
        timer.setBase(SystemClock.elapsedRealtime());
    }
}
