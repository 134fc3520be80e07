/*
 * Wraps a native RTC engine behind the live-streaming engine API, handling camera preview, pushing
 * one stream and subscribing to remote streams by URL. The constructor copies and normalizes the
 * caller's config, starts a network watcher, and builds the Sophon engine from a JSON media
 * config. It then wires the controller objects, installs listeners, fetches client config on a
 * background thread and joins a channel. A push goes to an RTMP or an RTS pusher controller,
 * chosen by the URL's prefix. Subscriptions are kept as per-URL RemoteSubscribeConfig entries,
 * which the publish and subscribe listeners later use to subscribe and to map call IDs back to
 * pull URLs. LiveContext holds the publish, channel and camera state shared by these paths, and
 * destroy tears everything down in a fixed order.
 */
package com.alivc.live.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;

import com.alivc.live.AliLiveBeautyManager;
import com.alivc.live.AliLiveCallback;
import com.alivc.live.AliLiveConfig;
import com.alivc.live.AliLiveConstants;
import com.alivc.live.AliLiveEngine;
import com.alivc.live.AliLiveError;
import com.alivc.live.AliLiveRTMPConfig;
import com.alivc.live.AliLiveRenderView;
import com.alivc.live.bean.AliLiveLocalVideoStats;
import com.alivc.live.bean.AliLivePusherCallbackData;
import com.alivc.live.bean.AliLiveResult;
import com.alivc.live.core.RTMPPusherCtrl.OnLiveRTMPPushDataCallback;
import com.alivc.live.event.LiveEventReporter;
import com.alivc.live.utils.LiveRtcConvertor;
import com.alivc.live.utils.MacroUtil;
import com.alivc.live.utils.NetWatchdog;

import app.common.StringCipher;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.ali.ContextUtils;
import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE;
import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;
import org.webrtc.alirtcInterface.AliUnPublisherInfo;
import org.webrtc.alirtcInterface.PublisherInfo;
import org.webrtc.alirtcInterface.SophonEngine;
import org.webrtc.utils.AlivcLog;

public class AliLiveEngineImpl extends AliLiveEngine {
    static {
        try {
            System.loadLibrary(StringCipher.decrypt(""));
            System.loadLibrary(StringCipher.decrypt(""));
            System.loadLibrary(StringCipher.decrypt(""));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Used both as the log tag and as the prefix of most log messages in this class.
     */
    public static final String TAG = AliLiveEngineImpl.class.getSimpleName();

    /**
     * Set once in the constructor from the custom pre-process bit of the config. When true, video
     * frames and textures go to the user's pre-process callback; when false, the built-in basic
     * beauty is used. The observers read it on engine threads without taking the lock.
     */
    public boolean videoPreProcessEnable = false;

    public Context mContext = null;
    /**
     * Created for every engine, but it is given a BasicBeauty only when video pre-processing is
     * off. pausePush and resumePush save and restore its enable type around a pause.
     */
    public AliLiveBeautyManager mBeautyManager = new AliLiveBeautyManager();
    //控制类
    public DisplayWindowCtrl mDisplayWindowCtrl = null;
    /**
     * Holds remote participants, looked up by pull URL, call ID or stream label. Entries are added
     * only by a successful subscribe result in notifySubscribeResult.
     */
    public RemoteParticipantCtrl mRemoteParticipantCtrl = null;
    public ListenerCtrl mListenerCtrl = null;
    /**
     * Non-null only from a successful RTS branch of startPush until stopPushInner clears it.
     */
    public RTSPusherCtrl mRtsPusherCtrl = null;
    /**
     * Non-null from the RTMP branch of startPush until stopPushInner clears it. Its status events
     * arrive through onLiveRTMPPushDataCallback.
     */
    public RTMPPusherCtrl mRtmpPusherCtrl = null;
    public PreviewCtrl mPreviewCtrl = null;
    /**
     * Shared state for the whole engine: the normalized config copy, the publish URL and state,
     * the channel state and the camera-on flag.
     */
    public LiveContext mLiveContext = null;
    /**
     * Receives every action, event and error report sent by this class. destroy shuts it down last
     * but one.
     */
    public LiveEventReporter mLiveEventReporter = null;
    /**
     * Watches connectivity and drives the WiFi, 4G and disconnect handlers installed in the
     * constructor.
     */
    public NetWatchdog mNetWatchDog = null;

    /**
     * Time of the last connection-lost signal raised by a network switch or by the matching engine
     * error, used as a 3 second debounce. It starts at construction time, so nothing fires in the
     * first 3 seconds. For example, a WiFi switch 1500 ms after construction raises no connection
     * loss.
     */
    public long networkStatusChangeTime = System.currentTimeMillis();
    /**
     * Starts as NoNetwork, so the first WiFi or 4G notification is never treated as a switch from
     * the other network. Only the WiFi and 4G handlers update it.
     */
    public int lastNetworkStatus = AliLiveConstants.AliLiveNetworkStatus.AliLiveNetworkStatusNoNetwork.getValue();
    /**
     * Stays -1 until startPush or subscribeStream sets it. RTMP push sets 0, while RTS push or
     * subscribe sets 1. Only the value 1 lets a WiFi/4G switch raise onConnectionLost.
     */
    public int streamType = -1;

    //push subscribe config
    public Map<String, RemoteSubscribeConfig> mRemoteSubscribeConfigs = new HashMap<String, RemoteSubscribeConfig>();

    //Engine
    public SophonEngine mSophonEngineInstance = null;

    //获取服务端配置类
    public GetClientConfigRequest mGetClientConfigRequest = new GetClientConfigRequest();

    //listener
    public final Object lock = new Object();
    /**
     * The user's pre-process callback, guarded by lock. Set through setVidePreProcessDelegate;
     * null means frames and textures pass through unchanged.
     */
    public AliLiveCallback.AliLiveVideoPreProcessCallback mPreProcessCallback = null;
    /**
     * Raw-frame observer, registered with the engine in startPreview only when pre-processing is
     * enabled. It forwards each frame to the user callback after converting the engine's image
     * format to the SDK enum.
     */
    public ALI_RTC_INTERFACE.AliDetectObserver mDetectObserver = new ALI_RTC_INTERFACE.AliDetectObserver() {
        @Override
        public long onData(long lpData, long size, long timeStampMs, ALI_RTC_INTERFACE.AliRTCImageFormat rtcFormat, int width, int height,
                           int rotate, int mirror, int frameType, int format, long userData) {
            // The flag is tested before the lock, so frames skip the lock entirely while
            // pre-processing is off.
            if (videoPreProcessEnable) {
                synchronized (lock) {
                    if (mPreProcessCallback != null) {
                        mPreProcessCallback.onVideoData(lpData, size, timeStampMs, AliLiveConstants.AliLiveImageFormat.GetAliRTCImageFormat(rtcFormat.getValue()), width, height, rotate, mirror, frameType, format);
                    }
                }
            }
            // Returns 0 on every path; whether a callback ran does not change the value given back
            // to the engine.
            return 0;
        }
    };
    /**
     * Texture observer, registered and unregistered alongside mDetectObserver in startPreview and
     * stopPreview.
     */
    public ALI_RTC_INTERFACE.AliTextureObserver mTextureObserver = new ALI_RTC_INTERFACE.AliTextureObserver() {
        @Override
        public void onTextureCreate(String rtmpUlr, long user_data) {
        }


        // Returns the texture id the engine should go on with. With no callback, or with
        // pre-processing off, the input id is returned, so the engine keeps the unmodified
        // texture. With a callback set, its return value replaces the texture.
        @Override
        public int onTexture(String rtmpUrl, int textureId, int width, int height, int flip, int rotate, long eglContext) {
            if (videoPreProcessEnable) {
                synchronized (lock) {
                    if (mPreProcessCallback != null) {
                        return mPreProcessCallback.onTexture(textureId, width, height, flip, rotate);
                    } else {
                        return textureId;
                    }
                }
            } else {
                return textureId;
            }
        }

        // Lets the user callback release any GL resources it made for textures. It is skipped
        // under the same flag and null checks as onTexture.
        @Override
        public void onTextureDestroy(String rtmpUrl) {
            if (videoPreProcessEnable) {
                synchronized (lock) {
                    if (mPreProcessCallback != null) {
                        mPreProcessCallback.onTextureDestroy();
                    }
                }
            }
        }
    };

    /**
     * Keeps pausePush from running twice, and tells resumePush whether the engine must be told to
     * resume.
     */
    public boolean isPausePush = false;
    /**
     * Beauty enable type saved by pausePush before beauty is switched off. resumePush restores it
     * and then clears it, so null means there is nothing to restore.
     */
    public AliLiveBeautyManager.EnableType beautyEnableType = null;

    //listener
    public RTMPPusherCtrl.OnLiveRTMPPushDataCallback onLiveRTMPPushDataCallback
            = new RTMPPusherCtrl.OnLiveRTMPPushDataCallback() {
        // Turns RTMP pusher status codes into publish-state changes, event or error reports, and
        // the user's network or status callbacks. Codes not listed in the switch are ignored.
        @Override
        public void onDataCallback(int errorCode, AliLivePusherCallbackData errorInfo) {
            // Each network-related case sends an event report before invoking the user's network
            // callback, so reports are sent even when no callback is set.
            switch (errorCode) {
                // Start and stop share the handlers used by the RTS listener, so both protocols
                // move LiveContext to published or idle the same way.
                case ALILIVE_RTMP_PUSH_STARTED:
                    startPublishSuccess();
                    break;
                case ALILIVE_RTMP_PUSH_STOPED:
                    stopPublishSuccess();
                    break;
                case ALILIVE_RTMP_NETWORK_POOR: {
                    mLiveEventReporter.sendEvent(LiveEventReporter.Topic.event, StringCipher.decrypt(""), null);
                    if (mOutNetworkCallback != null) {
                        mOutNetworkCallback.onNetworkPoor();
                    }
                    break;
                }
                case ALILIVE_RTMP_NETWORK_RECOVERY: {

                    mLiveEventReporter.sendEvent(LiveEventReporter.Topic.event, StringCipher.decrypt(""), null);
                    if (mOutNetworkCallback != null) {
                        mOutNetworkCallback.onConnectRecovery();
                    }
                    break;
                }
                case ALILIVE_RTMP_CONNECTION_LOST: {
                    mLiveEventReporter.sendEvent(LiveEventReporter.Topic.event, StringCipher.decrypt(""), null);
                    if (mOutNetworkCallback != null) {
                        mOutNetworkCallback.onConnectionLost();
                    }
                    break;
                }
                case ALILIVE_RTMP_RECONNECT_START: {
                    mLiveEventReporter.sendEvent(LiveEventReporter.Topic.event, StringCipher.decrypt(""), null);
                    if (mOutNetworkCallback != null) {
                        mOutNetworkCallback.onReconnectStart();
                    }
                    break;
                }
                // Reconnect success and failure share one branch; the boolean passed to
                // onReconnectStatus tells them apart.
                case ALILIVE_RTMP_RECONNECT_SUCCESS:
                case ALILIVE_RTMP_RECONNECT_FAIL: {
                    mLiveEventReporter.sendEvent(LiveEventReporter.Topic.event, StringCipher.decrypt(""), null);
                    if (mOutNetworkCallback != null) {
                        mOutNetworkCallback.onReconnectStatus(errorCode == ALILIVE_RTMP_RECONNECT_SUCCESS);
                    }
                    break;
                }
                // Fatal RTMP errors are reported with the code and the info text, then mapped to
                // an SDK error by notifyErrorCallback. errorInfo must be non-null for these codes,
                // because toString is called on it.
                case ALILIVE_RTMP_INVALID_STATE:
                case ALILIVE_RTMP_SETUPURL_ERROR:
                case ALILIVE_RTMP_CONNECT_ERROR:
                case ALILIVE_RTMP_CONNECT_STREAM_ERROR:
                case ALILIVE_RTMP_INVALID_URL:
                case ALILIVE_RTMP_SEND_DATA_TIMEOUT:
                    HashMap<String, String> params = new HashMap<>();
                    params.put(StringCipher.decrypt(""), "" + errorCode);
                    params.put(StringCipher.decrypt(""), errorInfo.toString());
                    mLiveEventReporter.sendEvent(LiveEventReporter.Topic.error, StringCipher.decrypt(""), params);
                    notifyErrorCallback(errorCode, errorInfo.toString());
                    break;
            }
        }
    };

    //回调
    public AliLiveCallback.StatsCallback mOutLiveStatsCallback = null;
    /**
     * User callbacks, each set by its own setter and null until then. Every use checks for null,
     * so an unset callback simply drops that notification.
     */
    public AliLiveCallback.RtsCallback mOutRtsCallback = null;
    public AliLiveCallback.StatusCallback mOutStatusCallback = null;
    public AliLiveCallback.NetworkCallback mOutNetworkCallback = null;

    /**
     * Adds the SDK version to every debug message, so logs from different builds can be told
     * apart.
     */
    public static void logd(String tag, String stack) {
        AlivcLog.d(tag, StringCipher.decrypt("") + AliLiveEngine.getSdkVersion() + StringCipher.decrypt("")
                + stack);
    }

    /**
     * Construction order matters. The config is copied and normalized before LiveContext is built
     * from it. The listener controller must exist before the engine is created, because its event
     * listener is passed to SophonEngine.create. The controllers and listeners are set up before
     * joinChannel, so the join result has a handler.
     */
    public AliLiveEngineImpl(Context context, AliLiveConfig aliLiveConfig) {
        // Both arguments are required; null throws IllegalArgumentException before any state is
        // set up.
        if (context == null) {
            throw new IllegalArgumentException(StringCipher.decrypt(""));
        }

        if (aliLiveConfig == null) {
            throw new IllegalArgumentException(StringCipher.decrypt(""));
        }

        mContext = context;
        // Initializes the engine's static context with the application context, not the passed
        // context.
        ContextUtils.initialize(context.getApplicationContext());

        //寄存 config
        AlivcLog.d(TAG, aliLiveConfig.toString());
        // The engine works on a copy, so clamping and defaulting here, and later setters such as
        // setCameraZoom, do not change the caller's object.
        final AliLiveConfig liveConfig = aliLiveConfig.copy();
        factorLiveConfig(liveConfig);

        //监听网络
        mNetWatchDog = new NetWatchdog(mContext);
        mNetWatchDog.setNetChangeListener(new NetWatchdog.NetChangeListener() {

            @Override
            public void onChangeToWifi() {
                // The user is told about the new network type first. A connection-lost signal
                // follows only for a real switch.
                if (mOutNetworkCallback != null)
                    mOutNetworkCallback.onNetworkStatusChange(AliLiveConstants.AliLiveNetworkStatus.AliLiveNetworkStatusWiFi);
                long currentTime = System.currentTimeMillis();
                boolean lastWWAN = lastNetworkStatus == AliLiveConstants.AliLiveNetworkStatus.AliLiveNetworkStatusWWAN.getValue();
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + lastWWAN);
                // A connection loss is raised only when the previous network was cellular, more
                // than 3000 ms have passed since the last one, and an RTS stream is active.
                // Example: last status WWAN, last loss 5000 ms ago, streamType 1, so
                // onConnectionLost fires and the timestamp resets; a second switch 2000 ms later
                // is suppressed. The timestamp resets only when a callback is set.
                if (lastWWAN && currentTime - networkStatusChangeTime > 3 * 1000 && streamType == 1) {
                    if (mOutNetworkCallback != null) {
                        AliLiveEngineImpl.logd(TAG, TAG + MacroUtil.__FUNCTION__() + StringCipher.decrypt(""));
                        mOutNetworkCallback.onConnectionLost();
                        networkStatusChangeTime = System.currentTimeMillis();
                    }
                }
                // Recorded whether or not a connection loss fired, so the next 4G change compares
                // against WiFi.
                lastNetworkStatus = AliLiveConstants.AliLiveNetworkStatus.AliLiveNetworkStatusWiFi.getValue();
            }

            @Override
            public void onChangeTo4G() {
                if (mOutNetworkCallback != null)
                    mOutNetworkCallback.onNetworkStatusChange(AliLiveConstants.AliLiveNetworkStatus.AliLiveNetworkStatusWWAN);
                long currentTime = System.currentTimeMillis();
                boolean lastWifi = lastNetworkStatus == AliLiveConstants.AliLiveNetworkStatus.AliLiveNetworkStatusWiFi.getValue();
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + lastWifi);
                // Mirror of the WiFi case: fires only when coming from WiFi, after the same 3
                // second debounce, with an RTS stream active.
                if (lastWifi && currentTime - networkStatusChangeTime > 3 * 1000 && streamType == 1) {
                    if (mOutNetworkCallback != null) {
                        AliLiveEngineImpl.logd(TAG, TAG + MacroUtil.__FUNCTION__() + StringCipher.decrypt(""));
                        mOutNetworkCallback.onConnectionLost();
                        networkStatusChangeTime = System.currentTimeMillis();
                    }
                }
                lastNetworkStatus = AliLiveConstants.AliLiveNetworkStatus.AliLiveNetworkStatusWWAN.getValue();
            }

            @Override
            public void onNetDisconnected() {
                // lastNetworkStatus is left as it was, so WiFi, then disconnect, then 4G still
                // counts as a switch from WiFi.
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
                if (mOutNetworkCallback != null) {
                    mOutNetworkCallback.onNetworkStatusChange(AliLiveConstants.AliLiveNetworkStatus.AliLiveNetworkStatusNoNetwork);
                }
            }
        });
        // Watching starts before the engine exists; the handlers touch only fields and callbacks,
        // never the engine.
        mNetWatchDog.startWatch();

        //live Context
        mLiveContext = new LiveContext(liveConfig);

        //report object
        mLiveEventReporter = new LiveEventReporter(mContext, this);

        //Listener Ctrl
        mListenerCtrl = new ListenerCtrl(mContext.getApplicationContext());

        // Media config passed as a JSON string to SophonEngine.create. Any exception while filling
        // it, from JSON or from the package lookup, is printed and the partly filled object is
        // still used.
        JSONObject avConf = new JSONObject();
        try {
            String key;
            String value;
            // The key is chosen by the encoder hardware-acceleration flag and the value by the
            // decoder flag, giving one of four key and value pairs.
            if (liveConfig.enableVideoEncoderHWAcceleration) {
                key = StringCipher.decrypt("");
                value = StringCipher.decrypt(liveConfig.enableVideoDecoderHWAcceleration ? "" : "");
            } else {
                key = StringCipher.decrypt("");
                value = StringCipher.decrypt(liveConfig.enableVideoDecoderHWAcceleration ? "" : "");
            }
            avConf.put(key, value);
            avConf.put(StringCipher.decrypt(""), liveConfig.accountId);
            avConf.put(StringCipher.decrypt(""), liveConfig.videoGopSize.getValue());
            avConf.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
            avConf.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
            avConf.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
            avConf.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
            // Reads this app's own PackageInfo; a lookup failure lands in the catch below, so the
            // package entry is left out.
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            String packageName = StringCipher.decrypt("") + info.packageName + StringCipher.decrypt("");
            avConf.put(StringCipher.decrypt(""), packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //create Engine
        try {
            // If creation throws, mSophonEngineInstance stays null. Most public methods then
            // return -1, an error or a default instead of calling the engine.
            mSophonEngineInstance = SophonEngine.create(mContext.getApplicationContext(), avConf.toString(),
                    mListenerCtrl.getEventListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The controllers get the engine reference as it is at this point, which may be null.
        mDisplayWindowCtrl = new DisplayWindowCtrl(mSophonEngineInstance);
        mRemoteParticipantCtrl = new RemoteParticipantCtrl();
        mPreviewCtrl = new PreviewCtrl(mContext, mSophonEngineInstance, mLiveContext, mDisplayWindowCtrl);
        // Tests the pre-process bit in the mode bitmask: any mode with that bit set turns on the
        // user pre-process path, whatever other bits it has.
        this.videoPreProcessEnable = (mLiveContext.mLiveConfig.customPreProcessMode & AliLiveConfig.CUSTOM_MODE_VIDEO_PREPROCESS) != 0;
        // Basic beauty is installed only on the built-in path, so with pre-processing on, the
        // beauty manager has no basic beauty.
        if (!this.videoPreProcessEnable) {
            BasicBeauty basicBeauty = new BasicBeauty(mSophonEngineInstance);
            mBeautyManager.setBasicBeauty(basicBeauty);
        }

        //initial listener logic deal
        initListeners();

        //client config
        setClientConfig();

        //joinChannel
        joinChannel();

    }

    /**
     * Clamps FPS to 10..30 and fills RTMP defaults in place. Examples: 5 becomes 10, 60 becomes
     * 30, 24 stays 24.
     */
    private void factorLiveConfig(AliLiveConfig mLiveConfig) {
        if (mLiveConfig.videoFPS < 10) {
            mLiveConfig.videoFPS = 10;
        } else if (mLiveConfig.videoFPS > 30) {
            mLiveConfig.videoFPS = 30;
        }

        // Without an RTMP config, only the FPS clamp applies.
        if (mLiveConfig.rtmpConfig == null) {
            return;
        }

        // Each RTMP value that is zero or negative is replaced by its default from
        // AliLiveRTMPConfig; positive values are kept as given.
        if (mLiveConfig.rtmpConfig.autoReconnectRetryCount <= 0) {
            mLiveConfig.rtmpConfig.autoReconnectRetryCount = AliLiveRTMPConfig.DefaultAutoReconnectRetryCount;
        }

        if (mLiveConfig.rtmpConfig.autoReconnectRetryInterval <= 0) {
            mLiveConfig.rtmpConfig.autoReconnectRetryInterval = AliLiveRTMPConfig.DefaultAutoReconnectRetryInterval;
        }

        if (mLiveConfig.rtmpConfig.videoInitBitrate <= 0) {
            mLiveConfig.rtmpConfig.videoInitBitrate = AliLiveRTMPConfig.DefaultVideoInitBitrate;
        }

        if (mLiveConfig.rtmpConfig.videoMinBitrate <= 0) {
            mLiveConfig.rtmpConfig.videoMinBitrate = AliLiveRTMPConfig.DefaultVideoMinBitrate;
        }

        if (mLiveConfig.rtmpConfig.videoTargetBitrate <= 0) {
            mLiveConfig.rtmpConfig.videoTargetBitrate = AliLiveRTMPConfig.DefaultVideoTargetBitrate;
        }
    }

    /**
     * Plain assignment with no locking. Engine and watchdog threads read the field at call time,
     * so a change takes effect on the next notification.
     */
    @Override
    public void setNetworkCallback(AliLiveCallback.NetworkCallback networkCallback) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        mOutNetworkCallback = networkCallback;
    }

    @Override
    public void setRtsCallback(AliLiveCallback.RtsCallback rtsCallback) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        mOutRtsCallback = rtsCallback;
    }

    @Override
    public void setStatsCallback(AliLiveCallback.StatsCallback statsCallback) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        mOutLiveStatsCallback = statsCallback;
    }

    @Override
    public void setStatusCallback(AliLiveCallback.StatusCallback statusCallback) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        mOutStatusCallback = statusCallback;
    }

    /**
     * The view is built on the caller's context. onTop decides, through setZOrderMediaOverlay,
     * whether its surface is drawn over other media surfaces.
     */
    @Override
    public AliLiveRenderView createRenderView(boolean onTop) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        AliLiveRenderView renderView = new AliLiveRenderView(mContext);
        renderView.setZOrderMediaOverlay(onTop);
        return renderView;
    }

    /**
     * The action report is sent even in audio-only mode, which then returns AudioOnlyMode without
     * touching the preview.
     */
    @Override
    public AliLiveError startPreview(AliLiveRenderView renderView) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        mLiveEventReporter.sendEvent(LiveEventReporter.Topic.action, StringCipher.decrypt(""), null);
        if (mLiveContext.mLiveConfig.audioOnly) {
            return AliLiveError.AudioOnlyMode;
        }

        AliLiveError error = null;
        if (mPreviewCtrl != null) {
            error = mPreviewCtrl.startPreview(renderView);
            // With pre-processing on, both observers are registered whether or not the preview
            // started. Otherwise the beauty manager is re-enabled with its current type.
            if (videoPreProcessEnable && mSophonEngineInstance != null) {
                mSophonEngineInstance.RegisterTexturePreObserver("", mTextureObserver);
                mSophonEngineInstance.RegisterPreprocessVideoObserver(mDetectObserver);
            } else if (!videoPreProcessEnable) {
                AliLiveBeautyManager mgr = getBeautyManager();
                mgr.enable(mgr.getEnableType());
            }
            if (error == null && mOutStatusCallback != null) {
                mOutStatusCallback.onPreviewStarted(this);
            }
            // The camera counts as on only when startPreview returned no error.
            mLiveContext.mCameraOn = error == null;
            AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__() + StringCipher.decrypt(""));
        } else {
            AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__() + StringCipher.decrypt(""));
        }
        return error;
    }

    /**
     * Returns null both on success from the preview controller and when there is no preview
     * controller.
     */
    @Override
    public AliLiveError setPreviewMode(AliLiveConstants.AliLiveRenderMode mode, AliLiveConstants.AliLiveRenderMirrorMode mirrorMode) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        if (mLiveContext.mLiveConfig.audioOnly) {
            return AliLiveError.AudioOnlyMode;
        }

        if (mPreviewCtrl != null) {
            return mPreviewCtrl.setPreviewMode(mode, mirrorMode);
        }
        return null;
    }

    /**
     * Unlike startPreview, audio-only mode returns before the action report is sent.
     */
    @Override
    public AliLiveError stopPreview() {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        if (mLiveContext.mLiveConfig.audioOnly) {
            return AliLiveError.AudioOnlyMode;
        }

        mLiveEventReporter.sendEvent(LiveEventReporter.Topic.action, StringCipher.decrypt(""), null);
        AliLiveError error = null;
        if (mPreviewCtrl != null) {
            error = mPreviewCtrl.stopPreview();
            // Unregisters the observers that startPreview registered, so no more frames or
            // textures reach the user callback.
            if (videoPreProcessEnable && mSophonEngineInstance != null) {
                mSophonEngineInstance.UnRegisterTexturePreObserver("");
                mSophonEngineInstance.UnRegisterPreprocessVideoObserver();
            }
            if (error == null && mOutStatusCallback != null) {
                mOutStatusCallback.onPreviewStopped(this);
            }
            // The camera flag stays true only if it was on and stopping failed. Any successful
            // stop clears it.
            mLiveContext.mCameraOn = mLiveContext.mCameraOn && error != null;
            AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__() + StringCipher.decrypt(""));
        }
        return error;
    }

    /**
     * Needs an engine. The URL is stored before it is checked, and the failure branches reset it
     * to null. Each call refreshes the push ID, so a failed attempt still gets its own ID.
     */
    @Override
    public AliLiveError startPush(String pushURL) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        AliLiveError error = null;
        if (mSophonEngineInstance == null) {
            return new AliLiveError(AliLiveError.AliLiveSdkErrorCodeInvalidState, StringCipher.decrypt(""));
        }

        mLiveContext.mPublishUrl = pushURL;

        mLiveEventReporter.sendEvent(LiveEventReporter.Topic.action, StringCipher.decrypt(""), null);
        //重新生成推流id
        mLiveEventReporter.refreshPushId();

        // Routes by the lower-cased URL's prefix: the first cipher-decoded prefix selects RTMP,
        // the second RTS, and anything else is ProtocolNotSupport. An empty or null URL returns
        // PublishUrlIsEmpty before any prefix check.
        if (TextUtils.isEmpty(pushURL)) {
            error = AliLiveError.PublishUrlIsEmpty;
        } else if (pushURL.toLowerCase().startsWith(StringCipher.decrypt(""))) {
            //创建推流器
            mRtmpPusherCtrl = new RTMPPusherCtrl(this, mSophonEngineInstance, onLiveRTMPPushDataCallback);
            // State is set to publishing before the push begins. published is set later, when the
            // pusher's started event reaches startPublishSuccess.
            streamType = 0;
            mLiveContext.mPublishState = LiveContext.PublishState.publishing;
            mRtmpPusherCtrl.publishRTMP(pushURL, mLiveContext.mLiveConfig);
            AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__() + StringCipher.decrypt(""));
        } else if (pushURL.toLowerCase().startsWith(StringCipher.decrypt(""))) {
            //创建推流器
            mRtsPusherCtrl = new RTSPusherCtrl(this, mSophonEngineInstance);
            // The RTS path needs a non-empty accountId, and accountId must be non-null because
            // isEmpty is called on it. On an empty id, the state, URL and pusher are rolled back,
            // while streamType keeps the value 1.
            streamType = 1;
            mLiveContext.mPublishState = LiveContext.PublishState.publishing;
            if (mLiveContext.mLiveConfig.accountId.isEmpty()) {
                error = AliLiveError.AccountIdIsEmpty;
                mLiveContext.mPublishState = LiveContext.PublishState.idle;
                mLiveContext.mPublishUrl = null;
                mRtsPusherCtrl = null;
            } else {
                // On this path the final state comes from onPublishResult or onRepublishResult in
                // the publish listener.
                mRtsPusherCtrl.publishRTS(pushURL, mLiveContext.mLiveConfig);
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__() + StringCipher.decrypt(""));
            }
        } else {
            // The rejected URL is logged at error level. The publish state and URL are reset, and
            // no pusher is created.
            error = AliLiveError.ProtocolNotSupport;
            AlivcLog.e(TAG, StringCipher.decrypt("") + pushURL);
            mLiveContext.mPublishState = LiveContext.PublishState.idle;
            mLiveContext.mPublishUrl = null;
        }
        return error;
    }

    /**
     * Returns null in every case; the value from stopPushInner is not passed on.
     */
    @Override
    public AliLiveError stopPush() {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        mLiveEventReporter.sendEvent(LiveEventReporter.Topic.action, StringCipher.decrypt(""), null);
        stopPushInner();
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__() + StringCipher.decrypt(""));
        return null;
    }

    /**
     * Returns true only when there is no engine. Each active pusher is moved to publishStopping,
     * stopped and dropped. The move to idle comes later, through stopPublishSuccess from the RTMP
     * callback or onUnpublishResult. The publish URL is not cleared, so stop reports can still
     * include it.
     */
    private boolean stopPushInner() {
        if (mSophonEngineInstance == null) {
            return true;
        }

        if (mRtsPusherCtrl != null) {
            mLiveContext.mPublishState = LiveContext.PublishState.publishStopping;
            mRtsPusherCtrl.stopPublish();
            mRtsPusherCtrl = null;
        }
        if (mRtmpPusherCtrl != null) {
            mLiveContext.mPublishState = LiveContext.PublishState.publishStopping;
            mRtmpPusherCtrl.stopPublish();
            mRtmpPusherCtrl = null;
        }
        return false;
    }

    /**
     * Uses auto render mode and front-only mirroring.
     */
    @Override
    public int renderRemoteStreamWithView(AliLiveRenderView renderView, String pullURL) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        return renderRemoteStreamWithView(renderView, pullURL, AliLiveConstants.AliLiveRenderMode.AliLiveRenderModeAuto,
                AliLiveConstants.AliLiveRenderMirrorMode.AliLiveRenderMirrorModeOnlyFront);
    }

    /**
     * Returns -1 while the URL has no participant, which means before a successful subscribe
     * result. Any earlier camera-large view for the call is removed first, so calling again
     * replaces the view. A null view only unbinds it and leaves remote audio as it was.
     */
    @Override
    public int renderRemoteStreamWithView(AliLiveRenderView renderView, String pullURL, AliLiveConstants.AliLiveRenderMode mode, AliLiveConstants.AliLiveRenderMirrorMode mirrorMode) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        RemoteParticipantCtrl.RemoteParticipantInfo remoteParticipantInfo = mRemoteParticipantCtrl.findByUrl(pullURL);
        if (remoteParticipantInfo == null) {
            return -1;
        }
        String callID = remoteParticipantInfo.getCallId();
        mRemoteParticipantCtrl.setRenderView(callID, renderView);
        ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type videoSource = ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraLarge;

        mDisplayWindowCtrl.removeRemote(callID, videoSource);

        if (renderView != null) {
            // Remote audio for the call is enabled only when a view is attached.
            mDisplayWindowCtrl.addRemote(callID, mRemoteParticipantCtrl.getRenderView(callID, videoSource.getValue()), videoSource);
            mSophonEngineInstance.enableRemoteAudio(callID, true);
        }
        return 0;
    }

    /**
     * Maps raw engine and RTMP codes to SDK error codes; any code not listed becomes the inner
     * error code. Nothing happens when no status callback is set. For example, the RTMP
     * connect-error code becomes AliLiveSdkErrorCodeRtmpPushConnectError, with errorInfo passed
     * through unchanged.
     */
    private void notifyErrorCallback(int errorCode, String errorInfo) {

        if (mOutStatusCallback == null) {
            return;
        }

        int aliLiveError = AliLiveError.AliLiveSdkErrorCodeInner;
        switch (errorCode) {
            // This raw engine code is grouped with the RTMP invalid-state code, so both map to
            // AliLiveSdkErrorCodeInvalidState.
            case 16974340:
            case OnLiveRTMPPushDataCallback.ALILIVE_RTMP_INVALID_STATE:
                aliLiveError = AliLiveError.AliLiveSdkErrorCodeInvalidState;
                break;
            case OnLiveRTMPPushDataCallback.ALILIVE_RTMP_SETUPURL_ERROR:
                aliLiveError = AliLiveError.AliLiveSdkErrorCodeRtmpPushSetUpUrlError;
                break;
            case OnLiveRTMPPushDataCallback.ALILIVE_RTMP_CONNECT_ERROR:
                aliLiveError = AliLiveError.AliLiveSdkErrorCodeRtmpPushConnectError;
                break;
            case OnLiveRTMPPushDataCallback.ALILIVE_RTMP_CONNECT_STREAM_ERROR:
                aliLiveError = AliLiveError.AliLiveSdkErrorCodeRtmpPushStreamError;
                break;
            case OnLiveRTMPPushDataCallback.ALILIVE_RTMP_INVALID_URL:
                aliLiveError = AliLiveError.AliLiveSdkErrorCodePushInvalidAddress;
                break;
            case OnLiveRTMPPushDataCallback.ALILIVE_RTMP_SEND_DATA_TIMEOUT:
                aliLiveError = AliLiveError.AliLiveSdkErrorCodeRtmpPushDataTimeout;
                break;
            case 17039620:
                aliLiveError = AliLiveError.AliLiveSdkErrorCodeCameraOpenFail;
                break;
            case 17039622:
                aliLiveError = AliLiveError.AliLiveSdkErrorCodeCameraInterrupt;
                break;
            case 17040400:
                aliLiveError = AliLiveError.AliLiveSdkErrorCodeSpeakerNotAvailable;
                break;
            case 17040388:
                aliLiveError = AliLiveError.AliLiveSdkErrorCodeMicOpenFail;
                break;
            case 17040389:
                aliLiveError = AliLiveError.AliLiveSdkErrorCodeSpeakerOpenFail;
                break;
            case 17040390:
                aliLiveError = AliLiveError.AliLiveSdkErrorCodeMicInterrupt;
                break;
            case 17040391:
                aliLiveError = AliLiveError.AliLiveSdkErrorCodeSpeakerInterrupt;
                break;
            case 17040392:
                aliLiveError = AliLiveError.AliLiveSdkErrorCodeMicAuthFail;
                break;
            case 17040393:
                aliLiveError = AliLiveError.AliLiveSdkErrorCodeMicNotAvailable;
                break;
            default:
                break;
        }

        mOutStatusCallback.onLiveSdkError(this, new AliLiveError(aliLiveError, errorInfo));
    }

    /**
     * Used by both the publish and republish results. State goes back to idle, the failure is
     * reported with the code and the current URL, and the user gets a push error whose message
     * ends with the code.
     */
    private void startPublishFailed(int errorCode) {
        mLiveContext.mPublishState = LiveContext.PublishState.idle;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringCipher.decrypt(""), "" + errorCode);
        params.put(StringCipher.decrypt(""), "");
        params.put(StringCipher.decrypt(""), getPublishUrl());
        mLiveEventReporter.sendEvent(LiveEventReporter.Topic.error, StringCipher.decrypt(""), params);

        AliLiveError error = new AliLiveError(AliLiveError.AliLiveSdkErrorCodePushError, StringCipher.decrypt("") + errorCode);
        if (mOutStatusCallback != null) {
            mOutStatusCallback.onLiveSdkError(this, error);
        }
    }

    /**
     * Shared by the RTMP started event and the RTS publish and republish results. The report is
     * sent before the state is set to published, and the user is notified last.
     */
    private void startPublishSuccess() {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringCipher.decrypt(""), getPublishUrl());
        mLiveEventReporter.sendEvent(LiveEventReporter.Topic.event, StringCipher.decrypt(""), params);
        mLiveContext.mPublishState = LiveContext.PublishState.published;
        if (null != mOutStatusCallback) {
            mOutStatusCallback.onLivePushStarted(this);
        }
    }

    /**
     * Only sends a report. The state stays publishStopping, and onUnpublishResult raises the
     * user-facing stop error itself.
     */
    private void stopPublishFailed(int errorCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringCipher.decrypt(""), "" + errorCode);
        params.put(StringCipher.decrypt(""), "");
        params.put(StringCipher.decrypt(""), getPublishUrl());
        mLiveEventReporter.sendEvent(LiveEventReporter.Topic.error, StringCipher.decrypt(""), params);
    }

    /**
     * Sends the stop report with the URL kept from startPush, then sets the state to idle and
     * notifies the user.
     */
    private void stopPublishSuccess() {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringCipher.decrypt(""), getPublishUrl());
        mLiveEventReporter.sendEvent(LiveEventReporter.Topic.event, StringCipher.decrypt(""), params);
        mLiveContext.mPublishState = LiveContext.PublishState.idle;
        if (null != mOutStatusCallback) {
            mOutStatusCallback.onLivePushStopped(this);
        }
    }

    /**
     * Each call is reported with a new random UUID. The URL's config entry is created or reused
     * with the camera master preferred, and it is stored before the protocol check. An unsupported
     * URL therefore still leaves an entry behind.
     */
    @Override
    public AliLiveError subscribeStream(String pullUrl) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringCipher.decrypt(""), pullUrl);
        params.put(StringCipher.decrypt(""), UUID.randomUUID().toString());

        mLiveEventReporter.sendEvent(LiveEventReporter.Topic.action, StringCipher.decrypt(""), params);
        AliLiveError error = null;
        if (TextUtils.isEmpty(pullUrl)) {
            error = AliLiveError.SubscribeUrlIsEmpty;
        } else {
            RemoteSubscribeConfig config = mRemoteSubscribeConfigs.get(pullUrl);
            if (config == null) {
                config = new RemoteSubscribeConfig();
                config.url = pullUrl;
                config.preferCameraMaster = true;

                mRemoteSubscribeConfigs.put(pullUrl, config);
            } else {
                config.preferCameraMaster = true;
            }

            // Only URLs with the RTS prefix are accepted. The engine is switched to the
            // communication profile and told about the remote URL. The actual subscribe happens
            // later, in notifyRemoteNewPublish, when a publisher whose pull_url matches this entry
            // arrives.
            if (pullUrl.toLowerCase().startsWith(StringCipher.decrypt(""))) {
                streamType = 1;
                if (mSophonEngineInstance != null) {
                    mSophonEngineInstance.SetChannelProfile(ALI_RTC_INTERFACE.AliRTCSDK_Channel_Profile.AliRTCSDK_Communication);
                    mSophonEngineInstance.notifyRemotePublishExternal(pullUrl);
                } else {
                    error = AliLiveError.SubscribeFail;
                }
            } else {
                error = AliLiveError.ProtocolNotSupport;
            }
        }

        return error;
    }

    /**
     * Only tells the engine the remote has left. The config entry is removed later, by call ID, in
     * onUnsubscribeResult. A null or empty URL returns UnsubscribeUrlIsEmpty.
     */
    @Override
    public AliLiveError unSubscribeStream(String pullUrl) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringCipher.decrypt(""), pullUrl);
        mLiveEventReporter.sendEvent(LiveEventReporter.Topic.action, StringCipher.decrypt(""), params);
        AliLiveError error = null;
        if (TextUtils.isEmpty(pullUrl)) {
            error = AliLiveError.UnsubscribeUrlIsEmpty;
        } else {
            if (mSophonEngineInstance != null) {
                mSophonEngineInstance.notifyRemoteLeaveExternal(pullUrl);
            }
        }
        return error;
    }

    /**
     * Needs a pause image and does nothing if already paused. The flag is set and beauty turned
     * off before the engine check, so without an engine the pause is recorded and resumePush still
     * restores beauty.
     */
    @Override
    public void pausePush() {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());

        Bitmap pauseBitmap = mLiveContext.mLiveConfig.pauseImage;
        if (pauseBitmap == null) {
            return;
        }

        if (isPausePush) {
            return;
        }
        isPausePush = true;

        beautyEnableType = getBeautyManager().getEnableType();
        getBeautyManager().enable(AliLiveBeautyManager.EnableType.Off);

        if (mSophonEngineInstance == null) {
            return;
        }
        int width = pauseBitmap.getWidth();
        int height = pauseBitmap.getHeight();
        // The buffer is sized to the bitmap's byte count and filled with its raw pixels in the
        // bitmap's own layout. For example, a 720x1280 bitmap at 4 bytes per pixel gives 3,686,400
        // bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(pauseBitmap.getByteCount());
        pauseBitmap.copyPixelsToBuffer(byteBuffer);
        byte[] byteArray = byteBuffer.array();

        mSophonEngineInstance.setPauseImage(byteArray, width, height);
        mSophonEngineInstance.pausePushImage();

    }

    /**
     * The engine is resumed only if a pause was recorded. The flag is cleared and any saved beauty
     * type restored on every call.
     */
    @Override
    public void resumePush() {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());

        if (isPausePush) {
            if (mSophonEngineInstance != null) {
                mSophonEngineInstance.pauseResume();
            }
        }

        isPausePush = false;
        if (beautyEnableType != null) {
            getBeautyManager().enable(beautyEnableType);
            beautyEnableType = null;
        }
    }

    /**
     * Each passes the engine's result through, and returns -1 without an engine.
     */
    @Override
    public int setPlayoutVolume(int volume) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        if (mSophonEngineInstance != null) {
            return mSophonEngineInstance.setPlayoutVolume(volume);
        }
        return -1;
    }

    @Override
    public int setRecordingVolume(int volume) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        if (mSophonEngineInstance != null) {
            return mSophonEngineInstance.setRecordingVolume(volume);
        }
        return -1;
    }

    /**
     * Zoom and flash are stored in the config copy before the engine is called, so they are kept
     * even without an engine. The method returns 0 then, and -1 only in audio-only mode.
     */
    @Override
    public int setCameraZoom(float zoom, boolean flash) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        //如果是推音频的视频不用去preview ctrl 里面去操作讯娅，直接返回就好
        if (mLiveContext.mLiveConfig.audioOnly) {
            return -1;
        }

        mLiveContext.mLiveConfig.zoom = zoom;
        mLiveContext.mLiveConfig.flash = flash;
        if (mSophonEngineInstance != null) {
            mSophonEngineInstance.setCameraZoom(zoom);
            mSophonEngineInstance.setFlash(flash);
        }
        return 0;
    }

    /**
     * The report carries the camera position from before the switch. After the switch, the
     * position is read back from the engine and stored, then the preview is updated to match.
     * Without an engine the result is EngineNotReady and no state changes.
     */
    @Override
    public AliLiveError switchCamera() {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        if (mLiveContext.mLiveConfig.audioOnly) {
            return AliLiveError.AudioOnlyMode;
        }

        HashMap<String, String> param = new HashMap<>();
        param.put(StringCipher.decrypt(""), getCurrentCameraPosition() == AliLiveConstants.AliLiveCameraPosition.AliLiveCameraPositionFront ?
                StringCipher.decrypt("") : StringCipher.decrypt(""));
        mLiveEventReporter.sendEvent(LiveEventReporter.Topic.action, StringCipher.decrypt(""), param);
        if (mSophonEngineInstance == null) {
            return AliLiveError.EngineNotReady;
        } else {
            mSophonEngineInstance.switchCramer();
        }
        mLiveContext.mLiveConfig.cameraPosition = getCurrentCameraPosition();
        mPreviewCtrl.updatePreview();
        return null;
    }

    /**
     * point must be non-null. Returns -1 in audio-only mode or without an engine, and otherwise
     * the engine's result.
     */
    @Override
    public int setCameraExposurePoint(AliLivePoint point) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        if (mLiveContext.mLiveConfig.audioOnly) {
            return -1;
        }

        int ret = -1;
        if (mSophonEngineInstance != null) {

            ret = mSophonEngineInstance.setCameraExposurePoint(point.x, point.y);
        }
        return ret;
    }

    @Override
    public int setCameraFocusPoint(AliLivePoint point) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        if (mLiveContext.mLiveConfig.audioOnly) {
            return -1;
        }

        int ret = -1;
        if (mSophonEngineInstance != null) {
            ret = mSophonEngineInstance.setCameraFocusPoint(point.x, point.y);
        }

        return ret;
    }

    /**
     * The engine's local audio is changed only while publishing, that is in the publishing or
     * published state. Otherwise the method returns 0 and nothing in this class records the
     * request.
     */
    @Override
    public int setMute(boolean mute) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        mLiveEventReporter.sendEvent(LiveEventReporter.Topic.action, StringCipher.decrypt(mute ?
                "" : ""), null);

        if (mSophonEngineInstance == null) {
            return -1;
        }
        if (isPublishing()) {
            mSophonEngineInstance.enableLocalAudio(!mute);
        }
        return 0;
    }

    @Override
    public boolean isAudioOnly() {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        return mLiveContext.mLiveConfig.audioOnly;
    }

    @Override
    public boolean isCameraOn() {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        return mLiveContext.mCameraOn;
    }

    /**
     * False in audio-only mode or without an engine; otherwise the engine decides.
     */
    @Override
    public boolean isCameraExposurePointSupported() {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        if (mLiveContext.mLiveConfig.audioOnly) {
            return false;
        }
        boolean ret = false;
        if (mSophonEngineInstance != null) {
            ret = mSophonEngineInstance.isCameraSupportExposurePoint();
        }
        return ret;
    }

    @Override
    public boolean isCameraFocusPointSupported() {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        if (mLiveContext.mLiveConfig.audioOnly) {
            return false;
        }
        boolean ret = false;
        if (mSophonEngineInstance != null) {
            ret = mSophonEngineInstance.isCameraSupportFocusPoint();
        }

        return ret;
    }

    /**
     * Audio-only mode always reports the front camera. With an engine, the live capture type is
     * converted; without one, the position stored in the config is returned.
     */
    @Override
    public AliLiveConstants.AliLiveCameraPosition getCurrentCameraPosition() {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        if (mLiveContext.mLiveConfig.audioOnly) {
            return AliLiveConstants.AliLiveCameraPosition.AliLiveCameraPositionFront;
        }

        if (mSophonEngineInstance != null) {
            return LiveRtcConvertor.convertCaptureType(mSophonEngineInstance.getCaptureType());
        }
        return mLiveContext.mLiveConfig.cameraPosition;
    }

    /**
     * Returns the same instance for the engine's lifetime, including after destroy has run on it.
     */
    @Override
    public AliLiveBeautyManager getBeautyManager() {

        return mBeautyManager;
    }

    @Override
    public int enableSpeakerphone(boolean on) {

        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());

        // The action is reported before the engine check, so it is sent even when -1 is returned.
        mLiveEventReporter.sendEvent(LiveEventReporter.Topic.action, StringCipher.decrypt(""), null);
        if (mSophonEngineInstance == null) {
            return -1;
        }
        mSophonEngineInstance.selectSpeakePhone(on);
        return 0;
    }

    /**
     * Asks the system AudioManager, not the engine, so it shows the device routing whatever set
     * it.
     */
    @Override
    public boolean isEnableSpeakerphone() {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        boolean ret = false;
        AudioManager audioManager = (AudioManager) mContext.getSystemService(StringCipher.decrypt(""));
        if (audioManager != null) {
            ret = audioManager.isSpeakerphoneOn();
        }
        return ret;
    }

    /**
     * Returns 0 without an engine, unlike most engine-forwarding methods here, which return -1.
     */
    @Override
    public int setLogDirPath(String logPath) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        if (mSophonEngineInstance != null) {
            return mSophonEngineInstance.setLogDirPath(logPath);
        }
        return 0;
    }

    @Override
    public void setLogLevel(AliLiveConstants.AliLiveLogLevel logLevel) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        if (mSophonEngineInstance != null) {
            mSophonEngineInstance.changeLogLevel(LiveRtcConvertor.convertLogLevel(logLevel));
        }
    }

    /**
     * Returns a copy, so callers cannot change the live config through it.
     */
    @Override
    public AliLiveConfig getAliLiveConfig() {
        return mLiveContext.mLiveConfig.copy();
    }

    /**
     * Synchronized on this, the same monitor the client-config thread uses, so setAvConf cannot
     * run while the engine is being torn down. The order is: stop watching, leave the channel
     * unless idle, stop pushers, destroy beauty, destroy and drop the engine, then shut down
     * reporting and the config request.
     */
    @Override
    public synchronized void destroy() {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        if (mNetWatchDog != null)
            mNetWatchDog.stopWatch();

        if (mSophonEngineInstance != null && mLiveContext.mChannelState != LiveContext.ChannelState.idle) {
            mLiveContext.mChannelState = LiveContext.ChannelState.channelLeaving;
            mSophonEngineInstance.leaveChannel();
        }
        stopPushInner();
        mBeautyManager.destroy();
        if (mSophonEngineInstance != null) {
            mSophonEngineInstance.destory();
        }
        mSophonEngineInstance = null;
        mLiveEventReporter.destory();

        mGetClientConfigRequest.stop();
    }

    /**
     * Installs the channel, publish, subscribe, stats and info listeners on ListenerCtrl. The
     * engine calls them, and they update LiveContext, the subscribe maps and the user callbacks.
     */
    private void initListeners() {
        //ChannelStatusListener
        mListenerCtrl.setOnChannelStatusListener(new ListenerCtrl.OnChannelStatusListener() {
            // Marks the channel idle as soon as the engine reports it released, whatever state it
            // was in.
            @Override
            public void onChannelReleaseNotify() {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
                mLiveContext.mChannelState = LiveContext.ChannelState.idle;
            }

            // A result of 0 means joined; any other result returns the channel to idle.
            @Override
            public void onJoinChannelResult(int result) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
                if (result == 0) {
                    mLiveContext.mChannelState = LiveContext.ChannelState.channelJoined;
                } else {
                    mLiveContext.mChannelState = LiveContext.ChannelState.idle;
                }
            }

            // Only logged; a kick changes no channel or publish state.
            @Override
            public void onKickedFromChannel(int durationSecond) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
            }

            // Only a result of 0 moves the channel to idle; on failure it stays in channelLeaving
            // as destroy left it.
            @Override
            public void onLeaveChannelResult(int result) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
                if (result == 0) {
                    mLiveContext.mChannelState = LiveContext.ChannelState.idle;
                }
            }

            @Override
            public void onRemoteNewJoinChannel(AliParticipantInfo[] participantInfos, int cnt) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
            }

            // For each leaving participant, every config entry whose publisher has the same user
            // ID gets an unsubscribe call. Two entries for one user cause two calls. The entries
            // themselves are removed later, in onUnsubscribeResult.
            @Override
            public void onRemoteNewLeaveChannel(AliParticipantInfo[] participantInfos, int cnt) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());

                // A null array is ignored. cnt is not used; the whole array is walked.
                if (participantInfos == null) return;

                for (AliParticipantInfo participantInfo : participantInfos) {
                    for (String key : mRemoteSubscribeConfigs.keySet()) {
                        RemoteSubscribeConfig info = mRemoteSubscribeConfigs.get(key);
                        if (info.publisherInfo != null && info.publisherInfo.user_id != null) {
                            if (info.publisherInfo.user_id.equals(participantInfo.user_id)) {
                                mSophonEngineInstance.unsubscribe(participantInfo.user_id);
                            }
                        }
                    }
                }
            }

            // Only logged; uplink messages are not forwarded.
            @Override
            public void onUplinkChannelMessage(int channelId, String userId, String data) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
            }
        });

        //PublishStatusListener
        mListenerCtrl.setOnPublishStatusListener(new ListenerCtrl.OnPublishStatusListener() {
            // RTS publish outcome: 0 leads to published and the started callback, anything else to
            // idle and a push error.
            @Override
            public void onPublishResult(int result, String url) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
                if (result == 0) {
                    startPublishSuccess();
                } else {
                    startPublishFailed(result);
                }
            }

            // Republish is handled exactly like a first publish.
            @Override
            public void onRepublishResult(int result, String url) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
                if (result == 0) {
                    startPublishSuccess();
                } else {
                    startPublishFailed(result);
                }
            }

            // On failure, stopPublishFailed sends the report and then a stop-push error goes to
            // the user, so a failed unpublish gives both.
            @Override
            public void onUnpublishResult(int result, String url) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
                if (result == 0) {
                    stopPublishSuccess();
                } else {
                    stopPublishFailed(result);
                }

                if (result != 0) {
                    AliLiveError error = new AliLiveError(AliLiveError.AliLiveSdkErrorCodeStopPushError,
                            StringCipher.decrypt("") + result);
                    if (mOutStatusCallback != null) {
                        mOutStatusCallback.onLiveSdkError(AliLiveEngineImpl.this, error);
                    }
                }
            }

            // Matches newly published remote streams to pending subscriptions.
            @Override
            public void onRemoteNewPublish(PublisherInfo[] publisherInfos, int cnt) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
                notifyRemoteNewPublish(publisherInfos, cnt);
            }

            @Override
            public void onRemoteNewUnpublish(AliUnPublisherInfo[] unPublisherInfos, int cnt) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
                notifyRemoteNewUnPublish(unPublisherInfos, cnt);
            }
        });

        //SubscribeStatusListener
        mListenerCtrl.setOnSubscribeStatusListener(new ListenerCtrl.OnSubscribeStatusListener() {
            // A result of 0, or the one other code tested here, is reported as an event; anything
            // else as an error. Every outcome is then passed to notifySubscribeResult.
            @Override
            public void onSubscribeResult(int result, String callId, ALI_RTC_INTERFACE.AliSubscribeConfig oldConfig, ALI_RTC_INTERFACE.AliSubscribeConfig newConfig) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());

                HashMap<String, String> params = new HashMap<>();
                LiveEventReporter.Topic topic = null;
                if (result == 0 || result == 16909063) {
                    params.put(StringCipher.decrypt(""), callId);
                    topic = LiveEventReporter.Topic.event;
                    mLiveEventReporter.sendEvent(topic, StringCipher.decrypt(""), params);
                } else {
                    params.put(StringCipher.decrypt(""), "" + result);
                    params.put(StringCipher.decrypt(""), "");
                    params.put(StringCipher.decrypt(""), callId);
                    topic = LiveEventReporter.Topic.error;
                    mLiveEventReporter.sendEvent(topic, StringCipher.decrypt(""), params);
                }
                notifySubscribeResult(result, callId, newConfig);
            }

            // Resubscribe results skip reporting and go straight to the shared handler.
            @Override
            public void onResubscribeResult(int result, String callId, ALI_RTC_INTERFACE.AliSubscribeConfig oldConfig, ALI_RTC_INTERFACE.AliSubscribeConfig newConfig) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
                notifySubscribeResult(result, callId, newConfig);
            }

            // Collects matching keys first and removes them in a second loop, because removing
            // while iterating the key set would throw ConcurrentModificationException. deleteKey
            // ends up as the last key removed, or null if none matched. So if two URLs share one
            // call ID, both are removed but only one URL reaches the user.
            @Override
            public void onUnsubscribeResult(int result, String callId) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());

                String deleteKey = null;
                List<String> keysToDelete = new ArrayList<String>();
                for (String key : mRemoteSubscribeConfigs.keySet()) {
                    RemoteSubscribeConfig info = mRemoteSubscribeConfigs.get(key);
                    if (info.publisherInfo != null && info.publisherInfo.call_id != null) {
                        if (info.publisherInfo.call_id.equals(callId)) {
                            keysToDelete.add(key);
                        }
                    }
                }

                for (String key : keysToDelete) {
                    deleteKey = key;
                    mRemoteSubscribeConfigs.remove(key);
                }

                HashMap<String, String> params = new HashMap<>();
                LiveEventReporter.Topic topic = null;
                // 0 and the one code tested here are reported as events. notifyUnSubscribeResult
                // treats the same code as a stopped remote push.
                if (result == 0 || result == 268435461) {
                    params.put(StringCipher.decrypt(""), callId);
                    topic = LiveEventReporter.Topic.event;
                    mLiveEventReporter.sendEvent(topic, StringCipher.decrypt(""), params);
                } else {
                    params.put(StringCipher.decrypt(""), "" + result);
                    params.put(StringCipher.decrypt(""), "");
                    params.put(StringCipher.decrypt(""), callId);
                    topic = LiveEventReporter.Topic.error;
                    mLiveEventReporter.sendEvent(topic, StringCipher.decrypt(""), params);
                }
                notifyUnSubscribeResult(result, deleteKey);
            }

            // Only logged.
            @Override
            public void onRemoteNewSubscribe(AliSubscriberInfo[] subscriberInfos, int cnt) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
            }

            @Override
            public void onRemoteNewUnsubscribe(AliParticipantInfo[] participantInfos, int cnt) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
            }
        });

        //StatsListener
        mListenerCtrl.setOnStatsListener(new ListenerCtrl.OnStatsListener() {
            // Each stats kind is converted to its SDK type and sent to the matching stats
            // callback; without a callback, the conversion is skipped.
            @Override
            public void onAliRtcStats(ALI_RTC_INTERFACE.AliRtcStats rtcStats) {
                if (mOutLiveStatsCallback != null) {
                    mOutLiveStatsCallback.onLiveTotalStats(LiveRtcConvertor.convertRtcStats(rtcStats));
                }
            }

            @Override
            public void onAliRtcLocalVideoStats(ALI_RTC_INTERFACE.AliRTCLocalVideoStats rtcStats) {
                if (mOutLiveStatsCallback != null) {
                    mOutLiveStatsCallback.onLiveLocalVideoStats(LiveRtcConvertor.convertLocalVideoStats(rtcStats));
                }
            }

            @Override
            public void onAliRtcRemoteAudioStats(ALI_RTC_INTERFACE.AliRTCRemoteAudioStats rtcStats) {
                if (mOutLiveStatsCallback != null) {
                    mOutLiveStatsCallback.onLiveRemoteAudioStats(LiveRtcConvertor.convertRemoteAudioStats(rtcStats));
                }
            }

            @Override
            public void onAliRtcRemoteVideoStats(ALI_RTC_INTERFACE.AliRTCRemoteVideoStats rtcStats) {
                if (mOutLiveStatsCallback != null) {
                    mOutLiveStatsCallback.onLiveRemoteVideoStats(LiveRtcConvertor.convertRemoteVideoStats(rtcStats));
                }
            }
        });

        //InfoListener
        mListenerCtrl.setOnInfoListener(new ListenerCtrl.OnInfoListener() {
            // One code is dropped before reporting. Another code is turned into a debounced
            // connection loss, using the same 3 second rule as network switches but without the
            // streamType check. Every other error is reported and mapped by notifyErrorCallback.
            @Override
            public void onError(int error, String msg) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__() + " " + error);
                if (error == 268435461) {
                    return;
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put(StringCipher.decrypt(""), "" + error);
                params.put(StringCipher.decrypt(""), msg);
                mLiveEventReporter.sendEvent(LiveEventReporter.Topic.error, StringCipher.decrypt(""), params);

                if (error == 16908812) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - networkStatusChangeTime > 3 * 1000) {
                        if (mOutNetworkCallback != null) {
                            AliLiveEngineImpl.logd(TAG, TAG + MacroUtil.__FUNCTION__() + StringCipher.decrypt(""));
                            mOutNetworkCallback.onConnectionLost();
                            networkStatusChangeTime = System.currentTimeMillis();
                        }
                    }
                } else {
                    notifyErrorCallback(error, msg);
                }
            }

            // Warnings go to the user as the raw code, without mapping or reporting.
            @Override
            public void onWarning(int warn, String msg) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
                if (null != mOutStatusCallback) {
                    mOutStatusCallback.onLiveSdkWarning(AliLiveEngineImpl.this, warn);
                }
            }

            // The playing state is converted. An error value of -100 is reported as open failure;
            // any other value counts as no error.
            @Override
            public void onAudioPlayingStateChanged(ALI_RTC_INTERFACE.AliAudioPlayingStatusConfig info, int reason) {
                if (null != mOutStatusCallback) {
                    AliLiveConstants.AliLiveAudioPlayingStateCode state = LiveRtcConvertor.convertType(info.audioPlayingStatus);
                    AliLiveConstants.AliLiveAudioPlayingErrorCode errorCode = AliLiveConstants.AliLiveAudioPlayingErrorCode.AliLiveAudioPlayingNoError;
                    if (info.audioPlayingError.getValue() == -100) {
                        errorCode = AliLiveConstants.AliLiveAudioPlayingErrorCode.AliLiveAudioPlayingOpenFailed;
                    }
                    mOutStatusCallback.onBGMStateChanged(AliLiveEngineImpl.this, state, errorCode);
                }
            }

            // The participant is looked up by stream label using uid. Nothing happens for an
            // unknown uid. The user gets the stored participant's call ID, not the callId
            // argument.
            @Override
            public void onFirstPacketReceived(String callId, String uid, String media_type, int stream_index) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
                RemoteParticipantCtrl.RemoteParticipantInfo info = mRemoteParticipantCtrl.findByStreamLabel(uid);
                if (info != null) {
                    AliLiveConstants.AliLiveVideoTrack videoTrack = AliLiveConstants.AliLiveVideoTrack.AliLiveVideoTrackNo;
                    AliLiveConstants.AliLiveAudioTrack audioTrack = AliLiveConstants.AliLiveAudioTrack.AliLiveAudioTrackNo;
                    if (StringCipher.decrypt("").equals(media_type)) {
                        audioTrack = AliLiveConstants.AliLiveAudioTrack.AliLiveAudioTrackMic;
                    } else if (StringCipher.decrypt("").equals(media_type) ||
                            StringCipher.decrypt("").equals(media_type)) {
                        videoTrack = AliLiveConstants.AliLiveVideoTrack.AliLiveVideoTrackCamera;
                    } else if (StringCipher.decrypt("").equals(media_type)) {
                        videoTrack = AliLiveConstants.AliLiveVideoTrack.AliLiveVideoTrackScreen;
                    }

                    if (mOutRtsCallback != null) {
                        mOutRtsCallback.onFirstPacketReceivedWithUid(info.getCallId());
                    }
                }
            }

            // An empty callId means the local preview drew its first frame. Otherwise the frame
            // belongs to a known remote participant, and unknown call IDs are ignored.
            @Override
            public void onFirstVideoFrameDraw(String callId, int track) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
                if (TextUtils.isEmpty(callId)) {
                    if (mOutStatusCallback != null) {
                        mOutStatusCallback.onFirstVideoFramePreviewed(AliLiveEngineImpl.this);
                    }
                } else {
                    RemoteParticipantCtrl.RemoteParticipantInfo info = mRemoteParticipantCtrl.findByCallId(callId);
                    if (info == null) {
                        return;
                    }
                    if (mOutRtsCallback != null) {
                        mOutRtsCallback.onFirstRemoteVideoFrameDrawn(callId, LiveRtcConvertor.convertVideoTrackType(track));
                    }
                }
            }

            // Passes the raw focus state through to the user.
            @Override
            public void onAudioFocusChanged(int state) {
                AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
                if (null != mOutStatusCallback) {
                    mOutStatusCallback.onAudioFocusChanged(state);
                }
            }

            // RTS reports are forwarded under the RTC topic, keyed by event number. RTMP reports
            // are forwarded under the RTMP topic. Event 100018 with a stats callback set is first
            // parsed into local video stats, and its JSON entry is removed from the engine's map
            // before forwarding.
            @Override
            public void onEventReport(ALI_RTC_INTERFACE.LiveReportType type, int event, Map<String, String> info) {

                if (mLiveEventReporter != null) {
                    if (type == ALI_RTC_INTERFACE.LiveReportType.RTS_REPORT) {
                        mLiveEventReporter.sendEvent(LiveEventReporter.Topic.alirtc,
                                "" + event, info);
                    } else if (type == ALI_RTC_INTERFACE.LiveReportType.RTMP_REPORT) {
                        if (mOutLiveStatsCallback != null) {
                            if (event == 100018) {
                                String key = StringCipher.decrypt("");
                                String value = info.get(key);
                                if (value != null) {
                                    // A missing or non-integer field throws JSONException. That is
                                    // logged with the raw value, and no stats are sent.
                                    try {
                                        JSONObject jsonObject = new JSONObject(value);
                                        AliLiveLocalVideoStats localVideoStats = new AliLiveLocalVideoStats();
                                        localVideoStats.track = AliLiveConstants.AliLiveVideoTrack.AliLiveVideoTrackCamera;
                                        localVideoStats.sentBitrate = jsonObject.getInt(StringCipher.decrypt(""));
                                        localVideoStats.sentFps = jsonObject.getInt(StringCipher.decrypt(""));
                                        localVideoStats.encodeFps = jsonObject.getInt(StringCipher.decrypt(""));
                                        mOutLiveStatsCallback.onLiveLocalVideoStats(localVideoStats);
                                    } catch (JSONException e) {
                                        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__() + StringCipher.decrypt("") + value);
                                    }
                                }
                                info.remove(StringCipher.decrypt(""));
                            }
                        }
                        mLiveEventReporter.sendEvent(LiveEventReporter.Topic.rtmpReport,
                                event + "", info);
                    }
                }
            }
        });
    }

    /**
     * Returns null after a failed startPush. After stopPush it still returns the last URL, since
     * stopping does not clear it.
     */
    @Override
    public String getPublishUrl() {
        return mLiveContext.mPublishUrl;
    }

    /**
     * True only in the publishing and published states; publishStopping and idle both count as not
     * publishing.
     */
    @Override
    public boolean isPublishing() {
        boolean isPublishing = false;
        if (mLiveContext.mPublishState == LiveContext.PublishState.publishing
                || mLiveContext.mPublishState == LiveContext.PublishState.published) {
            isPublishing = true;
        }
        return isPublishing;
    }

    private void setPublishUrl(String url) {
        mLiveContext.mPublishUrl = url;
    }

    /**
     * Builds fixed auth info from cipher-decoded values and joins as soon as the engine exists,
     * with the channel marked joining. The profile is set to RTMP live right after the join call;
     * subscribeStream later changes it to communication. The join outcome arrives in
     * onJoinChannelResult.
     */
    private void joinChannel() {
        ALI_RTC_INTERFACE.AuthInfo authInfo = new ALI_RTC_INTERFACE.AuthInfo();
        authInfo.channel = StringCipher.decrypt("");
        authInfo.user_id = StringCipher.decrypt("");
        authInfo.appid = StringCipher.decrypt("");
        authInfo.nonce = StringCipher.decrypt("");
        authInfo.timestamp = 12345L;
        authInfo.token = StringCipher.decrypt("");
        authInfo.gslb = new String[]{StringCipher.decrypt("")};

        if (mSophonEngineInstance != null) {
            mLiveContext.mChannelState = LiveContext.ChannelState.channelJoining;
            int ret = mSophonEngineInstance.joinChannel(authInfo, StringCipher.decrypt(""));
            mSophonEngineInstance.SetChannelProfile(ALI_RTC_INTERFACE.AliRTCSDK_Channel_Profile.AliRTCSDK_RTMP_Live);
            AlivcLog.d(TAG, StringCipher.decrypt("") + ret);
        }
    }

    /**
     * The SDK mode's value is used as an index into the engine enum's values, so a value beyond
     * that enum throws ArrayIndexOutOfBoundsException. Returns 0 without an engine.
     */
    @Override
    public int setVoiceChangerMode(AliLiveConstants.AliLiveVoiceChangerMode mode) {
        int ret = 0;
        if (mSophonEngineInstance != null) {
            AlivcLog.i(TAG, StringCipher.decrypt("") + mode);
            ret = mSophonEngineInstance.setAudioEffectVoiceChangerMode(ALI_RTC_INTERFACE.AliRTCSDK_AudioEffect_Voice_Changer_Mode.values()[mode.getValue()]);
            AlivcLog.i(TAG, TAG + StringCipher.decrypt("") + ret);
        }
        return ret;
    }

    /**
     * Same indexing rule as the voice changer, applied to the reverb enum.
     */
    @Override
    public int setReverbMode(AliLiveConstants.AliLiveReverbMode mode) {
        int ret = 0;
        if (mSophonEngineInstance != null) {
            AlivcLog.i(TAG, StringCipher.decrypt("") + mode);
            ret = mSophonEngineInstance.setAudioEffectReverbMode(ALI_RTC_INTERFACE.AliRTCSDK_AudioEffect_Reverb_Mode.values()[mode.getValue()]);
            AlivcLog.i(TAG, TAG + StringCipher.decrypt("") + ret);
        }
        return ret;
    }

    @Override
    public int setPicthValue(float value) {
        int ret = 0;
        if (mSophonEngineInstance != null) {
            AlivcLog.i(TAG, StringCipher.decrypt("") + value);
            ret = mSophonEngineInstance.setAudioEffectPitchValue(value);
            AlivcLog.i(TAG, TAG + StringCipher.decrypt("") + ret);
        }
        return ret;
    }

    /**
     * replace is inverted before it reaches the engine, so false asks for mixing. onlyLocalAudio
     * selects play type -1, and otherwise 1. Returns -1 without an engine.
     */
    @Override
    public int playBGM(String path, boolean replace, boolean onlyLocalAudio) {
        int ret = -1;
        if (mSophonEngineInstance != null) {
            AlivcLog.i(TAG, StringCipher.decrypt("") + path + StringCipher.decrypt("") + replace
                    + StringCipher.decrypt("") + onlyLocalAudio);
            int playType = onlyLocalAudio ? -1 : 1;
            ret = mSophonEngineInstance.startAudioAccompany(path, !replace, false, playType);
            AlivcLog.i(TAG, TAG + StringCipher.decrypt("") + ret);
        }
        return ret;
    }

    @Override
    public int stopBGM() {
        int ret = -1;
        if (mSophonEngineInstance != null) {
            AlivcLog.i(TAG, StringCipher.decrypt(""));
            ret = mSophonEngineInstance.stopAudioAccompany();
            AlivcLog.i(TAG, TAG + StringCipher.decrypt("") + ret);
        }
        return ret;
    }

    @Override
    public int enableEarBack(boolean enable) {
        int ret = -1;
        if (mSophonEngineInstance != null) {
            AlivcLog.i(TAG, StringCipher.decrypt("") + enable);
            ret = mSophonEngineInstance.EnableEarBack(enable);
            AlivcLog.i(TAG, TAG + StringCipher.decrypt("") + ret);
        }
        return ret;
    }

    @Override
    public int setEarBackVolume(int volume) {
        int ret = -1;
        if (mSophonEngineInstance != null) {
            AlivcLog.i(TAG, StringCipher.decrypt("") + volume);
            ret = mSophonEngineInstance.SetEarBackVolume(volume);
            AlivcLog.i(TAG, TAG + StringCipher.decrypt("") + ret);
        }
        return ret;
    }

    @Override
    public int pauseBGM() {
        int ret = -1;
        if (mSophonEngineInstance != null) {
            AlivcLog.i(TAG, StringCipher.decrypt(""));
            ret = mSophonEngineInstance.PauseAudioMixing();
            AlivcLog.i(TAG, TAG + StringCipher.decrypt("") + ret);
        }
        return ret;
    }

    @Override
    public int resumeBGM() {
        int ret = -1;
        if (mSophonEngineInstance != null) {
            AlivcLog.i(TAG, StringCipher.decrypt(""));
            ret = mSophonEngineInstance.ResumeAudioMixing();
            AlivcLog.i(TAG, TAG + StringCipher.decrypt("") + ret);
        }
        return ret;
    }

    @Override
    public int setBGMVolume(int volume) {
        int ret = -1;
        if (mSophonEngineInstance != null) {
            AlivcLog.i(TAG, StringCipher.decrypt("") + volume);
            ret = mSophonEngineInstance.setAudioAccompanyVolume(volume);
            AlivcLog.i(TAG, TAG + StringCipher.decrypt("") + ret);
        }
        return ret;
    }

    /**
     * The engine's long duration is narrowed to int, so values past the int range wrap.
     */
    @Override
    public int getBGMDuration() {
        int ret = -1;
        if (mSophonEngineInstance != null) {
            AlivcLog.i(TAG, StringCipher.decrypt(""));
            ret = (int) mSophonEngineInstance.GetAudioAccompanyDuration();
            AlivcLog.i(TAG, StringCipher.decrypt("") + ret);
        }
        return ret;
    }

    @Override
    public int getBGMCurrentPosition() {
        int ret = -1;
        if (mSophonEngineInstance != null) {
            AlivcLog.i(TAG, StringCipher.decrypt(""));
            ret = (int) mSophonEngineInstance.GetAudioAccompanyCurrentPosition();
            AlivcLog.i(TAG, StringCipher.decrypt("") + ret);
        }
        return ret;
    }

    @Override
    public int setBGMPosition(int position) {
        int ret = -1;
        if (mSophonEngineInstance != null) {
            AlivcLog.i(TAG, StringCipher.decrypt(""));
            ret = mSophonEngineInstance.SetAudioAccompanyPosition(position);
            AlivcLog.i(TAG, TAG + StringCipher.decrypt("") + ret);
        }
        return ret;
    }

    /**
     * Set under the same lock the observers use, so a frame sees either the old or the new
     * callback, never a half-set one. Passing null returns to pass-through.
     */
    @Override
    public void setVidePreProcessDelegate(AliLiveCallback.AliLiveVideoPreProcessCallback callback) {
        synchronized (lock) {
            mPreProcessCallback = callback;
        }
    }

    /**
     * Picks the engine orientation by the mode's ordinal, 0 to 3. Any other ordinal keeps the 0
     * degree default. Returns 0 whether or not an engine exists.
     */
    @Override
    public int setDeviceOrientationMode(AliLiveConstants.AliLiveOrientationMode mode) {
        AliLiveEngineImpl.logd(TAG, TAG + StringCipher.decrypt("") + MacroUtil.__FUNCTION__());
        if (mSophonEngineInstance != null) {
            ALI_RTC_INTERFACE.Ali_RTC_Device_Orientation_Mode orientationMode = ALI_RTC_INTERFACE.Ali_RTC_Device_Orientation_Mode.Ali_RTC_Device_Orientation_0;
            switch (mode.ordinal()) {
                case 0:
                    orientationMode = ALI_RTC_INTERFACE.Ali_RTC_Device_Orientation_Mode.Ali_RTC_Device_Orientation_0;
                    break;
                case 1:
                    orientationMode = ALI_RTC_INTERFACE.Ali_RTC_Device_Orientation_Mode.Ali_RTC_Device_Orientation_90;
                    break;
                case 2:
                    orientationMode = ALI_RTC_INTERFACE.Ali_RTC_Device_Orientation_Mode.Ali_RTC_Device_Orientation_270;
                    break;
                case 3:
                    orientationMode = ALI_RTC_INTERFACE.Ali_RTC_Device_Orientation_Mode.Ali_RTC_Device_Orientation_Adaptive;
                    break;
            }
            mSophonEngineInstance.setDeviceOrientationMode(orientationMode);
        }
        return 0;
    }

    /**
     * Walks the first cnt entries, not the array length. Each publisher whose pull_url has a
     * config entry is saved on that entry and subscribed. The engine's publisher list thus
     * triggers subscriptions only for URLs registered by subscribeStream.
     */
    private void notifyRemoteNewPublish(PublisherInfo[] publisherInfos, int cnt) {
        for (int i = 0; i < cnt; i++) {
            PublisherInfo info = publisherInfos[i];
            RemoteSubscribeConfig config = mRemoteSubscribeConfigs.get(info.pull_url);
            if (config != null) {
                config.publisherInfo = info;
                ALI_RTC_INTERFACE.AliSubscribeConfig subscribeConfig = new ALI_RTC_INTERFACE.AliSubscribeConfig();
                subscribeConfig.stream_label = info.stream_label;
                // This copies the array reference, so blanking a label below also changes the
                // publisher info saved on the config.
                subscribeConfig.video_track_labels = info.video_track_labels;
                subscribeConfig.audio_track_label = info.audio_track_label;

                int pos = ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraLarge.getValue();
                boolean hasCameraMaster = !TextUtils.isEmpty(info.video_track_labels[pos]);

                int smallPos = ALI_RTC_INTERFACE.AliRTCSdk_VideSource_Type.AliRTCSDK_VideoSource_Type_CameraSmall.getValue();
                boolean hasCameraSlave = !TextUtils.isEmpty(info.video_track_labels[smallPos]);

                boolean preferCameraMaster = config.preferCameraMaster;
                // When the master is preferred and present, the small track is dropped. When the
                // master is not preferred, the large track is dropped, provided a slave exists.
                // Example: large "a", small "b", preferCameraMaster true gives a subscribe to "a"
                // only.
                if (hasCameraMaster && preferCameraMaster) {
                    subscribeConfig.video_track_labels[smallPos] = "";
                }
                if (hasCameraSlave && !preferCameraMaster) {
                    subscribeConfig.video_track_labels[pos] = "";
                }

                mSophonEngineInstance.subscribe(info.user_id, subscribeConfig);
            }
        }
    }

    /**
     * Takes no action on remote unpublish.
     */
    private void notifyRemoteNewUnPublish(AliUnPublisherInfo[] unPublisherInfos, int cnt) {
    }

    /**
     * Finds the pull URL whose saved publisher has this call ID; it stays null if none matches. On
     * success, a participant is recorded from the new config's labels, which is what
     * renderRemoteStreamWithView later looks up. The one code tested here is marked as a stopped
     * remote push, with failed status because it is nonzero.
     */
    private void notifySubscribeResult(int result, String callId, ALI_RTC_INTERFACE.AliSubscribeConfig config) {
        String pull_url = null;
        for (String key : mRemoteSubscribeConfigs.keySet()) {
            RemoteSubscribeConfig subscribeConfig = mRemoteSubscribeConfigs.get(key);
            if (subscribeConfig.publisherInfo == null) {
                continue;
            }

            if (subscribeConfig.publisherInfo.call_id != null && callId != null && subscribeConfig.publisherInfo.call_id.equals(callId)) {
                pull_url = key;
                break;
            }
        }

        if (result == 0) {
            PublisherInfo publisherInfo = new PublisherInfo();
            publisherInfo.call_id = callId;
            publisherInfo.audio_track_label = config.audio_track_label;
            publisherInfo.video_track_labels = config.video_track_labels;
            publisherInfo.stream_label = config.stream_label;
            publisherInfo.pull_url = pull_url;
            RemoteParticipantCtrl.RemoteParticipantInfo participantInfo = new RemoteParticipantCtrl.RemoteParticipantInfo(publisherInfo);
            mRemoteParticipantCtrl.addRemoteParticipantInfo(participantInfo);
        }

        if (mOutRtsCallback != null) {
            AliLiveResult liveResult = new AliLiveResult();
            liveResult.statusCode = (result == 0) ? AliLiveConstants.AliLiveResultStatusType.AliLiveResultStatusTypeSuccess :
                    AliLiveConstants.AliLiveResultStatusType.AliLiveResultStatusTypeFailed;
            if (result == 16909063) {
                liveResult.error = AliLiveError.RemotePushStreamStop;
            }
            mOutRtsCallback.onSubscribeResult(liveResult, pull_url);
        }
    }

    /**
     * Reports the outcome for the URL removed in onUnsubscribeResult, which may be null. The one
     * code tested here is flagged as a stopped remote push.
     */
    private void notifyUnSubscribeResult(int result, String pull_url) {
        if (mOutRtsCallback != null) {
            AliLiveResult liveResult = new AliLiveResult();
            liveResult.statusCode = (result == 0) ? AliLiveConstants.AliLiveResultStatusType.AliLiveResultStatusTypeSuccess :
                    AliLiveConstants.AliLiveResultStatusType.AliLiveResultStatusTypeFailed;
            if (result == 268435461) {
                liveResult.error = AliLiveError.RemotePushStreamStop;
            }
            mOutRtsCallback.onUnSubscribeResult(liveResult, pull_url);
        }
    }

    /**
     * Fetches client config on a new thread, so the constructor does not wait for it. An empty
     * result is ignored. The update runs under the same monitor as destroy, and the null check
     * skips it if destroy has already dropped the engine.
     */
    private void setClientConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String configStr = mGetClientConfigRequest.requestConfig();
                if (TextUtils.isEmpty(configStr)) {
                    return;
                }

                synchronized (AliLiveEngineImpl.this) {
                    if (mSophonEngineInstance != null) {
                        mSophonEngineInstance.setAvConf(configStr);
                    }
                }
            }
        }).start();
    }
}
