/*
 * Glide target that places a loaded cover drawable as the background of the main screen's iv_front
 * view. It works like CoverImageTarget but is bound to MainActivity.
 */
package app.publish;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.dorvizo.wmylink.ui.main.MainActivity;

public class PublishCoverTarget extends SimpleTarget<Drawable> {
    public final MainActivity activity;

    public PublishCoverTarget(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        activity.iv_front.setBackground(resource);
    }
}
