/*
 * Connects PreviewActivity's eight public view fields to the views found by resource id in the
 * inflated layout, and unbind clears them again. No click listeners are set here, since
 * PreviewActivity registers itself as the listener for its buttons in initView.
 */
package com.dorvizo.wmylink.ui.preview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvizo.wmylink.R;

import app.common.StringCipher;

public class PreviewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so it is null after the first unbind.
   */
  public PreviewActivity target;

  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type; the third argument is
    // ButterKnife's exception-message text.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, StringCipher.decrypt(""), VideoView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, StringCipher.decrypt(""), ImageView.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, StringCipher.decrypt(""), Button.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, StringCipher.decrypt(""), SeekBar.class);
    target.iv_recapture = Utils.findRequiredViewAsType(source, R.id.iv_recapture, StringCipher.decrypt(""), LinearLayout.class);
    target.btn_play = Utils.findRequiredViewAsType(source, R.id.btn_play, StringCipher.decrypt(""), Button.class);
    target.iv_front = Utils.findRequiredViewAsType(source, R.id.iv_front, StringCipher.decrypt(""), ImageView.class);
    target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, StringCipher.decrypt(""), TextView.class);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) {
        throw new IllegalStateException(StringCipher.decrypt(""));
    }
    this.target = null;

    // Nulling the fields leaves the activity with no references to views from the bound layout.
    target.videoView = null;
    target.iv_close = null;
    target.btn_next = null;
    target.seekBar = null;
    target.iv_recapture = null;
    target.btn_play = null;
    target.iv_front = null;
    target.tv_current = null;
  }
}
