/*
 * Wires MainActivity's layout views into its public fields and routes taps on iv_cancel_apply,
 * iv_create_live and rl_setting to onMoreClick through debouncing listeners. The three clickable
 * views are kept in fields so that unbind can detach their listeners. unbind clears every bound
 * field and listener, and a second call throws because the target reference is already gone.
 */
package com.dorvizo.wmylink.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvizo.wmylink.R;

import app.common.StringCipher;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  public MainActivity target;

  public View cancelApplyView;

  public View createView;

  public View startView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;
    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // requested class.
    target.sign_out = Utils.findRequiredViewAsType(source, R.id.sign_out, StringCipher.decrypt(""), TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, StringCipher.decrypt(""), ImageView.class);
    target.rl_front = Utils.findRequiredViewAsType(source, R.id.rl_front, StringCipher.decrypt(""), RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, StringCipher.decrypt(""), TextView.class);
    target.apply = Utils.findRequiredViewAsType(source, R.id.apply, StringCipher.decrypt(""), TextView.class);
    target.room_number = Utils.findRequiredViewAsType(source, R.id.room_number, StringCipher.decrypt(""), TextView.class);
    target.my_live = Utils.findRequiredViewAsType(source, R.id.my_live, StringCipher.decrypt(""), LinearLayout.class);
    target.iv_front = Utils.findRequiredViewAsType(source, R.id.iv_front, StringCipher.decrypt(""), ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, StringCipher.decrypt(""), TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, StringCipher.decrypt(""), TextView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, StringCipher.decrypt(""), TextView.class);
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, StringCipher.decrypt(""), RelativeLayout.class);
    target.btn_publish = Utils.findRequiredViewAsType(source, R.id.btn_publish, StringCipher.decrypt(""), RelativeLayout.class);
    // Kept in a field only so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.iv_cancel_apply, StringCipher.decrypt(""));
    cancelApplyView = view;
    // The debouncing listener ignores a second click that arrives before the first has finished
    // posting, which prevents double dialogs or double activity starts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_create_live, StringCipher.decrypt(""));
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, StringCipher.decrypt(""));
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException(StringCipher.decrypt(""));
    this.target = null;

    target.sign_out = null;
    target.head = null;
    target.rl_front = null;
    target.name = null;
    target.apply = null;
    target.room_number = null;
    target.my_live = null;
    target.iv_front = null;
    target.title = null;
    target.tv_status = null;
    target.tv_start = null;
    target.rl_video = null;
    target.btn_publish = null;

    // Clearing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer hold it.
    cancelApplyView.setOnClickListener(null);
    cancelApplyView = null;
    createView.setOnClickListener(null);
    createView = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
