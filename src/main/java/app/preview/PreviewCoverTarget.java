package app.preview;

import android.graphics.Bitmap;
import android.util.Log;

import app.common.StringCipher;
import app.share.VideoCache;

import com.dorvizo.wmylink.ui.preview.PreviewActivity;

public class PreviewCoverTarget extends f.d.a.r.g.f_2 {

    public final PreviewActivity activity;

    public PreviewCoverTarget(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(Object o, f.d.a.r.h.b glideAnimation)
    {
        Bitmap b = (Bitmap) o;
        activity.iv_front.setImageBitmap(b);

        activity.localFilePath = VideoCache.getInstance(activity.context).saveBitmap(activity.context, b);

        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + activity.localFilePath);

        VideoCache.processFile(activity.localFilePath);
    }
}
