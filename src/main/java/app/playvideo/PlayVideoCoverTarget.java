package app.playvideo;

import android.graphics.drawable.Drawable;

import com.dorvizo.wmylink.ui.playvideo.PlayVideoActivity;

public class PlayVideoCoverTarget extends f.d.a.r.g.f_2 {

    public final PlayVideoActivity activity;

    public PlayVideoCoverTarget(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(Object o, f.d.a.r.h.b glideAnimation)
    {
        Drawable d = (Drawable) o;
        activity.iv_front.setBackground(d);
    }
}
