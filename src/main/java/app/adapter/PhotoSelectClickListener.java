/*
 * Toggles the single photo selection when a check view is tapped. Tapping the selected item clears
 * the selection and unlocks capture. Tapping another item while none is selected selects it and
 * locks capture. Tapping another item while one is already selected changes nothing. The
 * ItemCheckListener hears each change, and then every item, capture entry included, is rebound.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import app.common.StringCipher;

/// 图片选中/取消
public class PhotoSelectClickListener implements View.OnClickListener {

    public final PhotoAdapter adapter;
    public final PhotoAdapter.PhotoViewHolder holder;

    public PhotoSelectClickListener(PhotoAdapter adapter, PhotoAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.userSelected = true;
        if (adapter.selectedPosition == holder.getAdapterPosition()) {
            //第0项为拍摄入口，图片下标需减1
            int position = holder.getAdapterPosition();
            // Position 0 has no photo behind it, so the log is skipped there to avoid indexing
            // photos at -1.
            if (position > 0) {
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + adapter.photos.get(position - 1).getPath());
            }
            adapter.selectedPosition = -1;
            holder.checkView.setSelected(false);
            //当前按下的图片取消选中状态，可以再选视频
            adapter.selectionLocked = false;
            // Reports -1 and false rather than the position just cleared, because selectedPosition
            // is reset before the call.
            adapter.listener.onItemChecked(adapter.selectedPosition, false);
            //选中控制
        } else {
            if (adapter.selectedPosition < 0) {
                //当前无按下的图片，设置按下状态，不可再选视频
                adapter.selectedPosition = holder.getAdapterPosition();
                adapter.selectionLocked = true;
                // The listener receives an adapter position that counts the capture entry, so the
                // photo index is this value minus 1.
                adapter.listener.onItemChecked(adapter.selectedPosition, true);
                holder.checkView.setSelected(true);
                holder.overlayView.setVisibility(View.VISIBLE);
            }
        }
        //刷新全部项目
        adapter.notifyItemRangeChanged(0, adapter.photos.size() + 1, null);
    }

}
