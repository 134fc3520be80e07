/*
 * Previews a video from the launching intent and, on Next, uploads a file and opens the publishing
 * screen. initView shows a cover frame via Glide and prepares the VideoView; the play button
 * toggles playback, and the first play starts a timer that copies the playback position into the
 * seek bar every second. Next requests a video credential and an image upload address together and
 * hands the pair to PreviewAuthCallback; showAuth stores both beans, then builds a VodUploader
 * that sends localFilePath. The upload listener reads logoInfo and videoAuth, so showAuth sets
 * them before the upload starts. onStop deletes the file at localFilePath whenever it exists.
 */
package com.dorvizo.wmylink.ui.preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.LogoUrlBean;
import com.dorvizo.wmylink.bean.ResponseBean;
import com.dorvizo.wmylink.bean.VideoAuthBean;
import com.dorvizo.wmylink.ui.publishvideo.PublishVideoActivity;
import com.dorvizo.wmylink.ui.videorecord.VideoRecordActivity;

import app.vod.upload.UploadListener;
import app.vod.upload.UploadEngine;
import app.vod.upload.VodUploader;
import app.vod.upload.model.UploadInfo;
import app.vod.upload.model.VodInfo;

import app.common.StringCipher;
import app.common.base.BaseActivity;
import app.common.base.BasePresenter;
import app.dialog.ConfirmDialog;
import app.network.api.RetrofitClient;
import app.share.DismissCallback;
import app.preview.PreviewAuthCallback;
import app.preview.PreviewAuthFactory;
import app.preview.PreviewCompletionListener;
import app.preview.PreviewCoverTarget;
import app.preview.PreviewPreparedListener;
import app.preview.PreviewSeekListener;
import app.preview.PreviewView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

//预览
public class PreviewActivity extends BaseActivity implements PreviewView, View.OnClickListener {

    @BindView(R.id.videoView)
    public VideoView videoView;
    @BindView(R.id.iv_close)
    public ImageView iv_close;
    @BindView(R.id.btn_next)
    public Button btn_next;
    @BindView(R.id.seekBar)
    public SeekBar seekBar;
    @BindView(R.id.iv_recapture)
    public LinearLayout iv_recapture;
    @BindView(R.id.btn_play)
    public Button btn_play;
    @BindView(R.id.iv_front)
    public ImageView iv_front;
    @BindView(R.id.tv_current)
    public TextView tv_current;

    /**
     * Created on the first play and reused by every later play; only onDestroy cancels it.
     */
    public Timer progressTimer;
    /**
     * Goes from 0 to 1 on the first play and then stays at 1.
     */
    public int hasStarted = 0;//是否播放过

    public String videoPath;//视频路径
    public LogoUrlBean logoInfo;//上传地址与图片地址
    public VideoAuthBean videoAuth;//点播凭证信息
    public UploadEngine uploader;//上传handler
    /**
     * Starts as the empty string; this is the file handed to the uploader and deleted in onStop
     * and after a finished upload.
     */
    public String localFilePath = "";//本地文件路径
    /**
     * Read from the intent with a default of 0 and passed on unchanged to PublishVideoActivity.
     */
    public int sourceType;//数据来源类型

    @Override
    public BasePresenter createPresenter() {
        return new PreviewAuthFactory();
    }

    @Override
    public void initView() {
        Typeface iconfont = Typeface.createFromAsset(getAssets(), StringCipher.decrypt(""));
        btn_play.setTypeface(iconfont);
        btn_play.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        iv_recapture.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // Replaces the layout's params for the VideoView: it fills the parent and is pinned to all
        // four of its edges.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(layoutParams);
        videoPath = getIntent().getStringExtra(StringCipher.decrypt(""));
        //打开视频并绑定图片
        RequestManager requestManager = Glide.with(context);
        // asBitmap makes the target receive a Bitmap rather than a Drawable.
        RequestBuilder<Bitmap> bitmapRequestBuilder = requestManager.asBitmap();
        bitmapRequestBuilder.load(videoPath);
        // Takes the frame at one second (1000000 microseconds), sized to the cover view's current
        // width and height, then center-cropped.
        bitmapRequestBuilder.apply(new RequestOptions()
                .frame(1000000)
                .override(iv_front.getWidth(), iv_front.getHeight())
                .centerCrop()
        );
        bitmapRequestBuilder.into(new PreviewCoverTarget(this));
        sourceType = getIntent().getIntExtra(StringCipher.decrypt(""), 0);
        //打开视频
        Uri uri = Uri.parse(videoPath);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new PreviewPreparedListener(this));
        videoView.setOnCompletionListener(new PreviewCompletionListener(this));
        seekBar.setOnSeekBarChangeListener(new PreviewSeekListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
                if (!videoView.isPlaying()) {
                    iv_front.setVisibility(View.GONE);
                    videoView.start();
                    // The timer is created only once; it runs on its own background thread, starts
                    // at once and repeats every 1000 ms, writing getCurrentPosition in
                    // milliseconds as the seek bar's progress.
                    if (progressTimer == null) {
                        progressTimer = new Timer();
                        progressTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                seekBar.setProgress(videoView.getCurrentPosition());
                            }
                        }, 0, 1000);
                    }
                    // The typeface is loaded from the asset again each time the glyph changes.
                    btn_play.setText(getString(R.string.iconfont_pause));
                    Typeface iconfont = Typeface.createFromAsset(getAssets(), StringCipher.decrypt(""));
                    btn_play.setTypeface(iconfont);
                    if (hasStarted == 0) {
                        hasStarted++;
                    }
                } else {
                    // Pausing leaves the timer running, so it keeps writing the paused position.
                    videoView.pause();
                    btn_play.setText(getString(R.string.iconfont_play));
                    Typeface iconfont = Typeface.createFromAsset(getAssets(), StringCipher.decrypt(""));
                    btn_play.setTypeface(iconfont);
                }
                break;
            case R.id.btn_next:
                // Keeps the path from the last occurrence of the separator to its end; substring's
                // start index is inclusive, so the name begins with the separator itself, and it
                // is sent as both name arguments of getVideoAuth.
                String fileName = videoPath.substring(videoPath.lastIndexOf(StringCipher.decrypt("")), videoPath.length());
                // This cast holds because createPresenter returns a PreviewAuthFactory.
                PreviewAuthFactory previewAuthFactory = (PreviewAuthFactory) presenter;
                String token = getToken();
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
                //同时请求点播凭证和上传地址
                if (previewAuthFactory.isViewAttached()) {
                    previewAuthFactory.view.showLoading();
                    Observable authObservable = RetrofitClient.getInstance().createApi().getVideoAuth(token, fileName, fileName);
                    // zipWith pairs the first response from each call as Pair(video credential,
                    // upload address); both calls run on the io scheduler and the callback runs on
                    // the main thread, and an error from either call reaches the callback as an
                    // error of the zipped stream.
                    authObservable.zipWith(RetrofitClient.getInstance().createApi().getImageAuthAddress(token), (BiFunction<ResponseBean, ResponseBean, Pair>) Pair::create)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PreviewAuthCallback(previewAuthFactory));
                }
                break;
            case R.id.iv_recapture:
                // Finishing after the start keeps this preview off the back stack, so back from
                // recording does not return here.
                Intent intent = new Intent(this, VideoRecordActivity.class);
                intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
                startActivity(intent);
                finish();
                break;
            case R.id.iv_close:
                // Close leaves only after the dialog's confirm callback, which goes through
                // onBackPressed.
                new ConfirmDialog(context, R.style.ConfirmDialogStyle, new DismissCallback() {
                    @Override
                    public void onConfirm() {
                        onBackPressed();
                    }
                }).show();
                break;
        }
    }

    @Override
    public void refreshView() {}

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showAuth(VideoAuthBean auth, LogoUrlBean url) {
        // Both beans are stored before the upload starts, because the listener's onStart and
        // onFinish read them.
        logoInfo = url;
        videoAuth = auth;
        // Each call creates a fresh uploader and replaces the earlier reference.
        uploader = new VodUploader(context);
        //添加上传回调
        uploader.init(uploadListener);
        //创建上传参数类
        VodInfo uploadParams = new VodInfo();
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + localFilePath);
        uploader.enqueue(localFilePath, uploadParams);
        uploader.start();
    }

    public UploadListener uploadListener = new UploadListener() {
        @Override
        public void onError(UploadInfo info, String code, String msg) {
            hideLoading();
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + msg);
        }

        @Override
        public void onStart(UploadInfo info) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") );
            showLoading(getString(R.string.upload_wait));
            // The upload credential and address both come from the address bean stored by
            // showAuth.
            uploader.applyUploadAuth(info, logoInfo.getUploadAuth(), logoInfo.getUploadAddress());
        }

        @Override
        public void onFinish(UploadInfo info) {
            // The local file is deleted once the upload has finished.
            File file = new File(localFilePath);
            if (file.exists()) {
                file.delete();
            }
            // The publishing screen gets the image URL from the address bean, the whole video
            // credential bean, the preview path and sourceType.
            Intent intent = new Intent(context, PublishVideoActivity.class);
            intent.putExtra(StringCipher.decrypt(""), logoInfo.getImageUrl());
            intent.putExtra(StringCipher.decrypt(""), videoAuth);
            intent.putExtra(StringCipher.decrypt(""), videoPath);
            intent.putExtra(StringCipher.decrypt(""), sourceType);
            startActivity(intent);
            // Finishing keeps the preview off the back stack.
            finish();
        }

        @Override
        public void onProgress(UploadInfo info, long uploadedSize, long totalSize) {
            // Each progress report hides the loading indicator shown in onStart.
            hideLoading();
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + uploadedSize + StringCipher.decrypt("") + totalSize);
        }

        @Override
        public void onCancel() {
            // A cancelled upload resumes with the same upload credential.
            uploader.resumeFromToken(logoInfo.getUploadAuth());
        }
    };

    @Override
    public void onDestroy() {
        // the progress timer must not outlive the screen whose views it moves
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // This runs on every stop, including when the screen only goes to the background.
        if (localFilePath != null) {
            File file = new File(localFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }
}
