/*
 * Glide target that receives the play screen's cover image and sets it as the background of the
 * front image view.
 */
package app.playvideo;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.dorvizo.wmylink.ui.playvideo.PlayVideoActivity;

public class PlayVideoCoverTarget extends SimpleTarget<Drawable> {

    public final PlayVideoActivity activity;

    public PlayVideoCoverTarget(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Drawable d, Transition<? super Drawable> glideAnimation)
    {
        // PlayVideoClickListener hides this view once playback starts.
        activity.iv_front.setBackground(d);
    }
}
