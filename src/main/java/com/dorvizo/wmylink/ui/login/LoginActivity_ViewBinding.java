/*
 * Looks up the six login views in the inflated layout by id and assigns them to the activity's
 * public fields. Each lookup fails at once if its view is missing or has the wrong type. unbind
 * clears those fields and the activity reference so the views can be released, and it can run only
 * once for each binding.
 */
package com.dorvizo.wmylink.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvizo.wmylink.R;

import app.common.StringCipher;

public class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity activity;

    public LoginActivity_ViewBinding(LoginActivity activity, View source) {
        this.activity = activity;
        activity.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, StringCipher.decrypt(""), EditText.class);
        activity.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, StringCipher.decrypt(""), EditText.class);
        activity.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, StringCipher.decrypt(""), CheckBox.class);
        activity.iv_pass = Utils.findRequiredViewAsType(source, R.id.iv_pass, StringCipher.decrypt(""), ImageView.class);
        activity.site_code = Utils.findRequiredViewAsType(source, R.id.site_code, StringCipher.decrypt(""), EditText.class);
        activity.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, StringCipher.decrypt(""), Button.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = activity;
        // The null check turns a repeated unbind into an IllegalStateException instead of a later
        // NullPointerException on the fields.
        if (target == null) throw new IllegalStateException(StringCipher.decrypt(""));
        activity = null;
        
        target.user_name = null;
        target.et_password = null;
        target.checkBox = null;
        target.iv_pass = null;
        target.site_code = null;
        target.btn_login = null;
    }
}
