/*
 * Acts on the callback by opening MainActivity from the live-stream activity and then closing the
 * live screen.
 */
package app.streamlive.listener;

import android.content.Intent;

import com.dorvizo.wmylink.ui.main.MainActivity;
import com.dorvizo.wmylink.ui.streamlive.StreamLiveActivityNew;

import app.share.ActionCallback;

public class NavigateToMainListener implements ActionCallback {

    public final StreamLiveActivityNew activity;

    public NavigateToMainListener(StreamLiveActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.startActivity(new Intent(activity.context, MainActivity.class));
        // Finishing the activity removes the live screen, so back does not return to it.
        activity.finish();
    }
}
