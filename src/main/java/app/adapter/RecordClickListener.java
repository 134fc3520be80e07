/*
 * Toggles which history record is selected when a row's action button is tapped. Tapping a
 * different row selects it with the dark color; tapping the selected row clears it and restores
 * the primary color. Each tap also resets the adapter's expanded flag, reports the change through
 * the adapter's listener and rebinds every row, so a previously selected row goes back to the
 * primary color.
 */
package app.adapter;

import android.view.View;

import com.dorvizo.wmylink.R;

/// 历史频道点击选中
public class RecordClickListener implements View.OnClickListener {

    public final RecordAdapter adapter;
    public final RecordAdapter.RecordViewHolder holder;

    public RecordClickListener(RecordAdapter adapter, RecordAdapter.RecordViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.expanded = false;
        // Compares against the position at click time. Moving to a new row needs no separate
        // deselect report; the listener simply receives the new position with true.
        if (adapter.selectedPosition != holder.getAdapterPosition()) { //选择历史
            adapter.selectedPosition = holder.getAdapterPosition();
            adapter.listener
                    .onItemChecked(adapter.selectedPosition, true);
            holder.actionButton
                    .setTextColor(adapter.context.getResources().getColor(R.color.colorPrimaryDark));
            holder.actionButton.setSelected(true);
        } else { //取消选择
            adapter.selectedPosition = -1;
            adapter.listener.onItemChecked(adapter.selectedPosition,false);
            holder.actionButton.setSelected(false);
            holder.actionButton
                    .setTextColor(adapter.context.getResources().getColor(R.color.colorPrimary));
        }
        adapter.notifyDataSetChanged();
    }
}
