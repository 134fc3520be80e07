/*
 * Toggles the single video selection when a check view is tapped. Tapping the selected item clears
 * the selection and unlocks capture; tapping another item selects it and locks capture only when
 * nothing is selected, and otherwise changes nothing. The adapter's ItemCheckListener hears each
 * change. Afterwards only positions 1 to videos.size(), that is every video item, are rebound, and
 * the capture entry is left untouched.
 */
package app.adapter;

import android.view.View;

///视频文件选中/取消
public class VideoSelectClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;
    public final VideoAdapter.VideoViewHolder holder;

    public VideoSelectClickListener(VideoAdapter adapter, VideoAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.userSelected = true;
        if (adapter.selectedPosition == holder.getAdapterPosition()) {
            adapter.selectedPosition = -1;
            holder.checkView.setSelected(false);
            //当前按下的视频取消选中状态
            adapter.selectionLocked = false;
            adapter.listener.onItemChecked(adapter.selectedPosition, false);
            //选中控制
        } else {
            if (adapter.selectedPosition < 0) {
                adapter.selectionLocked = true;
                // The lock is set before the listener is told, so the capture entry is already
                // blocked while the listener runs.
                adapter.selectedPosition = holder.getAdapterPosition();
                adapter.listener.onItemChecked(adapter.selectedPosition, true);
                holder.checkView.setSelected(true);
                holder.overlayView.setVisibility(View.VISIBLE);
            }
        }
        //刷新除拍摄入口外的项目
        adapter.notifyItemRangeChanged(1, adapter.videos.size(), null);
    }

}
