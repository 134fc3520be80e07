/*
 * A presenter whose model is an empty placeholder; the admire observers reach the view through its
 * view field.
 */
package app.streamlive.listener;

import app.common.base.BasePresenter;

public class AdmireRequest extends BasePresenter {

    @Override
    public Object createModel() {
        return new EmptyParams();
    }

}
