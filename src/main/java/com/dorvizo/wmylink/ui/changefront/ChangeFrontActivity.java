/*
 * Lets the user pick a cover photo or a video from the device's media store and then moves on to
 * the next step. onResume queries images or videos depending on mediaType and fills a four-column
 * grid. The grid's check callbacks record the chosen item and recolor the next button. In photo
 * mode the next button opens CropActivity with the chosen photo. In video mode it turns a frame of
 * the chosen video into a saved cover image and requests a video upload credential and an image
 * upload address together; showVideoAuth then uploads the cover through uploadListener, and
 * onFinish hands the results to PublishVideoActivity.
 */
package com.dorvizo.wmylink.ui.changefront;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.LogoUrlBean;
import com.dorvizo.wmylink.bean.PhotoBean;
import com.dorvizo.wmylink.bean.ResponseBean;
import com.dorvizo.wmylink.bean.VideoAuthBean;
import com.dorvizo.wmylink.bean.VideoBean;
import com.dorvizo.wmylink.ui.crop.CropActivity;
import com.dorvizo.wmylink.ui.publishvideo.PublishVideoActivity;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.vod.upload.UploadListener;
import app.vod.upload.UploadEngine;
import app.vod.upload.VodUploader;
import app.vod.upload.model.UploadInfo;
import app.vod.upload.model.VodInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.adapter.VideoAdapter;
import app.adapter.PhotoAdapter;
import app.common.base.BaseActivity;
import app.common.base.BasePresenter;
import app.common.StringCipher;
import app.share.VideoCache;
import app.share.ItemCheckListener;
import app.network.api.RetrofitClient;
import app.video.upload.UploadObserver;
import app.video.upload.UploadPresenter;
import app.video.upload.UploadView;
import util.AppUtils;
import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 上传封面界面
 */
public class ChangeFrontActivity extends BaseActivity implements UploadView, View.OnClickListener {
    /**
     * Read from the launch intent in initView and compared with equals in onResume and onClick, so
     * it must be non-null; two values select the photo branch of onResume and one selects the
     * video branch.
     */
    public String mediaType;// 媒体类型，封面为图片，场景为视频
    public String selectedPhotoPath;// 相册已选中照片的路径
    public String selectedPath;// 相册已选中的视频路径
    public int selectedVideoId;// 相册已选中的视频id
    public int selectedDuration;// 相册已选中的视频时长
    /**
     * Reset to false on every onResume and set by the adapters' check callbacks; the next button
     * only acts while it is true.
     */
    public boolean itemSelected = false;// 列表项是否已选中
    /**
     * Written in onResourceReady after the frame bitmap is saved and read by showVideoAuth, so it
     * is set before the upload is enqueued.
     */
    public String coverPath;// 上传封面图片本地路径
    /**
     * 上传任务控制器
     */
    public UploadEngine uploader;
    /**
     * 临时凭证和上传地址
     */
    public VideoAuthBean videoAuth;
    /**
     * Image upload response: onStart takes its auth and address, onCancel its auth, and onFinish
     * forwards its image URL.
     */
    public LogoUrlBean logoUrl;

    @BindView(R.id.tv_old_step)
    public TextView tv_old_step;
    @BindView(R.id.btn_publish)
    public Button btn_publish;
    @BindView(R.id.rv_photo)
    public RecyclerView rv_photo;
    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;
    @BindView(R.id.tv_back)
    public TextView tv_back;
    @BindView(R.id.iv_back)
    public ImageView iv_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_front;
    }

    @Override
    public BasePresenter createPresenter() {
        // onClick casts basePresenter back to UploadPresenter, so the type returned here must stay
        // the same.
        return new UploadPresenter();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The extra decides the mode for the whole screen; when the intent lacks it,
        // getStringExtra yields null.
        mediaType = getIntent().getStringExtra(StringCipher.decrypt(""));
        btn_publish.setText(getString(R.string.next_step));
        btn_publish.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_old_step.setOnClickListener(this);
        rv_photo.setLayoutManager(new GridLayoutManager(this, 4));
        // The spacing is 5 dp converted to pixels, and the column count passed here must match the
        // layout manager's 4 spans because the decoration derives each cell's column from its
        // adapter position alone.
        rv_photo.addItemDecoration(new GridSpacingItemDecoration(AppUtils.dpToPx(this, 5), 4));
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rv_photo.getItemAnimator();
        // With change animations off, a cell rebound after a check toggle is redrawn in place
        // instead of cross-fading; the cast relies on the default animator being a
        // SimpleItemAnimator.
        itemAnimator.setSupportsChangeAnimations(false);
    }

    @Override
    public void showError(String errors) {
        Toast.makeText(context, errors, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen builds a new adapter, so an earlier selection is dropped and
        // must be made again.
        itemSelected = false;
        RecyclerView.Adapter adapter;
        if (mediaType.equals(StringCipher.decrypt("")) || mediaType.equals(StringCipher.decrypt(""))) {// 封面
            tv_cancel.setVisibility(View.GONE);
            tv_back.setVisibility(View.GONE);
            iv_back.setVisibility(View.GONE);
            tv_old_step.setText(getString(R.string.next_step_cover));
            VideoCache videoCache = VideoCache.getInstance(this);
            final List<PhotoBean> photos = new ArrayList<>();
            // No projection, selection or sort order is given, so every image row comes back in
            // the provider's default order.
            Cursor cursor = videoCache.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(StringCipher.decrypt("")));
                    String photoName = cursor.getString(cursor.getColumnIndexOrThrow(StringCipher.decrypt("")));
                    PhotoBean bean = new PhotoBean();
                    bean.setPath(path);
                    bean.setPhotoName(photoName);
                    photos.add(bean);
                }
                cursor.close();
            }
            // Reversed so the rows the query returned last appear first; this happens before the
            // adapter is built, so callback positions refer to the reversed order.
            Collections.reverse(photos);
            if (!photos.isEmpty()) {
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + photos.get(0).getPath());
            }
            adapter = new PhotoAdapter(this, mediaType, photos, new ItemCheckListener() {
                @Override
                public void onItemChecked(int position, boolean isItemChecked) {
                    itemSelected = isItemChecked;
                    if (isItemChecked) {
                        // The callback's position is one ahead of the list index, so position 1
                        // selects photos[0]; on uncheck the old path is kept, but itemSelected
                        // blocks its use.
                        selectedPhotoPath = photos.get(position - 1).getPath();
                        btn_publish.setTextColor(getResources().getColor(R.color.textWhite));
                    } else {
                        btn_publish.setTextColor(getResources().getColor(R.color.colorHui));
                    }
                }
            });
            adapter.notifyDataSetChanged();
            rv_photo.setAdapter(adapter);
        } else if (mediaType.equals(StringCipher.decrypt(""))) {// 场景
            tv_cancel.setVisibility(View.GONE);
            tv_back.setVisibility(View.GONE);
            iv_back.setVisibility(View.GONE);
            tv_old_step.setText(getString(R.string.next_step_cover));
            VideoCache videoCache = VideoCache.getInstance(this);
            final List<VideoBean> videos = new ArrayList<>();
            // Unlike the image query, this one passes a sort order argument.
            Cursor cursor = videoCache.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    StringCipher.decrypt(""));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(StringCipher.decrypt("")));
                    // 只保留本地文件仍存在的视频
                    if (new File(path).exists()) {
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(StringCipher.decrypt("")));
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(StringCipher.decrypt("")));
                        int duration = cursor.getInt(cursor.getColumnIndexOrThrow(StringCipher.decrypt("")));
                        VideoBean bean = new VideoBean();
                        bean.setDuration(duration);
                        bean.setId(id);
                        bean.setName(name);
                        bean.setPath(path);
                        videos.add(bean);
                    }
                }
                cursor.close();
            }
            adapter = new VideoAdapter(this, videos, new ItemCheckListener() {
                @Override
                public void onItemChecked(int position, boolean isItemChecked) {
                    itemSelected = isItemChecked;
                    if (isItemChecked) {
                        // Same one-off mapping as the photo list: position 3 reads videos[2]; the
                        // path, id and duration are copied so that onClick and onFinish do not
                        // need the list.
                        selectedPath = videos.get(position - 1).getPath();
                        selectedVideoId = videos.get(position - 1).getId();
                        selectedDuration = videos.get(position - 1).getDuration();
                        btn_publish.setTextColor(getResources().getColor(R.color.textWhite));
                    } else {
                        // On uncheck the path becomes empty and the duration -1, while
                        // selectedVideoId keeps its last value.
                        selectedPath = "";
                        selectedDuration = -1;
                        btn_publish.setTextColor(getResources().getColor(R.color.colorHui));
                    }
                }
            });
            adapter.notifyDataSetChanged();
            rv_photo.setAdapter(adapter);
        }
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + mediaType);
    }

    @Override
    public void showVideoAuth(VideoAuthBean videoAuth, LogoUrlBean logoUrl) {
        // Both responses are required; if either is null the method returns before any uploader is
        // created.
        if (videoAuth == null || logoUrl == null) {
            return;
        }
        this.videoAuth = videoAuth;
        this.logoUrl = logoUrl;

        // A new uploader is built on each call, and init has to run before enqueue and start so
        // that uploadListener receives the callbacks.
        uploader = new VodUploader(context);
        // 设置上传回调
        uploader.init(uploadListener);

        // Only the saved cover at coverPath is queued; the chosen video is not uploaded here, and
        // only its path and duration are passed on in onFinish.
        VodInfo uploadParams = new VodInfo();// 默认配置

        //添加需要上传的封面
        uploader.enqueue(coverPath, uploadParams);
        //开始上传
        uploader.start();
    }

    /**
     * 上传回调.
     */
    public UploadListener uploadListener = new UploadListener() {
        /**
         * 上传出错
         * */
        @Override
        public void onError(UploadInfo info, String code, String message) {
            // Hides the loading dialog and shows the uploader's message; no retry is attempted.
            hideLoading();
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + message);
        }

        /**
         * 文件开始上传的时候调用
         */
        @Override
        public void onStart(UploadInfo info) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            showLoading(getString(R.string.uploading));
            // The file's credential and target address come from the image auth response in
            // logoUrl, not from videoAuth.
            uploader.applyUploadAuth(info, logoUrl.getUploadAuth(), logoUrl.getUploadAddress());
        }

        /**
         * 文件上传进度回调.
         * @param current 上传进度
         * @param max     进度的最大值
         */
        @Override
        public void onProgress(UploadInfo info, long current, long max) {
            Log.d(StringCipher.decrypt(""),
                    StringCipher.decrypt("") + current + StringCipher.decrypt("") + max);
        }

        /**
         * 文件上传成功.
         */
        @Override
        public void onFinish(UploadInfo info) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            hideLoading();
            // Sends the cover's image URL, the video credential, and the chosen video path and
            // duration to the publish screen; this activity is not finished, so back returns here.
            Intent intent = new Intent(context, PublishVideoActivity.class);
            intent.putExtra(StringCipher.decrypt(""), logoUrl.getImageUrl());
            intent.putExtra(StringCipher.decrypt(""), videoAuth);
            intent.putExtra(StringCipher.decrypt(""), selectedPath);
            intent.putExtra(StringCipher.decrypt(""), selectedDuration);
            startActivity(intent);
        }

        @Override
        public void onCancel() {
            // A cancelled upload is resumed with the same image upload auth.
            uploader.resumeFromToken(logoUrl.getUploadAuth());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish:// 上传
                // Video mode builds a cover and starts the upload requests; every other mode is
                // handled as photo mode and goes to cropping.
                if (mediaType.equals(StringCipher.decrypt(""))) {// 场景
                    if (itemSelected) {
                        // The loading dialog stays up until uploadListener hides it on finish or
                        // error.
                        showLoading();
                        // 截取视频首帧作为封面
                        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
                        request.load(selectedPath);
                        request.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The bitmap is written to a file whose path is kept in coverPath
                                // for showVideoAuth, and that path is then passed to
                                // notifyFileSaved.
                                coverPath = VideoCache.getInstance(context).saveBitmap(context, resource);

                                VideoCache.notifyFileSaved(coverPath);

                                // The file name is the tail of selectedPath from the delimiter's
                                // last occurrence to the end, delimiter included, and it is sent
                                // as both name arguments of getVideoAuth.
                                String videoFileName = selectedPath.substring(
                                        selectedPath.lastIndexOf(StringCipher.decrypt("")), selectedPath.length());
                                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + videoFileName);
                                UploadPresenter uploadPresenter = (UploadPresenter) basePresenter;
                                String token = getToken();
                                Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
                                // The requests go out only while the presenter still has its view;
                                // otherwise the saved cover is left unused.
                                if (uploadPresenter.isViewAttached()) {
                                    // 同时请求视频上传凭证和封面上传地址
                                    Observable videoAuthRequest = RetrofitClient.getInstance().createApi()
                                            .getVideoAuth(token, videoFileName, videoFileName);
                                    // zipWith waits for both responses and pairs them in order,
                                    // video auth first and image auth second; the network calls
                                    // run on the io scheduler and the observer is called on the
                                    // main thread.
                                    videoAuthRequest.zipWith(RetrofitClient.getInstance().createApi().getImageAuthAddress(token),
                                                    (BiFunction<ResponseBean, ResponseBean, Pair>) Pair::create)
                                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new UploadObserver(uploadPresenter));
                                }
                            }
                        });
                    } else {
                        // Video mode warns when nothing is selected, while photo mode below
                        // ignores the tap.
                        Toast.makeText(this, getString(R.string.please_select), Toast.LENGTH_LONG).show();
                    }
                } else {// 封面
                    if (itemSelected) {
                        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + mediaType);
                        // Passes the chosen photo path and mediaType on to CropActivity.
                        Intent intent = new Intent(context, CropActivity.class);
                        intent.putExtra(StringCipher.decrypt(""), selectedPhotoPath);
                        intent.putExtra(StringCipher.decrypt(""), mediaType);
                        startActivity(intent);
                    }
                }
                break;
            // The old-step label and the back text both act as back, while cancel finishes the
            // activity directly.
            case R.id.tv_old_step:// 返回
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.tv_cancel:// 取消
                finish();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
    }

    /**
     * Sets left, right and top offsets on each cell so that a grid of spanCount columns gets gaps
     * of about spacing pixels and equal column widths.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;// 列数
        public int spacing;// 间距

        /**
         * spanCount must be positive because getItemOffsets divides by it and takes remainders
         * with it.
         */
        public GridSpacingItemDecoration(int spacing, int spanCount) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

            layoutParams.getViewAdapterPosition();

            // outRect is reused between calls, so it is cleared first; otherwise a top offset from
            // an earlier cell could stay on a first-row cell.
            outRect.set(0, 0, 0, 0);//reset

            RecyclerView.ViewHolder childViewHolder = parent.getChildViewHolder(view);
            int adapterPosition;
            if (childViewHolder != null) {
                adapterPosition = childViewHolder.getAdapterPosition();
            } else {
                // With a missing holder the position is -1, and -1 % spanCount is -1 in Java, so
                // left becomes perItem and right 0.
                adapterPosition = -1;
            }
            // 把 (spanCount + 1) 份间距平均分给每一列的左右两侧，使各列宽度一致
            int perItem = spacing * (spanCount + 1) / spanCount;
            // With spacing 10 and spanCount 4, perItem = 50 / 4 = 12; the columns get left and
            // right offsets of 10 and 2, 8 and 4, 6 and 6, and 4 and 8, so each column loses 12
            // pixels and each inner gap sums to 10.
            outRect.left = spacing * (adapterPosition % spanCount + 1) - perItem * (adapterPosition % spanCount);
            outRect.right = perItem * (adapterPosition % spanCount + 1) - spacing * (adapterPosition % spanCount + 1);
            // 除第一行外都留出顶部间距
            if (adapterPosition >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
