/*
 * Makes a tapped history tag rerun its search. The tag text is looked up in historyList by
 * position, put into the search field with the cursor at its end, and sent to the presenter.
 */
package app.channel.search;

import android.view.View;

import com.dorvizo.wmylink.ui.channel.ChannelSearchActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class OnTagClickListener implements TagFlowLayout.OnTagClickListener {
    public final ChannelSearchActivity activity;
    public OnTagClickListener(ChannelSearchActivity activity) {
        this.activity = activity;
    }
    // 点击历史标签：填入搜索框并搜索
    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        String tag = activity.historyList.get(position);
        activity.et_search.setText(tag);
        activity.et_search.setSelection(tag.length());
        ((SearchPresenter) activity.presenter).searchChannels(activity.getToken(), tag);
        // Returning true marks the click as handled.
        return true;
    }
}
