/*
 * Connects the activity's six annotated view fields to views found by id in the given source, each
 * lookup required and cast to its view class. unbind clears the same fields and the stored target,
 * so a second call finds target null and throws IllegalStateException.
 */
package com.dorvizo.wmylink.ui.changefront;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvizo.wmylink.R;

import app.common.StringCipher;

public class ChangeFrontActivity_ViewBinding implements Unbinder {
    public ChangeFrontActivity target;

    public ChangeFrontActivity_ViewBinding(ChangeFrontActivity target, View source) {
        this.target = target;

        // A lookup throws when the id is missing or the view has another class, so the layout must
        // contain all six views.
        target.tv_old_step = Utils.findRequiredViewAsType(source, R.id.tv_old_step, StringCipher.decrypt(""), TextView.class);
        target.btn_publish = Utils.findRequiredViewAsType(source, R.id.btn_publish, StringCipher.decrypt(""), Button.class);
        target.rv_photo = Utils.findRequiredViewAsType(source, R.id.rv_photo, StringCipher.decrypt(""), RecyclerView.class);
        target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, StringCipher.decrypt(""), TextView.class);
        target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, StringCipher.decrypt(""), TextView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, StringCipher.decrypt(""), ImageView.class);
    }

    @Override
    public void unbind() {
        ChangeFrontActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringCipher.decrypt(""));
        // target is cleared before the fields, so the binding holds no activity reference
        // afterwards.
        this.target = null;

        target.tv_old_step = null;
        target.btn_publish = null;
        target.rv_photo = null;
        target.tv_cancel = null;
        target.tv_back = null;
        target.iv_back = null;
    }
}
