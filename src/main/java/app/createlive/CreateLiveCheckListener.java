/*
 * Switches the create-live screen between edit and start modes when a compound button is toggled.
 * It writes the checked state into the activity's editing flag, then changes the main button's
 * label and shows or hides the settings panel.
 */
package app.createlive;

import android.view.View;
import android.widget.CompoundButton;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.createlive.CreateLiveActivity;

public class CreateLiveCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CreateLiveActivity activity;

    public CreateLiveCheckListener(CreateLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.editing = isChecked;
        if (isChecked) {
            activity.btn_start.setText(activity.getString(R.string.create_live_save));
            activity.ll_live_set.setVisibility(View.VISIBLE);
        } else {
            activity.btn_start.setText(activity.getString(R.string.create_live_start));
            // GONE also frees the panel's layout space, unlike INVISIBLE.
            activity.ll_live_set.setVisibility(View.GONE);
        }
    }
}
