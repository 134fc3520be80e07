/*
 * Supplies the history flow layout with one view per stored search term. It inflates
 * search_history_tag with the activity's context into the parent without attaching it, then sets
 * the term as the view's text.
 */
package app.channel.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.channel.ChannelSearchActivity;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

public class SearchTagAdapter extends com.zhy.view.flowlayout.TagAdapter<String> {
    public final ChannelSearchActivity activity;
    public SearchTagAdapter(ChannelSearchActivity activity, List<String> data) {
        // super keeps the given list as the adapter's data.
        super(data);
        this.activity = activity;
    }
    // 历史搜索词标签
    @Override
    public View getView(FlowLayout parent, int position, String tag) {
        TextView tagView = (TextView) LayoutInflater.from(activity).inflate(R.layout.search_history_tag, parent, false);
        tagView.setText(tag);
        return tagView;
    }
}
