/*
 * Presenter with no requests of its own; createModel returns a new, empty PlaceholderData on each
 * call.
 */
package app.placeholder;

import app.common.base.BasePresenter;

public class PlaceholderModel extends BasePresenter {

    public PlaceholderModel() {
        super();
    }

    @Override
    public Object createModel() {
        return new PlaceholderData();
    }

}
