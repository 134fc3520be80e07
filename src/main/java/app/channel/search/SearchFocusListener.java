/*
 * When the search field gains focus, switches the screen from results to history. The cancel
 * button appears, the channel, detail and result panes hide, and the history block shows only if
 * historyList has entries. Losing focus changes nothing.
 */
package app.channel.search;

import android.util.Log;
import android.view.View;

import app.common.StringCipher;

import com.dorvizo.wmylink.ui.channel.ChannelSearchActivity;

public class SearchFocusListener implements View.OnFocusChangeListener {
    public final ChannelSearchActivity activity;
    public SearchFocusListener(ChannelSearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.btn_cancel.setVisibility(View.VISIBLE);
            activity.rv_channel.setVisibility(View.GONE);
            activity.rv_detail.setVisibility(View.GONE);
            activity.ll_result.setVisibility(View.GONE);
            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + activity.historyList.size());
            // An empty history keeps the block hidden rather than showing a blank area.
            if (activity.historyList.size() > 0) {
                activity.ll_history.setVisibility(View.VISIBLE);
            } else {
                activity.ll_history.setVisibility(View.GONE);
            }
        }
    }
}
