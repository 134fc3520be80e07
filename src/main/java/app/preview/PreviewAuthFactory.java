/*
 * Presenter for the preview screen. Its model is an empty PreviewPlaceholder, and it sends no
 * requests itself.
 */
package app.preview;

import app.common.base.BasePresenter;

public class PreviewAuthFactory extends BasePresenter {

    public PreviewAuthFactory() {
    }

    @Override
    public Object createModel() {
        return new PreviewPlaceholder();
    }
}
