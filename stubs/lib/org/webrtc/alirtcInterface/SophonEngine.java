// Stand-in for the native camera/encoder/RTMP/RTC engine (a device and a native library that can't be had).
package org.webrtc.alirtcInterface;

import android.content.Context;
import android.media.AudioManager;
import android.view.SurfaceView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.common.StringCipher;

/**
 * Stand-in for the native camera/encoder/RTMP/RTC engine (a device and a native library that can't be had).
 * It keeps the state the SDK sets (camera, windows, beauty, audio, push config) and, on its own engine thread as the
 * native engine does, reports what the SDK's listeners wait for: channel join/leave results, the local render
 * window ready once preview runs with a local window, RTMP push started/stopped (or invalid URL) codes, periodic
 * RTMP local-video stats while pushing, RTS publish results, and audio-focus changes while pushing.
 */
public class SophonEngine {

    /** RTMP pusher codes (as the SDK's RTMPPusherCtrl maps them). */
    public static final int RTMP_PUSH_STARTED = -268236543;
    public static final int RTMP_PUSH_STOPPED = -268236542;
    public static final int RTMP_INVALID_URL = 805439749;
    /** The RTMP report event carrying local video stats. */
    public static final int RTMP_REPORT_LOCAL_VIDEO_STATS = 100018;
    public static final long STATS_INTERVAL_MS = 2000;

    /** A local or remote display window. */
    public static class AliRendererConfig {
        public SurfaceView displayView;
        public int width;
        public int height;
        public int displayMode;
        public boolean flip;
        public long sharedContext;
    }

    public final Context context;
    public final SophonEventListener listener;
    public String avConf;
    private final ScheduledExecutorService engineThread;
    private ScheduledFuture<?> statsTask;
    private final Map<ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type, AliRendererConfig> localWindows = new HashMap<>();
    private final Map<String, AliRendererConfig> remoteWindows = new HashMap<>();

    public ALI_RTC_INTERFACE.AliRTCSDK_Channel_Profile channelProfile = ALI_RTC_INTERFACE.AliRTCSDK_Channel_Profile.AliRTCSDK_Communication;
    public ALI_RTC_INTERFACE.AliCaptureType captureType = ALI_RTC_INTERFACE.AliCaptureType.SDK_Capture_Typ_Front;
    public boolean previewing;
    private boolean renderReadyReported;
    public boolean inChannel;
    public boolean beautyEnabled;
    public float beautyWhiten;
    public float beautyBuffing;
    public boolean localAudioEnabled = true;
    public int focusX = -1;
    public int focusY = -1;
    public float zoom = 1.0f;
    public boolean flash;
    public AliRtmpConfig rtmpConfig;
    public String rtmpUrl;
    public boolean rtmpPublishing;
    private ALI_RTC_INTERFACE.OnRtmpPusherDataCallback rtmpCallback;
    public ALI_RTC_INTERFACE.AliPublishConfig rtsPublishConfig;
    public boolean destroyed;
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(final int focusChange) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAudioFocusChanged(focusChange);
                }
            });
        }
    };

    private SophonEngine(Context context, String avConf, SophonEventListener listener) {
        this.context = context;
        this.avConf = avConf;
        this.listener = listener;
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "SophonEngine");
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        engineThread = executor;
    }

    public static SophonEngine create(Context context, String avConf, SophonEventListener listener) {
        if (context == null || listener == null) {
            throw new IllegalArgumentException("context and listener are required");
        }
        return new SophonEngine(context, avConf, listener);
    }

    private synchronized void post(Runnable task) {
        if (!destroyed) {
            engineThread.execute(task);
        }
    }

    public void setAvConf(String conf) {
        avConf = conf;
    }

    // ---- channel ----

    public int joinChannel(ALI_RTC_INTERFACE.AuthInfo authInfo, String extra) {
        if (authInfo == null) {
            return -1;
        }
        inChannel = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onJoinChannelResult(0);
            }
        });
        return 0;
    }

    public void leaveChannel() {
        if (!inChannel) {
            return;
        }
        inChannel = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLeaveChannelResult(0);
            }
        });
    }

    public void SetChannelProfile(ALI_RTC_INTERFACE.AliRTCSDK_Channel_Profile profile) {
        channelProfile = profile;
    }

    // ---- camera and preview ----

    public int startPreview(ALI_RTC_INTERFACE.AliCaptureType type) {
        if (type != null && type != ALI_RTC_INTERFACE.AliCaptureType.SDK_Capture_Typ_Invalid) {
            captureType = type;
        }
        previewing = true;
        reportRenderReadyIfShown();
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        renderReadyReported = false;
        return 0;
    }

    private void reportRenderReadyIfShown() {
        if (!previewing || renderReadyReported
                || !localWindows.containsKey(ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraLarge)) {
            return;
        }
        renderReadyReported = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onWindowRenderReady("", ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraLarge.getValue());
            }
        });
    }

    public void switchCramer() {
        captureType = captureType == ALI_RTC_INTERFACE.AliCaptureType.SDK_Capture_Typ_Front
                ? ALI_RTC_INTERFACE.AliCaptureType.SDK_Capture_Typ_Back : ALI_RTC_INTERFACE.AliCaptureType.SDK_Capture_Typ_Front;
    }

    public ALI_RTC_INTERFACE.AliCaptureType getCaptureType() {
        return captureType;
    }

    public boolean isCameraSupportFocusPoint() {
        return true;
    }

    public boolean isCameraSupportExposurePoint() {
        return true;
    }

    public int setCameraFocusPoint(int x, int y) {
        focusX = x;
        focusY = y;
        return 0;
    }

    /**
     * Here the point is neither stored nor applied and 0 comes back every time, while the native
     * engine moves the camera's exposure metering to that point.
     */
    public int setCameraExposurePoint(int x, int y) {
        return 0;
    }

    public void setCameraZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setFlash(boolean flash) {
        this.flash = flash;
    }

    public void setBeautyEffect(boolean enabled, float whiten, float buffing) {
        beautyEnabled = enabled;
        beautyWhiten = whiten;
        beautyBuffing = buffing;
    }

    /**
     * Here the mode is ignored, while the native engine applies it to the orientation of captured
     * and pushed video.
     */
    public void setDeviceOrientationMode(ALI_RTC_INTERFACE.Ali_RTC_Device_Orientation_Mode mode) {
    }

    // ---- display windows ----

    public void addLocalDisplayWindow(ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type type, AliRendererConfig config) {
        localWindows.put(type, config);
        reportRenderReadyIfShown();
    }

    public void removeLocalDisplayWindow(ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type type) {
        localWindows.remove(type);
        if (type == ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraLarge) {
            renderReadyReported = false;
        }
    }

    public void updateDisplayWindow(AliRendererConfig config) {
        for (Map.Entry<ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type, AliRendererConfig> entry : localWindows.entrySet()) {
            if (entry.getValue().displayView == config.displayView) {
                entry.setValue(config);
            }
        }
    }

    public AliRendererConfig getLocalDisplayWindow(ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type type) {
        return localWindows.get(type);
    }

    public void addRemoteDisplayWindow(String uid, ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type type, AliRendererConfig config) {
        remoteWindows.put(uid + "/" + type, config);
    }

    public void removeRemoteDisplayWindow(String uid, ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type type) {
        remoteWindows.remove(uid + "/" + type);
    }

    // ---- RTMP push ----

    public void initRtmpPublishWithConfig(AliRtmpConfig config) {
        rtmpConfig = config;
    }

    public int startRtmpPublish(final String url, ALI_RTC_INTERFACE.AliPublishConfig config, final ALI_RTC_INTERFACE.OnRtmpPusherDataCallback callback) {
        if (callback == null || config == null) {
            return -1;
        }
        rtmpCallback = callback;
        if (url == null || !url.toLowerCase().startsWith("rtmp")) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onDataCallback(RTMP_INVALID_URL, new AliPusherCallbackData());
                }
            });
            return -1;
        }
        rtmpUrl = url;
        rtmpPublishing = true;
        requestAudioFocus();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onDataCallback(RTMP_PUSH_STARTED, new AliPusherCallbackData());
            }
        });
        startStats();
        return 0;
    }

    public void stopRtmpPublish() {
        stopStats();
        if (!rtmpPublishing) {
            return;
        }
        rtmpPublishing = false;
        abandonAudioFocus();
        final ALI_RTC_INTERFACE.OnRtmpPusherDataCallback callback = rtmpCallback;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onDataCallback(RTMP_PUSH_STOPPED, new AliPusherCallbackData());
            }
        });
    }

    public void unInitRtmpPublish() {
        rtmpConfig = null;
        rtmpCallback = null;
        rtmpUrl = null;
    }

    private synchronized void startStats() {
        stopStats();
        if (destroyed) {
            return;
        }
        statsTask = engineThread.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                reportLocalVideoStats();
            }
        }, STATS_INTERVAL_MS, STATS_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopStats() {
        if (statsTask != null) {
            statsTask.cancel(false);
            statsTask = null;
        }
    }

    /** One RTMP local-video stats report (bitrate and frame rates of the configured push) under the report key. */
    private void reportLocalVideoStats() {
        AliRtmpConfig config = rtmpConfig;
        if (!rtmpPublishing || config == null) {
            return;
        }
        try {
            JSONObject stats = new JSONObject();
            stats.put(StringCipher.decrypt(""), config.videoTargetBitrate);
            stats.put(StringCipher.decrypt(""), config.fps);
            stats.put(StringCipher.decrypt(""), config.fps);
            Map<String, String> params = new HashMap<>();
            params.put(StringCipher.decrypt(""), stats.toString());
            listener.onLiveStatusReport(ALI_RTC_INTERFACE.LiveReportType.RTMP_REPORT, RTMP_REPORT_LOCAL_VIDEO_STATS, params);
        } catch (Exception e) {
            listener.onError(-1, String.valueOf(e));
        }
    }

    // ---- RTS publish / subscribe ----

    public void publish(final ALI_RTC_INTERFACE.AliPublishConfig config) {
        rtsPublishConfig = config;
        requestAudioFocus();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPublishResult(0, config == null ? null : config.publishUrl);
            }
        });
    }

    public void unpublish() {
        final ALI_RTC_INTERFACE.AliPublishConfig config = rtsPublishConfig;
        rtsPublishConfig = null;
        abandonAudioFocus();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUnpublishResult(0, config == null ? null : config.publishUrl);
            }
        });
    }

    public void notifyRemotePublishExternal(String url) {
    }

    public void notifyRemoteLeaveExternal(String url) {
    }

    public void subscribe(final String uid, final ALI_RTC_INTERFACE.AliSubscribeConfig config) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSubscribeResult2(0, uid, config, config);
            }
        });
    }

    public void unsubscribe(final String uid) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUnsubscribeResult(0, uid);
            }
        });
    }

    /**
     * Here the call is ignored, while the native engine mutes or unmutes that remote user's audio
     * playback.
     */
    public void enableRemoteAudio(String uid, boolean enable) {
    }

    // ---- audio ----

    private void requestAudioFocus() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void abandonAudioFocus() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    public void enableLocalAudio(boolean enable) {
        localAudioEnabled = enable;
    }

    public void selectSpeakePhone(boolean on) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    /**
     * Here only the range 0 to 400 is checked and the volume is never applied, while the native
     * engine changes the playout volume.
     */
    public int setPlayoutVolume(int volume) {
        return volume < 0 || volume > 400 ? -1 : 0;
    }

    public int setRecordingVolume(int volume) {
        return volume < 0 || volume > 400 ? -1 : 0;
    }

    public void setPauseImage(byte[] data, int width, int height) {
    }

    /**
     * Here nothing happens, while the native engine pushes the image set by setPauseImage in place
     * of camera frames until resumed.
     */
    public void pausePushImage() {
    }

    public void pauseResume() {
    }

    /**
     * Here 0 comes back and no effect is applied, while the native engine changes the captured
     * voice by the chosen mode.
     */
    public int setAudioEffectVoiceChangerMode(ALI_RTC_INTERFACE.AliRTCSDK_AudioEffect_Voice_Changer_Mode mode) {
        return 0;
    }

    public int setAudioEffectReverbMode(ALI_RTC_INTERFACE.AliRTCSDK_AudioEffect_Reverb_Mode mode) {
        return 0;
    }

    public int setAudioEffectPitchValue(double value) {
        return value < 0.5 || value > 2.0 ? -1 : 0;
    }

    /**
     * Here every call fails with -1 and no file is ever played, while the native engine plays the
     * file and can mix it with the microphone into the push.
     */
    public int startAudioAccompany(String path, boolean mixMic, boolean loop, int playType) {
        return -1;
    }

    public int stopAudioAccompany() {
        return 0;
    }

    public int EnableEarBack(boolean enable) {
        return 0;
    }

    public int SetEarBackVolume(int volume) {
        return 0;
    }

    public int PauseAudioMixing() {
        return 0;
    }

    public int ResumeAudioMixing() {
        return 0;
    }

    public int setAudioAccompanyVolume(int volume) {
        return 0;
    }

    public long GetAudioAccompanyDuration() {
        return 0;
    }

    public long GetAudioAccompanyCurrentPosition() {
        return 0;
    }

    public int SetAudioAccompanyPosition(int position) {
        return 0;
    }

    // ---- video pre-processing observers ----

    public void RegisterTexturePreObserver(String url, ALI_RTC_INTERFACE.AliTextureObserver observer) {
    }

    public void UnRegisterTexturePreObserver(String url) {
    }

    /**
     * Here the observer is dropped and never called, while the native engine hands it each
     * captured frame before encoding.
     */
    public void RegisterPreprocessVideoObserver(ALI_RTC_INTERFACE.AliDetectObserver observer) {
    }

    public void UnRegisterPreprocessVideoObserver() {
    }

    // ---- logging and life ----

    public int setLogDirPath(String path) {
        return path == null ? -1 : 0;
    }

    /**
     * Here the level is ignored, while the native engine changes how much it logs.
     */
    public void changeLogLevel(ALI_RTC_INTERFACE.AliRTCSDKLogLevel level) {
    }

    public void destory() {
        stopStats();
        if (rtmpPublishing || rtsPublishConfig != null) {
            abandonAudioFocus();
        }
        rtmpPublishing = false;
        previewing = false;
        synchronized (this) {
            destroyed = true;
            engineThread.shutdown();
        }
    }
}
