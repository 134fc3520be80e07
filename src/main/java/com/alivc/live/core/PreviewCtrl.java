/*
 * Drives the camera through SophonEngine and keeps the render view attached to DisplayWindowCtrl
 * under the CameraLarge source. mPreviewing and mRenderView record what has been started, so
 * repeated calls neither start the camera twice nor stack windows. Render and mirror modes live in
 * the shared LiveContext config, and updatePreview pushes them to the attached view.
 */
package com.alivc.live.core;

import android.content.Context;

import com.alivc.live.AliLiveConstants;
import com.alivc.live.AliLiveError;
import com.alivc.live.AliLiveRenderView;
import com.alivc.live.utils.LiveRtcConvertor;

import org.webrtc.alirtcInterface.SophonEngine;

/**
 * Local preview: puts the render view into the engine's local display window, starts and stops the camera,
 * and re-applies render mode and mirroring when they or the camera change. Returns null on success.
 */
public class PreviewCtrl {
    public Context mContext;
    public SophonEngine mSophonEngine;
    public LiveContext mLiveContext;
    public DisplayWindowCtrl mDisplayWindowCtrl;
    public AliLiveRenderView mRenderView = null;
    public boolean mPreviewing = false;

    public PreviewCtrl(Context context, SophonEngine sophonEngine, LiveContext liveContext, DisplayWindowCtrl displayWindowCtrl) {
        mContext = context;
        mSophonEngine = sophonEngine;
        mLiveContext = liveContext;
        mDisplayWindowCtrl = displayWindowCtrl;
    }

    public AliLiveError startPreview(AliLiveRenderView view) {
        if (view == null) {
            return AliLiveError.ViewIsNull;
        }
        if (mSophonEngine == null) {
            return AliLiveError.EngineNotReady;
        }
        // Same view while already previewing: the window and camera are left as they are.
        if (mPreviewing && view == mRenderView) {
            return null;
        }
        // A different view replaces the old one, so the old window is removed first and only one
        // view stays attached.
        if (mRenderView != null) {
            mDisplayWindowCtrl.removeLocal(AliLiveConstants.AliLiveVideoSourceType.AliLiveVideoTypeCameraLarge);
        }
        mRenderView = view;
        mDisplayWindowCtrl.addLocal(AliLiveConstants.AliLiveVideoSourceType.AliLiveVideoTypeCameraLarge, view, mLiveContext.mLiveConfig);
        // Switching views while previewing only swaps the window; the camera starts on the first
        // call only, at the configured position.
        if (!mPreviewing) {
            mSophonEngine.startPreview(LiveRtcConvertor.convertCameraPosition(mLiveContext.mLiveConfig.cameraPosition));
            mPreviewing = true;
        }
        return null;
    }

    public AliLiveError stopPreview() {
        if (mSophonEngine == null) {
            return AliLiveError.EngineNotReady;
        }
        // Both steps are guarded, so calling stopPreview twice is harmless.
        if (mPreviewing) {
            mSophonEngine.stopPreview();
            mPreviewing = false;
        }
        if (mRenderView != null) {
            mDisplayWindowCtrl.removeLocal(AliLiveConstants.AliLiveVideoSourceType.AliLiveVideoTypeCameraLarge);
            mRenderView = null;
        }
        return null;
    }

    /**
     * Writes both modes into the shared config, so a later startPreview's addLocal uses them too,
     * then refreshes any attached view; it always returns null.
     */
    public AliLiveError setPreviewMode(AliLiveConstants.AliLiveRenderMode mode, AliLiveConstants.AliLiveRenderMirrorMode mirrorMode) {
        mLiveContext.mLiveConfig.videoRenderMode = mode;
        mLiveContext.mLiveConfig.pushMirror = mirrorMode;
        updatePreview();
        return null;
    }

    public void updatePreview() {
        // Without an engine or a view nothing is pushed, but the changed config is kept for the
        // next startPreview.
        if (mSophonEngine != null && mRenderView != null) {
            mDisplayWindowCtrl.updateLocal(mRenderView, mLiveContext.mLiveConfig);
        }
    }
}
