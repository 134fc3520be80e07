/*
 * Keeps a reference to the live-stream activity and registers as a KeyboardWatcher keyboard
 * callback, but declares no methods of its own.
 */
package app.streamlive.listener;

import com.dorvizo.wmylink.ui.streamlive.StreamLiveActivityNew;

import app.share.KeyboardWatcher;

public class ActivityRefListener implements KeyboardWatcher.KeyboardCallback {

    public final StreamLiveActivityNew activity;

    public ActivityRefListener(StreamLiveActivityNew activity) {
        this.activity = activity;
    }
}
