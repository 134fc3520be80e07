/*
 * GLSurfaceView for a camera preview that turns touches into tap and pinch-zoom callbacks. Touches
 * go to a GestureDetector and then a ScaleGestureDetector, whose listeners forward to the
 * GestureListener from setListener; without a listener, gestures are dropped.
 */
package com.dorvizo.wmylink.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.common.StringCipher;

public class CameraPreviewFrameView extends GLSurfaceView {
    public GestureListener listener;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public static final String TAG = StringCipher.decrypt("");

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, StringCipher.decrypt(""));
        // Field initialisers run before this body, so both listeners already exist when the
        // detectors are built.
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (listener != null) {
                listener.onSingleTapUp(e);
            }
            // Returns false whatever the callback returns, so the tap is not reported as consumed.
            return false;
        }
    };

    public ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        // Running zoom, starting at 1.0 and kept across gestures because it lives in this listener
        // object.
        public float zoom = 1.0f;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            // Each step's factor multiplies in: 0.5 times 1.5 gives 0.75, while 0.8 times 1.5
            // gives 1.2, which is cut back to 1.0 below.
            zoom *= factor;
            // keep the accumulated zoom within (0.01, 1.0]
            zoom = Math.max(0.01f, Math.min(zoom, 1.0f));
            // Reports false when no listener is set.
            return listener != null && listener.onZoom(zoom);
        }
    };

    public interface GestureListener {
        boolean onSingleTapUp(MotionEvent e);
        boolean onZoom(float zoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !gestureDetector.onTouchEvent(event) && scaleDetector.onTouchEvent(event);
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }
}
