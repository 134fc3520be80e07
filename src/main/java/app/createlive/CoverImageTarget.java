package app.createlive;

import android.graphics.drawable.Drawable;

import com.dorvizo.wmylink.ui.createlive.CreateLiveActivity;

public class CoverImageTarget extends f.d.a.r.g.f_2 {
    public final CreateLiveActivity activity;
    public CoverImageTarget(CreateLiveActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void c(Object o, f.d.a.r.h.b transition) {
        Drawable drawable = (Drawable) o;
        activity.iv_front.setBackground(drawable);
    }
}
