package app.channel.search;

import com.dorvizo.wmylink.ui.channel.ChannelSearchActivity;

import java.util.List;

public class SearchTagAdapter extends app.tagflow.TagAdapter<String> {
    public final ChannelSearchActivity activity;
    public SearchTagAdapter(ChannelSearchActivity activity, List<String> data) {
        super(data);
        this.activity = activity;
    }
}
