/*
 * Opens the input popup on click by calling the activity's static showInputPopup with the stored
 * activity.
 */
package app.streamlive.listener;

import android.view.View;

import com.dorvizo.wmylink.ui.streamlive.StreamLiveActivityNew;

public class ShowInputClickListener implements View.OnClickListener {

    public final StreamLiveActivityNew activity;

    public ShowInputClickListener(StreamLiveActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StreamLiveActivityNew.showInputPopup(activity);
    }

}
