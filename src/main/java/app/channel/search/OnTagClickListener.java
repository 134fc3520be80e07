package app.channel.search;

import com.dorvizo.wmylink.ui.channel.ChannelSearchActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

public class OnTagClickListener implements TagFlowLayout.e_2 {
    public final ChannelSearchActivity activity;
    public OnTagClickListener(ChannelSearchActivity activity) {
        this.activity = activity;
    }
}
