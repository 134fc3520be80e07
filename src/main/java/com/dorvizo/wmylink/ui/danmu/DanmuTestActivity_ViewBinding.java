/*
 * Assigns the activity's RecyclerView field from the inflated layout, failing at once if the view
 * is missing or has another type, and unbind clears that field and the activity reference.
 */
package com.dorvizo.wmylink.ui.danmu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvizo.wmylink.R;

import app.common.StringCipher;

public class DanmuTestActivity_ViewBinding implements Unbinder {
    public DanmuTestActivity activity;

    public DanmuTestActivity_ViewBinding(DanmuTestActivity activity, View source) {
        this.activity = activity;
        activity.rv_danmu = Utils.findRequiredViewAsType(source, R.id.rv_danmu, StringCipher.decrypt(""), RecyclerView.class);
    }

    @Override
    public void unbind() {
        DanmuTestActivity target = activity;
        // A second unbind throws, because the first one set the activity reference to null.
        if (target == null) throw new IllegalStateException(StringCipher.decrypt(""));
        activity = null;

        target.rv_danmu = null;
    }
}
