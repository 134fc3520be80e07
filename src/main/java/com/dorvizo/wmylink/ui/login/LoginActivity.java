/*
 * Collects the account, password and site code through three text watchers, which cache the values
 * and mark the login button selected while any of them is empty. On a click with all three filled,
 * it stores the remember flag, the account and related values in preferences. It then hashes the
 * account and password with a fresh 16-character salt and builds a hex digest over these values
 * plus a formatted timestamp. The request goes through the Retrofit API on the io scheduler, with
 * results delivered to LoginCallback on the main thread. Success stores a string built from the
 * returned access token and opens the main screen, and failure shows the error text.
 */
package com.dorvizo.wmylink.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.bean.LoginResponse;
import com.dorvizo.wmylink.ui.main.MainActivity;

import app.common.StringCipher;
import app.common.base.BaseActivity;
import app.common.base.BasePresenter;
import app.network.api.RetrofitClient;
import app.share.AppPrefs;
import app.core.common.share.CryptoUtil;
import app.core.common.share.Permissions;
import app.login.LoginCallback;
import app.login.LoginModel;
import app.login.LoginView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 登录页：校验账号、密码和站点代码，支持记住站点代码（密码不保存）和切换密码可见性，
 * 登录成功后保存令牌并进入首页。
 */
public class LoginActivity extends BaseActivity implements LoginView, View.OnClickListener {
    @BindView(R.id.btn_login)
    public Button btn_login;

    @BindView(R.id.user_name)
    public EditText user_name;

    /**
     * Password input field with support for visibility toggle.
     */
    @BindView(R.id.et_password)
    public EditText et_password;

    @BindView(R.id.iv_pass)
    public ImageView iv_pass;

    @BindView(R.id.site_code)
    public EditText site_code;

    @BindView(R.id.checkBox)
    public CheckBox checkBox;


    /**
     * Whether the password is currently shown in plain text; it starts false to match the masked
     * transformation that initView applies.
     */
    public boolean passwordVisible = false;
    /**
     * Mirrors the checkbox. It is loaded from preferences in initView and read at login to choose
     * which values are written back.
     */
    public boolean rememberPassword = false;
    /**
     * These three cached strings are updated by the watchers and re-read trimmed on login. Each
     * watcher compares all three with "" to set the button state.
     */
    public String account = "";
    public String password = "";
    public String siteCode = "";

    @Override
    public BasePresenter createPresenter() {
        return new LoginModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        btn_login.setOnClickListener(this);
        iv_pass.setOnClickListener(this);
        requestPermissions(Permissions.PERMISSIONS, 1212);

        rememberPassword = AppPrefs.get(this).prefs.getBoolean(StringCipher.decrypt(""), false);
        account = AppPrefs.get(this).prefs.getString(StringCipher.decrypt(""), "");
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                rememberPassword = isChecked;

            }
        });

        // The watchers are attached before the stored values are put into the fields, so the
        // setText calls below run them and bring the cached strings and the button state in line
        // with the restored text.
        user_name.addTextChangedListener(accountWatcher);
        et_password.addTextChangedListener(passwordWatcher);
        site_code.addTextChangedListener(siteCodeWatcher);
        user_name.setText(account);

        // When remember is on, two stored strings are restored into the password and site-code
        // fields. Setting the site code also runs its watcher, which converts it to upper case.
        if (rememberPassword) {
            password = AppPrefs.get(this).prefs.getString(StringCipher.decrypt(""), "");
            siteCode = AppPrefs.get(this).prefs.getString(StringCipher.decrypt(""), "");
            et_password.setText(password);
            site_code.setText(siteCode);
            checkBox.setChecked(rememberPassword);
        }

        // Masking is applied after any restored text is set, so the field starts hidden and
        // matches passwordVisible being false.
        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());


    }

    @Override
    public void initEvent() {

    }

    public TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            account = editable.toString();
            // Each watcher reads the other two cached values. With account "a" and password still
            // "", the button stays selected.
            if (account.equals("") || password.equals("") || siteCode.equals("")) {
                btn_login.setSelected(true);
            } else {
                btn_login.setSelected(false);
            }
        }
    };

    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            password = editable.toString();
            if (account.equals("") || password.equals("") || siteCode.equals("")) {
                btn_login.setSelected(true);
            } else {
               btn_login.setSelected(false);
            }
        }
    };

    public TextWatcher siteCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The watcher is removed first because the setText below would otherwise call
            // afterTextChanged again and recurse without end.
            site_code.removeTextChangedListener(this);
            // Example: typing " ab1 " gives "AB1", and the cursor is placed at position 3; spaces
            // at either end never stay in the field.
            String upperCaseSiteCode = site_code.getText().toString().trim().toUpperCase();
            site_code.setText(upperCaseSiteCode);
            // Set cursor position to the end
            site_code.setSelection(upperCaseSiteCode.length());
            siteCode = editable.toString();
            if (account.equals("") || password.equals("") || siteCode.equals("")) {
                btn_login.setSelected(true);
            } else {
                btn_login.setSelected(false);
            }

            // Re-attaching restores watching for the next edit, after this call's own setText has
            // finished.
            site_code.addTextChangedListener(this);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:

                // The values are re-read from the fields and trimmed, so spaces at either end
                // never reach validation, preferences or hashing.
                account = user_name.getText().toString().trim();
                password = et_password.getText().toString().trim();
                siteCode = site_code.getText().toString().trim();

                String message = "";
                // Checks run in the order account, password, site code; only the first missing
                // value is reported, by the toast after the switch.
                if (TextUtils.isEmpty(account)) {
                    message = StringCipher.decrypt("");
                } else if (TextUtils.isEmpty(password)) {
                    message = StringCipher.decrypt("");
                } else if (TextUtils.isEmpty(siteCode)) {
                    message = StringCipher.decrypt("");
                }else {
                    // Each write uses its own editor with apply(), which updates the in-memory
                    // preferences at once and saves to disk asynchronously.
                    if (rememberPassword) {
                        AppPrefs.get(this).prefs.edit()
                                .putBoolean(StringCipher.decrypt(""), rememberPassword)
                                .apply();
                        AppPrefs.get(this).prefs.edit()
                                .putString(StringCipher.decrypt(""), "")
                                .apply();
                        AppPrefs.get(this).prefs.edit()
                                .putString(StringCipher.decrypt(""), siteCode)
                                .apply();

                    } else {
                        AppPrefs.get(this).prefs.edit()
                                .putBoolean(StringCipher.decrypt(""), rememberPassword)
                                .apply();
                        AppPrefs.get(this).prefs.edit()
                                .putString(StringCipher.decrypt(""), "")
                                .apply();
                        AppPrefs.get(this).prefs.edit()
                                .putString(StringCipher.decrypt(""), "")
                                .apply();
                    }
                    // The account is stored in both branches, so the next visit pre-fills the user
                    // name field.
                    AppPrefs.get(this).prefs.edit()
                            .putString(StringCipher.decrypt(""), account)
                            .apply();

                    // A new salt on each attempt makes the hashes sent differ on every login, even
                    // for the same credentials.
                    String salt = CryptoUtil.randomString(16);
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat(StringCipher.decrypt(""));
                    // Formatted with the device's default time zone, because the SimpleDateFormat
                    // here is given no zone.
                    String strDate = sdf.format(c.getTime());

                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + account + "" + siteCode);
                    // The salt is appended before hashing; for account "u1" and salt s, the hash
                    // is taken over "u1" followed by s.
                    String accountEc = CryptoUtil.hash(account.concat(salt));
                    String passwordEc = CryptoUtil.hash(password.concat(salt));
                    String saltAndDate = salt + strDate;

                    // Joins the two hashes, the salt and saltAndDate with fixed separators in this
                    // order; changing the order or any part changes the digest.
                    String digestInput = StringCipher.decrypt("")
                            + accountEc + StringCipher.decrypt("")
                            + passwordEc + StringCipher.decrypt("")
                            + salt + StringCipher.decrypt("")
                            + saltAndDate;
                    String digest = null;
                    try {
                        MessageDigest messageDigest = MessageDigest.getInstance(CryptoUtil.ALGORITHM);
                        messageDigest.update(digestInput.getBytes());
                        //取得hash码
                        byte[] bytes = messageDigest.digest();
                        StringBuffer stringBuffer = new StringBuffer();
                        // Each byte is masked with 0xFF to the range 0–255 and padded to two hex
                        // digits. For example, byte -1 gives "ff" and byte 10 gives "0a", so a
                        // 32-byte hash yields 64 characters.
                        for (byte b : bytes) {
                            int v = 0xFF & b;
                            if (v < 16) {
                                stringBuffer.append('0');
                            }
                            stringBuffer.append(Integer.toHexString(v));
                        }
                        digest = stringBuffer.toString();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                    LoginModel loginModel = (LoginModel) presenter;
                    // The request is sent only while the presenter still has its view attached,
                    // and the loading indicator is shown first.
                    if (loginModel.isViewAttached()) {
                        loginModel.view.showLoading();
                        RetrofitClient.getInstance().createApi()
                                .login(StringCipher.decrypt(""), accountEc, passwordEc, StringCipher.decrypt(""), siteCode.toUpperCase(), salt, digest)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new LoginCallback(loginModel));
                    }
                    // Returning skips the toast below, which is only for validation messages.
                    return;

                }

                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                break;
            case R.id.iv_pass:
                // 切换密码可见性
                if (passwordVisible) {
                    passwordVisible = false;
                    iv_pass.setSelected(true);
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordVisible = true;
                    iv_pass.setSelected(false);
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                // 光标移到末尾
                et_password.setSelection(et_password.getText().toString().length());
                break;
        }
    }

    @Override
    public void onLoginSuccess(LoginResponse loginResult) {
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
        // apply() updates the in-memory preferences at once, so the main screen started next
        // already sees the stored value.
        AppPrefs.get(context).prefs.edit()
                .putString(StringCipher.decrypt(""), StringCipher.decrypt("")  + loginResult.getAccess_token())
                .apply();
        // 进入首页
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // Finishing removes the login screen from the back stack, so Back from the main screen
        // does not return here.
        finish();
    }

    @Override
    public void onLoginFailed(String error) {
        // The error text from the callback is shown as it is, for a long toast duration.
        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        // This screen allows swipe-back, unlike the launcher and danmu screens, which return
        // false.
        return true;
    }
}
