package app.channel.search;

import app.adapter.ChannelAdapter;

import com.dorvizo.wmylink.ui.channel.ChannelSearchActivity;

import java.util.List;

public class TagItemListener implements ChannelAdapter.OnChannelSelectListener {
    public final ChannelSearchActivity activity;
    public final List<String> tags;
    public TagItemListener(ChannelSearchActivity activity, List<String> tags) {
        this.activity = activity;
        this.tags = tags;
    }
}
