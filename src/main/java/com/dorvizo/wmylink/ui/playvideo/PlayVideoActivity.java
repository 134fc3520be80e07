/*
 * Plays a video whose location and duration come from the launching intent, with a frame from the
 * video loaded by Glide as its cover. initView wires the prepared, completion, click and seek
 * callbacks to helper objects that each receive this activity, and the activity's views and
 * progressTimer are public fields that any holder of the activity can read or change. refreshView
 * repeats all of that wiring by calling initView again. onDestroy cancels progressTimer if one has
 * been set.
 */
package com.dorvizo.wmylink.ui.playvideo;

import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.dorvizo.wmylink.R;

import app.common.StringCipher;
import app.common.base.BaseActivity;
import app.common.base.BasePresenter;
import app.common.base.BaseView;
import app.playvideo.PlayVideoClickListener;
import app.playvideo.PlayVideoCompletionListener;
import app.playvideo.PlayVideoCoverTarget;
import app.playvideo.PlayVideoPlaceholderFactory;
import app.playvideo.PlayVideoPreparedListener;
import app.playvideo.PlayVideoSeekListener;
import app.helper.common.util.time.format.AppUtils;

import java.util.Timer;

//观看视频
public class PlayVideoActivity extends BaseActivity implements BaseView {

    /**
     * Filled by the generated binding class from the layout by resource id; each becomes null
     * again after unbind.
     */
    @BindView(R.id.videoView)
    public VideoView videoView;
    @BindView(R.id.tv_current)
    public TextView tv_current;
    @BindView(R.id.iv_front)
    public ImageView iv_front;
    @BindView(R.id.btn_play)
    public Button btn_play;
    @BindView(R.id.tv_duration)
    public TextView tv_duration;
    @BindView(R.id.seekBar)
    public SeekBar seekBar;

    /**
     * Nothing in this class assigns it; it stays null unless another holder of the activity sets
     * it, and onDestroy cancels it only when it is non-null.
     */
    public Timer progressTimer;

    @Override
    public BasePresenter createPresenter() {
        // The presenter for this screen is a PlayVideoPlaceholderFactory.
        return new PlayVideoPlaceholderFactory();
    }

    @Override
    public void initView() {
        // The cover starts hidden on every call, including calls that come through refreshView.
        iv_front.setVisibility(View.GONE);
        // The play button draws its glyph from an icon font in the assets rather than from an
        // image.
        Typeface iconfont = Typeface.createFromAsset(getAssets(), StringCipher.decrypt(""));
        btn_play.setTypeface(iconfont);
        btn_play.setOnClickListener(new PlayVideoClickListener(this));
        String path = getIntent().getStringExtra(StringCipher.decrypt(""));
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") +path);
        // Defaults to 0 when the extra is absent; this figure is shown as it is, separately from
        // whatever the VideoView later reports.
        long duration = getIntent().getLongExtra(StringCipher.decrypt(""), 0);
        tv_duration.setText(AppUtils.formatDuration(duration));
        //打开视频
        Uri uri = Uri.parse(path);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new PlayVideoPreparedListener(this));
        videoView.setOnCompletionListener(new PlayVideoCompletionListener(this));
        RequestManager requestManager = Glide.with(this);
        // Glide's frame time is in microseconds, so 1000000 takes the frame at one second into the
        // video, center-cropped.
        RequestOptions options = new RequestOptions()
                .frame(1000000)
                .centerCrop();
        // As defaults on this manager, these options apply to the load below without being passed
        // to it.
        requestManager.setDefaultRequestOptions(options);
        requestManager.load(path).into(new PlayVideoCoverTarget(this));
        seekBar.setOnSeekBarChangeListener(new PlayVideoSeekListener(this));
        // Preparation is asynchronous, so at this point the VideoView is usually not yet prepared
        // and getDuration does not yet report the real length.
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") +videoView.getDuration() );
    }

    @Override
    public void refreshView() {
        // Each refresh runs the whole setup again, setting the URI once more and creating new
        // listener objects that replace the old ones.
        initView();
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") +videoView.getLayoutParams().width );
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // the seek bar's timer must not outlive the screen whose views it moves
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean shouldShowToolbar() {
        // The player screen has no toolbar.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playvideo;
    }
}
