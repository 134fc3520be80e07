/*
 * Login presenter whose only own behavior is returning a new, empty LoginData from createModel.
 */
package app.login;

import app.common.base.BasePresenter;

public class LoginModel extends BasePresenter {

    public LoginModel() {
        super();
    }

    @Override
    public Object createModel() {
        return new LoginData();
    }

}
