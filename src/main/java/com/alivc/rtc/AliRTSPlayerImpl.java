/*
 * Wraps a native RTS player. Each playback call is logged, forwarded to AliRTSPlayerNative, and
 * its int result is returned unchanged. Rendering is tied to a SophonSurfaceView: setPlayerCanvas
 * builds an AliRendererConfig from the view's surface, registers it with the native side, and
 * installs surface callbacks that keep it current. Adding or updating a display needs the call id,
 * stream label and track label, which arrive through onRenderingStart. While any of them is null,
 * those steps are parked in mPostAddTask and mPostUpdateTask, and onRenderingStart runs them.
 * mSync keeps a canvas swap from overlapping the re-add done on rendering start.
 */
package com.alivc.rtc;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;

import app.common.StringCipher;

import java.lang.ref.WeakReference;

import org.webrtc.ali.ContextUtils;
import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE;
import org.webrtc.model.SophonViewStatus;
import org.webrtc.sdk.SophonSurfaceView;
import org.webrtc.utils.AlivcLog;

public class AliRTSPlayerImpl extends AliRTSPlayer {

    public static final String TAG = AliRTSPlayerImpl.class.getSimpleName();

    static {
        try {
            System.loadLibrary(StringCipher.decrypt(""));
        } catch (Throwable e) {
            AlivcLog.i(StringCipher.decrypt(""), e.getMessage());
        }
    }

    /**
     * Every player operation goes through this handle, which the constructor builds from the
     * native pointer string.
     */
    public AliRTSPlayerNative mNative;
    public Context mContext;
    /**
     * This is the current canvas. setPlayerCanvas compares its view by identity to choose between
     * updating in place and re-registering.
     */
    public VideoCanvas.AliVideoCanvas mCanvas;
    /**
     * This is the config last built for a view. It is replaced whenever a different view is bound,
     * and the surface callbacks rewrite its fields in place.
     */
    public ALI_RTC_INTERFACE.AliRendererConfig mRenderconfig;
    /**
     * A parked add runs once in onRenderingStart and is then cleared. It is also dropped by stop,
     * destroy and surface destruction.
     */
    public Runnable mPostAddTask;
    public Runnable mPostUpdateTask;
    /**
     * These identify the rendered stream and are passed to every add and update. They start empty
     * rather than null, so the deferral paths trigger only when a callback delivers null.
     */
    public String mCallId = "";
    public String mStreamLabel = "";
    public String mTrackLabel = "";
    public Object mSync = new Object();

    /**
     * This is the callback shape handed to the native layer. setPlayerEventListener adapts it to
     * the public listener, and its onRenderingStart carries the stream identifiers.
     */
    public interface AliRTSPlayerEventListenerWrapper {

        void onPlayError(int errorCode, String errorMsg);

        void onPrepared();

        void onRenderingStart(String callid, String streamLabel, String track);

        /**
         * 收到SEI回调
         *
         * @param callId   回调id
         * @param data     数据
         * @param dataSize 数据长度
         */
        void onSEIMetaDataReceived(String callId, byte[] data, long dataSize);

    }

    /**
     * The context must be non-null, since its application context initializes ContextUtils before
     * the native handle is created.
     */
    public AliRTSPlayerImpl(Context context, String nativePtr) {
        Log.d(TAG, StringCipher.decrypt("") + nativePtr);

        mContext = context;

        ContextUtils.initialize(mContext.getApplicationContext());
        mNative = new AliRTSPlayerNative(nativePtr);

        Log.d(TAG, StringCipher.decrypt(""));
    }

    @Override
    public void destroy() {

        Log.d(TAG, StringCipher.decrypt(""));
        // 首先清空任务
        mPostAddTask = null;
        // Pending tasks are cleared first so that no later rendering-start callback runs them
        // against the destroyed player.
        mPostUpdateTask = null;
        // Detaching the listener stops surface callbacks from reaching mNative after it is
        // destroyed.
        if (mCanvas != null)
            mCanvas.view.removeListener();
        // 从alivc windows中移除
        mNative.removeDisplayView(mRenderconfig);
        mNative.destroy();
        // Only the context reference is dropped. mCanvas and mRenderconfig keep their values.
        mContext = null;

        Log.d(TAG, StringCipher.decrypt(""));
    }

    @Override
    public int muteRemoteAudio(boolean flag) {

        // The native return code is logged and returned as is. The same pattern holds for
        // muteRemoteVideo, pause, resume and setVolume.
        Log.d(TAG, StringCipher.decrypt("") + flag);

        int ret = mNative.muteRemoteAudio(flag);

        Log.d(TAG, "" + ret);

        return ret;
    }

    @Override
    public int muteRemoteVideo(boolean flag) {

        Log.d(TAG, StringCipher.decrypt("") + flag);

        int ret = mNative.muteRemoteVideo(flag);

        Log.d(TAG, "" + ret);

        return ret;
    }

    @Override
    public int pause() {
        Log.d(TAG, StringCipher.decrypt(""));

        int ret = mNative.pause();

        Log.d(TAG, "" + ret);
        return ret;
    }

    @Override
    public int resume() {
        Log.d(TAG, StringCipher.decrypt(""));

        int ret = mNative.resume();

        Log.d(TAG, "" + ret);

        return ret;
    }

    @Override
    public int setPlayerCanvas(final VideoCanvas.AliVideoCanvas canvas) {

        Log.d(TAG, StringCipher.decrypt("") + canvas);

        // A null canvas, or one without a view, returns -1 and leaves the current binding
        // untouched.
        if (canvas == null || canvas.view == null) {
            Log.d(TAG, StringCipher.decrypt(""));
            return -1;
        }

        int ret = -1;
        boolean addNew = true;
        synchronized (mSync) {
            if (mCanvas != null) {
                // If the view object is the same, only the render and mirror modes are refreshed
                // and no re-registration happens.
                if (mCanvas.view == canvas.view) {
                    addNew = false;
                } else {
                    // 先移除之前的全部配置
                    mCanvas.view.setSophonViewStatus(null);
                    mCanvas.view.removeListener();
                    // 从windows中移除
                    if (mNative != null)
                        mNative.removeDisplayView(mRenderconfig);
                    addNew = true;
                }
            }

            mCanvas = canvas;

            if (!addNew) {
                // 只需要更新配置
                if (mNative != null && mRenderconfig != null) {
                    // The modes are sent as enum ordinals, so reordering the enum constants
                    // changes what the native side receives.
                    mRenderconfig.display_mode = mCanvas.renderMode.ordinal();
                    mRenderconfig.mirror_mode = mCanvas.mirrorMode.ordinal();
                    ret = mNative.updateDisplayView(mRenderconfig, mCallId, mStreamLabel, mTrackLabel);
                }
            } else {
                // A fresh config replaces mRenderconfig, so destroy and onRenderingStart from now
                // on operate on this view's config.
                final ALI_RTC_INTERFACE.AliRendererConfig config = new ALI_RTC_INTERFACE.AliRendererConfig();
                mRenderconfig = config;
                config.display_mode = mCanvas.renderMode.ordinal();
                config.mirror_mode = mCanvas.mirrorMode.ordinal();

                // 绑定sophon status
                final SophonViewStatus viewStatus = new SophonViewStatus();
                // The status holds the view only weakly, so it does not keep the view alive.
                viewStatus.surfaceView = new WeakReference<SophonSurfaceView>(mCanvas.view);
                final SophonSurfaceView self = mCanvas.view;
                self.setSophonViewStatus(viewStatus);

                // If the surface already exists, registration happens here. Otherwise
                // onsurfaceCreated below performs it.
                if (self.isCreate()) {
                    config.display_view = self.getHolder().getSurface();
                    // The render id comes from the Surface's hashCode, so a recreated surface gets
                    // a new id.
                    config.render_id = self.getHolder().getSurface().hashCode();
                    config.width = self.getWidth();
                    config.height = self.getHeight();

                    // When any identifier is null, the add is wrapped in a task for
                    // onRenderingStart. The task rechecks isCreate because the surface may be gone
                    // by the time it runs.
                    if (mCallId == null || mStreamLabel == null || mTrackLabel == null) {
                        mPostAddTask = new Runnable() {
                            @Override
                            public void run() {
                                if (self.isCreate()) {
                                    mNative.addDisplayView(config, mCallId, mStreamLabel, mTrackLabel);
                                    viewStatus.setAddDisplayWindow(true);
                                }
                            }
                        };
                    } else {
                        mNative.addDisplayView(config, mCallId, mStreamLabel, mTrackLabel);
                        // This flag tells the surface callbacks that the view is registered.
                        viewStatus.setAddDisplayWindow(true);
                    }
                }

                self.setListener(new SophonSurfaceView.SophonSurfaceChange() {
                    @Override
                    public void onSurfaceChange(SurfaceHolder holder, int width, int height, SophonViewStatus status) {
                        // The shared config is mutated in place, so parked tasks and mRenderconfig
                        // see the new surface and size.
                        config.display_view = holder.getSurface();
                        config.render_id = holder.getSurface().hashCode();
                        config.width = width;
                        config.height = height;

                        if (mCallId == null || mStreamLabel == null || mTrackLabel == null) {
                            // Only the latest pending update is kept, and an earlier one is
                            // overwritten.
                            mPostUpdateTask = new Runnable() {
                                @Override
                                public void run() {
                                    mNative.updateDisplayView(config, mCallId, mStreamLabel, mTrackLabel);
                                }
                            };
                        } else {

                            mNative.updateDisplayView(config, mCallId, mStreamLabel, mTrackLabel);
                        }
                    }

                    @Override
                    public void onSurfaceDestroyed(SurfaceHolder holder, SophonViewStatus status) {
                        // Only a registered view is removed. Pending tasks are dropped and the
                        // flag is reset so that onsurfaceCreated will register the view again.
                        if (status != null && status.isAddDisplayWindow) {
                            // 释放状态
                            mPostAddTask = null;
                            mPostUpdateTask = null;
                            status.setAddDisplayWindow(false);

                            // 移出display view
                            if (mNative != null)
                                mNative.removeDisplayView(config);
                        }
                    }

                    @Override
                    public void onsurfaceCreated(SurfaceHolder holder, int width, int height, SophonViewStatus status) {
                        // An already registered view, for example one set up in setPlayerCanvas,
                        // ignores a repeated create callback.
                        if (status != null && status.isAddDisplayWindow)
                            return;

                        config.display_view = holder.getSurface();
                        config.render_id = holder.getSurface().hashCode();
                        config.width = width;
                        config.height = height;

                        // Any earlier registration of this config is removed before adding, so the
                        // native side never holds it twice.
                        mNative.removeDisplayView(config);

                        if (mCallId == null || mStreamLabel == null || mTrackLabel == null) {
                            mPostAddTask = new Runnable() {
                                @Override
                                public void run() {
                                    // 移除
                                    if (self.isCreate()) {
                                        mNative.removeDisplayView(config);
                                        mNative.addDisplayView(config, mCallId, mStreamLabel, mTrackLabel);
                                        viewStatus.setAddDisplayWindow(true);
                                    }
                                }
                            };

                        } else {
                            mNative.addDisplayView(config, mCallId, mStreamLabel, mTrackLabel);
                            viewStatus.setAddDisplayWindow(true);
                        }
                    }
                });
                // Success is reported once the view is bound, even if the native add is deferred
                // or still waiting for the surface. The add's own result is not checked.
                ret = 0;
            }
        }

        Log.d(TAG, "" + ret);
        return ret;
    }

    @Override
    public void setPlayerEventListener(final AliRTSPlayerEventListener listener) {

        Log.d(TAG, StringCipher.decrypt("") + listener);
        // Native events go through a wrapper that first updates this player's rendering state and
        // then forwards them. A null listener still gets that state handling.
        mNative.setPlayerEventListener(new AliRTSPlayerEventListenerWrapper() {

            @Override
            public void onPlayError(int errorCode, String errorMsg) {
                Log.d(TAG, StringCipher.decrypt("") + errorCode + StringCipher.decrypt("") + errorMsg);

                if (listener != null)
                    listener.onPlayError(errorCode, errorMsg);
            }

            @Override
            public void onPrepared() {
                Log.d(TAG, StringCipher.decrypt(""));

                if (listener != null)
                    listener.onPrepared();
            }

            @Override
            public void onRenderingStart(String callid, String streamLabel, String track) {
                Log.d(TAG, StringCipher.decrypt("") + callid + StringCipher.decrypt("") + streamLabel + StringCipher.decrypt("") + track);

                // The identifiers are stored before the parked tasks run, because those tasks read
                // the fields at run time.
                mCallId = callid;
                mStreamLabel = streamLabel;
                mTrackLabel = track;

                // 1. 保存状态
                // 2. 配置新的display窗口
                // 流开始
                if (mPostAddTask != null) {
                    // A parked add runs once and is cleared, so a second rendering start takes the
                    // re-add branch instead.
                    mPostAddTask.run();
                    mPostAddTask = null;
                } else {
                    // Without a parked add, a view whose surface exists is removed and added again
                    // under mSync, binding it to the new identifiers while no canvas swap is in
                    // progress.
                    synchronized (mSync) {
                        // 重新添加一次
                        if (mCanvas != null && mCanvas.view != null && mCanvas.view.isCreate()) {
                            mNative.removeDisplayView(mRenderconfig);
                            mNative.addDisplayView(mRenderconfig, mCallId, mStreamLabel, mTrackLabel);
                        }
                    }
                }

                // A pending surface or size update runs after the add so that it applies to the
                // registered view.
                if (mPostUpdateTask != null) {
                    mPostUpdateTask.run();
                    mPostUpdateTask = null;
                }

                // The public onRenderingStart takes no arguments, so the identifiers stay inside
                // this class.
                if (listener != null)
                    listener.onRenderingStart();
            }

            @Override
            public void onSEIMetaDataReceived(String callId, byte[] userData, long dataSize) {

                // SEI payloads are forwarded unchanged and are not logged.
                if (listener != null)
                    listener.onSEIMetaDataReceived(callId, userData, dataSize);
            }

        });

        Log.d(TAG, StringCipher.decrypt(""));
    }

    @Override
    public int setVolume(int volume) {

        Log.d(TAG, "" + volume);

        int ret = mNative.setVolume(volume);

        Log.d(TAG, "" + ret);
        return ret;
    }

    @Override
    public int start(AliRTSPlayerConfig config) {
        Log.d(TAG, StringCipher.decrypt(""));

        // The config goes to the native side unchanged. The identifiers used for rendering arrive
        // later through onRenderingStart.
        int ret = mNative.start(config);

        Log.d(TAG, "" + ret);
        return ret;
    }

    @Override
    public int stop() {

        // Parked tasks are dropped before stopping so that a later rendering start cannot replay
        // an add or update queued for the stopped stream.
        mPostAddTask = null;
        mPostUpdateTask = null;

        Log.d(TAG, StringCipher.decrypt(""));
        int ret = mNative.stop();

        Log.d(TAG, "" + ret);
        return ret;
    }


}
