/*
 * Shows a four-column grid in which item 0 is a capture entry and every later item is a photo, so
 * the photo index is the adapter position minus 1. Each holder's check view gets a
 * PhotoSelectClickListener, and each bind gives the item a PhotoRecordClickListener for its
 * position. Those listeners change selectedPosition and selectionLocked and then refresh the grid.
 * While a photo is selected, every other item, including the capture entry, shows its overlay;
 * with no photo selected, no item does.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import app.share.ItemCheckListener;
import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.PhotoBean;
import util.AppUtils;

import java.util.List;

/**
 *图片列表适配器
 */

public class PhotoAdapter extends RecyclerView.Adapter{
    /**
     * -1 means no photo is selected; any other value is an adapter position, where 1 is the first
     * photo.
     */
    public int selectedPosition = -1;
    /**
     * Set by PhotoSelectClickListener on any check tap; this class never reads it.
     */
    public boolean userSelected;
    /**
     * True while a photo is selected; PhotoRecordClickListener then shows a toast instead of
     * opening the recorder.
     */
    public boolean selectionLocked = false;
    public Context context;

    public String filePath;
    public List<PhotoBean> photos;

    public ItemCheckListener listener;

    public PhotoAdapter(Context context, String filePath, List<PhotoBean> photos,
                        ItemCheckListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
        this.filePath = filePath;
    }

    @Override
    public int getItemCount() {
        // One extra item for the capture entry at position 0, so an empty photos list still gives
        // a count of 1.
        return photos.size() + 1;
    }

    //创建<适配>Holder
    @Override
    public RecyclerView.ViewHolder
        onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_list_item, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        //按屏幕宽度计算每项高度(每行4项)
        int itemSize = (AppUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 10) * 5)
                / 4;
        // itemSize is the screen width minus five 10dp gaps, divided by four. For example, a
        // 1080px screen at 3px per dp gives (1080 - 150) / 4 = 232px, because integer division
        // drops the half pixel.
        holder.imageView.getLayoutParams().height = itemSize;
        holder.overlayView.getLayoutParams().height = itemSize;
        //根布局控制显示与否
        holder.container.getLayoutParams().height = itemSize;
        holder.checkView.setOnClickListener(new PhotoSelectClickListener(this, holder));
        return holder;
    }

    //绑定图片数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LinearLayout container = ((PhotoViewHolder) holder).container;
        // Only position 0 shows the container; photo positions hide it and load the photo found at
        // index position - 1.
        if (position == 0) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);

            // Glide loads the photo path into this holder's image view, which replaces any earlier
            // request a recycled holder had made for that view.
            RequestBuilder<Drawable> request = Glide.with(context)
                    .load(photos.get(position - 1).getPath());
            request.apply(new RequestOptions()
                            .centerCrop());
            request.into(((PhotoViewHolder) holder).imageView);
        }
        //拍摄项目点击
        ((PhotoViewHolder) holder).itemView.setOnClickListener(new PhotoRecordClickListener(this, position));
        //图片选择/取消
        if (selectedPosition == -1) { //无图片选中 (显示所有项目)
            ((PhotoViewHolder) holder).overlayView.setVisibility(View.GONE);
        } else if (selectedPosition == position) { //当前项目被选中
            ((PhotoViewHolder) holder).overlayView.setVisibility(View.GONE);
            ((PhotoViewHolder) holder).checkView.setSelected(true);
            // Returning early keeps the check view selected; the other two branches fall through
            // to the line below, which clears it.
            return;
        } else {
            ((PhotoViewHolder) holder).overlayView.setVisibility(View.VISIBLE);
        }
        ((PhotoViewHolder) holder).checkView.setSelected(false);
    }

    //图片Holder
    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public ImageView imageView;
        public ImageView checkView;
        public View overlayView;

        public PhotoViewHolder(@NonNull View view) {
            super(view);

            imageView = view.findViewById(R.id.thumb);
            checkView = view.findViewById(R.id.check);
            overlayView = view.findViewById(R.id.overlay);
            container = view.findViewById(R.id.item);
        }
    }
}
