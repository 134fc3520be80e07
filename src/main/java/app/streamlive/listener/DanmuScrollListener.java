/*
 * Tracks whether the danmu list should keep auto-scrolling, writing the answer into the activity's
 * autoScroll flag as the list scrolls.
 */
package app.streamlive.listener;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvizo.wmylink.ui.streamlive.StreamLiveActivityNew;

import app.common.StringCipher;

public class DanmuScrollListener extends RecyclerView.OnScrollListener {

    public final StreamLiveActivityNew activity;

    public DanmuScrollListener(StreamLiveActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (activity.danmuTouched) {
            // canScrollVertically(1) is false only at the bottom, so auto-scroll turns back on
            // once the user reaches the end. The flag changes only after the list has been
            // touched.
            activity.autoScroll = !activity.rv_danmu.canScrollVertically(1);
        }
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + activity.autoScroll);
    }
}
