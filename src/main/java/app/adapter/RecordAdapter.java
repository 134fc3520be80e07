/*
 * Lists channel history records, each row showing a logo loaded through Glide, a name, a
 * subscriber count and an action button. At most one record is selected at a time, tracked by
 * selectedPosition. RecordClickListener on each row's button toggles the selection, and
 * OnRecordSelectListener hears every change. updateRecords replaces the whole list, clearing the
 * selection and reporting that first, and then rebinds every row.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import app.common.StringCipher;
import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.ChannelRecords;

import java.util.List;

/**
 * 历史频道信息适配器
 */

public class RecordAdapter extends RecyclerView.Adapter {

    /**
     * -1 means no record is selected; any other value is the adapter position of the selected row.
     */
    public int selectedPosition = -1;
    /**
     * Set to false by RecordClickListener on every tap; this class never reads it.
     */
    public boolean expanded;
    public Context context;
    public List<ChannelRecords> records;

    public OnRecordSelectListener listener;

    public interface OnRecordSelectListener {
        /**
         * Called with the selected position and true, or with -1 and false when the selection is
         * cleared, including when updateRecords clears it.
         */
        void onItemChecked(int position, boolean isChecked);
    }

    public RecordAdapter(Context context, List<ChannelRecords> records, OnRecordSelectListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public int getItemCount() { //返回列表项目个数
        return records.size();
    }

    //创建<适配>Holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.channel_record_item, parent, false);
        RecordViewHolder holder = new RecordViewHolder(view);
        // Attached once per holder; the listener reads the holder's adapter position when the tap
        // happens.
        holder.actionButton.setOnClickListener(new RecordClickListener(this, holder));

        return holder;
    }

    //绑定历史频道数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RequestBuilder<Drawable> request = Glide.with(context)
                .load(records.get(position).getLogo());
        request.apply(new RequestOptions()
                        .centerCrop());
        request.into(((RecordViewHolder) holder).logoView);

        ((RecordViewHolder) holder).titleView.setText(records.get(position).getName());

        // A new Typeface is built on every bind from an asset path that StringCipher.decrypt
        // produces.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), StringCipher.decrypt(""));
        ((RecordViewHolder) holder).actionButton.setTypeface(typeFace);
        ((RecordViewHolder) holder).actionButton
                .setTextColor(context
                        .getResources().getColor(R.color.colorPrimary));

        ((RecordViewHolder) holder).subscribeView
                .setText(context
                        .getString(R.string.stringChannelSubscribedNum,
                                records.get(position).getSubscribeNum()));

        // Sets the button color again after the default above, so a recycled row shows the dark
        // color only when its own position is the selected one.
        if (selectedPosition == position) {
            ((RecordViewHolder) holder).actionButton
                    .setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            ((RecordViewHolder) holder).actionButton
                    .setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Clears the selection before the data changes, so no old position is reported against the new
     * list. records is emptied in place before addAll, so if newRecords is that same list, the
     * result is empty.
     */
    public void updateRecords(List<ChannelRecords> newRecords) {
        selectedPosition = -1;
        listener.onItemChecked(-1, false);
        records.clear();
        records.addAll(newRecords);
        // Logs the new record count; the tag and the message prefix come from
        // StringCipher.decrypt.
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + records.size());
        notifyDataSetChanged();
    }

    //历史频道Holder
    public class RecordViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoView;

        public TextView titleView;

        public TextView subscribeView;

        public Button actionButton;

        public RecordViewHolder(@NonNull View view) {
            super(view);

            logoView = view.findViewById(R.id.logo);
            titleView = view.findViewById(R.id.tv_channel_name);
            subscribeView = view.findViewById(R.id.subscribe);
            actionButton = view.findViewById(R.id.action);
        }

    }
}
