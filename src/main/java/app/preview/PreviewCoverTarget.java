/*
 * Glide target for the preview cover bitmap. It shows the bitmap in the front image view, saves it
 * through VideoCache and records the saved path on the activity.
 */
package app.preview;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.common.StringCipher;
import app.share.VideoCache;

import com.dorvizo.wmylink.ui.preview.PreviewActivity;

public class PreviewCoverTarget extends SimpleTarget<Bitmap> {

    public final PreviewActivity activity;

    public PreviewCoverTarget(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap b, Transition<? super Bitmap> glideAnimation)
    {
        activity.iv_front.setImageBitmap(b);

        // The returned path is stored in activity.localFilePath before it is logged and passed to
        // notifyFileSaved, so both of those steps see the new file.
        activity.localFilePath = VideoCache.getInstance(activity.context).saveBitmap(activity.context, b);

        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + activity.localFilePath);

        VideoCache.notifyFileSaved(activity.localFilePath);
    }
}
