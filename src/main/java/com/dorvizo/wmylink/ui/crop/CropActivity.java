/*
 * Lets the user crop an image to a fixed 5:3 frame, uploads the cropped file, then hands its path
 * and upload credentials to the screen named by the caller. initView reads the source tag and
 * image path from the intent, loads the image into the crop view with Glide and prepares the
 * uploader. Tapping publish saves the cropped bitmap, replacing imagePath, and asks the LogoModel
 * presenter for credentials using the user token. showLogo stores them in logoBean and starts the
 * upload; the listener applies them on start and, on finish, opens CreateLiveActivity or
 * PublishVideoActivity depending on cropSource. logoBean must be set before the upload starts,
 * because onStart reads it.
 */
package com.dorvizo.wmylink.ui.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.LogoUrlBean;
import com.dorvizo.wmylink.ui.createlive.CreateLiveActivity;
import com.dorvizo.wmylink.ui.publishvideo.PublishVideoActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.common.StringCipher;
import app.common.base.BaseActivity;
import app.common.base.BasePresenter;
import app.logo.LogoModel;
import app.logo.LogoView;
import app.share.VideoCache;

import app.vod.upload.UploadListener;
import app.vod.upload.UploadEngine;
import app.vod.upload.VodUploader;
import app.vod.upload.model.UploadInfo;
import app.vod.upload.model.VodInfo;

public class CropActivity extends BaseActivity implements LogoView, View.OnClickListener {
    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.tv_back)
    public TextView tv_back;
    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;
    @BindView(R.id.tv_center)
    public TextView tv_center;
    @BindView(R.id.tv_old)
    public TextView tv_old;
    @BindView(R.id.btn_publish)
    public Button btn_publish;
    @BindView(R.id.iv_crop)
    public CropImageView iv_crop;
    /**
     * Created in initView with uploadListener, so initView must run before showLogo enqueues
     * anything.
     */
    public UploadEngine uploader;
    /**
     * Upload auth and address from the presenter; null until showLogo runs, and every listener
     * callback reads it.
     */
    public LogoUrlBean logoBean;
    /**
     * Starts as the original image path from the intent; after publish it holds the saved cropped
     * file, which is what gets uploaded and forwarded.
     */
    public String imagePath;
    /**
     * Picks the screen opened after the upload; a value matching neither branch ends the flow with
     * no navigation.
     */
    public String cropSource;

    @Override
    public void showLogo(LogoUrlBean logoBean) {
        this.logoBean = logoBean;
        VodInfo uploadParams = new VodInfo();
        // The cropped file is queued with default upload parameters; start() leads to onStart,
        // where the credentials are applied.
        uploader.enqueue(imagePath, uploadParams);
        uploader.start();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    @Override
    public BasePresenter createPresenter() {
        return new LogoModel();
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public void initView() {
        cropSource = getIntent().getStringExtra(StringCipher.decrypt(""));
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + cropSource);
        // The usual back controls are hidden; tv_old, relabelled as cancel below, takes their
        // place.
        tv_cancel.setVisibility(View.GONE);
        tv_back.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        btn_publish.setText(getString(R.string.crop_submit));
        btn_publish.setTextColor(getResources().getColor(R.color.textWhite));
        tv_center.setVisibility(View.VISIBLE);
        tv_center.setText(getString(R.string.crop_enter));
        tv_old.setText(getString(R.string.confirm_cancel));
        tv_old.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        imagePath = getIntent().getStringExtra(StringCipher.decrypt(""));
        // A fixed 5:3 crop window with auto-zoom off, so the image does not zoom while the window
        // is dragged.
        iv_crop.setAspectRatio(5, 3);
        iv_crop.setFixedAspectRatio(true);
        iv_crop.setAutoZoomEnabled(false);

        //加载图片
        Glide.with(context).asBitmap().load(imagePath).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                iv_crop.setImageBitmap(resource);
            }
        });

        uploader = new VodUploader(context);
        uploader.init(uploadListener);
    }


    @Override
    public void showError(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public UploadListener uploadListener = new UploadListener() {
        @Override
        public void onStart(UploadInfo uploadInfo) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            showLoading(getString(R.string.crop_submitting));
            // The auth and address returned with logoBean are attached to this upload item before
            // it transfers.
            uploader.applyUploadAuth(uploadInfo,
                logoBean.getUploadAuth(),
                logoBean.getUploadAddress()
            );
        }

        @Override
        public void onError(UploadInfo uploadInfo, String code, String message) {
            hideLoading();
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + message);
        }

        @Override
        public void onProgress(UploadInfo uploadInfo, long uploadedSize, long totalSize) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + uploadedSize + StringCipher.decrypt("") + totalSize);
        }

        @Override
        public void onFinish(UploadInfo uploadInfo) {
            hideLoading();
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + logoBean);
            Intent intent = null;
            // cropSource chooses the next screen: one value opens live creation, another opens
            // video publishing.
            if (cropSource.equals(StringCipher.decrypt(""))) {
                intent = new Intent(context, CreateLiveActivity.class);
            } else if (cropSource.equals(StringCipher.decrypt(""))) {
                intent = new Intent(context, PublishVideoActivity.class);
            } else {
                // Unrecognised source: the upload has finished but the user stays on this screen.
                return;
            }
            intent.putExtra(StringCipher.decrypt(""), imagePath);
            // Putting logoBean into the intent requires LogoUrlBean to be Serializable or
            // Parcelable.
            intent.putExtra(StringCipher.decrypt(""), logoBean);
            startActivity(intent);
        }

        @Override
        public void onCancel() {
            //使用上传凭证恢复上传
            uploader.resumeFromToken(
                logoBean.getUploadAuth()
            );
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish:
                //裁剪图片
                Bitmap bitmap = iv_crop.getCroppedImage();
                imagePath = VideoCache.getInstance(context).saveBitmap(context, bitmap);
                // The cast holds because createPresenter returns a LogoModel.
                LogoModel model = (LogoModel) basePresenter;
                // The credentials are expected back through showLogo, which queues imagePath, so
                // imagePath must already be the cropped file.
                model.setLogo(getToken());
                break;
            case R.id.tv_old:
                onBackPressed();
                break;
        }
    }

}
