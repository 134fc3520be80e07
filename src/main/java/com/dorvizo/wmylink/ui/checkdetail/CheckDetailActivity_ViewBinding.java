/*
 * Binds CheckDetailActivity's layout views to its fields and attaches its click handlers, then
 * undoes that wiring in unbind. The constructor looks up six required text views and three
 * clickable views. Back and close both call onBackPressed. The query view sends a request through
 * the activity's VerifyModel presenter. That request posts a JSON body to saveLiveChannel on an IO
 * thread, and a VerifyCallback wrapping the presenter receives the result on the main thread.
 */
package com.dorvizo.wmylink.ui.checkdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvizo.wmylink.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.common.StringCipher;
import app.network.api.RetrofitClient;
import app.verify.VerifyCallback;
import app.verify.VerifyModel;

public class CheckDetailActivity_ViewBinding implements Unbinder {
  public CheckDetailActivity target;

  public View backView;

  public View closeView;

  public View queryView;

  public CheckDetailActivity_ViewBinding(final CheckDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view is not a TextView, so the
    // layout must contain all six ids.
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, StringCipher.decrypt(""), TextView.class);
    target.tv_full_name = Utils.findRequiredViewAsType(source, R.id.tv_full_name, StringCipher.decrypt(""), TextView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, StringCipher.decrypt(""), TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, StringCipher.decrypt(""), TextView.class);
    target.tv_post = Utils.findRequiredViewAsType(source, R.id.tv_post, StringCipher.decrypt(""), TextView.class);
    target.tv_development = Utils.findRequiredViewAsType(source, R.id.tv_development, StringCipher.decrypt(""), TextView.class);
    view = Utils.findRequiredView(source, R.id.l_ac_back, StringCipher.decrypt(""));
    // The clickable views are kept in fields so that unbind can detach their listeners later.
    backView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap triggers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, StringCipher.decrypt(""));
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // This is the only handler that does more than navigate: it builds and sends a network
    // request.
    view = Utils.findRequiredView(source, R.id.iv_query, StringCipher.decrypt(""));
    queryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Request body with two numeric fields set to 0
        JsonObject body = new JsonObject();
        try {
          // Both fields of the request body are set to the number 0.
          body.add(StringCipher.decrypt(""), new JsonPrimitive(0));
          body.add(StringCipher.decrypt(""), new JsonPrimitive(0));
        } catch (JsonParseException e) {
          e.printStackTrace();
        }
        // The cast depends on createPresenter returning a VerifyModel. If the view is no longer
        // attached, the click does nothing and no request is sent.
        VerifyModel presenter = (VerifyModel) target.presenter;
        String token = target.getToken();
        if (presenter.isViewAttached()) {
          // Loading is shown before subscribing, and VerifyCallback holds the presenter so it can
          // report the outcome.
          presenter.view.showLoading();
          RetrofitClient.getInstance().createApi().saveLiveChannel(token, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new VerifyCallback(presenter));
        }
      }
    });
  }

  @Override
  public void unbind() {
    CheckDetailActivity target = this.target;
    // A second call finds the target already cleared and throws, so each binding may be unbound
    // only once.
    if (target == null) throw new IllegalStateException(StringCipher.decrypt(""));
    this.target = null;

    target.tv_user_name = null;
    target.tv_full_name = null;
    target.tv_nick_name = null;
    target.tv_phone = null;
    target.tv_post = null;
    target.tv_development = null;

    // Removing the listeners drops the views' references to the anonymous handlers, each of which
    // captures the target activity.
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    queryView.setOnClickListener(null);
    queryView = null;
  }
}
