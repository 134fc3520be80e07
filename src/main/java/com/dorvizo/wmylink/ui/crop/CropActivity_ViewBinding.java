/*
 * Connects CropActivity's seven views by id from source into its fields and clears them on unbind;
 * a missing or mistyped view fails during binding. No listeners are set here, because CropActivity
 * attaches its own click handlers in initView, so unbind only has to null the fields. unbind is
 * one-shot: after it runs target is null and a second call throws.
 */
package com.dorvizo.wmylink.ui.crop;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvizo.wmylink.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.common.StringCipher;

public class CropActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; cleared by unbind.
   */
  public CropActivity target;

  public CropActivity_ViewBinding(CropActivity target, View source) {
    this.target = target;

    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, StringCipher.decrypt(""), TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, StringCipher.decrypt(""), ImageView.class);
    target.tv_old = Utils.findRequiredViewAsType(source, R.id.tv_old, StringCipher.decrypt(""), TextView.class);
    target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, StringCipher.decrypt(""), TextView.class);
    target.btn_publish = Utils.findRequiredViewAsType(source, R.id.btn_publish, StringCipher.decrypt(""), Button.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, StringCipher.decrypt(""), TextView.class);
    target.iv_crop = Utils.findRequiredViewAsType(source, R.id.iv_crop, StringCipher.decrypt(""), CropImageView.class);
  }

  @Override
  public void unbind() {
    CropActivity target = this.target;
    // Throws when already unbound, so the teardown runs only once.
    if (target == null) throw new IllegalStateException(StringCipher.decrypt(""));
    this.target = null;

    // Nulling the fields stops the activity from holding its views after teardown.
    target.tv_back = null;
    target.iv_back = null;
    target.tv_old = null;
    target.tv_center = null;
    target.btn_publish = null;
    target.tv_cancel = null;
    target.iv_crop = null;
  }
}
