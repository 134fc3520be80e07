/*
 * Connects the views of CreateLiveActivity's layout to that activity's fields and attaches two
 * click handlers, then undoes all of it on unbind. The constructor looks up each view by id under
 * source and casts it to the field's type, so a missing or mistyped view fails while binding, not
 * on first use. The back and change-cover views are kept in fields so unbind can detach their
 * listeners. unbind is one-shot: once it has run, target is null and another call throws.
 */
package com.dorvizo.wmylink.ui.createlive;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.changefront.ChangeFrontActivity;

import app.common.StringCipher;

public class CreateLiveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it, and that null is what marks the binding as released.
   */
  public CreateLiveActivity target;

  /**
   * Held only so unbind can remove the listener set on it.
   */
  public View backView;

  public View changeFrontView;

  public CreateLiveActivity_ViewBinding(final CreateLiveActivity target, View source) {
    this.target = target;

    View view;
    target.tv_room = Utils.findRequiredViewAsType(source, R.id.tv_room, StringCipher.decrypt(""), TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head_live, StringCipher.decrypt(""), ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, StringCipher.decrypt(""), TextView.class);
    target.et_live_name = Utils.findRequiredViewAsType(source, R.id.et_live_name, StringCipher.decrypt(""), EditText.class);
    target.iv_front = Utils.findRequiredViewAsType(source, R.id.iv_front_live, StringCipher.decrypt(""), ImageView.class);
    target.cb_switch = Utils.findRequiredViewAsType(source, R.id.switch_live_set, StringCipher.decrypt(""), Switch.class);
    target.btn_date = Utils.findRequiredViewAsType(source, R.id.btn_live_date, StringCipher.decrypt(""), Button.class);
    target.btn_time = Utils.findRequiredViewAsType(source, R.id.btn_live_time, StringCipher.decrypt(""), Button.class);
    target.btn_start = Utils.findRequiredViewAsType(source, R.id.btn_start_live, StringCipher.decrypt(""), Button.class);
    target.ll_live_set = Utils.findRequiredViewAsType(source, R.id.ll_title_setting, StringCipher.decrypt(""), LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, StringCipher.decrypt(""));
    backView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap navigates back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_front, StringCipher.decrypt(""));
    changeFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Open the cover picker and wait for its result
        Intent intent = new Intent(target, ChangeFrontActivity.class);
        intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
        // 273 is delivered back as the request code in the activity's result callback, which tells
        // the chosen cover apart from other results.
        target.startActivityForResult(intent, 273);
      }
    });
  }

  @Override
  public void unbind() {
    CreateLiveActivity target = this.target;
    // Guards against double release: a second unbind fails loudly instead of silently repeating
    // the teardown.
    if (target == null) throw new IllegalStateException(StringCipher.decrypt(""));
    this.target = null;

    // Nulling the fields stops the activity from holding its views after teardown.
    target.tv_room = null;
    target.iv_head = null;
    target.tv_name = null;
    target.et_live_name = null;
    target.iv_front = null;
    target.cb_switch = null;
    target.btn_date = null;
    target.btn_time = null;
    target.btn_start = null;
    target.ll_live_set = null;

    // Both listeners capture target, so removing them also drops those references.
    backView.setOnClickListener(null);
    backView = null;
    changeFrontView.setOnClickListener(null);
    changeFrontView = null;
  }
}
