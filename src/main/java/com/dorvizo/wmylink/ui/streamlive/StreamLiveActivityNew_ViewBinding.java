/*
 * Binds the live-stream screen's views to the fields of a StreamLiveActivityNew, using
 * ButterKnife's Unbinder contract. The constructor looks up each view by resource id under the
 * given root view, and unbind() later clears those same fields. The two methods must stay in step:
 * every field assigned in the constructor is nulled in unbind().
 */
package com.dorvizo.wmylink.ui.streamlive;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvizo.wmylink.R;

import app.common.StringCipher;

/**
 * Holds the bound activity until unbind() runs. A null value here marks the binding as already
 * released.
 */
public class StreamLiveActivityNew_ViewBinding implements Unbinder {
  public StreamLiveActivityNew target;

  public StreamLiveActivityNew_ViewBinding(StreamLiveActivityNew target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent from the layout or
    // the view is not of the given class. Its description argument is used only in that error
    // message, so a missing view fails here at bind time rather than later as a null field.
    target.tv_admire = Utils.findRequiredViewAsType(source, R.id.tv_admire, StringCipher.decrypt(""), TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, StringCipher.decrypt(""), ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.mContainer, StringCipher.decrypt(""), FrameLayout.class);
    target.btn_off = Utils.findRequiredViewAsType(source, R.id.btn_off, StringCipher.decrypt(""), Button.class);
    target.btn_camera_switch = Utils.findRequiredViewAsType(source, R.id.btn_camera_switch, StringCipher.decrypt(""), Button.class);
    target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, StringCipher.decrypt(""), Button.class);
    target.btn_heart = Utils.findRequiredViewAsType(source, R.id.btn_heart, StringCipher.decrypt(""), Button.class);
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, StringCipher.decrypt(""), EditText.class);
    target.live_time = Utils.findRequiredViewAsType(source, R.id.live_time, StringCipher.decrypt(""), Chronometer.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, StringCipher.decrypt(""), TextView.class);
    target.tv_audience = Utils.findRequiredViewAsType(source, R.id.tv_audience, StringCipher.decrypt(""), TextView.class);
    target.rv_danmu = Utils.findRequiredViewAsType(source, R.id.rv_danmu, StringCipher.decrypt(""), RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is copied and the field cleared first, so a second unbind() sees null and throws
    // instead of running twice.
    StreamLiveActivityNew target = this.target;
    if (target == null) throw new IllegalStateException(StringCipher.decrypt(""));
    this.target = null;

    // The view fields are nulled so the activity no longer references views from a layout it has
    // released.
    target.tv_admire = null;
    target.iv_head = null;
    target.mContainer = null;
    target.btn_off = null;
    target.btn_camera_switch = null;
    target.btn_share = null;
    target.btn_heart = null;
    target.et_input = null;
    target.live_time = null;
    target.tv_title = null;
    target.tv_audience = null;
    target.rv_danmu = null;
  }
}
