/*
 * Glide target that takes a loaded cover drawable and sets it as the background of the create-live
 * screen's iv_front view, not as the view's image content.
 */
package app.createlive;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.dorvizo.wmylink.ui.createlive.CreateLiveActivity;

public class CoverImageTarget extends SimpleTarget<Drawable> {
    public final CreateLiveActivity activity;
    public CoverImageTarget(CreateLiveActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        activity.iv_front.setBackground(resource);
    }
}
