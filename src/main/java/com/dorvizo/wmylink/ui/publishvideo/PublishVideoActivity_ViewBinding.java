/*
 * Connects each @BindView field of a PublishVideoActivity to its view under a given root view and
 * later releases them. The constructor finds every view by id with a required, typed lookup.
 * unbind nulls the same fields exactly once, and after that the binding cannot be used again.
 */
package com.dorvizo.wmylink.ui.publishvideo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvizo.wmylink.R;

import app.common.StringCipher;

/**
 * Holds the activity only from construction until unbind. A null target marks the binding as
 * already unbound.
 */
public class PublishVideoActivity_ViewBinding implements Unbinder {
  public PublishVideoActivity target;

  /**
   * Butter Knife's findRequiredViewAsType throws if an id is missing under source or the view has
   * another class, so the layout must contain all fifteen views. The third argument is only the
   * description used in that error.
   */
  public PublishVideoActivity_ViewBinding(PublishVideoActivity target, View source) {
    this.target = target;

    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, StringCipher.decrypt(""), EditText.class);
    target.et_introduce = Utils.findRequiredViewAsType(source, R.id.et_introduce, StringCipher.decrypt(""), EditText.class);
    target.tv_channel = Utils.findRequiredViewAsType(source, R.id.tv_channel, StringCipher.decrypt(""), TextView.class);
    target.tv_title_number = Utils.findRequiredViewAsType(source, R.id.tv_title_number, StringCipher.decrypt(""), TextView.class);
    target.tv_introduce_number = Utils.findRequiredViewAsType(source, R.id.tv_introduce_number, StringCipher.decrypt(""), TextView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, StringCipher.decrypt(""), TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, StringCipher.decrypt(""), ImageView.class);
    target.old_step = Utils.findRequiredViewAsType(source, R.id.old_step, StringCipher.decrypt(""), TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, StringCipher.decrypt(""), TextView.class);
    target.btn_publish = Utils.findRequiredViewAsType(source, R.id.btn_publish, StringCipher.decrypt(""), Button.class);
    target.btn_change_front = Utils.findRequiredViewAsType(source, R.id.btn_change_front, StringCipher.decrypt(""), Button.class);
    target.iv_front = Utils.findRequiredViewAsType(source, R.id.iv_front, StringCipher.decrypt(""), ImageView.class);
    target.ll_channel = Utils.findRequiredViewAsType(source, R.id.ll_channel, StringCipher.decrypt(""), LinearLayout.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, StringCipher.decrypt(""), TextView.class);
    target.btn_play = Utils.findRequiredViewAsType(source, R.id.btn_play, StringCipher.decrypt(""), ImageView.class);
  }

  @Override
  public void unbind() {
    PublishVideoActivity target = this.target;
    // A second unbind call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException(StringCipher.decrypt(""));
    // The local copy keeps the activity reachable while its fields are cleared below.
    this.target = null;

    // Clearing the view fields drops the activity's references to the view tree. After this, any
    // activity code that touches these fields sees null.
    target.et_title = null;
    target.et_introduce = null;
    target.tv_channel = null;
    target.tv_title_number = null;
    target.tv_introduce_number = null;
    target.tv_back = null;
    target.iv_back = null;
    target.old_step = null;
    target.tv_cancel = null;
    target.btn_publish = null;
    target.btn_change_front = null;
    target.iv_front = null;
    target.ll_channel = null;
    target.tv_duration = null;
    target.btn_play = null;
  }
}
