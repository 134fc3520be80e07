/*
 * Handles a record being checked or unchecked in the search results by updating the activity's
 * shared selection state. A check stores the chosen record's name and id and turns the confirm
 * button red; an uncheck only restores the light colour.
 */
package app.channel.search;

import app.adapter.RecordAdapter;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.channel.ChannelSearchActivity;

public class ConfirmSelectListener implements RecordAdapter.OnRecordSelectListener {
    public final ChannelSearchActivity activity;
    public ConfirmSelectListener(ChannelSearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemChecked(int position, boolean isChecked) {
        activity.hasSelection = isChecked;
        if (isChecked) {
            activity.btn_confirm.setTextColor(activity.getResources().getColor(R.color.mainRed));
            // The position indexes detailRecords, so it must match the adapter's current list.
            activity.selectedName = activity.detailRecords.get(position).getName();
            activity.selectedId = activity.detailRecords.get(position).getId();
        } else {
            activity.btn_confirm.setTextColor(activity.getResources().getColor(R.color.publicLightColor));
        }
    }
}
