/*
 * Lets the user give a local video a title, an introduction and a channel, then uploads it and
 * publishes it. initData reads the video, cover and credential extras from the launching Intent,
 * shows a thumbnail and the duration, and wires up the clicks and text watchers. The watchers keep
 * titleText and introduceText in step with the fields. One uploader carries both the cover upload,
 * started when the cover screen returns, and the video upload, started by the publish button. The
 * shared flag uploadingVideo tells uploadCallback which credential to apply and whether a finished
 * upload leads to a publish request through the AuthFactory presenter.
 */
package com.dorvizo.wmylink.ui.publishvideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import app.vod.upload.UploadListener;
import app.vod.upload.UploadEngine;
import app.vod.upload.VodUploader;
import app.vod.upload.common.UploadState;
import app.vod.upload.model.UploadInfo;
import app.vod.upload.model.VodInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.LogoUrlBean;
import com.dorvizo.wmylink.bean.VideoAuthBean;
import com.dorvizo.wmylink.ui.changefront.ChangeFrontActivity;
import com.dorvizo.wmylink.ui.channel.ChannelSearchActivity;
import com.dorvizo.wmylink.ui.main.MainActivity;
import com.dorvizo.wmylink.ui.playvideo.PlayVideoActivity;

import app.common.StringCipher;
import app.common.base.BaseActivity;
import app.common.base.BasePresenter;
import app.dialog.NoticeDialog;
import app.share.ActionCallback;
import app.auth.AuthFactory;
import app.auth.AuthView;

/**
 * <p>发布页面</p>
 */
public class PublishVideoActivity extends BaseActivity implements AuthView, View.OnClickListener {

    @BindView(R.id.et_title)
    public EditText et_title;
    @BindView(R.id.et_introduce)
    public EditText et_introduce;
    @BindView(R.id.tv_channel)
    public TextView tv_channel;
    @BindView(R.id.tv_title_number)
    public TextView tv_title_number;
    @BindView(R.id.tv_introduce_number)
    public TextView tv_introduce_number;
    @BindView(R.id.tv_back)
    public TextView tv_back;
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.old_step)
    public TextView old_step;
    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;
    @BindView(R.id.btn_publish)
    public Button btn_publish;
    @BindView(R.id.btn_change_front)
    public Button btn_change_front;
    @BindView(R.id.iv_front)
    public ImageView iv_front;
    @BindView(R.id.ll_channel)
    public LinearLayout ll_channel;
    @BindView(R.id.tv_duration)
    public TextView tv_duration;
    @BindView(R.id.btn_play)
    public ImageView btn_play;

    // 发布频道ID
    public long channelId;
    // 简介文本
    public String introduceText = "";
    // 标题文本
    public String titleText = "";
    // 视频路径
    public String videoPath;
    // 视频时长
    public long durationMillis = 0;
    // 点播
    public UploadEngine uploader;
    // 点播凭证
    public VideoAuthBean videoAuthBean;
    // 封面凭证
    public LogoUrlBean logoUrlBean;
    // 封面路径
    public String coverPath;
    // 上传完成后的提示对话框
    public NoticeDialog successDialog;
    // 当前上传的是否为视频（否则为封面）
    public boolean uploadingVideo = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_video;
    }

    @Override
    public boolean needsTitleBar() {
        return true;
    }

    /**
     * Every request site casts presenter back to AuthFactory, so this must keep returning an
     * AuthFactory.
     */
    @Override
    public BasePresenter createPresenter() {
        return new AuthFactory();
    }

    @Override
    public void initData() {
        // 调整封面大小，高为宽的0.6倍
        ViewGroup.LayoutParams params = iv_front.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + params.width);
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + getResources().getDisplayMetrics().widthPixels);
        // The cast truncates, so a 1080 px wide display gives 648 px and a 1079 px one gives 647
        // (647.4 truncated).
        params.height = (int) (0.6 * getResources().getDisplayMetrics().widthPixels);
        iv_front.setLayoutParams(params);
        // 发布频道点击事件
        tv_channel.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        old_step.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        btn_change_front.setOnClickListener(this);
        ll_channel.setOnClickListener(this);
        // The header's back and cancel controls are hidden, and old_step is the way back, through
        // onBackPressed.
        tv_back.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
        // 添加输入监听，计数
        et_introduce.addTextChangedListener(introduceWatcher);
        et_title.addTextChangedListener(titleWatcher);
        // The launcher must supply these extras: uploadCallback reads videoAuthBean and coverPath,
        // and the play and publish actions use videoPath.
        Intent intent = getIntent();
        intent.getStringExtra(StringCipher.decrypt(""));
        videoAuthBean = (VideoAuthBean) intent.getSerializableExtra(StringCipher.decrypt(""));
        coverPath = intent.getStringExtra(StringCipher.decrypt(""));
        videoPath = intent.getStringExtra(StringCipher.decrypt(""));
        // A missing extra leaves durationMillis at -1. That value reaches the duration label and,
        // after long division by 1000, the publish request as 0.
        durationMillis = intent.getIntExtra(StringCipher.decrypt(""), -1);
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + durationMillis);
        // The first cover preview is a still taken from the video file itself. frame(1000000) asks
        // Glide for the frame at 1,000,000 microseconds, which is one second in.
        RequestBuilder<Drawable> requestBuilder = Glide.with(PublishVideoActivity.this).load(videoPath);
        requestBuilder.apply(new RequestOptions().frame(1000000).override(iv_front.getWidth(),iv_front.getHeight()).centerCrop());
        requestBuilder.into(iv_front);
        // 更新视频时长
        tv_duration.setText(app.helper.common.util.time.format.AppUtils.formatDuration(durationMillis));
        // 点播初始化
        uploader = new VodUploader(context);
        // 设置上传回调
        uploader.init(uploadCallback);
    }

    // 视频上传回调
    public UploadListener uploadCallback = new UploadListener() {
        /**
         *  上传开始，设置上传凭证和上传地址
         * @param clientInfo 上传文件信息
         */
        @Override
        public void onStart(final UploadInfo clientInfo) {
            Log.d(StringCipher.decrypt(""),StringCipher.decrypt(""));
            // The loading dialog opened here is closed by refreshView, which both onError and
            // onFinish call.
            showLoading(getString(R.string.authinfo_get_again));
            // uploadingVideo must be set before start(): onClick sets it to true for the video and
            // onActivityResult sets it to false for the cover, so the matching credential and
            // address are applied.
            if (uploadingVideo) {
                uploader.applyUploadAuth(clientInfo,
                        videoAuthBean.getUploadAuth(),videoAuthBean.getUploadAddress());
            } else {
                uploader.applyUploadAuth(clientInfo,
                        logoUrlBean.getUploadAuth(),logoUrlBean.getUploadAddress());
            }
        }


        /**
         *  监听上传失败
         * @param clientInfo 上传文件信息
         * @param code       上传失败错误码
         * @param message    上传失败错误信息
         */
        @Override
        public void onError(UploadInfo clientInfo, String code, String message) {
            // Closes the loading dialog from onStart before showing the uploader's message as a
            // long toast.
            refreshView();
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            Log.d(StringCipher.decrypt(""),StringCipher.decrypt("") + message);
        }


        /**
         * @param clientInfo 上传文件信息
         * @param uploadedSize 已上传数据大小 单位byte
         * @param totalSize 上传文件总大小 单位byte
         */
        @Override
        public void onProgress(final UploadInfo clientInfo, long uploadedSize, long totalSize) {
            // Progress is only logged, and no view shows it.
            Log.d(StringCipher.decrypt(""),StringCipher.decrypt("") + uploadedSize + StringCipher.decrypt("") + totalSize);
        }

        /**
         *  上传过程中凭证过期时的回调。
         *  上传视频时重新请求凭证，否则用封面凭证调用resumeWithAuth继续上传。
         */
        @Override
        public void onCancel() {
            Log.d(StringCipher.decrypt(""),StringCipher.decrypt(""));
            if (uploadingVideo) {
                // The refresh request is posted to the UI thread. When showVideoAuth later
                // receives a credential, it resumes the uploader with it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AuthFactory)presenter).requestRefreshVideoAuth(getToken(),videoAuthBean.getVideoId());
                    }
                });
            } else {
                // The cover credential is reused as it is, so logoUrlBean must still hold the bean
                // returned by the cover screen.
                uploader.resumeFromToken(logoUrlBean.getUploadAuth());
            }
        }

        /**
         *  上传完成，若上传的是视频则发布视频。
         * @param clientInfo 上传文件信息
         */
        @Override
        public void onFinish(UploadInfo clientInfo) {
            // The loading dialog closes for both cover and video uploads, but only a finished
            // video upload builds the publish request below.
            refreshView();
            Log.d(StringCipher.decrypt(""),StringCipher.decrypt(""));
            if (uploadingVideo) {
                // params is final so the Runnable below can capture it.
                final JsonObject params = new JsonObject();
                params.addProperty(StringCipher.decrypt(""),videoAuthBean.getVideoId());
                params.addProperty(StringCipher.decrypt(""),channelId);
                params.addProperty(StringCipher.decrypt(""),introduceText);
                // 判断封面
                if (logoUrlBean != null) {
                    // 有封面，直接用
                    params.addProperty(StringCipher.decrypt(""),logoUrlBean.getImageUrl());
                } else {
                    // 无封面，使用传入的封面地址
                    params.addProperty(StringCipher.decrypt(""),coverPath);
                }
                params.addProperty(StringCipher.decrypt(""),titleText);
                // Duration is sent in whole seconds by long division, so 65400 ms becomes 65.
                params.addProperty(StringCipher.decrypt(""),durationMillis/1000);
                Log.d(StringCipher.decrypt(""),StringCipher.decrypt("") + durationMillis/1000);
                // Posted to the UI thread, like the refresh request in onCancel.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AuthFactory)presenter).requestPublishVideo(getToken(),params);
                    }
                });
            }
            Log.d(StringCipher.decrypt(""),StringCipher.decrypt(""));
        }
    };

    // 上传结束（成功或失败）时关闭等待框
    @Override
    public void refreshView() {
        hideLoading();
    }

    @Override
    public void onPublishDone() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 274 and 275 are the ones onClick passes to startActivityForResult for the
        // channel search and cover screens.
        switch (requestCode) {
            case 274: {
                if (resultCode == RESULT_OK) {
                    Log.d(StringCipher.decrypt(""),StringCipher.decrypt("") + data.getStringExtra(StringCipher.decrypt("")));
                    // A channelId of 0 means no channel is chosen. A missing extra also yields 0,
                    // so the publish button then refuses and the title watcher keeps it gray.
                    channelId = data.getLongExtra(StringCipher.decrypt(""),0);
                    tv_channel.setText(data.getStringExtra(StringCipher.decrypt("")));
                    // 判断是否有标题
                    if (titleText.length() > 0) {
                        // 发布按钮设置为有效
                        btn_publish.setTextColor(getResources().getColor(R.color.txt_white));
                    }
                }
            }
            break;
            case 275: {
                if (resultCode == RESULT_OK) {
                    // Marks the next upload as the cover, so onStart applies logoUrlBean's
                    // credential. logoUrlBean is assigned on the next lines, before start() can
                    // reach onStart.
                    uploadingVideo = false;
                    // 返回封面图片路径
                    String logoPath = data.getStringExtra(StringCipher.decrypt(""));
                    logoUrlBean = (LogoUrlBean) data.getSerializableExtra(StringCipher.decrypt(""));
                    // 上传封面图片
                    VodInfo vodInfo = new VodInfo();
                    // The cover upload starts at once with an empty VodInfo, before publish is
                    // pressed. While it runs, the state check in onClick turns publishing away.
                    uploader.enqueue(logoPath,vodInfo);
                    uploader.start();
                    Log.d(StringCipher.decrypt(""),StringCipher.decrypt("") + logoPath);
                    // An empty path only skips the preview, because the upload above has already
                    // been queued.
                    if (!logoPath.equals("")) {
                        // Loads the image as a Bitmap into a SimpleTarget and sets it directly, so
                        // no centerCrop or override is applied, unlike the other cover loads.
                        Glide.with(context).asBitmap().load(logoPath).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                iv_front.setImageBitmap(resource);
                            }
                        });
                    }
                }
            }
            break;
            default:
        }

    }


    /**
     * 标题文本监听
     */
    public TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button colour only signals readiness: white when the title is non-empty and a
            // channel is set, gray otherwise. onClick checks both conditions again on its own.
            titleText = s.toString();
            if (titleText.length() > 0 && channelId != 0) {
                btn_publish.setTextColor(PublishVideoActivity.this.getResources().getColor(R.color.txt_white));
            } else {
                btn_publish.setTextColor(PublishVideoActivity.this.getResources().getColor(R.color.txt_gray_noenable));
            }
            // The count is of Java chars, so a character outside the Basic Multilingual Plane
            // counts as 2.
            tv_title_number.setText(titleText.length() + StringCipher.decrypt(""));

        }

    };

    /**
     * 简介文本监听
     */
    public TextWatcher introduceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Unlike the title, the introduction never affects the publish button. It is only
            // mirrored into introduceText and counted.
            introduceText = s.toString();
            tv_introduce_number.setText(introduceText.length() + StringCipher.decrypt(""));
        }

    };

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // The channel label and its row open the same search screen, and its result arrives in
            // onActivityResult under code 274.
            case R.id.tv_channel:
            case R.id.ll_channel:
                intent = new Intent(this, ChannelSearchActivity.class);
                startActivityForResult(intent,274);
                break;
            case R.id.btn_play:
                intent = new Intent(context, PlayVideoActivity.class);
                intent.putExtra(StringCipher.decrypt(""),videoPath);
                // durationMillis is put as a long extra.
                intent.putExtra(StringCipher.decrypt(""),durationMillis);
                startActivity(intent);
                break;
            case R.id.btn_publish:
                // Each guard shows a toast and breaks out of the switch, so nothing is queued.
                if (titleText.equals("")) {
                    Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_LONG).show();
                    break;
                }
                if (channelId == 0) {
                    Toast.makeText(context, StringCipher.decrypt(""), Toast.LENGTH_LONG).show();
                    break;
                }
                // an upload (the cover's or this video's) is still running
                if (((VodUploader) uploader).state == UploadState.STARTED) {
                    break;
                }
                // 上传视频
                uploadingVideo = true;
                // The title and introduction go into the upload's VodInfo here, and onFinish sends
                // them again in the publish request.
                VodInfo vodInfo = new VodInfo();
                vodInfo.setTitle(titleText);
                vodInfo.setDesc(introduceText);
                uploader.enqueue(videoPath,vodInfo);
                uploader.start();
                break;
            case R.id.btn_change_front:
                // The result returns under code 275, where the cover upload is started.
                intent = new Intent(this, ChangeFrontActivity.class);
                intent.putExtra(StringCipher.decrypt(""),StringCipher.decrypt(""));
                startActivityForResult(intent,275);
                break;
            case R.id.old_step:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Takes a cover path and a logoUrlBean from a new Intent instead of an activity result.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 返回封面图片路径
        String logoPath = intent.getStringExtra(StringCipher.decrypt(""));
        // Unlike the code 275 path, this only sets logoUrlBean and the preview: no upload starts
        // and uploadingVideo is unchanged. Because onFinish prefers logoUrlBean over coverPath, a
        // bean set here decides which cover URL is published.
        logoUrlBean = (LogoUrlBean) intent.getSerializableExtra(StringCipher.decrypt(""));
        Log.d(StringCipher.decrypt(""),StringCipher.decrypt("") + logoPath);
        if (!logoPath.equals("")) {
            RequestBuilder<Drawable> builder = Glide.with(context).load(logoPath);
            builder.apply(new RequestOptions().centerCrop().override(iv_front.getWidth(), iv_front.getHeight()));
            builder.into(iv_front);
        }
    }

    /**
     * Only the new upload auth is passed when resuming, and the upload address from initData is
     * not applied again.
     */
    @Override
    public void showVideoAuth(VideoAuthBean authBean) {
        // 使用新凭证继续上传
        uploader.resumeFromToken(authBean.getUploadAuth());
    }

    @Override
    public void showAuthSuccess() {
        // 显示提示对话框，确认后跳转至首页
        String msg = getString(R.string.upload_success);
        // The dialog is built once and reused for later successes, keeping the message and
        // callback it was first built with.
        if (successDialog == null) {
            successDialog = new NoticeDialog(context, msg, new ActionCallback() {
                @Override
                public void onConfirm() {
                    // Confirming opens MainActivity, and this activity is not finished here.
                    startActivity(new Intent(context,MainActivity.class));
                }
            });
        }
        successDialog.show();
    }

    @Override
    public void showError(String error) {
        // Presenter errors are shown as a long toast, with no other state change.
        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
    }

}
