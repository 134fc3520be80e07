/*
 * Shows a four-column grid of videos behind a capture entry at position 0, so the video index is
 * the adapter position minus 1. Each video item gets a duration label and a Glide thumbnail. Each
 * holder gets a VideoSelectClickListener on its check view, and each bind a
 * VideoRecordClickListener for its position. Those listeners share selectedPosition and
 * selectionLocked with this adapter: while a video is selected, every other item shows its overlay
 * and capture is blocked.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import app.share.ItemCheckListener;
import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.VideoBean;
import util.AppUtils;

import java.util.List;

/**
 *视频列表适配器
 */
public class VideoAdapter extends RecyclerView.Adapter{

    /**
     * -1 means no video is selected; any other value is the adapter position of the selected
     * video.
     */
    public int selectedPosition = -1;
    /**
     * Set by VideoSelectClickListener on any check tap; this class never reads it.
     */
    public boolean userSelected;
    /**
     * True while a video is selected; VideoRecordClickListener then shows a toast instead of
     * opening the recorder.
     */
    public boolean selectionLocked = false;

    public Context context;
    public List<VideoBean> videos;

    public ItemCheckListener listener;

    public VideoAdapter(Context context,
                        List<VideoBean> videos, ItemCheckListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra item for the capture entry, so an empty videos list still gives a count of 1.
        return videos.size() + 1;
    }

    //创建<适配>Holder
    @Override
    public RecyclerView.ViewHolder
        onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_list_item, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        //按屏幕宽度计算每项高度(每行4项)
        int itemSize = (AppUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 10) * 5)
                / 4;
        // The root, thumbnail, overlay and container are all set to itemSize so every cell has the
        // same height. For example, a 1080px screen at 3px per dp gives (1080 - 5 × 30) / 4 =
        // 232px.
        holder.itemView.getLayoutParams().height = itemSize;
        holder.thumbnailView.getLayoutParams().height = itemSize;
        holder.overlayView.getLayoutParams().height = itemSize;

        holder.container.getLayoutParams().height = itemSize;
        holder.checkView.setOnClickListener(new VideoSelectClickListener(this, holder));
        return holder;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LinearLayout container = ((VideoViewHolder) holder).container;
        // Position 0 keeps its container visible; every video position hides it and shows the
        // duration and thumbnail of the video at index position - 1.
        if (position == 0) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
            // Any exception thrown while formatting the duration or starting the load is caught
            // and printed, so the bind still goes on to set the click listener and the selection
            // state.
            try {
                ((VideoViewHolder) holder).durationView.
                        setText(((VideoViewHolder) holder)
                                .formatDuration(videos
                                        .get(position - 1).getDuration()));
                RequestBuilder<Drawable> request = Glide.with(context)
                        .load(videos.get(position - 1).getPath());
                request.apply(new RequestOptions()
                                .centerCrop());
                request.into(((VideoViewHolder) holder).thumbnailView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //视频文件点击响应
        ((VideoViewHolder) holder).itemView.setOnClickListener(new VideoRecordClickListener(this, position));
        //视频文件选择/取消控制
        if (selectedPosition == -1) {
            ((VideoViewHolder) holder).checkView.setSelected(false);
            ((VideoViewHolder) holder).overlayView.setVisibility(View.GONE);
        } else if (selectedPosition != position) {
            ((VideoViewHolder) holder).overlayView.setVisibility(View.VISIBLE);
            ((VideoViewHolder) holder).checkView.setSelected(false);
        } else {
            ((VideoViewHolder) holder).overlayView.setVisibility(View.GONE);
            ((VideoViewHolder) holder).checkView.setSelected(true);
        }
    }

    //Holder
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public ImageView thumbnailView;
        public ImageView checkView;
        public View overlayView;
        public TextView durationView;

        public VideoViewHolder(@NonNull View view) {
            super(view);

            thumbnailView = view.findViewById(R.id.thumb);
            checkView = view.findViewById(R.id.check);
            overlayView = view.findViewById(R.id.overlay);
            durationView = view.findViewById(R.id.time);
            // The duration label is made visible once, when the holder is created, and no bind
            // ever hides it.
            durationView.setVisibility(View.VISIBLE);
            container = view.findViewById(R.id.item);
        }

        //毫秒时长格式化为 分:秒，不足10补位
        public final String formatDuration(int time) {
            // Delegates to formatDuration in the time format AppUtils; this holder adds no logic
            // of its own.
            return app.helper.common.util.time.format.AppUtils.formatDuration(time);
        }
    }
}
