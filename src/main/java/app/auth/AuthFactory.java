package app.auth;

import app.common.base.BasePresenter;

public class AuthFactory extends BasePresenter {

    public AuthFactory() {
    }

    @Override
    public Object createModel() {
        return new AuthPlaceholder();
    }
}
