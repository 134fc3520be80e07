package app.preview;

import app.base.BasePresenter;

public class PreviewAuthFactory extends BasePresenter {

    public PreviewAuthFactory() {
    }

    @Override
    public Object createModel() {
        return new PreviewPlaceholder();
    }
}
