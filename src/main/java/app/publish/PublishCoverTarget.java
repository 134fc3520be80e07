package app.publish;

import android.graphics.drawable.Drawable;

import com.dorvizo.wmylink.ui.main.MainActivity;

public class PublishCoverTarget extends f.d.a.r.g.f_2 {
    public final MainActivity activity;

    public PublishCoverTarget(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void c(Object o, f.d.a.r.h.b transition) {
        Drawable drawable = (Drawable) o;
        activity.iv_front.setBackground(drawable);
    }
}
