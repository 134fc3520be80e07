/*
 * Wraps one native player instance behind a long handle, passing Java calls down to native methods
 * and passing player events back up to a listener. The constructor gets the handle. Every
 * synchronized wrapper checks that the handle is not 0 before it calls native code. If the handle
 * is 0, the wrapper logs an error and returns -1, or simply returns when it has no result. After
 * destroy releases the handle, later calls fail this same way. The jniOn methods forward events to
 * whatever listener is stored in mAliRTSPlayerEventListener at that moment.
 */
package com.alivc.rtc;

import android.util.Log;

import app.common.StringCipher;

import org.webrtc.alirtcInterface.ALI_RTC_INTERFACE;

public class AliRTSPlayerNative {
    public static final String TAG = "AliRTSPlayerNative";

    /**
     * Holds the value from nativeCreate, with 0 meaning there is no live native instance; destroy
     * resets it to 0.
     */
    public long mNativeHandle;
    /**
     * Set by setPlayerEventListener, read by the jniOn callbacks and cleared by destroy.
     */
    public AliRTSPlayerImpl.AliRTSPlayerEventListenerWrapper mAliRTSPlayerEventListener;

    /**
     * A result at or below 0 is folded to 0, so one equality test against 0 covers every failed
     * create (for example, -1 becomes 0).
     */
    public AliRTSPlayerNative(String prefix) {
        mNativeHandle = nativeCreate(prefix);
        if (mNativeHandle <= 0) {
            mNativeHandle = 0;
        }
    }

    /**
     * Because this is synchronized with the other wrappers, no native call can run on the handle
     * while it is being freed. Resetting the handle to 0 means a second destroy only logs.
     */
    public synchronized void destroy() {
        if (mNativeHandle == 0) {
            Log.e(TAG, StringCipher.decrypt(""));
            return;
        }

        nativeDestroy(mNativeHandle);
        mAliRTSPlayerEventListener = null;
        mNativeHandle = 0;
    }

    public native long nativeCreate(String prefix);

    public native void nativeDestroy(long handle);

    /**
     * Returns -1 without touching native code when there is no handle; otherwise it returns the
     * native result code unchanged. stop, pause, resume, setVolume and both mute methods follow
     * the same pattern.
     */
    public synchronized int start(AliRTSPlayer.AliRTSPlayerConfig config) {
        if (mNativeHandle == 0) {
            Log.e(TAG, StringCipher.decrypt(""));
            return -1;
        }

        return nativeStart(mNativeHandle, config);

    }

    public native int nativeStart(long handle, Object config);

    public synchronized int stop() {
        if (mNativeHandle == 0) {
            Log.e(TAG, StringCipher.decrypt(""));
            return -1;
        }

        return nativeStop(mNativeHandle);

    }

    public native int nativeStop(long handle);

    public synchronized int pause() {
        if (mNativeHandle == 0) {
            Log.e(TAG, StringCipher.decrypt(""));
            return -1;
        }

        return nativePause(mNativeHandle);

    }

    public native int nativePause(long handle);

    public synchronized  int resume() {
        if (mNativeHandle == 0) {
            Log.e(TAG, StringCipher.decrypt(""));
            return -1;
        }

        return nativeResume(mNativeHandle);

    }

    public native int nativeResume(long handle);

    public synchronized int setVolume(int volume) {
        if (mNativeHandle == 0) {
            Log.e(TAG, StringCipher.decrypt(""));
            return -1;
        }

        return nativeSetVolume(mNativeHandle, volume);

    }

    public native int nativeSetVolume(long handle, int volume);

    /**
     * With no handle, nothing is stored or registered, and the previously stored listener stays in
     * place.
     */
    public synchronized void setPlayerEventListener(AliRTSPlayerImpl.AliRTSPlayerEventListenerWrapper observerWrapper) {
        if (mNativeHandle == 0) {
            Log.e(TAG, StringCipher.decrypt(""));
            return;
        }

        // The field is assigned first, so the jniOn callbacks that read it see the same listener
        // that is handed to native code.
        mAliRTSPlayerEventListener = observerWrapper;
        nativeSetPlayerEventListener(mNativeHandle, mAliRTSPlayerEventListener);

    }

    public native void nativeSetPlayerEventListener(long handle, Object aliRTSPlayerEventListener);

    /**
     * The handle check comes before rendererConfig is dereferenced, so a null config with no
     * handle yields -1 rather than a NullPointerException. The config is unpacked into the view
     * object and primitive fields for the native call.
     */
    public synchronized int addDisplayView(ALI_RTC_INTERFACE.AliRendererConfig rendererConfig, String uid, String sub_id, String sub_nick_name) {
        if (mNativeHandle == 0) {
            Log.e(TAG, StringCipher.decrypt(""));
            return -1;
        }

        return nativeAddDisplayView(mNativeHandle, rendererConfig.display_view, rendererConfig.render_id,
                rendererConfig.width, rendererConfig.height, rendererConfig.display_mode,
                rendererConfig.mirror_mode, uid, sub_id, sub_nick_name);

    }

    public native int nativeAddDisplayView(long handle, Object videoDisplay, long displayId, int width, int height,
                                            int displayMode, int mirrorMode, String uid, String sub_id, String sub_nick_name);

    /**
     * Sends the same unpacked renderer fields and ids as addDisplayView, but through the update
     * native method.
     */
    public synchronized int updateDisplayView(ALI_RTC_INTERFACE.AliRendererConfig rendererConfig, String uid, String sub_id, String sub_nick_name) {
        if (mNativeHandle == 0) {
            Log.e(TAG, StringCipher.decrypt(""));
            return -1;
        }

        return nativeUpdateDisplayView(mNativeHandle, rendererConfig.display_view, rendererConfig.render_id,
                rendererConfig.width, rendererConfig.height, rendererConfig.display_mode,
                rendererConfig.mirror_mode, uid, sub_id, sub_nick_name);

    }

    public native int nativeUpdateDisplayView(long handle, Object videoDisplay, long displayId, int width, int height,
                                               int displayMode, int mirrorMode, String uid, String sub_id, String sub_nick_name);

    public synchronized int removeDisplayView(ALI_RTC_INTERFACE.AliRendererConfig rendererConfig) {
        if (mNativeHandle == 0) {
            Log.e(TAG, StringCipher.decrypt(""));
            return -1;
        }

        return nativeRemoveDisplayView(mNativeHandle);

    }

    public native int nativeRemoveDisplayView(long handle);

    public synchronized int muteRemoteAudio(boolean isMute) {
        if (mNativeHandle == 0) {
            Log.e(TAG, StringCipher.decrypt(""));
            return -1;
        }

        return nativeMuteRemoteAudio(mNativeHandle, isMute);

    }

    public native int nativeMuteRemoteAudio(long handle, boolean isMute);

    public synchronized int muteRemoteVideo(boolean isMute) {
        if (mNativeHandle == 0) {
            Log.e(TAG, StringCipher.decrypt(""));
            return -1;
        }

        return nativeMuteRemoteVideo(mNativeHandle, isMute);

    }

    public native int nativeMuteRemoteVideo(long handle, boolean isMute);


    /**
     * The callbacks are not synchronized, so destroy may null the field at the same time; copying
     * it into a local once keeps the null check and the call on the same reference.
     */
    public void jniOnPrepared() {
        AliRTSPlayerImpl.AliRTSPlayerEventListenerWrapper listener = mAliRTSPlayerEventListener;
        if (listener != null) {
            listener.onPrepared();
        }
    }

    public void jniOnCompletion() {

    }

    public void jniOnPlayError(int error_code, String error_msg) {
        AliRTSPlayerImpl.AliRTSPlayerEventListenerWrapper listener = mAliRTSPlayerEventListener;
        if (listener != null) {
            listener.onPlayError(error_code, error_msg);
        }
    }

    /**
     * Forwards taskId, the data bytes and the timestamp to the listener.
     */
    public void jniOnSEIMetaDataReceived(String taskId, int payloadType, byte[] data, long timeStampMs) {
        AliRTSPlayerImpl.AliRTSPlayerEventListenerWrapper listener = mAliRTSPlayerEventListener;
        if (listener != null) {
            listener.onSEIMetaDataReceived(taskId, data, timeStampMs);
        }
    }

    public void jniOnRenderingStart(String uid, String sub_uid, String sub_nickname) {
        AliRTSPlayerImpl.AliRTSPlayerEventListenerWrapper listener = mAliRTSPlayerEventListener;
        if (listener != null) {
            listener.onRenderingStart(uid, sub_uid, sub_nickname);
        }
    }
}
