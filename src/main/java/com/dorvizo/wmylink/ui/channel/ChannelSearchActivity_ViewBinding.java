/*
 * Connects ChannelSearchActivity's view fields to the views in a given root, and makes the back
 * button call onBackPressed. The constructor fills each field by id and type, and unbind reverses
 * this by nulling the fields and detaching the back listener. It must be unbound once after
 * binding; a second unbind throws, because target is cleared on the first.
 */
package com.dorvizo.wmylink.ui.channel;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvizo.wmylink.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.common.StringCipher;

public class ChannelSearchActivity_ViewBinding implements Unbinder {
    /**
     * Not null from construction until unbind; unbind uses it to detect a repeated call.
     */
    public ChannelSearchActivity target;
    /**
     * Kept only so unbind can remove its listener; the activity has no field for this view.
     */
    public View backButton;

    public ChannelSearchActivity_ViewBinding(ChannelSearchActivity activity, View view) {
        target = activity;

        // The ButterKnife lookup throws when the id is absent from the view or the view is not of
        // the requested class, so a layout change surfaces here.
        activity.tv_cancel = Utils.findRequiredViewAsType(view, R.id.tv_cancel, StringCipher.decrypt(""), TextView.class);
        activity.tv_old_step = Utils.findRequiredViewAsType(view, R.id.tv_old_step, StringCipher.decrypt(""), TextView.class);

        activity.et_search = Utils.findRequiredViewAsType(view, R.id.et_search, StringCipher.decrypt(""), EditText.class);
        activity.btn_cancel = Utils.findRequiredViewAsType(view, R.id.btn_cancel, StringCipher.decrypt(""), TextView.class);
        activity.rv_channel = Utils.findRequiredViewAsType(view, R.id.rv_channel, StringCipher.decrypt(""), RecyclerView.class);
        activity.rv_detail = Utils.findRequiredViewAsType(view, R.id.rv_detail, StringCipher.decrypt(""), RecyclerView.class);
        activity.tv_null = Utils.findRequiredViewAsType(view, R.id.tv_null, StringCipher.decrypt(""), TextView.class);
        activity.iv_delete = Utils.findRequiredViewAsType(view, R.id.iv_delete, StringCipher.decrypt(""), ImageView.class);
        activity.flowLayout = Utils.findRequiredViewAsType(view, R.id.flowlayout, StringCipher.decrypt(""), TagFlowLayout.class);
        activity.ll_history = Utils.findRequiredViewAsType(view, R.id.ll_history, StringCipher.decrypt(""), LinearLayout.class);
        activity.iv_clear = Utils.findRequiredViewAsType(view, R.id.iv_clear, StringCipher.decrypt(""), ImageView.class);
        activity.ll_result = Utils.findRequiredViewAsType(view, R.id.ll_result, StringCipher.decrypt(""), LinearLayout.class);
        activity.btn_confirm = Utils.findRequiredViewAsType(view, R.id.btn_confirm, StringCipher.decrypt(""), Button.class);

        backButton = Utils.findRequiredView(view, R.id.btn_back, StringCipher.decrypt(""));
        // ButterKnife's debouncing listener drops repeat clicks that arrive before the previous
        // one is handled, so one tap triggers one back action.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        ChannelSearchActivity activity = target;
        // Fails fast on a second unbind instead of silently nulling the fields twice.
        if (activity == null) {
            throw new IllegalStateException(StringCipher.decrypt(""));
        }
        target = null;

        // Nulling every bound field lets the activity release its view hierarchy after unbinding.
        activity.tv_cancel = null;
        activity.tv_old_step = null;
        activity.et_search = null;
        activity.btn_cancel = null;
        activity.rv_channel = null;
        activity.rv_detail = null;
        activity.tv_null = null;
        activity.iv_delete = null;
        activity.flowLayout = null;
        activity.ll_history = null;
        activity.iv_clear = null;
        activity.ll_result = null;
        activity.btn_confirm = null;

        // The listener captures the activity, so it is removed before the reference is dropped.
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
