/*
 * Shows a list of channel tabs, each with a name and a count, and highlights the tab at
 * selectedPosition with selected colors and a visible indicator while the other tabs get grey
 * colors and a hidden indicator. Each holder gets a single ChannelTabClickListener when it is
 * created, which changes selectedPosition and rebinds every tab. Each bind also adds a
 * ChannelLayoutListener that stretches the indicator to the item's height once layout has run.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.ChannelClassify;

import java.util.List;

/**
 *频道标签tab适配器
 */
public class ChannelAdapter extends RecyclerView.Adapter {
    //按下的位置
    public int selectedPosition = 0;
    public Context context;
    public List<ChannelClassify> channels;

    /**
     * Read only by ChannelTabClickListener, which casts it to TagItemListener; the interface
     * itself declares no methods.
     */
    public OnChannelSelectListener listener;

    public interface OnChannelSelectListener {

    }

    public ChannelAdapter(Context context, List<ChannelClassify> channels, OnChannelSelectListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // channels is kept as the reference passed to the constructor and must not be null;
        // changes made to that list show only after a notify call.
        return channels.size();
    }

    //创建<适配>Holder
    @Override
    public RecyclerView.ViewHolder
        onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sub_channel_item, parent, false);
        ChannelViewHolder holder = new ChannelViewHolder(view);
        // The click listener is attached once per holder, not on every bind, so it must read the
        // holder's current adapter position when the tap happens.
        holder.itemView.setOnClickListener(new ChannelTabClickListener(this, holder));
        return holder;
    }

    //绑定频道标签数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChannelViewHolder)holder).itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ChannelLayoutListener((ChannelViewHolder) holder));

        ((ChannelViewHolder) holder).titleView.setText(channels.get(position).getName());
        ((ChannelViewHolder) holder).numView.setText(String.valueOf(channels.get(position).getNum()));

        // Both branches set all four views, because a recycled holder still carries the colors and
        // indicator state of the tab it showed before.
        if (selectedPosition == position) {
            ((ChannelViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.colorTabSelectedText));
            ((ChannelViewHolder) holder).numView.setTextColor(context.getResources().getColor(R.color.colorTabSelectedText));
            ((ChannelViewHolder) holder).itemView.setBackgroundColor(context.getResources().getColor(R.color.colorTabSelected));
            ((ChannelViewHolder) holder).indicatorView.setVisibility(View.VISIBLE);
        } else {
            ((ChannelViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.colorLightGrey));
            ((ChannelViewHolder) holder).numView.setTextColor(context.getResources().getColor(R.color.colorHui));
            ((ChannelViewHolder) holder).itemView.setBackgroundColor(context.getResources().getColor(R.color.colorLightGrey1));
            ((ChannelViewHolder) holder).indicatorView.setVisibility(View.GONE);
        }
    }


    //频道标签Holder
    public class ChannelViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView numView;

        public View indicatorView;

        public ChannelViewHolder(@NonNull View view) {
            super(view);

            titleView = view.findViewById(R.id.title);
            numView = view.findViewById(R.id.videoNum);
            indicatorView = view.findViewById(R.id.indicator);
        }

    }
}
