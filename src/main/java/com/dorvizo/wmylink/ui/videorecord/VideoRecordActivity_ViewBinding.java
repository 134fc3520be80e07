/*
 * Binds the video-record screen's views to a VideoRecordActivity's fields through ButterKnife's
 * Unbinder. The constructor fills each field from the root view by resource id, and unbind()
 * releases them. Every field set in the constructor is cleared in unbind(), so both lists must
 * change together.
 */
package com.dorvizo.wmylink.ui.videorecord;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvizo.wmylink.R;
import com.otaliastudios.cameraview.CameraView;

import app.common.StringCipher;

public class VideoRecordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards.
   */
  public VideoRecordActivity target;

  public VideoRecordActivity_ViewBinding(VideoRecordActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws IllegalStateException at bind time. So before
    // initView runs, each field is non-null and of the declared type.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, StringCipher.decrypt(""), CameraView.class);
    target.btn_record = Utils.findRequiredViewAsType(source, R.id.btn_record, StringCipher.decrypt(""), Button.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, StringCipher.decrypt(""), ImageView.class);
    target.iv_flash = Utils.findRequiredViewAsType(source, R.id.iv_flash, StringCipher.decrypt(""), ImageView.class);
    target.iv_change = Utils.findRequiredViewAsType(source, R.id.iv_change, StringCipher.decrypt(""), ImageView.class);
    target.rl_preview = Utils.findRequiredViewAsType(source, R.id.rl_preview, StringCipher.decrypt(""), RelativeLayout.class);
    target.iv_close_1 = Utils.findRequiredViewAsType(source, R.id.iv_close_1, StringCipher.decrypt(""), ImageView.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, StringCipher.decrypt(""), Button.class);
    target.iv_result = Utils.findRequiredViewAsType(source, R.id.iv_result, StringCipher.decrypt(""), ImageView.class);
    target.ll_reCapture = Utils.findRequiredViewAsType(source, R.id.ll_reCapture, StringCipher.decrypt(""), LinearLayout.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, StringCipher.decrypt(""), Chronometer.class);
  }

  @Override
  public void unbind() {
    // Clearing the field before nulling the views makes a repeated unbind() throw, not pass
    // silently.
    VideoRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException(StringCipher.decrypt(""));
    this.target = null;

    // Dropping these references stops the activity from keeping the old view tree alive after
    // unbinding.
    target.cameraView = null;
    target.btn_record = null;
    target.iv_close = null;
    target.iv_flash = null;
    target.iv_change = null;
    target.rl_preview = null;
    target.iv_close_1 = null;
    target.btn_next = null;
    target.iv_result = null;
    target.ll_reCapture = null;
    target.timer = null;
  }
}
