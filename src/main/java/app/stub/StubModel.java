/*
 * Presenter whose only own logic is returning a new, empty StubData from createModel.
 */
package app.stub;

import app.common.base.BasePresenter;

public class StubModel extends BasePresenter {

    public StubModel() {
        super();
    }

    @Override
    public Object createModel() {
        return new StubData();
    }
}
