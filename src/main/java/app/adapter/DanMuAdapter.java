/*
 * Lists danmu entries, binding each entry's name and info text into a row inflated from
 * danmu_list_item. It has no click handling and no selection state, and a null list shows as an
 * empty list.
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
import com.dorvizo.wmylink.bean.DanMuBean;

import java.util.List;

/**
 * 弹幕列表适配器
 */

public class DanMuAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * The list is kept by reference, so entries added or removed elsewhere appear only after a
     * notify call.
     */
    public List<DanMuBean> danMus;

    public DanMuAdapter(Context context, List<DanMuBean> danMus) {
        this.context = context;
        this.danMus = danMus;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be created before any data arrives;
        // with zero items onBindViewHolder is never reached, so the get calls there do not meet a
        // null list.
        return danMus == null ? 0 : danMus.size();
    }

    //创建<适配>Holder
    @Override
    public RecyclerView.ViewHolder
        onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false, so RecyclerView adds the view itself while the
        // parent's layout params still apply to it.
        return new DanMuViewHolder(
                LayoutInflater.from(context).inflate(R.layout.danmu_list_item, parent, false));
    }

    //绑定弹幕数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((DanMuViewHolder) holder).titleView.setText(danMus.get(position).getName());
        ((DanMuViewHolder) holder).infoView.setText(danMus.get(position).getInfo());

    }

    //弹幕Holder
    public class DanMuViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView infoView;

        public DanMuViewHolder(@NonNull View view) {
            super(view);

            titleView = view.findViewById(R.id.tv_danmu_name);
            infoView = view.findViewById(R.id.info);
        }
    }
}
