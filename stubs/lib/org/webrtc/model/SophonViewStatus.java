// Stand-in for the native renderer's per-view state.
package org.webrtc.model;

import org.webrtc.sdk.SophonSurfaceView;

import java.lang.ref.WeakReference;

/** Stand-in for the native renderer's per-view state: the view and whether its display window is added. */
public class SophonViewStatus {
    public WeakReference<SophonSurfaceView> surfaceView;
    public boolean isAddDisplayWindow;

    public void setAddDisplayWindow(boolean added) {
        isAddDisplayWindow = added;
    }
}
