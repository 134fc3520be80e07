/*
 * On a single tap, sends a camera focus point to the live engine and shows an animated focus panel
 * at the tap position. The panel's handler is created lazily and posts a delayed hide message.
 * Tapping again while the panel is visible cancels the pending hide, so the 2.7 s timer restarts
 * from the latest tap.
 */
package app.streamlive.listener;

import android.animation.ObjectAnimator;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.alivc.live.AliLiveEngine;
import com.dorvizo.wmylink.ui.streamlive.StreamLiveActivityNew;

import app.common.StringCipher;
import app.share.FocusPanelView;

public class FocusTapListener extends GestureDetector.SimpleOnGestureListener {

    public final StreamLiveActivityNew activity;

    public FocusTapListener(StreamLiveActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // With no engine yet, the tap is still consumed but does nothing, and no panel appears.
        if(activity.liveEngine ==null){
            return true;
        }
        AliLiveEngine.AliLivePoint point = new AliLiveEngine.AliLivePoint();
        // The focus point uses view-local coordinates, while the panel is placed with raw screen
        // coordinates further down.
        point.x = (int) e.getX();
        point.y = (int) e.getY();
        Log.d(StringCipher.decrypt(""),activity.liveEngine.isCameraFocusPointSupported()+StringCipher.decrypt("")+activity.liveEngine.isCameraExposurePointSupported());
        Log.d(StringCipher.decrypt(""),e.getX()+StringCipher.decrypt("")+e.getY());
        activity.liveEngine.setCameraFocusPoint(point);
        // The handler is built on the first tap and kept on the panel for later taps.
        if (null == activity.overlayView.handler) {
            activity.overlayView.handler = new FocusPanelView.Handler(activity.overlayView);
        }
        // Removing a queued MSG_HIDE keeps an earlier tap's timer from hiding the panel too early.
        if (activity.overlayView.getVisibility() == View.VISIBLE) {
            activity.overlayView.handler.removeMessages(FocusPanelView.MSG_HIDE);
        } else {
            activity.overlayView.setVisibility(View.VISIBLE);
        }

        // 设置动画
        activity.overlayView.scaleXAnimator = ObjectAnimator.ofFloat(activity.overlayView,StringCipher.decrypt(""),1.5f,1.0f).setDuration(300);
        activity.overlayView.scaleYAnimator = ObjectAnimator.ofFloat(activity.overlayView,StringCipher.decrypt(""),1.5f,1.0f).setDuration(300);
        // Both axes share one accelerating interpolator, so the X and Y scales shrink from 1.5 to
        // 1.0 in step over 300 ms.
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        activity.overlayView.scaleXAnimator.setInterpolator(interpolator);
        activity.overlayView.scaleXAnimator.start();
        activity.overlayView.scaleYAnimator.setInterpolator(interpolator);
        activity.overlayView.scaleYAnimator.start();
        // 设置图像位置
        float x = e.getRawX();
        float y = e.getRawY();
        // The panel's left edge sits half a size left of the tap and its top a full size above.
        // For example, size 100 and a raw tap at (500, 800) give (450, 700).
        activity.overlayView.setX(x - activity.overlayView.size / 2);
        activity.overlayView.setY(y - activity.overlayView.size);
        // 移动框移动后2.7秒后消失
        Message msg = activity.overlayView.handler.obtainMessage(FocusPanelView.MSG_HIDE);
        // The hide message fires 2700 ms after the latest tap unless another tap removes it first.
        activity.overlayView.handler.sendMessageDelayed(msg, 2700L);
        return true;
    }
}
