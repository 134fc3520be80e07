/*
 * Presenter with no requests of its own; createModel returns a new EmptyData each time.
 */
package app.verify;

import app.common.base.BasePresenter;

public class VerifyModel extends BasePresenter {

    public VerifyModel() {
        super();
    }

    @Override
    public Object createModel() {
        return new EmptyData();
    }

}
