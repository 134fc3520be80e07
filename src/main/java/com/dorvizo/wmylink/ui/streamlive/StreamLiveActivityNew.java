/*
 * Runs the broadcaster's side of a live room. It starts a camera preview through the live engine,
 * begins pushing the stream one second after the first preview frame, and shows a chat list fed by
 * a STOMP topic for the room. initView reads the room data from the launching intent, opens the
 * STOMP connection and builds the chat list, then either starts the preview or asks for
 * permissions; onRequestPermissionsResult starts the preview once nothing was denied. Most RxJava
 * subscriptions go into one shared CompositeDisposable, which is disposed and replaced whenever
 * the STOMP connection closes and reconnects. Like toggling and the periodic like and audience
 * refresh go through the AdmireRequest presenter, whose results come back through
 * showAdmireSuccess and showAdmireResult.
 */
package com.dorvizo.wmylink.ui.streamlive;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alivc.live.AliLiveBeautyManager;
import com.alivc.live.AliLiveCallback;
import com.alivc.live.AliLiveConfig;
import com.alivc.live.AliLiveConstants;
import com.alivc.live.AliLiveEngine;
import com.alivc.live.AliLiveError;
import com.alivc.live.AliLiveRTMPConfig;
import com.alivc.live.AliLiveRenderView;
import com.alivc.live.bean.AliLiveLocalVideoStats;
import com.alivc.live.bean.AliLiveRemoteAudioStats;
import com.alivc.live.bean.AliLiveRemoteVideoStats;
import com.alivc.live.bean.AliLiveResult;
import com.alivc.live.bean.AliLiveStats;
import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.AdmireBean;
import com.dorvizo.wmylink.bean.DanMuBean;
import com.dorvizo.wmylink.bean.ResponseBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import app.common.StringCipher;
import app.adapter.DanMuAdapter;
import app.common.base.BaseActivity;
import app.common.base.BasePresenter;
import app.dialog.BottomDialog;
import app.dialog.MessageDialog;
import app.network.api.RetrofitClient;
import app.share.FocusPanelView;
import app.share.KeyboardWatcher;
import app.core.common.share.Permissions;
import app.share.TaskExecutor;
import app.streamlive.listener.ActivityRefListener;
import app.streamlive.listener.AdmireCallback;
import app.streamlive.listener.AdmireCodeCallback;
import app.streamlive.listener.AdmireRequest;
import app.streamlive.listener.AdmireResultCallback;
import app.streamlive.listener.AdmireSubmitCallback;
import app.streamlive.listener.DanmuScrollListener;
import app.streamlive.listener.FocusTapListener;
import app.streamlive.listener.GestureTouchListener;
import app.streamlive.listener.NavigateToMainListener;
import app.streamlive.listener.NoOpTouchListener;
import app.streamlive.listener.PopupDismissListener;
import app.streamlive.listener.ShareWebpageListener;
import app.streamlive.listener.ShowInputClickListener;
import app.streamlive.listener.VideoPreProcessLogger;

import androidx.core.content.ContextCompat;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

/**
 * Implements AdmireCallback so the presenter's callbacks can update the like and audience views
 * here, and OnClickListener so every button, including the popup's send button, is handled by the
 * single switch in onClick.
 */
public class StreamLiveActivityNew extends BaseActivity implements AdmireCallback, View.OnClickListener {

    /**
     * Copied into liveConfig each time startPreview creates the engine.
     */
    public static final String accountId = StringCipher.decrypt("");
    public static final String extra = StringCipher.decrypt("");
    /**
     * Read from the intent with a default of 0, then appended to the chat topic, the send
     * destination header and every like, stats and chat request body.
     */
    public long roomId;
    public String roomName, title, coverUrl;

    /**
     * Built in initView but not opened there; connectStomp opens it, while onDestroy and
     * disconnectStomp close it.
     */
    public StompClient stompClient;

    //消息订阅Disposable容器
    public CompositeDisposable disposables;

    /**
     * These views are bound by ButterKnife from the layout named in getLayoutId, and initView
     * dereferences them directly, so binding has to be done before initView runs.
     */
    @BindView(R.id.live_time)
    public Chronometer live_time;
    @BindView(R.id.et_input)
    public EditText et_input;
    @BindView(R.id.rv_danmu)
    public RecyclerView rv_danmu;
    @BindView(R.id.btn_off)
    public Button btn_off;
    @BindView(R.id.btn_camera_switch)
    public Button btn_camera_switch;
    @BindView(R.id.btn_heart)
    public Button btn_heart;
    @BindView(R.id.btn_share)
    public Button btn_share;
    @BindView(R.id.tv_audience)
    public TextView tv_audience;
    @BindView(R.id.tv_admire)
    public TextView tv_admire;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.iv_head)
    public ImageView iv_head;
    @BindView(R.id.mContainer)
    public FrameLayout mContainer;

    //弹幕列表
    public List<DanMuBean> danmuList;
    //弹幕适配器
    public DanMuAdapter danmuAdapter;
    //上次被触摸
    public boolean danmuTouched = false;

    //直播引擎
    public AliLiveEngine liveEngine;
    //美颜处理器
    public AliLiveBeautyManager beautyManager;
    //直播配置参数
    public AliLiveConfig liveConfig;
    //直播画面容器
    public AliLiveRenderView renderView;
    //直播中点击等操作响应试图
    public FocusPanelView overlayView;
    //是否已经开始推流
    public boolean pushStarted = false;
    //是否已经预览
    public boolean previewStarted;
    //是否自动滚动弹幕至底部
    public boolean autoScroll = true;

    /**
     * Taken from the intent in initView and never changed afterwards by this code; it is sent
     * as-is in chat messages, like requests and the periodic stats request.
     */
    public long likeCount;
    /**
     * Taken from the intent and sent in the periodic audience request; the displayed audience text
     * comes from the server reply, not from this field.
     */
    public long audienceCount;

    /**
     * Static and replaced by each initView; onResume starts its loop and onPause stops it, so both
     * depend on initView having assigned it first.
     */
    public static DanmuHandler handler;

    /**
     * Chooses what the next heart tap does: 0 sends saveAdmire, any other value sends
     * deleteAdmire; only showAdmireSuccess updates it, using the state in the server reply.
     */
    public int admireState=0;

    /**
     * Keeps the chat list trimmed and scrolled on a ten-second loop; it holds the activity only
     * through a WeakReference so a queued message does not keep a finished activity alive.
     */
    public static class DanmuHandler extends Handler {
        public WeakReference<StreamLiveActivityNew> activityRef;

        public DanmuHandler(StreamLiveActivityNew activity) {
            activityRef = new WeakReference<StreamLiveActivityNew>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has been collected, nothing is reposted and the loop ends by itself.
            StreamLiveActivityNew activity = activityRef.get();
            if (activity != null) {
                // At most one oldest entry is dropped per tick, and only while more than 20
                // entries are counted, so a burst of messages is trimmed slowly rather than all at
                // once.
                if (activity.danmuList.size() > 20) {
                    activity.danmuAdapter.danMus.remove(0);
                    activity.danmuAdapter.notifyItemRangeRemoved(0, 1);
                }
                if (activity.autoScroll) {
                    // Scrolls to index size, one past the last item, which lands on the end of the
                    // list; skipped whenever autoScroll is false.
                    activity.rv_danmu.smoothScrollToPosition(activity.danmuList.size());
                }
                // Each handled message queues the next one 10000 ms later; onPause's
                // removeMessages(0) is what breaks this chain.
                sendEmptyMessageDelayed(0, 10000);
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // The returned presenter is cast back to AdmireRequest in onClick and in the stats
        // callback, so the two must stay in step.
        return new AdmireRequest();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stream_live_new;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initView() {
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, so the bottom input popup
        // stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The button labels are drawn with fonts loaded from assets; btn_share reuses the third
        // font.
        Typeface iconFont = Typeface.createFromAsset(getAssets(), StringCipher.decrypt(""));
        Typeface iconFont1 = Typeface.createFromAsset(getAssets(), StringCipher.decrypt(""));
        Typeface iconFont2 = Typeface.createFromAsset(getAssets(), StringCipher.decrypt(""));
        btn_off.setTypeface(iconFont);
        btn_camera_switch.setTypeface(iconFont1);
        btn_heart.setTypeface(iconFont2);
        btn_share.setTypeface(iconFont2);
        // Created before anything else can post to it; onResume sends its first message and
        // expects this field to be set.
        handler = new DanmuHandler(this);

        btn_off.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_heart.setOnClickListener(this);
        btn_camera_switch.setOnClickListener(this);

        //流名称
        roomName = getIntent().getStringExtra(StringCipher.decrypt(""));
        //显示大神头像
        String avatar = getIntent().getStringExtra(StringCipher.decrypt(""));
        // Glide loads the avatar with a circular crop straight into the header image.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(avatar);
        requestBuilder.apply(new RequestOptions().circleCrop());
        requestBuilder.into(iv_head);

        coverUrl = getIntent().getStringExtra(StringCipher.decrypt(""));
        // Missing long extras fall back to 0, so a room with no id subscribes to and posts under
        // id 0.
        roomId = getIntent().getLongExtra(StringCipher.decrypt(""), 0);
        likeCount = getIntent().getLongExtra(StringCipher.decrypt(""), 0);
        audienceCount = getIntent().getLongExtra(StringCipher.decrypt(""), 0);

        // The assignment inside the condition stores the title field as well; the title view is
        // only filled when the extra is present.
        if ((title = getIntent().getStringExtra(StringCipher.decrypt(""))) != null) {
            tv_title.setText(getIntent().getStringExtra(StringCipher.decrypt("")));
        }

        // Shows an initial audience label; showAdmireResult overwrites it with the server's count
        // later.
        tv_audience.setText(getString(R.string.audience_count_format, StringCipher.decrypt("")));

        // The chat URL comes from the system property app.chat.url when set, otherwise from the
        // built-in fallback.
        stompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, System.getProperty("app.chat.url", StringCipher.decrypt("")));
        //保证上次的消息连接解绑断开
        if (disposables != null) {
            disposables.dispose();
        }
        disposables = new CompositeDisposable();

        // connectStomp adds its lifecycle subscription to disposables, so the container must be
        // created first, as the line above does.
        connectStomp();

        // Making et_input non-focusable means a tap does not open the keyboard on it;
        // ShowInputClickListener handles the tap instead.
        et_input.setFocusable(false);
        et_input.setOnClickListener(new ShowInputClickListener(this));

        //监听键盘打开关闭回调
        new KeyboardWatcher(this).keyboardListener = new ActivityRefListener(this);

        rv_danmu.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is given this list; onDanmuMessage and the handler then change the adapter's
        // danMus list and notify the RecyclerView themselves.
        danmuList = new ArrayList<>();
        danmuAdapter = new DanMuAdapter(context, danmuList);
        danmuAdapter.notifyDataSetChanged();
        rv_danmu.setAdapter(danmuAdapter);
        DanmuScrollListener scrollListener = new DanmuScrollListener(this);
        rv_danmu.addOnScrollListener(scrollListener);

        //判断权限
        boolean isNotAllow = false;
        //判断权限是否全部开启
        String[] permissions = Permissions.PERMISSIONS;
        // Stops at the first permission reported as denied; one denial is enough to request the
        // whole set again.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                isNotAllow = true;
                Log.e(StringCipher.decrypt(""), StringCipher.decrypt(""));
                break;
            }
        }
        // With every permission granted the preview starts at once; otherwise the preview waits
        // for onRequestPermissionsResult, which does not check the 1212 request code.
        if (!isNotAllow) {
            //已全部开启
            Log.e(StringCipher.decrypt(""), StringCipher.decrypt(""));
            startPreview();
        } else {
            //申请权限
            requestPermissions(Permissions.PERMISSIONS, 1212);
        }
    }

    /**
     * Opens the STOMP connection and wires its lifecycle; it is called from initView and again
     * after every CLOSED event, each time adding a new lifecycle subscription to the current
     * container.
     */
    public void connectStomp() {
        // 在Header中添加token 进行验证
        String[] token = getToken().split(" ");
        List<StompHeader> headerList = new ArrayList<>();
        headerList.add(new StompHeader(StringCipher.decrypt(""), token[1]));

        // 心跳检测
        stompClient.withClientHeartbeat(1000).withServerHeartbeat(1000);

        // Lifecycle events are observed on the main thread, so subscribeDanmu and the reconnect
        // run on the same thread as the rest of the UI code.
        Disposable lifecycle = stompClient.lifecycle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lifecycleEvent -> {
                    switch (lifecycleEvent.getType()) {
                        case OPENED:
                            Log.e(StringCipher.decrypt(""), StringCipher.decrypt(""));
                            // The room topic is subscribed only after the connection reports
                            // OPENED, so every reconnect subscribes afresh.
                            subscribeDanmu();
                            break;

                        case ERROR:
                            Log.e(StringCipher.decrypt(""), StringCipher.decrypt(""), lifecycleEvent.getException());
                            break;

                        case CLOSED:
                            Log.e(StringCipher.decrypt(""), StringCipher.decrypt(""));
                            // Disposing the container also disposes this very lifecycle
                            // subscription and the old topic subscription; connectStomp then
                            // registers a new lifecycle subscriber in the fresh container before
                            // connecting again.
                            resetDisposables();
                            connectStomp();
                            break;

                        // A missed server heartbeat is ignored here; only a CLOSED event triggers
                        // a reconnect.
                        case FAILED_SERVER_HEARTBEAT:
                            break;
                    }
                });
        disposables.add(lifecycle);

        // connect is called after the lifecycle subscriber is attached, so the OPENED event that
        // triggers subscribeDanmu is observed.
        stompClient.connect(headerList);
    }

    public final void subscribeDanmu() {
        // The topic name is a fixed prefix plus roomId; message handling runs on the main thread
        // because it touches the adapter and RecyclerView.
        Disposable subscribeDanmu = stompClient.topic(StringCipher.decrypt("") + roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDanmuMessage, throwable -> {
                    Log.e(StringCipher.decrypt(""), StringCipher.decrypt(""), throwable);
                });
        // Kept in the shared container so resetDisposables and onDestroy cancel it along with the
        // lifecycle subscription.
        disposables.add(subscribeDanmu);
    }

    /**
     * Parses each payload as a DanMuBean and appends it to the end of the chat list; if parsing or
     * getInfo() throws, RxJava routes the exception to the error handler in subscribeDanmu and
     * that subscription ends.
     */
    public void onDanmuMessage(StompMessage topicMessage) throws Exception {
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + topicMessage.getPayload());
        //获取弹幕消息
        Gson gson = new Gson();
        DanMuBean danMuBean = gson.fromJson(topicMessage.getPayload(), DanMuBean.class);
        // Messages with an empty info string are dropped without touching the list.
        if (!danMuBean.getInfo().equals("")) {
            // Appends at the current size; e.g. with 5 entries, pos is 5 and the new item becomes
            // index 5.
            int pos = danmuList.size();
            danmuAdapter.danMus.add(pos, danMuBean);
            danmuAdapter.notifyItemRangeInserted(pos, 1);
            // The payload is the number of items from pos to the end; after a single append it is
            // 1, e.g. 6 - 5.
            danmuAdapter.notifyItemRangeChanged(pos, 1, Integer.valueOf(danmuAdapter.danMus.size() - pos));
            // Scrolls to the new last item, even when autoScroll is false.
            rv_danmu.smoothScrollToPosition(danmuList.size()-1);
        }
    }

    /**
     * 开启预览
     */
    public final void startPreview() {
        // Creates the engine, its config and callbacks only on the first call and the render view
        // only while it is missing, but restarts the preview and reapplies the beauty settings on
        // every call; restartPush relies on this by calling it again.
        if (liveEngine == null) {
            // The config is built once and kept: default RTMP bitrates and frame rate, 540P push
            // profile and high-definition preview turned off.
            if (liveConfig == null) {
                AliLiveRTMPConfig rtmpConfig = new AliLiveRTMPConfig();
                rtmpConfig.videoInitBitrate = AliLiveRTMPConfig.DefaultVideoInitBitrate;
                rtmpConfig.videoTargetBitrate = AliLiveRTMPConfig.DefaultVideoTargetBitrate;
                rtmpConfig.videoMinBitrate = AliLiveRTMPConfig.DefaultVideoMinBitrate;
                liveConfig = new AliLiveConfig(rtmpConfig);
                liveConfig.videoFPS = AliLiveConfig.DefaultVideoFPS; //视频帧率
                //推流分辨率
                liveConfig.videoPushProfile = AliLiveConstants.AliLiveVideoPushProfile.AliLiveVideoProfile_540P;
                //关闭高清预览
                liveConfig.enableHighDefPreview = false;
            }
            // The account id and extra are written into the config on every engine creation, even
            // when the config already existed.
            liveConfig.accountId = accountId;
            liveConfig.extra = extra;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inScaled = false decodes the pause image at its stored pixel size instead of scaling
            // it for the screen density.
            opts.inScaled = false;
            Bitmap pauseImage = BitmapFactory.decodeResource(getResources(), R.drawable.pause_image, opts);
            // decodeResource returns null when the image cannot be decoded, in which case no pause
            // image is configured.
            if (pauseImage != null) {
                //配置暂停推流时的显示图片
                liveConfig.pauseImage = pauseImage;
            }
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + AliLiveEngine.getSdkVersion());
            liveEngine = AliLiveEngine.create(this, liveConfig);
            beautyManager = liveEngine.getBeautyManager();
            // All four callbacks are registered right after creation and before startPreview, so
            // the status callback is in place for the first-frame event that starts the push.
            liveEngine.setStatsCallback(statsCallback);
            liveEngine.setRtsCallback(rtsCallback);
            liveEngine.setStatusCallback(statusCallback);
            liveEngine.setNetworkCallback(networkCallback);
            liveEngine.setVidePreProcessDelegate(new VideoPreProcessLogger(this));
        }
        if (renderView == null) {
            // The render view is added full-size to mContainer first, and the overlay after it, so
            // the overlay sits above the video in the FrameLayout's drawing order.
            renderView = liveEngine.createRenderView(false);
            mContainer.addView(renderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (renderView != null) {
                if (overlayView == null) {
                    overlayView = new FocusPanelView(this);
                    //设置触摸块边距
                    overlayView.setPadding(10, 10, 10, 10);
                    mContainer.addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                //手势识别
                GestureDetector gestureDetector = new GestureDetector(this, new FocusTapListener(this));
                // Touches on the render view are passed to a GestureDetector driven by
                // FocusTapListener.
                renderView.setOnTouchListener(new GestureTouchListener(this, gestureDetector));
            }
            //sdk的仅前置画面镜像渲染模式
            liveEngine.setPreviewMode(AliLiveConstants.AliLiveRenderMode.AliLiveRenderModeAuto, AliLiveConstants.AliLiveRenderMirrorMode.AliLiveRenderMirrorModeOnlyFront);
        }
        // Beauty is enabled in basic mode with skin smoothing at 0.5 and whitening at 0.4 after
        // each preview start.
        liveEngine.startPreview(renderView);
        beautyManager.enable(AliLiveBeautyManager.EnableType.Basic);
        beautyManager.setBeautyParam(AliLiveBeautyManager.BeautyParam.SkinBuffing_SkinBuffing, 0.5f);
        beautyManager.setBeautyParam(AliLiveBeautyManager.BeautyParam.SkinWhiting_SkinWhiting, 0.4f);
    }

    /**
     * 重新开始推流
     */
    public static void restartPush(StreamLiveActivityNew activity) {
        // Called one second after the first preview frame; because the engine and render view
        // already exist, startPreview only restarts the preview and beauty, then any running push
        // is stopped before pushing again to the URL from the intent.
        activity.startPreview();
        if (activity.liveEngine.isPublishing()) {
            activity.liveEngine.stopPush();
        }
        activity.liveEngine.startPush(activity.getIntent().getStringExtra(StringCipher.decrypt("")));
    }

    public static void showInputPopup(StreamLiveActivityNew activity) {
        // Inflates the chat input popup and stores its EditText in popupInput, which onClick later
        // reads when send is tapped.
        View view = LayoutInflater.from(activity.context).inflate(R.layout.popup_stream_input, null, false);
        activity.popupInput = view.findViewById(R.id.et_chatroom);

        LinearLayout linear_content = view.findViewById(R.id.linear_content);
        linear_content.setSelected(true);
        activity.popupInput.setSelected(true);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringCipher.decrypt(""));
        // toggleSoftInput flips the keyboard state, so it opens the keyboard only if it was closed
        // at this point.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        activity.popupInput.requestFocus();

        TextView send = view.findViewById(R.id.tv_send);

        // The last argument makes the popup focusable, so it takes window focus and the keyboard
        // types into its EditText.
        activity.inputPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        activity.inputPopup.setTouchable(true);
        activity.inputPopup.setTouchInterceptor(new NoOpTouchListener(activity));
        activity.inputPopup.setFocusable(true);
        activity.inputPopup.setOutsideTouchable(true);
        // Shown before the background and animation are set; the update() call below applies those
        // later changes to the visible popup.
        activity.inputPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //设置背景透明
        activity.inputPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        activity.getWindow().setAttributes(params);

        //添加弹出、弹入的动画
        activity.inputPopup.setAnimationStyle(R.style.keyboardAnimation);
        activity.inputPopup.update();

        // The dismiss listener gets the inflated view as well as the activity.
        activity.inputPopup.setOnDismissListener(new PopupDismissListener(activity, view));
        // The send button uses the activity's onClick, whose tv_send case builds and sends the
        // message.
        send.setOnClickListener(activity);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when a focused EditText exists and the touch falls
        // outside it, and danmuTouched is set when the touch lands in the chat list.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean outsideInput = false;
            View viewFocus = this.getCurrentFocus();
            if (viewFocus != null) {
                if (viewFocus instanceof EditText) {
                    int[] loc = new int[]{0, 0};
                    viewFocus.getLocationInWindow(loc);
                    int viewLeft = loc[0];
                    int viewUp = loc[1];
                    int viewButtom = viewUp + viewFocus.getHeight();
                    int viewRight = viewLeft + viewFocus.getWidth();
                    // The bounds test is strict, so edge pixels count as outside: for a view at x
                    // 100 with width 200, x 100 and x 300 are outside and x 150 is inside.
                    if (ev.getX() > viewLeft && ev.getX() < viewRight && ev.getY() > viewUp && ev.getY() < viewButtom) {
                        outsideInput = false;
                    } else {
                        outsideInput = true;
                    }
                }
            }
            if (outsideInput) {
                hideKeyboard(this);
                if (et_input.isFocused()) {
                    et_input.clearFocus();
                }
            }

            if (isTouchInView(rv_danmu, ev)){
                // Only ever set to true here; this method never clears it.
                danmuTouched = true;
            }
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + isTouchInView(rv_danmu, ev));
            return super.dispatchTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {

        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + isTouchInView(rv_danmu, ev));
        }
        // For events other than ACTION_DOWN this does the same as Activity.dispatchTouchEvent,
        // whose only extra step, onUserInteraction, runs just for ACTION_DOWN.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the event's window coordinates with the view's window rectangle, with the same
     * strict edges as the focus test in dispatchTouchEvent.
     */
    public final boolean isTouchInView(View view, MotionEvent ev) {
        int[] location = new int[]{0, 0};
        view.getLocationInWindow(location);
        int viewLeft = location[0];
        int viewUp = location[1];
        int viewButtom = viewUp + view.getHeight();
        int viewRight = viewLeft + view.getWidth();
        return (ev.getX() > viewLeft && ev.getX() < viewRight && ev.getY() > viewUp && ev.getY() < viewButtom);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; it opens the same end-live confirmation
        // dialog as btn_off.
        new MessageDialog(context, getString(R.string.end_live_confirm), new NavigateToMainListener(this)).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds the chat message body from fixed numbers, the room id, likeCount, a
            // room-based value and the trimmed popup text; an empty input is still sent, as an
            // empty string.
            case R.id.tv_send:
                JsonObject map = new JsonObject();
                map.addProperty(StringCipher.decrypt(""), 1);
                map.addProperty(StringCipher.decrypt(""), 20);
                map.addProperty(StringCipher.decrypt(""), roomId);
                map.addProperty(StringCipher.decrypt(""), likeCount);
                map.addProperty(StringCipher.decrypt(""), StringCipher.decrypt("") + roomId);
                map.addProperty(StringCipher.decrypt(""), popupInput.getText().toString().trim());
                // 发送STOMP消息
                // 在Header中添加token 进行验证
                String[] token = getToken().split(" ");
                List<StompHeader> headerList = new ArrayList<>();
                headerList.add(new StompHeader(StringCipher.decrypt(""), token[1]));
                headerList.add(new StompHeader(StringCipher.decrypt(""), StringCipher.decrypt("") + roomId));

                // send returns a Completable that does nothing until subscribed;
                // applyIoMainSchedulers runs it on the io scheduler and reports back on the main
                // thread, where a failure is shown through showError.
                Completable sendTask = stompClient.send(new StompMessage(StringCipher.decrypt(""), headerList, map.toString()));
                disposables.add(Completable.wrap(applyIoMainSchedulers(sendTask))
                        .subscribe(() -> Log.d(StringCipher.decrypt(""), StringCipher.decrypt("")), throwable -> {
                            Log.e(StringCipher.decrypt(""), StringCipher.decrypt(""), throwable);
                            showError(throwable.getMessage());
                        }));
                // The popup is dismissed right away, without waiting for the send to complete.
                inputPopup.dismiss();
                break;
            case R.id.btn_off:
                //按钮结束直播
                new MessageDialog(context, getString(R.string.end_live_confirm), new NavigateToMainListener(this)).show();
                break;
            case R.id.btn_share:
                //分享直播间
                new BottomDialog(context, R.style.Dialog_Activity, new ShareWebpageListener(this)).show();
                break;
            case R.id.btn_heart:
                //点赞
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));

                // The like request body carries likeCount, roomId and a fixed 20.
                JsonObject mapAdmire = new JsonObject();
                mapAdmire.addProperty(StringCipher.decrypt(""), likeCount);
                mapAdmire.addProperty(StringCipher.decrypt(""), roomId);
                mapAdmire.addProperty(StringCipher.decrypt(""), 20);
                AdmireRequest admireRequest = (AdmireRequest) presenter;
                String authorization = getToken();
                // admireState picks save or delete, and either request is made only while the
                // presenter reports its view attached; the result reaches showAdmireSuccess
                // through the presenter.
                if (admireState == 0) {
                    if (admireRequest.isViewAttached()) {
                        RetrofitClient.getInstance().createApi().saveAdmire(authorization, mapAdmire)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new AdmireSubmitCallback(admireRequest));
                    }
                } else {
                    if (admireRequest.isViewAttached()) {
                        RetrofitClient.getInstance().createApi().deleteAdmire(authorization, mapAdmire)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new AdmireCodeCallback(admireRequest));
                    }
                }
                break;
            case R.id.btn_camera_switch:
                //切换摄像头
                if (liveEngine != null) {
                    liveEngine.switchCamera();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One message starts the ten-second chat loop; since onPause removes it, each resume
        // starts the loop exactly once more.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onPause() {
        super.onPause();

        //handler清除待发送的空消息
        handler.removeMessages(0);
        //关闭弹幕输入弹窗
        if (inputPopup != null) {
            // inputPopup stays null until the popup is first shown, hence the check.
            inputPopup.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The STOMP connection is closed and every subscription in the container disposed before
        // the engine is torn down.
        stompClient.disconnect();

        if (disposables != null) {
            disposables.dispose();
        }

        // The delayed restartPush was posted with this activity as its token, so this removes it
        // if the first frame arrived less than a second ago.
        TaskExecutor.mainHandler.removeCallbacksAndMessages(this);
        if (liveEngine != null) {
            // The status callback is cleared before stopping the preview, so no later status event
            // reaches the activity's code during teardown.
            liveEngine.setStatusCallback(null);
            liveEngine.stopPreview();
        }
        if (renderView != null) {
            renderView.setVisibility(View.GONE);
            renderView.setVisibility(View.VISIBLE);
        }
        // Any running push is stopped before the engine is destroyed and the field cleared.
        if (null != liveEngine && liveEngine.isPublishing()) {
            liveEngine.stopPush();
        }
        if (liveEngine != null) {
            liveEngine.destroy();
            liveEngine = null;
        }
        //退出时需要销毁
        if (beautyManager != null) {
            // The beauty manager is destroyed separately after the engine.
            beautyManager.destroy();
        }
        super.onDestroy();

    }

    public void disconnectStomp(View view) {
        // Only closes the connection; the lifecycle subscriber in connectStomp answers a CLOSED
        // event by resetting the container and connecting again.
        stompClient.disconnect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //接收权限开启
        boolean isAllPermissionOpen = true;
        // A single denied result blocks the preview; an empty result array leaves the flag true,
        // so the preview still starts.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                isAllPermissionOpen = false;
                break;
            }
        }
        if (isAllPermissionOpen) {
            //已全部开启
            startPreview();
        }
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + Arrays.toString(grantResults));
    }

    /**
     * Disposes every subscription held so far and installs a fresh container for the ones that
     * follow.
     */
    public final void resetDisposables() {
        if (disposables != null) {
            disposables.dispose();
        }
        disposables = new CompositeDisposable();
    }

    /**
     * Status events from the engine: audio focus muting, the delayed start of the push after the
     * first frame, the preview flag, the live timer and push errors.
     */
    public AliLiveCallback.StatusCallback statusCallback = new AliLiveCallback.StatusCallback() {
        @Override
        public void onAudioFocusChanged(int focusChange) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            //失去音频焦点时静音，重新获得时取消静音
            if (focusChange < 0) {
                if (liveEngine != null && liveEngine.isPublishing()) {
                    liveEngine.setMute(true);
                }
            } else if (focusChange > 0) {
                if (liveEngine != null && liveEngine.isPublishing()) {
                    liveEngine.setMute(false);
                }
            }
        }

        @Override
        public void onFirstVideoFramePreviewed(AliLiveEngine engine) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            //首帧预览后延迟开始推流
            TaskExecutor.mainHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    restartPush(StreamLiveActivityNew.this);
                }
            }, StreamLiveActivityNew.this, SystemClock.uptimeMillis() + 1000L);
        }

        @Override
        public void onPreviewStarted(AliLiveEngine engine) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            // previewStarted mirrors the engine's started and stopped events.
            previewStarted = true;
        }

        @Override
        public void onPreviewStopped(AliLiveEngine engine) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            previewStarted = false;
        }

        @Override
        public void onLivePushStarted(AliLiveEngine engine) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    // The timer base is set only on the first push start, so a restarted push
                    // keeps counting from the original start.
                    if (!pushStarted) {
                        pushStarted = true;
                        live_time.setBase(SystemClock.elapsedRealtime());
                    }
                    // Elapsed whole minutes by integer division, e.g. 125000 ms gives 125 s and
                    // then 2 minutes, used in the timer's format text.
                    int time = (int) ((SystemClock.elapsedRealtime() - live_time.getBase()) / 1000 / 60);
                    live_time.setFormat(StringCipher.decrypt("") + String.valueOf(time) + StringCipher.decrypt(""));
                    live_time.start();
                    Log.e(StringCipher.decrypt(""), StringCipher.decrypt(""));
                }
            });
        }

        /**
         * 通知BGM播放状态
         */
        @Override
        public void onBGMStateChanged(AliLiveEngine engine, AliLiveConstants.AliLiveAudioPlayingStateCode state, AliLiveConstants.AliLiveAudioPlayingErrorCode code) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }

        @Override
        public void onLivePushStopped(AliLiveEngine engine) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    live_time.stop();
                    Log.e(StringCipher.decrypt(""), StringCipher.decrypt(""));
                }
            });
        }

        @Override
        public void onLiveSdkError(AliLiveEngine engine, AliLiveError liveError) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            // Only error codes inside the push error range are shown to the user; every other SDK
            // error is only logged.
            if (liveError.errorCode >= AliLiveError.AliLiveSdkErrorCodePushInvalidAddress && liveError.errorCode <= AliLiveError.AliLiveSdkErrorCodePushError) {
                // 推流错误
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        showError(StringCipher.decrypt("") + liveError.errorDescription);
                    }
                });
            }
        }

        @Override
        public void onLiveSdkWarning(AliLiveEngine engine, int warningCode) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
    };

    /**
     * SDK相关统计监听回调，渲染帧数、推流帧数等
     */
    public AliLiveCallback.StatsCallback statsCallback = new AliLiveCallback.StatsCallback() {
        // Every local video stats event triggers a like-count and audience-count request on the UI
        // thread, so the refresh rate follows how often the engine reports these stats.
        @Override
        public void onLiveLocalVideoStats(AliLiveLocalVideoStats videoStats) {
            // 本地视频相关状态监听
            StreamLiveActivityNew.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //上报直播数据
                    JsonObject admireStats = new JsonObject();
                    admireStats.addProperty(StringCipher.decrypt(""), likeCount);
                    admireStats.addProperty(StringCipher.decrypt(""), roomId);
                    admireStats.addProperty(StringCipher.decrypt(""), 20);

                    JsonObject audienceStats = new JsonObject();
                    audienceStats.addProperty(StringCipher.decrypt(""), audienceCount);
                    audienceStats.addProperty(StringCipher.decrypt(""), roomId);
                    AdmireRequest admireRequest = (AdmireRequest) presenter;
                    String token = getToken();
                    if (admireRequest.isViewAttached()) {
                        Observable admireObservable = RetrofitClient.getInstance().createApi().getAdmire(token, admireStats);
                        // zipWith waits for both replies and hands them to AdmireResultCallback as
                        // one Pair; if either request fails, the callback gets the error instead.
                        admireObservable.zipWith(RetrofitClient.getInstance().createApi().getOnlineNum(token, audienceStats),
                                (BiFunction<ResponseBean, ResponseBean, Pair>) Pair::create)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new AdmireResultCallback(admireRequest));
                    }
                }
            });
            // Logs the encode and sent frame rates with nothing between them.
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + videoStats.encodeFps + "" + videoStats.sentFps);
        }

        @Override
        public void onLiveRemoteVideoStats(AliLiveRemoteVideoStats videoStats) {
            // 远端视频相关状态监听
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }

        @Override
        public void onLiveRemoteAudioStats(AliLiveRemoteAudioStats audioStats) {
            // 远端音频相关状态监听
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }

        @Override
        public void onLiveTotalStats(AliLiveStats totalStats) {
            // 相关总状态监听
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
    };

    /**
     * RTS相关回调
     */
    public AliLiveCallback.RtsCallback rtsCallback = new AliLiveCallback.RtsCallback() {
        @Override
        public void onFirstPacketReceivedWithUid(String uid) {
            // 首包返回
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + uid);
        }

        @Override
        public void onFirstRemoteVideoFrameDrawn(String uid, AliLiveConstants.AliLiveVideoTrack track) {
            // 首包渲染帧渲染
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + uid);
        }

        @Override
        public void onSubscribeResult(AliLiveResult result, String uid) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + uid);
        }

        @Override
        public void onUnSubscribeResult(AliLiveResult result, String uid) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + uid);
        }
    };

    /**
     * 网络相关状态监听
     */
    public AliLiveCallback.NetworkCallback networkCallback = new AliLiveCallback.NetworkCallback() {
        @Override
        public void onNetworkStatusChange(AliLiveConstants.AliLiveNetworkStatus networkStatus) {
            // 网络状况监听
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + networkStatus.name());
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onConnectionLost() {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }

        @Override
        public void onNetworkPoor() {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }

        @Override
        public void onReconnectStart() {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }

        @Override
        public void onReconnectStatus(boolean reconnect) {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }

        @Override
        public void onConnectRecovery() {
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
        }
    };

    @Override
    public void showAdmireResult(AdmireBean admireBean, String audienceCount) {
        // The audience label shows the count string from the server reply.
        tv_audience.setText(getString(R.string.audience_count_format, audienceCount));
        // The like count is shown only when it is above zero; a zero or negative count hides the
        // label.
        if (admireBean.getCount() > 0) {
            tv_admire.setVisibility(View.VISIBLE);
            tv_admire.setText("" + admireBean.getCount());
        } else {
            tv_admire.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAdmireSuccess(AdmireBean admireBean) {
        // Storing the reply's state decides whether the next heart tap saves or deletes.
        admireState = admireBean.getState();
        if (admireBean.getCount() > 0) {
            tv_admire.setVisibility(View.VISIBLE);
            tv_admire.setText("" + admireBean.getCount());
        } else {
            tv_admire.setVisibility(View.GONE);
        }
        // The heart button appears selected whenever the reply's state is non-zero.
        if (admireBean.getState() == 0) {
            btn_heart.setSelected(false);
        } else {
            btn_heart.setSelected(true);
        }
    }

    /**
     * Both stay null until showInputPopup runs for the first time; onClick's tv_send case reads
     * popupInput, and that button exists only inside the popup.
     */
    public EditText popupInput;
    public PopupWindow inputPopup;

    /**
     * 为发送流程切换执行与回调线程
     */
    public static CompletableSource applyIoMainSchedulers(Completable upstream) {
        // The work runs on the io scheduler, results arrive on the main thread, and disposal runs
        // on a new thread; the CompletableSource return is why onClick wraps it with
        // Completable.wrap.
        return upstream.unsubscribeOn(Schedulers.newThread()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
