/*
 * Observer for a login request. It hides loading on the LoginModel's view, then reports success
 * with the LoginResponse or failure with a message.
 */
package app.login;

import android.util.Log;

import com.dorvizo.wmylink.bean.LoginResponse;

import app.common.StringCipher;
import app.common.base.BaseObserver;

public class LoginCallback extends BaseObserver {
    @Override
    public void onNext(Object o) {
        LoginResponse responseData = (LoginResponse) o;
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
        ((LoginView) model.view).hideLoading();
        // A null response counts as failure with a fixed message, and no response code is checked.
        // Errors go straight to onLoginFailed.
        if (responseData != null) {
            ((LoginView) model.view).onLoginSuccess(responseData);
        } else {
            ((LoginView) model.view).onLoginFailed(StringCipher.decrypt(""));
        }
    }

    public final LoginModel model;

    public LoginCallback(LoginModel model) {
        this.model = model;
    }

    @Override
    public void onError(String e) {
        ((LoginView) model.view).hideLoading();
        ((LoginView) model.view).onLoginFailed(e);
    }
}
