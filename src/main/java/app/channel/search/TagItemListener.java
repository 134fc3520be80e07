/*
 * Receives channel selection events from ChannelAdapter for the search activity. It stores only
 * the activity and a list of ChannelClassify entries.
 */
package app.channel.search;

import app.adapter.ChannelAdapter;

import com.dorvizo.wmylink.bean.ChannelClassify;

import com.dorvizo.wmylink.ui.channel.ChannelSearchActivity;

import java.util.List;

public class TagItemListener implements ChannelAdapter.OnChannelSelectListener {
    public final ChannelSearchActivity activity;
    public final List<ChannelClassify> tags;
    public TagItemListener(ChannelSearchActivity activity, List<ChannelClassify> tags) {
        this.activity = activity;
        this.tags = tags;
    }
}
