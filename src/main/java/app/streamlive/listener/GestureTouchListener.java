/*
 * Sends single-finger touches to a GestureDetector and always consumes the event.
 */
package app.streamlive.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dorvizo.wmylink.ui.streamlive.StreamLiveActivityNew;

public class GestureTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public GestureTouchListener(StreamLiveActivityNew activity, GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Events with two or more pointers never reach the detector, yet are still reported as
        // handled.
        if (event.getPointerCount() == 1) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
