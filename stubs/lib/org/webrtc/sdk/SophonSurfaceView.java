// Stand-in for the native renderer's surface view.
package org.webrtc.sdk;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.webrtc.model.SophonViewStatus;

/** Stand-in for the native renderer's surface view: reports its surface's life to one listener. */
public class SophonSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface SophonSurfaceChange {
        void onSurfaceChange(SurfaceHolder holder, int width, int height, SophonViewStatus status);

        void onSurfaceDestroyed(SurfaceHolder holder, SophonViewStatus status);

        void onsurfaceCreated(SurfaceHolder holder, int width, int height, SophonViewStatus status);
    }

    private SophonSurfaceChange listener;
    private SophonViewStatus status;
    private boolean created;

    public SophonSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setSophonViewStatus(SophonViewStatus status) {
        this.status = status;
    }

    public void setListener(SophonSurfaceChange listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    public boolean isCreate() {
        return created;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        created = true;
        if (listener != null) {
            listener.onsurfaceCreated(holder, getWidth(), getHeight(), status);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (listener != null) {
            listener.onSurfaceChange(holder, width, height, status);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        created = false;
        if (listener != null) {
            listener.onSurfaceDestroyed(holder, status);
        }
    }
}
