/*
 * Connects PlayVideoActivity's public view fields to the views found by resource id in the
 * inflated layout, and makes the close view act like the back key. The constructor performs all
 * the binding, and unbind undoes it once, clearing the fields and the close listener.
 */
package com.dorvizo.wmylink.ui.playvideo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvizo.wmylink.R;

import app.common.StringCipher;

public class PlayVideoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind call is detected.
   */
  public PlayVideoActivity target;

  /**
   * The close view is not a field on the activity, so it is kept here for unbind to detach its
   * listener.
   */
  public View backView;

  public PlayVideoActivity_ViewBinding(final PlayVideoActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the third argument is the text
    // ButterKnife puts in that exception's message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, StringCipher.decrypt(""), VideoView.class);
    target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, StringCipher.decrypt(""), TextView.class);
    target.iv_front = Utils.findRequiredViewAsType(source, R.id.iv_front, StringCipher.decrypt(""), ImageView.class);
    target.btn_play = Utils.findRequiredViewAsType(source, R.id.btn_play, StringCipher.decrypt(""), Button.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, StringCipher.decrypt(""), TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, StringCipher.decrypt(""), SeekBar.class);
    View view = Utils.findRequiredView(source, R.id.iv_close, StringCipher.decrypt(""));
    backView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap cannot call
    // onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    PlayVideoActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) {
        throw new IllegalStateException(StringCipher.decrypt(""));
    }
    this.target = null;

    target.videoView = null;
    target.tv_current = null;
    target.iv_front = null;
    target.btn_play = null;
    target.tv_duration = null;
    target.seekBar = null;

    // Detaching the listener drops the anonymous class's reference to the activity it closes over.
    backView.setOnClickListener(null);
    backView = null;
  }
}
