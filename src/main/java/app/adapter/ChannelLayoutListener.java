/*
 * Makes a channel tab's indicator as tall as the tab's item view, once layout has given the item a
 * real height.
 */
package app.adapter;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.common.StringCipher;

/// 监听布局大小
public class ChannelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ChannelAdapter.ChannelViewHolder holder;

    public ChannelLayoutListener(ChannelAdapter.ChannelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        //移除监听
        holder.itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        //指示条高度与根布局保持一致
        ViewGroup.LayoutParams params = holder.indicatorView.getLayoutParams();
        // Logs the measured height; the tag and the message prefix come from StringCipher.decrypt.
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + holder.itemView.getHeight());
        // The listener has already removed itself, so later height changes are not followed; a
        // fresh listener is added on each bind.
        params.height = holder.itemView.getHeight();
        holder.indicatorView.setLayoutParams(params);
    }
}
