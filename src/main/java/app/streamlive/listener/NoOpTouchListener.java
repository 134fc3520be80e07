/*
 * A touch listener that never consumes events; returning false lets the view's normal touch
 * handling run.
 */
package app.streamlive.listener;

import android.view.MotionEvent;
import android.view.View;

import com.dorvizo.wmylink.ui.streamlive.StreamLiveActivityNew;

public class NoOpTouchListener implements View.OnTouchListener {

    public NoOpTouchListener(StreamLiveActivityNew activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
