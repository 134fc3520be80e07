/*
 * Presenter for the play screen whose only work is supplying an empty PlayVideoPlaceholder as its
 * model.
 */
package app.playvideo;

import app.common.base.BasePresenter;

public class PlayVideoPlaceholderFactory extends BasePresenter {

    public PlayVideoPlaceholderFactory() {
    }

    @Override
    public Object createModel() {
        return new PlayVideoPlaceholder();
    }
}
