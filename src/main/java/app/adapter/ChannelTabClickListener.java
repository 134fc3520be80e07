/*
 * Handles a tap on a channel tab by asking the search presenter for the channels under that tag
 * and then marking the tab as selected. It reaches the activity and its presenter through the
 * adapter's listener. That listener must be a TagItemListener, and its activity's presenter must
 * be a SearchPresenter, or the casts throw ClassCastException.
 */
package app.adapter;

import android.view.View;

import app.common.base.BaseActivity;
import app.channel.search.SearchPresenter;
import app.channel.search.TagItemListener;
import com.dorvizo.wmylink.R;

/// 频道标签tab选中响应
public class ChannelTabClickListener implements View.OnClickListener {

    public final ChannelAdapter adapter;
    public final ChannelAdapter.ChannelViewHolder holder;

    public ChannelTabClickListener(ChannelAdapter adapter, ChannelAdapter.ChannelViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        //请求该标签下的频道数据(第0页,每页10条)
        ChannelAdapter.OnChannelSelectListener listener = adapter.listener;
        // The position is read at click time and used as an index into tagListener.tags, so that
        // list must line up with the adapter's channels.
        int position = holder.getAdapterPosition();
        TagItemListener tagListener = (TagItemListener) listener;
        BaseActivity host = tagListener.activity;
        ((SearchPresenter) host.presenter).getChannelDetail(host.getToken(),
                tagListener.tags.get(position).getId(), 0, 10);
        // The direct color and indicator changes below give instant feedback. notifyDataSetChanged
        // then rebinds every tab, which turns the previously selected tab back to grey.
        adapter.selectedPosition = holder.getAdapterPosition();
        holder.titleView.
                setTextColor(adapter.context.getResources().getColor(R.color.colorTabSelectedText));
        holder.numView.
                setTextColor(adapter.context.getResources().getColor(R.color.colorTabSelectedText));
        holder.itemView.
                setBackgroundColor(adapter.context.getResources().getColor(R.color.colorTabSelected));

        holder.indicatorView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
