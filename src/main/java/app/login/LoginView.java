/*
 * Callbacks through which LoginCallback reports the outcome of a login to the screen.
 */
package app.login;

import com.dorvizo.wmylink.bean.LoginResponse;

import app.common.base.BaseView;

public interface LoginView extends BaseView {
    // 登录成功
    void onLoginSuccess(LoginResponse loginData);

    // 登录失败
    void onLoginFailed(String message);
}
